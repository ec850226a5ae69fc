/*
 * Drives one bridge survey record through a three-tab form: it loads the record, lets the user
 * view or edit it, saves or completes it, deletes it, and records sample-check conclusions.
 * onCreate reads the intent flags first (initArguments) and then builds the fragments, buttons and
 * progress dialog (initView). Each fragment reports through formReadly, and the last report starts
 * one load chain: sample history if needed, then the bridge detail or road name, then
 * bindBridgeInfo, which fills every fragment and sets the buttons. Shared state such as mFormState
 * (1 new, 2 editable, 3 read-only), canEdit, isSample and mStatus decides which buttons show. The
 * static HouseUrlManager.IS_COUNTRY_FORM flag picks the form and dialog family and is reset in
 * onDestroy. Every request subscription goes into compositeDisposable, which onDestroy clears.
 */
package com.ixderio.agmobile.house.bridge.view;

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
import com.ixderio.agmobile.common.lib.toast.ToastUtil;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.common.view.navigation.TitleBar;
import com.ixderio.agmobile.house.HouseApplication;
import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.bridge.moudle.BridgeDetailBean;
import com.ixderio.agmobile.house.bridge.moudle.BridgeInfoBean;
import com.ixderio.agmobile.house.bridge.source.BridgeOfflineRepository;
import com.ixderio.agmobile.house.bridge.source.BridgeRepository;
import com.ixderio.agmobile.house.bridge.source.IBridgeRepository;
import com.ixderio.agmobile.house.lookback.utils.TableViewHelper;
import com.ixderio.agmobile.house.road.moudle.RoadInfoDetail;
import com.ixderio.agmobile.house.road.source.RoadRepository;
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
import com.ixderio.agmobile.house.uploadfacility.util.MyUploadLayerRefreshManager;
import com.ixderio.agmobile.house.utils.CheckResultDialog;
import com.ixderio.agmobile.house.utils.DeleteTipDialog;
import com.ixderio.common.common.constant.UserConstant;
import com.ixderio.common.common.form.FormFragment;
import com.ixderio.common.common.form.OfflineSubmitManager;
import com.ixderio.common.common.manager.HouseUrlManager;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds the mutable form state listed below; most of it is set once in initArguments and then
 * narrowed by initView, the load callbacks and the button handlers.
 */
public class BridgeTableActivity extends AppCompatActivity {

    /**
     * Keys read back in initArguments; getIntent sets only the detail id, so callers that need the
     * DCR id or the isAdd flag add those extras themselves.
     */
    public static final String EXTRA_APPEAR_DETAIL_ID = "EXTRA_APPEAR_DETAIL_ID";
    public static final String EXTRA_APPEAR_DCR_ID = "EXTRA_APPEAR_DCR_ID";
    public static final String EXTRA_APPEAR_ISADD = "EXTRA_APPEAR_ISADD";

    public static final String EXTRA_APPEAR_DETAIL_BUILDTYPE = "EXTRA_APPEAR_DETAIL_BUILDTYPE";
    /**
     * Carries a serialized BridgeInfoBean; when present, loadData binds it directly instead of
     * fetching the detail again.
     */
    public static final String EXTRA_APPEAR_DETAIL = "EXTRA_APPEAR_DETAIL";
    public static final String EXTRA_FORM_STATE = "EXTRA_FORM_STATE";
    public static final String EXTRA_CANEDIT = "EXTRA_CANEDIT";
    public static final String EXTRA_APPEAR_ISSAMPLE = "EXTRA_APPEAR_ISSAMPLE";
    public static final String EXTRA_APPEAR_ISSAMPLECHECK = "EXTRA_APPEAR_ISSAMPLECHECK";

    private TabLayout tab_layout;
    private ViewPager view_pager;
    private BridgeTablePagerAdapter pagerAdapter;
    private ViewGroup btn_container;
    private Button btn_delete, btn_sample_his, btn_submit, btn_save, btn_edit,btn_sample;

    /**
     * Exactly one of the two result dialogs exists, chosen from IS_COUNTRY_FORM when the activity
     * object is built and chosen again in initArguments once that flag is set from the intent.
     * Every use is tied to the same flag, and onActivityResult checks both for null.
     */
    protected SampleResultDialog sampleResultDialog = HouseUrlManager.IS_COUNTRY_FORM?null:new SampleResultDialog();
    protected QG_SampleResultDialog sampleResultDialog_QG = HouseUrlManager.IS_COUNTRY_FORM?new QG_SampleResultDialog(this):null;
    /**
     * Filled by getSampleHis; a non-empty list shows the history button, and more than one entry
     * counts as a repeated check in both result dialogs.
     */
    public List<SampleResultHisBean> mSampleResultHisList = new ArrayList<>();
    /**
     * Set only for checkers in onSampleHisLoaded and passed to every fragment in bindBridgeInfo on
     * the country form.
     */
    public boolean targetCanEdit = false;
    /**
     * Built from the verification TargetBean list in getSampleHis, and only on the country form.
     */
    public Map<String,SampleItemInfoPopUpBean> mSampleItemInfoPopUpBeans;
    /**
     * pPass of the loaded sample object, or "" when the object is null; handed to the fragments in
     * bindBridgeInfo.
     */
    public String mPPass = "";
    /**
     * Change history from getSampleChangeHis; it stays null when the server returns no data, and
     * bindBridgeInfo then shows no change marks.
     */
    public Map<String,Object> mSampleChangeHis;
    /**
     * Starts as "2", which keeps the save button visible for a sample record in state 2;
     * onSampleHisLoaded overwrites it with the sample object's status.
     */
    private String sampStatus= "2"; //核查对象状态

    /**
     * Order is fixed as common, construction, other; validation jumps to a page by this index, and
     * onActivityResult forwards results to index 2.
     */
    private ArrayList<BridgeBaseFragment> mFragments;
    private ArrayList<String> mTitles;

    /**
     * Defaults to true here, but initArguments replaces it with the extra (default false) and
     * forces it back to true when no detail id is given.
     */
    private boolean isAdd = true;
    private String mId;
    private String dcrId;

    /**
     * 1 = new, 2 = editable detail, 3 = read-only detail; several flags (look-back, sample, role,
     * samp lock) can force 3 after the intent value is read.
     */
    private int mFormState = 1;
    private boolean canEdit = true;
    private String htkStatus; // 回头看状态
    private String htkType; // 回头看类型
    /**
     * Taken from the intent and copied into OfflineSubmitManager; it selects the offline
     * repository, locks the form after a load, and changes how images are resolved.
     */
    private boolean offlineSubmit = false;
    private boolean isSample = false;
    /**
     * Defaults to true from the intent; when false, a sample record skips getSampleHis and every
     * sample branch of setButtonState hides the whole button bar.
     */
    private boolean sampData = false;
    /**
     * Guards formReadly so the load chain starts at most once, even if fragments report ready
     * again.
     */
    private boolean dataLoading = false;
    /**
     * Starts at 1, so with three fragments the first two calls raise it to 2 and 3, and the third
     * call finds 3 < 3 false and goes on to load.
     */
    private int readyFragmentCount = 1;
    private String sampPass;
    private int taskStatus;

    /**
     * Stays -1 until bindBridgeInfo copies the loaded status; setButtonState reads 0 for the
     * delete rule and 2 for the complete/submit rule.
     */
    private int mStatus = -1;//2=已调查状态

    /**
     * Holds the request subscriptions made below; onDestroy clears it so pending responses no
     * longer reach this activity.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Chosen once in initArguments: offline when the global OFFLINE flag or offlineSubmit is set,
     * online otherwise.
     */
    private IBridgeRepository repository;
    /**
     * Either passed in through EXTRA_APPEAR_DETAIL or filled by onBridgeInfoLoaded; bindBridgeInfo
     * may overwrite its qlzc with the map length.
     */
    private BridgeInfoBean bridgeInfo;

