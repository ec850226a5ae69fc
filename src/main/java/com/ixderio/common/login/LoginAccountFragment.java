/*
 * Account and password login page. The login button is enabled only while both fields hold text.
 * Pressing it, or the keyboard's done or enter action, hands the values to an
 * SsoAccountLoginMethod and runs LoginManager.login, then fetches organizations in the same Rx
 * chain. A successful final result moves the host to showPostLogin and stores the auto login
 * checkbox in LoginSettings, while failures and errors show a toast. The form is locked while the
 * request runs, and the subscription is disposed on detach.
 */
package com.ixderio.common.login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixderio.agmobile.busi.common.login.LoginManager;
import com.ixderio.agmobile.busi.common.login.method.ILoginMethod;
import com.ixderio.agmobile.busi.common.login.method.SsoAccountLoginMethod;
import com.ixderio.agmobile.busi.common.login.model.LoginSettings;
import com.ixderio.agmobile.busi.common.login.model.User;
import com.ixderio.agmobile.common.lib.net.NetConnectionUtil;
import com.ixderio.agmobile.common.lib.net.model.ApiResult;
import com.ixderio.agmobile.common.view.widget.WEUIButton;
import com.ixderio.common.R;
import com.ixderio.common.login.adapter.UserNameAdapter;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.List;

public class LoginAccountFragment extends BaseLoginFragment {

    protected AutoCompleteTextView at_account;
    protected EditText et_password;
    protected WEUIButton btn_login;
    protected CheckBox cb_auto_login;
    protected View ll_auto_login;

    protected View view;
    protected Disposable mLoginDisposable;
    protected ILoginMethod mLoginMethod;

    /**
     * Both fields share this watcher, and whichever one changes, both texts are read, so the
     * button state always reflects the pair. For example, account "a" with an empty password
     * leaves the button disabled.
     */
    protected TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String account = at_account.getText().toString();
            String password = et_password.getText().toString();
            if (account.isEmpty() || password.isEmpty()) {
                btn_login.setEnabled(false);
            } else {
                btn_login.setEnabled(true);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the container's layout params are not applied to the root
        // view.
        view = inflater.inflate(R.layout.login_view_account, null);
        initView();
        // Created after initView but before any click can reach login(), which uses it.
        mLoginMethod = new SsoAccountLoginMethod();
        return view;
    }

    protected void initView() {
        View btn_back = view.findViewById(R.id.btn_back);
        btn_login = view.findViewById(R.id.btn_login);
        at_account = view.findViewById(R.id.at_account);
        et_password = view.findViewById(R.id.et_password);
        cb_auto_login = view.findViewById(R.id.cb_auto_login);
        ll_auto_login = view.findViewById(R.id.ll_auto_login);

        et_password.setOnEditorActionListener(this::handleEditorAction);
        at_account.addTextChangedListener(textWatcher);
        et_password.addTextChangedListener(textWatcher);

        // The whole row toggles the checkbox, not only the box itself.
        ll_auto_login.setOnClickListener((v) -> cb_auto_login.performClick());
        btn_login.setOnClickListener((v) -> login());
        // Starts disabled. Setting the last account below triggers the watcher, but the password
        // is still empty, so the button stays disabled.
        btn_login.setEnabled(false);
        btn_back.setOnClickListener((v) -> getBaseActivity().back());

        User user = LoginManager.getInstance().getLastUser(true);
        if (user != null){
            at_account.setText(user.getLoginName());
        }

        List<User> users = LoginManager.getInstance().getUsers(true);
        UserNameAdapter adapter = new UserNameAdapter(getContext(), users);
        at_account.setAdapter(adapter);
        // Suggestions drop down after a single typed character.
        at_account.setThreshold(1);
        at_account.setDropDownVerticalOffset(2);

        adapter.setOnItemClickListener(new UserNameAdapter.OnItemClickListener() {
            @Override
            public void onNameClick(View view, User user) {
                at_account.setText(user.getLoginName());
                at_account.setSelection(at_account.getText().length());
                at_account.dismissDropDown();
            }

            @Override
            public void onDeleteClick(View view, User user) {
                LoginManager.getInstance().saveUser(user, false);
            }
        });

        // Casts the context to BaseLoginActivity and reads viewSettings, which is non-null only
        // after the permission grant. The checkbox is only set to checked here, never cleared.
        if (((BaseLoginActivity) getContext()).getViewSettings().checkAutoLogin) {
            cb_auto_login.setChecked(true);
        }

    }

