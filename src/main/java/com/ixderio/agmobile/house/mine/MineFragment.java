/*
 * Shows the signed-in user's name, organisation, role and app version, and wires each entry of the
 * 我的 page to its screen or action. onCreateView inflates the view and fills it, and showUser fills
 * it again when the profile screen returns RESULT_OK. The update check creates an
 * InstallApkManager and keeps it, and onActivityResult forwards later results to it. Switching
 * system and logging out both reset UserConstant.current_system and start a fresh task, so this
 * page closes with the rest.
 */
package com.ixderio.agmobile.house.mine;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixderio.agmobile.busi.common.login.LoginManager;
import com.ixderio.agmobile.busi.common.login.model.User;
import com.ixderio.agmobile.busi.common.organization.model.Organization;
import com.ixderio.agmobile.common.lib.sp.SharedPreferencesUtil;
import com.ixderio.agmobile.common.lib.toast.ToastUtil;
import com.ixderio.agmobile.house.HouseMainActivity;
import com.ixderio.agmobile.house.LoginActivity;
import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.utils.update.AgApkUpdateManager;
import com.ixderio.agmobile.house.utils.update.AgUpdateAppInfo;
import com.ixderio.agmobile.house.utils.update.InstallApkManager;
import com.ixderio.common.common.constant.UserConstant;
import com.ixderio.common.common.util.DialogUtil;
import com.ixderio.common.mine.SelfProActivity;
import com.ixderio.common.mine.SettingsActivity;
import com.ixderio.common.mine.source.RoleUtil;

/**
 * "我的": the user's name, organisation and role, and the entries to the profile, the settings,
 * the system chooser (for users of more than one system), the update check and log out.
 */
public class MineFragment extends Fragment {

    /** The request the profile screen answers with RESULT_OK after a change. */
    public static final int REQUEST_SELF_PRO = 2200;

    /**
     * The inflated root that showUser looks its text views up in, so showUser must only run after
     * onCreateView.
     */
    private View mView;
    /**
     * Null until the first update check; each check replaces it, and onActivityResult forwards
     * results to the latest one.
     */
    private InstallApkManager installApkManager;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_mine, container, false);
        mView.findViewById(R.id.ll_self_pro).setOnClickListener(v ->
                startActivityForResult(new Intent(getContext(), SelfProActivity.class), REQUEST_SELF_PRO));
        mView.findViewById(R.id.ll_settings).setOnClickListener(v ->
                startActivity(new Intent(getContext(), SettingsActivity.class)));
        View switchSystem = mView.findViewById(R.id.ll_switch_system);
        // The chooser entry is shown only when getSystemType returns -1, meaning the user's roles
        // allow more than one system.
        switchSystem.setVisibility(SwitchSystemHelper.getSystemType() == -1 ? View.VISIBLE : View.GONE);
        switchSystem.setOnClickListener(v -> switchSystem());
        mView.findViewById(R.id.ll_check_update).setOnClickListener(v -> checkUpdate());
        mView.findViewById(R.id.btn_logout).setOnClickListener(v ->
                DialogUtil.MessageBox(getActivity(), "提示", "确定退出登录？", (dialog, which) -> logout(), (dialog, which) -> {
                }));
        ((TextView) mView.findViewById(R.id.tv_version)).setText(versionName());
        showUser();
        return mView;
    }

    private void showUser() {
        User user = LoginManager.getInstance().getCurrentUser();
        // With no logged-in user, the name, organisation and role views keep whatever text the
        // layout gives them.
        if (user == null) {
            return;
        }
        // the profile screen keeps an edited name in the preferences (the logged-in user stays as it was)
        ((TextView) mView.findViewById(R.id.tv_user_name)).setText(new SharedPreferencesUtil(getContext()).getString("userName", user.getUserName()));
        String orgName = "";
        if (user.getOrganizations() != null && !user.getOrganizations().isEmpty()) {
            // Only the first organisation is shown; a null or empty list leaves the field blank.
            orgName = ((Organization) user.getOrganizations().get(0)).getOrgName();
        }
        ((TextView) mView.findViewById(R.id.tv_org_name)).setText(orgName);
        ((TextView) mView.findViewById(R.id.tv_role_name)).setText(RoleUtil.getRoleName());
    }

    /**
     * Prefixes the package's versionName with "v"; a missing package or a runtime failure, such as
     * getContext() returning null once the fragment is detached, yields an empty string.
     */
    private String versionName() {
        try {
            return "v" + getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return "";
        }
    }

    /** Back to the system chooser; the screens of the current system close. */
    private void switchSystem() {
        // -1 is the same value getSystemType returns when the user must choose, so the chooser
        // starts with no system selected.
        UserConstant.current_system = -1;
        Intent intent = SystemSwitchActivity.getIntent(getContext());
        // CLEAR_TASK with NEW_TASK finishes every activity in the task before the chooser starts,
        // so Back cannot return to the old system.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    private void checkUpdate() {
        Activity activity = getActivity();
        installApkManager = new InstallApkManager(activity, "1");
        AgApkUpdateManager.checkVersionUpdate(activity, installApkManager, new AgApkUpdateManager.UpdateCallBack() {
            @Override
            public void haveNewVersion(AgUpdateAppInfo agUpdateAppInfo) {
                // the install dialogs of InstallApkManager follow
            }

            @Override
            public void noNewVersion() {
                ToastUtil.shortToast(activity, "当前已是最新版本");
            }

            @Override
            public void onThorwable(String throwable) {
                ToastUtil.shortToast(activity, throwable);
            }
        }, true);
    }

    private void logout() {
        LoginManager.getInstance().logoff();
        UserConstant.current_system = -1;
        Intent intent = LoginActivity.getIntent(getContext(), HouseMainActivity.class, false);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful profile result refreshes the user fields; every other result,
        // including a cancelled profile one, is forwarded to installApkManager once a check has
        // created it.
        if (requestCode == REQUEST_SELF_PRO && resultCode == Activity.RESULT_OK) {
            showUser();
        } else if (installApkManager != null) {
            installApkManager.onActivityResult(requestCode, resultCode, data);
        }
    }
}
