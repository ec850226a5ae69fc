/*
 * Hosts the login flow as fragments swapped inside R.id.fl_content, with subclasses supplying
 * jumpToMain and optionally their own LoginViewSettings. onCreate asks for read and write storage
 * permissions. A grant sets up the auth cache folder, builds viewSettings and shows the index
 * page, while a refusal shows a toast and finishes. Fragments then drive navigation through
 * showLogin, showSettings, showPostLogin, autoLogin and back. RxJava subscriptions are held in
 * mCompositeDisposable and cleared on destroy.
 */
package com.ixderio.common.login;

import android.Manifest;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.ixderio.agmobile.busi.common.auth.AuthFileManager;
import com.ixderio.agmobile.busi.common.login.LoginManager;
import com.ixderio.agmobile.busi.common.login.model.User;
import com.ixderio.agmobile.common.lib.file.FilePathUtil;
import com.ixderio.agmobile.common.lib.toast.ToastUtil;
import com.ixderio.common.R;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public abstract class BaseLoginActivity extends AppCompatActivity {

    /**
     * Values the fragments pass to showLogin to choose a login method.
     */
    protected static final int LOGIN_METHOD_ACCOUNT = 1;//帐号登录
    protected static final int LOGIN_METHOD_FINGERPRINT = 2;//指纹登录

    protected CompositeDisposable mCompositeDisposable;
    protected RxPermissions rxPermissions;
    /**
     * Stays null until the permission is granted; fragments read it through getViewSettings, so
     * they rely on being shown only after that.
     */
    protected LoginViewSettings viewSettings;

    /**
     * RxPermissions is built in the constructor, so it exists before onCreate subscribes to the
     * request.
     */
    public BaseLoginActivity() {
        rxPermissions = new RxPermissions(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_base);

        mCompositeDisposable = new CompositeDisposable();
        // requestEachCombined emits one Permission that sums up both storage permissions, so
        // onPermissionResult runs once per request.
        Disposable disposable = rxPermissions.requestEachCombined(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(
                this::onPermissionResult
        );

        mCompositeDisposable.add(disposable);
    }

    /**
     * On a grant, viewSettings is built before the index fragment is committed, because that
     * fragment reads it. A refusal with shouldShowRequestPermissionRationale true is a plain
     * denial. A refusal with it false means the user chose not to be asked again. Both refusal
     * paths finish the activity.
     */
    private void onPermissionResult(Permission permission) throws Exception {
        if (permission.granted) {
            //权限申请通过
            AuthFileManager.init(new FilePathUtil(this).getAuthCachePath());
            viewSettings = initSettings();
            showIndex();
        } else if (permission.shouldShowRequestPermissionRationale) {
            //用户拒绝授权
            ToastUtil.shortToast(getApplicationContext(), "拒绝权限功能不能正常使用");
            finish();
        } else {
            //用户拒绝授权且不再提示
            ToastUtil.shortToast(getApplicationContext(), "请打开系统设置，并授予相关权限");
            finish();
        }
    }

    /**
     * 显示登录页引导界面
     */
    public void showIndex() {
        // Replaced without addToBackStack, so the index page is the base that back() returns to.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, new LoginIndexFragment()).commit();
    }

    /**
     * 显示登录页
     *
     * @param loginMethod 登录方式,参考{@link BaseLoginActivity#LOGIN_METHOD_ACCOUNT}
     */
    public void showLogin(int loginMethod) {
        // Any other value, LOGIN_METHOD_FINGERPRINT included, leaves the current page as it is.
        if (loginMethod == LOGIN_METHOD_ACCOUNT) {
            showAccountLogin();
        }
    }

    /**
     * 显示帐号登录页
     */
    public void showAccountLogin() {
        // Added to the back stack, so back() or the system back key returns to the previous page
        // using the last two, reverse animations.
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.anim_view_right_in, R.anim.anim_view_left_out, R.anim.anim_view_left_in, R.anim.anim_view_right_out)
                .replace(R.id.fl_content, new LoginAccountFragment())
                .addToBackStack(null)
                .commit();
    }

    /**
     * 显示设置页
     */
    public void showSettings() {
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.anim_view_right_in, R.anim.anim_view_left_out, R.anim.anim_view_left_in, R.anim.anim_view_right_out)
                .replace(R.id.fl_content, new LoginSettingsFragment())
                .addToBackStack(null)
                .commit();
    }

    /**
     * 登录或者自动登录成功后的展示页面
     * 如果只有一个甚至没有组织机构可让用户选择，则跳转至主页
     */
    public void showPostLogin() {
        // A null user, or a null or single-entry organization list, goes straight to jumpToMain.
        // For example, 1 organization skips the picker, while 2 or more show
        // LoginOrganizationFragment.
        User user = LoginManager.getInstance().getCurrentUser();
        if (user == null || user.getOrganizations() == null || user.getOrganizations().size() < 2) {
            jumpToMain();
        } else {
            getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.anim_view_right_in, R.anim.anim_view_left_out, R.anim.anim_view_left_in, R.anim.anim_view_right_out)
                    .replace(R.id.fl_content, new LoginOrganizationFragment())
                    .addToBackStack(null)
                    .commit();
        }
    }

    /**
     * 尝试自动登录
     */
    public void autoLogin() {
        // clear disposes everything held so far, including the permission subscription and any
        // earlier auto login, before the new one is tracked.
        mCompositeDisposable.clear();
        // Errors are only printed, so a failed auto login leaves the current page showing.
        Disposable disposable = LoginManager.getInstance().autoLogin().subscribe(
                this::onAutoLoginSuccess,
                Throwable::printStackTrace
        );

        mCompositeDisposable.add(disposable);
    }

    /**
     * The emitted user is not used; a successful auto login always goes to the main page and never
     * to organization selection.
     */
    private void onAutoLoginSuccess(User user) throws Exception {
        jumpToMain();
    }

    /**
     * 返回上一页
     */
    public void back() {
        // With a null name and flag 0, only the top back stack entry is popped.
        getSupportFragmentManager().popBackStack(null, 0);
    }

    /**
     * 跳转到主页
     */
    public abstract void jumpToMain();

    /**
     * Subclasses override this to change the logo, texts or limits; the base returns the field
     * defaults.
     */
    protected LoginViewSettings initSettings() {
        return new LoginViewSettings();
    }

    public LoginViewSettings getViewSettings() {
        return viewSettings;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing disposes pending permission or auto login subscriptions, so their callbacks no
        // longer reach this activity.
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
        }
    }

    /**
     * 登录界面配置项
     */
    public static class LoginViewSettings {
        /**
         * logo 图片资源
         */
        public int logoResId = -1;
        /**
         * logo 名称
         */
        public CharSequence logoName;
        /**
         * copyright 版权文字
         */
        public CharSequence copyRight;
        /**
         * settings 是否显示系统设置按钮
         */
        public boolean showSettings = true;
        /**
         * login_page 第三方登录文字
         */
        public CharSequence otherLoginText;
        /**
         * login_page_account 帐号最大长度
         */
        public int accountMaxLength = 16;
        /**
         * login_page_account 密码最大长度
         */
        public int passwordMaxLength = 16;
        /**
         * login_page_account 是否勾选自动登录
         */
        public boolean checkAutoLogin = false;
        /**
         * login_page_settings 设置项是否显示可更新项目开关
         */
        public boolean showUpdateProjects = false;
    }
}
