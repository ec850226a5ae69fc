/*
 * Drives the remediation-plan form for one house: it shows it read-only or editable, fills it from
 * a loaded plan and saves, finishes or deletes the plan through the repository. Arguments are read
 * in initArguments. The button bar is built in initView and attached in onFormLoaded. The host
 * activity then passes the stored plan to setData, which needs both of those steps done first. The
 * leaders list is shared across the flow: its first entry mirrors the "leader" and "tel" widgets,
 * and the full list is edited in LeaderFormActivity. Each successful save, finish or delete posts
 * a RegulateDetailEvent on the default EventBus.
 */
package com.ixderio.agmobile.house.danger.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixderio.agmobile.common.lib.model.FileBean;
import com.ixderio.agmobile.common.lib.net.model.ApiResult;
import com.ixderio.agmobile.common.lib.toast.ToastUtil;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.common.view.combineview.AgFilePicker;
import com.ixderio.agmobile.common.view.skin.SkinManager;
import com.ixderio.agmobile.house.HouseApplication;
import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.danger.bean.LeaderBean;
import com.ixderio.agmobile.house.danger.bean.RegulateDetailEvent;
import com.ixderio.agmobile.house.danger.bean.RenovationDetailBean;
import com.ixderio.agmobile.house.danger.source.IRegulateRepository;
import com.ixderio.agmobile.house.danger.source.RegulateRepository;
import com.ixderio.agmobile.house.danger.utils.RegulateUtils;
import com.ixderio.common.common.constant.IntentConstant;
import com.ixderio.common.common.constant.UserConstant;
import com.ixderio.common.common.form.AgFormFragment;
import com.ixderio.common.common.util.DialogUtil;
import com.ixderio.common.common.util.NumberUtils;
import com.ixderio.common.common.util.ProgressDialogUtil;
import com.ixderio.common.common.view.ImageAndPdfFilePicker;
import com.ixderio.common.common.view.TipDivider;
import com.ixderio.common.common.view.YearTimePicker;
import com.ixderio.common.common.widget.BaseFormWidget;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * @description 整治计划
 */

public class RegulatePlanFragment extends AgFormFragment {

    /**
     * Read from the "ID" argument and sent as "yhpcId" with every save or finish.
     */
    private String mYhpcId;
    /**
     * The plan passed to setData. Null means nothing is stored yet or the plan was just deleted.
     * It decides which buttons show and supplies "id" and "fileId" on submit. A status of 2 is
     * treated as finished, which hides save and delete.
     */
    private RenovationDetailBean.RenovationPlan plan;
    /**
     * Shown in the "yhpcbh" widget each time setData runs.
     */
    private String hazardHouseCode;
    private String mCoor;
    /**
     * The region values below are copied into the request map on every submit.
     */
    private String mXzqdm;
    private String province;
    private String city;
    private String mBh;
    private String mFwbh;
    private String mBuildType;

    /**
     * The first entry is mirrored in the "leader" and "tel" widgets. This is null after resetForm,
     * and collectLeaderInput rebuilds it as a one-element list.
     */
    private List<LeaderBean> leaders;
    private IRegulateRepository regulateRepository;
    /**
     * Inflated once in initView. It goes into btn_container only when onFormLoaded finds the form
     * editable.
     */
    private View buttonLayout;
    private Button editButton;
    private Button saveButton;
    private Button deleteButton;
    private Button cancelButton;
    private Button mFinishBtn;
    /**
     * Server ids of files the user removed in the picker. Only setData clears it, and submitPlan
     * joins it into "deleteFileIds".
     */
    private List<String> mDeleteIdList = new ArrayList<>();

