/*
 * Shows one house survey record as a tabbed form, either a two-tab city layout or a three-tab
 * rural layout, and lets the user create, view, edit, delete, submit or run a sample check on it.
 * onCreate first copies the intent extras into fields and picks an online or offline repository.
 * initView then settles the form state and edit rights from the extras and the user's role flags,
 * builds the matching fragment list and wires the throttled buttons. As fragments report readiness
 * through formReadly, the record is loaded, in sample mode after a chain of history requests, and
 * spread into every fragment by initData. Saving runs validate, then an optional status-change
 * prompt, then a widget check, and finally doSubmitHouse, which merges all fragment records into
 * one upload. Every async subscription that is kept goes into compositeDisposable, which onDestroy
 * clears together with the split step and the stashed auxiliary house data.
 */
package com.ixderio.agmobile.house.uploadfacility.view.appear;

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
import com.ixderio.agmobile.common.lib.location.DetailAddress;
import com.ixderio.agmobile.common.lib.model.FileBean;
import com.ixderio.agmobile.common.lib.net.model.ApiResult;
import com.ixderio.agmobile.common.lib.toast.ToastUtil;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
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
import com.ixderio.agmobile.house.uploadfacility.moudle.HouseDetailBean;
import com.ixderio.agmobile.house.uploadfacility.moudle.HouseInfoBean;
import com.ixderio.agmobile.house.uploadfacility.moudle.RefreshListEven;
import com.ixderio.agmobile.house.uploadfacility.source.HouseOfflineRepository;
import com.ixderio.agmobile.house.uploadfacility.source.HouseRepository;
import com.ixderio.agmobile.house.uploadfacility.source.IHouseRepository;
import com.ixderio.agmobile.house.uploadfacility.util.MyUploadLayerRefreshManager;
import com.ixderio.agmobile.house.utils.CheckResultDialog;
import com.ixderio.agmobile.house.utils.DeleteTipDialog;
import com.ixderio.agmobile.house.webmap.moudle.WebHouseSplitBean;
import com.ixderio.common.common.constant.IntentConstant;
import com.ixderio.common.common.constant.UserConstant;
import com.ixderio.common.common.form.AgFormActivity;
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
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * 房屋信息表格页面，城镇房屋与农村房屋的新增、查看、编辑和核查
 */
public class HouseTableActivity extends AppCompatActivity {
    protected ViewGroup btn_container;
    protected ViewGroup btn_container2;
    protected Button btn_edit;
    protected Button btn_save;
    protected Button btn_delete;
    protected Button btn_submit;
    protected Button btn_sample_his;
    protected Button btn_sample;
    protected TitleBar titleBar;
    /**
     * House number passed to the fragments under "EXTRA_ONLYEDIT_BH" by initBundle.
     */
    protected String mFwbh;
    private String mTaskId;
    /**
     * Record id from the intent. When it is empty, formReadly skips loading and only closes the
     * progress dialog. initData replaces it with the record's bh when auxiliary houses are
     * present.
     */
    protected String mId;

    public static final String EXTRA_APPEAR_FWBH = "EXTRA_APPEAR_FWBH";

    public static final String EXTRA_APPEAR_DETAIL_ID = "EXTRA_APPEAR_DETAIL_ID";
    public static final String EXTRA_APPEAR_DETAIL_BUILDTYPE = "EXTRA_APPEAR_DETAIL_BUILDTYPE";
    public static final String EXTRA_APPEAR_DETAIL = "EXTRA_APPEAR_DETAIL";
    public static final String EXTRA_APPEAR_ISCITY = "EXTRA_APPEAR_ISCITY";
    public static final String EXTRA_APPEAR_ISADD = "EXTRA_APPEAR_ISADD";
    public static final String EXTRA_APPEAR_ISSAMPLE = "EXTRA_APPEAR_ISSAMPLE";
    public static final String EXTRA_FORM_STATE = "EXTRA_FORM_STATE";
    public static final String EXTRA_IS_OFFLINE_SUBMIT = "EXTRA_IS_OFFLINE_SUBMIT";
    public static final String EXTRA_APPEAR_ISSAMPLECHECK = "EXTRA_APPEAR_ISSAMPLECHECK";
    public final static String EXTRA_CANEDIT = "EXTRA_CANEDIT";
    /**
     * When the caller passes a detail bean, loadData uses it directly and no detail request is
     * made.
     */
    protected HouseInfoBean mDetailBean;
    private TabLayout tab_layout;
    private ViewPager view_pager;
    protected MyPageAdapter mAdapter;
    /**
     * Pages currently in the pager, filled from mCityFragments or mCountryFragments. Its indexes
     * are the tab indexes that validate, the widget-tip dialog and MyPageAdapter rely on.
     */
    protected ArrayList<HouseBaseFragment> mFragments = new ArrayList<>();
    protected ArrayList<String> mTitles;
    /**
     * Starts from the intent, defaulting to 1. Look-back and sample modes force 3, a missing
     * detail id resets it to 1, role checks in initView can force 3 again, and the edit button
     * sets 2.
     */
    protected int mFormState = 1;
    private boolean canEdit = true;//是否可操作
    /**
     * Also decides the submitted bh. Any positive step writes mId, and step 2 then blanks it so
     * the second split part is saved as a new record.
     */
    private int mClick_type = 0;//0 默认 1.分割点击 2.保存1分割
    /**
     * Flipped only by setToCityFragments and setToCountryFragments, so it tracks which fragment
     * list mFragments holds.
     */
    protected boolean mIsCity = true;//默认为城镇
    public String mBuildType;
    /**
     * Built on first use and then reused when the user toggles between city and rural, so toggling
     * back does not create new fragments.
     */
    protected ArrayList<HouseBaseFragment> mCityFragments;
    protected ArrayList<HouseBaseFragment> mCountryFragments;
    private boolean isAdd = true;
    private LinearLayout targetTipLayout;
    /**
     * Map area from the intent, 0 when absent. It is handed to fragments through initBundle.
     */
    private double mapArea;
    private String mWeb_Coor;
    private AGSelectParam splitAddress;//分割地址用
    private WebHouseSplitBean splitInfo;//分割信息用
    private DetailAddress webAddress;
    private boolean isHouseMerge;   // 此处确定是房屋合并
    private boolean isSample = false;
    private int taskStatus;
    /**
     * When false in sample mode, setButtonState hides the whole button container and formReadly
     * loads the record without fetching sample history.
     */
    private boolean sampleData=true;
    private String mSampTaskId;
    /**
     * A value of "2" makes getSampleHis skip the object-result request, unless the form is the
     * IS_COUNTRY_FORM variant and the user is a checker.
     */
    private String sampPass;
    private boolean offlineSubmit = false;
    /**
     * Sample requests prefer this over mId when choosing the bh they send.
     */
    private String detailBh;//详情中的房屋编号
    private int cityFlag = -1;//0城镇 其他为农村，-1 按房屋类别判断

    /**
     * Holds the loading, checking, deleting and submitting subscriptions so that onDestroy can
     * dispose them together.
     */
    protected CompositeDisposable compositeDisposable = new CompositeDisposable();
    protected SampleResultDialog sampleResultDialog = new SampleResultDialog();
    /**
     * Both result dialogs receive every onActivityResult call the activity gets.
     */
    protected QG_SampleResultDialog sampleResultDialog_QG = new QG_SampleResultDialog(this);
    private SampleTaskBean sampleTaskBean;
    private String sampleStatus = "2";
    /**
     * Only added to the submitted map, as "deleteBh", when it is non-empty.
     */
    private String deleteBh;

    /**
     * Chosen once at the end of initArguments and used for every detail, submit, delete and
     * information request.
     */
    private IHouseRepository houseRepository;

    /**
     * Built on the first offline delete from the values of every form fragment. Later deletes
     * reuse it and only overwrite the two reason keys.
     */
    private HashMap<String, String> deleteParams;
    /**
     * A non-null value puts the screen in look-back mode: view state, hidden type button, custom
     * first tab, the "isHtk" flag on submit and a different detail request.
     */
    private String htkStatus;
    private String htkType;

