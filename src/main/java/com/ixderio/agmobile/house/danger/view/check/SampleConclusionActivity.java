/*
 * Shows and edits the verification conclusion for one sampled house, in a single form fragment.
 * Intent extras set the record keys and whether the form is read-only, and onFormLoaded starts
 * loading. With history data, only the auto-feedback record is fetched and merged onto the history
 * bean. Otherwise the user-filled list and the auto-feedback record are fetched together and
 * merged. The merged bean fills every fragment, and save and submit collect the fragment values,
 * add the identifiers and status, and post them through the repository.
 */
package com.ixderio.agmobile.house.danger.view.check;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixderio.agmobile.common.lib.net.model.ApiResult;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.house.danger.bean.DangerInfoDetail;
import com.ixderio.agmobile.house.danger.bean.DangerSampleListBean;
import com.ixderio.agmobile.house.danger.bean.RenovationOverviewBean;
import com.ixderio.agmobile.house.danger.source.DangerSampleRepository;
import com.ixderio.agmobile.house.danger.view.DangerBaseFormActivity;
import com.ixderio.agmobile.house.danger.view.DangerBaseFormFragment;
import com.ixderio.agmobile.house.sample.model.SampleResultHisBean;
import com.ixderio.agmobile.house.sample.util.SampleUtils;
import com.ixderio.agmobile.house.uploadfacility.moudle.RefreshListEven;
import com.ixderio.common.common.constant.UserConstant;
import com.ixderio.common.common.util.DialogUtil;
import com.ixderio.common.common.util.MapUtil;
import com.ixderio.common.common.util.ProgressDialogUtil;
import com.hjq.toast.ToastUtils;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import com.ixderio.agmobile.common.lib.model.FileBean;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * <p>
 * 核查结论表单页面
 **/
public class SampleConclusionActivity extends DangerBaseFormActivity {
    /**
     * When null, submit sends no xzqdm, province, city or yhpcId, apart from any that the form
     * values already hold.
     */
    private DangerInfoDetail dangerDetail;   //从前面传过来的危房数据
    private String serviceNo;
    private String mXzqdm;                    //行政区
    private String mId;
    private String type;

    /**
     * Names of the fields that were non-null in the auto-feedback bean; recordAutoFields rebuilds
     * this list and fillForm hands it to each fragment.
     */
    private List<String> autoFieldNames = new ArrayList<>();

    private DangerSampleRepository mRepository;
    private RenovationOverviewBean mDataBean;

    private SampleConclusionFragment conclusionFragment;

    /**
     * Merged bean from the last getData; its id is sent on save or submit, and on the history path
     * it stays null, so no id is sent.
     */
    private DangerSampleListBean sampleBean;

    /**
     * Holds the load subscriptions so onDestroy can dispose of them.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();


    /**
     * Non-null selects the history load path and, in check mode, the read-only form.
     */
    private SampleResultHisBean mHisData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initArguments() {
        mRepository = new DangerSampleRepository();
        mId = getIntent().getStringExtra("ID");
        dangerDetail = (DangerInfoDetail) getIntent().getSerializableExtra("EXTRA_DANGER_FORM");
        mHisData = (SampleResultHisBean) getIntent().getSerializableExtra("EXTRA_DANGER_SAMPLE_HIS_FORM");
        serviceNo = getIntent().getStringExtra("EXTRA_YHFWBH");
        mXzqdm = getIntent().getStringExtra("EXTRA_XZQDM");
        mDataBean = (RenovationOverviewBean) getIntent().getSerializableExtra("EXTRA_OVERVIEW_BEAN");
        type = getIntent().getStringExtra("EXTRA_TYPE");
        // Form state 3 is used in check mode when there is history data or SampleUtils.isDel is
        // set, and always outside check mode; otherwise the base class value is kept.
        // initFragments passes it to the fragment.
        if (UserConstant.isDanger_Check) {
            if (mHisData != null || SampleUtils.isDel) {
                mFormState = 3;
            }
        } else {
            mFormState = 3;
        }
    }

