// Stand-in for the maker's framework class com.ixderio.agmobile.busi.common.login.method.SsoAccountLoginMethod
// (not served by any registry); written from this app's callers.
package com.ixderio.agmobile.busi.common.login.method;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixderio.agmobile.busi.common.common.constant.UrlConstant;
import com.ixderio.agmobile.busi.common.login.model.LoginSettings;
import com.ixderio.agmobile.busi.common.login.model.User;
import com.ixderio.agmobile.common.lib.net.model.ApiResult;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Account/password login through the single-sign-on form endpoint:
 * POST {serverUrl}opus-front-sso/authentication/form, form fields "username" and "password".
 * The reply is the app's envelope {"success","code","message","content"} ("data" is read when
 * "content" is absent); on success content is the user (userId, loginName, userName, orgId,
 * userMobile, dingtalkAccount, token, role[], organizations[]).
 */
public class SsoAccountLoginMethod implements ILoginMethod {

    protected static final OkHttpClient HTTP = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    protected final Gson mGson = new Gson();
    protected String mAccount;
    protected String mPassword;

    @Override
    public void setParams(String account, String password) {
        mAccount = account;
        mPassword = password;
    }

    @Override
    public String getAccount() {
        return mAccount;
    }

    @Override
    public String getPassword() {
        return mPassword;
    }

    @Override
    public Observable<ApiResult<User>> login(LoginSettings settings) {
        final String serverUrl = settings == null ? null : settings.getServerUrl();
        return Observable.fromCallable(() -> requestLogin(serverUrl)).subscribeOn(Schedulers.io());
    }

    /** Path of the login endpoint under the server URL. */
    protected String getLoginPath() {
        return UrlConstant.SSO_LOGIN_PATH;
    }

    /** The form sent to the login endpoint. */
    protected FormBody buildLoginBody() {
        return new FormBody.Builder()
                .add("username", mAccount == null ? "" : mAccount)
                .add("password", mPassword == null ? "" : mPassword)
                .build();
    }

    protected ApiResult<User> requestLogin(String serverUrl) throws IOException {
        if (serverUrl == null || serverUrl.trim().isEmpty()) {
            ApiResult<User> result = new ApiResult<>();
            result.setSuccess(false);
            result.setMessage("未设置登录服务器地址");
            return result;
        }
        String base = serverUrl.trim().endsWith("/") ? serverUrl.trim() : serverUrl.trim() + "/";
        Request request = new Request.Builder().url(base + getLoginPath()).post(buildLoginBody()).build();
        try (Response response = HTTP.newCall(request).execute()) {
            ResponseBody body = response.body();
            String text = body == null ? "" : body.string();
            try {
                return parseLoginResponse(text);
            } catch (RuntimeException e) {
                throw new IOException("登录失败：服务器返回 HTTP " + response.code(), e);
            }
        }
    }

    /** Turns the server's reply into the login result; the user gets this login's password and token. */
    protected ApiResult<User> parseLoginResponse(String text) {
        JsonObject root = mGson.fromJson(text, JsonObject.class);
        ApiResult<User> result = new ApiResult<>();
        result.setSuccess(isTrue(root.get("success")));
        JsonElement code = root.get("code");
        if (code != null && !code.isJsonNull()) {
            try {
                result.setCode(code.getAsInt());
            } catch (RuntimeException ignored) {
                // a non-numeric code is left at 0
            }
        }
        JsonElement message = root.get("message");
        result.setMessage(message == null || message.isJsonNull() ? null : message.getAsString());
        JsonElement content = root.has("content") ? root.get("content") : root.get("data");
        if (result.isSuccess() && content != null && content.isJsonObject()) {
            JsonObject userJson = content.getAsJsonObject();
            User user = mGson.fromJson(userJson, User.class);
            if (user.getLoginName() == null) {
                user.setLoginName(mAccount);
            }
            user.setLoginPwd(mPassword);
            String token = firstString(userJson, "token", "access_token", "accessToken");
            if (token != null) {
                user.getAuthentication().setAccessToken(token);
            }
            result.setData(user);
        } else if (result.isSuccess()) {
            result.setSuccess(false);
            if (result.getMessage() == null) {
                result.setMessage("登录失败：服务器未返回用户信息");
            }
        }
        return result;
    }

    private static boolean isTrue(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return false;
        }
        String value = element.getAsString();
        return "true".equalsIgnoreCase(value) || "1".equals(value);
    }

    private static String firstString(JsonObject json, String... keys) {
        for (String key : keys) {
            JsonElement element = json.get(key);
            if (element != null && element.isJsonPrimitive()) {
                return element.getAsString();
            }
        }
        return null;
    }
}