    //地图坐标和里程
    private String mWeb_Coor;
    /**
     * A value of 0 means no length came from the map; any other value replaces qlzc in
     * bindBridgeInfo when online.
     */
    private double mapLength;
    private LinearLayout targetTipLayout;

    private String mSampTaskId;
    private SampleTaskBean sampleTask;


    /**
     * References to the same three objects held in mFragments, kept by role.
     */
    private BridgeBaseFragment commonFragment;
    private BridgeBaseFragment constructionFragment;
    private BridgeBaseFragment otherFragment;
    private String roadBh;
    /**
     * Built lazily from all FormFragment values on the first delete and reused on later attempts;
     * only the two reason keys are rewritten each time.
     */
    private HashMap<String,String> deleteParams;

    /**
     * Puts the detail id and build type only when bh is non-empty; without an id, initArguments
     * switches the screen to a new record. xzqdm travels as EXTRA_XZQDM and decides the
     * country-form flag.
     */
    public static Intent getIntent(Context from, @Nullable String bh, String appearBuildtype, int formState, boolean canEdit,String xzqdm) {
        Intent intent = new Intent(from, BridgeTableActivity.class);
        if (!TextUtils.isEmpty(bh)) {
            intent.putExtra(EXTRA_APPEAR_DETAIL_ID, bh);
        }
        if (!TextUtils.isEmpty(bh)) {
            intent.putExtra(EXTRA_APPEAR_DETAIL_BUILDTYPE, appearBuildtype);
        }
        intent.putExtra(EXTRA_FORM_STATE, formState);//1为新增，2为详情可编辑状态，3为详情不可编辑状态
        intent.putExtra("EXTRA_XZQDM",xzqdm);
        intent.putExtra(EXTRA_CANEDIT, canEdit);//判断是否可编辑
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // initArguments must run before initView, because the view setup reads the flags, the
        // repository and IS_COUNTRY_FORM that it sets.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appear_table);
        initArguments();
        initView();

    }
    /**
     * Copies intent extras into fields in a fixed order, so later assignments win: look-back and
     * sample both force state 3, but a missing detail id resets it to 1.
     */
    private void initArguments() {
        Intent intent = getIntent();
        if (intent != null) {
            canEdit = intent.getBooleanExtra(EXTRA_CANEDIT, true);
            mFormState = intent.getIntExtra(EXTRA_FORM_STATE, 1);
            isAdd = intent.getBooleanExtra(EXTRA_APPEAR_ISADD, false);
            offlineSubmit = intent.getBooleanExtra("EXTRA_IS_OFFLINE_SUBMIT", false);
            // Sets a static flag shared across the app; everything below that branches on
            // IS_COUNTRY_FORM depends on this call happening first.
            HouseUrlManager.setIsCountryFormByXZQDM(intent.getStringExtra("EXTRA_XZQDM"));
            if (HouseUrlManager.IS_COUNTRY_FORM != (sampleResultDialog_QG != null)) {
                sampleResultDialog = HouseUrlManager.IS_COUNTRY_FORM?null:new SampleResultDialog();
                sampleResultDialog_QG = HouseUrlManager.IS_COUNTRY_FORM?new QG_SampleResultDialog(this):null;
            }
            // Publishes the offline-submit choice through a singleton so other classes can read
            // it.
            OfflineSubmitManager.getInstance().setOfflineSubmit(offlineSubmit);
            htkStatus = intent.getStringExtra("EXTRA_HTK_STATUS");
            htkType = intent.getStringExtra("EXTRA_HTK_TYPE");
            // Look-back mode starts read-only; initView decides later whether canEdit is turned
            // back on.
            if (htkStatus != null) {
                mFormState = 3;
            }
            // The presence of the id extra, not its value, separates a detail view from a new
            // record; without it the form is forced to new and isAdd is forced to true.
            if(intent.hasExtra(EXTRA_APPEAR_DETAIL_ID)){
                mId = intent.getStringExtra(EXTRA_APPEAR_DETAIL_ID);
                dcrId = intent.getStringExtra(EXTRA_APPEAR_DCR_ID);
            } else {
                mFormState = 1;
                isAdd = true;
            }
            bridgeInfo = (BridgeInfoBean)intent.getSerializableExtra(EXTRA_APPEAR_DETAIL);
            mWeb_Coor = intent.getStringExtra("EXTRA_MAP_COOR");
            mapLength = intent.getDoubleExtra("EXTRA_MAP_LENGTH",0d);
            roadBh = intent.getStringExtra("BRIDGEINROADBH");
            isSample = intent.getBooleanExtra("EXTRA_TASK_ISSAMPLE",false);
            sampData = intent.getBooleanExtra("EXTRA_SAMP_DATA",true);
            // A sample task always opens read-only and needs the task id, pass flag and task bean
            // that the later sample requests use.
            if(isSample){
                this.mFormState = 3 ;
                this.mSampTaskId = intent.getStringExtra("EXTRA_TASKID");
                this.sampPass = intent.getStringExtra("EXTRA_SAMP_PASS");
                sampleTask = (SampleTaskBean) intent.getSerializableExtra("EXTRA_SAMP_LISTBEAN");
                taskStatus = getIntent().getIntExtra("EXTRA_TASK_STATUS",0);

            }

            // Either flag picks the offline repository, so saving, deleting and loading all go to
            // local storage in that case.
            if(HouseUrlManager.OFFLINE || offlineSubmit){
                repository = new BridgeOfflineRepository();
            } else {
                repository = new BridgeRepository();
            }
        }
    }

