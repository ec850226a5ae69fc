/*
 * Shows the safety appraisal records for one item in one of two modes. In the normal mode it is a
 * browsable list: tapping a row opens the form activity to view it, and the add button opens the
 * form to add one. In select mode it is a pick list, and the chosen record is returned to the
 * caller. onCreate reads the intent extras first, because the view and click setup depend on the
 * type, mode and selected id they carry. onResume then fills the adapter, from the list passed in
 * by the caller in select mode or from the repository otherwise. While sampling is active, each
 * loaded list is joined with sample-check results fetched by record id, and a result changed in a
 * row's popup is saved and the list reloaded.
 */
package com.ixderio.agmobile.house.danger.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.ixderio.agmobile.common.lib.net.model.ApiResult;
import com.ixderio.agmobile.common.lib.toast.ToastUtil;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.common.view.loadinglayout.LoadingMaskLayout;
import com.ixderio.agmobile.common.view.navigation.TitleBar;
import com.ixderio.agmobile.house.HouseApplication;
import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.danger.bean.DangerSafetyInfo;
import com.ixderio.agmobile.house.danger.source.DangerRepository;
import com.ixderio.agmobile.house.danger.source.DangerSampleRepository;
import com.ixderio.agmobile.house.danger.utils.RegulateUtils;
import com.ixderio.agmobile.house.sample.util.SampleUtils;
import com.ixderio.common.common.constant.IntentConstant;
import com.ixderio.common.common.constant.UserConstant;
import com.ixderio.common.common.model.SampleItemInfoPopUpBean;
import com.ixderio.common.common.util.NumberUtils;
import com.ixderio.common.common.util.ProgressDialogUtil;
import com.ixderio.common.common.viewlist.BaseViewListAdapter;
import com.hjq.toast.ToastUtils;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 安全鉴定
 */
public class DangerSafetyListActivity extends AppCompatActivity {

    protected Button btn_add;
    protected RecyclerView xv_list;
    protected TitleBar title_bar;
    private LoadingMaskLayout maskLayout;
    protected DangerSafetyListAdapter mAdapter;
    protected DangerRepository mRepository;
    /**
     * Defaults to 101 and is replaced by the EXTRA_DANGERTYPE extra; it is passed on to both the
     * adapter and the form.
     */
    protected int mDangerType = 101;
    //判断是否已经进入过安全鉴定表单，true已经进入过，false:还没进入
    boolean hasAppraisal = false;
    //查看调查状态:用于判断添加按钮是否显示
    private int investigationStatus;
    //是否选择模式
    private boolean selectMode = false;
    //选择id
    private String selectId = "";
    /**
     * 列表数据,是否选择模式有效
     */
    private List<DangerSafetyInfo> safetyList = null;

