/*
 * Shows, edits, saves, deletes and spot-checks one water supply pipeline survey record, spread
 * over tabbed form fragments. onCreate reads the intent into fields, picks the online or offline
 * repository, builds three country-form tabs or two local tabs, binds throttled buttons and shows
 * a loading dialog. Once formReadly has been called once per fragment, it loads spot-check history
 * when needed and then the record, and showPipeDetail pushes the data into every fragment and sets
 * the buttons. mFormState, canEdit and mStatus together decide which bottom buttons appear. Every
 * request goes into compositeDisposable, which onDestroy clears.
 */
package com.ixderio.agmobile.house.waterpipe.view;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ixderio.agmobile.busi.bpm.record.model.FormRecord;
import com.ixderio.agmobile.common.lib.file.FileUtils;
import com.ixderio.agmobile.common.lib.model.FileBean;
import com.ixderio.agmobile.common.lib.net.model.ApiResult;
import com.ixderio.agmobile.common.lib.time.TimeUtil;
import com.ixderio.agmobile.common.lib.toast.ToastUtil;
import com.ixderio.agmobile.common.lib.validate.ListUtil;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.common.view.filepicker.utils.FileTypeUtils;
import com.ixderio.agmobile.common.view.navigation.TitleBar;
import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.lookback.utils.TableViewHelper;
import com.ixderio.agmobile.house.sample.manager.SampleManager;
import com.ixderio.agmobile.house.sample.model.SampleResultHisBean;
import com.ixderio.agmobile.house.sample.model.SampleTaskBean;
import com.ixderio.agmobile.house.sample.model.SampleTaskObjectBean;
import com.ixderio.agmobile.house.sample.model.SampleVerificationBean;
import com.ixderio.agmobile.house.sample.model.TargetBean;
import com.ixderio.agmobile.house.sample.source.ISampleTaskRepository;
import com.ixderio.agmobile.house.sample.source.SampleTaskRepository;
import com.ixderio.agmobile.house.sample.util.SampleUtils;
import com.ixderio.agmobile.house.sample.view.QG_SampleResultDialog;
import com.ixderio.agmobile.house.sample.view.SampleResultDialog;
import com.ixderio.agmobile.house.uploadfacility.moudle.FileListBean;
import com.ixderio.agmobile.house.uploadfacility.moudle.RefreshListEven;
import com.ixderio.agmobile.house.utils.CheckResultDialog;
import com.ixderio.agmobile.house.waterpipe.moudle.WatPipeDetailInfoBean;
import com.ixderio.agmobile.house.waterpipe.moudle.WatPipeInfoBean;
import com.ixderio.agmobile.house.waterpipe.source.IWatPipeRepository;
import com.ixderio.agmobile.house.waterpipe.source.WatPipeOfflineRepository;
import com.ixderio.agmobile.house.waterpipe.source.WatPipeRepository;
import com.ixderio.common.common.constant.UserConstant;
import com.ixderio.common.common.form.FormFragment;
import com.ixderio.common.common.form.OfflineSubmitManager;
import com.ixderio.common.common.manager.HouseUrlManager;
import com.ixderio.common.common.model.AGSelectParam;
import com.ixderio.common.common.model.ObjectType;
import com.ixderio.common.common.model.SampleItemInfoPopUpBean;
import com.ixderio.common.common.model.WidgetTipsBean;
import com.ixderio.common.common.util.DialogUtil;
import com.ixderio.common.common.util.GlideTokenImageLoader;
import com.ixderio.common.common.util.MapUtil;
import com.ixderio.common.common.util.ProgressDialogUtil;
import com.ixderio.common.common.view.WidgetHtkLegitimateDialog;
import com.ixderio.common.common.view.WidgetLegitimateDialog;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * <pre>
 *     desc   : 供水管线调查信息
 * </pre>
 */

public class WatPipeTableActivity extends AppCompatActivity implements QG_FormManagementWatPipeFragment.OnChangeListener {

    // 外部activity启动表单入口
    public static final String EXTRA_APPEAR_DETAIL_ID = "EXTRA_APPEAR_DETAIL_ID";
    /**
     * Read only when EXTRA_APPEAR_DETAIL_ID is also present. getIntent puts it only when it is not
     * empty.
     */
    public static final String EXTRA_APPEAR_DCR_ID = "EXTRA_APPEAR_DCR_ID";
    public static final String EXTRA_APPEAR_DETAIL = "EXTRA_APPEAR_DETAIL";

    /**
     * Build type is copied into mBuildType by initArguments.
     */
    public static final String EXTRA_APPEAR_DETAIL_BUILDTYPE = "EXTRA_APPEAR_DETAIL_BUILDTYPE";
    public static final String EXTRA_APPEAR_ISSAMPLECHECK = "EXTRA_APPEAR_ISSAMPLECHECK";
    public static final String EXTRA_APPEAR_ISSAMPLE = "EXTRA_APPEAR_ISSAMPLE";

    public static final String EXTRA_CANEDIT = "EXTRA_CANEDIT";
    public static final String EXTRA_FORM_STATE = "EXTRA_FORM_STATE";


    // 标题修饰
    private TabLayout tab_layout;
    private LinearLayout targetTipLayout;
    private ViewPager view_pager;
    /**
     * Fragment order fixes the tab index. validate, checkLegitimate, onEditClick and setupHtkTab
     * all select pages by this index, and in the country form index 2 is the technical-indicator
     * tab.
     */
    private ArrayList<WatPipeBaseFragment> mFragments;
    /**
     * Kept parallel to mFragments. PageAdapter and setupHtkTab read a title by the same index as
     * its fragment.
     */
    private ArrayList<String> mTitles;
    private PageAdapter pagerAdapter;

    // 底部按钮
    private ViewGroup btn_container;
    private Button btn_edit;
    private Button btn_delete;
    private Button btn_submit;
    private Button btn_save;
    private Button btn_sample_his;
    private Button btn_sample;

    // 表单状态 1新建 2编辑 3查看
    private int mFormState = 1;
    /**
     * Starts from the intent (default true) and is then overridden by the role and htk checks in
     * initView. In view mode it decides whether the edit button or no bottom bar is shown.
     */
    private boolean canEdit = true;

    // 传递数据
    private String mId; // objectId
    private String dcrId;
    private String htkStatus;
    private String htkType;
    /**
     * Compared with "2" in getSampleHis and onSampleHistoryLoaded to decide whether a surveyor
     * needs the check result.
     */
    private String sampPass;//抽查信息pass
    /**
     * Non-null when the caller passed the record in the intent. loadData then shows it directly
     * and skips the detail request.
     */
    private WatPipeInfoBean pipeInfo;
    private String mBuildType;
    private SampleTaskBean sampleTask;
    private String mCoor;
    private String mSampTaskId;//抽查任务id
    private int taskStatus;
    /**
     * Defaults to true. When false, formReadly skips the sample history chain, and setButtonState
     * hides the bottom bar in sample modes.
     */
    private boolean sampleDataFlag = true;
    /**
     * Filled by getSampleHis only when the server returns data. showPipeDetail passes it to the
     * fragments.
     */
    public Map<String, Object> mSampleChangeHis; //核查变更信息
    /**
     * Built from the verification targets in getSampleHis. Only the country form fills it.
     */
    public Map<String, SampleItemInfoPopUpBean> mSampleItemInfoPopUpBeans; //核查信息(成果与变更)
    /**
     * Starts as an empty list and is replaced only by non-null server data. That is why the size
     * checks in setButtonState, showQgSampleResult and showSampleResult never see null from this
     * path.
     */
    public List<SampleResultHisBean> mSampleResultHisList = new ArrayList<>();
    /**
     * Also forces view mode in onDetailLoaded and makes photos load from local paths in
     * showPipeDetail.
     */
    private boolean isOfflineSubmit = false;

    //保存抽查信息
    protected SampleResultDialog sampleResultDialog = HouseUrlManager.IS_COUNTRY_FORM ? null : new SampleResultDialog();
    /**
     * Built only for the country form. showQgSampleResult and onActivityResult use this instance.
     */
    protected QG_SampleResultDialog sampleResultDialog_QG = HouseUrlManager.IS_COUNTRY_FORM ? new QG_SampleResultDialog(this) : null;

