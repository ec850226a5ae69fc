/*
 * Runs the house app's login screen on top of LoginSinglePageActivity: it restores a remembered
 * password, sends SMS codes in non-REAL environments, and starts an online or offline login
 * through LoginManager. A login result then passes through a chain of RxJava steps that, while the
 * network is up, fetch config, roles, organization rank data, profile fields and a cached
 * dictionary. onUserInfoLoaded then sets role flags and checks offline rules, and a
 * permission-gated version check may hold the flow until onInstallDismissed resumes it.
 * onLoginSuccess sets org and offline state and saves settings, and jumpToMain routes to the
 * system switch screen or environment setup. Each subscription goes into mCompositeDisposable,
 * which login() clears before every attempt, and results are written to static fields in
 * UserConstant and HouseUrlManager.
 */
package com.ixderio.agmobile.house;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.app.hubert.guide.util.LogUtil;
import com.ixderio.agmobile.busi.bpm.dict.model.DictItem;
import com.ixderio.agmobile.busi.common.login.LoginManager;
import com.ixderio.agmobile.busi.common.login.model.LoginSettings;
import com.ixderio.agmobile.busi.common.login.model.Role;
import com.ixderio.agmobile.busi.common.login.model.User;
import com.ixderio.agmobile.busi.common.organization.model.Organization;
import com.ixderio.agmobile.common.lib.common.AppUtils;
import com.ixderio.agmobile.common.lib.net.NetConnectionUtil;
import com.ixderio.agmobile.common.lib.net.model.ApiResult;
import com.ixderio.agmobile.common.lib.permission.PermissionUtil;
import com.ixderio.agmobile.common.lib.sp.SharedPreferencesUtil;
import com.ixderio.agmobile.common.lib.time.TimeCompare;
import com.ixderio.agmobile.common.lib.time.TimeUtil;
import com.ixderio.agmobile.common.lib.toast.ToastUtil;
import com.ixderio.agmobile.common.lib.ui.DisplayUtils;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.common.view.imagepicker.view.SystemBarTintManager;
import com.ixderio.agmobile.house.h5offline.H5FileCopy;
import com.ixderio.agmobile.house.mine.SwitchSystemHelper;
import com.ixderio.agmobile.house.mine.SystemSwitchActivity;
import com.ixderio.agmobile.house.sample.util.SampleUtils;
import com.ixderio.agmobile.house.utils.update.AgApkUpdateManager;
import com.ixderio.agmobile.house.utils.update.AgUpdateAppInfo;
import com.ixderio.agmobile.house.utils.update.InstallApkManager;
import com.ixderio.common.common.BaseApplication;
import com.ixderio.common.common.constant.SharedPreferencesConstant;
import com.ixderio.common.common.constant.TaskConstant;
import com.ixderio.common.common.constant.UserConstant;
import com.ixderio.common.common.form.AgInjection;
import com.ixderio.common.common.manager.HouseUrlManager;
import com.ixderio.common.common.manager.ServerIpAddressManger;
import com.ixderio.common.common.util.DialogUtil;
import com.ixderio.common.login.BaseLoginActivity;
import com.ixderio.common.login.LoginSinglePageActivity;
import com.ixderio.common.login.NewAgSsoAccountLoginMethod;
import com.ixderio.common.logsave.LogSaveManager;
import com.ixderio.common.mine.source.UserInfoRepository;
import com.taobao.sophix.SophixManager;
import com.zhouyou.http.EasyHttp;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.realm.RealmList;

import java.io.File;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.text.ParseException;
import java.util.Date;
import java.util.List;

/**
 * Keeps per-screen state in instance fields, such as the remembered-password flag, the SMS timer
 * and the user parked during an update offer. Each login also writes static fields in UserConstant
 * and HouseUrlManager, so the role and environment flags it sets outlive this activity.
 */
public class LoginActivity extends LoginSinglePageActivity {

    /**
     * Passes false for the launcher flag, so initView will not reinitialise the server environment
     * for intents built by this overload.
     */
    public static Intent getIntent(Context context, Class jumpActivity) {
        return getIntent(context, jumpActivity, false);
    }

    /**
     * The two extras are read back in initArguments; the key "IS_FORM_LAUNCHACTIVITY" must be
     * spelled the same in both places or isFromLaunchActivity silently stays false.
     */
    public static Intent getIntent(Context context, Class jumpActivity, boolean fromLauncherActivity) {
        Intent intent;

        // The verification screen is chosen only when IS_VERIFY_LOGIN is set and the app is not
        // already in offline mode; otherwise this activity is targeted.
        if (HouseUrlManager.IS_VERIFY_LOGIN && !HouseUrlManager.OFFLINE) {
            intent = new Intent(context, LoginVerifyActivity.class);
        } else {
            intent = new Intent(context, LoginActivity.class);
        }
        intent.putExtra("EXTRA_NEXT_ACTIVITY", jumpActivity);
        intent.putExtra("IS_FORM_LAUNCHACTIVITY", fromLauncherActivity);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Checks the bundled H5 offline files against their version, then stops any dictionary
        // loading in LoginDictHelper; jumpToMain starts that loading again once a login has gone
        // through.
        H5FileCopy.checkVersion(HouseApplication.getHouseApplicationContext());
        LoginDictHelper.stopLoadDict();
    }

