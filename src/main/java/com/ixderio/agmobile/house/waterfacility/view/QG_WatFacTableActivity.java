/*
 * Hosts the water facility survey form as three tab pages (management info, monomer list,
 * technical indicators). It loads an existing record or seeds a new one from the current task, and
 * runs delete, save, complete and sample-check actions from a row of bottom buttons. Intent extras
 * set the form mode, edit rights, sample-check and look-back flags, and pick an online or offline
 * repository. Child fragments call formReadly when ready; once enough have reported, the record is
 * fetched (after sample history when checking a sample) and bound into every page, which also lays
 * out the buttons. All Rx subscriptions go into one CompositeDisposable that onDestroy clears.
 */
package com.ixderio.agmobile.house.waterfacility.view;

import android.annotation.SuppressLint;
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
import com.ixderio.agmobile.busi.common.login.LoginManager;
import com.ixderio.agmobile.common.lib.file.FileUtils;
import com.ixderio.agmobile.common.lib.model.FileBean;
import com.ixderio.agmobile.common.lib.net.model.ApiResult;
import com.ixderio.agmobile.common.lib.toast.ToastUtil;
import com.ixderio.agmobile.common.lib.validate.ListUtil;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.common.view.filepicker.utils.FileTypeUtils;
import com.ixderio.agmobile.common.view.navigation.TitleBar;
import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.lookback.utils.TableViewHelper;
import com.ixderio.agmobile.house.road.moudle.MapAddRoadFacilityReCallEvent;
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
import com.ixderio.agmobile.house.task.model.TaskDetail;
import com.ixderio.agmobile.house.task.source.OfflineUseDateRepository;
import com.ixderio.agmobile.house.task.util.MyTaskManager;
import com.ixderio.agmobile.house.uploadfacility.moudle.RefreshListEven;
import com.ixderio.agmobile.house.utils.CheckResultDialog;
import com.ixderio.agmobile.house.waterfacility.moudle.RefreshMonomerListEven;
import com.ixderio.agmobile.house.waterfacility.moudle.WatFacInfoBean;
import com.ixderio.agmobile.house.waterfacility.moudle.WatFileModel;
import com.ixderio.agmobile.house.waterfacility.source.IWatFacRepository;
import com.ixderio.agmobile.house.waterfacility.source.WatFacOfflineRepository;
import com.ixderio.agmobile.house.waterfacility.source.WatFacRepository;
import com.ixderio.common.common.BaseApplication;
import com.ixderio.common.common.constant.UserConstant;
import com.ixderio.common.common.form.FormFragment;
import com.ixderio.common.common.form.OfflineSubmitManager;
import com.ixderio.common.common.manager.HouseUrlManager;
import com.ixderio.common.common.model.ObjectType;
import com.ixderio.common.common.model.SampleItemInfoPopUpBean;
import com.ixderio.common.common.model.WidgetTipsBean;
import com.ixderio.common.common.util.DateFormatUtil;
import com.ixderio.common.common.util.DialogUtil;
import com.ixderio.common.common.util.GlideTokenImageLoader;
import com.ixderio.common.common.util.MapUtil;
import com.ixderio.common.common.util.ProgressDialogUtil;
import com.ixderio.common.common.util.SystemUtil;
import com.ixderio.common.common.view.WidgetHtkLegitimateDialog;
import com.ixderio.common.common.view.WidgetLegitimateDialog;
import com.ixderio.common.dict.LocalDictConfig;
import com.ixderio.common.offline.model.OfflineUseDateBean;
import com.ixderio.common.offline.model.OfflineUseDateDao;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 供水设施调查Activity
 */
public class QG_WatFacTableActivity extends AppCompatActivity implements QG_FormCommonWatFacFragment.OnTypeChangeListener{
    /**
     * Builds the launch intent. Both ids are put only when non-empty. initArguments treats a
     * missing EXTRA_APPEAR_DETAIL_ID as a new record and then replaces the passed formState with
     * 1, or with 3 on a look-back screen. The "EXTRA_CANEDIT" key is a literal that initArguments
     * reads back with the same spelling, so the two must change together.
     */
    public static Intent getIntent(Context context, @Nullable String id, @Nullable String watFacDetailId, int buildType, int formState, boolean canEdit) {
        Intent intent = new Intent(context, QG_WatFacTableActivity.class);
        if (!TextUtils.isEmpty(id)){
            intent.putExtra(EXTRA_APPEAR_DETAIL_ID, id);
        }

        if(!TextUtils.isEmpty(watFacDetailId)){
            intent.putExtra(EXTRA_APPEAR_DCR_ID, watFacDetailId);
        }
        intent.putExtra(EXTRA_APPEAR_DETAIL_BUILDTYPE, buildType);
        intent.putExtra(EXTRA_FORM_STATE, formState);
        intent.putExtra("EXTRA_CANEDIT", canEdit);
        return intent;
    }

    //底部按钮容器
    private ViewGroup btn_container;

    // 删除、提交、保存、编辑、样本按钮
    private Button btn_delete, btn_submit, btn_save, btn_edit, btn_sample_his,btn_sample;

    //样本按钮相关
    private String sampPass;
    private String htkType;
    private SampleTaskBean sampleTask;
    private String mId;
    private String dcrId;
    private String mSampTaskId;
    /**
     * True when opened for sample checking. It forces read-only mode, swaps the bottom buttons for
     * the check-content button, and routes formReadly through getSampleHis before the record is
     * loaded.
     */
    private boolean isSample;
    /**
     * Comes from the intent. It selects the offline repository, makes a loaded record read-only,
     * and makes bindFormData resolve pictures as local files.
     */
    private boolean isOfflineSubmit = false;
    private WatFacInfoBean watFacInfo;
    private int taskStatus;
    // 表单状态
    private int mFormState = 1;
    /**
     * Non-null only on a look-back screen, and its presence alone switches tabs, dialogs, toasts
     * and request flags. Its value "0" together with UserConstant.isWaterHtkSurvey decides whether
     * editing is allowed.
     */
    private String htkStatus;

    /**
     * Defaults to true and is then taken from the intent. Role checks, look-back rules or a
     * read-only loaded record can clear it. In mode 3 it decides whether the edit button appears
     * at all.
     */
    private boolean canEdit = true;

    private ArrayList<Fragment> mFragments;
    private ArrayList<String> mTitles;
    private FragmentTabAdapter pagerAdapter;
    private IWatFacRepository mRepository;
    private TabLayout tab_layout;
    private ViewPager view_pager;
    /**
     * In sample edit mode the save button is shown only while this equals "2"; onSampleHisLoaded
     * replaces it with the loaded object's status.
     */
    private String sampleStatus = "2";
    // 单体信息页面
    private QG_MonomerListFragment monomerListFragment;

    /**
     * Filled by getSampleHis. setButtonState shows the history button only when the list is
     * non-empty, and more than one entry sets the history flag on the country dialog and the
     * no-picture flag on the other dialog.
     */
    public List<SampleResultHisBean> mSampleResultHisList = new ArrayList<>();
    //城区新标准所需的参数
    public Map<String,SampleItemInfoPopUpBean> mSampleItemInfoPopUpBeans;
    /**
     * Filled by getSampleHis before the record loads; bindFormData passes it to the form pages.
     */
    public Map<String,Object> mSampleChangeHis;
    /**
     * Set only for checking users, in onSampleHisLoaded, from SampleUtils.checkSmapCanEdit. In
     * country-form mode bindFormData always passes it to the pages when true; when false it passes
     * it only if there is history or item info to show.
     */
    public boolean targetCanEdit = false;
    public String mPPass = "";
    public String mDcsj = "";




    /**
     * Collects every request subscription so that onDestroy can cancel responses that would
     * otherwise arrive after the activity has gone.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Both fields are set when the activity object is constructed, from the value of
     * HouseUrlManager.IS_COUNTRY_FORM at that moment, so exactly one starts non-null. onDestroy
     * resets that flag. showSampleResultDialog later replaces sampleResultDialog with a new dialog
     * on each load.
     */
    protected SampleResultDialog sampleResultDialog = HouseUrlManager.IS_COUNTRY_FORM ? null : new SampleResultDialog();
    protected QG_SampleResultDialog sampleResultDialog_QG = HouseUrlManager.IS_COUNTRY_FORM ? new QG_SampleResultDialog(this).setIsWatFac(true) : null;
    private LinearLayout targetTipLayout;

    /**
     * Guards onMonomerStateChanged so that the custom look-back tab view on the monomer page is
     * installed at most once.
     */
    private boolean htkTabSet = false;

    /**
     * INVISIBLE marks that nothing has been saved yet. onPageSelected stores the bottom bar's
     * visibility here when the monomer page opens, and restores it on the other pages once a real
     * value has been stored.
     */
    private int savedBtnVisibility = View.INVISIBLE;

    /**
     * Starts at 1, so formReadly needs only mFragments.size() - 1 calls before loading begins.
     * dataLoadStarted makes that load run once even if more calls arrive.
     */
    private int readyCount = 1;
    private boolean dataLoadStarted = false;