    private IWatPipeRepository repository;
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Set only on the offline path. On the online path the bundle passes null to every fragment.
     */
    private AGSelectParam addressParam;
    private boolean isSample = false;
    /**
     * Set for checkers in onSampleHistoryLoaded from SampleUtils.checkSmapCanEdit. In the country
     * form, showPipeDetail always hands change information to the fragments when this is true, and
     * otherwise only when some exists.
     */
    private boolean targetCanEdit = false;
    /**
     * Result pass code from the check object. Read by onSampleHistoryLoaded and passed to
     * fragments in showPipeDetail.
     */
    public String mPPass = "";
    //抽查状态
    private String sampleCheckState = "2";

    /**
     * Starts at 1, so the first size-minus-one calls to formReadly only count up and the next call
     * goes on. With 3 fragments, calls one and two raise it to 2 and 3, and call three finds 3 < 3
     * false and proceeds.
     */
    private int formReadyCount = 1;
    /**
     * Makes the load in formReadly run at most once, even if fragments report ready again later.
     */
    private boolean dataLoaded = false;
    //管线的status
    private int mStatus = -1;


    /**
     * Builds the launch intent. Blank ids are left out, so a missing fid makes initArguments open
     * an empty new form (state 1). The area code goes under a literal key that initArguments reads
     * to set the country-form flag.
     */
    public static Intent getIntent(Context context, @Nullable String fid, String dcrId, String buildType, int formState, boolean canEdit, String xzqdm) {
        Intent intent = new Intent(context, WatPipeTableActivity.class);
        if (!TextUtils.isEmpty(fid)) {
            intent.putExtra(EXTRA_APPEAR_DETAIL_ID, fid);
        }
        if (!TextUtils.isEmpty(dcrId)) {
            intent.putExtra(EXTRA_APPEAR_DCR_ID, dcrId);
        }
        intent.putExtra(WatPipeTableActivity.EXTRA_APPEAR_DETAIL_BUILDTYPE, buildType);
        intent.putExtra(WatPipeTableActivity.EXTRA_FORM_STATE, formState);
        intent.putExtra(EXTRA_CANEDIT, canEdit);
        intent.putExtra("EXTRA_XZQDM", xzqdm);
        return intent;
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // initArguments must run before initView. initView reads isSample, sampleTask, htkStatus,
        // mFormState and IS_COUNTRY_FORM, all of which initArguments sets.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appear_table);
        initArguments();
        initView();
    }

    //初始化传递数据
    private void initArguments() {
        Intent intent = getIntent();
        if (intent != null) {
            // The intent default is true. The role checks in initView can still turn it off.
            canEdit = intent.getBooleanExtra(EXTRA_CANEDIT, true);
            mFormState = intent.getIntExtra(EXTRA_FORM_STATE, 1);
            isOfflineSubmit = intent.getBooleanExtra("EXTRA_IS_OFFLINE_SUBMIT", false);
            // Sets the global country-form flag from the area code. It must come before initView
            // builds the fragments, and onDestroy resets it.
            HouseUrlManager.setIsCountryFormByXZQDM(intent.getStringExtra("EXTRA_XZQDM"));
            // Shares the offline-submit mode through the singleton manager. The form code reads it
            // there rather than from this activity.
            OfflineSubmitManager.getInstance().setOfflineSubmit(isOfflineSubmit);
            htkStatus = intent.getStringExtra("EXTRA_HTK_STATUS");
            htkType = intent.getStringExtra("EXTRA_HTK_TYPE");
            // Any htk entry opens read-only first. The edit button, when allowed, switches it to
            // edit later.
            if (htkStatus != null) {
                mFormState = 3;
            }
            // Without a detail id the form is new. This overrides the htk view state, but a sample
            // entry below sets it back to 3. Example: no id, htkStatus "0", not sample: state ends
            // as 1.
            if (intent.hasExtra(EXTRA_APPEAR_DETAIL_ID)) {
                mId = intent.getStringExtra(EXTRA_APPEAR_DETAIL_ID);
                dcrId = intent.getStringExtra(EXTRA_APPEAR_DCR_ID);
            } else {
                mFormState = 1;
            }

            // 外部传入的数据
            pipeInfo = (WatPipeInfoBean) intent.getSerializableExtra(EXTRA_APPEAR_DETAIL);
            mBuildType = intent.getStringExtra(EXTRA_APPEAR_DETAIL_BUILDTYPE);
            isSample = intent.getBooleanExtra("EXTRA_TASK_ISSAMPLE", false);


            // Sample mode always opens read-only and reads the check task extras. sampleTask can
            // stay null if its extra is missing.
            if (isSample) {
                mFormState = 3;
                mSampTaskId = intent.getStringExtra("EXTRA_TASKID");
                sampPass = intent.getStringExtra("EXTRA_SAMP_PASS");
                sampleTask = (SampleTaskBean) intent.getSerializableExtra("EXTRA_SAMP_LISTBEAN");
                taskStatus = getIntent().getIntExtra("EXTRA_TASK_STATUS", 0);
                sampleDataFlag = getIntent().getBooleanExtra("EXTRA_SAMP_DATA", true);
            }

            // 判断离线在线实例化数据源
            if (HouseUrlManager.OFFLINE || isOfflineSubmit) {
                // The offline repository is used when the app is globally offline or when this
                // screen was opened for an offline submit. Only that path reads the stored
                // address. Both paths read the map coordinate.
                repository = new WatPipeOfflineRepository();
                // The stored address is read only on this path. The coordinate is read on both
                // paths.
                addressParam = (AGSelectParam) getIntent().getSerializableExtra("detailAddress");
                mCoor = intent.getStringExtra("EXTRA_MAP_COOR");
            } else {
                // Online repository for the normal case.
                repository = new WatPipeRepository();
                mCoor = intent.getStringExtra("EXTRA_MAP_COOR");
            }
        }
    }

