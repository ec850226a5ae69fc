/*
 * Settings page for the server address and the update projects switch. Values are loaded from
 * LoginManager's LoginSettings when the view is built and written back when the fragment detaches.
 * Leaving the page by back saves whatever was entered.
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
import com.ixderio.agmobile.common.view.widget.WEUICell;
import com.ixderio.agmobile.common.view.widget.WEUIInput;
import com.ixderio.common.R;

public class LoginSettingsFragment extends BaseLoginFragment {

    protected View view;
    protected WEUIInput input_server_url;
    protected WEUICell cell_update_project;
    protected TextView tv_default;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.login_view_settings, null);
        initView();
        initValue();
        return view;
    }

    protected void initView() {
        BaseLoginActivity.LoginViewSettings viewSettings = getBaseActivity().getViewSettings();
        input_server_url = view.findViewById(R.id.input_server_url);
        cell_update_project = view.findViewById(R.id.cell_update_project);
        tv_default = view.findViewById(R.id.tv_default);
        // Clicking tv_default reloads the saved values and discards edits, but the view is hidden
        // right after.
        tv_default.setOnClickListener(v -> initValue());
        tv_default.setVisibility(View.GONE);
        view.findViewById(R.id.btn_back).setOnClickListener((v) -> getBaseActivity().back());

        // The switch cell is visible only when the host's showUpdateProjects is true.
        if (viewSettings.showUpdateProjects) {
            cell_update_project.setVisibility(View.VISIBLE);
        } else {
            cell_update_project.setVisibility(View.GONE);
        }
    }

    protected void initValue() {
        LoginSettings settings = LoginManager.getInstance().getSettings();
        input_server_url.getEditText().setText(settings.getServerUrl());
        // The switch is set 200 ms later through a post on the switch view, using the settings
        // object read at this moment.
        cell_update_project.getSwitch().postDelayed(() -> syncUpdateProjectSwitch(settings), 200L);
    }

    private void syncUpdateProjectSwitch(LoginSettings settings){
        cell_update_project.getSwitch().setChecked(settings.isUpdateProject());
    }

    protected void saveSettings() {
        LoginSettings settings = LoginManager.getInstance().getSettings();
        String serverUrl = input_server_url.getEditText().getText().toString();
        // An empty address keeps the saved one, while the switch state is always written.
        if (!serverUrl.isEmpty()) {
            settings.setServerUrl(serverUrl);
        }

        settings.setUpdateProject(cell_update_project.getSwitch().isChecked());
        LoginManager.getInstance().saveSettings(settings);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Saving happens on detach, so any way of removing the fragment stores the current values
        // without a separate save button.
        saveSettings();
    }
}