    public int mBuildType;
    /**
     * The survey status of the loaded record, -1 until bindFormData sets it. Status 2 relabels
     * submit as "完成" (or "提交" for QC users) and makes submit show a confirmation prompt before
     * saving.
     */
    private int mStatus = -1;
    public static final String EXTRA_APPEAR_DETAIL = "EXTRA_APPEAR_DETAIL";
    public static final String EXTRA_APPEAR_DCR_ID = "EXTRA_APPEAR_DCR_ID";
    public static final String EXTRA_APPEAR_DETAIL_ID = "EXTRA_APPEAR_DETAIL_ID";
    public static final String EXTRA_APPEAR_DETAIL_BUILDTYPE = "EXTRA_APPEAR_DETAIL_BUILDTYPE";
    public static final String EXTRA_FORM_STATE = "EXTRA_FORM_STATE";
    private static final String EXTRA_HTK_STATUS = "EXTRA_HTK_STATUS";
    private static final String EXTRA_HTK_TYPE = "EXTRA_HTK_TYPE";

    private static final String EXTRA_IS_OFFLINE_SUBMIT="EXTRA_IS_OFFLINE_SUBMIT";


    /**
     * Set as the result after a successful delete and also after a successful save or completion,
     * so the caller gets the same code for both.
     */
    public static final int FACILITY_DELETE_RESULT = 1024;


    private boolean hasAddedFacility = false;


    /**
     * Registers with EventBus first so the map-add event handler is live for the whole lifetime.
     * initArguments must run before initView because initView reads the sample flags, form mode
     * and ids it sets. saveOfflineDate then records today's use for task type "4".
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_appear_table);
        initArguments();
        initView();

        saveOfflineDate("4");//任务类型 供水设施4
    }

    /**
     * Returns "" when the first page is not the common form; initView always puts that fragment at
     * index 0. getCurrentSsbh below uses the same lookup.
     */
    public String getCurrentXzqdm(){
        Fragment fragment = mFragments.get(0);
        if (fragment instanceof  QG_FormCommonWatFacFragment){
            return ((QG_FormCommonWatFacFragment) fragment).getCurrentXzqdm();
        }
        return "";
    }

    public String getCurrentSsbh(){
        Fragment fragment = mFragments.get(0);
        if (fragment instanceof  QG_FormCommonWatFacFragment){
            return ((QG_FormCommonWatFacFragment) fragment).getCurrentSsbh();
        }
        return "";
    }

    /**
     * Runs only in offline mode. It looks for today's usage record for this user and task type
     * with flag "1", then with flag "0". If neither exists, a new record is built from the current
     * task's province, city and xzqdm plus the device id, and saved. The upload starts whenever no
     * "1" record was found, so a day with only a "0" record starts it again on each open. Its
     * disposable, if any, is tracked for cleanup.
     */
    public void saveOfflineDate(String taskType){
        if (HouseUrlManager.OFFLINE){
            OfflineUseDateDao offlineUseDateDao=new OfflineUseDateDao();
            String date= DateFormatUtil.getFormatYMD(System.currentTimeMillis());
            String userId= LoginManager.getInstance().getCurrentUser().getLoginName();
            OfflineUseDateBean offlineUseDateBean=offlineUseDateDao.queryByUserIdAndDate(userId,date,taskType,"1");
            if (offlineUseDateBean==null){
                offlineUseDateBean=offlineUseDateDao.queryByUserIdAndDate(userId,date,taskType,"0");
                if (offlineUseDateBean==null){
                    TaskDetail taskDetail=MyTaskManager.getInstance().getTaskDetail();
                    offlineUseDateBean=new OfflineUseDateBean(date,userId,taskType,taskDetail.getProvince(),
                            taskDetail.getCity(),taskDetail.getXzqdm(), SystemUtil.getAndroidId(BaseApplication.getHouseApplicationContext()));
                    offlineUseDateDao.save(offlineUseDateBean);
                }
                Disposable subscribe = new OfflineUseDateRepository().uploadOfflineUseDate(userId);
                if (subscribe != null){
                    compositeDisposable.add(subscribe);
                }
            }
        }
    }

    private void initArguments() {
        Intent intent = getIntent();
        if (intent != null) {
            // When extras are missing the defaults are: editable, mode 1, not a sample, not
            // offline, build type 1.
            canEdit = intent.getBooleanExtra("EXTRA_CANEDIT", true);
            mFormState = intent.getIntExtra(EXTRA_FORM_STATE, 1);
            htkStatus = intent.getStringExtra(EXTRA_HTK_STATUS);
            htkType = intent.getStringExtra(EXTRA_HTK_TYPE);
            if (intent.hasExtra(EXTRA_APPEAR_DETAIL_ID)) {
                // 若该信息是从后台获取的
                mId = intent.getStringExtra(EXTRA_APPEAR_DETAIL_ID);
                dcrId = intent.getStringExtra(EXTRA_APPEAR_DCR_ID);
            } else {
                // A new record (no id): look-back screens open read-only in mode 3 and everything
                // else in mode 1, overriding EXTRA_FORM_STATE.
                if(htkStatus!=null){
                    mFormState = 3;
                }else {
                    mFormState = 1;
                }
            }
            // When the intent carries a complete WatFacInfoBean, loadData binds it directly
            // instead of requesting the detail.
            watFacInfo = (WatFacInfoBean) intent.getSerializableExtra(EXTRA_APPEAR_DETAIL);
            mBuildType =intent.getIntExtra(EXTRA_APPEAR_DETAIL_BUILDTYPE,1);
            isOfflineSubmit=intent.getBooleanExtra(EXTRA_IS_OFFLINE_SUBMIT,false);
            //供水设施核查
            isSample = intent.getBooleanExtra("EXTRA_TASK_ISSAMPLE", false);
            // Sample checking always starts read-only; onSampleHisLoaded may later switch it to
            // mode 2.
            if (isSample) {
                mFormState = 3;
                mSampTaskId = intent.getStringExtra("EXTRA_TASKID");
                sampPass = intent.getStringExtra("EXTRA_SAMP_PASS");
                sampleTask = (SampleTaskBean) intent.getSerializableExtra("EXTRA_SAMP_LISTBEAN");
                taskStatus = getIntent().getIntExtra("EXTRA_TASK_STATUS", 0);
            }
            // The offline-submit flag is pushed into the shared OfflineSubmitManager singleton.
            // Either global offline mode or this flag selects the offline repository, which is
            // then used for loading, saving and deleting.
            OfflineSubmitManager.getInstance().setOfflineSubmit(isOfflineSubmit);
            if (HouseUrlManager.OFFLINE||isOfflineSubmit){
                mRepository = new WatFacOfflineRepository();
            }else {
                mRepository = new WatFacRepository();
            }
        }
    }

    /**
     * 设置自定义tab
     */
    private void setupCustomTabs(String htkType){
        // Does nothing without a type. The type is matched by substring, so "2,4" matches both
        // groups, and both the monomer tab (index 1) and the technical tab (index 2) get custom
        // tab views. mTitles must already be filled, which holds because initView calls this after
        // building the titles.
        if (htkType==null){
            return;
        }
        TableViewHelper helper = new TableViewHelper(this, tab_layout);
        if (htkType.contains("1") || htkType.contains("2")){//回头看单体
            helper.setCustomTabView(1, mTitles.get(1));
        }
        if (htkType.contains("3") || htkType.contains("4") || htkType.contains("5")){//回头看设施
            helper.setCustomTabView(2, mTitles.get(2));
        }
    }

