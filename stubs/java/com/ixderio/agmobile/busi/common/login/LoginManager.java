// Stand-in for the maker's framework class com.ixderio.agmobile.busi.common.login.LoginManager
// (not served by any registry); written from this app's callers.
package com.ixderio.agmobile.busi.common.login;

import com.ixderio.agmobile.busi.common.login.method.ILoginMethod;
import com.ixderio.agmobile.busi.common.login.model.LoginSettings;
import com.ixderio.agmobile.busi.common.login.model.User;
import com.ixderio.agmobile.busi.common.login.source.ILoginDataSource;
import com.ixderio.agmobile.busi.common.login.source.LoginDataSource;
import com.ixderio.agmobile.busi.common.organization.model.Organization;
import com.ixderio.agmobile.common.lib.common.AppUtils;
import com.ixderio.agmobile.common.lib.net.model.ApiResult;
import com.ixderio.agmobile.common.lib.sp.SharedPreferencesUtil;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.model.HttpHeaders;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Logs the user in through an {@link ILoginMethod} (online) or against the user saved on this
 * device (offline), keeps the current user and the login settings, and saves the users who
 * logged in (for the account list, "remember password", offline and automatic login).
 */
public class LoginManager {

    private static LoginManager instance;

    private final ILoginDataSource mDataSource;
    private User mCurrentUser;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager(LoginDataSource.getInstance());
        }
        return instance;
    }

    /** True when no user is logged in in this process (e.g. after the process was restarted). */
    public static boolean isDestroyed() {
        return instance == null || instance.mCurrentUser == null;
    }

    private LoginManager(ILoginDataSource dataSource) {
        mDataSource = dataSource;
    }

    /**
     * Logs in. Online, the method asks the server; offline, the account and password must match a
     * user who logged in here before. A successful login becomes the current user and is saved.
     * The result arrives on the main thread.
     */
    public Observable<ApiResult<User>> login(ILoginMethod method, boolean offline) {
        Observable<ApiResult<User>> flow;
        if (offline) {
            flow = Observable.fromCallable(() -> offlineLogin(method)).subscribeOn(Schedulers.io());
        } else {
            flow = method.login(getSettings()).map(result -> {
                if (result.isSuccess() && result.getData() != null) {
                    User user = result.getData();
                    if (user.getLoginPwd() == null) {
                        user.setLoginPwd(method.getPassword());
                    }
                    onLoggedIn(user);
                }
                return result;
            });
        }
        return flow.observeOn(AndroidSchedulers.mainThread());
    }

    private ApiResult<User> offlineLogin(ILoginMethod method) {
        ApiResult<User> result = new ApiResult<>();
        User saved = mDataSource.findUser(method.getAccount());
        if (saved != null && saved.getLoginPwd() != null && saved.getLoginPwd().equals(method.getPassword())) {
            onLoggedIn(saved);
            result.setSuccess(true);
            result.setData(saved);
        } else {
            result.setSuccess(false);
            result.setMessage(saved == null ? "该账号未在本机登录过，无法离线登录" : "用户名或密码错误");
        }
        return result;
    }

    private void onLoggedIn(User user) {
        mCurrentUser = user;
        mDataSource.saveUser(user, true);
        mDataSource.saveSessionUser(user);
        applyToken(user);
        saveProfilePrefs(user);
    }

    /**
     * The user's basic profile in the app's preference file (SharedPreferencesUtil), where the
     * profile page and the forms read it; userPassWord is what the profile page's old-password check compares.
     */
    private static void saveProfilePrefs(User user) {
        SharedPreferencesUtil sp = new SharedPreferencesUtil(AppUtils.getApp());
        sp.setString("loginName", user.getLoginName());
        sp.setString("userName", user.getUserName());
        sp.setString("moible", user.getUserMobile());
        sp.setString("userPassWord", user.getLoginPwd());
    }

    /** The organisations of the logged-in user. */
    public Observable<ApiResult<List<Organization>>> getOrganizations(ILoginMethod method, boolean offline) {
        return Observable.fromCallable(() -> {
            ApiResult<List<Organization>> result = new ApiResult<>();
            User user = mCurrentUser;
            result.setSuccess(user != null);
            if (user == null) {
                result.setMessage("用户未登录");
            } else {
                result.setData(new ArrayList<>(user.getOrganizations()));
            }
            return result;
        });
    }

    /**
     * Restores the last session when automatic login is on; errors when it is off or there is no
     * saved session.
     */
    public Observable<User> autoLogin() {
        return Observable.fromCallable(() -> {
            User session = mDataSource.getSessionUser();
            if (!getSettings().isAutoLogin() || session == null) {
                throw new IllegalStateException("没有可自动登录的用户");
            }
            mCurrentUser = session;
            applyToken(session);
            return session;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public User getCurrentUser() {
        return mCurrentUser;
    }

    public boolean isLogin() {
        return mCurrentUser != null;
    }

    /** Ends the session: no current user, and no automatic login into it. */
    public void logoff() {
        mCurrentUser = null;
        mDataSource.clearSessionUser();
    }

    /** The saved settings, or empty ones when none were saved. */
    public LoginSettings getSettings() {
        LoginSettings saved = mDataSource.getSettings();
        return saved == null ? new LoginSettings() : saved;
    }

    /** The saved settings; when none were saved, the given defaults are saved and returned. */
    public LoginSettings getSettings(LoginSettings defaults) {
        LoginSettings saved = mDataSource.getSettings();
        if (saved == null && defaults != null) {
            saveSettings(defaults);
            return defaults;
        }
        return getSettings();
    }

    public void saveSettings(LoginSettings settings) {
        mDataSource.saveSettings(settings);
    }

    public User getLastUser(boolean rememberedOnly) {
        return mDataSource.getLastUser(rememberedOnly);
    }

    public List<User> getUsers(boolean rememberedOnly) {
        return mDataSource.getUsers(rememberedOnly);
    }

    /** Saves the user; when it is the current user, it replaces the current user. */
    public void saveUser(User user) {
        saveUser(user, true);
    }

    public void saveUser(User user, boolean remember) {
        mDataSource.saveUser(user, remember);
        if (user != null && mCurrentUser != null && user.getUserId() != null
                && user.getUserId().equals(mCurrentUser.getUserId())) {
            mCurrentUser = user;
            mDataSource.saveSessionUser(user);
        }
    }

    /** Sends the session token on every EasyHttp request. */
    private static void applyToken(User user) {
        String token = user.getAuthentication().getAccessToken();
        if (token == null || token.isEmpty()) {
            return;
        }
        try {
            EasyHttp.getInstance().addCommonHeaders(new HttpHeaders("Authorization", "Bearer " + token));
        } catch (Throwable e) {
            // EasyHttp not initialised yet: requests go without the header.
        }
    }
}