    @SuppressLint("CheckResult")
    private void initView() {
        tab_layout = (TabLayout) findViewById(R.id.tab_layout);
        view_pager = (ViewPager) findViewById(R.id.view_pager);
        btn_container = (ViewGroup) findViewById(R.id.btn_container);
        btn_delete = (Button) findViewById(R.id.btn_delete);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_save = (Button) findViewById(R.id.btn_save);
        btn_sample_his = (Button) findViewById(R.id.btn_sample_his);
        btn_edit = (Button) findViewById(R.id.btn_edit);
        btn_sample = (Button) findViewById(R.id.btn_sample);
        targetTipLayout = (LinearLayout) findViewById(R.id.ll_target_tip);

        //抽查核查登记或核查只有核查员能编辑
        boolean canEdit;
        // Local canEdit hides the field of the same name. A surveyor in a sample task whose
        // sampPass is "1" gets false when total minus passed differs from the modified-pass total;
        // otherwise it is the water-pipe examine flag. Example: 10 − 7 = 3 against 2 gives false,
        // while 10 − 7 = 3 against 3 falls through to isExamine_WaterPipe.
        if (UserConstant.isSurvey && isSample && StringUtil.isTwoStringEqual(sampleTask.getSampPass(), "1") && sampleTask.getUsersampTotal() - sampleTask.getPassTotal() != sampleTask.getModifyPasstotal()) {
            canEdit = false;
        } else {
            canEdit = UserConstant.isExamine_WaterPipe;
        }
        //区级不能编辑
        if (UserConstant.isAdmin || UserConstant.isDistrict || UserConstant.isOrdinary || canEdit) {
            // Assigns the field, not the local. Admin, district and ordinary users, and holders of
            // the examine flag, all end in read-only mode with no edit rights.
            this.canEdit = false;
            mFormState = 3;
        }

        TitleBar bar = (TitleBar) findViewById(R.id.title_bar);
        bar.setTitleText("供水管线调查信息");

        //htk入口
        if (htkStatus != null) {
            mFormState = 3;
            bar.setMoreButtonVisible(false);
            // Runs after the role check, so it can turn edit rights back on. Only htk status "0"
            // viewed by a water htk surveyor is editable; any other htk entry is read-only.
            if ("0".equals(htkStatus) && UserConstant.isWaterHtkSurvey) {
                this.canEdit = true;
            } else {
                this.canEdit = false;
            }
        }

        // The same Bundle instance is passed to every fragment factory below.
        Bundle bundle = new Bundle();
        bundle.putSerializable("detailAddress", addressParam);
        bundle.putBoolean("EXTRA_TASK_ISSAMPLE", isSample);
        bundle.putCharSequence("bh", mId);
        bundle.putSerializable("EXTRA_MAP_COOR", mCoor);
        bundle.putSerializable("EXTRA_SAMP_LISTBEAN", sampleTask);
        // An empty task id outside sample mode, so fragments never see a stale id.
        bundle.putSerializable("EXTRA_TASKID", isSample ? mSampTaskId : "");

        //htk入口
        if (htkStatus != null) {
            bundle.putString("EXTRA_HTK_STATUS", htkStatus);
            bundle.putString("EXTRA_HTK_TYPE", htkType);
        }

        if (mFragments == null) {
            mFragments = new ArrayList<>();
        }

        // 初始化ViewPager
        if (HouseUrlManager.IS_COUNTRY_FORM) {
            // Country form: management, general performance and technical indicator tabs, in this
            // order.
            mFragments.add(QG_FormManagementWatPipeFragment.newInstance(mFormState, bundle));
            mFragments.add(QG_FormGeneralWatPipeFragment.newInstance(mFormState, bundle));
            mFragments.add(QG_FormTechWatPipeFragment.newInstance(mFormState, bundle));
        } else {
            // Local form: only the common and site survey tabs.
            mFragments.add(FormCommonWatPipeFragment.newInstance(mFormState, bundle));
            mFragments.add(FormSiteWatPipeFragment.newInstance(mFormState, bundle));
        }

        // 初始化Tab标题
        if (mTitles == null) {
            mTitles = new ArrayList<>();
        }
        if (HouseUrlManager.IS_COUNTRY_FORM) {
            // Titles must match the fragment order above one for one.
            mTitles.add("管理信息");
            mTitles.add("一般性能");
            mTitles.add("技术指标");
        } else {
            mTitles.add("基本信息");
            mTitles.add("现场调查信息");
        }

        pagerAdapter = new PageAdapter(getSupportFragmentManager());
        view_pager.setAdapter(pagerAdapter);
        // Keeps every page's fragment alive. validate, submitForm and showPipeDetail iterate all
        // fragments, and formReadly expects each to report.
        view_pager.setOffscreenPageLimit(mFragments.size());
        view_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Hides the soft keyboard on every page change so it does not cover the new tab.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // 隐藏软键盘
                if (imm != null) {
                    imm.hideSoftInputFromWindow(getWindow().getDecorView()
                            .getWindowToken(), 0);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        tab_layout.setupWithViewPager(view_pager);

        // 绑定Button点击
        RxView.clicks(btn_delete).throttleFirst(2, TimeUnit.SECONDS).subscribe(o -> onDeleteClick(o));
        RxView.clicks(btn_submit).throttleFirst(2, TimeUnit.SECONDS).subscribe(o -> onSubmitClick(o));
        RxView.clicks(btn_save).throttleFirst(2, TimeUnit.SECONDS).subscribe(o -> onSaveClick(o));
        RxView.clicks(btn_edit).throttleFirst(2, TimeUnit.SECONDS).subscribe(o -> onEditClick(o));
        RxView.clicks(btn_sample).throttleFirst(2, TimeUnit.SECONDS).subscribe(o -> onSampleClick(o));

        // 首次设置按钮状态
        if (StringUtil.isNull(mId)) {
            setButtonState(mFormState);
        }

        // 在子View初始化完成之前，设置Loading状态
        startLoading();

        if (htkStatus != null) {
            // Adds the custom htk tab view. It needs a third tab title to exist.
            setupHtkTab(htkType);
        }

    }

    private void onDeleteClick(Object v) {
        delete();
    }

    private void onSubmitClick(Object v) {
        submit(true);
    }

    private void onSaveClick(Object v) {
        submit(false);
    }


    private void onEditClick(Object v) {
        // setButtonState(2) also calls reEdit(true) on every fragment, which is what unlocks the
        // fields.
        mFormState = 2;
        setButtonState(mFormState);
        if ("0".equals(htkStatus)) {
            // Editable htk records jump to the page at index 2, the technical tab in the country
            // layout.
            view_pager.setCurrentItem(2);
        }
    }

    private void onSampleClick(Object v) {
        showSampleCheck();
    }


    //设置底部状态按钮
    private void setButtonState(int formState) {
        // Visible by default. Each branch below hides it where the case needs.
        btn_container.setVisibility(View.VISIBLE);
        if (formState == 3) {
            // 如果没有抽查权限和修改权限，就不显示底部按钮
            if (!canEdit && !isSample) {
                btn_container.setVisibility(View.GONE);
            } else if (isSample) {
                // 抽查查看
                btn_edit.setVisibility(View.GONE);
                btn_delete.setVisibility(View.GONE);
                btn_submit.setVisibility(View.GONE);
                btn_save.setVisibility(View.GONE);
                // Sample view shows only the check button, and only to checkers when check data
                // exists; otherwise the bar hides.
                if (sampleDataFlag && UserConstant.isCheck) {
                    btn_container.setVisibility(View.VISIBLE);
                    btn_sample.setVisibility(View.VISIBLE);
                } else {
                    btn_container.setVisibility(View.GONE);
                }
            } else if (canEdit) {
                // View mode with edit rights offers only the edit button.
                btn_edit.setVisibility(View.VISIBLE);
                btn_delete.setVisibility(View.GONE);
                btn_submit.setVisibility(View.GONE);
                btn_save.setVisibility(View.GONE);
            }
        } else {
            if (formState == 2) {
                // Edit mode starts with delete, submit and save shown, then trims them by case.
                btn_container.setVisibility(View.VISIBLE);
                btn_edit.setVisibility(View.GONE);//2编辑
                btn_delete.setVisibility(View.VISIBLE);
                btn_submit.setVisibility(View.VISIBLE);
                btn_save.setVisibility(View.VISIBLE);
                if (isSample) {
                    // Sample edits cannot delete.
                    btn_delete.setVisibility(View.GONE);
                    if (sampleDataFlag) {
                        //抽查登记
                        btn_sample.setVisibility(UserConstant.isCheck ? View.VISIBLE : View.GONE);
                    } else {
                        //抽查登记
                        btn_container.setVisibility(View.GONE);
                    }
                    // Save stays only while the check state is "2", the default and the value set
                    // from the check object.
                    btn_save.setVisibility(StringUtil.isTwoStringEqual(sampleCheckState, "2") ? View.VISIBLE : View.GONE);
                    btn_submit.setText("提交");

                } else if ("0".equals(htkStatus) && UserConstant.isWaterHtkSurvey) {
                    // An editable htk record allows only submit.
                    btn_edit.setVisibility(View.GONE);
                    btn_delete.setVisibility(View.GONE);
                    btn_save.setVisibility(View.GONE);
                    btn_submit.setVisibility(View.VISIBLE);
                } else {
                    //待处理状态才能删除
                    if (mStatus == 0) {
                        btn_delete.setVisibility(View.VISIBLE);
                    }
                    // QC users see save relabelled "提交" and no submit button. Example: QC with
                    // mStatus 1 shows only a submit-labelled save; non-QC shows save "保存" and
                    // submit.
                    btn_submit.setVisibility(UserConstant.isQC ? View.GONE : View.VISIBLE);
                    btn_save.setText(UserConstant.isQC ? "提交" : "保存");
                    // A completed record (status 2) always shows submit, labelled "完成" for non-QC
                    // users. QC users lose save and keep a submit-labelled button. Example: QC
                    // with status 2 shows only the submit button labelled "提交".
                    if (mStatus == 2) {
                        if (UserConstant.isQC) {
                            btn_save.setVisibility(View.GONE);
                        }
                        btn_submit.setText(UserConstant.isQC ? "提交" : "完成");
                        btn_submit.setVisibility(View.VISIBLE);
                    }

                }

                for (WatPipeBaseFragment baseFragment : mFragments) {
                    // Only the edit branch unlocks every fragment. New forms rely on the
                    // fragments' own new-form state.
                    baseFragment.reEdit(true);
                }

            } else {
                btn_container.setVisibility(View.VISIBLE);
                // New-form branch. Delete is shown here and hidden again below for sample mode or
                // the country form.
                btn_delete.setVisibility(View.VISIBLE);
                btn_edit.setVisibility(View.GONE);
                if (isSample) {
                    btn_delete.setVisibility(View.GONE);
                    if (sampleDataFlag) {
                        //抽查登记
                        btn_sample.setVisibility(UserConstant.isCheck ? View.VISIBLE : View.GONE);
                    } else {
                        //没数据
                        btn_container.setVisibility(View.GONE);
                    }
                    btn_submit.setText("提交");
                } else {
                    // Same status-2 rule as in edit mode. Any other status shows save, and submit
                    // unless the user is QC.
                    if (mStatus == 2) {
                        if (UserConstant.isQC) {
                            btn_save.setVisibility(View.GONE);
                        }
                        btn_submit.setText(UserConstant.isQC ? "提交" : "完成");
                        btn_submit.setVisibility(View.VISIBLE);
                    } else {
                        btn_save.setVisibility(View.VISIBLE);
                        btn_submit.setVisibility(UserConstant.isQC ? View.GONE : View.VISIBLE);
                    }
                }
            }
        }

        // The history button needs sample mode and at least one history record. The click listener
        // is set again on each call.
        if (isSample && mSampleResultHisList != null && !mSampleResultHisList.isEmpty()) {
            btn_sample_his.setVisibility(View.VISIBLE);
            btn_sample_his.setOnClickListener((View v) -> {
                showSampleHistory(v);
            });
        } else {
            btn_sample_his.setVisibility(View.GONE);
        }

        // Runs last, so it overrides every branch above: the country form never offers delete, and
        // never offers save in sample mode.
        if (HouseUrlManager.IS_COUNTRY_FORM) {
            btn_delete.setVisibility(View.GONE);
            if (isSample) {
                btn_save.setVisibility(View.GONE);
            }
        }
    }

    //点击核查进度
    private void showSampleHistory(View v) {
        CheckResultDialog.showTipDialog(this, mSampleResultHisList);
    }

    //点击抽查登记
    @SuppressLint("CheckResult")
    private void showSampleCheck() {
        // A check-task repository local to this call. It hides the pipe repository field of the
        // same name.
        ISampleTaskRepository repository = new SampleTaskRepository();
        ProgressDialogUtil.showProgressDialog(this, false);

        Disposable disposable;
        if (HouseUrlManager.IS_COUNTRY_FORM) {
            // Country form: both requests run on io threads, and zip waits for both before
            // combining them.
            disposable = Observable.zip(
                    repository.verificationConclusion(ObjectType.WATERPIPE, mSampTaskId, mId, sampleTask == null ? "" : sampleTask.getXzqdm()).subscribeOn(Schedulers.io()),
                    repository.getSampleObjectResult(mId, mSampTaskId, sampleTask == null ? "" : sampleTask.getXzqdm()).subscribeOn(Schedulers.io()),
                    new BiFunction<ApiResult<SampleVerificationBean>, ApiResult<SampleTaskObjectBean>, ApiResult<SampleTaskObjectBean>>() {
                        @Override
                        public ApiResult<SampleTaskObjectBean> apply(ApiResult<SampleVerificationBean> verificationBeanApiResult, ApiResult<SampleTaskObjectBean> data) throws Exception {
                            // Success needs both calls to succeed and the object data to be
                            // non-null. Otherwise it returns a fresh ApiResult with nothing set.
                            if (null != verificationBeanApiResult &&
                                    verificationBeanApiResult.isSuccess() && null != data && data.isSuccess() && null != data.getData()) {
                                ApiResult<SampleTaskObjectBean> result = new ApiResult<>();
                                SampleTaskObjectBean sampleTaskObjectBean = data.getData();
                                // Attaches the verification conclusion to the check object, so the
                                // dialog gets both in one result.
                                sampleTaskObjectBean.setSampleVerificationBean(verificationBeanApiResult.getData());
                                result.setData(sampleTaskObjectBean);
                                result.setSuccess(true);
                                return result;
                            } else return new ApiResult<>();
                        }
                    }).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> {
                        showQgSampleResult(repository, result);
                    }, throwable -> {
                        onQgSampleError(throwable);
                    });
        } else {
            // Local form needs only the check object.
            disposable = repository.getSampleObjectResult(mId, mSampTaskId, sampleTask == null ? "" : sampleTask.getXzqdm()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> {
                        showSampleResult(repository, result);
                    }, throwable -> {
                        onSampleError(throwable);
                    });
        }

        // Tracked so onDestroy disposes the request if the screen closes first.
        compositeDisposable.add(disposable);
    }

