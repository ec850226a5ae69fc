/*
 * Shows and saves the safety appraisal of a house record received as an intent extra, in a
 * single-tab form. Once the form reports it is configured, formReadly fills it from the record.
 * setViewByData then makes it editable or read-only depending on the user flag and the record's
 * second-submit audit state. Saving validates the fields, builds a GatherDetailBean, and posts it
 * through OldHouseIdentifyRepository. After a plain save the detail is reloaded and the form
 * refilled. Clearing blanks the widgets, queues the current report files for deletion, and saves
 * straight away without validation.
 */
package com.ixderio.agmobile.house.oldhouse.identify.view;

import android.content.DialogInterface;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ixderio.agmobile.common.lib.model.FileBean;
import com.ixderio.agmobile.common.lib.net.model.ApiResult;
import com.ixderio.agmobile.common.lib.time.TimeUtil;
import com.ixderio.agmobile.common.lib.toast.ToastUtil;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.house.HouseApplication;
import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.oldhouse.constants.OldHouseStatusConstant;
import com.ixderio.agmobile.house.oldhouse.gather.bean.GatherBaseInfo;
import com.ixderio.agmobile.house.oldhouse.gather.bean.GatherDetailBean;
import com.ixderio.agmobile.house.oldhouse.gather.bean.GatherSafetyBean;
import com.ixderio.agmobile.house.oldhouse.identify.source.OldHouseIdentifyRepository;
import com.ixderio.agmobile.house.oldhouse.information.bean.RefreshOldHouseInformationEvent;
import com.ixderio.agmobile.house.oldhouse.information.source.OldHouseInformationRepository;
import com.ixderio.agmobile.house.oldhouse.map.bean.RefreshMapEvent;
import com.ixderio.agmobile.house.oldhouse.utils.OldHouseUtils;
import com.ixderio.agmobile.house.uploadfacility.moudle.RefreshListEven;
import com.ixderio.agmobile.house.utils.GsonUtils;
import com.ixderio.common.common.constant.UserConstant;
import com.ixderio.common.common.form.NewAgFormFragment;
import com.ixderio.common.common.form.NewAgFormFragmentActivity;
import com.ixderio.common.common.util.DialogUtil;
import com.ixderio.common.common.util.MapUtil;
import com.ixderio.common.common.util.ProgressDialogUtil;
import com.ixderio.common.dict.AgDictRepository;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class OldHouseSafetyIdentifyActivity extends NewAgFormFragmentActivity<NewAgFormFragment> {

    /**
     * Supplies the form values and the house id and county used for reloading. After a successful
     * plain save it is replaced by the reloaded record.
     */
    private GatherDetailBean gatherDetail;

    private OldHouseSafetyIdentifyFragment safetyFragment;
    private ViewPager viewPager;
    protected Button btn_save, btn_clear;
    protected ViewGroup btn_container;
    @Override
    protected void initArguments() {
        gatherDetail = (GatherDetailBean) getIntent().getSerializableExtra("EXTRA_OLD_HOUSE_INFORMATION_BEAN");
    }

    @Override
    protected int setContentLayout() {
        return R.layout.activity_old_hosue_safety_identify;
    }

    @Override
    protected void initView() {
        btn_container = findViewById(R.id.btn_container);
        // The buttons stay hidden until setViewByData decides whether this user may edit.
        btn_container.setVisibility(View.GONE);
        btn_save = (Button) findViewById(R.id.btn_save);
        btn_clear = (Button) findViewById(R.id.btn_clear);
        // throttleFirst drops taps for 2 seconds after the first one, so a double tap sends one
        // save.
        mCompositeDisposable.add(RxView.clicks(btn_save).throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(this::onSaveClick));
        mCompositeDisposable.add(RxView.clicks(btn_clear).throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(this::onClearClick));
        // OffscreenPageLimit设为所有tab的个数
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        // The limit equals the page count, so no form page is destroyed when swiped away and its
        // entered values survive.
        viewPager.setOffscreenPageLimit(mFragments.size());
        mAdapter = getAdapter();
        viewPager.setAdapter(mAdapter);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        tabLayout.setupWithViewPager(viewPager);
        // initFragments adds only one page, so the tab row is hidden unless more pages are added.
        if (mFragments.size() > 1) {
            tabLayout.setVisibility(View.VISIBLE);
        } else {
            tabLayout.setVisibility(View.GONE);
        }

        // This dialog stays up until fillForm dismisses it once the form is ready.
        ProgressDialogUtil.showProgressDialog(this, false);
    }
    private void onSaveClick(Object o) throws Exception {
        // Both flags are false, so a successful save neither finishes the screen nor skips
        // validation. Instead it reloads the detail.
        validateAndSave(false, false);
    }
    private void onClearClick(Object o) throws Exception {
        clear();
    }
    @Override
    protected void initButtonAction() {

    }


    @Override
    protected void setButtonState(int state) {

    }

    @Override
    protected void initTitles() {
        mTitles.add("安全鉴定情况");
    }

    @Override
    protected void initFragments() {
        safetyFragment = OldHouseSafetyIdentifyFragment.newInstance();
        mFragments.add(safetyFragment);
    }

    //form配置完成后执行
    public void formReadly() {
        //加载数据
        fillForm(gatherDetail);
    }

    private void fillForm(GatherDetailBean detailBean) {
        // The dialog is dismissed before the null check, so a missing record still releases the
        // loading dialog.
        ProgressDialogUtil.dismissProgressDialog();
        if (detailBean == null){
            return;
        }

        Map<String, Object> allData = new HashMap<>();
        /**
         * 安全鉴定情况
         */
        GatherSafetyBean bean = detailBean.getAppraisal();
        if (bean != null) {
            // The appraisal's fields become a key-value map for the form widgets. Report
            // attachments are converted and handed to the fragment separately.
            Map<String, Object> safetyIdentifyMap = MapUtil.objectToMap(bean);
            allData.putAll(safetyIdentifyMap);
            safetyFragment.setFile(OldHouseUtils.changeFileBeans(bean.getAppraisalReport()));
        }
        safetyFragment.setData(allData);
        // Both callers pass gatherDetail itself, so the argument and the field are the same object
        // here.
        setViewByData(gatherDetail);
    }
    private void setViewByData(GatherDetailBean orgDetail) {
        // The form starts read-only (state 3) with no buttons and is unlocked to state 1 only by
        // the branches below.
        btn_container.setVisibility(View.GONE);
        btn_save.setVisibility(View.GONE);
        btn_clear.setVisibility(View.GONE);
        setFormState(3);

        //修改按钮状态
        GatherBaseInfo baseInfo = orgDetail.getDilapidated();
        // For example, with isSurveydDpdt true on a second-submitted record whose secondAuditJudg
        // is 2, the form becomes editable. With any other value it stays locked. A record not
        // second-submitted is editable for such users, and any other user always sees it
        // read-only.
        if (UserConstant.isSurveydDpdt) {
            if (OldHouseStatusConstant.isSecondSubmit(baseInfo)) {
                if (baseInfo.getSecondAuditJudg() != null && StringUtil.isTwoStringEqual(String.valueOf(baseInfo.getSecondAuditJudg()), "2")){
                    btn_container.setVisibility(View.VISIBLE);
                    btn_save.setVisibility(View.VISIBLE);
                    btn_clear.setVisibility(View.VISIBLE);
                    setFormState(1);
                }
            } else {
                btn_container.setVisibility(View.VISIBLE);
                btn_save.setVisibility(View.VISIBLE);
                btn_clear.setVisibility(View.VISIBLE);
                setFormState(1);
            }
        }
    }
    private void reloadDetail(String message) {
        ProgressDialogUtil.showProgressDialog(this, false);
        OldHouseInformationRepository repository = new OldHouseInformationRepository();
        // Fetches the record again by id and county. On success the form is refilled and the given
        // message is shown. On any failure the screen closes, because its data can no longer be
        // trusted to match the server.
        Disposable disposable = repository
                .postHouseDetail(gatherDetail.getDilapidated().getId(), gatherDetail.getDilapidated().getCounty())
                .subscribe(apiResult -> {
                    ProgressDialogUtil.dismissProgressDialog();
                    if (apiResult.isSuccess() && apiResult.getData() != null) {
                        gatherDetail = (GatherDetailBean) apiResult.getData();
                        fillForm(gatherDetail);
                        ToastUtil.shortToast(getApplicationContext(), message);
                    } else {
                        ToastUtil.shortToast(getApplicationContext(), "获取详情失败:" + (apiResult.getMessage() == null ? "请重试" : apiResult.getMessage()));
                        finish();
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ProgressDialogUtil.dismissProgressDialog();
                        ToastUtil.shortToast(getApplicationContext(), "获取详情失败:请重试");
                        finish();
                        throwable.printStackTrace();
                    }
                });
        mCompositeDisposable.add(disposable);
    }
    private void clear() {
        //鉴定结论为C级或D级且已填报住户信息时，不能清除安全鉴定信息
        GatherBaseInfo baseInfo = gatherDetail.getDilapidated();
        // Clearing is refused only when every condition holds: appraisal flag "1",
        // containHalfHouse "0", an existing appraisal whose conclusion label is C级 or D级, and a
        // non-empty resident list.
        if (StringUtil.isTwoStringEqual(baseInfo.getIsAppraisal(), "1")){
            if (StringUtil.isTwoStringEqual(String.valueOf(baseInfo.getContainHalfHouse()), "0")){
                if (gatherDetail.getAppraisal() != null){
                    AgDictRepository dictRepository = new AgDictRepository();
                    // The +"" turns a null conclusion into the text "null", which matches no
                    // dictionary value, so the label lookup finds no C or D grade.
                    String conclusion = dictRepository.getLabelByParentTypeCodeAndValue("dilapidated_appraisal_conclusion", gatherDetail.getAppraisal().getEnsembleConclusion()+"");
                    if (StringUtil.isTwoStringEqual(conclusion, "C级") || StringUtil.isTwoStringEqual(conclusion, "D级")){
                        if (gatherDetail.getResidentInfo() != null && gatherDetail.getResidentInfo().getResidentList() != null && !gatherDetail.getResidentInfo().getResidentList().isEmpty()){
                            ToastUtil.shortToast(HouseApplication.getHouseApplicationContext(), "疑似危房，已填报产权人信息，不能清除安全鉴定情况");
                            return;
                        }
                    }
                }
            }
        }


        DialogUtil.MessageBox(this,
                "提示",
                "清除后，安全鉴定信息不可恢复，请确认是否清除",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        //安全鉴定附件ID
                        ArrayList<FileBean> jdbgFiles = (ArrayList<FileBean>) safetyFragment.getValueFromOtherFragment(0, "jdbgFiles").getValue();
                        if (jdbgFiles != null){
                            for (FileBean item : jdbgFiles){
                                safetyFragment.mDeleteIds.add(item.getId());
                            }
                        }
                        //清空房屋安全鉴定表单
                        safetyFragment.cleanWidgetValue("hasAppraisal");
                        safetyFragment.cleanWidgetValue("apprInstitution");
                        safetyFragment.cleanWidgetValue("unifiSocialCode");
                        safetyFragment.cleanWidgetValue("apprInstitutionId");
                        safetyFragment.cleanWidgetValue("apprTime");
                        safetyFragment.cleanWidgetValue("apprPerson");
                        safetyFragment.cleanWidgetValue("ensembleConclusion");
                        safetyFragment.setWidgetValueEmptyList("jdbgFiles");
                        safetyFragment.cleanWidgetValue("photo");
                        safetyFragment.cleanWidgetValue("remarks");
                        // The fragment is told the house is no longer appraised before the blank
                        // form is saved.
                        safetyFragment.setIsIdentify(false);

                        //保存表单，无页面切换
                        saveRecord(false, false);
                    }
                },
                (dialog, which) -> dismissDialog(dialog, which));
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }


    //验证表单并保存
    private void validateAndSave(final boolean isSubmit, final boolean isFillInfo) {
        //先进行表单验证
        if (validate(isSubmit)) {
            saveRecord(isSubmit, isFillInfo);
        }
    }

    //验证表单
    private boolean validate(final boolean isSubmit) {
        GatherBaseInfo baseInfo = gatherDetail.getDilapidated();
        //鉴定年份不能早于建造年份
        String buildYearStr = baseInfo.getBuildYear();
        // For example, a build year of 2005 and an appraisal year of 2003 is rejected. A
        // non-numeric year throws, is only logged, and the check is skipped.
        if (StringUtil.isNotEmpty(buildYearStr) && StringUtil.isNotEmpty(safetyFragment.apprYear)){
            try {
                int buildYearInt = Integer.parseInt(buildYearStr);
                int apprYearInt = Integer.parseInt(safetyFragment.apprYear);
                if (buildYearInt > apprYearInt){
                    ToastUtil.shortToast(HouseApplication.getHouseApplicationContext(), "鉴定时间不能早于建造时间");
                    viewPager.setCurrentItem(1);
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // Required-field checks run only on submit, so a plain save can store a partly filled
        // form.
        if (isSubmit) {//提交时验证
            if (!safetyFragment.validate(true)) {
                return false;
            }
        }

        //已填报住户信息时，鉴定结论必须为C级或D级
        if (StringUtil.isTwoStringEqual(String.valueOf(baseInfo.getContainHalfHouse()), "0")){
            if (gatherDetail.getResidentInfo() != null && gatherDetail.getResidentInfo().getResidentList() != null && !gatherDetail.getResidentInfo().getResidentList().isEmpty()){
                Object value = safetyFragment.getValueFromOtherFragment(0, "ensembleConclusion").getValue();
                AgDictRepository dictRepository = new AgDictRepository();
                String conclusion = dictRepository.getLabelByParentTypeCodeAndValue("dilapidated_appraisal_conclusion", value+"");
                if (!StringUtil.isTwoStringEqual(conclusion, "C级") && !StringUtil.isTwoStringEqual(conclusion, "D级")){
                    ToastUtil.shortToast(HouseApplication.getHouseApplicationContext(), "不是危房，不需要填报产权人信息，请返回确认");
                    return false;
                }
            }
        }
        return true;
    }

    //保存表单
    private void saveRecord(final boolean isSubmit, final boolean isSave) {
        HashMap<String, Object> data = new HashMap<>();
        HashMap<String, List<? extends FileBean>> files = new HashMap<>();

        /**
         * 安全鉴定信息
         */
        Map<String, String> safetyValues = safetyFragment.generateFormRecord().getValues();
        data.putAll(safetyValues);
        // An empty id is removed so the appraisal is treated as new, instead of being sent with a
        // blank id.
        if (data.containsKey("id") && StringUtil.isEmpty((String) data.get("id"))){
            data.remove("id");
        }
        files.putAll(safetyFragment.getFiles());
        GatherDetailBean saveSafety = new GatherDetailBean();

        //附件删除ID
        List<String> delIds = safetyFragment.getDeleteIds();
        String deleteIds = "";
        // The ids are joined with commas and split back into a list. For example, ["a","b"]
        // becomes "a,b" and then [a, b]. deleteFileId is set only when at least one id is
        // non-empty.
        for (String item : delIds){
            if (StringUtil.isNotEmpty(deleteIds)){
                deleteIds += ",";
            }
            deleteIds += item;
        }
        if (StringUtil.isNotEmpty(deleteIds)){
            String[] delArr = deleteIds.split(",");
            ArrayList<String> deleteFileId = new ArrayList<>();
            for (String item : delArr) {
                deleteFileId.add(item);
            }
            saveSafety.setDeleteFileId(deleteFileId);
        }

        // Carrying the existing appraisalId lets the server update that appraisal instead of
        // creating another one.
        if (gatherDetail != null && gatherDetail.getAppraisal() != null && StringUtil.isNotEmpty(gatherDetail.getAppraisal().getAppraisalId())){
            data.put("appraisalId", gatherDetail.getAppraisal().getAppraisalId());
        }
        try {

            // apprTime is taken out of the map so mapToObj does not see the text form. It is
            // stored as epoch milliseconds from its year-month-day value, and a blank time becomes
            // null.
            String apprTime = (String) data.remove("apprTime");
            data.remove("modifyTime");
            GatherSafetyBean safety = MapUtil.mapToObj(data, GatherSafetyBean.class);
            safety.setApprTime(StringUtil.isEmpty(apprTime) ? null : TimeUtil.getDateTimeYMD(apprTime).getTime());
            saveSafety.setAppraisal(safety);
            saveSafety.setDilapidated(gatherDetail.getDilapidated());


        } catch (Exception e) {
            e.printStackTrace();
        }


        //数据提交远程服务器
        ProgressDialogUtil.showProgressDialog(OldHouseSafetyIdentifyActivity.this, false);

        OldHouseIdentifyRepository repository = new OldHouseIdentifyRepository();
        // The whole bean is serialized to JSON as the form part, and the fragment's file lists go
        // as attachments.
        Disposable disposable = repository.saveAppraisal(GsonUtils.getJson(saveSafety), files)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ApiResult<GatherDetailBean>>() {
                    @Override
                    public void accept(ApiResult<GatherDetailBean> apiResult) throws Exception {
                        if (apiResult!= null && apiResult.isSuccess()) {

                            // Result code 1 and the three events let list, map and information
                            // screens refresh with the new appraisal.
                            setResult(1);
                            EventBus.getDefault().post(new RefreshListEven());
                            EventBus.getDefault().post(new RefreshMapEvent());
                            EventBus.getDefault().post(new RefreshOldHouseInformationEvent());
                            ProgressDialogUtil.dismissProgressDialog();
                            // Submit and explicit-save flows close the screen. A plain save stays
                            // open and refreshes through reloadDetail, which dismisses its own
                            // dialog.
                            if (isSubmit) {
                                ToastUtil.shortToast(getApplicationContext(), "提交成功");
                                finish();
                            } else if (isSave) {
                                ToastUtil.shortToast(getApplicationContext(), "保存成功");
                                finish();
                            } else {
                                reloadDetail("保存成功");
                            }

                        } else {
                            ProgressDialogUtil.dismissProgressDialog();
                            // The server message is shown when present, otherwise "请重试". A null
                            // result counts as a failure.
                            ToastUtil.shortToast(getApplicationContext(), (isSubmit ? "提交失败:" : "保存失败:") + (apiResult != null && apiResult.getMessage() != null ? apiResult.getMessage() : "请重试"));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        ProgressDialogUtil.dismissProgressDialog();
                        ToastUtil.shortToast(getApplicationContext(), isSubmit ? "提交失败:" : "保存失败:");
                    }
                });
        mCompositeDisposable.add(disposable);
    }

    /**
     * Keeps the activity's state and the fragment's state equal. setViewByData uses 1 for editable
     * and 3 for read-only.
     */
    private void setFormState(int state) {
        this.mFormState = state;
        safetyFragment.setFormState(state);
    }
}