    /**
     * Binds the views, narrows the edit rights by user role, builds the three fragments with a
     * shared bundle, and wires the buttons; the data load itself waits for formReadly.
     */
    private void initView() {
        tab_layout = findViewById(R.id.tab_layout);
        view_pager = findViewById(R.id.view_pager);

        btn_container = findViewById(R.id.btn_container);
        btn_delete = findViewById(R.id.btn_delete);
        btn_sample_his = findViewById(R.id.btn_sample_his);
        btn_submit = findViewById(R.id.btn_submit);
        btn_save = findViewById(R.id.btn_save);
        btn_edit = findViewById(R.id.btn_edit);
        btn_sample = findViewById(R.id.btn_sample);
        targetTipLayout = findViewById(R.id.ll_target_tip);

        //只能查看，不能编辑
        boolean canOnlyWatch = UserConstant.isAdmin||UserConstant.isDistrict||UserConstant.isOrdinary;
        // The surveyor term is checked first and sampleTask is read only when isSample is true.
        // Example: sampPass "1" with usersampTotal 10, passTotal 7 and modifyPasstotal 2 gives 3
        // != 2, so the result is false and the form is not locked; otherwise the result falls back
        // to isExamine_Bridge.
        boolean isqlsample2 = (UserConstant.isSurvey&&isSample&&StringUtil.isTwoStringEqual(sampleTask.getSampPass(),"1")&&(sampleTask.getUsersampTotal().intValue()-sampleTask.getPassTotal().intValue())!=sampleTask.getModifyPasstotal().intValue())?false:UserConstant.isExamine_Bridge;
        if(canOnlyWatch||isqlsample2){
            canEdit = false;
            mFormState = 3;
        }

        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitleText("桥梁调查信息");

        // Look-back overrides the earlier edit rights: editing stays possible only when htkStatus
        // is "0" and the user is a bridge look-back surveyor.
        if (htkStatus != null) {
            mFormState = 3;
            titleBar.setMoreButtonVisible(false);
            if ("0".equals(htkStatus) && UserConstant.isBridgeHtkSurvey) {
                canEdit = true;
            } else {
                canEdit = false;
            }
        }

        // One bundle feeds all three fragments; they also receive mFormState as it stands now, and
        // later changes reach them through reEdit in setButtonState.
        Bundle bundle = new Bundle();
        bundle.putCharSequence("EXTRA_MAP_COOR", mWeb_Coor);
        bundle.putDouble("EXTRA_MAP_LENGTH", mapLength);
        bundle.putCharSequence("bh", mId);
        bundle.putSerializable("isAdd", isAdd);
        bundle.putBoolean("EXTRA_TASK_ISSAMPLE",isSample);
        // The task id is put as "" outside a sample task, so fragments always find the key.
        bundle.putSerializable("EXTRA_TASKID",isSample?mSampTaskId:"");
        bundle.putSerializable("EXTRA_SAMP_LISTBEAN",sampleTask);

        if (htkStatus != null) {
            bundle.putString("EXTRA_HTK_STATUS", htkStatus);
            bundle.putString("EXTRA_HTK_TYPE", htkType);
        }

        mFragments = new ArrayList<>();
        // The two fragment families share BridgeBaseFragment; only QG_FormCommonBridgeFragment
        // answers isNoNeedInvestigate, which decides how validation works.
        if(HouseUrlManager.IS_COUNTRY_FORM){
            commonFragment = QG_FormCommonBridgeFragment.newInstance(mFormState, bundle);
            constructionFragment = QG_FormConstructionBridgeFragment.newInstance(mFormState, bundle);
            otherFragment = QG_FormOtherBridgeFragment.newInstance(mFormState, bundle);
            mFragments.add(commonFragment);
            mFragments.add(constructionFragment);
            mFragments.add(otherFragment);
        } else {
            commonFragment = FormCommonBridgeFragment.newInstance(mFormState, bundle);
            constructionFragment = FormConstructionBridgeFragment.newInstance(mFormState, bundle);
            otherFragment = FormOtherBridgeFragment.newInstance(mFormState, bundle);
            mFragments.add(commonFragment);
            mFragments.add(constructionFragment);
            mFragments.add(otherFragment);
        }
        // Titles are matched to mFragments by index, so the two lists must keep the same order.
        mTitles = new ArrayList<>();
        mTitles.add("基本信息");
        mTitles.add("附属设施信息");
        mTitles.add("承灾体隐患及其他信息");
        pagerAdapter = new BridgeTablePagerAdapter(getSupportFragmentManager());
        view_pager.setAdapter(pagerAdapter);
        // With the limit equal to the page count, every page stays created, so the loops over
        // mFragments in validation and submit act on live fragments.
        view_pager.setOffscreenPageLimit(mFragments.size());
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
        tab_layout.setupWithViewPager(view_pager);

        // throttleFirst lets the first tap through and drops further taps for two seconds, so a
        // double tap cannot start two deletes.
        RxView.clicks(btn_delete).throttleFirst(2, TimeUnit.SECONDS).subscribe(o -> {
            delete();
        });
        // true means complete the survey (full validation); the save button below passes false for
        // a partial save.
        RxView.clicks(btn_submit).throttleFirst(2, TimeUnit.SECONDS).subscribe(o -> {
            submit(true);
        });
        RxView.clicks(btn_save).throttleFirst(2, TimeUnit.SECONDS).subscribe(o -> {
            submit(false);
        });
        // Switching to state 2 lets setButtonState show the edit buttons and call reEdit(true) on
        // every fragment.
        RxView.clicks(btn_edit).throttleFirst(2, TimeUnit.SECONDS).subscribe(o -> {
            mFormState = 2;
            setButtonState(mFormState);
        });
        RxView.clicks(btn_sample).throttleFirst(2,TimeUnit.SECONDS).subscribe(o->{
            loadSampleCheck();
        });




        // With no id, no load will call bindBridgeInfo, so the buttons must be set here; with an
        // id, they are set after the record is bound.
        if(StringUtil.isNull(mId)){
            setButtonState(mFormState);
        }

        // The progress dialog stays up until formReadly finds nothing to load or one of the load
        // callbacks dismisses it.
        startLoading();


        // Look-back screens get a custom view on the first tab.
        if (htkStatus != null) {
            setupHtkTab(htkType);
        }
    }