    private void showQgSampleResult(ISampleTaskRepository repository, ApiResult result) throws Exception {
        // Closes the progress dialog opened by showSampleCheck before anything else, whether the
        // call succeeded or not.
        ProgressDialogUtil.dismissAll();
        if (result != null && result.isSuccess()) {
            SampleTaskObjectBean sampleTaskObjectBean = (SampleTaskObjectBean) result.getData();
            // The second argument is true when the object is missing or its pPass is "4", and
            // false for any other pass value.
            if (sampleTaskObjectBean != null && !(StringUtil.isTwoStringEqual("4", sampleTaskObjectBean.getpPass()))) {
                sampleResultDialog_QG.setSampleTaskObjectBean(sampleTaskObjectBean, false);
            } else {
                sampleResultDialog_QG.setSampleTaskObjectBean(sampleTaskObjectBean, true);
            }

            if (sampleTaskObjectBean != null) {
                // More than one history record marks this as a repeated check.
                boolean hasHisCheck = mSampleResultHisList.size() > 1;
                sampleResultDialog_QG.setHasHisCheck(hasHisCheck);
            }

            // Online mode only for a checker in sample mode whose task's online value is 1.
            if (UserConstant.isCheck && isSample && sampleTask != null && sampleTask.getOnline() == 1) {
                sampleResultDialog_QG.setOnline(true);
            }

            FragmentManager fragmentManager = getSupportFragmentManager();
            sampleResultDialog_QG.setFragmentManager(fragmentManager);
            // Submitting a conclusion is wired only when the task and object allow editing.
            // Otherwise the dialog is shown disabled.
            if (SampleUtils.checkSmapCanEdit(sampleTask, sampleTaskObjectBean)) {
                sampleResultDialog_QG.setSampleResultListent((status, sampPass, sampProblem, reason, sampPhoto) -> submitQgConclusion(repository, status, sampPass, sampProblem, reason, sampPhoto));
            } else {
                sampleResultDialog_QG.setEnable(false);
            }
            sampleResultDialog_QG.showDialog();
            sampleResultDialog_QG.setWaterMark(false);
        } else {
            // A null result asks the user to retry; otherwise the server message is shown.
            ToastUtil.shortToast(getApplicationContext(), "获取核查信息失败:" + (result == null ? "请重试" : result.getMessage()));
        }
    }