    /**
     * @param id      null则新建房屋，否则编辑
     * @return 打开房屋表格页面的 Intent
     */
    public static Intent getIntent(Context context, @Nullable String id, String buildType, int status, boolean isCanEdit, String xzqdm) {
        // An empty id leaves EXTRA_APPEAR_DETAIL_ID out entirely, which initArguments treats as a
        // new record: state 1 and isAdd true, whatever status was passed.
        Intent intent = new Intent(context, HouseTableActivity.class);
        if (!TextUtils.isEmpty(id)) {
            intent.putExtra(EXTRA_APPEAR_DETAIL_ID, id);
        }
        if (!TextUtils.isEmpty(buildType)) {
            intent.putExtra(EXTRA_APPEAR_DETAIL_BUILDTYPE, buildType);
        }
        intent.putExtra(EXTRA_FORM_STATE, status);
        intent.putExtra("EXTRA_XZQDM", xzqdm);
        intent.putExtra(EXTRA_CANEDIT, isCanEdit);
        return intent;
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appear_table);
        // Must run before initView, which reads cityFlag, mBuildType, isSample, htkStatus and
        // canEdit to build the layout.
        initArguments();
        initView();
    }

    /**
     * Later checks override earlier ones for mFormState. For example, a sample task opened without
     * a detail id first becomes 3 and then falls back to 1 with isAdd true, because the id check
     * comes last.
     */
    protected void initArguments() {
        Intent intent = getIntent();
        if (intent != null) {
            canEdit = intent.getBooleanExtra(EXTRA_CANEDIT, true);
            mXzqdm = intent.getStringExtra("EXTRA_XZQDM");
            offlineSubmit = intent.getBooleanExtra(EXTRA_IS_OFFLINE_SUBMIT, false);
            // Publishes the offline-submit flag on a shared singleton, so other screens using
            // OfflineSubmitManager see this activity's value.
            OfflineSubmitManager.getInstance().setOfflineSubmit(offlineSubmit);
            mFormState = intent.getIntExtra(EXTRA_FORM_STATE, 1);
            htkStatus = intent.getStringExtra("EXTRA_HTK_STATUS");
            htkType = intent.getStringExtra("EXTRA_HTK_TYPE");
            if (htkStatus != null) {
                mFormState = 3;
            }
            isSample = intent.getBooleanExtra("EXTRA_TASK_ISSAMPLE", false);
            sampleData =  intent.getBooleanExtra("EXTRA_SAMP_DATA", true);
            if (isSample) {
                mFormState = 3;
                mSampTaskId = intent.getStringExtra("EXTRA_TASKID");
                sampPass = intent.getStringExtra("EXTRA_SAMP_PASS");
                sampleTaskBean = (SampleTaskBean) intent.getSerializableExtra("EXTRA_SAMP_LISTBEAN");
                taskStatus = intent.getIntExtra("EXTRA_TASK_STATUS", 0);
            }
            mClick_type = intent.getIntExtra("EXTRA_SPLIT_STEP", 0);
            //如果是分割，取出分割数据
            if (mClick_type == 1) {
                // The online split carries a WebHouseSplitBean and the offline one an
                // AGSelectParam. doSubmitHouse later reads whichever matches the same condition to
                // open the second part.
                if (!HouseUrlManager.OFFLINE && !offlineSubmit) {
                    splitInfo = (WebHouseSplitBean) intent.getSerializableExtra("EXTRA_SPLIT_INFO");
                } else {
                    splitAddress = (AGSelectParam) intent.getSerializableExtra("EXTRA_SPLIT_DETAIL_ADDRESS");
                }
            }
            cityFlag = intent.getIntExtra(EXTRA_APPEAR_ISCITY,-1);
            mBuildType = intent.getStringExtra(EXTRA_APPEAR_DETAIL_BUILDTYPE);
            mFwbh = intent.getStringExtra(EXTRA_APPEAR_FWBH);
            mTaskId = intent.getStringExtra("EXTRA_TASKID");
            isAdd = intent.getBooleanExtra(EXTRA_APPEAR_ISADD, false);
            isHouseMerge = intent.getBooleanExtra("EXTRA_HOUSE_MERGE", false);
            // Gives the region code to HouseUrlManager before any fragment is built;
            // IS_COUNTRY_FORM, read later, decides which fragment classes are used. onDestroy
            // calls resetIsCountryForm to undo it.
            HouseUrlManager.setIsCountryFormByXZQDM(intent.getStringExtra("EXTRA_XZQDM"));
            if (intent.hasExtra(EXTRA_APPEAR_DETAIL_ID)) {
                mId = intent.getStringExtra(EXTRA_APPEAR_DETAIL_ID);
            } else {
                mFormState = 1;
                isAdd = true;
            }
            mDetailBean = (HouseInfoBean) intent.getSerializableExtra(EXTRA_APPEAR_DETAIL);
            // detailBh is filled only when a detail bean with a real part was passed, so sample
            // requests fall back to mId otherwise.
            if (mDetailBean != null && mDetailBean.getReal() != null)
                detailBh = mDetailBean.getReal().getBh();
            //回传的坐标和地址
            mWeb_Coor = intent.getStringExtra("EXTRA_MAP_COOR");
            webAddress = (DetailAddress) intent.getSerializableExtra("EXTRA_WEB_ADDRESS");
            // 地图面积
            mapArea = intent.getDoubleExtra("EXTRA_MAP_AREA",0);
            //回传的面积写入详情
            if (mDetailBean != null && mDetailBean.getReal() != null && intent.hasExtra("EXTRA_MAP_AREA")) {
                // mapArea is only written into fwmj when the map area extra was passed with a
                // detail bean that has a real part.
                mDetailBean.getReal().setFwmj(mapArea);
            }

            // The stored value is left null unless a non-empty "EXTRA_DELETE_BH" was passed.
            if(!TextUtils.isEmpty(intent.getStringExtra("EXTRA_DELETE_BH"))){
                deleteBh = intent.getStringExtra("EXTRA_DELETE_BH");
            }
        }
        // The online repository is used only when neither the global OFFLINE flag nor this
        // screen's offline-submit flag is set.
        if (!HouseUrlManager.OFFLINE && !offlineSubmit)
            houseRepository = new HouseRepository();
        else
            houseRepository = new HouseOfflineRepository();
    }


    @SuppressLint("CheckResult")
    public void initView() {
        tab_layout = findViewById(R.id.tab_layout);
        view_pager = findViewById(R.id.view_pager);
        targetTipLayout = findViewById(R.id.ll_target_tip);

        btn_container = findViewById(R.id.btn_container);
        btn_save = findViewById(R.id.btn_save);
        btn_sample = findViewById(R.id.btn_sample);
        btn_delete = findViewById(R.id.btn_delete);
        btn_submit = findViewById(R.id.btn_submit);
        btn_sample_his = findViewById(R.id.btn_sample_his);
        btn_edit = findViewById(R.id.btn_edit);
        titleBar = findViewById(R.id.title_bar);
        if(isSample){
            titleBar.setTitle("房屋调查信息");
        }


        // cityFlag wins when it was passed: 0 means city and any other value means rural.
        // Otherwise build types "0110" and "0120" count as city. For example, cityFlag -1 with
        // mBuildType "0130" gives false.
        boolean cityHouse_ZY;
        if(cityFlag!=-1){
            if(cityFlag==0){
                cityHouse_ZY = true;
            }else{
                cityHouse_ZY = false;
            }
        }else{
            cityHouse_ZY = TextUtils.equals("0110",mBuildType)
                    || TextUtils.equals("0120",mBuildType);
        }

        boolean isExamine = cityHouse_ZY ? UserConstant.isExamine_CityHouse : UserConstant.isExamine_CountryHouse;
        // For a survey user on a sample whose sampPass is "1", the examine lock is lifted when
        // usersampTotal minus passTotal differs from modifyPasstotal. Example: 10 - 6 = 4 against
        // 3 lifts it. This path reads sampleTaskBean directly, so a sample launch is expected to
        // pass it.
        if (UserConstant.isSurvey && isSample&&StringUtil.isTwoStringEqual(sampleTaskBean.getSampPass(), "1")
                && sampleTaskBean.getUsersampTotal() - sampleTaskBean.getPassTotal() != sampleTaskBean.getModifyPasstotal()) {
            isExamine = false;
        }

        // Admin, district, danger-district and ordinary roles, and examiners of this house type,
        // get a view-only form with no type-change button.
        if(UserConstant.isAdmin||UserConstant.isDistrict||UserConstant.isDanger_District||UserConstant.isOrdinary||isExamine){
            mFormState = 3;
            titleBar.setMoreButtonVisible(false);
            canEdit = false;
        }
        // In look-back mode only a look-back survey user with status "0" may edit; everyone else
        // only views.
        if (htkStatus != null) {
            mFormState = 3;
            titleBar.setMoreButtonVisible(false);
            if ("0".equals(htkStatus) && UserConstant.isHtkSurvey) {
                canEdit = true;
            } else {
                canEdit = false;
            }
        }
        //最右边按钮
        titleBar.setMoreButtonAction(v -> showCityChangeDialog("调整房屋类型，原房屋信息将在点击保存后丢失，是否继续", v));
        // The same selection rule as cityHouse_ZY. init=true makes the chosen setter build its
        // list even when mIsCity already matches.
        mCountryFragments = new ArrayList<>();
        if(cityFlag!=-1){
            if(cityFlag==0){
                setToCityFragments(true);
            }else{
                setToCountryFragments(true);
            }
        }else{
            if (TextUtils.equals("0110",mBuildType)
                    || TextUtils.equals("0120",mBuildType)) {
                setToCityFragments(true);
            } else {
                setToCountryFragments(true);
            }
        }
        //添加 tabs
        mTitles = new ArrayList<String>();
        mTitles.add("基本信息");
        if (!mIsCity)
            mTitles.add("建筑信息");
        if (!mIsCity) {
            mTitles.add(HouseUrlManager.IS_COUNTRY_FORM ? "抗震设防信息" : "抗震设防信息及使用情况");
        } else {
            mTitles.add("使用情况");
        }
        // The adapter exists only from here on. That is why the setters called above check
        // mAdapter for null before notifying it.
        mAdapter = new MyPageAdapter(getSupportFragmentManager());
        view_pager.setAdapter(mAdapter);
        // A limit equal to the page count keeps every page alive when the user swipes away from
        // it.
        view_pager.setOffscreenPageLimit(mFragments.size());
        //防止tab切换时,键盘无法隐藏的问题
        view_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        if (mClick_type == 1) {
            btn_submit.setText("完成并填写另一个");
            btn_save.setText("保存并填写另一个");
        }

        tab_layout.setupWithViewPager(view_pager);

        // throttleFirst passes the first tap and drops further taps for two seconds. For example,
        // taps at 0 s and 1.5 s run delete once.
        RxView.clicks(btn_delete).throttleFirst(2L, TimeUnit.SECONDS).subscribe(obj -> {
            delete();
        });
        RxView.clicks(btn_submit).throttleFirst(2L, TimeUnit.SECONDS).subscribe(obj -> onSubmitClick(obj));
        RxView.clicks(btn_save).throttleFirst(2L, TimeUnit.SECONDS).subscribe(obj -> onSaveClick(obj));
        RxView.clicks(btn_sample).throttleFirst(2L, TimeUnit.SECONDS).subscribe(obj -> onSampleClick(obj));
        RxView.clicks(btn_edit).throttleFirst(2L, TimeUnit.SECONDS).subscribe(obj -> onEditClick(obj));

        // Only new forms set their buttons here. Existing records wait for initData, because the
        // branches depend on mStatus from the loaded record.
        if (StringUtil.isNull(mId)) {
            setButtonState(mFormState);
        }
        if (htkStatus != null) {
            setCustomTabs(htkType);
        }
    }



    private void showCityChangeDialog(String createAllLabel, View v) {
        DialogUtil.MessageBox(this, "提醒", createAllLabel, (dialog, which) -> onCityChangeConfirmed(dialog, which), (dialog, which) -> onCityChangeCancelled(dialog, which));
    }

    // 城镇房屋、农村房屋调整
    private void onCityChangeConfirmed(DialogInterface dialog, int which) {
        // Going from rural to city first stashes the auxiliary house list from the rural first
        // fragment, since that fragment leaves mFragments on the switch. releaseFzyf re-submits
        // the stash after a successful offline save.
        if (mIsCity) {
            setToCountryFragments(false);
        } else {
            generateFzyfBean();
            setToCityFragments(false);
        }
    }
    private static void onCityChangeCancelled(DialogInterface dialog, int which) {
    }


    private void onSubmitClick(Object obj) throws Exception {
        submit(true);
    }

    private void onSaveClick(Object obj) throws Exception {
        submit(false);
    }

    private void onSampleClick(Object obj) throws Exception {
        isSampleCheckEntry();
    }

    private void onEditClick(Object obj) throws Exception {
        // changeFormState returns the new state, 2. setButtonState then reveals the submit and
        // save buttons and calls reEdit(true) on every fragment.
        setButtonState(changeFormState(2));
    }

    /**
     * 回头看时设置自定义TAB
     *
     * @param type
     */
    private void setCustomTabs(String type) {
        // Only tab 0 gets a custom view; the other tabs keep the titles set up by
        // setupWithViewPager.
        if (type == null) return;
        TableViewHelper helper = new TableViewHelper(this, tab_layout);
        helper.setCustomTabView(0, mTitles.get(0));
    }

    /**
     * 切换为城镇房屋前，暂存 fzyfList 中的房屋数据及文件
     */
    protected void generateFzyfBean() {
        // Only QG_CountryHouseFragment1 contributes. An empty "fzyfList" returns early and keeps
        // the previous stash. Both collections are cleared before parsing, so malformed JSON
        // leaves the stash empty after the exception is printed.
        try {
            Gson mGson = new Gson();
            for (HouseBaseFragment fragment : mFragments) {
                if (fragment instanceof QG_CountryHouseFragment1) {
                    FormRecord record = fragment.generateFormRecord();
                    if(StringUtil.isNull(record.getValues().get("fzyfList"))){
                        return;
                    }
                    fzyfBeans.clear();
                    fzyfFiles.clear();
                    fzyfBeans.addAll(mGson.fromJson(record.getValues().get("fzyfList"), new TypeToken<List<HouseDetailBean>>(){}.getType()));
                    fzyfFiles.putAll(record.getFiles());
                }
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

    }

    List<HouseDetailBean> fzyfBeans = new ArrayList<>();
    Map<String, List<? extends FileBean>> fzyfFiles = new HashMap<>();

    @SuppressLint("CheckResult")
    protected void releaseFzyf() {
        try {
            Gson mGson = new Gson();
            HashMap<String,String> map;
            for (HouseDetailBean bean : fzyfBeans) {
                bean.setFwlx("1");

                map = mGson.fromJson(mGson.toJson(bean), new TypeToken<HashMap<String, String>>() {
                }.getType());
                houseRepository.submitHouse(map, new HashMap<>(), false, false, 3).observeOn(AndroidSchedulers.mainThread()).subscribe(HouseTableActivity::logSubmitResult, Throwable::printStackTrace);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    private static void logSubmitResult(ApiResult result) throws Exception {
        result.isSuccess();
    }

    /**
     * Filled by getSampleHis. A non-empty list shows the history button, and a size above 1 sets
     * the history flags on both result dialogs.
     */
    public List<SampleResultHisBean> mSampleResultHisList = new ArrayList<>();


    /**
     * The same bundle goes to every fragment of one layout. The later putInt for "click_type"
     * replaces the serializable stored under that key, so fragments read an int. "EXTRA_TASKID"
     * carries the sample task id in sample mode and mTaskId otherwise.
     */
    protected Bundle initBundle() {
        Bundle args = new Bundle();
        args.putSerializable("EXTRA_WEB_ADDRESS", webAddress);
        args.putCharSequence("EXTRA_MAP_COOR", mWeb_Coor);
        args.putBoolean("EXTRA_HOUSE_MERGE", isHouseMerge);
        args.putDouble("EXTRA_MAP_AREA", mapArea);
        args.putSerializable("EXTRA_SAMP_LISTBEAN", sampleTaskBean);
        args.putSerializable("isAdd", isAdd);
        args.putSerializable("EXTRA_TASK_ISSAMPLE", isSample);
        args.putSerializable("click_type", mClick_type);
        args.putSerializable("bh", mId);
        args.putSerializable("EXTRA_ONLYEDIT_BH", mFwbh);
        args.putSerializable("EXTRA_TASKID", isSample ? mSampTaskId : mTaskId);
        args.putSerializable("fwlb", mBuildType);
        args.putInt("click_type", mClick_type);
        if (htkStatus != null) {
            args.putString("EXTRA_HTK_STATUS", htkStatus);
            args.putString("EXTRA_HTK_TYPE", htkType);
        }
        return args;
    }

    protected void setToCityFragments(boolean init) {
        // Titles are reset on every call, even when no switch happens.
        if (mTitles == null) {
            mTitles = new ArrayList<>();
        }
        mTitles.clear();
        mTitles.add("基本信息");
        mTitles.add("使用情况");
        if (init || !mIsCity) {//没创建或者不是城镇房屋类型,需要调整
            if (mCityFragments == null || mCityFragments.size() == 0) {
                Bundle args = initBundle();
                mCityFragments = new ArrayList<>();
                if (HouseUrlManager.IS_COUNTRY_FORM) {
                    QG_FormCityHouseFragment1 fragment1 = QG_FormCityHouseFragment1.newInstance(mFormState, args);
                    QG_FormCityHouseFragment3 fragment2 = QG_FormCityHouseFragment3.newInstance(mFormState, args);
                    mCityFragments.add(fragment1);
                    mCityFragments.add(fragment2);
                } else {
                    FormCityHouseFragment1 fragment1 = FormCityHouseFragment1.newInstance(mFormState, args);
                    FormCityHouseFragment3 fragment2 = FormCityHouseFragment3.newInstance(mFormState, args);
                    mCityFragments.add(fragment1);
                    mCityFragments.add(fragment2);
                }
            } else {
                for (HouseBaseFragment baseFragment : mCityFragments) {
                    baseFragment.reSetLastHelp();
                }
            }
            // Swapping the list contents and then notifying works because MyPageAdapter returns
            // POSITION_NONE and hash-based ids, so the pager drops the old pages.
            mFragments.clear();
            mFragments.addAll(mCityFragments);
            mIsCity = true;
            // Resets the readiness counter that formReadly counts against, so the swapped-in
            // fragments trigger a fresh data load.
            startLoading();
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
            changeTitleBarText();
        }
    }

    protected void setToCountryFragments(boolean init) {
        // Mirrors setToCityFragments. The switch happens only on init or when the current list is
        // the city one, and this setter always writes the long third title.
        if (mTitles == null) {
            mTitles = new ArrayList<>();
        }
        mTitles.clear();
        mTitles.add("基本信息");
        mTitles.add("建筑信息");
        mTitles.add("抗震设防信息及使用情况");
        if (init || mIsCity) {//没创建或者当前是城镇房屋类型,需要调整
            if (mCountryFragments == null || mCountryFragments.size() == 0) {
                Bundle args = initBundle();
                mCountryFragments = new ArrayList<>();
                if (HouseUrlManager.IS_COUNTRY_FORM) {
                    QG_CountryHouseFragment1 fragment1 = QG_CountryHouseFragment1.newInstance(mFormState, args);
                    QG_CountryHouseFragment2 fragment2 = QG_CountryHouseFragment2.newInstance(mFormState, args);
                    QG_CountryHouseFragment3 fragment3 = QG_CountryHouseFragment3.newInstance(mFormState, args);
                    mCountryFragments.add(fragment1);
                    mCountryFragments.add(fragment2);
                    mCountryFragments.add(fragment3);
                } else {
                    FormCountryHouseFragment1 fragment1 = FormCountryHouseFragment1.newInstance(mFormState, args);
                    FormCountryHouseFragment2 fragment2 = FormCountryHouseFragment2.newInstance(mFormState, args);
                    FormCountryHouseFragment3 fragment3 = FormCountryHouseFragment3.newInstance(mFormState, args);
                    mCountryFragments.add(fragment1);
                    mCountryFragments.add(fragment2);
                    mCountryFragments.add(fragment3);
                }
            } else {
                for (HouseBaseFragment baseFragment : mCountryFragments) {
                    baseFragment.reSetLastHelp();
                }
            }
            mFragments.clear();
            mFragments.addAll(mCountryFragments);
            mIsCity = false;
            startLoading();
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
            changeTitleBarText();
        }
    }

    public int changeFormState(int state) {
        // Updating the title bar here keeps the type button hidden whenever the state becomes 3.
        mFormState = state;
        changeTitleBarText();
        return mFormState;
    }

    public void changeTitleBarText() {
        // Examiners of either house type lose the type button outside sample mode. Otherwise the
        // label names the type the user would switch to.
        boolean isExamine = UserConstant.isExamine_CityHouse || UserConstant.isExamine_CountryHouse;
        if (mFormState == 3 || (!isSample && isExamine)) {
            titleBar.setMoreButtonVisible(false);
        } else
            titleBar.setMoreButtonText(mIsCity ? "变更为农村房屋" : "变更为城镇房屋");
        if (htkStatus != null) {
            titleBar.setMoreButtonVisible(false);
        }
    }

    protected void setButtonState(int state) {
        // The container is made visible first, so each branch below only needs to hide what it
        // does not want.
        btn_container.setVisibility(View.VISIBLE);
        if (state == 3) {
            // A view-only form outside sample mode shows no buttons at all. In sample mode only
            // the check button can remain, and only for checker users when sampleData is true.
            if (!canEdit && !isSample) {
                btn_container.setVisibility(View.GONE); //非编辑管理列表 查看不可编辑
            } else {
                if (isSample) {
                    btn_edit.setVisibility(View.GONE);
                    btn_delete.setVisibility(View.GONE);
                    btn_submit.setVisibility(View.GONE);
                    btn_save.setVisibility(View.GONE);
                    if (sampleData){
                        btn_sample.setVisibility(UserConstant.isCheck ? View.VISIBLE : View.GONE);
                    }else{
                        btn_container.setVisibility(View.GONE);
                    }
                } else {
                    // When canEdit is false here the branch changes nothing, so the buttons keep
                    // whatever state the layout or an earlier call left them in.
                    if (canEdit) {
                        btn_edit.setVisibility(View.VISIBLE);
                        btn_delete.setVisibility(View.GONE);
                        btn_submit.setVisibility(View.GONE);
                        btn_save.setVisibility(View.GONE);
                    }
                }
            }
        } else if (state == 2) {
            // Edit state. The look-back survey case with status "0" keeps only submit, and sample
            // mode keeps submit labelled "提交" plus the optional check button.
            btn_container.setVisibility(View.VISIBLE);
            btn_edit.setVisibility(View.GONE);
            btn_submit.setVisibility(View.VISIBLE);
            btn_save.setVisibility(View.VISIBLE);
            if (isSample) {
                btn_delete.setVisibility(View.GONE);
                if (sampleData){
                    btn_sample.setVisibility(UserConstant.isCheck ? View.VISIBLE : View.GONE);
                }else{
                    btn_container.setVisibility(View.GONE);
                }
                btn_submit.setText("提交");
            } else if ("0".equals(htkStatus) && UserConstant.isHtkSurvey) {
                btn_edit.setVisibility(View.GONE);
                btn_delete.setVisibility(View.GONE);
                btn_save.setVisibility(View.GONE);
                btn_submit.setVisibility(View.VISIBLE);
            } else {
                // Delete first follows the split rule and is then refined for mStatus 0. Example:
                // mStatus 0, mClick_type 0 and isAdd true hide it; with isAdd false it stays
                // visible.
                btn_delete.setVisibility(mClick_type == 0 ? View.VISIBLE : View.GONE);///分割时不显示删除按钮
                if (mStatus == 0) {
                    if (mClick_type == 0) {//分割时不显示删除按钮
                        if (isAdd) {
                            btn_delete.setVisibility(View.GONE);
                        } else {
                            btn_delete.setVisibility(View.VISIBLE);
                        }
                    } else {//分割时保存不显示删除
                        btn_delete.setVisibility(View.GONE);
                    }
                }
                // QC users see one submitting button: save relabelled "提交" with submit hidden, or,
                // for mStatus 2, submit labelled "提交" with save hidden.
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
            // Only this edit branch turns fragments editable again.
            for (HouseBaseFragment fragment : mFragments) {
                fragment.reEdit(true);
            }
        } else {
            // Any other state, normally 1, shows submit. Save is shown except for QC users on an
            // already surveyed record (mStatus 2), where submit labelled "提交" is the only action.
            btn_container.setVisibility(View.VISIBLE);
            if (isAdd) {
                btn_delete.setVisibility(View.GONE);
            } else {
                btn_delete.setVisibility(mClick_type == 0 ? View.VISIBLE : View.GONE); ///分割时不显示删除按钮
            }
            btn_edit.setVisibility(View.GONE);
            btn_submit.setVisibility(View.VISIBLE);
            if (isSample) {
                btn_delete.setVisibility(View.GONE);
                if (sampleData){
                    btn_sample.setVisibility(UserConstant.isCheck ? View.VISIBLE : View.GONE);
                }else{
                    btn_container.setVisibility(View.GONE);
                }
                btn_submit.setText("提交");
            } else if (mStatus == 2) {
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

        // The click listener is replaced on each call, so repeated calls do not stack handlers.
        if (isSample && mSampleResultHisList != null && !mSampleResultHisList.isEmpty()) {
            btn_sample_his.setVisibility(View.VISIBLE);
            btn_sample_his.setOnClickListener(v -> onSampleHisClick(v));
        } else {
            btn_sample_his.setVisibility(View.GONE);
        }

        // Applied last, so under IS_COUNTRY_FORM delete is hidden in every state and save is
        // hidden for samples, whatever the branches above chose.
        if (HouseUrlManager.IS_COUNTRY_FORM) {
            btn_delete.setVisibility(View.GONE);
            if (isSample) {
                btn_save.setVisibility(View.GONE);
            }
        }

    }
    /**
     * 现场复核查看核查记录
     */
    private void onSampleHisClick(View v) {
        CheckResultDialog.showTipDialog(this, mSampleResultHisList);
    }

    /**
     * 现场复核核查结果
     */
    @SuppressLint("CheckResult")
    private void isSampleCheckEntry() {
        // The progress dialog is shown here and closed in each result or error handler. The QG
        // path waits on two requests at once; the other path makes a single object-result request.
        ISampleTaskRepository sampleRepository = new SampleTaskRepository();
        ProgressDialogUtil.showProgressDialog(this,false);
        Disposable mDispose = null;
        if (HouseUrlManager.IS_COUNTRY_FORM) {
            ObjectType type = mIsCity ? ObjectType.CITY : ObjectType.COUNTRY;
            String id = mSampTaskId;
            // The verification request prefers detailBh, while the object-result request on the
            // next line is keyed by mId.
            String bh = StringUtil.isEmpty(detailBh) ? mId : detailBh;
            String fwlb = mBuildType;
            String xzqdm = sampleTaskBean == null ? "" : sampleTaskBean.getXzqdm();

            Observable<ApiResult<SampleVerificationBean>> verification = sampleRepository.verificationConclusion(type, id, bh, fwlb, xzqdm).subscribeOn(Schedulers.io());

            Observable<ApiResult<SampleTaskObjectBean>> objectBean = sampleRepository.getSampleObjectResult(mId, mSampTaskId, xzqdm).subscribeOn(Schedulers.io());

            // zip emits only once both requests have answered. The verification bean is attached
            // to the object bean only when both succeed with data; otherwise an empty ApiResult is
            // passed on, and the dialog opens only if its isSuccess is true.
            mDispose = Observable.zip(verification, objectBean, new BiFunction<ApiResult<SampleVerificationBean>, ApiResult<SampleTaskObjectBean>, ApiResult<SampleTaskObjectBean>>() {
                @Override
                public ApiResult<SampleTaskObjectBean> apply(ApiResult<SampleVerificationBean> sampleVerificationBeanApiResult, ApiResult<SampleTaskObjectBean>sampleTaskObjectBeanApiResult) throws Exception {
                    if (sampleVerificationBeanApiResult!=null&&sampleVerificationBeanApiResult.isSuccess()&&sampleTaskObjectBeanApiResult!=null&&sampleTaskObjectBeanApiResult.isSuccess()&&sampleTaskObjectBeanApiResult.getData()!=null){
                        ApiResult<SampleTaskObjectBean> mResult = new ApiResult<>();
                        SampleTaskObjectBean bean = sampleTaskObjectBeanApiResult.getData();
                        bean.setSampleVerificationBean(sampleVerificationBeanApiResult.getData());
                        mResult.setData(bean);
                        mResult.setSuccess(true);
                        return mResult;
                    }
                    return new ApiResult<>();
                }
            }).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> showSampleCheckDialogQG(sampleRepository, result),
                            e -> onSampleCheckLoadError(e));
        } else {
            // Unlike the QG branch, the object result here is keyed by detailBh when present and
            // by mId otherwise.
            String id = StringUtil.isEmpty(detailBh) ? mId : detailBh;
            String taskId = mSampTaskId;
            String xzqdm = sampleTaskBean == null ? "" : sampleTaskBean.getXzqdm();
            mDispose = sampleRepository.getSampleObjectResult(id, taskId, xzqdm).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> showSampleResultDialog(sampleRepository, result),
                            e -> onSampleInfoError(e));
        }
        compositeDisposable.add(mDispose);
    }

    private void showSampleCheckDialogQG(ISampleTaskRepository sampleRepository, ApiResult result) throws Exception {

        ProgressDialogUtil.dismissAll();
        // The second argument is true when the bean is null or its pPass is "4". The history flag
        // is set when more than one history entry exists.
        if (result != null && result.isSuccess()) {
            SampleTaskObjectBean checkResultBean = (SampleTaskObjectBean) result.getData();
            if (checkResultBean != null && !StringUtil.isTwoStringEqual("4", checkResultBean.getpPass())) {
                sampleResultDialog_QG.setSampleTaskObjectBean(checkResultBean, false);
            } else {
                sampleResultDialog_QG.setSampleTaskObjectBean(checkResultBean, true);
            }
            if (checkResultBean != null) {
                boolean needClearAll = mSampleResultHisList.size() > 1;
                sampleResultDialog_QG.setHasHisCheck(needClearAll);
            }

            // Online mode is switched on only for a checker in sample mode whose task has online
            // == 1.
            if (UserConstant.isCheck && isSample) {
                if (sampleTaskBean != null && sampleTaskBean.getOnline().intValue() == 1) {
                    sampleResultDialog_QG.setOnline(true);
                }
            }
            FragmentManager fm = HouseTableActivity.this.getSupportFragmentManager();
            sampleResultDialog_QG.setFragmentManager(fm);
            // A dialog that SampleUtils marks as not editable is disabled and gets no result
            // listener, so it cannot submit a conclusion.
            if (!SampleUtils.checkSmapCanEdit(sampleTaskBean, checkResultBean)) {
                sampleResultDialog_QG.setEnable(false);
            } else {
                sampleResultDialog_QG.setSampleResultListent((pPass, status, mDistritPPass, mDistritEvaluate, nofind) -> {
                    submitCheckConclusionQG(sampleRepository, pPass, status, mDistritPPass, mDistritEvaluate, nofind);
                });
            }
            sampleResultDialog_QG.showDialog();
        } else {
            ToastUtil.shortToast(getApplicationContext(), "获取核查信息失败:" + (result == null ? "请重试" : result.getMessage()));
        }
    }
    private void submitCheckConclusionQG(ISampleTaskRepository sampleRepository, String mPPass, String mStatus, String mDistritPPass, String mDistritEvaluate, Map nofind) {

        // The QG conclusion is keyed by mId. The non-QG submitCheckConclusion uses detailBh when
        // it is present.
        String id = mId;
        String taskId = mSampTaskId;
        String xzqdm = sampleTaskBean == null ? "" : sampleTaskBean.getXzqdm();
        Disposable disposable = sampleRepository.changeInspectDetailConclusion(id, taskId, mPPass, mStatus, mDistritPPass, mDistritEvaluate, nofind, xzqdm)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> onCheckConclusionSubmitted(result), e -> onCheckConclusionError(e));

        compositeDisposable.add(disposable);
    }



    private void onCheckConclusionSubmitted(ApiResult result) throws Exception {
        // On success the id is recorded as checked, the sample list is told to refresh, result
        // code 1 is returned and the screen closes. On failure the screen stays open.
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

    private void onCheckConclusionError(Throwable e) throws Exception {
        e.printStackTrace();
        ToastUtil.shortToast(getApplicationContext(), "提交核查结论失败");
    }

    private void onSampleCheckLoadError(Throwable e) throws Exception {
        ProgressDialogUtil.dismissAll();
        e.printStackTrace();
        ToastUtil.shortToast(getApplicationContext(), "获取核查信息失败");
    }

    private void showSampleResultDialog(ISampleTaskRepository sampleRepository, ApiResult result) throws Exception {

        ProgressDialogUtil.dismissAll();
        if (result != null && result.isSuccess()) {
            SampleTaskObjectBean checkResultBean = (SampleTaskObjectBean) result.getData();
            // The bean is handed over unless a checker is looking at a pPass of "4". noNeedPic is
            // set when status and pPass are both "4" or when history has more than one entry; for
            // example status "4" with pPass "4" sets it.
            if (checkResultBean != null && (!StringUtil.isTwoStringEqual("4", checkResultBean.getpPass()) || !UserConstant.isCheck)) {
                sampleResultDialog.setSampleTaskObjectBean(checkResultBean);
            }
            if (checkResultBean != null) {
                boolean needClearAll = (StringUtil.isTwoStringEqual(checkResultBean.getStatus(), "4") && StringUtil.isTwoStringEqual(checkResultBean.getpPass(), "4")) || mSampleResultHisList.size() > 1;
                sampleResultDialog.setNoNeedPic(needClearAll);
            }
            FragmentManager fm = HouseTableActivity.this.getSupportFragmentManager();
            sampleResultDialog.setFragmentManager(fm);
            if (!SampleUtils.checkSmapCanEdit(sampleTaskBean, checkResultBean)) {
                sampleResultDialog.setEnable(false);
            } else {
                sampleResultDialog.setSampleResultListent((mPPass, mStatus, mDistritPPass, mDistritEvaluate, nofind) -> {
                    submitCheckConclusion(sampleRepository, mPPass, mStatus, mDistritPPass, mDistritEvaluate, nofind);
                });
            }
            sampleResultDialog.showDialog();
        } else {
            ToastUtil.shortToast(getApplicationContext(), "获取核查信息失败:" + (result == null ? "请重试" : result.getMessage()));
        }
    }

    private void submitCheckConclusion(ISampleTaskRepository sampleRepository, String mPPass, String mStatus, String mDistritPPass, String mDistritEvaluate, Map nofind) {

        // Like the fetch in the non-QG path, the conclusion uses detailBh and falls back to mId
        // when detailBh is empty.
        String id = StringUtil.isEmpty(detailBh) ? mId : detailBh;
        String taskId = mSampTaskId;
        String xzqdm = sampleTaskBean == null ? "" : sampleTaskBean.getXzqdm();
        Disposable disposable = sampleRepository.changeInspectDetailConclusion(id, taskId, mPPass, mStatus, mDistritPPass, mDistritEvaluate, nofind, xzqdm)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> onConclusionSubmitted(result), e -> onConclusionError(e));

        compositeDisposable.add(disposable);
    }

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

    private void onConclusionError(Throwable e) throws Exception {
        e.printStackTrace();
        ToastUtil.shortToast(getApplicationContext(), "提交核查结论失败");
    }

    private void onSampleInfoError(Throwable e) throws Exception {
        ProgressDialogUtil.dismissAll();
        e.printStackTrace();
        ToastUtil.shortToast(getApplicationContext(), "获取核查信息失败");
    }

    /**
     * 删除房屋
     */
    private void delete() {
        // The dialog offers reasons from the "fwscyy" category and calls back with the chosen
        // reason plus any free-text reason.
        DeleteTipDialog.showTipDialog(this, "fwscyy", (reason, otherReason) -> {
            deleteHouseWithReason(reason, otherReason);
        });
    }

    private void deleteHouseWithReason(String reason, String otherReason) {
        Observable<ApiResult<String>> apiResultObservable;
        // Only the global OFFLINE flag picks the offline delete, which sends the full form values.
        // The online delete sends just the type, id and reasons.
        if (HouseUrlManager.OFFLINE) {
            if (deleteParams == null) {
                deleteParams = new HashMap<>();
                Map<String, String> map;
                for (Fragment fragment : mFragments) {
                    if (fragment instanceof FormFragment) {
                        FormRecord record = ((FormFragment) fragment).generateFormRecord();
                        map = record.getValues();
                        deleteParams.putAll(map);
                    }
                }
            }
            deleteParams.put("scyy", reason);
            deleteParams.put("qtscyy", otherReason);
            apiResultObservable = houseRepository.deleteHouse(deleteParams);
        } else {
            apiResultObservable = houseRepository.deleteHouse(mBuildType, mId, reason, otherReason);
        }
        Disposable mDispose = apiResultObservable.
                observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> onDeleteResult(result), e -> onDeleteError(e));
        compositeDisposable.add(mDispose);
    }

    private void onDeleteResult(ApiResult result) throws Exception {
        // The deleted id is removed from the upload-layer refresh set, and every list listening
        // for RefreshListEven is told to reload.
        if (result != null && result.isSuccess()) {
            ToastUtil.shortToast(getApplicationContext(), "删除成功");
            MyUploadLayerRefreshManager.getInstance().removeUploadBh(mId, 1);
            EventBus.getDefault().post(new RefreshListEven());
            setResult(1);
            finish();
        } else {
            ToastUtil.shortToast(getApplicationContext(), "删除失败:" + (result == null ? "请重试" : result.getMessage()));
        }
    }

    private void onDeleteError(Throwable e) throws Exception {
        e.printStackTrace();
        ToastUtil.shortToast(getApplicationContext(), "删除失败");
    }

    /**
     * 提交房屋
     */
    private void submit(boolean isComplete) {
        // Prompts appear only outside sample mode. Example: with mStatus 2, save asks to confirm
        // the drop to in-progress while complete goes straight through; with any other status,
        // complete asks to confirm the move to surveyed.
        if (!validate(isComplete)) {
            return;
        }

        //已调查房屋保存或完成时需确认状态变更
        if (!isComplete && mStatus == 2 && !isSample) {
            DialogUtil.MessageBox(this, "提示", "保存后，调查状态会调整为调查中，请确认是否继续。", (dialog, which) -> confirmSubmitWithStatusChange(isComplete, dialog, which), (dialog, which) -> onSubmitCancelled(dialog, which));
        } else if (isComplete && mStatus != 2 && !isSample) {
            DialogUtil.MessageBox(this, "提示", "完成后，调查状态会调整为已调查，请确认是否继续。", (dialog, which) -> confirmSubmitCompleteChange(isComplete, dialog, which), (dialog, which) -> onCompleteCancelled(dialog, which));
        } else {
            validateAndSubmit(isComplete);
        }
    }

    private void confirmSubmitWithStatusChange(boolean isComplete, DialogInterface dialog, int which) {
        validateAndSubmit(isComplete);
    }

    private static void onSubmitCancelled(DialogInterface dialog, int which) {
    }

    private void confirmSubmitCompleteChange(boolean isComplete, DialogInterface dialog, int which) {
        validateAndSubmit(isComplete);
    }

    private static void onCompleteCancelled(DialogInterface dialog, int which) {
    }

    private boolean validate(boolean isComplete) {
        // The default call asks fragments to include their web-map distribution check.
        return validate(isComplete, true);
    }

    /**
     * 是否允许完成和提前请求表单校验
     * @param isComplete
     * @param hasWebMapDistribution
     * @return
     */
    private boolean validate(boolean isComplete, boolean hasWebMapDistribution) {

        // When a scene fragment exists and "no need to investigate" is chosen, only the lighter
        // per-fragment check runs, stopping at the first failing page and showing it. Outside the
        // IS_COUNTRY_FORM variant, choosing further investigation blocks completion.
        if (hasSceneFragment()) {
            if (isNoNeedInvestigateAny()) {
                boolean needCheck = true;
                for (int i = 0; i < mFragments.size(); i++) {
                    HouseBaseFragment fragment = mFragments.get(i);
                    if (!fragment.noNeedToInvestigateValidate(isComplete)) {
                        view_pager.setCurrentItem(i);
                        return false;
                    }
                    if (fragment instanceof QG_CountryHouseFragment1) {
                        needCheck = ((QG_CountryHouseFragment1) fragment).needAddPicture(isComplete);
                    }

                    if (fragment instanceof QG_FormCityHouseFragment1) {
                        needCheck = ((QG_FormCityHouseFragment1) fragment).needAddPicture(isComplete);
                    }

                    // When needAddPicture returns false, the remaining pages are not checked.
                    // Example: for pages [QG_FormCityHouseFragment1, page 2], a false from the
                    // first page returns true without checking page 2.
                    if (!needCheck) {
                        break;
                    }
                }
                return true;
            } else if (!HouseUrlManager.IS_COUNTRY_FORM && isComplete) {
                ToastUtil.shortToast(getApplicationContext(), "选择了需补充调查不可完成");
                return false;
            }
        }
        // Normal path: each page runs its full validation in order, and the pager jumps to the
        // first page that fails.
        for (int i = 0; i < mFragments.size(); i++) {
            if (!mFragments.get(i).validate(isComplete, hasWebMapDistribution)) {
                view_pager.setCurrentItem(i);
                return false;
            }
        }

        return true;
    }

    private boolean hasSceneFragment() {
        // The answer comes from the first fragment in list order that has one of the four
        // scene-bearing types; false when none is present.
        for (HouseBaseFragment fragment : mFragments) {
            if (fragment instanceof FormCityHouseFragment3) {
                return ((FormCityHouseFragment3) fragment).isSceneExist();
            }
            if (fragment instanceof FormCountryHouseFragment3) {
                return ((FormCountryHouseFragment3) fragment).isSceneExist();
            }
            if (fragment instanceof QG_CountryHouseFragment1) {
                return ((QG_CountryHouseFragment1) fragment).isSceneExist();
            }
            if (fragment instanceof QG_FormCityHouseFragment1) {
                return ((QG_FormCityHouseFragment1) fragment).isSceneExist();
            }
        }
        return false;
    }

    private boolean isNoNeedInvestigateAny() {
        for (HouseBaseFragment fragment : mFragments) {
            if (fragment instanceof FormCityHouseFragment3) {
                return ((FormCityHouseFragment3) fragment).isNoNeedInvestigate();
            }
            if (fragment instanceof FormCountryHouseFragment3) {
                return ((FormCountryHouseFragment3) fragment).isNoNeedInvestigate();
            }
            if (fragment instanceof QG_CountryHouseFragment1) {
                return ((QG_CountryHouseFragment1) fragment).isNoNeedInvestigate();
            }
            if (fragment instanceof QG_FormCityHouseFragment1) {
                return ((QG_FormCityHouseFragment1) fragment).isNoNeedInvestigate();
            }
        }
        return false;
    }

    @SuppressLint("CheckResult")
    private void doSubmitHouse(boolean isComplete) {
        // Later fragments overwrite duplicate keys, except "jglx", where the first fragment's
        // value wins because later fragments drop it before merging. Example: "A" from page 1 and
        // "B" from page 2 submit "A". File lists merge by key the same way.
        Map<String, String> map = new HashMap<>();
        Map<String, List<? extends FileBean>> files = new HashMap<>();
        FormRecord record;
        Map<String, String> values;
        for (Fragment fragment : mFragments) {
            if (fragment instanceof FormFragment) {
                record = ((FormFragment) fragment).generateFormRecord();
                values = record.getValues();
                if (map.containsKey("jglx")) {
                    values.remove("jglx");
                }
                map.putAll(values);
                files.putAll(record.getFiles());
            }
        }
        if(!TextUtils.isEmpty(deleteBh)){
            map.put("deleteBh",deleteBh);
        }
        if (HouseUrlManager.IS_COUNTRY_FORM) {
            // The two photo-deletion lists are joined into one "deletePhotoId". Example: "a" and
            // "b" give "a,b", only "b" gives "b", and neither gives "".
            String deletePhotoId1 = map.get("deletePhotoId1");
            String deletePhotoId3 = map.get("deletePhotoId3");
            String deletePhotoId = "";
            if (StringUtil.isNotNull(deletePhotoId1)) {
                deletePhotoId = deletePhotoId + deletePhotoId1;
            }
            if (StringUtil.isNotNull(deletePhotoId3)) {
                if (StringUtil.isNotNull(deletePhotoId)) {
                    deletePhotoId = deletePhotoId + ",";
                }
                deletePhotoId = deletePhotoId + deletePhotoId3;
            }
            map.remove("deletePhotoId1");
            map.remove("deletePhotoId3");
            map.put("deletePhotoId", deletePhotoId);
        }
        //如果是分割
        if (mClick_type > 0) {
            // Step 1 submits the split source's id. Step 2 then overwrites it with "" below.
            map.put("bh", mId);
        }
        if (mClick_type > 1)
            map.put("bh", "");//第二次分割保存时清空bh

        //判定上传文件大小
        boolean isUpload = true;

        // Files over 1000 KB are rejected. Example: 1,100,000 bytes / 1024 ≈ 1074 KB. break only
        // leaves the current key's list, so several keys can each raise a toast before the method
        // returns.
        for (Map.Entry<String, List<? extends FileBean>> entry : files.entrySet()) {
            for (FileBean bean : entry.getValue()) {
                File upload_file = new File(bean.getPath() == null ? "" : bean.getPath());
                double length = FileUtils.getFileSize(upload_file) / 1024.0;
                if (length > 1000) {
                    ToastUtil.shortToast(getApplicationContext(), "文件名为“" + upload_file.getName() + "”的图片过大,请重新选择图片");
                    isUpload = false;
                    break;
                }
            }
        }
        if (!isUpload) {
            return;
        }

        // The dialog is created per submit, and both subscriber callbacks dismiss it.
        ProgressDialog mProgressDialog = new ProgressDialog(HouseTableActivity.this);
        mProgressDialog.setMessage("请稍候");
        mProgressDialog.show();


        // In sample mode the sample task id is always added, and taskId is filled from the loaded
        // record when the form left it empty.
        if (isSample) {
            map.put("sampletaskid", mSampTaskId);
            if (StringUtil.isNull(map.get("taskId")) && mDetailBean != null) {
                map.put("taskId", String.valueOf((mDetailBean).getReal().getTaskId()));
            }
        }
        if (htkStatus != null) {
            map.put("isHtk", "1");
        }

        int type = 2;
        Disposable mDisposable = houseRepository.submitHouse(map, files, isSample, isComplete, type)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ApiResult<String>>() {
                    @Override
                    public void accept(ApiResult<String> result) throws Exception {
                        if (mProgressDialog != null && mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                        if (result != null && result.isSuccess()) {
                            // The bh returned by the server is what gets added to the upload-layer
                            // refresh set.
                            String bh = result.getData();
                            //上报后的bh
                            MyUploadLayerRefreshManager.getInstance().addMyUploadBh(bh, 1);
                            // After the first split part succeeds, this screen is replaced by a
                            // new one at step 2 in edit state (2) with isAdd false. Online data
                            // takes the address, coordinates and area from entry 1 of the split
                            // JSON; offline data takes the detail bean from the stored selection.
                            // Any exception still closes this screen.
                            if (mClick_type == 1) {
                                try {
                                    //分割后继续填写另一个
                                    Intent intent = HouseTableActivity.getIntent(HouseTableActivity.this, mId, mBuildType, 2, true, "");
                                    intent.putExtra(AgFormActivity.EXTRA_TITLE, "分割房屋");
                                    intent.putExtra(HouseTableActivity.EXTRA_APPEAR_ISCITY,cityFlag);
                                    if (!HouseUrlManager.OFFLINE && !offlineSubmit) {
                                        WebHouseSplitBean.SplitJsonBean bean = splitInfo.getSplit_json().get(1);
                                        intent.putExtra("EXTRA_WEB_ADDRESS", bean.getAddress_json());
                                        intent.putExtra("EXTRA_MAP_COOR", bean.getCoor());
                                        intent.putExtra("EXTRA_MAP_AREA", bean.getArea());
                                        intent.putExtra(EXTRA_APPEAR_DETAIL, mDetailBean);
                                    } else {
                                        intent.putExtra("detailAddress", splitAddress);
                                        intent.putExtra(EXTRA_APPEAR_DETAIL, (HouseInfoBean) splitAddress.getAgFindResult().getAttributes().get("detailObject"));
                                    }
                                    intent.putExtra(EXTRA_APPEAR_ISADD, false);
                                    intent.putExtra("EXTRA_SPLIT_STEP", 2);
                                    startActivityForResult(intent, 1003);
                                    finish();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    finish();
                                }
                            } else {
                                // Only the global OFFLINE flag triggers re-submission of the
                                // stashed auxiliary houses.
                                if (HouseUrlManager.OFFLINE) {
                                    releaseFzyf();
                                }
                                setResult(1);
                                EventBus.getDefault().post(new RefreshListEven());
                                if (htkStatus == null) {
                                    ToastUtil.shortToast(getApplicationContext(), isComplete ? "调查完成" : "保存成功");
                                } else {
                                    ToastUtil.shortToast(getApplicationContext(), "回头看完成");
                                }
                                finish();
                            }
                        } else {
                            if (htkStatus == null) {
                                ToastUtil.shortToast(getApplicationContext(), (isComplete ? "调查失败:" : "保存失败:") + (result == null || result.getMessage() == null ? "请重试" : result.getMessage()));
                            } else {
                                ToastUtil.shortToast(getApplicationContext(), "回头看失败");
                            }
                            // 如果地区编码不正确,重新选择地区后重试
                            if (StringUtil.isNotEmpty(map.get("village")) && map.get("village").length() < 12) {
                                // A non-empty village code shorter than 12 characters adds a
                                // prompt to pick the region again. For example, "1101" has length
                                // 4.
                                ToastUtil.shortToast(getApplicationContext(), "请重新选择行政区划后再重试");
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        if (mProgressDialog != null && mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                        ToastUtil.shortToast(getApplicationContext(), isComplete ? "调查失败" : "保存失败");
                    }
                });
        compositeDisposable.add(mDisposable);
    }


    /**
     * targetCanEdit, mPPass, mSampleChangeHis and mSampleItemInfoPopUpBeans are set by the
     * getSampleHis chain before loadData runs, and initData reads them to mark failed checks and
     * changes.
     */
    public boolean targetCanEdit = false;
    public String mPPass = "";
    public Map<String, Object> mSampleChangeHis;
    public Map<String, SampleItemInfoPopUpBean> mSampleItemInfoPopUpBeans;
    /**
     * Read from "EXTRA_XZQDM" in initArguments.
     */
    public String mXzqdm = "";

    public void startLoading() {
        // Called on every fragment swap, so readiness is counted afresh for the new list and a new
        // load is allowed.
        dataLoaded = false;
        readyCount = 1;
        ProgressDialogUtil.showProgressDialog(HouseTableActivity.this,false);
    }

    private boolean dataLoaded;
    private int readyCount = 1;

    @SuppressLint("CheckResult")
    public void formReadly() {
        // With n fragments the first n - 1 calls only increment. Example with 3: the counter goes
        // 1→2, then 2→3, and the third call passes 3 < 3 and loads. dataLoaded then blocks repeats
        // until startLoading runs again.
        if (readyCount < mFragments.size()) {
            readyCount++;
            return;
        }
        if (dataLoaded) {
            return;
        }
        dataLoaded = true;

        // An existing record in sample mode with sampleData fetches history first, and that chain
        // ends in loadData.
        if(!TextUtils.isEmpty(mId)){
            if (isSample&&sampleData){
                getSampleHis();
            }else {
                loadData();
            }
        }else{
        	if(ProgressDialogUtil.isShowing()) {
        		ProgressDialogUtil.dismissProgressDialog();
        	}
        }
    }

    public void getSampleHis() {
        // Up to four requests run one after another: result history, change history, verification
        // results (only under IS_COUNTRY_FORM with a task bean, otherwise an empty result), and
        // finally the object result. Each step stores its data in a field before starting the
        // next.
        ISampleTaskRepository sampleRepository = new SampleTaskRepository();
        ObjectType type = mIsCity ? ObjectType.CITY : ObjectType.COUNTRY;
        //id
        String id = mId;
        //taskId
        String taskId = mSampTaskId;
        //xzqdm
        String xzqdm = sampleTaskBean == null ? "" : sampleTaskBean.getXzqdm();
        Disposable sampleResultHis_M = sampleRepository.getSampleResultHis(type, id, taskId, xzqdm)
                .flatMap(new Function<ApiResult<List<SampleResultHisBean>>, ObservableSource<ApiResult<Map<String, Object>>>>() {
                    @Override
                    @SuppressLint("CheckResult")
                    public ObservableSource<ApiResult<Map<String, Object>>> apply(@NonNull ApiResult<List<SampleResultHisBean>> sampleResultHis) throws Exception {
                        if (sampleResultHis.getData() != null) {
                            mSampleResultHisList = sampleResultHis.getData();
                        }
                        String id = mId;
                        String taskId = mSampTaskId;
                        String xzqdm = sampleTaskBean == null ? "" : sampleTaskBean.getXzqdm();
                        return sampleRepository.getSampleChangeHis(id, taskId, xzqdm);
                    }
                })
                .flatMap(new Function<ApiResult<Map<String, Object>>, ObservableSource<ApiResult<List<TargetBean>>>>() {
                    @Override
                    public ObservableSource<ApiResult<List<TargetBean>>> apply(ApiResult<Map<String, Object>> changeMapApiResult) throws Exception {
                        if (changeMapApiResult.getData() != null) {
                            mSampleChangeHis = changeMapApiResult.getData();
                        }
                        if (HouseUrlManager.IS_COUNTRY_FORM && sampleTaskBean != null) {
                            ObjectType type = mIsCity ? ObjectType.CITY : ObjectType.COUNTRY;
                            //taskid
                            String taskId = mSampTaskId;
                            //bh
                            String bh = StringUtil.isEmpty(detailBh) ? mId : detailBh;
                            //fwlb
                            String fwlb = mBuildType;
                            //xzqdm
                            String xzqdm = sampleTaskBean.getXzqdm();
                            return sampleRepository.getVerificationResultsByBh(type, taskId, bh, fwlb, xzqdm);
                        } else {
                            return Observable.just(new ApiResult<List<TargetBean>>());
                        }
                    }
                })
                .flatMap(new Function<ApiResult<List<TargetBean>>, ObservableSource<ApiResult<SampleTaskObjectBean>>>() {
                    @Override
                    public ObservableSource<ApiResult<SampleTaskObjectBean>> apply(ApiResult<List<TargetBean>> listApiResult) throws Exception {
                        if (HouseUrlManager.IS_COUNTRY_FORM && listApiResult.getData() != null) {
                            List<TargetBean> list = (List<TargetBean>) listApiResult.getData();
                            mSampleItemInfoPopUpBeans = SampleUtils.targetBeanToSampleItemInfoPopUpBeans(list);
                        }
                        if ((StringUtil.isTwoStringEqual("2", sampPass) || !UserConstant.isSurvey)
                                && !(HouseUrlManager.IS_COUNTRY_FORM && UserConstant.isCheck)) {
                            ApiResult mApiResult = new ApiResult<SampleTaskObjectBean>();
                            mApiResult.setCode(666);
                            return Observable.just(mApiResult);
                        } else {
                            String id = StringUtil.isEmpty(detailBh) ? mId : detailBh;
                            String taskId = mSampTaskId;
                            String xzqdm = sampleTaskBean == null ? "" : sampleTaskBean.getXzqdm();
                            return sampleRepository.getSampleObjectResult(id, taskId, xzqdm);
                        }
                    }
                }).subscribe(result -> onSampleHisResult(result), e -> onSampleHisError(e));

        compositeDisposable.add(sampleResultHis_M);
    }

    private void onSampleHisResult(ApiResult result) throws Exception {
        // A survey user whose sampPass is not "2" gets the edit state when pPass contains "2", "3"
        // or "4"; for example "3" unlocks editing. A checker instead gets targetCanEdit from
        // SampleUtils.
        if (result != null && result.isSuccess()) {
            SampleTaskObjectBean bean = (SampleTaskObjectBean) result.getData();
            mPPass = bean.getpPass();
            if (!StringUtil.isTwoStringEqual("2", sampPass) && UserConstant.isSurvey) {
                String status = bean.getStatus();
                if (StringUtil.isNotNull(mPPass) && (mPPass.contains("2") || mPPass.contains("3") || mPPass.contains("4"))) {
                    sampleStatus = status;
                    changeFormState(2);
                    setButtonState(mFormState);
                }
            } else if (UserConstant.isCheck) {
                targetCanEdit = SampleUtils.checkSmapCanEdit(sampleTaskBean, bean);
            }
        } else if (result == null || result.getCode() != 666) {
            ToastUtil.shortToast(getApplicationContext(), "获取核查信息失败:" + (result == null ? "请重试" : result.getMessage()));
        }
        // Runs on success, failure and the 666 skip alike, so the record loads whatever happened
        // to the history.
        loadData();
    }

    private void onSampleHisError(Throwable e) throws Exception {
        // The record is still loaded when the history chain fails.
        loadData();
        e.printStackTrace();
        ToastUtil.shortToast(getApplicationContext(), "获取核查信息失败");
    }

    public void changeCityOrCountry(String buildType, String houseType, String fwlx) {
        // The new type is pushed to every fragment. In a QG sample check whose task has orgRank
        // "0", each fragment also gets its sample targets and the top tip is shown.
        mBuildType = buildType;
        for (HouseBaseFragment fragment : mFragments) {
            fragment.setFormType(buildType, houseType, fwlx);
            if (HouseUrlManager.IS_COUNTRY_FORM && isSample && UserConstant.isCheck) {
                if (sampleTaskBean != null && StringUtil.isTwoStringEqual(sampleTaskBean.getOrgRank(), "0")) {
                    fragment.setSampleTarget(buildType, sampleTaskBean.getOnline() == 1);
                    setTopHint();
                }
            }
        }
    }

    protected void setTopHint() {
        targetTipLayout.setVisibility(View.VISIBLE);
    }

    private void loadData() {
        // A bean passed through the intent wins over fetching from the repository.
        if (mDetailBean == null) {
            loadHouseDetail();
        } else {
            initData(mDetailBean);
        }
    }

    @SuppressLint("CheckResult")
    private void loadHouseDetail() {
        Observable<ApiResult<HouseInfoBean>> apiResultObservable = houseRepository.getHouseDetail(mBuildType, mId);
        // Look-back mode replaces the ordinary detail request with the overload that takes true.
        if (htkStatus != null) {
            apiResultObservable = houseRepository.getHouseDetail(mBuildType, mId, true);
        }
        Disposable mDisposable = apiResultObservable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> onHouseDetailResult(result),
                        e -> onHouseDetailError(e));

        compositeDisposable.add(mDisposable);
    }

    private void onHouseDetailResult(ApiResult result) throws Exception {
        // A record counts as found only when it has a real part with a non-empty bh; anything else
        // is reported as deleted.
        if (result != null && result.isSuccess()) {
            if (result.getData() != null && ((HouseInfoBean) result.getData()).getReal() != null
                    && !TextUtils.isEmpty(((HouseInfoBean) result.getData()).getReal().getBh())) {
                mDetailBean = (HouseInfoBean) result.getData();
                if (mDetailBean != null) {
                    HouseDetailBean detailBean = mDetailBean.getReal();
                    if(detailBean != null){
                        Integer samp = detailBean.getSamp();
                        // && binds before ||, so offlineSubmit alone locks the form. Otherwise it
                        // is locked only for a sampled record (samp 1) outside sample and
                        // look-back modes while SAMP_CAN_EDIT is off.
                        if (!isSample && samp != null && 1 == samp && !HouseUrlManager.SAMP_CAN_EDIT && htkStatus == null || offlineSubmit) {
                            changeFormState(3);
                            canEdit = false;
                        }
                    }

                }

                initData(mDetailBean);
            } else {
                ToastUtil.shortToast(getApplicationContext(), "获取房屋详情失败:该条房屋记录已被删除");
            }
        } else if (result != null && TextUtils.equals("上报成功", result.getMessage())) {
            ToastUtil.shortToast(getApplicationContext(), "获取房屋详情失败:该条房屋记录已被删除");
        } else {
            ToastUtil.shortToast(getApplicationContext(), "获取房屋详情失败:" + (result == null ? "请重试" : result.getMessage()));
        }
        // The progress dialog is closed on every path, including the not-found toasts.
        if (ProgressDialogUtil.isShowing()) {
            ProgressDialogUtil.dismissProgressDialog();
        }
    }

    private void onHouseDetailError(Throwable e) throws Exception {
        e.printStackTrace();
        if (ProgressDialogUtil.isShowing()) {
            ProgressDialogUtil.dismissProgressDialog();
        }
        ToastUtil.shortToast(getApplicationContext(), "获取房屋详情失败，请调整网络返回重试");
    }

    protected void initData(HouseInfoBean info) {
        // Reached directly or through loadHouseDetail, so the progress dialog is closed here as
        // well.
        if (ProgressDialogUtil.isShowing()) {
            ProgressDialogUtil.dismissProgressDialog();
        }
        Map<String, Object> map = null, beanMap;
        HouseDetailBean bean = info.getReal();
        HouseDetailBean hisBean = info.getHis();
        if (bean == null) {
            return;//数据出错
        }
        // mStatus must be set before setButtonState, whose delete and submit branches depend on
        // it.
        mStatus = bean.getStatus();
        setButtonState(mFormState);
        //如果是分割
        if (mClick_type != 0) {
            // Split steps clear points and address on both copies so the new part does not inherit
            // the source's location.
            if (hisBean != null) {
                hisBean.setPoints("");
                hisBean.setAddress("");
            }
            if (bean != null) {
                bean.setPoints("");
                bean.setAddress("");
            }
        }
        List<Map> list = new ArrayList<>();
        List<FileBean> photos = new ArrayList<>();
        List<FileBean> list_bxjzjgzp = new ArrayList<>();
        List<FileBean> lfbxqxzpPhotos = new ArrayList<>();
        if (hisBean != null) {
            map = MapUtil.objectToMap(hisBean);
        }
        List<FileListBean> fileList, fileList_bxjzjgzp, kzgzcszpQgFile;
        List<HouseDetailBean> fzyfList;
        fileList = bean.getFileList();
        fileList_bxjzjgzp = bean.getLfbxqxzpList();
        kzgzcszpQgFile = bean.getKzgzcszpQgFile();
        fzyfList = bean.getFzyfList();
        // Online photos get a tokened image URL. Offline ones are marked uploaded and use the
        // local path when that file exists, else the thumbnail path. The same rule is repeated for
        // the two other photo lists.
        if (fileList != null && fileList.size() > 0) {
            for (FileListBean fileBean : fileList) {
                FileBean photo = new FileBean();
                photo.setId(fileBean.getFileId());
                if (!HouseUrlManager.OFFLINE && !offlineSubmit) {
                    photo.setPath(GlideTokenImageLoader.getImgUrl(fileBean.getFilePath()));
                } else {
                    String filePath = fileBean.getFilePath();
                    photo.setUploaded(true);
                    if (filePath != null && new File(filePath).exists()) {
                        photo.setPath(fileBean.getFilePath());
                    } else {
                        photo.setThumbPath(fileBean.getThumbFilePath());
                    }
                }
                photos.add(photo);
            }
        }
        //抗震设施文件列表
        if (kzgzcszpQgFile != null && kzgzcszpQgFile.size() > 0) {
            for (FileListBean fileBean : kzgzcszpQgFile) {
                FileBean photo = new FileBean();
                photo.setId(fileBean.getFileId());
                if (!HouseUrlManager.OFFLINE && !offlineSubmit) {
                    photo.setPath(GlideTokenImageLoader.getImgUrl(fileBean.getFilePath()));
                } else {
                    photo.setUploaded(true);
                    String filePath = fileBean.getFilePath();
                    if (filePath != null && new File(filePath).exists()) {
                        photo.setPath(fileBean.getFilePath());
                    } else {
                        photo.setThumbPath(fileBean.getThumbFilePath());
                    }
                }
                list_bxjzjgzp.add(photo);
            }
        }

        if (fileList_bxjzjgzp != null && fileList_bxjzjgzp.size() > 0) {
            for (FileListBean fileBean : fileList_bxjzjgzp) {
                FileBean photo = new FileBean();
                photo.setId(fileBean.getFileId());
                if (!HouseUrlManager.OFFLINE && !offlineSubmit) {
                    photo.setPath(GlideTokenImageLoader.getImgUrl(fileBean.getFilePath()));
                } else {
                    photo.setUploaded(true);
                    String filePath = fileBean.getFilePath();
                    if (filePath != null && new File(filePath).exists()) {
                        photo.setPath(fileBean.getFilePath());
                    } else {
                        photo.setThumbPath(fileBean.getThumbFilePath());
                    }
                }
                lfbxqxzpPhotos.add(photo);
            }
        }
        // Type mismatch test: when fwlb is "0110" or "0120" a rural form mismatches; for any other
        // fwlb a city form mismatches. Example: fwlb "0130" on a city form sets the type to "0110"
        // and fills only the basic fields below.
        beanMap = MapUtil.objectToMap(bean);
        //房屋类别与当前表单类型不一致时，只带入基本信息
        if (TextUtils.equals("0110", bean.getFwlb())
                || TextUtils.equals("0120", bean.getFwlb()) ? !mIsCity : mIsCity) {
            changeCityOrCountry(mIsCity ? "0110" : "0130", "1", "1");
            beanMap = new HashMap<>();
            if (bean != null) {
                beanMap.put("bh", bean.getBh());
                beanMap.put("status", bean.getStatus());//状态
                beanMap.put("fwbh", bean.getFwbh()); //新的房屋编号
                beanMap.put("jzmc", bean.getJzmc());
                beanMap.put("province", bean.getProvince());
                beanMap.put("city", bean.getCity());
                beanMap.put("xzqdm", bean.getXzqdm());
                beanMap.put("town", bean.getTown());
                beanMap.put("village", bean.getVillage());
                beanMap.put("address", bean.getAddress());
                beanMap.put("points", bean.getPoints());
                beanMap.put("fwmj", bean.getFwmj());
                beanMap.put("dcr", bean.getDcr());
                beanMap.put("phone", bean.getPhone());
                beanMap.put("ywlfbxqx", bean.getYwlfbxqx());
                if (HouseUrlManager.IS_COUNTRY_FORM) {
                    beanMap.put("userDescribe", bean.getUserDescribe());
                    beanMap.put("reviewStatus", String.valueOf(bean.getReviewStatus()));
                    beanMap.put("reviewOption", bean.getReviewOption());
                    beanMap.put("jhr", bean.getJhr());
                    beanMap.put("jhrjg", bean.getJhrjg());
                    beanMap.put("jhrdh", bean.getJhrdh());
                    beanMap.put("jhsj", String.valueOf(bean.getJhsj()));
                } else {
                    beanMap.put("orgName", bean.getOrgName());
                }
                beanMap.put("dcsj", bean.getDcsj());
            } else if (hisBean != null) {
                beanMap.put("bh", hisBean.getBh());
                beanMap.put("fwbh", hisBean.getFwbh()); //新的房屋编号
            }
            if (mFragments != null && mFragments.size() > 0) {
                for (HouseBaseFragment fragment : mFragments) {
                    fragment.setData(beanMap);
                    // String.valueOf turns a missing key into the text "null" rather than null.
                    fragment.mBh = String.valueOf(beanMap.get("bh"));
                    fragment.mFWBh = String.valueOf(beanMap.get("fwbh"));
                    if (mClick_type <= 1) {//不是分割或第一次分割保存时填图
                        fragment.setPic(photos);
                        fragment.setPic2(lfbxqxzpPhotos);
                    }
                }
            }
            // Returning here skips the full data. When the types match, the form below calls
            // changeCityOrCountry with the record's own fwlb, passing houseType and fwlx only for
            // "0130" and empty strings otherwise.
            return;
        }

        //房屋类别与当前表单类型一致，带入全部数据
        changeCityOrCountry(bean.getFwlb(), TextUtils.equals("0130", bean.getFwlb()) ? bean.getHouseType() : "", TextUtils.equals("0130", bean.getFwlb()) ? bean.getFwlx() : "");
        // When types match, the current record (beanMap) replaces the history map as the data given
        // to fragments.
        list.add(map);
        list.add(beanMap);

        if (beanMap != null) {
            map = beanMap;
        }
        // String.valueOf yields "null" when the record has no dcsj.
        String dcsj = String.valueOf(map.get("dcsj"));

        if (mFragments != null && mFragments.size() > 0) {
            for (HouseBaseFragment fragment : mFragments) {
                // When auxiliary houses are present, mId is replaced by the record's bh, so later
                // sample and conclusion requests key on it.
                if (fragment instanceof QG_CountryHouseFragment1) {
                    ((QG_CountryHouseFragment1) fragment).setAuxiliaryData(fzyfList);//辅助房屋数据
                    if (fzyfList != null && fzyfList.size() > 0) {
                        mId = bean.getBh();
                        fragment.mBh = mId;
                    }
                }
                if (mClick_type <= 1) {//不是分割或第一次分割保存时填图
                    fragment.setPic(photos);
                    fragment.setPic2(lfbxqxzpPhotos);
                    fragment.setPic3(list_bxjzjgzp);
                }
                fragment.setData(map);

                //设置核查不通过和变更记录
                if (HouseUrlManager.IS_COUNTRY_FORM) {
                    if (targetCanEdit || (mSampleChangeHis != null && mSampleChangeHis.size() > 0) || (mSampleItemInfoPopUpBeans != null && mSampleItemInfoPopUpBeans.size() > 0)) {
                        fragment.setChangeHisAndSampleItemInfo(targetCanEdit, mPPass, mSampleChangeHis, mSampleItemInfoPopUpBeans, dcsj);
                    }
                } else {
                    if (mSampleChangeHis != null && mSampleChangeHis.size() > 0) {
                        fragment.showChangeHis(mSampleChangeHis);
                    }
                }
            }
        }
    }

    /**
     * Apart from the information request, every result is forwarded to both sample dialogs and to
     * every current fragment, whatever the request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request GET_INFORMATION returns an information id, whose detail is loaded and spread into
        // the form. An empty id stops it.
        if (IntentConstant.GET_INFORMATION == requestCode) {
            if (resultCode == RESULT_OK) {
                // A RESULT_OK reply is expected to carry an intent, since data is read without a
                // null check.
                String informationId = data.getStringExtra("EXTRA_INFORMATION_ID");
                if (StringUtil.isNull(informationId)) {
                    return;
                }

                ProgressDialogUtil.showProgressDialog(this, false);
                Disposable disposable = houseRepository.getInformationAcquisitionDetail(informationId)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(result -> onInformationResult(result),
                                e -> onInformationError(e));

                compositeDisposable.add(disposable);
            }
        }
        if (sampleResultDialog != null) {
            sampleResultDialog.onActivityResult(requestCode, resultCode, data);
        }
        if (sampleResultDialog_QG != null) {
            sampleResultDialog_QG.onActivityResult(requestCode, resultCode, data);
        }
        for (HouseBaseFragment fragment : mFragments) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void onInformationResult(ApiResult result) throws Exception {
        if (ProgressDialogUtil.isShowing()) {
            ProgressDialogUtil.dismissProgressDialog();
        }
        if (result != null && result.isSuccess()) {
            Map resultMap = (Map) result.getData();
            // The "houseType" key is stripped so the acquired information never sets that field in
            // the fragments.
            if (resultMap.containsKey("houseType")) {
                resultMap.remove("houseType");
            }
            for (HouseBaseFragment fragment : mFragments) {
                fragment.showInformationInfo(resultMap);
            }
        } else {
            ToastUtil.shortToast(getApplicationContext(), "获取房屋安全信息失败，请调整网络返回重试");
        }
    }

    private void onInformationError(Throwable e) throws Exception {
        e.printStackTrace();
        if (ProgressDialogUtil.isShowing()) {
            ProgressDialogUtil.dismissProgressDialog();
        }
        ToastUtil.shortToast(getApplicationContext(), "获取房屋安全信息失败，请调整网络返回重试");
    }


    private void validateAndSubmit(boolean isComplete) {
        // Submission happens here only when no widget tips were found. Otherwise the tip dialog's
        // confirm button submits instead.
        if (checkWidgetsBeforeSubmit(isComplete)) {
            doSubmitHouse(isComplete);
        }
    }

    private boolean checkWidgetsBeforeSubmit(boolean isComplete) {

        ArrayList<WidgetTipsBean> widgetTipsList = new ArrayList<>();
        for (HouseBaseFragment fragment : mFragments) {
            // When "no need to investigate" is chosen, only the two QG third fragments are checked
            // for widget problems.
            if (isNoNeedInvestigateAny() && !(fragment instanceof QG_CountryHouseFragment3) && !(fragment instanceof QG_FormCityHouseFragment3)) {
                continue;
            }
            List<WidgetTipsBean> widgetTips = fragment.checkWidgetLegitimate();
            if (widgetTips != null && widgetTips.size() > 0) {
                widgetTipsList.addAll(widgetTips);
            }
        }
        if (widgetTipsList.size() > 0) {
            WidgetLegitimateDialog legitimateDialog = WidgetLegitimateDialog.newInstent(this, widgetTipsList);
            if (htkStatus != null) {
                legitimateDialog = WidgetHtkLegitimateDialog.newInstent(this, widgetTipsList);
            }
            // Cancel jumps to the page and widget of the chosen tip. Confirm submits despite the
            // tips.
            legitimateDialog.setListent(new WidgetLegitimateDialog.IWidgetLegitimateDialogListent() {
                @Override
                public void cancelClick(View v, WidgetTipsBean widgetTip) {
                    view_pager.setCurrentItem(widgetTip.getPage());
                    mFragments.get(widgetTip.getPage()).scrollTo(widgetTip.getWidget());
                }

                @Override
                public void sureClick(View v, WidgetTipsBean widgetTips) {
                    doSubmitHouse(isComplete);
                }
            });
            legitimateDialog.show(getSupportFragmentManager(), "");
            // Returning false keeps validateAndSubmit from submitting a second time alongside the
            // dialog's confirm button.
            return false;
        } else {
            return true;
        }
    }

    //adapter
    public class MyPageAdapter extends FragmentPagerAdapter {

        MyPageAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * POSITION_NONE makes the pager discard every page on notifyDataSetChanged, which the
         * city/rural swap relies on.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        /**
         * The fragment's hash code is used as the item id, so a swapped-in fragment at the same
         * position gets a different id and is not mistaken for the old page.
         */
        @Override
        public long getItemId(int position) {
            return mFragments.get(position).hashCode();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Falls back to the default title only when no titles exist; otherwise the position
            // must be within mTitles.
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

    /**
     * Stays -1 until initData copies the record's status. Example: a new form keeps -1, so
     * complete shows the confirmation prompt because -1 != 2.
     */
    private int mStatus = -1;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the country-form choice made from the region code, and clears the split step and
        // the auxiliary stash along with the subscriptions.
        HouseUrlManager.resetIsCountryForm();
        compositeDisposable.clear();
        mClick_type = 0;
        fzyfBeans.clear();
        fzyfFiles.clear();
    }

    @Override
    public void onBackPressed() {
        // View state leaves at once; other states ask for confirmation because unsaved input would
        // be lost.
        if (mFormState == 3) {
            super.onBackPressed();
        } else {
            DialogUtil.MessageBox(this, "提醒", "退出前，请确认当前信息是否保存。", (dialog, which) -> onBackConfirmed(dialog, which), (dialog, which) -> onBackCancelled(dialog, which));
        }
    }

    private static void onBackCancelled(DialogInterface dialog, int which) {
    }

    /**
     * Calls the superclass directly, which closes the screen without showing the prompt again.
     */
    private void onBackConfirmed(DialogInterface dialog, int which) {
        super.onBackPressed();
    }


}
