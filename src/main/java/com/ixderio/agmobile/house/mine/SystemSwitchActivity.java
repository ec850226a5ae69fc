/*
 * Lets the user pick one of three business systems, then routes later launches to the home screen
 * of the chosen one. Each choice writes a code into the shared static UserConstant.current_system.
 * It then shows a non-cancelable progress dialog and passes the stored password to
 * SwitchSystemHelper.getEnvironment, whose callback closes the dialog. The static getIntent reads
 * that same code, so the code must be set before getIntent is used to reach a system home.
 */
package com.ixderio.agmobile.house.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.ixderio.agmobile.common.lib.sp.SharedPreferencesUtil;
import com.ixderio.agmobile.house.HouseMainActivity;
import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.home.HomeActivity;
import com.ixderio.agmobile.house.oldhouse.OldHouseHomeActivity;
import com.ixderio.agmobile.house.utils.UIUtils;
import com.ixderio.common.common.constant.UserConstant;
import com.ixderio.common.common.manager.HouseUrlManager;
import com.ixderio.common.common.util.DialogUtil;
import com.ixderio.common.common.util.ProgressDialogUtil;

import io.reactivex.disposables.CompositeDisposable;

public class SystemSwitchActivity extends AppCompatActivity {

    protected CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    /**
     * Maps the current system code to a screen: -1 reopens this chooser, 1 gives HomeActivity and
     * 2 gives OldHouseHomeActivity. Any other value, such as the 0 written by enterHouseSystem,
     * gives HouseMainActivity.
     */
    public static Intent getIntent(Context context) {
        Intent intent = new Intent();
        int current_system = UserConstant.current_system;
        if (current_system == -1) {
            intent.setClass(context, SystemSwitchActivity.class);
        } else if (current_system == 1) {
            intent.setClass(context, HomeActivity.class);
        } else if(current_system == 2){
            intent.setClass(context, OldHouseHomeActivity.class);
        } else {
            intent.setClass(context, HouseMainActivity.class);
        }
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UIUtils.fullScreen(this);
        setContentView(R.layout.activity_system_switch);
        initView();
    }

    private void initView() {
        // The password is read once here from the "userPassWord" preference, empty when absent,
        // and captured by all three click handlers, so a later change to that preference is not
        // seen until the screen is recreated.
        SharedPreferencesUtil preferencesUtil = new SharedPreferencesUtil(this);
        String password = preferencesUtil.getString("userPassWord", "");
        findViewById(R.id.ll_house).setOnClickListener(v1 -> enterHouseSystem(password, v1));
        findViewById(R.id.ll_survey).setOnClickListener(v -> enterSurveySystem(password, v));
        findViewById(R.id.ll_old_house).setOnClickListener(v -> enterOldHouseSystem(password, v));
    }

    /**
     * Entered in online and offline mode alike; code 0 falls to the last branch of getIntent,
     * HouseMainActivity.
     */
    private void enterHouseSystem(String password, View v) {
        UserConstant.current_system = 0;
        ProgressDialogUtil.showProgressDialog(SystemSwitchActivity.this, false);
        SwitchSystemHelper.getEnvironment(SystemSwitchActivity.this, password, mCompositeDisposable, new SwitchSystemHelper.ShowLoadingViewCallback() {
            // The flag is ignored: any callback closes the progress dialog opened above.
            @Override
            public void showLoading(boolean flag) {
                ProgressDialogUtil.dismissProgressDialog();
            }
        });
    }

    private void enterSurveySystem(String password, View v) {
        // In offline mode a message box is shown and the method returns before current_system
        // changes, so the previous choice stays in effect.
        if(HouseUrlManager.OFFLINE) {
            DialogUtil.MessageBox(this, "提示", "此功能只能在线模式进行查看");
            return;
        }
        UserConstant.current_system = 1;
        ProgressDialogUtil.showProgressDialog(SystemSwitchActivity.this, false);
        SwitchSystemHelper.getEnvironment(SystemSwitchActivity.this, password, mCompositeDisposable, new SwitchSystemHelper.ShowLoadingViewCallback() {
            @Override
            public void showLoading(boolean flag) {
                ProgressDialogUtil.dismissProgressDialog();
            }
        });
    }

    private void enterOldHouseSystem(String password, View v){
        // Same offline guard as the survey entry; code 2 leads getIntent to OldHouseHomeActivity.
        if(HouseUrlManager.OFFLINE) {
            DialogUtil.MessageBox(this, "提示", "此功能只能在线模式进行查看");
            return;
        }
        UserConstant.current_system = 2;
        ProgressDialogUtil.showProgressDialog(SystemSwitchActivity.this, false);
        SwitchSystemHelper.getEnvironment(SystemSwitchActivity.this, password, mCompositeDisposable, new SwitchSystemHelper.ShowLoadingViewCallback() {
            @Override
            public void showLoading(boolean flag) {
                ProgressDialogUtil.dismissProgressDialog();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Disposing the shared composite ends whatever subscriptions were added to it, and the
        // dialog is closed in case a switch was still pending when the screen went away.
        mCompositeDisposable.dispose();
        ProgressDialogUtil.dismissProgressDialog();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With request code 2200 and RESULT_OK, the call resolves to the static
        // getIntent(Context), not Activity.getIntent(), so the screen for the current system code
        // is started.
        if(requestCode == 2200 && resultCode == Activity.RESULT_OK){
            startActivity(getIntent(this));
        }

    }
}