    /**
     * Returns false in every case, so the keyboard's default handling still runs. performClick is
     * skipped while the button is disabled, so an empty field cannot start a login from the
     * keyboard.
     */
    private boolean handleEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE || (event != null &&
                KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN)) {
            if (btn_login.isEnabled()) {
                btn_login.performClick();
            }
        }
        return false;
    }

    protected void login() {
        String account = at_account.getText().toString();
        String password = et_password.getText().toString();
        // The same method object is reused, so each attempt overwrites its parameters.
        mLoginMethod.setParams(account, password);
        setViewLoading(true);

        // The second argument is true when NetConnectionUtil reports no connection; the same
        // expression is passed again when fetching organizations. The form stays locked until a
        // result or error arrives, which keeps a second press from starting another chain.
        mLoginDisposable = LoginManager.getInstance().login(mLoginMethod, !NetConnectionUtil.isConnected(getContext()))
                .flatMap(this::fetchOrganizations)
                .subscribe(
                        this::onLoginResult,
                        this::onLoginError
                );
    }

    /**
     * A failed login is not sent on: passResult copies its outcome into a new ApiResult, which is
     * emitted as is, so onLoginResult handles both paths the same way. Only a successful login
     * triggers the organization request.
     */
    private ObservableSource<? extends ApiResult> fetchOrganizations(ApiResult result) throws Exception {
        ApiResult finalResult;
        if (result.isSuccess()) {
            return LoginManager.getInstance().getOrganizations(mLoginMethod, !NetConnectionUtil.isConnected(getContext()));
        } else {
            finalResult = new ApiResult<>();
            result.passResult(finalResult);
            return Observable.just(finalResult);
        }
    }

    /**
     * The host navigates before the checkbox is saved, and the auto login flag is stored only
     * after a successful result. An empty message falls back to login_toast_login_failed.
     */
    private void onLoginResult(ApiResult result) throws Exception {
        if (result.isSuccess()) {
            getBaseActivity().showPostLogin();
            LoginSettings settings = LoginManager.getInstance().getSettings();
            settings.setAutoLogin(cb_auto_login.isChecked());
            LoginManager.getInstance().saveSettings(settings);
        } else {
            String msg = result.getMessage();
            String mStringErrorMessage = TextUtils.isEmpty(msg) ? getString(R.string.login_toast_login_failed) : msg;
            Toast.makeText(getContext(), mStringErrorMessage, Toast.LENGTH_SHORT).show();
        }
        setViewLoading(false);
    }

    /**
     * Picks the toast text in this order: connection refused, timeout, null or empty message, then
     * the raw message with 登陆 replaced by 登录. For example, "用户登陆失败" becomes "用户登录失败".
     */
    private void onLoginError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
        String message = throwable.getMessage();
        if (throwable instanceof ConnectException) {
            message = getString(R.string.login_toast_login_failed_connect);
        } else if (throwable instanceof SocketTimeoutException) {
            message = getString(R.string.login_toast_login_failed_timeout);
        } else if (message == null || message.isEmpty()){
            message = getString(R.string.login_toast_login_failed);
        }else if (message.contains("登陆")){
            message = message.replace("登陆", "登录");
        }
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        setViewLoading(false);
    }

    /**
     * 设置界面不可操作时显示加载状态
     *
     * @param show 是否显示加载状态
     */
    protected void setViewLoading(boolean show) {
        // Called with false after every result or error, so the form is usable again.
        btn_login.setLoading(show);
        at_account.setEnabled(!show);
        et_password.setEnabled(!show);
        ll_auto_login.setClickable(!show);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Disposing on detach stops a late result from touching the views or the host after the
        // fragment has left.
        if (mLoginDisposable != null && !mLoginDisposable.isDisposed()) {
            mLoginDisposable.dispose();
        }
    }
}