    /**
     * The argument keys written here must match those read in initArguments. The form starts in
     * state 3, the read-only state used elsewhere in this class.
     */
    public static RegulatePlanFragment newInstance(String id, String mapCoor, String houseSafetyCode , String xzqdm , String province , String city , String bh , String appearFwbh, String appearBuildType) {
        Bundle arguments = new Bundle();
        arguments.putString(EXTRA_FORM_CODE, "FORM_REGULATE_PLAN");
        arguments.putInt(EXTRA_FORM_STATE, 3);
        arguments.putString("EXTRA_YHFWBH", houseSafetyCode);
        arguments.putString("EXTRA_MAP_COOR", mapCoor);
        arguments.putString("ID" , id);
        arguments.putString("EXTRA_XZQDM", xzqdm);
        arguments.putString("EXTRA_PROVINCE", province);
        arguments.putString("EXTRA_CITY", city);
        arguments.putString("bh", bh);
        arguments.putString("EXTRA_APPEAR_FWBH", appearFwbh);
        arguments.putString("EXTRA_APPEAR_DETAIL_BUILDTYPE", appearBuildType);
        RegulatePlanFragment fragment = new RegulatePlanFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * The repository is created even when no arguments were set. The fields then stay null and are
     * sent as null values on submit.
     */
    @Override
    protected void initArguments() {
        super.initArguments();
        if (getArguments() != null) {
            mYhpcId = getArguments().getString("ID");
            hazardHouseCode = getArguments().getString("EXTRA_YHFWBH");
            mCoor = getArguments().getString("EXTRA_MAP_COOR");
            mXzqdm = getArguments().getString("EXTRA_XZQDM");
            province = getArguments().getString("EXTRA_PROVINCE");
            city = getArguments().getString("EXTRA_CITY");
            mBh = getArguments().getString("bh");
            mFwbh = getArguments().getString("EXTRA_APPEAR_FWBH");
            mBuildType = getArguments().getString("EXTRA_APPEAR_DETAIL_BUILDTYPE");
        }
        regulateRepository = new RegulateRepository();
    }

    /**
     * Each click stream keeps only the first tap in any 2-second window. A double tap therefore
     * cannot open two dialogs or send two save requests.
     */
    @SuppressLint("CheckResult")
    @Override
    protected void initView() {
        super.initView();
        buttonLayout = SkinManager.getInstance().inflate(getContext(), R.layout.regulate_plan_button_layout, null);
        editButton = (Button) buttonLayout.findViewById(R.id.btn_edit);
        saveButton = (Button) buttonLayout.findViewById(R.id.btn_save);
        mFinishBtn = (Button) buttonLayout.findViewById(R.id.btn_finish);
        cancelButton = (Button) buttonLayout.findViewById(R.id.btn_cancel);
        deleteButton = (Button) buttonLayout.findViewById(R.id.btn_delete);

        RxView.clicks(editButton).throttleFirst(2, TimeUnit.SECONDS).subscribe(o -> handleEditClick(o));
        RxView.clicks(cancelButton).throttleFirst(2, TimeUnit.SECONDS).subscribe(o -> handleCancelClick(o));
        RxView.clicks(saveButton).throttleFirst(2, TimeUnit.SECONDS).subscribe(o -> handleSaveClick(o));
        RxView.clicks(mFinishBtn).throttleFirst(2, TimeUnit.SECONDS).subscribe(o -> handleFinishClick(o));
        RxView.clicks(deleteButton).throttleFirst(2, TimeUnit.SECONDS).subscribe(o -> handleDeleteClick(o));
    }

    private void handleEditClick(Object o) throws Exception {
        enterEdit();
    }

    private void handleCancelClick(Object o) throws Exception {
        onCancelClick();
    }

    private void handleSaveClick(Object o) throws Exception {
        handleSave();
    }

    private void handleFinishClick(Object o) throws Exception {
        handleFinish();
    }

    private void handleDeleteClick(Object o) throws Exception {
        showDeleteConfirm();
    }

    /**
     * The button bar is shown only when UserConstant.isDanger is true and none of these hold:
     * verifyStatus is 1 or 2, pcqk is 0, or the form came from the PC or HC menu. In every other
     * case the bar is hidden and the form is forced to read-only state 3.
     */
    @Override
    protected void onFormLoaded() {
        super.onFormLoaded();
        if (UserConstant.isDanger) {
            if (NumberUtils.isTwoEqual(RegulateUtils.verifyStatus, 1) || NumberUtils.isTwoEqual(RegulateUtils.verifyStatus, 2) ||
                    NumberUtils.isTwoEqual(RegulateUtils.pcqk, 0) || RegulateUtils.isFormPCMenu || RegulateUtils.isFormHCMenu) {
                btn_container.setVisibility(View.GONE);
                setFormState(3);//只读
            } else {
                btn_container.removeAllViews();
                btn_container.addView(buttonLayout);
                btn_container.setVisibility(View.VISIBLE);
            }
        } else {
            btn_container.setVisibility(View.GONE);
            setFormState(3);
        }

        // Sets the upload hint on the file picker. The hint text states the 10-file, 15M pdf and
        // 5M photo limits.
        BaseFormWidget files = mFormPresenter.getWidget("files");
        if (files != null) {
            ((ImageAndPdfFilePicker) files.getView()).setTagInfo("整治方案支持上传pdf和照片两种格式，最多上传10份，pdf单份文件最大支持15M，照片单份文件最大支持5M");
        }
        // The network-error view is reused here as an always-visible note with an orange icon and
        // 12sp text. The note says the plan is optional.
        view_net_error.setVisibility(View.VISIBLE);
        TextView tv_error = view_net_error.findViewById(R.id.tv_error);
        ImageView iv_error = view_net_error.findViewById(R.id.iv_error);
        iv_error.setImageResource(R.drawable.ic_org_gth);
        view_net_error.setBackgroundResource(R.drawable.common_shp_bg_org_1fa1);
        tv_error.setTextSize(12);
        tv_error.setText("整治计划不是必须填报的，可根据需要填写！");

        // The 30L keeps the arithmetic in long. 30*365*24*60*60*1000 is 946,080,000,000 ms, far
        // above the int maximum of about 2.1e9. This caps both pickers at about 30  365-day years
        // from now.
        YearTimePicker startTimePicker = (YearTimePicker) mFormPresenter.getWidget("startTime").getView();
        startTimePicker.setMaxMillseconds(System.currentTimeMillis() + 30L * 365 * 24 * 60 * 60 * 1000);
        YearTimePicker endTimePicker = (YearTimePicker) mFormPresenter.getWidget("endTime").getView();
        endTimePicker.setMaxMillseconds(System.currentTimeMillis() + 30L * 365 * 24 * 60 * 60 * 1000);

        // Tapping the "more" text on the leader divider opens the full leader editor.
        TipDivider div_leader = (TipDivider) mFormPresenter.getWidget("div_leader").getView();
        div_leader.setTvMoreClick(view -> onLeaderMoreClick(view));

        // The host activity is told only after the widgets exist, because setData and the button
        // fields depend on them.
        FragmentActivity activity = getActivity();
        if (activity instanceof DangerRegulateActivity) {
            ((DangerRegulateActivity) activity).formLoaded();
        }
    }

    /**
     * Focus is cleared and the typed leader and tel are folded into leaders before the list is
     * sent. The editor's first row then matches the form. The current form state goes along, and
     * the result comes back in onActivityResult under SET_LEADER_INFO.
     */
    private void onLeaderMoreClick(View view) {
        if (getActivity() != null && getActivity().getCurrentFocus() != null) {
            getActivity().getCurrentFocus().clearFocus();
        }
        //先收集widget中输入的负责人信息
        collectLeaderInput();
        Intent intent = new Intent(getContext(), LeaderFormActivity.class);
        intent.putExtra(LeaderFormActivity.EXTRA_LEADER_LIST, (Serializable) leaders);
        intent.putExtra(EXTRA_FORM_STATE, mFormPresenter.getFormState());
        startActivityForResult(intent, IntentConstant.SET_LEADER_INFO);
    }

    /**
     * 切换编辑状态
     */
    public void reEdit(boolean isEdit) {
        editButton.setVisibility(isEdit ? View.GONE : View.VISIBLE);
        if (plan == null) {//未保存过
            deleteButton.setVisibility(View.GONE);
        } else {
            if (plan.getStatus() != null) {
                //已完成
                if (plan.getStatus() == 2) {
                    deleteButton.setVisibility(View.GONE);
                    saveButton.setVisibility(View.GONE);
                }
            }
            cancelButton.setVisibility(View.GONE);
        }
        saveButton.setVisibility(isEdit && (plan == null || plan.getStatus() == null || plan.getStatus() != 2) ? View.VISIBLE : View.GONE);
        setFormState(isEdit ? 2 : 3);
        mFormState = mFormPresenter.getFormState();
    }

    /**
     * Every state change goes through here because the leader divider's text depends on the state.
     */
    private void setFormState(int formState) {
        mFormPresenter.setFormState(formState);
        refreshLeaderTip();
    }

    /**
     * In read-only state 3, "更多" appears only with two or more leaders; with zero or one the text
     * is blank. In edit states 1 and 2, "添加/删除" is shown. Any other state leaves the text as it
     * was.
     */
    private void refreshLeaderTip() {
        int formState = mFormPresenter.getFormState();
        TipDivider div_leader = (TipDivider) mFormPresenter.getWidget("div_leader").getView();
        if (formState == 3) {
            if (leaders == null || leaders.size() < 2) {
                div_leader.setTvMoreText("");
            } else {
                div_leader.setTvMoreText("更多");
            }
        } else if (formState == 2 || formState == 1) {
            div_leader.setTvMoreText("添加/删除");
        }
    }


    @SuppressLint("SimpleDateFormat")
    public boolean validate(boolean isSubmit) {
        boolean valid = RegulateUtils.validateWidgetValue(isSubmit, mFormView, mScrollView);
        if(!valid){
            return false;
        }
        Map<String, String> values = mFormPresenter.getWidgetValues();
        String startTime = values.get("startTime");
        String endTime = values.get("endTime");

            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date start = format.parse(startTime);
                Date end = format.parse(endTime);
                long startMillis = start.getTime();
                long endMillis = end.getTime();
                if (startMillis > endMillis) {
                    ToastUtil.longToast(HouseApplication.application, "计划开始时间不能晚于完成时间");
                    return false;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        return true;
    }

    /**
     * 开始编辑
     */
    private void enterEdit() {
        reEdit(true);
    }

    /**
     * Does nothing until a plan is stored, since there is no id to delete. The buttons are styled
     * after show() because an AlertDialog returns no buttons before it is created.
     */
    private void showDeleteConfirm() {
        if (plan == null) {
            return;
        }
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity());
        alertBuilder.setTitle("提示")
                .setMessage("整治计划删除后将不可恢复，请确认是否删除！")
                .setPositiveButton("确认", (dialog, which) -> onDeleteConfirmed(dialog, which))
                .setNegativeButton("取消", (dialog, which) -> onDeleteCancelled(dialog, which));
        AlertDialog alertDialog = alertBuilder.show();
        Button positiveBtn = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        Button negativeBtn = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        positiveBtn.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        negativeBtn.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
    }

    /**
     * The delete request is tracked in compositeDisposable, and its result is handled on the main
     * thread. The progress dialog is dismissed by either callback.
     */
    private void onDeleteConfirmed(DialogInterface dialog, int which) {
        dialog.dismiss();
        ProgressDialogUtil.showProgressDialog(getActivity(), false);
        Disposable disposable = regulateRepository.deletePlan(plan.getId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onDeleteResult,
                        RegulatePlanFragment::onDeleteError
                );
        compositeDisposable.add(disposable);
    }

    /**
     * On failure the plan, the form and the edit state are all left unchanged. Only a toast is
     * shown.
     */
    private static void onDeleteError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
        ToastUtil.longToast(HouseApplication.application, "删除失败");
        ProgressDialogUtil.dismissProgressDialog();
    }