    /**
     * Branches on state 3 (read-only), 2 (editing) and anything else (new). The history-button
     * rule and the country-form rule at the end run last, so they override any branch.
     */
    private void setButtonState(int state) {
        btn_container.setVisibility(View.VISIBLE);
        if (state == 3) {
            // Read-only and not editable hides the whole bar. A sample record shows only the check
            // button, and only to checkers when sampData is true. An editable record shows only
            // the edit button.
            if (!canEdit && !isSample) {
                btn_container.setVisibility(View.GONE);
            } else if (isSample) {
                btn_edit.setVisibility(View.GONE);
                btn_delete.setVisibility(View.GONE);
                btn_submit.setVisibility(View.GONE);
                btn_save.setVisibility(View.GONE);
                if(sampData){
                    btn_sample.setVisibility(UserConstant.isCheck?View.VISIBLE:View.GONE);
                } else {
                    btn_container.setVisibility(View.GONE);
                }
            } else if (canEdit) {
                btn_edit.setVisibility(View.VISIBLE);
                btn_delete.setVisibility(View.GONE);
                btn_submit.setVisibility(View.GONE);
                btn_save.setVisibility(View.GONE);
            }
        } else if (state == 2) {
            btn_container.setVisibility(View.VISIBLE);
            btn_edit.setVisibility(View.GONE);
            btn_delete.setVisibility(View.VISIBLE);
            btn_submit.setVisibility(View.VISIBLE);
            btn_save.setVisibility(View.VISIBLE);
            if (isSample) {
                btn_delete.setVisibility(View.GONE);
                if(sampData){
                    btn_sample.setVisibility(UserConstant.isCheck?View.VISIBLE:View.GONE);
                } else {
                    btn_container.setVisibility(View.GONE);
                }
                // Example: sampStatus "2" keeps save visible; any other status from
                // onSampleHisLoaded hides it, leaving only submit for the sample.
                btn_save.setVisibility(StringUtil.isTwoStringEqual(sampStatus, "2")? View.VISIBLE:View.GONE);
                btn_submit.setText("提交");
            } else if ("0".equals(htkStatus) && UserConstant.isBridgeHtkSurvey) {
                btn_edit.setVisibility(View.GONE);
                btn_delete.setVisibility(View.GONE);
                btn_save.setVisibility(View.GONE);
                btn_submit.setVisibility(View.VISIBLE);
            } else {
                // Delete stays visible from above except when status is 0, where it follows isAdd;
                // for example, status 0 with isAdd true hides it.
                if (mStatus == 0) {
                    if (isAdd) {
                        btn_delete.setVisibility(View.GONE);
                    } else {
                        btn_delete.setVisibility(View.VISIBLE);
                    }
                }
                // QC users have no separate complete action: submit is hidden and save is
                // relabelled as submit, except for status 2, where save is hidden and submit is
                // shown instead.
                btn_submit.setVisibility(UserConstant.isQC ? View.GONE : View.VISIBLE);
                btn_save.setText(UserConstant.isQC ? "提交" : "保存");
                if(mStatus == 2){
                    if (UserConstant.isQC) {
                        btn_save.setVisibility(View.GONE);
                    }
                    btn_submit.setText(UserConstant.isQC ? "提交" : "完成");
                    btn_submit.setVisibility(View.VISIBLE);
                }
            }
            // reEdit(true) unlocks the widgets in every fragment; without it the form would look
            // editable by its buttons while its fields stayed locked.
            for (BridgeBaseFragment fragment : mFragments) {
                fragment.reEdit(true);
            }
        } else {
            // new
            btn_container.setVisibility(View.VISIBLE);
            // New-record branch; delete shows only for an existing record that is still in this
            // state.
            if (isAdd) {
                btn_delete.setVisibility(View.GONE);
            } else {
                btn_delete.setVisibility(View.VISIBLE);
            }

            btn_edit.setVisibility(View.GONE);
            if (isSample) {

                btn_delete.setVisibility(View.GONE);
                if(sampData){
                    btn_sample.setVisibility(UserConstant.isCheck?View.VISIBLE:View.GONE);
                } else {
                    btn_container.setVisibility(View.GONE);
                }
                btn_submit.setText("提交");
            } else if (mStatus == 2) {
                //2=已调查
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

        // The listener is set again on each call; it is only reached when the history list loaded
        // by getSampleHis is non-empty.
        if(isSample&&mSampleResultHisList!=null&&!mSampleResultHisList.isEmpty()){
            btn_sample_his.setVisibility(View.VISIBLE);
            btn_sample_his.setOnClickListener(v->{
                showSampleHisDialog(v);
            });
        }else{
            btn_sample_his.setVisibility(View.GONE);
        }


        // The country form never offers delete here, and its sample records have no separate save
        // step.
        if(HouseUrlManager.IS_COUNTRY_FORM){
            btn_delete.setVisibility(View.GONE);
            if(isSample){
                //抽查需要隐藏保存
                btn_save.setVisibility(View.GONE);
            }


        }
    }

    /**
     * Lists the loaded history entries in a tip dialog; the clicked view is not used.
     */
    private void showSampleHisDialog(View v) {
        CheckResultDialog.showTipDialog(this,mSampleResultHisList);
    }

    @SuppressLint("CheckResult")
    private void loadSampleCheck() {
        ISampleTaskRepository repository = new SampleTaskRepository();
        Disposable disposable;
        // Both the result path and the error path call dismissAll, so the dialog closes whichever
        // way the request ends.
        ProgressDialogUtil.showProgressDialog(this,false);
        if(HouseUrlManager.IS_COUNTRY_FORM){
            //合并核查结论与核查对象结果
            Observable<ApiResult<SampleVerificationBean>> verificationSampleBeanObservable = repository.verificationConclusion(ObjectType.BRIDGE,mSampTaskId,mId,sampleTask==null?"":sampleTask.getXzqdm()).subscribeOn(Schedulers.io());
            Observable<ApiResult<SampleTaskObjectBean>> sampleTaskObjectBeanObservable = repository.getSampleObjectResult(mId, mSampTaskId,sampleTask==null?"":sampleTask.getXzqdm()).subscribeOn(Schedulers.io());

            disposable = Observable.zip(verificationSampleBeanObservable, sampleTaskObjectBeanObservable, new BiFunction<ApiResult<SampleVerificationBean>, ApiResult<SampleTaskObjectBean>, ApiResult<SampleTaskObjectBean>>() {
                @Override
                public ApiResult<SampleTaskObjectBean> apply(ApiResult<SampleVerificationBean> sampleVerificationBeanApiResult, ApiResult<SampleTaskObjectBean> sampleTaskObjectBeanApiResult) throws Exception {
                    if (sampleVerificationBeanApiResult != null && sampleVerificationBeanApiResult.isSuccess() && sampleTaskObjectBeanApiResult != null && sampleTaskObjectBeanApiResult.isSuccess() && sampleTaskObjectBeanApiResult.getData() != null) {
                        ApiResult<SampleTaskObjectBean> apiResult = new ApiResult<>();
                        SampleTaskObjectBean sampleTaskObjectBean = sampleTaskObjectBeanApiResult.getData();
                        sampleTaskObjectBean.setSampleVerificationBean(sampleVerificationBeanApiResult.getData());
                        apiResult.setData(sampleTaskObjectBean);
                        apiResult.setSuccess(true);
                        return apiResult;
                    }
                    return new ApiResult<>();
                }
            }).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(apiResult -> {
                        showQgSampleResult(repository, apiResult);
                    }, throwable -> {
                        onQgCheckInfoError(throwable);
                    });
        } else {
            // Single request without subscribeOn, so the thread it runs on is left to the
            // repository.
            disposable = repository.getSampleObjectResult(mId, mSampTaskId,sampleTask==null?"":sampleTask.getXzqdm()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(apiResult -> {
                        showSampleResult(repository, apiResult);
                    }, throwable -> {
                        onCheckInfoError(throwable);
                    });
        }
        compositeDisposable.add(disposable);
    }

    /**
     * Passes true as the second argument to the dialog when the object is null or its pPass is
     * "4", false otherwise. A history list longer than one marks a repeated check. An online task
     * (online == 1) seen by a checker sets the dialog online. When checkSmapCanEdit refuses, the
     * dialog is disabled and gets no submit listener.
     */
    private void showQgSampleResult(ISampleTaskRepository repository, ApiResult<SampleTaskObjectBean> apiResult) throws Exception {
        ProgressDialogUtil.dismissAll();
        if(apiResult != null && apiResult.isSuccess()){
            SampleTaskObjectBean sampleTaskObjectBean = apiResult.getData();
            if(sampleTaskObjectBean!=null&&!StringUtil.isTwoStringEqual("4",sampleTaskObjectBean.getpPass())){
                sampleResultDialog_QG.setSampleTaskObjectBean(sampleTaskObjectBean,false);
            }else{
                sampleResultDialog_QG.setSampleTaskObjectBean(sampleTaskObjectBean,true);
            }
            if (sampleTaskObjectBean != null) {
                boolean hasHisCheck = mSampleResultHisList.size() > 1;
                sampleResultDialog_QG.setHasHisCheck(hasHisCheck);
            }

            if(UserConstant.isCheck&&isSample&&sampleTask!=null&&sampleTask.getOnline()==1){
                sampleResultDialog_QG.setOnline(true);

            }

            FragmentManager fm = getSupportFragmentManager();
            sampleResultDialog_QG.setFragmentManager(fm);
            if(!SampleUtils.checkSmapCanEdit(sampleTask,sampleTaskObjectBean)){
                sampleResultDialog_QG.setEnable(false);
            }else{
                sampleResultDialog_QG.setSampleResultListent((yzcl, pPass, inspectDetail, inspectPic, inspectPersons) -> {
                    submitQgInspectConclusion(repository, yzcl, pPass, inspectDetail, inspectPic, inspectPersons);
                });
            }
            sampleResultDialog_QG.showDialog();
        } else {
            ToastUtil.shortToast(getApplicationContext(),"获取核查信息失败:"+(apiResult == null ? "请重试" : apiResult.getMessage()));
        }
    }

    /**
     * Sends the dialog's conclusion fields plus the person map for the current bridge and task;
     * the result goes to the country-form handlers.
     */
    private void submitQgInspectConclusion(ISampleTaskRepository repository, String yzcl, String pPass, String inspectDetail, String inspectPic, Map map) {
        Disposable disposable = repository.changeInspectDetailConclusion(mId, mSampTaskId,yzcl, pPass, inspectDetail, inspectPic,map,sampleTask==null?"":sampleTask.getXzqdm())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(apiResult -> {
                    onQgConclusionSubmitted(apiResult);
                }, throwable -> {
                    onQgConclusionSubmitError(throwable);
                });
        compositeDisposable.add(disposable);
    }
    /**
     * On success, marks the bridge as checked in SampleManager, posts a SAMPLE list refresh,
     * returns result code 1 and closes; on failure it only shows the server message.
     */
    private void onQgConclusionSubmitted(ApiResult<String> apiResult) throws Exception {
        if (apiResult != null && apiResult.isSuccess()) {
            ToastUtil.shortToast(getApplicationContext(), "提交核查结论成功");
            SampleManager.getInstent().addCheck(mId);
            EventBus.getDefault().post(new RefreshListEven(ObjectType.SAMPLE));
            setResult(1);
            finish();
        } else {
            ToastUtil.shortToast(getApplicationContext(), "提交核查结论失败:" + (apiResult == null ? "请重试" : apiResult.getMessage()));
        }
    }
    private void onQgConclusionSubmitError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
        ToastUtil.shortToast(getApplicationContext(), "提交核查结论失败");
    }
    private void onQgCheckInfoError(Throwable throwable) throws Exception {
        ProgressDialogUtil.dismissAll();
        throwable.printStackTrace();
        ToastUtil.shortToast(getApplicationContext(),"获取核查信息失败");
    }

    /**
     * Non-country dialog. The object is set only when its pPass is not "4" or the user is not a
     * checker, so a checker with pPass "4" gets the dialog without it.
     */
    private void showSampleResult(ISampleTaskRepository repository, ApiResult<SampleTaskObjectBean> apiResult) throws Exception {
        ProgressDialogUtil.dismissAll();
        if(apiResult != null && apiResult.isSuccess()){
            SampleTaskObjectBean sampleTaskObjectBean = apiResult.getData();
            if(sampleTaskObjectBean!=null&&(!StringUtil.isTwoStringEqual("4",sampleTaskObjectBean.getpPass())||!UserConstant.isCheck)){
                sampleResultDialog.setSampleTaskObjectBean(sampleTaskObjectBean);
            }
            if (sampleTaskObjectBean != null) {
                //满足条件时不要求拍照
                boolean isTr = (StringUtil.isTwoStringEqual(sampleTaskObjectBean.getStatus(),"4")&&StringUtil.isTwoStringEqual(sampleTaskObjectBean.getpPass(),"4"))||mSampleResultHisList.size()>1;
                sampleResultDialog.setNoNeedPic(isTr);
            }

            FragmentManager fm = getSupportFragmentManager();
            sampleResultDialog.setFragmentManager(fm);
            // A check that cannot be edited opens read-only, with no listener to submit through.
            if(!SampleUtils.checkSmapCanEdit(sampleTask,sampleTaskObjectBean)){
                sampleResultDialog.setEnable(false);
            }else{
                sampleResultDialog.setSampleResultListent((yzcl, pPass, inspectDetail, inspectPic, inspectPersons) -> {
                    submitInspectConclusion(repository, yzcl, pPass, inspectDetail, inspectPic, inspectPersons);
                });
            }

            sampleResultDialog.showDialog();
        } else {
            ToastUtil.shortToast(getApplicationContext(), "获取核查信息失败:" + (apiResult == null ? "请重试" : apiResult.getMessage()));
        }
    }

    /**
     * Same request as the country variant but reports to the non-country handlers, which behave
     * the same way.
     */
    private void submitInspectConclusion(ISampleTaskRepository repository, String yzcl, String pPass, String inspectDetail, String inspectPic, Map map) {
        Disposable disposable = repository.changeInspectDetailConclusion(mId, mSampTaskId,yzcl, pPass, inspectDetail, inspectPic,map,sampleTask==null?"":sampleTask.getXzqdm())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(apiResult -> {
                    onConclusionSubmitted(apiResult);
                }, throwable -> {
                    onConclusionSubmitError(throwable);
                });
        compositeDisposable.add(disposable);
    }

    private void onConclusionSubmitted(ApiResult<String> apiResult) throws Exception {
        if (apiResult != null && apiResult.isSuccess()) {
            ToastUtil.shortToast(getApplicationContext(), "提交核查结论成功");
            SampleManager.getInstent().addCheck(mId);
            EventBus.getDefault().post(new RefreshListEven(ObjectType.SAMPLE));
            setResult(1);
            finish();
        } else {
            ToastUtil.shortToast(getApplicationContext(), "提交核查结论失败:" + (apiResult == null ? "请重试" : apiResult.getMessage()));
        }
    }

    private void onConclusionSubmitError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
        ToastUtil.shortToast(getApplicationContext(), "提交核查结论失败");
    }

    private void onCheckInfoError(Throwable throwable) throws Exception {
        ProgressDialogUtil.dismissAll();
        throwable.printStackTrace();
        ToastUtil.shortToast(getApplicationContext(),"获取核查信息失败");

    }

    /**
     * Opens the delete-reason dialog with the "qlscyy" key and deletes once a reason and an
     * optional other text are returned.
     */
    private void delete() {
        DeleteTipDialog.showTipDialog(this,"qlscyy", (reason, other) -> {
            doDelete(reason, other);
        });
    }

    /**
     * Only fragments that are FormFragment instances add values; the offline repository receives
     * the whole form map plus reasons, while online sends just the id and the two reasons.
     */
    private void doDelete(String reason, String other) {
        if(deleteParams==null){
            deleteParams = new HashMap<>();
            for (Fragment fragment : mFragments) {
                if (fragment instanceof FormFragment) {
                    FormRecord record = ((FormFragment) fragment).generateFormRecord();
                    deleteParams.putAll(record.getValues());
                }
            }
        }
        deleteParams.put("scyy",reason);
        deleteParams.put("qtscyy",other);

        Observable<ApiResult<String>> result = null;
        if(HouseUrlManager.OFFLINE){
            result = repository.deleteBridge(deleteParams);
        } else {
            result = repository.deleteBridge(mId, reason, other);
        }
        Disposable disposable = result.observeOn(AndroidSchedulers.mainThread()).subscribe(apiResult -> {
            onDeleted(apiResult);
        }, throwable -> {
            onDeleteError(throwable);
        });
        compositeDisposable.add(disposable);
    }

    /**
     * On success, removes the id from the upload refresh manager, posts a BRIDGE list refresh,
     * returns result code 1 and finishes.
     */
    private void onDeleted(ApiResult<String> apiResult) throws Exception {
        if (apiResult != null && apiResult.isSuccess()) {
            ToastUtil.shortToast(getApplicationContext(), "删除成功");
            MyUploadLayerRefreshManager.getInstance().removeUploadBh(mId,3);
            EventBus.getDefault().post(new RefreshListEven(ObjectType.BRIDGE));
            setResult(1);
            finish();
        } else {
            ToastUtil.shortToast(getApplicationContext(), "删除失败:" + (apiResult == null ? "请重试" : apiResult.getMessage()));
        }
    }

    private void onDeleteError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
        ToastUtil.shortToast(getApplicationContext(), "删除失败");
    }