    /**
     * Binds the views and decides edit rights by role. It then builds the three pages with one
     * shared argument bundle, wires the pager and the throttled buttons, and finally shows the
     * loading dialog that formReadly's load path dismisses.
     */
    @SuppressLint("CheckResult")
    private void initView() {
        tab_layout = (TabLayout) findViewById(R.id.tab_layout);
        view_pager = (ViewPager) findViewById(R.id.view_pager);

        // 原有按钮
        btn_container = (ViewGroup) findViewById(R.id.btn_container);
        btn_delete = (Button) findViewById(R.id.btn_delete);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_save = (Button) findViewById(R.id.btn_save);
        btn_edit = (Button) findViewById(R.id.btn_edit);

        btn_sample_his = (Button) findViewById(R.id.btn_sample_his);
        btn_sample = (Button) findViewById(R.id.btn_sample);

        targetTipLayout = (LinearLayout) findViewById(R.id.ll_target_tip);
        //用于样本权限判断
        boolean sampleCanEdit = !(UserConstant.isSurvey && this.isSample && StringUtil.isTwoStringEqual(sampleTask.getSampPass(), "1")
                && sampleTask.getUsersampTotal() - sampleTask.getPassTotal() !=  sampleTask.getModifyPasstotal())
                && UserConstant.isExamine_WaterFacility;
        // sampleCanEdit is true only for UserConstant.isExamine_WaterFacility users. The exception
        // is a sample surveyor on a sample with pass "1" whose usersampTotal minus passTotal
        // differs from modifyPasstotal. For example, totals of 10, 7 and 3 give 10 - 7 = 3, which
        // is equal, so the exception does not apply. sampleTask is dereferenced only after
        // isSurvey and isSample pass. When true, it hides the buttons and forces mode 3, just as
        // the admin, district and ordinary roles do.
        if (UserConstant.isAdmin||UserConstant.isDistrict||UserConstant.isOrdinary||sampleCanEdit) {
            btn_container.setVisibility(View.GONE);
            canEdit = false;
            mFormState = 3;// 3表示非编辑状态
        }

        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        boolean isSample = this.isSample;
        titleBar.setTitleText("供水厂站调查信息");
        //往Fragment传递一些参数，在这里
        Bundle bundle = new Bundle();
        // The same bundle instance goes to all three fragments. It carries the sample flag, build
        // type, id, STATUS (still -1 at this point) and edit flag. The look-back extras are added
        // only when htkStatus is set.
        bundle.putBoolean("EXTRA_TASK_ISSAMPLE", isSample);
        bundle.putInt("sslb",mBuildType);
        bundle.putString("bh",mId);
        bundle.putString("EXTRA_TASKID", this.mSampTaskId);
        bundle.putInt("STATUS", mStatus);
        bundle.putSerializable("EXTRA_SAMP_LISTBEAN", sampleTask);
        bundle.putBoolean("EXTRA_CANEDIT",canEdit);
        if(htkStatus!=null){
            bundle.putString(EXTRA_HTK_STATUS,htkStatus);
            bundle.putString(EXTRA_HTK_TYPE,htkType);
            bundle.putString("EXTRA_HTK_WATER_FAC_IDS",getIntent().getStringExtra("EXTRA_HTK_WATER_FAC_IDS"));
        }
        mFragments = new ArrayList<>();
        // Page order matters. Index 0 is the common form, read by getCurrentXzqdm and
        // getCurrentSsbh; index 1 is the monomer list, where the bottom bar is hidden; index 2 is
        // the site form. validate and checkLegitimate select pages by this index. This activity
        // also receives type changes from the common form.
        mFragments.add(QG_FormCommonWatFacFragment.newInstance(mFormState, bundle).setmOnTypeChangeListener(this));
        monomerListFragment = QG_MonomerListFragment.newInstance(mFormState,bundle,isOfflineSubmit);
        mFragments.add(monomerListFragment);
        monomerListFragment.setListener((status) -> onMonomerStateChanged(status));
        mFragments.add(QG_FormSiteWatFacFragment.newInstance(mFormState, bundle));

        mTitles = new ArrayList<>();
        mTitles.add("管理信息");
        mTitles.add("单体信息");
        mTitles.add("技术指标及其他信息");
        pagerAdapter = new FragmentTabAdapter(getSupportFragmentManager());
        view_pager.setAdapter(pagerAdapter);
        // The off-screen limit equals the page count, so the pager keeps every page's view alive
        // instead of destroying the ones not currently shown.
        view_pager.setOffscreenPageLimit(mFragments.size());
        view_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                //隐藏键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
                // Example: moving from page 0 to page 1 saves the current visibility (say VISIBLE)
                // and hides the bar, and moving on to page 2 restores VISIBLE. Before the first
                // visit to page 1 the saved value is still INVISIBLE, so the bar is left alone.
                if (mFragments.size() == 3 && position == 1) {
                    // 单体信息界面隐藏底部按钮
                    savedBtnVisibility = btn_container.getVisibility();
                    btn_container.setVisibility(View.GONE);
                } else {
                    // 非单体信息界面
                    // 在单体信息界面进行操作时，底部按钮可能被设置为View.GONE
                    if (savedBtnVisibility != View.INVISIBLE) {
                        // 恢复原有的底部按钮可见性
                        btn_container.setVisibility(savedBtnVisibility);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        tab_layout.setupWithViewPager(view_pager);

        // 删除
        RxView.clicks(btn_delete)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // throttleFirst drops further clicks for two seconds after the first, so a
                    // double tap cannot open two delete dialogs.
                    delete();
                });

        // 提交
        RxView.clicks(btn_submit)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // Submit passes complete = true; the save button below runs the same path with
                    // false.
                    submit(true);
                });
        RxView.clicks(btn_save)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // 保存
                    submit(false);
                });
        // 编辑
        RxView.clicks(btn_edit)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // Edit changes only the mode and the button layout; setButtonState(2) also
                    // turns editing back on for every page.
                    mFormState = 2;
                    setButtonState(2);
                });

        // 核查内容 按钮
        RxView.clicks(btn_sample).
                throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // Fetches the sample result and then opens the check-content dialog for it.
                    loadSampleResult();
                });

        // Look-back screens always start read-only in mode 3, overriding the role checks above.
        // Editing is allowed only with look-back status "0" and the water look-back survey role,
        // and even then only the edit button in setButtonState leads to it.
        if (htkStatus!=null){
            mFormState = 3;
            canEdit = "0".equals(htkStatus)&&UserConstant.isWaterHtkSurvey;
            setupCustomTabs(htkType);
        }


        // For a new record the buttons are laid out now. For an existing record bindFormData lays
        // them out once the record arrives, so it uses the final mode, which the loaded data may
        // have made read-only.
        if (StringUtil.isNull(mId)){
            setButtonState(mFormState);
        }
        // The loading dialog stays up until formReadly finishes seeding or loading the record.
        startLoading();
    }

    /**
     * Called by the monomer list. On a look-back screen the first true status installs the custom
     * tab view on page 1; later calls do nothing.
     */
    private void onMonomerStateChanged(boolean status){
        if (htkStatus!=null&&!htkTabSet&&status){
            TableViewHelper helper = new TableViewHelper(this, tab_layout);
            helper.setCustomTabView(1, mTitles.get(1));
            htkTabSet = true;
        }
    }

    /**
     * Makes the bar visible and then lays it out by mode. Mode 3 is read-only: it shows only edit
     * (when canEdit) or the check button (for samples), or else hides the bar. Mode 2 shows the
     * editing set and calls reEdit(true) on the pages. Any other mode shows delete plus
     * save/submit without re-enabling the pages. The history and save rules at the end apply in
     * every mode.
     */
    private void setButtonState(int mode) {
        btn_container.setVisibility(View.VISIBLE);
        // 若为详情
        if (mode == 3) {
            // Sample mode takes precedence over canEdit here: a sample record shows only the
            // check-content button, and only to checking users.
            if (canEdit || isSample) {
                if (isSample) {
                    btn_container.setVisibility(View.VISIBLE);
                    btn_edit.setVisibility(View.GONE);
                    btn_delete.setVisibility(View.GONE);
                    btn_submit.setVisibility(View.GONE);
                    btn_save.setVisibility(View.GONE);
                    if (UserConstant.isCheck) {
                        btn_sample.setVisibility(View.VISIBLE);
                    } else {
                        btn_sample.setVisibility(View.GONE);
                    }
                } else {
                    if (canEdit) {
                        btn_edit.setVisibility(View.VISIBLE);
                        btn_delete.setVisibility(View.GONE);
                        btn_submit.setVisibility(View.GONE);
                        btn_save.setVisibility(View.GONE);
                    }
                }
            } else {
                btn_container.setVisibility(View.GONE);
            }
        } else {
            btn_container.setVisibility(View.VISIBLE);
            if (mode == 2) {
                btn_edit.setVisibility(View.GONE);
                btn_delete.setVisibility(View.VISIBLE);
                btn_submit.setVisibility(View.VISIBLE);
                btn_save.setVisibility(View.VISIBLE);
                if (isSample) {
                    btn_delete.setVisibility(View.GONE);
                    if (UserConstant.isCheck) {
                        btn_sample.setVisibility(View.VISIBLE);
                    } else {
                        btn_sample.setVisibility(View.GONE);
                    }
                    btn_save.setVisibility(StringUtil.isTwoStringEqual(sampleStatus, "2") ? View.VISIBLE : View.GONE);

                    btn_submit.setText("提交");
                } else {
                    // In look-back editing only the submit button remains.
                    if ("0".equals(htkStatus)&&UserConstant.isWaterHtkSurvey) {
                        btn_edit.setVisibility(View.GONE);
                        btn_delete.setVisibility(View.GONE);
                        btn_save.setVisibility(View.GONE);
                        btn_submit.setVisibility(View.VISIBLE);
                    } else {
                        // QC users get no submit button; the save button is relabelled "提交" and
                        // still calls submit(false). When the record's status is 2, QC users lose
                        // the save button and see submit instead, while other users keep save and
                        // see submit labelled "完成".
                        btn_submit.setVisibility(UserConstant.isQC ? View.GONE : View.VISIBLE);
                        btn_save.setText(UserConstant.isQC ? "提交" : "保存");
                        if (mStatus == 2) {
                            if (UserConstant.isQC) {
                                btn_save.setVisibility(View.GONE);
                            }
                            btn_submit.setText(UserConstant.isQC ? "提交" : "完成");
                            btn_submit.setVisibility(View.VISIBLE);
                        }
                    }
                }
                // 若是编辑，则都可以编辑
                for (Fragment fragment : mFragments) {
                    // Both form pages and the monomer list become editable again; fragments of
                    // other types are skipped.
                    if (fragment instanceof WatFacBaseFragment) {
                        ((WatFacBaseFragment) fragment).reEdit(true);
                    } else if (fragment instanceof QG_MonomerListFragment) {
                        ((QG_MonomerListFragment) fragment).reEdit(true);
                    }
                }
            } else {
                // In the new-record layout delete is offered. Sample records hide delete instead,
                // show check-content to checking users, and keep submit labelled "提交".
                btn_delete.setVisibility(View.VISIBLE);
                btn_edit.setVisibility(View.GONE);
                if (isSample) {
                    btn_delete.setVisibility(View.GONE);
                    if (UserConstant.isCheck) {
                        btn_sample.setVisibility(View.VISIBLE);
                    } else {
                        btn_sample.setVisibility(View.GONE);
                    }
                    btn_submit.setText("提交");
                } else {
                    // With status 2 the save button is hidden and submit reads "完成" (or "提交" for
                    // QC users). Otherwise save is shown, labelled "提交" for QC users.
                    btn_submit.setVisibility(UserConstant.isQC ? View.GONE : View.VISIBLE);
                    if (mStatus == 2) {
                        btn_save.setVisibility(View.GONE);
                        btn_submit.setText(UserConstant.isQC ? "提交" : "完成");
                    } else {
                        btn_save.setVisibility(View.VISIBLE);
                        btn_save.setText(UserConstant.isQC ? "提交" : "保存");
                    }
                }
            }
        }
        // The history button appears only for samples with at least one history entry from
        // getSampleHis. The click listener is set again on each call, replacing the previous one.
        if (isSample&& mSampleResultHisList != null && !mSampleResultHisList.isEmpty()) {
            btn_sample_his.setVisibility(View.VISIBLE);
            btn_sample_his.setOnClickListener(v -> onSampleHisClick(v));
        } else {
            btn_sample_his.setVisibility(View.GONE);
        }
        // This runs last, so in sample mode save is hidden in every mode, whatever the branches
        // above set.
        if(isSample){
            btn_save.setVisibility(View.GONE);
        }
    }

    private void onSampleHisClick(View v) {
        CheckResultDialog.showTipDialog(this, mSampleResultHisList);
    }

    //加载样本结果
    @SuppressLint("CheckResult")
    private void loadSampleResult() {
        // Whichever success or error handler runs dismisses the progress dialog. In country-form
        // mode the verification conclusion and the sample object result are fetched in parallel on
        // io threads and zipped; otherwise only the object result is requested. A missing
        // sampleTask sends "" as the region code.
        ISampleTaskRepository iSampleTaskRepository = new SampleTaskRepository();
        ProgressDialogUtil.showProgressDialog(this, false);
        Disposable subscribe;
        if(HouseUrlManager.IS_COUNTRY_FORM){
             subscribe = Observable.zip(iSampleTaskRepository.verificationConclusion(ObjectType.WATFACILITY, mSampTaskId, mId, sampleTask==null?"":sampleTask.getXzqdm()).subscribeOn(Schedulers.io()),
                    iSampleTaskRepository.getSampleObjectResult(mId, mSampTaskId, sampleTask==null?"":sampleTask.getXzqdm()).subscribeOn(Schedulers.io()),
                    new BiFunction<ApiResult<SampleVerificationBean>, ApiResult<SampleTaskObjectBean>, ApiResult<SampleTaskObjectBean>>() {
                        @Override
                        public ApiResult<SampleTaskObjectBean> apply(ApiResult<SampleVerificationBean> sampleVerificationBeanApiResult, ApiResult<SampleTaskObjectBean> sampleTaskObjectBeanApiResult) throws Exception {
                            // The two results are merged only when both calls succeeded and the
                            // object result has data: the verification data is attached to the
                            // object bean, which is wrapped in a new successful result. Otherwise
                            // a new empty ApiResult goes on, and showQgSampleResult branches on
                            // its success flag.
                            if (sampleVerificationBeanApiResult!=null&&sampleVerificationBeanApiResult.isSuccess()&&sampleTaskObjectBeanApiResult!=null&&sampleTaskObjectBeanApiResult.isSuccess()
                                    &&sampleTaskObjectBeanApiResult.getData()!=null){
                                ApiResult<SampleTaskObjectBean>  apiResult=new ApiResult<SampleTaskObjectBean>();
                                SampleTaskObjectBean data = sampleTaskObjectBeanApiResult.getData();
                                data.setSampleVerificationBean(sampleVerificationBeanApiResult.getData());
                                apiResult.setData(data);
                                apiResult.setSuccess(true);
                                return apiResult;
                            }
                            return new ApiResult<>();
                        }
                    })


                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> showQgSampleResult(iSampleTaskRepository,result), e -> onQgSampleLoadError(e));
        } else {
            subscribe = iSampleTaskRepository.getSampleObjectResult(mId, mSampTaskId, sampleTask==null?"":sampleTask.getXzqdm())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> showSampleResultDialog(iSampleTaskRepository,result), e -> onSampleLoadError(e));
        }
        compositeDisposable.add(subscribe);
    }

    /**
     * The data goes to the country dialog with the second argument true when pPass equals "4" or
     * data is null, and false otherwise. More than one history entry sets the dialog's history
     * flag, and checking users get online mode when the task's online value is 1. If
     * SampleUtils.checkSmapCanEdit rejects the task and data, the dialog is disabled and no submit
     * listener is attached.
     */
    private void showQgSampleResult(ISampleTaskRepository iSampleTaskRepository, ApiResult<SampleTaskObjectBean> result) throws Exception {
        ProgressDialogUtil.dismissAll();
        if (result != null && result.isSuccess()) {
            SampleTaskObjectBean data = result.getData();
            if (data!=null&&!StringUtil.isTwoStringEqual("4",data.getpPass())){
                sampleResultDialog_QG.setSampleTaskObjectBean(data,false);
            }else {
                sampleResultDialog_QG.setSampleTaskObjectBean(data,true);
            }

            if(data != null) {
                boolean nopic = mSampleResultHisList.size() > 1 ? true : false;
                sampleResultDialog_QG.setHasHisCheck(nopic);
            }
            if (UserConstant.isCheck && isSample && sampleTask != null) {
                if (sampleTask.getOnline()==1){
                    sampleResultDialog_QG.setOnline(true);
                }
            }
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            sampleResultDialog_QG.setFragmentManager(supportFragmentManager);
            if (!SampleUtils.checkSmapCanEdit(sampleTask, data)) {
                sampleResultDialog_QG.setEnable(false);
            }else {
                sampleResultDialog_QG.setSampleResultListent((sampPartId, conclusionCode,
                                                              conclusionName, inspectDesc, addAttachmentId) -> {
                    submitInspectConclusionQg(iSampleTaskRepository,sampPartId, conclusionCode, conclusionName, inspectDesc,addAttachmentId);
                });
            }
            sampleResultDialog_QG.showDialog();
            sampleResultDialog_QG.setWaterMark(false);
        } else {
            ToastUtil.shortToast(getApplicationContext(), "获取核查信息失败:" + (result == null ? "请重试" : result.getMessage()));
        }
    }

    /**
     * Sends the conclusion, with its attachment map, for this object and sample task; the result
     * goes to onQgConclusionSubmitted.
     */
    private void submitInspectConclusionQg(ISampleTaskRepository iSampleTaskRepository,
                                           String sampPartId, String conclusionCode,
                                           String conclusionName, String inspectDesc,Map addAttachmentIds) {
        Disposable subscribe = iSampleTaskRepository.changeInspectDetailConclusion(mId, mSampTaskId, sampPartId, conclusionCode, conclusionName, inspectDesc, addAttachmentIds,sampleTask==null?"":sampleTask.getXzqdm())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> onQgConclusionSubmitted(result), e -> onQgConclusionSubmitError(e));
        compositeDisposable.add(subscribe);
    }

    /**
     * On success the id is recorded in SampleManager, sample lists are asked to refresh, and the
     * activity closes with result code 1. On failure only a toast appears and the activity stays
     * open.
     */
    private void onQgConclusionSubmitted(ApiResult result) throws Exception {
        if (result != null && result.isSuccess()) {
            ToastUtil.shortToast(getApplicationContext(), "提交核查结论成功");
            SampleManager.getInstent().addCheck(mId);
            EventBus.getDefault().post(new RefreshListEven(ObjectType.SAMPLE));
            setResult(1);
            finish();
        } else {
            ToastUtil.shortToast(getApplicationContext(), "提交核查结论失败:" + (result == null ? "请重试" : result.getMessage()));
        }
    }

    private void onQgConclusionSubmitError(Throwable e) throws Exception {
        e.printStackTrace();
        ToastUtil.shortToast(getApplicationContext(), "提交核查结论失败");
    }

    private void onQgSampleLoadError(Throwable e) throws Exception {
        ProgressDialogUtil.dismissAll();
        e.printStackTrace();
        ToastUtil.shortToast(getApplicationContext(), "获取核查信息失败");
    }

    /**
     * A new dialog with the water result type is built on every load, so nothing from an earlier
     * opening carries over. Data is not passed when pPass is "4" and the user is a checking user.
     * The no-picture flag is true when status and pPass both equal "4", or when history has more
     * than one entry, because && binds before ||. For example, status "4", pPass "1" and two
     * history entries still give true.
     */
    private void showSampleResultDialog(ISampleTaskRepository iSampleTaskRepository, ApiResult<SampleTaskObjectBean> result) throws Exception {
        ProgressDialogUtil.dismissAll();
        if (result != null && result.isSuccess()) {
            sampleResultDialog = new SampleResultDialog().setObjecType(LocalDictConfig.getWatResultType());
            SampleTaskObjectBean data = result.getData();
            if (data != null){
                if (StringUtil.isTwoStringEqual("4",data.getpPass())&&UserConstant.isCheck){

                }else {
                    sampleResultDialog.setSampleTaskObjectBean(data);
                }
            }

            if(data != null) {
                //核查结果已满两次并且为不合格样本只能查看而且没有上传图片
                boolean nopic = (StringUtil.isTwoStringEqual(data.getStatus(), "4") && StringUtil.isTwoStringEqual(data.getpPass(), "4"))
                        || mSampleResultHisList.size() > 1 ? true : false;
                sampleResultDialog.setNoNeedPic(nopic);
            }
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            sampleResultDialog.setFragmentManager(supportFragmentManager);
            if (!SampleUtils.checkSmapCanEdit(sampleTask, data)) {
                sampleResultDialog.setEnable(false);
            }else {
                sampleResultDialog.setSampleResultListent((sampPartId, conclusionCode,
                                                           conclusionName, inspectDesc, addAttachmentId) -> {
                    submitInspectConclusion(iSampleTaskRepository,sampPartId, conclusionCode, conclusionName, inspectDesc,addAttachmentId);
                });
            }
            sampleResultDialog.showDialog();
            sampleResultDialog.setWaterMark(false);
        } else {
            ToastUtil.shortToast(getApplicationContext(), "获取核查信息失败:" + (result == null ? "请重试" : result.getMessage()));
        }
    }

    /**
     * Non-country counterpart of submitInspectConclusionQg, with the same request and the same
     * success handling.
     */
    private void submitInspectConclusion(ISampleTaskRepository iSampleTaskRepository,String sampPartId, String conclusionCode, String conclusionName, String inspectDesc,Map addAttachmentIds) {
        Disposable subscribe = iSampleTaskRepository.changeInspectDetailConclusion(mId, mSampTaskId, sampPartId, conclusionCode, conclusionName, inspectDesc, addAttachmentIds,sampleTask==null?"":sampleTask.getXzqdm())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> onConclusionSubmitted(result), e -> onConclusionSubmitError(e));
        compositeDisposable.add(subscribe);
    }

    /**
     * Same outcome as the country path: the id is marked checked, sample lists refresh, and the
     * activity closes with result code 1.
     */
    private void onConclusionSubmitted(ApiResult result) throws Exception {
        if (result != null && result.isSuccess()) {
            ToastUtil.shortToast(getApplicationContext(), "提交核查结论成功");
            SampleManager.getInstent().addCheck(mId);
            EventBus.getDefault().post(new RefreshListEven(ObjectType.SAMPLE));
            setResult(1);
            finish();
        } else {
            ToastUtil.shortToast(getApplicationContext(), "提交核查结论失败:" + (result == null ? "请重试" : result.getMessage()));
        }
    }

    private void onConclusionSubmitError(Throwable e) throws Exception {
        e.printStackTrace();
        ToastUtil.shortToast(getApplicationContext(), "提交核查结论失败");
    }

    private void onSampleLoadError(Throwable e) throws Exception {
        ProgressDialogUtil.dismissAll();
        e.printStackTrace();
        ToastUtil.shortToast(getApplicationContext(), "获取核查信息失败");
    }

    /**
     * Asks for confirmation with a warning-coloured message; cancelling does nothing.
     */
    @SuppressLint("CheckResult")
    private void delete() {
        DialogUtil.MessageBox(this, "", "该设施信息将被清空，确认是否删除？",
                R.color.agmobile_text_warn,
                (dialog, which) -> {
                    onDeleteConfirmed(dialog, which);
                },
                (dialog, which) -> onDeleteIgnored(dialog, which));

    }

    /**
     * Every FormFragment's values are collected because the offline repository is given the
     * record's field map, while the online repository gets only the id.
     */
    private void onDeleteConfirmed(DialogInterface dialog, int which) {
        ProgressDialogUtil.showProgressDialog(QG_WatFacTableActivity.this, "正在删除", false);
        HashMap<String, String> stringStringHashMap = new HashMap<>();
        for (Fragment fragment : mFragments) {
            if (fragment instanceof FormFragment) {
                FormFragment formFragment = (FormFragment) fragment;
                FormRecord formRecord = formFragment.generateFormRecord();
                stringStringHashMap.putAll(formRecord.getValues());
            }
        }
        // Online with no id, so no request is made: the screen reports success and closes with
        // FACILITY_DELETE_RESULT.
        if (!HouseUrlManager.OFFLINE&&(StringUtil.isNull(mId))) {
            ToastUtil.shortToast(getApplicationContext(), "删除成功");
            setResult(FACILITY_DELETE_RESULT);
            finish();
            return;
        }
        Observable<? extends ApiResult> observable;
        if (HouseUrlManager.OFFLINE){
            observable = mRepository.deleteWatFacInfo(stringStringHashMap);
        }else {
            observable = mRepository.deleteWatFacInfo(mId);
        }
        // The result handlers run on the main thread; both of them dismiss the progress dialog.
        Disposable subscribe = observable
                .observeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> onDeleteResult(result), e -> onDeleteError(e));

        compositeDisposable.add(subscribe);
    }

    private static void onDeleteIgnored(DialogInterface dialog, int which) {
    }

    private void onDeleteResult(ApiResult result) throws Exception {
        ProgressDialogUtil.dismissAll();
        if (result != null && result.isSuccess()) {
            ToastUtil.shortToast(getApplicationContext(), "删除成功");
            setResult(FACILITY_DELETE_RESULT);
            finish();
        } else {
            ToastUtil.shortToast(getApplicationContext(), "删除失败:" + (result == null ? "请重试" : result.getMessage()));
        }
    }

    private void onDeleteError(Throwable e) throws Exception {
        ProgressDialogUtil.dismissAll();
        e.printStackTrace();
        ToastUtil.shortToast(getApplicationContext(), "删除失败");
    }

    /**
     * Validation comes first; on failure validate has already moved the pager to the failing page.
     * When completing, a missing monomer asks for confirmation, and a marked monomer without
     * look-back blocks completion. Outside sample mode, a confirm prompt appears when saving a
     * status-2 record or completing one not yet at status 2. Every path that continues goes
     * through validateAndSubmit.
     */
    @SuppressLint("CheckResult")
    private void submit(boolean complete) {
        //判断表单是否校验成功
        if (validate(complete)) {
            //判断是否有单体,完成时判断
            if (complete && !monomerListFragment.checkHaveMonomer()) {
                // Confirming proceeds only when the dialog instance is non-null; the dialog is
                // dismissed after the submit has started.
                DialogUtil.MessageBox(QG_WatFacTableActivity.this, "提示", "无单体信息，是否确认完成？", (dialog, which) -> {
                    if (dialog != null) {
                        validateAndSubmit(complete);
                        dialog.dismiss();
                    }
                }, (dialog, which) -> {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                });
            } else if (complete && !monomerListFragment.checkHaveUnLookBackData()) {//判断是否有已标识单体数据没进行回头看
                // Offers only an OK button that closes the dialog, so completion stays blocked
                // while such monomers remain.
                DialogUtil.MessageBox(QG_WatFacTableActivity.this, "提示", "存在单体未进行回头看", (dialog, which) -> {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }, null);
            } else if (!complete && mStatus == 2 && !isSample) {
                //未完成状态提醒
                DialogUtil.MessageBox(QG_WatFacTableActivity.this, "提示", "保存后，调查状态会调整为调查中，请确认是否继续。", (dialog, which) -> {
                    // Example: saving a record loaded with status 2 asks first because the save
                    // moves it back to in-progress; cancelling leaves everything unchanged.
                    validateAndSubmit(complete);
                }, (dialog, which) -> {
                });
            } else if (complete && mStatus != 2 && !isSample) {
                //完成状态提醒
                DialogUtil.MessageBox(QG_WatFacTableActivity.this, "提示", "完成后，调查状态会调整为已调查，请确认是否继续。", (dialog, which) -> {
                    validateAndSubmit(complete);
                }, (dialog, which) -> {
                });
            } else {
                validateAndSubmit(complete);
            }
        }
    }

    /**
     * When the common form marks the facility as not needing investigation, each form page runs
     * only its reduced check; otherwise each runs its full check for complete or save. The first
     * failing page in index order is selected and false is returned, so later pages are not
     * checked. Fragments that are not WatFacBaseFragment are skipped.
     */
    private boolean validate(boolean complete) {
        if (isNoNeedInvestigate()) {
            //非调查户，判断基本信息和底部权属信息
            for (int i = 0; i < mFragments.size(); i++) {
                Fragment fragment = mFragments.get(i);
                if (fragment instanceof WatFacBaseFragment) {
                    if (!((WatFacBaseFragment) fragment).noNeedToInvestigateValidate()) {
                        view_pager.setCurrentItem(i);
                        return false;
                    }
                }
            }
        } else {
            //判断每个Fragment是否校验成功(include)
            for (int i = 0; i < mFragments.size(); i++) {
                if (mFragments.get(i) instanceof WatFacBaseFragment) {
                    if (!((WatFacBaseFragment) mFragments.get(i)).validate(complete)) {
                        view_pager.setCurrentItem(i);
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Asks the first common form page; returns false when there is none.
     */
    private boolean isNoNeedInvestigate() {
        for (Fragment fragment : mFragments) {
            if (fragment instanceof QG_FormCommonWatFacFragment) {
                return ((QG_FormCommonWatFacFragment) fragment).isNoNeedInvestigate();
            }
        }
        return false;
    }

    /**
     * Merges values and files from every FormFragment into two maps. Because of HashMap.putAll, a
     * key present on several pages keeps the value from the later page. The site page also
     * contributes the photo ids to delete. An oversized file aborts the submit before the progress
     * dialog appears.
     */
    @SuppressLint("CheckResult")
    private void submitForm(boolean complete) {
        HashMap<String, String> stringStringHashMap = new HashMap<>();
        HashMap<String, List<FileBean>> stringListHashMap = new HashMap<>();
        List<String> deletePhotoIdList = new ArrayList<>();
        String idsJoin = "";
        //汇总FormFragment的表单数据
        for (Fragment fragment : mFragments) {
            if (fragment instanceof FormFragment) {
                FormFragment formFragment = (FormFragment) fragment;
                FormRecord formRecord = formFragment.generateFormRecord();
                stringStringHashMap.putAll(formRecord.getValues());
                stringListHashMap.putAll(formRecord.getFiles());
            }
            if (fragment instanceof QG_FormSiteWatFacFragment){
                deletePhotoIdList.addAll(((QG_FormSiteWatFacFragment) fragment).getAllPhotoIds());
            }
        }
        boolean checkPicSize = true;
        for (Map.Entry<String, List<FileBean>> fileListEntry : stringListHashMap.entrySet()) {
            for (FileBean fileBean : fileListEntry.getValue()) {
                File f = new File(fileBean.getPath() != null ? fileBean.getPath() : "");
                // The file size divided by 1024.0 must not exceed 1000; a size of 1,048,576 gives
                // 1024.0 and is rejected. A null path becomes an empty File. break leaves only the
                // current list, so the remaining lists are still scanned and may raise their own
                // toasts.
                if (FileUtils.getFileSize(f) / 1024.0 > 1000) {
                    ToastUtil.shortToast(QG_WatFacTableActivity.this.getApplicationContext(), "文件名为“" + f.getName() + "”的图片过大,请重新选择图片");
                    checkPicSize = false;
                    break;
                }
            }
        }
        if (!checkPicSize) return;
        // The ids are joined with commas and no trailing separator, so ["a", "b", "c"] becomes
        // "a,b,c". An empty list leaves deletePhotoId out of the request.
        if (deletePhotoIdList.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < deletePhotoIdList.size(); i++) {
                String picId = deletePhotoIdList.get(i);
                sb.append(picId);
                if (i != deletePhotoIdList.size() - 1) {
                    sb.append(",");
                }
            }
            idsJoin = sb.toString();
        }
        if (!TextUtils.isEmpty(idsJoin)) {
            stringStringHashMap.put("deletePhotoId", idsJoin);
        }

        //回头看标识
        if(htkStatus!=null){//htkStatus为空说明不是回头看界面
            stringStringHashMap.put("htkStatus", "1");
        }

        ProgressDialogUtil.showProgressDialog(QG_WatFacTableActivity.this, "请稍候", false);
        // Sample submissions also carry the sample task id alongside the form values.
        if (isSample) {
            stringStringHashMap.put("sampletaskid", this.mSampTaskId);
        }
        // Results arrive on the main thread, and both success and failure dismiss the progress
        // dialog.
        Disposable subscribe = mRepository.submitWatFacInfo(stringStringHashMap, stringListHashMap, isSample, mBuildType, complete,2)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> onSubmitResult(complete, result), e -> onSubmitError(complete, e));


        compositeDisposable.add(subscribe);
    }

    /**
     * On success a RefreshListEven is posted so listening lists can refresh, and the activity
     * closes. On failure it stays open with the form intact so the user can try again.
     */
    private void onSubmitResult(boolean complete, ApiResult result) throws Exception {
        ProgressDialogUtil.dismissAll();
        if (result != null && result.isSuccess()) {
            if (htkStatus==null){
                ToastUtil.shortToast(QG_WatFacTableActivity.this.getApplicationContext(), complete ? "调查完成" : "保存成功");
            }else {
                ToastUtil.shortToast(QG_WatFacTableActivity.this.getApplicationContext(), "回头看完成");
            }
            EventBus.getDefault().post(new RefreshListEven());
            setResult(FACILITY_DELETE_RESULT);
            finish();
        } else {
            ToastUtil.shortToast(QG_WatFacTableActivity.this.getApplicationContext(), (complete ? "调查失败:" : "保存失败:") + (result == null ? "请重试" : result.getMessage()));
        }
    }

    private void onSubmitError(boolean complete, Throwable e) throws Exception {
        e.printStackTrace();
        ProgressDialogUtil.dismissAll();
        if (htkStatus==null){
            ToastUtil.shortToast(QG_WatFacTableActivity.this.getApplicationContext(), complete ? "调查失败" : "保存失败");
        }else {
            ToastUtil.shortToast(QG_WatFacTableActivity.this.getApplicationContext(),"回头看失败");
        }
    }

    public void startLoading() {
        ProgressDialogUtil.showProgressDialog(this, false);
    }

    public void dismissLoading() {
        ProgressDialogUtil.dismissAll();
    }

    /**
     * 初始化子Fragment
     */
    @SuppressLint("CheckResult")
    public void formReadly() {
        //等待所有Fragment都初始化完成
        if (readyCount < mFragments.size() - 1) {//单体信息不需要判断状体
            // Each call from a child fragment counts one ready page, and the threshold is one less
            // than the page count. With three pages and readyCount starting at 1, the first call
            // raises it to 2 and returns; the second call passes the check.
            readyCount++;
            return;
        }

        // Later calls return here, so the record is fetched and bound only once per activity
        // instance.
        if (dataLoadStarted) {//数据已经加载过一遍
            return;
        }

        dataLoadStarted = true;

        // The build type is set on each form page before any data is bound or seeded.
        for (Fragment fragment : mFragments) {
            if (fragment instanceof WatFacBaseFragment) {
                ((WatFacBaseFragment) fragment).setFormType(mBuildType);
            }
        }

        // For an existing record, sample checks first load the history, change history and item
        // info that bindFormData reads, and then load the record; other cases load it directly.
        // For a new record the task defaults are seeded and the loading dialog closes.
        if (!TextUtils.isEmpty(mId)) {// 非新增,获取详情
            if (isSample) {
                getSampleHis();
            }else {
                loadData();// 加载数据
            }
        } else {// 新增，设置一些任务参数
            fillFragmentTaskData();
            dismissLoading();
        }
    }

    /**
     * 新增时将当前任务信息填入各Fragment
     */
    private void fillFragmentTaskData() {
        // Seeds a new record with the current task's id and region fields, the build type and
        // status "1". MyTaskManager must already hold a task detail.
        HashMap<String, Object> taskValues = new HashMap<>();
        taskValues.put("taskId", MyTaskManager.getInstance().getMyTaskId());
        taskValues.put("province", MyTaskManager.getInstance().getTaskDetail().getProvince());
        taskValues.put("city", MyTaskManager.getInstance().getTaskDetail().getCity());
        taskValues.put("xzqdm", MyTaskManager.getInstance().getTaskDetail().getXzqdm());
        taskValues.put("town", MyTaskManager.getInstance().getTaskDetail().getTown());
        taskValues.put("sslb", mBuildType);
        taskValues.put("status", "1");
        for (Fragment fragment : mFragments) {
            if (fragment instanceof WatFacBaseFragment) {
                ((WatFacBaseFragment) fragment).setData(taskValues);
            }
        }
    }

    /**
     * 获取核查扩展信息
     */
    public void getSampleHis() {
        // Runs four requests in sequence: result history, change history, verification targets,
        // then the sample object result. Each stage stores its data in a field before starting the
        // next. A failure partway keeps what the earlier stages stored and goes to
        // onSampleHisError, which still loads the record.
        ISampleTaskRepository sampleTaskRepository = new SampleTaskRepository();
        Disposable subscribe = sampleTaskRepository.getSampleResultHis(ObjectType.WATFACILITY, mId, mSampTaskId, sampleTask==null?"":sampleTask.getXzqdm())
                .flatMap(new Function<ApiResult<List<SampleResultHisBean>>, ObservableSource<ApiResult<Map<String, Object>>>>() {
                             @SuppressLint("CheckResult")
                             @Override
                             public ObservableSource<ApiResult<Map<String, Object>>> apply(@NonNull ApiResult<List<SampleResultHisBean>> result) throws Exception {
                                 // Null data keeps the previous list, which starts empty.
                                 if (result.getData() != null) {
                                     mSampleResultHisList = result.getData();
                                 }
                                 return sampleTaskRepository.getSampleChangeHis(mId, mSampTaskId,sampleTask==null?"":sampleTask.getXzqdm());
                             }
                         }
                )
                .flatMap(new Function<ApiResult<Map<String, Object>>, ObservableSource<ApiResult<List<TargetBean>>>>() {
                             @Override
                             public ObservableSource<ApiResult<List<TargetBean>>> apply(ApiResult<Map<String, Object>> result) throws Exception {
                                 if (result.getData() != null) {
                                     mSampleChangeHis = result.getData();
                                 }
                                 // Without the country form or a sample task no targets are
                                 // requested; an empty result is passed on so the chain continues.
                                 if (HouseUrlManager.IS_COUNTRY_FORM && sampleTask != null){
                                     return sampleTaskRepository.getVerificationResultsByBh(ObjectType.WATFACILITY,mSampTaskId,mId,sampleTask.getXzqdm());
                                 }else {
                                     return Observable.just(new ApiResult<List<TargetBean>>());
                                 }
                             }
                         }
                )
                .flatMap(new Function<ApiResult<List<TargetBean>>, ObservableSource<ApiResult<SampleTaskObjectBean>>>() {
                    @Override
                    public ObservableSource<ApiResult<SampleTaskObjectBean>> apply(ApiResult<List<TargetBean>> listApiResult) throws Exception {
                        if (HouseUrlManager.IS_COUNTRY_FORM){
                            if (listApiResult.getData() != null) {
                                List<TargetBean> data = listApiResult.getData();
                                mSampleItemInfoPopUpBeans = SampleUtils.targetBeanToSampleItemInfoPopUpBeans(data);
                            }
                            // Operator precedence makes this (pass not "2" and a survey user) or a
                            // checking user. Users outside both get a result built locally with
                            // code 666 instead of a request, and onSampleHisLoaded checks for that
                            // code so that no failure toast is shown for it.
                            if(!StringUtil.isTwoStringEqual("2", sampPass) && UserConstant.isSurvey ||UserConstant.isCheck){
                                return sampleTaskRepository.getSampleObjectResult(mId, mSampTaskId, sampleTask==null?"":sampleTask.getXzqdm());
                            } else {
                                ApiResult<SampleTaskObjectBean> apiResult = new ApiResult<>();
                                apiResult.setCode(666);
                                return Observable.just(apiResult);
                            }
                        }else {
                            // Outside the country form, checking users do not fetch the object
                            // result; only surveyors on samples whose pass is not "2" do.
                            if(!StringUtil.isTwoStringEqual("2", sampPass) && UserConstant.isSurvey){
                                return sampleTaskRepository.getSampleObjectResult(mId, mSampTaskId, sampleTask==null?"":sampleTask.getXzqdm());
                            } else {
                                ApiResult<SampleTaskObjectBean> apiResult = new ApiResult<>();
                                apiResult.setCode(666);
                                return Observable.just(apiResult);
                            }
                        }

                    }
                })
                .subscribe(result -> onSampleHisLoaded(result), e -> onSampleHisError(e));
        compositeDisposable.add(subscribe);
    }

    /**
     * A surveyor on a sample whose pass is not "2" moves into edit mode 2 when the object's pass
     * contains "2", "3" or "4", and the object's status becomes sampleStatus. Other users compute
     * targetCanEdit only when checking. loadData runs in every case, after these flags are set,
     * because bindFormData reads them.
     */
    private void onSampleHisLoaded(ApiResult result) throws Exception {
        if (result != null && result.isSuccess()) {
            SampleTaskObjectBean data = (SampleTaskObjectBean) result.getData();
            mPPass = data.getpPass();
            if(!StringUtil.isTwoStringEqual("2", sampPass) && UserConstant.isSurvey){
                String status = data.getStatus();
                if (StringUtil.isNotNull(mPPass) && (mPPass.contains("2") || mPPass.contains("3") || mPPass.contains("4"))) {
                    sampleStatus = status;
                    mFormState = 2;
                    setButtonState(mFormState);
                }
            }else {
                if (UserConstant.isCheck){
                    targetCanEdit = SampleUtils.checkSmapCanEdit(sampleTask, data);
                }
            }
        } else {
            if (result == null || result.getCode() != 666) {
                ToastUtil.shortToast(getApplicationContext(), "获取核查信息失败:" + (result == null ? "请重试" : result.getMessage()));
            }
        }
        loadData();
    }

    /**
     * The record is still loaded when the history chain fails, so the form opens with whatever the
     * earlier stages stored.
     */
    private void onSampleHisError(Throwable e) throws Exception {
        loadData();
        e.printStackTrace();
        ToastUtil.shortToast(getApplicationContext(), "获取核查信息失败");
    }

    /**
     * An intent-supplied WatFacInfoBean skips the request and dismisses the loading dialog
     * directly.
     */
    private void loadData() {
        if (watFacInfo == null) {
            fetchWatFacDetail();// 若无，请求数据
        } else {
            bindFormData(watFacInfo);
            dismissLoading();
        }
    }

    private void fetchWatFacDetail() {
        // Passes whether this is a look-back screen along with both ids; results are handled on
        // the main thread.
        Disposable subscribe = mRepository.getWatFacDetail(mId, dcrId, htkStatus!=null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> onWatFacDetailLoaded(result), e -> onWatFacDetailError(e));
        compositeDisposable.add(subscribe);
    }

    /**
     * A record whose samp is 1, opened outside sampling and look-back with
     * HouseUrlManager.SAMP_CAN_EDIT off, becomes read-only. Any record in offline-submit mode does
     * too, because || binds last. The mode changes before bindFormData, which calls setButtonState
     * with it. The loading dialog closes on every outcome.
     */
    private void onWatFacDetailLoaded(ApiResult result) throws Exception {
        if (result != null && result.isSuccess()) {
            WatFacInfoBean bean = (WatFacInfoBean) result.getData();
            if (bean != null) {
                watFacInfo = bean;
                Integer samp = watFacInfo.getSamp();
                if (!isSample && samp != null && 1 == samp && !HouseUrlManager.SAMP_CAN_EDIT && htkStatus==null || isOfflineSubmit) {
                    mFormState = 3;
                    canEdit = false;
                }
                bindFormData(watFacInfo);
            } else {
                ToastUtil.shortToast(getApplicationContext(), "获取供水设施详情失败");
            }
        } else {
            if (result != null && result.getMessage() != null) {
                ToastUtil.shortToast(getApplicationContext(), "获取供水设施详情失败:" + result.getMessage());
            } else {
                ToastUtil.shortToast(getApplicationContext(), "获取供水设施详情失败");
            }
        }
        dismissLoading();
    }

    private void onWatFacDetailError(Throwable e) throws Exception {
        e.printStackTrace();
        ToastUtil.shortToast(getApplicationContext(), "获取供水设施详情失败");
        dismissLoading();
    }


    /**
     * 填充Fragment
     */
    private void bindFormData(WatFacInfoBean watFacInfoBean) {
        // Converts the bean into one field map for every form page. mStatus is taken from the bean
        // and handed to the monomer list before setButtonState, because the button labels depend
        // on it.
        LinkedHashMap<String, Object> watFacDetailValues = MapUtil.objectToMap(watFacInfoBean);
        List<WatFileModel> pictureList = watFacInfoBean.getFileList();
        List<WatFileModel> annexList = watFacInfoBean.getAttatchList();

        ArrayList<FileBean> imageFileBeans = new ArrayList<>();
        mStatus = watFacInfoBean.getStatus();
        monomerListFragment.setStatus(mStatus);
        setButtonState(mFormState);
        mDcsj  = watFacInfoBean.getDcsj();
        if (!ListUtil.isEmpty(pictureList)) {
            for (WatFileModel pictureModel : pictureList) {
                FileBean imgBean = new FileBean();
                imgBean.setId(pictureModel.getFileId());
                // Online, pictures point to server URLs built by GlideTokenImageLoader. Offline,
                // whether global or offline-submit, they are marked uploaded and use the local
                // file if it still exists; otherwise only the thumbnail path is set and the path
                // stays empty.
                if (!HouseUrlManager.OFFLINE && !isOfflineSubmit) {
                    imgBean.setPath(GlideTokenImageLoader.getImgUrl(pictureModel.getFilePath()));
                } else {
                    String filePath = pictureModel.getFilePath();
                    imgBean.setUploaded(true);
                    if (filePath != null && (new File(filePath).exists())) {
                        imgBean.setPath(filePath);
                    }else {
                        imgBean.setThumbPath(pictureModel.getThumbFilePath());
                    }
                }
                imageFileBeans.add(imgBean);
            }
        }

        ArrayList<FileBean> annexFileBeans = new ArrayList<>();
        if (!ListUtil.isEmpty(annexList)) {
            for (WatFileModel annexModel : annexList) {
                FileBean annexBean = new FileBean();
                // Attachment names are rebuilt as name plus extension, so "plan" and "pdf" give
                // "plan.pdf". The extension also serves as the MIME type and picks the icon.
                // Unlike picture paths, attachment paths are always URLs, offline included.
                annexBean.setName(annexModel.getFileName() + "." + annexModel.getExtension());
                annexBean.setMimeType(annexModel.getExtension());
                annexBean.setIcon(FileTypeUtils.getFileTypeBySuffix(annexBean.getMimeType()).getIcon());
                annexBean.setUploaded(true);
                annexBean.setId(annexModel.getFileId());
                annexBean.setPath(GlideTokenImageLoader.getImgUrl(annexModel.getFilePath()));
                annexFileBeans.add(annexBean);
            }
        }
        for (Fragment fragment : mFragments) {
            if (fragment instanceof WatFacBaseFragment) {
                ((WatFacBaseFragment) fragment).setData(watFacDetailValues);
                // Pictures go to the site page and attachments to the common page.
                if (fragment instanceof QG_FormSiteWatFacFragment) {
                    ((QG_FormSiteWatFacFragment) fragment).setPic(imageFileBeans);
                }
                if (fragment instanceof QG_FormCommonWatFacFragment) {
                    ((QG_FormCommonWatFacFragment) fragment).setPic(annexFileBeans);
                }

                // In the country form with target editing off, the change history and item info
                // are passed only if one of them is non-empty; with it on, they are always passed.
                // Outside the country form only non-empty change history is shown.
                if(HouseUrlManager.IS_COUNTRY_FORM){
                    if (!targetCanEdit){
                        if(mSampleChangeHis != null && mSampleChangeHis.size()>0 ) {
                            ((WatFacBaseFragment) fragment).setChangeHisAndSampleItemInfo(targetCanEdit,mPPass,mSampleChangeHis, mSampleItemInfoPopUpBeans,mDcsj);
                        }else if(mSampleItemInfoPopUpBeans != null && mSampleItemInfoPopUpBeans.size()>0){
                            ((WatFacBaseFragment) fragment).setChangeHisAndSampleItemInfo(targetCanEdit,mPPass,mSampleChangeHis, mSampleItemInfoPopUpBeans,mDcsj);
                        }
                    } else {
                        ((WatFacBaseFragment) fragment).setChangeHisAndSampleItemInfo(targetCanEdit,mPPass,mSampleChangeHis, mSampleItemInfoPopUpBeans,mDcsj);
                    }
                }else {
                    if(mSampleChangeHis != null && mSampleChangeHis.size()>0 ) {
                        ((WatFacBaseFragment) fragment).showChangeHis(mSampleChangeHis);
                    }
                }

                // Only checking users on a sample whose task has org rank "0" get target marking,
                // and the top tip bar is then shown; this runs once for each form page.
                if(HouseUrlManager.IS_COUNTRY_FORM && isSample && UserConstant.isCheck && sampleTask != null && StringUtil.isTwoStringEqual(sampleTask.getOrgRank(),"0")) {
                    boolean isOnline = sampleTask.getOnline()==1 ? true : false;
                    ((WatFacBaseFragment) fragment).setSampleTarget("waterFac",isOnline);
                    setTopHint();
                }
            } else {
                // Any page that is not a form page gets no data and instead triggers a monomer
                // list refresh event.
                refreshMonomerList(false);
            }
        }
    }

    protected void setTopHint() {
        targetTipLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result goes to whichever sample dialog exists and then to every page, so each page
        // receives every result regardless of request code.
        if(sampleResultDialog != null) {
            sampleResultDialog.onActivityResult(requestCode, resultCode, data);
        }
        if(sampleResultDialog_QG != null) {
            sampleResultDialog_QG.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
        for (Fragment fragment : mFragments) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected  void onDestroy() {
        // Unregisters before teardown so that no event reaches a destroyed activity. It then
        // resets the global country-form flag and clears pending subscriptions, so late responses
        // cannot touch closed views.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        HouseUrlManager.resetIsCountryForm();

        compositeDisposable.clear();
    }

    @Override
    public void OnTypeChange(String blgxz) {
        // Called by the common form; forwards the value to the monomer list page.
        for (Fragment fragment : mFragments) {
            if (fragment instanceof QG_MonomerListFragment) {
                ((QG_MonomerListFragment) fragment).setIsBLSystem(blgxz);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveAddFromInfoEvent(MapAddRoadFacilityReCallEvent event) {
        // Records that a facility was added from the map and asks the monomer list to refresh.
        if (event != null) {
            hasAddedFacility = true;
            refreshMonomerList(event.isSample());
        }
    }

    private void refreshMonomerList(boolean isSample) {
        // Posts RefreshMonomerListEven(1) through EventBus rather than calling the fragment, so
        // every subscriber receives it.
        EventBus.getDefault().post(new RefreshMonomerListEven(1));
    }


    /**
     * 校验并提交(需在validate验证成功后调用)
     */
    private void validateAndSubmit(boolean complete) {
        // Submits only when there are no legitimacy tips; otherwise the tips dialog decides what
        // happens.
        if(checkLegitimate(complete)){
            submitForm(complete);
        }
    }

    /**
     * 检查表单合法性
     */
    private boolean checkLegitimate(boolean complete) {
        // Collects tips from every form page plus the monomer list's mCyjList. If there are any, a
        // dialog lists them (the look-back variant on look-back screens) and false is returned, so
        // validateAndSubmit does not submit. Choosing an entry jumps to its page and widget, while
        // confirming calls submitForm anyway.
        ArrayList<WidgetTipsBean> list = new ArrayList<>();
        for (Fragment fragment : mFragments) {
            if (fragment instanceof WatFacBaseFragment) {
                ArrayList<WidgetTipsBean> temp = ((WatFacBaseFragment) fragment).checkWidgetLegitimate();
                if (temp != null && temp.size() > 0) {
                    list.addAll(temp);
                }
            }
        }
        //判断单体信息填写的合法性
        list.addAll(monomerListFragment.mCyjList);
        if (list.size() > 0) {
            WidgetLegitimateDialog dialog = WidgetLegitimateDialog.newInstent(this, list);
            if (htkStatus!=null){
                dialog = WidgetHtkLegitimateDialog.newInstent(this, list);
            }
            dialog.setListent(new WidgetLegitimateDialog.IWidgetLegitimateDialogListent() {
                @Override
                public void cancelClick(View v, WidgetTipsBean bean) {
                    view_pager.setCurrentItem(bean.getPage());
                    Fragment fragment = mFragments.get(bean.getPage());
                    if (fragment instanceof WatFacBaseFragment) {
                        ((WatFacBaseFragment) fragment).scrollTo(bean.getWidget());
                    }
                }

                @Override
                public void sureClick(View v, WidgetTipsBean bean) {
                    submitForm(complete);
                }
            });
            dialog.show(getSupportFragmentManager(),"");
            return false;
        }
        return true;
    }

    /**
     * Serves pages straight from mFragments and mTitles, so a page index equals the list index
     * used elsewhere. Titles fall back to the default when the list is empty.
     */
    private class FragmentTabAdapter extends FragmentPagerAdapter {
        FragmentTabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles == null || mTitles.size() == 0 ? super.getPageTitle(position) : mTitles.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }
    }

    /**
     * 非详情状态返回时给个提示
     * */
    @Override
    public void onBackPressed() {
        // Read-only mode 3 leaves at once. Any other mode asks before leaving, and cancelling
        // keeps the screen open.
        if (mFormState == 3) {
            //详情
            super.onBackPressed();
        } else {
            DialogUtil.MessageBox(this, "提醒", "退出前，请确认当前信息是否保存。", (dialog, which) -> {
                //退出
                super.onBackPressed();
            }, (dialog, which) -> {
            });
        }

    }


}