    /**
     * On success the event is posted and the form is cleared. plan must be null before
     * reEdit(false) runs, so that reEdit hides delete and returns to read-only. A server error
     * only shows its message. The progress dialog closes in both cases.
     */
    private void onDeleteResult(ApiResult apiResult) throws Exception {
        if (apiResult.isSuccess()) {
            EventBus.getDefault().post(new RegulateDetailEvent());
            ToastUtil.longToast(HouseApplication.application, "删除成功");
            resetForm();
            plan = null;
            reEdit(false);
        } else {
            ToastUtil.longToast(HouseApplication.application, apiResult.getMessage());
        }
        ProgressDialogUtil.dismissProgressDialog();
    }

    private static void onDeleteCancelled(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * "是" saves in place through submitPlan(false). "否" throws away the input. Cancel is visible
     * only while no plan is stored, because setData and reEdit hide it otherwise.
     */
    private void onCancelClick() {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity());
        alertBuilder.setTitle("提示")
                .setMessage("是否保存当前页面信息后再退出？")
                .setPositiveButton("是", (dialog, which) -> onSaveAndExitConfirmed(dialog, which))
                .setNegativeButton("否", (dialog, which) -> onDiscardConfirmed(dialog ,which));
        AlertDialog alertDialog = alertBuilder.show();
        Button positiveBtn = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        Button negativeBtn = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        positiveBtn.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        negativeBtn.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
    }