    /**
     * Validates first, then confirms status changes for non-sample records. Example: mStatus 2
     * with save asks because the status goes back to in progress; mStatus 1 with complete asks
     * because it becomes surveyed; mStatus 2 with complete goes straight on.
     */
    private void submit(boolean submit) {
        if (validate(submit)) {
            if (!submit && mStatus == 2 && !isSample) {
                DialogUtil.MessageBox(this, "提示", "保存后，调查状态会调整为调查中，请确认是否继续。", (dialog, which) -> {
                    submitWithCheck(submit);
                }, (dialog, which) -> {
                });
            } else if (submit && mStatus != 2 && !isSample) {
                DialogUtil.MessageBox(this, "提示", "完成后，调查状态会调整为已调查，请确认是否继续。", (dialog, which) -> {
                    submitWithCheck(submit);
                }, (dialog, which) -> {
                });
            } else {
                submitWithCheck(submit);
            }
        }
    }

    /**
     * Stops at the first fragment that fails and switches the pager to that page so the user sees
     * the error; needValidateAll is true for complete and false for save.
     */
    private boolean validate(boolean needValidateAll) {
        boolean legVal;
        // When the record is flagged as needing no investigation, each fragment runs only its
        // reduced check and the full validate is skipped.
        if (hasNoNeedInvestigate()){
            //只验证公共必填
            legVal = true;
            for (int i=0;i<mFragments.size();i++){
                legVal = mFragments.get(i).noNeedToInvestigateValidate();
                if(!legVal){
                    view_pager.setCurrentItem(i);
                    return false;
                }
            }
        } else {
            for (int i=0;i<mFragments.size();i++){
                legVal = mFragments.get(i).validate(needValidateAll);
                if(!legVal){
                    view_pager.setCurrentItem(i);
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * The first QG common fragment decides; the non-country form has none, so the answer there is
     * always false.
     */
    private  boolean hasNoNeedInvestigate() {
        for (BridgeBaseFragment fragment:mFragments){
            if(fragment instanceof QG_FormCommonBridgeFragment){
                return ((QG_FormCommonBridgeFragment) fragment).isNoNeedInvestigate();
            }
        }
        return false;
    }

    @SuppressLint("CheckResult")
    private void doSubmit(boolean isSubmit) {
        HashMap<String, Object> submitValues = new HashMap<>();
        HashMap<String, List<FileBean>> submitFiles = new HashMap<>();

        for (Fragment fragment : mFragments) {
            if (fragment instanceof BridgeBaseFragment) {
                FormRecord record = ((BridgeBaseFragment) fragment).generateFormRecord();
                submitValues.putAll(record.getValues());
                submitFiles.putAll(record.getFiles());
            }
        }
        boolean isFileSizeOk = true;
        File file;
        for (Map.Entry<String, List<FileBean>> e : submitFiles.entrySet()) {
            List<FileBean> value = e.getValue();
            for (FileBean f : value) {
                // A null path becomes an empty File, whose size is read the same way as any other
                // file.
                file = new File(f.getPath() == null ? "" : f.getPath());
                long fileSize = FileUtils.getFileSize(file);
                double fileKbSize = fileSize / 1024.0;
                if (fileKbSize > 1000.0) {
                    ToastUtil.shortToast(getApplicationContext(), "文件名为“" + file.getName() + "”的图片过大,请重新选择图片");
                    isFileSizeOk = false;
                    // break leaves only the current file list, so each list can show at most one
                    // oversize toast before the submit is cancelled.
                    break;
                }
            }
        }

        if (!isFileSizeOk) {
            return;
        }

        // A dialog local to this submit; both result handlers dismiss it.
        ProgressDialog progressDialog = new ProgressDialog(this);

        progressDialog.setMessage("请稍候");
        progressDialog.show();

        // Sample submits carry the task id so the server can tie the record to the task.
        if (isSample) {
            submitValues.put("sampletaskid", mSampTaskId);
        }
        //回头看时才会传递此值给后台
        if(htkStatus != null){
            submitValues.put("isHtk","1");
        }

        // isSample and isSubmit tell the repository which kind of save this is; the response data
        // is the record id used in onSubmitResult.
        Disposable disposable = repository.submitBridge(submitValues, submitFiles, isSample, isSubmit, 2)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(apiResult -> {
                    onSubmitResult(progressDialog, isSubmit, apiResult);
                }, throwable -> {
                    onSubmitError(progressDialog, isSubmit, throwable);
                });
        compositeDisposable.add(disposable);
    }

    /**
     * On success, registers the returned id with the upload refresh manager, returns result code
     * 1, posts a BRIDGE refresh and finishes; look-back mode uses its own success and failure
     * toasts.
     */
    private void onSubmitResult(ProgressDialog progressDialog, boolean isSubmit, ApiResult<String> apiResult) throws Exception {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (apiResult != null && apiResult.isSuccess()) {
            if (htkStatus == null) {
                ToastUtil.shortToast(getApplicationContext(), isSubmit ? "调查完成" : "保存成功");
            } else{
                ToastUtil.shortToast(getApplicationContext(), "回头看完成");
            }
            String refId = apiResult.getData();
            MyUploadLayerRefreshManager.getInstance().addMyUploadBh(refId,3);
            setResult(1);
            EventBus.getDefault().post(new RefreshListEven(ObjectType.BRIDGE));
            finish();
        } else {
            if (htkStatus == null) {
                ToastUtil.shortToast(getApplicationContext(), (isSubmit ? "调查失败:" : "保存失败:") + (apiResult == null ? "请重试" : apiResult.getMessage()));
            } else {
                ToastUtil.shortToast(getApplicationContext(), "回头看失败");
            }
        }
    }

    private void onSubmitError(ProgressDialog progressDialog, boolean isSubmit, Throwable throwable) throws Exception {
        throwable.printStackTrace();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (htkStatus == null) {
            ToastUtil.shortToast(getApplicationContext(), isSubmit ? "调查失败" : "保存失败");
        } else {
            ToastUtil.shortToast(getApplicationContext(), "回头看失败");
        }
    }

    /**
     * Shows the shared non-cancellable progress dialog that the load callbacks later dismiss.
     */
    public void startLoading() {
        ProgressDialogUtil.showProgressDialog(this,false);
    }

    /**
     * 子页面加载完成
     */
    @SuppressLint("CheckResult")
    public void formReadly() {
        if (readyFragmentCount < mFragments.size()) {
            ++readyFragmentCount;
            return;
        }

        if (dataLoading) {
            return;
        }

        dataLoading = true;

        if (!TextUtils.isEmpty(mId)) {
            if(isSample&&sampData){
                //获取核查信息
                getSampleHis();
            } else {
                loadData();
            }
        } else {
            if (ProgressDialogUtil.isShowing()) {
                ProgressDialogUtil.dismissProgressDialog();
            }
        }
    }
    /**
     * Runs up to four requests in sequence with flatMap: the result history, the change history,
     * the verification targets (country form with a task only) and the object result (only when
     * needed), storing each into fields on the way. An error at any step skips the rest and goes
     * to onSampleHisError.
     */
    public void getSampleHis() {
        ISampleTaskRepository sampleRepository = new SampleTaskRepository();
        Disposable disposable;
        disposable = sampleRepository.getSampleResultHis(ObjectType.BRIDGE,mId, mSampTaskId,sampleTask==null?"":sampleTask.getXzqdm())
                .flatMap(new Function<ApiResult<List<SampleResultHisBean>>, ObservableSource<ApiResult<Map<String,Object>>>>() {
                    @SuppressLint("CheckResult")
                    @Override
                    public ObservableSource<ApiResult<Map<String,Object>>> apply(@NonNull ApiResult<List<SampleResultHisBean>> listApiResult) throws Exception {
                        // A response without data keeps the previous list instead of clearing it.
                        if(listApiResult.getData()!=null){
                            mSampleResultHisList = listApiResult.getData();
                        }
                        //获取变更后内容
                        return sampleRepository.getSampleChangeHis(mId, mSampTaskId,sampleTask==null?"":sampleTask.getXzqdm());
                    }
                })
                .flatMap(new Function<ApiResult<Map<String,Object>>, ObservableSource<ApiResult<List<TargetBean>>>>() {

                    @Override
                    public ObservableSource<ApiResult<List<TargetBean>>> apply(ApiResult<Map<String,Object>> mapApiResult) throws Exception {
                        if(mapApiResult.getData()!=null){
                            mSampleChangeHis = mapApiResult.getData();
                        }
                        // Outside the country form, or without a task, an empty result passes
                        // through so the chain shape stays the same.
                        if(HouseUrlManager.IS_COUNTRY_FORM&&sampleTask!=null){
                            return sampleRepository.getVerificationResultsByBh(ObjectType.BRIDGE,mSampTaskId,mId,sampleTask.getXzqdm());
                        }
                        ApiResult<List<TargetBean>> apiResult = new ApiResult<>();
                        return Observable.just(apiResult);

                    }
                }).flatMap(new Function<ApiResult<List<TargetBean>>, ObservableSource<ApiResult<SampleTaskObjectBean>>>() {

                    @Override
                    public ObservableSource<ApiResult<SampleTaskObjectBean>> apply(ApiResult<List<TargetBean>> listApiResult) throws Exception {

                        if(HouseUrlManager.IS_COUNTRY_FORM&&listApiResult.getData()!=null){
                            List<TargetBean> targetBeanList = listApiResult.getData();
                            mSampleItemInfoPopUpBeans = SampleUtils.targetBeanToSampleItemInfoPopUpBeans(targetBeanList);
                        }
                        // The conclusion is fetched for surveyors whose sampPass is not "2", and
                        // for checkers on the country form; anyone else gets the placeholder
                        // below.
                        if((!StringUtil.isTwoStringEqual("2",sampPass)&&UserConstant.isSurvey)||(HouseUrlManager.IS_COUNTRY_FORM&&UserConstant.isCheck)){
                            //获取核查结论
                            return sampleRepository.getSampleObjectResult(mId, mSampTaskId,sampleTask==null?"":sampleTask.getXzqdm());

                        }
                        ApiResult<SampleTaskObjectBean> apiResult = new ApiResult<>();
                        // onSampleHisLoaded recognises this code and shows no failure toast for
                        // it.
                        apiResult.setCode(666);//标记为无需获取核查结论
                        return Observable.just(apiResult);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(apiResult -> {

                    onSampleHisLoaded(apiResult);
                }, throwable -> {
                    onSampleHisError(throwable);
                });
        compositeDisposable.add(disposable);
    }


    /**
     * Still loads the bridge record, so a failed history request leaves a filled form with a toast
     * rather than an empty screen.
     */
    private void onSampleHisError(Throwable throwable) throws Exception {
        loadData();
        throwable.printStackTrace();
        ToastUtil.shortToast(getApplicationContext(), "获取核查信息失败");

    }

    /**
     * Example: a surveyor with sampPass "1" and a returned pPass of "3" matches the contains test,
     * so the form switches to editable state 2 and sampStatus takes the object's status. A checker
     * instead gets targetCanEdit from checkSmapCanEdit. loadData runs on every path.
     */
    private void onSampleHisLoaded(ApiResult<SampleTaskObjectBean> apiResult) throws Exception {
        if(apiResult!=null&&apiResult.isSuccess()){
            SampleTaskObjectBean sampleObject = apiResult.getData();
            mPPass = sampleObject == null ? "" : sampleObject.getpPass();
            if((!StringUtil.isTwoStringEqual("2",sampPass)&&UserConstant.isSurvey)) {
                String status = sampleObject == null ? null : sampleObject.getStatus();
                if (StringUtil.isNotNull(mPPass) && (mPPass.contains("2") || mPPass.contains("3") || mPPass.contains("4"))) {
                    sampStatus = status;
                    //设置为可编辑状态
                    mFormState = 2;
                    setButtonState(mFormState);
                }
            } else if(UserConstant.isCheck){
                targetCanEdit =  SampleUtils.checkSmapCanEdit(sampleTask,sampleObject);
            }
        } else if (apiResult == null || apiResult.getCode() != 666) {
            ToastUtil.shortToast(getApplicationContext(), "获取核查信息失败:" + (apiResult == null ? "请重试" : apiResult.getMessage()));
        }
        loadData();
    }

    /**
     * Uses the bean passed in the intent when there is one and fetches it otherwise; with no id
     * but a road bh, only the road name is loaded; otherwise it just closes the progress dialog.
     */
    private void loadData() {
        if (!TextUtils.isEmpty(mId)) {


            if (bridgeInfo == null) {
                loadBridgeInfo();
            } else {
                bindBridgeInfo(bridgeInfo);
            }

        } else if (StringUtil.isNotNull(roadBh)) {
            loadRoadInfo();
        }else{
            if (ProgressDialogUtil.isShowing()) {
                ProgressDialogUtil.dismissProgressDialog();
            }
        }
    }

    @SuppressLint("CheckResult")
    private void loadRoadInfo() {
        RoadRepository repository = new RoadRepository();
        Disposable disposable = repository.getRoadInfoDetail(roadBh,"")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ApiResult<RoadInfoDetail>>() {
                    @Override
                    public void accept(ApiResult<RoadInfoDetail> roadInfoDetailApiResult) throws Exception {
                        if (roadInfoDetailApiResult != null && roadInfoDetailApiResult.isSuccess()) {
                            LinkedHashMap<String, Object> values = new LinkedHashMap<>();
                            if(roadInfoDetailApiResult.getData() != null){
                                String dlmc = roadInfoDetailApiResult.getData().getReal().getDlmc();
                                for (BridgeBaseFragment fragment : mFragments) {
                                    fragment.setRoadName(dlmc,dlmc);
                                }
                            }

                        }
                        if (ProgressDialogUtil.isShowing()) {
                            ProgressDialogUtil.dismissProgressDialog();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        if (ProgressDialogUtil.isShowing()) {
                            ProgressDialogUtil.dismissProgressDialog();
                        }
                    }
                });
        compositeDisposable.add(disposable);
    }

    @SuppressLint("CheckResult")
    private void loadBridgeInfo() {

        // The third argument is true when the screen was opened in look-back mode.
        Disposable disposable = repository.getBridgeInfoDetail(mId,"", StringUtil.isNotEmpty(htkStatus)).observeOn(AndroidSchedulers.mainThread()).subscribe(apiResult -> {
            onBridgeInfoLoaded(apiResult);
        }, throwable -> {
            onBridgeInfoError(throwable);
        });
        compositeDisposable.add(disposable);
    }

    /**
     * Closes the progress dialog first, then binds a record that has a real part. A missing bean
     * or real part, or the "查询不到数据" message, is reported as a deleted record.
     */
    private void onBridgeInfoLoaded(ApiResult<BridgeInfoBean> apiResult) throws Exception {
        if (ProgressDialogUtil.isShowing()) {
            ProgressDialogUtil.dismissProgressDialog();
        }
        if (apiResult != null && apiResult.isSuccess()) {
            LinkedHashMap<String, Object> values = new LinkedHashMap<>();
            if (apiResult.getData()!=null&&apiResult.getData().getReal() != null) {

                bridgeInfo = apiResult.getData();
                //samp为1时不可编辑
                Integer qlscsamp = apiResult.getData().getReal().getSamp();
                // && binds tighter than ||, so this reads (non-sample, samp 1, samp editing not
                // allowed, not look-back) OR offlineSubmit. Example: offlineSubmit true locks the
                // form whatever samp holds.
                if (!isSample && qlscsamp != null && 1 == qlscsamp && !HouseUrlManager.SAMP_CAN_EDIT && htkStatus == null || offlineSubmit){
                    mFormState = 3;
                    canEdit = false;
                }

                bindBridgeInfo(bridgeInfo);
            } else {
                ToastUtil.shortToast(getApplicationContext(),"获取桥梁详情失败:该条桥梁记录已被删除");
            }
        } else if(apiResult != null && TextUtils.equals("查询不到数据",apiResult.getMessage())){
            ToastUtil.shortToast(HouseApplication.application,"获取桥梁详情失败:该条桥梁记录已被删除");
        } else {
            ToastUtil.shortToast(HouseApplication.application,"获取桥梁详情失败:" + (apiResult == null || apiResult.getMessage() == null ? "请重试" : apiResult.getMessage()));
        }
    }


    private void onBridgeInfoError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
        if (ProgressDialogUtil.isShowing()) {
            ProgressDialogUtil.dismissProgressDialog();
        }
        ToastUtil.shortToast(getApplicationContext(),"获取桥梁详情失败，请调整网络返回重试");
    }

    /**
     * Sets mStatus from the real record before setButtonState, because the button rules read it,
     * then loads images and values into every fragment; a record without a real part leaves
     * buttons and fragments untouched.
     */
    private void bindBridgeInfo(BridgeInfoBean bridgeInfo) {

        if (ProgressDialogUtil.isShowing()) {
            ProgressDialogUtil.dismissProgressDialog();
        }

        BridgeDetailBean real = bridgeInfo.getReal();
        BridgeDetailBean his = bridgeInfo.getHis();

        if (real == null) {
            return;
        }
        //更新status
        mStatus = real.getStatus();

        setButtonState(mFormState);
        ArrayList<Map<String, Object>> changeHis = new ArrayList<>();
        ArrayList<FileBean> czImages = new ArrayList<>();
        Map<String, Object> hisValues = null;
        if (his != null) {
            hisValues = MapUtil.objectToMap(his);
        }
        // Only online editing takes the map length as bridge length; the bean field and the local
        // copy are both set so later binds agree.
        if(!HouseUrlManager.OFFLINE&&!offlineSubmit){
            if( mapLength != 0d){
                //桥梁长度使用地图返回的长度
                this.bridgeInfo.getReal().setQlzc(mapLength);
                real.setQlzc(mapLength);
            }
        }
        // 获取桥梁下面的图片列表
        List<FileListBean> fileList = real.getFileList();
        if(fileList!=null&&fileList.size()>0){
            for (FileListBean fileListBean : fileList) {
                FileBean f = new FileBean();
                f.setId(fileListBean.getFileId());
                // Offline images use the local file when it still exists and fall back to the
                // stored thumbnail path otherwise; online paths are turned into loadable URLs.
                if(HouseUrlManager.OFFLINE||offlineSubmit){
                    String localPath = fileListBean.getFilePath();
                    f.setUploaded(true);
                    if(localPath!=null&&new File(localPath).exists()){
                        f.setPath(localPath);
                    }else{
                        String  offlineThumbPath = fileListBean.getThumbFilePath();
                        f.setThumbPath(offlineThumbPath);
                    }

                } else {
                    f.setPath(GlideTokenImageLoader.getImgUrl(fileListBean.getFilePath()));
                }
                czImages.add(f);
            }
        }

        Map<String, Object> realValues = MapUtil.objectToMap(real);
        changeHis.add(hisValues);
        changeHis.add(realValues);
        // realValues is preferred; hisValues is used only when the real map is null.
        Map sampleValues = realValues==null?hisValues:realValues;
        // String.valueOf turns a missing dcsj into the text "null", which is what the fragments
        // then receive.
        String dcsj = String.valueOf(sampleValues.get("dcsj"));
        for (BridgeBaseFragment fragment : mFragments) {
            fragment.setPic(czImages);
            fragment.setData(sampleValues);
            // On the country form, the change history and check item info are passed when the
            // check can be edited, when there is change history or when there are item popups;
            // otherwise only non-empty change history is shown.
            if(HouseUrlManager.IS_COUNTRY_FORM) {
                if (targetCanEdit) {
                    fragment.setChangeHisAndSampleItemInfo(targetCanEdit, mPPass, mSampleChangeHis,mSampleItemInfoPopUpBeans,dcsj);
                }else if(mSampleChangeHis!=null&&mSampleChangeHis.size()>0) {
                    fragment.setChangeHisAndSampleItemInfo(targetCanEdit, mPPass, mSampleChangeHis,mSampleItemInfoPopUpBeans,dcsj);
                } else if(mSampleItemInfoPopUpBeans!=null&&mSampleItemInfoPopUpBeans.size()>0){
                    fragment.setChangeHisAndSampleItemInfo(targetCanEdit, mPPass, mSampleChangeHis,mSampleItemInfoPopUpBeans,dcsj);
                }
            } else {
                if(mSampleChangeHis!=null&&mSampleChangeHis.size()>0) {
                    fragment.showChangeHis(mSampleChangeHis);
                }
            }
            // The target view and top hint appear for country-form checkers on a sample whose org
            // rank is "0"; the boolean tells the fragment whether the task is online.
            if(HouseUrlManager.IS_COUNTRY_FORM&&isSample&&UserConstant.isCheck){//核查状态显示
                if(sampleTask!=null&&StringUtil.isTwoStringEqual(sampleTask.getOrgRank(),"0")){
                    fragment.setSampleTarget("bridge",sampleTask.getOnline()==1);
                    setTopHint();
                }

            }
        }




    }

    /**
     * Shows the tip bar above the form; it is only called from bindBridgeInfo.
     */
    protected void setTopHint() {
        targetTipLayout.setVisibility(View.VISIBLE);
    }


    /**
     * Serves pages straight from mFragments, so the pager and the index-based lookups elsewhere
     * see the same objects.
     */
    private class BridgeTablePagerAdapter extends FragmentPagerAdapter {

        BridgeTablePagerAdapter(FragmentManager fm) {
            super(fm);
        }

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
            // Falls back to the default title when the title list is null or empty.
            return mTitles == null || mTitles.size() == 0 ? super.getPageTitle(position) : mTitles.get(position);
        }
    }

    /**
     * Records needing no investigation skip the plausibility tips and submit at once.
     */
    private void submitWithCheck(boolean submit) {
        if(hasNoNeedInvestigate()||checkLegitimateTips(submit)){
            doSubmit(submit);
        }
    }

    /**
     * Gathers widget plausibility tips from every fragment. With none it returns true so the
     * caller submits; otherwise it shows a dialog (the look-back variant in look-back mode) and
     * returns false, leaving the submit to the dialog.
     */
    private boolean checkLegitimateTips(boolean submit) {
        ArrayList<WidgetTipsBean> tips = new ArrayList<>();
        ArrayList<WidgetTipsBean> widgetTips;
        for (BridgeBaseFragment f : mFragments) {
            widgetTips = f.checkWidgetLegitimate();
            if(widgetTips!=null&&widgetTips.size()>0)
                tips.addAll(widgetTips);
        }
        if (tips.size() > 0) {
            WidgetLegitimateDialog dialog = WidgetLegitimateDialog.newInstent(this, tips);
            if(htkStatus!=null){
                dialog = WidgetHtkLegitimateDialog.newInstent(this, tips);
            }

            dialog.setListent(new WidgetLegitimateDialog.IWidgetLegitimateDialogListent() {
                        @Override
                        public void cancelClick(View v, WidgetTipsBean widgetTipsBean) {
                            // Cancel jumps to the tip's page and scrolls that fragment to the
                            // widget so the user can correct it.
                            view_pager.setCurrentItem(widgetTipsBean.getPage());
                            BridgeBaseFragment pageFragment = mFragments.get(widgetTipsBean.getPage());
                            pageFragment.scrollTo(widgetTipsBean.getWidget());
                        }

                        @Override
                        public void sureClick(View v, WidgetTipsBean widgetTipsBean) {
                            // Confirming submits despite the tips, with the same save-or-complete
                            // choice as the original click.
                            doSubmit(submit);
                        }
                    });
            dialog.show(getSupportFragmentManager(), "");
            return false;
        }
        return true;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the dialog built for the current form type exists, so exactly one of these two
        // forwards runs; the third fragment receives every result after that.
        if(sampleResultDialog!=null)
            sampleResultDialog.onActivityResult(requestCode, resultCode, data);
        if(sampleResultDialog_QG!=null)
            sampleResultDialog_QG.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        mFragments.get(2).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Resetting the static flag stops a later screen from inheriting this record's form type,
        // and clearing the disposables drops pending responses so they cannot call back into a
        // destroyed activity.
        super.onDestroy();
        HouseUrlManager.resetIsCountryForm();
        compositeDisposable.clear();

    }

    @Override
    public void onBackPressed() {
        // Read-only screens close at once; any other state asks the user to confirm leaving
        // unsaved input.
        if(mFormState == 3){
            super.onBackPressed();
            return;
        }
        DialogUtil.MessageBox(this, "提醒", "退出前，请确认当前信息是否保存。",(dialog, which) -> onBackConfirmed(dialog, which), (dialog, which) -> onBackCancel(dialog, which));
    }

    private void onBackConfirmed(DialogInterface dialog, int which) {
        super.onBackPressed();
    }

    /**
     * Dismissing the dialog is enough to stay on the screen, so nothing else happens here.
     */
    private static void onBackCancel(DialogInterface dialog, int which) {
    }

    /**
     * Without a look-back type nothing changes; otherwise only the first tab gets the custom view
     * with its existing title.
     */
    private void setupHtkTab(String htkType) {
        if(htkType==null){
            return;
        }
        TableViewHelper tableViewHelper = new TableViewHelper(this, tab_layout);
        tableViewHelper.setCustomTabView(0, mTitles.get(0));
    }
}
