/*
 * Shows one road record as three pages: base info with facility counts, sections, and a facility
 * list. The form moves between state 1 (a fresh form), state 2 (editing) and state 3 (read-only
 * detail). onCreate reads launch values from the IntentLike holder and picks the online or offline
 * IRoadRepository. In state 3 it fetches the detail before initView builds the pages; otherwise
 * initView runs at once. formReadly must be reached once per page before data is filled and sample
 * data is fetched. Save, complete, split and merge all end in one repository upload.
 * RoadFacilityManager and the HouseUrlManager static flags carry the road number, facilities and
 * form variant between pages.
 */
package com.ixderio.agmobile.house.road.view;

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
import android.widget.Button;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ixderio.agmobile.busi.bpm.record.model.FormRecord;
import com.ixderio.agmobile.common.lib.common.Callback2;
import com.ixderio.agmobile.common.lib.file.FileUtils;
import com.ixderio.agmobile.common.lib.model.FileBean;
import com.ixderio.agmobile.common.lib.net.model.ApiResult;
import com.ixderio.agmobile.common.lib.toast.ToastUtil;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.common.view.combineview.IDictItem;
import com.ixderio.agmobile.common.view.navigation.TitleBar;
import com.ixderio.agmobile.house.HouseApplication;
import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.lookback.utils.TableViewHelper;
import com.ixderio.agmobile.house.road.moudle.MapAddRoadFacilityReCallEvent;
import com.ixderio.agmobile.house.road.moudle.MapAddRoadSectionReCallEvent;
import com.ixderio.agmobile.house.road.moudle.MapReAddRoadPolyLineReCallEvent;
import com.ixderio.agmobile.house.road.moudle.RoadFacilitlyBean;
import com.ixderio.agmobile.house.road.moudle.RoadFacilityDetailBean;
import com.ixderio.agmobile.house.road.moudle.RoadFacilityInfoDetail;
import com.ixderio.agmobile.house.road.moudle.RoadInfoDetail;
import com.ixderio.agmobile.house.road.moudle.RoadPhoto;
import com.ixderio.agmobile.house.road.moudle.RoadRealBean;
import com.ixderio.agmobile.house.road.moudle.RoadSectionCountInfoBean;
import com.ixderio.agmobile.house.road.moudle.RoadSectionCountReCallEvent;
import com.ixderio.agmobile.house.road.moudle.RoadSectionDetailBean;
import com.ixderio.agmobile.house.road.moudle.RoadSectionInfoBean;
import com.ixderio.agmobile.house.road.source.IRoadRepository;
import com.ixderio.agmobile.house.road.source.RoadOfflineRepository;
import com.ixderio.agmobile.house.road.source.RoadRepository;
import com.ixderio.agmobile.house.road.util.RoadFacilityManager;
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
import com.ixderio.agmobile.house.task.util.MyTaskManager;
import com.ixderio.agmobile.house.uploadfacility.moudle.RefreshListEven;
import com.ixderio.agmobile.house.uploadfacility.source.local.AttributesLocalDataSource;
import com.ixderio.agmobile.house.uploadfacility.util.MyUploadLayerRefreshManager;
import com.ixderio.agmobile.house.uploadfacility.util.SelectParamUtil;
import com.ixderio.agmobile.house.utils.BundleLike;
import com.ixderio.agmobile.house.utils.CheckResultDialog;
import com.ixderio.agmobile.house.utils.DeleteTipDialog;
import com.ixderio.agmobile.house.webmap.moudle.WebAddressEvent;
import com.ixderio.agmobile.house.webmap.moudle.WebSectionEvent;
import com.ixderio.agmobile.house.webmap.view.MapWebEditActivity;
import com.ixderio.common.common.constant.UserConstant;
import com.ixderio.common.common.form.AgFormFragment;
import com.ixderio.common.common.form.FormFragment;
import com.ixderio.common.common.form.OfflineSubmitManager;
import com.ixderio.common.common.manager.HouseUrlManager;
import com.ixderio.common.common.model.AGSelectParam;
import com.ixderio.common.common.model.ObjectType;
import com.ixderio.common.common.model.SampleItemInfoPopUpBean;
import com.ixderio.common.common.model.WidgetTipsBean;
import com.ixderio.common.common.util.DialogUtil;
import com.ixderio.common.common.util.GlideTokenImageLoader;
import com.ixderio.common.common.util.IntentLike;
import com.ixderio.common.common.util.JTSGeometryUtil;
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
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.GeometryFactory;
import org.locationtech.jts.geom.LineString;
import org.locationtech.jts.geom.Point;

/**
 * 道路详情、修改、现场调查页面
 */

public class RoadFormActivity extends AppCompatActivity {

    private TabLayout tab_layout;
    private ViewPager view_pager;
    private RoadFormPagerAdapter pagerAdapter;
    /**
     * mFragments and mTitles share positions: 0 is base info, 1 is sections and 2 is the facility
     * list. onActivityResult, validate, the widget dialog's jump and setPrimaryItem all rely on
     * these positions.
     */
    private ArrayList<Fragment> mFragments;
    private ArrayList<String> mTitles;

    /**
     * Action buttons. Their visibility is set only through setButtonState and setPrimaryItem, and
     * initView binds their clicks with a two-second throttle.
     */
    private Button btn_delete;
    private Button btn_submit;
    private Button btn_save;
    private Button btn_edit;
    private Button btn_sample;
    private Button btn_sample_his;
    /**
     * Parent of every action button. Hiding it removes all actions at once, which read-only roles,
     * sampling without data and the facility tab all rely on.
     */
    private ViewGroup btn_container;
    private LinearLayout targetTipLayout;

    /**
     * Road number, first read from EXTRA_APPEAR_DETAIL_ID. After saveRoadInfo it is replaced by
     * the number the server returns, so reloadRoadDetail, delete and later uploads address the
     * saved road.
     */
    private String roadBh;
    /**
     * 是否能编辑
     * <p>
     * 1.仅在FormActivity为详情页面状态下此字段才有效
     * 2.调查和回头看开启此选项时才能打开编辑,系统管理员等身份默认不能开启编辑
     */
    private boolean canEdit = true;

    /**
     * Start and end points of the road line as select params. They are filled from the launch
     * values, from a loaded detail or from the redraw events. They are copied into every page
     * bundle, into the map editor intent and into the add-facility screen.
     */
    private AGSelectParam startParam;
    private AGSelectParam endParam;
    /**
     * Length text taken from the state-1 launch values only; addRoadFacility multiplies it by 1000
     * before passing it on.
     */
    private String sectionLength;
    /**
     * Road length in kilometres with two decimals, as last set by a redraw event; it is only
     * stored here.
     */
    private String roadLength;
    /**
     * Detail fetched by loadRoadDetail or reloadRoadDetail, or passed in for state 2. formReadly
     * hands it to fillFormData once all pages are ready.
     */
    private RoadInfoDetail roadInfoDetail;
    /**
     * Latest count info from RoadSectionCountReCallEvent; this class only stores it.
     */
    private RoadSectionCountInfoBean sectionCountInfo;
    /**
     * Section list last reported by the map editor events; each event replaces the list and
     * redraws the section page with it.
     */
    private List<RoadSectionInfoBean> roadSectionInfoBeanList = new ArrayList<>();
    /**
     * Base-info page. Its concrete type, QG_RoadFormFragment or RoadFormFragment, follows
     * IS_COUNTRY_FORM as it stands when initView runs.
     */
    private BaseRoadFormFragment baseInfoFragment;
    private BaseRoadFormFragment sectionFragment;
    private BaseRoadFormFragment facilityFragment;
    /**
     * Third tab. Besides showing facilities, it takes part in widget checks and receives the form
     * state and sample flags.
     */
    private RoadFacilitlyListFragment facilityListFragment;
    /**
     * The page the pager last made primary, kept only when that page is a BaseRoadFormFragment.
     * fillFacilityList reads its dictionaries, so the pager must have set it before facilities are
     * converted.
     */
    private BaseRoadFormFragment currentFragment;

    /**
     * The dialog is first chosen when the activity object is constructed, which happens before
     * onCreate sets IS_COUNTRY_FORM from the region code. onCreate chooses again once the flag is
     * set, so that value decides which of the two dialogs exists, and the other stays null.
     */
    protected SampleResultDialog sampleResultDialog = HouseUrlManager.IS_COUNTRY_FORM ? null : new SampleResultDialog();
    protected QG_SampleResultDialog sampleResultDialog_QG = HouseUrlManager.IS_COUNTRY_FORM ? new QG_SampleResultDialog(this) : null;


    /**
     * Facilities in display form. fillFacilityList replaces the list object only when it gets a
     * non-null list. The same object is then given to RoadFacilityManager, to the count map and to
     * the list page.
     */
    private List<RoadFacilitlyBean> facilityBeans = new ArrayList<>();
    /**
     * Field map of the road's real record; it stays null until fillFormData runs. The add button
     * on the facility tab refuses to add while this map exists but has no dlmc entry.
     */
    private Map<String, Object> realInfoMap = null;
    private IRoadRepository roadRepository;
    /**
     * Road status as sent with the online deleteRoad call. It is set from a loaded detail (0 when
     * the detail has none) or from the state-2 status extra.
     */
    private Integer status;
    /**
     * Status used to choose buttons, confirm dialogs and whether a facility may be added. It is -1
     * until a detail is filled or reloaded, and addRoadFacility treats 0 as a road that has not
     * been saved yet.
     */
    private int mStatus = -1;

    /**
     * Form state: 1 is a fresh form, 2 is editing and 3 is read-only detail. It defaults to 1;
     * sampling, look-back, some roles and sampled records force it to 3, and the edit button or a
     * sample result can move it to 2.
     */
    public int mFormState = 1;
    public String mSampTaskId;
    /**
     * Text form of the real record's dcsj. It is passed to the country pages and to the
     * add-facility screen.
     */
    public String mDcsj = "";
    /**
     * Collects every network subscription so onDestroy can drop the pending ones in one call.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    private AttributesLocalDataSource attributesDataSource = new AttributesLocalDataSource();
    /**
     * True when the screen is opened from a sampling task. onCreate then forces state 3, and every
     * page bundle gets the task extras.
     */
    private boolean isSample = false;
    /**
     * When this is false in sample mode, formReadly skips the sample history chain and
     * setButtonState hides the whole button bar.
     */
    private boolean sampleDataEnabled = true;
    private SampleTaskBean sampleTaskBean;
    private String userId;
    /**
     * 调查打断和合并需要参数
     */
    private boolean isSplit = false;
    /**
     * Coordinate list sent as coorList when the form runs in split mode (submit model 3).
     */
    private String splitCoorList;
    private boolean isMerge = false;
    /**
     * Merge mode (submit model 4) sends this value as deleteList and mergeRoadCoor as coor.
     */
    private String deleteList;
    private String mergeRoadCoor;

    /**
     * 是否为离线提交，是则用离线仓库提交
     */
    private boolean isOfflineSubmit = false;

    /**
     * 采样目标是否能操作
     */
    public boolean targetCanEdit = false;
    /**
     * Sample check history. When it is non-empty the history button is shown; more than one entry
     * tells the result dialogs that earlier checks exist.
     */
    public List<SampleResultHisBean> mSampleResultHisList = new ArrayList<>();
    /**
     * Sample status, "2" by default. With sampling in state 2, the save button is shown only while
     * this value equals "2".
     */
    private String sampleStatus = "2";

    /**
     * Pass flag from EXTRA_SAMP_PASS. A surveyor whose flag is anything other than "2" fetches the
     * sample object result and may be moved to editing.
     */
    private String samplePass;
    private int sampleTaskStatus;

    /**
     * 采样对象ppas
     */
    public String mPPass = "";

    /**
     * Counts page-ready calls and starts at 1. With three pages, the first two formReadly calls
     * raise it to 2 and then 3, and the third call goes on to fill data.
     */
    private int formReadyCount = 1;

    /**
     * Look-back status; null means this is not a look-back. Any value forces state 3, and only "0"
     * together with the road look-back survey role keeps editing on.
     */
    private String htkStatus;
    /**
     * Digits in this text choose which tabs setupTabs marks with a custom view.
     */
    private String htkType;

    /**
     * Change history from fomartSampleChangeHis: section id to changed fields, with the road-level
     * fields stored under "-1".
     */
    public Map<String, Map<String, Object>> mSampleChangeHis;

    /**
     * Same as the full variant, with editing allowed and no user id.
     */
    public static Intent getIntent(Context context, @Nullable String roadBh, int formState, String xzqdm) {
        return getIntent(context, roadBh, formState, true, null, xzqdm);
    }

    /**
     * Puts the launch values into the shared IntentLike holder under the keys onCreate reads back.
     * The returned Intent only names this activity; the values travel in the holder. An empty road
     * number is left out, so onCreate then reads null for it.
     */
    public static Intent getIntent(Context context, @Nullable String roadBh, int formState, boolean canEdit, String userId, String xzqdm) {
        Intent intent = new Intent(context, RoadFormActivity.class);
        IntentLike clearIntentLike = IntentLike.getClearIntentLike();
        if (!TextUtils.isEmpty(roadBh)) {
            clearIntentLike.putExtra("EXTRA_APPEAR_DETAIL_ID", roadBh);
        }
        clearIntentLike.putExtra("EXTRA_FORM_STATE", formState);
        clearIntentLike.putExtra("EXTRA_CANEDIT", canEdit);
        clearIntentLike.putExtra("EXTRA_XZQDM", xzqdm);
        clearIntentLike.putExtra("userid", userId);
        return intent;
    }

