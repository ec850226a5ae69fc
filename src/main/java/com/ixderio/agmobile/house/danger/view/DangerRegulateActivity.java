/*
 * Shows a hazard-remediation record as swipeable tabs for plan, measures and control status, and
 * refreshes those tabs from the repository. The launcher builds an intent whose extras
 * initArguments reads back. initView then picks which fragments exist from static flags in
 * RegulateUtils. fetchDetail loads the detail, optionally attaches sample results through
 * checkSamples, and applyDetail hands each list to whichever fragments were created. EventBus
 * events trigger reloads, and the subscription lives from onCreate to onDestroy.
 */
package com.ixderio.agmobile.house.danger.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;

import com.ixderio.agmobile.common.lib.net.model.ApiResult;
import com.ixderio.agmobile.common.lib.toast.ToastUtil;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.danger.bean.JumpToMainCallEvent;
import com.ixderio.agmobile.house.danger.bean.RegulateDetailEvent;
import com.ixderio.agmobile.house.danger.bean.RenovationDetailBean;
import com.ixderio.agmobile.house.danger.source.DangerSampleRepository;
import com.ixderio.agmobile.house.danger.source.IRegulateRepository;
import com.ixderio.agmobile.house.danger.source.RegulateRepository;
import com.ixderio.agmobile.house.danger.utils.RegulateUtils;
import com.ixderio.agmobile.house.sample.util.SampleUtils;
import com.ixderio.common.common.constant.UserConstant;
import com.ixderio.common.common.model.DangerConstant;
import com.ixderio.common.common.model.SampleItemInfoPopUpBean;
import com.ixderio.common.common.util.DialogUtil;
import com.ixderio.common.common.util.NumberUtils;
import com.ixderio.common.common.util.ProgressDialogUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DangerRegulateActivity extends AppCompatActivity {
    /**
     * Static, so a reassignment in initView is shared by every instance; getPageTitle indexes this
     * array by page position.
     */
    public static String[] mTitles = new String[]{
            "整治计划", "整治措施", "隐患控制情况"
    };

    /**
     * Same fallback as the getIntExtra default in initArguments, and the same value
     * jumpHouseUpdate passes on.
     */
    protected int mDangerType = 104;
    private String mId;
    private String mXzqdm;

    private String mCoor;
    private String mBh;
    private String mFwbh;
    private String userHouseCode;
    private String province;
    private String city;
    private RenovationDetailBean renovationDetail;
    private String mBuildType;

    private ViewPager viewPager;

    private int initialItem;
    private CompositeDisposable mCompositeDisposable;

    private List<Fragment> mFragments;
    private RegulatePlanFragment planFragment;
    private RegulateMethodFragment methodFragment;
    private DangerControlFragment controlFragment;
    private IRegulateRepository regulateRepository;

    private int mFormState = 3;

    /**
     * Defaults the initially selected tab to 1, the second page, when that page exists.
     */
    public static Intent getIntent(Context context, String id, String userHouseCode, String mapCoor, int dangerType,
                                   String xzqdm, String province, String city, String bh, String appearFwbh, String buildType) {
        return getIntent(context, id, userHouseCode, mapCoor, dangerType, xzqdm, province, city, bh, appearFwbh, buildType, 1);
    }

    public static Intent getIntent(Context context, String id, String userHouseCode, String mapCoor, int dangerType,
                                   String xzqdm, String province, String city, String bh, String appearFwbh, String buildType,
                                   int initItem) {
        Intent intent = new Intent(context, DangerRegulateActivity.class);
        // The extra is left out for an empty code, so initArguments then reads userHouseCode as
        // null.
        if (!TextUtils.isEmpty(userHouseCode))
            intent.putExtra("EXTRA_YHFWBH", userHouseCode);
        intent.putExtra("EXTRA_MAP_COOR", mapCoor);
        intent.putExtra("EXTRA_DANGERTYPE", dangerType);
        intent.putExtra("EXTRA_XZQDM", xzqdm);
        intent.putExtra("ID", id);
        intent.putExtra("EXTRA_PROVINCE", province);
        intent.putExtra("EXTRA_CITY", city);
        intent.putExtra("bh", bh);
        intent.putExtra("EXTRA_APPEAR_FWBH", appearFwbh);
        intent.putExtra("EXTRA_INITITEM", initItem);
        intent.putExtra("EXTRA_APPEAR_DETAIL_BUILDTYPE", buildType);

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_danger_regulate);

        // Registered before any load, so a RegulateDetailEvent posted while the first load runs
        // still reaches this instance; onDestroy unregisters it.
        EventBus.getDefault().register(this);

        initArguments();
        initView();
    }

    private void initArguments() {
        mId = getIntent().getStringExtra("ID");
        mCoor = getIntent().getStringExtra("EXTRA_MAP_COOR");
        userHouseCode = getIntent().getStringExtra("EXTRA_YHFWBH");
        mXzqdm = getIntent().getStringExtra("EXTRA_XZQDM");
        province = getIntent().getStringExtra("EXTRA_PROVINCE");
        city = getIntent().getStringExtra("EXTRA_CITY");
        mBh = getIntent().getStringExtra("bh");
        mDangerType = getIntent().getIntExtra("EXTRA_DANGERTYPE", 104);
        initialItem = getIntent().getIntExtra("EXTRA_INITITEM", 1);
        mFwbh = getIntent().getStringExtra("EXTRA_APPEAR_FWBH");
        mBuildType = getIntent().getStringExtra("EXTRA_APPEAR_DETAIL_BUILDTYPE");

        // Every subscription made by fetchDetail and checkSamples is collected here so onDestroy
        // can drop them together.
        mCompositeDisposable = new CompositeDisposable();
        regulateRepository = new RegulateRepository();
    }

    private void initView() {
        mFragments = new ArrayList<>();


        // When pcStatus is 1, only the measures fragment exists and data loads at once; mTitles is
        // not reassigned, so its single page takes whatever title sits at index 0.
        if (NumberUtils.isTwoEqual(RegulateUtils.pcStatus, 1)) {
            mFragments.add(methodFragment = RegulateMethodFragment.newInstance(mId, mXzqdm, mDangerType));
            loadData();
        } else {
            // Jurisdiction 4 skips the plan fragment and loads at once. The other branch adds the
            // plan fragment and loads nothing here, so its data arrives only through formLoaded,
            // loadData or an event.
            if (RegulateUtils.regulateJurisdiction.intValue() == 4) {
                mTitles = new String[]{"整治措施", "隐患控制情况"};
                loadData();
            } else {
                mTitles = new String[]{"整治计划", "整治措施", "隐患控制情况"};
                mFragments.add(planFragment = RegulatePlanFragment.newInstance(mId, mCoor, userHouseCode, mXzqdm, province, city, mBh, mFwbh, mBuildType));
            }
            mFragments.add(methodFragment = RegulateMethodFragment.newInstance(mId, mXzqdm, mDangerType));
            // The control fragment exists only for jurisdiction 1 or 2 or when hasYhkzqk is set;
            // applyDetail and updateErrorMessages null-check it for that reason.
            if (RegulateUtils.regulateJurisdiction.intValue() == 1
                    || RegulateUtils.regulateJurisdiction.intValue() == 2
                    || RegulateUtils.hasYhkzqk
                    ) {
                mFragments.add(controlFragment = DangerControlFragment.newInstance(mId, mXzqdm));
            }
        }

        TabLayout mTabLayout = (TabLayout) findViewById(R.id.tab_layout);

        viewPager = (ViewPager) findViewById(R.id.view_pager);
        // An offscreen limit equal to the page count keeps every fragment alive, so setData calls
        // in applyDetail reach fragments that are not on screen.
        viewPager.setOffscreenPageLimit(mFragments.size());
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
              @Override
              public Fragment getItem(int position) {
                  return mFragments.get(position);
              }

              @Override
              public int getCount() {
                  return mFragments.size();
              }

              @Override
              public CharSequence getPageTitle(int position) {
                  return mTitles[position];
              }
          }
        );

        mTabLayout.setupWithViewPager(viewPager);
        // A tab strip with a single page is hidden rather than shown with one tab.
        mTabLayout.setVisibility(mFragments.size() > 1 ? View.VISIBLE : View.GONE);
        // Selects the requested page only if it exists; for example initialItem 1 with three
        // fragments opens the second tab, while with one fragment the pager stays on page 0.
        if (mFragments.size() > initialItem)
            viewPager.setCurrentItem(initialItem);
    }

    /**
     * Public entry point that triggers a plain load, which matters in the plan-fragment branch of
     * initView because that branch does not load by itself.
     */
    public void formLoaded() {
        loadData();
    }

    public void loadData() {
        fetchDetail(false);
    }

    /**
     * When checkNeedYhkzqk is true, applyDetail may show a prompt about missing control entries;
     * loadData always passes false.
     */
    private void fetchDetail(boolean checkNeedYhkzqk) {
        // applyDetail or the error paths dismiss this dialog.
        ProgressDialogUtil.showProgressDialog(this, false);
        Disposable disposable = regulateRepository.getYhpcRenovationDetail(mXzqdm, mId)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(apiResult -> {
                    // Sample results are merged only for a successful, non-empty response while
                    // IsSample is set; any other result, failures included, goes straight to
                    // applyDetail, which reports the message.
                    if (SampleUtils.IsSample && apiResult.isSuccess() && apiResult.getData() != null)
                        checkSamples(apiResult, checkNeedYhkzqk);
                    else
                        applyDetail(apiResult, checkNeedYhkzqk);
                }, throwable -> {
                    // The error path must close the dialog itself because applyDetail is never
                    // reached here.
                    ProgressDialogUtil.dismissProgressDialog();
                    ToastUtil.longToast(getApplicationContext(), "获取数据错误");
                });
        mCompositeDisposable.add(disposable);
    }

    private void checkSamples(ApiResult<RenovationDetailBean> apiResult, boolean checkNeedYhkzqk) {
        // Joins the measure ids with commas and no trailing separator; for ids a, b, c the request
        // key is "a,b,c".
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < apiResult.getData().getMeasuresList().size(); i++) {
            sb.append(apiResult.getData().getMeasuresList().get(i).getId());
            if (i != apiResult.getData().getMeasuresList().size() - 1) {
                sb.append(",");
            }
        }

        DangerSampleRepository dangerRepository = new DangerSampleRepository();
        mCompositeDisposable.add(dangerRepository.getSampleListResult(sb.toString(), mId).subscribe(new io.reactivex.functions.Consumer<ApiResult<Map<String, List<SampleItemInfoPopUpBean>>>>() {
            @Override
            public void accept(ApiResult<Map<String, List<SampleItemInfoPopUpBean>>> mapApiResult) throws Exception {
                if (mapApiResult.isSuccess() && mapApiResult.getData() != null) {

                    // Measures with no entry or an empty list in the returned map keep their
                    // previous sample value.
                    for (RenovationDetailBean.MeasuresBean safetyMeasuresBean : apiResult.getData().getMeasuresList()) {
                        if (mapApiResult.getData().get(safetyMeasuresBean.getId()) != null && mapApiResult.getData().get(safetyMeasuresBean.getId()).size() > 0) {
                            // Starts from the first sample, then each sample whose result is "0"
                            // overwrites it, so the last "0" wins; for results 1, 0, 2, 0 the
                            // fourth sample is attached.
                            safetyMeasuresBean.setSampleItemInfoPopUpBean(mapApiResult.getData().get(safetyMeasuresBean.getId()).get(0));
                            for (com.ixderio.common.common.model.SampleItemInfoPopUpBean sampleItemInfoPopUpBean : mapApiResult.getData().get(safetyMeasuresBean.getId())) {
                                if (StringUtil.isTwoStringEqual("0", sampleItemInfoPopUpBean.getResult())) {
                                    safetyMeasuresBean.setSampleItemInfoPopUpBean(sampleItemInfoPopUpBean);
                                }
                            }
                        }
                    }
                    // Merging changes the MeasuresBean objects inside apiResult, so applyDetail
                    // sees the attached samples through the same response.
                    applyDetail(apiResult, checkNeedYhkzqk);
                } else {
                    ProgressDialogUtil.dismissProgressDialog();
                    ToastUtil.longToast(getApplicationContext(), "获取核查数据错误" + (StringUtil.isEmpty(mapApiResult.getMessage()) ? "" : ",错误原因为" + mapApiResult.getMessage()));
                }
            }
        }, new io.reactivex.functions.Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                ProgressDialogUtil.dismissProgressDialog();
                ToastUtil.longToast(getApplicationContext(), "获取列表数据错误" + (StringUtil.isEmpty(throwable.getMessage()) ? "" : ",错误原因为" + throwable.getMessage()));
            }
        }));
    }

    /**
     * Closes the progress dialog opened by fetchDetail before anything else, on success and
     * failure alike.
     */
    private void applyDetail(ApiResult<RenovationDetailBean> apiResult, boolean checkNeedYhkzqk) {
        ProgressDialogUtil.dismissProgressDialog();
        if (apiResult.isSuccess() && apiResult.getData() != null) {
            // Kept in a field because updateErrorMessages reads it instead of taking parameters.
            renovationDetail = apiResult.getData();
            if (planFragment != null)
                planFragment.setData(renovationDetail.getRenovationPlan());

            List<RenovationDetailBean.MeasuresBean> measuresList = renovationDetail.getMeasuresList();
            List<RenovationDetailBean.MeasuresBean> securityList = renovationDetail.getSecurityList();

            updateErrorMessages();

            // The prompt needs jurisdiction 1 or 2, exactly one measure and no security entries;
            // for example two measures and no security entries set the error flags but show no
            // prompt.
            if (checkNeedYhkzqk && (RegulateUtils.regulateJurisdiction.intValue() == 2 || RegulateUtils.regulateJurisdiction.intValue() == 1)
                    && measuresList != null && measuresList.size() == 1 && (securityList == null || securityList.isEmpty())) {
                DialogUtil.MessageBox(this, "提示", "已采取整治措施，请及时填报安全隐患控制情况", "关闭");
            }

            // Each fragment is updated only if initView created it; a null list is passed through
            // as is.
            if (methodFragment != null)
                methodFragment.setData(measuresList);
            if (controlFragment != null)
                controlFragment.setData(securityList);
        } else {
            ToastUtil.longToast(getApplicationContext(), apiResult.getMessage());
        }
    }

    private void updateErrorMessages() {
        // Nothing changes unless both fragments exist, the detail is loaded, isDanger is set and
        // jurisdiction is 1 or 2, so previous flags stay as they were otherwise.
        if (renovationDetail != null && UserConstant.isDanger && (RegulateUtils.regulateJurisdiction.intValue() == 1 || RegulateUtils.regulateJurisdiction.intValue() == 2)) {
            List<RenovationDetailBean.MeasuresBean> measuresList = renovationDetail.getMeasuresList();
            List<RenovationDetailBean.MeasuresBean> securityList = renovationDetail.getSecurityList();
            if (methodFragment != null && controlFragment != null) {
                // Both tabs are flagged when at least one measure exists with no security entries,
                // and both are cleared in every other case.
                if (measuresList != null && measuresList.size() > 0 && (securityList == null || securityList.size() == 0)) {
                    methodFragment.showErrorMsg(true);
                    controlFragment.showErrorMsg(true);
                } else {
                    methodFragment.showErrorMsg(false);
                    controlFragment.showErrorMsg(false);
                }
            }
        }
    }

    /**
     * Delivered on the main thread, so fetchDetail can show its dialog directly from here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRegulateDetailEvent(RegulateDetailEvent event) {
        if (event != null) {
            // Takes the prompt flag from the event; a null event falls back to loadData, which
            // passes false.
            fetchDetail(event.isCheckNeedYhkzqk());
        } else {
            loadData();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to each fragment because the fragments do not receive results
        // started from the activity on their own.
        for (Fragment fragment : mFragments) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }

        // For request 1008 with RESULT_OK, the coordinates and zoom default to 0 when absent; the
        // screen is closed first and then JumpToMainCallEvent is posted with them.
        if (resultCode == RESULT_OK && requestCode == 1008) {
            double lat = data.getDoubleExtra("EXTRA_LAT", 0), lng = data.getDoubleExtra("EXTRA_LNG", 0);
            int zoom = data.getIntExtra("EXTRA_ZOOM", 0);
            onBackPressed();
            EventBus.getDefault().post(new JumpToMainCallEvent(lat, lng, zoom));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the disposables stops pending callbacks from touching fragments or showing
        // dialogs after the activity is gone.
        mCompositeDisposable.clear();
        EventBus.getDefault().unregister(this);
    }

    public void jumpHouseUpdate() {
        Intent intent = DangerFormActivity.getIntent(this, mBh, mFwbh, mId, userHouseCode, mBuildType, province, city, mXzqdm, mCoor, "", 104);
        // The static update flag is set before the form starts so it is already in place when
        // DangerFormActivity reads it.
        DangerConstant.isUpdate = true;
        startActivity(intent);
    }
}
