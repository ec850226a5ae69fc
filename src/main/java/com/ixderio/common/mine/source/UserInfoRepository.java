/*
 * Wraps the server calls behind the personal-center screens as RxJava Observables: profile and
 * password updates, password rules and expiry, the encryption public key, organization area codes,
 * configuration flags and data-verify permissions. Each public method builds an EasyHttp request
 * and reads the body as a String. Its error handler turns an HTTP failure into the error body
 * text, and any other failure into a fallback string. A mapper then turns that text into an
 * ApiResult. Methods that take an ApiResult from an earlier step write into its data and return
 * that same object, so they can be chained one after another. Results also land in static fields
 * on HouseUrlManager and UserConstant, and later steps read them back: isEncrypt, set by
 * applyPublicKey, is read by updateUserInfo, and applyOnetouchAllowed reads the first Organization
 * that getOrgRankAreaCode builds.
 */
package com.ixderio.common.mine.source;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.ixderio.agmobile.busi.common.login.LoginManager;
import com.ixderio.agmobile.busi.common.login.model.User;
import com.ixderio.agmobile.busi.common.login.source.ILoginDataSource;
import com.ixderio.agmobile.busi.common.login.source.LoginDataSource;
import com.ixderio.agmobile.busi.common.organization.model.Organization;
import com.ixderio.agmobile.common.lib.net.model.ApiResult;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.common.common.constant.UserConstant;
import com.ixderio.common.common.manager.HouseUrlManager;
import com.ixderio.common.common.model.RankAreaBean;
import com.ixderio.common.common.util.MD5Util;
import com.ixderio.common.login.model.DataVerifyStatusBean;
import com.ixderio.common.mine.model.AreaBean;
import com.ixderio.common.mine.model.CheckPassword;
import com.ixderio.common.mine.model.ConfigInfoBean;
import com.ixderio.common.mine.model.EncryptInfo;
import com.ixderio.common.mine.model.PasswordConfig;
import com.ixderio.common.mine.model.UserInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.request.PostRequest;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.realm.RealmList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.annotation.Nonnull;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.HttpException;

/**
 * 个人中心
 *
 */

public class UserInfoRepository {
    /**
     * Login data source singleton. In this class it is only used to persist the User at the end of
     * applyOnetouchAllowed.
     */
    protected ILoginDataSource mDataSource = LoginDataSource.getInstance();

    /**
     * 修改个人信息
     *
     * @return
     */
    public Observable<ApiResult<String>> updateUserInfo(UserInfo userInfo) {
        // When userInfo is null, no body is attached and the POST goes out without form fields.
        PostRequest request = EasyHttp.post("common/updateUserInfoByUserIdExt").baseUrl(HouseUrlManager.getBaseUrlBySystemType());
        if (userInfo != null) {
            // Only non-empty fields are added, so a blank field on userInfo is left out of the
            // form instead of being sent as an empty value.
            HashMap<String,String> maps = new HashMap<>();
            if (!TextUtils.isEmpty(userInfo.getUserId())) {
                maps.put("userId",userInfo.getUserId());
            }
            if (!TextUtils.isEmpty(userInfo.getNickName())) {
                maps.put("nickName",userInfo.getNickName());
            }
            if (!TextUtils.isEmpty(userInfo.getMobile())) {
                maps.put("mobile",userInfo.getMobile());
            }
            if (!TextUtils.isEmpty(userInfo.getUserDescribe())) {
                maps.put("userDescribe",userInfo.getUserDescribe());
            }
            if (!TextUtils.isEmpty(userInfo.getUserId())) {
                maps.put("userDescribe",userInfo.getUserDescribe());
            }
            if (!TextUtils.isEmpty(userInfo.getIdCardNo())) {
                maps.put("idCardNo",userInfo.getIdCardNo());
            }
            // When HouseUrlManager reports encryption on, the password goes out exactly as the
            // caller passed it; otherwise it is replaced by its MD5 digest. The flag is written by
            // applyPublicKey, so it only reflects the server setting once getPublishKey has
            // completed.
            if (!TextUtils.isEmpty(userInfo.getOldLoginPwd())) {
                maps.put("oldLoginPwd",HouseUrlManager.isEncrypt() ? userInfo.getOldLoginPwd() : MD5Util.Md5Encrypt(userInfo.getOldLoginPwd()));
            }
            if (!TextUtils.isEmpty(userInfo.getNewLoginPwd())) {
                maps.put("password",HouseUrlManager.isEncrypt() ? userInfo.getNewLoginPwd() : MD5Util.Md5Encrypt(userInfo.getNewLoginPwd()));
            }

            MultipartBody.Builder builder = new MultipartBody.Builder();

            // Form parts follow HashMap iteration order, which is not the order the fields were
            // put in.
            for (Map.Entry<String, String> entry : maps.entrySet()) {
                if (entry.getValue() != null) {
                    builder.addFormDataPart(entry.getKey(), entry.getValue());
                }
            }
            RequestBody requestBody = builder.build();
            request.requestBody(requestBody);
        }

        // The body, or the error body from updateUserInfoError, is parsed straight into
        // ApiResult<String>. An empty string from the error handler makes Gson return null, and
        // RxJava's map then signals an error instead of emitting.
        return request.execute(String.class)
                .onErrorResumeNext(UserInfoRepository::updateUserInfoError)
                .map(new Function<String, ApiResult<String>>() {
                    @Override
                    public ApiResult<String> apply(String resultStr) {
                        return new Gson().fromJson(resultStr, new TypeToken<ApiResult<String>>() {}.getType());
                    }
                }).subscribeOn(Schedulers.io());
    }

