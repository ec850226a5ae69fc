package com.ixderio.common.login;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.ixderio.agmobile.busi.common.login.LoginManager;
import com.ixderio.agmobile.busi.common.login.method.SsoAccountLoginMethod;
import com.ixderio.agmobile.busi.common.login.model.Role;
import com.ixderio.agmobile.busi.common.login.model.User;
import com.ixderio.agmobile.common.lib.net.model.ApiResult;
import com.ixderio.common.common.manager.HouseUrlManager;
import com.zhouyou.http.EasyHttp;

import java.util.List;

import io.realm.RealmList;
import io.reactivex.Observable;
import okhttp3.FormBody;

/**
 * The app's account login: the single-sign-on form login, plus the user's roles, the SMS code
 * request, and the random code with which a login the server asked to confirm (code 3011) is sent
 * again.
 */
public class NewAgSsoAccountLoginMethod extends SsoAccountLoginMethod {

    /** Code of a login the server wants confirmed before it goes on. */
    public static final int CODE_CONFIRM = 3011;

    private String mRandomCode;
    private String mCaptchaToken;

    /** The token of a solved login captcha; it goes with the next login only. */
    public void setCaptchaToken(String token) {
        mCaptchaToken = token;
    }

    /** Forgets the code of a login the user chose not to confirm. */
    public void cleanRandomCode() {
        mRandomCode = null;
    }

    @Override
    protected FormBody buildLoginBody() {
        FormBody.Builder builder = new FormBody.Builder()
                .add("username", mAccount == null ? "" : mAccount)
                .add("password", mPassword == null ? "" : mPassword);
        if (mRandomCode != null) {
            builder.add("randomCode", mRandomCode);
        }
        if (mCaptchaToken != null) {
            builder.add("captchaToken", mCaptchaToken);
            mCaptchaToken = null;
        }
        return builder.build();
    }

    @Override
    protected ApiResult<User> parseLoginResponse(String text) {
        ApiResult<User> result = super.parseLoginResponse(text);
        if (result.getCode() == CODE_CONFIRM) {
            JsonElement content = mGson.fromJson(text, JsonObject.class).get("content");
            if (content != null && content.isJsonObject() && content.getAsJsonObject().has("randomCode")) {
                mRandomCode = content.getAsJsonObject().get("randomCode").getAsString();
            }
        } else if (result.isSuccess()) {
            mRandomCode = null;
        }
        return result;
    }

    /**
     * Loads the roles of the logged-in user (common/listRoleByUserId) into the user, saved as the
     * current user. Without roles the login cannot go on, so a failure fails the result.
     */
    public Observable<ApiResult<User>> getUserRole(ApiResult<User> userResult) {
        User user = userResult.getData();
        return EasyHttp.get("common/listRoleByUserId")
                .baseUrl(HouseUrlManager.getLoginBaseUrl())
                .params("userId", user.getUserId())
                .execute(String.class)
                .map(text -> {
                    JsonObject reply = new Gson().fromJson(text, JsonObject.class);
                    if (reply == null || !reply.has("success") || !reply.get("success").getAsBoolean()) {
                        userResult.setSuccess(false);
                        userResult.setMessage(reply != null && reply.has("message") ? reply.get("message").getAsString() : "获取用户角色失败");
                        return userResult;
                    }
                    List<Role> roles = new Gson().fromJson(reply.get("content"), new TypeToken<List<Role>>() {
                    }.getType());
                    RealmList<Role> roleList = new RealmList<>();
                    if (roles != null) {
                        roleList.addAll(roles);
                    }
                    user.setRole(roleList);
                    LoginManager.getInstance().saveUser(user);
                    return userResult;
                });
    }

    /** Asks the server to send a login code by SMS to the account's phone. */
    public Observable<ApiResult> getSmsVerifcode(String account) {
        return EasyHttp.post("opus-front-sso/authentication/sms")
                .baseUrl(HouseUrlManager.getLoginUrl())
                .params("username", account)
                .execute(String.class)
                .map(text -> (ApiResult) new Gson().fromJson(text, ApiResult.class));
    }
}
