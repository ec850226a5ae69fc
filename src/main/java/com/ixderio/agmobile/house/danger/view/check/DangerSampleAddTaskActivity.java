/*
 * Drives a form screen for creating a new sample task or for viewing, editing or deleting an
 * existing one. initArguments reads the optional task bean into sampleTask, and onFormLoaded then
 * reads it. When sampleTask is null the form starts with the default address. Otherwise the form
 * is filled from the task, and the user's rights and the task's deleted flag decide which buttons
 * show and whether the form is read-only. Saving flattens the form into a string map for
 * DangerSampleRepository.saveSampleTask; deleting goes through two dialogs to deleteSampleTask.
 * Either success finishes the screen and posts RefreshListEven on EventBus.
 */
package com.ixderio.agmobile.house.danger.view.check;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import com.ixderio.agmobile.busi.common.login.LoginManager;
import com.ixderio.agmobile.common.lib.net.model.ApiResult;
import com.ixderio.agmobile.common.lib.time.TimeUtil;
import com.ixderio.agmobile.common.lib.toast.ToastUtil;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.house.danger.bean.DangerSampleUserBean;
import com.ixderio.agmobile.house.danger.source.DangerSampleRepository;
import com.ixderio.agmobile.house.sample.model.SampleTaskDetailBean;
import com.ixderio.agmobile.house.uploadfacility.moudle.RefreshListEven;
import com.ixderio.agmobile.house.utils.DistrictUtils;
import com.ixderio.common.common.constant.UserConstant;
import com.ixderio.common.common.form.AgFormActivity;
import com.ixderio.common.common.util.DateFormatUtil;
import com.ixderio.common.common.util.DialogUtil;
import com.ixderio.common.common.util.ProgressDialogUtil;
import com.ixderio.common.common.view.YearTimePicker;
import com.ixderio.common.common.view.area.AddressBean;
import com.ixderio.common.common.view.area.AreaPickView;
import com.ixderio.common.common.view.selecttag.SelectTagBean;
import com.ixderio.common.common.view.selecttag.SelectTagChildBean;
import com.ixderio.common.common.view.selecttag.SelectTagView;
import com.ixderio.common.common.widget.BaseFormWidget;
import com.ixderio.common.dict.AgDictRepository;
import com.google.gson.Gson;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class DangerSampleAddTaskActivity extends AgFormActivity {


    public static int REQUEST_CODE = 10034;
    /**
     * The task being shown, or null in create mode. It drives button visibility, prefilling, the
     * id sent on save and every field of the delete request.
     */
    private SampleTaskDetailBean sampleTask;

    /**
     * A null bean gives the create title and no bean extra. Otherwise the task name becomes the
     * title and the bean is attached under the key that initArguments reads back.
     */
    public static Intent getIntent(Context context, SampleTaskDetailBean sampleTaskDetailBean) {
        Intent intent = new Intent(context, DangerSampleAddTaskActivity.class);
        intent.putExtra(EXTRA_FORM_CODE, "FORM_NEW_DANGER_SAMPLE_TASK");
        if (sampleTaskDetailBean == null) {
            intent.putExtra(EXTRA_TITLE, "新建核查任务");
        } else {
            intent.putExtra(EXTRA_TITLE, sampleTaskDetailBean.getTaskName());
            intent.putExtra("EXTRA_SAMP_TASK_BEAN", sampleTaskDetailBean);
        }
        return intent;
    }



    @Override
    protected void initArguments() {
        super.initArguments();

        Object obj = getIntent().getSerializableExtra("EXTRA_SAMP_TASK_BEAN");
        // A missing extra leaves sampleTask null, which every later step treats as create mode.
        if (obj != null) {
            sampleTask = (SampleTaskDetailBean) obj;
        }
    }

    @Override
    protected void onFormLoaded() {
        super.onFormLoaded();

        // Saving happens only through btn_submit, which initView throttles.
        btn_save.setVisibility(View.GONE);

        BaseFormWidget areaWidget = mFormPresenter.getWidget("taskArea");

        AreaPickView areaPickView = (AreaPickView) areaWidget.getView();
        // Default address for new tasks; for an existing task it is replaced below by
        // buildAddressFromTask.
        areaPickView.setValue(DistrictUtils.getDefaultAddress());
        areaPickView.setProvinceTitle("省(市、区)");
        areaPickView.setCityTitle("市(州、盟)");
        areaPickView.setXzqdmTitle("县(市、区、旗)");
        areaPickView.setTownTitle("乡(镇、街道)");
        areaPickView.setVillageTitle("村（社区）");
        areaPickView.setRequiredLevel(5,3);


        SelectTagView selectTagView = (SelectTagView) mFormPresenter.getWidget("userIds").getView();

        YearTimePicker yearTimePicker = (YearTimePicker) mFormPresenter.getWidget("planDate").getView();
        // The plan date may range from now to about 30 years ahead. The span is
        // 1000L*60*60*24*365*30 = 946,080,000,000 ms, which is computed in long because the first
        // factor is 1000L, so it does not overflow int.
        yearTimePicker.setMaxMillseconds(System.currentTimeMillis() + 1000L * 60 * 60 * 24 * 365 * 30);
        yearTimePicker.setMinMillseconds(System.currentTimeMillis());

        if (sampleTask != null) {
            // A non-matching user who is not a district user gets a read-only form (state 3), with
            // the submit button and the button container hidden.
            if (StringUtil.isTwoStringEqual(sampleTask.getCreateUserId(), LoginManager.getInstance().getCurrentUser().getUserId()) || UserConstant.isDanger_District) {//如果是包含用户id说明是创建者
                //可以修改
                btn_delete.setVisibility(View.VISIBLE);
            } else {
                //隐藏按钮
                btn_submit.setVisibility(View.GONE);
                btn_container.setVisibility(View.GONE);
                mFormPresenter.setFormState(3);
            }

            // A task with del == 1 is always read-only with submit hidden, even for its creator.
            if (sampleTask.getDel() != null && sampleTask.getDel() == 1) {
                //隐藏按钮
                mFormPresenter.setFormState(3);
                btn_submit.setVisibility(View.GONE);
            }

            //如果是区县用户，看到被删除的，也展示删除标识
            if (sampleTask != null && sampleTask.getDel() != null && sampleTask.getDel() == 1 && UserConstant.isDanger_District) {
                btn_delete.setVisibility(View.VISIBLE);
                btn_delete.setText("删除原因");
            }

            mFormPresenter.setWidgetValue("taskName", sampleTask.getTaskName());
            if (sampleTask.getPlanDate() != null) {
                mFormPresenter.setWidgetValue("planDate", DateFormatUtil.getFormatYMD(sampleTask.getPlanDate()));
            }

            // An existing task's area is built from its stored codes and then locked, so it cannot
            // be changed on save.
            areaPickView.setValue(buildAddressFromTask());
            areaWidget.setEnable(false);


            SelectTagBean selectTagBean = new SelectTagBean();
            ArrayList<SelectTagChildBean> selectTagChildBeans = new ArrayList<>();
            String userIds = sampleTask.getUserId();
            String userNames = sampleTask.getUserName();

            // The two strings are parallel comma-separated lists paired by index, up to the
            // shorter length. For example, ids "a,b,c" and names "X,Y" give the tags X→a and Y→b.
            // If either string is empty, no tag value is set.
            if (StringUtil.isNotEmpty(userIds) && StringUtil.isNotEmpty(userNames)) {
                String[] userIdArray = userIds.split(",");
                String[] userNameArray = userNames.split(",");
                if (userIdArray.length > userNameArray.length) {
                    for (int i = 0; i < userNameArray.length; i++) {
                        SelectTagChildBean selectTagChildBean = new SelectTagChildBean(userNameArray[i], userIdArray[i]);
                        selectTagChildBeans.add(selectTagChildBean);
                    }
                } else {
                    for (int i = 0; i < userIdArray.length; i++) {
                        SelectTagChildBean selectTagChildBean = new SelectTagChildBean(userNameArray[i], userIdArray[i]);
                        selectTagChildBeans.add(selectTagChildBean);
                    }
                }

                selectTagBean.setDatas(selectTagChildBeans);
                selectTagView.setValue(selectTagBean);
            }

        } else {
            if (UserConstant.isDanger_Check) {
            }
        }

        // Selecting users opens the picker with the current tags so it can show them as chosen;
        // the result comes back in onActivityResult. Clearing replaces the value with an empty
        // list and returns true.
        selectTagView.setOnButtonClick(new SelectTagView.OnButtonClick() {
            @Override
            public void onSelectClick() {
                Intent intent = new Intent(DangerSampleAddTaskActivity.this, DangerSampleSelectUserActivity.class);
                SelectTagBean selectTagBean1 = selectTagView.getValue();
                if (selectTagBean1 != null) {
                    intent.putExtra("EXTRA_SELECT_USERS", selectTagBean1.getDatas());
                }
                startActivityForResult(intent, DangerSampleSelectUserActivity.REQUEST_CODE);
            }

            @Override
            public boolean onDelete(SelectTagChildBean deleteChild) {
                return false;
            }

            @Override
            public boolean onClearClick() {
                SelectTagBean selectTagBean1 = new SelectTagBean();
                selectTagBean1.setDatas(new ArrayList<SelectTagChildBean>());
                selectTagView.setValue(selectTagBean1);
                return true;
            }
        });

        btn_delete.setOnClickListener((v) -> showDeleteDialog(v));

    }

    /**
     * Delete information (name, time formatted from delTime, reason) is filled only for a task
     * already marked deleted, and is left as empty strings otherwise. The reason entered in the
     * dialog is passed on to a second confirmation.
     */
    private void showDeleteDialog(View v) {
        DeleteTaskTipDialog deleteTaskTipDialog = new DeleteTaskTipDialog(this);
        String delUserName = "";
        String delTime = "";
        String delReason = "";
        if (sampleTask != null && sampleTask.getDel() != null && sampleTask.getDel() == 1) {
            //已删除
            delUserName = sampleTask.getDelUserName();
            delTime = TimeUtil.getStringTimeYMDSFromDate(new Date(sampleTask.getDelTime()));
            delReason = sampleTask.getDelReason();
        }


        deleteTaskTipDialog.showTipDialog(this, delUserName, delTime, delReason, s -> showDeleteConfirm(s));
    }

    /**
     * Confirming calls requestDeleteTask with the entered reason; cancelling does nothing.
     */
    private void showDeleteConfirm(String delReason) {
        //显示对话框，删除
        DialogUtil.MessageBox(this, "提示", "请确认是否删除！", "确认", (dialog, which) -> onDeleteConfirmed(delReason, dialog, which), (dialog, which) -> onDialogCancel(dialog, which));

    }

    private static void onDialogCancel(DialogInterface dialog, int which) {

    }

    private void onDeleteConfirmed(String delReason, DialogInterface dialog, int which) {

        requestDeleteTask(delReason);

    }

    /**
     * Needs a non-null sampleTask; the delete button is made visible only when one is loaded. The
     * request sends the task id, its xzqdm and the reason.
     */
    private void requestDeleteTask(String delReason) {

        Map<String, String> map = new HashMap<>();
        map.put("taskId", sampleTask.getId());
        map.put("xzqdm", sampleTask.getXzqdm());
        map.put("delReason", delReason);

        // Non-cancelable progress dialog, closed by both result handlers.
        ProgressDialogUtil.showProgressDialog(this, false);


        Disposable disposable = new DangerSampleRepository().deleteSampleTask(map)
                .subscribe(apiResult -> onDeleteResult(apiResult), throwable -> onDeleteError(throwable));
        // Adding the subscription to compositeDisposable ties it to the activity's shared
        // disposable set.
        compositeDisposable.add(disposable);

    }

    /**
     * On success the toast uses the application context because the activity finishes right away,
     * and the refresh event lets list screens reload. On failure the server message is appended
     * when present.
     */
    private void onDeleteResult(ApiResult apiResult) throws Exception {
        ProgressDialogUtil.dismissProgressDialog();
        if (apiResult.isSuccess()) {
            ToastUtil.shortToast(getApplicationContext(), "删除成功");
            finish();
            EventBus.getDefault().post(new RefreshListEven());
        } else {
            ToastUtil.shortToast(this, "删除失败" + (apiResult.getMessage() == null ? "" : apiResult.getMessage()));
        }
    }

    private void onDeleteError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
        ProgressDialogUtil.dismissProgressDialog();
        ToastUtil.shortToast(this, "删除失败");
    }

    @NonNull
    private AddressBean buildAddressFromTask() {
        AddressBean addressBean = new AddressBean();
        AgDictRepository dictDao = new AgDictRepository();
        addressBean.setProvince(dictDao.getProvinceByValue(sampleTask.getProvince()));
        addressBean.setCity(dictDao.getCityByValue(sampleTask.getCity()));

        int dep = 2;
        if (StringUtil.isNotEmpty(sampleTask.getXzqdm())) {//县市区
            addressBean.setXzqdm(dictDao.getXzqdmByValue(sampleTask.getXzqdm()));
            dep = 3;
        }
        if (StringUtil.isNotEmpty(sampleTask.getTown())) {//乡镇
            addressBean.setTown(dictDao.getTownByValue(sampleTask.getTown()));
            dep = 4;
        }
        if (StringUtil.isNotEmpty(sampleTask.getVillage())) {//村
            addressBean.setVillage(dictDao.getVillageByValue(sampleTask.getVillage()));
            dep = 5;
        }
        boolean needLoadTown = dep == 5 && addressBean.getVillage() == null;//村字典没拉取
        boolean needLoadXzqdm = dep == 4 && addressBean.getTown() == null;//乡字典没拉取
        boolean needLoadCounty = dep == 3 && addressBean.getXzqdm() == null;//县字典没拉取
        String xzqdm = "";
        if (needLoadTown) {
            xzqdm = sampleTask.getVillage();
        } else if (needLoadXzqdm) {
            xzqdm = sampleTask.getTown();
        } else if (needLoadCounty) {
            xzqdm = sampleTask.getXzqdm();
        }

        if (StringUtil.isNotEmpty(xzqdm)) {
            loadSuperiorRegions(xzqdm);
        }
        return addressBean;
    }

    /**
     * Fetches superiors for the region code asynchronously; errors are only printed, so the area
     * keeps whatever the first lookup found.
     */
    private void loadSuperiorRegions(String xzqdm) {
        AgDictRepository dictDao = new AgDictRepository();
        Disposable disposable = dictDao.saveSuperiorsByRegionCode(xzqdm)
                .subscribe(apiResult -> onSuperiorsLoaded(apiResult), throwable -> throwable.printStackTrace());
        compositeDisposable.add(disposable);
    }

    /**
     * Re-queries the dictionary by rebuilding the address, then replaces the area value shown.
     */
    private void onSuperiorsLoaded(ApiResult apiResult) throws Exception {
        if (apiResult.isSuccess()) {
            AddressBean addressBean = buildAddressFromTask();
            BaseFormWidget areaWidget = mFormPresenter.getWidget("taskArea");
            AreaPickView areaPickView = (AreaPickView) areaWidget.getView();
            areaPickView.setValue(addressBean);
        }
    }


    @Override
    protected void initView() {
        super.initView();

        // throttleFirst drops taps within 2 seconds of an accepted one, so a double tap cannot
        // send two save requests.
        compositeDisposable.add(RxView.clicks(btn_submit)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(aVoid -> submitForm(aVoid)));

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The picker's list replaces the whole tag value, with the user name as the label and the
        // id as the value.
        if (requestCode == DangerSampleSelectUserActivity.REQUEST_CODE && resultCode == RESULT_OK) {

            ArrayList<DangerSampleUserBean> userBeans = (ArrayList<DangerSampleUserBean>) data.getSerializableExtra("EXTRA_SELECT_USERS");

            SelectTagView selectTagView = (SelectTagView) mFormPresenter.getWidget("userIds").getView();

            SelectTagBean selectTagBean = new SelectTagBean();

            ArrayList<SelectTagChildBean> selectTagChildBeans = new ArrayList<>();

            for (DangerSampleUserBean dangerSampleUserBean : userBeans) {
                SelectTagChildBean selectTagChildBean = new SelectTagChildBean(dangerSampleUserBean.getUserName(), dangerSampleUserBean.getId());
                selectTagChildBeans.add(selectTagChildBean);
            }

            selectTagBean.setDatas(selectTagChildBeans);


            selectTagView.setValue(selectTagBean);


        }


    }


    /**
     * Checks run in order: form validation, then a non-empty task name, then the area picker. Any
     * failure stops the save before a request is sent.
     */
    private void submitForm(Object aVoid) {
        BaseFormWidget areaWidget = mFormPresenter.getWidget("taskArea");

        AreaPickView areaPickView = (AreaPickView) areaWidget.getView();

        if (mFormPresenter.validate()) {

            Map<String, String> formValueMap = new HashMap<>();
            formValueMap.putAll(mFormPresenter.generateFormRecord().getValues());

            String taskName = formValueMap.get("taskName");

            if (StringUtil.isEmpty(taskName)) {
                ToastUtil.shortToast(this, "任务名称不能为空");
                return;
            }

            boolean validateArea = areaPickView.validate();

            if (!validateArea) {
                return;
            }

            // A form-supplied id is dropped. The id is added back only from sampleTask, so a new
            // task is sent without one.
            formValueMap.remove("id");

            // The area widget's value is an AddressBean in JSON form. It is flattened into
            // separate province/city/xzqdm/town/village codes, and levels with nothing set are
            // left out.
            String areaJson = formValueMap.remove("taskArea");

            AddressBean addressBean = new Gson().fromJson(areaJson, AddressBean.class);

            if (addressBean.getProvince() != null) {
                formValueMap.put("province", addressBean.getProvince().getValue());
            }
            if (addressBean.getCity() != null) {
                formValueMap.put("city", addressBean.getCity().getValue());
            }
            if (addressBean.getXzqdm() != null) {
                formValueMap.put("xzqdm", addressBean.getXzqdm().getValue());
            }
            if (addressBean.getTown() != null) {
                formValueMap.put("town", addressBean.getTown().getValue());
            }
            if (addressBean.getVillage() != null) {
                formValueMap.put("village", addressBean.getVillage().getValue());
            }


            // The tag JSON becomes comma-joined ids, e.g. values u1 and u2 give "u1,u2". userIds
            // is always sent, and is an empty string when no users are chosen.
            String userIdJson = formValueMap.remove("userIds");

            formValueMap.put("userIds", "");

            if (!StringUtil.isEmpty(userIdJson)) {
                SelectTagBean selectTagBean1 = new Gson().fromJson(userIdJson, SelectTagBean.class);
                ArrayList<SelectTagChildBean> list = selectTagBean1.getDatas();

                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < list.size(); i++) {
                    SelectTagChildBean selectTagChildBean = list.get(i);
                    if (i > 0) {
                        sb.append(",");
                    }

                    sb.append(selectTagChildBean.getValue());

                }
                formValueMap.put("userIds", sb.toString());
            }

            if (sampleTask != null) {
                formValueMap.put("id", sampleTask.getId());
            }


            // Fixed parameters sent with every save, whatever the form holds.
            formValueMap.put("sampMethod", "2");

            formValueMap.put("fromApp", "1");
            formValueMap.put("sampConf", "{\"qtzjf\":{\"zb\":1,\"zlnotsamped\":1,\"zl\":1,\"cysl\":1},\"jyxzjf\":{\"zb\":1,\"zlnotsamped\":1,\"zl\":1,\"cysl\":1}," +
                    "\"bxypc\":{\"zb\":1,\"zlnotsamped\":1,\"zl\":1,\"cysl\":1}}");

            Observable<ApiResult<String>> observable = new DangerSampleRepository().saveSampleTask(formValueMap);
            ProgressDialogUtil.showProgressDialog(this, false);

            Disposable disposable = observable.subscribe(result -> onSaveResult(result), throwable -> onSaveError(throwable));
            compositeDisposable.add(disposable);


        }
    }

    /**
     * Same handling as the delete result: finish and post the refresh event on success, or show
     * the server message on failure.
     */
    private void onSaveResult(ApiResult<String> apiResult) throws Exception {
        ProgressDialogUtil.dismissProgressDialog();
        if (apiResult.isSuccess()) {
            ToastUtil.shortToast(this, "保存成功");
            finish();
            EventBus.getDefault().post(new RefreshListEven());
        } else {
            ToastUtil.shortToast(this, "保存失败" + (apiResult.getMessage() == null ? "" : apiResult.getMessage()));
        }
    }

    /**
     * Transport errors are printed and shown only as a generic failure toast.
     */
    private void onSaveError(Throwable throwable) throws Exception {
        ProgressDialogUtil.dismissProgressDialog();
        throwable.printStackTrace();
        ToastUtil.shortToast(this, "保存失败");
    }
}