    /**
     * 提交核查结果
     */
    private void submitQgConclusion(ISampleTaskRepository repository, String status, String sampPass, String sampProblem, String reason, Map changeSampPhoto) {
        // Sends the dialog's status, pass, problem, reason and photo map, together with the object
        // id, task id and the task's area code (empty when there is no task).
        Disposable disposable = repository.changeInspectDetailConclusion(
                mId, mSampTaskId, status, sampPass, sampProblem, reason, changeSampPhoto, sampleTask == null ? "" : sampleTask.getXzqdm())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
                    onQgConclusionSubmitted(result);
                }, throwable -> {
                    onQgConclusionError(throwable);
                });

        compositeDisposable.add(disposable);
    }

    private void onQgConclusionSubmitted(ApiResult result) throws Exception {
        // On success the id is recorded as checked, the sample list is told to refresh, and result
        // code 1 (RESULT_FIRST_USER) is set before the screen closes.
        if (result != null && result.isSuccess()) {
            ToastUtil.shortToast(getApplicationContext(), "提交核查结论成功");
            SampleManager.getInstent().addCheck(mId);
            //将抽查结果通知到表格
            EventBus.getDefault().post(new RefreshListEven(ObjectType.SAMPLE));
            setResult(1);
            finish();
        } else {
            // Failure keeps the dialog flow open so the user can submit again.
            ToastUtil.shortToast(getApplicationContext(), "提交核查结论失败:" + (result == null ? "请重试" : result.getMessage()));
        }
    }

    private void onQgConclusionError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
        ToastUtil.shortToast(getApplicationContext(), "提交核查结论失败");
    }

    private void onQgSampleError(Throwable throwable) throws Exception {
        // Also closes the progress dialog that showSampleCheck opened.
        ProgressDialogUtil.dismissAll();
        throwable.printStackTrace();
        ToastUtil.shortToast(getApplicationContext(), "获取核查信息失败");
    }


    private void showSampleResult(ISampleTaskRepository repository, ApiResult result) throws Exception {
        ProgressDialogUtil.dismissAll();
        if (result != null && result.isSuccess()) {
            // A new dialog replaces the field on every open, so no state is left over from an
            // earlier check.
            sampleResultDialog = new SampleResultDialog();
            SampleTaskObjectBean sampleTaskObjectBean = (SampleTaskObjectBean) result.getData();
            // The object is loaded into the dialog unless its pPass is "4" and the user is a
            // checker.
            if (sampleTaskObjectBean != null && (!StringUtil.isTwoStringEqual("4", sampleTaskObjectBean.getpPass()) || !UserConstant.isCheck)) {
                sampleResultDialog.setSampleTaskObjectBean(sampleTaskObjectBean);
            }
            if (sampleTaskObjectBean != null) {
                boolean isNoNeedPic = false;
                //当本地抽查进来，本次任务为不合格，可以立马二次验证，不用传照片
                if (StringUtil.isTwoStringEqual(sampleTaskObjectBean.getStatus(), "4") && StringUtil.isTwoStringEqual(sampleTaskObjectBean.getpPass(), "4")) {
                    isNoNeedPic = true;
                } else {
                    //多次抽查核查，后续核查都不需要传照片，可以立马核查
                    isNoNeedPic = mSampleResultHisList.size() > 1;
                }
                sampleResultDialog.setNoNeedPic(isNoNeedPic);
            }
            FragmentManager fragmentManager = getSupportFragmentManager();
            sampleResultDialog.setFragmentManager(fragmentManager);
            // Same edit gate as the country dialog. When it fails, the dialog opens disabled.
            if (SampleUtils.checkSmapCanEdit(sampleTask, sampleTaskObjectBean)) {
                sampleResultDialog.setSampleResultListent((status, sampPass, sampProblem, reason, sampPhoto) -> submitConclusion(repository, status, sampPass, sampProblem, reason, sampPhoto));
            } else {
                sampleResultDialog.setEnable(false);
            }
            sampleResultDialog.showDialog();
            sampleResultDialog.setWaterMark(false);
        } else {
            ToastUtil.shortToast(getApplicationContext(), "获取核查信息失败:" + (result == null ? "请重试" : result.getMessage())
            );
        }

    }

    /**
     * 提交核查结果
     */
    private void submitConclusion(ISampleTaskRepository repository, String status, String sampPass, String sampProblem, String reason, Map changeSampPhoto) {
        // Same payload as submitQgConclusion, sent for the local-form dialog.
        Disposable disposable = repository.changeInspectDetailConclusion(mId, mSampTaskId, status, sampPass, sampProblem, reason, changeSampPhoto, sampleTask == null ? "" : sampleTask.getXzqdm())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
                    onConclusionSubmitted(result);
                }, throwable -> {
                    onConclusionError(throwable);
                });

        compositeDisposable.add(disposable);
    }

    private void onConclusionSubmitted(ApiResult result) throws Exception {
        // Same success handling as the country form: mark checked, refresh the sample list, return
        // 1 and finish.
        if (result != null && result.isSuccess()) {
            ToastUtil.shortToast(getApplicationContext(), "提交核查结论成功");
            SampleManager.getInstent().addCheck(mId);
            //将抽查结果通知到表格
            EventBus.getDefault().post(new RefreshListEven(ObjectType.SAMPLE));
            setResult(1);
            finish();
        } else {
            ToastUtil.shortToast(getApplicationContext(), "提交核查结论失败:" + (result == null ? "请重试" : result.getMessage()));
        }
    }

    private void onConclusionError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
        ToastUtil.shortToast(getApplicationContext(), "提交核查结论失败");
    }

    private void onSampleError(Throwable throwable) throws Exception {
        // Closes the progress dialog before the error toast.
        ProgressDialogUtil.dismissAll();
        throwable.printStackTrace();
        ToastUtil.shortToast(getApplicationContext(), "获取核查信息失败");
    }


    /**
     * Serves the fragments already built in initView instead of creating them per page. Counts and
     * titles come from the two parallel lists.
     */
    private class PageAdapter extends FragmentPagerAdapter {

        PageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Falls back to the default title when no titles were set.
            if (mTitles == null || mTitles.size() == 0) {
                return super.getPageTitle(position);
            }
            return mTitles.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }
    }


    private void delete() {
        // Asks for confirmation first. Only the positive button runs the deletion.
        DialogUtil.MessageBox(this, "提醒", "是否确定要删除该条供水管线信息？", new DialogInterface.OnClickListener() {
                    @SuppressLint("CheckResult")
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 获取表单中填写的数据
                        HashMap<String, String> formValue = new HashMap<>();
                        // Merges the values of every form fragment. On the offline path these
                        // values identify the record to delete.
                        for (Fragment fragment : mFragments) {
                            if (fragment instanceof FormFragment) {
                                FormFragment formFragment = (FormFragment) fragment;
                                FormRecord record = formFragment.generateFormRecord();
                                Map<String, String> recordValues = record.getValues();
                                formValue.putAll(recordValues);
                            }
                        }
                        // 删除
                        Observable<ApiResult<String>> submitObservable =
                                HouseUrlManager.OFFLINE ? repository.deleteWaterPipe(formValue)
                                        : repository.deleteWaterPipe(mId);
                        Disposable deleteDisposable = submitObservable.observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<ApiResult<String>>() {
                                               @Override
                                               public void accept(ApiResult<String> apiResult) throws Exception {
                                                   if (apiResult != null && apiResult.isSuccess()) {
                                                       ToastUtil.shortToast(getApplicationContext(), "删除成功");
                                                       // Tells the pipeline list to refresh, then returns 1
                                                       // and closes.
                                                       EventBus.getDefault().post(
                                                               new RefreshListEven(ObjectType.WATERPIPE));
                                                       setResult(1);
                                                       finish();
                                                   } else {
                                                       ToastUtil.shortToast(getApplicationContext(), "删除失败:" + (apiResult == null ? "请重试" : apiResult.getMessage()));
                                                   }
                                               }
                                           },
                                        new Consumer<Throwable>() {
                                            @Override
                                            public void accept(Throwable throwable) throws Exception {
                                                throwable.printStackTrace();
                                                ToastUtil.shortToast(getApplicationContext(), "删除失败");
                                            }
                                        });
                        compositeDisposable.add(deleteDisposable);
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
    }

    /**
     * isComplete is true for the submit button and false for save. Field validation must pass
     * before any confirmation or request.
     */
    private void submit(boolean isComplete) {
        if (validate(isComplete)) {
            // Saving a completed record (status 2) warns that it goes back to in-progress.
            // Completing any other record warns that it becomes investigated. Sample mode skips
            // both prompts. Example: status 2 with submit goes straight to validateAndSubmit.
            if (!isComplete && mStatus == 2 && !isSample) {
                DialogUtil.MessageBox(this, "提示", "保存后，调查状态会调整为调查中，请确认是否继续。", (DialogInterface dialog, int which) -> {
                    onSubmitConfirmed(isComplete, dialog, which);
                }, (DialogInterface dialog, int which) -> {
                    ignoreDialogCancel(dialog, which);
                });
            } else if (isComplete && mStatus != 2 && !isSample) {
                DialogUtil.MessageBox(this, "提示", "完成后，调查状态会调整为已调查，请确认是否继续。", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onCompleteConfirmed(isComplete, dialog, which);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ignoreDialogClick(dialog, which);
                    }
                });
            } else {
                validateAndSubmit(isComplete);
            }

        }
    }
    /**
     * The dialog arguments are ignored. Confirming simply continues the submit.
     */
    private void onSubmitConfirmed(boolean isComplete, DialogInterface dialog, int which) {
        validateAndSubmit(isComplete);
    }

    /**
     * Same as onSubmitConfirmed, for the completion prompt.
     */
    private void onCompleteConfirmed(boolean isComplete, DialogInterface dialog, int which) {
        validateAndSubmit(isComplete);
    }

    private boolean validate(boolean isComplete) {
        // When the management tab marks the pipe as not needing a survey, each fragment runs its
        // reduced check instead of full validation.
        if (isNoNeedToInvestigate()) {
            for (int i = 0; i < mFragments.size(); i++) {
                WatPipeBaseFragment baseFragment = mFragments.get(i);
                // Stops at the first failing fragment and shows its page, so the user lands on the
                // error.
                if (!baseFragment.noNeedToInvestigateValidate()) {
                    view_pager.setCurrentItem(i);
                    return false;
                }
            }
            return true;
        } else {
            for (int i = 0; i < mFragments.size(); i++) {
                WatPipeBaseFragment baseFragment = mFragments.get(i);
                if (!baseFragment.validate(isComplete)) {
                    view_pager.setCurrentItem(i);
                    return false;
                }
            }
        }
        return true;
    }

    private boolean isNoNeedToInvestigate() {
        // Returns the flag of the first management fragment found. Local forms have none and
        // always get false.
        for (WatPipeBaseFragment baseFragment : mFragments) {
            if (baseFragment instanceof QG_FormManagementWatPipeFragment) {
                QG_FormManagementWatPipeFragment fragment = (QG_FormManagementWatPipeFragment) baseFragment;
                return fragment.isNoNeedInvestigate();
            }
        }
        return false;
    }

    @SuppressLint("CheckResult")
    private void submitForm(boolean isComplete) {
        // 获取表单中填写的数据
        HashMap<String, String> formValue = new HashMap<>();
        // File lists per field key. Like the values, a later fragment's entry replaces an earlier
        // one with the same key.
        HashMap<String, List<FileBean>> formFile = new HashMap<>();
        List<String> deletePhotoIds = new ArrayList<>();
        String deletePhotoId = "";

        for (Fragment fragment : mFragments) {
            if (fragment instanceof FormFragment) {
                FormFragment formFragment = (FormFragment) fragment;
                FormRecord record = formFragment.generateFormRecord();
                Map<String, String> recordValues = record.getValues();
                formValue.putAll(recordValues);
                Map<String, List<FileBean>> recordFiles = record.getFiles();
                formFile.putAll(recordFiles);
            }
            // Photo ids are gathered from the site fragment (local form) or the tech fragment
            // (country form).
            if (fragment instanceof FormSiteWatPipeFragment) {
                deletePhotoIds.addAll(((FormSiteWatPipeFragment) fragment).getAllPhotoIds());
            }

            if (fragment instanceof QG_FormTechWatPipeFragment) {
                QG_FormTechWatPipeFragment qg_fragment = (QG_FormTechWatPipeFragment) fragment;
                deletePhotoIds.addAll(qg_fragment.getAllPhotoIds());
            }
        }

        boolean isLess = true;
        // Any file whose size divided by 1024 is above 1000 blocks the submit. Example: 1,100,000
        // / 1024 ≈ 1074 is rejected. The break leaves only the inner list, so one toast can appear
        // per field.
        for (Map.Entry<String, List<FileBean>> value : formFile.entrySet()) {
            List<FileBean> fileBeans = value.getValue();
            for (FileBean fileBean : fileBeans) {
                // A null path becomes an empty path rather than failing.
                String path = fileBean.getPath() == null ? "" : fileBean.getPath();
                File file = new File(path);
                double fileSize = FileUtils.getFileSize(file) / (double) 1024;
                if (fileSize > 1000) {
                    isLess = false;
                    ToastUtil.shortToast(getApplicationContext(), "文件名为“" + file.getName() + "”的图片过大,请重新选择图片");
                    break;
                }
            }
        }
        // Stops before the progress dialog opens, so nothing needs dismissing.
        if (!isLess) {
            return;
        }

        // Joins the ids with commas and no trailing comma. Example: ids a, b and c become "a,b,c".
        if (deletePhotoIds.size() > 0) {
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < deletePhotoIds.size(); i++) {
                stringBuilder.append(deletePhotoIds.get(i));
                if (i != deletePhotoIds.size() - 1) {
                    stringBuilder.append(",");
                }
            }
            deletePhotoId = stringBuilder.toString();
        }

        if (!TextUtils.isEmpty(deletePhotoId)) {
            formValue.put("deletePhotoId", deletePhotoId);
        }

        // Dismissed in both the success and the error callback.
        final ProgressDialog loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage("请稍候");
        loadingDialog.show();

        if (isSample) {
            // Links the submitted record to its check task.
            formValue.put("sampletaskid", mSampTaskId);
        }

        //提交核查
        if (htkStatus != null) {
            // Marks the submit as an htk completion with status "1".
            formValue.put("isHtk", "1");
            formValue.put("htkStatus", "1");
        }

        // Turns the htk survey time text into epoch milliseconds through TimeUtil and
        // Date.getTime(). A text that does not parse is rethrown as a RuntimeException.
        if (StringUtil.isNotEmpty(formValue.get("htkDcsj"))) {
            try {
                formValue.put("htkDcsj", String.valueOf(TimeUtil.getDateTimeYMDM(formValue.get("htkDcsj")).getTime()));
            } catch (ParseException e) {
                throw new RuntimeException(e);
            }
        }

        // 调用数据层接口
        Disposable submitDisposable = repository.submitWaterPipe(formValue, formFile, isSample, isComplete, 2)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ApiResult<String>>() {
                    @Override
                    public void accept(ApiResult<String> apiResult) throws Exception {
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        // Success returns 1, refreshes the pipeline list and closes the screen.
                        // Failure leaves the form open so the user can retry.
                        if (apiResult != null && apiResult.isSuccess()) {
                            if (htkStatus == null) {
                                ToastUtil.shortToast(getApplicationContext(), isComplete ? "调查完成" : "保存成功");
                            } else {
                                ToastUtil.shortToast(getApplicationContext(), "回头看完成");
                            }
                            setResult(1);
                            //通知列表刷新
                            EventBus.getDefault().post(new RefreshListEven(ObjectType.WATERPIPE));
                            finish();
                        } else {
                            // Plain surveys name save or survey failure and add the server
                            // message. The htk path shows one fixed failure text.
                            if (htkStatus == null) {
                                ToastUtil.shortToast(getApplicationContext(), (isComplete ? "调查失败:" : "保存失败:") + (apiResult == null ? "请重试" : apiResult.getMessage()));
                            } else {
                                ToastUtil.shortToast(getApplicationContext(), "回头看失败");
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        // Same messages as a failed result, without the server message.
                        if (htkStatus == null) {
                            ToastUtil.shortToast(getApplicationContext(), isComplete ? "调查失败" : "保存失败");
                        } else {
                            ToastUtil.shortToast(getApplicationContext(), "回头看失败");
                        }
                    }
                });
        compositeDisposable.add(submitDisposable);
    }

    public void startLoading() {
        // Shows the shared progress dialog. Called in initView before the fragments report ready.
        ProgressDialogUtil.showProgressDialog(this, false);
    }


    public void dismissLoading() {
        // Closes every dialog the util has open, including the one showSampleCheck opened.
        ProgressDialogUtil.dismissAll();
    }


    /**
     * 分发表单准备好事件
     * 每个fragment准备好就执行这个方法，当所有fragment准备好之后开始执行核查情况和获得空间表行的数据
     */
    @SuppressLint("CheckResult")
    public void formReadly() {
        // Counts readiness calls until every fragment has reported. See formReadyCount for the
        // arithmetic.
        if (formReadyCount < mFragments.size()) {
            formReadyCount++;
            return;
        }
        // After the first full count, later calls do nothing.
        if (dataLoaded) return;
        dataLoaded = true;
        // New forms have nothing to load and just drop the loading dialog.
        if (!TextUtils.isEmpty(mId)) {
            if (isSample && sampleDataFlag) {
                // Sample records with data load the check history first. Both its result and its
                // error handlers go on to loadData.
                getSampleHis();
            } else {
                //非核查状态
                loadData();
            }
        } else {
            dismissLoading();
        }

    }

    public void getSampleHis() {
        // Four requests run in sequence: history list, change history, verification targets, then
        // the check object. Each step stores its data in a field before starting the next, so
        // showPipeDetail later sees all of them.
        ISampleTaskRepository repository = new SampleTaskRepository();
        Disposable disposable = repository.getSampleResultHis(ObjectType.WATERPIPE, mId, mSampTaskId, sampleTask == null ? "" : sampleTask.getXzqdm())
                .flatMap(new Function<ApiResult<List<SampleResultHisBean>>, ObservableSource<ApiResult<Map<String, Object>>>>() {
                    @Override
                    @SuppressLint("CheckResult")
                    public ObservableSource<ApiResult<Map<String, Object>>> apply(@NonNull ApiResult<List<SampleResultHisBean>> listApiResult) throws Exception {
                        // Null data keeps the earlier list, by default the empty one from the
                        // field.
                        if (listApiResult.getData() != null) {
                            mSampleResultHisList = listApiResult.getData();
                        }
                        return repository.getSampleChangeHis(mId, mSampTaskId, sampleTask == null ? "" : sampleTask.getXzqdm());
                    }
                }).flatMap(new Function<ApiResult<Map<String, Object>>, ObservableSource<ApiResult<List<TargetBean>>>>() {
                    @Override
                    public ObservableSource<ApiResult<List<TargetBean>>> apply(ApiResult<Map<String, Object>> mapApiResult) throws Exception {
                        if (mapApiResult.getData() != null) {
                            mSampleChangeHis = mapApiResult.getData();
                        }
                        // Verification targets exist only for the country form with a known task.
                        // Otherwise an empty result passes through.
                        if (HouseUrlManager.IS_COUNTRY_FORM && sampleTask != null) {
                            return repository.getVerificationResultsByBh(ObjectType.WATERPIPE, mSampTaskId, mId, sampleTask.getXzqdm());
                        } else {
                            return Observable.just(new ApiResult<>());
                        }
                    }
                }).flatMap(new Function<ApiResult<List<TargetBean>>, ObservableSource<ApiResult<SampleTaskObjectBean>>>() {
                    @Override
                    public ObservableSource<ApiResult<SampleTaskObjectBean>> apply(ApiResult<List<TargetBean>> targetBeanApiResult) throws Exception {
                        if (HouseUrlManager.IS_COUNTRY_FORM && targetBeanApiResult.getData() != null) {
                            List<TargetBean> targetBeans = targetBeanApiResult.getData();
                            mSampleItemInfoPopUpBeans = SampleUtils.targetBeanToSampleItemInfoPopUpBeans(targetBeans);
                        }

                        // The check object is fetched for a surveyor whose sampPass is not "2",
                        // and for a checker in the country form. Every other case gets the 666
                        // marker, which onSampleHistoryLoaded skips silently.
                        if ((!StringUtil.isTwoStringEqual("2", sampPass) && UserConstant.isSurvey) || (HouseUrlManager.IS_COUNTRY_FORM && UserConstant.isCheck)) {
                            return repository.getSampleObjectResult(mId, mSampTaskId, sampleTask == null ? "" : sampleTask.getXzqdm());
                        } else {
                            // 666 表示无需获取核查结果
                            ApiResult<SampleTaskObjectBean> apiResult = new ApiResult<>();
                            apiResult.setCode(666);
                            return Observable.just(apiResult);
                        }
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
                    onSampleHistoryLoaded(result);
                }, throwable -> {
                    onSampleHistoryError(throwable);
                });
        compositeDisposable.add(disposable);
    }

    private void onSampleHistoryLoaded(ApiResult result) {
        // Runs on the main thread, after every step of the chain.
        if (result != null && result.isSuccess()) {
            SampleTaskObjectBean sampleTaskObjectBean = (SampleTaskObjectBean) result.getData();
            mPPass = sampleTaskObjectBean.getpPass();
            if (!StringUtil.isTwoStringEqual("2", sampPass) && UserConstant.isSurvey) {
                String status = sampleTaskObjectBean.getStatus();
                // A surveyor whose pass code contains 2, 3 or 4 moves into edit mode. The check
                // object's status then decides the save button. Example: pPass "3" with status "2"
                // shows save; status "4" hides it.
                if (StringUtil.isNotNull(mPPass) && (mPPass.contains("2") || mPPass.contains("3") || mPPass.contains("4"))) {
                    sampleCheckState = status;
                    mFormState = 2;
                    setButtonState(mFormState);
                }
            } else if (UserConstant.isCheck) {
                // Checkers get their edit right from the task and object, and showPipeDetail reads
                // it later.
                targetCanEdit = SampleUtils.checkSmapCanEdit(sampleTask, sampleTaskObjectBean);
            }
        } else if (result == null || result.getCode() != 666) {
            ToastUtil.shortToast(getApplicationContext(), "获取核查信息失败:" + (result == null ? "请重试" : result.getMessage()));
        }
        // Loads the record whatever the check outcome. It must follow the field updates above,
        // because showPipeDetail reads them.
        loadData();
    }

    private void onSampleHistoryError(Throwable throwable) {
        // History failures still load the record, so the form does not stay empty.
        loadData();
        throwable.printStackTrace();
        ToastUtil.shortToast(getApplicationContext(), "获取核查信息失败");
    }

    private void loadData() {
        // Data is already present
        if (pipeInfo != null) {
            showPipeDetail(pipeInfo);
            return;
        }

        // Need to fetch data from server
        loadDetail();
    }

    @SuppressLint("CheckResult")
    private void loadDetail() {
        // The second argument is empty. The flag is true when an htk status is set.
        Disposable disposable = repository.getWaterPipeInfoDetail(mId, "", StringUtil.isNotEmpty(htkStatus)).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    onDetailLoaded(result);
                }, throwable -> {
                    onDetailError(throwable);
                });
        compositeDisposable.add(disposable);
    }

    private void onDetailLoaded(ApiResult result) {
        if (result != null && result.isSuccess()) {
            WatPipeInfoBean data = (WatPipeInfoBean) result.getData();
            // A result without its real part counts as no data.
            if (data != null && data.getReal() != null) {
                pipeInfo = data;
                Integer samp = pipeInfo.getReal().getSamp();
                //数据是抽查的数据，同时这两个参数都没打开，进来设置成查看
                if (!isSample && samp != null && 1 == samp && !HouseUrlManager.SAMP_CAN_EDIT && htkStatus == null || isOfflineSubmit) {
                    mFormState = 3;
                    canEdit = false;
                }
                showPipeDetail(pipeInfo);
            } else {
                ToastUtil.shortToast(getApplicationContext(), "获取供水管线详情失败，无详情数据");
            }
        } else if (result != null && result.getMessage() != null) {
            ToastUtil.shortToast(getApplicationContext(), "获取供水管线详情失败:" + result.getMessage());
        } else {
            ToastUtil.shortToast(getApplicationContext(), "获取供水管线详情失败");
        }

        // Runs on every branch, so the loading dialog never stays after a reply.
        dismissLoading();
    }

    private void onDetailError(Throwable throwable) {
        throwable.printStackTrace();
        ToastUtil.shortToast(getApplicationContext(), "获取供水管线详情失败，出现未知错误");
        dismissLoading();
    }

    private void showPipeDetail(WatPipeInfoBean plumingInfoBean) {
        // Also covers the case where loadData passes data that came with the intent.
        dismissLoading();

        WatPipeDetailInfoBean real = plumingInfoBean.getReal();
        WatPipeDetailInfoBean his = plumingInfoBean.getHis();

        // The status must be set before setButtonState, because the delete, save and complete
        // buttons depend on it.
        mStatus = real.getStatus();
        setButtonState(mFormState);

        List<Map<String, Object>> data = new ArrayList<>();

        List<FileBean> photoData = new ArrayList<>();
        List<FileBean> techData = new ArrayList<>();

        Map<String, Object> hisData = null;

        // History is optional, so hisData may stay null.
        if (his != null) {
            hisData = MapUtil.objectToMap(his);
        }

        //现场图片
        List<FileListBean> fileList = real.getFileList();

        //相关附件
        List<FileListBean> photoList = real.getXgfjList();
        // Site photos: the offline path uses the local file if it exists and otherwise its
        // thumbnail, and marks the file uploaded. The online path builds a server URL through
        // GlideTokenImageLoader.
        if (fileList != null && fileList.size() > 0) {
            for (FileListBean fb : fileList) {
                FileBean fileBean = new FileBean();
                fileBean.setId(fb.getFileId());
                String path;
                if (HouseUrlManager.OFFLINE || isOfflineSubmit) {
                    path = fb.getFilePath();
                    fileBean.setUploaded(true);
                    if (path != null && new File(path).exists()) {
                        fileBean.setPath(path);
                    } else {
                        path = fb.getThumbFilePath();
                        fileBean.setThumbPath(path);
                    }
                } else {
                    path = GlideTokenImageLoader.getImgUrl(fb.getFilePath());
                    fileBean.setPath(path);
                }
                photoData.add(fileBean);
            }
        }

        //相关附件
        if (!ListUtil.isEmpty(photoList)) {
            for (FileListBean fb : photoList) {
                FileBean fileBean = new FileBean();
                // The display name is the file name plus the extension. Example: "plan" and "pdf"
                // give "plan.pdf". The extension also picks the icon.
                String name = fb.getFileName() + "." + fb.getExtension();
                fileBean.setName(name);
                fileBean.setMimeType(fb.getExtension());
                fileBean.setIcon(FileTypeUtils.getFileTypeBySuffix(fileBean.getMimeType()).getIcon());
                fileBean.setUploaded(true);
                fileBean.setId(fb.getFileId());
                fileBean.setPath(GlideTokenImageLoader.getImgUrl(fb.getFilePath()));
                techData.add(fileBean);
            }
        }

        Map<String, Object> realData = MapUtil.objectToMap(real);

        data.add(hisData);
        data.add(realData);

        //调查日期
        if (realData == null) realData = hisData;
        String dcsj = String.valueOf(realData.get("dcsj"));

        // Site photos go to the site and tech fragments and attachments to the common fragment.
        // Every fragment gets the real data.
        for (WatPipeBaseFragment fragment : mFragments) {
            if (fragment instanceof FormSiteWatPipeFragment) {
                ((FormSiteWatPipeFragment) fragment).setPic(photoData);
            }
            if (fragment instanceof QG_FormTechWatPipeFragment) {
                ((QG_FormTechWatPipeFragment) fragment).setPic(photoData);
            }
            if (fragment instanceof FormCommonWatPipeFragment) {
                ((FormCommonWatPipeFragment) fragment).setPic(techData);
            }
            fragment.setData(realData);
            //变更信息
            if (HouseUrlManager.IS_COUNTRY_FORM) {
                //不能编辑
                if (!targetCanEdit) {
                    if (mSampleChangeHis != null && mSampleChangeHis.size() > 0) {
                        fragment.setChangeHisAndSampleItemInfo(targetCanEdit, mPPass, mSampleChangeHis, mSampleItemInfoPopUpBeans, dcsj);
                    } else if (mSampleItemInfoPopUpBeans != null && mSampleItemInfoPopUpBeans.size() > 0) {
                        fragment.setChangeHisAndSampleItemInfo(targetCanEdit, mPPass, mSampleChangeHis, mSampleItemInfoPopUpBeans, dcsj);
                    }
                }
                //可以编辑
                else {
                    fragment.setChangeHisAndSampleItemInfo(targetCanEdit, mPPass, mSampleChangeHis, mSampleItemInfoPopUpBeans, dcsj);
                }
            } else if (mSampleChangeHis != null && mSampleChangeHis.size() > 0) {
                // The local form shows change history only when there is some.
                fragment.showChangeHis(mSampleChangeHis);
            }
            //设置核查相关信息
            if (HouseUrlManager.IS_COUNTRY_FORM && isSample && UserConstant.isCheck && sampleTask != null && StringUtil.isTwoStringEqual(sampleTask.getOrgRank(), "0")) {
                fragment.setSampleTarget("watPipe", sampleTask.getOnline() == 1);
                setTopHint();
            }
        }
    }

    protected void setTopHint() {
        // Makes the check-target tip bar visible. Calling it again changes nothing.
        targetTipLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards every result to whichever check dialog exists, then to super, then to each
        // fragment. The request code is not filtered here.
        if (sampleResultDialog != null) {
            sampleResultDialog.onActivityResult(requestCode, resultCode, data);
        }
        if (sampleResultDialog_QG != null) {
            sampleResultDialog_QG.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
        for (WatPipeBaseFragment fragment : mFragments) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onTypeChange(String code) {
        for (WatPipeBaseFragment baseFragment : mFragments) {
            if (baseFragment instanceof QG_FormTechWatPipeFragment) {
                QG_FormTechWatPipeFragment fragment = (QG_FormTechWatPipeFragment) baseFragment;
                fragment.onGxlxChange(code);
            }
        }
    }

    private void validateAndSubmit(boolean isComplete) {
        // The legitimacy check runs after validate has passed. It may defer the submit to its
        // dialog.
        if (checkLegitimate(isComplete)) {
            submitForm(isComplete);
        }
    }

    private boolean checkLegitimate(boolean isComplete) {
        // Collects the warnings of every fragment into one list.
        ArrayList<WidgetTipsBean> beans = new ArrayList<>();
        for (WatPipeBaseFragment fragment : mFragments) {
            List<WidgetTipsBean> tipsBeans = fragment.checkWidgetLegitimate();
            if (tipsBeans != null && tipsBeans.size() > 0) {
                beans.addAll(tipsBeans);
            }
        }
        // Any warning opens a dialog and blocks the direct submit. htk entries use the htk variant
        // of the dialog.
        if (beans.size() > 0) {
            WidgetLegitimateDialog dialog = WidgetLegitimateDialog.newInstent(this, beans);
            if (htkStatus != null) {
                dialog = WidgetHtkLegitimateDialog.newInstent(this, beans);
            }
            dialog.setListent(new WidgetLegitimateDialog.IWidgetLegitimateDialogListent() {
                @Override
                public void cancelClick(View v, WidgetTipsBean bean) {
                    // Goes to the warned field: selects its page, then scrolls that fragment to
                    // the widget. bean.getPage() must be a valid index into mFragments.
                    view_pager.setCurrentItem(bean.getPage());
                    WatPipeBaseFragment fragment = mFragments.get(bean.getPage());
                    fragment.scrollTo(bean.getWidget());
                }

                @Override
                public void sureClick(View v, WidgetTipsBean bean) {
                    // Confirming submits despite the warnings. These warnings never block the way
                    // validate failures do.
                    submitForm(isComplete);
                }
            });
            dialog.show(getSupportFragmentManager(), "");
            return false;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        // Disposes every pending request before teardown, so no callback runs on a destroyed
        // screen.
        compositeDisposable.clear();
        super.onDestroy();
        // Resets the global country-form flag that initArguments set, so the next screen starts
        // from the default.
        HouseUrlManager.resetIsCountryForm();
    }

    @Override
    public void onBackPressed() {
        // View mode exits directly. Edit and new modes ask the user to confirm that data has been
        // saved.
        if (mFormState == 3) {
            super.onBackPressed();
        } else {
            DialogUtil.MessageBox(this, "提醒", "退出前，请确认当前信息是否保存。",
                    (DialogInterface dialog, int which) -> {
                        onBackConfirmed(dialog, which);
                    },
                    (DialogInterface dialog, int which) -> {
                        ignoreBackCancel(dialog, which);
                    });
        }
    }

    private void onBackConfirmed(DialogInterface dialog, int which) {
        // Calls the superclass directly, to leave without showing the prompt again.
        super.onBackPressed();
    }

    private void setupHtkTab(String type) {
        // A null htk type keeps the default tab views.
        if (type == null) {
            return;
        }
        // Reads the third title, so it assumes the three-tab country layout.
        new TableViewHelper(this, tab_layout).setCustomTabView(2, mTitles.get(2));
    }

    /**
     * No-op handler for the cancel button of the complete prompt.
     */
    private static void ignoreDialogClick(DialogInterface dialog, int which) {
        // Do nothing
    }

    /**
     * No-op handler for the cancel button of the save prompt.
     */
    private static void ignoreDialogCancel(DialogInterface dialog, int which) {
        // Do nothing
    }

    /**
     * No-op handler for the cancel button of the back prompt. The screen stays open.
     */
    private static void ignoreBackCancel(DialogInterface dialog, int which) {
        // Do nothing
    }
}