    @Override
    protected void initView() {
        super.initView();
        titleBar.setTitle("核查结论");
        tab_layout.setVisibility(View.GONE);
        btn_submit.setText("提交");

        // Uses the same conditions as initArguments, so the buttons are hidden exactly when the
        // form state is 3; change both together.
        if (UserConstant.isDanger_Check) {
            if (mHisData != null || SampleUtils.isDel) {
                btn_container.setVisibility(View.GONE);
            }
        } else {
            btn_container.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initTitles() {
        mTitles.add("核查结论");
    }

    @Override
    protected void initFragments() {
        // The fragment receives the overview bean and type along with the form state.
        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA_OVERVIEW_BEAN", mDataBean);
        bundle.putString("EXTRA_TYPE", type);

        mFragments.add(conclusionFragment = SampleConclusionFragment.newInstance(mFormState, bundle));
    }

    @Override
    protected void initButtonAction() {
        // throttleFirst lets the first click through and drops further clicks for 2 seconds, so a
        // double tap does not send two requests.
        RxView.clicks(btn_save)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(o -> saveDraft(o));
        RxView.clicks(btn_submit)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(o -> confirmSubmit(o));
    }

    private void saveDraft(Object o) throws Exception {
        // A draft save skips the unverified-content dialog and is sent with status "0".
        submit(false);
    }

    private void confirmSubmit(Object o) throws Exception {
        validateAndSubmit();
    }

    /**
     * Button visibility is set once in initView, so nothing changes with the form state.
     */
    @Override
    protected void setButtonState(int formState) {
        //不需要设置按钮状态
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onFormLoaded() {
        // History data needs only the auto-feedback request, because the user's values come from
        // mHisData itself.
        if (mHisData != null) {              //历史数据
            loadHistoryData();
        } else {                            //正常数据
            getData();
        }
    }

    //填表
    private void fillForm(DangerSampleListBean bean) {
        //填表
        LinkedHashMap<String, Object> linkedHashMap = MapUtil.objectToMap(bean);
        // Every fragment gets the same field map and auto-field names; attachments are set only
        // when the bean has a file list.
        DangerBaseFormFragment fragment;
        for (int i = 0; i < mFragments.size(); i++) {
            fragment = mFragments.get(i);
            fragment.setData(linkedHashMap);
            if (bean.getFileEntities() != null) {
                fragment.setFile(changeFileBeans(bean.getFileEntities(), false));  //附件
            }
            fragment.setAutoField(autoFieldNames);
        }
    }

    /**
     * 将自动反馈表 的内容复制到用户填写表
     */
    private static <T> DangerSampleListBean copyNonNullFields(T object1, T object2) {
        // Pairs the fields by index in declared order, which lines up only when both objects are
        // the same class, as in both callers. Each non-null value in object1 overwrites object2,
        // and nulls leave object2 untouched. For example, auto isXzyt "1" over user "0" gives "1",
        // and auto null over user "0" keeps "0". A field that cannot be read or set is logged and
        // skipped, and object2 itself is returned, changed in place.
        Class<?> class1 = object1.getClass();
        Class<?> class2 = object2.getClass();

        Field[] fields1 = class1.getDeclaredFields();
        Field[] fields2 = class2.getDeclaredFields();

        for (int i = 0; i < fields1.length; i++) {
            Field field1 = fields1[i];
            Field field2 = fields2[i];
            field1.setAccessible(true);
            field2.setAccessible(true);
            try {
                Object value = field1.get(object1);
                if (value != null) {
                    field2.set(object2, value);
                }
            } catch (IllegalArgumentException | IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return (DangerSampleListBean) object2;
    }

    private void recordAutoFields(DangerSampleListBean sampleListBean) throws IllegalAccessException {
        // Cleared first so names from an earlier load do not remain; a null bean leaves the list
        // empty. Only fields declared on the class itself are checked, not inherited ones.
        autoFieldNames.clear();
        if (sampleListBean != null) {
            Class clazz = sampleListBean.getClass();
            Field[] fields = clazz.getDeclaredFields();
            Field field;
            for (int i = 0; i < fields.length; i++) {
                field = fields[i];
                field.setAccessible(true);
                if (field.get(sampleListBean) != null) {
                    autoFieldNames.add(field.getName());
                }
            }
        }
    }

    /**
     * 1.获取用户填写的数据和自动反馈的数据
     * 2.将自动反馈的非空内容覆盖到用户填写的数据上
     * 3.结果两表合并
     */
    @SuppressLint("CheckResult")
    private void getData() {
        Map<String, String> titleMap = new HashMap<>();
        Map<String, String> detailMap = new HashMap<>();
        //自动反馈表
        detailMap.put("yhpcId", mId);
        detailMap.put("yhfwbh", serviceNo);
        detailMap.put("xzqdm", mXzqdm);
        // The current task id comes from SampleUtils; the history path uses the task id stored in
        // mHisData.
        detailMap.put("taskId", SampleUtils.SampleTaskID);
        //用户填写表
        titleMap.put("yhpcId", mId);
        titleMap.put("taskId", SampleUtils.SampleTaskID);
        compositeDisposable.add(Observable.zip(
                mRepository.getSampleConclusionList(titleMap),
                mRepository.getAutoSampleConclusion(detailMap),
                (listApiResult, granuleEntityApiResult) -> {
                    ApiResult<DangerSampleListBean> returnResult = new ApiResult<>();
                    // The merged result succeeds only if both requests succeeded.
                    returnResult.setSuccess(listApiResult.isSuccess() && granuleEntityApiResult.isSuccess());
                    // Runs before the success check, so the auto-field names are recorded even
                    // when the user-filled request failed.
                    recordAutoFields(granuleEntityApiResult.getData());
                    if (returnResult.isSuccess()) {
                        DangerSampleListBean bean = granuleEntityApiResult.getData();
                        List<DangerSampleListBean> list = listApiResult.getData();
                        // With an empty list the auto bean is used as is, possibly null; with a
                        // null auto bean the first user record is used unchanged.
                        if (list.size() > 0) {
                            //保留用户填写的isPcrCpjg
                            String pcrAutoField = list.get(0).getIsPcrCpjg();
                            bean = bean != null ? copyNonNullFields(bean, list.get(0)) : list.get(0);
                            if (StringUtil.isNotNull(pcrAutoField)) {
                                bean.setIsPcrCpjg(pcrAutoField);
                                bean.setPcrCpjgAuto("1");
                            }
                        }
                        returnResult.setData(bean);
                        returnResult.setSuccess(true);
                    } else {
                        returnResult.setMessage("网络请求错误，请稍候再试");
                    }
                    return returnResult;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(dangerSampleListBean -> {
                    if (dangerSampleListBean.isSuccess()) {
                        sampleBean = dangerSampleListBean.getData();
                        fillForm(dangerSampleListBean.getData());
                    } else {
                        ToastUtils.show(dangerSampleListBean.getMessage());
                    }
                }, throwable -> ToastUtils.show("网络请求错误，请稍候再试")));
    }

    private void validateAndSubmit() {
        // Reads only the conclusion fragment's values to decide whether any verification answers
        // are blank.
        Map<String, String> map = conclusionFragment.generateFormRecord().getValues();
        String isTzsy = map.get("isTzsy");
        String isXzyt = map.get("isXzyt");
        String isGccsSfzs = map.get("isGccsSfzs");
        String isGlcsLsdw = map.get("isGlcsLsdw");
        String isGccsXcaqyh = map.get("isGccsXcaqyh");

        boolean glcs = false;
        boolean gcjb = false;
        // glcs is set when isTzsy or isXzyt is blank, and gcjb when any of the other three is
        // blank. For example, only isXzyt blank shows "管理措施", and blanks in both groups show
        // "管理措施、整治信息".
        if (StringUtil.isEmpty(isTzsy) || StringUtil.isEmpty(isXzyt)) {
            glcs = true;
        }
        if (StringUtil.isEmpty(isGccsSfzs) || StringUtil.isEmpty(isGlcsLsdw) || StringUtil.isEmpty(isGccsXcaqyh)) {
            gcjb = true;
        }

        // submit runs basicValidate again, this time with isSubmit true.
        if (basicValidate(true, true)) {
            if (glcs || gcjb) {
                DialogUtil.MessageBox(SampleConclusionActivity.this, "提示", String.format("【%s】中存在未核实的内容，请确认是否无法确认，不做核实！",
                        glcs && gcjb ? "管理措施、整治信息" : (glcs?"管理措施":"整治信息")),
                        "确认提交",
                        (dialog, which) -> {
                            dialog.dismiss();
                            submit(true);
                        }, "返回修改", (dialog, which) -> dialog.dismiss());
            } else {
                submit(true);
            }
        }
    }

    @SuppressLint("CheckResult")
    private void submit(boolean isSubmit) {
        // A draft passes false as the first argument, so its validation differs from a final
        // submit.
        if (basicValidate(isSubmit, true)) {
            ProgressDialogUtil.showProgressDialog(this, false);
            HashMap<String, String> paramsMap = new HashMap<>();
            Map<String, List<? extends FileBean>> filesMap = new HashMap<>();
            List<String> deletePhotoIds = new ArrayList<>();
            StringBuilder deletePhotoIdss = new StringBuilder();
            String dangerId;
            // Form values, files and deleted photo ids are merged across all fragments. The cast
            // needs every fragment to be a SampleConclusionFragment, and initFragments adds only
            // that one.
            for (DangerBaseFormFragment fragment : mFragments) {
                paramsMap.putAll(fragment.generateFormRecord().getValues());
                filesMap.putAll(fragment.getFiles());
                deletePhotoIds.addAll(((SampleConclusionFragment) fragment).getDeleteIds());
            }
            // Ids are joined with commas and the trailing comma is cut off, so ["a","b"] becomes
            // "a,b". The isEmpty check keeps setLength from getting -1.
            if (!deletePhotoIds.isEmpty()) {
                for (String id : deletePhotoIds) {
                    deletePhotoIdss.append(id + ",");
                }
                deletePhotoIdss.setLength(deletePhotoIdss.length() - 1);
                paramsMap.put("deletePhotoIds", deletePhotoIdss.toString());
            }
            // These puts come after the form values, so they replace any form entries with the
            // same keys.
            if (dangerDetail != null) {
                paramsMap.put("xzqdm", mXzqdm);
                paramsMap.put("province", dangerDetail.getProvince());
                paramsMap.put("city", dangerDetail.getCity());
                paramsMap.put("yhpcId", dangerDetail.getId());
            }
            // Sending the id of the loaded record makes the request refer to that record.
            if (sampleBean != null) {
                paramsMap.put("id", sampleBean.getId());           //详情数据id，
            }
            // Status "1" marks a submitted record and "0" a draft, matching the isSubmit flag.
            dangerId = isSubmit ? "1" : "0";
            paramsMap.put("status", dangerId);         //0是草稿，1是提交
            paramsMap.put("yhfwbh", serviceNo);
            paramsMap.put("taskId", SampleUtils.SampleTaskID);
            mRepository.submitDangerSample(paramsMap, filesMap, isSubmit)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(dangerSampleListBeanApiResult -> {
                                ProgressDialogUtil.dismissProgressDialog();
                                if (dangerSampleListBeanApiResult.isSuccess()) {
                                    // Other screens receive this event so they can refresh their
                                    // lists after the change.
                                    EventBus.getDefault().post(new RefreshListEven());

                                    ToastUtils.show(isSubmit ? "提交成功" : "保存成功");
                                    // Deleted ids are cleared only after success, so a failed
                                    // request can resend them on the next try.
                                    for (DangerBaseFormFragment fragment : mFragments) {
                                        ((SampleConclusionFragment) fragment).clearDeleteIds();
                                    }

                                    // Submitting closes the page, and saving a draft reloads so
                                    // sampleBean and the form reflect the saved record.
                                    if (isSubmit) {
                                        finish();
                                    } else {
                                        getData();
                                    }
                                } else {
                                    ToastUtils.show("提交失败，失败原因为：" + dangerSampleListBeanApiResult.getMessage());
                                }
                            }
                            , throwable -> {
                                ProgressDialogUtil.dismissProgressDialog();
                                ToastUtils.show("提交失败，请稍候重试");
                            });
        }
    }

    private void loadHistoryData() {
        Map<String, String> detailMap = new HashMap<>();
        //自动反馈表
        detailMap.put("yhpcId", mId);
        detailMap.put("yhfwbh", serviceNo);
        detailMap.put("xzqdm", mXzqdm);
        // The task id comes from the history entry, so the auto-feedback data belongs to that
        // earlier task.
        detailMap.put("taskId", mHisData.getSampTaskId());
        Disposable disposable = mRepository.getAutoSampleConclusion(detailMap)
                .subscribe(new Consumer<ApiResult<DangerSampleListBean>>() {
                    @Override
                    public void accept(ApiResult<DangerSampleListBean> dangerSampleListBeanApiResult) throws Exception {
                        if (dangerSampleListBeanApiResult.isSuccess()) {
                            recordAutoFields(dangerSampleListBeanApiResult.getData());
                            if (mHisData != null) {
                                // mHisData.getData() is cast to DangerSampleListBean, and its
                                // isPcrCpjg is restored after the merge, as in getData.
                                DangerSampleListBean beans = (DangerSampleListBean) mHisData.getData();
                                //保留用户填写的isPcrCpjg
                                String pcrAutoField = beans.getIsPcrCpjg();
                                beans = dangerSampleListBeanApiResult.getData() != null ? copyNonNullFields(dangerSampleListBeanApiResult.getData(), beans) : beans;
                                if (StringUtil.isNotNull(pcrAutoField)) {
                                    beans.setIsPcrCpjg(pcrAutoField);
                                    beans.setPcrCpjgAuto("1");
                                }
                                // The bean is flagged as history data before filling the form.
                                beans.setIsHisData("1");
                                fillForm(beans);
                            }
                        } else {
                            ToastUtils.show("网络请求错误，请稍候再试");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.show("网络请求错误，请稍候再试");
                    }
                });
        compositeDisposable.add(disposable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops the pending load callbacks from filling the form after the activity is
        // gone.
        if (compositeDisposable != null && !compositeDisposable.isDisposed()) {
            compositeDisposable.dispose();
        }
    }
}
