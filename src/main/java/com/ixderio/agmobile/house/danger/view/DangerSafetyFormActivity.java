/*
 * Shows, edits, submits or deletes one safety appraisal record for a household. initArguments
 * reads the intent extras and, from static flags in RegulateUtils and UserConstant, may set
 * mFormState to 3, which hides the action buttons; initFragments passes that state to the single
 * DangerSafetyFragment. onFormLoaded fills the fragment from safetyInfo, first fetching sample
 * results when sampling is active, and at the same time loads the safety list and renovation
 * measures. Submit and delete send requests through DangerRepository and, on success, post a
 * RegulateDetailEvent and finish with RESULT_OK. The load subscriptions are kept in
 * compositeDisposable and cleared in onDestroy.
 */
package com.ixderio.agmobile.house.danger.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.ixderio.agmobile.common.lib.net.model.ApiResult;
import com.ixderio.agmobile.common.lib.toast.ToastUtil;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.house.danger.bean.DangerSafetyInfo;
import com.ixderio.agmobile.house.danger.bean.RegulateDetailEvent;
import com.ixderio.agmobile.house.danger.bean.RenovationDetailBean;
import com.ixderio.agmobile.house.danger.source.DangerRepository;
import com.ixderio.agmobile.house.danger.source.DangerSampleRepository;
import com.ixderio.agmobile.house.danger.source.RegulateRepository;
import com.ixderio.agmobile.house.danger.utils.RegulateUtils;
import com.ixderio.agmobile.house.sample.util.SampleUtils;
import com.ixderio.common.common.constant.IntentConstant;
import com.ixderio.common.common.constant.UserConstant;
import com.ixderio.common.common.model.SampleItemInfoPopUpBean;
import com.ixderio.common.common.util.DialogUtil;
import com.ixderio.common.common.util.MapUtil;
import com.ixderio.common.common.util.NumberUtils;
import com.ixderio.common.common.util.ProgressDialogUtil;
import com.hjq.toast.ToastUtils;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import com.ixderio.agmobile.common.lib.model.FileBean;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class DangerSafetyFormActivity extends DangerBaseFormActivity {

    /**
     * Set only by getSampleHis from a successful, non-null sample-result response, so it stays
     * null otherwise.
     */
    public Map<String, SampleItemInfoPopUpBean> mSampleItemInfoPopUpBeans;
    private DangerRepository mRepository;
    private boolean mIsRegistrationAdd;

    /**
     * True for a new record: initData stops before filling the fragment, delete only finishes the
     * screen, and submit sends no "id".
     */
    private boolean mIsAdd;
    private String mId;
    private String mBh;
    private String mXzqdm;
    private String mCoor;
    private String province;
    private String city;
    private String yhfwbh;
    // 险户类型
    protected int mDangerType = 101;
    private String mBuildTime;
    /**
     * Holds the sample-history and safety-list subscriptions so onDestroy can dispose them; it is
     * set to null after clearing.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * May be null when the extra is absent; getSampleHis and delete check for that, but submit
     * reads its id whenever mIsAdd is false.
     */
    private DangerSafetyInfo safetyInfo;

    private RegulateRepository regulateRepository;

    @Override
    protected void initArguments() {
        // Every extra has a default: booleans fall back to false, mDangerType to 101, and the
        // strings and safetyInfo to null.
        mIsAdd = getIntent().getBooleanExtra("EXTRA_DANGER_SAFETY_ADD", false);
        mId = getIntent().getStringExtra("ID");
        mBh = getIntent().getStringExtra("bh");
        yhfwbh = getIntent().getStringExtra("EXTRA_YHFWBH");
        mCoor = getIntent().getStringExtra("EXTRA_MAP_COOR");
        mXzqdm = getIntent().getStringExtra("EXTRA_XZQDM");
        province = getIntent().getStringExtra("EXTRA_PROVINCE");
        city = getIntent().getStringExtra("EXTRA_CITY");
        mDangerType = getIntent().getIntExtra("EXTRA_DANGERTYPE",
                101);
        safetyInfo = (DangerSafetyInfo) getIntent().getSerializableExtra("EXTRA_DANGER_SAFETY_FORM");
        mBuildTime = getIntent().getStringExtra("buildTime");
        mIsRegistrationAdd = getIntent().getBooleanExtra("EXTRA_REGISTRATION_ADD", false);

        mRepository = new DangerRepository();


        //巡检人员使用时
        regulateRepository = new RegulateRepository();
        // Because && binds tighter than ||, htk "1" makes the form read-only only together with
        // pcqk 0; for example, htk "1" with pcqk 1 stays editable unless another flag applies.
        if (UserConstant.isDanger) {
            /* 1、如果从抽样那里进来，不能编辑数据
             2、如果状态为已处理或者已转户（安全），不能编辑数据
             3、如果调查阶段由户创建，安全鉴定信息不能编辑
             4、form界面点击户产生的不能编辑*/
            if (RegulateUtils.isSampleIng || NumberUtils.isTwoEqual(RegulateUtils.verifyStatus, 1) || NumberUtils.isTwoEqual(RegulateUtils.verifyStatus, 2)
                    || StringUtil.isTwoStringEqual(RegulateUtils.htk, "1") && (NumberUtils.isTwoEqual(RegulateUtils.pcqk, 0))
                    || RegulateUtils.isFormHCMenu) {
                mFormState = 3;
            }
        } else {
            // Users who are not danger inspectors always get the read-only state.
            mFormState = 3;
        }
    }

    @Override
    protected void onCreate(@Nullable @androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initTitles() {
        mTitles.add("安全鉴定");
    }


    /**
     * Converts safetyInfo to a map and drops fileEntities, because attachments reach the fragment
     * through setFile as FileBeans and not as form values.
     */
    protected void initData() {
        //转换成map
        Map<String, Object> map = MapUtil.objectToMap(safetyInfo);
        map.remove("fileEntities");
        String status = (String) map.get("status");
        // The delete button appears only for an existing record when pcStatus is 1, and this is
        // settled before the early return for new records.
        if (!mIsAdd && NumberUtils.isTwoEqual(RegulateUtils.pcStatus, 1)) {
            btn_delete.setVisibility(View.VISIBLE);
        } else {
            btn_delete.setVisibility(View.GONE);
        }
        if (mIsAdd) {
            return;
        }
        for (DangerBaseFormFragment fragment : mFragments) {
            fragment.setData(map);
            // Files are set with the flag false on each fragment only when the record carries
            // attachments; a null list leaves the fragment's files untouched.
            if (safetyInfo.getFileEntities() != null) {
                fragment.setFile(changeFileBeans(safetyInfo.getFileEntities(), false));
            }
            if (SampleUtils.IsSample) {
                boolean isReview = SampleUtils.IsCanSample;

            }
        }
    }


    /**
     * When sampling is active and allowed, initData waits for the sample results; loadSafetyData
     * runs in both cases without waiting for it.
     */
    public void onFormLoaded() {
        // 获取评处过程 样本信息
        if (SampleUtils.IsSample && SampleUtils.IsCanSample) {
            getSampleHis();
        } else {
            initData();
        }

        //安全鉴定列表初始化
        loadSafetyData();
    }

    public void getSampleHis() {
        if (safetyInfo == null) {
            return;
        }
        // initData runs here only when the response succeeds with non-null data; on failure or
        // empty data the stack trace is printed and the form stays unfilled.
        Disposable disposable = new DangerSampleRepository().getSampleResult(safetyInfo.getId(), mId).subscribe(apiResult -> {
            //保存样本反馈结果
            if (apiResult.isSuccess()) {
                if (apiResult.getData() != null) {
                    mSampleItemInfoPopUpBeans = (Map<String, SampleItemInfoPopUpBean>) apiResult.getData();
                    initData();
                }
            }
        }, throwable -> {
            throwable.printStackTrace();
        });
        compositeDisposable.add(disposable);
    }


    /**
     * Builds the query from the record id, province, city and xzqdm, which are the same values
     * submit later sends.
     */
    private void loadSafetyData() {
        Map<String, String> params = new HashMap<>();

        params.put("yhpcId", mId);
        params.put("province", province);
        params.put("city", city);
        params.put("xzqdm", mXzqdm);


        // zip waits for both requests. The combiner returns success only when both succeed. For
        // example, if the list succeeds and the detail fails, it returns false with no message, so
        // the toast shows only the base text.
        Disposable disposable = Observable.zip(
                mRepository.getSafetyList(params),
                regulateRepository.getYhpcRenovationDetail(mXzqdm, mId),
                (listResult, detailResult) -> {
                    ApiResult result = new ApiResult();
                    result.setSuccess(listResult.isSuccess() && detailResult.isSuccess());
                    if (!result.isSuccess()) {
                        return result;
                    }
                    for (DangerBaseFormFragment fragment : mFragments) {
                        if (fragment instanceof DangerSafetyFragment) {
                            // A failed cast or a null detail body is caught here and becomes a
                            // failed result that carries the exception message, so the error is
                            // shown as a toast and does not end the stream.
                            try {
                                ((DangerSafetyFragment) fragment).setListData((List) listResult.getData());
                                ((DangerSafetyFragment) fragment)
                                        .setMeasureList(((RenovationDetailBean) detailResult.getData()).getMeasuresList());
                            } catch (Exception e) {
                                e.printStackTrace();
                                result.setSuccess(false);
                                result.setMessage(e.getMessage());
                            }
                        }
                    }
                    return result;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (!result.isSuccess()) {
                        ToastUtils.show("获取数据失败，请重试" + (StringUtil.isEmpty(result.getMessage()) ? "" : result.getMessage()));
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    ToastUtils.show("获取数据失败，请重试" + (StringUtil.isEmpty(throwable.getMessage()) ? "" : throwable.getMessage()));
                });
        compositeDisposable.add(disposable);
    }


    @Override
    protected void initView() {
        super.initView();
        titleBar.setTitle("安全鉴定信息");
        titleBar.setBackListener(v -> {
            // BACK differs from RESULT_OK and RESULT_CANCELED, so the caller can tell the back
            // arrow apart from a completed save or delete.
            setResult(IntentConstant.BACK);
            onBackPressed();
        });
        // Only one title is added in initTitles, so the tab strip is hidden.
        tab_layout.setVisibility(View.GONE);
        btn_submit.setText("提交");
    }

    @Override
    protected void initFragments() {
        // The fragment takes the add flag, build time and registration flag. The sample data id is
        // added only when a record exists, and the fragment uses mFormState as set in
        // initArguments.
        Bundle bundle = new Bundle();
        bundle.putBoolean("EXTRA_DANGER_SAFETY_ADD", mIsAdd);
        bundle.putString("buildTime", mBuildTime);
        if (safetyInfo != null) {
            bundle.putString("EXTRA_SAMP_DATAID", safetyInfo.getId());
        }
        bundle.putBoolean("EXTRA_REGISTRATION_ADD", mIsRegistrationAdd);
        mFragments.add(DangerSafetyFragment.newInstance(mFormState, bundle));
    }

    @Override
    @SuppressLint("CheckResult")
    protected void initButtonAction() {
        // throttleFirst ignores taps within two seconds of the first, so a double tap cannot start
        // two submits or two delete dialogs.
        RxView.clicks(btn_submit)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(o -> onSubmitClick(o));

        RxView.clicks(btn_delete)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(o -> onDeleteClick(o));
    }

    private void onSubmitClick(Object o) throws Exception {
        submit(true);
    }

    private void onDeleteClick(Object o) throws Exception {
        // The negative button does nothing beyond closing the dialog. For a new record nothing
        // exists on the server, so confirming only returns RESULT_OK.
        DialogUtil.MessageBox(this, "提示", "鉴定信息删除后将不可恢复，请确认是否删除！", (dialog, which) -> {
            if (mIsAdd) {
                setResult(RESULT_OK);
                finish();
            } else {
                delete();
            }
        }, (dialog, which) -> {

        });
    }

    @SuppressLint("CheckResult")
    protected void delete() {
        // The dialog is shown before the null check, so the null branch must dismiss it itself.
        ProgressDialogUtil.showProgressDialog(this, false);

        if (safetyInfo == null) {
            ProgressDialogUtil.dismissProgressDialog();
            ToastUtils.show("删除失败");
            return;
        }
        mRepository.deleteSafetyInfo(safetyInfo.getId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    ProgressDialogUtil.dismissProgressDialog();
                    // A null result and a result without a message both fall through to the
                    // generic network-failure toast.
                    if (result != null && result.isSuccess()) {
                        EventBus.getDefault().post(new RegulateDetailEvent());
                        ToastUtils.show("删除成功");
                        setResult(RESULT_OK);
                        finish();
                    } else if (result != null && result.getMessage() != null) {
                        ToastUtils.show("删除失败：" + result.getMessage());
                    } else {
                        ToastUtils.show("网络请求失败，请重试");
                    }
                }, throwable -> {
                    ProgressDialogUtil.dismissProgressDialog();
                    ToastUtils.show("删除发生错误：" + throwable.getMessage());
                });
    }


    @SuppressLint("CheckResult")
    protected void submit(boolean isSubmit) {
        // Nothing is collected or sent unless basicValidate passes; the only caller here passes
        // true, so the status sent is "2".
        if (!basicValidate(isSubmit, true)) {
            return;
        }
        ProgressDialogUtil.showProgressDialog(DangerSafetyFormActivity.this, false);
        HashMap<String, String> values = new HashMap<>();
        Map<String, List<? extends FileBean>> map = new HashMap<>();
        // 删除的文件id
        List<String> deletedFileIds = new ArrayList<>();
        // Each fragment's values and files are merged into one request; a later fragment
        // overwrites earlier keys. The cast relies on initFragments adding only
        // DangerSafetyFragment.
        for (DangerBaseFormFragment fragment : mFragments) {
            values.putAll(fragment.generateFormRecord().getValues());
            map.putAll(fragment.getFiles());
            deletedFileIds.addAll(((DangerSafetyFragment) fragment).getDeleteIds());
        }
        if (!deletedFileIds.isEmpty()) {
            //添加删除文件的ID
            String ids = "";
            for (String id : deletedFileIds) {
                ids += id + ",";
            }
            ids = ids.substring(0, ids.length() - 1);
            values.put("deleteFileIds", ids);
        }
        // The creation time and user name are stripped from the form values before sending.
        values.remove("crsj");//创建时间
        values.remove("userName");
        values.put("yhpcId", mId);
        values.put("xzqdm", mXzqdm);
        values.put("province", province);
        values.put("city", city);
        values.put("status", isSubmit ? "2" : "1");

        if (!mIsAdd) {
            values.put("id", safetyInfo.getId());
        }
        // A 10-character value, such as a yyyy-MM-dd date with no time, gets " 00:00:00" appended;
        // any other length is sent as it is.
        String jdsj = values.get("jdsj");
        if (jdsj != null && jdsj.length() == 10) {//jdsj只选了日期没选时间，就补足
            values.put("jdsj", String.format("%s 00:00:00", jdsj));
        }
        mRepository.saveOrUpdateSafety(values, map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    ProgressDialogUtil.dismissProgressDialog();
                    // On success the detail screens are told to refresh through EventBus before
                    // this screen closes with RESULT_OK.
                    if (result != null && result.isSuccess()) {
                        EventBus.getDefault().post(new RegulateDetailEvent());
                        ToastUtil.shortToast(getApplicationContext(), isSubmit ? "提交成功" : "保存成功");
                        btn_delete.setVisibility(View.GONE);
                        setResult(RESULT_OK);
                        finish();
                    } else if (result != null && result.getMessage() != null) {
                        ToastUtil.shortToast(getApplicationContext(), (isSubmit ? "提交失败：" : "保存失败：") + result
                                .getMessage());
                    } else {
                        ToastUtil.shortToast(getApplicationContext(), "网络请求失败，请重试");

                    }
                }, throwable -> {
                    ProgressDialogUtil.dismissProgressDialog();
                    ToastUtil.shortToast(getApplicationContext(), (isSubmit ? "提交失败：" : "保存失败：") + throwable
                            .getMessage());
                });
    }

    @Override
    protected void setButtonState(int state) {
        // The save button is always hidden; the whole button row is hidden in read-only state 3.
        btn_save.setVisibility(View.GONE);
        btn_container.setVisibility(state == 3 ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clear disposes any pending loads so their callbacks do not touch fragments after the
        // activity is gone.
        if (compositeDisposable != null) {
            compositeDisposable.clear();
            compositeDisposable = null;
        }
    }
}
