/*
 * Landing login page that offers account login and a settings entry. If the saved LoginSettings
 * ask for auto login, it starts it right away. Otherwise it shows the account button and shows or
 * hides the extra login text and settings entry according to the host's LoginViewSettings.
 */
package com.ixderio.common.login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixderio.agmobile.busi.common.login.LoginManager;
import com.ixderio.agmobile.busi.common.login.model.LoginSettings;
import com.ixderio.agmobile.common.view.widget.WEUIButton;
import com.ixderio.common.R;

public class LoginIndexFragment extends BaseLoginFragment {

    protected View view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.login_view_index, null);
        initView();
        return view;
    }

    protected void initView() {
        WEUIButton btn_account = view.findViewById(R.id.btn_account);
        TextView tv_other = view.findViewById(R.id.tv_other);
        View ll_settings = view.findViewById(R.id.ll_settings);

        btn_account.setOnClickListener((v) -> {
            getBaseActivity().showLogin(BaseLoginActivity.LOGIN_METHOD_ACCOUNT);
        });
        ll_settings.setOnClickListener((v) -> {
            getBaseActivity().showSettings();
        });

        LoginSettings settings = LoginManager.getInstance().getSettings();
        // In the auto login branch, the button, text and settings entry keep the visibility set in
        // the layout.
        if (settings.isAutoLogin()) {
            getBaseActivity().autoLogin();
        } else {
            // viewSettings exists here because the host shows this page only after the permission
            // grant created it.
            BaseLoginActivity.LoginViewSettings viewSettings = getBaseActivity().getViewSettings();
            btn_account.setVisibility(View.VISIBLE);
            // Null or empty text hides the line; any other text is shown as given.
            if (viewSettings.otherLoginText != null && viewSettings.otherLoginText.length() > 0) {
                tv_other.setVisibility(View.VISIBLE);
                tv_other.setText(viewSettings.otherLoginText);
            } else {
                tv_other.setVisibility(View.GONE);
            }
            if (viewSettings.showSettings) {
                ll_settings.setVisibility(View.VISIBLE);
            } else {
                ll_settings.setVisibility(View.GONE);
            }
        }
    }
}