    /**
     * Queries Sophix for a new patch under a counter plus a daily limit kept in preferences. The
     * first ten calls each query and raise checkNum; after that a query runs only when
     * lastCheckTime is empty or at least one day old, and that query stores today's date and
     * resets checkNum to 0, which reopens ten free queries. Example: checkNum 9 queries and stores
     * 10; a later call that same day skips; the next day's call queries and resets.
     */
    protected void checkPatchUpdate() {
        try {
            String nowDate = TimeUtil.getStringTimeYMD(new Date());
            String lastUpdateTime = new SharedPreferencesUtil(this).getString("lastCheckTime", "");
            int checkNum = new SharedPreferencesUtil(this).getInt("checkNum", 0);
            Log.d("Sophix", "当前时间：" + nowDate);
            Log.d("Sophix", "上次更新时间：" + lastUpdateTime);
            // An empty lastUpdateTime is replaced by today's date so the parse does not fail; the
            // difference is then 0, but the isEmpty test below still forces a query. A date that
            // cannot be parsed lands in the ParseException catch and no query runs.
            TimeCompare compareHour = TimeUtil.compareDate(TextUtils.isEmpty(lastUpdateTime) ? nowDate : lastUpdateTime, nowDate, 0);
            if(checkNum < 10){
                new SharedPreferencesUtil(this).setInt("checkNum", checkNum + 1);
                Log.d("Sophix", "checkPatchUpdate: 开始检查更新" + checkNum);
                SophixManager.getInstance().queryAndLoadNewPatch();
            }else if (TextUtils.isEmpty(lastUpdateTime) || compareHour.getDifference() >= 1) {
                Log.d("Sophix", "checkPatchUpdate: 超过一天了，开始检查更新");
                new SharedPreferencesUtil(this).setString("lastCheckTime", nowDate);
                new SharedPreferencesUtil(this).setInt("checkNum", 0);
                SophixManager.getInstance().queryAndLoadNewPatch();
            } else {
                Log.d("Sophix", "没有更新，上一次更新时间：" + lastUpdateTime);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    @SuppressLint("CheckResult")
    protected void initView() {
        // super.initView runs first because the steps below use views and fields the base class
        // sets up, such as at_account and et_password.
        super.initView();


        sendSmsButton = findViewById(R.id.bt_sendsms);
        SharedPreferencesUtil sp = new SharedPreferencesUtil(this);
        // A stored fdAuthentication containing the marker "tokenExpire" means the previous session
        // expired. The text after the marker is shown when present, else a default message, and
        // the value is then cleared so the notice appears once. Example: "abctokenExpire请重新登录"
        // splits to two parts and shows the second, while "abctokenExpire" splits to one part
        // because Java drops trailing empty strings, so the default text shows.
        String oldFdAuthentication = sp.getString("fdAuthentication", "");
        if (StringUtil.isNotNull(oldFdAuthentication)) {
            if (oldFdAuthentication.contains("tokenExpire")) {
                // 会话已过期
                String[] aOldFdAuthentication = oldFdAuthentication.split("tokenExpire");
                if (aOldFdAuthentication.length > 1) {
                    ToastUtil.shortToast(getApplicationContext(), aOldFdAuthentication[1]);
                } else {
                    ToastUtil.shortToast(getApplicationContext(), "当前会话已过期请重新登录!");
                }
                sp.setString("fdAuthentication", "");
            }
        }

        // 设置自动填充帐号。
        initRememberPassword();
        tv_appname = findViewById(R.id.tv_appname);
        // Each tap increments the counter until it exceeds 7; taps 1 to 8 bring it from 0 to 8,
        // the ninth shows the version toast and resets it to 0.
        tv_appname.setOnClickListener(v -> {
            if (appNameClickCount > 7) {
                appNameClickCount = 0;
                ToastUtil.shortToast(BaseApplication.getHouseApplicationContext(), "自建房版本号10002\n危旧房版本号:10001");
            } else {
                appNameClickCount++;
            }
        });
        // The URLs are built once per process; ISINIT skips the rebuild when an earlier screen has
        // already done it.
        if (!HouseUrlManager.ISINIT) {
            HouseUrlManager.initUrl(HouseUrlManager.DEFAULT_ENVIRONMENT, HouseApplication.getHouseApplicationContext());
        }
        // The info view and the SMS button listener exist only in non-REAL environments with a
        // live connection; in REAL or when offline the send button gets no listener here.
        if (HouseUrlManager.DEFAULT_ENVIRONMENT != HouseUrlManager.Environment.REAL && NetConnectionUtil.isConnected(getApplicationContext())) {
            findViewById(R.id.tv_info).setVisibility(View.VISIBLE);

            changeSmsView = findViewById(R.id.tv_changesms);
            sendSmsButton.setOnClickListener(v -> {
                if (mLoginMethod instanceof NewAgSsoAccountLoginMethod) {
                    String fdAccount = at_account.getText().toString().trim();
                    // The account is trimmed here but not in login(). The disposable joins
                    // mCompositeDisposable, which login() clears, so starting a login drops an SMS
                    // request still in flight.
                    Disposable disposable = ((NewAgSsoAccountLoginMethod) mLoginMethod).getSmsVerifcode(fdAccount)
                            .subscribe(result -> onSendSmsResult(result),
                                    e -> onSendSmsError(e));
                    mCompositeDisposable.add(disposable);
                }
            });
        }
        // Only a REAL-environment launch coming from the launcher resets IP addresses and URLs,
        // overriding whatever the ISINIT guard above left in place.
        if (isFromLaunchActivity && HouseUrlManager.DEFAULT_ENVIRONMENT == HouseUrlManager.Environment.REAL) {
            initServerEnvironment();
        }
        // Colour 0 is fully transparent ARGB, so the status bar is left see-through over the login
        // layout.
        setStatusBarColor(0);
    }

    //发送短信后回调
    private void onSendSmsResult(ApiResult result) throws Exception {
        // On success the send time is stored under SEND_SMS_TIME and a 300-second countdown
        // ticking every second starts. It disables the button and shows the seconds left, so about
        // ten seconds in the label reads 已发送(290), and onFinish re-enables it. The timer is kept
        // in a field so onDestroy can cancel it. A failed result only shows the server message and
        // leaves the button enabled.
        if (result.isSuccess()) {
            //记录发送时间
            new SharedPreferencesUtil(HouseApplication.getHouseApplicationContext()).setLong("SEND_SMS_TIME", System.currentTimeMillis());

            smsCountDownTimer = new CountDownTimer(300 * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    sendSmsButton.setEnabled(false);
                    sendSmsButton.setText("已发送(" + millisUntilFinished / 1000 + ")");
                }

                @Override
                public void onFinish() {
                    sendSmsButton.setEnabled(true);
                    sendSmsButton.setText("发送验证码");
                }
            }.start();
        } else {
            ToastUtil.shortToast(getApplicationContext(), "发送失败，错误信息为：" + result.getMessage());
        }
    }

    /**
     * Handles a thrown error from the SMS request: prints it, shows its raw message in a toast and
     * clears the loading state.
     */
    private void onSendSmsError(Throwable e) throws Exception {
        e.printStackTrace();
        String errMsg = e.getMessage();

        ToastUtil.shortToast(getApplicationContext(), "发送失败，错误信息为：" + errMsg);

        setViewLoading(false);
    }

    @SuppressLint("CheckResult")
    private void initServerEnvironment() {
        ServerIpAddressManger.initIpAddress(HouseUrlManager.DEFAULT_ENVIRONMENT, false);
        HouseUrlManager.initUrl(HouseUrlManager.DEFAULT_ENVIRONMENT, HouseApplication.getHouseApplicationContext());

    }


    /**
     * Mirrors the "isRemenber" preference; it is loaded in initRememberPassword and flipped by the
     * remember-password row.
     */
    private boolean rememberPasswordChecked = false;

    @Override
    protected void login() {
        // Account and password are read untrimmed and handed to the login method before any
        // branch, so every path below logs in with them. Clearing the composite first disposes
        // earlier subscriptions, so a stale result cannot arrive during a new attempt.
        final String account = at_account.getText().toString();
        final String password = et_password.getText().toString();
        mLoginMethod.setParams(account, password);

        setViewLoading(true);

        mCompositeDisposable.clear();

        /**
         * 如果没网了，则直接执行离线登录流程
         */
        if (!NetConnectionUtil.isConnected(getApplicationContext())) {
            // Without a connection the login with flag true is passed straight to the post-login
            // chain. Every step there tests connectivity, so the chain hands the result through
            // unchanged.
            performPostLoginFlow(LoginManager.getInstance().login(mLoginMethod, true));
        } else {
            // Only the NewAgSsoAccountLoginMethod path goes through onLoginResult, where code 3011
            // is handled; any other method goes directly to the post-login chain with flag true
            // even when online.
            if (mLoginMethod instanceof NewAgSsoAccountLoginMethod) {
                Disposable disposable = LoginManager.getInstance().login(mLoginMethod, false)
                        .subscribe(result -> onLoginResult(result),
                                e -> onLoginError(e));
                mCompositeDisposable.add(disposable);
            } else {
                performPostLoginFlow(LoginManager.getInstance().login(mLoginMethod, true));
            }
        }
    }

    /**
     * Success with data, and failures other than 3011, both go into performPostLoginFlow; its
     * steps pass failures through untouched, so onUserInfoLoaded reports the message. Code 3011
     * instead opens a dialog that cannot be cancelled and shows the server's message.
     */
    private void onLoginResult(ApiResult result) throws Exception {
        if (result.isSuccess() && result.getData() != null) {
            performPostLoginFlow(Observable.just(result));
        } else if (result.getCode() == 3011) {
            DialogUtil.MessageBoxCannotCancel(LoginActivity.this, "提示", result.getMessage(),
                    (dialog, which) -> onRetryLoginConfirmed(dialog, which),
                    (dialog, which) -> onCancelLoginConfirmed(dialog, which));
        } else {
            performPostLoginFlow(Observable.just(result));
        }
    }

    /**
     * Logs in again with flag false and sends the result straight into the post-login chain,
     * skipping onLoginResult; a second 3011 there reaches the generic message branch of
     * onUserInfoLoaded rather than this dialog.
     */
    private void onRetryLoginConfirmed(DialogInterface dialog, int which) {
        dialog.dismiss();

        performPostLoginFlow(LoginManager.getInstance().login(mLoginMethod, false));
    }

    /**
     * The cast holds because this dialog is raised only from onLoginResult, which login()
     * subscribes only when mLoginMethod is a NewAgSsoAccountLoginMethod.
     */
    private void onCancelLoginConfirmed(DialogInterface dialog, int which) {
        ((NewAgSsoAccountLoginMethod) mLoginMethod).cleanRandomCode();

        dialog.dismiss();

        setViewLoading(false);
    }

    /**
     * The exception types are tested before the message, so a timeout that carries text still
     * shows the timeout string. An empty message falls back to the generic failure text, and
     * otherwise 登陆 in the server text is replaced by 登录; onUserInfoError maps errors the same way.
     */
    private void onLoginError(Throwable e) throws Exception {
        e.printStackTrace();
        String errMsg = e.getMessage();
        if (e instanceof ConnectException) {
            errMsg = getString(R.string.login_toast_login_failed_connect);
        } else if (e instanceof SocketTimeoutException) {
            errMsg = getString(R.string.login_toast_login_failed_timeout);
        } else if (TextUtils.isEmpty(errMsg)) {
            errMsg = getString(R.string.login_toast_login_failed);
        } else if (errMsg.contains("登陆")) {
            errMsg = errMsg.replace("登陆", "登录");
        }

        ToastUtil.shortToast(getApplicationContext(), "登录失败，错误信息为：" + errMsg);

        setViewLoading(false);
    }

    /**
     * Chains seven flatMap steps: config, roles, area code, area range, quality-inspect flag,
     * profile and dictionary. Each runs only when the previous result succeeded, holds data and
     * the device is connected; otherwise it re-emits that result unchanged, so failures and
     * offline logins reach onUserInfoLoaded as they came. A step that returns a failed result
     * makes all later steps pass it along, and any thrown error ends in onUserInfoError. One
     * UserInfoRepository instance is shared by every step.
     */
    @SuppressLint("CheckResult")
    private void performPostLoginFlow(Observable<ApiResult<User>> loginFlow) {
        final UserInfoRepository userInfoRepository = new UserInfoRepository();
        Disposable disposable = loginFlow.flatMap(new Function<ApiResult<User>, ObservableSource<ApiResult<User>>>() {
            @SuppressLint("CheckResult")
            @Override
            public ObservableSource<ApiResult<User>> apply(@NonNull ApiResult<User> userApiResult) throws Exception {
                if (userApiResult.isSuccess()
                        && userApiResult.getData() != null
                        && NetConnectionUtil.isConnected(getApplicationContext())) {
                    return userInfoRepository.getConfigInfo(userApiResult);
                } else {
                    return Observable.just(userApiResult);
                }
            }
        }).flatMap(new Function<ApiResult<User>, ObservableSource<? extends ApiResult<User>>>() {
            @Override
            public ObservableSource<? extends ApiResult<User>> apply(ApiResult<User> userApiResult) throws Exception {
                if (userApiResult.isSuccess()
                        && userApiResult.getData() != null
                        && NetConnectionUtil.isConnected(getApplicationContext())) {
                    // Roles are fetched through a new NewAgSsoAccountLoginMethod rather than
                    // mLoginMethod, so this step runs the same way whichever login method produced
                    // the result.
                    return new NewAgSsoAccountLoginMethod().getUserRole(userApiResult);
                } else {
                    return Observable.just(userApiResult);
                }
            }
        }).flatMap(new Function<ApiResult<User>, ObservableSource<? extends ApiResult<User>>>() {
            @Override
            public ObservableSource<? extends ApiResult<User>> apply(ApiResult<User> userApiResult) throws Exception {
                if (userApiResult.isSuccess()
                        && userApiResult.getData() != null
                        && NetConnectionUtil.isConnected(getApplicationContext())) {
                    return userInfoRepository.getOrgRankAreaCode(userApiResult);
                } else {
                    return Observable.just(userApiResult);
                }
            }
        }).flatMap(new Function<ApiResult<User>, ObservableSource<? extends ApiResult<User>>>() {
            @Override
            public ObservableSource<? extends ApiResult<User>> apply(ApiResult<User> userApiResult) throws Exception {
                if (userApiResult.getData() != null && userApiResult.isSuccess() && NetConnectionUtil.isConnected(getApplicationContext())) {
                    return userInfoRepository.getOrgRankAreaRang(userApiResult);
                } else {
                    return Observable.just(userApiResult);
                }
            }
        }).flatMap(new Function<ApiResult<User>, ObservableSource<? extends ApiResult<User>>>() {
            @Override
            public ObservableSource<? extends ApiResult<User>> apply(ApiResult<User> userApiResult) throws Exception {
                if (userApiResult.getData() != null && userApiResult.isSuccess() && NetConnectionUtil.isConnected(getApplicationContext())) {
                    return userInfoRepository.getQualityInspectOnetouchAllowed(userApiResult);
                } else {
                    return Observable.just(userApiResult);
                }
            }
        }).flatMap(userApiResult -> userApiResult.getData() != null && userApiResult.isSuccess() && NetConnectionUtil.isConnected(getApplicationContext())
                ? saveUserProfile(userInfoRepository, userApiResult) : Observable.just(userApiResult)
        ).flatMap(new Function<ApiResult<User>, ObservableSource<? extends ApiResult<User>>>() {
            @Override
            public ObservableSource<? extends ApiResult<User>> apply(ApiResult<User> userApiResult) throws Exception {
                if (userApiResult.getData() != null && userApiResult.isSuccess() && NetConnectionUtil.isConnected(getApplicationContext())) {

                    //验证登录的时候，查询本地shidianquxian字典列表，如果为空，从服务端发起字典项查询
                    List<DictItem> items = AgInjection.provideDictRepository(HouseApplication.getHouseApplicationContext()).getDictItemByParentTypeCode("shidianquxian");
                    if (items == null || items.size() == 0) {
                        return AgInjection.provideDictRepository(LoginActivity.this).getDictItemsAndSaveReturnUser("shidianquxian", userApiResult);
                    } else {
                        return Observable.just(userApiResult);
                    }
                } else {
                    return Observable.just(userApiResult);
                }
            }
        })
                .subscribe(result -> onUserInfoLoaded(result), (e) -> onUserInfoError(e));
        mCompositeDisposable.add(disposable);
    }

    /**
     * 保存当前用户的身份证号、所属单位和所属机构全路径，供个人信息页读取；获取失败时不影响登录。
     */
    private Observable<ApiResult<User>> saveUserProfile(UserInfoRepository userInfoRepository, ApiResult<User> userApiResult) {
        SharedPreferencesUtil sp = new SharedPreferencesUtil(HouseApplication.getHouseApplicationContext());
        // zip waits for both requests and then writes each part only if that part succeeded; the
        // ID card and description also require non-null data. If either request errors, zip errors
        // and onErrorReturnItem emits the original result, so possibly nothing is saved, including
        // the part that did succeed.
        return Observable.zip(userInfoRepository.getCurrentUserInfo(), userInfoRepository.getOrgAllPath(), (userInfo, orgAllPath) -> {
            if (userInfo.isSuccess() && userInfo.getData() != null) {
                sp.setString(SharedPreferencesConstant.ID_CARD_NO, userInfo.getData().getIdCardNo());
                sp.setString(SharedPreferencesConstant.USER_DESCRIBE, userInfo.getData().getUserDescribe());
            }
            if (orgAllPath.isSuccess()) {
                sp.setString(SharedPreferencesConstant.ORG_ALL_PATH, orgAllPath.getData());
            }
            // Returns the incoming login result unchanged; the two fetched results are used only
            // for the preference writes.
            return userApiResult;
        }).onErrorReturnItem(userApiResult);
    }

    /**
     * An empty organization list only raises a warning toast; the login still continues. initRole
     * must run before the offline test because that test reads the flags it sets. Users who hold
     * the isDanger or isDanger_QC role, or who are old-house system users, cannot finish an
     * offline login and are stopped here with loading cleared.
     */
    private void onUserInfoLoaded(ApiResult result) throws Exception {
        // 更新视图
        if (result.isSuccess() && result.getData() != null) {
            // 登录成功
            User currentUser = (User) result.getData();
            if (currentUser.getOrganizations().size() == 0) {
                ToastUtil.shortToast(getApplicationContext(), "用户组织信息为空，请连接网络后重试登录");
            }
            initRole();//拿到数据后初始化角色
            if ((UserConstant.isDanger || UserConstant.isDanger_QC || UserConstant.isOldHouseSystemUser())
                    && !NetConnectionUtil.isConnected(getApplicationContext())) {
                ToastUtil.shortToast(BaseApplication.getHouseApplicationContext(), "当前登录角色不支持离线登录，请连接网络后重试");
                setViewLoading(false);
            } else {
                checkPermissionsForUpdate(currentUser);
            }

        } else if (StringUtil.isTwoStringEqual(String.valueOf(result.getCode()), "40000") && !result.isSuccess()) {
            ToastUtil.longToast(BaseApplication.getHouseApplicationContext(), "该账号已被禁用，如需启用，请联系运维管理人员重新启用");
            setViewLoading(false);
        } else {
            // 登录返回失败且没有错误信息时，使用登录失败的提示语
            String message = result.getMessage();
            // When the server gives no message, the generic login-failed text is used so the toast
            // is never empty.
            if (TextUtils.isEmpty(message)) {
                message = getString(R.string.login_toast_login_failed);
            }
            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            setViewLoading(false);
        }
    }

    /**
     * Same error mapping as onLoginError, for errors thrown anywhere in the post-login chain, then
     * the loading state is cleared.
     */
    private void onUserInfoError(Throwable e) throws Exception {
        e.printStackTrace();
        String errMsg = e.getMessage();
        if (e instanceof ConnectException) {
            errMsg = getString(R.string.login_toast_login_failed_connect);
        } else if (e instanceof SocketTimeoutException) {
            errMsg = getString(R.string.login_toast_login_failed_timeout);
        } else if (TextUtils.isEmpty(errMsg)) {
            errMsg = getString(R.string.login_toast_login_failed);
        } else if (errMsg.contains("登陆")) {
            errMsg = errMsg.replace("登陆", "登录");
        }
        Toast.makeText(getApplicationContext(), "登录失败，错误信息为：" + errMsg, Toast.LENGTH_SHORT)
                .show();

        setViewLoading(false);
    }

    private void checkPermissionsForUpdate(User currentUser) {
        // The current system type is stored before asking for permissions, so it is set whichever
        // path the permission result takes.
        UserConstant.current_system = SwitchSystemHelper.getSystemType();
        // Request code 101 is also used by requestStoragePermissions; the results come back
        // through onRequestPermissionsResult, which forwards them to PermissionUtil so this
        // callback fires.
        PermissionUtil.instance().with(this).permissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE).requestCode(101).check(permissions -> onUpdatePermissionResult(currentUser, permissions));
    }

    private void onUpdatePermissionResult(User currentUser, List<String> permissions) {
        // Checks for an update only when both storage permissions are granted and the build is packaged or
        // uses the REAL environment; otherwise login continues directly. onLoginSuccess is reached from noNewVersion, a failed check and
        // 暂不更新 on an offered update (onInstallDismissed).
        if (permissions != null && permissions.contains(Manifest.permission.READ_EXTERNAL_STORAGE) && permissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                && (HouseUrlManager.ISPACKAGE || HouseUrlManager.DEFAULT_ENVIRONMENT == HouseUrlManager.Environment.REAL)) {
            checkAppVersion(true, new AgApkUpdateManager.UpdateCallBack() {
                @Override
                public void haveNewVersion(AgUpdateAppInfo agUpdateAppInfo) {
                    // The user is parked instead of logging in; onInstallDismissed resumes from
                    // this field when the offered update is declined. If the update goes ahead,
                    // nothing here continues the login.
                    updateOfferedUser = currentUser;
                }

                @Override
                public void noNewVersion() {
                    onLoginSuccess(currentUser);
                }

                @Override
                public void onThorwable(String e) {
                    LogUtil.e(e);
                    // A check that fails (no network, e.g. on an offline login) does not hold up the login.
                    onLoginSuccess(currentUser);
                }
            });
        } else {
            onLoginSuccess(currentUser);
        }
    }

    /**
     * 登录成功事件。
     *
     * @param currentUser
     */
    private void onLoginSuccess(User currentUser) {
        // The country-form flags are set before the organization statics below, since both read
        // the first organization of the user.
        updateCountryFormFlag(currentUser);

        //更新组织机构等级、行政区范围
        if (currentUser.getOrganizations() != null && currentUser.getOrganizations().size() > 0) {
            Organization organization = currentUser.getOrganizations().get(0);
            UserConstant.orgRank = organization.getOrgRank();
            UserConstant.unitGbSysCode = organization.getUnitGbSysCode();
            HouseUrlManager.userAreaCode = organization.getUnitGbSysCode();
        }
        // 判断离线登录。
        if (!NetConnectionUtil.isConnected(getApplicationContext())) {
            // When disconnected and IS_ALLOW_OFFLINE is false, a warning toast is the only action:
            // OFFLINE and the stored "offline" preference keep their previous values rather than
            // being set.
            if (!HouseUrlManager.IS_ALLOW_OFFLINE) {
                ToastUtil.shortToast(getApplicationContext(), "当前网络信号差，离线登录情况下大部分功能将无法使用。");
            } else {
                HouseUrlManager.OFFLINE = true;
                new SharedPreferencesUtil(HouseApplication.getHouseApplicationContext()).setBoolean("offline", true);
            }

        } else {
                HouseUrlManager.OFFLINE = false;
                new SharedPreferencesUtil(HouseApplication.getHouseApplicationContext()).setBoolean("offline", false);
        }

        // The post-login step runs before the settings are saved; the auto-login choice comes from
        // the checkbox state at this moment.
        showPostLogin();
        /**
         * 保存登录后的配置项
         */
        LoginSettings settings = LoginManager.getInstance().getSettings();
        settings.setAutoLogin(cb_auto_login.isChecked());


        LoginManager.getInstance().saveSettings(settings);

    }


    /**
     * Resets all twenty role flags and the sample status before scanning, so no flag carries over
     * from the last user. Each role code is matched by substring and can set several flags.
     * Example: "admind-dpdt" skips isAdmin because it contains "admind" and sets isAdminDpdt,
     * while "surveyd-dpdt" sets both isSurvey and isSurveydDpdt, and "districtd-dpdt" sets both
     * isDistrict and isDistrictdDpdt.
     */
    public void initRole() {
        UserConstant.isAdmin = false;
        UserConstant.isDanger_Admin = false;
        UserConstant.isDistrict = false;
        UserConstant.isDanger_District = false;
        UserConstant.isOrdinary = false;
        UserConstant.isSurvey = false;
        UserConstant.isCheck = false;
        UserConstant.isQC = false;
        UserConstant.isDanger = false;
        UserConstant.isDanger_QC = false;
        UserConstant.isDanger_Ordinary = false;
        UserConstant.isDanger_Check = false;
        UserConstant.isSurveydDpdt = false;
        UserConstant.isDistrictdDpdt = false;
        UserConstant.isHtkSurvey = false;
        UserConstant.isOrdinaryDpdt = false;
        UserConstant.isAdminDpdt = false;
        UserConstant.isRoadHtkSurvey = false;
        UserConstant.isBridgeHtkSurvey = false;
        UserConstant.isWaterHtkSurvey = false;
        SampleUtils.resetSampleStatus();

        // Reads roles from LoginManager's current user rather than the user passed around the
        // login chain.
        RealmList<Role> roleList = LoginManager.getInstance().getCurrentUser().getRole();
        if (roleList != null) {
            for (Role role : roleList) {
                if (!TextUtils.isEmpty(role.getOrgRoleCode()) && role.getOrgRoleCode().contains("admin") && !role.getOrgRoleCode().contains("admind")) {
                    UserConstant.isAdmin = true;
                }
                if (!TextUtils.isEmpty(role.getOrgRoleCode()) && role.getOrgRoleCode().contains("district")) {
                    UserConstant.isDistrict = true;
                }
                // "yhpcordinary" also contains "ordinary", so the else-if keeps such codes from
                // setting isOrdinary; "ordinaryd-dpdt" still sets isOrdinary here as well as
                // isOrdinaryDpdt.
                if (!TextUtils.isEmpty(role.getOrgRoleCode()) && role.getOrgRoleCode().contains("yhpcordinary")) {
                    UserConstant.isDanger_Ordinary = true;
                } else if (!TextUtils.isEmpty(role.getOrgRoleCode()) && role.getOrgRoleCode().contains("ordinary")) {
                    UserConstant.isOrdinary = true;
                }
                // Codes containing "htksurvey" are excluded so the htksurvey-* roles below do not
                // also count as isSurvey.
                if (!TextUtils.isEmpty(role.getOrgRoleCode()) && !role.getOrgRoleCode().contains("htksurvey") && role.getOrgRoleCode().contains("survey")) {
                    UserConstant.isSurvey = true;
                }
                if (!TextUtils.isEmpty(role.getOrgRoleCode()) && role.getOrgRoleCode().contains("check")) {
                    UserConstant.isCheck = true;
                }
                if (!TextUtils.isEmpty(role.getOrgRoleCode()) && role.getOrgRoleCode().contains("screen")) {
                    UserConstant.isDanger = true;
                }
                if (!TextUtils.isEmpty(role.getOrgRoleCode()) && role.getOrgRoleCode().contains("paichaguanli")) {
                    UserConstant.isDanger_District = true;
                }
                if (!TextUtils.isEmpty(role.getOrgRoleCode()) && role.getOrgRoleCode().contains("yhpcadmgr")) {
                    UserConstant.isDanger_Admin = true;
                }
                if (!TextUtils.isEmpty(role.getOrgRoleCode()) && role.getOrgRoleCode().contains("yhpcchk")) {
                    UserConstant.isDanger_Check = true;
                }
                // One else-if chain: the first match wins, so a code containing both "yhpcqc" and
                // an htksurvey part sets only isDanger_QC.
                if (!TextUtils.isEmpty(role.getOrgRoleCode()) && role.getOrgRoleCode().contains("yhpcqc")) {
                    UserConstant.isDanger_QC = true;
                } else if (!TextUtils.isEmpty(role.getOrgRoleCode()) && role.getOrgRoleCode().contains("qc-")) {
                    UserConstant.isQC = true;
                } else if (!TextUtils.isEmpty(role.getOrgRoleCode()) && role.getOrgRoleCode().contains("htksurvey-house")) {
                    UserConstant.isHtkSurvey = true;
                } else if (!TextUtils.isEmpty(role.getOrgRoleCode()) && role.getOrgRoleCode().contains("htksurvey-road")) {
                    UserConstant.isRoadHtkSurvey = true;
                } else if (!TextUtils.isEmpty(role.getOrgRoleCode()) && role.getOrgRoleCode().contains("htksurvey-bridge")) {
                    UserConstant.isBridgeHtkSurvey = true;
                } else if (!TextUtils.isEmpty(role.getOrgRoleCode()) && role.getOrgRoleCode().contains("htksurvey-water")) {
                    UserConstant.isWaterHtkSurvey = true;
                }
                if (!TextUtils.isEmpty(role.getOrgRoleCode()) && role.getOrgRoleCode().contains("surveyd-dpdt")) {
                    UserConstant.isSurveydDpdt = true;
                }
                if (!TextUtils.isEmpty(role.getOrgRoleCode()) && role.getOrgRoleCode().contains("districtd-dpdt")) {
                    UserConstant.isDistrictdDpdt = true;
                }
                if (!TextUtils.isEmpty(role.getOrgRoleCode()) && role.getOrgRoleCode().contains("ordinaryd-dpdt")) {
                    UserConstant.isOrdinaryDpdt = true;
                }
                if (!TextUtils.isEmpty(role.getOrgRoleCode()) && role.getOrgRoleCode().contains("admind-dpdt")) {
                    UserConstant.isAdminDpdt = true;
                }
            }
        } else {
            //如果之前没有登录信息，则没有user信息，则走默认处理
            UserConstant.isOrdinary = true;
        }
    }

    /**
     * Sets the country-form flags from the first six characters of the first organization's
     * unitGbSysCode. Both flags default to true and turn false when a "shidianquxian" dictionary
     * value equals that prefix. Example: a code "123456789" gives "123456", and an item with that
     * value clears both flags. A missing code or one shorter than six characters returns early and
     * leaves both flags as they were.
     */
    private void updateCountryFormFlag(User currentUser) {
        if (currentUser == null) {
            return;
        }

        String city = "";
        RealmList<Organization> organizations = currentUser.getOrganizations();
        if (organizations != null && organizations.size() > 0) {
            Organization organization = organizations.get(0);
            city = organization.getUnitGbSysCode();
        }

        if (StringUtil.isNotEmpty(city) && city.length() >= 6) {
            city = city.substring(0, 6);
        } else {
            return;
        }

        //默认为乡镇表单
        HouseUrlManager.IS_COUNTRY_FORM = true;
        HouseUrlManager.IS_COUNTRY_FORM_ACCOUNT = true;
        List<DictItem> items = AgInjection.provideDictRepository(HouseApplication.getHouseApplicationContext()).getDictItemByParentTypeCode("shidianquxian");
        if (items != null) {
            for (DictItem dictItem : items) {
                if (dictItem != null && StringUtil.isTwoStringEqual(dictItem.getValue(), city)) {
                    HouseUrlManager.IS_COUNTRY_FORM = false;
                    HouseUrlManager.IS_COUNTRY_FORM_ACCOUNT = false;
                    break;
                }
            }
        }
    }

    /**
     * 是否已经开始初始化。
     */
    protected boolean isInit = false;

    /**
     * 从启动界面进入过来的标记。
     */
    private boolean isFromLaunchActivity = false;

    /**
     * Runs on every onResume; onAllPermissionsResult warns when the returned list is null or has
     * fewer than 10 entries.
     */
    private void requestAllPermissions() {
        PermissionUtil.instance().with(this)
                .permissions(
                        Manifest.permission.CAMERA,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.ACCESS_NETWORK_STATE,
                        Manifest.permission.INTERNET,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE).check(permissions -> onAllPermissionsResult(permissions));
    }

    private void onAllPermissionsResult(List<String> permissions) {
        if (permissions == null || permissions.size() < 10) {
            ToastUtil.shortToast(getApplicationContext(), "请打开系统设置，并授予相关权限,拒绝权限不能使用更新和表单功能");
        }
    }

    /**
     * Called from initSettings with isUpdate false; request code 101 is shared with
     * checkPermissionsForUpdate.
     */
    private void requestStoragePermissions(boolean isUpdate) {
        PermissionUtil.instance().with(this).permissions(
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE).requestCode(101).check(permissions -> onStoragePermissionResult(isUpdate, permissions));
    }

    private void onStoragePermissionResult(boolean isUpdate, List<String> permissions) {
        if (permissions != null && permissions.contains(Manifest.permission.READ_EXTERNAL_STORAGE) && permissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // Setup runs once per activity instance, or again when isUpdate is true, and needs
            // both storage permissions: folders, log capture, the media marker and a version
            // check.
            if (!isInit || isUpdate) {
                //创建公共文件夹。
                File folderPhoto = new File(TaskConstant.IMG_PATH);
                if (!folderPhoto.exists()) {
                    folderPhoto.mkdirs();
                }
                File folderVec = new File(TaskConstant.VEC_PATH);
                if (!folderVec.exists()) {
                    folderVec.mkdirs();
                }

                File cacheFile = new File(Environment.getExternalStorageDirectory() + "/" + AppUtils
                        .getApplicationName() + "/cache/log");
                // Starts log saving into the app's external cache/log folder with cache cleaning
                // on.
                LogSaveManager.getInstance(HouseApplication.application)
                        .setCleanCache(true)
                        .setCacheFile(cacheFile)//设置日志缓存文件夹
                        .start();
                //如果没有防止媒体文件夹，则创建。
                File file = new File(Environment.getExternalStorageDirectory() + "/" + AppUtils.getApplicationName() + "/.nomedia");
                if (!file.exists()) {
                    try {
                        file.createNewFile();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (HouseUrlManager.ISPACKAGE || HouseUrlManager.DEFAULT_ENVIRONMENT == HouseUrlManager.Environment.REAL) {
                    // A startup check with no callback, since no login is waiting; declining an
                    // update from it does nothing because updateOfferedUser is still null.
                    checkAppVersion(false, null);
                }

                // Set last so a failure above leaves the setup to be retried on the next grant.
                isInit = true;
            }
        }
    }

    /**
     * 安装包管理器
     */
    private InstallApkManager installApkManager;

    /**
     * 登录时检查到新版本的用户，暂不更新后以其继续登录。
     */
    private User updateOfferedUser;

    /**
     * Rebuilt on each setStatusBarColor call; the last instance created there is the one kept.
     */
    protected SystemBarTintManager tintManager;

    /**
     * 设置状态栏颜色。
     *
     * @param color 对应的颜色
     */
    protected void setStatusBarColor(int color) {
        tintManager = new SystemBarTintManager(this);
        // Lollipop and later get a transparent status bar with the given colour, KitKat gets a
        // translucent one, and older versions skip this step but still get the tint below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            DisplayUtils.setStatusBarTransparentLollipop(this, color);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            DisplayUtils.setStatusBarTransparent(this);
        }
        tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setTintColor(color);
    }

    @Override
    protected void initArguments() {
        // This method is what login() and the SMS button test for when they choose the
        // onLoginResult path and send SMS codes.
        mLoginMethod = new NewAgSsoAccountLoginMethod();
        //是否从启动器中跳转过来
        isFromLaunchActivity = getIntent().getBooleanExtra("IS_FORM_LAUNCHACTIVITY", false);
    }


    @Override
    @SuppressLint({"MissingPermission", "CheckResult"})
    public void jumpToMain() {
        // An automatic login comes here straight from the restored user: its role flags and system are set here too.
        initRole();
        UserConstant.current_system = SwitchSystemHelper.getSystemType();
        // The EasyHttp base URL must be set from HouseUrlManager before any request issued by the
        // next screens, and dictionary loading resumes after onCreate stopped it.
        EasyHttp.getInstance().setBaseUrl(HouseUrlManager.getBaseUrl());//初始化EasyHttp BaseUrl
        LoginDictHelper.loadDict();//开启加载字典

        // -1 means no system has been chosen yet, so the user picks one on SystemSwitchActivity
        // and this screen closes; otherwise the environment is loaded with the entered password
        // and loading is shown through the callback.
        if (UserConstant.current_system == -1) {
            startActivity(SystemSwitchActivity.getIntent(this));
            this.finish();
        } else {
            SwitchSystemHelper.getEnvironment(this, et_password.getText().toString(), mCompositeDisposable, new SwitchSystemHelper.ShowLoadingViewCallback() {
                @Override
                public void showLoading(boolean isShow) {
                    setViewLoading(isShow);
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results are forwarded to the install manager first, so its install flow can continue
        // after a screen it opened returns.
        if (installApkManager != null) {
            installApkManager.onActivityResult(requestCode, resultCode, data);
        }

        // Request 2200 with RESULT_OK opens the system switch screen without finishing this
        // activity.
        if (requestCode == 2200 && resultCode == RESULT_OK) {
            startActivity(SystemSwitchActivity.getIntent(this));
        }

    }


    /**
     * 检查是否有新的app版本。
     */
    private void checkAppVersion(boolean isFromLogin, AgApkUpdateManager.UpdateCallBack updateCallBack) {
        // Created lazily once and reused by both the login-time and the startup check; its dismiss
        // callback is onInstallDismissed.
        if (installApkManager == null) {
            installApkManager = new InstallApkManager(this, "1", this::onInstallDismissed);
        }
        // isFromLogin tells the update manager which caller this is; the login path passes a
        // callback, while the startup path passes null.
        AgApkUpdateManager.checkVersionUpdate(this, installApkManager, updateCallBack, isFromLogin);
    }

    /**
     * 安装管理器的回调（暂不更新）：登录时提示的更新被暂不更新后，登录按无新版本继续。
     */
    private void onInstallDismissed() {
        // Stays null until a login-time check reports a new version, so declining an update
        // offered before that does not log anyone in.
        if (updateOfferedUser != null) {
            onLoginSuccess(updateOfferedUser);
        }
    }


    /**
     * 用来统计AppName按下的次数。
     */
    private int appNameClickCount = 0;

    private int unusedCounter = 0;

    private int maxClickCount = 7;

    /**
     * 用来显示应用的应用名称控件。
     */
    private TextView tv_appname;

    private TextView changeSmsView;
    /**
     * 发送短信的按钮。
     */
    private Button sendSmsButton;

    /**
     * The row listener flips rememberPasswordChecked and then clicks this box, which keeps the box
     * and the field in step.
     */
    protected CheckBox cb_remember_password;// 记住密码、记住用户名
    protected View ll_remember_password;// 记住密码、记住用户名


    @Override
    public void onRequestPermissionsResult(int requestCode, @android.support.annotation.NonNull String[] permissions, @android.support.annotation.NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forwarding here is what fires the check(...) callbacks of every PermissionUtil request
        // in this activity.
        PermissionUtil.instance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 短信验证码发送倒计时。
     */
    private CountDownTimer smsCountDownTimer;


    private boolean pendingFlag = false;

    private boolean pendingFlagS =false, pendingFlagT =false, pendingFlagU=false;

    private int retryDelayMillis = 1500;

    /**
     * 初始化记住密码相关的控件事件。
     */
    private void initRememberPassword() {
        // The password is filled only when "isRemenber" was true and LoginManager returns a last
        // user. The flag is written back at once, so a missing preference is stored as false.
        final SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(this);
        // 是否上次记住用户名、密码
        rememberPasswordChecked = sharedPreferencesUtil.getBoolean("isRemenber", false);
        User user = LoginManager.getInstance().getLastUser(true);



        if (null != user && rememberPasswordChecked) {
            // 显示密码

            et_password.setText(user.getLoginPwd());

        }
        sharedPreferencesUtil.setBoolean("isRemenber", rememberPasswordChecked);

        cb_remember_password = (CheckBox) findViewById(R.id.cb_remember_password);
        cb_remember_password.setChecked(rememberPasswordChecked);

        ll_remember_password = findViewById(R.id.ll_remember_password);
        ll_remember_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rememberPasswordChecked = !rememberPasswordChecked;
                sharedPreferencesUtil.setBoolean("isRemenber", rememberPasswordChecked);

                // performClick toggles the checkbox's own checked state, so it ends up matching
                // the flag flipped just above.
                cb_remember_password.performClick();
            }
        });

    }
    @Override
    protected BaseLoginActivity.LoginViewSettings initSettings() {
        // Storage permissions are requested before the base class reads its settings, so folder
        // and log setup can start early. The login URL is passed for both URL arguments of
        // LoginSettings.
        requestStoragePermissions(false);
        LoginManager.getInstance().getSettings(new LoginSettings(HouseUrlManager.getLoginUrl(), HouseUrlManager.getLoginUrl(), false));
        // 获取基类的初始化数据
        LoginViewSettings viewSettings = super.initSettings();
        // 此处可对 viewSettings中的数据进行独立修改
        viewSettings.checkAutoLogin = false;
        return viewSettings;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Permissions are asked for again on every resume, so rights revoked in system settings
        // are noticed when the user returns.
        requestAllPermissions();
    }


    @Override
    protected void onDestroy() {
        // Releases PermissionUtil, then cancels the SMS countdown so it no longer updates the
        // button after the activity is destroyed.
        PermissionUtil.destroy();
        if (smsCountDownTimer != null) {
            smsCountDownTimer.cancel();
        }

        super.onDestroy();
    }
}