    /**
     * These values come only from the launching intent and are forwarded to the form or used as
     * query conditions; a missing extra leaves its field null.
     */
    private String mId;
    private String mBh;
    private String yhfwbh;
    private String mCoor;
    private String mXzqdm;
    private String province;
    private String city;
    private String mBuildTime;//楼幢建成时间

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_danger_safety_list);
        // Order matters: initView reads mDangerType, selectMode and selectId set here, initAction
        // needs mAdapter and btn_add from initView, and initdata uses title_bar and btn_add. The
        // list itself is loaded in onResume, not here.
        initArguments();
        initRepository();
        initView();
        initAction();
        initdata();
    }

    protected void initArguments() {
        investigationStatus = getIntent().getIntExtra("pcqk", -1);
        mId = getIntent().getStringExtra("ID");
        mBh = getIntent().getStringExtra("bh");
        yhfwbh = getIntent().getStringExtra("EXTRA_YHFWBH");
        mCoor = getIntent().getStringExtra("EXTRA_MAP_COOR");
        mXzqdm = getIntent().getStringExtra("EXTRA_XZQDM");
        province = getIntent().getStringExtra("EXTRA_PROVINCE");
        city = getIntent().getStringExtra("EXTRA_CITY");
        selectId = getIntent().getStringExtra("EXTRA_SAFETY_MSELECTID");
        // A missing extra gives null, which onResume treats the same as an empty list.
        safetyList = (ArrayList<DangerSafetyInfo>) getIntent()
                .getSerializableExtra("EXTRA_SAFETY_LIST");
        selectMode = getIntent()
                .getBooleanExtra("EXTRA__SAFETY_ISSELECTTYPE", false);

        mDangerType = getIntent().getIntExtra("EXTRA_DANGERTYPE", 101);

        mBuildTime = getIntent().getStringExtra("buildTime");

        hasAppraisal = getIntent().getBooleanExtra("EXTRA_HASAPPREISAL",false);
    }

    protected void initRepository() {
        mRepository = new DangerRepository();
    }

    protected void initView() {
        maskLayout = (LoadingMaskLayout) findViewById(R.id.mask_layout);
        btn_add = (Button) findViewById(R.id.btn_add);
        xv_list = (RecyclerView) findViewById(R.id.xv_list);
        title_bar = (TitleBar) findViewById(R.id.title_bar);
        // The adapter receives the type and mode once here, and they stay fixed for the life of
        // this activity.
        mAdapter = new DangerSafetyListAdapter(this, mDangerType, selectMode);
        mAdapter.setSelectId(selectId);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        xv_list.setLayoutManager(mLinearLayoutManager);
        xv_list.setAdapter(mAdapter);
    }

    protected void initAction() {
        // In select mode the button gets no click handler, and initdata also hides it.
        if (!selectMode) {
            // throttleFirst lets only the first click in each two-second window through, so a
            // quick double tap opens one form, not two.
            RxView.clicks(btn_add).throttleFirst(2, TimeUnit.SECONDS).subscribe(this::onAddClicked);
        }
        mAdapter.setOnItemClickListener(new BaseViewListAdapter.OnItemClickListener<DangerSafetyInfo>() {
            @Override
            public void onItemClick(View view, int position, DangerSafetyInfo bean) {
                // Records at level 3 or 4 cannot be picked, so the click is ignored; this matches
                // the greyed rows the adapter draws in select mode.
                if (selectMode) {
                    boolean is34Level = StringUtil.isTwoStringEqual(bean.getFwaqdj(), "3") || StringUtil.isTwoStringEqual(bean.getFwaqdj(), "4");
                    if (is34Level) {
                        return;
                    }
                    // The launching intent is reused as the result, so the caller gets back its
                    // own extras plus the chosen record.
                    Intent intent = getIntent();
                    intent.putExtra("EXTRA_SAFETY_SELECTID_BEAN", bean);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    // Outside select mode a click opens the form for the existing record, with the
                    // add flag false and no result expected back.
                    Intent intent1 = new Intent(DangerSafetyListActivity.this, DangerSafetyFormActivity.class);
                    intent1.putExtra("EXTRA_DANGER_SAFETY_ADD", false);
                    intent1.putExtra("EXTRA_XZQDM", mXzqdm);
                    intent1.putExtra("EXTRA_PROVINCE", province);
                    intent1.putExtra("EXTRA_CITY", city);
                    intent1.putExtra("EXTRA_DANGER_SAFETY_FORM", bean);
                    intent1.putExtra("ID", mId);
                    intent1.putExtra("EXTRA_DANGERTYPE", mDangerType);
                    intent1.putExtra("EXTRA_SAMP_DATAID", bean.getId());//指标样本与数据表单关联查询主键
                    intent1.putExtra("EXTRA_SAMP_DATAID", bean.getId());//指标样本与数据表单关联查询主键
                    intent1.putExtra("buildTime", mBuildTime);
                    startActivity(intent1);
                }
            }

        });
    }

    private void onAddClicked(Object o) throws Exception {
        openAddForm();
    }

    private void openAddForm() {
        // Started for a result so that onActivityResult can close this list on BACK or note on
        // RESULT_OK that an appraisal now exists.
        Intent intent = new Intent(DangerSafetyListActivity.this, DangerSafetyFormActivity.class);
        intent.putExtra("EXTRA_DANGER_SAFETY_ADD", true);
        intent.putExtra("EXTRA_XZQDM", mXzqdm);
        intent.putExtra("EXTRA_PROVINCE", province);
        intent.putExtra("EXTRA_CITY", city);
        intent.putExtra("ID", mId);
        intent.putExtra("buildTime", mBuildTime);
        startActivityForResult(intent, IntentConstant.JUMPTO_SAFETYFORM);
    }

    @SuppressLint("CheckResult")
    protected void initdata() {
        // Decides the add button's visibility in priority order: select mode first, then the
        // sampling and verification flags, then the user's rights and the menu context. Only the
        // final branch shows the button.
        if (selectMode) {
            title_bar.setTitle("\u9009\u62e9\u5df2\u5f55\u5165\u7684\u5b89\u5168\u9274\u5b9a\u8bb0\u5f55");
            btn_add.setVisibility(View.GONE);//选择判定记录不再显示添加按钮
        } else if (RegulateUtils.isSampleIng
                || NumberUtils.isTwoEqual(RegulateUtils.verifyStatus, 1)
                || NumberUtils.isTwoEqual(RegulateUtils.verifyStatus, 2)) {
            //抽样进行中，或核查状态为1、2时，添加按钮不可见
            btn_add.setVisibility(View.GONE);
        } else {
            if (!UserConstant.isDanger) {
                btn_add.setVisibility(View.GONE);//非危房编辑用户无权添加鉴定记录
            } else if (NumberUtils.isTwoEqual(investigationStatus, 0)
                    && StringUtil.isTwoStringEqual(RegulateUtils.htk, "1")) {
                btn_add.setVisibility(View.GONE);
            } else if (RegulateUtils.isFormHCMenu) {
                btn_add.setVisibility(View.GONE);//核查菜单中不需要显示此按钮
            } else {
                btn_add.setVisibility(View.VISIBLE);
                // When the button is shown and no appraisal has been entered yet, the add form
                // opens at once on entry, without waiting for a tap.
                if (!hasAppraisal) {
                    openAddForm();
                }
            }
        }
    }

    @SuppressLint("CheckResult")
    protected void getData() {
        // Query conditions for the list request; any of them is null if its extra was not passed.
        Map<String, String> condition = new HashMap<>();
        condition.put("yhpcId", mId);
        condition.put("province", province);
        condition.put("city", city);
        condition.put("xzqdm", mXzqdm);
        // Results are observed on the main thread because both callbacks touch views and show
        // toasts.
        mRepository.getSafetyList(condition)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onListResultReceived, this::onListLoadFailed);
    }

    private void onListResultReceived(ApiResult<List<DangerSafetyInfo>> res) throws Exception {
        if (res.isSuccess()) {
            if (res.getData() == null || res.getData().size() == 0) {
                maskLayout.showEmpty("\u6ca1\u6709\u8bb0\u5f55" , null);
            } else {
                maskLayout.hide();
                // While sampling is active the rows are not set here but in bindSampleResults,
                // after their sample results arrive; otherwise they are shown at once.
                if (SampleUtils.IsSample) {
                    getSampleHis(res);
                } else {
                    mAdapter.setDatas(res.getData());
                }
            }
        } else {
            // The server message is appended only when it is non-empty; otherwise only the fixed
            // failure text is shown.
            ToastUtil.longToast(getApplicationContext(), "\u83b7\u53d6\u5217\u8868\u6570\u636e\u5931\u8d25" + (StringUtil.isEmpty(res.getMessage()) ? "" : ",\u9519\u8bef\u539f\u56e0\u4e3a" + res.getMessage()));
        }
    }

    private void onListLoadFailed(Throwable throwable) throws Exception {
        throwable.printStackTrace();
        // Same message pattern as a failed result, but using the exception's message.
        ToastUtil.longToast(getApplicationContext(), "\u83b7\u53d6\u5217\u8868\u6570\u636e\u5931\u8d25" + (StringUtil.isEmpty(throwable.getMessage()) ? "" : ",\u9519\u8bef\u539f\u56e0\u4e3a" + throwable.getMessage()));
    }

    @Override
    @SuppressLint("CheckResult")
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from the form reloads the list from the server.
        // Select mode instead shows the list handed in by the caller and never queries.
        if (selectMode) {//选择模式
            if (safetyList != null && safetyList.size() != 0) {
                maskLayout.hide();
                mAdapter.setDatas(safetyList);
            } else {
                maskLayout.showEmpty("\u6ca1\u6709\u8bb0\u5f55" , null);
            }
        } else {
            getData();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == IntentConstant.JUMPTO_SAFETYFORM) {
            // The form's BACK result also closes this list.
            if (resultCode == IntentConstant.BACK) {
                onBackPressed();
            } else if (resultCode == RESULT_OK) {
                // Only a form saved through the add flow sets this, which stops the
                // form from opening again by itself.
                hasAppraisal = true;
            }

        }
    }

    @SuppressLint("CheckResult")
    public void getSampleHis(ApiResult<List<DangerSafetyInfo>> res) {
        // Joins the record ids into one comma-separated string for a single request. For example,
        // ids a, b and c give "a,b,c", with no trailing comma.
        StringBuilder dateId = new StringBuilder();
        for(int i = 0; i < res.getData().size(); i++) {
            dateId.append(res.getData().get(i).getId());
            if(i != res.getData().size() - 1) {
                dateId.append(",");
            }
        }
        // The popup click handler below captures this same repository instance, so saves go
        // through it.
        DangerSampleRepository sampleRepository = new DangerSampleRepository();
        sampleRepository.getSampleListResult(dateId.toString(),mId).subscribe(result -> bindSampleResults(res, result)
                , throwable -> onSampleLoadFailed(res, throwable));
        // Re-registered on each list load; a result chosen in a row's popup is saved through
        // saveSampleResult.
        mAdapter.setSampleClick(bean -> saveSampleResult(sampleRepository, bean));
    }

    private void bindSampleResults(ApiResult<List<DangerSafetyInfo>> res, ApiResult<Map<String, List<SampleItemInfoPopUpBean>>> result) throws Exception {
        if (result.isSuccess()) {
            // The response maps each record id to its sample-check entries; a record with no
            // entry, or an empty one, gets no bean.
            if(result.getData() != null) {
                for (DangerSafetyInfo mDangerBaseInfo : res.getData()) {
                    // 有多条指标核查记录时，先取第一条
                    if(result.getData().get(mDangerBaseInfo.getId()) != null && result.getData().get(mDangerBaseInfo.getId()).size() > 0) {
                        mDangerBaseInfo.setSampleItemInfoPopUpBean(result.getData().get(mDangerBaseInfo.getId()).get(0));

                        //结果为"0"的记录优先
                        for (SampleItemInfoPopUpBean sampleItemInfoPopUpBean : result.getData().get(mDangerBaseInfo.getId())) {
                            if (StringUtil.isTwoStringEqual("0", sampleItemInfoPopUpBean.getResult())) {
                                mDangerBaseInfo.setSampleItemInfoPopUpBean(sampleItemInfoPopUpBean);
                            }
                        }
                    }
                }
                // Rows reach the adapter only when the sample call succeeds with data; on any
                // other outcome the loaded list is not displayed.
                mAdapter.setDatas(res.getData());
            }
        }
    }

    private void onSampleLoadFailed(ApiResult<List<DangerSafetyInfo>> res, Throwable throwable) throws Exception {
        ToastUtil.longToast(getApplicationContext(), "\u83b7\u53d6\u5217\u8868\u6570\u636e\u9519\u8bef" + (StringUtil.isEmpty(throwable.getMessage()) ? "" : ",\u9519\u8bef\u539f\u56e0\u4e3a" + throwable.getMessage()));
    }

    private void saveSampleResult(DangerSampleRepository sampleRepository, SampleItemInfoPopUpBean bean) {
        // Shows a progress dialog that both save callbacks dismiss.
        ProgressDialogUtil.showProgressDialog(this,false);
        // Sends the popup's bean with the current sampling task id and this item's id. The fixed
        // "2" is sent in the same position for every save made from this list.
        sampleRepository.saveVerificationResults(
                SampleUtils.SampleTaskID,
                mId,
                bean.getId(),
                bean.getColumnKey(),
                bean.getColumnKeyCh(),
                bean.getResult(),
                bean.getErrorMsg(),
                "2",
                bean.getMinisterialLevel(),
                bean.getProvince(),
                bean.getCity(),
                bean.getXzqdm(),
                bean.getZbnr(),
                bean.getColumnNewData(),
                bean.getColumnNewQtData(),
                bean.getColumnNewData2()
        )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((result) -> onSaveResultReceived(result), DangerSafetyListActivity::onSaveFailed);
    }

    private void onSaveResultReceived(ApiResult<String> result) throws Exception {
        if (ProgressDialogUtil.isShowing()) {
            ProgressDialogUtil.dismissProgressDialog();
        }
        // On success the server message is shown and the list is reloaded. The reload also
        // refetches the sample results, so the icons reflect the save.
        if (null != result && result.isSuccess()) {
            ToastUtils.show(result.getMessage());
            getData();
        } else {
            // A null result or a null message falls back to a fixed retry hint in the toast.
            ToastUtil.shortToast(HouseApplication.application,"\u4fdd\u5b58\u6307\u6807\u6838\u67e5\u4fe1\u606f\u5931\u8d25:" + (result != null && result.getMessage() != null ? result.getMessage() : "\u8bf7\u91cd\u8bd5"));
        }
    }

    /**
     * Static because it uses only the application context and the shared progress dialog.
     */
    private static void onSaveFailed(Throwable throwable) throws Exception {
        throwable.printStackTrace();
        if (ProgressDialogUtil.isShowing()) {
            ProgressDialogUtil.dismissProgressDialog();
        }
         ToastUtil.shortToast(HouseApplication.application,"\u4fdd\u5b58\u6307\u6807\u6838\u67e5\u4fe1\u606f\u5931\u8d25\uff0c\u8bf7\u8c03\u6574\u7f51\u7edc\u8fd4\u56de\u91cd\u8bd5");
    }

}
