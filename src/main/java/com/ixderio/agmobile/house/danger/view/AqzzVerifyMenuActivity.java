/*
 * Adds an audit step to the remediation menu screen. setMenuState shows the submit button as an
 * audit button only for qualifying users and records. A click opens a reused AqzzVerifyDialog,
 * first showing a warning when RegulateUtils.hasCurrentGccs is false. The dialog's callback sends
 * the chosen state, remark and images through mDangerRepository.saveAqzzVerify, and the reply is
 * handled on the main thread: success posts refresh events and closes the dialog. Activity results
 * are passed on to the dialog.
 */
package com.ixderio.agmobile.house.danger.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.ixderio.agmobile.common.lib.net.model.ApiResult;
import com.ixderio.agmobile.common.lib.toast.ToastUtil;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.house.danger.bean.DangerInfoDetail;
import com.ixderio.agmobile.house.danger.bean.RegulateDetailEvent;
import com.ixderio.agmobile.house.danger.bean.RenovationOverviewBean;
import com.ixderio.agmobile.house.danger.utils.RegulateUtils;
import com.ixderio.agmobile.house.uploadfacility.moudle.RefreshListEven;
import com.ixderio.common.common.constant.UserConstant;
import com.ixderio.common.common.util.DialogUtil;
import com.ixderio.common.common.util.ProgressDialogUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import com.ixderio.agmobile.common.lib.model.FileBean;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class AqzzVerifyMenuActivity extends RemediationMenuActivity {

    /**
     * Created on the first audit click and reused after that; it stays null until then, which is
     * why onActivityResult checks it.
     */
    protected AqzzVerifyDialog mAqzzVerifyDialog;

    /**
     * Left empty, so this screen runs no record-list loading of its own.
     */
    @Override
    protected void getRecordList() {
    }

    @Override
    protected void setMenuState(RenovationOverviewBean bean) {
        super.setMenuState(bean);
        Integer zzshzt = null;
        if (bean != null && bean.getYhpcInfo() != null){
            zzshzt = bean.getYhpcInfo().getZzshzt();
        }
        boolean isDistrict = UserConstant.isDanger_District && StringUtil.isTwoStringEqual(UserConstant.orgRank, "3");
        // All four conditions must hold: district danger mode, orgRank "3", zzshzt equal to 1 and
        // a non-null verify id. zzshzt is null-checked first because unboxing a null Integer would
        // throw. Otherwise the submit button is hidden.
        if (isDistrict && zzshzt != null && zzshzt == 1 && StringUtil.isNotNull(mDataBean.getVerifyId())) {
            btn_container.setVisibility(View.VISIBLE);
            btn_submit.setVisibility(View.VISIBLE);
            // setMenuState can run more than once; the label and listener are set only while the
            // button has no listener, so repeated calls do not rebind it.
            if (!btn_submit.hasOnClickListeners()){
                btn_submit.setText("审核");
                btn_submit.setOnClickListener(this::onVerifyButtonClick);
            }
        } else {
            btn_submit.setVisibility(View.GONE);
        }
    }

    private void onVerifyButtonClick(View v) {
        if (mAqzzVerifyDialog == null) {
            mAqzzVerifyDialog = new AqzzVerifyDialog(this);
            FragmentManager fm = getSupportFragmentManager();
            mAqzzVerifyDialog.setFragmentManager(fm);
            mAqzzVerifyDialog.setAqzzVerifyListent(this::saveVerify);
        }
        // When hasCurrentGccs is false, a warning that can't be cancelled by touching outside
        // comes first. Confirming it opens the audit dialog; cancelling only closes the warning.
        if (!RegulateUtils.hasCurrentGccs){
            DialogUtil.MessageBoxCannotCancel(this,"提示",
                    "该房屋未采取工程措施，请确认房屋安全隐患确实已消除","确定",this::onCannotCancelConfirm,"取消",AqzzVerifyMenuActivity::onDialogDismiss);
        } else {
            mAqzzVerifyDialog.showDialog();
        }
    }

    private void saveVerify(String verifyState, String remark , Map<String, List<? extends FileBean>> upLoadImgs) {
        DangerInfoDetail yhpcInfo = mDataBean.getYhpcInfo();
        // Without yhpcInfo the request is not sent and no progress dialog appears, so the audit
        // dialog stays open.
        if (yhpcInfo != null) {
            HashMap<String, String> params = new HashMap<>();
            params.put("zzshzt", verifyState);
            params.put("bz", remark);
            params.put("xzqdm",yhpcInfo.getXzqdm());
            params.put("id",mDataBean.getVerifyId());
            ProgressDialogUtil.showProgressDialog(this,false);
            // The disposable goes into compositeDisposable so this subscription is tracked with
            // the activity's others.
            Disposable disposable = mDangerRepository.saveAqzzVerify(params, upLoadImgs).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onSaveVerifyResult,this::onSaveVerifyError);
            compositeDisposable.add(disposable);
        }
    }

    /**
     * Every branch first dismisses the progress dialog shown in saveVerify. On success it posts
     * RegulateDetailEvent and RefreshListEven so listening screens reload, then closes the audit
     * dialog. A failed result with a message shows that message; a null result or one without a
     * message shows a generic retry toast.
     */
    private void onSaveVerifyResult(ApiResult apiResult) throws Exception {
        ProgressDialogUtil.dismissProgressDialog();
        if (apiResult != null && apiResult.isSuccess()) {
            EventBus.getDefault().post(new RegulateDetailEvent());
            EventBus.getDefault().post(new RefreshListEven());
            ToastUtil.shortToast(getApplicationContext(), "审核成功");
            if (mAqzzVerifyDialog != null) {
                mAqzzVerifyDialog.dismiss();
            }
        } else if (apiResult != null && apiResult.getMessage() != null) {
            ToastUtil.shortToast(getApplicationContext(), "审核失败：" + apiResult.getMessage());
        } else {
            ToastUtil.shortToast(getApplicationContext(), "网络请求失败，请重试");
        }
    }

    private void onSaveVerifyError(Throwable throwable) throws Exception {
        ProgressDialogUtil.dismissProgressDialog();
        ToastUtil.shortToast(getApplicationContext(), "审核失败：" + throwable.getMessage());
    }

    /**
     * mAqzzVerifyDialog is already set here because onVerifyButtonClick creates it before showing
     * this warning.
     */
    private void onCannotCancelConfirm(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        mAqzzVerifyDialog.showDialog();
    }

    private static void onDialogDismiss(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }

    /**
     * Results arrive at the activity; forwarding them lets the audit dialog handle them, but only
     * once it has been created.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mAqzzVerifyDialog != null) {
            mAqzzVerifyDialog.onActivityResult(requestCode, resultCode, data);
        }
    }
}
