/*
 * Runs the survey web map for town houses, rural houses, roads, bridges and water pipes, and
 * passes the page's JavaScript calls to online or offline repositories, chosen each time by
 * HouseUrlManager.OFFLINE. initArguments reads the launch extras into fields and the shared layer
 * bean, initUrl picks the page and title from the first add type, and loadData sends an initData
 * payload once the load counter reaches its threshold. When the page reports clicked features, a
 * query method clears the cache, sends one detail request per feature and stores each outcome in
 * mQueryString by bh. finishPostData counts completions and posts the formatted batch back through
 * getResults. Later page calls that delete, edit, split, merge or open forms read that cache,
 * while EventBus refresh events and the area stored in preferences trigger map refreshes and
 * reloads.
 */
package com.ixderio.agmobile.house.webmap.view;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.ixderio.agmobile.busi.common.login.LoginManager;
import com.ixderio.agmobile.common.lib.log.LogUtil;
import com.ixderio.agmobile.common.lib.sp.SharedPreferencesUtil;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.house.HouseApplication;
import com.ixderio.agmobile.house.mylocaltask.MyLocalTaskSurveyListActivity;
import com.ixderio.agmobile.house.offline.utils.TaskUtil;
import com.ixderio.agmobile.house.sample.model.SampleTaskBean;
import com.ixderio.agmobile.house.sample.view.SampleTaskObjListActivity;
import com.ixderio.agmobile.house.task.util.MyTaskManager;
import com.ixderio.agmobile.house.task.view.MyTaskCompleteStatusListActivity;
import com.ixderio.agmobile.house.uploadfacility.source.HouseOfflineRepository;
import com.ixderio.agmobile.house.uploadfacility.source.HouseRepository;
import com.ixderio.agmobile.house.uploadfacility.source.IHouseRepository;
import com.ixderio.agmobile.house.uploadfacility.source.local.AttributesLocalDataSource;
import com.ixderio.agmobile.house.webmap.moudle.WebBridgeInitBean;
import com.ixderio.agmobile.house.webmap.moudle.WebCommonBean;
import com.ixderio.agmobile.house.webmap.moudle.WebHouseInitBean;
import com.ixderio.agmobile.house.webmap.moudle.WebLayerInitBean;
import com.ixderio.agmobile.house.webmap.moudle.WebQueryParamBean;
import com.ixderio.agmobile.house.webmap.moudle.WebRoadInitBean;
import com.ixderio.agmobile.house.webmap.moudle.WebWaterInitBean;
import com.ixderio.common.common.constant.UserConstant;
import com.ixderio.common.common.manager.HouseUrlManager;
import com.ixderio.common.common.manager.WebLayerRepository;
import com.ixderio.common.common.util.DialogUtil;
import com.ixderio.common.common.util.IntentLike;
import com.ixderio.common.common.util.ProgressDialogUtil;
import com.ixderio.common.dict.AgDictRepository;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import android.content.Context;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.ixderio.agmobile.busi.common.organization.model.Organization;
import com.ixderio.agmobile.common.lib.location.DetailAddress;
import com.ixderio.agmobile.common.lib.net.model.ApiResult;
import com.ixderio.agmobile.common.lib.toast.ToastUtil;
import com.ixderio.agmobile.house.bridge.moudle.BridgeDetailBean;
import com.ixderio.agmobile.house.bridge.moudle.BridgeInfoBean;
import com.ixderio.agmobile.house.bridge.source.BridgeOfflineRepository;
import com.ixderio.agmobile.house.bridge.source.BridgeRepository;
import com.ixderio.agmobile.house.bridge.source.IBridgeRepository;
import com.ixderio.agmobile.house.bridge.util.BridgeMapChangeManage;
import com.ixderio.agmobile.house.bridge.view.BridgeTableActivity;
import com.ixderio.agmobile.house.road.moudle.MergeParams;
import com.ixderio.agmobile.house.road.moudle.RoadInfoDetail;
import com.ixderio.agmobile.house.road.moudle.RoadRealBean;
import com.ixderio.agmobile.house.road.moudle.RoadSectionDetailBean;
import com.ixderio.agmobile.house.road.moudle.RoadSectionInfoBean;
import com.ixderio.agmobile.house.road.moudle.SplitParams;
import com.ixderio.agmobile.house.road.source.IRoadRepository;
import com.ixderio.agmobile.house.road.source.RoadOfflineRepository;
import com.ixderio.agmobile.house.road.source.RoadRepository;
import com.ixderio.agmobile.house.road.util.RoadFacilityManager;
import com.ixderio.agmobile.house.road.util.RoadMapChangeManage;
import com.ixderio.agmobile.house.road.util.RoadUtils;
import com.ixderio.agmobile.house.road.view.RoadFormActivity;
import com.ixderio.agmobile.house.sample.model.SampleTaskObjectBean;
import com.ixderio.agmobile.house.sample.source.ISampleTaskRepository;
import com.ixderio.agmobile.house.sample.source.SampleTaskRepository;
import com.ixderio.agmobile.house.sample.util.SampleUtils;
import com.ixderio.agmobile.house.uploadfacility.moudle.HouseDetailBean;
import com.ixderio.agmobile.house.uploadfacility.moudle.HouseInfoBean;
import com.ixderio.agmobile.house.uploadfacility.moudle.RefreshListEven;
import com.ixderio.agmobile.house.uploadfacility.util.HouseMapChangeManage;
import com.ixderio.agmobile.house.uploadfacility.util.MyUploadLayerRefreshManager;
import com.ixderio.agmobile.house.uploadfacility.util.SelectParamUtil;
import com.ixderio.agmobile.house.uploadfacility.view.appear.HouseTableActivity;
import com.ixderio.agmobile.house.utils.CheckResultDialog;
import com.ixderio.agmobile.house.utils.DeleteTipDialog;
import com.ixderio.agmobile.house.utils.GsonUtils;
import com.ixderio.agmobile.house.waterpipe.moudle.WatPipeDetailInfoBean;
import com.ixderio.agmobile.house.waterpipe.moudle.WatPipeInfoBean;
import com.ixderio.agmobile.house.waterpipe.source.IWatPipeRepository;
import com.ixderio.agmobile.house.waterpipe.source.WatPipeOfflineRepository;
import com.ixderio.agmobile.house.waterpipe.source.WatPipeRepository;
import com.ixderio.agmobile.house.waterpipe.util.WaterPipeChangeManager;
import com.ixderio.agmobile.house.waterpipe.view.WatPipeTableActivity;
import com.ixderio.agmobile.house.webmap.moudle.WebHouseSplitBean;
import com.ixderio.common.common.BaseApplication;
import com.ixderio.common.common.form.AgInjection;
import com.ixderio.common.common.model.AGSelectParam;
import com.ixderio.common.common.model.CommonAreaBean;
import com.ixderio.common.common.model.ObjectType;
import com.ixderio.common.common.util.GeodesicUtils;
import com.ixderio.common.common.util.MapUtil;
import com.ixderio.common.dict.web.WebDictRepository;
import com.zhouyou.http.exception.ApiException;
import io.reactivex.ObservableSource;
import io.realm.RealmList;
import java.io.Serializable;
import java.util.Set;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主要是Web Map操作部分
 *
 * <p>gis地图上的展示的webview
 *
 * 地图浏览
 */
public class MainMapWebMapActivity extends BaseMapWebActivity {

    private String TAG = MainMapWebMapActivity.class.getSimpleName();
    /**
     * Layer settings shared by every init payload. initArguments fills in the types, task status,
     * map type, task range and empty filter lists, initUrl adds the layer list, and reload
     * replaces the task range. loadData puts this same instance into the house, road, bridge or
     * water pipe init bean, so changes made here reach the page on the next loadData.
     */
    private WebLayerInitBean layerInitBean = new WebLayerInitBean();
    /**
     * Results of the current batch, keyed by query bh. Each query entry point clears this map
     * before issuing requests.
     *
     * Query results keyed by each feature's bh. The delete handlers look the bean up here, so a
     * delete for a bh that was never queried gets null, throws inside the try, and shows "删除失败".
     *
     * Cached query results keyed by the record's bh.
     *
     * Cache of queried features keyed by bh. Edit paths treat a missing entry, or one with a null
     * object, as a deleted feature.
     *
     * Map features keyed by their number "bh". Form-opening methods look features up here; a
     * missing entry is treated as a deleted feature.
     *
     * Cached query results keyed by building number (bh). backHouseForm reads from it.
     */
    private Map<String, WebCommonBean> mQueryString = new HashMap<>();
    /**
     * Pending requests of the current query batch. Cleared when a new batch starts.
     */
    private CompositeDisposable mQueryDisposables = new CompositeDisposable();
    /**
     * Feature number from the "bh" extra. loadData sets it as the house init bean's id only when
     * it is non-empty, and no other payload type uses it.
     */
    private String houseNumber;
    /**
     * Task id from EXTRA_TASKID. Sample tasks send it to the page as their task id, while other
     * tasks send MyTaskManager's id instead. Form, edit, split and merge paths pass it on. The
     * sample checks test whether a feature's sampletaskid text contains it.
     */
    private String mTaskId;
    /**
     * Title from EXTRA_TITLE. When set, initUrl shows it instead of the per-type title, but
     * multi-select mode replaces both.
     */
    private String mTitle;
    //是否样本
    /**
     * 是否是核查任务
     *
     * 是否抽样
     */
    private boolean isSample = false;
    /**
     * Pass value from EXTRA_SAMP_PASS. It is only forwarded, to the sample list screen and to
     * every form intent.
     */
    private String sampPass;
    /**
     * Starts empty and is filled from UserConstant in initView. Each init bean built in loadData
     * carries it to the page.
     */
    private String userType = "";
    //添加项类型
    private ArrayList<Integer> mAddTypes;

    //  是否为房屋属性多选模式
    private boolean includeGeom = false;

    //  已关联已保存房屋id
    private ArrayList<String> attachedHouseIds;

    /**
     * Id of the logged-in user, read in initArguments. checkSubmit and openTaskListAfterSubmit
     * query local survey data with it.
     */
    private String mUserId;
    /**
     * Coordinates from EXTRA_MAP_COOR. The house init bean sends them to the page as the origin
     * house array.
     */
    private String mapCoor;
    /**
     * Leader id from EXTRA_TASKLEADERID. initView compares it with the logged-in user id to set
     * isLeader.
     */
    private String taskLeaderId;
    /**
     * Stays false unless initView finds that the logged-in user leads the task. It is forwarded to
     * each task list screen.
     */
    private boolean isLeader = false;
    /**
     * From EXTRA_TASK_CANFINISH and only passed on to the sample list screen.
     */
    private boolean canFinish = false;

    /**
     * Task type as text. Every place that needs it as a number parses it and falls back to 1 on
     * NumberFormatException, which also covers a null value. finishLoad saves type "4" under "5".
     */
    private String taskType;
    /**
     * Sub-type from EXTRA_TASK_SUB_TYPE, only forwarded to the sample object list.
     */
    private String taskSubType;

    /**
     * Area code from EXTRA_AREA_ID. Without a task id, a non-empty area code gives the toolbar a
     * progress list button for that area. reload overwrites it with the newly picked area.
     */
    private String areaCode;

    /**
     * 核查信息
     */
    private SampleTaskBean sampListBean;
    /**
     * Sample opinion from EXTRA_SAMP_OPINION, only forwarded to the sample object list.
     */
    private String sampOpinion;
    /**
     * Task status from EXTRA_TASK_STATUS, 1 when absent. It is copied into the layer bean and
     * passed to every form intent.
     */
    private int taskStatus;

    /**
     * Starts at 0 and is set to 1 once a house query is sent from the map.
     *
     * 0 until a query sets it. fomatQueryToWeb handles only 1 to 4.
     */
    private int houseQueryState = 0;

    /**
     * Created in initArguments, so checkSubmit and openTaskListAfterSubmit rely on initArguments
     * having run first.
     */
    private AttributesLocalDataSource attributesDataSource;

    private AgDictRepository dictRepository = new AgDictRepository();
    //界面再次可见时判断是否需要重新加载地图
    private String areaPickInfo = "";

    /**
     * Holds the "LAST_AREA_PICK" entry. initView and onResume read it, and onResume compares it
     * with areaPickInfo to decide whether the map area must be reloaded.
     */
    private SharedPreferencesUtil preferencesUtil = new SharedPreferencesUtil(HouseApplication.getHouseApplicationContext());

    /**
     * Gate for loadData. Each call raises mIsLoad, and only a call that brings it to mShouldLoad
     * or above does any work. With the start values 0 and 1 the first call runs. reload sets both
     * back to 0 and 1, so its own loadData call runs again.
     */
    private int mIsLoad = 0; //加载计数
    private int mShouldLoad = 1;
    /**
     * Size of the current query batch, set by each query entry point. With mLoad it makes
     * finishPostData post once per batch. For a batch of 3, the first two finishPostData calls
     * raise mLoad from 1 to 2 and then to 3 and return. The third call finds 3 < 3 false and
     * posts.
     */
    private int mMaxQuery = 1;
    /**
     * Completion count for the batch. It restarts at 1 with every batch, and only finishPostData
     * raises it.
     */
    private int mLoad = 1;

    /**
     * 过滤项
     */
    private Map<String, String> mFilterParams;
    //任务对象
    //当前构件的被调查的采样记录信息
    private SampleTaskBean sampleTask;
    /**
     * Dictionary that putXzqh uses to turn the province, city, county and town codes of a record
     * into labels.
     */
    private AgDictRepository adr=new AgDictRepository();