    /**
     * Recovers an HTTP error into its error body so the server's JSON message still reaches the
     * mapper. Any other failure, such as no connection, becomes an empty string. A missing error
     * body makes requireNonNull throw, and that exception ends the stream as its error.
     */
    private static ObservableSource<String> updateUserInfoError(Throwable t) throws Exception {
        if (t.getCause() instanceof HttpException) {
            String str = Objects.requireNonNull(((HttpException) t.getCause()).response().errorBody()).string();
            return Observable.just(str);
        }
        return Observable.just("");
    }

    /**
     * 获取密码规则配置信息
     *
     * @param serverResult
     * @return
     */
    public Observable<ApiResult<UserInfo>> getPwdConfig(ApiResult<UserInfo> serverResult) {
        // Passes serverResult through unchanged and only refreshes the global password-rule hint
        // as a side effect. No subscribeOn is applied here, so the request runs on whatever
        // scheduler the surrounding chain uses.
        return EasyHttp.get("common/getUserPwFormatConfig")
                .baseUrl(HouseUrlManager.getBaseUrlBySystemType())
                 .execute(String.class)
                .onErrorResumeNext(UserInfoRepository::pwdConfigError)
                .map(resultStr -> applyPwdConfig(serverResult, resultStr));
    }

    /**
     * Same recovery as updateUserInfoError: HTTP errors yield their body text, other failures an
     * empty string.
     */
    private static ObservableSource<String> pwdConfigError(Throwable t) throws Exception {
        if (t.getCause() instanceof HttpException) {
            String str = ((HttpException) t.getCause()).response().errorBody().string();
            return Observable.just(str);
        }
        return Observable.just("");
    }

    /**
     * The hint is replaced only when the response parses, reports success and carries data. An
     * empty string parses to null and leaves the old hint in place. serverResult is returned
     * either way, so a failed config fetch never fails the chain.
     */
    private ApiResult applyPwdConfig(ApiResult serverResult, java.lang.String resultStr) throws Exception {
        ApiResult<PasswordConfig> mResult = new Gson().fromJson(resultStr, new TypeToken<ApiResult<PasswordConfig>>() {
        }.getType());
        if (mResult != null && mResult.isSuccess() && mResult.getData() != null) {
            HouseUrlManager.PWD_CONFIG_HINT = mResult.getData().getPwdInfo();
        }
        return serverResult;
    }

    /**
     * 检查密码是否合规
     *
     * @param serverResult
     * @param newPassword
     * @return
     */
    public Observable<ApiResult<UserInfo>> checkOriginPassword(ApiResult<UserInfo> serverResult, String newPassword) {
        // The password is posted as passed in, without the MD5 step that updateUserInfo applies.
        PostRequest request = EasyHttp.post("common/checkOriginPwdFitFormatConfig").baseUrl(HouseUrlManager.getBaseUrlBySystemType());

        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.addFormDataPart("password", newPassword);
        request.requestBody(builder.build());

        return request.execute(String.class)
                .onErrorResumeNext(UserInfoRepository::originPasswordError)
                .map(resultStr -> markPasswordIllegal(serverResult, resultStr));
    }

    /**
     * HTTP errors yield their body text; other failures yield an empty string, which
     * markPasswordIllegal then skips.
     */
    private static ObservableSource<String> originPasswordError(Throwable t) throws Exception {
        if (t.getCause() instanceof HttpException) {
            String str = ((HttpException) t.getCause()).response().errorBody().string();
            return Observable.just(str);
        }
        return Observable.just("");
    }

    /**
     * Only a non-empty response is applied. The flag is set to the check's success value, so it
     * becomes true when the server accepts the password and false when it rejects it. serverResult
     * must already hold a UserInfo, or the cast and call throw.
     */
    private ApiResult markPasswordIllegal(ApiResult serverResult, java.lang.String resultStr) throws Exception {
        if (StringUtil.isNotNull(resultStr)) {
            ApiResult<String> mResult = new Gson().fromJson(resultStr, new TypeToken<ApiResult<String>>() {
            }.getType());
            ((UserInfo) serverResult.getData()).setIlleagal(mResult.isSuccess());
        }
        return serverResult;
    }

    /**
     * 检查账号密码是否过期
     *
     * @param serverResult
     * @param userId       accountId 用户ID
     * @param accountType  用户类型
     * @param newPassword
     * @return
     */
    public Observable<ApiResult<UserInfo>> checkPasswordExpired(ApiResult<UserInfo> serverResult, @Nonnull String userId, @Nonnull String accountType, String newPassword) {
            // The userId argument is sent under the accountId parameter name. Like getPwdConfig,
            // this Observable has no subscribeOn of its own.
            return EasyHttp.get("common/riskCheckPasswordExpired")
                .baseUrl(HouseUrlManager.getBaseUrlBySystemType())
                .params("accountId", userId)
                .params("accountType", accountType)
                 .execute(String.class)
                .onErrorResumeNext(UserInfoRepository::passwordExpiredError)
                .map(resultStr -> applyPasswordExpiry(serverResult, resultStr));
    }

    /**
     * HTTP errors yield their body text; other failures yield an empty string.
     */
    private static ObservableSource<String> passwordExpiredError(Throwable t) throws Exception {
        if (t.getCause() instanceof HttpException) {
            String str = Objects.requireNonNull(((HttpException) t.getCause()).response().errorBody()).string();
            return Observable.just(str);
        }
        return Observable.just("");
    }