    private void onSaveAndExitConfirmed(DialogInterface dialog, int which) {
        dialog.dismiss();
        submitPlan(false);
    }

    /**
     * The throw-away branch clears the visible, enabled widgets and the leaders, then leaves edit
     * mode.
     */
    private void onDiscardConfirmed(DialogInterface dialog, int which) {
        dialog.dismiss();

        resetForm();
        reEdit(false);
    }

    private void handleSave() {
        submitPlan(false);
    }

    /**
     * An already finished plan is resubmitted as finished at once. Any other plan first gets a
     * warning that finishing makes it undeletable, and is submitted only on confirm. Cancelling
     * that warning does nothing.
     */
    private void handleFinish() {
        if (plan != null && plan.getStatus() != null && plan.getStatus() == 2) {
            submitPlan(true);
        } else {
            DialogUtil.MessageBox(getActivity(), "提示", "整治计划\"完成\"后，不可删除，请确认整治计划是否完成！",
                    (dialog, which) -> onFinishConfirmed(dialog, which), (dialog, which) -> ignoreDialog(dialog, which));
        }
    }

    private static void ignoreDialog(DialogInterface dialog, int which) {
    }

    private void onFinishConfirmed(DialogInterface dialog, int which) {
        submitPlan(true);
    }

    /**
     * Collects leader input and validates, and nothing is sent if validation fails. It then builds
     * the file map and the value map and calls saveOrUpdatePlan with isFinished.
     */
    private void submitPlan(boolean isFinished) {
        collectLeaderInput();
        if (!validate(isFinished)) {
            return;
        }
        ProgressDialogUtil.showProgressDialog(getActivity(), false);
        ImageAndPdfFilePicker fileWidget = (ImageAndPdfFilePicker) mFormPresenter.getWidget("files").getView();

        // Picker entries whose path contains ImageAndPdfFilePicker.FILE_PATH are left out of the
        // upload list. A picker with no value gives an empty list.
        List<FileBean> fileValue = new ArrayList<>();
        if(fileWidget.getValue() != null){
            for(FileBean fileBean : fileWidget.getValue()){
                if(!fileBean.getPath().contains(ImageAndPdfFilePicker.FILE_PATH)){
                    fileValue.add(fileBean);
                }
            }
        }

        Map<String , List<? extends FileBean>> files = new HashMap<>();
        files.put("files" , fileValue);

        // The leader and tel widgets are dropped because the full list goes as "leaders". crsj and
        // userName are display fields that setData fills from a stored plan.
        Map<String, String> values = mFormPresenter.generateFormRecord().getValues();
        values.remove("leader");
        values.remove("tel");
        values.remove("crsj");
        values.remove("userName");
        values.put("xzqdm", mXzqdm);
        values.put("province", province);
        values.put("city", city);
        values.put("yhpcId", mYhpcId);
        // collectLeaderInput has just run, so leaders is non-null here. "leaders" is omitted only
        // when parseLeaders returns an empty or null string.
        if(leaders != null){
            String leadersStr = RegulateUtils.parseLeaders(leaders);
            if(StringUtil.isNotNull(leadersStr)) {
                values.put("leaders", leadersStr);
            }
        }

        // "id" and "fileId" are added only for a stored plan. A new plan is sent without them.
        if (plan != null) {
            values.put("id", plan.getId());
            if (!TextUtils.isEmpty(plan.getFileId())) {
                values.put("fileId", plan.getFileId());
            }
        }

        //拼接删除图片id字符串
        if(!mDeleteIdList.isEmpty()) {
            String deleteIds = "";
            for (String id : mDeleteIdList) {
                deleteIds += id + ",";
            }
            deleteIds = deleteIds.substring(0 , deleteIds.length() - 1);
            values.put("deleteFileIds" , deleteIds);
        }

        Disposable disposable = regulateRepository.saveOrUpdatePlan(values , files , isFinished)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(apiResult -> onSubmitResult(isFinished, apiResult),
                        throwable -> onSubmitError(isFinished, throwable)
                );
        compositeDisposable.add(disposable);
    }

