/*
 * Runs the bridge look-back map screen: it loads a web map page and answers that page's JavaScript
 * calls for bridges, roads, houses and water pipes. initArguments copies the launch extras into
 * fields and webInitBean, initUrl adds the layer list, and loadData sends the bean to the page's
 * initData. queryBridge and queryRoad fetch each picked record through an online or offline
 * repository, chosen by HouseUrlManager.OFFLINE, and store one WebCommonBean per bh in
 * mQueryString. They count the replies with mLoad and mMaxQuery until finishPostData formats all
 * entries and calls the page's getResults. Most form, edit, split and merge methods look their
 * record up in mQueryString by the bh in the page's JSON, so a matching query must have finished
 * first. Saves, merges, splits and returning forms post RefreshListEven over EventBus, which
 * onRefreshMapEven turns into a layer refresh, and onResume reloads the map when the stored area
 * pick changes.
 */
package com.ixderio.agmobile.house.lookback.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;

import com.ixderio.agmobile.busi.common.login.LoginManager;
import com.ixderio.agmobile.busi.common.organization.model.Organization;
import com.ixderio.agmobile.common.lib.json.JsonUtil;
import com.ixderio.agmobile.common.lib.location.DetailAddress;
import com.ixderio.agmobile.common.lib.log.LogUtil;
import com.ixderio.agmobile.common.lib.net.model.ApiResult;
import com.ixderio.agmobile.common.lib.sp.SharedPreferencesUtil;
import com.ixderio.agmobile.common.lib.toast.ToastUtil;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.house.HouseApplication;
import com.ixderio.agmobile.house.bridge.moudle.BridgeDetailBean;
import com.ixderio.agmobile.house.bridge.moudle.BridgeInfoBean;
import com.ixderio.agmobile.house.bridge.source.BridgeOfflineRepository;
import com.ixderio.agmobile.house.bridge.source.BridgeRepository;
import com.ixderio.agmobile.house.bridge.source.IBridgeRepository;
import com.ixderio.agmobile.house.bridge.util.BridgeMapChangeManage;
import com.ixderio.agmobile.house.bridge.view.BridgeTableActivity;
import com.ixderio.agmobile.house.lookback.source.BridgeLookBackLayerRepository;
import com.ixderio.agmobile.house.offline.utils.TaskUtil;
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
import com.ixderio.agmobile.house.sample.model.SampleTaskBean;
import com.ixderio.agmobile.house.sample.model.SampleTaskObjectBean;
import com.ixderio.agmobile.house.sample.source.SampleTaskRepository;
import com.ixderio.agmobile.house.sample.util.SampleUtils;
import com.ixderio.agmobile.house.task.util.MyTaskManager;
import com.ixderio.agmobile.house.uploadfacility.moudle.HouseDetailBean;
import com.ixderio.agmobile.house.uploadfacility.moudle.HouseInfoBean;
import com.ixderio.agmobile.house.uploadfacility.moudle.RefreshListEven;
import com.ixderio.agmobile.house.uploadfacility.source.HouseOfflineRepository;
import com.ixderio.agmobile.house.uploadfacility.source.HouseRepository;
import com.ixderio.agmobile.house.uploadfacility.source.IHouseRepository;
import com.ixderio.agmobile.house.uploadfacility.source.local.AttributesLocalDataSource;
import com.ixderio.agmobile.house.uploadfacility.util.HouseMapChangeManage;
import com.ixderio.agmobile.house.uploadfacility.util.MyUploadLayerRefreshManager;
import com.ixderio.agmobile.house.uploadfacility.util.SelectParamUtil;
import com.ixderio.agmobile.house.uploadfacility.view.appear.HouseTableActivity;
import com.ixderio.agmobile.house.waterpipe.moudle.WatPipeDetailInfoBean;
import com.ixderio.agmobile.house.waterpipe.moudle.WatPipeInfoBean;
import com.ixderio.agmobile.house.waterpipe.source.IWatPipeRepository;
import com.ixderio.agmobile.house.waterpipe.source.WatPipeOfflineRepository;
import com.ixderio.agmobile.house.waterpipe.source.WatPipeRepository;
import com.ixderio.agmobile.house.waterpipe.util.WaterPipeChangeManager;
import com.ixderio.agmobile.house.waterpipe.view.WatPipeTableActivity;
import com.ixderio.agmobile.house.webmap.moudle.WebBridgeInitBean;
import com.ixderio.agmobile.house.webmap.moudle.WebCommonBean;
import com.ixderio.agmobile.house.webmap.moudle.WebHouseSplitBean;
import com.ixderio.agmobile.house.webmap.moudle.WebLayerInitBean;
import com.ixderio.agmobile.house.webmap.moudle.WebQueryParamBean;
import com.ixderio.agmobile.house.webmap.view.BaseMapWebActivity;
import com.ixderio.agmobile.house.webmap.view.MapWebEditActivity;
import com.ixderio.common.common.constant.UserConstant;
import com.ixderio.common.common.form.AgInjection;
import com.ixderio.common.common.manager.HouseUrlManager;
import com.ixderio.common.common.manager.WebLayerRepository;
import com.ixderio.common.common.model.AGSelectParam;
import com.ixderio.common.common.model.CommonAreaBean;
import com.ixderio.common.common.model.ObjectType;
import com.ixderio.common.common.util.DialogUtil;
import com.ixderio.common.common.util.GeodesicUtils;
import com.ixderio.common.common.util.IntentLike;
import com.ixderio.common.common.util.MapUtil;
import com.ixderio.common.dict.AgDictRepository;
import com.ixderio.common.dict.web.WebDictRepository;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.realm.RealmList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class BridgeLookBackMapActivity extends BaseMapWebActivity {
    private String TAG = BridgeLookBackMapActivity.class.getSimpleName();
    /**
     * Collects the startup parameters for the page. initArguments sets the types, task status, map
     * type, taskcoor, filter list and dislodge list, initUrl adds the layers, loadData serializes
     * the bean into initData, and reload replaces taskcoor before loadData sends it again.
     */
    private WebLayerInitBean webInitBean = new WebLayerInitBean();
    /**
     * Task id from EXTRA_TASKID. It is passed to merges, splits, submissions, forms and the sample
     * lookup. The sample checks in the form methods also test whether a record's sampletaskid
     * contains it.
     */
    private String mTaskId;
    /**
     * 查询调查记录信息，最后的结果集，刷选数据时放入容器，最后传给h5
     **/
    private Map<String, WebCommonBean> mQueryString = new HashMap<>();
    /**
     * Starts as the EXTRA_FILTER_PARAMS map from the launch extras and can be null; reload creates
     * it when needed and adds an xzqdm entry to it.
     */
    private Map<String, String> mFilterParams;
    private boolean queryDone = false;//标记查询的调查记录，是否全部都查询到结果了
    /**
     * jumpHouseFormWithSave also sets 1, and fomatQueryToWeb reads whatever value is current when
     * the last reply of a batch arrives, so every entry of that batch goes through the same
     * conversion branch.
     */
    private int queryType = 0;//记录当前查询的流程，0页面初始化状态，1查询房屋，2查道路，3查桥梁
    /**
     * From EXTRA_TASK_ISSAMPLE. It selects map type 3 instead of 2 for task screens, turns off the
     * samp equal to 1 short cut in the queries, and makes the split, cut and form methods send the
     * owning task id or the sample flags.
     */
    private boolean isSampleTask = false;
    private boolean canFinishTask = false;
    /**
     * Read from EXTRA_TASKTYPE, falling back to EXTRA_TYPE; finishLoad passes it to
     * saveOfflineDate, with the value 4 replaced by 5.
     */
    private String taskType;
    private String recordBh;
    private String areaId;
    private String taskSubType;
    /**
     * Defaults to 1 when the extra is absent. It is copied into webInitBean and sent to each form
     * as EXTRA_TASK_STATUS.
     */
    private int taskStatus;
    private String taskLeaderId;
    private String mapCoor;
    /**
     * As filled by initArguments it holds 0 and 1. With two entries, the branches in
     * checkAndMergeHouse and getHouseFormIntent that need exactly one add type are skipped, and
     * onDestroy clears TaskUtil.taskCoor because 7 is not in the list.
     */
    private ArrayList<Integer> mAddTypes;//本条数据，可以进行调查记录新增的类型
    private String mTitle;
    private String mUserId;
    /**
     * Web user type captured once in initView; it is not refreshed later.
     */
    private String userType = "";
    private AgDictRepository dictRepository = new AgDictRepository();
    /**
     * Snapshot of the LAST_AREA_PICK preference taken in initView. onResume compares it with the
     * stored value, and refreshMapParam expects it to hold at least four parts separated by <tag>.
     */
    private String lastAreaPick = "";
    /**
     * Bound to the house application context, so the field can be built during construction,
     * before this activity has a context of its own.
     */
    private SharedPreferencesUtil prefs = new SharedPreferencesUtil(HouseApplication.getHouseApplicationContext());
    private AttributesLocalDataSource attributesDataSource;
    private ArrayList<String> attachedHouseIds;
    private boolean multiProperties = false;
    /**
     * mIsLoad and mShouldLoad are set back to 0 and 1 by reload when the area changes.
     */
    private int mIsLoad = 0;
    private int mShouldLoad = 1;
    /**
     * Number of replies expected in the current query batch; queryBridge and queryRoad set it to
     * the size of the parameter list.
     */
    private int mMaxQuery = 1;
    /**
     * Count of replies received in the batch, starting at 1. finishPostData raises it on each
     * reply until it reaches mMaxQuery, and only the reply that finds it there posts the results.
     */
    private int mLoad = 1;
    /**
     * sampPass, sampleTaskBean and sampOpinion come from the launch extras. The first two are
     * forwarded to every form intent, and sampleTaskBean also supplies the xzqdm sent with the
     * sample lookup.
     */
    private String sampPass;
    private SampleTaskBean sampleTaskBean;
    private String sampOpinion;

    /**
     * Registers this screen for EventBus before building the base view. The isRegistered guard is
     * needed because EventBus rejects a second registration of the same subscriber, and onDestroy
     * undoes the registration.
     */
    @Override
    protected void initView() {
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        super.initView();
        // The title bar's extra button opens MyLookBackListActivity with EXTRA_TYPE 3 to show the
        // data list.
        tb_dispatch_title.setMoreButtonText("数据列表");
        BridgeLookBackMapActivity activity = this;
        tb_dispatch_title.setMoreButtonClickListener((agView) -> {
            Intent intent = new Intent(activity, MyLookBackListActivity.class);
            intent.putExtra("EXTRA_TYPE", 3);
            startActivity(intent);

        });
        userType = UserConstant.getWebUserType();
        // The snapshot is taken once here. onResume reloads the map only when the stored value
        // later differs from it.
        lastAreaPick = prefs.getString("LAST_AREA_PICK", "");
    }

    /**
     * 初始化数据
     */
    @SuppressLint("CheckResult")
    @Override
    protected void loadData() {
        // Wraps webInitBean as the bridge content of a WebBridgeInitBean and hands its JSON to the
        // page's initData. reload calls this again after an area change, so the page is
        // initialized once for each area.
        WebBridgeInitBean initBean = new WebBridgeInitBean();
        // The taskcoor set by initArguments or reload is kept; only when it is empty is the unit
        // code used. This assumes the user has at least one organization. An empty list throws here.
        if(StringUtil.isNull(webInitBean.getTaskcoor())) {
            webInitBean.setTaskcoor(LoginManager.getInstance().getCurrentUser().getOrganizations().get(0).getUnitGbCode());
        }
        initBean.setBridgeContent(webInitBean);
        String jsonStr = JsonUtil.getJson(initBean);
        // Both operands are plain booleans, so & gives the same result as &&. Nothing is sent when
        // the JSON is empty or the WebView is missing, and the page's return value is ignored.
        boolean hasWebView = webView != null;
        if(!TextUtils.isEmpty(jsonStr) & hasWebView) {
            webView.evaluateJavascript("javascript:initData(" + jsonStr + ");", (s) -> {
                //无需处理返回值
            });
        }
    }

    /**
     * After the base work, stores the offline date under the task type; record type 4 is saved
     * under 5, and any other taskType is passed through as it is.
     */
    @Override
    protected void finishLoad() {
        super.finishLoad();
        if(StringUtil.isTwoStringEqual("4", taskType)) {
            saveOfflineDate("5");
        } else {
            saveOfflineDate(taskType);
        }
    }

    /**
     * 读取传入参数
     */
    @SuppressLint("CheckResult")
    @Override
    protected void initArguments() {
        // Runs the base setup first, then copies the launch extras from the IntentLike holder into
        // fields and webInitBean. initUrl and loadData read what this leaves behind, so it must
        // run before them.
        super.initArguments();
        attributesDataSource = new AttributesLocalDataSource();
        mUserId =  LoginManager.getInstance().getCurrentUser().getUserId();

        /* 获取传入参数 */
        IntentLike intentLike = IntentLike.getIntentLike();
        multiProperties = intentLike.getBooleanExtra("EXTRA_PROPERTIESMULTI", false);
        /* 可新增的调查记录类型 */
        mAddTypes = new ArrayList<>();
        // The record types the page may add. The same list goes to the page, to the layer
        // repository in initUrl, and to the checks in checkAndMergeHouse, getHouseFormIntent and
        // onDestroy.
        mAddTypes.add(0);
        mAddTypes.add(1);
        attachedHouseIds = (ArrayList<String>) intentLike.getSerializableExtra("EXTRA_ATTACHEDHOUSEIDARR");
        webInitBean.setTypes(mAddTypes);
        // Prefers EXTRA_TASKTYPE and reads EXTRA_TYPE only when that value fails
        // StringUtil.isNull.
        taskType = intentLike.getStringExtra("EXTRA_TASKTYPE");
        if(StringUtil.isNull(taskType)) {
            taskType = intentLike.getStringExtra("EXTRA_TYPE");
        }
        recordBh = intentLike.getStringExtra("bh");
        areaId = intentLike.getStringExtra("EXTRA_AREA_ID");
        taskSubType = intentLike.getStringExtra("EXTRA_TASK_SUB_TYPE");
        taskStatus = intentLike.getIntExtra("EXTRA_TASK_STATUS", 1);
        webInitBean.setTaskStatus(taskStatus);
        taskLeaderId = intentLike.getStringExtra("EXTRA_TASKLEADERID");
        mTaskId = intentLike.getStringExtra("EXTRA_TASKID");
        mTitle = intentLike.getStringExtra("EXTRA_TITLE");
        isSampleTask = intentLike.getBooleanExtra("EXTRA_TASK_ISSAMPLE", false);
        mapCoor = intentLike.getStringExtra("EXTRA_MAP_COOR");
        canFinishTask = intentLike.getBooleanExtra("EXTRA_TASK_CANFINISH", false);
        sampPass = intentLike.getStringExtra("EXTRA_SAMP_PASS");
        sampleTaskBean = (SampleTaskBean) intentLike.getSerializableExtra("EXTRA_SAMP_LISTBEAN");
        sampOpinion = intentLike.getStringExtra("EXTRA_SAMP_OPINION");
        mFilterParams = intentLike.getMapExtra("EXTRA_FILTER_PARAMS");
        // This unit code is only a first value. Both branches below set taskcoor again, so after
        // initArguments it holds TaskUtil.taskCoor or an empty string, and loadData puts the unit
        // code back when it is empty.
        String unitGbCode = LoginManager.getInstance().getCurrentUser().getOrganizations().get(0).getUnitGbCode();
        if(StringUtil.isNotEmpty(unitGbCode)) {
            webInitBean.setTaskcoor(unitGbCode);
        }
        // Screens opened for a task or for multiple properties use map type 3 for sample tasks and
        // 2 otherwise, and take TaskUtil.taskCoor whenever it is not null. Other screens use type
        // 2 and take it only when an area id was also passed. Example: mTaskId set, isSampleTask
        // true and TaskUtil.taskCoor null give maptype 3 and an empty taskcoor, which loadData
        // then replaces with the unit code.
        if(StringUtil.isNotNull(mTaskId) || multiProperties) {
            webInitBean.setMaptype(isSampleTask ? 3 : 2);
            if(TaskUtil.taskCoor != null) {
                webInitBean.setTaskcoor(TaskUtil.taskCoor);
            } else {
                webInitBean.setTaskcoor("");
            }
            // Both branches start with an empty filter list, so the page gets no filtering from
            // these settings.
            webInitBean.setFiltrate(new ArrayList<>());
        } else {
            webInitBean.setMaptype(2);
            if(StringUtil.isNotNull(areaId) && StringUtil.isNotNull(TaskUtil.taskCoor)) {
                webInitBean.setTaskcoor(TaskUtil.taskCoor);
            } else {
                webInitBean.setTaskcoor("");
            }
            webInitBean.setFiltrate(new ArrayList<>());
        }
        // The dislodge list also starts empty for every screen.
        webInitBean.setDislodge(new ArrayList<>());
    }

    /**
     * Reads isSampleTask and mAddTypes, so initArguments must have filled them before the URL is
     * requested. The layer list built here reaches the page only later, inside webInitBean, when
     * loadData runs.
     */
    @Override
    protected String initUrl() {
        String url = HouseUrlManager.WEB_BRIDGE_LOOKBACK;
        BridgeLookBackLayerRepository layerRepository = new BridgeLookBackLayerRepository(false, isSampleTask, mAddTypes);
        webInitBean.setLayers(layerRepository.getLoadLayerInfoList(null));
        tb_dispatch_title.setTitle("桥梁设施回头看");
        return url;
    }


    /**
     * 查询桥梁信息详情
     *
     * @param json 查询参数列表
     * @throws JSONException
     */
    @JavascriptInterface
    @SuppressLint("CheckResult")
    public void queryBridge(String json) throws JSONException {
        // Entry point when the user picks bridges on the page. One detail request is sent per
        // parameter, each reply is stored in mQueryString under the parameter's bh, and the last
        // reply to arrive triggers getResults through finishPostData.
        LogUtil.d(TAG, "查询桥梁信息：queryBridge:" + json);
        List<WebQueryParamBean> paramList = new Gson().fromJson(json, new TypeToken<List<WebQueryParamBean>>() {
        }.getType());
        // A null or empty list returns before the batch state is touched, so earlier results stay
        // in mQueryString and the page gets no getResults call.
        if(paramList == null || paramList.size() == 0) {
            return;
        }
        // Starts a new batch: mMaxQuery is the number of expected replies and mLoad restarts at 1.
        // Example: three parameters mean getResults fires on the third reply, whatever order the
        // replies come in.
        mMaxQuery = paramList.size();
        mLoad = 1;
        // Entries are keyed by each parameter's bh, so two parameters with the same bh leave one
        // entry and the later reply wins; the counter still expects one reply per parameter.
        mQueryString.clear();
        // Must be set before any reply arrives, because fomatQueryToWeb picks the bridge
        // conversion from this value.
        queryType = 3;//查询桥梁详情类型
        // Chosen once per call from the global OFFLINE flag and shared by every request in the
        // loop.
        IBridgeRepository repository = HouseUrlManager.OFFLINE ? new BridgeOfflineRepository() : new BridgeRepository();

        // Each parameter starts its own request right away; the replies can arrive in any order.
        for (WebQueryParamBean paramBean : paramList) {
            // A jsonStr that is not a JSON object throws JSONException out of this method, which
            // ends the loop at that parameter.
            JSONObject jsonObject = new JSONObject(paramBean.getJsonStr());
            // org.json's optString returns the text null when the field holds JSON null, so that
            // text is mapped to empty. The request gets false as its third argument for an empty
            // value and true for any other.
            String htkStatus = jsonObject.optString("htk_status");
            if(htkStatus.equals("null")) {
                htkStatus = "";
            }
            // Replies are handled on the main thread, where mQueryString, the counters and the
            // WebView are used. An exception thrown inside the success handler, such as a
            // JSONException from the page JSON, is passed by RxJava to the error handler below,
            // which records a failure.
            repository.getBridgeInfoDetail(paramBean.getBh(), paramBean.getDcr_id(), StringUtil.isNotEmpty(htkStatus))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> {
                        /* 拿到结果后进行处理 */
                        if(HouseUrlManager.OFFLINE && !result.isSuccess()) {
                            //使用网页传入的数据
                            JSONObject webJson = new JSONObject(paramBean.getJsonStr());
                            // Offline, a failed local lookup does not fail the record. A bridge
                            // bean is rebuilt from the fields the page sent, marked as not added,
                            // and reported as a success so the page can still open it.
                            String bh = webJson.optString("bh");
                            String qlbh = webJson.optString("qlbh");
                            String usfl = webJson.optString("usfl");
                            String htklx = webJson.optString("htklx");
                            String locked = webJson.optString("locked");
                            BridgeInfoBean bridgeInfo = new BridgeInfoBean();
                            BridgeDetailBean detailBean = new BridgeDetailBean();
                            detailBean.setIsAdd(0);
                            detailBean.setUsfl(usfl != null ? usfl : "0");
                            detailBean.setStatus(webJson.optInt("status"));
                            detailBean.setBh(bh != null ? bh : null);
                            detailBean.setQlbh(qlbh != null ? qlbh : null);
                            detailBean.setHtklx(htklx);
                            detailBean.setLocked(locked);
                            bridgeInfo.setReal(detailBean);
                            WebCommonBean commonBean = new WebCommonBean<>();
                            commonBean.setObject(bridgeInfo);
                            commonBean.setSuccess(true);
                            // A layer name containing his marks the record as history;
                            // fomatQueryToWeb copies the flag into isHis for the page.
                            commonBean.setHis(paramBean.getLayerName().contains("his"));
                            mQueryString.put(paramBean.getBh(), commonBean);
                        } else {
                            BridgeInfoBean bridgeInfo = (BridgeInfoBean) result.getData();
                            // On ordinary tasks, a bridge with samp equal to 1 that the user may
                            // not edit is stored as a success and counted at once. It skips the
                            // level and status checks and the sample lookup.
                            if(bridgeInfo != null && !isSampleTask) {
                                BridgeDetailBean detailBean = bridgeInfo.getReal();
                                if(detailBean != null) {
                                    Integer samp = detailBean.getSamp();
                                    if(samp != null && 1 == samp && !HouseUrlManager.sampCanEditByUser()) {
                                        WebCommonBean commonBean = new WebCommonBean<>();
                                        commonBean.setSuccess(true);
                                        commonBean.setObject(bridgeInfo);
                                        commonBean.setHis(paramBean.getLayerName().contains("his"));
                                        mQueryString.put(paramBean.getBh(), commonBean);
                                        finishPostData();
                                        return;
                                    }
                                }
                            }
                            if(bridgeInfo != null) {
                                BridgeDetailBean detailBean = bridgeInfo.getReal();
                                if(detailBean != null) {
                                    try {
                                        // Offline level check. The user level is orgRank capped at
                                        // 3, and a non-zero data level below it rejects the
                                        // record. Example: orgRank 4 gives user level 3, so data
                                        // level 2 is refused while 3 and 0 pass.
                                        int dataLevel = bridgeInfo.getReal().getDataLevel();
                                        // A non-numeric orgRank throws here. The catch only logs
                                        // it, so the level check is skipped and the status check
                                        // still runs.
                                        int userLevel = Integer.parseInt(UserConstant.orgRank);
                                        userLevel = Math.min(userLevel, 3);
                                        if(HouseUrlManager.OFFLINE) {
                                            if(dataLevel != 0) {//dataLevel为0时不校验
                                                if(dataLevel < userLevel) {
                                                    WebCommonBean commonBean = new WebCommonBean<>();
                                                    commonBean.setSuccess(false);
                                                    commonBean.setHis(paramBean.getLayerName().contains("his"));
                                                    mQueryString.put(paramBean.getBh(), commonBean);
                                                    commonBean.setMessage("当前登录用户级别与数据归属级别不匹配，不可以调查！");
                                                    finishPostData();
                                                    return;
                                                }
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // A user who is QC but not survey may not check a bridge whose
                                    // status is 0, so the record is stored as a failure with a
                                    // message.
                                    if(detailBean.getStatus() == 0 && (UserConstant.isQC && !UserConstant.isSurvey)) {
                                        //未调查的记录数据，复查不能查询
                                        WebCommonBean commonBean = new WebCommonBean<>();
                                        commonBean.setSuccess(false);
                                        commonBean.setHis(paramBean.getLayerName().contains("his"));
                                        mQueryString.put(paramBean.getBh(), commonBean);
                                        commonBean.setMessage("该桥梁为未调查桥梁，不可检核");
                                        finishPostData();
                                        return;
                                    }
                                }

                            }
                            // Every other case stores the repository result as it is, so an online
                            // failure keeps its own success flag and message.
                            WebCommonBean commonBean = new WebCommonBean<>();
                            commonBean.setObject(result.getData());
                            commonBean.setMessage(result.getMessage());
                            commonBean.setSuccess(result.isSuccess());
                            commonBean.setHis(paramBean.getLayerName().contains("his"));
                            mQueryString.put(paramBean.getBh(), commonBean);
                        }
                        // Each branch that reaches this call has already stored an entry for this
                        // bh. querySampleStatus counts the reply once, either directly or when its
                        // sample lookup finishes.
                        querySampleStatus(paramBean);
                    }, e -> {
                        WebCommonBean commonBean = new WebCommonBean<>();
                        commonBean.setSuccess(false);
                        commonBean.setMessage(e.getMessage());
                        commonBean.setHis(paramBean.getLayerName().contains("his"));
                        mQueryString.put(paramBean.getBh(), commonBean);
                        finishPostData();
                        e.printStackTrace();
                    });
        }
    }

    /**
     * 查询道路信息详情
     *
     * @param json 查询参数列表
     * @throws JSONException
     */
    @JavascriptInterface
    @SuppressLint({"CheckResult"})
    public void queryRoad(String json) throws JSONException {
        // Same batch flow as queryBridge, for roads. Replies are counted with mLoad against
        // mMaxQuery and posted through finishPostData, which formats them with queryType 2.
        LogUtil.d(TAG, "查询道路信息：queryRoad:" + json);
        List<WebQueryParamBean> paramList = new Gson().fromJson(json, new TypeToken<List<WebQueryParamBean>>() {
        }.getType());
        if(paramList == null || paramList.size() == 0) {
            return;
        }
        mMaxQuery = paramList.size();
        mLoad = 1;
        mQueryString.clear();
        queryType = 2;//查询道路详情类型
        IRoadRepository repository = HouseUrlManager.OFFLINE ? new RoadOfflineRepository() : new RoadRepository();
        for (WebQueryParamBean paramBean : paramList) {
            JSONObject jsonObject = new JSONObject(paramBean.getJsonStr());
            String htkStatus = jsonObject.optString("htk_status");
            if(htkStatus.equals("null")) {
                htkStatus = "";
            }
            repository.getRoadInfoDetail(paramBean.getBh(), paramBean.getDcr_id())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> {
                        /* 获得到结果后进行处理 */
                        if(HouseUrlManager.OFFLINE && !result.isSuccess()) {
                            //使用网页传入的数据
                            JSONObject webJson = new JSONObject(paramBean.getJsonStr());
                            // Offline, a failed local lookup rebuilds a road bean from the page
                            // JSON with one empty section. Code that later reads the section list,
                            // such as jumpRoadEdit, then finds a list with one entry.
                            String bh = webJson.optString("bh");
                            String dlbh = webJson.optString("dlbh");
                            String usfl = webJson.optString("usfl");
                            String htklx = webJson.optString("htklx");
                            String locked = webJson.optString("locked");
                            RoadInfoDetail roadInfo = new RoadInfoDetail();
                            List<RoadSectionDetailBean> roadSectionList = new ArrayList<>();
                            RoadRealBean rhouseBean = new RoadRealBean();
                            RoadSectionDetailBean sectionBean = new RoadSectionDetailBean();
                            roadSectionList.add(sectionBean);
                            rhouseBean.setIsAdd(0);
                            rhouseBean.setUsfl(usfl != null ? usfl : "0");
                            rhouseBean.setStatus(webJson.optInt("status"));
                            rhouseBean.setBh(bh != null ? bh : null);
                            rhouseBean.setDlbh(dlbh != null ? dlbh : null);
                            roadInfo.setReal(rhouseBean);
                            roadInfo.setRoadSectionList(roadSectionList);
                            rhouseBean.setHtklx(htklx);
                            rhouseBean.setLocked(locked);
                            WebCommonBean commonBean = new WebCommonBean<>();
                            commonBean.setObject(roadInfo);
                            commonBean.setSuccess(true);
                            commonBean.setHis(paramBean.getLayerName().contains("his"));
                            mQueryString.put(paramBean.getBh(), commonBean);
                        } else {
                            RoadInfoDetail roadInfo = (RoadInfoDetail) result.getData();
                            // Same short cut as for bridges: a samp equal to 1 road on an ordinary
                            // task, not editable by this user, is stored as a success and counted
                            // at once.
                            if(roadInfo != null && !isSampleTask) {
                                RoadRealBean realBean = roadInfo.getReal();
                                if(realBean != null) {
                                    Integer samp = realBean.getSamp();
                                    if(samp != null && 1 == samp && !HouseUrlManager.sampCanEditByUser()) {
                                        WebCommonBean commonBean = new WebCommonBean<>();
                                        commonBean.setSuccess(true);
                                        commonBean.setHis(paramBean.getLayerName().contains("his"));
                                        commonBean.setObject(roadInfo);
                                        mQueryString.put(paramBean.getBh(), commonBean);
                                        finishPostData();
                                        return;
                                    }
                                }
                            }
                            // A null real makes the level check throw inside the try, where it is
                            // only logged; the status check below tests real for null itself.
                            if(roadInfo != null) {
                                try {
                                    // Same offline level rule as for bridges: a non-zero data
                                    // level below the capped orgRank rejects the record.
                                    int dataLevel = roadInfo.getReal().getDataLevel();
                                    int userLevel = Integer.parseInt(UserConstant.orgRank);
                                    userLevel = Math.min(userLevel, 3);
                                    if(HouseUrlManager.OFFLINE) {
                                        if(dataLevel != 0) {//dataLevel为0时不校验
                                            if(dataLevel < userLevel) {
                                                WebCommonBean commonBean = new WebCommonBean<>();
                                                commonBean.setSuccess(false);
                                                commonBean.setHis(paramBean.getLayerName().contains("his"));
                                                mQueryString.put(paramBean.getBh(), commonBean);
                                                commonBean.setMessage("当前登录用户级别与数据归属级别不匹配，不可以调查！");
                                                finishPostData();
                                                return;
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                RoadRealBean realBean = roadInfo.getReal();
                                if(realBean != null && realBean.getStatus() == 0 && (UserConstant.isQC && !UserConstant.isSurvey)) {
                                    //未调查的记录数据，复查不能查询
                                    WebCommonBean commonBean = new WebCommonBean<>();
                                    commonBean.setSuccess(false);
                                    commonBean.setHis(paramBean.getLayerName().contains("his"));
                                    mQueryString.put(paramBean.getBh(), commonBean);
                                    commonBean.setMessage("该道路为未调查道路，不可检核");
                                    finishPostData();
                                    return;
                                }
                            }

                            // Every other case stores the repository result unchanged, including
                            // an online failure with its message.
                            WebCommonBean commonBean = new WebCommonBean<>();
                            commonBean.setObject(result.getData());
                            commonBean.setMessage(result.getMessage());
                            commonBean.setSuccess(result.isSuccess());
                            commonBean.setHis(paramBean.getLayerName().contains("his"));
                            mQueryString.put(paramBean.getBh(), commonBean);
                        }
                        querySampleStatus(paramBean);
                    }, e -> {
                        WebCommonBean commonBean = new WebCommonBean<>();
                        commonBean.setSuccess(false);
                        commonBean.setMessage(e.getMessage());
                        commonBean.setHis(paramBean.getLayerName().contains("his"));
                        mQueryString.put(paramBean.getBh(), commonBean);
                        finishPostData();
                        e.printStackTrace();
                    });
        }
    }

    /**
     * 查询抽样状态
     *
     * @param paramBean 查询参数
     */
    private void querySampleStatus(WebQueryParamBean paramBean) {
        // Runs only for survey users on a sample task or for check users. Everyone else has the
        // reply counted at once, with no sample content.
        if((isSampleTask && UserConstant.isSurvey) || UserConstant.isCheck) {
            String bh = paramBean.getBh();
            // Both callers store the entry for this bh just before calling, so the lookup finds
            // it.
            WebCommonBean<Object> queryBean = mQueryString.get(bh);
            Object object = queryBean.getObject();
            // Only house entries can replace the lookup key with their real bh; bridge and road
            // entries keep the bh from the query parameter.
            if(object instanceof HouseInfoBean) {
                HouseDetailBean houseDetail = ((HouseInfoBean) object).getReal();
                if(houseDetail != null && StringUtil.isNotNull(houseDetail.getBh())) {
                    bh = houseDetail.getBh();//如果houseinfo不为空取真实bh
                }
            }
            SampleTaskRepository repository = new SampleTaskRepository();
            String mTaskId = this.mTaskId;
            SampleTaskBean taskBean = sampleTaskBean;
            // Without a sample task bean, the region code sent is empty.
            String xzqdm = taskBean == null ? "" : taskBean.getXzqdm();
            // The result is written into the same WebCommonBean object that sits in mQueryString,
            // so fomatQueryToWeb sees the added keys without a second lookup.
            Disposable disposable = repository.getSampleObjectResult(bh, mTaskId, xzqdm)
                    .subscribe((result) -> {
                        if(result.isSuccess() && result.getData() != null) {
                            SampleTaskObjectBean sampleTaskObjectBean = (SampleTaskObjectBean) result.getData();
                            String status = sampleTaskObjectBean.getStatus();//调查状态
                            String pPass = sampleTaskObjectBean.getpPass();//调查审核状态
                            String category = sampleTaskObjectBean.getCategory();//调查大类
                            // Replaces any earlier content with four keys: sampleStatus, pPass,
                            // category and canEditSampForm. fomatQueryToWeb copies them into the
                            // page data, and the form methods read pPass from here to open the
                            // form in state 3 when it is 1.
                            queryBean.setContent(new HashMap<>());
                            queryBean.getContent().put("sampleStatus", status);
                            queryBean.getContent().put("pPass", pPass);
                            queryBean.getContent().put("category", category);
                            queryBean.getContent().put("canEditSampForm", SampleUtils.checkSmapFormCanEdit(sampleTaskBean, sampleTaskObjectBean));
                            finishPostData();
                        } else {
                            finishPostData();
                        }
                    }, (e) -> {
                        e.printStackTrace();
                        finishPostData();
                    });
            compositeDisposable.add(disposable);
        } else {
            finishPostData();
        }
    }

    /**
     * 数据加载完成回调
     */
    private void finishPostData() {
        // Called once per reply. With mMaxQuery 3, the first call moves mLoad from 1 to 2 and the
        // second from 2 to 3. The third call finds mLoad no longer below mMaxQuery and formats and
        // posts every stored entry.
        if(mLoad < mMaxQuery) {
            mLoad = mLoad + 1;
            return;
        }
        //将数据放到list中
        ArrayList<WebCommonBean> list = new ArrayList<>();
        // Entries come out in HashMap order, not in the order of the page's parameters. The JSON
        // written from this list uses serializeNulls, so null fields appear as null instead of
        // being dropped.
        for (Map.Entry<String, WebCommonBean> entry : mQueryString.entrySet()) {
            list.add(fomatQueryToWeb(entry.getValue()));
        }
        /* 将获取到的数据 转成 json字符串 调用h5方法 传入json */
        String json = new GsonBuilder().serializeNulls().create().toJson(list);
        LogUtil.d("web_page", "完成查询，传递参数给h5：" + json);
        // Without a WebView the results are dropped, and the counters are left at the end of the
        // batch.
        if(webView != null) {
            webView.evaluateJavascript(
                    "javascript:getResults(" + json + ");",
                    (s) -> {
                        //无需处理返回值
                    });
        }
    }

    /**
     * 格式化调查记录返回给h5的数据
     *
     * @param queryBean 查询结果
     * @return 给h5使用的数据
     */
    private WebCommonBean fomatQueryToWeb(WebCommonBean queryBean) {
        // Failed entries go back unchanged with their flag and message. Successful ones are
        // rebuilt with a content map of display fields, and the fetched object itself is not
        // placed in the result.
        LogUtil.d(TAG, "格式化h5页使用的内容信息：fomatQueryToWeb:");
        if(queryBean.isSuccess()) {
            WebCommonBean common = new WebCommonBean<>();
            common.setSuccess(queryBean.isSuccess());
            common.setMessage(queryBean.getMessage());
            common.setHis(queryBean.isHis());
            /* 根据不同类型 进行本地 数据和 地图字段的转换  */
            Map<String, Object> dataMap = null;
            // Branches on the batch type set by the last query call; case 4 handles pipe entries.
            // Any other value, such as the starting 0, leaves the content map null.
            switch (queryType) {
                case 1: {
                    // The cast expects house entries. Each numeric field, starting with the value
                    // from getCs, is cut at the decimal point, so 3.0 becomes 3 and 12.5 becomes
                    // 12, with no rounding.
                    HouseDetailBean houseDetail = ((HouseInfoBean) queryBean.getObject()).getReal();
                    if(houseDetail != null) {
                        //层数、户数去掉小数部分
                        if(houseDetail.getCs() != null && houseDetail.getCs().toString().contains(".")) {
                            String value = houseDetail.getCs().toString();
                            houseDetail.setCs(value.substring(0, value.indexOf(".")));
                        }
                        if(houseDetail.getDscs() != null && houseDetail.getDscs().toString().contains(".")) {
                            String value = houseDetail.getDscs().toString();
                            houseDetail.setDscs(value.substring(0, value.indexOf(".")));
                        }
                        if(houseDetail.getDxcs() != null && houseDetail.getDxcs().toString().contains(".")) {
                            String value = houseDetail.getDxcs().toString();
                            houseDetail.setDxcs(value.substring(0, value.indexOf(".")));
                        }
                        if(houseDetail.getHouseholds() != null && houseDetail.getHouseholds().toString().contains(".")) {
                            String value = houseDetail.getHouseholds().toString();
                            houseDetail.setHouseholds(value.substring(0, value.indexOf(".")));
                        }
                        dataMap = MapUtil.objectToMap(houseDetail, true);
                        dataMap.put("isHis", queryBean.isHis());
                        try {
                            String fwlb = String.valueOf(dataMap.get("fwlb"));
                            String houseType = String.valueOf(dataMap.get("houseType"));
                            String fwlx = String.valueOf(dataMap.get("fwlx"));
                            // Selects the converter variant from fwlb, houseType and fwlx.
                            // Examples: fwlb 0130 with houseType 2 gives 5; fwlb 0130 with fwlx 2,
                            // 3 or 4 gives 3, 4 or 6; any other 0130 record gives 2; fwlb 0120
                            // gives 1; anything else gives 0. String.valueOf turns a missing field
                            // into the text null, which matches none of these.
                            dataMap = HouseMapChangeManage.getInstant(BridgeLookBackMapActivity.this,
                                    StringUtil.isTwoStringEqual(fwlb, "0130")
                                            ? StringUtil.isTwoStringEqual(houseType, "2") ? 5
                                            : StringUtil.isTwoStringEqual(fwlx, "2") ? 3
                                            : StringUtil.isTwoStringEqual(fwlx, "3") ? 4
                                            : StringUtil.isTwoStringEqual(fwlx, "4") ? 6 : 2
                                            : StringUtil.isTwoStringEqual(fwlb, "0120") ? 1 : 0, dataMap).fomatData(dataMap);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // If the variant choice or the conversion throws, variant 1 is used on
                            // the same map.
                            dataMap = HouseMapChangeManage.getInstant(BridgeLookBackMapActivity.this, 1, dataMap).fomatData(dataMap);
                        }
                        // Runs after the conversion, so the region name is built from the
                        // converted province, city, xzqdm and town values.
                        putXzqh(dataMap);
                    } else {
                        // A missing real part is reported to the page as a failure even though the
                        // fetch itself succeeded.
                        common.setSuccess(false);
                        common.setMessage("获取房屋详情失败:该条房屋记录已被删除");
                    }
                    break;
                }
                case 2: {
                    RoadRealBean realBean = ((RoadInfoDetail) queryBean.getObject()).getReal();
                    if(realBean != null) {
                        dataMap = MapUtil.objectToMap(realBean, true);
                        dataMap.put("isHis", queryBean.isHis());
                        dataMap = RoadMapChangeManage.getInstant(BridgeLookBackMapActivity.this).fomatData(dataMap);
                        putXzqh(dataMap);
                    } else {
                        common.setSuccess(false);
                        common.setMessage("获取道路详情失败:该条道路记录已被删除");
                    }
                    break;
                }
                case 3: {
                    BridgeInfoBean bridgeInfoBean = (BridgeInfoBean) queryBean.getObject();
                    BridgeDetailBean detailBean = bridgeInfoBean.getReal();
                    if(detailBean != null) {
                        dataMap = MapUtil.objectToMap(detailBean, true);
                        dataMap.put("isHis", queryBean.isHis());
                        dataMap = BridgeMapChangeManage.getInstant(BridgeLookBackMapActivity.this).fomatData(dataMap);
                        putXzqh(dataMap);
                    } else {
                        common.setSuccess(false);
                        common.setMessage("获取桥梁详情失败:该条桥梁记录已被删除");
                    }
                    break;
                }
                case 4: {
                    WatPipeDetailInfoBean pipeDetail = ((WatPipeInfoBean) queryBean.getObject()).getReal();
                    if(pipeDetail != null) {
                        dataMap = MapUtil.objectToMap(pipeDetail, true);
                        dataMap.put("isHis", queryBean.isHis());
                        dataMap = WaterPipeChangeManager.getInstant(BridgeLookBackMapActivity.this).fomatData(dataMap);
                        putXzqh(dataMap);
                    } else {
                        common.setSuccess(false);
                        common.setMessage("获取桥梁详情失败:该条桥梁记录已被删除");
                    }
                    break;
                }
                // Any other queryType leaves dataMap null, so the page receives a success flag
                // with no content.
                default:
                    break;
            }
            /* 合并抽查状态等附加内容 */
            if(queryBean.getContent() != null && dataMap != null) {
                // Sample keys from querySampleStatus are copied over the converted fields, so a
                // field with the same name is replaced. Nothing is merged when the branch left
                // dataMap null.
                Iterator iterator = queryBean.getContent().entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, Object> entry = (Map.Entry) iterator.next();
                    dataMap.put(entry.getKey(), entry.getValue());
                }

            }
            common.setContent(dataMap);
            return common;
        } else {
            return queryBean;
        }
    }

    /**
     * 拼接行政区划名称
     *
     * @param params 数据字段
     */
    private void putXzqh(Map<String, Object> params) {
        // Looks up the label of each of the four region codes and stores their joined text under
        // xzqh. A value that is not a String or a failing lookup throws, is only logged, and
        // leaves xzqh unset.
        try {
            String privinceLabel = dictRepository.getProvinceLabelByValue((String) params.get("province"));
            String cityLabel = dictRepository.getCityLabelByValue((String) params.get("city"));
            String zoneTempLabel = dictRepository.getXzqdmLabelByValue((String) params.get("xzqdm"));
            String townLabel = dictRepository.getTownLabelByValue((String) params.get("town"));
            String xzqh = privinceLabel + cityLabel + zoneTempLabel + townLabel;
            params.put("xzqh", xzqh);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 带保存的跳转房屋表单，先检查房屋是否在核查中，再进行合并
     *
     * @param canvassMethod 调查方式
     * @param filterStr     查询条件
     * @param objectStr     房屋数据
     * @param geometry      房屋图形
     * @param area          面积
     */
    @JavascriptInterface
    public void jumpHouseFormWithSave(String canvassMethod, String filterStr, String objectStr, String geometry, double area) {
        // Checks the house picked on the page before merging. A fetched house with samp 1 on an
        // ordinary task stops with a toast. Any other outcome, including a failed fetch or an
        // error, goes on to checkAndMergeHouse.
        LogUtil.d(TAG, "带保存的跳转房屋表单：jumpHouseFormWithSave:" + objectStr + "--" + area + "--" + geometry + "--" + canvassMethod);
        showProgressDialog();
        IHouseRepository repository = HouseUrlManager.OFFLINE ? new HouseOfflineRepository() : new HouseRepository();
        // Also switches queryType to the house branch, which fomatQueryToWeb then uses until the
        // next queryBridge or queryRoad call sets it again.
        queryType = 1;//查询房屋详情类型
        Disposable disposable = repository.getHouseDetail(filterStr, canvassMethod)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((result) -> {
                    dismissProgressDialog();
                    if(result.isSuccess()) {
                        HouseInfoBean houseDetail = (HouseInfoBean) result.getData();
                        if(houseDetail != null && !isSampleTask) {
                            HouseDetailBean detailBean = houseDetail.getReal();
                            if(detailBean != null) {
                                Integer samp = detailBean.getSamp();
                                if(samp != null && 1 == samp) {
                                    ToastUtil.longToast(getApplicationContext(), "被选中的房屋正在核查中，不能进行合并操作");
                                    // The progress dialog was dismissed at the start of this
                                    // handler, so returning here leaves only the toast on screen.
                                    return;
                                }
                            }
                        }
                    }
                    checkAndMergeHouse(canvassMethod, objectStr, geometry, area);
                }, e -> {
                    dismissProgressDialog();
                    checkAndMergeHouse(canvassMethod, objectStr, geometry, area);
                    e.printStackTrace();
                });
        // The subscription is kept only when compositeDisposable exists.
        if(compositeDisposable != null) {
            compositeDisposable.add(disposable);
        }
    }


    /**
     * Works out the merged area, looks up the cached house, and either merges at once or, when a
     * surveyed house belongs to the other house kind, asks the user first. Cancelling and any
     * missing data reset the page map.
     */
    private void checkAndMergeHouse(String canvassMethod, String objectStr, String geometry, double area) {
        try {
            //合并前，更新一下面积
            double areaNew = GeodesicUtils.geodesicAreas(geometry);
            // The geodesic area of the drawn geometry is preferred; the page's area is used only
            // when that comes out as 0.
            if(areaNew == 0) {
                areaNew = area;
            }
            JSONObject jsonObject = new JSONObject(objectStr);
            String childBh = String.valueOf(jsonObject.get("bh"));
            // A non-zero count from countHouseFloors multiplies the area. Example: a footprint of
            // 120.0 and 3 floors give 360.0. When the house is not cached or its fields do not
            // parse, the footprint is kept.
            int fs = countHouseFloors(childBh);
            if(0 != fs) {
                areaNew = fs * areaNew;
            }
            String fwbh = String.valueOf(jsonObject.optString("fwbh"));
            String fwlb = String.valueOf(jsonObject.optString("fwlb"));
            // Needs the entry a previous query stored under this bh; without it the merge cannot
            // go on.
            WebCommonBean<Object> queryBean = mQueryString.get(childBh);
            if(queryBean == null || queryBean.getObject() == null) {
                //没有查询对象
                ToastUtil.shortToast(BridgeLookBackMapActivity.this, "该房屋已被删除，无法进行调查编辑");
                resetMap();
                return;
            }
            HouseInfoBean houseInfo = (HouseInfoBean) queryBean.getObject();
            //没有查询到要更新房屋的记录
            if(houseInfo == null || houseInfo.getReal() == null) {
                ToastUtil.shortToast(BridgeLookBackMapActivity.this, "该房屋已被删除，无法进行调查编辑");
                resetMap();
                return;
            }
            // getHouseType is passed to saveHouseMerge as its fwlx argument.
            String cs = houseInfo.getReal().getHouseType();
            // Only a house whose status is not 0, on a screen with exactly one add type, can
            // trigger the question. fwlb 0130 needs add type 1 and any other fwlb needs 0.
            // Example: add types [1] with fwlb 0110 make can false and open the dialog.
            if(houseInfo.getReal().getStatus() != 0) {
                //是否在新增类型之中.
                if(mAddTypes != null && mAddTypes.size() == 1) {
                    Integer integer = mAddTypes.get(0);
                    boolean isCountry = StringUtil.isTwoStringEqual(fwlb, "0130");
                    boolean can = false;
                    if(isCountry) {
                        can = integer == 1;
                    } else {
                        can = integer == 0;
                    }
                    if(!can) {
                        //唯一类型也不是新增的类型
                        String title = "该房屋已被调查,且上次调查记录为" + (isCountry ? "农村房屋" : "城镇房屋")
                                + ",继续调查将切换为" + (isCountry ? "城镇房屋" : "农村房屋") + "并丢失部分调查信息，是否继续？";
                        // Copied into a final local so the dialog callback can capture it.
                        double mergeArea = areaNew;
                        DialogUtil.MessageBox(            // 调用静态函数 MessageBox
                                this,                                 //==调用函数的Activity
                                "提醒",                               //==标题
                                title,                                //==提示信息
                                (dialogInterface, i) -> {
                                    //onMergeConfirmed
                                    saveHouseMerge(canvassMethod, 0, geometry, mergeArea, childBh, houseInfo.getReal().getStatus(), fwbh, fwlb, cs);
                                }, (dialogInterface, i) -> {
                                    //onMergeCandel
                                    resetMap();
                                });
                        // Returns so the merge waits for the user's answer in the dialog.
                        return;
                    }
                }
            }
            // mergeFlag 0 is sent on both the direct path and the confirmed path.
            saveHouseMerge(canvassMethod, 0, geometry, areaNew, childBh, houseInfo.getReal().getStatus(), fwbh, fwlb, cs);
        } catch (JSONException e) {
            // Thrown when objectStr is not JSON or has no bh, since get fails on a missing key.
            e.printStackTrace();
            resetMap();
            ToastUtil.shortToast(BridgeLookBackMapActivity.this, "该房屋已被删除，无法进行调查编辑");
        }
    }


    /**
     * 保存合并数据
     */
    private void saveHouseMerge(String canvassMethod, int mergeFlag, String geometry, double area, String childBh, int status, String fwbh, String fwlb, String fwlx) {
        // Sends the merge through the repository chosen by OFFLINE, with the current task id.
        // Success posts an untyped RefreshListEven for the lists. Every outcome resets the page
        // map and closes the dialog.
        LogUtil.d(TAG, "房屋保存合并信息：saveMerge:");
        IHouseRepository repository = HouseUrlManager.OFFLINE ? new HouseOfflineRepository() : new HouseRepository();
        showProgressDialog();
        Disposable disposable = repository.houseMerge(this, childBh, status, canvassMethod, mergeFlag, area, geometry, mTaskId, fwbh, fwlb, fwlx)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    /* 进行合并回调进行处理 */
                    if(result != null && result.isSuccess()) {
                        //合并要刷新数据列表等。
                        EventBus.getDefault().post(new RefreshListEven());
                        resetMap();
                        ToastUtil.shortToast(BridgeLookBackMapActivity.this, "合并成功");
                    } else {
                        resetMap();
                        if(result != null && result.getMessage() != null) {
                            ToastUtil.shortToast(BridgeLookBackMapActivity.this, result.getMessage());
                        } else {
                            ToastUtil.shortToast(BridgeLookBackMapActivity.this, "房屋合并失败");
                        }
                    }
                    dismissProgressDialog();
                }, e -> {
                    e.printStackTrace();
                    dismissProgressDialog();
                    ToastUtil.shortToast(BridgeLookBackMapActivity.this, "房屋合并失败");
                    resetMap();
                });
        compositeDisposable.add(disposable);
    }

    /**
     * 跳转房屋表单，add为true时新增房屋记录
     */
    @JavascriptInterface
    public void jumpHouseForm(boolean add, String canvassMethod,
                              String filterStr, String objectStr, double area, String attachedIds, String cuttingStr) {
        // Shows the dialog that the other overload closes: its edit path closes it at once and its
        // add path after the submission finishes.
        showProgressDialog();
        jumpHouseForm(add, canvassMethod, null, filterStr, objectStr, area, null, attachedIds, cuttingStr);
    }

    /**
     * Measures the area of objectStr with GeodesicUtils, falling back to the passed area when that
     * gives 0. Add submits a new house; edit opens the house form for the entry a query cached
     * under the record's bh.
     */
    public void jumpHouseForm(boolean add, String canvassMethod, String address,
                              String filterStr, String objectStr, double area, WebHouseSplitBean cutInfo, String attachedIds, String cuttingStr) {
        LogUtil.d(TAG, "房屋跳转到表单：jumpHouseForm:" + objectStr + "----" + filterStr + "--" + address);
        double areaNew = GeodesicUtils.geodesicAreas(objectStr);
        if(areaNew == 0) {
            areaNew = area;
        }
        if(add) {
            //新增房屋记录,房屋图形信息
            Observable<ApiResult<String>> addNewHouse;
            // Offline submission uses a parameter map with tjfs 3 and objectStr as both coor and
            // defaultCoor; fwlb 0130 also sets houseType 1. Online submission sends the measured
            // area as text, objectStr as both geometries, and the survey method.
            if(HouseUrlManager.OFFLINE) {
                HashMap<String, String> param = new HashMap<>();
                param.put("tjfs", "3");
                param.put("coor", objectStr);
                param.put("defaultCoor", objectStr);
                param.put("taskId", mTaskId);
                param.put("fwlb", canvassMethod);
                if(StringUtil.isTwoStringEqual("0130", canvassMethod)) {
                    param.put("houseType", "1");
                }
                addNewHouse = new HouseOfflineRepository().submitHouse(param, null, false, false, 3)
                        .observeOn(AndroidSchedulers.mainThread());

            } else {
                /* 新增调查记录信息*/
                addNewHouse = new HouseRepository().addNewHouseWithoutProperty(objectStr, objectStr, mTaskId, String.valueOf(areaNew), "", "", canvassMethod);
            }
            Disposable disposable = addNewHouse
                    .subscribe(new Consumer<ApiResult<String>>() {
                        @Override
                        public void accept(ApiResult<String> result) throws Exception {
                            /* 调用新增成功的回调后的数据处理 */
                            dismissProgressDialog();
                            if(result != null && result.isSuccess()) {
                                // Offline, the new bh returned in the result is registered with
                                // MyUploadLayerRefreshManager before the lists are refreshed.
                                if(HouseUrlManager.OFFLINE) {
                                    String bh = result.getData();
                                    MyUploadLayerRefreshManager.getInstance().addMyUploadBh(bh, 1);
                                }
                                EventBus.getDefault().post(new RefreshListEven());
                                ToastUtil.shortToast(getApplicationContext(), "新增成功");
                            } else if(result != null && result.getMessage() != null) {
                                ToastUtil.shortToast(getApplicationContext(), "新增失败:" + result.getMessage());
                            } else {
                                ToastUtil.shortToast(getApplicationContext(), "新增失败");
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable e) throws Exception {
                            /* 调用新增失败的回调后的数据处理 */
                            dismissProgressDialog();
                            ToastUtil.shortToast(getApplicationContext(), "新增失败");
                        }
                    });
            compositeDisposable.add(disposable);
        } else {
            //编辑调查记录
            dismissProgressDialog();
            // The edit path does no network work, so the dialog shown by the page-facing overload
            // was closed just before this block.
            try {
                JSONObject jsonObject = new JSONObject(filterStr);
                String childBh = String.valueOf(jsonObject.get("bh"));
                // When the page passes no survey method, the record's fwlb is used instead.
                if(StringUtil.isNull(canvassMethod)) {//如果传入的调查方式为空，则自己取
                    canvassMethod = String.valueOf(jsonObject.get("fwlb"));
                }
                String fwbh = String.valueOf(jsonObject.optString("fwbh"));
                WebCommonBean<Object> queryBean = mQueryString.get(childBh);
                if(queryBean == null || queryBean.getObject() == null) {
                    //没有查询对象
                    ToastUtil.shortToast(BridgeLookBackMapActivity.this, "该房屋已被删除，无法进行调查编辑");
                    return;
                }
                HouseInfoBean houseInfo = (HouseInfoBean) queryBean.getObject();
                if(houseInfo == null || houseInfo.getReal() == null) {
                    ToastUtil.shortToast(BridgeLookBackMapActivity.this, "该房屋已被删除，无法进行调查编辑");
                    return;
                }
                Intent formIntent = getHouseFormIntent(childBh, canvassMethod, houseInfo, add, objectStr, address, areaNew, cutInfo, fwbh, attachedIds, cuttingStr);
                WebCommonBean<Object> value = queryBean;
                // A survey user on a sample task gets the form in state 3 once the sample record's
                // pPass is 1.
                if(UserConstant.isSurvey && isSampleTask && value.getContent() != null && value.getContent().containsKey("pPass")) {
                    if(StringUtil.isTwoStringEqual((String) value.getContent().get("pPass"), "1")) {
                        formIntent.putExtra("EXTRA_FORM_STATE", 3);
                    }
                }
                // Marks the form as outside the current sample task when sampletaskid does not
                // contain mTaskId. A missing key makes get throw, and a null mTaskId makes
                // contains throw; both land in the catch, which sets the same flag. Example:
                // sampletaskid a,b with mTaskId b passes.
                try {
                    String sampleTaskId = String.valueOf(jsonObject.get("sampletaskid"));
                    if(isSampleTask) {
                        if((sampleTaskId == null || !sampleTaskId.contains(mTaskId))) {
                            //不属于当前抽查任务的数据
                            formIntent.putExtra("EXTRA_SAMP_DATA", false);
                        }
                    }
                } catch (Exception e) {
                    formIntent.putExtra("EXTRA_SAMP_DATA", false);
                    e.printStackTrace();
                }
                jumpToForm(formIntent, queryBean.isHis());
            } catch (JSONException e) {
                // Reached when filterStr is not JSON or has no bh.
                ToastUtil.shortToast(BridgeLookBackMapActivity.this, "该房屋已被删除，无法进行调查编辑");
            }
        }
    }

    /**
     * 图属分离几何编辑页
     *
     * @param coor      地图坐标
     * @param filterStr 房屋数据
     */
    @JavascriptInterface
    public void jumpHouseEdit(String coor, String filterStr) {
        // Opens MapWebEditActivity in edit-only mode for a house geometry. All extras go into the
        // IntentLike holder returned by getClearIntentLike, not into the Intent.
        LogUtil.d(TAG, "图属分离、只编辑模式：jumpHouseEdit:" + coor + "----" + filterStr);
        try {
            JSONObject jsonObject = new JSONObject(filterStr);
            String childBh = String.valueOf(jsonObject.get("bh"));
            String canvassMethod = String.valueOf(jsonObject.get("fwlb"));
            String fwbh = String.valueOf(jsonObject.optString("fwbh"));
            // opt returns null for a missing status, which is then sent as 0.
            Object status = jsonObject.opt("status");
            Intent intent = new Intent(this, MapWebEditActivity.class);
            IntentLike InfoLike = IntentLike.getClearIntentLike();
            InfoLike.putExtra("EXTRA_MAP_COOR", coor);
            ArrayList<Integer> AddTypes = new ArrayList<>();
            AddTypes.add(0);
            InfoLike.putExtra("EXTRA_ADDTYPES", AddTypes);
            // 0 when the house is not cached or its floor fields cannot be parsed.
            InfoLike.putExtra("EXTRA_CS", countHouseFloors(childBh));
            InfoLike.putExtra("bh", childBh);
            InfoLike.putExtra("EXTRA_ONLYEDIT_BH", fwbh);
            //只编辑模式标记
            InfoLike.putExtra("EXTRA_ISONLYEDIT", true);
            InfoLike.putExtra("EXTRA_FWLB", canvassMethod);
            InfoLike.putExtra("EXTRA_TASKID", mTaskId);
            InfoLike.putExtra("STATUS", status != null ? status.toString() : "0");
            // For the 0130 country form, the bh values of the attached houses are sent as well.
            // This reads the cached entry, so a house without one throws and ends in the catch
            // with the deleted-house toast.
            if(HouseUrlManager.IS_COUNTRY_FORM && StringUtil.isTwoStringEqual("0130", canvassMethod)) {
                WebCommonBean<Object> queryBean = mQueryString.get(childBh);
                HouseInfoBean houseInfo = (HouseInfoBean) queryBean.getObject();
                HouseDetailBean real = houseInfo.getReal();
                if(real != null && real.getFzyfList() != null && real.getFzyfList().size() > 0) {
                    List<HouseDetailBean> fzyfList = real.getFzyfList();
                    ArrayList<String> attachedIds = new ArrayList<>();
                    for (HouseDetailBean houseDetailBean : fzyfList) {
                        attachedIds.add(houseDetailBean.getBh());
                    }
                    InfoLike.putExtra("EXTRA_ATTACHEDHOUSEIDARR", attachedIds);
                }
            }
            /* start跳转页面 */
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.shortToast(BridgeLookBackMapActivity.this, "该房屋已被删除，无法进行调查编辑");
        }
    }

    /**
     * 图属分离几何编辑页面
     *
     * @param coor      地图坐标
     * @param filterStr 道路数据
     */
    @JavascriptInterface
    public void jumpRoadEdit(String coor, String filterStr) {
        // Needs the road cached by a query. Its sections become RoadSectionInfoBean items for the
        // edit page, sorted by RoadUtils before they are sent.
        LogUtil.d(TAG, "图属分离、只编辑模式：jumpRoadEdit:" + coor + "----" + filterStr);
        try {
            Intent intent = new Intent(this, MapWebEditActivity.class);
            IntentLike intentLike = IntentLike.getClearIntentLike();
            ArrayList<Integer> AddTypes = new ArrayList<>();
            AddTypes.add(2);
            JSONObject jsonObject = new JSONObject(filterStr);
            Object status = jsonObject.opt("status");
            String childBh = String.valueOf(jsonObject.get("bh"));
            WebCommonBean<Object> queryBean = mQueryString.get(childBh);
            if(queryBean == null || queryBean.getObject() == null) {
                ToastUtil.shortToast(BridgeLookBackMapActivity.this, "该道路已被删除，无法进行调查编辑");
                return;
            }
            RoadInfoDetail roadInfo = (RoadInfoDetail) queryBean.getObject();
            List<RoadSectionDetailBean> sectionList = roadInfo.getRoadSectionList();
            ArrayList<RoadSectionInfoBean> infoBeans = new ArrayList<>();
            // With no sections, one section is built from the page's start and end point names and
            // coordinates, using coor as the geometry. isNull skips a missing or JSON null name.
            if(sectionList == null || sectionList.size() == 0) {
                RoadSectionInfoBean infoBean = new RoadSectionInfoBean();
                if(!jsonObject.isNull("start_point_name")) {
                    infoBean.setStartParam(SelectParamUtil.CreateRoadSelectParam(String.valueOf(jsonObject.get("start_point_name")), String.valueOf(jsonObject.get("start_point")), coor));
                }
                if(!jsonObject.isNull("end_point_name")) {
                    infoBean.setEndParam(SelectParamUtil.CreateRoadSelectParam(String.valueOf(jsonObject.get("end_point_name")), String.valueOf(jsonObject.get("end_point")), coor));
                }
                infoBeans.add(infoBean);
            } else {
                // Each stored section keeps its id, length, main flag and points, and its points
                // serve as the geometry of both end parameters.
                for (RoadSectionDetailBean detailBean : sectionList) {
                    RoadSectionInfoBean infoBean = new RoadSectionInfoBean();
                    infoBean.setId(detailBean.getId());
                    infoBean.setStartParam(SelectParamUtil.CreateRoadSelectParam(detailBean.getQdmc(), detailBean.getQdzb(), detailBean.getPoints()));
                    infoBean.setEndParam(SelectParamUtil.CreateRoadSelectParam(detailBean.getZdmc(), detailBean.getZdzb(), detailBean.getPoints()));
                    infoBean.setDcLength(detailBean.getDcLength());
                    infoBean.setIsMain(detailBean.getIsMain());
                    infoBean.setPoints(detailBean.getPoints());
                    infoBeans.add(infoBean);
                }
            }

            intentLike.putExtra("EXTRA_MAP_COOR", coor);
            intentLike.putExtra("EXTRA_ADDTYPES", AddTypes);
            intentLike.putExtra("EXTRA_ISONLYEDIT", true);
            intentLike.putExtra("bh", childBh);
            intentLike.putExtra("EXTRA_TASKID", mTaskId);
            intentLike.putExtra("EXTRA_WEB_START_ADDRESS", roadInfo.getReal().getQdmc());
            intentLike.putExtra("EXTRA_WEB_END_ADDRESS", roadInfo.getReal().getZdmc());
            intentLike.putExtra("STATUS", status != null ? status.toString() : "0");
            intentLike.putExtra("EXTRA_MAP_SECTION_LIST", (ArrayList<RoadSectionInfoBean>) RoadUtils.sortRoadSectionInfoBean(infoBeans));
            startActivity(intent);
        } catch (Exception e) {
            // Failures here are only logged, with no toast.
            e.printStackTrace();
        }
    }


    /**
     * 道路打断
     *
     * @param canvassMethod 打断参数json
     */
    @JavascriptInterface
    public void jumpRoadSplit(String canvassMethod) {
        // The argument is the split request JSON, parsed into SplitParams.
        showProgressDialog();
        try {
            SplitParams params = new Gson().fromJson(canvassMethod, SplitParams.class);
            Observable observable;
            // Offline, the split passes 3 and mTaskId as both task ids. Online it passes 2, and a
            // sample task uses the task id stored on the cached road, so that road must have been
            // queried first.
            if(HouseUrlManager.OFFLINE) {
                observable = new RoadOfflineRepository().splitRoad(BridgeLookBackMapActivity.this, params, 3, mTaskId, isSampleTask, mTaskId);
            } else {
                IRoadRepository repository = new RoadRepository();
                //抽查任务使用数据所属的任务id
                String dbId = isSampleTask ? ((RoadInfoDetail) mQueryString.get(params.getBh()).getObject()).getReal().getTaskId() : mTaskId;
                observable = repository.splitRoad(BridgeLookBackMapActivity.this, params, 2, dbId, isSampleTask, mTaskId);
            }
            // Success posts a ROAD refresh, which onRefreshMapEven turns into a refresh of the
            // layers mapped to roads.
            Disposable disposable = observable.subscribe((Consumer<ApiResult>) (result) -> {
                dismissProgressDialog();
                if(result.isSuccess()) {
                    ToastUtil.longToast(getApplicationContext(), "道路打断成功");
                    EventBus.getDefault().post(new RefreshListEven(ObjectType.ROAD));
                } else {
                    if(StringUtil.isNotNull(result.getMessage())) {
                        ToastUtil.longToast(getApplicationContext(), "道路打断出错:" + result.getMessage());
                    } else {
                        ToastUtil.longToast(getApplicationContext(), "道路打断出错");
                    }
                }
            }, (Consumer<Throwable>) (e) -> {
                e.printStackTrace();
                ToastUtil.longToast(getApplicationContext(), "道路打断出错");
                dismissProgressDialog();
            });
            compositeDisposable.add(disposable);
        } catch (Exception e) {
            // Covers bad JSON and a missing cached road; the dialog is closed and a toast shown.
            e.printStackTrace();
            dismissProgressDialog();
            ToastUtil.longToast(getApplicationContext(), "道路打断出错");
        }
    }

    /**
     * 道路组合
     *
     * @param recall 组合参数json
     */
    @JavascriptInterface
    @SuppressLint("CheckResult")
    public void jumpRoadMerge(String recall) {
        // Merges roads. When the request lists roads to delete, each is fetched first and the
        // merge is refused if any has samp 1. When the list is absent, the merge is sent straight
        // away without that check.
        showProgressDialog();
        try {
            MergeParams params = new Gson().fromJson(recall, MergeParams.class);
            IRoadRepository repository;
            if(HouseUrlManager.OFFLINE) {
                repository = new RoadOfflineRepository();
            } else {
                repository = new RoadRepository();
            }
            List<MergeParams.DeleteListDTO> deleteList = params.getDeleteList();
            if(deleteList != null) {
                // flatMap runs the detail requests without keeping their order. A reply that fails
                // or carries no data becomes an ApiException with code 1000, which ends the chain
                // in the error handler with the merge-error toast.
                Disposable listDisposable = Observable.fromIterable(deleteList).flatMap(new Function<MergeParams.DeleteListDTO, ObservableSource<ApiResult<RoadInfoDetail>>>() {
                    @Override
                    public ObservableSource<ApiResult<RoadInfoDetail>> apply(MergeParams.DeleteListDTO dto) throws Exception {
                        return repository.getRoadInfoDetail(dto.getBh(), dto.getDcr_id());
                    }
                }).map(new Function<ApiResult<RoadInfoDetail>, RoadInfoDetail>() {
                    @Override
                    public RoadInfoDetail apply(ApiResult<RoadInfoDetail> result) throws Exception {
                        if(result.isSuccess() && result.getData() != null) {
                            return result.getData();
                        }
                        throw new ApiException(new Throwable(), 1000);

                    }
                }).toList()
                        .subscribe((s) -> {
                            // toList waits for every detail. An empty delete list gives an empty
                            // list, so the merge goes ahead.
                            boolean isSample = false;
                            for (RoadInfoDetail info : s) {
                                RoadRealBean real = info.getReal();
                                if(real != null && real.getSamp() != null && 1 == real.getSamp()) {
                                    isSample = true;
                                    break;
                                }
                            }
                            //有抽查中的数据，不能组合
                            if(isSample) {
                                dismissProgressDialog();
                                ToastUtil.longToast(getApplicationContext(), "被选中的道路正在核查中，不能进行合并操作");
                                return;
                            }
                            try {
                                Gson gson = new Gson();
                                // Merge fields: bh, status, dlzc from the request length, the
                                // delete list as JSON, and the request geometry as coor and
                                // defaultCoor. The first argument to mergeRoad is 3 offline and 2
                                // online.
                                HashMap<String, String> mergeMap = new HashMap<>();
                                mergeMap.put("bh", params.getBh());
                                mergeMap.put("status", String.valueOf(params.getStatus()));
                                mergeMap.put("dlzc", String.valueOf(params.getLength()));
                                mergeMap.put("deleteList", gson.toJson(params.getDeleteList()));
                                mergeMap.put("coor", params.getCoorStr());
                                mergeMap.put("defaultCoor", params.getCoorStr());
                                int type = HouseUrlManager.OFFLINE ? 3 : 2;
                                Disposable mergeDisposable = repository.mergeRoad(type, mTaskId, mergeMap, null).subscribe(new Consumer<ApiResult>() {
                                    @Override
                                    public void accept(ApiResult result) throws Exception {
                                        dismissProgressDialog();
                                        if(result.isSuccess()) {
                                            ToastUtil.longToast(getApplicationContext(), "道路组合成功");
                                            EventBus.getDefault().post(new RefreshListEven(ObjectType.ROAD));
                                        } else {
                                            if(StringUtil.isNotNull(result.getMessage())) {
                                                ToastUtil.longToast(getApplicationContext(), "道路组合出错:" + result.getMessage());
                                            } else {
                                                ToastUtil.longToast(getApplicationContext(), "道路组合出错");
                                            }
                                        }
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable e) throws Exception {
                                        e.printStackTrace();
                                        ToastUtil.longToast(getApplicationContext(), "道路组合出错");
                                        dismissProgressDialog();
                                    }
                                });
                                compositeDisposable.add(mergeDisposable);
                            } catch (Exception e) {
                                e.printStackTrace();
                                dismissProgressDialog();
                                ToastUtil.longToast(getApplicationContext(), "道路组合出错");
                            }

                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable e) throws Exception {
                                e.printStackTrace();
                                ToastUtil.longToast(getApplicationContext(), "道路组合出错");
                                dismissProgressDialog();
                            }
                        });
                compositeDisposable.add(listDisposable);
            } else {
                // With no delete list, Gson writes the text null for deleteList and no sample
                // check is made.
                try {
                    Gson gson = new Gson();
                    HashMap<String, String> mergeMap = new HashMap<>();
                    mergeMap.put("bh", params.getBh());
                    mergeMap.put("status", String.valueOf(params.getStatus()));
                    mergeMap.put("dlzc", String.valueOf(params.getLength()));
                    mergeMap.put("deleteList", gson.toJson(params.getDeleteList()));
                    mergeMap.put("coor", params.getCoorStr());
                    mergeMap.put("defaultCoor", params.getCoorStr());
                    int type = HouseUrlManager.OFFLINE ? 3 : 2;
                    Disposable mergeDisposable = repository.mergeRoad(type, mTaskId, mergeMap, null).subscribe((result) -> {
                        dismissProgressDialog();
                        if(result.isSuccess()) {
                            ToastUtil.longToast(getApplicationContext(), "道路组合成功");
                            EventBus.getDefault().post(new RefreshListEven(ObjectType.ROAD));
                        } else {
                            if(StringUtil.isNotNull(result.getMessage())) {
                                ToastUtil.longToast(getApplicationContext(), "道路组合出错:" + result.getMessage());
                            } else {
                                ToastUtil.longToast(getApplicationContext(), "道路组合出错");
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable e) throws Exception {
                            e.printStackTrace();
                            ToastUtil.longToast(getApplicationContext(), "道路组合出错");
                            dismissProgressDialog();
                        }
                    });
                    compositeDisposable.add(mergeDisposable);
                } catch (Exception e) {
                    e.printStackTrace();
                    dismissProgressDialog();
                    ToastUtil.longToast(getApplicationContext(), "道路组合出错");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
            ToastUtil.longToast(getApplicationContext(), "道路组合出错");
        }
    }


    /**
     * 管线打断
     *
     * @param recall 打断参数json
     */
    @JavascriptInterface
    public void jumpWaterpipeSplit(String recall) {
        // Splits a pipe using the cached entry for params.getBh(). gxlx, province, city and xzqdm
        // are copied from it onto the request, so a missing entry throws into the catch and shows
        // the split-error toast.
        showProgressDialog();
        try {
            SplitParams params = new Gson().fromJson(recall, SplitParams.class);
            WebCommonBean queryBean = mQueryString.get(params.getBh());
            WatPipeInfoBean pipeInfo = (WatPipeInfoBean) queryBean.getObject();
            params.setGxlx(pipeInfo.getReal().getGxlx());
            params.setProvince(pipeInfo.getReal().getProvince());
            params.setCity(pipeInfo.getReal().getCity());
            params.setXzqdm(pipeInfo.getReal().getXzqdm());
            Observable observable;
            // Task ids follow the road split: offline both are mTaskId with 3, online a sample
            // task uses the pipe's own task id with 2.
            if(HouseUrlManager.OFFLINE) {
                observable = new WatPipeOfflineRepository().splitWaterPipe(BridgeLookBackMapActivity.this, params, 3, mTaskId, isSampleTask, mTaskId);
            } else {
                IWatPipeRepository repository = new WatPipeRepository();
                //抽查任务使用数据所属的任务id
                String dbId = isSampleTask ? pipeInfo.getReal().getTaskId() : mTaskId;
                observable = repository.splitWaterPipe(BridgeLookBackMapActivity.this, params, 2, dbId, isSampleTask, mTaskId);
            }
            // Success posts a WATERPIPE refresh, which redraws the layer mapped to pipes in
            // onRefreshMapEven.
            Disposable disposable = observable.subscribe((Consumer<ApiResult>) (result) -> {
                dismissProgressDialog();
                if(result.isSuccess()) {
                    ToastUtil.longToast(getApplicationContext(), "管线打断成功");
                    EventBus.getDefault().post(new RefreshListEven(ObjectType.WATERPIPE));
                } else {
                    if(StringUtil.isNotNull(result.getMessage())) {
                        ToastUtil.longToast(getApplicationContext(), "管线打断出错:" + result.getMessage());
                    } else {
                        ToastUtil.longToast(getApplicationContext(), "管线打断出错");
                    }
                }
            }, (Consumer<Throwable>) (e) -> {
                e.printStackTrace();
                ToastUtil.longToast(getApplicationContext(), "管线打断出错");
                dismissProgressDialog();
            });
            compositeDisposable.add(disposable);
        } catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
            ToastUtil.longToast(getApplicationContext(), "管线打断出错");
        }
    }


    /**
     * 管线组合
     *
     * @param recall 组合参数json
     */
    @JavascriptInterface
    public void jumpWaterpipeMerge(String recall) {
        // Same flow as jumpRoadMerge, for pipes. The merge fields come partly from the cached
        // entry of the surviving pipe, so params.getBh() must have been queried first.
        showProgressDialog();
        try {
            MergeParams params = new Gson().fromJson(recall, MergeParams.class);
            IWatPipeRepository repository;
            if(HouseUrlManager.OFFLINE) {
                repository = new WatPipeOfflineRepository();
            } else {
                repository = new WatPipeRepository();
            }
            List<MergeParams.DeleteListDTO> deleteList = params.getDeleteList();
            if(deleteList != null) {
                // Any pipe to be deleted that fails to load, or that has samp 1, stops the merge.
                Disposable listDisposable = Observable.fromIterable(deleteList).flatMap(new Function<MergeParams.DeleteListDTO, ObservableSource<ApiResult<WatPipeInfoBean>>>() {

                    @Override
                    public ObservableSource<ApiResult<WatPipeInfoBean>> apply(MergeParams.DeleteListDTO dto) throws Exception {
                        return repository.getWaterPipeInfoDetail(dto.getBh(), dto.getDcr_id());
                    }
                }).map(new Function<ApiResult<WatPipeInfoBean>, WatPipeInfoBean>() {
                    @Override
                    public WatPipeInfoBean apply(ApiResult<WatPipeInfoBean> result) throws Exception {
                        if(result.isSuccess() && result.getData() != null) {
                            return result.getData();
                        }
                        throw new ApiException(new Throwable(), 1000);
                    }
                }).toList().subscribe((watPipeInfoList) -> {
                    boolean isSample = false;
                    for (WatPipeInfoBean info : watPipeInfoList) {
                        WatPipeDetailInfoBean real = info.getReal();
                        if(real != null && real.getSamp() != null && 1 == real.getSamp()) {
                            isSample = true;
                            break;
                        }
                    }

                    //有抽查中的数据，不能组合
                    if(isSample) {
                        dismissProgressDialog();
                        ToastUtil.longToast(getApplicationContext(), "被选中的管线正在核查中，不能进行合并操作");
                        return;
                    }
                    try {
                        // The surviving pipe's cached attributes fill the merge map. gj, dmccc and
                        // dmcck are sent only when not null, and gxcd carries the request length.
                        WatPipeInfoBean pInfo = (WatPipeInfoBean) mQueryString.get(params.getBh()).getObject();
                        Gson gson = new Gson();
                        HashMap<String, String> mergeMap = new HashMap<>();
                        mergeMap.put("bh", params.getBh());
                        mergeMap.put("status", String.valueOf(params.getStatus()));
                        mergeMap.put("gxcd", String.valueOf(params.getLength()));
                        mergeMap.put("deleteList", gson.toJson(params.getDeleteList()));
                        mergeMap.put("coor", params.getCoorStr());
                        mergeMap.put("defaultCoor", params.getCoorStr());
                        mergeMap.put("gxlx", pInfo.getReal().getGxlx());
                        mergeMap.put("province", pInfo.getReal().getProvince());
                        mergeMap.put("city", pInfo.getReal().getCity());
                        mergeMap.put("xzqdm", pInfo.getReal().getXzqdm());
                        mergeMap.put("isAdd", String.valueOf(pInfo.getReal().getIsAdd()));
                        mergeMap.put("gxgs", String.valueOf(pInfo.getReal().getGxgs()));
                        mergeMap.put("dcgxcd", String.valueOf(pInfo.getReal().getDcgxcd()));
                        mergeMap.put("wgjc", String.valueOf(pInfo.getReal().getWgjc()));
                        if(pInfo.getReal().getGj() != null) {
                            mergeMap.put("gj", String.valueOf(pInfo.getReal().getGj()));
                        }
                        if(pInfo.getReal().getDmccc() != null) {
                            mergeMap.put("dmccc", String.valueOf(pInfo.getReal().getDmccc()));
                        }
                        if(pInfo.getReal().getDmcck() != null) {
                            mergeMap.put("dmcck", String.valueOf(pInfo.getReal().getDmcck()));
                        }
                        int type = HouseUrlManager.OFFLINE ? 3 : 2;
                        Disposable mergeDisposable = repository.mergeWaterPipe(type, mTaskId, mergeMap, null).subscribe((result) -> {
                            dismissProgressDialog();
                            if(result.isSuccess()) {
                                ToastUtil.longToast(getApplicationContext(), "管线组合成功");
                                EventBus.getDefault().post(new RefreshListEven(ObjectType.WATERPIPE));
                            } else {
                                if(StringUtil.isNotNull(result.getMessage())) {
                                    ToastUtil.longToast(getApplicationContext(), "管线组合出错:" + result.getMessage());
                                } else {
                                    ToastUtil.longToast(getApplicationContext(), "管线组合出错");
                                }
                            }
                        }, (e) -> {
                            e.printStackTrace();
                            ToastUtil.longToast(getApplicationContext(), "管线组合出错");
                            dismissProgressDialog();
                        });
                        compositeDisposable.add(mergeDisposable);
                    } catch (Exception e) {
                        e.printStackTrace();
                        dismissProgressDialog();
                        ToastUtil.longToast(getApplicationContext(), "管线组合出错");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        e.printStackTrace();
                        ToastUtil.longToast(getApplicationContext(), "管线组合出错");
                        dismissProgressDialog();
                    }
                });
                compositeDisposable.add(listDisposable);
            } else {
                try {
                    // Same merge fields as above, sent without the sample check because there is
                    // no delete list.
                    WatPipeInfoBean pInfo = (WatPipeInfoBean) mQueryString.get(params.getBh()).getObject();
                    Gson gson = new Gson();
                    HashMap<String, String> mergeMap = new HashMap<>();
                    mergeMap.put("bh", params.getBh());
                    mergeMap.put("status", String.valueOf(params.getStatus()));
                    mergeMap.put("gxcd", String.valueOf(params.getLength()));
                    mergeMap.put("deleteList", gson.toJson(params.getDeleteList()));
                    mergeMap.put("coor", params.getCoorStr());
                    mergeMap.put("defaultCoor", params.getCoorStr());
                    mergeMap.put("gxlx", pInfo.getReal().getGxlx());
                    mergeMap.put("province", pInfo.getReal().getProvince());
                    mergeMap.put("city", pInfo.getReal().getCity());
                    mergeMap.put("xzqdm", pInfo.getReal().getXzqdm());
                    mergeMap.put("isAdd", String.valueOf(pInfo.getReal().getIsAdd()));
                    mergeMap.put("gxgs", String.valueOf(pInfo.getReal().getGxgs()));
                    mergeMap.put("dcgxcd", String.valueOf(pInfo.getReal().getDcgxcd()));
                    mergeMap.put("wgjc", String.valueOf(pInfo.getReal().getWgjc()));
                    if(pInfo.getReal().getGj() != null) {
                        mergeMap.put("gj", String.valueOf(pInfo.getReal().getGj()));
                    }
                    if(pInfo.getReal().getDmccc() != null) {
                        mergeMap.put("dmccc", String.valueOf(pInfo.getReal().getDmccc()));
                    }
                    if(pInfo.getReal().getDmcck() != null) {
                        mergeMap.put("dmcck", String.valueOf(pInfo.getReal().getDmcck()));
                    }
                    int type = HouseUrlManager.OFFLINE ? 3 : 2;
                    Disposable mergeDisposable = repository.mergeWaterPipe(type, mTaskId, mergeMap, null).subscribe(new Consumer<ApiResult>() {
                        @Override
                        public void accept(ApiResult result) throws Exception {
                            dismissProgressDialog();
                            if(result.isSuccess()) {
                                ToastUtil.longToast(getApplicationContext(), "管线组合成功");
                                EventBus.getDefault().post(new RefreshListEven(ObjectType.WATERPIPE));
                            } else {
                                if(StringUtil.isNotNull(result.getMessage())) {
                                    ToastUtil.longToast(getApplicationContext(), "管线组合出错:" + result.getMessage());
                                } else {
                                    ToastUtil.longToast(getApplicationContext(), "管线组合出错");
                                }
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable e) throws Exception {
                            e.printStackTrace();
                            ToastUtil.longToast(getApplicationContext(), "管线组合出错");
                            dismissProgressDialog();
                        }
                    });
                    compositeDisposable.add(mergeDisposable);
                } catch (Exception e) {
                    e.printStackTrace();
                    dismissProgressDialog();
                    ToastUtil.longToast(getApplicationContext(), "管线组合出错");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
            ToastUtil.longToast(getApplicationContext(), "管线组合出错");
        }
    }



    /**
     * 桥梁图属分离几何编辑页面
     *
     * @param coor      地图坐标
     * @param filterStr 桥梁数据
     */
    @JavascriptInterface
    public void jumpBridgeEdit(String coor, String filterStr) {
        // Opens the geometry edit page in edit-only mode for a bridge without reading
        // mQueryString, so it works even when the bridge was not queried. The extras, including
        // add type 3, go into the IntentLike holder.
        LogUtil.d(TAG, "图属分离、只编辑模式：jumpBridgeEdit:" + coor + "----" + filterStr);
        try {
            JSONObject jsonObject = new JSONObject(filterStr);
            String childBh = String.valueOf(jsonObject.get("bh"));
            Object status = jsonObject.opt("status");
            Intent intent = new Intent(this, MapWebEditActivity.class);
            IntentLike intentLike = IntentLike.getClearIntentLike();
            intentLike.putExtra("STATUS", status != null ? status.toString() : "0");
            intentLike.putExtra("EXTRA_MAP_COOR", coor);
            intentLike.putExtra("EXTRA_READONLY", false);
            intentLike.putExtra("EXTRA_ISONLYEDIT", true);
            ArrayList<Integer> AddTypes = new ArrayList<>();
            AddTypes.add(3);
            intentLike.putExtra("EXTRA_ADDTYPES", AddTypes);
            intentLike.putExtra("bh", childBh);
            intentLike.putExtra("EXTRA_TASKID", mTaskId);
            startActivity(intent);
        } catch (Exception e) {
            // Failures are only logged.
            e.printStackTrace();
        }
    }

    /**
     * Opens the geometry edit page in edit-only mode for a pipe, like jumpBridgeEdit but with add
     * type 7 and EXTRA_MAP_USE_TYPE 5; it needs no cached entry.
     */
    @JavascriptInterface
    public void jumpWaterpipeEdit(String coor, String filterStr) {
        LogUtil.d(TAG, "图属分离、只编辑模式：jumpBridgeEdit:" + coor + "----" + filterStr);
        try {
            JSONObject jsonObject = new JSONObject(filterStr);
            String childBh = String.valueOf(jsonObject.get("bh"));
            Object status = jsonObject.opt("status");
            Intent intent = new Intent(this, MapWebEditActivity.class);
            IntentLike intentLike = IntentLike.getClearIntentLike();
            intentLike.putExtra("STATUS", status != null ? status.toString() : "0");
            intentLike.putExtra("EXTRA_MAP_COOR", coor);
            intentLike.putExtra("EXTRA_READONLY", false);
            intentLike.putExtra("EXTRA_ISONLYEDIT", true);
            ArrayList<Integer> AddTypes = new ArrayList<>();
            AddTypes.add(7);
            intentLike.putExtra("EXTRA_ADDTYPES", AddTypes);
            intentLike.putExtra("bh", childBh);
            intentLike.putExtra("EXTRA_MAP_USE_TYPE", 5);
            intentLike.putExtra("EXTRA_TASKID", mTaskId);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 新增桥梁记录，或跳转到桥梁调查表单页面
     *
     * @param add       true新增记录，false编辑调查表单
     * @param filterStr 桥梁数据
     * @param areaStr   桥梁坐标
     * @param length    桥梁长度
     * @param htkStatus 不为空时启用活体卡
     * @param htkType   活体卡类型
     * @throws JSONException
     */
    @JavascriptInterface
    public void jumpBridgeForm(boolean add, String canvassMethod, String address, String objectStr, String objectStr2,
                               String filterList, String filterStr, String areaStr, double length, String cuttingStr,
                               String attachedIds, String htkStatus, String htkType) throws JSONException {
        // The first gate compares orgRank with the page's data_level as strings, so both add and
        // edit stop unless they match exactly, for example 2 and 2. A filterStr that is not JSON
        // throws JSONException to the caller before any check.
        LogUtil.d(TAG, "桥梁跳转到表单：jumpBridgeForm:");
        JSONObject obj = new JSONObject(filterStr);
        String data_level = obj.optString("data_level");
        if(!UserConstant.orgRank.equals(data_level)) {
            dismissProgressDialog();
            ToastUtil.longToast(getApplicationContext(), "该数据不属于当前级别，无法进行回头看");
            return;
        }
        if(add) {
            // Add path: the online repository is swapped for the offline one when OFFLINE, and the
            // record is submitted with 3 offline or 2 online.
            IBridgeRepository repository = new BridgeRepository();
            Gson gson = new Gson();
            HashMap<String, String> baseInfoMap = new HashMap<>();
            baseInfoMap.put("coor", areaStr);
            try {
                // The length is formatted with two decimals, for example 1234.567 becomes 1234.57.
                baseInfoMap.put("qlzc", String.format("%.2f", length));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if(HouseUrlManager.OFFLINE) {
                repository = new BridgeOfflineRepository();
            }
            showProgressDialog();
            int type = 3;
            if(!HouseUrlManager.OFFLINE) {
                type = 2;
            }
            Disposable disposable = repository.submitBridge(baseInfoMap, null, false, false, type)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<ApiResult<String>>() {
                        @Override
                        public void accept(ApiResult<String> result) throws Exception {
                            /* 新增结果处理 */
                            dismissProgressDialog();
                            if(result != null && result.isSuccess()) {
                                // Success posts a BRIDGE refresh, which redraws the layers mapped
                                // to bridges.
                                EventBus.getDefault().post(new RefreshListEven(ObjectType.BRIDGE));
                                ToastUtil.shortToast(getApplicationContext(), "新增成功");
                            } else if(result != null && result.getMessage() != null) {
                                ToastUtil.shortToast(getApplicationContext(), "新增失败:" + result.getMessage());
                            } else {
                                ToastUtil.shortToast(getApplicationContext(), "新增失败");
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable e) throws Exception {
                            e.printStackTrace();
                            ToastUtil.shortToast(getApplicationContext(), "新增失败");
                            dismissProgressDialog();
                        }
                    });
            compositeDisposable.add(disposable);
        } else {
            // The edit path needs the bridge cached by queryBridge under the page's bh; the form
            // intent is built from that entry.
            try {
                JSONObject jsonObject = new JSONObject(filterStr);
                String childBh = String.valueOf(jsonObject.get("bh"));
                WebCommonBean<Object> queryBean = mQueryString.get(childBh);
                if(queryBean == null || queryBean.getObject() == null) {
                    ToastUtil.shortToast(BridgeLookBackMapActivity.this, "该桥梁已被删除，无法进行调查编辑");
                    return;
                }
                BridgeInfoBean bridgeInfo = (BridgeInfoBean) queryBean.getObject();
                if(bridgeInfo == null || bridgeInfo.getReal() == null) {
                    ToastUtil.shortToast(BridgeLookBackMapActivity.this, "该桥梁已被删除，无法进行调查编辑");
                    return;
                }
                Intent formIntent = getBridgeFormIntent(childBh, bridgeInfo, add, areaStr, length, htkStatus, htkType);
                WebCommonBean<Object> valueWebBean = queryBean;
                // Same pPass and sampletaskid rules as the house form.
                if(UserConstant.isSurvey && isSampleTask && valueWebBean.getContent() != null && valueWebBean.getContent().containsKey("pPass")) {
                    if(StringUtil.isTwoStringEqual((String) valueWebBean.getContent().get("pPass"), "1")) {
                        formIntent.putExtra("EXTRA_FORM_STATE", 3);
                    }
                }
                try {
                    String sampleTaskId = String.valueOf(jsonObject.get("sampletaskid"));
                    if(isSampleTask) {
                        if((sampleTaskId == null || !sampleTaskId.contains(mTaskId))) {
                            //不属于当前抽查任务的数据
                            formIntent.putExtra("EXTRA_SAMP_DATA", false);
                        }
                    }
                } catch (Exception e) {
                    formIntent.putExtra("EXTRA_SAMP_DATA", false);
                    e.printStackTrace();
                }
                jumpToForm(formIntent, valueWebBean.isHis());
            } catch (JSONException e) {
                ToastUtil.shortToast(BridgeLookBackMapActivity.this, "该桥梁已被删除，无法进行调查编辑");
            }
        }
    }


    /**
     * 道路跳转表单，先根据起止坐标查询地址
     *
     * @param add           是否新增一条记录，true新增，false编辑调查表单
     * @param canvassMethod 调查方式
     * @param startLocation 起点坐标
     * @param endLocation   终点坐标
     * @param filterStr     编辑时为调查记录数据
     * @param objectStr     道路坐标
     * @param area          道路长度
     * @param htkStatus     不为空时启用活体卡
     * @param htkType       活体卡类型
     */
    @JavascriptInterface
    @SuppressLint("CheckResult")
    public void jumpRoadForm(boolean add, String canvassMethod, String startLocation, String endLocation,
                             String filterStr, String objectStr, double area, String htkStatus, String htkType) {
        // Looks up an address for each end point and waits for both with zip. The zip function
        // itself opens the form or submits the road. A failed lookup calls the same path with null
        // addresses.
        Observable<String> startLocationObservable = GeodesicUtils.getLocationByLatLng(startLocation);
        Observable<String> endLocationObservable = GeodesicUtils.getLocationByLatLng(endLocation);
        // The dialog shown here is closed by the called overload: at once when editing, after the
        // submission when adding.
        showProgressDialog();
        Disposable disposable = Observable.zip(startLocationObservable, endLocationObservable,
                (startPoint, endPoint) -> {
                    jumpRoadForm(add, canvassMethod, startLocation, startPoint, endLocation, endPoint, filterStr, objectStr, area, htkStatus, htkType);
                    // The empty string only completes the zip; nothing reads it.
                    return "";
                }).subscribe((s) -> {
            //无需处理返回值
        }, e -> {
            e.printStackTrace();
            jumpRoadForm(add, canvassMethod, startLocation, null, endLocation, null, filterStr, objectStr, area, htkStatus, htkType);
        });
        compositeDisposable.add(disposable);
    }


    /**
     * 不带保存跳转到道路调查表单，或新增新的道路记录
     *
     * @param add           新增调查记录还是编辑表单
     * @param canvassMethod 调查方式
     * @param startLocation 起始坐标
     * @param startPoint    起始地址
     * @param endLocation   终止坐标
     * @param endPoint      终止地址
     * @param filterStr     编辑时为调查记录数据
     * @param objectStr     道路坐标
     * @param area          道路长度
     * @param htkStatus     不为空时启用活体卡
     * @param htkType       活体卡类型
     */
    public void jumpRoadForm(boolean add, String canvassMethod,
                             String startLocation, String startPoint, String endLocation, String endPoint,
                             String filterStr, String objectStr, double area, String htkStatus, String htkType) {
        // Add builds one road section from the page's points and geometry and submits it. Edit
        // opens the road form for the entry cached by queryRoad.
        LogUtil.d(TAG, "道路跳转到表单：jumpRoadForm:" + startPoint + endPoint);
        if(add) {
            IRoadRepository repository = HouseUrlManager.OFFLINE ? new RoadOfflineRepository() : new RoadRepository();
            Gson gson = new Gson();
            HashMap<String, String> baseInfoMap = new HashMap<>();
            ArrayList<JsonObject> roadSectionList = new ArrayList<>();
            JsonObject sectionObj = new JsonObject();
            // Address names are added only when an address JSON came back for that end.
            if(StringUtil.isNotNull(startPoint)) {
                DetailAddress web_startP = gson.fromJson(startPoint, DetailAddress.class);
                baseInfoMap.put("qdmc", web_startP.getDetailAddress());
                sectionObj.addProperty("qdmc", web_startP.getDetailAddress());
            }
            if(StringUtil.isNotNull(endPoint)) {
                DetailAddress web_endP = gson.fromJson(endPoint, DetailAddress.class);
                baseInfoMap.put("zdmc", web_endP.getDetailAddress());
                sectionObj.addProperty("zdmc", web_endP.getDetailAddress());
            }
            baseInfoMap.put("qdzb", startLocation);
            baseInfoMap.put("zdzb", endLocation);
            sectionObj.addProperty("qdzb", startLocation);
            sectionObj.addProperty("zdzb", endLocation);
            baseInfoMap.put("coor", objectStr);
            sectionObj.addProperty("coor", objectStr);
            sectionObj.addProperty("sfjfhx", "0");
            try {
                // The passed length is divided by 1000 and kept to two decimals, for example
                // 1234.5 becomes 1.23. The same text goes into the record and its section.
                baseInfoMap.put("dlzc", String.format("%.2f", area / 1000));
                sectionObj.addProperty("sectionLength", String.format("%.2f", area / 1000));
            } catch (Exception e) {

            }
            roadSectionList.add(sectionObj);
            String sectionList = gson.toJson(roadSectionList);
            baseInfoMap.put("roadSection", sectionList);
            // submitRoadInfo gets 3 offline and 2 online.
            int type = 2;
            if(HouseUrlManager.OFFLINE) {
                type = 3;
            }
            Disposable disposable = repository.submitRoadInfo(baseInfoMap, null, 1, false, type)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<ApiResult<String>>() {
                        @Override
                        public void accept(ApiResult<String> result) throws Exception {
                            /* 回调后进行处理 */
                            dismissProgressDialog();
                            if(result != null && result.isSuccess()) {
                                EventBus.getDefault().post(new RefreshListEven(ObjectType.ROAD));
                                ToastUtil.shortToast(getApplicationContext(), "新增成功");
                            } else if(result != null && result.getMessage() != null) {
                                ToastUtil.shortToast(getApplicationContext(), "新增失败:" + result.getMessage());
                            } else {
                                ToastUtil.shortToast(getApplicationContext(), "新增失败");
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable e) throws Exception {
                            e.printStackTrace();
                            dismissProgressDialog();
                            ToastUtil.shortToast(getApplicationContext(), "新增失败");
                        }
                    });
            compositeDisposable.add(disposable);
        } else {
            dismissProgressDialog();
            // Editing does no network work here, so the dialog from the page-facing overload was
            // closed just before this block.
            try {
                JSONObject jsonObject = new JSONObject(filterStr);
                String childBh = String.valueOf(jsonObject.get("bh"));
                WebCommonBean<Object> queryBean = mQueryString.get(childBh);
                if(queryBean == null || queryBean.getObject() == null) {
                    ToastUtil.shortToast(BridgeLookBackMapActivity.this, "该道路已被删除，无法进行调查编辑");
                    return;
                }
                RoadInfoDetail roadInfo = (RoadInfoDetail) queryBean.getObject();
                if(roadInfo == null || roadInfo.getReal() == null) {
                    ToastUtil.shortToast(BridgeLookBackMapActivity.this, "该道路已被删除，无法进行调查编辑");
                    return;
                }
                Intent formIntent = getRoadFormIntent(childBh, roadInfo, add, startLocation, startPoint, endLocation, endPoint, objectStr, area, htkStatus, htkType);
                // The pPass and sample extras below go into the IntentLike holder, the same holder
                // getRoadFormIntent fills, not into formIntent.
                IntentLike intentLike = IntentLike.getIntentLike();
                WebCommonBean<Object> valueWebBean = queryBean;
                if(UserConstant.isSurvey && isSampleTask && valueWebBean.getContent() != null && valueWebBean.getContent().containsKey("pPass")) {
                    if(StringUtil.isTwoStringEqual((String) valueWebBean.getContent().get("pPass"), "1")) {
                        intentLike.putExtra("EXTRA_FORM_STATE", 3);
                    }
                }
                try {
                    String sampleTaskId = String.valueOf(jsonObject.get("sampletaskid"));
                    if(isSampleTask) {
                        if((sampleTaskId == null || !sampleTaskId.contains(mTaskId))) {
                            //不属于当前抽查任务的数据
                            intentLike.putExtra("EXTRA_SAMP_DATA", false);
                        }
                    }
                } catch (Exception e) {
                    intentLike.putExtra("EXTRA_SAMP_DATA", false);
                    e.printStackTrace();
                }
                jumpToForm(formIntent, valueWebBean.isHis());
            } catch (JSONException e) {
                ToastUtil.shortToast(BridgeLookBackMapActivity.this, "该道路已被删除，无法进行调查编辑");
            }
        }
    }


    /**
     * 新增供水管线记录，或跳转到供水管线调查表单
     *
     * @param add       新增调查记录还是编辑表单
     * @param filterStr 编辑时为调查记录数据
     * @param coor      供水管线坐标
     * @param area      管线长度
     * @param htkStatus 不为空时启用活体卡
     * @param htkType   活体卡类型
     */
    @JavascriptInterface
    @SuppressLint("CheckResult")
    public void jumpWaterPipeForm(boolean add, String canvassMethod,
                                  String startPoint, String endPoint, String startLocation, String endLocation,
                                  String filterStr, String coor, double area, String cuttingStr, String attachedIds,
                                  String htkStatus, String htkType) {
        // Add submits a new pipe with its geometry and its length divided by 1000 to two decimals.
        // Edit opens the pipe form for the entry cached under the page's bh, with the same pPass
        // and sampletaskid rules as the other forms.
        LogUtil.d(TAG, "供水管线跳转到表单：jumpWaterPipeForm:");
        if(add) {
            Gson gson = new Gson();
            HashMap<String, String> baseInfoMap = new HashMap<>();
            baseInfoMap.put("coor", coor);
            try {
                baseInfoMap.put("gxcd", String.format("%.2f", area / 1000));
            } catch (Exception e) {
                e.printStackTrace();
            }
            IWatPipeRepository repository = HouseUrlManager.OFFLINE ? new WatPipeOfflineRepository() : new WatPipeRepository();
            showProgressDialog();
            // An empty image map is sent with the new record.
            HashMap imageBeansListMap = new HashMap<>();
            //离线和在线接口统一，参数可以不同
            int type = 2;
            if(HouseUrlManager.OFFLINE) {
                type = 3;
            }
            Disposable disposable = repository.submitWaterPipe(baseInfoMap, imageBeansListMap, false, false, type)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<ApiResult<String>>() {
                        @Override
                        public void accept(ApiResult<String> result) throws Exception {
                            /* 新增结果处理 */
                            dismissProgressDialog();
                            if(result != null && result.isSuccess()) {
                                EventBus.getDefault().post(new RefreshListEven(ObjectType.WATERPIPE));
                                ToastUtil.shortToast(getApplicationContext(), "新增成功");
                            } else if(result != null && result.getMessage() != null) {
                                ToastUtil.shortToast(getApplicationContext(), "新增失败:" + result.getMessage());
                            } else {
                                ToastUtil.shortToast(getApplicationContext(), "新增失败");
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable e) throws Exception {
                            e.printStackTrace();
                            dismissProgressDialog();
                            ToastUtil.shortToast(getApplicationContext(), "新增失败");
                        }
                    });
            compositeDisposable.add(disposable);
        } else {
            //编辑调查记录
            try {
                // Reached only when not adding; the pipe must have been queried so its entry is
                // cached under this bh.
                JSONObject jsonObject = new JSONObject(filterStr);
                String childBh = String.valueOf(jsonObject.get("bh"));
                WebCommonBean<Object> queryBean = mQueryString.get(childBh);
                if(queryBean == null || queryBean.getObject() == null) {
                    //没有查询对象
                    ToastUtil.shortToast(BridgeLookBackMapActivity.this, "该供水管线已被删除，无法进行调查编辑");
                    return;
                }
                WatPipeInfoBean pipeInfo = (WatPipeInfoBean) queryBean.getObject();
                if(pipeInfo == null || pipeInfo.getReal() == null) {
                    ToastUtil.shortToast(BridgeLookBackMapActivity.this, "该供水管线已被删除，无法进行调查编辑");
                    return;
                }
                Intent formIntent = getWaterPipeFormIntent(childBh, coor, pipeInfo, htkStatus, htkType);
                WebCommonBean<Object> valueWebBean = queryBean;
                if(UserConstant.isSurvey && isSampleTask && valueWebBean.getContent() != null && valueWebBean.getContent().containsKey("pPass")) {
                    if(StringUtil.isTwoStringEqual((String) valueWebBean.getContent().get("pPass"), "1")) {
                        formIntent.putExtra("EXTRA_FORM_STATE", 3);
                    }
                }
                try {
                    String sampleTaskId = String.valueOf(jsonObject.get("sampletaskid"));
                    if(isSampleTask) {
                        if((sampleTaskId == null || !sampleTaskId.contains(mTaskId))) {
                            //不属于当前抽查任务的数据
                            formIntent.putExtra("EXTRA_SAMP_DATA", false);
                        }
                    }
                } catch (Exception e) {
                    formIntent.putExtra("EXTRA_SAMP_DATA", false);
                    e.printStackTrace();
                }
                jumpToForm(formIntent, valueWebBean.isHis());
            } catch (JSONException e) {
                ToastUtil.shortToast(BridgeLookBackMapActivity.this, "该供水管线已被删除，无法进行调查编辑");
            }
        }
    }


    @JavascriptInterface
    public void finishPropertyReuse(String bh) {
        LogUtil.d(bh);
        WebCommonBean<Object> queryBean = mQueryString.get(bh);

    }

    /**
     * 跳转房屋切割页面
     *
     * @param filterStr 数据查询
     * @param objectStr 地图坐标等信息
     */
    @JavascriptInterface
    public void jumpHouseCut(String filterStr, String objectStr) {
        // Opens the edit page in cut mode, EXTRA_MAP_USE_TYPE 4, for a cached house, and waits for
        // request code 1004, which onActivityResult turns into a list refresh.
        LogUtil.d(TAG, "跳转到房屋切割页：jumpHouseCut:" + filterStr);
        try {
            Intent intent = new Intent(this, MapWebEditActivity.class);
            IntentLike intentLike = IntentLike.getClearIntentLike();
            JSONObject jsonObject = new JSONObject(filterStr);
            String childBh = String.valueOf(jsonObject.get("bh"));
            String canvassMethod = String.valueOf(jsonObject.get("fwlb"));
            intentLike.putExtra("EXTRA_CS", countHouseFloors(childBh));
            intentLike.putExtra("EXTRA_MAP_COOR", objectStr);
            ArrayList<Integer> AddTypes = new ArrayList<>();
            AddTypes.add(0);
            intentLike.putExtra("EXTRA_ADDTYPES", AddTypes);
            WebCommonBean<Object> queryBean = mQueryString.get(childBh);
            // A house that was never queried has no entry and throws here, ending in the catch
            // with the deleted-house toast.
            HouseInfoBean houseInfo = (HouseInfoBean) queryBean.getObject();
            // A sample task sends the house's own task id as EXTRA_TASKID and the current task as
            // EXTRA_SAMP_TASKID.
            if(isSampleTask) {
                intentLike.putExtra("EXTRA_TASKID", houseInfo.getReal().getTaskId());
                intentLike.putExtra("EXTRA_SAMP_TASKID", mTaskId);
            } else {
                intentLike.putExtra("EXTRA_TASKID", mTaskId);
            }
            intentLike.putExtra("EXTRA_TASK_ISSAMPLE", isSampleTask);
            intentLike.putExtra("EXTRA_MAP_USE_TYPE", 4);
            intentLike.putExtra("EXTRA_MAP_OTHERINFO", filterStr);
            intentLike.putExtra("bh", childBh);
            HouseDetailBean real = houseInfo.getReal();
            if(HouseUrlManager.IS_COUNTRY_FORM && StringUtil.isTwoStringEqual("0130", canvassMethod)) {
                if(real != null && real.getFzyfList() != null && real.getFzyfList().size() > 0) {
                    List<HouseDetailBean> fzyfList = real.getFzyfList();
                    ArrayList<String> attachedIds = new ArrayList<>();
                    for (HouseDetailBean houseDetailBean : fzyfList) {
                        attachedIds.add(houseDetailBean.getBh());
                    }
                    intentLike.putExtra("EXTRA_ATTACHEDHOUSEIDARR", attachedIds);
                }
            }
            if(real != null) {
                intentLike.putExtra("EXTRA_HOUSETYPE", real.getHouseType());
            }
            startActivityForResult(intent, 1004);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.shortToast(BridgeLookBackMapActivity.this, "该房屋已被删除，无法进行调查编辑");
        }
    }

    /**
     * 查询房屋的层数
     *
     * @return 层数，取不到时为0
     */
    private int countHouseFloors(String childBh) {
        // Returns the value of getCs when it has text, otherwise the sum of dscs and dxcs.
        // Examples: cs 6 gives 6; cs empty, dscs 5 and dxcs 2 give 7; dscs 5 and dxcs 1.5 give 5,
        // because the second parse throws after the first value was stored and the catch keeps it.
        int cs = 0;
        try {
            WebCommonBean<Object> queryBean = mQueryString.get(childBh);
            if(queryBean != null) {
                Object object = queryBean.getObject();
                if(object instanceof HouseInfoBean) {
                    HouseDetailBean real2 = ((HouseInfoBean) object).getReal();
                    if(real2 != null) {
                        //层数
                        String dscs = real2.getDscs();//地上层数
                        String dxcs = real2.getDxcs();//地下层数
                        String csStr = real2.getCs();//实际层数
                        if(!TextUtils.isEmpty(csStr)) {
                            //如果层数有值用层数
                            cs = Integer.parseInt(csStr);
                        } else {
                            if(!TextUtils.isEmpty(dscs)) {
                                cs = Integer.parseInt(dscs);
                            }
                            if(!TextUtils.isEmpty(dxcs)) {
                                cs += Integer.parseInt(dxcs);
                            }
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
     * 跳转房屋调查表单
     */
    private Intent getHouseFormIntent(String childBh, String canvassMethod, HouseInfoBean houseInfo, boolean add, String coor,
                                      String address, double area, WebHouseSplitBean cutInfo, String fwbh, String htkStatus, String htkType) {
        // Builds the house form intent from the cached house. Task status 2 from MyTaskManager
        // opens the form with 3 and false; any other state uses 1, or 2 when the house status is
        // 1, and true.
        LogUtil.d(TAG, "生成跳转到房屋调查表单的intent：getHouseIntent:");
        Intent formIntent;
        String xzqdm = houseInfo.getReal().getXzqdm();
        int state = MyTaskManager.getInstance().getStatus();
        if(state == 2) {
            formIntent = HouseTableActivity.getIntent(this, childBh, canvassMethod, 3, false, xzqdm);
        } else {
            int formStatus = 1;
            if(houseInfo.getReal().getStatus() == 1) {
                formStatus = 2;
            }
            formIntent = HouseTableActivity.getIntent(this, childBh, canvassMethod, formStatus, true, xzqdm);
        }
        formIntent.putExtra("EXTRA_TASKID", mTaskId);
        // A single add type is forwarded as EXTRA_APPEAR_ISCITY.
        if(mAddTypes != null && mAddTypes.size() == 1) {
            formIntent.putExtra("EXTRA_APPEAR_ISCITY", mAddTypes.get(0));
        }
        if(StringUtil.isNotNull(address)) {
            DetailAddress detailAddress = new Gson().fromJson(address, DetailAddress.class);
            formIntent.putExtra("EXTRA_WEB_ADDRESS", detailAddress);
        }
        formIntent.putExtra("EXTRA_TASK_STATUS", taskStatus);
        formIntent.putExtra("EXTRA_SAMP_PASS", sampPass);
        formIntent.putExtra("EXTRA_SAMP_LISTBEAN", sampleTaskBean);
        formIntent.putExtra("EXTRA_MAP_COOR", coor);
        formIntent.putExtra("EXTRA_MAP_AREA", area);
        formIntent.putExtra("EXTRA_APPEAR_DETAIL", houseInfo);
        formIntent.putExtra("EXTRA_APPEAR_ISADD", add);
        formIntent.putExtra("EXTRA_APPEAR_FWBH", fwbh);
        formIntent.putExtra("EXTRA_TASKID", mTaskId);
        formIntent.putExtra("EXTRA_TASK_ISSAMPLE", isSampleTask);
        // Split information switches the form to split step 1.
        if(cutInfo != null) {
            formIntent.putExtra("EXTRA_SPLIT_STEP", 1);
            formIntent.putExtra("EXTRA_SPLIT_INFO", cutInfo);
        }
        // The flag is sent inverted: a non-empty htkStatus sends 0 together with the type, and an
        // empty one sends 1.
        if(StringUtil.isNotEmpty(htkStatus)) {
            formIntent.putExtra("EXTRA_HTK_STATUS", "0");
            formIntent.putExtra("EXTRA_HTK_TYPE", htkType);
        } else {
            formIntent.putExtra("EXTRA_HTK_STATUS", "1");
        }
        return formIntent;
    }

    /**
     * 跳转桥梁调查表单
     *
     * @param bch        桥梁编号
     * @param bridgeInfo 桥梁信息
     * @param add        是否新增
     * @param filterStr  桥梁坐标
     * @param area       桥梁长度
     * @param htkStatus  不为空时启用活体卡
     * @param htkType    活体卡类型
     * @return 表单intent
     */
    private Intent getBridgeFormIntent(String bch, BridgeInfoBean bridgeInfo, boolean add, String filterStr,
                                       double area, String htkStatus, String htkType) {
        // Same pattern as the house form. Task status 2 gives 3 and false; otherwise 1, or 2 for
        // any bridge status other than 0, and true.
        LogUtil.d(TAG, "生成跳转到桥梁调查表单的intent：getBridgeFormIntent:");
        Intent formIntent;
        String xzqdm = bridgeInfo.getReal().getXzqdm();
        int state = MyTaskManager.getInstance().getStatus();
        if(state == 2) {
            formIntent = BridgeTableActivity.getIntent(this, bch, "", 3, false, xzqdm);
        } else {
            int formStatus = 1;
            BridgeDetailBean detailBean = bridgeInfo.getReal();
            if(detailBean != null && detailBean.getStatus() != 0) {
                formStatus = 2;
            }
            formIntent = BridgeTableActivity.getIntent(this, bch, "", formStatus, true, xzqdm);
        }
        formIntent.putExtra("EXTRA_TASK_STATUS", taskStatus);
        formIntent.putExtra("EXTRA_SAMP_PASS", sampPass);
        formIntent.putExtra("EXTRA_SAMP_LISTBEAN", sampleTaskBean);
        formIntent.putExtra("EXTRA_TASKID", mTaskId);
        formIntent.putExtra("EXTRA_APPEAR_DETAIL", bridgeInfo);
        formIntent.putExtra("EXTRA_MAP_COOR", filterStr);
        formIntent.putExtra("EXTRA_MAP_LENGTH", area);
        formIntent.putExtra("EXTRA_APPEAR_ISADD", add);
        formIntent.putExtra("EXTRA_TASK_ISSAMPLE", isSampleTask);
        if(StringUtil.isNotEmpty(htkStatus)) {
            formIntent.putExtra("EXTRA_HTK_STATUS", "0");
            formIntent.putExtra("EXTRA_HTK_TYPE", htkType);
        } else {
            formIntent.putExtra("EXTRA_HTK_STATUS", "1");
        }
        return formIntent;
    }

    /**
     * 跳转道路调查表单
     *
     * @param childBh       查询bh
     * @param roadInfo      查询对象
     * @param add           是否是新增调查记录
     * @param startLocation 起点坐标
     * @param startPoint    起点地址
     * @param endLocation   终点坐标
     * @param endPoint      终点地址
     * @param coor          道路坐标
     * @param area          道路长度
     * @param htkStatus     不为空时启用活体卡
     * @param htkType       活体卡类型
     * @return 表单intent
     */
    private Intent getRoadFormIntent(String childBh, RoadInfoDetail roadInfo, boolean add,
                                     String startLocation, String startPoint, String endLocation, String endPoint, String coor, double area, String htkStatus, String htkType) {
        // Returns the RoadFormActivity intent, but the extras prepared here, including status,
        // addresses and task data, go into the IntentLike holder. A missing road length is filled
        // from the page length.
        LogUtil.d(TAG, "生成跳转到道路调查表单的intent：getRoadFormIntent:");
        Intent formIntent;
        String xzqdm = roadInfo.getReal().getXzqdm();
        int state = MyTaskManager.getInstance().getStatus();
        if(state == 2) {
            formIntent = RoadFormActivity.getIntent(this, childBh, 3, false, null, xzqdm);
        } else {
            formIntent = RoadFormActivity.getIntent(this, childBh, 2, xzqdm);
        }
        IntentLike intentLike = IntentLike.getIntentLike();
        // A null dlzc becomes the passed length divided by 1000. The value is then kept to two
        // decimals and stored in RoadFacilityManager. Example: 1.2345 gives 1.23.
        if(roadInfo.getReal().getDlzc() == null) {
            roadInfo.getReal().setDlzc(area / 1000d);
        }
        Double s = Double.valueOf(String.format("%.2f", roadInfo.getReal().getDlzc()));
        RoadFacilityManager.getInstance().setDlzc(s);
        if(roadInfo.getReal().getStatus() != null) {
            intentLike.putExtra("status", roadInfo.getReal().getStatus());
        } else {
            intentLike.putExtra("status", 0);
        }
        try {
            String qdmc0 = roadInfo.getReal().getQdmc();
            String qdzb0 = roadInfo.getReal().getQdzb();
            String zdmc0 = roadInfo.getReal().getZdmc();
            String zdzb0 = roadInfo.getReal().getZdzb();
            String points = roadInfo.getReal().getPoints();
            String pointsWKT = SelectParamUtil.transformGeoStr(points);
            AGSelectParam startAdress, endAdress;
            // When none of the four stored end names or coordinates is set, both ends start from
            // the page geometry, then take x and y from an x,y location string and, if given, from
            // the address JSON. Example: startLocation 113.2,23.1 sets x 113.2 and y 23.1.
            if(!StringUtil.isNotNull(qdmc0) && !StringUtil.isNotNull(qdzb0) &&
                    !StringUtil.isNotNull(zdmc0) && !StringUtil.isNotNull(zdzb0)) {
                startAdress = SelectParamUtil.createAGSelectParam("", SelectParamUtil.coorFormatToWKT(1, coor));
                endAdress = SelectParamUtil.createAGSelectParam("", SelectParamUtil.coorFormatToWKT(1, coor));
                if(StringUtil.isNotNull(startLocation) && startLocation.contains(",")) {
                    String[] xytArr = startLocation.split(",");
                    try {
                        Double x = Double.parseDouble(xytArr[0]);
                        Double y = Double.parseDouble(xytArr[1]);
                        startAdress.setX(x);
                        startAdress.setY(y);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if(StringUtil.isNotNull(startPoint)) {
                    DetailAddress detailAddress = new Gson().fromJson(startPoint, DetailAddress.class);
                    startAdress.setDetailAddress(detailAddress);
                    startAdress.setX(detailAddress.getX());
                    startAdress.setY(detailAddress.getY());
                }
                if(StringUtil.isNotNull(endLocation) && endLocation.contains(",")) {
                    String[] xytArr = endLocation.split(",");
                    try {
                        Double x = Double.parseDouble(xytArr[0]);
                        Double y = Double.parseDouble(xytArr[1]);
                        endAdress.setX(x);
                        endAdress.setY(y);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if(StringUtil.isNotNull(endPoint)) {
                    DetailAddress detailAddress = new Gson().fromJson(endPoint, DetailAddress.class);
                    endAdress.setDetailAddress(detailAddress);
                    endAdress.setX(detailAddress.getX());
                    endAdress.setY(detailAddress.getY());
                }
            } else {
                // Otherwise the stored values are used. An empty stored name is filled from the
                // page's address JSON, and both ends use the stored points as geometry.
                String qdmc = qdmc0;
                String qdzb = qdzb0;
                String zdmc = zdmc0;
                String zdzb = zdzb0;
                if(StringUtil.isEmpty(qdmc) && StringUtil.isNotNull(startPoint)) {//如果起点地址为空，web又传了，就用web传的详细地址标签
                    DetailAddress detailAddress = new Gson().fromJson(startPoint, DetailAddress.class);
                    qdmc = detailAddress.getDetailAddress();
                }
                if(StringUtil.isEmpty(zdmc) && StringUtil.isNotNull(endPoint)) {//如果终点地址为空，web又传了，就用web传的详细地址标签
                    DetailAddress detailAddress = new Gson().fromJson(endPoint, DetailAddress.class);
                    zdmc = detailAddress.getDetailAddress();
                }
                startAdress = SelectParamUtil.CreateRoadSelectParam(qdmc, qdzb, pointsWKT);
                endAdress = SelectParamUtil.CreateRoadSelectParam(zdmc, zdzb, pointsWKT);
            }
            intentLike.putExtra("startDetailAddress", startAdress);
            intentLike.putExtra("endDetailAddress", endAdress);
        } catch (Exception e) {
            // A failure here is only logged, and the end addresses are then not sent.
            e.printStackTrace();
        }
        intentLike.putExtra("EXTRA_TASK_STATUS", taskStatus);
        intentLike.putExtra("EXTRA_SAMP_PASS", sampPass);
        intentLike.putExtra("EXTRA_SAMP_LISTBEAN", sampleTaskBean);
        intentLike.putExtra("EXTRA_TASKID", mTaskId);
        intentLike.putExtra("roadInfoDetail", roadInfo);
        intentLike.putExtra("EXTRA_APPEAR_ISADD", add);
        intentLike.putExtra("EXTRA_TASK_ISSAMPLE", isSampleTask);
        if(StringUtil.isNotEmpty(htkStatus)) {
            intentLike.putExtra("EXTRA_HTK_STATUS", "0");
            intentLike.putExtra("EXTRA_HTK_TYPE", htkType);
        } else {
            intentLike.putExtra("EXTRA_HTK_STATUS", "1");
        }
        return formIntent;
    }

    /**
     * 跳转供水管线调查表单
     *
     * @param childBh        查询bh
     * @param projectAddress 管线坐标
     * @param pipeInfo       管线信息
     * @param htkStatus      不为空时启用活体卡
     * @param htkType        活体卡类型
     * @return 表单intent
     */
    private Intent getWaterPipeFormIntent(String childBh, String projectAddress, WatPipeInfoBean pipeInfo, String htkStatus, String htkType) {
        // Same status rules as the bridge form. projectAddress is sent as the map geometry.
        LogUtil.d(TAG, "生成跳转到供水管线调查表单的intent：getWaterPipeFormIntent ");
        Intent formIntent;
        String xzqdm = pipeInfo.getReal().getXzqdm();
        int state = MyTaskManager.getInstance().getStatus();
        if(state == 2) {
            formIntent = WatPipeTableActivity.getIntent(this, childBh, "", "", 3, false, xzqdm);
        } else {
            int formStatus = 1;
            WatPipeDetailInfoBean detailBean = pipeInfo.getReal();
            if(detailBean != null && detailBean.getStatus() != 0) {
                formStatus = 2;
            }
            formIntent = WatPipeTableActivity.getIntent(this, childBh, "", "", formStatus, true, xzqdm);
        }
        formIntent.putExtra("EXTRA_TASK_STATUS", taskStatus);
        formIntent.putExtra("EXTRA_SAMP_PASS", sampPass);
        formIntent.putExtra("EXTRA_SAMP_LISTBEAN", sampleTaskBean);
        formIntent.putExtra("EXTRA_TASKID", mTaskId);
        formIntent.putExtra("EXTRA_APPEAR_DETAIL", pipeInfo);
        formIntent.putExtra("EXTRA_MAP_COOR", projectAddress);
        // The pipe form is opened with add set to false whatever the caller passed.
        formIntent.putExtra("EXTRA_APPEAR_ISADD", false);
        formIntent.putExtra("EXTRA_TASK_ISSAMPLE", isSampleTask);
        if(StringUtil.isNotEmpty(htkStatus)) {
            formIntent.putExtra("EXTRA_HTK_STATUS", "0");
            formIntent.putExtra("EXTRA_HTK_TYPE", htkType);
        } else {
            formIntent.putExtra("EXTRA_HTK_STATUS", "1");
        }
        return formIntent;
    }

    /**
     * 到调查表单页面
     *
     * @param formIntent 表单intent
     * @param isHis      是否历史数据
     */
    private void jumpToForm(Intent formIntent, boolean isHis) {
        // Request code 1003 makes onActivityResult post a list refresh when the form returns
        // RESULT_OK. A null intent opens nothing.
        LogUtil.d(TAG, "跳转到调查表单页：jumpToForm");
        if(formIntent != null) {
            startActivityForResult(formIntent, 1003);
        }
    }


    /**
     * 恢复删除的调查记录
     *
     * @param bh   编号
     * @param type 0、1房屋，2道路，3桥梁，7供水管线
     */
    @JavascriptInterface
    public void resumeDelete(String bh, int type) {
        // Restores a deleted record through the repository of its kind. Types 0 and 1 are both
        // houses with different buildType values. A successful restore posts a refresh of that
        // kind, and any other type value does nothing.
        LogUtil.d(TAG, "恢复删除的调查记录：resumeDelete");
        HashMap<String, String> params = new HashMap<>();
        params.put("bh", bh);
        switch (type) {
            case 0:
            case 1:
                IHouseRepository houseRepository = HouseUrlManager.OFFLINE ? new HouseOfflineRepository() : new HouseRepository();
                // Type 1 sends buildType 0130 and type 0 sends 0110.
                params.put("buildType", type == 1 ? "0130" : "0110");
                houseRepository.revertDeletedHouse(params)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((result) -> {
                            if(result != null && result.isSuccess()) {
                                ToastUtil.shortToast(BridgeLookBackMapActivity.this, "恢复成功");
                                EventBus.getDefault().post(new RefreshListEven());
                            } else {
                                // A null result shows a retry text; otherwise the server message
                                // is shown.
                                String msg = result == null ? "请重试" : result.getMessage();
                                ToastUtil.shortToast(this, "恢复失败:" + msg);
                            }
                        }, (e) -> {
                            e.printStackTrace();
                            ToastUtil.shortToast(BridgeLookBackMapActivity.this, "恢复失败");
                        });
                break;
            case 2:
                IRoadRepository roadRepository = HouseUrlManager.OFFLINE ? new RoadOfflineRepository() : new RoadRepository();
                roadRepository.revertDeletedRoad(params)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((result) -> {
                            if(result != null && result.isSuccess()) {
                                ToastUtil.shortToast(BridgeLookBackMapActivity.this, "恢复成功");
                                EventBus.getDefault().post(new RefreshListEven(ObjectType.ROAD));
                            } else {
                                String msg = result == null ? "请重试" : result.getMessage();
                                ToastUtil.shortToast(this, "恢复失败:" + msg);
                            }
                        }, (e) -> {
                            e.printStackTrace();
                            ToastUtil.shortToast(BridgeLookBackMapActivity.this, "恢复失败");
                        });
                break;
            case 3:
                IBridgeRepository bridgeRepository = HouseUrlManager.OFFLINE ? new BridgeOfflineRepository() : new BridgeRepository();
                bridgeRepository.revertDeletedBridge(params)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((result) -> {
                            if(result != null && result.isSuccess()) {
                                ToastUtil.shortToast(BridgeLookBackMapActivity.this, "恢复成功");
                                EventBus.getDefault().post(new RefreshListEven(ObjectType.BRIDGE));
                            } else {
                                String msg = result == null ? "请重试" : result.getMessage();
                                ToastUtil.shortToast(this, "恢复失败:" + msg);
                            }
                        }, (e) -> {
                            e.printStackTrace();
                            ToastUtil.shortToast(BridgeLookBackMapActivity.this, "恢复失败");
                        });
                break;
            case 7:
                IWatPipeRepository pipeRepository = HouseUrlManager.OFFLINE ? new WatPipeOfflineRepository() : new WatPipeRepository();
                pipeRepository.revertDeletedPipe(params)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((result) -> {
                            if(result != null && result.isSuccess()) {
                                ToastUtil.shortToast(BridgeLookBackMapActivity.this, "恢复成功");
                                EventBus.getDefault().post(new RefreshListEven(ObjectType.WATERPIPE));
                            } else {
                                String msg = result == null ? "请重试" : result.getMessage();
                                ToastUtil.shortToast(this, "恢复失败:" + msg);
                            }
                        }, (e) -> {
                            e.printStackTrace();
                            ToastUtil.shortToast(BridgeLookBackMapActivity.this, "恢复失败");
                        });
                break;
        }

    }


    @JavascriptInterface
    public void recall(int type, String data) {

    }

    //刷新列表有关
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshMapEven(RefreshListEven even) {
        // Turns a refresh event into a page refresh of the layers mapped to its type. SAMPLE
        // events are ignored, and a type with no mapping sends an empty layer list.
        LogUtil.d(TAG, "刷新图层：onRefreshMapEven");
        LogUtil.e(even.type);
        if(even == null || even.type == ObjectType.SAMPLE) {
            return;
        }
        // Hides the soft keyboard before the map redraws.
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if(inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
        ArrayList<String> layerIds = new ArrayList<>();
        if(even.type == ObjectType.CITY) {
            layerIds.add("211");
            layerIds.add("213");
        } else if(even.type == ObjectType.ROAD) {
            layerIds.add("1001");
            layerIds.add("1002");
            layerIds.add("1005");
            layerIds.add("1006");
        } else if(even.type == ObjectType.WATERPIPE) {
            layerIds.add("1009");
        } else if(even.type == ObjectType.BRIDGE) {
            layerIds.add("1003");
            layerIds.add("1004");
            layerIds.add("1005");
            layerIds.add("1006");
        }
        Gson gson = new Gson();
        String layerJson = gson.toJson(layerIds);
        // The layer ids are passed to the page's refresh function as a JSON array.
        webView.loadUrl("javascript:" + "refresh(" + layerJson + ");");
    }

    @Override
    public void onDestroy() {
        // The base teardown runs inside a try so that the finally block always unregisters from
        // EventBus, posts the text back as an event, and handles the shared task area.
        try {
            super.onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
            // Posted after this screen has unregistered, so only other subscribers of String
            // events receive it.
            EventBus.getDefault().post("back");

            // TaskUtil.taskCoor is shared, so it is cleared here unless add type 7 is present;
            // initArguments of the next screen reads it.
            if (mAddTypes != null && !mAddTypes.contains(7)){
                TaskUtil.taskCoor="";
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results refresh. 1003 comes from jumpToForm and 1004 from jumpHouseCut,
        // and both post an untyped RefreshListEven that this screen also receives.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                /* 跳转表单后进行刷新 */
                case 1003:
                {
                    EventBus.getDefault().post(new RefreshListEven());
                    break;
                }
                case 1004:{
                    EventBus.getDefault().post(new RefreshListEven());
                    break;
                }
            }
        }
    }

    /**
     * 完成属性复用
     *
     * @param fwlb      房屋类别
     * @param address   房屋数据
     * @param objectStr 坐标
     * @param area      面积
     */
    @JavascriptInterface
    public void backHouseForm(String fwlb, String address, String objectStr, double area) {
        // Passes null as the address, so the returned intent has no EXTRA_WEB_ADDRESS.
        backHouseForm(fwlb, null, address, objectStr, area);
    }


    /**
     * Returns the cached house as this screen's result and closes the screen.
     */
    public void backHouseForm(String fwlb, String object0, String address, String objectStr, double area) {
        LogUtil.d(TAG, "完成属性复用：backHouseForm：" + fwlb + "--" + object0 + "--" + address + "--" + objectStr + "--" + area);
        Intent intent = new Intent();
        intent.putExtra("EXTRA_FWLB", fwlb);
        if(StringUtil.isNotNull(object0)) {
            DetailAddress detailAddress = new Gson().fromJson(object0, DetailAddress.class);
            intent.putExtra("EXTRA_WEB_ADDRESS", detailAddress);
        }
        try {
            JSONObject jsonObject = new JSONObject(address);
            String childBh = String.valueOf(jsonObject.get("bh"));
            String status = String.valueOf(jsonObject.get("fwlb"));
            WebCommonBean<Object> queryBean = mQueryString.get(childBh);
            // Without a cached entry the method returns before setResult, so the screen stays
            // open.
            if(queryBean == null || queryBean.getObject() == null) {
                //没有查询对象
                ToastUtil.shortToast(BridgeLookBackMapActivity.this, "该房屋已被删除，无法进行调查编辑");
                return;
            }
            HouseInfoBean houseInfo = (HouseInfoBean) queryBean.getObject();
            Serializable appearDetail = houseInfo;
            HouseDetailBean real = null;
            /*
             * bh属于附属房屋时，返回对应的附属房屋信息
             */
            if(HouseUrlManager.IS_COUNTRY_FORM && houseInfo.getReal() != null && !StringUtil.isTwoStringEqual(houseInfo.getReal().getBh(), childBh)) {
                List<HouseDetailBean> realList = houseInfo.getReal().getFzyfList();
                if(realList != null && realList.size() > 0) {
                    for (HouseDetailBean dbHouseBean : realList) {
                        if(StringUtil.isTwoStringEqual(childBh, dbHouseBean.getBh())) {
                            real = dbHouseBean;
                            break;
                        }
                    }
                }
            }
            intent.putExtra("EXTRA_APPEAR_DETAIL", real != null ? real : appearDetail);
        } catch (JSONException e) {
            // A JSON failure is only logged; the screen still returns RESULT_OK with the
            // coordinates and area but no detail.
            e.printStackTrace();
        }
        intent.putExtra("EXTRA_COOR", objectStr);
        intent.putExtra("EXTRA_AREA", area);

        // Sets the result before finish so the caller receives the extras.
        setResult(Activity.RESULT_OK, intent);
        finish();
    }


    @Override
    protected void onResume() {
        // On each return to the screen, checks whether the stored area pick has changed; only then
        // is the snapshot updated and the map reloaded.
        super.onResume();
        //区域重新选择后刷新地图参数
        if(StringUtil.isNotNull(lastAreaPick)) {
            if(!StringUtil.isTwoStringEqual(lastAreaPick, prefs.getString("LAST_AREA_PICK", ""))) {
                lastAreaPick = prefs.getString("LAST_AREA_PICK", "");
                refreshMapParam();
            }
        }
    }


    @SuppressLint("CheckResult")
    protected void refreshMapParam() {
        // The pick holds parts separated by <tag>, with xzqdm as the fourth. Fewer than four parts
        // closes the screen. Example: p<tag>q<tag>r<tag>X gives xzqdm X.
        String lastArea = lastAreaPick;
        String[] split = lastArea.split("<tag>");
        if(split.length < 4) {
            killYouself();
            return;
        }
        String xzqdm = split[3];

        // A failed or empty coordinate result still updates the area, with an empty taskCoor that
        // loadData later replaces with the unit code. An error closes the screen.
        new WebDictRepository().getAreaCoor(xzqdm)
                .subscribe((result) -> {
                    String taskCoor = "";
                    if(result.isSuccess() && result.getData() != null) {
                        taskCoor = (String) result.getData();
                        Log.d(TAG, "refreshMapParam: " + taskCoor);
                        Log.d(TAG, "refreshMapParam: " + StringUtil.isTwoStringEqual(taskCoor, TaskUtil.taskCoor));
                    }
                    updateAreaDict(xzqdm, taskCoor);
                }, (e) -> {
                    killYouself();
                    e.printStackTrace();
                });
    }

    /**
     * Closes the screen and shows the failure toast with the application context.
     */
    protected void killYouself() {
        finish();
        ToastUtil.longToast(getApplicationContext(), "获取任务范围失败，请重新选择");
    }


    private void updateAreaDict(String area, final String taskCoor) {
        // Builds the area bean from the dictionary. For the listed roles it then resets the map
        // environment for that area and reloads; users with other roles get only the dictionary
        // step.
        final AgDictRepository dictV2Repository = AgInjection.provideDictRepository(HouseApplication.getHouseApplicationContext());
        final CommonAreaBean areabean = new CommonAreaBean();
        areabean.setValue(area);
        String id = dictV2Repository
                .getXzqdmIdByValue(area);
        String xzqdm = dictV2Repository
                .getXzqdmLabelByValue(area);
        areabean.setId(id);
        areabean.setLabel(xzqdm);
        // An area with no value closes the screen.
        if(StringUtil.isNull(areabean.getValue())) {
            killYouself();
            return;
        }
        // Organization code from the first organization, empty when the user has none. The area
        // dictionary is saved when the code is missing, shorter than six characters, or its first
        // six characters differ from the area value; for example code ABCDEFGH compares ABCDEF
        // with the area.
        String orgCode = "";
        RealmList<Organization> userzone = LoginManager.getInstance().getCurrentUser().getOrganizations();
        if(userzone != null && userzone.size() > 0) {
            orgCode = userzone.get(0).getUnitGbSysCode();
        }
        //所选区域与用户单位区域不一致时保存区域字典
        if(StringUtil.isNull(orgCode) || orgCode.length() < 6 || !StringUtil.isTwoStringEqual(areabean.getValue(), orgCode.substring(0, 6))) {
            dictV2Repository.saveAreaDicFromAreaId(areabean).subscribe((s) -> {
            }, Throwable::printStackTrace);
        }


        new WebDictRepository();
        /* 以下角色的用户需要重置环境 */
        if(UserConstant.isAdmin || UserConstant.isDanger_Admin ||
                UserConstant.isDistrict || UserConstant.isDanger_District ||
                UserConstant.isOrdinary || UserConstant.isDanger_Ordinary
        ) {
            // The environment response must contain province, city and zoneInfo. A missing field
            // throws inside the handler and is passed to the error handler, which closes the
            // screen. A result that is not successful does nothing.
            new WebLayerRepository().updateEnvironment(areabean.getValue(), BridgeLookBackMapActivity.this)
                    .subscribe((result) -> {
                        if(result.isSuccess() && result.getData() != null) {
                            String data = (String) result.getData();
                            JSONObject envJson = new JSONObject(data);
                            String province = envJson.getString("province");
                            String city = envJson.getString("city");
                            String zoneInfo = envJson.getString("zoneInfo");
                            // Writes the shared zoneInfo and map URLs before reload sends the init
                            // data again.
                            HouseUrlManager.zoneInfo = zoneInfo;
                            HouseUrlManager.resetMapUrl(province, city);
                            reload(areabean, taskCoor);
                        }
                    }, (e) -> {
                        killYouself();
                        e.printStackTrace();
                    });
        }


    }


    protected void reload(CommonAreaBean areabean, String taskCoor) {
        // Points the screen at the new area: the area id, the task manager's xzqdm, the shared
        // TaskUtil.taskCoor and webInitBean are updated, then the page is told to refresh its area
        // state and loadData sends the init data again.
        this.areaId = areabean.getValue();
        MyTaskManager.getInstance().setXzqdm(areabean.getValue());
        TaskUtil.taskCoor = taskCoor;
        webInitBean.setTaskcoor(taskCoor);
        // The filter value is wrapped in single quotes, for example X becomes 'X'. This changes
        // the map that came in with the intent; the menu opens this screen without one, so a new
        // map is made then.
        if(mFilterParams == null) {
            mFilterParams = new HashMap<>();
        }
        mFilterParams.put("xzqdm", "'"+areabean.getValue()+"'");
        // Sets these back to their starting values 0 and 1.
        mIsLoad = 0;
        mShouldLoad = 1;
        // The area-status call goes out before loadData, so the page hears of the change before it
        // receives the new init data.
        if(webView != null) {
            webView.evaluateJavascript(
                    "javascript:refreshTaskAreaStatus(true);",
                    (s) -> {
                        //无需处理返回值
                    });
        }
        loadData();
    }

    private void resetMap() {

        // Calls the page's reset function; it is used after each merge outcome and when a merge
        // finds no cached house.
        webView.loadUrl(
                "javascript:"
                        + "reset();");
    }
}