    @Override
    protected void initView() {
        // Registering before super.initView lets onRefreshMapEven receive events from the start.
        // The isRegistered check avoids the exception EventBus throws when the same subscriber
        // registers twice.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }

        super.initView();

        // The toolbar button depends on the launch. With a task id it opens a task list. With only
        // an area code it opens the progress list for that area. With neither it keeps its
        // defaults.
        if (!StringUtil.isEmpty(mTaskId)){
            // isLeader is only ever set to true here, when the task leader id equals the logged-in
            // user's id.
            if (!TextUtils.isEmpty(taskLeaderId)){
                String leaderId = LoginManager.getInstance().getCurrentUser().getUserId();
                if (taskLeaderId.equals(leaderId)) {
                    isLeader = true;
                }
            }

            // In sample tasks the label depends on UserConstant.isSurvey. Non-sample tasks get the
            // survey list label.
            tb_dispatch_title.setMoreButtonText(isSample ? (UserConstant.isSurvey ? "整改列表" : "核查列表") : "调查列表" );
            tb_dispatch_title.setMoreButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isSample){
                        // Sample mode opens the sample object list with the full task context:
                        // type, sub-type, leader flag, status, finish flag, sample pass, list bean
                        // and opinion.
                        Intent intent = new Intent(MainMapWebMapActivity.this, SampleTaskObjListActivity.class);
                        intent.putExtra("EXTRA_TASKTYPE", taskType);
                        intent.putExtra("EXTRA_TASK_SUB_TYPE", taskSubType);
                        intent.putExtra("EXTRA_ISLEADER", isLeader);
                        intent.putExtra("EXTRA_TASKID", mTaskId);
                        intent.putExtra("EXTRA_TASK_STATUS", taskStatus);
                        intent.putExtra("EXTRA_TASK_CANFINISH", canFinish);
                        intent.putExtra("EXTRA_SAMP_PASS", sampPass);
                        intent.putExtra("EXTRA_SAMP_LISTBEAN", sampListBean);
                        intent.putExtra("EXTRA_SAMP_OPINION", sampOpinion);
                        startActivity(intent);
                    }else {
                        // Outside sample mode, offline sessions open the local survey list and
                        // online sessions open the task completion status list.
                        if (HouseUrlManager.OFFLINE) {
                            Intent intent = new Intent(MainMapWebMapActivity.this, MyLocalTaskSurveyListActivity.class);
                            try {
                                // Integer.valueOf throws NumberFormatException for a null or
                                // non-numeric taskType, so such tasks open the list as type 1. For
                                // example, "3" gives 3 and "abc" gives 1.
                                intent.putExtra("EXTRA_TYPE", Integer.valueOf(taskType).intValue());
                            } catch (NumberFormatException e){
                                e.printStackTrace();
                                intent.putExtra("EXTRA_TYPE", 1);
                            }
                            intent.putExtra("EXTRA_ISLEADER", isLeader);
                            startActivity(intent);
                        }else {
                            Intent intent = new Intent(MainMapWebMapActivity.this, MyTaskCompleteStatusListActivity.class);
                            try {
                                intent.putExtra("EXTRA_TYPE", Integer.valueOf(taskType).intValue());
                            } catch (NumberFormatException e){
                                e.printStackTrace();
                                intent.putExtra("EXTRA_TYPE", 1);
                            }
                            intent.putExtra("EXTRA_ISLEADER", isLeader);
                            startActivity(intent);
                        }
                    }
                }
            });
        }else if (StringUtil.isNotNull(areaCode)){
            // Area mode filters the progress list by areaCode and always opens it as a non-leader.
            tb_dispatch_title.setMoreButtonText("调查进度列表");
            tb_dispatch_title.setMoreButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MainMapWebMapActivity.this, MyTaskCompleteStatusListActivity.class);
                    try {
                        intent.putExtra("EXTRA_TYPE", Integer.valueOf(taskType).intValue());
                    } catch (NumberFormatException e){
                        e.printStackTrace();
                        intent.putExtra("EXTRA_TYPE", 1);
                    }
                    intent.putExtra("EXTRA_AREA_ID", areaCode);
                    intent.putExtra("EXTRA_ISLEADER", false);
                    startActivity(intent);
                }
            });
        }

        // Read here and sent to the page by each init bean in loadData.
        userType = UserConstant.getWebUserType();
        // Snapshot of the stored area choice. onResume reloads the map only when the stored value
        // later differs from this snapshot.
        areaPickInfo = preferencesUtil.getString("LAST_AREA_PICK", "");
    }

    @SuppressLint("CheckResult")
    @Override
    protected void loadData() {
        // Calls that do not reach the threshold return without building a payload or checking for
        // offline data.
        mIsLoad++;
        if(mIsLoad >= mShouldLoad) {
            String houseJson = "";
            Gson gson = new Gson();
            // Only the first add type chooses the payload. A null list finishes the activity. A
            // type other than 0, 1, 2, 3 or 7 leaves houseJson empty, which also finishes the
            // activity below.
            if (mAddTypes != null){
                //0:城镇房屋 1：农村房屋 2：道路 3：桥梁 7：供水管线
                int addType = mAddTypes.get(0);
                switch (addType){
                    case 0:
                    case 1:
                        WebHouseInitBean initBean = new WebHouseInitBean();
                        // Sample tasks send their own task id, and other tasks send the id held by
                        // MyTaskManager.
                        initBean.setTaskId(isSample ? mTaskId : MyTaskManager.getInstance().getMyTaskId());
                        initBean.setHouseContent(layerInitBean);
                        initBean.setOriginHouseArr(mapCoor);
                        // The filter map may be missing from the launch extras. Creating it here
                        // sends the page an empty object and gives reload a map to add the area
                        // filter to.
                        if (mFilterParams == null) {
                            mFilterParams = new HashMap<>();
                        }
                        initBean.setFilterParams(mFilterParams);
                        initBean.setUserType(this.userType);
                        // The feature id is only sent when the launch named a feature.
                        if (StringUtil.isNotNull(houseNumber)) initBean.setId(houseNumber);

                        // House multi-select with the country form asks the page for operating
                        // type 1 and sends the already attached house ids, or an empty list when
                        // none were passed.
                        if (includeGeom && HouseUrlManager.IS_COUNTRY_FORM) {
                            initBean.setOperatingType(1);
                            initBean.setAttachedHouseIdArr(attachedHouseIds != null  ? attachedHouseIds : new ArrayList<>());
                        }

                        // For a survey user in a sample task whose pass is "1", the examine flags
                        // are turned off while the remaining count differs from the modified pass
                        // count. Otherwise the global examine flags apply. Example: usersampTotal
                        // 10 minus passTotal 6 leaves 4, so modifyPasstotal 3 turns the flags off
                        // and 4 keeps UserConstant's values. sampListBean is read here, so such
                        // launches need EXTRA_SAMP_LISTBEAN.
                        if (UserConstant.isSurvey && isSample && StringUtil.isTwoStringEqual(sampListBean.getSampPass(), "1") &&
                                sampListBean.getUsersampTotal() - sampListBean.getPassTotal() != sampListBean.getModifyPasstotal()){
                            initBean.setExamine(false);
                            initBean.setExamine_Country(false);
                        }else {
                            initBean.setExamine(UserConstant.isExamine_CityHouse);
                            initBean.setExamine_Country(UserConstant.isExamine_CountryHouse);
                        }
                        houseJson = gson.toJson(initBean);
                        break;
                    case 2:
                        WebRoadInitBean roadBean = new WebRoadInitBean();
                        roadBean.setTaskId(isSample ? mTaskId : MyTaskManager.getInstance().getMyTaskId());
                        if (mFilterParams == null) {
                            mFilterParams = new HashMap<>();
                        }
                        roadBean.setFilterParams(mFilterParams);
                        roadBean.setRoadContent(layerInitBean);
                        roadBean.setUserType(this.userType);
                        // Same examine rule as the house payload, with the road examine flag as
                        // the default.
                        if (UserConstant.isSurvey && isSample && StringUtil.isTwoStringEqual(sampListBean.getSampPass(), "1") &&
                                sampListBean.getUsersampTotal() - sampListBean.getPassTotal() != sampListBean.getModifyPasstotal()){
                            roadBean.setExamine(false);
                        }else {
                            roadBean.setExamine(UserConstant.isExamine_Road);
                        }
                        houseJson = gson.toJson(roadBean);
                        break;
                    case 3:
                        WebBridgeInitBean bridgeBean = new WebBridgeInitBean();
                        bridgeBean.setTaskId(isSample ? mTaskId : MyTaskManager.getInstance().getMyTaskId());
                        if (mFilterParams == null) {
                            mFilterParams = new HashMap<>();
                        }
                        bridgeBean.setFilterParams(mFilterParams);
                        bridgeBean.setBridgeContent(layerInitBean);
                        bridgeBean.setUserType(this.userType);
                        // Same examine rule, with the bridge examine flag as the default.
                        if (UserConstant.isSurvey && isSample && StringUtil.isTwoStringEqual(sampListBean.getSampPass(), "1") &&
                                sampListBean.getUsersampTotal() - sampListBean.getPassTotal() != sampListBean.getModifyPasstotal()){
                            bridgeBean.setExamine(false);
                        }else {
                            bridgeBean.setExamine(UserConstant.isExamine_Bridge);
                        }
                        houseJson = gson.toJson(bridgeBean);
                        break;
                    case 7:
                        WebWaterInitBean waterBean = new WebWaterInitBean();
                        waterBean.setTaskId(isSample ? mTaskId : MyTaskManager.getInstance().getMyTaskId());
                        waterBean.setWaterPipeContent(layerInitBean);
                        if (mFilterParams == null) {
                            mFilterParams = new HashMap<>();
                        }
                        // Same examine rule, with the water pipe examine flag as the default.
                        if (UserConstant.isSurvey && isSample && StringUtil.isTwoStringEqual(sampListBean.getSampPass(), "1") &&
                                sampListBean.getUsersampTotal() - sampListBean.getPassTotal() != sampListBean.getModifyPasstotal()){
                            waterBean.setExamine(false);
                        }else {
                            waterBean.setExamine(UserConstant.isExamine_WaterPipe);
                        }
                        waterBean.setFilterParams(mFilterParams);
                        waterBean.setUserType(this.userType);
                        houseJson = gson.toJson(waterBean);
                        break;
                    default:
                        break;
                }
            } else {
                finish();
            }
            // The single & evaluates both operands. When there is no web view or no payload was
            // built, the activity finishes instead of calling initData.
            if (webView != null & !TextUtils.isEmpty(houseJson)){
                // The payload JSON is placed directly into the call as a JavaScript object
                // literal. The callback ignores the page's return value.
                webView.evaluateJavascript("javascript:initData("+houseJson+");", s -> ignoreStringOne(s));
            }else {
                finish();
            }
            // Only online, non-sample sessions check for unsubmitted offline data. The local
            // lookup runs on an io thread, and its answer comes back on the main thread.
            if (!isSample && !HouseUrlManager.OFFLINE){
                Disposable disposable = Observable.fromCallable(() -> checkSubmit())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(aBoolean -> onSubmitChecked(aBoolean),
                                new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        // A failed check shows no dialog and only dismisses any
                                        // progress dialogs.
                                        throwable.printStackTrace();
                                        ProgressDialogUtil.dismissAll();
                                    }
                                });
                // Kept in the inherited disposable set, not in mQueryDisposables, so starting a
                // new query batch does not cancel it.
                compositeDisposable.add(disposable);
            }
        }
    }

    private Boolean checkSubmit() throws Exception {
       // Asks the local store whether the user has unsubmitted data for this task and the first
       // add type. mAddTypes must be non-null here, which loadData ensures before scheduling it.
       return attributesDataSource.checkSubmit(mUserId, mTaskId, mAddTypes.get(0));
    }

    private void onSubmitChecked(Boolean isSubmitData) throws Exception {
        // Progress dialogs are dismissed whatever the answer.
        ProgressDialogUtil.dismissAll();
        // The conditions are tested again before the dialog is shown. Its confirm button opens the
        // task list ready for upload, and its other button does nothing.
        if (!isSample && isSubmitData && !HouseUrlManager.OFFLINE){
            DialogUtil.MessageBox(MainMapWebMapActivity.this,
                    "提示", "存在未提交的离线调查数据，请先提交离线数据后再进行在线调查",
                    (dialog, which) -> openTaskListAfterSubmit(dialog, which),
                    (dialog, which) -> onDialogClick(dialog, which));
        }
    }

    private void openTaskListAfterSubmit(DialogInterface dialog, int which) {
        Intent intent = new Intent(MainMapWebMapActivity.this, MyTaskCompleteStatusListActivity.class);
        try {
            // For task type 1 the list opens on type 0 when local type 0 data exists, otherwise on
            // type 1 when type 1 data exists, and with no EXTRA_TYPE when neither exists. Other
            // types pass through unchanged. Example: taskType "1" with no type 0 records and two
            // type 1 records gives EXTRA_TYPE 1.
            int type = Integer.parseInt(taskType);
            if (type == 1) {
                if (attributesDataSource.getSearchedBeans(mUserId, mTaskId, 0).size() > 0) {
                    intent.putExtra("EXTRA_TYPE", 0);
                } else if (attributesDataSource.getSearchedBeans(mUserId, mTaskId, 1).size() > 0) {
                    intent.putExtra("EXTRA_TYPE", 1);
                }
            } else {
                intent.putExtra("EXTRA_TYPE", type);
            }
            intent.putExtra("EXTRA_ISLEADER", isLeader);
            intent.putExtra("EXTRA_READY_UPLOAD", true);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void finishLoad() {
        super.finishLoad();
        // Task type "4" saves offline data under "5". Every other value, null included, is passed
        // through as is.
        if (StringUtil.isTwoStringEqual("4", taskType)) {
            saveOfflineDate("5");
        }else {
            saveOfflineDate(taskType);
        }
    }

    @SuppressLint("CheckResult")
    @Override
    protected void initArguments() {
        super.initArguments();
        // Must exist before loadData schedules checkSubmit, which reads from it.
        attributesDataSource = new AttributesLocalDataSource();
        mUserId = LoginManager.getInstance().getCurrentUser().getUserId();
        // Extras come from the IntentLike holder rather than from getIntent.
        IntentLike intent = IntentLike.getIntentLike();
        includeGeom = intent.getBooleanExtra("EXTRA_PROPERTIESMULTI", false);
        mAddTypes = (ArrayList<Integer>) intent.getSerializableExtra("EXTRA_ADDTYPES");
        attachedHouseIds = (ArrayList<String>) intent.getSerializableExtra("EXTRA_ATTACHEDHOUSEIDARR");
        // The layer bean holds the same list object as mAddTypes, possibly null.
        layerInitBean.setTypes(mAddTypes);

        // Falls back to EXTRA_TYPE when EXTRA_TASKTYPE is missing or empty.
        taskType = intent.getStringExtra("EXTRA_TASKTYPE");
        if (StringUtil.isNull(taskType)){
            taskType = intent.getStringExtra("EXTRA_TYPE");
        }
        houseNumber = intent.getStringExtra("bh");
        areaCode = intent.getStringExtra("EXTRA_AREA_ID");

        taskSubType = intent.getStringExtra("EXTRA_TASK_SUB_TYPE");
        // 1 when absent, and mirrored into the layer bean for the page.
        taskStatus = intent.getIntExtra("EXTRA_TASK_STATUS", 1);
        layerInitBean.setTaskStatus(taskStatus);
        taskLeaderId = intent.getStringExtra("EXTRA_TASKLEADERID");
        mTaskId = intent.getStringExtra("EXTRA_TASKID");
        mTitle = intent.getStringExtra("EXTRA_TITLE");
        isSample = intent.getBooleanExtra("EXTRA_TASK_ISSAMPLE", false);
        mapCoor = intent.getStringExtra("EXTRA_MAP_COOR");
        canFinish = intent.getBooleanExtra("EXTRA_TASK_CANFINISH", false);
        sampPass = intent.getStringExtra("EXTRA_SAMP_PASS");

        sampListBean = (SampleTaskBean) intent.getSerializableExtra("EXTRA_SAMP_LISTBEAN");
        // sampleTask and sampListBean are the same object. Form intents and sample lookups read it
        // through sampleTask, and loadData and initView read it through sampListBean.
        sampleTask = sampListBean;
        sampOpinion = intent.getStringExtra("EXTRA_SAMP_OPINION");

        // May be null. loadData creates an empty map when needed.
        mFilterParams = intent.getMapExtra("EXTRA_FILTER_PARAMS");

        // Task or multi-select launches use map type 3 for sample tasks and 2 otherwise. The task
        // range comes from TaskUtil.taskCoor, or "" when that is null.
        if (StringUtil.isNotNull(mTaskId) || includeGeom) {
            layerInitBean.setMaptype(isSample ? 3 : 2);
            if (TaskUtil.taskCoor != null){
                layerInitBean.setTaskcoor(TaskUtil.taskCoor);
            }else {
                layerInitBean.setTaskcoor("");
            }
            layerInitBean.setFiltrate(new ArrayList<>());
        }else {
            // Without a task, the map type is 2. The task range is used only when an area code was
            // passed and TaskUtil.taskCoor is non-empty.
            layerInitBean.setMaptype(2);

            if (StringUtil.isNotNull(areaCode) && StringUtil.isNotNull(TaskUtil.taskCoor)) {
                layerInitBean.setTaskcoor(TaskUtil.taskCoor);
            }else {
                layerInitBean.setTaskcoor("");
            }
            layerInitBean.setFiltrate(new ArrayList<>());
        }
        // The dislodge list always starts empty, in both branches.
        layerInitBean.setDislodge(new ArrayList<>());
    }

    @Override
    protected String initUrl() {
        // Without add types there is no page to load, so the activity finishes and an empty URL is
        // returned.
        if (mAddTypes != null){
            String url = HouseUrlManager.WEB_HOUSE_SURVEY;
            //0:城镇房屋 1：农村房屋 2：道路 3：桥梁 7：供水管线
            WebLayerRepository layerRepository = new WebLayerRepository(false, isSample, mAddTypes);
            // The layer list depends on the sample flag and the add types. It is stored in the
            // shared layer bean before the page URL is chosen.
            layerInitBean.setLayers(layerRepository.getLoadLayerInfoList(null));
            int addType = mAddTypes.get(0);
            // Types 0 and 1 share the house survey page and differ only in title. Unknown types
            // keep the house page and leave the title unchanged.
            switch (addType) {
                case 0:
                    url = HouseUrlManager.WEB_HOUSE_SURVEY;
                    tb_dispatch_title.setTitle("城镇房屋调查");
                    break;
                case 1:
                    url = HouseUrlManager.WEB_HOUSE_SURVEY;
                    tb_dispatch_title.setTitle("农村房屋调查");
                    break;
                case 2:
                    url = HouseUrlManager.WEB_ROAD_SURVEY;
                    tb_dispatch_title.setTitle("道路调查");
                    break;
                case 3:
                    url = HouseUrlManager.WEB_BRIDGE_SURVEY;
                    tb_dispatch_title.setTitle("桥梁调查");
                    break;
                case 7:
                    url = HouseUrlManager.WEB_WATERPIPE_SURVEY;
                    tb_dispatch_title.setTitle("供水管线调查");
                    break;
                default:
                    break;
            }

            // A launch title replaces the per-type title.
            if (StringUtil.isNotNull(mTitle)) tb_dispatch_title.setTitle(mTitle);

            // Multi-select mode replaces both the URL and the title. The title depends on the
            // country form flag.
            if (includeGeom) {
                url = HouseUrlManager.WEB_PROPERTIES_MUTIL;
                tb_dispatch_title.setTitle(HouseUrlManager.IS_COUNTRY_FORM ? "辅助用房选择" : "农村房屋属性获取");
            }
            return url;
        }
        finish();
        return "";
    }

    /**
     * 查询房屋属性
     */
    @JavascriptInterface
    @SuppressLint("CheckResult")
    public void queryHouse(final String json) {
        LogUtil.d(TAG, "查询房屋信息：queryHouse:" + json);
        // The page sends a JSON array of query parameters. A null or empty array returns early and
        // leaves the previous batch's cache and counters untouched.
        List<WebQueryParamBean> paramBeans = new Gson().fromJson(json, new TypeToken<List<WebQueryParamBean>>() {
        }.getType());
        if (paramBeans == null || paramBeans.size() == 0) return;

        // Starting a batch disposes the previous batch's pending requests first. Late answers for
        // old features therefore cannot reach the cache or raise mLoad for the new batch.
        mQueryDisposables.clear();
        // The batch size is the number of features. finishPostData posts once that many
        // completions have been counted.
        mMaxQuery = paramBeans.size();
        mLoad = 1;

        // The cache is emptied, so getResults carries only features from this batch and later form
        // calls see only these features.
        mQueryString.clear();

        // The repository is chosen per call, so a change of the OFFLINE flag applies from the next
        // query.
        IHouseRepository houseRepository = HouseUrlManager.OFFLINE ?
                new HouseOfflineRepository() :
                new HouseRepository();

        // 点击房屋地图上查看房屋信息节点
        houseQueryState = 1;
        // One detail request per feature, by category and bh. Results come back on the main thread
        // in any order. Each outcome normally ends in one finishPostData call, either directly or
        // after the sample lookup.
        for (WebQueryParamBean bean : paramBeans){
            Disposable disposable = houseRepository
                    .getHouseDetail(bean.getFwlb(), bean.getBh())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            (result) -> handleHouseResult(bean, result),
                            (error) -> handleHouseError(bean, error)
                    );
            mQueryDisposables.add(disposable);
        }

    }

    private void handleHouseResult(WebQueryParamBean bean, ApiResult<HouseInfoBean> result) throws Exception {

        // The page's own attributes for the feature. They feed the offline placeholder and the bh
        // kept in refused entries.
        JSONObject jsonObject = new JSONObject(bean.getJsonStr());

        // Offline, a failed local lookup does not fail the feature. A placeholder record is built
        // from the map attributes and stored as a success, so the house can still be opened and
        // surveyed.
        if (HouseUrlManager.OFFLINE && !result.isSuccess()) {

            String oldBh = jsonObject.optString("bh");
            String oldFwlb = jsonObject.optString("fwlb");
            String oldBgbh = jsonObject.optString("fwbh");
            String oldFwmj = jsonObject.optString("fwmj");
            String oldXzqdm = jsonObject.optString("xzqdm");

            HouseInfoBean houseInfoBean = new HouseInfoBean();

            HouseDetailBean houseDetailBean = new HouseDetailBean();
            // The placeholder starts with isAdd 0 and the map's status. Its category is normalized
            // by toHouseTypeCode, and both area fields are left null.
            houseDetailBean.setIsAdd(0);
            houseDetailBean.setStatus(jsonObject.optInt("status"));
            houseDetailBean.setBh(oldBh);
            houseDetailBean.setFwlb(toHouseTypeCode(oldFwlb));
            houseDetailBean.setXzqdm(oldXzqdm);
            houseDetailBean.setFwbh(oldBgbh);
            houseDetailBean.setFwmj(null);
            // In multi-select mode the geometry is needed, and a missing "geom" key throws
            // JSONException here.
            if (includeGeom) {
                houseDetailBean.setPoints(jsonObject.getString("geom"));
            }
            houseDetailBean.setDcmj(null);

            // The same detail object serves as both the history record and the current record.
            houseInfoBean.setHis(houseDetailBean);
            houseInfoBean.setReal(houseDetailBean);

            WebCommonBean<HouseInfoBean> queryCommon = new WebCommonBean();
            queryCommon.setObject(houseInfoBean);
            queryCommon.setSuccess(true);
            // A feature counts as history when its layer name contains "his". Every cache entry in
            // this class uses this rule.
            queryCommon.setHis(bean.getLayerName().contains("his"));
            mQueryString.put(bean.getBh(), queryCommon);

        } else {

            HouseInfoBean houseInfoBean = result.getData();

            // Outside sample tasks, a record with samp 1 is refused unless HouseUrlManager lets
            // the user edit sampled data. The refusal entry holds the bh instead of a house
            // record, skips the sample lookup and counts as done.
            if (houseInfoBean != null && !isSample) {
                HouseDetailBean houseDetail = houseInfoBean.getReal();
                if (houseDetail != null) {
                    Integer samp = houseDetail.getSamp();
                    if (samp != null && 1 == samp) {
                        if (!HouseUrlManager.sampCanEditByUser()) {
                            WebCommonBean<String> detailBean = new WebCommonBean<>();
                            detailBean.setSuccess(false);
                            detailBean.setHis(bean.getLayerName().contains("his"));
                            detailBean.setObject(jsonObject.optString("bh"));

                            mQueryString.put(bean.getBh(), detailBean);
                            // The message is set after put, but the map holds the same object, so
                            // the message still reaches the page.
                            detailBean.setMessage("该房屋正在核查中");
                            finishPostData();
                            return;
                        }
                    }
                }
            }

            if (houseInfoBean != null) {
                HouseDetailBean houseDetail = houseInfoBean.getReal();
                // 如果是质检，并且房屋未调查，则不能进行核查
                if (houseDetail != null && houseDetail.getStatus() == 0 && UserConstant.isQC && !UserConstant.isSurvey) {
                    // Same refusal shape as the sample lock: unsuccessful, holding the bh, and
                    // finishing the feature without a sample lookup.
                    WebCommonBean<String> detailBean = new WebCommonBean<>();
                    detailBean.setSuccess(false);
                    detailBean.setHis(bean.getLayerName().contains("his"));
                    mQueryString.put(bean.getBh(), detailBean);
                    detailBean.setObject(jsonObject.optString("bh"));
                    detailBean.setMessage("该房屋为未调查房屋，不可检核");
                    finishPostData();
                    return;
                }
            }

            // Normal path. The result is wrapped as is, with success and message copied from the
            // repository result, even when the data is null.
            WebCommonBean<HouseInfoBean> detailBean = new WebCommonBean<>();
            detailBean.setObject(result.getData());
            detailBean.setMessage(result.getMessage());
            detailBean.setSuccess(result.isSuccess());
            detailBean.setHis(bean.getLayerName().contains("his"));
            mQueryString.put(bean.getBh(), detailBean);
        }

        // Both stored outcomes go on to the sample lookup, which is what finishes the feature.
        querySampleObject(bean);
    }

    private void handleHouseError(WebQueryParamBean bean, Throwable e) throws Exception {

        JSONObject jsonObject = new JSONObject(bean.getJsonStr());
        WebCommonBean<String> detailBean = new WebCommonBean<>();
        detailBean.setSuccess(false);
        detailBean.setMessage(e.getMessage());
        detailBean.setObject(jsonObject.optString("bh"));
        detailBean.setHis(bean.getLayerName().contains("his"));
        mQueryString.put(bean.getBh(), detailBean);
        finishPostData();
        e.printStackTrace();
    }

    private void querySampleObject(WebQueryParamBean bean) {
        // Sample content is fetched for survey users in sample tasks and for checkers. For
        // everyone else the feature finishes at once.
        if ((isSample && UserConstant.isSurvey) || UserConstant.isCheck) {
            String bh = bean.getBh();
            // The entry was stored by the result handler just before this call.
            WebCommonBean webCommonBean = mQueryString.get(bh);
            Object object = webCommonBean.getObject();
            // The lookup uses the bh of the fetched current record when there is one, and the
            // map's bh otherwise.
            if (object instanceof HouseInfoBean) {
                HouseDetailBean houseDetailBean = ((HouseInfoBean) object).getReal();
                if (houseDetailBean != null) {
                    String bhNew = houseDetailBean.getBh();
                    if (StringUtil.isNotNull(bhNew)) {
                        bh = bhNew;
                    }
                }
            }
            // Sample object lookup by bh, task id and the sample task's county code, or "" without
            // a sample task. Its disposable joins the batch set, so starting a new batch cancels
            // it too.
            Disposable disposable = new SampleTaskRepository().getSampleObjectResult(bh, mTaskId, sampleTask == null ? "" : sampleTask.getXzqdm())
                    .subscribe(result -> fillSampleContent(webCommonBean, result),
                            e -> onSampleError(e));
            mQueryDisposables.add(disposable);

        } else {
            finishPostData();
        }
    }

    private void fillSampleContent(WebCommonBean webCommonBean, ApiResult<SampleTaskObjectBean> result) throws Exception {
        if (result.isSuccess() && result.getData() != null) {

            SampleTaskObjectBean sampleTaskObjectBean = result.getData();
            String sampleStatus = sampleTaskObjectBean.getStatus();
            String sampleResult = sampleTaskObjectBean.getpPass();
            String sampleType = sampleTaskObjectBean.getCategory();

            // The four values go into the entry's content map. fomatQueryToWeb later copies them
            // over the formatted record fields, and the form paths read pPass from here.
            webCommonBean.setContent(new HashMap());
            webCommonBean.getContent().put("sampleStatus", sampleStatus);
            webCommonBean.getContent().put("pPass", sampleResult);
            webCommonBean.getContent().put("category", sampleType);

            //是否可编辑核查表字段
            boolean canEditSampForm = SampleUtils.checkSmapFormCanEdit(this.sampleTask, sampleTaskObjectBean);
            // SampleUtils decides, from the sample task and this object, whether the sample form
            // fields may be edited.
            webCommonBean.getContent().put("canEditSampForm", canEditSampForm);

            finishPostData();
        } else {
            // A failed or empty answer adds no content but still finishes the feature.
            finishPostData();
        }
    }

    private void onSampleError(Throwable e) throws Exception {
        // A lookup error also counts as a completion, so the batch is not left waiting.
        e.printStackTrace();
        finishPostData();
    }

    private String toHouseTypeCode(String oldFwlb) {
        // Maps a category text to a four-digit code by substring, testing "110" before "120".
        // Anything else becomes "0130". Examples: "0110" gives "0110", "0120" gives "0120", and ""
        // gives "0130".
        if (oldFwlb.contains("110"))
            return "0110";
        if (oldFwlb.contains("120"))
            return "0120";
        else
            return "0130";

    }

    @JavascriptInterface
    @SuppressLint("CheckResult")
    public void queryBridge(String string) {
        LogUtil.d(TAG, "查询桥梁信息：queryBridge:" + string);
        Gson gson = new Gson();
        // Same batch protocol as queryHouse. A null or empty array keeps the previous batch.
        List<WebQueryParamBean> list = gson.fromJson(string, new TypeToken<List<WebQueryParamBean>>() {
        }.getType());

        if (list == null || list.size() == 0) {
            return;
        }

        mQueryDisposables.clear();
        mMaxQuery = list.size();
        mLoad = 1;
        mQueryString.clear();
        // Marks the batch as bridges, so fomatQueryToWeb casts the cached objects to bridge
        // records.
        houseQueryState = 3;
        IBridgeRepository bridgeRepository;
        if(HouseUrlManager.OFFLINE){
            bridgeRepository = new BridgeOfflineRepository();
        }else{
            bridgeRepository = new BridgeRepository();
        }
        for (WebQueryParamBean bean : list) {
            // One request per feature by bh and dcr_id, handled on the main thread.
            mQueryDisposables.add(bridgeRepository
                    .getBridgeInfoDetail(bean.getBh(), bean.getDcr_id())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> handleBridgeResult(bean, result), e -> handleBridgeError(bean, e)));


        }
    }

    private void handleBridgeResult(WebQueryParamBean bean, ApiResult<BridgeInfoBean> result) throws Exception {

        // Offline placeholder built from the map attributes and stored as a success. Only the
        // current record is set, with usfl, status, bh and qlbh from the page.
        if (HouseUrlManager.OFFLINE && !result.isSuccess()) {

            JSONObject jsonObject = new JSONObject(bean.getJsonStr());

            String bridgeBh = jsonObject.optString("bh");
            String qlbh = jsonObject.optString("qlbh");
            String usfl = jsonObject.optString("usfl");

            BridgeInfoBean bridgeInfoBean = new BridgeInfoBean();

            BridgeDetailBean bridgeDetailBean = new BridgeDetailBean();
            bridgeDetailBean.setIsAdd(0);
            bridgeDetailBean.setUsfl(usfl == null ? "0" : usfl);
            bridgeDetailBean.setStatus(jsonObject.optInt("status"));
            bridgeDetailBean.setBh(bridgeBh == null ? null : bridgeBh);
            bridgeDetailBean.setQlbh(qlbh == null ? null : qlbh);
            bridgeInfoBean.setReal(bridgeDetailBean);

            WebCommonBean<BridgeInfoBean> queryCommon = new WebCommonBean();
            queryCommon.setObject(bridgeInfoBean);
            queryCommon.setSuccess(true);
            queryCommon.setHis(bean.getLayerName().contains("his"));
            mQueryString.put(bean.getBh(), queryCommon);

        } else {

            BridgeInfoBean bridgeInfoBean = result.getData();

            // Same sample lock as for houses, but the refusal entry holds no object.
            if (bridgeInfoBean != null && !isSample) {
                BridgeDetailBean real = bridgeInfoBean.getReal();
                if (real != null) {
                    Integer samp = real.getSamp();
                    if (samp != null && 1 == samp) {
                        if (!HouseUrlManager.sampCanEditByUser()) {
                            WebCommonBean<String> detailBean = new WebCommonBean<>();
                            detailBean.setSuccess(false);
                            detailBean.setHis(bean.getLayerName().contains("his"));
                            mQueryString.put(bean.getBh(), detailBean);
                            detailBean.setMessage("该桥梁正在核查中");
                            finishPostData();
                            return;
                        }
                    }
                }
            }
            if (bridgeInfoBean != null) {
                BridgeDetailBean real = bridgeInfoBean.getReal();
                if (real != null) {
                    // 判断数据归属级别
                    try {
                        // Ownership check, applied only offline. orgRank is capped at 3, and a
                        // dataLevel of 0 skips the check. Example: orgRank "4" becomes 3, so
                        // dataLevel 2 is refused and dataLevel 3 passes.
                        int dataLevel = bridgeInfoBean.getReal().getDataLevel();
                        int orgRank = Math.min(Integer.parseInt(UserConstant.orgRank), 3);
                        // 离线时，数据归属级别与用户级别不匹配则不可调查（dataLevel为0时不判断）
                        if (HouseUrlManager.OFFLINE && dataLevel != 0 && dataLevel < orgRank) {
                            WebCommonBean<String> detailBean = new WebCommonBean<>();
                            detailBean.setSuccess(false);
                            detailBean.setHis(bean.getLayerName().contains("his"));
                            mQueryString.put(bean.getBh(), detailBean);
                            detailBean.setMessage("当前登录用户级别与数据归属级别不匹配，不可以调查！");
                            finishPostData();
                            return;
                        }
                    } catch (Exception e) {
                        // Any exception in the ownership check, such as a non-numeric orgRank,
                        // skips the check, and the feature goes on to the status check.
                        e.printStackTrace();
                    }
                    int status = real.getStatus();
                    // Checkers who are not surveyors cannot open a bridge whose status is 0.
                    if (status == 0 && UserConstant.isQC && !UserConstant.isSurvey) {
                        WebCommonBean<String> detailBean = new WebCommonBean<>();
                        detailBean.setSuccess(false);
                        detailBean.setHis(bean.getLayerName().contains("his"));
                        mQueryString.put(bean.getBh(), detailBean);
                        detailBean.setMessage("该桥梁为未调查桥梁，不可检核");
                        finishPostData();
                        return;
                    }
                }

            }

            // Normal path, wrapped the same way as houses.
            WebCommonBean<BridgeInfoBean> detailBean = new WebCommonBean<>();
            detailBean.setObject(result.getData());
            detailBean.setMessage(result.getMessage());
            detailBean.setSuccess(result.isSuccess());
            detailBean.setHis(bean.getLayerName().contains("his"));
            mQueryString.put(bean.getBh(), detailBean);
        }

        querySampleObject(bean);
    }

    private void handleBridgeError(WebQueryParamBean bean, Throwable e) throws Exception {
        // Counts as a completion. The entry carries the error message and no object.
        WebCommonBean<String> detailBean = new WebCommonBean<>();
        detailBean.setSuccess(false);
        detailBean.setMessage(e.getMessage());
        detailBean.setHis(bean.getLayerName().contains("his"));
        mQueryString.put(bean.getBh(), detailBean);
        finishPostData();
        e.printStackTrace();
    }

    @JavascriptInterface
    @SuppressLint("CheckResult")
    public void queryRoad(String string) {
        LogUtil.d(TAG, "查询道路信息：queryRoad:" + string);
        Gson gson = new Gson();
        List<WebQueryParamBean> list = gson.fromJson(string, new TypeToken<List<WebQueryParamBean>>() {
        }.getType());

        if (list == null || list.size() == 0) {
            return;
        }

        mQueryDisposables.clear();
        mMaxQuery = list.size();
        mLoad = 1;
        mQueryString.clear();
        // Marks the batch as roads, so fomatQueryToWeb casts the cached objects to road records.
        houseQueryState = 2;
        IRoadRepository bridgeRepository;
        if(HouseUrlManager.OFFLINE){
            bridgeRepository = new RoadOfflineRepository();
        }else{
            bridgeRepository = new RoadRepository();
        }
        for (WebQueryParamBean bean : list) {
            // One request per feature by bh and dcr_id, handled on the main thread.
            mQueryDisposables.add(bridgeRepository.getRoadInfoDetail(bean.getBh(), bean.getDcr_id()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> handleRoadResult(bean, result), e -> handleRoadError(bean, e)));


        }
    }

    private void handleRoadResult(WebQueryParamBean bean, ApiResult<RoadInfoDetail> result) throws Exception {

        // Offline placeholder for a road, stored as a success with usfl, status, bh and dlbh from
        // the page.
        if (HouseUrlManager.OFFLINE && !result.isSuccess()) {

            JSONObject jsonObject = new JSONObject(bean.getJsonStr());

            String roadBh = jsonObject.optString("bh");
            String roadDlbh = jsonObject.optString("dlbh");
            String usfl = jsonObject.optString("usfl");

            RoadInfoDetail roadInfoDetail = new RoadInfoDetail();

            List<RoadSectionDetailBean> sectionDetailBeans;

            RoadRealBean realBean = new RoadRealBean();
            sectionDetailBeans = new ArrayList<>();
            // The placeholder gets one empty section, so code that reads the section list finds
            // one item.
            sectionDetailBeans.add(new RoadSectionDetailBean());

            realBean.setIsAdd(0);
            realBean.setUsfl(usfl == null ? "0" : usfl);
            realBean.setStatus(jsonObject.optInt("status"));
            realBean.setBh(roadBh == null ? null : roadBh);
            realBean.setDlbh(roadDlbh == null ? null : roadDlbh);
            roadInfoDetail.setReal(realBean);
            roadInfoDetail.setRoadSectionList(sectionDetailBeans);

            WebCommonBean<RoadInfoDetail> queryCommon = new WebCommonBean();
            queryCommon.setObject(roadInfoDetail);
            queryCommon.setSuccess(true);
            queryCommon.setHis(bean.getLayerName().contains("his"));
            mQueryString.put(bean.getBh(), queryCommon);

        } else {

            RoadInfoDetail roadInfoDetail = result.getData();

            if (roadInfoDetail != null && !isSample) {
                RoadRealBean real = roadInfoDetail.getReal();
                if (real != null) {
                    Integer samp = real.getSamp();
                    if (samp != null && 1 == samp) {
                        if (!HouseUrlManager.sampCanEditByUser()) {
                            WebCommonBean<String> detailBean = new WebCommonBean<>();
                            detailBean.setSuccess(false);
                            detailBean.setHis(bean.getLayerName().contains("his"));
                            mQueryString.put(bean.getBh(), detailBean);
                            detailBean.setMessage("该道路正在核查中");
                            finishPostData();
                            return;
                        }
                    }
                }
            }

            if (roadInfoDetail != null) {
                // 判断数据归属级别
                try {
                    // getReal is read without a null check. A null record throws inside the try,
                    // which skips the ownership check, and the status check below handles null on
                    // its own.
                    int dataLevel = roadInfoDetail.getReal().getDataLevel();
                    int orgRank = Math.min(Integer.parseInt(UserConstant.orgRank), 3);
                    // 离线时，数据归属级别与用户级别不匹配则不可调查（dataLevel为0时不判断）
                    if (HouseUrlManager.OFFLINE && dataLevel != 0 && dataLevel < orgRank) {
                        WebCommonBean<String> detailBean = new WebCommonBean<>();
                        detailBean.setSuccess(false);
                        detailBean.setHis(bean.getLayerName().contains("his"));
                        mQueryString.put(bean.getBh(), detailBean);
                        detailBean.setMessage("当前登录用户级别与数据归属级别不匹配，不可以调查！");
                        finishPostData();
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                RoadRealBean real = roadInfoDetail.getReal();
                if (real != null) {
                    int status = real.getStatus();
                    // Checkers who are not surveyors cannot open a road whose status is 0.
                    if (status == 0 && UserConstant.isQC && !UserConstant.isSurvey) {
                        WebCommonBean<String> detailBean = new WebCommonBean<>();
                        detailBean.setSuccess(false);
                        detailBean.setHis(bean.getLayerName().contains("his"));
                        mQueryString.put(bean.getBh(), detailBean);
                        detailBean.setMessage("该道路为未调查道路，不可检核");
                        finishPostData();
                        return;
                    }
                }
            }
            // Normal path, wrapped the same way as houses.
            WebCommonBean<RoadInfoDetail> detailBean = new WebCommonBean<>();
            detailBean.setObject(result.getData());
            detailBean.setMessage(result.getMessage());
            detailBean.setSuccess(result.isSuccess());
            detailBean.setHis(bean.getLayerName().contains("his"));
            mQueryString.put(bean.getBh(), detailBean);
        }

        querySampleObject(bean);
    }

    private void handleRoadError(WebQueryParamBean bean, Throwable e) throws Exception {
        WebCommonBean<String> detailBean = new WebCommonBean<>();
        detailBean.setSuccess(false);
        detailBean.setMessage(e.getMessage());
        detailBean.setHis(bean.getLayerName().contains("his"));
        mQueryString.put(bean.getBh(), detailBean);
        finishPostData();
        e.printStackTrace();
    }

    @JavascriptInterface
    @SuppressLint("CheckResult")
    public void queryWaterPipe(String string) {
        LogUtil.d(TAG, "查询供水管线：queryWaterPipe:" + string);
        Gson gson = new Gson();
        List<WebQueryParamBean> list = gson.fromJson(string, new TypeToken<List<WebQueryParamBean>>() {
        }.getType());

        if (list == null || list.size() == 0) {
            return;
        }

        mQueryDisposables.clear();
        mMaxQuery = list.size();
        mLoad = 1;
        mQueryString.clear();
        // Marks the batch as water pipes for fomatQueryToWeb.
        houseQueryState = 4;
        IWatPipeRepository bridgeRepository;
        if(HouseUrlManager.OFFLINE){
            bridgeRepository = new WatPipeOfflineRepository();
        }else{
            bridgeRepository = new WatPipeRepository();
        }
        for (WebQueryParamBean bean : list) {

            // Request errors are stored by handleQueryError.
            mQueryDisposables.add(bridgeRepository.getWaterPipeInfoDetail(bean.getBh(), bean.getDcr_id()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> handleWaterPipeResult(bean, result), e -> handleQueryError(bean, e)));


        }
    }

    private void handleWaterPipeResult(WebQueryParamBean bean, ApiResult<WatPipeInfoBean> result) throws Exception {

        // There is no offline placeholder for pipes. A failed lookup reaches the normal path below
        // and is stored as an unsuccessful entry.
        WatPipeInfoBean watPipeInfoBean = result.getData();

        if (watPipeInfoBean != null && !isSample) {
            WatPipeDetailInfoBean real = watPipeInfoBean.getReal();
            if (real != null) {
                Integer samp = real.getSamp();
                if (samp != null && 1 == samp) {
                    if (!HouseUrlManager.sampCanEditByUser()) {
                        WebCommonBean<String> detailBean = new WebCommonBean<>();
                        detailBean.setSuccess(false);
                        detailBean.setHis(bean.getLayerName().contains("his"));
                        mQueryString.put(bean.getBh(), detailBean);
                        detailBean.setMessage("该管线正在核查中");
                        finishPostData();
                        return;
                    }
                }
            }
        }

        if (watPipeInfoBean != null) {
            WatPipeDetailInfoBean real = watPipeInfoBean.getReal();
            if (real != null) {
                // 判断数据归属级别
                try {
                    // Same offline ownership rule as for bridges and roads, with exceptions
                    // skipping the check.
                    int dataLevel = watPipeInfoBean.getReal().getDataLevel();
                    int orgRank = Math.min(Integer.parseInt(UserConstant.orgRank), 3);
                    // 离线时，数据归属级别与用户级别不匹配则不可调查（dataLevel为0时不判断）
                    if (HouseUrlManager.OFFLINE && (dataLevel != 0 && dataLevel < orgRank)) {
                        WebCommonBean<String> detailBean = new WebCommonBean<>();
                        detailBean.setSuccess(false);
                        detailBean.setHis(bean.getLayerName().contains("his"));
                        mQueryString.put(bean.getBh(), detailBean);
                        detailBean.setMessage("当前登录用户级别与数据归属级别不匹配，不可以调查！");
                        finishPostData();
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                int status = real.getStatus();
                if (status == 0 && UserConstant.isQC && !UserConstant.isSurvey) {
                    WebCommonBean<String> detailBean = new WebCommonBean<>();
                    detailBean.setSuccess(false);
                    detailBean.setHis(bean.getLayerName().contains("his"));
                    mQueryString.put(bean.getBh(), detailBean);
                    detailBean.setMessage("该管线为未调查管线，不可检核");
                    finishPostData();
                    return;
                }
            }
        }

        // Normal path, wrapped the same way as houses.
        WebCommonBean<WatPipeInfoBean> detailBean = new WebCommonBean<>();
        detailBean.setObject(result.getData());
        detailBean.setMessage(result.getMessage());
        detailBean.setSuccess(result.isSuccess());
        detailBean.setHis(bean.getLayerName().contains("his"));
        mQueryString.put(bean.getBh(), detailBean);

        querySampleObject(bean);
    }

    private void handleQueryError(WebQueryParamBean queryParamBean, Throwable throwable) throws Exception {
        // Raw entry with the error message and no object. It counts toward the batch.
        WebCommonBean webCommonBean = new WebCommonBean<>();
        webCommonBean.setSuccess(false);
        webCommonBean.setMessage(throwable.getMessage());
        webCommonBean.setHis(queryParamBean.getLayerName().contains("his"));
        mQueryString.put(queryParamBean.getBh(), webCommonBean);
        finishPostData();
        throwable.printStackTrace();
    }

    @JavascriptInterface
    public void houseDelete(String coor,String data) {
        LogUtil.d(TAG, "房屋图斑删除：houseDelete" + coor+"----"+data);
        // JavaScript bridge methods run on a WebView background thread, so the dialog is shown on
        // the UI thread. The arguments are passed in swapped order, data first.
        runOnUiThread(() -> confirmHouseDelete(data,coor));
    }

    /**
     * In country form, a plain confirm dialog leads to deleteHouseQG with "1". Otherwise
     * DeleteTipDialog with key "fwscyy" collects the reason scyy and qtscyy, then calls
     * deleteHouseWithReason.
     */
    private void confirmHouseDelete(String data,String coor) {

        if (HouseUrlManager.IS_COUNTRY_FORM){
            DialogUtil.MessageBox(this, "提示", "删除后不可恢复，是否确认删除？", new DialogInterface.OnClickListener() {
                @SuppressLint("CheckResult")
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The map selection is reset as soon as the user confirms, before the delete
                    // result is known.
                    resetMap();
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        String bh = String.valueOf(jsonObject.get("bh"));
                        String fwlb = String.valueOf(jsonObject.get("fwlb"));
                        // An entry refused at query time holds a String, so this cast throws
                        // ClassCastException. That exception is caught below and reported as a
                        // failed delete.
                        HouseInfoBean houseInfoBean = (HouseInfoBean) mQueryString.get(bh).getObject();
                        //房屋图斑删除
                        (HouseUrlManager.OFFLINE?new HouseOfflineRepository()
                                .deleteHouseQG(fwlb, bh, "1"):new HouseRepository()
                                .deleteHouseQG(fwlb, bh, "1"))
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe((apiResult) -> {
                                    if (apiResult != null && apiResult.isSuccess()) {
                                        ToastUtil.shortToast(MainMapWebMapActivity.this, "删除成功");
                                        // On success the bh leaves the upload layer under type 1,
                                        // lists are told to refresh, and result code 1 is set for
                                        // the caller.
                                        MyUploadLayerRefreshManager.getInstance().removeUploadBh(bh, 1);
                                        EventBus.getDefault().post(new RefreshListEven());
                                        setResult(1);
                                    } else {
                                        ToastUtil.shortToast(MainMapWebMapActivity.this, "删除失败:" + (apiResult == null ? "请重试" : apiResult.getMessage()));
                                    }
                                }, (error) -> {
                                    error.printStackTrace();
                                    ToastUtil.shortToast(MainMapWebMapActivity.this, "删除失败");
                                });
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.shortToast(MainMapWebMapActivity.this, "删除失败");
                    }
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
        }else{
            // Other forms collect a reason and its free-text detail under the "fwscyy" key before
            // deleting.
            DeleteTipDialog.showTipDialog(MainMapWebMapActivity.this, "fwscyy", (scyy, qtscyy) -> {
                deleteHouseWithReason(data,coor,scyy,qtscyy);
            });
        }


    }

    private void deleteHouseWithReason(String data,String coor,String scyy,String qtscyy) {
        // The selection is reset before the request, so it is cleared even when the delete fails.
        resetMap();
        try {

            JSONObject jsonObject = new JSONObject(data);
            String bh = String.valueOf(jsonObject.get("bh"));
            String fwlb = String.valueOf(jsonObject.get("fwlb"));

            // A missing entry fails with NullPointerException and a refused one with
            // ClassCastException. Both are caught at the end.
            WebCommonBean webCommonBean = mQueryString.get(bh);
            HouseInfoBean houseInfoBean = (HouseInfoBean) webCommonBean.getObject();
            Observable<ApiResult<String>> result;
            // Offline deletes send the record as a flat string map. History entries send the
            // history record plus the map coordinates, and other entries send the current record
            // alone.
            if(HouseUrlManager.OFFLINE){
                HashMap<String, String> params = new HashMap<>();
                if(webCommonBean.isHis()){
                    Map<String,String> label = MapUtil.objectToStringMap(houseInfoBean.getHis(),false);
                    label.put("coor",coor);
                    params.putAll(label);
                }else {
                    Map<String,String> label = MapUtil.objectToStringMap(houseInfoBean.getReal(),false);
                    params.putAll(label);
                }
                // The reasons are written after the record fields, so they replace any record
                // fields with the same names.
                params.put("scyy",scyy);
                params.put("qtscyy",qtscyy);
                //房屋图斑删除
                result = new HouseOfflineRepository().deleteHouse(params);
            }else {
                // Online deletes need only category, bh and the two reasons.
                result = new HouseRepository().deleteHouse(fwlb, bh,scyy,qtscyy);
            }
            result.observeOn(AndroidSchedulers.mainThread())
                    .subscribe((apiResult) -> {
                        if (apiResult != null && apiResult.isSuccess()) {
                            ToastUtil.shortToast(MainMapWebMapActivity.this, "删除成功");
                            // Success removes the bh from upload layer type 1, asks lists to
                            // refresh and sets result code 1.
                            MyUploadLayerRefreshManager.getInstance().removeUploadBh(bh, 1);
                            EventBus.getDefault().post(new RefreshListEven());
                            setResult(1);
                        } else {
                            ToastUtil.shortToast(MainMapWebMapActivity.this, "删除失败:" + (apiResult == null ? "请重试" : apiResult.getMessage()));
                        }
                    }, (error) -> {
                        error.printStackTrace();
                        ToastUtil.shortToast(MainMapWebMapActivity.this, "删除失败");
                    });

        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.shortToast(this, "删除失败");
        }
    }

    @JavascriptInterface
    public void roadDelete(String coor,String data) {
        LogUtil.d(TAG, "道路图斑删除：roadDelete" + coor+"----"+data);
        runOnUiThread(() -> confirmRoadDelete(data,coor));
    }

    private void confirmRoadDelete(String data,String coor) {
        if (HouseUrlManager.IS_COUNTRY_FORM) {
            DialogUtil.MessageBox(this, "提示", "删除后不可恢复，是否确认删除？", new DialogInterface.OnClickListener() {
                @SuppressLint("CheckResult")
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    resetMap();
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        String bh = String.valueOf(jsonObject.get("bh"));
                        // The status comes from the page JSON. A missing key makes opt return null
                        // and toString throw, so the delete ends with the failure toast.
                        int status = Integer.valueOf(jsonObject.opt("status").toString());
                        (HouseUrlManager.OFFLINE ? new RoadOfflineRepository().deleteRoadQG(bh, status, "1") : new
                                RoadRepository().deleteRoadQG(bh, status, "1"))
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe((apiResult) -> {
                                    if (apiResult != null && apiResult.isSuccess()) {
                                        ToastUtil.shortToast(MainMapWebMapActivity.this, "删除成功");
                                        // Roads use upload layer type 2.
                                        MyUploadLayerRefreshManager.getInstance().removeUploadBh(bh, 2);
                                        EventBus.getDefault().post(new RefreshListEven());
                                        setResult(1);

                                    } else {
                                        ToastUtil.shortToast(MainMapWebMapActivity.this, "删除失败:" + (apiResult == null ? "请重试" : apiResult.getMessage()));
                                    }
                                }, (error) -> {
                                    error.printStackTrace();
                                    ToastUtil.shortToast(MainMapWebMapActivity.this, "删除失败");
                                });
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.shortToast(MainMapWebMapActivity.this, "删除失败");
                    }
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
        } else {
            // Other forms collect the reason under the "dlscyy" key.
            DeleteTipDialog.showTipDialog(this, "dlscyy", (scyy, qtscyy) -> {
                deleteRoadWithReason(data, coor, scyy, qtscyy);
            });
        }
    }

    private void deleteRoadWithReason(String data, String coor, String scyy, String qtscyy) {
        resetMap();
        try {
            JSONObject jsonObject = new JSONObject(data);
            // The status is parsed before the cache lookup, so a missing or non-integer status
            // fails the delete.
            int status = Integer.valueOf(jsonObject.opt("status").toString());
            String bh = String.valueOf(jsonObject.get("bh"));
            WebCommonBean webCommonBean = mQueryString.get(bh);

            RoadInfoDetail roadInfoDetail = (RoadInfoDetail) webCommonBean.getObject();
            Observable<ApiResult<String>> result;
            // In the offline map the order matters because later puts win: coordinates and
            // geometry first, then the current record fields, the reasons, and the rfs fields
            // last. A record field named coor would replace the map coordinates, and an rfs field
            // named scyy would replace the chosen reason.
            if (HouseUrlManager.OFFLINE) {
                HashMap<String, String> label = new HashMap<>();
                HashMap<String, String> roadClassLabelDuynamicBeanHashMap = new HashMap<>();
                HashMap<String, String> facilityClassDuynamicBeanHashMap = new HashMap<>();
                Map<String, String> label1 = MapUtil.objectToStringMap(roadInfoDetail.getReal(),false);
                Map<String, String> label2 = MapUtil.objectToStringMap(roadInfoDetail.getRfs(),false);
                label.put("coor", coor);
                label.put("geom", jsonObject.get("geom").toString());
                label.putAll(label1);
                label.put("scyy",scyy);
                label.put("qtscyy",qtscyy);
                if(label2!=null)
                    label.putAll(label2);

                // Sections and facilities are added as JSON only when their lists are non-empty.
                if(roadInfoDetail.getRoadSectionList()!=null && roadInfoDetail.getRoadSectionList().size() > 0)
                    label.put("roadSectionList", GsonUtils.getJson(roadInfoDetail.getRoadSectionList()));
                if(roadInfoDetail.getRoadFacilityList()!=null && roadInfoDetail.getRoadFacilityList().size()>0)
                    label.put("roadFacilityList", GsonUtils.getJson(roadInfoDetail.getRoadFacilityList()));

                //删除图斑
                result = new RoadOfflineRepository().deleteRoad(label);
            } else {
                // Online deletes send bh, status and the reasons.
                result = new RoadRepository().deleteRoad(bh, status, scyy, qtscyy);
            }
            result.observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ApiResult<String>>() {
                @Override
                public void accept(ApiResult<String> apiResult) throws Exception {
                    if (apiResult != null && apiResult.isSuccess()) {
                        ToastUtil.shortToast(MainMapWebMapActivity.this, "删除成功");
                        MyUploadLayerRefreshManager.getInstance().removeUploadBh(bh, 2);
                        // Success refreshes road lists. The failure toast on this path shows no
                        // server message.
                        EventBus.getDefault().post(new RefreshListEven(ObjectType.ROAD));
                        setResult(1);
                    } else {
                        ToastUtil.shortToast(MainMapWebMapActivity.this, "删除失败");
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    throwable.printStackTrace();
                    ToastUtil.shortToast(MainMapWebMapActivity.this, "删除失败");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.shortToast(this, "删除失败");
        }
    }

    @JavascriptInterface
    public void bridgeDelete(String coor,String data) {
        LogUtil.d(TAG, "桥梁图斑删除：" + coor+"----"+data);
        runOnUiThread(() -> confirmBridgeDelete(data,coor));
    }

    private void confirmBridgeDelete(String data,String coor) {
        if (HouseUrlManager.IS_COUNTRY_FORM){
            DialogUtil.MessageBox(this, "提示", "删除后不可恢复，是否确认删除？", new DialogInterface.OnClickListener() {
                @SuppressLint("CheckResult")
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    resetMap();
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        // The country form delete needs only the bh from the page JSON and does
                        // not read the cache.
                        String bh = String.valueOf(jsonObject.get("bh"));
                        (HouseUrlManager.OFFLINE ? new BridgeOfflineRepository().deleteBridgeQG(bh, "1") : new
                                BridgeRepository().deleteBridgeQG(bh, "1"))
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe((apiResult) -> {
                                    if (apiResult != null && apiResult.isSuccess()) {
                                        ToastUtil.shortToast(MainMapWebMapActivity.this, "删除成功");
                                        // Bridges use upload layer type 3.
                                        MyUploadLayerRefreshManager.getInstance().removeUploadBh(bh, 3);
                                        EventBus.getDefault().post(new RefreshListEven());
                                        setResult(1);
                                    } else {
                                        ToastUtil.shortToast(MainMapWebMapActivity.this, "删除失败:" + (apiResult == null ? "请重试" : apiResult.getMessage()));
                                    }
                                }, (error) -> {
                                    error.printStackTrace();
                                    ToastUtil.shortToast(MainMapWebMapActivity.this, "删除失败");
                                });
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.shortToast(MainMapWebMapActivity.this, "删除失败");
                    }
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
        }else{
            // Other forms collect the reason under the "qlscyy" key.
            DeleteTipDialog.showTipDialog(this,"qlscyy",(scyy,qtscyy)->{
                deleteBridgeWithReason(data,coor,scyy,qtscyy);
            });
        }

    }

    private void deleteBridgeWithReason(String data,String coor,String scyy,String qtscyy){
        resetMap();
        try {
            JSONObject jsonObject = new JSONObject(data);
            String bh = String.valueOf(jsonObject.get("bh"));

            WebCommonBean webCommonBean = mQueryString.get(bh);

            BridgeInfoBean bridgeInfoBean = (BridgeInfoBean) webCommonBean.getObject();
            Observable<ApiResult<String>> result;
            // Offline, the coordinates, geometry and reasons go in first and the current record
            // fields last, so record fields with the same names win. This is the reverse of the
            // house and road order.
            if(HouseUrlManager.OFFLINE){
                HashMap<String, String> label = new HashMap<>();
                HashMap<String, String> bridgeClassLabelDuynamicBeanHashMap = new HashMap<>();
                label.put("coor", coor);
                label.put("geom", jsonObject.get("geom").toString());
                label.put("scyy",scyy);
                label.put("qtscyy",qtscyy);
                Map<String, String> label1 = MapUtil.objectToStringMap(bridgeInfoBean.getReal(),false);
                label.putAll(label1);
                result = new BridgeOfflineRepository().deleteBridge(label);
            }else {
                // Online deletes send bh and the two reasons.
                result = new BridgeRepository().deleteBridge(bh,scyy,qtscyy);
            }
            result.observeOn(AndroidSchedulers.mainThread())
                    .subscribe((apiResult) -> {
                        if (apiResult != null && apiResult.isSuccess()) {
                            ToastUtil.shortToast(MainMapWebMapActivity.this, "删除成功");
                            MyUploadLayerRefreshManager.getInstance().removeUploadBh(bh, 3);
                            EventBus.getDefault().post(new RefreshListEven(ObjectType.BRIDGE));
                            setResult(1);
                        } else {
                            ToastUtil.shortToast(MainMapWebMapActivity.this, "删除失败:" + (apiResult == null ? "请重试" : apiResult.getMessage()));
                        }
                    }, (error) -> {
                        error.printStackTrace();
                        ToastUtil.shortToast(MainMapWebMapActivity.this, "删除失败");
                    });
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.shortToast(this, "删除失败");
        }
    }

    @JavascriptInterface
    public void deleteWaterPipe(String coor,String data) {
        LogUtil.d(TAG, "供水管线图斑删除：deleteWaterPipe：" + coor+"----"+data);
        runOnUiThread(() -> confirmDeleteWaterPipe(data,coor));
    }

    /**删除给排水确认对话框**/
    private void confirmDeleteWaterPipe(final String deleteJson,final String coor){
        // The country form uses a plain confirm, with no reason dialog.
        if(HouseUrlManager.IS_COUNTRY_FORM){
            DialogUtil.MessageBox(this, "\u63d0\u793a", "\u5220\u9664\u540e\u4e0d\u53ef\u6062\u590d\uff0c\u662f\u5426\u786e\u8ba4\u5220\u9664\uff1f", new DialogInterface.OnClickListener() {
                @SuppressLint("CheckResult")
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    resetMap();
                    Observable<? extends ApiResult> observable = null;
                    try {
                        JSONObject object=new JSONObject(deleteJson);
                        String bh = String.valueOf(object.get("bh"));
                        //HouseUrlManager.OFFLINE存在标记
                        if (HouseUrlManager.OFFLINE) {
                            // The offline QG delete passes "" as its last argument. The online one
                            // passes the sample task id, or "" without a sample task.
                            observable= new WatPipeOfflineRepository().deleteWaterPipeQG(bh, "1","");
                        } else {
                            observable= new WatPipeRepository().deleteWaterPipeQG(bh,"1",sampleTask == null ? "" : sampleTask.getId());
                        }
                        observable.observeOn(AndroidSchedulers.mainThread())
                                .subscribe((result) -> onDeleteResult(result),
                                        (e) -> onDeleteError(e));
                    }catch (Exception e){
                        e.printStackTrace();
                        ToastUtil.shortToast(MainMapWebMapActivity.this,"\u5220\u9664\u5931\u8d25" );
                    }
                }
                private void onDeleteResult(ApiResult result) throws Exception {
                    // Success refreshes water pipe lists and sets result code 1. Unlike the other
                    // delete paths, no upload layer entry is removed.
                    if(result!=null&&result.isSuccess()){
                        ToastUtil.shortToast(MainMapWebMapActivity.this,"\u5220\u9664\u6210\u529f" );
                        //刷新列表界面
                        EventBus.getDefault().post(new RefreshListEven(ObjectType.WATERPIPE));
                        setResult(1);
                    }else {
                        ToastUtil.shortToast(MainMapWebMapActivity.this,"\u5220\u9664\u5931\u8d25:" + (result==null?"\u8bf7\u91cd\u8bd5":result.getMessage()) );
                    }
                }
                private void onDeleteError(Throwable e) throws Exception {
                    e.printStackTrace();
                    ToastUtil.shortToast(MainMapWebMapActivity.this,"\u5220\u9664\u5931\u8d25" );
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    return;
                }
            });
        }else {
            // Other forms also ask only for a plain confirmation. This path sends no reason and
            // does not reset the map.
            DialogUtil.MessageBox(this, "\u63d0\u793a", "\u662f\u5426\u5220\u9664\u9009\u4e2d\u9879\uff1f", new DialogInterface.OnClickListener() {
                @SuppressLint("CheckResult")
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        JSONObject object=new JSONObject(deleteJson);
                        String bh = String.valueOf(object.get("bh"));
                        // Needs the cached pipe. A missing or refused entry throws and ends in the
                        // failure toast.
                        WatPipeInfoBean waterPipeData = (WatPipeInfoBean)mQueryString.get(bh).getObject();
                        Observable<ApiResult<String>> observable;
                        //HouseUrlManager.OFFLINE存在标记
                        if (HouseUrlManager.OFFLINE) {
                            // Offline, the coordinates and geometry go in first and the current
                            // record fields after them, so the record fields win on shared keys.
                            Map<String, String> fileMapParams = new HashMap<>();
                            Map<String, Object> map = new HashMap<>();
                            Map<String, String> finalMap = MapUtil.objectToStringMap(waterPipeData.getReal(), false);
                            fileMapParams.put("coor",coor);
                            fileMapParams.put("geom", object.get("geom").toString());
                            fileMapParams.putAll(finalMap);
                            observable= new WatPipeOfflineRepository().deleteWaterPipe(fileMapParams);
                        }else{
                            // Online deletes need only the bh.
                            observable= new WatPipeRepository().deleteWaterPipe(bh);
                        }
                        observable.observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<ApiResult<String>>() {
                                    @Override
                                    public void accept(ApiResult<String> stringApiResult) throws Exception {
                                        if(stringApiResult!=null&&stringApiResult.isSuccess()){
                                            ToastUtil.shortToast(MainMapWebMapActivity.this,"\u5220\u9664\u6210\u529f" );
                                            //刷新列表界面
                                            EventBus.getDefault().post(new RefreshListEven(ObjectType.WATERPIPE));
                                            setResult(1);
                                        }else {
                                            ToastUtil.shortToast(MainMapWebMapActivity.this,"\u5220\u9664\u5931\u8d25:" + (stringApiResult==null?"\u8bf7\u91cd\u8bd5":stringApiResult.getMessage()) );
                                        }
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        throwable.printStackTrace();
                                        ToastUtil.shortToast(MainMapWebMapActivity.this,"\u5220\u9664\u5931\u8d25" );
                                    }
                                });
                    }catch (Exception e){
                        e.printStackTrace();
                        ToastUtil.shortToast(MainMapWebMapActivity.this,"\u5220\u9664\u5931\u8d25" );
                    }
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    return;
                }
            });
        }
    }

    /**完成加载**/
    private void finishPostData(){
        // Until the last completion of the batch, this only counts.
        if (mLoad < mMaxQuery) {
            mLoad++;
            return;
        }
        // The cache is a HashMap, so the posted list follows its iteration order, not the order in
        // which the page asked.
        ArrayList<WebCommonBean> postData=new ArrayList<>();
        for (Map.Entry<String,WebCommonBean> entry: mQueryString.entrySet()){
            postData.add(fomatQueryToWeb(entry.getValue()));
        }
        // serializeNulls keeps empty fields in the JSON as null, so the page receives every key of
        // each record.
        Gson gson=new GsonBuilder().serializeNulls().create();
        String postJson=gson.toJson(postData);
        LogUtil.d("web_page", "\u5b8c\u6210\u67e5\u8be2\uff0c\u4f20\u9012\u53c2\u6570\u7ed9h5\uff1a" + postJson);
        // Without a web view the batch result is dropped.
        if (webView != null) {
            webView.evaluateJavascript("javascript:getResults(" + postJson + ");", (value) -> ignoreStringThree(value));
        }
    }

    /**格式化内容**/
    private WebCommonBean fomatQueryToWeb(WebCommonBean object){
        LogUtil.d(TAG,"\u683c\u5f0f\u5316h5\u9875\u4f7f\u7528\u7684\u5185\u5bb9\u4fe1\u606f\uff1afomatQueryToWeb:");
        // Unsuccessful entries are returned unchanged. Successful ones are rebuilt into a new bean
        // whose content is chosen by houseQueryState, the type of the last batch started.
        if(object.isSuccess()){
            WebCommonBean webCommonBean=new WebCommonBean();
            webCommonBean.setSuccess(object.isSuccess());
            webCommonBean.setMessage(object.getMessage());
            webCommonBean.setHis(object.isHis());
            Map<String,Object> contentData=null;
            // A state outside 1 to 4 leaves the content null.
            switch (houseQueryState){
                case 1:
                    HouseInfoBean houseInfoData= (HouseInfoBean)object.getObject();
                    HouseDetailBean houseInfo=houseInfoData.getReal();
                    if(houseInfo!=null){
                        // Floor and household counts are cut at the first dot, so "3.0" becomes
                        // "3". This changes the cached record itself, so later form and
                        // floor-count lookups see whole numbers.
                        if (houseInfo.getCs() != null && houseInfo.getCs().toString().contains(".")) {
                            String temp=houseInfo.getCs().toString();
                            houseInfo.setCs(temp.substring(0,temp.indexOf(".")));
                        }
                        if (houseInfo.getDscs() != null && houseInfo.getDscs().toString().contains(".")) {
                            String temp=houseInfo.getDscs().toString();
                            houseInfo.setDscs(temp.substring(0,temp.indexOf(".")));
                        }
                        if (houseInfo.getDxcs() != null && houseInfo.getDxcs().toString().contains(".")) {
                            String temp=houseInfo.getDxcs().toString();
                            houseInfo.setDxcs(temp.substring(0,temp.indexOf(".")));
                        }
                        if (houseInfo.getHouseholds() != null && houseInfo.getHouseholds().toString().contains(".")) {
                            String temp=houseInfo.getHouseholds().toString();
                            houseInfo.setHouseholds(temp.substring(0,temp.indexOf(".")));
                        }
                        // The current record becomes a map, and isHis is added so the page can
                        // tell history from current data.
                        contentData= MapUtil.objectToMap(houseInfo,true);
                        //是否是历史记录
                        contentData.put("isHis",object.isHis());
                        try {
                            //格式化数据
                            String fwlb = String.valueOf(contentData.get("fwlb"));
                            String houseType = String.valueOf(contentData.get("houseType"));
                            String fwlx = String.valueOf(contentData.get("fwlx"));
                            // Formatter type: category "0130" gives 5 when houseType is "2",
                            // otherwise 3, 4 or 6 for fwlx "2", "3" or "4", otherwise 2. "0120"
                            // gives 1, and anything else gives 0. Missing keys become the text
                            // "null" and match nothing. Example: "0130", houseType "1" and fwlx
                            // "3" give 4.
                            int type = 0;//判断是什么类型的房屋
                            if (StringUtil.isTwoStringEqual(fwlb, "0130")) {
                                if (StringUtil.isTwoStringEqual(houseType, "2")) {
                                    type = 5;
                                } else if (StringUtil.isTwoStringEqual(fwlx, "2")) {
                                    type = 3;
                                } else if (StringUtil.isTwoStringEqual(fwlx, "3")) {
                                    type = 4;
                                } else if (StringUtil.isTwoStringEqual(fwlx, "4")) {
                                    type = 6;
                                } else {
                                    type = 2;
                                }
                            } else if (StringUtil.isTwoStringEqual(fwlb, "0120")) {
                                type = 1;
                            } else {
                                type = 0;
                            }
                            contentData = HouseMapChangeManage.getInstant(this, type, contentData).fomatData(contentData);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // If formatting throws, it is retried with type 1 on the same map.
                            contentData = HouseMapChangeManage.getInstant(this, 1, contentData).fomatData(contentData);
                        }
                        //增加行政区划
                        putXzqh(contentData);
                    }else {
                        // A successful entry without a current record is turned into a failure
                        // with a deleted-record message.
                        webCommonBean.setSuccess(false);
                        webCommonBean.setMessage("\u83b7\u53d6\u623f\u5c4b\u8be6\u60c5\u5931\u8d25:" + "\u8be5\u6761\u623f\u5c4b\u8bb0\u5f55\u5df2\u88ab\u5220\u9664");
                    }
                    break;
                case 2:
                    RoadInfoDetail roadInfo= (RoadInfoDetail)object.getObject();
                    RoadRealBean roadRecord=roadInfo.getReal();
                    if(roadRecord!=null){
                        contentData= MapUtil.objectToMap(roadRecord,true);
                        //是否是历史记录
                        contentData.put("isHis",object.isHis());
                        // Road records are formatted by RoadMapChangeManage and given the joined
                        // area label.
                        contentData=RoadMapChangeManage.getInstant(this).fomatData(contentData);
                        //增加行政区划
                        putXzqh(contentData);
                    }else {
                        webCommonBean.setSuccess(false);
                        webCommonBean.setMessage("\u83b7\u53d6\u9053\u8def\u8be6\u60c5\u5931\u8d25:" + "\u8be5\u6761\u9053\u8def\u8bb0\u5f55\u5df2\u88ab\u5220\u9664");
                    }
                    break;
                case 3:
                    BridgeInfoBean bridgeInfo= (BridgeInfoBean)object.getObject();
                    BridgeDetailBean bridgeRecord=bridgeInfo.getReal();
                    if(bridgeRecord!=null){
                        contentData= MapUtil.objectToMap(bridgeRecord,true);
                        //是否是历史记录
                        contentData.put("isHis",object.isHis());
                        contentData=BridgeMapChangeManage.getInstant(this).fomatData(contentData);
                        //增加行政区划
                        putXzqh(contentData);
                    }else {
                        webCommonBean.setSuccess(false);
                        webCommonBean.setMessage("\u83b7\u53d6\u6865\u6881\u8be6\u60c5\u5931\u8d25:" + "\u8be5\u6761\u6865\u6881\u8bb0\u5f55\u5df2\u88ab\u5220\u9664");
                    }
                    break;
                case 4:
                    WatPipeInfoBean waterPipeInfo= (WatPipeInfoBean)object.getObject();
                    WatPipeDetailInfoBean waterPipeInfoRecord=waterPipeInfo.getReal();
                    if(waterPipeInfoRecord!=null){
                        contentData= MapUtil.objectToMap(waterPipeInfoRecord,true);
                        //是否是历史记录
                        contentData.put("isHis",object.isHis());
                        contentData= WaterPipeChangeManager.getInstant(this).fomatData(contentData);

                        //增加行政区划
                        putXzqh(contentData);
                    }else {
                        webCommonBean.setSuccess(false);
                        webCommonBean.setMessage("\u83b7\u53d6\u6865\u6881\u8be6\u60c5\u5931\u8d25:" + "\u8be5\u6761\u6865\u6881\u8bb0\u5f55\u5df2\u88ab\u5220\u9664");
                    }
                    break;
            }
            // Sample content from fillSampleContent is copied last, so its keys replace record
            // fields with the same names. This is skipped when either map is null.
            if(object.getContent()!=null && contentData!=null){
                for(Map.Entry temp:(Set<Map.Entry>)object.getContent().entrySet()){
                    contentData.put((String) temp.getKey(),temp.getValue());
                }
            }
            webCommonBean.setContent(contentData);
            return webCommonBean;
        }else {
            return object;
        }
    }

    private void putXzqh(Map<String, Object> contentData) {
        // Joins the province, city, county and town labels into one xzqh string. A non-String
        // value throws ClassCastException, which leaves xzqh unset.
        try {
            //格式化省市区镇
            contentData.put("xzqh", adr.getProvinceLabelByValue((String) contentData.get("province"))
                    + adr.getCityLabelByValue((String) contentData.get("city"))
                    + adr.getXzqdmLabelByValue((String) contentData.get("xzqdm"))
                    + adr.getTownLabelByValue((String) contentData.get("town")));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**跳转到房屋表单**/
    @JavascriptInterface
    public void jumpHouseFormWithSave(String houseId,String functionType, String objectJson, String geom,double area){
        LogUtil.d(TAG,"\u5e26\u4fdd\u5b58\u7684\u8df3\u8f6c\u623f\u5c4b\u8868\u5355\uff1ajumpHouseFormWithSave:" + objectJson + "--" + area+"--"+geom+"--"+houseId );
        // Merge flow for a house. The target house named by functionType and houseId is fetched
        // first so its sample lock can be checked.
        showProgressDialog();
        IHouseRepository iHouseRepository;
        //HouseUrlManager.OFFLINE存在标记
        if (HouseUrlManager.OFFLINE) {
            iHouseRepository = new HouseOfflineRepository();
        } else {
            iHouseRepository = new HouseRepository();
        }
        // Marks the state as a house query, although this request does not go through the batch
        // cache.
        houseQueryState=1;//查询状态
        Disposable disposable = iHouseRepository.getHouseDetail(functionType, houseId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        (result) -> onHouseDetailResult(houseId, objectJson, geom, area, result),
                        (e) -> onHouseDetailError(houseId, objectJson, geom, area, e));
        // The merge check joins the inherited disposable set.
        if (compositeDisposable != null) {
            compositeDisposable.add(disposable);
        }
    }

    private void onHouseDetailResult(String houseId, String objectJson, String geom, double area, ApiResult result) throws Exception {
        dismissProgressDialog();
        // Only a successful lookup can block the merge. Failed lookups and errors go straight on
        // to prepareHouseMerge.
        if (result.isSuccess()) {
            HouseInfoBean houseDetailInfoBean = (HouseInfoBean)result.getData();
            if (houseDetailInfoBean != null && !isSample) {
                HouseDetailBean real = houseDetailInfoBean.getReal();
                if (real != null) {
                    // This local isSample hides the field. The outer test uses the field, and the
                    // inner one uses the record's samp value. Outside sample tasks, a record with
                    // samp 1 stops the merge with a toast.
                    Integer isSample = real.getSamp();
                    if (isSample != null && 1 == isSample) {
                        ToastUtil.longToast(getApplicationContext(), "\u88ab\u9009\u4e2d\u7684\u623f\u5c4b\u6b63\u5728\u6838\u67e5\u4e2d\uff0c\u4e0d\u80fd\u8fdb\u884c\u5408\u5e76\u64cd\u4f5c");
                        return;
                    }
                }
            }
        }
        prepareHouseMerge(houseId, objectJson, geom, area);
    }

    private void onHouseDetailError(String houseId, String objectJson, String geom, double area, Throwable e) throws Exception {
        dismissProgressDialog();
        prepareHouseMerge(houseId, objectJson, geom, area);
        e.printStackTrace();
    }

    private void prepareHouseMerge(String houseId, String objectJson, String geom, double area) {
        try {
            // The area is the geodesic area of the geometry, or the page's area when that is 0. It
            // is then multiplied by the cached floor count when that count is non-zero. Example:
            // 120 square metres and 3 floors give 360.
            double geodesicArea = GeodesicUtils.geodesicAreas(geom);
            if(geodesicArea==0){
                geodesicArea= area;
            }
            JSONObject jsonObject = new JSONObject(objectJson);
            String bh = String.valueOf(jsonObject.get("bh"));
            int cs = getHouseFloorCount(bh);
            if (cs != 0) {
                geodesicArea = geodesicArea * cs;
            }
            String fwbh = String.valueOf(jsonObject.optString("fwbh"));
            String fwlb = String.valueOf(jsonObject.optString("fwlb"));
            // The house being merged into must be cached with a current record. Otherwise a toast
            // is shown and the map is reset.
            WebCommonBean houseInfoBean=mQueryString.get(bh);
            if(houseInfoBean==null||houseInfoBean.getObject()==null){
                ToastUtil.shortToast(this, "\u8be5\u623f\u5c4b\u5df2\u88ab\u5220\u9664\uff0c\u65e0\u6cd5\u8fdb\u884c\u8c03\u67e5\u7f16\u8f91");
                resetMap();
                return;
            }
            HouseInfoBean houseInfo = (HouseInfoBean)houseInfoBean.getObject();
            if(houseInfo==null||houseInfo.getReal()==null){
                ToastUtil.shortToast(this, "\u8be5\u623f\u5c4b\u5df2\u88ab\u5220\u9664\uff0c\u65e0\u6cd5\u8fdb\u884c\u8c03\u67e5\u7f16\u8f91");
                resetMap();
                return;
            }
            String houseType = houseInfo.getReal().getHouseType();
            // An already surveyed house (status not 0) in a single-type session must match that
            // type: category "0130" expects add type 1, and any other category expects add type 0.
            // A mismatch asks for confirmation. Confirming merges anyway, and cancelling resets
            // the map.
            if (houseInfo.getReal().getStatus()!=0) {
                if(mAddTypes!=null) {
                    if (mAddTypes.size() == 1) {
                        Integer type = mAddTypes.get(0);
                        boolean isNc = StringUtil.isTwoStringEqual(fwlb, "0130");
                        boolean typeIsTrue;
                        if(isNc){
                            typeIsTrue = type == 1;//农村房屋
                        }else {
                            typeIsTrue = type == 0;//城镇房屋
                        }
                        if (!typeIsTrue) {
                            // Copied into a final local so the dialog lambda can use it.
                            final double mergeArea = geodesicArea;
                            DialogUtil.MessageBox(this, "\u63d0\u9192", "\u8be5\u623f\u5c4b\u5df2\u88ab\u8c03\u67e5,\u4e14\u4e0a\u6b21\u8c03\u67e5\u8bb0\u5f55\u4e3a" + (isNc?"\u519c\u6751\u623f\u5c4b":"\u57ce\u9547\u623f\u5c4b") + ",\u7ee7\u7eed\u8c03\u67e5\u5c06\u5207\u6362\u4e3a"
                                            + (isNc?"\u57ce\u9547\u623f\u5c4b":"\u519c\u6751\u623f\u5c4b") + "\u5e76\u4e22\u5931\u90e8\u5206\u8c03\u67e5\u4fe1\u606f\uff0c\u662f\u5426\u7ee7\u7eed\uff1f",
                                    (dialog, which) -> saveHouseMerge(houseId, 0, geom, mergeArea, bh, houseInfo.getReal().getStatus(), fwbh, fwlb, houseType),
                                    (dialog, which) -> {
                                        resetMap();
                                    });
                            return;
                        }
                    }
                }
            }
            // Matching houses, unsurveyed houses and multi-type sessions merge at once, always
            // with isSave 0.
            saveHouseMerge(houseId, 0, geom, geodesicArea, bh, houseInfo.getReal().getStatus(), fwbh, fwlb, houseType);
        }catch (JSONException e){
            // Only JSON errors are caught here. They reset the map and show the deleted-house
            // toast.
            e.printStackTrace();
            resetMap();
            ToastUtil.shortToast(this, "\u8be5\u623f\u5c4b\u5df2\u88ab\u5220\u9664\uff0c\u65e0\u6cd5\u8fdb\u884c\u8c03\u67e5\u7f16\u8f91");
        }
    }

    /**保存房屋合并信息**/
    private void  saveHouseMerge(String houseId, int isSave, String geom, double area,String bh,int status,
                                 String fwbh,String fwlb,String houseType) {
        LogUtil.d(TAG,"\u623f\u5c4b\u4fdd\u5b58\u5408\u5e76\u4fe1\u606f\uff1asaveMerge:" );
        IHouseRepository iHouseRepository;
        //HouseUrlManager.OFFLINE存在标记
        if (HouseUrlManager.OFFLINE) {
            iHouseRepository = new HouseOfflineRepository();
        } else {
            iHouseRepository = new HouseRepository();
        }
        showProgressDialog();
        // The repository merges houseId into bh with the computed area, geometry and task.
        // observeOn keeps both callbacks on the UI thread.
        Disposable disposable = iHouseRepository.houseMerge(this, bh, status, houseId, isSave, area, geom,
                mTaskId,fwbh,fwlb,houseType)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        (result) -> onHouseMergeResult(result),
                        (e) -> onHouseMergeError(e));
        compositeDisposable.add(disposable);
    }

    private void onHouseMergeResult(ApiResult result) throws Exception {
        // Both outcomes reset the map. Success also refreshes lists, and failure shows the server
        // message when there is one.
        if(result!=null&&result.isSuccess()){
            //刷新房屋列表
            EventBus.getDefault().post(new RefreshListEven());
            resetMap();
            ToastUtil.shortToast(MainMapWebMapActivity.this, "\u5408\u5e76\u6210\u529f");
        }else {
            resetMap();
            if(result!=null&&result.getMessage()!=null){
                ToastUtil.shortToast(MainMapWebMapActivity.this,result.getMessage());
            }else {
                ToastUtil.shortToast(MainMapWebMapActivity.this,"\u623f\u5c4b\u5408\u5e76\u5931\u8d25");
            }
        }
        dismissProgressDialog();
    }

    private void onHouseMergeError(Throwable e) throws Exception {
        e.printStackTrace();
        dismissProgressDialog();
        ToastUtil.shortToast(MainMapWebMapActivity.this, "\u623f\u5c4b\u5408\u5e76\u5931\u8d25");
        resetMap();
    }

    /**跳转到房屋表单**/
    @JavascriptInterface
    public void jumpHouseForm(boolean isSample,String functionType, String objectJson, String geom,double area){
        // The progress dialog shown here is dismissed by the overload. The page's first flag is
        // passed on as isNew, and no address or split data is sent.
        showProgressDialog();
        jumpHouseForm(isSample,functionType,null,objectJson,geom,area,null);
    }

    // 新增时直接保存房屋，否则跳转到表单
    public void jumpHouseForm(boolean isNew, String fwlb, String extra, String json, String coor, double area, WebHouseSplitBean webHouseSplitBean) {
        LogUtil.d(TAG, "房屋跳转到表单：jumpHouseForm:" + coor + "----" + json + "--" + extra);
        // The geodesic area of the coordinates is used, or the page's area when that is 0.
        double mj = GeodesicUtils.geodesicAreas(coor);
        //计算出的面积为0时使用传入的面积
        mj = mj == 0 ? area : mj;
        // New houses are saved straight away, and no form opens.
        if (isNew) {//新房屋直接保存
            Observable<ApiResult<String>> addHouse;
            if (HouseUrlManager.OFFLINE) {
                // The offline save sends tjfs "3", the coordinates twice, the task and the
                // category, and adds houseType "1" for category "0130". It is submitted with type
                // 3.
                HashMap<String, String> param = new HashMap<>();
                param.put("tjfs", "3");
                param.put("coor", coor);
                param.put("defaultCoor", coor);
                param.put("taskId", mTaskId);
                param.put("fwlb", fwlb);
                if (StringUtil.isTwoStringEqual("0130", fwlb)) {
                    param.put("houseType", "1");
                }

                addHouse = new HouseOfflineRepository()
                        .submitHouse(param, null, false, false, 3)
                        .observeOn(AndroidSchedulers.mainThread());
            } else {
                // The online save sends the coordinates twice, the task, the area as text, two
                // empty fields and the category.
                addHouse = new HouseRepository()
                        .addNewHouseWithoutProperty(coor, coor, mTaskId, String.valueOf(mj), "", "", fwlb);

            }

            Disposable disposable = addHouse.subscribe(
                    (Consumer<ApiResult<String>>) apiResult -> {

                        dismissProgressDialog();
                        if (apiResult != null && apiResult.isSuccess()) {
                            // An offline success returns the new bh, which is added to the upload
                            // layer as a house.
                            if (HouseUrlManager.OFFLINE) {
                                String projectbh = apiResult.getData();
                                MyUploadLayerRefreshManager.getInstance().addMyUploadBh(projectbh, 1);
                            }
                            EventBus.getDefault().post(new RefreshListEven());
                            ToastUtil.shortToast(MainMapWebMapActivity.this.getApplicationContext(), "新增成功");
                        } else if (apiResult != null && apiResult.getMessage() != null) {
                            ToastUtil.shortToast(MainMapWebMapActivity.this.getApplicationContext(), "新增失败:" + apiResult.getMessage());
                        } else {
                            ToastUtil.shortToast(MainMapWebMapActivity.this.getApplicationContext(), "新增失败");
                        }


                    },
                    (Consumer<Throwable>) throwable -> {
                        dismissProgressDialog();
                        ToastUtil.shortToast(MainMapWebMapActivity.this.getApplicationContext(), "新增失败");
                    });
            compositeDisposable.add(disposable);
        } else {
            // For existing houses the progress dialog is dismissed at once, and the cache decides
            // whether a form can open.
            dismissProgressDialog();
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(json);
                String bh = String.valueOf(jsonObject.get("bh"));
                // The category comes from the page JSON only when the argument is empty.
                fwlb = StringUtil.isNull(fwlb) ? String.valueOf(jsonObject.get("fwlb")) : fwlb;
                String fwbh = String.valueOf(jsonObject.optString("fwbh"));
                WebCommonBean webCommonBean = mQueryString.get(bh);
                // An entry with no object is treated like a missing one, and no form opens.
                // So is the bh of a house refused at query time, which holds no house detail.
                if (webCommonBean == null || !(webCommonBean.getObject() instanceof HouseInfoBean)) {
                    ToastUtil.shortToast(this, "该房屋已被删除，无法进行调查编辑");
                    return;
                }

                HouseInfoBean houseInfoBean = (HouseInfoBean) webCommonBean.getObject();
                if (houseInfoBean == null || houseInfoBean.getReal() == null) {
                    ToastUtil.shortToast(this, "该房屋已被删除，无法进行调查编辑");
                    return;
                }

                // getHouseFormIntent receives the category in its rkzb slot and the coordinates in
                // its mapCoor slot.
                Intent intent = getHouseFormIntent(bh, fwlb, houseInfoBean, isNew, coor, extra, mj, webHouseSplitBean, fwbh);
                //抽样数据pPass为1时设置表单状态
                if (UserConstant.isSurvey && isSample && webCommonBean.getContent() != null && webCommonBean.getContent().containsKey("pPass") && StringUtil.isTwoStringEqual((String) webCommonBean.getContent().get("pPass"), "1")) {
                    intent.putExtra("EXTRA_FORM_STATE", 3);
                }

                try {
                    // 抽样任务不包含当前任务时不作为抽样数据
                    String sampletaskid = String.valueOf(jsonObject.get("sampletaskid"));
                    if (isSample && (sampletaskid == null || !sampletaskid.contains(mTaskId)))
                        intent.putExtra("EXTRA_SAMP_DATA", false);
                } catch (Exception e) {
                    intent.putExtra("EXTRA_SAMP_DATA", false);
                    e.printStackTrace();
                }

                // Started with request code 1003, so a successful form result refreshes the lists.
                jumpToForm(intent, webCommonBean.isHis());
            } catch (JSONException e) {
                // Malformed page JSON, or JSON without a bh, shows the deleted-house toast.
                ToastUtil.shortToast(this, "该房屋已被删除，无法进行调查编辑");
            }
        }
    }

    //图属分离、图属编辑
    @JavascriptInterface
    public void jumpHouseEdit(String coor, String json) {
        LogUtil.d(TAG, "图属分离、只编辑模式：jumpHouseEdit:" + coor + "----" + json);

        try {
            JSONObject jsonObject = new JSONObject(json);
            String bh = String.valueOf(jsonObject.get("bh"));
            String fwlb = String.valueOf(jsonObject.get("fwlb"));
            String fwbh = String.valueOf(jsonObject.optString("fwbh"));
            // The status may be missing, in which case STATUS defaults to "0".
            Object statusObj = jsonObject.opt("status");

            // 进入地图编辑页面
            Intent intent = new Intent(this, MapWebEditActivity.class);

            // Every extra goes into the cleared IntentLike holder. The Intent started below
            // carries none of them itself.
            IntentLike intentLike = IntentLike.getClearIntentLike();
            intentLike.putExtra("EXTRA_MAP_COOR", coor);
            ArrayList<Integer> addTypes = new ArrayList<>();
            addTypes.add(0);
            intentLike.putExtra("EXTRA_ADDTYPES", addTypes);
            // Floor count from the cache: 0 when the house is not cached or its counts cannot be
            // parsed.
            intentLike.putExtra("EXTRA_CS", getHouseFloorCount(bh));
            intentLike.putExtra("bh", bh);
            intentLike.putExtra("EXTRA_ONLYEDIT_BH", fwbh);
            intentLike.putExtra("EXTRA_ISONLYEDIT", true);
            intentLike.putExtra("EXTRA_FWLB", fwlb);
            intentLike.putExtra("EXTRA_TASKID", mTaskId);
            intentLike.putExtra("STATUS", statusObj != null ? statusObj.toString() : "0");


            // 传入附属房屋编号
            if (HouseUrlManager.IS_COUNTRY_FORM && StringUtil.isTwoStringEqual("0130", fwlb)) {
                WebCommonBean webCommonBean = mQueryString.get(bh);
                HouseInfoBean houseInfoBean = (HouseInfoBean) webCommonBean.getObject();
                HouseDetailBean detailBean = houseInfoBean.getReal();
                if (detailBean != null && detailBean.getFzyfList() != null && detailBean.getFzyfList().size() > 0) {
                    List<HouseDetailBean> fzyfList = detailBean.getFzyfList();
                    ArrayList<String> houseIds = new ArrayList<>();
                    for (HouseDetailBean houseDetailBean : fzyfList) {
                        houseIds.add(houseDetailBean.getBh());
                    }
                    intentLike.putExtra("EXTRA_ATTACHEDHOUSEIDARR", houseIds);
                }
            }

            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.shortToast(this, "该房屋已被删除，无法进行调查编辑");
        }


    }

    //图属分离、图属编辑
    @JavascriptInterface
    public void jumpRoadEdit(String coor, String json) {
        LogUtil.d(TAG, "图属分离、只编辑模式：jumpRoadEdit:" + coor + "----" + json);

        try {
            Intent intent = new Intent(this, MapWebEditActivity.class);
            IntentLike intentLike = IntentLike.getClearIntentLike();
            ArrayList<Integer> addTypes = new ArrayList<>();
            addTypes.add(2);

            JSONObject jsonObject = new JSONObject(json);

            Object statusObj = jsonObject.opt("status");
            String bh = String.valueOf(jsonObject.get("bh"));
            WebCommonBean webCommonBean = mQueryString.get(bh);

            // The road must be cached with an object, otherwise a toast is shown and nothing
            // opens.
            if (webCommonBean == null || webCommonBean.getObject() == null) {
                ToastUtil.shortToast(this, "该道路已被删除，无法进行调查编辑");
                return;
            }

            RoadInfoDetail roadInfoDetail = (RoadInfoDetail) webCommonBean.getObject();
            List<RoadSectionDetailBean> roadSectionDetailList = roadInfoDetail.getRoadSectionList();

            //根据detail转成列表
            ArrayList<RoadSectionInfoBean> sectionInfoList = new ArrayList<>();
            // A cached road without sections gets one section built from the page's start and end
            // points, each only when its JSON value is not null. Otherwise every cached section
            // becomes one entry with id, ends, length, main flag and points.
            if (roadSectionDetailList == null || roadSectionDetailList.size() == 0) {

                RoadSectionInfoBean roadSectionInfoBean = new RoadSectionInfoBean();

                if (!jsonObject.isNull("start_point_name"))
                    roadSectionInfoBean.setStartParam(SelectParamUtil.CreateRoadSelectParam(String.valueOf(jsonObject.get("start_point_name")), String.valueOf(jsonObject.get("start_point")), coor));
                if (!jsonObject.isNull("end_point_name"))
                    roadSectionInfoBean.setEndParam(SelectParamUtil.CreateRoadSelectParam(String.valueOf(jsonObject.get("end_point_name")), String.valueOf(jsonObject.get("end_point")), coor));
                sectionInfoList.add(roadSectionInfoBean);
            } else {
                for (RoadSectionDetailBean sectionInfo : roadSectionDetailList) {
                    RoadSectionInfoBean roadSectionInfoBean = new RoadSectionInfoBean();
                    roadSectionInfoBean.setId(sectionInfo.getId());
                    roadSectionInfoBean.setStartParam(SelectParamUtil.CreateRoadSelectParam(sectionInfo.getQdmc(), sectionInfo.getQdzb(), sectionInfo.getPoints()));
                    roadSectionInfoBean.setEndParam(SelectParamUtil.CreateRoadSelectParam(sectionInfo.getZdmc(), sectionInfo.getZdzb(), sectionInfo.getPoints()));
                    roadSectionInfoBean.setDcLength(sectionInfo.getDcLength());
                    roadSectionInfoBean.setIsMain(sectionInfo.getIsMain());
                    roadSectionInfoBean.setPoints(sectionInfo.getPoints());
                    sectionInfoList.add(roadSectionInfoBean);
                }
            }
            intentLike.putExtra("EXTRA_MAP_COOR", coor);
            intentLike.putExtra("EXTRA_ADDTYPES", addTypes);
            intentLike.putExtra("EXTRA_ISONLYEDIT", true);
            intentLike.putExtra("bh", bh);
            intentLike.putExtra("EXTRA_TASKID", mTaskId);
            intentLike.putExtra("EXTRA_WEB_START_ADDRESS", roadInfoDetail.getReal().getQdmc());
            intentLike.putExtra("EXTRA_WEB_END_ADDRESS", roadInfoDetail.getReal().getZdmc());
            intentLike.putExtra("STATUS", statusObj != null ? statusObj.toString() : "0");
            // The sections are sorted by RoadUtils before being handed to the editor.
            intentLike.putExtra("EXTRA_MAP_SECTION_LIST", (ArrayList) RoadUtils.sortRoadSectionInfoBean(sectionInfoList));
            startActivity(intent);
        } catch (Exception e) {
            // Failures here are only logged. No toast is shown.
            e.printStackTrace();
        }

    }

    /**
     * 道路打断
     */
    @JavascriptInterface
    public void jumpRoadSplit(String json) {
        showProgressDialog();
        try {
            Gson gson = new Gson();
            SplitParams splitParams = gson.fromJson(json, SplitParams.class);
            Observable observable;
            // Offline splits use submit type 3 and the current task for both task arguments.
            // Online splits use type 2 and, in sample tasks, the task id of the cached road
            // record, so that road must be cached.
            if (HouseUrlManager.OFFLINE) {
                observable = new RoadOfflineRepository().splitRoad(this, splitParams, 3, mTaskId, isSample, mTaskId);
            } else {
                WebCommonBean commonBean = mQueryString.get(splitParams.getBh());
                observable = new RoadRepository().splitRoad(this, splitParams, 2, isSample ? ((RoadInfoDetail) commonBean.getObject()).getReal().getTaskId() : mTaskId, isSample, mTaskId);
            }
            Disposable disposable = observable
                    .subscribe((Consumer<ApiResult>) this::onRoadSplitResult, (Consumer<Throwable>) this::onRoadSplitError);
            compositeDisposable.add(disposable);
        } catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
            ToastUtil.longToast(this.getApplicationContext(), "道路打断出错");
        }
    }

    private void onRoadSplitResult(ApiResult apiResult) throws Exception {
        // Success refreshes road lists. Otherwise the server message is added when it is
        // non-empty.
        dismissProgressDialog();
        if (apiResult.isSuccess()) {
            ToastUtil.longToast(MainMapWebMapActivity.this.getApplicationContext(), "道路打断成功");
            EventBus.getDefault().post(new RefreshListEven(ObjectType.ROAD));
        } else if (StringUtil.isNotNull(apiResult.getMessage())) {
            ToastUtil.longToast(MainMapWebMapActivity.this.getApplicationContext(), "道路打断出错:" + apiResult.getMessage());
        } else {
            ToastUtil.longToast(MainMapWebMapActivity.this.getApplicationContext(), "道路打断出错");
        }
    }

    private void onRoadSplitError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
        ToastUtil.longToast(MainMapWebMapActivity.this.getApplicationContext(), "道路打断出错");
        dismissProgressDialog();
    }

    /**
     * 道路组合
     */
    @JavascriptInterface
    @SuppressLint("CheckResult")
    public void jumpRoadMerge(String json) {
        showProgressDialog();
        try {
            Gson gson = new Gson();
            MergeParams mergeParams = gson.fromJson(json, MergeParams.class);
            IRoadRepository repository;
            if (HouseUrlManager.OFFLINE) {
                 repository = new RoadOfflineRepository();
            } else {
                 repository = new RoadRepository();
            }
            List<MergeParams.DeleteListDTO> deleteList = mergeParams.getDeleteList();
            // Roads in the delete list are fetched first, and the merge is refused if any of them
            // is flagged samp 1. With no delete list the merge starts at once. flatMap runs the
            // lookups together and toList waits for all of them. The first lookup error ends the
            // whole check in onRoadMergeCheckError, so nothing is merged. An empty list gives an
            // empty result, and the merge proceeds.
            if (deleteList != null) {
                // 先查询被合并的道路详情，检查是否被抽中
                Disposable disposable = Observable.fromIterable(deleteList)
                        .flatMap(deleteListDTO -> loadRoadInfoDetail(repository, deleteListDTO))
                        .map(roadInfoApiResult -> toRoadInfoDetail(roadInfoApiResult))
                        .toList()
                        .subscribe(result -> checkSampAndMerge(mergeParams, repository, result),
                                throwable -> onRoadMergeCheckError(throwable));
                compositeDisposable.add(disposable);
            } else {
                mergeRoad(mergeParams, repository);
            }
        } catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
            ToastUtil.longToast(MainMapWebMapActivity.this.getApplicationContext(), "道路组合出错");
        }
    }

    private static ObservableSource<ApiResult<RoadInfoDetail>> loadRoadInfoDetail(IRoadRepository repository, MergeParams.DeleteListDTO deleteListDTO) throws Exception {
        // Same detail lookup as queryRoad, by bh and dcr_id.
        return repository.getRoadInfoDetail(deleteListDTO.getBh(), deleteListDTO.getDcr_id());
    }

    private static RoadInfoDetail toRoadInfoDetail(ApiResult roadInfoApiResult) throws Exception {
        // A failed or empty lookup becomes ApiException code 1000, which stops the whole check
        // chain.
        if (!roadInfoApiResult.isSuccess() || roadInfoApiResult.getData() == null) {
            throw new ApiException(new Throwable(), 1000);
        }
        return (RoadInfoDetail) roadInfoApiResult.getData();
    }

    private void checkSampAndMerge(MergeParams mergeParams, IRoadRepository repository, List<RoadInfoDetail> result) throws Exception {
        // The first record with samp 1 ends the search. The progress dialog is dismissed before
        // the refusal toast.
        boolean isBeSamp = false;

        // 只要有一个抽中
        for (RoadInfoDetail infoDetail : result) {
            RoadRealBean real = infoDetail.getReal();
            if (real != null && real.getSamp() != null && real.getSamp() == 1) {
                isBeSamp = true;
                break;
            }
        }

        if (isBeSamp) {
            dismissProgressDialog();
            ToastUtil.longToast(MainMapWebMapActivity.this.getApplicationContext(), "被选中的道路正在核查中，不能进行合并操作");
            return;
        }

        mergeRoad(mergeParams, repository);
    }

    private void onRoadMergeCheckError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
        ToastUtil.longToast(MainMapWebMapActivity.this.getApplicationContext(), "道路组合出错");
        dismissProgressDialog();
    }

    private void mergeRoad(MergeParams mergeParams, IRoadRepository repository) {
        try {
            Gson gson = new Gson();
            HashMap<String, String> param = new HashMap<>();
            // The kept road keeps its bh and status. The length goes in as dlzc, the removed roads
            // as JSON, and the new line as both coor and defaultCoor.
            param.put("bh", mergeParams.getBh());
            param.put("status", String.valueOf(mergeParams.getStatus()));
            param.put("dlzc", String.valueOf(mergeParams.getLength()));
            param.put("deleteList", gson.toJson(mergeParams.getDeleteList()));
            param.put("coor", mergeParams.getCoorStr());
            param.put("defaultCoor", mergeParams.getCoorStr());
            // Submit type 2 online, 3 offline.
            int submitType = 2;
            if (HouseUrlManager.OFFLINE) {
                submitType = 3;
            }
            Disposable disposable = repository.mergeRoad(submitType, mTaskId, param, null)
                    .subscribe(this::onRoadMergeResult, this::onRoadMergeError);
            compositeDisposable.add(disposable);
        } catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
            ToastUtil.longToast(MainMapWebMapActivity.this.getApplicationContext(), "道路组合出错");
        }
    }

    private void onRoadMergeResult(ApiResult apiResult) throws Exception {
        dismissProgressDialog();
        if (apiResult.isSuccess()) {
            ToastUtil.longToast(MainMapWebMapActivity.this.getApplicationContext(), "道路组合成功");
            EventBus.getDefault().post(new RefreshListEven(ObjectType.ROAD));
        } else if (StringUtil.isNotNull(apiResult.getMessage())) {
            ToastUtil.longToast(MainMapWebMapActivity.this.getApplicationContext(), "道路组合出错" + ":" + apiResult.getMessage());
        } else {
            ToastUtil.longToast(MainMapWebMapActivity.this.getApplicationContext(), "道路组合出错");
        }
    }

    private void onRoadMergeError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
        ToastUtil.longToast(MainMapWebMapActivity.this.getApplicationContext(), "道路组合出错");
        dismissProgressDialog();
    }

    /**
     * 管线打断
     */
    @JavascriptInterface
    public void jumpWaterpipeSplit(String json) {
        showProgressDialog();
        try {
            Gson gson = new Gson();
            SplitParams splitParams = gson.fromJson(json, SplitParams.class);
            //用已查询到的管线信息补全打断参数
            WebCommonBean commonBean = mQueryString.get(splitParams.getBh());
            WatPipeInfoBean watPipeInfoBean = (WatPipeInfoBean) commonBean.getObject();
            splitParams.setGxlx(watPipeInfoBean.getReal().getGxlx());
            splitParams.setProvince(watPipeInfoBean.getReal().getProvince());
            splitParams.setCity(watPipeInfoBean.getReal().getCity());
            splitParams.setXzqdm(watPipeInfoBean.getReal().getXzqdm());
            Observable observable;
            if (HouseUrlManager.OFFLINE) {
                observable = new WatPipeOfflineRepository().splitWaterPipe(this, splitParams, 3, mTaskId, isSample, mTaskId);
            } else {
                // Online splits use type 2 and, in sample tasks, the cached record's own task id.
                observable = new WatPipeRepository().splitWaterPipe(this, splitParams, 2, isSample ? watPipeInfoBean.getReal().getTaskId() : mTaskId, isSample, mTaskId);
            }
            Disposable disposable = observable
                    .subscribe((Consumer<ApiResult>) this::onWaterPipeBreakResult, (Consumer<Throwable>) this::onWaterPipeBreakError);
            compositeDisposable.add(disposable);
        } catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
            ToastUtil.longToast(this.getApplicationContext(), "管线打断出错");
        }
    }

    private void onWaterPipeBreakResult(ApiResult result) throws Exception {
        // Success refreshes water pipe lists. Otherwise the server message is added when it is
        // non-empty.
        dismissProgressDialog();
        if (result.isSuccess()) {
            ToastUtil.longToast(getApplicationContext(), "管线打断成功");
            EventBus.getDefault().post(new RefreshListEven(ObjectType.WATERPIPE));
        } else if (StringUtil.isNotNull(result.getMessage())) {
            ToastUtil.longToast(getApplicationContext(), "管线打断出错:" + result.getMessage());
        } else {
            ToastUtil.longToast(getApplicationContext(), "管线打断出错");
        }
    }

    private void onWaterPipeBreakError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
        ToastUtil.longToast(getApplicationContext(), "管线打断出错");
        dismissProgressDialog();
    }

    @JavascriptInterface
    public void jumpWaterpipeMerge(String mergeParams) {
        showProgressDialog();
        try {
            Gson gson = new Gson();
            MergeParams mergeParamsBean = gson.fromJson(mergeParams, MergeParams.class);
            final IWatPipeRepository waterpipeRepository;
            if (HouseUrlManager.OFFLINE) {
                waterpipeRepository = new WatPipeOfflineRepository();
            } else {
                waterpipeRepository = new WatPipeRepository();
            }
            // Same structure as the road merge. Every pipe in the delete list is fetched, and any
            // pipe flagged samp 1 blocks the merge.
            if (mergeParamsBean.getDeleteList() != null) {
                Disposable disposable = Observable
                        .fromIterable(mergeParamsBean.getDeleteList())
                        .flatMap(deleteListDTO -> fetchWaterPipeDetail(waterpipeRepository, deleteListDTO))
                        .map(result -> toWaterPipeInfo((ApiResult) result))
                        .toList()
                        .subscribe(
                                deleteList -> checkSampAndMerge(mergeParamsBean, waterpipeRepository, deleteList),
                                throwable -> onWaterPipeMergeCheckError(throwable)
                        );
                compositeDisposable.add(disposable);
            } else {
                doWaterpipeMerge(mergeParamsBean, waterpipeRepository);
            }
        } catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
            ToastUtil.longToast(getApplicationContext(), "管线组合出错");
        }
    }

    private static ObservableSource<ApiResult<WatPipeInfoBean>> fetchWaterPipeDetail(IWatPipeRepository waterpipeRepository, MergeParams.DeleteListDTO deleteListDTO) throws Exception {
        // Same detail lookup as queryWaterPipe, by bh and dcr_id.
        return waterpipeRepository.getWaterPipeInfoDetail(deleteListDTO.getBh(), deleteListDTO.getDcr_id());
    }

    private static WatPipeInfoBean toWaterPipeInfo(ApiResult result) throws Exception {
        // A failed or empty lookup becomes ApiException code 1000, which stops the check chain.
        if (result.isSuccess() && result.getData() != null) {
            return (WatPipeInfoBean) result.getData();
        } else {
            throw new ApiException(new Throwable(), 1000);
        }
    }

    // 被选中的管线中有正在核查的则不允许合并
    private void checkSampAndMerge(MergeParams mergeParamsBean, IWatPipeRepository waterpipeRepository, List<WatPipeInfoBean> deleteList) throws Exception {
        // Overload for pipes. The first pipe with samp 1 ends the search and the merge is refused.
        boolean hasSamp = false;
        for (WatPipeInfoBean bean : deleteList) {
            WatPipeDetailInfoBean real = bean.getReal();
            if (real != null && real.getSamp() != null && real.getSamp() == 1) {
                hasSamp = true;
                break;
            }
        }
        if (hasSamp) {
            dismissProgressDialog();
            ToastUtil.longToast(getApplicationContext(), "被选中的管线正在核查中，不能进行合并操作");
        } else {
            // 进行合并操作
            doWaterpipeMerge(mergeParamsBean, waterpipeRepository);
        }
    }

    private void onWaterPipeMergeCheckError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
        ToastUtil.longToast(getApplicationContext(), "管线组合出错");
        dismissProgressDialog();
    }

    private void doWaterpipeMerge(MergeParams mergeParamsBean, IWatPipeRepository waterpipeRepository) {
        try {
            // The kept pipe must be cached. Its type, area codes and several attributes are copied
            // into the merge map, and a missing entry shows the merge error toast.
            WatPipeInfoBean waterpipeInfo = (WatPipeInfoBean) mQueryString.get(mergeParamsBean.getBh()).getObject();
            Gson gson = new Gson();
            HashMap<String, String> mergeMap = new HashMap<>();
            mergeMap.put("bh", mergeParamsBean.getBh());
            mergeMap.put("status", String.valueOf(mergeParamsBean.getStatus()));
            mergeMap.put("gxcd", String.valueOf(mergeParamsBean.getLength()));
            mergeMap.put("deleteList", gson.toJson(mergeParamsBean.getDeleteList()));
            mergeMap.put("coor", mergeParamsBean.getCoorStr());
            mergeMap.put("defaultCoor", mergeParamsBean.getCoorStr());
            mergeMap.put("gxlx", waterpipeInfo.getReal().getGxlx());
            mergeMap.put("province", waterpipeInfo.getReal().getProvince());
            mergeMap.put("city", waterpipeInfo.getReal().getCity());
            mergeMap.put("xzqdm", waterpipeInfo.getReal().getXzqdm());
            // These four are always written, and String.valueOf gives the text "null" for a null
            // value. gj, dmccc and dmcck below are left out when null.
            mergeMap.put("isAdd", String.valueOf(waterpipeInfo.getReal().getIsAdd()));
            mergeMap.put("gxgs", String.valueOf(waterpipeInfo.getReal().getGxgs()));
            mergeMap.put("dcgxcd", String.valueOf(waterpipeInfo.getReal().getDcgxcd()));
            mergeMap.put("wgjc", String.valueOf(waterpipeInfo.getReal().getWgjc()));
            if (waterpipeInfo.getReal().getGj() != null) {
                mergeMap.put("gj", String.valueOf(waterpipeInfo.getReal().getGj()));
            }
            if (waterpipeInfo.getReal().getDmccc() != null) {
                mergeMap.put("dmccc", String.valueOf(waterpipeInfo.getReal().getDmccc()));
            }
            if (waterpipeInfo.getReal().getDmcck() != null) {
                mergeMap.put("dmcck", String.valueOf(waterpipeInfo.getReal().getDmcck()));
            }
            // Submit type 3 offline, 2 online.
            int submitType = HouseUrlManager.OFFLINE ? 3 : 2;
            Disposable disposable = waterpipeRepository.mergeWaterPipe(submitType, mTaskId, mergeMap, null)
                    .subscribe(result -> onWaterPipeMergeResult(result), throwable -> onWaterPipeMergeError(throwable));
            compositeDisposable.add(disposable);
        } catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
            ToastUtil.longToast(getApplicationContext(), "管线组合出错");
        }
    }

    private void onWaterPipeMergeResult(ApiResult result) throws Exception {
        dismissProgressDialog();
        if (result.isSuccess()) {
            ToastUtil.longToast(getApplicationContext(), "管线组合成功");
            EventBus.getDefault().post(new RefreshListEven(ObjectType.WATERPIPE));
        } else if (StringUtil.isNotNull(result.getMessage())) {
            ToastUtil.longToast(getApplicationContext(), "管线组合出错:" + result.getMessage());
        } else {
            ToastUtil.longToast(getApplicationContext(), "管线组合出错");
        }
    }

    private void onWaterPipeMergeError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
        ToastUtil.longToast(getApplicationContext(), "管线组合出错");
        dismissProgressDialog();
    }

    @JavascriptInterface
    public void jumpBridgeEdit(String coor, String infoJson) {
        // The extras go into the cleared IntentLike holder. The Intent started here carries none
        // of them itself.
        LogUtil.d(TAG, "图属分离、只编辑模式：jumpBridgeEdit:" + coor + "----" + infoJson);

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(infoJson);
            //接收分离的桥梁编号
            String bh = String.valueOf(jsonObject.get("bh"));
            Object statusObject = jsonObject.opt("status");
            String status = statusObject != null ? statusObject.toString() : "0";

            Intent intent = new Intent(this, MapWebEditActivity.class);
            IntentLike mIntent = IntentLike.getClearIntentLike();
            mIntent.putExtra("STATUS", status);
            mIntent.putExtra("EXTRA_MAP_COOR", coor);
            // Not read-only, and marked as edit-only mode.
            mIntent.putExtra("EXTRA_READONLY", false);

            //表明进入编辑是图属分离模式
            mIntent.putExtra("EXTRA_ISONLYEDIT", true);

            // Add type 3 tells the editor it is working on a bridge.
            ArrayList<Integer> addTypes = new ArrayList<>();
            addTypes.add(3);
            mIntent.putExtra("EXTRA_ADDTYPES", addTypes);

            mIntent.putExtra("bh", bh);
            mIntent.putExtra("EXTRA_TASKID", mTaskId);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @JavascriptInterface
    public void jumpWaterpipeEdit(String coor, String infoJson) {
        LogUtil.d(TAG, "图属分离、只编辑模式：jumpBridgeEdit:" + coor + "----" + infoJson);

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(infoJson);
            //接收分离的管线编号
            String bh = String.valueOf(jsonObject.get("bh"));
            Object statusObject = jsonObject.opt("status");
            String status = statusObject != null ? statusObject.toString() : "0";

            Intent intent = new Intent(this, MapWebEditActivity.class);
            // Same holder pattern as jumpBridgeEdit, with add type 7.
            IntentLike mIntent = IntentLike.getClearIntentLike();
            mIntent.putExtra("STATUS", status);
            mIntent.putExtra("EXTRA_MAP_COOR", coor);
            mIntent.putExtra("EXTRA_READONLY", false);

            //表明进入编辑是图属分离模式
            mIntent.putExtra("EXTRA_ISONLYEDIT", true);

            ArrayList<Integer> addTypes = new ArrayList<>();
            addTypes.add(7);
            mIntent.putExtra("EXTRA_ADDTYPES", addTypes);

            mIntent.putExtra("bh", bh);
            // Map use type 5 for water pipes. jumpHouseCut uses 4.
            mIntent.putExtra("EXTRA_MAP_USE_TYPE", 5);
            mIntent.putExtra("EXTRA_TASKID", mTaskId);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void jumpBridgeForm(boolean isAdd, String bridgeName, String bridgeType, String isCityPublicBridge, String fallbackArea, String mainSpanType, String infoJson, String coor, double length, String ylxz, String qylx) {
        LogUtil.d(TAG, "桥梁跳转到表单：jumpBridgeForm:");
        Intent intent;
        // New bridges are saved directly from the line coordinates and the length, and no form
        // opens.
        if (isAdd) {
            Gson gson = new Gson();
            HashMap<String, String> bridgeMap = new HashMap<>();
            bridgeMap.put("coor", coor);
            try {
                // The length is formatted with two decimals. A formatting failure leaves qlzc out
                // of the map.
                bridgeMap.put("qlzc", String.format("%.2f", length));
            } catch (Exception e) {
                e.printStackTrace();
            }

            IBridgeRepository bridgeRepository;
            IBridgeRepository onlineRepository = new BridgeRepository();
            if (HouseUrlManager.OFFLINE) {
                bridgeRepository = new BridgeOfflineRepository();
            } else {
                bridgeRepository = onlineRepository;
            }
            showProgressDialog();
            // Submit type 3 offline, 2 online. Success refreshes bridge lists.
            Disposable disposable = bridgeRepository.submitBridge(bridgeMap, null, false, false, HouseUrlManager.OFFLINE ? 3 : 2)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> {
                        dismissProgressDialog();
                        if (result != null && result.isSuccess()) {
                            EventBus.getDefault().post(new RefreshListEven(ObjectType.BRIDGE));
                            ToastUtil.shortToast(getApplicationContext(), "新增成功");
                        } else if (result != null && result.getMessage() != null) {
                            ToastUtil.shortToast(getApplicationContext(), "新增失败:" + result.getMessage());
                        } else {
                            ToastUtil.shortToast(getApplicationContext(), "新增失败");
                        }
                    }, throwable -> onBridgeSubmitError(throwable));
            compositeDisposable.add(disposable);
        } else {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(infoJson);
                //接收分离的桥梁编号
                String bh = String.valueOf(jsonObject.get("bh"));
                // The bridge must be cached with a current record, otherwise the deleted-bridge
                // toast is shown.
                WebCommonBean webCommonBean = mQueryString.get(bh);

                if (webCommonBean == null || webCommonBean.getObject() == null) {
                    ToastUtil.shortToast(this, "该桥梁已被删除，无法进行调查编辑");
                    return;
                }

                BridgeInfoBean bridgeInfo = (BridgeInfoBean) webCommonBean.getObject();
                if (bridgeInfo == null || bridgeInfo.getReal() == null) {
                    ToastUtil.shortToast(this, "该桥梁已被删除，无法进行调查编辑");
                    return;
                }

                intent = getBridgeFormIntent(bh, bridgeInfo, isAdd, coor, length);

                // 如果市级抽样，则变为只读
                if (UserConstant.isSurvey && isSample) {
                    // Survey users in a sample task get form state 3 when the fetched sample pass
                    // is "1".
                    if (webCommonBean.getContent() != null && webCommonBean.getContent().containsKey("pPass") && StringUtil.isTwoStringEqual((String) webCommonBean.getContent().get("pPass"), "1")) {
                        //通过市级核对，表单为只读
                        intent.putExtra("EXTRA_FORM_STATE", 3);
                    }
                }
                try {
                    // Same sampletaskid rule as houses. A missing key, or in sample tasks a value
                    // not containing mTaskId, sets EXTRA_SAMP_DATA false.
                    String pickItId = String.valueOf(jsonObject.get("sampletaskid"));
                    // 省级核对抽样
                    // 如果设备主键带有当前任务的id，则说明是调查数据
                    if (isSample && (pickItId == null || !pickItId.contains(mTaskId))) {
                        intent.putExtra("EXTRA_SAMP_DATA", false);
                    }
                } catch (Exception e) {
                    intent.putExtra("EXTRA_SAMP_DATA", false);
                    e.printStackTrace();

                }

                // Started with request code 1003.
                jumpToForm(intent, webCommonBean.isHis());
            } catch (JSONException e) {
                ToastUtil.shortToast(this, "该桥梁已被删除，无法进行调查编辑");
            }
        }
    }

    private void onBridgeSubmitError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
        ToastUtil.shortToast(getApplicationContext(), "新增失败");
        dismissProgressDialog();
    }

    @JavascriptInterface
    public void jumpRoadForm(final boolean isAdd, final String roadName, final String startCoor, final String endCoor, final String infoJson, final String coor, final double length) {
        // 先根据起止点坐标查询地址，再跳转
        Observable startObservable = GeodesicUtils.getLocationByLatLng(startCoor);
        // The start and end coordinates are both looked up as addresses and zipped, so the form
        // waits for both lookups.
        Observable endObservable = GeodesicUtils.getLocationByLatLng(endCoor);
        showProgressDialog();
        // When both lookups succeed, the nine-argument jumpRoadForm gets both address JSON
        // strings, and the "" it returns is ignored. If either lookup fails, the error path calls
        // it with no addresses.
        Disposable disposable = Observable.zip(startObservable, endObservable,
                (startLocation, endLocation) -> locateRoadAndJump(isAdd, roadName, startCoor, endCoor, infoJson, coor, length, (String) startLocation, (String) endLocation))
                .subscribe(s -> ignoreStringTwo((String) s),
                        e -> onRoadLocateError(isAdd, roadName, startCoor, endCoor, infoJson, coor, length, (Throwable) e));
        compositeDisposable.add(disposable);
    }

    private String locateRoadAndJump(boolean isAdd, String roadName, String startCoor, String endCoor, String infoJson, String coor, double length, String startLocationJsonString, String endLocationJsonString) throws Exception {
        // Bridges the zip callback to the form method. The empty return only gives zip a value to
        // emit.
        jumpRoadForm(isAdd, roadName, startCoor, startLocationJsonString, endCoor, endLocationJsonString, infoJson, coor, length);
        return "";
    }

    private void onRoadLocateError(boolean isAdd, String roadName, String startCoor, String endCoor, String infoJson, String coor, double length, Throwable e) throws Exception {
        e.printStackTrace();
        // A failed lookup still opens or saves the road, just without addresses.
        jumpRoadForm(isAdd, roadName, startCoor, null, endCoor, null, infoJson, coor, length);
    }

    public void jumpRoadForm(boolean isAdd, String roadName, String startCoor, String startLocationJsonString, String endCoor, String endLocationJsonString, String infoJson, String coor, double length) {
        LogUtil.d(TAG, "道路跳转到表单：jumpRoadForm:" + startLocationJsonString + endLocationJsonString);
        // New roads are submitted directly. One section mirrors the road map's names, coordinates
        // and length.
        if (isAdd) {
            Gson gson = new Gson();
            HashMap<String, String> roadMap = new HashMap<>();
            List<JsonObject> roadSections = new ArrayList<>();
            JsonObject roadSection = new JsonObject();
            // Start and end names are set only when that address lookup succeeded.
            if (StringUtil.isNotNull(startLocationJsonString)) {
                DetailAddress startLocation = gson.fromJson(startLocationJsonString, DetailAddress.class);
                roadMap.put("qdmc", startLocation.getDetailAddress());
                roadSection.addProperty("qdmc", startLocation.getDetailAddress());
            }
            if (StringUtil.isNotNull(endLocationJsonString)) {
                DetailAddress endLocation = gson.fromJson(endLocationJsonString, DetailAddress.class);
                roadMap.put("zdmc", endLocation.getDetailAddress());
                roadSection.addProperty("zdmc", endLocation.getDetailAddress());
            }
            roadMap.put("qdzb", startCoor);
            roadMap.put("zdzb", endCoor);
            roadSection.addProperty("qdzb", startCoor);
            roadSection.addProperty("zdzb", endCoor);
            roadMap.put("coor", coor);
            roadSection.addProperty("coor", coor);
            // The single section is marked with sfjfhx "0".
            roadSection.addProperty("sfjfhx", "0");
            try {
                // 长度由米换算为千米
                double lengthKm = length / 1000.0;
                // The length goes from metres to kilometres with two decimals. For example, 1234.5
                // m gives "1.23". A formatting failure is ignored, and the length is left out.
                roadMap.put("dlzc", String.format("%.2f", lengthKm));
                roadSection.addProperty("sectionLength", String.format("%.2f", lengthKm));
            } catch (Exception e) {
            }
            roadSections.add(roadSection);
            roadMap.put("roadSection", gson.toJson(roadSections));
            // Submit type 3 offline, 2 online. Success refreshes road lists.
            Disposable disposable = (HouseUrlManager.OFFLINE ? new RoadOfflineRepository() : new RoadRepository())
                    .submitRoadInfo(roadMap, null, 1, false, HouseUrlManager.OFFLINE ? 3 : 2)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> {
                        dismissProgressDialog();
                        if (result != null && result.isSuccess()) {
                            EventBus.getDefault().post(new RefreshListEven(ObjectType.ROAD));
                            ToastUtil.shortToast(getApplicationContext(), "新增成功");
                        } else if (result != null && result.getMessage() != null) {
                            ToastUtil.shortToast(getApplicationContext(), "新增失败:" + result.getMessage());
                        } else {
                            ToastUtil.shortToast(getApplicationContext(), "新增失败");
                        }
                    }, throwable -> {
                        throwable.printStackTrace();
                        dismissProgressDialog();
                        ToastUtil.shortToast(getApplicationContext(), "新增失败");
                    });
            compositeDisposable.add(disposable);
        } else {
            // For existing roads the progress dialog is dismissed at once, and the cache decides
            // whether the form opens.
            dismissProgressDialog();
            try {
                JSONObject jsonObject = new JSONObject(infoJson);
                String bh = String.valueOf(jsonObject.get("bh"));
                WebCommonBean webCommonBean = mQueryString.get(bh);

                if (webCommonBean == null || webCommonBean.getObject() == null) {
                    ToastUtil.shortToast(this, "该道路已被删除，无法进行调查编辑");
                    return;
                }

                RoadInfoDetail roadInfo = (RoadInfoDetail) webCommonBean.getObject();
                if (roadInfo == null || roadInfo.getReal() == null) {
                    ToastUtil.shortToast(this, "该道路已被删除，无法进行调查编辑");
                    return;
                }

                Intent intent = getRoadFormIntent(bh, roadInfo, isAdd, startCoor, startLocationJsonString, endCoor, endLocationJsonString, coor, length);
                // The form state and sample flag go into the IntentLike holder, not into the
                // Intent as in the house and bridge paths.
                IntentLike mIntent = IntentLike.getIntentLike();
                if (UserConstant.isSurvey && isSample && webCommonBean.getContent() != null && webCommonBean.getContent().containsKey("pPass")
                        && StringUtil.isTwoStringEqual((String) webCommonBean.getContent().get("pPass"), "1")) {
                    //通过市级核对，表单为只读
                    mIntent.putExtra("EXTRA_FORM_STATE", 3);
                }
                try {
                    String pickItId = String.valueOf(jsonObject.get("sampletaskid"));
                    // 如果设备主键带有当前任务的id，则说明是调查数据
                    if (isSample && (pickItId == null || !pickItId.contains(mTaskId))) {
                        mIntent.putExtra("EXTRA_SAMP_DATA", false);
                    }
                } catch (Exception e) {
                    mIntent.putExtra("EXTRA_SAMP_DATA", false);
                    e.printStackTrace();
                }

                // Started with request code 1003.
                jumpToForm(intent, webCommonBean.isHis());
            } catch (JSONException e) {
                ToastUtil.shortToast(this, "该道路已被删除，无法进行调查编辑");
            }
        }
    }

    /**
     * 供水管线跳转到表单
     */
    @JavascriptInterface
    public void jumpWaterPipeForm(boolean isAdd, String index, String bh, String reuse,
                                  String status, String processing, String properties, String rkzb,
                                  double gxcd, String unit, String bigType) {
        LogUtil.d(TAG, "供水管线跳转到表单：jumpWaterPipeForm:");
        // New pipes are submitted directly from rkzb and the length, with an empty file map.
        if (isAdd) {
            Gson gosn = new Gson();
            Map<String, String> property = new HashMap<>();
            // 坐标
            property.put("coor", rkzb);

            try {
                // The length goes from metres to kilometres with two decimals. For example, 2500
                // gives "2.50".
                String format = String.format("%.2f", gxcd / 1000);
                // 管线长度
                property.put("gxcd", format);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The online repository is the default, and offline sessions replace it.
            IWatPipeRepository watPipeRepository = new WatPipeRepository();

            // 判断用户是否是离线用户
            if (HouseUrlManager.OFFLINE) {
                watPipeRepository = new WatPipeOfflineRepository();
            }
            showProgressDialog();


            Map<String, String> file = new HashMap<>();
            // Submit type 3 offline, 2 online. Success refreshes water pipe lists.
            int submitType = HouseUrlManager.OFFLINE ? 3 : 2;
            Disposable disposable = watPipeRepository.submitWaterPipe(property, file, false, false, submitType)
                    // 跳转到主线程更新UI
                    .observeOn(AndroidSchedulers.mainThread())
                    // 订阅
                    .subscribe(new Consumer<ApiResult<String>>() {
                        @Override
                        public void accept(ApiResult<String> resultBean) {
                            dismissProgressDialog();
                            if (resultBean != null && resultBean.isSuccess()) {
                                EventBus.getDefault().post(new RefreshListEven(ObjectType.WATERPIPE));
                                ToastUtil.shortToast(getApplicationContext(), "新增成功");
                            } else if (resultBean != null && resultBean.getMessage() != null) {
                                ToastUtil.shortToast(getApplicationContext(), "新增失败:" + resultBean.getMessage());
                            } else {
                                ToastUtil.shortToast(getApplicationContext(), "新增失败");
                            }
                        }
                    }, error -> handleSubmitError(error));
            compositeDisposable.add(disposable);

        } else {
            try {
                // Existing pipes are identified by the bh in the properties JSON. A missing bh
                // shows the deleted-pipe toast.
                JSONObject jb = new JSONObject(properties);
                String bh0 = String.valueOf(jb.get("bh"));
                WebCommonBean bean = mQueryString.get(bh0);
                if (bean != null && bean.getObject() != null) {
                    WatPipeInfoBean watPipeDetail = (WatPipeInfoBean) bean.getObject();
                    if (watPipeDetail != null && watPipeDetail.getReal() != null) {
                        Intent intent = getWaterPipeFormIntent(bh0, rkzb, watPipeDetail);
                        // Survey users in a sample task get form state 3 when pass is "1".
                        if (UserConstant.isSurvey && isSample && bean.getContent() != null && bean.getContent().containsKey("pPass")) {
                            if (StringUtil.isTwoStringEqual((String) bean.getContent().get("pPass"), "1")) {
                                intent.putExtra("EXTRA_FORM_STATE", 3);
                            }
                        }
                        try {
                            // Same sampletaskid rule as houses and bridges.
                            String sampletaskid = String.valueOf(jb.get("sampletaskid"));
                            if (isSample && (sampletaskid == null || !sampletaskid.contains(mTaskId))) {
                                intent.putExtra("EXTRA_SAMP_DATA", false);
                            }
                        } catch (Exception e) {
                            intent.putExtra("EXTRA_SAMP_DATA", false);
                            e.printStackTrace();
                        }
                        // Started with request code 1003.
                        jumpToForm(intent, bean.isHis());
                    } else {
                        ToastUtil.shortToast(MainMapWebMapActivity.this, "该供水管线已被删除，无法进行调查编辑");
                    }
                } else {
                    ToastUtil.shortToast(MainMapWebMapActivity.this, "该供水管线已被删除，无法进行调查编辑");
                }
            } catch (JSONException e1) {
                ToastUtil.shortToast(MainMapWebMapActivity.this, "该供水管线已被删除，无法进行调查编辑");
            }
        }
    }

    private void handleSubmitError(Throwable error) throws Exception {
        // Dismisses the progress dialog and shows the add-failure toast.
        error.printStackTrace();
        dismissProgressDialog();
        ToastUtil.shortToast(getApplicationContext(), "新增失败");
    }

    /**
     * 完成房产复用
     */
    @JavascriptInterface
    public void finishPropertyReuse(String dataFrom) {
        LogUtil.d(dataFrom);
        WebCommonBean bean = mQueryString.get(dataFrom);
    }

    @JavascriptInterface
    public void jumpHouseCut(String data, String rkzb) {
        LogUtil.d(TAG, "跳转到房屋切割页：jumpHouseCut:" + data);
        try {
            // Opens the map editor to cut a house, with request code 1004, so a successful result
            // refreshes the lists.
            Intent intent = new Intent(this, MapWebEditActivity.class);
            IntentLike intentLike = IntentLike.getClearIntentLike();
            JSONObject jb = new JSONObject(data);
            String bh = String.valueOf(jb.get("bh"));
            String houseType = String.valueOf(jb.get("fwlb"));
            intentLike.putExtra("EXTRA_CS", getHouseFloorCount(bh));
            intentLike.putExtra("EXTRA_MAP_COOR", rkzb);
            ArrayList<Integer> mAddType = new ArrayList<>();
            mAddType.add(0);
            intentLike.putExtra("EXTRA_ADDTYPES", mAddType);

            // The house must be cached. Otherwise the exception ends in the deleted-house toast.
            HouseInfoBean app = (HouseInfoBean) mQueryString.get(bh).getObject();
            // Sample tasks pass the record's own task id and the sample task id separately. Other
            // tasks pass only mTaskId.
            if (isSample) {
                intentLike.putExtra("EXTRA_TASKID", app.getReal().getTaskId());
                intentLike.putExtra("EXTRA_SAMP_TASKID", mTaskId);
            } else {
                intentLike.putExtra("EXTRA_TASKID", mTaskId);
            }
            intentLike.putExtra("EXTRA_TASK_ISSAMPLE", isSample);
            intentLike.putExtra("EXTRA_MAP_USE_TYPE", 4);
            intentLike.putExtra("EXTRA_MAP_OTHERINFO", data);
            intentLike.putExtra("bh", bh);
            HouseDetailBean houseDetailBean = app.getReal();
            //是不是乡镇表单
            if (HouseUrlManager.IS_COUNTRY_FORM && (StringUtil.isTwoStringEqual("0130", houseType))) {
                // Country rural houses also pass the numbers of their attached houses, when there
                // are any.
                if (houseDetailBean != null && houseDetailBean.getFzyfList() != null && houseDetailBean.getFzyfList().size() > 0) {
                    List<HouseDetailBean> fzyfList = houseDetailBean.getFzyfList();
                    ArrayList<String> attachedHouses = new ArrayList<>();
                    for (HouseDetailBean detailBean : fzyfList) {
                        attachedHouses.add(detailBean.getBh());
                    }
                    intentLike.putExtra("EXTRA_ATTACHEDHOUSEIDARR", attachedHouses);
                }
            }

            // The house type is passed only when a current record exists.
            if (houseDetailBean != null) {
                intentLike.putExtra("EXTRA_HOUSETYPE", houseDetailBean.getHouseType());
            }
            startActivityForResult(intent, 1004);

        } catch (Exception e1) {
            e1.printStackTrace();
            ToastUtil.shortToast(MainMapWebMapActivity.this, "该房屋已被删除，无法进行调查编辑");
        }
    }

    private int getHouseFloorCount(String bh) {
        // A non-empty cs wins. Otherwise the above-ground and below-ground counts are added.
        // Example: empty cs, dscs "5" and dxcs "1" give 6. A value Integer.parseInt cannot read,
        // such as "3.0" before fomatQueryToWeb trims it, makes the method return 0.
        int cs = 0;
        try {
            WebCommonBean bean = mQueryString.get(bh);
            if (bean != null) {
                Object object = bean.getObject();
                if (object instanceof HouseInfoBean) {
                    HouseInfoBean info = (HouseInfoBean) object;
                    HouseDetailBean detail = info.getReal();
                    if (detail != null) {
                        String dscs = detail.getDscs();
                        String dxcs =  detail.getDxcs();
                        String aCs = detail.getCs();
                        if (!TextUtils.isEmpty(aCs)) {
                            cs = Integer.parseInt(aCs);
                        } else {
                            int dsc = 0;
                            int dxc = 0;
                            if (!TextUtils.isEmpty(dscs)) {
                                dsc = Integer.parseInt(dscs);
                            }

                            if (!TextUtils.isEmpty(dxcs)) {
                                dxc = Integer.parseInt(dxcs);
                            }
                            cs = dsc + dxc;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cs;
    }

    /**
     * jumpHouseForm passes the house category as rkzb, the page coordinates as mapCoor and the
     * page address JSON as extra.
     */
    private Intent getHouseFormIntent(String bh, String rkzb, HouseInfoBean info, boolean isAdd, String mapCoor
            , String extra, double area, WebHouseSplitBean splitBean, String fwDzzdBh) {
        LogUtil.d(TAG, "生成跳转到房屋调查表单的intent：getHouseIntent:");
        // Task status 2 opens the form with table state 3 and the flag false. Otherwise the table
        // state is 2 for a record with status 1 and 1 for any other. Example: task status 1 and
        // record status 1 give 2 with the flag true.
        int status = MyTaskManager.getInstance().getStatus();
        String xzqh = info.getReal().getXzqdm();
        Intent intent;
        if (status == 2) {
            intent = HouseTableActivity.getIntent(this, bh, rkzb, 3, false, xzqh);
        } else {
            int tableStatus = info.getReal().getStatus() == 1 ? 2 : 1;
            intent = HouseTableActivity.getIntent(this, bh, rkzb, tableStatus, true, xzqh);
        }
        intent.putExtra("EXTRA_TASKID", mTaskId);
        //新增类型
        if (mAddTypes != null && mAddTypes.size() == 1) {
            // The add type is passed only when the session has exactly one.
            intent.putExtra("EXTRA_APPEAR_ISCITY", mAddTypes.get(0));
        }
        // The page address, when given, is parsed into a DetailAddress for the form.
        if (StringUtil.isNotNull(extra)) {
            DetailAddress detailAddress = new Gson().fromJson(extra, DetailAddress.class);
            intent.putExtra("EXTRA_WEB_ADDRESS", detailAddress);
        }
        intent.putExtra("EXTRA_TASK_STATUS", taskStatus);
        intent.putExtra("EXTRA_SAMP_PASS", sampPass);
        intent.putExtra("EXTRA_SAMP_LISTBEAN", sampleTask);
        intent.putExtra("EXTRA_MAP_COOR", mapCoor);
        intent.putExtra("EXTRA_MAP_AREA", area);
        intent.putExtra("EXTRA_APPEAR_DETAIL", info);
        intent.putExtra("EXTRA_APPEAR_ISADD", isAdd);
        intent.putExtra("EXTRA_APPEAR_FWBH", fwDzzdBh);
        intent.putExtra("EXTRA_TASKID", mTaskId);
        intent.putExtra("EXTRA_TASK_ISSAMPLE", isSample);

        //分割
        if (splitBean != null) {
            // A split is marked as step 1 with its details. The page-triggered path passes no
            // split bean.
            intent.putExtra("EXTRA_SPLIT_STEP", 1);
            intent.putExtra("EXTRA_SPLIT_INFO", splitBean);
        }
        return intent;
    }

    /**
     * 桥梁调查表单
     */
    private Intent getBridgeFormIntent(String bh, BridgeInfoBean info, boolean isAdd, String mapCoor, double bridgeLength) {
        LogUtil.d(TAG, "生成跳转到桥梁调查表单的intent：getBridgeFormIntent:");
        // Task status 2 gives table state 3. Otherwise a bridge with status 0 gives 1 and any
        // other status gives 2.
        int status = MyTaskManager.getInstance().getStatus();
        String xzqh = info.getReal().getXzqdm();
        Intent intent;
        if (status == 2) {
            intent = BridgeTableActivity.getIntent(this, bh, "", 3, false, xzqh);
        } else {
            boolean isCollect = true;
            if (info.getReal() != null) {
                if (info.getReal().getStatus() != 0) {
                    isCollect = false;
                }
            }
            int tableStatus = isCollect ? 1 : 2;
            intent = BridgeTableActivity.getIntent(this, bh, "", tableStatus, true, xzqh);
        }
        intent.putExtra("EXTRA_TASK_STATUS", taskStatus);
        intent.putExtra("EXTRA_SAMP_PASS", sampPass);
        intent.putExtra("EXTRA_SAMP_LISTBEAN", sampleTask);
        intent.putExtra("EXTRA_TASKID", mTaskId);
        intent.putExtra("EXTRA_APPEAR_DETAIL", info);
        intent.putExtra("EXTRA_MAP_COOR", mapCoor);
        intent.putExtra("EXTRA_MAP_LENGTH", bridgeLength);

        intent.putExtra("EXTRA_APPEAR_ISADD", isAdd);
        intent.putExtra("EXTRA_TASK_ISSAMPLE", isSample);
        return intent;
    }

    /**
     * 道路调查表单
     */
    private Intent getRoadFormIntent(String bh, RoadInfoDetail info, boolean isAdd, String qdzbStr,
                                     String qdAddress, String zdzbStr, String zdAddress, String rkzb, double dlzc) {
        LogUtil.d(TAG, "生成跳转到道路调查表单的intent：getRoadFormIntent:");
        int status = MyTaskManager.getInstance().getStatus();
        String xzqh = info.getReal().getXzqdm();
        Intent intent;
        if (status == 2) {
            intent = RoadFormActivity.getIntent(this, bh, 3, false, null, xzqh);
        } else {
            intent = RoadFormActivity.getIntent(this, bh, 2, xzqh);
        }
        // The returned Intent carries only what RoadFormActivity.getIntent put into it. Every
        // extra below goes into the IntentLike holder.
        IntentLike like = IntentLike.getIntentLike();
        // A record without a length takes the page length in kilometres, so 2500 m becomes 2.5.
        if (info.getReal().getDlzc() == null) {
            // 长度如果为空 传过来
            info.getReal().setDlzc(dlzc / 1000);
        }

        // The length is rounded to two decimals through text and stored in RoadFacilityManager.
        // For example, 1.236 becomes 1.24.
        String format = String.format("%.2f", info.getReal().getDlzc());
        Double length = Double.valueOf(format);
        RoadFacilityManager.getInstance().setDlzc(length);

        // A null status is sent as 0.
        if (info.getReal().getStatus() != null) {
            like.putExtra("status", info.getReal().getStatus());
        } else {
            // 为了避免空指针异常
            like.putExtra("status", 0);
        }
        try {
            String qdName = info.getReal().getQdmc();
            String qdzb = info.getReal().getQdzb();
            String zdName = info.getReal().getZdmc();
            String zdzb = info.getReal().getZdzb();

            String points = info.getReal().getPoints();
            points = SelectParamUtil.transformGeoStr(points);
            // 如果为空则用前面的
            AGSelectParam startParam;
            AGSelectParam endParam;
            // When the record has no start or end name or coordinate, both ends start at the page
            // coordinate in WKT. They are then moved to the "x,y" coordinates given, and finally
            // to the looked-up address's x and y, which win. Example: qdzbStr "113.2,23.1" without
            // an address sets start x 113.2 and y 23.1.
            if (!StringUtil.isNotNull(qdName) && !StringUtil.isNotNull(qdzb)
                    && !StringUtil.isNotNull(zdName) && !StringUtil.isNotNull(zdzb)) {
                startParam = SelectParamUtil.createAGSelectParam("", SelectParamUtil.coorFormatToWKT(1, rkzb));
                endParam = SelectParamUtil.createAGSelectParam("", SelectParamUtil.coorFormatToWKT(1, rkzb));
                if (StringUtil.isNotNull(qdzbStr) && qdzbStr.contains(",")) {
                    String[] qdzbs = qdzbStr.split(",");
                    try {
                        startParam.setX(Double.parseDouble(qdzbs[0]));
                        startParam.setY(Double.parseDouble(qdzbs[1]));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (StringUtil.isNotNull(qdAddress)) {
                    DetailAddress address = new Gson().fromJson(qdAddress, DetailAddress.class);
                    startParam.setDetailAddress(address);
                    startParam.setX(address.getX());
                    startParam.setY(address.getY());
                }
                if (StringUtil.isNotNull(zdzbStr) && zdzbStr.contains(",")) {
                    String[] zdzbs = zdzbStr.split(",");
                    try {
                        endParam.setX(Double.parseDouble(zdzbs[0]));
                        endParam.setY(Double.parseDouble(zdzbs[1]));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (StringUtil.isNotNull(zdAddress)) {
                    DetailAddress address = new Gson().fromJson(zdAddress, DetailAddress.class);
                    endParam.setDetailAddress(address);
                    endParam.setX(address.getX());
                    endParam.setY(address.getY());
                }
            } else {
                // Otherwise, a missing name is filled from the looked-up address, and each end is
                // built from the record's coordinates and the transformed points.
                if (StringUtil.isEmpty(qdName) && StringUtil.isNotNull(qdAddress)) {
                    DetailAddress detailAddress = new Gson().fromJson(qdAddress, DetailAddress.class);
                    qdName = detailAddress.getDetailAddress();
                }

                if (StringUtil.isEmpty(zdName) && StringUtil.isNotNull(zdAddress)) {
                    DetailAddress detailAddress = new Gson().fromJson(zdAddress, DetailAddress.class);
                    zdName = detailAddress.getDetailAddress();
                }
                startParam = SelectParamUtil.CreateRoadSelectParam(qdName, qdzb, points);
                endParam = SelectParamUtil.CreateRoadSelectParam(zdName, zdzb, points);
            }
            like.putExtra("startDetailAddress", startParam);
            like.putExtra("endDetailAddress", endParam);
        } catch (Exception e) {
            // Any failure leaves both address extras unset and the rest of the extras in place.
            e.printStackTrace();
        }
        like.putExtra("EXTRA_TASK_STATUS", taskStatus);
        like.putExtra("EXTRA_SAMP_PASS", sampPass);
        like.putExtra("EXTRA_SAMP_LISTBEAN", sampleTask);
        like.putExtra("EXTRA_TASKID", mTaskId);
        like.putExtra("roadInfoDetail", info);
        like.putExtra("EXTRA_APPEAR_ISADD", isAdd);
        like.putExtra("EXTRA_TASK_ISSAMPLE", isSample);
        return intent;
    }

    /**
     * 供水管线调查表单
     */
    private Intent getWaterPipeFormIntent(String bh, String rkzb, WatPipeInfoBean info) {
        LogUtil.d(TAG, "生成跳转到供水管线调查表单的intent：getWaterPipeFormIntent ");
        int status = MyTaskManager.getInstance().getStatus();
        String xzqh = info.getReal().getXzqdm();
        Intent intent;
        if (status == 2) {
            intent = WatPipeTableActivity.getIntent(this, bh, "", "", 3, false, xzqh);
        } else {
            boolean isCollect = true;
            if (info.getReal() != null) {
                // Same table rule as bridges. The status is read with intValue, so it must be
                // non-null when a record exists.
                if (info.getReal().getStatus().intValue() != 0) {
                    isCollect = false;
                }
            }
            int tableStatus = isCollect ? 1 : 2;
            intent = WatPipeTableActivity.getIntent(this, bh, "", "", tableStatus, true, xzqh);
        }
        intent.putExtra("EXTRA_TASK_STATUS", taskStatus);
        intent.putExtra("EXTRA_SAMP_PASS", sampPass);
        intent.putExtra("EXTRA_SAMP_LISTBEAN", sampleTask);
        intent.putExtra("EXTRA_TASKID", mTaskId);
        intent.putExtra("EXTRA_APPEAR_DETAIL", info);
        intent.putExtra("EXTRA_MAP_COOR", rkzb);
        // Pipe forms opened from the map are never marked as new.
        intent.putExtra("EXTRA_APPEAR_ISADD", false);
        intent.putExtra("EXTRA_TASK_ISSAMPLE", isSample);
        return intent;
    }

    private void jumpToForm(Intent intent, boolean isHis) {
        LogUtil.d(TAG, "跳转到调查表单页：jumpToForm");
        // Null intents are ignored. Request code 1003 makes a successful form result refresh the
        // lists.
        if (intent != null) {
            startActivityForResult(intent, 1003);
        }
    }

    @JavascriptInterface
    public void recall(final int type, final String json) {
    }

    @JavascriptInterface
    public void showSampHisTipDialog(String bh) {
        // Needs the sample task for its id and county code. Without it a toast is shown.
        if (sampleTask == null) {
            ToastUtil.shortToast(BaseApplication.getHouseApplicationContext(), "\u83b7\u53d6\u6838\u67e5\u4fe1\u606f\u5931\u8d25\uff0c\u8bf7\u9000\u51fa\u9875\u9762\u91cd\u65b0\u8fdb\u5165");
            return;
        }
        ISampleTaskRepository repository = new SampleTaskRepository();

        ProgressDialogUtil.showProgressDialog(MainMapWebMapActivity.this, false);

        // History is requested with ObjectType.BRIDGE for any bh passed in.
        Disposable disposable = repository.getSampleResultHis(ObjectType.BRIDGE, bh, sampleTask.getId(), sampleTask.getXzqdm())
                .subscribe(this::onSampleResultHis, this::onSampleResultHisError);
        compositeDisposable.add(disposable);

    }

    private void onSampleResultHis(ApiResult result) throws Exception {
        if (result != null && result.isSuccess()) {
            // The data is shown as a list in CheckResultDialog. The progress dialog is dismissed
            // in both outcomes.
            CheckResultDialog.showTipDialog(MainMapWebMapActivity.this, (List) result.getData());
        } else {
            ToastUtil.shortToast(getApplicationContext(), "\u83b7\u53d6\u6838\u67e5\u4fe1\u606f\u5931\u8d25:" + (result == null ? "\u8bf7\u91cd\u8bd5" : result.getMessage()));
        }
        if (ProgressDialogUtil.isShowing()) {
            ProgressDialogUtil.dismissProgressDialog();
        }
    }

    private void onSampleResultHisError(Throwable error) throws Exception {
        error.printStackTrace();
        if (ProgressDialogUtil.isShowing()) {
            ProgressDialogUtil.dismissProgressDialog();
        }
        ToastUtil.shortToast(getApplicationContext(), "\u83b7\u53d6\u6838\u67e5\u4fe1\u606f\u5931\u8d25");
    }

    /**
     * 恢复已删除的调查记录
     *
     * @param bh     编号
     * @param objTpe 对象类型
     */
    @JavascriptInterface
    public void resumeDelete(String bh, int objTpe) {
        LogUtil.d(TAG, "\u6062\u590d\u5220\u9664\u7684\u8c03\u67e5\u8bb0\u5f55\uff1aresumeDelete");
        HashMap<String, String> map = new HashMap<>();
        map.put("bh", bh);
        // objTpe 2 restores a road. 0 and 1 restore a house with buildType "0110" or "0130". 3
        // restores a bridge and 7 a water pipe. Any other value does nothing. These subscriptions
        // are not kept in a disposable set.
        switch (objTpe) {
            case 2:

                IRoadRepository roadRepository;
                if (HouseUrlManager.OFFLINE) {
                    roadRepository = new RoadOfflineRepository();
                } else {
                    roadRepository = new RoadRepository();
                }
                roadRepository.revertDeletedRoad(map)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::onRoadRevertResult, this::onRoadRevertError);

                break;
            case 0:
            case 1:
                IHouseRepository houseRepository;
                if (HouseUrlManager.OFFLINE) {
                    houseRepository = new HouseOfflineRepository();
                } else {
                    houseRepository = new HouseRepository();
                }
                map.put("buildType", objTpe == 1 ? "0130" : "0110");
                houseRepository.revertDeletedHouse(map)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::onHouseRevertResult, this::onHouseRevertError);

                break;
            case 3:

                IBridgeRepository bridgeRepository;
                if (HouseUrlManager.OFFLINE) {
                    bridgeRepository = new BridgeOfflineRepository();
                } else {
                    bridgeRepository = new BridgeRepository();
                }
                bridgeRepository.revertDeletedBridge(map)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::onBridgeRevertResult, this::onBridgeRevertError);

                break;
            case 7:
                IWatPipeRepository pipeRepository;
                if (HouseUrlManager.OFFLINE) {
                    pipeRepository = new WatPipeOfflineRepository();
                } else {
                    pipeRepository = new WatPipeRepository();
                }
                pipeRepository.revertDeletedPipe(map)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::onPipeRevertResult, this::onPipeRevertError);

                break;

        }
    }

    private void onHouseRevertResult(ApiResult result) throws Exception {
        // Failure shows the server message, or a retry hint when there is no result. Success
        // refreshes house lists.
        if (result == null || !result.isSuccess()) {
            ToastUtil.shortToast(this, "\u6062\u590d\u5931\u8d25:" + (result == null ? "\u8bf7\u91cd\u8bd5" : result.getMessage()));
        } else {
            ToastUtil.shortToast(MainMapWebMapActivity.this, "\u6062\u590d\u6210\u529f");
            EventBus.getDefault().post(new RefreshListEven());
        }
    }

    private void onHouseRevertError(Throwable error) throws Exception {
        error.printStackTrace();
        ToastUtil.shortToast(MainMapWebMapActivity.this, "\u6062\u590d\u5931\u8d25");
    }

    private void onRoadRevertResult(ApiResult result) throws Exception {
        if (result == null || !result.isSuccess()) {
            ToastUtil.shortToast(this, "\u6062\u590d\u5931\u8d25:" + (result == null ? "\u8bf7\u91cd\u8bd5" : result.getMessage()));
        } else {
            ToastUtil.shortToast(MainMapWebMapActivity.this, "\u6062\u590d\u6210\u529f");
            EventBus.getDefault().post(new RefreshListEven(ObjectType.ROAD));
        }
    }

    private void onRoadRevertError(Throwable error) throws Exception {
        error.printStackTrace();
        ToastUtil.shortToast(MainMapWebMapActivity.this, "\u6062\u590d\u5931\u8d25");
    }

    private void onBridgeRevertResult(ApiResult result) throws Exception {
        if (result == null || !result.isSuccess()) {
            ToastUtil.shortToast(this, "\u6062\u590d\u5931\u8d25:" + (result == null ? "\u8bf7\u91cd\u8bd5" : result.getMessage()));
        } else {
            ToastUtil.shortToast(MainMapWebMapActivity.this, "\u6062\u590d\u6210\u529f");
            EventBus.getDefault().post(new RefreshListEven(ObjectType.BRIDGE));
        }
    }

    private void onBridgeRevertError(Throwable error) throws Exception {
        error.printStackTrace();
        ToastUtil.shortToast(MainMapWebMapActivity.this, "\u6062\u590d\u5931\u8d25");
    }

    private void onPipeRevertResult(ApiResult result) throws Exception {
        if (result == null || !result.isSuccess()) {
            ToastUtil.shortToast(this, "\u6062\u590d\u5931\u8d25:" + (result == null ? "\u8bf7\u91cd\u8bd5" : result.getMessage()));
        } else {
            ToastUtil.shortToast(MainMapWebMapActivity.this, "\u6062\u590d\u6210\u529f");
            EventBus.getDefault().post(new RefreshListEven(ObjectType.WATERPIPE));
        }
    }

    private void onPipeRevertError(Throwable error) throws Exception {
        error.printStackTrace();
        ToastUtil.shortToast(MainMapWebMapActivity.this, "\u6062\u590d\u5931\u8d25");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshMapEven(RefreshListEven even) {
        LogUtil.d(TAG, "\u5237\u65b0\u56fe\u5c42\uff1aonRefreshMapEven");
        LogUtil.e(even.type);
        // Sample events are ignored. Every other event hides the keyboard and asks the page to
        // refresh the layer codes for its type.
        if (even == null || even.type == ObjectType.SAMPLE) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
        List<String> types = new ArrayList<>();
        // Each object type maps to a fixed code list, and roads and bridges share "1005" and
        // "1006". Any other type sends an empty list.
        if (even.type == ObjectType.CITY) {
            types.add("211");
            types.add("213");
        } else if (even.type == ObjectType.ROAD) {
            types.add("1001");
            types.add("1002");
            types.add("1005");
            types.add("1006");
        } else if (even.type == ObjectType.WATERPIPE) {
            types.add("1009");
        } else if (even.type == ObjectType.BRIDGE) {
            types.add("1003");
            types.add("1004");
            types.add("1005");
            types.add("1006");
        }

        Gson gson = new Gson();
        // Uses loadUrl rather than evaluateJavascript. A web view must exist.
        webView.loadUrl("javascript:refresh(" + gson.toJson(types) + ");");
    }

    @Override
    public void onDestroy() {
        // super.onDestroy runs inside try, so the cleanup in finally runs even when it throws.
        try {
            super.onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
            // Disposing cancels pending batch requests, and anything added to this set later is
            // disposed at once.
            mQueryDisposables.dispose();
            // Posts a plain "back" String event for other subscribers.
            EventBus.getDefault().post("back");
            // The static task range is cleared on exit, except in water pipe sessions and when
            // there are no add types.
            if (mAddTypes != null && !mAddTypes.contains(7)) {
                TaskUtil.taskCoor = "";
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK counts. Forms (1003) and house cuts (1004) both post an untyped refresh.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1003:
                EventBus.getDefault().post(new RefreshListEven());
                break;
            case 1004:
                EventBus.getDefault().post(new RefreshListEven());
                break;
        }
    }

    /**
     * 地图端回传属性复用结果
     *
     * @param fwlb
     * @param queryJson
     * @param coor
     * @param area      面积数据
     */
    @JavascriptInterface
    public void backHouseForm(String fwlb, String queryJson, String coor, double area) {
        // The page path passes no address.
        backHouseForm(fwlb, null, queryJson, coor, area);
    }

    /**
     * 地图端回传属性复用结果，并结束页面
     *
     * @param fwlb
     * @param queryJson
     * @param addressJson
     * @param area        面积
     */
    public void backHouseForm(String fwlb, String addressJson, String queryJson, String coor, double area) {
        LogUtil.d(TAG, "\u5b8c\u6210\u5c5e\u6027\u590d\u7528\uff1abackHouseForm\uff1a" + fwlb + "--" + addressJson + "--" + queryJson + "--" + coor + "--" + area);

        // Result for the caller, carrying the category, the optional address, the chosen record,
        // the coordinates and the area.
        Intent data = new Intent();
        data.putExtra("EXTRA_FWLB", fwlb);
        if (StringUtil.isNotNull(addressJson)) {
            Gson gson = new Gson();
            DetailAddress address = gson.fromJson(addressJson, DetailAddress.class);
            data.putExtra("EXTRA_WEB_ADDRESS", address);
        }

        try {
            JSONObject json = new JSONObject(queryJson);
            String bh = String.valueOf(json.get("bh")); // 构件编号
            String objectType = String.valueOf(json.get("fwlb"));

            // A missing entry shows a toast and returns without setting a result or finishing.
            WebCommonBean bean = mQueryString.get(bh);
            if (bean == null || bean.getObject() == null) {
                ToastUtil.shortToast(this, "\u8be5\u623f\u5c4b\u5df2\u88ab\u5220\u9664\uff0c\u65e0\u6cd5\u8fdb\u884c\u8c03\u67e5\u7f16\u8f91");
                return;
            }
            HouseInfoBean houseInfo = (HouseInfoBean) bean.getObject();

            Serializable appearDetail = houseInfo;

            HouseDetailBean fzyfItem = null;
            // With the country form, when the selected bh differs from the cached record's bh, the
            // matching attached house from fzyfList is returned instead. Example: record "A" with
            // attached "B" and "C", where the page selects "C", returns C's detail.
            if (HouseUrlManager.IS_COUNTRY_FORM && houseInfo.getReal() != null && !StringUtil.isTwoStringEqual(houseInfo.getReal().getBh(), bh)) {
                //被选中的编号可能对应 fzyfList 中的某一项
                List<HouseDetailBean> fzyfList = houseInfo.getReal().getFzyfList();
                if (fzyfList != null && fzyfList.size() > 0) {
                    for (HouseDetailBean fz : fzyfList) {
                            if (StringUtil.isTwoStringEqual(bh, fz.getBh())) {
                                fzyfItem = fz;
                                break;
                            }
                    }
                }
            }
            if (fzyfItem != null) {
                appearDetail = fzyfItem;
            }

            data.putExtra("EXTRA_APPEAR_DETAIL", appearDetail);
        } catch (JSONException e) {
            // JSON errors leave out the detail but still finish with the coordinates and area.
            e.printStackTrace();
        }
        data.putExtra("EXTRA_COOR", coor);
        data.putExtra("EXTRA_AREA", area);

        // The activity always finishes here with RESULT_OK.
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads only when an area choice was known at start and the stored choice has changed
        // since. The snapshot is updated first, so each change triggers one reload.
        if (StringUtil.isNotNull(areaPickInfo) &&
                !StringUtil.isTwoStringEqual(areaPickInfo, preferencesUtil.getString("LAST_AREA_PICK", ""))) {
            areaPickInfo = preferencesUtil.getString("LAST_AREA_PICK", "");
            refreshMapParam();
        }
    }

    /**
     * 重新加载地图
     */
    @SuppressLint("CheckResult")
    protected void refreshMapParam() {
        // The stored choice is a list of "<tag>"-separated fields, and the fourth is the area
        // code. Example: "a<tag>b<tag>c<tag>d" gives "d". Fewer than four fields finishes the
        // activity with a toast.
        String[] info = areaPickInfo.split("<tag>");
        if (info.length < 4) {
            killYouself();
            return;
        }

        final String xzqdm = info[3];

        // Looks up the task range for the area. An error finishes the activity.
        new WebDictRepository()
                .getAreaCoor(xzqdm)
                .subscribe(result -> onAreaCoorResult(xzqdm, result), e -> onAreaCoorError(e));
    }

    private void onAreaCoorResult(String xzqdm, ApiResult result) throws Exception {
        // A failed lookup still goes on, with an empty task range.
        String taskCoor = "";
        if (result.isSuccess() && result.getData() != null) {
            taskCoor = (String) result.getData();
            Log.d(TAG, "refreshMapParam: " + taskCoor);
            Log.d(TAG, "refreshMapParam: " + StringUtil.isTwoStringEqual(taskCoor, TaskUtil.taskCoor));
        }
        loadAreaEnvironment(xzqdm, taskCoor);
    }

    private void onAreaCoorError(Throwable e) throws Exception {
        killYouself();
        e.printStackTrace();
    }

    private void loadAreaEnvironment(String xzqdm, String taskCoor) {

        // This local repository hides the field of the same name.
        AgDictRepository dictRepository = AgInjection.provideDictRepository(HouseApplication.getHouseApplicationContext());

        CommonAreaBean area = new CommonAreaBean();
        area.setValue(xzqdm);
        // The area's id and label come from the dictionary by code.
        String id = dictRepository.getXzqdmIdByValue(xzqdm);
        String label = dictRepository.getXzqdmLabelByValue(xzqdm);

        area.setId(id);
        area.setLabel(label);

        if (StringUtil.isNull(area.getValue())) {
            killYouself();
        }

        RealmList<Organization> organizations = LoginManager.getInstance().getCurrentUser().getOrganizations();
        String gbCode = "";
        if (organizations != null && organizations.size() > 0) {
            Organization organization = organizations.get(0);
            gbCode = organization.getUnitGbSysCode();
        }
        // When the first six characters of the user's first organization code equal the area code,
        // the area dictionary is not saved. Example: organization code "440106001" with area
        // "440106" skips the save.
        if (!StringUtil.isNull(gbCode) && gbCode.length() >= 6 &&
                StringUtil.isTwoStringEqual(area.getValue(), gbCode.substring(0, 6))) {
            //本机构的行政区划字典不保存

        } else {
            dictRepository.saveAreaDicFromAreaId(area)
                    .subscribe(MainMapWebMapActivity::onAreaDicSaved, Throwable::printStackTrace);
        }

        WebDictRepository repository = new WebDictRepository();

        //带环境图层
        if (UserConstant.isAdmin || UserConstant.isDanger_Admin || UserConstant.isDistrict
                || UserConstant.isDanger_District || UserConstant.isOrdinary || UserConstant.isDanger_Ordinary) {

            // Only these roles update the environment and reload. For other users the area change
            // ends here.
            new WebLayerRepository().updateEnvironment(area.getValue(), this)
                    .subscribe(result -> onEnvironmentUpdated(area, taskCoor, result), e -> onEnvironmentError(e));
        }
    }

    private void onEnvironmentUpdated(CommonAreaBean area, String taskCoor, ApiResult result) throws Exception {
        // The answer is JSON holding province, city and zoneInfo. zoneInfo is stored globally, the
        // map URLs are reset, and then the map reloads. An unsuccessful answer does nothing.
        if (result.isSuccess() && result.getData() != null) {
            JSONObject json = new JSONObject((String) result.getData());
            String province = json.getString("province");
            String city = json.getString("city");
            String zoneInfo = json.getString("zoneInfo");
            HouseUrlManager.zoneInfo = zoneInfo;
            HouseUrlManager.resetMapUrl(province, city);
            reload(area, taskCoor);
        }
    }

    private void onEnvironmentError(Throwable e) throws Exception {
        killYouself();
        e.printStackTrace();
    }

    protected void killYouself() {
        // Finishes the activity and shows a long toast.
        finish();
        ToastUtil.longToast(getApplicationContext(), "\u83b7\u53d6\u4efb\u52a1\u8303\u56f4\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0\u9009\u62e9");
    }

    protected void reload(CommonAreaBean area, String taskCoor) {
        // The new area becomes the area code and the task manager's county code. It also becomes
        // the static task range and the layer bean's range.
        areaCode = area.getValue();

        MyTaskManager.getInstance().setXzqdm(area.getValue());

        TaskUtil.taskCoor = taskCoor;
        layerInitBean.setTaskcoor(taskCoor);
        // The filter value is quoted, so area "d" is stored as "'d'". mFilterParams is expected to
        // exist by now, since loadData creates it.
        mFilterParams.put("xzqdm", "'" + area.getValue() + "'");
        // The counters are reset so the loadData call below passes the gate.
        mIsLoad = 0;
        mShouldLoad = 1;
        if (webView != null) {

            //刷新任务范围状态
            String js = "javascript:refreshTaskAreaStatus(true);";
            // The page is told to refresh its task area status before the new payload is sent.
            webView.evaluateJavascript(js, MainMapWebMapActivity::onTaskAreaRefreshed);

        }
        loadData();

    }

    private static void onAreaDicSaved(String s) throws Exception {
    }

    private static void onTaskAreaRefreshed(String s) {
    }

    /**
     * No-op callbacks for page calls and subscriptions whose results are not needed.
     */
    private static void ignoreStringOne(String s) {
    }

    private static void ignoreStringTwo(String s) throws Exception {
    }

    private static void ignoreStringThree(String s) {
    }

    private static void onDialogClick(DialogInterface dialog, int which) {
    }

    private void resetMap() {

        // Clears the page's selection through its reset function. A web view must exist.
        webView.loadUrl("javascript:reset();");

    }

}