    /**
     * onCreate runs in this order: read the launch values, choose the form variant and repository,
     * then either load the detail or build the pages.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appear_table);
        // Registers for the map and section events handled below. The guard avoids a second
        // registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        IntentLike intentLike = IntentLike.getIntentLike();
        mFormState = intentLike.getIntExtra("EXTRA_FORM_STATE", 1);
        canEdit = intentLike.getBooleanExtra("EXTRA_CANEDIT", true);
        isSample = intentLike.getBooleanExtra("EXTRA_TASK_ISSAMPLE", false);
        sampleDataEnabled = intentLike.getBooleanExtra("EXTRA_SAMP_DATA", true);
        userId = intentLike.getStringExtra("userid");
        // Sets the static IS_COUNTRY_FORM flag from the region code. Every later country/local
        // branch reads this flag, including the dialog choice on the next two lines and the page
        // types in initView; onDestroy resets it.
        HouseUrlManager.setIsCountryFormByXZQDM(intentLike.getStringExtra("EXTRA_XZQDM"));
        sampleResultDialog = HouseUrlManager.IS_COUNTRY_FORM ? null : new SampleResultDialog();
        sampleResultDialog_QG = HouseUrlManager.IS_COUNTRY_FORM ? new QG_SampleResultDialog(this) : null;
        // Sample launches always open as state 3; getSampleHis may later move a surveyor to state
        // 2.
        if(isSample) {
            mFormState = 3;
            mSampTaskId = intentLike.getStringExtra("EXTRA_TASKID");
            samplePass = intentLike.getStringExtra("EXTRA_SAMP_PASS");
            sampleTaskBean = (SampleTaskBean) intentLike.getSerializableExtra("EXTRA_SAMP_LISTBEAN");
            sampleTaskStatus = intentLike.getIntExtra("EXTRA_TASK_STATUS", 0);

        }
        isOfflineSubmit = intentLike.getBooleanExtra("EXTRA_IS_OFFLINE_SUBMIT", false);
        // Publishes the offline-submit flag on the shared OfflineSubmitManager singleton.
        OfflineSubmitManager.getInstance().setOfflineSubmit(isOfflineSubmit);
        // Split and merge flags arrive with the coordinate and delete data they need. When either
        // flag is set, submit and saveRoadInfo switch to model 3 or 4.
        isSplit = intentLike.getBooleanExtra("isSpilt", false);
        splitCoorList = intentLike.getStringExtra("coorList");
        isMerge = intentLike.getBooleanExtra("isMerge",false);
        deleteList = intentLike.getStringExtra("deleteList");
        mergeRoadCoor = intentLike.getStringExtra("mergeRoadcoor");
        // Global offline mode or an offline submission uses the local repository. The same test
        // decides how fillFacilityList resolves photo paths and which status hint addRoadFacility
        // shows.
        if (HouseUrlManager.OFFLINE || isOfflineSubmit) {
            roadRepository = new RoadOfflineRepository();
        } else {
            roadRepository = new RoadRepository();
        }

        // Read again here because the look-back check below can force state 3 whatever
        // EXTRA_FORM_STATE said.
        roadBh = IntentLike.getIntentLike().getStringExtra("EXTRA_APPEAR_DETAIL_ID");
        htkStatus = intentLike.getStringExtra("EXTRA_HTK_STATUS");
        // An empty status is treated as no look-back, so every later check can test for null
        // alone.
        htkStatus = TextUtils.isEmpty(htkStatus) ? null : htkStatus;
        htkType = intentLike.getStringExtra("EXTRA_HTK_TYPE");
        if (htkStatus != null){
            mFormState = 3;
        }

        // State 3 needs the server detail before the pages exist, because the start and end params
        // put into each page bundle come from that detail.
        if (mFormState == 3) {
            //详情页面先请求数据再调用initView填充表单
            loadRoadDetail();
        } else {
            //其他页面则直接加载表单
            initView();
        }

    }

    /**
     * 采样核查历史信息
     */
    public void getSampleHis() {
        // Runs four requests in a chain: check history, change history, country-form verification
        // targets, then the sample object result. Each step stores its data on this activity and
        // its pages before the next request starts. A failure anywhere skips the rest, closes the
        // progress dialog and shows one error toast.
        ISampleTaskRepository repository = new SampleTaskRepository();
        // When sampleTaskBean is null, every request in the chain sends an empty region code.
        Disposable disposable = repository.getSampleResultHis(ObjectType.ROAD, roadBh, mSampTaskId,sampleTaskBean == null ? "" : sampleTaskBean.getXzqdm())
                .flatMap(new Function<ApiResult<List<SampleResultHisBean>>, ObservableSource<ApiResult<Map<String,Object>>>>() {
                    @Override
                    @SuppressLint("CheckResult")
                    public ObservableSource<ApiResult<Map<String,Object>>> apply(@NonNull ApiResult<List<SampleResultHisBean>> listApiResult) throws Exception {
                        // Null data keeps the previous history list, which starts out empty.
                        if (listApiResult.getData() != null) {
                            mSampleResultHisList = listApiResult.getData();
                        }
                        return repository.getSampleChangeHis(roadBh,mSampTaskId,sampleTaskBean == null ? "" : sampleTaskBean.getXzqdm());
                    }
                }).flatMap(new Function<ApiResult<Map<String, Object>>, ObservableSource<ApiResult<List<TargetBean>>>>() {
                    @Override
                    public ObservableSource<ApiResult<List<TargetBean>>> apply(ApiResult<Map<String, Object>> mapApiResult) throws Exception {
                        if (mapApiResult.getData() != null){
                            // Both the base and section pages get the same formatted map; either
                            // page may be null if this runs before initView.
                            mSampleChangeHis = fomartSampleChangeHis(mapApiResult.getData());
                            if (baseInfoFragment!= null){
                                baseInfoFragment.saveSampleChangeHis(mSampleChangeHis);
                            }
                            if (sectionFragment!= null){
                                sectionFragment.saveSampleChangeHis(mSampleChangeHis);
                            }
                        }
                        // Only a country form with a known task fetches verification targets. In
                        // every other case an empty ApiResult keeps the chain going, and the next
                        // step ignores it.
                        if (HouseUrlManager.IS_COUNTRY_FORM && sampleTaskBean != null){
                            return repository.getVerificationResultsByBh(ObjectType.ROAD, mSampTaskId, roadBh,sampleTaskBean.getXzqdm());
                        }else {
                            return Observable.just(new ApiResult<List<TargetBean>>());
                        }
                    }
                }).flatMap(new Function<ApiResult<List<TargetBean>>, ObservableSource<ApiResult<SampleTaskObjectBean>>>() {
                    @Override
                    public ObservableSource<ApiResult<SampleTaskObjectBean>> apply(ApiResult<List<TargetBean>> listApiResult) throws Exception {
                        if (HouseUrlManager.IS_COUNTRY_FORM && listApiResult.getData() != null){
                            // Targets are turned into pop-up info maps and given to the base and
                            // section pages.
                            Map<String, Map<String, SampleItemInfoPopUpBean>> sampleItemInfoPopUpBeanMap = SampleUtils.targetBeanToSampleItemInfoPopUpBeans_Road(listApiResult.getData());
                            if (baseInfoFragment != null){
                                baseInfoFragment.saveSampleItemInfo(sampleItemInfoPopUpBeanMap);
                            }
                            if (sectionFragment != null){
                                sectionFragment.saveSampleItemInfo(sampleItemInfoPopUpBeanMap);
                            }
                        }
                        // Surveyors whose pass flag is not "2", and country-form checkers, fetch
                        // the object result. Everyone else gets a locally built result with code
                        // 666, which the subscriber treats as a request to refresh the buttons
                        // only.
                        if ( (!StringUtil.isTwoStringEqual("2",samplePass) && UserConstant.isSurvey) || (HouseUrlManager.IS_COUNTRY_FORM && UserConstant.isCheck )){
                            //获取采样结果及打开按钮
                            return repository.getSampleObjectResult(roadBh,mSampTaskId,sampleTaskBean == null ? "" : sampleTaskBean.getXzqdm());
                        }else {
                            //不获取采样结果,但还是要加载数据,直接回调成功
                            ApiResult<SampleTaskObjectBean> apiResult = new ApiResult<>();
                            apiResult.setCode(666);
                            return Observable.just(apiResult);
                        }
                    }
                }).subscribe(new Consumer<ApiResult<SampleTaskObjectBean>>() {
                    @Override
                    public void accept(ApiResult<SampleTaskObjectBean> result) throws Exception {
                        // On success, pPass is recorded first. A surveyor may then move to
                        // editing, while a checker gets the target-edit flag from
                        // SampleUtils.checkSmapCanEdit. Buttons are laid out again in both cases.
                        if (result != null && result.isSuccess()) {
                            SampleTaskObjectBean data = result.getData();
                            mPPass = data.getpPass();
                            if ((!StringUtil.isTwoStringEqual("2", samplePass) && UserConstant.isSurvey)) {
                                //采样为调查,踩点状态改为踩点后状态
                                String status = data.getStatus();
                                // For example, a pPass of "3" or "24" contains a listed digit. The
                                // form moves to state 2, and the object's status becomes
                                // sampleStatus, which then controls the save button.
                                if (StringUtil.isNotNull(mPPass) && (mPPass.contains("2") || mPPass.contains("3") || mPPass.contains("4"))) {
                                    sampleStatus = status;
                                    mFormState = 2;
                                }
                            } else if (UserConstant.isCheck) {
                                //核查,判断能不能编辑target
                                targetCanEdit = SampleUtils.checkSmapCanEdit(sampleTaskBean, data);
                            }
                            setButtonState(mFormState);
                            // Country-form pages and the facility list also get the target-edit
                            // flag, pPass and dcsj, so their sample widgets match the buttons.
                            if (HouseUrlManager.IS_COUNTRY_FORM) {
                                if (baseInfoFragment != null) {
                                    baseInfoFragment.saveSampleTargetCanEdit(targetCanEdit, mPPass, mDcsj);
                                }
                                if (sectionFragment != null) {
                                    sectionFragment.saveSampleTargetCanEdit(targetCanEdit, mPPass, mDcsj);
                                }
                                if (facilityListFragment != null) {
                                    facilityListFragment.saveSampleTargetCanEdit(targetCanEdit, mPPass, mDcsj);
                                }
                            }
                        } else if (result != null && result.getCode() == 666) {
                            setButtonState(mFormState);
                        } else if (result == null || (result != null && result.getCode() != 666)) {
                            // Any other failure shows the server message, or a retry hint when the
                            // result is null.
                            ToastUtil.shortToast(getApplicationContext(), "获取核查信息失败:" + (result == null ? "请重试" : result.getMessage()));
                        }
                        // Closes the progress dialog opened by startLoading at the end of the
                        // chain, whatever the outcome.
                        if (ProgressDialogUtil.isShowing()){
                            ProgressDialogUtil.dismissProgressDialog();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (ProgressDialogUtil.isShowing()){
                            ProgressDialogUtil.dismissProgressDialog();
                        }
                        throwable.printStackTrace();
                        ToastUtil.shortToast(getApplicationContext(), "获取核查信息失败");
                    }
                });

        compositeDisposable.add(disposable);
    }

    /**
     * 改变记录信息的字段格式
     */
    public static Map<String, Map<String, Object>> fomartSampleChangeHis(Map<String, Object> his) {
        // Returns a map from section id to that section's changed fields, plus the road-level
        // fields under "-1". Null or empty input gives an empty map. For example, sections
        // [{"id":"A<o>7","kd":"5"}] plus a road field dlmc gives {"A":{"kd":"5"},"-1":{"dlmc":…}}.
        // The input map itself is changed: its sections entry is removed.
        Map<String, Map<String, Object>> result = new HashMap<>();
        if (his == null || his.size() == 0) {
            return result;
        }
        //对sections部分单独格式化
        if (his.containsKey("sections")) {
            // The sections value is turned into text and parsed again as a JSON array. A parse
            // failure is printed, and the result then holds only the road-level entry.
            String sections = String.valueOf(his.get("sections"));
            try {
                JSONArray jsonArray = JSON.parseArray(sections);
                if (jsonArray != null && jsonArray.size() > 0) {
                    for (int i = 0; i < jsonArray.size(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        if (jsonObject != null) {
                            // Entries without an id are skipped. A repeated id replaces the
                            // earlier entry, because the results go into a HashMap.
                            Map<String, Object> map = JSON.toJavaObject(jsonObject, Map.class);
                            if (map.containsKey("id")) {
                                // Keeps the text before the first <o> as the section key, so
                                // "A<o>7" becomes "A". An id without <o> is used whole.
                                String id = String.valueOf(map.get("id")).split("<o>")[0];
                                map.remove("id");
                                result.put(id, map);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Removed in finally, so the raw section array never shows up among the road-level
                // fields under "-1", even when parsing fails.
                his.remove("sections");
            }
        }
        // Written last, so a section whose key is "-1" would be replaced by the road-level fields.
        result.put("-1", his);
        return result;
    }

    /**
     * Builds one argument bundle per page, then the pages, the pager and the button bindings. It
     * finishes by laying out the buttons and showing the progress dialog that formReadly or
     * getSampleHis closes.
     */
    @SuppressLint("CheckResult")
    private void initView() {
        BundleLike roadBundle = new BundleLike();
        BundleLike sectionBundle = new BundleLike();
        BundleLike facilityBundle = new BundleLike();
        IntentLike intentLike = IntentLike.getIntentLike();
        // State 1 clears the shared facility and section lists and sets the road number anew.
        // Without this, facilities and sections left in the singleton by an earlier form would
        // appear on this one.
        if (mFormState == 1) {

            RoadFacilityManager.getInstance().setRoadFacilitlyBeans(new ArrayList<RoadFacilitlyBean>());
            RoadFacilityManager.getInstance().setRoadSectionInfoBeanList(new ArrayList<RoadSectionInfoBean>());
            startParam = (AGSelectParam) intentLike.getSerializableExtra("startDetailAddress");
            endParam = (AGSelectParam) intentLike.getSerializableExtra("endDetailAddress");
            sectionLength = intentLike.getStringExtra("sectionLength");

            roadBundle.putExtra("startDetailAddress", startParam);
            roadBundle.putExtra("endDetailAddress", endParam);
            roadBundle.putExtra("sectionLength", sectionLength);

            sectionBundle.putExtra("startDetailAddress", startParam);
            sectionBundle.putExtra("endDetailAddress", endParam);
            sectionBundle.putExtra("sectionLength", sectionLength);

            facilityBundle.putExtra("startDetailAddress", startParam);
            facilityBundle.putExtra("endDetailAddress", endParam);
            facilityBundle.putExtra("sectionLength", sectionLength);
            // A null or empty number is stored as "". addRoadFacility reads "" as a road that has
            // not been saved yet.
            RoadFacilityManager.getInstance().setBh(TextUtils.isEmpty(roadBh) ? "" : roadBh);
        } else if (mFormState == 2) {
            // State 2 keeps params and a detail that are already loaded, and otherwise takes them
            // from the launch values. The roadInfoDetail value must then carry a real record,
            // because dcsj is read from it at once.
            if (startParam == null) {
                startParam = (AGSelectParam) intentLike.getSerializableExtra("startDetailAddress");
            }
            if (endParam == null) {
                endParam = (AGSelectParam) intentLike.getSerializableExtra("endDetailAddress");
            }
            if (roadInfoDetail == null) {
                roadInfoDetail = (RoadInfoDetail) intentLike.getSerializableExtra("roadInfoDetail");
                mDcsj = String.valueOf(roadInfoDetail.getReal().getDcsj());
            }
            // The status extra defaults to 0. It becomes the status sent by an online delete.
            this.status = intentLike.getIntExtra("status", 0);
            roadBh = intentLike.getStringExtra("EXTRA_APPEAR_DETAIL_ID");
            roadBundle.putExtra("startDetailAddress", startParam);
            roadBundle.putExtra("endDetailAddress", endParam);
            roadBundle.putExtra("bh", roadBh);

            sectionBundle.putExtra("startDetailAddress", startParam);
            sectionBundle.putExtra("endDetailAddress", endParam);
            sectionBundle.putExtra("bh", roadBh);

            facilityBundle.putExtra("startDetailAddress", startParam);
            facilityBundle.putExtra("endDetailAddress", endParam);
            facilityBundle.putExtra("bh", roadBh);
            RoadFacilityManager.getInstance().setBh(roadBh);
        } else if (mFormState == 3) {
            roadBh = intentLike.getStringExtra("EXTRA_APPEAR_DETAIL_ID");

            roadBundle.putExtra("startDetailAddress", startParam);
            roadBundle.putExtra("endDetailAddress", endParam);
            roadBundle.putExtra("bh", roadBh);

            sectionBundle.putExtra("startDetailAddress", startParam);
            sectionBundle.putExtra("endDetailAddress", endParam);
            sectionBundle.putExtra("bh", roadBh);

            facilityBundle.putExtra("startDetailAddress", startParam);
            facilityBundle.putExtra("endDetailAddress", endParam);
            facilityBundle.putExtra("bh", roadBh);
            RoadFacilityManager.getInstance().setBh(roadBh);
        }

        // Every page gets the same sampling values: the flag, the task id and the task bean.
        if (isSample){
            roadBundle.putExtra("EXTRA_TASK_ISSAMPLE", isSample);
            sectionBundle.putExtra("EXTRA_TASK_ISSAMPLE", isSample);
            facilityBundle.putExtra("EXTRA_TASK_ISSAMPLE", isSample);
            roadBundle.putExtra("EXTRA_TASKID", mSampTaskId);
            sectionBundle.putExtra("EXTRA_TASKID", mSampTaskId);
            facilityBundle.putExtra("EXTRA_TASKID", mSampTaskId);
            roadBundle.putExtra("EXTRA_SAMP_LISTBEAN", sampleTaskBean);
            sectionBundle.putExtra("EXTRA_SAMP_LISTBEAN", sampleTaskBean);
            facilityBundle.putExtra("EXTRA_SAMP_LISTBEAN", sampleTaskBean);
        }

        // Look-back status and type go to every page as well, so each page can match the look-back
        // mode.
        if (htkStatus != null){
            roadBundle.putExtra("EXTRA_HTK_STATUS",htkStatus);
            roadBundle.putExtra("EXTRA_HTK_TYPE",htkType);
            sectionBundle.putExtra("EXTRA_HTK_STATUS",htkStatus);
            sectionBundle.putExtra("EXTRA_HTK_TYPE",htkType);
            facilityBundle.putExtra("EXTRA_HTK_STATUS",htkStatus);
            facilityBundle.putExtra("EXTRA_HTK_TYPE",htkType);
        }

        tab_layout = (TabLayout) findViewById(R.id.tab_layout);
        view_pager = (ViewPager) findViewById(R.id.view_pager);
        btn_delete = (Button) findViewById(R.id.btn_delete);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_save = (Button) findViewById(R.id.btn_save);
        btn_edit = (Button) findViewById(R.id.btn_edit);
        btn_sample = (Button) findViewById(R.id.btn_sample);
        btn_container = (ViewGroup) findViewById(R.id.btn_container);
        btn_sample_his = (Button) findViewById(R.id.btn_sample_his);
        targetTipLayout = (LinearLayout) findViewById(R.id.ll_target_tip);


        //根据系统登陆用户权限类型来确认几个按钮显示状况
        boolean isAdmin = UserConstant.isAdmin;//系统管理员
        boolean isDistrict = UserConstant.isDistrict;//区级
        boolean isOrdinary = UserConstant.isOrdinary;//普通员工
        boolean isExa = UserConstant.isExamine_Road;
        // In a sampled survey with pass flag "1", the road-examine role becomes editable again
        // when usersampTotal minus passTotal differs from modifyPasstotal. For example, 10 − 7 = 3
        // against 2 keeps editing on. sampleTaskBean is read here without a guard, so a sample
        // launch must carry EXTRA_SAMP_LISTBEAN.
        if(UserConstant.isSurvey && isSample && StringUtil.isTwoStringEqual(sampleTaskBean.getSampPass(), "1")&&(sampleTaskBean.getUsersampTotal()-sampleTaskBean.getPassTotal())!= sampleTaskBean.getModifyPasstotal()){
            //采样调查且通过数与修改通过数不一致时,可以修改调查信息
            isExa = false;
        }
        // Admin, district, ordinary and road-examine roles always get state 3 with editing off,
        // and their button bar is hidden.
        if (isAdmin || isDistrict || isOrdinary || isExa) {
            btn_container.setVisibility(View.GONE);
            mFormState = 3;
            canEdit = false;
        }
        // Look-back overrides the role result: the form is editable only for status "0" together
        // with the road look-back survey role.
        if (htkStatus != null){
            mFormState = 3;
            if ("0".equals(htkStatus) && UserConstant.isRoadHtkSurvey){
                canEdit = true;
            }else {
                canEdit = false;
            }
        }
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle("道路调查信息");

        mFragments = new ArrayList<>();
        mTitles = new ArrayList<>();
        mTitles.add("道路基本信息及设施统计信息");
        mTitles.add("分段信息");
        mTitles.add("道路设施现场调查信息");

        // The base, section and facility-form page types follow IS_COUNTRY_FORM. The text key
        // chooses each page's form, and only the base-info key differs between the two variants.
        baseInfoFragment = HouseUrlManager.IS_COUNTRY_FORM ? QG_RoadFormFragment.newInstance("QG_FROM_ROADBASEINFO_INFO", roadBundle, mFormState) : RoadFormFragment.newInstance("FROM_ROADBASEINFO_INFO", roadBundle, mFormState);
        sectionFragment = HouseUrlManager.IS_COUNTRY_FORM ? QG_RoadFormFragment.newInstance("FROM_ROAD_SECTION_FRAGMENT_INFO", sectionBundle, mFormState) : RoadFormFragment.newInstance("FROM_ROAD_SECTION_FRAGMENT_INFO", sectionBundle, mFormState);
        // The section page's add action opens the web map editor. It passes the end param's line
        // as coordinates, the road number, the current section list, and the read-only flag set
        // when the state is 3. Changed sections arrive through the section events handled further
        // down.
        sectionFragment.setmAddRoadSectionClickListener(new BaseRoadFormFragment.addRoadSectionClickListener() {
            @Override
            public void onItemClick(List<RoadSectionInfoBean> roadSectionInfoBeanList) {
                Intent intent = new Intent(RoadFormActivity.this, MapWebEditActivity.class);
                IntentLike clearIntentLike = IntentLike.getClearIntentLike();
                // The end param is used for the map line; both params are built from the same
                // points string.
                String coor = SelectParamUtil.lineParamToCoor(endParam);
                clearIntentLike.putExtra("EXTRA_MAP_COOR", coor);
                clearIntentLike.putExtra("EXTRA_TASK_ISSAMPLE", isSample);
                clearIntentLike.putExtra("bh", roadBh);
                clearIntentLike.putExtra("EXTRA_TASKID", isSample ? mSampTaskId : "");
                clearIntentLike.putExtra("EXTRA_READONLY", mFormState == 3);
                clearIntentLike.putExtra("EXTRA_TASKID", isSample ? mSampTaskId : MyTaskManager.getInstance().getMyTaskId());
                ArrayList<Integer> types = new ArrayList<Integer>();
                types.add(2);
                clearIntentLike.putExtra("EXTRA_MAP_SECTION_LIST", (ArrayList<RoadSectionInfoBean>) roadSectionInfoBeanList);
                clearIntentLike.putExtra("EXTRA_ADDTYPES", types);
                clearIntentLike.putExtra("EXTRA_MAP_USE_TYPE", 2);
                startActivity(intent);
            }
        });

        facilityFragment = HouseUrlManager.IS_COUNTRY_FORM ? QG_RoadFormFragment.newInstance("FROM_ROADFACILITY_INFO", facilityBundle, mFormState) : RoadFormFragment.newInstance("FROM_ROADFACILITY_INFO", facilityBundle, mFormState);
        facilityListFragment = RoadFacilitlyListFragment.newInstance(facilityBundle);
        // Adding a facility is refused while a loaded road has no dlmc. Before any data is filled,
        // realInfoMap is null, so the request goes on to addRoadFacility's own checks.
        facilityListFragment.setAddBtnOnClickListener(new RoadFacilitlyListFragment.AddBtnOnClickListener() {
            @Override
            public void onItemClick() {
                if (realInfoMap != null && realInfoMap.get("dlmc") == null) {
                    ToastUtil.shortToast(getApplicationContext(), "请先保存道路后再添加附属设施");
                } else {
                    addRoadFacility();
                }
            }
        });


        mFragments.add(baseInfoFragment);
        mFragments.add(sectionFragment);
        mFragments.add(facilityListFragment);

        if (mTitles.size() <= 0) {
            tab_layout.setVisibility(View.GONE);
        }

        pagerAdapter = new RoadFormPagerAdapter(getSupportFragmentManager());
        view_pager.setAdapter(pagerAdapter);
        // Keeps all three pages alive, so their forms survive tab switches and can be read and
        // validated at submit time.
        view_pager.setOffscreenPageLimit(mFragments.size());
        tab_layout.setupWithViewPager(view_pager);

        // throttleFirst drops repeated clicks for two seconds, so a double tap cannot send two
        // deletes or two uploads.
        RxView.clicks(btn_delete)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        delete();
                    }
                });
        RxView.clicks(btn_submit)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        submit(true);
                    }
                });
        RxView.clicks(btn_save)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        submit(false);
                    }
                });
        // Edit only switches to state 2. setButtonState then shows the save and submit buttons and
        // reopens the base and section pages for editing.
        RxView.clicks(btn_edit)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        mFormState = 2;
                        setButtonState(2);
                    }
                });
        // Opens the sample conclusion flow; the button is shown to checkers only.
        RxView.clicks(btn_sample)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(o -> startSampleConclusion());
        // Repeats the look-back override now that the tabs exist, then marks the tabs named by
        // htkType.
        if (htkStatus !=null){
            mFormState = 3;
            if ("0".equals(htkStatus) && UserConstant.isRoadHtkSurvey){
                canEdit = true;
            }else {
                canEdit = false;
            }
            setupTabs(htkType);
        }
        setButtonState(mFormState);
        // Shows the blocking progress dialog. It stays up until formReadly or the end of
        // getSampleHis closes it.
        startLoading();
    }

    /**
     * Uses a non-cancelable dialog, so the user cannot touch the form while pages are still
     * loading.
     */
    public void startLoading() {
        ProgressDialogUtil.showProgressDialog(this, false);
    }

    @SuppressLint("CheckResult")
    public void formReadly() {
        // Returns early until every page has reported in. With three pages, the calls raise the
        // count 1→2 and 2→3, and the third call passes. Any later call passes too and fills the
        // data again.
        if (formReadyCount < mFragments.size()) {
            formReadyCount++;
            return;
        }
        //加载调查信息
        if (mFormState == 2 || mFormState == 3) {
            if (roadInfoDetail != null) {
                fillFormData(roadInfoDetail);
            }
        }

        // In sample mode, the history chain closes the progress dialog when it ends; otherwise it
        // is closed here.
        if (isSample && sampleDataEnabled) {
            getSampleHis();
        } else {
            if (ProgressDialogUtil.isShowing()) {
                ProgressDialogUtil.dismissProgressDialog();
            }
        }

        // Passes the current state to the list page. getSampleHis may still change the state
        // later, and setButtonState passes it again then.
        facilityListFragment.setFormState(mFormState);
    }

    protected void setTopHint(){
        targetTipLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 填充道路表单数据
     */
    private void fillFormData(RoadInfoDetail roadInfoBean) {
        //采样核查模式下,顶部加提示
        for (Fragment fragment : mFragments){
            // For country-form sampling checks, every AgFormFragment page is marked as a road
            // sample target when the task's orgRank is "0", with online mode taken from the task.
            // The top hint is also shown.
            if (fragment instanceof AgFormFragment && HouseUrlManager.IS_COUNTRY_FORM
                    && isSample && UserConstant.isCheck){
                if (sampleTaskBean != null && StringUtil.isTwoStringEqual(sampleTaskBean.getOrgRank(),"0")){
                    ((AgFormFragment) fragment).setSampleTarget("road",sampleTaskBean.getOnline() == 1);
                    setTopHint();
                }
            }
        }
        // The file list below is read from real outside the null check, so callers pass a detail
        // that has a real record.
        RoadRealBean real = roadInfoBean.getReal();
        roadInfoBean.getRfs();
        List<FileBean> fileBeans = new ArrayList<>();
        if (real != null) {
            // realInfoMap feeds the base page and the dlmc check on the facility tab. mStatus, set
            // here, drives the buttons and confirm dialogs, so the buttons are laid out again at
            // once.
            realInfoMap = MapUtil.objectToMap(real);
            mStatus = real.getStatus();
            setButtonState(mFormState);//获取道路状态后配置按钮
        }
        List<RoadPhoto> fileList = real.getFileList();
        if (fileList != null && fileList.size() > 0) {
            for (RoadPhoto bean : fileList) {
                FileBean fileBean = new FileBean();
                fileBean.setId(String.valueOf(bean.getFileId()));
                String picUrl = GlideTokenImageLoader.getImgUrl(bean.getFilePath());
                fileBean.setPath(picUrl);
                fileBeans.add(fileBean);
            }
        }

        try {
            // A road without sections gets one section built from the road itself, so the section
            // page always has at least one entry. It copies the road's points, number, start and
            // end names, grades and branch flags.
            if (roadInfoBean.getRoadSectionList() == null || roadInfoBean.getRoadSectionList().isEmpty()) {
                if (roadInfoBean.getReal() != null) {
                    RoadRealBean bean = roadInfoBean.getReal();
                    RoadSectionDetailBean roadSectionDetailBean = new RoadSectionDetailBean();
                    List<RoadSectionDetailBean> roadSectionDetailBeanList = new ArrayList<>();
                    roadSectionDetailBeanList.add(roadSectionDetailBean);
                    roadInfoBean.setRoadSectionList(roadSectionDetailBeanList);
                    roadSectionDetailBean.setPoints(bean.getPoints());
                    roadSectionDetailBean.setBh(bean.getBh());
                    roadSectionDetailBean.setQdmc(bean.getQdmc());
                    roadSectionDetailBean.setZdmc(bean.getZdmc());
                    roadSectionDetailBean.setDldj(bean.getDldj());
                    roadSectionDetailBean.setBhfzdlbs(bean.getBhfzdlbs());
                    roadSectionDetailBean.setQtdldj(bean.getQtdldj());
                    // Fixed defaults for a section built this way: sfjfhx "0" and hxkdCyx "1".
                    roadSectionDetailBean.setSfjfhx("0");
                    roadSectionDetailBean.setHxkdCyx("1");
                    String coor = SelectParamUtil.transformGeoStr(bean.getPoints());
                    String startCoor = "";
                    String endCoor = "";
                    try {
                        // The line's coordinates are split on ';', and the first and last parts
                        // become the fallback start and end. If parsing fails, both stay empty.
                        String[] coors = SelectParamUtil.wktToCoor(coor).split(";");
                        startCoor = coors[0];
                        endCoor = coors[coors.length - 1];
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A stored qdzb or zdzb always wins over the coordinates taken from the line.
                    if (StringUtil.isEmpty(bean.getQdzb())) {
                        roadSectionDetailBean.setQdzb(startCoor);
                    } else {
                        roadSectionDetailBean.setQdzb(bean.getQdzb());
                    }
                    if (StringUtil.isEmpty(bean.getZdzb())) {
                        roadSectionDetailBean.setZdzb(endCoor);
                    } else {
                        roadSectionDetailBean.setZdzb(bean.getZdzb());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Pages are filled in this order: sections, then base fields, then facility counts and the
        // facility list.
        sectionFragment.handleRoadSection(roadInfoBean.getRoadSectionList());


        baseInfoFragment.setData2(realInfoMap);
        // fillFacilityList replaces facilityBeans only when it gets a non-null list, so a detail
        // without a facility list keeps the current list.
        fillFacilityList(roadInfoBean.getRoadFacilityList());

        // The count map's keys are field names such as yxqlsl, which the base page fills.
        LinkedHashMap<String, String> map = buildFacilityCountMap(facilityBeans);

        baseInfoFragment.setData(map);
        ApiResult<List<RoadFacilitlyBean>> apiResult = new ApiResult<>();
        apiResult.setData(facilityBeans);
        // The shared manager gets the same list and map, for the pages and screens that read from
        // it.
        RoadFacilityManager.getInstance().setRoadFacilitlyBeans(facilityBeans);
        facilityListFragment.showDatas(apiResult);
        if (null != map) {
            RoadFacilityManager.getInstance().setRaodFacilityInfoMap(map);
        } else {
            RoadFacilityManager.getInstance().setRaodFacilityInfoMap(new HashMap<String, String>());
        }

    }

    /**
     * 删除数据
     */
    private void delete() {
        // 弹框删除提示
        String bh = RoadFacilityManager.getInstance().getBh();
        // Asks for a deletion reason and an optional other reason under the key dlscyy. The road
        // number is read from the shared manager before the dialog opens.
        DeleteTipDialog.showTipDialog(this, "dlscyy", (reason, otherReason) -> {
            deleteRoad(bh, reason, otherReason);
        });
    }

    /**
     * Form values collected for an offline delete; see deleteRoad.
     */
    private HashMap<String, String> deleteParams;
    /**
     * 删除数据
     */
    private void deleteRoad(final String bh, String scyy, String qtscyy) {
        // Shows a blocking dialog, builds the delete request and closes the screen with result 1
        // on success.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("删除中");
        progressDialog.show();
        // The form values are collected once and cached. A second delete attempt reuses them and
        // only overwrites the two reason keys.
        if (deleteParams == null) {
            deleteParams = new HashMap<>();
            // Only pages that are FormFragment instances contribute values. A later page
            // overwrites an equal key from an earlier one.
            for (Fragment fragment : mFragments) {
                if (fragment instanceof FormFragment) {
                    FormRecord formRecord = ((FormFragment) fragment).generateFormRecord();
                    deleteParams.putAll(formRecord.getValues());
                }
            }
        }
        deleteParams.put("scyy", scyy);
        deleteParams.put("qtscyy", qtscyy);
        // Offline deletion sends all form values plus the reasons; online deletion sends only the
        // number, status and reasons.
        Observable<ApiResult<String>> observable = HouseUrlManager.OFFLINE ? roadRepository.deleteRoad(deleteParams) : roadRepository.deleteRoad(bh, status, scyy, qtscyy);
        Disposable subscribe = observable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ApiResult<String>>() {
                    @Override
                    public void accept(ApiResult<String> stringApiResult) throws Exception {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                        // On success, the number is removed from the upload layer list, result
                        // code 1 is set and road lists are told to refresh.
                        if (stringApiResult != null && stringApiResult.isSuccess()) {
                            ToastUtil.shortToast(getApplicationContext(), "删除成功");
                            MyUploadLayerRefreshManager.getInstance().removeUploadBh(bh, 2);
                            setResult(1);
                            EventBus.getDefault().post(new RefreshListEven(ObjectType.ROAD));
                            finish();
                        } else {
                            ToastUtil.shortToast(getApplicationContext(), "删除失败");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        throwable.printStackTrace();
                        ToastUtil.shortToast(getApplicationContext(), "删除失败");
                    }
                });
        compositeDisposable.add(subscribe);
    }

    /**
     * 提交数据
     *
     * @param complete
     * @return void
     */
    private void submit(final boolean complete) {
        // Steps run in order: validate; send split or merge directly; apply the facility rule;
        // validate again; show the status confirm dialog; then call doSubmit. complete true means
        // finishing the survey and false means saving it.
        if (validate(complete)) {//验证属性控件是否合法
            //打断流程
            if (isSplit){
                submitWithMode(3,complete);
                return;
            }//组合合并流程
            else if (isMerge){
                submitWithMode(4,complete);
                return ;
            }
            // dczc is only available from the country base page. Local forms use 0, so the
            // facility rule never blocks them.
            float dczc = baseInfoFragment instanceof QG_RoadFormFragment ? ((QG_RoadFormFragment) baseInfoFragment).getDczc() : 0;//获取调查总程
            if (complete) {
                // Completing a road whose dczc is above 1 without any facility is blocked. For
                // example, dczc 1.5 with an empty list shows the notice and stops.
                if ((facilityBeans == null || facilityBeans.size() == 0)
                        && dczc > 1) {
                    //如果没有设施则弹出提示
                    DialogUtil.MessageBoxCannotCancel(this, "提示", "道路总长大于1公里时，至少应添加一个道路附属设施信息", (dialog, which) -> {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    });
                    return;
                }
            }
            if (!validate(complete)) {//再次校验表单
                return;
            }
            // Saving a road with status 2 warns that its status will go back to in-survey. The
            // confirm path calls doSubmit with no second prompt, and cancel does nothing.
            if (!complete && mStatus == 2 && !isSample) {//保存
                DialogUtil.MessageBox(this, "提示", "保存后，调查状态会调整为调查中，请确认是否继续。", (dialog, which) -> {
                    doSubmit(complete, false);
                }, RoadFormActivity::dismissSubmitDialog);
                return;
            }
            // Completing a road that is not at status 2 warns that it will become surveyed.
            // Sampling skips both warnings.
            if (complete && mStatus != 2 && !isSample) {//完成
                DialogUtil.MessageBox(this, "提示", "完成后，调查状态会调整为已调查，请确认是否继续。", (dialog, which) -> {
                    doSubmit(complete, false);
                }, RoadFormActivity::dismissConfirmDialog);
                return;
            }
            // When no status warning applies, doSubmit asks for its own confirmation instead.
            doSubmit(complete, true);
        }
    }

    /**
     * 用户打断或者组合合并时调用
     * @param submitModel
     * @param complete
     */
    private void submitWithMode(int submitModel,final boolean complete){
        // Model 3 is split and model 4 is merge. Both always ask for confirmation before
        // uploading.
        submitRoadInfo(submitModel, complete, true);
    }
    /**
     * 提交道路信息
     */
    private void submitRoadInfo(final int submitModel, final boolean complete, boolean isHint) {
        //获取道路数据
        FormRecord basePageRecord = baseInfoFragment.generateFormRecord();
        // Builds the upload from the base page's values plus the section page's roadSection and
        // deletePhotoId. Section values are added after base values, so they win on equal keys.
        // Only the section page's photos become the file map. Split or merge data is added
        // according to the model.
        FormRecord sectionPageRecord = sectionFragment.generateFormRecord();

        Map<String, String> values = new HashMap<>();
        values.put("roadSection", sectionPageRecord.getValues().get("roadSection"));
        values.put("deletePhotoId", sectionPageRecord.getValues().get("deletePhotoId"));

        //获取图片文件
        Map<String, List<FileBean>> basePageFiles = sectionFragment.getUploadFile();

        final HashMap<String, String> formData = new HashMap<>();
        final HashMap<String, List<? extends FileBean>> fileMap = new HashMap<>();
        formData.putAll(basePageRecord.getValues());
        formData.putAll(values);
        if (submitModel == 3){
            formData.put("coorList",splitCoorList);
        }
        else if (submitModel == 4){
            formData.put("deleteList",deleteList);
            formData.put("coor",mergeRoadCoor);
        }
        fileMap.putAll(basePageFiles);
        boolean canSubmit = true;
        // Checks photo sizes: each file's FileUtils.getFileSize divided by 1024.0 must not exceed
        // 1000. For example, a value of 1,100,000 gives about 1074.2 and blocks the upload. break
        // leaves only the current list, so each list with an oversized file shows its own toast.
        for (Map.Entry<String, List<? extends FileBean>> entry : fileMap.entrySet()) {
            List<? extends FileBean> files = entry.getValue();
            for (FileBean f : files) {
                File file = new File(f.getPath() == null ? "" : f.getPath());
                double size = FileUtils.getFileSize(file) / 1024.0;
                if (size > 1000) {
                    ToastUtil.shortToast(getApplicationContext(), "文件名为“" + file.getName() + "”的图片过大,请重新选择图片");
                    canSubmit = false;
                    break;
                }
            }
        }
        if (!canSubmit) {
            return;
        }
        // isHint decides whether a dialog asks to confirm saving or completing first. Cancel
        // leaves the form untouched.
        if (isHint) {
            DialogUtil.MessageBox(this, "提醒", "是否确定要" + (complete ? "完成" : "保存") + "该条道路信息？", new DialogInterface.OnClickListener() {
                @SuppressLint("CheckResult")
                @Override
                public void onClick(final DialogInterface dialogInterface, int i) {
                    uploadRoadInfo(submitModel, complete, formData, fileMap);
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                }
            });
        }else {
            uploadRoadInfo(submitModel, complete, formData, fileMap);
        }
    }

    /**
     * Adds sample and look-back markers, uploads through the repository and closes the screen on
     * success. A failure keeps the form open so the user can retry.
     */
    private void uploadRoadInfo(final int submitModel, final boolean complete, HashMap<String, String> formData, HashMap<String, List<? extends FileBean>> fileMap) {
        final ProgressDialog progressDialog = new ProgressDialog(RoadFormActivity.this);
        progressDialog.setMessage("请稍候");
        progressDialog.show();
        if(isSample){
            formData.put("sampletaskid",mSampTaskId);
        }
        // Look-back uploads carry isHtk=1 and send the sections under sectionHtkDtos instead of
        // roadSection.
        if (htkStatus != null){
            formData.put("isHtk","1");
            if (formData.containsKey("roadSection")){
                formData.put("sectionHtkDtos",formData.get("roadSection"));
                formData.remove("roadSection");
            }
        }

        Observable<ApiResult<String>> observable = roadRepository.submitRoadInfo(formData, fileMap, isSample, submitModel, complete, 2);
        Disposable disposable = observable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ApiResult<String>>() {
                    @Override
                    public void accept(ApiResult<String> stringApiResult) throws Exception {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        // Split and merge results close the screen with RESULT_OK and refresh road
                        // lists; failures show the server message.
                        if (submitModel == 3 || submitModel == 4) {
                            if (stringApiResult.isSuccess()) {
                                if (submitModel == 3) {
                                    ToastUtil.shortToast(getApplicationContext(), "道路打断成功");
                                } else {
                                    ToastUtil.shortToast(getApplicationContext(), "道路组合成功");
                                }
                                setResult(RESULT_OK);
                                EventBus.getDefault().post(new RefreshListEven(ObjectType.ROAD));
                                finish();
                            } else {
                                if (submitModel == 3) {
                                    ToastUtil.shortToast(getApplicationContext(), "道路打断失败:" + (stringApiResult == null ? "请重试" : stringApiResult.getMessage()));
                                } else {
                                    ToastUtil.shortToast(getApplicationContext(), "道路组合失败:" + (stringApiResult == null ? "请重试" : stringApiResult.getMessage()));
                                }
                            }
                        } else {
                            if (stringApiResult != null && stringApiResult.isSuccess()) {
                                if (htkStatus == null ) {
                                    ToastUtil.shortToast(getApplicationContext(), complete ? "调查完成" : "保存成功");
                                }else {
                                    ToastUtil.shortToast(getApplicationContext(), "回头看完成");
                                }
                                // The returned data is the saved road's number, recorded in the
                                // upload layer manager before the screen closes with result 1.
                                String bh = stringApiResult.getData();
                                MyUploadLayerRefreshManager.getInstance().addMyUploadBh(bh, 2);
                                setResult(1);
                                EventBus.getDefault().post(new RefreshListEven(ObjectType.ROAD));
                                finish();
                            } else {
                                if (htkStatus ==null){
                                    ToastUtil.shortToast(getApplicationContext(), (complete ? "调查失败:" : "保存失败:") + (stringApiResult == null ? "请重试" : stringApiResult.getMessage()));
                                }else {
                                    ToastUtil.shortToast(getApplicationContext(), "回头看失败" + (stringApiResult == null ? "请重试" : stringApiResult.getMessage()));
                                }
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        throwable.printStackTrace();
                        ToastUtil.shortToast(getApplicationContext(), complete ? "调查失败" : "保存失败");
                    }
                });
        compositeDisposable.add(disposable);
    }

    /**
     * 提交数据 保存道路
     *
     * @param callback
     * @return void
     */
    private void saveRoadInfo(final Callback2<String> callback) {
        // Quiet save used before adding a facility. It assembles the form like submitRoadInfo,
        // without the size check, look-back markers or dialog, and always as a save. On success it
        // takes the returned road number and reloads the detail, which calls the callback; every
        // failure calls onFail.
        int submitModel;
        if (isSplit){
            submitModel = 3;
        }
        else if (isMerge){
            submitModel = 4;
        }
        else {
            submitModel = 1;
        }

        //获取道路数据
        FormRecord basePageRecord = baseInfoFragment.generateFormRecord();
        FormRecord sectionPageRecord = sectionFragment.generateFormRecord();

        Map<String, String> values = new HashMap<>();
        values.put("roadSection", sectionPageRecord.getValues().get("roadSection"));
        values.put("deletePhotoId", sectionPageRecord.getValues().get("deletePhotoId"));

        //获取图片文件
        Map<String, List<FileBean>> basePageFiles = sectionFragment.getUploadFile();

        final HashMap<String, String> formData = new HashMap<>();
        final HashMap<String, List<? extends FileBean>> fileMap = new HashMap<>();
        formData.putAll(basePageRecord.getValues());
        formData.putAll(values);
        if (submitModel == 3){
            formData.put("coorList",splitCoorList);
        }
        else if (submitModel == 4){
            formData.put("deleteList",deleteList);
            formData.put("coor",mergeRoadCoor);
        }
        fileMap.putAll(basePageFiles);


        if (isSample) {
            formData.put("sampletaskid", mSampTaskId);
        }

        final int type = submitModel;
        Observable<ApiResult<String>> observable = roadRepository.submitRoadInfo(formData, fileMap,
                isSample, submitModel, false, 2);
        Disposable disposable = observable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ApiResult<String>>() {
                    @Override
                    public void accept(ApiResult<String> result) throws Exception {
                        if (type == 3 || type == 4) {
                            if (result.isSuccess()) {
                                if (type == 3) {
                                    ToastUtil.shortToast(getApplicationContext(), "道路打断成功");
                                } else {
                                    ToastUtil.shortToast(getApplicationContext(), "道路组合成功");
                                }
                                EventBus.getDefault().post(new RefreshListEven(ObjectType.ROAD));
                                // Split or merge returns a new road number, which becomes the one
                                // reloaded.
                                roadBh = result.getData();
                                reloadRoadDetail(callback);
                            } else {
                                if (type == 3) {
                                    ToastUtil.shortToast(getApplicationContext(), "道路打断失败:" + (result == null ? "请重试" : result.getMessage()));
                                } else {
                                    ToastUtil.shortToast(getApplicationContext(), "道路组合失败:" + (result == null ? "请重试" : result.getMessage()));
                                }
                                callback.onFail(null);
                            }
                        } else {
                            if (result != null && result.isSuccess()) {
                                String bh = result.getData();
                                MyUploadLayerRefreshManager.getInstance().addMyUploadBh(bh, 2);
                                EventBus.getDefault().post(new RefreshListEven(ObjectType.ROAD));
                                // The saved number replaces roadBh, so reloadRoadDetail fetches
                                // the road that was just stored.
                                roadBh = bh;
                                reloadRoadDetail(callback);
                            } else {
                                ToastUtil.shortToast(getApplicationContext(), "保存失败:" + (result == null ? "请重试" : result.getMessage()));
                                callback.onFail(null);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        ToastUtil.shortToast(getApplicationContext(), "保存失败");
                        callback.onFail(null);
                    }
                });
        compositeDisposable.add(disposable);
    }

    /**
     * 通过编号获取道路详情
     */
    @SuppressLint("CheckResult")
    private void loadRoadDetail() {
        // Fetches the detail, derives the start and end params from the stored coordinates and the
        // line, decides whether the form is read-only, and only then calls initView. A failed
        // request or server error shows a toast and closes the screen. A null road number only
        // shows a toast.
        roadBh = IntentLike.getIntentLike().getStringExtra("EXTRA_APPEAR_DETAIL_ID");
        if (roadBh != null) {
            Observable<ApiResult<RoadInfoDetail>> observable = roadRepository.getRoadInfoDetail(roadBh.toString(),userId);
            // Look-back uses the request variant with the extra true argument.
            if (htkStatus != null){
                observable = roadRepository.getRoadInfoDetail(roadBh.toString(),userId,true);
            }
            Disposable disposable = observable
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<ApiResult<RoadInfoDetail>>() {
                        @Override
                        public void accept(ApiResult<RoadInfoDetail> roadInfoBeanApiResult) throws Exception {
                            if (roadInfoBeanApiResult != null && roadInfoBeanApiResult.isSuccess()) {
                                if (roadInfoBeanApiResult.getData() != null) {
                                    RoadRealBean realDetailBean = roadInfoBeanApiResult.getData().getReal();
                                    if (realDetailBean != null) {
                                        String qdmc = realDetailBean.getQdmc();
                                        // handlePointStr returns null for missing or malformed
                                        // text, so these first values can be null.
                                        Point startCoor = handlePointStr(realDetailBean.getQdzb());
                                        String zdmc = realDetailBean.getZdmc();
                                        Point endCoor = handlePointStr(realDetailBean.getZdzb());
                                        String points = realDetailBean.getPoints();
                                        points = SelectParamUtil.transformGeoStr(points);
                                        // The line comes from the record's points after
                                        // transformGeoStr. The cast requires the points to
                                        // describe a line.
                                        LineString lineString = (LineString) parseGeometry(points);
                                        /**
                                         * 起、终点坐标为空时取线的起、终点
                                         */
                                        if (realDetailBean.getQdmc() != null) {
                                            qdmc = realDetailBean.getQdmc();
                                        }
                                        // A record without qdzb takes the line's start point, and
                                        // one without zdzb takes the end point.
                                        if (realDetailBean.getQdzb() != null) {
                                            startCoor = handlePointStr(realDetailBean.getQdzb());
                                        } else {
                                            startCoor = lineString.getStartPoint();
                                        }
                                        if (realDetailBean.getZdmc() != null) {
                                            zdmc = realDetailBean.getZdmc();
                                        }
                                        if (realDetailBean.getZdzb() != null) {
                                            endCoor = handlePointStr(realDetailBean.getZdzb());
                                        } else {
                                            endCoor = lineString.getEndPoint();
                                        }
                                        /**
                                         * 起、终点坐标与线的起、终点不一致时以线的起、终点为准
                                         */
                                        if (lineString != null) {
                                            String realStartCoordStr = lineString.getStartPoint().getX() + "," + lineString.getStartPoint().getY();
                                            String realEndCoordStr = lineString.getEndPoint().getX() + "," + lineString.getEndPoint().getY();
                                            if (!realStartCoordStr.equals(realDetailBean.getQdzb())) {
                                                startCoor = lineString.getStartPoint();
                                            }
                                            if (!realEndCoordStr.equals(realDetailBean.getZdzb())) {
                                                endCoor = lineString.getEndPoint();
                                            }
                                        }
                                        Integer samp = realDetailBean.getSamp();
                                        // Operator precedence reads this as (not sampling, samp 1,
                                        // SAMP_CAN_EDIT off, no look-back) OR isOfflineSubmit.
                                        // Offline submission alone is therefore enough to open the
                                        // form read-only.
                                        if (!isSample && samp != null && 1 == samp && !HouseUrlManager.SAMP_CAN_EDIT && (htkStatus == null) || isOfflineSubmit) {
                                            //被采样后不能编辑
                                            mFormState = 3;
                                            canEdit = false;
                                        }
                                        roadInfoDetail = roadInfoBeanApiResult.getData();
                                        // A missing status becomes 0 for the online delete call.
                                        if (roadInfoDetail.getReal().getStatus() != null) {
                                            status = roadInfoDetail.getReal().getStatus();
                                        } else {
                                            status = 0;
                                        }
                                        mDcsj = String.valueOf(roadInfoDetail.getReal().getDcsj());
                                        try {
                                            // Both params are built with the same points string
                                            // and then given their own x and y. Any failure in
                                            // this block is printed, and initView still runs.
                                            AGSelectParam startDetailAddress = SelectParamUtil.CreateRoadSelectParam(qdmc, startCoor, points);
                                            startDetailAddress.setX(startCoor.getX());
                                            startDetailAddress.setY(startCoor.getY());
                                            AGSelectParam endDetailAddress = SelectParamUtil.CreateRoadSelectParam(zdmc, endCoor, points);
                                            endDetailAddress.setX(endCoor.getX());
                                            endDetailAddress.setY(endCoor.getY());
                                            startParam = startDetailAddress;
                                            endParam = endDetailAddress;
                                            // A missing dlzc is computed as the end param
                                            // geometry's line length divided by 1000 and rounded
                                            // to two decimals. For example, 1234.0 gives "1.23",
                                            // stored as 1.23.
                                            if (realDetailBean.getDlzc() == null) {
                                                double dlzc = Double.valueOf(String.format("%.2f", JTSGeometryUtil.getLineStringLength(endParam.getAgFindResult().getGeometry()) / 1000.0));
                                                roadInfoDetail.getReal().setDlzc(dlzc);
                                            }
                                            // Publishes dlzc and dczc on the shared manager for
                                            // the other pages.
                                            RoadFacilityManager.getInstance().setDlzc(Double.valueOf(roadInfoDetail.getReal().getDlzc().toString()));
                                            RoadFacilityManager.getInstance().setDczc(roadInfoDetail.getReal().getDczc());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        // initView runs only when the real record is present. A
                                        // successful result with no real record builds nothing and
                                        // does not close the screen.
                                        initView();
                                    }
                                } else {
                                    // Success with null data is read as a deleted record, and the
                                    // screen closes.
                                    ToastUtil.shortToast(HouseApplication.application, "获取道路详情失败:该条道路记录已被删除");
                                    RoadFormActivity.this.finish();
                                }
                            } else {
                                if (roadInfoBeanApiResult != null && roadInfoBeanApiResult.getMessage() != null) {
                                    ToastUtil.shortToast(HouseApplication.application, "获取道路详情失败:" + roadInfoBeanApiResult.getMessage());
                                } else {
                                    ToastUtil.shortToast(HouseApplication.application, "获取道路详情失败");
                                }
                                RoadFormActivity.this.finish();
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                            ToastUtil.shortToast(HouseApplication.application, "获取道路详情失败，请调整网络返回重试");
                            RoadFormActivity.this.finish();
                        }
                    });
            compositeDisposable.add(disposable);
        } else {
            ToastUtil.shortToast(HouseApplication.application, "当前道路编号为空获取道路详情失败!");
        }

    }

    /**
     * 重新加载道路数据
     */
    private void reloadRoadDetail(final Callback2<String> callback) {
        // The manager's number is updated first, so the add button handler that runs after
        // onSuccess sees a non-empty bh.
        RoadFacilityManager.getInstance().setBh(roadBh);
        if (roadBh != null) {
            Observable<ApiResult<RoadInfoDetail>> observable = roadRepository.getRoadInfoDetail(roadBh.toString(), userId);
            Disposable disposable = observable
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<ApiResult<RoadInfoDetail>>() {
                        @Override
                        public void accept(ApiResult<RoadInfoDetail> roadInfoBeanApiResult) throws Exception {
                            if (roadInfoBeanApiResult != null && roadInfoBeanApiResult.isSuccess()) {
                                if (roadInfoBeanApiResult.getData() != null) {
                                    RoadRealBean realDetailBean = roadInfoBeanApiResult.getData().getReal();
                                    if (realDetailBean != null) {
                                        String qdmc = realDetailBean.getQdmc();
                                        Point startCoor = handlePointStr(realDetailBean.getQdzb());
                                        String zdmc = realDetailBean.getZdmc();
                                        Point endCoor = handlePointStr(realDetailBean.getZdzb());
                                        String points = realDetailBean.getPoints();
                                        points = SelectParamUtil.transformGeoStr(points);
                                        LineString lineString = (LineString) parseGeometry(points);
                                        /**
                                         * 起、终点坐标为空时取线的起、终点
                                         */
                                        if (realDetailBean.getQdmc() != null) {
                                            qdmc = realDetailBean.getQdmc();
                                        }
                                        if (realDetailBean.getQdzb() != null) {
                                            startCoor = handlePointStr(realDetailBean.getQdzb());
                                        } else {
                                            startCoor = lineString.getStartPoint();
                                        }
                                        if (realDetailBean.getZdmc() != null) {
                                            zdmc = realDetailBean.getZdmc();
                                        }
                                        if (realDetailBean.getZdzb() != null) {
                                            endCoor = handlePointStr(realDetailBean.getZdzb());
                                        } else {
                                            endCoor = lineString.getEndPoint();
                                        }
                                        /**
                                         * 起、终点坐标与线的起、终点不一致时以线的起、终点为准
                                         */
                                        if (lineString != null) {
                                            String realStartCoordStr = lineString.getStartPoint().getX() + "," + lineString.getStartPoint().getY();
                                            String realEndCoordStr = lineString.getEndPoint().getX() + "," + lineString.getEndPoint().getY();
                                            if (!realStartCoordStr.equals(realDetailBean.getQdzb())) {
                                                startCoor = lineString.getStartPoint();
                                            }
                                            if (!realEndCoordStr.equals(realDetailBean.getZdzb())) {
                                                endCoor = lineString.getEndPoint();
                                            }
                                        }
                                        // Unlike loadRoadDetail, mStatus is also set here.
                                        // addRoadFacility's status checks then see the saved
                                        // road's real status.
                                        roadInfoDetail = roadInfoBeanApiResult.getData();
                                        if (roadInfoDetail.getReal().getStatus() != null) {
                                            status = roadInfoDetail.getReal().getStatus();
                                            mStatus = roadInfoDetail.getReal().getStatus();
                                        } else {
                                            status = 0;
                                            mStatus = 0;
                                        }
                                        try {
                                            AGSelectParam startDetailAddress = SelectParamUtil.CreateRoadSelectParam(qdmc, startCoor, points);
                                            startDetailAddress.setX(startCoor.getX());
                                            startDetailAddress.setY(startCoor.getY());
                                            AGSelectParam endDetailAddress = SelectParamUtil.CreateRoadSelectParam(zdmc, endCoor, points);
                                            endDetailAddress.setX(endCoor.getX());
                                            endDetailAddress.setY(endCoor.getY());
                                            startParam = startDetailAddress;
                                            endParam = endDetailAddress;
                                            if (realDetailBean.getDlzc() == null) {
                                                double dlzc = Double.valueOf(String.format("%.2f", JTSGeometryUtil.getLineStringLength(endParam.getAgFindResult().getGeometry()) / 1000.0));
                                                roadInfoDetail.getReal().setDlzc(dlzc);
                                            }
                                            RoadFacilityManager.getInstance().setDlzc(Double.valueOf(roadInfoDetail.getReal().getDlzc().toString()));
                                            RoadFacilityManager.getInstance().setDczc(roadInfoDetail.getReal().getDczc());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        // onSuccess is reached even when building the params
                                        // failed, because that failure is only printed.
                                        callback.onSuccess(null);
                                    } else {
                                        callback.onFail(null);
                                    }
                                } else {
                                    ToastUtil.shortToast(HouseApplication.application, "获取道路详情失败:该条房屋记录已被删除");
                                    callback.onFail(null);
                                }
                            } else {
                                callback.onFail(null);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                            ToastUtil.shortToast(HouseApplication.application, "获取道路详情失败，请调整网络返回重试");
                            callback.onFail(null);
                        }
                    });
            compositeDisposable.add(disposable);
        } else {
            ToastUtil.shortToast(HouseApplication.application, "当前道路编号为空获取道路详情失败!");
        }

    }

    /**
     * 验证合法性
     *
     * @return true 合法  false  不合法
     */
    private boolean validate(boolean isSaveOrComleate) {

        // Returns false and shows the failing page. A road marked as not needing investigation
        // runs only that page's check. Otherwise base info (page 0) is validated, then sections
        // (page 1, with the second argument true).
        if (isNoNeedInvestigate2()) {
            //"无需调查"的道路只做无需调查的校验
            for (int i = 0; i < mFragments.size(); i++) {
                Fragment fragment = mFragments.get(i);
                if (fragment instanceof QG_RoadFormFragment) {
                    boolean isValid = ((QG_RoadFormFragment) fragment).noNeedToInvestigateValidate();
                    if (!isValid) {
                        view_pager.setCurrentItem(i);
                        return false;
                    }
                }
            }
            return true;
        }

        /**
         * 校验基本信息
         */
        if (baseInfoFragment != null) {
            boolean isValid = baseInfoFragment.validate(isSaveOrComleate, false);
            if (!isValid) {
                view_pager.setCurrentItem(0);
                return false;
            }
        }
        /**
         * 校验分段信息
         */
        if (baseInfoFragment != null) {
            // The guard tests baseInfoFragment; initView creates both pages together.
            boolean isValid = sectionFragment.validate(isSaveOrComleate, true);
            if (!isValid) {
                view_pager.setCurrentItem(1);
                return false;
            }
        }

        return true;
    }

    /**
     * Asks the first QG_RoadFormFragment page. Without country pages the answer is false, so the
     * full validation and widget checks apply.
     */
    private boolean isNoNeedInvestigate2() {
        boolean isNo = false;
        for (Fragment fragment : mFragments) {
            if (fragment instanceof QG_RoadFormFragment) {
                isNo = ((QG_RoadFormFragment) fragment).isNoNeedInvestigate();
                break;
            }
        }
        return isNo;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards the result to whichever sample dialog exists and to the first two pages.
        // mFragments is read directly, so initView must already have built it.
        super.onActivityResult(requestCode, resultCode, data);
        if (sampleResultDialog != null){
            sampleResultDialog.onActivityResult(requestCode, resultCode, data);
        }
        if (sampleResultDialog_QG != null){
            sampleResultDialog_QG.onActivityResult(requestCode, resultCode, data);
        }
        Fragment page = mFragments.get(0);
        if (page != null) {
            page.onActivityResult(requestCode, resultCode, data);
        }
        page = mFragments.get(1);
        if (page != null) {
            page.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 地图选取时调用
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveGeometryEvent(MapAddRoadSectionReCallEvent event) {
        // Replaces the section list and redraws the section page. sectionFragment must exist, so
        // this event is handled only after initView.
        if (event != null) {
            roadSectionInfoBeanList = event.getRoadSectionInfoBeanList();
            sectionFragment.changeSectionFragment(roadSectionInfoBeanList);
        }
    }

    /**
     * 网络版添加和修改道路后调用
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveGeometryEvent(WebSectionEvent event) {
        // Same handling for the web map's section event.
        if (event != null) {
            roadSectionInfoBeanList = event.roadSectionInfoBeanList;
            sectionFragment.changeSectionFragment(roadSectionInfoBeanList);
        }
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveSectionCountEvent(RoadSectionCountReCallEvent event) {
        // Only stores the count info; nothing here reads it later.
        if (event != null) {
            sectionCountInfo = event.getmRoadSectionCountInfoBean();
        }
    }

    /**
     * 修改道路形状后重新调用
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveReDrawRoadPolyLineEvent(MapReAddRoadPolyLineReCallEvent event) {
        // Ignored when the event asks to renew facilities. Otherwise the base page and the stored
        // params follow the redrawn line.
        if (event != null) {
            if (!event.getReNewFacility()) {
                baseInfoFragment.renewRoadPolyLineInfo(event.getStartParam(), event.getEndParam(), event.getRoadLength());
                startParam = event.getStartParam();
                endParam = event.getEndParam();
                roadLength = event.getRoadLength();
            }
        }
    }

    /**
     * 网络版修改道路形状时调用
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWebAdressEvent(WebAddressEvent event) {
        // Handles only ROAD_EDTI events. Both params are built from the same line WKT and then get
        // their own address and x/y when the event carries them. The length is event.length / 1000
        // rounded half-up to two places; for example, 1234 gives "1.23". Any exception is printed
        // and the event is dropped.
        try {
            if (event != null) {
                if (event.type.equals("ROAD_EDTI")) {
                    if (event.isChange) {
                        // When the event reports a change, the base page runs changeStartAndEnd
                        // before the new line is applied.
                        baseInfoFragment.changeStartAndEnd();
                    }
                    AGSelectParam startParam = SelectParamUtil.createAGSelectParam("",
                            SelectParamUtil.coorFormatToWKT(event.coor));
                    AGSelectParam endParam = SelectParamUtil.createAGSelectParam("",
                            SelectParamUtil.coorFormatToWKT(event.coor));
                    if (event.strat_webAddressBean != null) {
                        startParam.setDetailAddress(event.strat_webAddressBean);
                        startParam.setX(event.strat_webAddressBean.getX());
                        startParam.setY(event.strat_webAddressBean.getY());
                    }
                    if (event.end_webAddressBean != null) {
                        endParam.setDetailAddress(event.end_webAddressBean);
                        endParam.setX(event.end_webAddressBean.getX());
                        endParam.setY(event.end_webAddressBean.getY());
                    }
                    String roadLength = String.valueOf(new BigDecimal(event.length / 1000.0).setScale(2, RoundingMode.HALF_UP));
                    baseInfoFragment.renewRoadPolyLineInfo(startParam, endParam, roadLength);
                    this.startParam = startParam;
                    this.endParam = endParam;
                    this.roadLength = roadLength;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 网络版修改、添加道路分段信息
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWebSectionEvent(MapAddRoadSectionReCallEvent event) {
        // Does the same work as the first onReceiveGeometryEvent for this event type. EventBus
        // delivers one post to both subscribers, so the section page is redrawn twice.
        if (event != null) {
            roadSectionInfoBeanList = event.getRoadSectionInfoBeanList();
            sectionFragment.changeSectionFragment(roadSectionInfoBeanList);
        }

    }

    /**
     * 地图操作返回后调用
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveAddFromInfoEvent(MapAddRoadFacilityReCallEvent event) {
        // Marks that a facility was added, then fetches the facilities again for the shared road
        // number.
        if (event != null) {
            facilityAdded = true;
            loadFacilityDetail(event.isSample());
        }
    }

    /**
     * Resets the static country-form flag so the next screen starts from its default. It also
     * drops pending requests, unregisters from EventBus and clears the manager's presenter.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        HouseUrlManager.resetIsCountryForm();
        compositeDisposable.clear();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        RoadFacilityManager.getInstance().setmFormPresenter(null);
    }


    /**
     * 获取道路设施详情
     */
    private void loadFacilityDetail(boolean isSample) {
        // Fetches facilities again for the manager's road number. The list, counts, manager state
        // and base-page figures are rebuilt in the same way fillFormData builds them.
        String bh = RoadFacilityManager.getInstance().getBh();

        Observable<ApiResult<RoadFacilityInfoDetail>> observable = roadRepository.getRoadFacilityInfoDetail(bh, isSample);

        Disposable disposable = observable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ApiResult<RoadFacilityInfoDetail>>() {
                    @Override
                    public void accept(ApiResult<RoadFacilityInfoDetail> roadFaciltyDetail) throws Exception {
                        if (roadFaciltyDetail.getData() != null) {
                            List<RoadFacilityDetailBean> roadFacilityList = roadFaciltyDetail.getData().getRoadFacilityList();
                            MapUtil.objectToStringMap(roadFaciltyDetail.getData().getRfs(), false);

                            fillFacilityList(roadFacilityList);
                            ApiResult<List<RoadFacilitlyBean>> apiResult = new ApiResult<>();
                            apiResult.setData(facilityBeans);
                            RoadFacilityManager.getInstance().setRoadFacilitlyBeans(facilityBeans);
                            LinkedHashMap<String, String> map = buildFacilityCountMap(facilityBeans);
                            RoadFacilityManager.getInstance().setRaodFacilityInfoMap(map);
                            baseInfoFragment.setData(map);
                            facilityListFragment.showDatas(apiResult);
                        } else {
                            ToastUtil.shortToast(getApplicationContext(), "获取道路设施信息失败");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        ToastUtil.shortToast(getApplicationContext(), "获取道路设施信息失败");
                    }
                });
        compositeDisposable.add(disposable);

    }

    /**
     * 转换道路设施列表
     *
     * @param roadList
     */
    private void fillFacilityList(final List<RoadFacilityDetailBean> roadList) {
        // Turns the server's facility details into list beans with photos, a display facilityType,
        // length text, and start and end params. A null list changes nothing; otherwise
        // facilityBeans becomes a new list.
        if (roadList != null) {
            facilityBeans = new ArrayList<>();
            for (RoadFacilityDetailBean facilityInfoBean : roadList) {
                List<RoadPhoto> faciltyPhotoList = facilityInfoBean.getFileList();
                List<FileBean> fileBeans = new ArrayList<>();
                RoadFacilitlyBean roadFacilitlyBean = new RoadFacilitlyBean();
                Map<String, String> map = MapUtil.objectToStringMap(facilityInfoBean, false);

                if (faciltyPhotoList != null && faciltyPhotoList.size() > 0) {
                    for (RoadPhoto roadPhoto : faciltyPhotoList) {
                        FileBean bean = new FileBean();
                        bean.setId(String.valueOf(roadPhoto.getFileId()));
                        // Offline, photos are marked as uploaded and use the local file when it
                        // exists, or the thumbnail path otherwise. Online, the path becomes an
                        // image URL.
                        if (HouseUrlManager.OFFLINE || isOfflineSubmit) {
                            File file = new File(roadPhoto.getFilePath());
                            bean.setUploaded(true);
                            if (file.exists()) {
                                bean.setPath(roadPhoto.getFilePath());
                            } else {
                                bean.setThumbPath(roadPhoto.getThumbFilePath());
                            }
                        } else {
                            String picUrl = GlideTokenImageLoader.getImgUrl(roadPhoto.getFilePath());
                            bean.setPath(picUrl);
                        }
                        fileBeans.add(bean);
                    }
                }

                roadFacilitlyBean.setPhotoList(fileBeans);

                //类型转换
                String sslx = map.get("sslx");
                String facilityType = map.get("zycztlb");
                // The dictionaries come from currentFragment, so the pager must have made a
                // BaseRoadFormFragment page primary before this runs.
                List<IDictItem> roadDict = currentFragment.getRoadFacilityType("road_zyczt");
                //可查看"养护设施"字段
                List<IDictItem> yhssDict = currentFragment.getRoadFacilityType("road_yxss");
                for (IDictItem item : roadDict) {
                    if (item.getValue().equals(facilityType)) {
                        facilityType = item.getLabel();
                        break;
                    }
                }
                // road_yxss is matched against the value as the first loop left it. A code with no
                // road_zyczt match is translated here, and an unmatched code stays as it is.
                for (IDictItem item : yhssDict) {
                    if (item.getValue().equals(facilityType)) {
                        facilityType = item.getLabel();
                        break;
                    }
                }
                map.put("facilityType", facilityType);
                roadFacilitlyBean.setFacilitieInfo(map);

                roadFacilitlyBean.setId(facilityInfoBean.getId());
                roadFacilitlyBean.setBh(facilityInfoBean.getBh());
                roadFacilitlyBean.setPhotoId(facilityInfoBean.getPhoto());
                facilityInfoBean.getLength();

                // dcLength is shown with two decimals, for example 3.5 as "3.50"; a missing value
                // becomes "0". buildFacilityCountMap later sums this text for bridges and tunnels.
                if (facilityInfoBean.getDcLength() != null) {
                    String str = String.format("%.2f", facilityInfoBean.getDcLength());
                    roadFacilitlyBean.setSectionLength(str);
                } else {
                    roadFacilitlyBean.setSectionLength("0");
                }
                // Point facilities get a single end param at the point. Anything else is read as a
                // line with start and end params. points must be non-null.
                if (facilityInfoBean.getPoints().contains("POINT")) {
                    String ssdmc = facilityInfoBean.getQdmc();
                    String points = facilityInfoBean.getPoints();
                    try {
                        AGSelectParam agSelectParam = SelectParamUtil.CreateRoadSelectParam(ssdmc, (Point) JTSGeometryUtil.wktToGeometry(points), points);
                        // x and y are taken from the param's own detail address, not from the
                        // parsed point.
                        agSelectParam.setX(agSelectParam.getDetailAddress().getX());
                        agSelectParam.setY(agSelectParam.getDetailAddress().getY());
                        roadFacilitlyBean.setEndParam(agSelectParam);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    String points = SelectParamUtil.transformGeoStr(facilityInfoBean.getPoints());

                    LineString lineString = (LineString) parseGeometry(points);
                    int numPoints = lineString.getNumPoints();
                    Point startCoor = lineString.getStartPoint();
                    String qdmc = facilityInfoBean.getQdmc();
                    String zdmc = facilityInfoBean.getZdmc();
                    Point endCoor = lineString.getEndPoint();

                    String points1 = SelectParamUtil.transformGeoStr(facilityInfoBean.getPoints());
                    try {
                        AGSelectParam startDetailAddress = SelectParamUtil.CreateRoadSelectParam(qdmc, startCoor, points1);
                        startDetailAddress.setX(startCoor.getX());
                        startDetailAddress.setY(startCoor.getY());
                        AGSelectParam endDetailAddress = SelectParamUtil.CreateRoadSelectParam(zdmc, endCoor, points1);
                        endDetailAddress.setX(endCoor.getX());
                        endDetailAddress.setY(endCoor.getY());
                        roadFacilitlyBean.setStartParam(startDetailAddress);
                        roadFacilitlyBean.setEndParam(endDetailAddress);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                facilityBeans.add(roadFacilitlyBean);
            }
        }
    }

    /**
     * 处理坐标字符串，变成Point
     *
     * @param coordStr
     * @return
     */
    @Nullable
    private Point handlePointStr(String coordStr) {
        // Parses "x,y" into a Point; for example, "113.5,23.1" gives a point at 113.5, 23.1. Null
        // text, a missing part or a bad number prints the error and returns null.
        Point point = null;
        try {
            String[] startStrArry = coordStr.split(",");
            point = new GeometryFactory().createPoint(new Coordinate(Double.parseDouble(startStrArry[0]), Double.parseDouble(startStrArry[1])));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return point;
    }

    private Geometry parseGeometry(String wkt) {
        return JTSGeometryUtil.wktToGeometry(wkt);
    }

    /**
     * 统计各类道路设施的数量,桥梁、隧道另统计长度
     */
    private LinkedHashMap<String, String> buildFacilityCountMap(List<RoadFacilitlyBean> array) {
        // For each facility class, counts the facilities whose translated type contains the class
        // name. For example, two facilities with the bridge label and lengths "0.50" and "1.25"
        // give yxqlsl "2" and yxqlcd "1.75". Tunnels are summed into yxsdcd the same way.
        LinkedHashMap<String, String> nameMap = getFacilityNameMap();
        LinkedHashMap<String, String> facilityCountMap = new LinkedHashMap<String, String>();
        for (Map.Entry<String, String> nameEntry : nameMap.entrySet()) {
            int count = 0;
            String key = nameEntry.getKey();
            double sectionLength = 0;
            for (RoadFacilitlyBean roadFacilitly : array) {
                String facilityType = roadFacilitly.getFacilitieInfo().get("zycztlb");//养护设施子类型
                // Each facility is translated with the base page's road_zyczt dictionary, so
                // baseInfoFragment must be set.
                List<IDictItem> roadDict = baseInfoFragment.getRoadFacilityType("road_zyczt");
                for (IDictItem item : roadDict) {
                    if (item.getValue().equals(facilityType)) {
                        facilityType = item.getLabel();
                        break;
                    }
                }

                // Non-bridge, non-tunnel classes only count matches. Bridges and tunnels also add
                // each match's length text, which must parse as a number.
                if (!key.contains("桥梁") && !key.contains("隧道")) {
                    if (facilityType != null && facilityType.contains(nameEntry.getKey())) {
                        count++;
                    }
                } else if (facilityType != null && facilityType.contains(nameEntry.getKey())) {
                    count++;
                    if (roadFacilitly.getSectionLength() != null) {
                        double sl = Double.valueOf(roadFacilitly.getSectionLength());
                        sectionLength += sl;
                    }
                }
            }
            // Output keys are the field names from getFacilityNameMap, not the labels, and a class
            // with no match gets "0". Bridges and tunnels also write yxqlcd or yxsdcd.
            if (!nameEntry.getKey().contains("桥梁") && !nameEntry.getKey().contains("隧道")) {
                if (count == 0) {
                    facilityCountMap.put(nameEntry.getValue(), "0");
                } else {
                    facilityCountMap.put(nameEntry.getValue(), String.valueOf(count));
                }
            } else if (nameEntry.getKey().contains("桥梁")) {
                if (count == 0) {
                    facilityCountMap.put(nameEntry.getValue(), "0");
                } else {
                    facilityCountMap.put(nameEntry.getValue(), String.valueOf(count));
                }
                if (sectionLength == 0) {
                    facilityCountMap.put("yxqlcd", "0");
                } else {
                    facilityCountMap.put("yxqlcd", String.valueOf(sectionLength));
                }
            } else if (nameEntry.getKey().contains("隧道")) {
                if (count == 0) {
                    facilityCountMap.put(nameEntry.getValue(), "0");
                } else {
                    facilityCountMap.put(nameEntry.getValue(), String.valueOf(count));
                }
                if (sectionLength == 0) {
                    facilityCountMap.put("yxsdcd", "0");
                } else {
                    facilityCountMap.put("yxsdcd", String.valueOf(sectionLength));
                }
            }
        }
        return facilityCountMap;
    }

    /**
     * 获取道路设施分类名字，以及对应的英文字段
     *
     * @return
     */
    private LinkedHashMap<String, String> getFacilityNameMap() {

        // Label to field name. Insertion order sets the order of the count map, and matching is by
        // substring. A facility whose label contains several of these words is counted under each
        // of them.
        LinkedHashMap<String, String> nameMap = new LinkedHashMap<String, String>();
        nameMap.put("高架", "gj");
        nameMap.put("立交", "yxljsl");
        nameMap.put("环岛", "yxhdsl");
        nameMap.put("交叉口", "yxjcksl");
        nameMap.put("8m以上填方路基", "gljqksl");
        nameMap.put("10m以上挖方边坡", "gbpqksl");
        nameMap.put("6m以上挡墙", "gdqqksl");
        nameMap.put("桥梁", "yxqlsl");
        nameMap.put("隧道", "yxsdsl");
        return nameMap;
    }

    /**
     * 按钮显示
     *
     * @param formState FormState
     * @return void
     */
    private void setButtonState(int formState) {
        // Lays out the buttons for a state. State 3 shows at most the edit button, or the sample
        // button for checkers when sampling. State 2 shows delete, save and submit, with variants
        // for sampling, look-back and QC, and reopens the pages. Other states show save and
        // submit. The layout ends with the history button and the country-form rules.
        btn_container.setVisibility(View.VISIBLE);
        if (formState == 3) { //详情模式
            // With editing off and no sampling, the whole bar is hidden, so read-only roles see no
            // actions.
            if (canEdit || isSample) {
                if (isSample){
                    btn_edit.setVisibility(View.GONE);
                    btn_delete.setVisibility(View.GONE);
                    btn_submit.setVisibility(View.GONE);
                    btn_save.setVisibility(View.GONE);
                    if (sampleDataEnabled) {
                        btn_sample.setVisibility(UserConstant.isCheck ? View.VISIBLE : View.GONE);
                    } else {
                        btn_container.setVisibility(View.GONE);
                    }
                }
                // 普通模式显示修改按钮
                else if (canEdit) {
                    btn_edit.setVisibility(View.VISIBLE);
                    btn_delete.setVisibility(View.GONE);
                    btn_submit.setVisibility(View.GONE);
                    btn_save.setVisibility(View.GONE);
                }
            } else {
                btn_container.setVisibility(View.GONE);
            }
        } else if (formState == 2) {
            btn_edit.setVisibility(View.GONE);
            btn_delete.setVisibility(View.VISIBLE);
            btn_submit.setVisibility(View.VISIBLE);
            btn_save.setVisibility(View.VISIBLE);
            if (isSample) {
                // 采样模式下没调查的可以修改，但不能删除。
                btn_delete.setVisibility(View.GONE);
                // With sampling, save is shown only while sampleStatus is "2"; submit is
                // relabelled 提交.
                btn_save.setVisibility(StringUtil.isTwoStringEqual(sampleStatus, "2") ? View.VISIBLE : View.GONE);
                if (sampleDataEnabled) {
                    btn_sample.setVisibility(UserConstant.isCheck ? View.VISIBLE : View.GONE);
                } else {
                    btn_container.setVisibility(View.GONE);
                }

                btn_submit.setText("提交");
            }else if ("0".equals(htkStatus) && UserConstant.isRoadHtkSurvey){
                btn_edit.setVisibility(View.GONE);
                btn_delete.setVisibility(View.GONE);
                btn_save.setVisibility(View.GONE);
                btn_submit.setVisibility(View.VISIBLE);
            }else {
                // QC users get one 提交 button: submit is hidden and save is relabelled. At status 2
                // it is the other way round: submit is shown and save is hidden.
                btn_submit.setVisibility(UserConstant.isQC ? View.GONE : View.VISIBLE);
                btn_save.setText(UserConstant.isQC ? "提交" : "保存");
                if (mStatus == 2) {
                    if (UserConstant.isQC){
                        btn_save.setVisibility(View.GONE);
                    }
                    btn_submit.setText(UserConstant.isQC ? "提交" : "完成");
                    btn_submit.setVisibility(View.VISIBLE);
                }
            }
            if (null != baseInfoFragment) {  //开始编辑表单
                baseInfoFragment.reEdit(true);
            }
            if (null != sectionFragment) {
                sectionFragment.reEdit(true);
            }
        } else {
            btn_container.setVisibility(View.VISIBLE);
            btn_delete.setVisibility(View.GONE);
            btn_edit.setVisibility(View.GONE);
            if (isSample) {
                btn_delete.setVisibility(View.GONE);
                if (sampleDataEnabled) {
                    btn_sample.setVisibility(UserConstant.isCheck ? View.VISIBLE : View.GONE);
                } else {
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
        // The history button appears only in sample mode when there is at least one history entry.
        if (isSample) {
            if (mSampleResultHisList != null && !mSampleResultHisList.isEmpty()) {
                btn_sample_his.setVisibility(View.VISIBLE);
                btn_sample_his.setOnClickListener(v -> showSampleHistory(v));
            } else {
                btn_sample_his.setVisibility(View.GONE);
            }
        } else {
            btn_sample_his.setVisibility(View.GONE);
        }
        // Country forms never show delete, and in sampling they never show save, whatever the
        // branches above chose.
        if (HouseUrlManager.IS_COUNTRY_FORM) {
            btn_delete.setVisibility(View.GONE);
            if (isSample) {
                btn_save.setVisibility(View.GONE);
            }
        }
        facilityListFragment.setFormState(formState);
    }

    /**
     * 查看采样历史
     */
    private void showSampleHistory(View view) {
        CheckResultDialog.showTipDialog(this, mSampleResultHisList);
    }

    /**
     * Country form: zips the verification conclusion with the sample object result, both on io
     * threads, and puts the verification into the object bean. Other forms fetch only the object
     * result. The progress dialog stays up until one of the handlers closes it.
     */
    @SuppressLint("CheckResult")
    private void startSampleConclusion() {
        ISampleTaskRepository repository = new SampleTaskRepository();
        ProgressDialogUtil.showProgressDialog(this, false);
        Disposable disposable;
        if (HouseUrlManager.IS_COUNTRY_FORM) {
            Observable<ApiResult<SampleVerificationBean>> verificationConclusion =
                    repository.verificationConclusion(ObjectType.ROAD, mSampTaskId, roadBh,sampleTaskBean == null ? "" : sampleTaskBean.getXzqdm()).subscribeOn(Schedulers.io());
            Observable<ApiResult<SampleTaskObjectBean>> sampleObjectResult =
                    repository.getSampleObjectResult(roadBh, mSampTaskId,sampleTaskBean == null ? "" : sampleTaskBean.getXzqdm()).subscribeOn(Schedulers.io());
            disposable = Observable.zip(verificationConclusion, sampleObjectResult,
                    new BiFunction<ApiResult<SampleVerificationBean>, ApiResult<SampleTaskObjectBean>, ApiResult<SampleTaskObjectBean>>() {
                        @Override
                        public ApiResult<SampleTaskObjectBean> apply(ApiResult<SampleVerificationBean> verificationBeanApiResult, ApiResult<SampleTaskObjectBean> sampleTaskObjectBeanApiResult) throws Exception {
                            ApiResult<SampleTaskObjectBean> result;
                            // Both requests must succeed with object data. Otherwise an empty
                            // result is passed on, and showSampleResultQG shows an error.
                            if (verificationBeanApiResult != null && verificationBeanApiResult.isSuccess() && sampleTaskObjectBeanApiResult != null && sampleTaskObjectBeanApiResult.isSuccess() && sampleTaskObjectBeanApiResult.getData() != null) {
                                result = new ApiResult<>();
                                SampleTaskObjectBean sampleTaskObjectBean = sampleTaskObjectBeanApiResult.getData();
                                sampleTaskObjectBean.setSampleVerificationBean(verificationBeanApiResult.getData());
                                result.setData(sampleTaskObjectBean);
                                result.setSuccess(true);
                            } else {
                                result = new ApiResult<>();
                            }
                            return result;
                        }
                    }).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> showSampleResultQG(repository, result),
                            throwable -> onSampleResultQGError(throwable));
        } else {
            disposable = repository.getSampleObjectResult(roadBh, mSampTaskId,sampleTaskBean == null ? "" : sampleTaskBean.getXzqdm()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> showSampleResult(repository, result), throwable -> onSampleResultError(throwable));
        }
        compositeDisposable.add(disposable);
    }

    /**
     * The dialog's second argument is true when the bean is null or its pPass is "4". More than
     * one history entry marks earlier checks. Online mode is set for checkers whose task is
     * online.
     */
    private void showSampleResultQG(ISampleTaskRepository repository, ApiResult apiResult) throws Exception {
        ProgressDialogUtil.dismissAll();
        if (apiResult != null && apiResult.isSuccess()) {
            SampleTaskObjectBean sampleTaskObjectBean = ((SampleTaskObjectBean) apiResult.getData());
            if (sampleTaskObjectBean != null && !StringUtil.isTwoStringEqual("4", sampleTaskObjectBean.getpPass())) {
                sampleResultDialog_QG.setSampleTaskObjectBean(sampleTaskObjectBean, false);
            } else {
                sampleResultDialog_QG.setSampleTaskObjectBean(sampleTaskObjectBean, true);
            }
            if (sampleTaskObjectBean != null) {
                boolean hasHis = mSampleResultHisList.size() > 1;
                sampleResultDialog_QG.setHasHisCheck(hasHis);
            }
            //设置核查模式 以及是否看到核查对象
            if (UserConstant.isCheck && isSample) {
                if (sampleTaskBean != null && sampleTaskBean.getOnline() == 1) {
                    sampleResultDialog_QG.setOnline(true);
                }
            }
            FragmentManager fragmentManager = getSupportFragmentManager();
            sampleResultDialog_QG.setFragmentManager(fragmentManager);
            // When checkSmapCanEdit says no, the dialog is disabled. Otherwise its listener sends
            // the conclusion through submitSampleConclusionQG.
            boolean canEdit = SampleUtils.checkSmapCanEdit(sampleTaskBean, sampleTaskObjectBean);
            if (!canEdit) {
                sampleResultDialog_QG.setEnable(canEdit);
            } else {
                sampleResultDialog_QG.setSampleResultListent((status, pPass, yj, sxfs, sampleResultDcry) -> submitSampleConclusionQG(repository, status, pPass, yj, sxfs, sampleResultDcry));
            }
            sampleResultDialog_QG.showDialog();
        } else {
            ToastUtil.shortToast(getApplicationContext(), "获取核查信息失败:" + (apiResult == null ? "请重试" : apiResult.getMessage()));
        }
    }

    private void submitSampleConclusionQG(ISampleTaskRepository repository, String status, String pPass, String yj, String sxfs, Map map) {
        // Sends status, pPass, yj, sxfs and the dialog's files; the map is cast unchecked to the
        // file map type.
        Disposable disposable = repository.changeInspectDetailConclusion(roadBh, mSampTaskId, status, pPass, yj, sxfs, (Map<String, List<? extends FileBean>>) map,sampleTaskBean == null ? "" : sampleTaskBean.getXzqdm())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(apiResult -> onSubmitConclusionQG(apiResult), throwable -> onSubmitConclusionQGError(throwable));
        compositeDisposable.add(disposable);
    }

    private void onSubmitConclusionQG(ApiResult apiResult) throws Exception {
        // Success records the road as checked in SampleManager, refreshes sample lists and closes
        // with result 1.
        if (apiResult != null && apiResult.isSuccess()) {
            ToastUtil.shortToast(getApplicationContext(), "提交核查结论成功");
            SampleManager.getInstent().addCheck(roadBh);
            EventBus.getDefault().post(new RefreshListEven(ObjectType.SAMPLE));
            setResult(1);
            finish();
        } else {
            ToastUtil.shortToast(getApplicationContext(), "提交核查结论失败:" + (apiResult == null ? "请重试" : apiResult.getMessage()));
        }
    }

    private void onSubmitConclusionQGError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
        ToastUtil.shortToast(getApplicationContext(), "提交核查结论失败");
    }

    private void onSampleResultQGError(Throwable throwable) throws Exception {
        ProgressDialogUtil.dismissAll();
        throwable.printStackTrace();
        ToastUtil.shortToast(getApplicationContext(), "获取核查信息失败");
    }

    /**
     * Local form. A checker does not get the bean loaded into the dialog when pPass is "4". No-pic
     * is set when status and pPass are both "4", or when more than one history entry exists.
     */
    private void showSampleResult(ISampleTaskRepository repository, ApiResult apiResult) throws Exception {
        ProgressDialogUtil.dismissAll();
        if (apiResult != null && apiResult.isSuccess()) {
            SampleTaskObjectBean sampleTaskObjectBean = ((SampleTaskObjectBean) apiResult.getData());
            boolean isShow = true;
            if (sampleTaskObjectBean != null && StringUtil.isTwoStringEqual("4", sampleTaskObjectBean.getpPass()) && UserConstant.isCheck) {
                isShow = false;
            }
            if (sampleTaskObjectBean != null && isShow) {
                sampleResultDialog.setSampleTaskObjectBean(sampleTaskObjectBean);
            }
            if (sampleTaskObjectBean != null) {
                boolean noNeedPic = StringUtil.isTwoStringEqual(sampleTaskObjectBean.getStatus(), "4") && StringUtil.isTwoStringEqual(sampleTaskObjectBean.getpPass(), "4");
                noNeedPic = noNeedPic || mSampleResultHisList.size() > 1;
                sampleResultDialog.setNoNeedPic(noNeedPic);
            }

            FragmentManager fragmentManager = getSupportFragmentManager();
            sampleResultDialog.setFragmentManager(fragmentManager);
            boolean canEdit = SampleUtils.checkSmapCanEdit(sampleTaskBean, sampleTaskObjectBean);
            if (!canEdit) {
                sampleResultDialog.setEnable(canEdit);
            } else {
                sampleResultDialog.setSampleResultListent((status, pPass, yj, sxfs, sampleResultDcry) -> submitSampleConclusion(repository, status, pPass, yj, sxfs, sampleResultDcry));
            }
            sampleResultDialog.showDialog();
        } else {
            ToastUtil.shortToast(getApplicationContext(), "获取核查信息失败:" + (apiResult == null ? "请重试" : apiResult.getMessage()));
        }
    }

    private void submitSampleConclusion(ISampleTaskRepository repository, String status, String pPass, String yj, String sxfs, Map map) {
        Disposable disposable = repository.changeInspectDetailConclusion(roadBh, mSampTaskId, status, pPass, yj, sxfs, (Map<String, List<? extends FileBean>>) map,sampleTaskBean == null ? "" : sampleTaskBean.getXzqdm())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(apiResult -> onSubmitConclusion(apiResult), throwable -> onSubmitConclusionError(throwable));
        compositeDisposable.add(disposable);
    }

    private void onSubmitConclusion(ApiResult apiResult) throws Exception {
        if (apiResult != null && apiResult.isSuccess()) {
            ToastUtil.shortToast(getApplicationContext(), "提交核查结论成功");
            SampleManager.getInstent().addCheck(roadBh);
            EventBus.getDefault().post(new RefreshListEven(ObjectType.SAMPLE));
            setResult(1);
            finish();
        } else {
            ToastUtil.shortToast(getApplicationContext(), "提交核查结论失败:" + (apiResult == null ? "请重试" : apiResult.getMessage()));
        }
    }

    private void onSubmitConclusionError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
        ToastUtil.shortToast(getApplicationContext(), "提交核查结论失败");
    }

    private void onSampleResultError(Throwable throwable) throws Exception {
        ProgressDialogUtil.dismissAll();
        throwable.printStackTrace();
        ToastUtil.shortToast(getApplicationContext(), "获取核查信息失败");
    }


    /**
     * Cancel handler for the save warning; it does nothing, so the form stays as it is.
     */
    private static void dismissSubmitDialog(DialogInterface dialog, int which) {

    }

    /**
     * A road that needs no investigation skips the widget checks. Otherwise a failed check opens a
     * dialog, and its confirm button uploads without another prompt.
     */
    private void doSubmit(boolean complete, boolean isHint) {
        if (isNoNeedInvestigate2()) {
            //无需调查的道路直接提交
            submitRoadInfo(1,complete, isHint);
        } else if (checkWidgetsAndSubmit(complete)) {//验证控件是否合法
            submitRoadInfo(1,complete, isHint);
        }
    }

    /**
     * Cancel handler for the complete warning; it also does nothing.
     */
    private static void dismissConfirmDialog(DialogInterface dialog, int which) {

    }

    /**
     * 检查所有的Widget的合法性
     *
     * @param complete
     * @return
     */
    private boolean checkWidgetsAndSubmit(boolean complete) {
        // Runs the widget check in submit mode, so the dialog's confirm button uploads the road.
        return checkWidgetLegitimate(complete, false);
    }

    /**
     * 检查Widget合法性
     *
     * @param complete
     * @return
     */
    private boolean checkWidgetLegitimate(final boolean complete, boolean addFacility) {
        // Collects widget problems from the base, section and list pages. Any problem opens a
        // dialog and returns false. The dialog can jump to the widget: page 1 goes to sections and
        // any other page to base info. It can also continue with addRoadFacility or an unprompted
        // submitRoadInfo. With look-back set, the look-back dialog variant replaces the normal
        // one.
        ArrayList<WidgetTipsBean> tipsData = new ArrayList<WidgetTipsBean>();
        ArrayList<WidgetTipsBean> checkList = null;

        //检查基本信息页Widget
        checkList = baseInfoFragment.checkWidgetLegitimate();
        if (checkList != null && checkList.size() > 0) {
            tipsData.addAll(checkList);
        }

        //检查分段基本信息页Widget
        checkList = sectionFragment.checkWidgetLegitimate();
        if (checkList != null && checkList.size() > 0) {
            tipsData.addAll(checkList);
        }

        //检查已调查设施列表页Widget
        checkList = facilityListFragment.checkWidgetLegitimate();
        if (checkList != null && checkList.size() > 0) {
            tipsData.addAll(checkList);
        }

        // 判断是否有不符合条件的widget
        if (tipsData.size() > 0) {
            WidgetLegitimateDialog widgetLegitimateDialog = WidgetLegitimateDialog.newInstent(RoadFormActivity.this, tipsData);
            if (htkStatus != null){
                widgetLegitimateDialog = WidgetHtkLegitimateDialog.newInstent(RoadFormActivity.this,tipsData);
            }
            WidgetLegitimateDialog finalWidgetLegitimateDialog = widgetLegitimateDialog;
            widgetLegitimateDialog.setListent(new WidgetLegitimateDialog.IWidgetLegitimateDialogListent() {
                @Override
                public void cancelClick(View view, WidgetTipsBean data) {
                    view_pager.setCurrentItem(data.getPage());
                    BaseRoadFormFragment targetFragment = data.getPage() == 1 ? sectionFragment : baseInfoFragment;
                    if (data.getWidget() != null) {
                        targetFragment.scrollTo(data.getWidget());
                    } else if (data.getView() != null) {
                        targetFragment.scrollTo(data.getView());
                    }
                }

                @Override
                public void sureClick(View view, WidgetTipsBean data) {
                    if (addFacility) {
                        addRoadFacility();
                    } else {
                        submitRoadInfo(1,complete, false);
                    }
                }
            });

            finalWidgetLegitimateDialog.show(getSupportFragmentManager(), "");
            return false;
        }

        return true;
    }

    @Override
    public void onBackPressed() {
        if (mFormState == 3) {
            super.onBackPressed();
            return;
        }
        DialogUtil.MessageBox(this, "提醒", "退出前，请确认当前信息是否保存。", (dialog, which) -> {
            super.onBackPressed();
        }, (dialog, which) -> {
        });
    }

    /**
     * 收到附属设施添加事件后置为true
     */
    private boolean facilityAdded = false;

    /**
     * 添加道路附属设施
     */
    private void addRoadFacility() {
        // Gate for adding a facility. It is refused in state 3. A road that is not saved yet
        // (empty bh, or offline with mStatus 0) is quietly saved first, and the add handler runs
        // again on success. A status of 0 is then refused with a hint. Otherwise
        // AddNewRoadFacilitlyInfoActivity opens with request code 102.
        if (mFormState == 3) {
            ToastUtil.shortToast(getApplicationContext(), "当前不可添加附属设施");
            return;

        }

        //当前道路编号为空,或离线模式下道路未调查时,先保存道路
        String bh = RoadFacilityManager.getInstance().getBh();
        // For example, a fresh road has bh "" from initView, so the first tap saves it.
        // reloadRoadDetail then sets mStatus from the server, and the second pass reaches the
        // status checks.
        if (("".equals(bh)) || ((HouseUrlManager.OFFLINE || isOfflineSubmit) && mStatus == 0)) {
            saveRoadInfo(new Callback2<String>() {
                @Override
                public void onSuccess(String s) {
                    facilityListFragment.getAddBtnOnClickListener().onItemClick();
                }

                @Override
                public void onFail(Exception e) {
                    ToastUtil.shortToast(getApplicationContext(), "当前道路还未生成,请先新增道路再添加道路附属设施");
                }
            });
            return;
        }
        if (!HouseUrlManager.OFFLINE && !isOfflineSubmit) {
            if (mStatus == 0) {
                ToastUtil.longToast(HouseApplication.getHouseApplicationContext(), "仅可对调查中或已完成的道路添加附属设施，请先填写道路基本信息并保存后再添加附属设施信息");
                return;
            }
        } else {
            if (mStatus == 0) {
                ToastUtil.longToast(HouseApplication.getHouseApplicationContext(), "离线模式添加道路附属设施需要先对道路保存或完成，请先保存或完成道路调查再添加附属设施");
                return;
            }
        }
        //跳转添加附属设施页面

        Intent intent = new Intent(this, AddNewRoadFacilitlyInfoActivity.class);
        IntentLike clearIntentLike = IntentLike.getClearIntentLike();
        clearIntentLike.putExtra("EXTRA_FORM_STATE", 1);
        clearIntentLike.putExtra("EXTRA_TASKID", isSample ? mSampTaskId : "");
        clearIntentLike.putExtra("EXTRA_TASK_ISSAMPLE", isSample);
        clearIntentLike.putExtra("EXTRA_TASKID", mSampTaskId);
        clearIntentLike.putExtra("EXTRA_SAMP_LISTBEAN", sampleTaskBean);
        clearIntentLike.putExtra("bh", bh);
        clearIntentLike.putExtra("EXTRA_TARGETCANEDIT", targetCanEdit);
        clearIntentLike.putExtra("EXTRA_PPAS", mPPass);
        clearIntentLike.putExtra("EXTRA_DCSJ", mDcsj);
        clearIntentLike.putExtra("startDetailAddress", startParam);
        clearIntentLike.putExtra("endDetailAddress", endParam);
        clearIntentLike.putExtra("isNew", true);
        clearIntentLike.putExtra("EXTRA_HTK_STATUS",htkStatus);

        if (sectionLength != null) {
            // sectionLength is multiplied by 1000 before being passed on; for example, "0.5"
            // becomes "500.0". A non-numeric value would throw here.
            clearIntentLike.putExtra("sectionLength", String.valueOf(Double.valueOf(sectionLength) * 1000));
        }

        startActivityForResult(intent, 102);
    }

    /**
     * Marks tabs with a custom view according to the digits in htkType. "1" marks base info and
     * sections, "2" marks sections and "3" marks the facility tab; for example, "23" marks tabs 1
     * and 2.
     */
    private void setupTabs(String htkType){
        if (htkType == null){
            return;
        }
        TableViewHelper tableViewHelper = new TableViewHelper(this, tab_layout);
        if (htkType.contains("1")){
            tableViewHelper.setCustomTabView(0, mTitles.get(0));
        }
        //分段信息
        if (htkType.contains("1") || htkType.contains("2")){
            tableViewHelper.setCustomTabView(1, mTitles.get(1));
        }
        //道路设施
        if (htkType.contains("3")){
            tableViewHelper.setCustomTabView(2, mTitles.get(2));
        }

    }

    /**
     * Serves pages and titles directly from mFragments and mTitles, so both lists must be complete
     * before the adapter is set.
     */
    private class RoadFormPagerAdapter extends FragmentPagerAdapter {

        RoadFormPagerAdapter(FragmentManager fm) {
            super(fm);

        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Falls back to the default title when there are no titles.
            return mTitles != null && mTitles.size() != 0 ? mTitles.get(position) : super.getPageTitle(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // Tracks the current BaseRoadFormFragment page for fillFacilityList. Outside sampling,
            // it hides the buttons on the facility tab (position 2) and shows them on other tabs
            // only when editing is allowed.
            super.setPrimaryItem(container, position, object);
            if (mFragments.get(position) instanceof BaseRoadFormFragment) {
                currentFragment = (BaseRoadFormFragment) mFragments.get(position);
            }
            if (!isSample) {
                if (position == 2) {//如果是设施分页则不显示按钮
                    btn_container.setVisibility(View.GONE);
                } else {
                    if (canEdit) {
                        btn_container.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }
}