    /**
     * This callback is static, so it touches only toasts and the progress dialog. isFinished picks
     * the submit or save wording.
     */
    private static void onSubmitError(boolean isFinished, Throwable throwable) throws Exception {
        throwable.printStackTrace();
        ToastUtil.shortToast(HouseApplication.application, isFinished ? "提交失败" : "保存失败");
        ProgressDialogUtil.dismissProgressDialog();
    }

    /**
     * The fragment's plan and button state are not changed here. Anything after a successful save
     * depends on listeners of RegulateDetailEvent.
     */
    private static void onSubmitResult(boolean isFinished, ApiResult apiResult) throws Exception {
        ProgressDialogUtil.dismissProgressDialog();
        if(apiResult.isSuccess()) {
            EventBus.getDefault().post(new RegulateDetailEvent());
            ToastUtil.shortToast(HouseApplication.application, isFinished ? "提交成功" : "保存成功");
        }else{
            ToastUtil.shortToast(HouseApplication.application, apiResult.getMessage());
        }
    }

    /**
     * Needs initView and onFormLoaded to have run, since it uses the buttons and widgets. Each
     * call clears mDeleteIdList. With a null plan only "yhpcbh" is set. Times are epoch
     * milliseconds, formatted in the default locale. crsj is shown only when tbsj exists.
     */
    public void setData(RenovationDetailBean.RenovationPlan plan) {
        this.plan = plan;
        mDeleteIdList.clear();
        mFormPresenter.setWidgetValue("yhpcbh",hazardHouseCode);
        if (this.plan != null) {
            cancelButton.setVisibility(View.GONE);
            saveButton.setVisibility(plan.getStatus() == null || plan.getStatus() !=2 ? View.VISIBLE : View.GONE);
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            if(plan.getStartTime() != null) {
                mFormPresenter.setWidgetValue("startTime", format.format(new Date(plan.getStartTime())));
            }
            if(plan.getEndTime() != null) {
                mFormPresenter.setWidgetValue("endTime", format.format(new Date(plan.getEndTime())));
            }
            mFormPresenter.setWidgetValue("bz", plan.getBz());
            mFormPresenter.setWidgetVisible("userName" , true);
            mFormPresenter.setWidgetValue("userName" , plan.getUserName());
            if(plan.getTbsj() != null) {
                mFormPresenter.setWidgetVisible("crsj" , true);
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                mFormPresenter.setWidgetValue("crsj", simpleDateFormat.format(new Date(plan.getTbsj())));
            }

            // refreshLeaderTip runs right after the list is replaced so that "更多" reflects the new
            // count.
            leaders = this.plan.getLeaders();
            refreshLeaderTip();
            if (leaders != null && leaders.size() > 0) {
                LeaderBean leader = leaders.get(0);
                mFormPresenter.setWidgetValue("leader" , leader.getLeader());
                mFormPresenter.setWidgetValue("tel" , leader.getTel());

                TipDivider div_leader = (TipDivider) mFormPresenter.getWidget("div_leader").getView();
                // The count is shown in the divider, for example "(3人)" for three leaders.
                div_leader.setRedmsgText(String.format("(%s人)",leaders.size()));
            }

            // The listener is installed only when there are stored files. Deleting one records its
            // server id for "deleteFileIds" and then removes it from the picker.
            ArrayList<FileBean> fileList = RegulateUtils.toFileBeanList(plan.getFileEntities());
            if(fileList != null){
                ImageAndPdfFilePicker files = (ImageAndPdfFilePicker) mFormPresenter.getWidget("files").getView();
                files.setOnFilePickerListener(new AgFilePicker.OnFilePickerClickListener() {
                    @Override
                    public void onDeleteButtonClick(int position, FileBean fileBean) {
                        mDeleteIdList.add(fileBean.getId());
                        files.removeFile(position);
                    }

                    @Override
                    public void onItemClick(View v, int position, FileBean fileBean) {
                        files.openTBSFile(fileBean);
                    }
                });
                files.setValue(fileList);
            }
        }
    }