    /**
     * The expired flag and remaining seconds are copied into the caller's UserInfo only when the
     * check succeeds and returns data. Otherwise serverResult comes back untouched.
     */
    private ApiResult applyPasswordExpiry(ApiResult serverResult, java.lang.String resultStr) throws Exception {
        ApiResult<CheckPassword> mResult = new Gson().fromJson(resultStr, new TypeToken<ApiResult<CheckPassword>>() {
        }.getType());
        if(mResult.isSuccess() && mResult.getData()!=null){
            ((UserInfo) serverResult.getData()).setExpired(mResult.getData().isExpired());
            ((UserInfo) serverResult.getData()).setExpiredSeconds(mResult.getData().getExpiredSeconds());
        }
        return serverResult;
    }

    /**
     * 获取加密公钥
     *
     * @param serverResult
     * @return
     */
    public Observable<ApiResult<UserInfo>> getPublishKey(ApiResult<UserInfo> serverResult) {
        // Fetches the key settings, then applyPublicKey folds the outcome into the caller's
        // serverResult and stores the settings globally.
        return EasyHttp.get("user/getPublishKey")
                .baseUrl(HouseUrlManager.getBaseUrlBySystemType()).execute(String.class)
                .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends String>>() {
                    @Override
                    public ObservableSource<? extends String> apply(Throwable t) throws Exception {
                        // HTTP errors yield their body text; other failures yield an empty string,
                        // which applyPublicKey's JSONObject constructor rejects, landing in its
                        // catch.
                        if (t.getCause() instanceof HttpException) {
                            String str = ((HttpException) t.getCause()).response().errorBody().string();
                            return Observable.just(str);
                        }
                        return Observable.just("");
                    }
                })
                .map(resultStr -> applyPublicKey(serverResult, resultStr))
                .subscribeOn(Schedulers.io());
    }

    /**
     * Parses by hand with JSONObject. The server message is copied before branching, so
     * serverResult carries it on both success and failure. On success the encryption flag, public
     * key, timestamp and debugger flag go into HouseUrlManager for later requests. A missing
     * field, malformed JSON or an empty string throws into the catch, which marks failure and
     * replaces the message with a fixed network hint. The same object is returned in every case.
     */
    private static <T> ApiResult<T> applyPublicKey(ApiResult<T> serverResult, String resultStr) throws Exception {
        try {
            JSONObject jsonObject = new JSONObject(resultStr);
            boolean isSuccess = jsonObject.getBoolean("success");
            String message = jsonObject.getString("message");
            serverResult.setMessage(message);

            if (isSuccess) {
                serverResult.setSuccess(true);
                String content = jsonObject.getString("content");
                EncryptInfo encryptInfo = new Gson().fromJson(content, EncryptInfo.class);
                if (encryptInfo != null) {
                    // From here on, isEncrypt reads this value, so updateUserInfo stops
                    // MD5-hashing passwords when it is true.
                    HouseUrlManager.setEncrypt(encryptInfo.isEncryptedFlag());
                    HouseUrlManager.setPublicKey(encryptInfo.getPublicKey());
                    HouseUrlManager.setTimestamp(encryptInfo.getTimestamp());
                    HouseUrlManager.setDebugger(encryptInfo.isDebugger());
                }
            } else {
                serverResult.setSuccess(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            serverResult.setSuccess(false);
            serverResult.setMessage("获取加密公钥失败，请检查网络稍后重试");
        }
        return serverResult;
    }

    /**
     * 重置密码
     *
     * @return
     */
    public Observable<ApiResult<String>> resetPassword(UserInfo mUserInfo) {

        // The user id is part of the path, and the request goes to the AgCloud base URL rather
        // than the system-type base URL the other calls use.
        String url = "agcloud-admin/omUser/resetPassword/" + mUserInfo.getUserId();//接口地址
        // This call always hashes the new password with MD5, whatever the encryption flag says.
        String newPasswordMd5 = MD5Util.Md5Encrypt(mUserInfo.getNewLoginPwd());
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        // The body is the bare digest string sent under a JSON media type, not a JSON object
        // wrapping it.
        RequestBody requestBody = RequestBody.create(JSON, newPasswordMd5);
        PostRequest request = EasyHttp
                .post(url)
                .baseUrl(HouseUrlManager.getAgCloudUrl());
        request.requestBody(requestBody);

        return request
                .execute(String.class)
                .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends String>>() {
                    @Override
                    public ObservableSource<? extends String> apply(Throwable t) throws Exception {
                        // HTTP errors yield their body text; other failures yield an empty string.
                        if (t.getCause() instanceof HttpException) {
                            String str = ((HttpException) t.getCause()).response().errorBody().string();
                            return Observable.just(str);
                        }
                        return Observable.just("");
                    }
                }).map(new Function<String, ApiResult<String>>() {
                    @Override
                    public ApiResult<String> apply(String resultStr) throws Exception {
                        // An empty string parses to null here, and map turns that into an error
                        // signal rather than an emitted result.
                        return new Gson().fromJson(resultStr, new TypeToken<ApiResult<String>>(){}.getType());
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * 获取当前用户信息
     */
    @SuppressLint("CheckResult")
    public Observable<ApiResult<UserInfo>> getCurrentUserInfo() {
        User currentUser = LoginManager.getInstance().getCurrentUser();
        return EasyHttp.get("common/getUserInfoForLoginUser")
                .baseUrl(  HouseUrlManager.getBaseUrlBySystemType())
                .execute(String.class)
                .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends String>>() {
                    @Override
                    public ObservableSource<? extends String> apply(Throwable t) throws Exception {
                        // HTTP errors yield their body text; other failures yield an empty string.
                        if (t.getCause() instanceof HttpException) {
                            String str = ((HttpException) t.getCause()).response().errorBody().string();
                            return Observable.just(str);
                        }
                        return Observable.just("");
                    }
                })
                .map(new Function<String, ApiResult<UserInfo>>() {
                    @Override
                    public ApiResult<UserInfo> apply(String resultStr) throws Exception {
                        // Builds a fresh ApiResult from the raw JSON: success and message are
                        // copied, and content is parsed into UserInfo only on success. An empty
                        // string or missing field makes JSONObject throw, and nothing here catches
                        // it, so the Observable ends in error.
                        ApiResult<UserInfo> serverResult = new ApiResult<>();
                        JSONObject jsonObject = new JSONObject(resultStr);
                        boolean isSuccess = jsonObject.getBoolean("success");
                        String message = jsonObject.getString("message");
                        serverResult.setMessage(message);
                        if (isSuccess) {
                            serverResult.setSuccess(true);
                            String content = jsonObject.getString("content");
                            UserInfo user = new Gson().fromJson(content, UserInfo.class);
                            serverResult.setData(user);
                        } else {
                            serverResult.setSuccess(false);
                        }
                        return serverResult;
                    }
                })
                .subscribeOn(Schedulers.io());
    }


    /**
     * 获取当前用户所属的区域代码
     */
    @SuppressLint("CheckResult")
    public Observable<ApiResult<RankAreaBean>> getCurrentUserArea() {
        // Same endpoint as getOrgRankAreaCode, but against getBaseUrl, and it returns a standalone
        // RankAreaBean instead of updating a User.
        return EasyHttp.get("common/getOrgRankAreaCode")
                .baseUrl(  HouseUrlManager.getBaseUrl())
                .execute(String.class)
                .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends String>>() {
                    @Override
                    public ObservableSource<? extends String> apply(Throwable t) throws Exception {
                        // HTTP errors yield their body text; other failures yield an empty string.
                        if (t.getCause() instanceof HttpException) {
                            String str = ((HttpException) t.getCause()).response().errorBody().string();
                            return Observable.just(str);
                        }
                        return Observable.just("");
                    }
                })
                .map(new Function<String, ApiResult<RankAreaBean>>() {
                    @Override
                    public ApiResult<RankAreaBean> apply(String resultStr) throws Exception {
                        // Same manual parse as getCurrentUserInfo. On success the content string
                        // is deserialized into RankAreaBean; an unparseable body makes the stream
                        // error.
                        ApiResult<RankAreaBean> serverResult = new ApiResult<>();
                        JSONObject jsonObject = new JSONObject(resultStr);
                        boolean isSuccess = jsonObject.getBoolean("success");
                        String message = jsonObject.getString("message");
                        serverResult.setMessage(message);
                        if (isSuccess) {
                            serverResult.setSuccess(true);
                            String content = jsonObject.getString("content");
                            RankAreaBean rankAreaBean = new Gson().fromJson(content, RankAreaBean.class);
                            serverResult.setData(rankAreaBean);
                        } else {
                            serverResult.setSuccess(false);
                        }
                        return serverResult;
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * Returns the content field as the raw string the server sent, without deserializing it.
     */
    public Observable<ApiResult<String>> getOrgAllPath() {
        return EasyHttp.get("common/getOrgAllPath")
                .baseUrl(HouseUrlManager.getLoginBaseUrl())
                .execute(String.class)
                .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends String>>() {
                    @Override
                    public ObservableSource<? extends String> apply(Throwable t) throws Exception {
                        // HTTP errors yield their body text; other failures yield an empty string.
                        if (t.getCause() instanceof HttpException) {
                            String str = ((HttpException) t.getCause()).response().errorBody().string();
                            return Observable.just(str);
                        }
                        return Observable.just("");
                    }
                })
                .map(new Function<String, ApiResult<String>>() {
                    @Override
                    public ApiResult<String> apply(String resultStr) throws Exception {
                        ApiResult<String> serverResult = new ApiResult<>();
                        // An empty string or missing success, message or content field throws here
                        // and errors the stream.
                        JSONObject jsonObject = new JSONObject(resultStr);
                        boolean isSuccess = jsonObject.getBoolean("success");
                        String message = jsonObject.getString("message");
                        serverResult.setMessage(message);
                        if (isSuccess) {
                            serverResult.setSuccess(true);
                            String content = jsonObject.getString("content");
                            serverResult.setData(content);
                        } else {
                            serverResult.setSuccess(false);
                        }
                        return serverResult;
                    }
                })
                .subscribeOn(Schedulers.io());
    }
    /**
     * Sends a fixed type parameter of 2. The response fills global configuration through
     * applyConfigInfo and hands back the caller's ApiResult<User>.
     */
    public Observable<ApiResult<User>> getConfigInfo(ApiResult<User> user) {
        return EasyHttp.get(" common/getConfigInfo")
                .params("type", "2")
                .baseUrl(HouseUrlManager.getLoginBaseUrl())
                .execute(String.class)
                .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends String>>() {
                    @Override
                    public ObservableSource<? extends String> apply(Throwable t) throws Exception {
                        // HTTP errors yield their body text; other failures yield an empty string,
                        // which applyConfigInfo's catch turns into a failure.
                        if (t.getCause() instanceof HttpException) {
                            String str = ((HttpException) t.getCause()).response().errorBody().string();
                            return Observable.just(str);
                        }
                        return Observable.just("");
                    }
                })
                .map(resultStr -> applyConfigInfo(user,resultStr))
                .subscribeOn(Schedulers.io());
    }
    /**
     * On success this writes only global state: grey-update, offline-download and quality-verify
     * flags come from the bean, while the cannot-modify, cannot-commit and indicator-modify flags
     * are reset to false. The success flag of serverResult is not touched on the success or
     * server-failure paths; on server failure only the message is copied. Any exception, including
     * a null indicator list, sets failure and a fixed message instead.
     */
    private static <T> ApiResult<T> applyConfigInfo(ApiResult<T> serverResult, String resultStr) throws Exception {
        try {
            JSONObject jsonObject = new JSONObject(resultStr);
            boolean isSuccess = jsonObject.getBoolean("success");
            String message = jsonObject.getString("message");
            if (isSuccess) {
                JSONObject contentObj = jsonObject.getJSONObject("content");
                ConfigInfoBean configInfoBean = new Gson().fromJson(contentObj.toString(), ConfigInfoBean.class);
                  HouseUrlManager.IS_GREY_APK_UPDATE= configInfoBean.isGrayTest();
                HouseUrlManager.IS_ALLOW_OFFLINE= configInfoBean.isCanDownloadTask();
                HouseUrlManager.IS_CAN_NOT_MODIFY = false;
                HouseUrlManager.IS_CAN_NOT_COMMIT = false;
                HouseUrlManager.IS_QUALITYVERIFYENABLED = configInfoBean.isQualityVerifyEnabled(); //是否打开质检功能
                HouseUrlManager.isIndicatorsModifyEnabled= false; //是否新增指标配置
                // When an indicator list contains the code sfwfjs, two more codes are appended to
                // the bean's list. The bean is parsed fresh on each call, so earlier additions do
                // not carry over between calls.
                if(configInfoBean.getIndicatorsIncrModify().contains("sfwfjs")){
                    configInfoBean.getIndicatorsIncrModify().add("wfjsqk");
                    configInfoBean.getIndicatorsIncrModify().add("wfspqk");
                }
                if(configInfoBean.getIndicatorsNoModify().contains("sfwfjs")){
                    configInfoBean.getIndicatorsNoModify().add("wfjsqk");
                    configInfoBean.getIndicatorsNoModify().add("wfspqk");
                }
                if(configInfoBean.getIndicatorsYesOrNo().contains("sfwfjs")){
                    configInfoBean.getIndicatorsIncrModify().add("wfjsqk");
                    configInfoBean.getIndicatorsIncrModify().add("wfspqk");
                }
                  // The bean is published only after its lists are expanded, so readers of
                  // HouseUrlManager.configInfoBean see the added codes.
                  HouseUrlManager.configInfoBean=configInfoBean;
            } else {
                serverResult.setMessage(message);
            }
        } catch (Exception e) {
            serverResult.setSuccess(false);
            serverResult.setMessage("获取配置权限失败，请检查网络稍后重试");
            e.printStackTrace();
        }
        return serverResult;
    }

    /**
     * 获取当前用户所属的区域代码
     */
    @SuppressLint("CheckResult")
    public Observable<ApiResult<User>> getOrgRankAreaCode(ApiResult<User> serverResult) {
        // Fills the User held by serverResult with its organization via applyOrgRankAreaCode. It
        // must run before getQualityInspectOnetouchAllowed, which reads unitGbSysCode from the
        // first organization.
        return EasyHttp.get("common/getOrgRankAreaCode")
                .baseUrl(HouseUrlManager.getLoginBaseUrl())
                .execute(String.class)
                .onErrorResumeNext(UserInfoRepository::orgRankAreaCodeError)
                .map(resultStr -> applyOrgRankAreaCode(serverResult, resultStr))
                .subscribeOn(Schedulers.io());
    }

    /**
     * HTTP errors yield their body text; other failures yield an empty string, which the parser's
     * catch absorbs.
     */
    private static ObservableSource<String> orgRankAreaCodeError(Throwable t) throws Exception {
        if (t.getCause() instanceof HttpException) {
            String str = Objects.requireNonNull(((HttpException) t.getCause()).response().errorBody()).string();
            return Observable.just(str);
        }
        return Observable.just("");
    }

    /**
     * Replaces the user's organizations with a single Organization holding unitGbSysCode, orgRank
     * and orgName. The finally block always marks success and reattaches the user, so this step
     * never fails the chain. On a parse error the user keeps its previous organizations.
     */
    private static ApiResult<User> applyOrgRankAreaCode(ApiResult<User> serverResult, String resultStr) throws Exception {
        User userInfo = (User) serverResult.getData();
        try {
            JSONObject jsonObject = new JSONObject(resultStr);
            String content = jsonObject.getString("content");
            if (StringUtil.isNotNull(content)) {//判断非空
                JSONObject contentObject = new JSONObject(content);

                Organization organization = new Organization();
                // All three getString calls run before the list is cleared, so a missing key
                // throws into the catch with the old organizations still intact.
                organization.setUnitGbSysCode(contentObject.getString("unitGbSysCode"));//地区国标
                organization.setOrgRank(contentObject.getString("orgRank"));
                organization.setOrgName(contentObject.getString("orgName"));
                RealmList<Organization> organizations = userInfo.getOrganizations();
                // An existing RealmList is cleared and reused rather than swapped for a new one,
                // so the user ends up with exactly one organization either way.
                if (organizations == null) {
                    organizations = new RealmList<>();
                }else {
                    organizations.clear();
                }
                organizations.add(organization);
                userInfo.setOrganizations(organizations);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            serverResult.setSuccess(true);
            serverResult.setData(userInfo);
        }
        return serverResult;
    }
    /**
     * 获取当前用户所属的区域范围
     */
    @SuppressLint("CheckResult")
    public Observable<ApiResult<User>> getOrgRankAreaRang(ApiResult<User> serverResult) {
        // Adds the access range to the user's first organization. If getOrgRankAreaCode runs after
        // this, its clear() discards that organization along with the unitGbCode set here.
        return EasyHttp.get("task/getUserArea")
                .baseUrl(HouseUrlManager.getBaseUrl())
                .execute(String.class)
                .onErrorResumeNext(UserInfoRepository::userAreaError)
                .map(resultStr -> applyUserArea(serverResult,resultStr))
                .subscribeOn(Schedulers.io());
    }

    /**
     * HTTP errors yield their body text; other failures yield an empty string, which the parser's
     * catch absorbs.
     */
    private static ObservableSource<String> userAreaError(Throwable t) throws Exception {
        if (t.getCause() instanceof HttpException) {
            String str = Objects.requireNonNull(((HttpException) t.getCause()).response().errorBody()).string();
            return Observable.just(str);
        }
        return Observable.just("");
    }

    /**
     * Writes the coor value into the first organization's unitGbCode, creating a one-element list
     * when there is none, and stores areaCode globally. As in applyOrgRankAreaCode, finally always
     * reports success with the user attached, so parse errors leave the earlier state in place.
     */
    private static ApiResult<User> applyUserArea(ApiResult<User> serverResult, String resultStr) throws Exception {
        User userInfo = (User) serverResult.getData();
        try {
            JSONObject jsonObject = new JSONObject(resultStr);
            String content = jsonObject.getString("content");
            if (StringUtil.isNotNull(content)) {//判断非空
                JSONObject contentObject = new JSONObject(content);
                //调阅的权限区域范围

                RealmList<Organization> organizations = userInfo.getOrganizations();
                Organization organization;
                // Reusing the existing first organization keeps the unitGbSysCode, orgRank and
                // orgName already set by applyOrgRankAreaCode.
                if (organizations != null&&!organizations.isEmpty()) {
                    organization = organizations.get(0);
                } else {
                    organizations = new RealmList<>();
                    organization = new Organization();
                    organizations.add(organization);
                }
                organization.setUnitGbCode(contentObject.getString("coor"));
                userInfo.setOrganizations(organizations);
                //离线下载的权限区域范围
                HouseUrlManager.setAreaCode(contentObject.getString("areaCode"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            serverResult.setSuccess(true);
            serverResult.setData(userInfo);
        }
        return serverResult;
    }

    /**
     * POSTs the fixed typeCode and turns the returned area list into the global
     * IS_INFORMATION_ACQUISITION flag, then saves the user.
     */
    public Observable<ApiResult<User>> getQualityInspectOnetouchAllowed(ApiResult<User> serverResult) {
        return EasyHttp.post("common/getQualityInspectOnetouchAllowed")
                .params("typeCode","rhc_house_xzqdm")
                .baseUrl(HouseUrlManager.getLoginBaseUrl())
                .execute(String.class)
                .onErrorResumeNext(UserInfoRepository::onetouchAllowedError)
                .map(resultStr -> applyOnetouchAllowed(serverResult,resultStr))
                .subscribeOn(Schedulers.io());
    }

    /**
     * HTTP errors yield their body text; other failures yield an empty string, which the parser's
     * catch absorbs.
     */
    private static ObservableSource<String> onetouchAllowedError(Throwable t) throws Exception {
        if (t.getCause() instanceof HttpException) {
            String str = Objects.requireNonNull(((HttpException) t.getCause()).response().errorBody()).string();
            return Observable.just(str);
        }
        return Observable.just("");
    }

    /**
     * Sets IS_INFORMATION_ACQUISITION to true when any allowed area matches the user's
     * unitGbSysCode by prefix. For example, with user code 330102, the values 330000 (first two
     * digits), 330100 (first four) and 330102 (all six) each match, while 340000 does not. The
     * 0000 test runs before the 00 test because a value ending in 0000 also ends in 00.
     */
    private ApiResult<User> applyOnetouchAllowed(ApiResult<User> serverResult, String resultStr) throws Exception {
        User userInfo = (User) serverResult.getData();
        try {
            JSONObject jsonObject = new JSONObject(resultStr);
            String content = jsonObject.getString("content");
            if (StringUtil.isNotNull(content)) {//判断非空
                List<AreaBean> areaBeans;
                if (TextUtils.isEmpty(content)) {
                    areaBeans = new ArrayList<>();
                } else {
                    areaBeans = new Gson().fromJson(content, new TypeToken<List<AreaBean>>(){}.getType());
                }
                //用户区域代码
                Organization organization = Objects.requireNonNull(userInfo.getOrganizations().get(0));//获取用户配置
                String unitGbSysCode = organization.getUnitGbSysCode();//用户区域代码

                // Cleared before the loop so a true from an earlier user or call does not survive
                // when nothing matches now.
                HouseUrlManager.IS_INFORMATION_ACQUISITION =false;
                for(AreaBean areaBean:areaBeans) {
                    String value = areaBean.getValue();
                    // Values that are not exactly six characters never match.
                    if(value.length()!=6){//只比较6位区域代码
                        continue;
                    }
                    if(value.endsWith("0000")){//市
                        if (StringUtil.isTwoStringEqual(value.substring(0, 2), unitGbSysCode.substring(0, 2))) {
                            HouseUrlManager.IS_INFORMATION_ACQUISITION =true;
                            break;
                        }
                    }else if(value.endsWith("00")){//县
                        if (StringUtil.isTwoStringEqual(value.substring(0, 4), unitGbSysCode.substring(0, 4))) {
                            HouseUrlManager.IS_INFORMATION_ACQUISITION =true;
                            break;
                        }
                    }else {//街道
                        if (StringUtil.isTwoStringEqual(value, unitGbSysCode)) {
                            HouseUrlManager.IS_INFORMATION_ACQUISITION =true;
                            break;
                        }
                    }

                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs even after a parse error: the chain always sees success, and the user, together
            // with organization changes from earlier steps, is persisted through mDataSource.
            serverResult.setSuccess(true);
            mDataSource.saveUser(userInfo);
            serverResult.setData(userInfo);
        }
        return serverResult;
    }

    /**
     * 获取用户是否互检、抽检权限
     */
    public Observable<ApiResult<User>> getDataVerifyStatus(ApiResult<User> serverResult) {
        // The timestamp is recorded when this method is called, before the Observable is
        // subscribed.
        UserConstant.last_RefreshDataVerifyStatus_Time = System.currentTimeMillis();
        return EasyHttp.get("common/getDataVerifyStatus")
                .baseUrl(HouseUrlManager.getBaseUrl())
                .execute(String.class)
                .onErrorResumeNext(UserInfoRepository::dataVerifyStatusError)
                .map(resultStr -> applyDataVerifyStatus(serverResult, resultStr))
                .subscribeOn(Schedulers.io());
    }

    /**
     * HTTP errors yield their body text; other failures yield an empty string, which
     * setDataVerifyStatusLocal treats as a parse error and clears all flags.
     */
    private static ObservableSource<String> dataVerifyStatusError(Throwable t) throws Exception {
        if (t.getCause() instanceof HttpException) {
            String str = Objects.requireNonNull(((HttpException) t.getCause()).response().errorBody()).string();
            return Observable.just(str);
        }
        return Observable.just("");
    }

    /**
     * Only updates the UserConstant permission flags; serverResult passes through unchanged.
     */
    private ApiResult<User> applyDataVerifyStatus(ApiResult<User> serverResult, String resultStr) throws Exception {
        setDataVerifyStatusLocal(resultStr);
        return serverResult;
    }

    /**
     * A blank taskId reuses the last remembered one; a non-blank taskId is remembered for later
     * calls. For example, calling with T1 stores T1, and a later refreshDataVerifyStatus, which
     * passes an empty string, queries T1 again.
     */
    public Observable<ApiResult<String>> getDataVerifyStatus(String taskId) {
        String lastRefreshDataVerifyStatus_taskId;
        UserConstant.last_RefreshDataVerifyStatus_Time = System.currentTimeMillis();
        if (StringUtil.isNull(taskId)) {
            lastRefreshDataVerifyStatus_taskId =UserConstant.last_RefreshDataVerifyStatus_TaskId;
        }else {
            lastRefreshDataVerifyStatus_taskId = taskId;
            UserConstant.last_RefreshDataVerifyStatus_TaskId =lastRefreshDataVerifyStatus_taskId;
        }
        return EasyHttp.get("common/getDataVerifyStatus")
                .params("taskId",lastRefreshDataVerifyStatus_taskId)
                .baseUrl(HouseUrlManager.getBaseUrl())
                .execute(String.class)
                .onErrorResumeNext((Throwable e) -> taskStatusError(lastRefreshDataVerifyStatus_taskId, e))
                .map(resultStr -> buildDataVerifyStatusResult(lastRefreshDataVerifyStatus_taskId,resultStr))
                .subscribeOn(Schedulers.io());
    }

    /**
     * Unlike the other handlers, a non-HTTP failure emits the task id itself. Unless that id is
     * JSON-object text, setDataVerifyStatusLocal then fails to parse it and clears every
     * permission flag.
     */
    private static ObservableSource<String> taskStatusError(String taskId, Throwable t) throws Exception {
        if (t.getCause() instanceof HttpException) {
            String str = Objects.requireNonNull(((HttpException) t.getCause()).response().errorBody()).string();
            return Observable.just(str);
        }
        return Observable.just(taskId);
    }

    /**
     * Always reports success with the task id as data, whatever the server answered; the real
     * outcome is only visible in the UserConstant flags.
     */
    private ApiResult<String> buildDataVerifyStatusResult(String taskId, String resultStr) throws Exception {
        ApiResult<String> serverResult = new ApiResult<>();
        setDataVerifyStatusLocal(resultStr);
        serverResult.setSuccess(true);
        serverResult.setData(taskId);
        return serverResult;
    }

    /**
     * Parse failure yields null and an empty content yields an empty list; in both cases all six
     * flags end up false. A non-empty list first sets all six to true. Then, only for survey or QC
     * users, each entry with level below 1 and report-back 0 clears its matching flag. For
     * example, one entry with type 2, level 0 and report-back 0 for a survey user leaves only
     * isExamine_Road false.
     */
    public void setDataVerifyStatusLocal(String resultStr) {
        List<DataVerifyStatusBean> dataVerifyStatusBeans;
        try {
            JSONObject jsonObject = new JSONObject(resultStr);
            String content = jsonObject.getString("content");
            dataVerifyStatusBeans = StringUtil.isNotNull(content)
                    ? new Gson().fromJson(content, new TypeToken<List<DataVerifyStatusBean>>(){}.getType())
                    : new ArrayList<>();
        } catch (Exception e) {
            e.printStackTrace();
            dataVerifyStatusBeans = null;
        }
        if (dataVerifyStatusBeans != null && dataVerifyStatusBeans.size() > 0) {
            UserConstant.isExamine_CityHouse = true;
            UserConstant.isExamine_CountryHouse = true;
            UserConstant.isExamine_Road = true;
            UserConstant.isExamine_Bridge = true;
            UserConstant.isExamine_WaterFacility = true;
            UserConstant.isExamine_WaterPipe = true;
            //设置质检权限
            for (DataVerifyStatusBean verifyStatus : dataVerifyStatusBeans) {//可互检或者抽检
                int currentLevel;
                int reportBack;
                // When the user is neither survey nor QC, the loop changes nothing and all six
                // flags stay true for any non-empty list.
                if (UserConstant.isSurvey || UserConstant.isQC) {
                    try {
                        // A missing or non-numeric level counts as 0, so such an entry can still
                        // clear a flag if its report-back is also 0.
                        currentLevel = Integer.parseInt(verifyStatus.getCurrentLevel());
                    }catch (Exception e){
                        e.printStackTrace();
                        currentLevel = 0;
                    }
                    try {
                        reportBack = Integer.parseInt(verifyStatus.getReportBack());
                    }catch (Exception e){
                        e.printStackTrace();
                        reportBack = 0;
                    }

                    // Type 1 and type 4 entries only take effect with a matching subType; other
                    // subTypes and unknown types leave the flags as they are.
                    if (currentLevel < 1 && reportBack == 0) {//未提交、未退回
                        if (StringUtil.isTwoStringEqual(verifyStatus.getType(), "1")) {
                            if (StringUtil.isTwoStringEqual(verifyStatus.getSubType(), "2")) {
                                UserConstant.isExamine_CityHouse = false;
                            } else if (StringUtil.isTwoStringEqual(verifyStatus.getSubType(), "1")) {
                                UserConstant.isExamine_CountryHouse = false;
                            }
                        } else if (StringUtil.isTwoStringEqual(verifyStatus.getType(), "2")) {
                            UserConstant.isExamine_Road = false;
                        } else if (StringUtil.isTwoStringEqual(verifyStatus.getType(), "3")) {
                            UserConstant.isExamine_Bridge = false;
                        } else if (StringUtil.isTwoStringEqual(verifyStatus.getType(), "4")) {
                            if (StringUtil.isTwoStringEqual(verifyStatus.getSubType(), "4")) {
                                UserConstant.isExamine_WaterFacility = false;
                            } else if (StringUtil.isTwoStringEqual(verifyStatus.getSubType(), "3")) {
                                UserConstant.isExamine_WaterPipe = false;
                            }
                        }
                    }
                }
            }
        } else {
            UserConstant.isExamine_CityHouse = false;
            UserConstant.isExamine_CountryHouse = false;
            UserConstant.isExamine_Road = false;
            UserConstant.isExamine_Bridge = false;
            UserConstant.isExamine_WaterFacility = false;
            UserConstant.isExamine_WaterPipe = false;
        }
    }

    /**
     * Re-queries using the last remembered task id and discards the result, printing any error.
     * The returned Disposable lets the caller cancel the request.
     */
    public Disposable refreshDataVerifyStatus() {
        return getDataVerifyStatus("")
                .subscribe(UserInfoRepository::ignoreResult, Throwable::printStackTrace);
    }

    /**
     * No-op consumer so refreshDataVerifyStatus can subscribe purely for the side effects on
     * UserConstant.
     */
    private static void ignoreResult(ApiResult result) throws Exception {
        // ignore result
    }

    /**
     * 灰度下载
     */
    @SuppressLint("CheckResult")
    public Observable<ApiResult<Boolean>> getGreyDownload() {
        // Reports only whether the server's success field is true; no data is attached to the
        // result.
        return EasyHttp.get("task/canDownloadPackages")
                .baseUrl(HouseUrlManager.getBaseUrl())
                .execute(String.class)
                .onErrorResumeNext(UserInfoRepository::greyDownloadError)
                .map(UserInfoRepository::parseCanDownloadResult)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Non-HTTP failures emit the exception's message, which the parser cannot read as JSON, so the
     * result becomes false.
     */
    private static ObservableSource<String> greyDownloadError(Throwable t) throws Exception {
        if (t.getCause() instanceof HttpException) {
            String str = Objects.requireNonNull(((HttpException) t.getCause()).response().errorBody()).string();
            return Observable.just(str);
        }
        return Observable.just(t.getMessage());
    }

    /**
     * Only the success field is read. Any parse failure, including a non-JSON error message,
     * becomes success false rather than an error in the stream.
     */
    private static ApiResult<Boolean> parseCanDownloadResult(String resultStr) throws Exception {
        ApiResult<Boolean> serverResult = new ApiResult<Boolean>();
        try {
            JSONObject jsonObject = new JSONObject(resultStr);
            boolean isSuccess = jsonObject.getBoolean("success");
            serverResult.setSuccess(isSuccess);
        } catch (Exception e) {
            e.printStackTrace();
            serverResult.setSuccess(false);
        }
        return serverResult;
    }
}
