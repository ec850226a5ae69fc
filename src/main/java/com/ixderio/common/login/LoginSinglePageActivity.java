package com.ixderio.common.login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.ixderio.agmobile.busi.common.login.LoginManager;
import com.ixderio.agmobile.busi.common.login.method.ILoginMethod;
import com.ixderio.agmobile.busi.common.login.method.SsoAccountLoginMethod;
import com.ixderio.agmobile.busi.common.login.model.LoginSettings;
import com.ixderio.agmobile.busi.common.login.model.User;
import com.ixderio.agmobile.common.lib.net.NetConnectionUtil;
import com.ixderio.agmobile.common.view.widget.WEUIButton;
import com.ixderio.common.R;

import io.reactivex.disposables.Disposable;

/**
 * The login on one page: account, password, auto-login and the login button on the screen itself
 * instead of the index and account fragments. The server settings page opens over it
 * (fl_content), as in the base screen.
 */
public abstract class LoginSinglePageActivity extends BaseLoginActivity {

    protected AutoCompleteTextView at_account;
    protected EditText et_password;
    protected WEUIButton btn_login;
    protected CheckBox cb_auto_login;
    protected View ll_auto_login;
    protected ILoginMethod mLoginMethod;

    /** As on the account page: the login button is enabled only while neither field is empty. */
    protected TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            btn_login.setEnabled(!at_account.getText().toString().isEmpty() && !et_password.getText().toString().isEmpty());
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_single_page);
        initArguments();
        initView();
    }

    /** Reads the screen's extras and sets mLoginMethod; runs before initView. */
    protected void initArguments() {
        mLoginMethod = new SsoAccountLoginMethod();
    }

    protected void initView() {
        at_account = findViewById(R.id.at_account);
        et_password = findViewById(R.id.et_password);
        btn_login = findViewById(R.id.btn_login);
        cb_auto_login = findViewById(R.id.cb_auto_login);
        ll_auto_login = findViewById(R.id.ll_auto_login);

        at_account.addTextChangedListener(textWatcher);
        et_password.addTextChangedListener(textWatcher);
        btn_login.setEnabled(false);
        btn_login.setOnClickListener(v -> login());
        ll_auto_login.setOnClickListener(v -> cb_auto_login.performClick());
        findViewById(R.id.ll_settings).setOnClickListener(v -> showSettings());

        User user = LoginManager.getInstance().getLastUser(true);
        if (user != null) {
            at_account.setText(user.getLoginName());
        }
    }

    /** No index page here: only the automatic login it would start. */
    @Override
    public void showIndex() {
        if (LoginManager.getInstance().getSettings().isAutoLogin()) {
            autoLogin();
        }
    }

    /** Logs in (offline without a network) and goes on to the post-login page. */
    protected void login() {
        mLoginMethod.setParams(at_account.getText().toString(), et_password.getText().toString());
        setViewLoading(true);
        Disposable disposable = LoginManager.getInstance().login(mLoginMethod, !NetConnectionUtil.isConnected(this))
                .subscribe(result -> {
                    setViewLoading(false);
                    if (result.isSuccess()) {
                        showPostLogin();
                        LoginSettings settings = LoginManager.getInstance().getSettings();
                        settings.setAutoLogin(cb_auto_login.isChecked());
                        LoginManager.getInstance().saveSettings(settings);
                    } else {
                        String msg = result.getMessage();
                        Toast.makeText(this, TextUtils.isEmpty(msg) ? getString(R.string.login_toast_login_failed) : msg, Toast.LENGTH_SHORT).show();
                    }
                }, e -> {
                    setViewLoading(false);
                    Toast.makeText(this, getString(R.string.login_toast_login_failed), Toast.LENGTH_SHORT).show();
                });
        mCompositeDisposable.add(disposable);
    }

    /** While a request runs the button spins and the fields cannot be changed. */
    protected void setViewLoading(boolean show) {
        btn_login.setLoading(show);
        at_account.setEnabled(!show);
        et_password.setEnabled(!show);
        ll_auto_login.setClickable(!show);
    }
}