    /**
     * Copies the two widgets into leaders. An existing list has only its first entry overwritten
     * and the rest kept. A null or empty list becomes one new entry, even when both fields are
     * blank.
     */
    private void collectLeaderInput() {
        Map<String, String> values = mFormPresenter.getWidgetValues();
        String leaderName = values.get("leader");
        String leaderTel = values.get("tel");
        if (leaders != null && leaders.size() > 0) {//已有领导列表，更新第一个领导信息
            leaders.get(0).setLeader(leaderName);
            leaders.get(0).setTel(leaderTel);
        } else {
            leaders = new ArrayList<>();
            leaders.add(new LeaderBean(leaderName, leaderTel));
        }
    }

    /**
     * Only widgets that are both visible and enabled are cleared. File pickers get an empty list
     * and dividers lose their red count text. userName and crsj are then hidden, since only
     * setData fills them.
     */
    private void resetForm() {
        leaders = null;
        Map<String, BaseFormWidget> widgetMap = mFormView.getWidgetMap();
        for (Map.Entry<String, BaseFormWidget> entry : widgetMap.entrySet()) {
            BaseFormWidget formWidget = entry.getValue();
            if (formWidget != null && formWidget.isVisible() && formWidget.isEnable()) {
                formWidget.setValue(null);
                if (formWidget.getView() instanceof ImageAndPdfFilePicker) {
                    ((ImageAndPdfFilePicker) formWidget.getView()).setValue(new ArrayList<>());
                } else if (formWidget.getView() instanceof TipDivider) {
                    ((TipDivider) formWidget.getView()).setRedmsgText("");
                }
            }
        }
        mFormPresenter.setWidgetVisible("userName",false);
        mFormPresenter.setWidgetVisible("crsj",false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == IntentConstant.SET_LEADER_INFO && resultCode == Activity.RESULT_OK) {
            leaders = (List<LeaderBean>) data.getSerializableExtra(LeaderFormActivity.EXTRA_LEADER_LIST);
            if (leaders != null && leaders.size() > 0) {
                LeaderBean leader = leaders.get(0);
                mFormPresenter.setWidgetValue("leader", leader.getLeader());
                mFormPresenter.setWidgetValue("tel", leader.getTel());
                TipDivider div_leader = (TipDivider) mFormPresenter.getWidget("div_leader").getView();
                div_leader.setRedmsgText(String.format("(%s人)", leaders.size()));
            }
        }
    }
}
