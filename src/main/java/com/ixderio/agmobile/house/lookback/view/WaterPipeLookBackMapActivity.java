/*
 * Runs the water-pipe look-back map: a WebView page calls into this activity through
 * @JavascriptInterface methods, and the activity answers by evaluating page functions such as
 * initData, getResults, refresh and reset. At startup initArguments reads the launch extras into
 * webInitBean, initUrl adds the layer list, and loadData sends the whole bean to the page. A query
 * call clears mQueryString, sends one repository request per selected feature, and each callback
 * stores its result under the feature's bh; finishPostData sends the formatted batch once every
 * request has reported. Later edit, split, merge and form calls read those cached records back by
 * bh.
 */
package com.ixderio.agmobile.house.lookback.view;

import android.annotation.SuppressLint;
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
import com.ixderio.agmobile.house.lookback.source.WaterLookBackLayerRepository;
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
import com.ixderio.agmobile.house.webmap.moudle.WebCommonBean;
import com.ixderio.agmobile.house.webmap.moudle.WebHouseSplitBean;
import com.ixderio.agmobile.house.webmap.moudle.WebLayerInitBean;
import com.ixderio.agmobile.house.webmap.moudle.WebQueryParamBean;
import com.ixderio.agmobile.house.webmap.moudle.WebWaterInitBean;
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
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.realm.RealmList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself with EventBus in initView and unregisters in onDestroy. Between those two
 * calls, RefreshListEven posts from this screen, from forms it opens and from other screens all
 * reach onRefreshMapEven. That method then redraws the matching page layers.
 */
public class WaterPipeLookBackMapActivity extends BaseMapWebActivity {

    private String TAG = WaterPipeLookBackMapActivity.class.getSimpleName();
    /**
     * Holds the setup payload for the page. initArguments sets the types, task status, map type,
     * taskcoor, filter and dislodge lists. initUrl adds the layers, and loadData wraps the bean in
     * a WebWaterInitBean and posts it. reload changes only taskcoor and then posts the same bean
     * again.
     */
    private WebLayerInitBean webInitBean = new WebLayerInitBean();
    /**
     * Caches the results of the latest query batch, keyed by the bh the page sent. Each
     * queryWaterPipe or queryRoad call clears it first, so it only ever holds the current
     * selection. Every jump, split and merge method looks its record up here, and treats a missing
     * key or a null object as a deleted feature.
     */
    private Map<String, WebCommonBean> mQueryString = new HashMap<>();
    private String mTaskId, mTitle;
    private boolean pendingFlag = false;
    /**
     * Selects the conversion branch in fomatQueryToWeb: 1 is house, 2 road, 3 bridge and 4 water
     * pipe. queryRoad sets 2, queryWaterPipe sets 4 and jumpHouseFormWithSave sets 1. The value
     * held when the last callback of a batch reaches finishPostData decides how the whole batch is
     * converted.
     */
    private int queryType = 0;
    private boolean isSample = false;
    private boolean canFinish = false;
    private String areaId;
    private String mapCoor;
    private int taskStatus;
    private String sampOpinion;
    private SampleTaskBean sampleTaskBean;
    private String taskLeaderId;
    private String recordCode;
    private String taskType;
    private String sampPass;
    private String taskSubType;
    private Map<String, String> mFilterParams;
    private String mUserId;
    private ArrayList<String> attachedHouseIds;
    private String userType = "";
    private AgDictRepository agDictRepository = new AgDictRepository();
    /**
     * Keeps a snapshot of the LAST_AREA_PICK preference taken in initView. onResume compares this
     * snapshot with the stored preference to detect that another screen has picked a different
     * area. It then updates the snapshot and calls refreshMapParam.
     */
    private String lastAreaPick = "";
    private SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(HouseApplication.getHouseApplicationContext());
    private boolean multiProperty = false;
    /**
     * Holds the layer types this map works with. initArguments sets it to exactly [0, 1]. initUrl
     * passes it to the layer repository, proceedHouseMerge and getHouseFormIntent only act on a
     * single-type list, and onDestroy checks it for type 7 before clearing TaskUtil.taskCoor.
     */
    private ArrayList<Integer> mAddTypes;
    private int mIsLoad = 0;
    private int mShouldLoad = 1;

    /**
     * These two fields form a countdown for one query batch. mMaxQuery is the number of requests
     * sent, and mLoad counts the callbacks that have reported, starting at 1. With three requests,
     * the first two finishPostData calls raise mLoad to 2 and then 3, and only the third call
     * sends the batch to the page.
     */
    private int mMaxQuery = 1;
    private int mLoad = 1;

    private AttributesLocalDataSource attributesLocalDataSource;

    /**
     * Registers with EventBus before the base view is built. The isRegistered guard matters
     * because EventBus throws if the same subscriber is registered twice. The title's more button
     * opens MyLookBackListActivity with EXTRA_TYPE 4. The user type and the area-pick snapshot are
     * read here, once per screen.
     */
    @Override
    protected void initView() {
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        super.initView();
        tb_dispatch_title.setMoreButtonText("数据列表");
        tb_dispatch_title.setMoreButtonClickListener(v -> {
            Intent intent = new Intent(this, MyLookBackListActivity.class);
            intent.putExtra("EXTRA_TYPE", 4);
            startActivity(intent);
        });
        userType = UserConstant.getWebUserType();
        lastAreaPick = sharedPreferencesUtil.getString("LAST_AREA_PICK", "");
    }

    /**
     * Sends the page its initial configuration by calling the page's initData with a JSON object
     * literal spliced into the script. reload calls this method again after the task area changes,
     * so the page is re-initialised with the new taskcoor. The page's return value is ignored.
     */
    @SuppressLint("CheckResult")
    @Override
    protected void loadData() {
        WebWaterInitBean webWaterInitBean = new WebWaterInitBean();
        Organization organization = LoginManager.getInstance().getCurrentUser().getOrganizations().get(0);
        if (StringUtil.isNull(webInitBean.getTaskcoor())) {
            webInitBean.setTaskcoor(organization.getUnitGbCode());
        }
        webWaterInitBean.setWaterPipeContent(webInitBean);
        // The page receives the taskcoor initArguments or reload set, or the first organisation's
        // unit code when that is empty. The call throws if the user has no organisation.
        String downloadWebLayers = JsonUtil.getJson(webWaterInitBean);
        if (webView != null & !TextUtils.isEmpty(downloadWebLayers))
            webView.evaluateJavascript("javascript:initData(" + downloadWebLayers + ");", value -> {
            });


    }

    /**
     * Saves offline data for the current task type once loading finishes. Task type "4" is saved
     * under "5"; every other value, including null, is passed through unchanged.
     */
    @Override
    protected void finishLoad() {
        super.finishLoad();
        if (StringUtil.isTwoStringEqual("4", taskType)) {
            saveOfflineDate("5");
        } else {
            saveOfflineDate(taskType);
        }
    }

    /**
     * Reads every launch extra through IntentLike and fills webInitBean and the screen's fields.
     * initUrl depends on isSample and mAddTypes, so it needs this method to have run first. The
     * organisation's unit code set on taskcoor here is replaced further down in both branches, by
     * TaskUtil.taskCoor or by "".
     */
    @SuppressLint("CheckResult")
    @Override
    protected void initArguments() {
        super.initArguments();
        attributesLocalDataSource = new AttributesLocalDataSource();
        mUserId = LoginManager.getInstance().getCurrentUser().getUserId();
        IntentLike intent = IntentLike.getIntentLike();
        multiProperty = intent.getBooleanExtra("EXTRA_PROPERTIESMULTI", false);

        // Fixes the layer types to 0 and 1 whatever the caller sent. The same list is used by
        // webInitBean and initUrl, so the page and the layer repository agree on the types.
        mAddTypes = new ArrayList<>();
        mAddTypes.add(0);
        mAddTypes.add(1);
        attachedHouseIds = (ArrayList<String>) intent.getSerializableExtra("EXTRA_ATTACHEDHOUSEIDARR");
        webInitBean.setTypes(mAddTypes);
        // Prefers EXTRA_TASKTYPE and falls back to EXTRA_TYPE only when the first is null or
        // empty. finishLoad later uses the result to pick the offline save type.
        taskType = intent.getStringExtra("EXTRA_TASKTYPE");
        if (StringUtil.isNull(taskType)) {
            taskType = intent.getStringExtra("EXTRA_TYPE");
        }
        recordCode = intent.getStringExtra("bh");
        areaId = intent.getStringExtra("EXTRA_AREA_ID");
        taskSubType = intent.getStringExtra("EXTRA_TASK_SUB_TYPE");
        // Defaults the task status to 1 when the caller sent none. The status is copied into
        // webInitBean, and every form intent passes it on as EXTRA_TASK_STATUS.
        taskStatus = intent.getIntExtra("EXTRA_TASK_STATUS", 1);
        webInitBean.setTaskStatus(taskStatus);
        taskLeaderId = intent.getStringExtra("EXTRA_TASKLEADERID");
        mTaskId = intent.getStringExtra("EXTRA_TASKID");
        mTitle = intent.getStringExtra("EXTRA_TITLE");
        isSample = intent.getBooleanExtra("EXTRA_TASK_ISSAMPLE", false);
        mapCoor = intent.getStringExtra("EXTRA_MAP_COOR");

        canFinish = intent.getBooleanExtra("EXTRA_TASK_CANFINISH", false);
        sampPass = intent.getStringExtra("EXTRA_SAMP_PASS");
        sampleTaskBean = (SampleTaskBean) intent.getSerializableExtra("EXTRA_SAMP_LISTBEAN");
        sampOpinion = intent.getStringExtra("EXTRA_SAMP_OPINION");

        mFilterParams = intent.getMapExtra("EXTRA_FILTER_PARAMS");
        Organization organization = LoginManager.getInstance().getCurrentUser().getOrganizations().get(0);
        String coor = organization.getUnitGbCode();
        if (StringUtil.isNotEmpty(coor)) {
            webInitBean.setTaskcoor(coor);
        }

        // The first branch runs when there is no task id and multi-property mode is off. It keeps
        // TaskUtil.taskCoor only when an area id was also passed; otherwise taskcoor becomes "".
        // The task branch keeps TaskUtil.taskCoor whenever it is non-null. An empty taskcoor makes
        // loadData fall back to the organisation unit code.
        if (!StringUtil.isNotNull(mTaskId) && !multiProperty) {
            webInitBean.setMaptype(2);
            if (StringUtil.isNotNull(areaId) && StringUtil.isNotNull(TaskUtil.taskCoor)) {
                webInitBean.setTaskcoor(TaskUtil.taskCoor);
            } else {
                webInitBean.setTaskcoor("");
            }

            webInitBean.setFiltrate(new ArrayList<String>());
        } else {
            // Sets map type 3 only for task-based sample screens; every other case in both
            // branches sends 2. The filter list is sent empty in both branches.
            webInitBean.setMaptype(isSample ? 3 : 2);
            if (TaskUtil.taskCoor != null) {
                webInitBean.setTaskcoor(TaskUtil.taskCoor);
            } else {
                webInitBean.setTaskcoor("");
            }
            webInitBean.setFiltrate(new ArrayList<String>());
        }


        List<String> needRemoveType = new ArrayList<>();
        webInitBean.setDislodge(needRemoveType);
    }

    /**
     * Builds the layer list for webInitBean from isSample and mAddTypes before returning the
     * look-back page address. The layers must be set here because loadData sends webInitBean as it
     * stands. The screen title is also set here.
     */
    @Override
    protected String initUrl() {
        String url = HouseUrlManager.WEB_WATERPIPE_LOOKBACK;
        WaterLookBackLayerRepository loadLookLayerRepository = new WaterLookBackLayerRepository(false, isSample, mAddTypes);
        webInitBean.setLayers(loadLookLayerRepository.getLoadLayerInfoList(null));
        tb_dispatch_title.setTitle("供水管线回头看");

        return url;
    }

    /**
     * Called by the page on a WebView background thread with a JSON array of selected pipes. It
     * sends one detail request per entry. Each callback records exactly one WebCommonBean under
     * the entry's bh and reports to finishPostData exactly once, either directly or through
     * checkSampleStatus. That single report per callback is what lets the countdown finish.
     */
    @JavascriptInterface
    @SuppressLint("CheckResult")
    public void queryWaterPipe(String jsonStr) throws JSONException {
        LogUtil.d(TAG, "查询供水管线：queryWaterPipe:" + jsonStr);
        Gson gson = new Gson();
        List<WebQueryParamBean> queryList = gson.fromJson(jsonStr, new TypeToken<List<WebQueryParamBean>>() {
        }.getType());
        // A null or empty array returns before the counters are reset. In that case no getResults
        // call is made for that request.
        if (queryList == null || queryList.size() == 0) return;
        // Resets the countdown and the cache before any request is sent, so results from an
        // earlier batch cannot count toward this one. If the array holds duplicate bh values, they
        // share one map entry but still count as separate reports.
        mMaxQuery = queryList.size();
        mLoad = 1;
        mQueryString.clear();
        queryType = 4;
        IWatPipeRepository watPipeRepository = HouseUrlManager.OFFLINE ? new WatPipeOfflineRepository() : new WatPipeRepository();
        for (WebQueryParamBean queryParamBean : queryList) {
            JSONObject object = new JSONObject(queryParamBean.getJsonStr());
            // org.json's optString gives "" for a missing key and the text "null" for a JSON null.
            // The "null" case is mapped to "" as well, so only a real status value counts as
            // present.
            String htkStatus = object.optString("htk_status");
            if (htkStatus.equals("null")) htkStatus = "";
            // The third argument is true only when the page sent a non-empty htk_status. The
            // request is made on the repository's thread, and the result is observed on the main
            // thread.
            watPipeRepository.getWaterPipeInfoDetail(queryParamBean.getBh(), queryParamBean.getDcr_id(), StringUtil.isNotEmpty(htkStatus))
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(apiResult -> {
                WatPipeInfoBean bean = apiResult.getData();
                // 数据处于核查中且当前用户不可编辑核查数据时，直接返回查询结果
                if (bean != null && !isSample) {
                    WatPipeDetailInfoBean info = bean.getReal();
                    if (info != null) {
                        Integer samp = info.getSamp();
                        // This early return and the two that follow call finishPostData directly.
                        // They skip checkSampleStatus, so these results carry no sampleStatus,
                        // pPass, category or canEditSampForm content.
                        if (samp != null && 1 == samp && !HouseUrlManager.sampCanEditByUser()) {
                            WebCommonBean webCommonBean = new WebCommonBean();
                            webCommonBean.setSuccess(true);
                            webCommonBean.setHis(queryParamBean.getLayerName().contains("his"));
                            webCommonBean.setObject(bean);
                            mQueryString.put(queryParamBean.getBh(), webCommonBean);
                            finishPostData();
                            return;
                        }
                    }
                }
                // 离线状态下数据归属级别高于用户级别时，直接返回查询结果
                if (bean != null) {
                    WatPipeDetailInfoBean real = bean.getReal();
                    if (real != null) {
                        try {
                            int dataLevel = bean.getReal().getDataLevel();
                            // The user's organisation rank is capped at 3 before comparing. For
                            // example, orgRank "4" becomes 3, so data level 2 counts as belonging
                            // to a higher level, and offline the record is returned untouched. A
                            // data level of 0 never triggers this. A non-numeric orgRank throws,
                            // is caught, and falls through to the next check.
                            int userOrgLevel = Math.min((Integer.parseInt(UserConstant.orgRank)), 3);
                            boolean isUserLevelGreaterThenData = dataLevel != 0 && dataLevel < userOrgLevel;
                            if (HouseUrlManager.OFFLINE && isUserLevelGreaterThenData) {
                                WebCommonBean webCommonBean = new WebCommonBean();
                                webCommonBean.setSuccess(true);
                                webCommonBean.setObject(bean);
                                webCommonBean.setHis(queryParamBean.getLayerName().contains("his"));
                                mQueryString.put(queryParamBean.getBh(), webCommonBean);
                                finishPostData();
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Handles a record with status 0 for a QC user who is not also a survey
                        // user. The record is passed back as a plain success, without the sample
                        // lookup.
                        if (real.getStatus() == 0 && UserConstant.isQC && !UserConstant.isSurvey) {
                            WebCommonBean webCommonBean = new WebCommonBean();
                            webCommonBean.setSuccess(true);
                            webCommonBean.setObject(bean);
                            webCommonBean.setHis(queryParamBean.getLayerName().contains("his"));
                            mQueryString.put(queryParamBean.getBh(), webCommonBean);
                            finishPostData();
                            return;
                        }
                    }
                }
                // The normal path stores the repository's own data, message and success flag. It
                // then goes through checkSampleStatus, which is what makes the finishPostData call
                // for this entry.
                WebCommonBean webCommonBean = new WebCommonBean();
                webCommonBean.setObject(apiResult.getData());
                webCommonBean.setMessage(apiResult.getMessage());
                webCommonBean.setSuccess(apiResult.isSuccess());
                webCommonBean.setHis(queryParamBean.getLayerName().contains("his"));
                mQueryString.put(queryParamBean.getBh(), webCommonBean);
                checkSampleStatus(queryParamBean);
            }, error -> {
                // A failed request still records a failed entry with the error message and reports
                // to the countdown. Without this report, one network error would stop the whole
                // batch from ever reaching the page.
                WebCommonBean webCommonBean = new WebCommonBean();
                webCommonBean.setSuccess(false);
                webCommonBean.setMessage(error.getMessage());
                webCommonBean.setHis(queryParamBean.getLayerName().contains("his"));
                mQueryString.put(queryParamBean.getBh(), webCommonBean);
                finishPostData();
                error.printStackTrace();
            });
        }
    }

    /**
     * Works like queryWaterPipe, but for roads, and sets queryType to 2. The detail request takes
     * no htk_status flag. Offline failures are replaced by a record built from the page's own
     * attributes.
     */
    @JavascriptInterface
    @SuppressLint("CheckResult")
    public void queryRoad(String jsonStr) throws JSONException {
        LogUtil.d(TAG, "查询道路信息：queryRoad:" + jsonStr);
        Gson gson = new Gson();
        List<WebQueryParamBean> queryList = gson.fromJson(jsonStr, new TypeToken<List<WebQueryParamBean>>() {
        }.getType());
        if (queryList == null || queryList.size() == 0) return;
        mMaxQuery = queryList.size();
        mLoad = 1;
        mQueryString.clear();
        queryType = 2;
        IRoadRepository roadRepository = HouseUrlManager.OFFLINE ? new RoadOfflineRepository() : new RoadRepository();
        for (WebQueryParamBean queryParamBean : queryList) {
            JSONObject object = new JSONObject(queryParamBean.getJsonStr());
            String htkStatus = object.optString("htk_status");
            if (htkStatus.equals("null")) htkStatus = "";
            roadRepository.getRoadInfoDetail(queryParamBean.getBh(), queryParamBean.getDcr_id())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(apiResult -> {
                // When offline and the lookup is not successful, a RoadInfoDetail is built from
                // the page's JSON: bh, dlbh, usfl, htklx, locked and status. optInt gives 0 for a
                // missing status. The built record carries isAdd 0.
                if (HouseUrlManager.OFFLINE && !apiResult.isSuccess()) {
                    JSONObject obj = new JSONObject(queryParamBean.getJsonStr());
                    String bh = obj.optString("bh");
                    String dlbh = obj.optString("dlbh");
                    String usfl = obj.optString("usfl");
                    String htklx = obj.optString("htklx");
                    String locked = obj.optString("locked");
                    RoadInfoDetail roadInfoDetail = new RoadInfoDetail();
                    List<RoadSectionDetailBean> roadSectionList = new ArrayList<>();
                    RoadRealBean reatBean = new RoadRealBean();
                    // The built record gets one empty RoadSectionDetailBean, so code that reads
                    // the section list finds one entry rather than none.
                    roadSectionList.add(new RoadSectionDetailBean());
                    reatBean.setIsAdd(0);
                    reatBean.setUsfl(usfl != null ? usfl : "0");
                    reatBean.setStatus(obj.optInt("status"));
                    reatBean.setBh(bh != null ? bh : null);
                    reatBean.setDlbh(dlbh != null ? dlbh : null);
                    roadInfoDetail.setReal(reatBean);
                    roadInfoDetail.setRoadSectionList(roadSectionList);
                    reatBean.setHtklx(htklx);
                    reatBean.setLocked(locked);
                    WebCommonBean roadWebbeanOffline = new WebCommonBean();
                    roadWebbeanOffline.setObject(roadInfoDetail);
                    roadWebbeanOffline.setSuccess(true);
                    roadWebbeanOffline.setHis(queryParamBean.getLayerName().contains("his"));
                    mQueryString.put(queryParamBean.getBh(), roadWebbeanOffline);
                } else {
                    RoadInfoDetail roadInfoDetail = apiResult.getData();
                    // 数据处于核查中且当前用户不可编辑核查数据时，直接返回查询结果
                    if (roadInfoDetail != null && !isSample) {
                        RoadRealBean roadRealBean = roadInfoDetail.getReal();
                        if (roadRealBean != null) {
                            Integer samp = roadRealBean.getSamp();
                            if (samp != null && 1 == samp && !HouseUrlManager.sampCanEditByUser()) {
                                WebCommonBean webCommonBean = new WebCommonBean();
                                webCommonBean.setSuccess(true);
                                webCommonBean.setHis(queryParamBean.getLayerName().contains("his"));
                                webCommonBean.setObject(roadInfoDetail);
                                mQueryString.put(queryParamBean.getBh(), webCommonBean);
                                finishPostData();
                                return;
                            }
                        }
                    }
                    // 离线状态下数据归属级别高于用户级别时，进行提示
                    if (roadInfoDetail != null) {
                        try {
                            int dataLevel = roadInfoDetail.getReal().getDataLevel();
                            int userOrgLevel = Math.min((Integer.parseInt(UserConstant.orgRank)), 3);
                            boolean isUserLevelGreaterThenData = dataLevel != 0 && dataLevel < userOrgLevel;
                            // Unlike the water-pipe query, a level mismatch for roads is recorded
                            // as a failure. It carries a message and no object, so fomatQueryToWeb
                            // passes it through unchanged. Any later form call for this bh then
                            // sees a null object and shows the deleted-record toast.
                            if (HouseUrlManager.OFFLINE && isUserLevelGreaterThenData) {
                                WebCommonBean webCommonBean = new WebCommonBean();
                                webCommonBean.setSuccess(false);
                                webCommonBean.setHis(queryParamBean.getLayerName().contains("his"));
                                mQueryString.put(queryParamBean.getBh(), webCommonBean);

                                webCommonBean.setMessage("当前登录用户级别与数据归属级别不匹配，不可以调查！");
                                finishPostData();
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        RoadRealBean roadRealBean = roadInfoDetail.getReal();
                        // A road with status 0 opened by a QC user who is not a survey user is
                        // recorded as a failure with a not-surveyed message. Here the water-pipe
                        // query returns the record as a success instead.
                        if (roadRealBean != null && roadRealBean.getStatus() == 0 && UserConstant.isQC && !UserConstant.isSurvey) {
                            WebCommonBean webCommonBean = new WebCommonBean();
                            webCommonBean.setSuccess(false);
                            webCommonBean.setHis(queryParamBean.getLayerName().contains("his"));
                            mQueryString.put(queryParamBean.getBh(), webCommonBean);
                            webCommonBean.setMessage("该道路为未调查道路，不可检核");
                            finishPostData();
                            return;
                        }

                    }
                    WebCommonBean webCommonBean = new WebCommonBean();
                    webCommonBean.setObject(apiResult.getData());
                    webCommonBean.setMessage(apiResult.getMessage());
                    webCommonBean.setSuccess(apiResult.isSuccess());
                    webCommonBean.setHis(queryParamBean.getLayerName().contains("his"));
                    mQueryString.put(queryParamBean.getBh(), webCommonBean);
                }
                // Both the offline-built record and the normal result go through
                // checkSampleStatus. That call makes the single finishPostData report for the
                // entry.
                checkSampleStatus(queryParamBean);
            }, error -> {
                WebCommonBean roadWebbeanOffline2 = new WebCommonBean();
                roadWebbeanOffline2.setSuccess(false);
                roadWebbeanOffline2.setMessage(error.getMessage());
                roadWebbeanOffline2.setHis(queryParamBean.getLayerName().contains("his"));
                mQueryString.put(queryParamBean.getBh(), roadWebbeanOffline2);
                finishPostData();
                error.printStackTrace();

            });
        }
    }


    /**
     * Adds sample-check details to an entry already in mQueryString, then reports it to the
     * countdown. The lookup only runs for sample screens opened by a survey user, or for any check
     * user; every other case reports at once. The sample id is the query bh, or the record's real
     * bh for house results when that is set. On success the entry's content is replaced with
     * sampleStatus, pPass, category and canEditSampForm.
     */
    private void checkSampleStatus(WebQueryParamBean queryParamBean) {
        if ((isSample && UserConstant.isSurvey) || UserConstant.isCheck) {
            String sampleId;
            WebCommonBean webCommonBean = mQueryString.get(queryParamBean.getBh());
            Object house = webCommonBean.getObject();
            sampleId = queryParamBean.getBh();
            if (house instanceof HouseInfoBean) {
                HouseDetailBean real = ((HouseInfoBean) house).getReal();
                if (real != null && StringUtil.isNotNull(real.getBh())) {
                    sampleId = real.getBh();
                }
            }

            SampleTaskRepository repository = new SampleTaskRepository();
            // Passes an empty xzqdm when no sample task bean came with the intent. The
            // subscription has no observeOn, so its callbacks run on whatever thread the
            // repository emits on.
            Disposable apiResultDisposable = repository.getSampleObjectResult(sampleId, mTaskId, sampleTaskBean == null ? "" : sampleTaskBean.getXzqdm())
                    .subscribe(apiResult -> {
                        if (apiResult.isSuccess() && apiResult.getData() != null) {
                            SampleTaskObjectBean sampleTaskObjectBean = apiResult.getData();
                            String status = sampleTaskObjectBean.getStatus();
                            String pPass = sampleTaskObjectBean.getpPass();
                            String fwlx = sampleTaskObjectBean.getCategory();
                            webCommonBean.setContent(new HashMap<>());
                            webCommonBean.getContent().put("sampleStatus", status);
                            webCommonBean.getContent().put("pPass", pPass);
                            webCommonBean.getContent().put("category", fwlx);
                            webCommonBean.getContent().put("canEditSampForm", SampleUtils.checkSmapFormCanEdit(sampleTaskBean, sampleTaskObjectBean));
                        }
                        // Reports to the countdown whether or not the lookup returned data, and
                        // also on error. Without this, an entry whose sample lookup failed would
                        // hold back the whole batch.
                        finishPostData();
                    }, error -> {
                        error.printStackTrace();
                        finishPostData();
                    });
            compositeDisposable.add(apiResultDisposable);
        } else {
            finishPostData();
        }

    }


    /**
     * Each call before the last only increments mLoad and returns. The call that finds mLoad equal
     * to mMaxQuery converts every cached entry and sends the list to the page's getResults. After
     * that, mLoad stays at mMaxQuery until the next query resets it, so any further call would
     * send the batch again.
     */
    private void finishPostData() {
        if (mLoad < mMaxQuery) {
            mLoad++;
            return;
        }
        List<WebCommonBean> houseBeans = new ArrayList<>();
        // The list follows HashMap iteration order, not the order of the page's request. Entries
        // that share a bh appear once.
        for (Map.Entry<String, WebCommonBean> entry : mQueryString.entrySet()) {
            houseBeans.add(fomatQueryToWeb(entry.getValue()));
        }
        // serializeNulls keeps keys whose values are null in the JSON sent to the page, so the
        // page sees every field of the record.
        Gson gson = new GsonBuilder().serializeNulls().create();
        String json = gson.toJson(houseBeans);
        LogUtil.d("web_page", "完成查询，传递参数给h5：" + json);
        if (webView != null) {
            webView.evaluateJavascript("javascript:getResults(" + json + ");", value -> {
            });
        }
    }

    /**
     * Failed entries are returned as they are. Successful ones become a new bean whose content is
     * the record's real detail flattened into a map, with isHis added, then passed through the
     * type's format manager. Administrative labels are added as xzqh. If the real detail is null,
     * the result is marked failed with a deleted-record message and content stays null.
     */
    private WebCommonBean fomatQueryToWeb(WebCommonBean bean) {
        LogUtil.d(TAG, "格式化h5页使用的内容信息：fomatQueryToWeb:");
        if (bean.isSuccess()) {

            WebCommonBean retBean = new WebCommonBean();
            retBean.setSuccess(bean.isSuccess());
            retBean.setMessage(bean.getMessage());
            retBean.setHis(bean.isHis());
            Map<String, Object> objectMap = null;
            switch (queryType) {
                case 1:

                    HouseDetailBean houseDetailBean = ((HouseInfoBean) bean.getObject()).getReal();
                    if (houseDetailBean == null) {
                        retBean.setSuccess(false);
                        retBean.setMessage("获取房屋详情失败:该条房屋记录已被删除");
                        break;
                    }
                    // Cuts the fractional part off the floor and household values. For example,
                    // "3.0" becomes "3" and "12.75" becomes "12". Values with no dot are left as
                    // they are.
                    if (houseDetailBean.getCs() != null && houseDetailBean.getCs().toString().contains(".")) {
                        String temp = houseDetailBean.getCs().toString();
                        houseDetailBean.setCs(temp.substring(0, temp.indexOf(".")));
                    }
                    if (houseDetailBean.getDscs() != null && houseDetailBean.getDscs().toString().contains(".")) {
                        String temp = houseDetailBean.getDscs().toString();
                        houseDetailBean.setDscs(temp.substring(0, temp.indexOf(".")));
                    }
                    if (houseDetailBean.getDxcs() != null && houseDetailBean.getDxcs().toString().contains(".")) {
                        String temp = houseDetailBean.getDxcs().toString();
                        houseDetailBean.setDxcs(temp.substring(0, temp.indexOf(".")));
                    }
                    if (houseDetailBean.getHouseholds() != null && houseDetailBean.getHouseholds().toString().contains(".")) {
                        String temp = houseDetailBean.getHouseholds().toString();
                        houseDetailBean.setHouseholds(temp.substring(0, temp.indexOf(".")));
                    }
                    objectMap = MapUtil.objectToMap(houseDetailBean, true);
                    objectMap.put("isHis", bean.isHis());
                    // Works out the house format id from fwlb, houseType and fwlx. For fwlb
                    // "0130": houseType "2" gives 5; otherwise fwlx "2", "3" or "4" give 3, 4 or
                    // 6, and anything else gives 2. Otherwise fwlb "0120" gives 1, and all other
                    // values give 0. For example, "0130" with houseType "1" and fwlx "3" gives 4.
                    try {
                        int fwlbId = 0;

                        String fwlb = String.valueOf(objectMap.get("fwlb"));
                        String houseType = String.valueOf(objectMap.get("houseType"));
                        String fwlx = String.valueOf(objectMap.get("fwlx"));
                        boolean isCountryHouse = StringUtil.isTwoStringEqual(fwlb, "0130");
                        if (isCountryHouse) {
                            if (StringUtil.isTwoStringEqual(houseType, "2")) {
                                fwlbId = 5;
                            } else {
                                fwlbId = 2;
                                if (StringUtil.isTwoStringEqual(fwlx, "2")) {
                                    fwlbId = 3;
                                } else if (StringUtil.isTwoStringEqual(fwlx, "3")) {
                                    fwlbId = 4;
                                } else if (StringUtil.isTwoStringEqual(fwlx, "4")) {
                                    fwlbId = 6;
                                }
                            }
                        } else {
                            if (StringUtil.isTwoStringEqual(fwlb, "0120")) {
                                fwlbId = 1;
                            }
                        }
                        objectMap = HouseMapChangeManage.getInstant(this, fwlbId, objectMap).fomatData(objectMap);
                    } catch (Exception e) {
                        e.printStackTrace();
                        objectMap = HouseMapChangeManage.getInstant(this, 1, objectMap).fomatData(objectMap);
                    }
                    putXzqh(objectMap);
                    break;
                case 2:
                    RoadRealBean roadRealBean = ((RoadInfoDetail) bean.getObject()).getReal();
                    if (roadRealBean == null) {
                        retBean.setSuccess(false);
                        retBean.setMessage("获取道路详情失败:该条道路记录已被删除");
                        break;
                    }
                    objectMap = MapUtil.objectToMap(roadRealBean, true);
                    objectMap.put("isHis", bean.isHis());
                    objectMap = RoadMapChangeManage.getInstant(this).fomatData(objectMap);
                    putXzqh(objectMap);
                    break;
                case 3:
                    BridgeDetailBean bridgeDetailBean = ((BridgeInfoBean) bean.getObject()).getReal();
                    if (bridgeDetailBean == null) {
                        retBean.setSuccess(false);
                        retBean.setMessage("获取桥梁详情失败:该条桥梁记录已被删除");
                        break;
                    }
                    objectMap = MapUtil.objectToMap(bridgeDetailBean, true);
                    objectMap.put("isHis", bean.isHis());
                    objectMap = BridgeMapChangeManage.getInstant(this).fomatData(objectMap);
                    putXzqh(objectMap);
                    break;
                // Water-pipe results are flattened from WatPipeDetailInfoBean and formatted by
                // WaterPipeChangeManager. The formatted map then gets the same xzqh label as the
                // other types.
                case 4:
                    WatPipeDetailInfoBean watPipeDetailInfoBean = ((WatPipeInfoBean) bean.getObject()).getReal();
                    if (watPipeDetailInfoBean == null) {
                        retBean.setSuccess(false);
                        retBean.setMessage("获取桥梁详情失败:该条桥梁记录已被删除");
                        break;
                    }
                    objectMap = MapUtil.objectToMap(watPipeDetailInfoBean, true);
                    objectMap.put("isHis", bean.isHis());
                    objectMap = WaterPipeChangeManager.getInstant(this).fomatData(objectMap);
                    putXzqh(objectMap);
                    break;
                default:
                    break;
            }

            // The sample-check values from checkSampleStatus are copied in last. If a key already
            // exists in the formatted record, the sample value replaces it.
            if (bean.getContent() != null && objectMap != null) {
                for (Map.Entry entry : (Set<Map.Entry>) bean.getContent().entrySet()) {
                    objectMap.put((String) entry.getKey(), entry.getValue());
                }
            }
            retBean.setContent(objectMap);
            return retBean;
        }
        return bean;
    }

    /**
     * Builds xzqh by joining the dictionary labels for province, city, xzqdm and town, in that
     * order, with no separator. If any value is not a String, or a lookup throws, the exception is
     * only logged and the map gets no xzqh key.
     */
    private void putXzqh(Map<String, Object> map) {
        try {
            String xzqh = agDictRepository.getProvinceLabelByValue((String) map.get("province")) + agDictRepository.getCityLabelByValue((String) map.get("city")) + agDictRepository.getXzqdmLabelByValue((String) map.get("xzqdm")) + agDictRepository.getTownLabelByValue((String) map.get("town"));
            map.put("xzqh", xzqh);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Handles a merge request from the page. It first loads the house detail so that a house under
     * sample check can be refused, but only on non-sample screens. Setting queryType to 1 here
     * affects how the next finishPostData batch is converted. The merge goes ahead when the lookup
     * fails or returns no data, as long as the house is not under check.
     */
    @JavascriptInterface
    public void jumpHouseFormWithSave(String fwlb, String bh, String json, String coor, double areaNum) {
        LogUtil.d(TAG, "带保存的跳转房屋表单：jumpHouseFormWithSave:" + json + "--" + areaNum + "--" + coor + "--" + fwlb);
        showProgressDialog();
        IHouseRepository houseRepository = HouseUrlManager.OFFLINE ? new HouseOfflineRepository() : new HouseRepository();
        queryType = 1;
        Disposable detailFormSaveDisposable = houseRepository.getHouseDetail(bh, fwlb)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(apiResult -> {
                    dismissProgressDialog();
                    if (apiResult.isSuccess()) {
                        HouseInfoBean appearInfo = apiResult.getData();
                        // 房屋处于核查中时不能合并
                        if (appearInfo != null && !isSample) {
                            HouseDetailBean houseDetailBean = appearInfo.getReal();
                            if (houseDetailBean != null) {
                                Integer samp = houseDetailBean.getSamp();
                                if (samp != null && 1 == samp) {
                                    ToastUtil.longToast(getApplicationContext(), "被选中的房屋正在核查中，不能进行合并操作");
                                    return;
                                }
                            }
                        }
                    }
                    proceedHouseMerge(fwlb, json, coor, areaNum);
                }, error -> {
                    dismissProgressDialog();
                    proceedHouseMerge(fwlb, json, coor, areaNum);
                    error.printStackTrace();
                });
        if (compositeDisposable != null) {
            compositeDisposable.add(detailFormSaveDisposable);
        }

    }

    /**
     * Works out the merged area and checks that the target house is still cached. The geodesic
     * area of coor is used unless it is 0, in which case the page's areaNum is used. That area is
     * then multiplied by the house's floor count when the count is non-zero. For example, an area
     * of 120 with cs "3" gives 360.
     */
    private void proceedHouseMerge(String fwlb, String json, String coor, double areaNum) {
        try {
            double area = GeodesicUtils.geodesicAreas(coor);
            if (area == 0) {
                area = areaNum;
            }
            JSONObject jsonObject = new JSONObject(json);
            String bh = String.valueOf(jsonObject.get("bh"));
            int huSize = getHouseCount(bh);
            if (huSize != 0) {
                area = area * huSize;
            }
            String fwbh = String.valueOf(jsonObject.optString("fwbh"));
            String objFwlb = String.valueOf(jsonObject.optString("fwlb"));
            WebCommonBean webCommonBean = mQueryString.get(bh);
            // The merge target is read from the last query batch, by the bh inside the page's
            // JSON. An uncached or deleted record shows a toast and resets the page's drawing.
            if (webCommonBean == null || webCommonBean.getObject() == null) {
                ToastUtil.shortToast(this, "该房屋已被删除，无法进行调查编辑");
                resetMap();

                return;
            }
            double finalArea = area;
            HouseInfoBean appearInfo = (HouseInfoBean) webCommonBean.getObject();
            if (appearInfo == null || appearInfo.getReal() == null) {
                ToastUtil.shortToast(this, "该房屋已被删除，无法进行调查编辑");
                resetMap();
                return;
            }

            String osmLabel = appearInfo.getReal().getHouseType();
            // 已调查的房屋在只加载一种图层时，需确认城镇/农村类型是否一致
            boolean check = (appearInfo.getReal().getStatus() != 0 && mAddTypes != null && mAddTypes.size() == 1);
            if (check) {
                int addType = mAddTypes.get(0);
                // With a single layer type, type 0 matches houses whose fwlb is not "0130", and
                // type 1 matches "0130". For example, type 0 with objFwlb "0130" does not match.
                // The user is then asked to confirm switching type, and cancelling resets the map.
                boolean objIsCountryHouse = StringUtil.isTwoStringEqual(objFwlb, "0130");
                boolean historyIsCountryHouse = addType == 0;
                if (objIsCountryHouse) historyIsCountryHouse = addType == 1;
                if (!historyIsCountryHouse) {
                    // 历史记录和本次保存记录的类型不匹配
                    String typeHis = "城镇房屋";
                    String typeNow = "农村房屋";
                    if (objIsCountryHouse) {
                        typeHis = "农村房屋";
                        typeNow = "城镇房屋";
                    }
                    DialogUtil.MessageBox(this, "提醒", "该房屋已被调查,且上次调查记录为" + typeHis + ",继续调查将切换为" + typeNow + "并丢失部分调查信息，是否继续？", (dialogInterface, n) -> {
                        saveHouseMerge(fwlb, 0, coor, finalArea, bh, appearInfo.getReal().getStatus(), fwbh, objFwlb, osmLabel);
                    }, (dialogInterface, n) -> {
                        resetMap();
                    });
                    return;
                }
            }
            saveHouseMerge(fwlb, 0, coor, finalArea, bh, appearInfo.getReal().getStatus(), fwbh, objFwlb, osmLabel);
        } catch (JSONException e) {
            e.printStackTrace();
            resetMap();
            ToastUtil.shortToast(this, "该房屋已被删除，无法进行调查编辑");
        }
    }

    /**
     * 处理房屋合并
     */
    private void saveHouseMerge(String fwblb, int type, String coor, double areaNum, String objBh, int appearance, String fwbh, String objFwlb, String osmLabel) {
        // Always sends merge type 0. On success it posts RefreshListEven so this screen and any
        // list screens reload, then resets the page. On failure it shows the repository message,
        // or a generic one, and resets the page too. The progress dialog is dismissed on every
        // outcome.
        LogUtil.d(TAG, "房屋保存合并信息：saveMerge:");
        IHouseRepository houseRepository = HouseUrlManager.OFFLINE ? new HouseOfflineRepository() : new HouseRepository();
        showProgressDialog();
        Disposable disposable = houseRepository.houseMerge(this, objBh, appearance, fwblb, type, areaNum, coor, mTaskId, fwbh, objFwlb, osmLabel)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())  // 指定主线程
                .subscribe(apiResult -> {
                    if (apiResult != null && apiResult.isSuccess()) {
                        EventBus.getDefault().post(new RefreshListEven());
                        resetMap();
                        ToastUtil.shortToast(this, "合并成功");
                    } else {
                        resetMap();
                        if (apiResult != null && apiResult.getMessage() != null) {
                            ToastUtil.shortToast(this, apiResult.getMessage());
                        } else {
                            ToastUtil.shortToast(this, "房屋合并失败");
                        }
                    }
                    dismissProgressDialog();
                }, error -> {
                    error.printStackTrace();
                    dismissProgressDialog();
                    ToastUtil.shortToast(this, "房屋合并失败");
                    resetMap();
                });
        compositeDisposable.add(disposable);
    }

    /**
     * Entry point from the page. It shows the progress dialog and delegates with no address and no
     * split data. On every path, the overload either dismisses the dialog at once or dismisses it
     * in its callbacks.
     */
    @JavascriptInterface
    public void jumpHouseForm(boolean isAdd, String fwlb, String json, String coor, double areaNum, String hkt, String hktlx) {
        showProgressDialog();
        jumpHouseForm(isAdd, fwlb, null, json, coor, areaNum, null, hkt, hktlx);
    }

    /**
     * The area is the geodesic area of coor, or the page's areaNum when that comes out as 0. With
     * isAdd set, a bare house is created from the drawn shape. Otherwise the cached record for the
     * JSON's bh opens the house form for editing.
     */
    public void jumpHouseForm(boolean isAdd, String fwlb, String address, String json, String coor, double areaNum, WebHouseSplitBean webSplitBean, String hkt, String hktlx) {
        LogUtil.d(TAG, "房屋跳转到表单：jumpHouseForm:" + coor + "----" + json + "--" + address);
        double area = GeodesicUtils.geodesicAreas(coor);
        if (area == 0) {
            area = areaNum;
        }
        if (isAdd) {
            Observable<ApiResult<String>> addDisposable;
            if (HouseUrlManager.OFFLINE) {
                // Offline creation builds the submit parameters by hand: tjfs "3", the drawn shape
                // as coor and defaultCoor, the task id and fwlb. houseType "1" is added only for
                // fwlb "0130". Online creation sends the computed area instead.
                Map<String, String> params = new HashMap<>();
                params.put("tjfs", "3");
                params.put("coor", coor);
                params.put("defaultCoor", coor);
                params.put("taskId", mTaskId);
                params.put("fwlb", fwlb);
                if (StringUtil.isTwoStringEqual("0130", fwlb)) {
                    params.put("houseType", "1");
                }
                HouseOfflineRepository houseOfflineRepository = new HouseOfflineRepository();
                addDisposable = houseOfflineRepository.submitHouse(params, null, false, false, 3).observeOn(AndroidSchedulers.mainThread());
            } else {
                addDisposable = new HouseRepository().addNewHouseWithoutProperty(coor, coor, mTaskId, String.valueOf(area), "", "", fwlb);
            }
            Disposable disposable = addDisposable.subscribe(new Consumer<ApiResult<String>>() {
                @Override
                public void accept(ApiResult<String> apiResult) throws Exception {
                    dismissProgressDialog();
                    if (apiResult != null && apiResult.isSuccess()) {
                        if (HouseUrlManager.OFFLINE) {
                            MyUploadLayerRefreshManager myUploadLayerRefreshManager = MyUploadLayerRefreshManager.getInstance();
                            // Offline, the new record's bh from the result is registered with
                            // MyUploadLayerRefreshManager, so the upload layer can show it before
                            // syncing.
                            String bh = apiResult.getData();
                            myUploadLayerRefreshManager.addMyUploadBh(bh, 1);
                        }
                        EventBus.getDefault().post(new RefreshListEven());
                        ToastUtil.shortToast(getApplicationContext(), "新增成功");
                    } else {
                        if (apiResult != null && apiResult.getMessage() != null) {
                            ToastUtil.shortToast(getApplicationContext(), "新增失败:" + apiResult.getMessage());
                        } else {
                            ToastUtil.shortToast(getApplicationContext(), "新增失败");
                        }
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    dismissProgressDialog();
                    ToastUtil.shortToast(getApplicationContext(), "新增失败");
                }
            });
            compositeDisposable.add(disposable);
        } else {
            dismissProgressDialog();
            try {
                JSONObject jsonObject = new JSONObject(json);
                String bh = String.valueOf(jsonObject.get("bh"));
                // When the page sent no fwlb, it is taken from the feature JSON. A missing key
                // there throws a JSONException, which is caught below and shown as the
                // deleted-record toast.
                if (StringUtil.isNull(fwlb)) fwlb = String.valueOf(jsonObject.get("fwlb"));
                String fwbh = String.valueOf(jsonObject.optString("fwbh"));
                WebCommonBean webCommonBean = mQueryString.get(bh);
                if (webCommonBean == null || webCommonBean.getObject() == null) {
                    ToastUtil.shortToast(this, "该房屋已被删除，无法进行调查编辑");
                    return;
                }
                HouseInfoBean appearInfo = (HouseInfoBean) webCommonBean.getObject();
                if (appearInfo == null || appearInfo.getReal() == null) {
                    ToastUtil.shortToast(this, "该房屋已被删除，无法进行调查编辑");
                    return;
                }
                Intent intent = getHouseFormIntent(bh, fwlb, appearInfo, isAdd, coor, address, area, webSplitBean, fwbh, hkt, hktlx);
                // For a survey user on a sample screen, form state 3 is added when the sample
                // lookup stored pPass "1" in the entry's content. Entries that skipped
                // checkSampleStatus have no content, so they never get it.
                if (UserConstant.isSurvey && isSample && webCommonBean.getContent() != null && webCommonBean.getContent().containsKey("pPass")
                        && StringUtil.isTwoStringEqual((String) webCommonBean.getContent().get("pPass"), "1")) {
                    intent.putExtra("EXTRA_FORM_STATE", 3);
                }
                try {
                    // On sample screens, the house is marked as outside the sample when
                    // sampletaskid does not contain mTaskId. The test is a substring match, so
                    // "t1,t2" contains "t1". A missing sampletaskid throws, which also sets
                    // EXTRA_SAMP_DATA to false.
                    String sampTaskidReal = String.valueOf(jsonObject.get("sampletaskid"));
                    // 判断房屋是否属于该任务
                    if (isSample && (sampTaskidReal == null || !sampTaskidReal.contains(mTaskId))) {
                        intent.putExtra("EXTRA_SAMP_DATA", false);
                    }
                } catch (Exception e) {
                    intent.putExtra("EXTRA_SAMP_DATA", false);
                    e.printStackTrace();
                }
                jumpToForm(intent, webCommonBean.isHis());
            } catch (JSONException e) {
                ToastUtil.shortToast(this, "该房屋已被删除，无法进行调查编辑");
            }
        }
    }

    /**
     * Opens MapWebEditActivity in edit-only mode for one house shape. The extras go on the
     * IntentLike from getClearIntentLike, not on the Intent passed to startActivity. Any failure,
     * including a missing bh or fwlb key, shows the deleted-record toast.
     */
    @JavascriptInterface
    public void jumpHouseEdit(String coor, String json) {
        LogUtil.d(TAG, "图属分离、只编辑模式：jumpHouseEdit:" + coor + "----" + json);
        try {
            JSONObject object = null;
            object = new JSONObject(json);
            String bh = String.valueOf(object.get("bh"));
            String fwlb = String.valueOf(object.get("fwlb"));
            String fwbh = String.valueOf(object.optString("fwbh"));
            Object status = object.opt("status");

            Intent intent = new Intent(this, MapWebEditActivity.class);
            IntentLike intentLike = IntentLike.getClearIntentLike();
            intentLike.putExtra("EXTRA_MAP_COOR", coor);
            ArrayList<Integer> addTypes = new ArrayList<>();
            addTypes.add(0);
            intentLike.putExtra("EXTRA_ADDTYPES", addTypes);
            // EXTRA_CS is the cached floor count from getHouseCount. It is 0 when the house is not
            // cached or has no floor values.
            intentLike.putExtra("EXTRA_CS", getHouseCount(bh));
            intentLike.putExtra("bh", bh);
            intentLike.putExtra("EXTRA_ONLYEDIT_BH", fwbh);
            intentLike.putExtra("EXTRA_ISONLYEDIT", true);
            intentLike.putExtra("EXTRA_FWLB", fwlb);
            intentLike.putExtra("EXTRA_TASKID", mTaskId);
            intentLike.putExtra("STATUS", status != null ? status.toString() : "0");
            // For fwlb "0130" with the country form on, the attached houses' bh values are passed
            // along. This lookup reads mQueryString directly, so an uncached bh throws here and
            // ends in the deleted-record toast.
            if (HouseUrlManager.IS_COUNTRY_FORM && StringUtil.isTwoStringEqual("0130", fwlb)) {
                HouseInfoBean houseInfo = (HouseInfoBean) mQueryString.get(bh).getObject();
                HouseDetailBean houseDetail = houseInfo.getReal();
                if (houseDetail != null && houseDetail.getFzyfList() != null && houseDetail.getFzyfList().size() > 0) {
                    List<HouseDetailBean> fzfwList = houseDetail.getFzyfList();
                    List<String> bhLists = new ArrayList<>();
                    for (HouseDetailBean bean : fzfwList) {
                        bhLists.add(bean.getBh());
                    }
                    intentLike.putExtra("EXTRA_ATTACHEDHOUSEIDARR", (ArrayList) bhLists);
                }
            }
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.shortToast(this, "该房屋已被删除，无法进行调查编辑");
        }
    }

    /**
     * Opens MapWebEditActivity in edit-only mode for a road, with layer type 2. The cached
     * record's sections are turned into RoadSectionInfoBean entries with start and end selection
     * parameters. The extras go on the IntentLike from getClearIntentLike. Any exception after the
     * cache check is only logged, with no toast.
     */
    @JavascriptInterface
    public void jumpRoadEdit(String coor, String json) {
        LogUtil.d(TAG, "图属分离、只编辑模式：jumpRoadEdit:" + coor + "----" + json);
        try {
            Intent intent = new Intent(this, MapWebEditActivity.class);
            IntentLike intentLike = IntentLike.getClearIntentLike();
            ArrayList<Integer> addTypes = new ArrayList<>();
            addTypes.add(2);

            JSONObject object = new JSONObject(json);
            Object status = object.opt("status");
            String bh = String.valueOf(object.get("bh"));
            WebCommonBean webCommonBean = mQueryString.get(bh);
            if (webCommonBean == null || webCommonBean.getObject() == null) {
                ToastUtil.shortToast(this, "该道路已被删除，无法进行调查编辑");
                return;
            }

            RoadInfoDetail roadInfoDetail = (RoadInfoDetail) webCommonBean.getObject();
            List<RoadSectionDetailBean> roadSectionList = roadInfoDetail.getRoadSectionList();
            ArrayList<RoadSectionInfoBean> outBeans = new ArrayList<>();
            if (roadSectionList != null && roadSectionList.size() != 0) {
                for (RoadSectionDetailBean bean : roadSectionList) {
                    RoadSectionInfoBean inBeans = new RoadSectionInfoBean();
                    inBeans.setId(bean.getId());
                    // 起点详细地址
                    AGSelectParam startParam = SelectParamUtil.CreateRoadSelectParam(bean.getQdmc(), bean.getQdzb(), bean.getPoints());
                    inBeans.setStartParam(startParam);
                    // 终点详细地址
                    AGSelectParam endParam = SelectParamUtil.CreateRoadSelectParam(bean.getZdmc(), bean.getZdzb(), bean.getPoints());
                    inBeans.setEndParam(endParam);
                    inBeans.setDcLength(bean.getDcLength());
                    inBeans.setIsMain(bean.getIsMain());
                    inBeans.setPoints(bean.getPoints());
                    outBeans.add(inBeans);
                }
            } else {
                // 没有路段数据时，由属性中的起止点生成一段
                RoadSectionInfoBean infoBean = new RoadSectionInfoBean();
                // isNull is true both for a missing key and for JSON null, so each endpoint is
                // added only when its name is present. If neither name is present, the single
                // section has no start or end parameter.
                if (!object.isNull("start_point_name")) {
                    // 起点详细地址
                    AGSelectParam startParam = SelectParamUtil.CreateRoadSelectParam(String.valueOf(object.get("start_point_name")), String.valueOf(object.get("start_point")), coor);
                    infoBean.setStartParam(startParam);
                }
                if (!object.isNull("end_point_name")) {
                    // 终点详细地址
                    AGSelectParam endParam = SelectParamUtil.CreateRoadSelectParam(String.valueOf(object.get("end_point_name")), String.valueOf(object.get("end_point")), coor);
                    infoBean.setEndParam(endParam);
                }
                outBeans.add(infoBean);
            }

            intentLike.putExtra("EXTRA_MAP_COOR", coor);
            intentLike.putExtra("EXTRA_ADDTYPES", addTypes);
            intentLike.putExtra("EXTRA_ISONLYEDIT", true);
            intentLike.putExtra("bh", bh);
            intentLike.putExtra("EXTRA_TASKID", mTaskId);
            intentLike.putExtra("EXTRA_WEB_START_ADDRESS", roadInfoDetail.getReal().getQdmc());
            intentLike.putExtra("EXTRA_WEB_END_ADDRESS", roadInfoDetail.getReal().getZdmc());
            intentLike.putExtra("STATUS", status != null ? status.toString() : "0");
            // The sections are passed in the order RoadUtils.sortRoadSectionInfoBean gives, not in
            // the order they were stored.
            intentLike.putExtra("EXTRA_MAP_SECTION_LIST", (ArrayList) RoadUtils.sortRoadSectionInfoBean(outBeans));
            startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a road split built from the page's SplitParams. Offline uses data type 3 and mTaskId
     * for both task ids. Online uses data type 2, and on sample screens the first task id comes
     * from the cached record. Success posts a ROAD refresh, so onRefreshMapEven reloads the road
     * layers.
     */
    @JavascriptInterface
    public void jumpRoadSplit(String json) {
        showProgressDialog();
        try {
            Gson gson = new Gson();
            SplitParams params = gson.fromJson(json, SplitParams.class);
            Observable observable;
            if (HouseUrlManager.OFFLINE) {
                RoadOfflineRepository roadOfflineRepository = new RoadOfflineRepository();
                observable = roadOfflineRepository.splitRoad(this, params, 3, mTaskId, isSample, mTaskId);
            } else {
                IRoadRepository repository = new RoadRepository();
                // On sample screens online, the cached record's own task id is used. An uncached
                // bh throws here and is caught below as a split error.
                String taskId = isSample ? ((RoadInfoDetail) mQueryString.get(params.getBh()).getObject()).getReal().getTaskId() : mTaskId;
                observable = repository.splitRoad(this, params, 2, taskId, isSample, mTaskId);
            }
            Disposable disposable = observable.subscribe((Consumer<ApiResult>) apiResult -> {
                dismissProgressDialog();
                if (apiResult.isSuccess()) {
                    ToastUtil.longToast(getApplicationContext(), "道路打断成功");
                    EventBus.getDefault().post(new RefreshListEven(ObjectType.ROAD));
                } else {
                    if (StringUtil.isNotNull(apiResult.getMessage())) {
                        ToastUtil.longToast(getApplicationContext(), "道路打断出错" + ":" + apiResult.getMessage());
                    } else {
                        ToastUtil.longToast(getApplicationContext(), "道路打断出错");
                    }
                }
            }, (Consumer<Throwable>) throwable -> {
                throwable.printStackTrace();
                ToastUtil.longToast(getApplicationContext(), "道路打断出错");
                dismissProgressDialog();
            });
            compositeDisposable.add(disposable);

        } catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
            ToastUtil.longToast(getApplicationContext(), "道路打断出错");
        }

    }

    /**
     * Checks every road in deleteList before merging. flatMap sends all the detail requests at
     * once, and toList waits for all of them. The merge is refused if any road has samp 1. A null
     * deleteList goes straight to submitRoadMerge; an empty list gives an empty result and also
     * submits.
     */
    @JavascriptInterface
    @SuppressLint("CheckResult")
    public void jumpRoadMerge(String json) {
        showProgressDialog();
        try {
            Gson gson = new Gson();
            MergeParams params = gson.fromJson(json, MergeParams.class);
            IRoadRepository repository;
            if (HouseUrlManager.OFFLINE) {
                repository = new RoadOfflineRepository();
            } else {
                repository = new RoadRepository();
            }

            List<MergeParams.DeleteListDTO> deleteList = params.getDeleteList();
            if (deleteList != null) {
                Disposable disposable = Observable.fromIterable(deleteList).flatMap((Function<MergeParams.DeleteListDTO, ObservableSource<ApiResult<RoadInfoDetail>>>) deleteListDTO -> repository.getRoadInfoDetail(deleteListDTO.getBh(), deleteListDTO.getDcr_id()))
                        .map(new Function<ApiResult<RoadInfoDetail>, RoadInfoDetail>() {
                            @Override
                            public RoadInfoDetail apply(ApiResult<RoadInfoDetail> dates) throws Exception {
                                if (dates.isSuccess() && dates.getData() != null) {
                                    return dates.getData();
                                } else {
                                    // An unsuccessful or empty lookup becomes an ApiException with
                                    // code 1000. This ends the whole chain in the error consumer,
                                    // so no merge is sent when any road cannot be loaded.
                                    throw new ApiException(new Throwable(), 1000);
                                }
                            }
                        }).toList()
                        .subscribe((Consumer<List<RoadInfoDetail>>) houseDetailBeans -> {
                            boolean flag = false;
                            for (RoadInfoDetail houseDetail : houseDetailBeans) {
                                RoadRealBean houseDetailBean = houseDetail.getReal();
                                if (houseDetailBean != null && houseDetailBean.getSamp() != null) {
                                    if (houseDetailBean.getSamp() == 1) {
                                        flag = true;
                                        break;
                                    }
                                }
                            }
                            if (flag) {
                                dismissProgressDialog();
                                ToastUtil.longToast(getApplicationContext(), "被选中的道路正在核查中，不能进行合并操作");
                                return;
                            }
                            submitRoadMerge(params, repository);
                        }, (Consumer<Throwable>) throwable -> {
                            throwable.printStackTrace();
                            ToastUtil.longToast(getApplicationContext(), "道路组合出错");
                            dismissProgressDialog();
                        });
                compositeDisposable.add(disposable);
            } else {
                submitRoadMerge(params, repository);
            }
        } catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
            ToastUtil.longToast(getApplicationContext(), "道路组合出错");
        }

    }

    /**
     * Turns MergeParams into the string map the repository expects. The length goes in as dlzc,
     * deleteList as a JSON string, and the coordinate string as both coor and defaultCoor. The
     * data type is 3 offline and 2 online. Success posts a ROAD refresh.
     */
    private void submitRoadMerge(MergeParams params, IRoadRepository repository) {
        try {
            Gson gson = new Gson();
            Map<String, String> mergeMap = new HashMap<>();
            mergeMap.put("bh", params.getBh());
            mergeMap.put("status", String.valueOf(params.getStatus()));
            mergeMap.put("dlzc", String.valueOf(params.getLength()));
            mergeMap.put("deleteList", gson.toJson(params.getDeleteList()));
            mergeMap.put("coor", params.getCoorStr());
            mergeMap.put("defaultCoor", params.getCoorStr());
            int dataType = HouseUrlManager.OFFLINE ? 3 : 2;
            Disposable disposable = repository.mergeRoad(dataType, mTaskId, mergeMap, null)
                    .subscribe(apiResult -> {
                        dismissProgressDialog();
                        if (apiResult.isSuccess()) {
                            ToastUtil.longToast(getApplicationContext(), "道路组合成功");
                            EventBus.getDefault().post(new RefreshListEven(ObjectType.ROAD));
                        } else {
                            if (StringUtil.isNotNull(apiResult.getMessage())) {
                                ToastUtil.longToast(getApplicationContext(), "道路组合出错" + ":" + apiResult.getMessage());
                            } else {
                                ToastUtil.longToast(getApplicationContext(), "道路组合出错");
                            }
                        }
                    }, (Consumer<Throwable>) throwable -> {
                        throwable.printStackTrace();
                        ToastUtil.longToast(getApplicationContext(), "道路组合出错");
                        dismissProgressDialog();
                    });
            compositeDisposable.add(disposable);
        } catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
            ToastUtil.longToast(getApplicationContext(), "道路组合出错");
        }
    }

    /**
     * Fills the split parameters with gxlx, province, city and xzqdm from the cached record of the
     * pipe being split. It then sends the split through the offline or online repository, using
     * the same task-id rules as jumpRoadSplit. An uncached bh throws a NullPointerException, which
     * is caught below as a split error.
     */
    @JavascriptInterface
    public void jumpWaterpipeSplit(String json) {
        showProgressDialog();
        try {
            Gson gson = new Gson();
            SplitParams params = gson.fromJson(json, SplitParams.class);
            WatPipeInfoBean watPipeInfoBean = (WatPipeInfoBean) mQueryString.get(params.getBh()).getObject();
            params.setGxlx(watPipeInfoBean.getReal().getGxlx());
            params.setProvince(watPipeInfoBean.getReal().getProvince());
            params.setCity(watPipeInfoBean.getReal().getCity());
            params.setXzqdm(watPipeInfoBean.getReal().getXzqdm());

            Observable observable;
            if (HouseUrlManager.OFFLINE) {
                WatPipeOfflineRepository pipeOfflineRepository = new WatPipeOfflineRepository();
                observable = pipeOfflineRepository.splitWaterPipe(this, params, 3, mTaskId, isSample, mTaskId);
            } else {
                IWatPipeRepository repository = new WatPipeRepository();
                String taskId = isSample ? watPipeInfoBean.getReal().getTaskId() : mTaskId;
                observable = repository.splitWaterPipe(this, params, 2, taskId, isSample, mTaskId);
            }
            Disposable disposable = observable.subscribe((Consumer<ApiResult>) apiResult -> {
                dismissProgressDialog();
                if (apiResult.isSuccess()) {
                    ToastUtil.longToast(getApplicationContext(), "管线打断成功");
                    EventBus.getDefault().post(new RefreshListEven(ObjectType.WATERPIPE));
                } else {
                    if (StringUtil.isNotNull(apiResult.getMessage())) {
                        ToastUtil.longToast(getApplicationContext(), "管线打断出错" + ":" + apiResult.getMessage());
                    } else {
                        ToastUtil.longToast(getApplicationContext(), "管线打断出错");
                    }
                }
            }, (Consumer<Throwable>) throwable -> {
                throwable.printStackTrace();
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
     * Follows the same check-then-merge pipeline as jumpRoadMerge, but for water pipes. All
     * removed pipes are fetched, the merge is refused when any has samp 1, and a null list submits
     * at once.
     */
    @JavascriptInterface
    @SuppressLint("CheckResult")
    public void jumpWaterpipeMerge(String json) {
        showProgressDialog();
        try {
            Gson gson = new Gson();
            MergeParams params = gson.fromJson(json, MergeParams.class);
            IWatPipeRepository repository;
            if (HouseUrlManager.OFFLINE) {
                repository = new WatPipeOfflineRepository();
            } else {
                repository = new WatPipeRepository();
            }
            List<MergeParams.DeleteListDTO> deleteList = params.getDeleteList();
            if (deleteList != null) {
                Disposable disposable = Observable.fromIterable(deleteList).flatMap((Function<MergeParams.DeleteListDTO, ObservableSource<ApiResult<WatPipeInfoBean>>>) deleteListDTO -> repository.getWaterPipeInfoDetail(deleteListDTO.getBh(), deleteListDTO.getDcr_id()))
                        .map(new Function<ApiResult<WatPipeInfoBean>, WatPipeInfoBean>() {
                            @Override
                            public WatPipeInfoBean apply(ApiResult<WatPipeInfoBean> dates) throws Exception {
                                if (dates.isSuccess() && dates.getData() != null) {
                                    return dates.getData();
                                } else {
                                    throw new ApiException(new Throwable(), 1000);
                                }
                            }
                        }).toList()
                        .subscribe((Consumer<List<WatPipeInfoBean>>) houseDetailBeans -> {
                            boolean flag = false;
                            for (WatPipeInfoBean houseDetail : houseDetailBeans) {
                                WatPipeDetailInfoBean houseDetailBean = houseDetail.getReal();
                                if (houseDetailBean != null && houseDetailBean.getSamp() != null) {
                                    if (houseDetailBean.getSamp() == 1) {
                                        flag = true;
                                        break;
                                    }
                                }
                            }
                            if (flag) {
                                dismissProgressDialog();
                                ToastUtil.longToast(getApplicationContext(), "被选中的管线正在核查中，不能进行合并操作");
                                return;
                            }
                            submitWaterPipeMerge(params, repository);
                        }, (Consumer<Throwable>) throwable -> {
                            throwable.printStackTrace();
                            ToastUtil.longToast(getApplicationContext(), "管线组合出错");
                            dismissProgressDialog();
                        });
                compositeDisposable.add(disposable);
            } else {
                submitWaterPipeMerge(params, repository);
            }
        } catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
            ToastUtil.longToast(getApplicationContext(), "管线组合出错");
        }

    }

    /**
     * Builds the merge map from the page's parameters and the kept pipe's cached record. That
     * record is found under params' bh, so it must be in the current query batch or the call fails
     * into the catch. gj, dmccc and dmcck are sent only when non-null. isAdd, gxgs and dcgxcd go
     * through String.valueOf, and wgjc through concatenation, so a null object among them is sent
     * as the text "null".
     */
    private void submitWaterPipeMerge(MergeParams params, IWatPipeRepository repository) {
        try {
            WatPipeInfoBean watPipeInfoBean = (WatPipeInfoBean) mQueryString.get(params.getBh()).getObject();
            Gson gson = new Gson();
            Map<String, String> mergeMap = new HashMap<>();
            mergeMap.put("bh", params.getBh());
            mergeMap.put("status", String.valueOf(params.getStatus()));
            mergeMap.put("gxcd", String.valueOf(params.getLength()));
            mergeMap.put("deleteList", gson.toJson(params.getDeleteList()));
            mergeMap.put("coor", params.getCoorStr());
            mergeMap.put("defaultCoor", params.getCoorStr());
            mergeMap.put("gxlx", watPipeInfoBean.getReal().getGxlx());
            mergeMap.put("province", watPipeInfoBean.getReal().getProvince());
            mergeMap.put("city", watPipeInfoBean.getReal().getCity());
            mergeMap.put("xzqdm", watPipeInfoBean.getReal().getXzqdm());
            mergeMap.put("isAdd", String.valueOf(watPipeInfoBean.getReal().getIsAdd()));
            mergeMap.put("gxgs", String.valueOf(watPipeInfoBean.getReal().getGxgs()));
            mergeMap.put("dcgxcd", String.valueOf(watPipeInfoBean.getReal().getDcgxcd()));
            mergeMap.put("wgjc", watPipeInfoBean.getReal().getWgjc() + "");
            if(watPipeInfoBean.getReal().getGj()!=null) {
                mergeMap.put("gj", String.valueOf(watPipeInfoBean.getReal().getGj()));
            }
            if(watPipeInfoBean.getReal().getDmccc()!=null) {
                mergeMap.put("dmccc", String.valueOf(watPipeInfoBean.getReal().getDmccc()));
            }
            if(watPipeInfoBean.getReal().getDmcck()!=null) {
                mergeMap.put("dmcck", String.valueOf(watPipeInfoBean.getReal().getDmcck()));
            }

            int dataType = HouseUrlManager.OFFLINE ? 3 : 2;
            Disposable disposable = repository.mergeWaterPipe(dataType, mTaskId, mergeMap, null)
                    .subscribe(apiResult -> {
                        dismissProgressDialog();
                        if (apiResult.isSuccess()) {
                            ToastUtil.longToast(getApplicationContext(), "管线组合成功");
                            EventBus.getDefault().post(new RefreshListEven(ObjectType.WATERPIPE));
                        } else {
                            if (StringUtil.isNotNull(apiResult.getMessage())) {
                                ToastUtil.longToast(getApplicationContext(), "管线组合出错" + ":" + apiResult.getMessage());
                            } else {
                                ToastUtil.longToast(getApplicationContext(), "管线组合出错");
                            }
                        }
                    }, (Consumer<Throwable>) throwable -> {
                        throwable.printStackTrace();
                        ToastUtil.longToast(getApplicationContext(), "管线组合出错");
                        dismissProgressDialog();
                    });
            compositeDisposable.add(disposable);
        } catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
            ToastUtil.longToast(getApplicationContext(), "管线组合出错");
        }
    }

    /**
     * Opens MapWebEditActivity in edit-only, writable mode for a bridge, with layer type 3. The
     * page's status is passed on, or "0" when the key is missing. Failures are only logged.
     */
    @JavascriptInterface
    public void jumpBridgeEdit(String coor, String json) {
        LogUtil.d(TAG, "图属分离、只编辑模式：jumpBridgeEdit:" + coor + "----" + json);
        try {
            JSONObject object = new JSONObject(json);
            String bh = String.valueOf(object.get("bh"));
            Object status = object.opt("status");

            Intent intent = new Intent(this, MapWebEditActivity.class);
            IntentLike intentLike = IntentLike.getClearIntentLike();
            intentLike.putExtra("STATUS", status != null ? status.toString() : "0");
            intentLike.putExtra("EXTRA_MAP_COOR", coor);
            intentLike.putExtra("EXTRA_READONLY", false);
            intentLike.putExtra("EXTRA_ISONLYEDIT", true);
            ArrayList<Integer> addTypes = new ArrayList<>();
            addTypes.add(3);
            intentLike.putExtra("EXTRA_ADDTYPES", addTypes);
            intentLike.putExtra("bh", bh);
            intentLike.putExtra("EXTRA_TASKID", mTaskId);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Same as the bridge edit, but for a water pipe. It uses layer type 7 and map use type 5.
     */
    @JavascriptInterface
    public void jumpWaterpipeEdit(String coor, String json) {
        LogUtil.d(TAG, "图属分离、只编辑模式：jumpBridgeEdit:" + coor + "----" + json);
        try {
            JSONObject object = new JSONObject(json);
            String bh = String.valueOf(object.get("bh"));
            Object status = object.opt("status");
            Intent intent = new Intent(this, MapWebEditActivity.class);
            IntentLike intentLike = IntentLike.getClearIntentLike();
            intentLike.putExtra("STATUS", status != null ? status.toString() : "0");
            intentLike.putExtra("EXTRA_MAP_COOR", coor);
            intentLike.putExtra("EXTRA_READONLY", false);
            intentLike.putExtra("EXTRA_ISONLYEDIT", true);
            ArrayList<Integer> addTypes = new ArrayList<>();
            addTypes.add(7);
            intentLike.putExtra("EXTRA_ADDTYPES", addTypes);
            intentLike.putExtra("bh", bh);
            intentLike.putExtra("EXTRA_MAP_USE_TYPE", 5);
            intentLike.putExtra("EXTRA_TASKID", mTaskId);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With isAdd set, creates a bridge from the drawn shape. Its qlzc is areaNum formatted to two
     * decimals, for example 12.341 becomes "12.34". The data type is 3 offline and 2 online.
     * Otherwise it opens the bridge form for the cached record, applying the same pPass and
     * sampletaskid rules as the house form.
     */
    @JavascriptInterface
    public void jumpBridgeForm(boolean isAdd, String bridgeType, String typeName, String bridgeParking, String infoType, String infoSubType, String json, String coor, double areaNum, String code, String name, String hkt, String htktype) {
        LogUtil.d(TAG, "桥梁跳转到表单：jumpBridgeForm:");
        if (isAdd) {
            Gson gson = new Gson();
            int dataType;
            HashMap<String, String> stringMap = new HashMap<>();
            stringMap.put("coor", coor);

            try {
                String areaSize = String.format("%.2f", areaNum);
                stringMap.put("qlzc", areaSize);
            } catch (Exception e) {
                e.printStackTrace();
            }

            IBridgeRepository repository = new BridgeRepository();
            if (HouseUrlManager.OFFLINE) {
                repository = new BridgeOfflineRepository();
            }
            showProgressDialog();
            dataType = !HouseUrlManager.OFFLINE ? 2 : 3;
            Disposable disposable = repository.submitBridge(stringMap, null, false, false, dataType)
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ApiResult<String>>() {
                        @Override
                        public void accept(ApiResult<String> data) {
                            dismissProgressDialog();
                            if (data != null && data.isSuccess()) {
                                EventBus.getDefault().post(new RefreshListEven(ObjectType.BRIDGE));
                                ToastUtil.shortToast(getApplicationContext(), "新增成功");
                            } else {
                                if (data != null && data.getMessage() != null) {
                                    ToastUtil.shortToast(getApplicationContext(), "新增失败:" + data.getMessage());
                                } else {
                                    ToastUtil.shortToast(getApplicationContext(), "新增失败");
                                }
                            }
                        }
                    }, throwable -> {
                        throwable.printStackTrace();
                        ToastUtil.shortToast(getApplicationContext(), "新增失败");
                        dismissProgressDialog();
                    });
            compositeDisposable.add(disposable);
        } else {
            try {
                JSONObject object = new JSONObject(json);
                String bh = String.valueOf(object.get("bh"));
                WebCommonBean webCommonBean = mQueryString.get(bh);
                if (webCommonBean == null || webCommonBean.getObject() == null) {
                    ToastUtil.shortToast(this, "该桥梁已被删除，无法进行调查编辑");
                    return;
                }
                BridgeInfoBean appearInfo = (BridgeInfoBean) webCommonBean.getObject();
                if (appearInfo == null || appearInfo.getReal() == null) {
                    ToastUtil.shortToast(this, "该桥梁已被删除，无法进行调查编辑");
                    return;
                }
                Intent intent = getBridgeFormIntent(bh, appearInfo, isAdd, coor, areaNum, hkt, htktype);
                if (UserConstant.isSurvey && isSample && webCommonBean.getContent() != null && webCommonBean.getContent().containsKey("pPass")
                        && StringUtil.isTwoStringEqual((String) webCommonBean.getContent().get("pPass"), "1")) {
                    intent.putExtra("EXTRA_FORM_STATE", 3);
                }
                try {
                    String sampTaskidReal = String.valueOf(object.get("sampletaskid"));
                    // 判断桥梁是否属于该任务
                    if (isSample && (sampTaskidReal == null || !sampTaskidReal.contains(mTaskId))) {
                        intent.putExtra("EXTRA_SAMP_DATA", false);
                    }
                } catch (Exception e) {
                    intent.putExtra("EXTRA_SAMP_DATA", false);
                    e.printStackTrace();
                }
                jumpToForm(intent, webCommonBean.isHis());
            } catch (JSONException e) {
                ToastUtil.shortToast(this, "该桥梁已被删除，无法进行调查编辑");
            }
        }
    }

    /**
     * Reverse-geocodes the start and end points in parallel. zip waits for both lookups, then
     * opens the form with both addresses. If either lookup fails, the form is opened with null
     * addresses instead. The progress dialog shown here is dismissed by the overload.
     */
    @JavascriptInterface
    public void jumpRoadForm(boolean isAdd, String stcode, String startCoor, String endCoor, String json, String coor, double areaNum, String hkt, String hktlx) {
        Observable<String> startDisposable = GeodesicUtils.getLocationByLatLng(startCoor);
        Observable<String> endDisposable = GeodesicUtils.getLocationByLatLng(endCoor);
        showProgressDialog();
        Disposable disposable = Observable.zip(startDisposable, endDisposable, (BiFunction<String, String, String>) (s0, s1) -> {
            jumpRoadForm(isAdd, stcode, startCoor, s0, endCoor, s1, json, coor, areaNum, hkt, hktlx);
            return "";
        }).subscribe(s -> {

        }, error -> {
            error.printStackTrace();
            jumpRoadForm(isAdd, stcode, startCoor, null, endCoor, null, json, coor, areaNum, hkt, hktlx);
        });
        compositeDisposable.add(disposable);

    }

    /**
     * With isAdd set, builds a new road with a single section from the endpoints and the drawn
     * shape. Otherwise it opens the road form for the cached record. Addresses are JSON
     * DetailAddress strings; when present, only their detail text is used as qdmc and zdmc.
     */
    public void jumpRoadForm(boolean isAdd, String stcode, String startCoor, String startAddress, String endCoor, String endAddress, String json, String coor, double areaNum, String hkt, String hktlx) {
        LogUtil.d(TAG, "道路跳转到表单：jumpRoadForm:" + startAddress + endAddress);
        if (isAdd) {


            int dataType;
            Gson gson = new Gson();
            Map<String, String> stringMap = new HashMap<>();
            List<JsonObject> mapList = new ArrayList<>();
            JsonObject sectionObject = new JsonObject();
            if (StringUtil.isNotNull(startAddress)) {
                DetailAddress detailAddress = gson.fromJson(startAddress, DetailAddress.class);
                stringMap.put("qdmc", detailAddress.getDetailAddress());
                sectionObject.addProperty("qdmc", detailAddress.getDetailAddress());
            }
            if (StringUtil.isNotNull(endAddress)) {
                DetailAddress detailAddress = gson.fromJson(endAddress, DetailAddress.class);
                stringMap.put("zdmc", detailAddress.getDetailAddress());
                sectionObject.addProperty("zdmc", detailAddress.getDetailAddress());
            }
            stringMap.put("qdzb", startCoor);
            stringMap.put("zdzb", endCoor);
            sectionObject.addProperty("qdzb", startCoor);
            sectionObject.addProperty("zdzb", endCoor);
            stringMap.put("coor", coor);
            sectionObject.addProperty("coor", coor);
            sectionObject.addProperty("sfjfhx", "0");

            // The page's length is divided by 1000 and formatted to two decimals, for example
            // 2345.6 becomes "2.35". That value is used for both the road's dlzc and the first
            // section's length.
            try {
                String areaSize = String.format("%.2f", areaNum / 1000);
                stringMap.put("dlzc", areaSize);
                // 长度也要算到第一段里面去
                sectionObject.addProperty("sectionLength", areaSize);
            } catch (Exception e) {
            }

            // The section list is sent as a JSON array string under roadSection, always holding
            // exactly this one section.
            mapList.add(sectionObject);
            stringMap.put("roadSection", gson.toJson(mapList));

            IRoadRepository repository = new RoadRepository();
            if (HouseUrlManager.OFFLINE) {
                repository = new RoadOfflineRepository();
            }
            dataType = !HouseUrlManager.OFFLINE ? 2 : 3;
            Disposable disposable = repository.submitRoadInfo(stringMap, null, 1, false, dataType)
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ApiResult<String>>() {
                        @Override
                        public void accept(ApiResult<String> data) {
                            dismissProgressDialog();
                            if (data != null && data.isSuccess()) {
                                EventBus.getDefault().post(new RefreshListEven(ObjectType.ROAD));
                                ToastUtil.shortToast(getApplicationContext(), "新增成功");
                            } else {
                                if (data != null && data.getMessage() != null) {
                                    ToastUtil.shortToast(getApplicationContext(), "新增失败:" + data.getMessage());
                                } else {
                                    ToastUtil.shortToast(getApplicationContext(), "新增失败");
                                }
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                            dismissProgressDialog();
                            ToastUtil.shortToast(getApplicationContext(), "新增失败");
                        }
                    });
            compositeDisposable.add(disposable);
        } else {
            // Edit path: the dialog is dismissed right away because no request is made. The form
            // intent comes from getRoadFormIntent and is started with request code 1003.
            dismissProgressDialog();
            try {
                JSONObject object = new JSONObject(json);
                String bh = String.valueOf(object.get("bh"));
                WebCommonBean webCommonBean = mQueryString.get(bh);
                if (webCommonBean == null || webCommonBean.getObject() == null) {
                    ToastUtil.shortToast(this, "该道路已被删除，无法进行调查编辑");
                    return;
                }
                RoadInfoDetail appearInfo = (RoadInfoDetail) webCommonBean.getObject();
                if (appearInfo == null || appearInfo.getReal() == null) {
                    ToastUtil.shortToast(this, "该道路已被删除，无法进行调查编辑");
                    return;
                }
                Intent intent = getRoadFormIntent(bh, appearInfo, isAdd, startCoor, startAddress, endCoor, endAddress, coor, areaNum, hkt, hktlx);
                IntentLike intentLike = IntentLike.getIntentLike();
                if (UserConstant.isSurvey && isSample && webCommonBean.getContent() != null && webCommonBean.getContent().containsKey("pPass")
                        && StringUtil.isTwoStringEqual((String) webCommonBean.getContent().get("pPass"), "1")) {
                    intentLike.putExtra("EXTRA_FORM_STATE", 3);
                }
                try {
                    String sampTaskidReal = String.valueOf(object.get("sampletaskid"));
                    // 判断道路是否属于该任务
                    if (isSample && (sampTaskidReal == null || !sampTaskidReal.contains(mTaskId))) {
                        intentLike.putExtra("EXTRA_SAMP_DATA", false);
                    }
                } catch (Exception e) {
                    intentLike.putExtra("EXTRA_SAMP_DATA", false);
                    e.printStackTrace();
                }
                jumpToForm(intent, webCommonBean.isHis());
            } catch (JSONException e) {
                ToastUtil.shortToast(this, "该道路已被删除，无法进行调查编辑");
            }
        }
    }

    /**
     * Refuses both add and edit unless the feature's data_level text equals the user's orgRank
     * exactly. A missing data_level gives "", which fails unless orgRank is also "". malformed
     * JSON throws to the page before anything else happens.
     */
    @JavascriptInterface
    public void jumpWaterPipeForm(boolean isAdd, String bhqy, String gxlx, String address, String bhqxdm, String bhqxmc, String json, String coor, double areaNum, String code, String name, String hkt, String hktlx) throws JSONException {
        LogUtil.d(TAG, "供水管线跳转到表单：jumpWaterPipeForm:");
        String dataLevel = new JSONObject(json).optString("data_level");
        if (!UserConstant.orgRank.equals(dataLevel)) {
            dismissProgressDialog();
            ToastUtil.longToast(getApplicationContext(), "该数据不属于当前级别，无法进行回头看");
            return;
        }
        if (isAdd) {
            int dataType;
            Gson gson = new Gson();
            Map<String, String> stringMap = new HashMap<>();
            stringMap.put("coor", coor);
            try {
                // The pipe length gxcd is areaNum divided by 1000 and formatted to two decimals,
                // the same conversion the road add path uses.
                String areaSize = String.format("%.2f", areaNum / 1000);
                stringMap.put("gxcd", areaSize);
            } catch (Exception e) {
                e.printStackTrace();
            }

            IWatPipeRepository repository = new WatPipeRepository();
            if (HouseUrlManager.OFFLINE) {
                repository = new WatPipeOfflineRepository();
            }
            showProgressDialog();
            dataType = !HouseUrlManager.OFFLINE ? 2 : 3;
            Map<String, String> otherparams = new HashMap<>();
            Disposable disposable = repository.submitWaterPipe(stringMap, otherparams, false, false, dataType).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<ApiResult<String>>() {
                        @Override
                        public void accept(ApiResult<String> data) {
                            dismissProgressDialog();
                            if (data != null && data.isSuccess()) {
                                EventBus.getDefault().post(new RefreshListEven(ObjectType.WATERPIPE));
                                ToastUtil.shortToast(getApplicationContext(), "新增成功");
                            } else {
                                if (data != null && data.getMessage() != null) {
                                    ToastUtil.shortToast(getApplicationContext(), "新增失败:" + data.getMessage());
                                } else {
                                    ToastUtil.shortToast(getApplicationContext(), "新增失败");
                                }
                            }
                        }
                    }, (Consumer<Throwable>) throwable -> {
                        throwable.printStackTrace();
                        dismissProgressDialog();
                        ToastUtil.shortToast(getApplicationContext(), "新增失败");
                    });
            compositeDisposable.add(disposable);
        } else {
            try {
                JSONObject object = new JSONObject(json);
                String bh = String.valueOf(object.get("bh"));
                WebCommonBean webCommonBean = mQueryString.get(bh);
                if (webCommonBean == null || webCommonBean.getObject() == null) {
                    ToastUtil.shortToast(this, "该供水管线已被删除，无法进行调查编辑");
                    return;
                }
                WatPipeInfoBean appearInfo = (WatPipeInfoBean) webCommonBean.getObject();
                if (appearInfo == null || appearInfo.getReal() == null) {
                    ToastUtil.shortToast(this, "该供水管线已被删除，无法进行调查编辑");
                    return;
                }
                // The edit path works like the bridge and house forms: it uses the cached record
                // and the page's coor, applies form state 3 when pPass is "1", and clears the
                // sample flag when the feature's sampletaskid does not contain mTaskId.
                Intent intent = getWaterPipeFormIntent(bh, coor, appearInfo, hkt, hktlx);
                if (UserConstant.isSurvey && isSample && webCommonBean.getContent() != null && webCommonBean.getContent().containsKey("pPass")
                        && StringUtil.isTwoStringEqual((String) webCommonBean.getContent().get("pPass"), "1")) {
                    intent.putExtra("EXTRA_FORM_STATE", 3);
                }
                try {
                    String sampTaskidReal = String.valueOf(object.get("sampletaskid"));
                    // 判断供水管线是否属于该任务
                    if (isSample && (sampTaskidReal == null || !sampTaskidReal.contains(mTaskId))) {
                        intent.putExtra("EXTRA_SAMP_DATA", false);
                    }
                } catch (Exception e) {
                    intent.putExtra("EXTRA_SAMP_DATA", false);
                    e.printStackTrace();
                }
                jumpToForm(intent, webCommonBean.isHis());
            } catch (JSONException e) {
                ToastUtil.shortToast(this, "该供水管线已被删除，无法进行调查编辑");
            }
        }
    }

    @JavascriptInterface
    public void finishPropertyReuse(String bh) {
        LogUtil.d(bh);
        WebCommonBean webCommonBean = mQueryString.get(bh);
    }

    /**
     * Opens MapWebEditActivity in cut mode (map use type 4) for one house. The page JSON goes
     * along as EXTRA_MAP_OTHERINFO. It starts with request code 1004, so a RESULT_OK return
     * triggers a refresh in onActivityResult. An uncached bh throws and ends in the deleted-record
     * toast.
     */
    @JavascriptInterface
    public void jumpHouseCut(String json, String coor) {
        LogUtil.d(TAG, "跳转到房屋切割页：jumpHouseCut:" + json);
        try {
            Intent intent = new Intent(this, MapWebEditActivity.class);
            IntentLike intentLike = IntentLike.getClearIntentLike();
            JSONObject object = new JSONObject(json);
            String bh = String.valueOf(object.get("bh"));
            String fwlb = String.valueOf(object.get("fwlb"));
            intentLike.putExtra("EXTRA_CS", getHouseCount(bh));
            intentLike.putExtra("EXTRA_MAP_COOR", coor);
            ArrayList<Integer> addTypes = new ArrayList<>();
            addTypes.add(0);
            intentLike.putExtra("EXTRA_ADDTYPES", addTypes);
            HouseInfoBean houseInfoBean = (HouseInfoBean) mQueryString.get(bh).getObject();
            // On sample screens, EXTRA_TASKID is the house's own task id and the screen's task id
            // goes separately as EXTRA_SAMP_TASKID. Otherwise only the screen's task id is sent.
            if (isSample) {
                intentLike.putExtra("EXTRA_TASKID", houseInfoBean.getReal().getTaskId());
                intentLike.putExtra("EXTRA_SAMP_TASKID", mTaskId);
            } else {
                intentLike.putExtra("EXTRA_TASKID", mTaskId);
            }
            intentLike.putExtra("EXTRA_TASK_ISSAMPLE", isSample);
            intentLike.putExtra("EXTRA_MAP_USE_TYPE", 4);
            intentLike.putExtra("EXTRA_MAP_OTHERINFO", json);
            intentLike.putExtra("bh", bh);
            HouseDetailBean critical = houseInfoBean.getReal();
            if (HouseUrlManager.IS_COUNTRY_FORM && StringUtil.isTwoStringEqual("0130", fwlb) && critical != null && critical.getFzyfList() != null && critical.getFzyfList().size() > 0) {
                List<HouseDetailBean> fzfwList = critical.getFzyfList();
                List<String> bhLists = new ArrayList<>();
                for (HouseDetailBean bean : fzfwList) {
                    bhLists.add(bean.getBh());
                }
                intentLike.putExtra("EXTRA_ATTACHEDHOUSEIDARR", (ArrayList) bhLists);
            }
            if (critical != null) {
                intentLike.putExtra("EXTRA_HOUSETYPE", critical.getHouseType());
            }
            startActivityForResult(intent, 1004);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.shortToast(this, "该房屋已被删除，无法进行调查编辑");
        }
    }

    /**
     * Returns cs when it is set. Otherwise it returns dscs plus dxcs, with a missing value
     * counting as 0. For example, cs empty, dscs "5" and dxcs "2" give 7. Uncached or non-house
     * records give 0. So does a value Integer.parseInt rejects, such as "3.5": the exception is
     * caught and the count stays 0.
     */
    private int getHouseCount(String bh) {
        int houseCount = 0;
        try {
            WebCommonBean webCommonBean = mQueryString.get(bh);
            if (webCommonBean != null) {
                Object object = webCommonBean.getObject();
                if (object instanceof HouseInfoBean) {
                    HouseInfoBean houseInfoBean = (HouseInfoBean) object;
                    HouseDetailBean houseDetail = houseInfoBean.getReal();
                    if (houseDetail != null) {
                        String dscs = houseDetail.getDscs();
                        String dxcs = houseDetail.getDxcs();
                        String cs = houseDetail.getCs();
                        if (!TextUtils.isEmpty(cs)) {
                            houseCount = Integer.parseInt(cs);
                        } else {
                            int dscsData = 0;
                            int dxcsData = 0;
                            if (!TextUtils.isEmpty(dscs)) {
                                dscsData = Integer.parseInt(dscs);
                            }
                            if (!TextUtils.isEmpty(dxcs)) {
                                dxcsData = Integer.parseInt(dxcs);
                            }
                            // 无层数时取地上层数与地下层数之和
                            houseCount = dscsData + dxcsData;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return houseCount;
    }

    private Intent getHouseFormIntent(String bh, String fwlb, HouseInfoBean bean, boolean isAdd, String coor, String address, double areaNum, WebHouseSplitBean webSplitBean, String fwbh, String hkt, String hktlx) {
        LogUtil.d(TAG, "生成跳转到房屋调查表单的intent：getHouseIntent:");
        Intent intent;
        int status = MyTaskManager.getInstance().getStatus();

        String xzqdm = bean.getReal().getXzqdm();
        // While MyTaskManager reports status 2, the form opens in mode 3 with the flag off.
        // Otherwise a record with status 1 opens in mode 2, every other status in mode 1, and the
        // flag is on.
        if (status == 2) {
            intent = HouseTableActivity.getIntent(this, bh, fwlb, 3, false, xzqdm);
        } else {
            intent = HouseTableActivity.getIntent(this, bh, fwlb, bean.getReal().getStatus() == 1 ? 2 : 1, true, xzqdm);
        }
        intent.putExtra("EXTRA_TASKID", mTaskId);
        if (mAddTypes != null && mAddTypes.size() == 1) {
            intent.putExtra("EXTRA_APPEAR_ISCITY", mAddTypes.get(0));
        }
        if (StringUtil.isNotNull(address)) {
            Gson gson = new Gson();
            DetailAddress detailAddress = gson.fromJson(address, DetailAddress.class);
            intent.putExtra("EXTRA_WEB_ADDRESS", detailAddress);
        }
        intent.putExtra("EXTRA_TASK_STATUS", taskStatus);
        intent.putExtra("EXTRA_SAMP_PASS", sampPass);
        intent.putExtra("EXTRA_SAMP_LISTBEAN", sampleTaskBean);
        intent.putExtra("EXTRA_MAP_COOR", coor);
        intent.putExtra("EXTRA_MAP_AREA", areaNum);
        intent.putExtra("EXTRA_APPEAR_DETAIL", bean);
        intent.putExtra("EXTRA_APPEAR_ISADD", isAdd);
        intent.putExtra("EXTRA_APPEAR_FWBH", fwbh);
        intent.putExtra("EXTRA_TASKID", mTaskId);
        intent.putExtra("EXTRA_TASK_ISSAMPLE", isSample);
        if (webSplitBean != null) {
            intent.putExtra("EXTRA_SPLIT_STEP", 1);
            intent.putExtra("EXTRA_SPLIT_INFO", webSplitBean);
        }
        // A non-empty hkt sends HTK status "0" together with the look-back type. Without it the
        // status is "1" and no type is sent. The bridge, road and water-pipe intents use the same
        // rule.
        if (StringUtil.isNotEmpty(hkt)) {
            intent.putExtra("EXTRA_HTK_STATUS", "0");
            intent.putExtra("EXTRA_HTK_TYPE", hktlx);
        } else {
            intent.putExtra("EXTRA_HTK_STATUS", "1");
        }
        return intent;
    }

    /**
     * Builds the bridge form intent. Unlike the house form, any record status other than 0 selects
     * mode 2. The page's length goes as EXTRA_MAP_LENGTH.
     */
    private Intent getBridgeFormIntent(String bh, BridgeInfoBean bean, boolean isAdd, String coor, double area, String hkt, String hktlx) {
        LogUtil.d(TAG, "生成跳转到桥梁调查表单的intent：getBridgeFormIntent:");
        Intent intent;
        int status = MyTaskManager.getInstance().getStatus();

        String xzqdm = bean.getReal().getXzqdm();
        if (status == 2) {
            intent = BridgeTableActivity.getIntent(this, bh, "", 3, false, xzqdm);
        } else {
            intent = BridgeTableActivity.getIntent(this, bh, "", bean.getReal() != null && bean.getReal().getStatus() != 0 ? 2 : 1, true, xzqdm);
        }
        intent.putExtra("EXTRA_TASK_STATUS", taskStatus);
        intent.putExtra("EXTRA_SAMP_PASS", sampPass);
        intent.putExtra("EXTRA_SAMP_LISTBEAN", sampleTaskBean);
        intent.putExtra("EXTRA_TASKID", mTaskId);
        intent.putExtra("EXTRA_APPEAR_DETAIL", bean);
        intent.putExtra("EXTRA_MAP_COOR", coor);
        intent.putExtra("EXTRA_MAP_LENGTH", area);
        intent.putExtra("EXTRA_APPEAR_ISADD", isAdd);
        intent.putExtra("EXTRA_TASK_ISSAMPLE", isSample);
        if (StringUtil.isNotEmpty(hkt)) {
            intent.putExtra("EXTRA_HTK_STATUS", "0");
            intent.putExtra("EXTRA_HTK_TYPE", hktlx);
        } else {
            intent.putExtra("EXTRA_HTK_STATUS", "1");
        }
        return intent;
    }

    /**
     * Builds the road form intent. Apart from the mode arguments, these extras go on the
     * IntentLike from getIntentLike rather than on the returned intent. When dlzc is missing, it
     * is set to areaNum / 1000 on the cached record itself. The rounded length is also handed to
     * RoadFacilityManager.
     */
    private Intent getRoadFormIntent(String bh, RoadInfoDetail detail, boolean isAdd, String startCoor, String startAddress, String endCoor, String endAddress, String coor, double areaNum, String hkt, String hktlx) {
        LogUtil.d(TAG, "生成跳转到道路调查表单的intent：getRoadFormIntent:");
        Intent intent;
        int status = MyTaskManager.getInstance().getStatus();
        String xzqdm = detail.getReal().getXzqdm();
        if (status == 2) {
            intent = RoadFormActivity.getIntent(this, bh, 3, false, null, xzqdm);
        } else {
            intent = RoadFormActivity.getIntent(this, bh, 2, xzqdm);
        }
        IntentLike intentLike = IntentLike.getIntentLike();

        if (detail.getReal().getDlzc() == null) {
            detail.getReal().setDlzc(areaNum / 1000);
        }
        // Rounds dlzc to two decimals through its text form, for example 2.3456 becomes "2.35" and
        // then 2.35.
        RoadFacilityManager.getInstance().setDlzc(Double.valueOf(String.format("%.2f", detail.getReal().getDlzc())));
        if (detail.getReal().getStatus() != null)
            intentLike.putExtra("status", detail.getReal().getStatus());
        else intentLike.putExtra("status", 0);
        try {
            String start_name = detail.getReal().getQdmc();
            String start_coor = detail.getReal().getQdzb();
            String end_name = detail.getReal().getZdmc();
            String end_coor = detail.getReal().getZdzb();
            String coorTemp = SelectParamUtil.transformGeoStr(detail.getReal().getPoints());

            AGSelectParam startDetailAddress;
            AGSelectParam endDetailAddress;
            // When the record has no start or end name or coordinate at all, both endpoints start
            // from the drawn shape. Each is then overridden by the page's "x,y" coordinate, and
            // then again by the geocoded address's own x and y when one was found.
            if (!StringUtil.isNotNull(start_name) && !StringUtil.isNotNull(start_coor) && !StringUtil.isNotNull(end_name) && !StringUtil.isNotNull(end_coor)) {
                startDetailAddress = SelectParamUtil.createAGSelectParam("", SelectParamUtil.coorFormatToWKT(1, coor));
                endDetailAddress = SelectParamUtil.createAGSelectParam("", SelectParamUtil.coorFormatToWKT(1, coor));
                if (StringUtil.isNotNull(startCoor) && startCoor.contains(",")) {
                    String[] startCoorArr = startCoor.split(",");
                    try {
                        startDetailAddress.setX(Double.parseDouble(startCoorArr[0]));
                        startDetailAddress.setY(Double.parseDouble(startCoorArr[1]));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                if (StringUtil.isNotNull(startAddress)) {
                    Gson gson = new Gson();
                    DetailAddress detailAddress = gson.fromJson(startAddress, DetailAddress.class);
                    startDetailAddress.setDetailAddress(detailAddress);
                    startDetailAddress.setX(detailAddress.getX());
                    startDetailAddress.setY(detailAddress.getY());
                }

                if (StringUtil.isNotNull(endCoor) && endCoor.contains(",")) {
                    String[] endCoorArr = endCoor.split(",");
                    try {
                        endDetailAddress.setX(Double.parseDouble(endCoorArr[0]));
                        endDetailAddress.setY(Double.parseDouble(endCoorArr[1]));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (StringUtil.isNotNull(endAddress)) {
                    Gson gson = new Gson();
                    DetailAddress detailAddress = gson.fromJson(endAddress, DetailAddress.class);
                    endDetailAddress.setDetailAddress(detailAddress);
                    endDetailAddress.setX(detailAddress.getX());
                    endDetailAddress.setY(detailAddress.getY());
                }
            } else {
                // When the record has some endpoint data, only missing names are filled in from
                // the geocoded addresses. The record's own coordinates and points are always kept.
                if (StringUtil.isEmpty(start_name) && StringUtil.isNotNull(startAddress)) {
                    Gson gson = new Gson();
                    DetailAddress detailAddress = gson.fromJson(startAddress, DetailAddress.class);
                    start_name = detailAddress.getDetailAddress();
                }
                if (StringUtil.isEmpty(end_name) && StringUtil.isNotNull(endAddress)) {
                    Gson gson = new Gson();
                    DetailAddress detailAddress = gson.fromJson(endAddress, DetailAddress.class);
                    end_name = detailAddress.getDetailAddress();
                }
                startDetailAddress = SelectParamUtil.CreateRoadSelectParam(start_name, start_coor, coorTemp);
                endDetailAddress = SelectParamUtil.CreateRoadSelectParam(end_name, end_coor, coorTemp);
            }
            intentLike.putExtra("startDetailAddress", startDetailAddress);
            intentLike.putExtra("endDetailAddress", endDetailAddress);
        } catch (Exception e) {
            e.printStackTrace();
        }

        intentLike.putExtra("EXTRA_TASK_STATUS", taskStatus);
        intentLike.putExtra("EXTRA_SAMP_PASS", sampPass);
        intentLike.putExtra("EXTRA_SAMP_LISTBEAN", sampleTaskBean);
        intentLike.putExtra("EXTRA_TASKID", mTaskId);
        intentLike.putExtra("roadInfoDetail", detail);
        intentLike.putExtra("EXTRA_APPEAR_ISADD", isAdd);
        intentLike.putExtra("EXTRA_TASK_ISSAMPLE", isSample);
        if (StringUtil.isNotEmpty(hkt)) {
            intentLike.putExtra("EXTRA_HTK_STATUS", "0");
            intentLike.putExtra("EXTRA_HTK_TYPE", hktlx);
        } else {
            intentLike.putExtra("EXTRA_HTK_STATUS", "1");
        }
        return intent;
    }

    /**
     * Builds the water-pipe form intent with the same mode rule as the bridge form. The record is
     * always marked as not newly added, and the page's coordinates are passed on as
     * EXTRA_MAP_COOR.
     */
    private Intent getWaterPipeFormIntent(String bh, String mapCoor, WatPipeInfoBean bean, String hkt, String hktlx) {
        LogUtil.d(TAG, "生成跳转到供水管线调查表单的intent：getWaterPipeFormIntent ");
        Intent intent;
        int status = MyTaskManager.getInstance().getStatus();
        String xzqdm = bean.getReal().getXzqdm();
        if (status == 2) {
            intent = WatPipeTableActivity.getIntent(this, bh, "", "", 3, false, xzqdm);
        } else {
            intent = WatPipeTableActivity.getIntent(this, bh, "", "", bean.getReal() != null && bean.getReal().getStatus() != 0 ? 2 : 1, true, xzqdm);
        }
        intent.putExtra("EXTRA_TASK_STATUS", taskStatus);
        intent.putExtra("EXTRA_SAMP_PASS", sampPass);
        intent.putExtra("EXTRA_SAMP_LISTBEAN", sampleTaskBean);
        intent.putExtra("EXTRA_TASKID", mTaskId);
        intent.putExtra("EXTRA_APPEAR_DETAIL", bean);
        intent.putExtra("EXTRA_MAP_COOR", mapCoor);
        intent.putExtra("EXTRA_APPEAR_ISADD", false);
        intent.putExtra("EXTRA_TASK_ISSAMPLE", isSample);
        if (StringUtil.isNotEmpty(hkt)) {
            intent.putExtra("EXTRA_HTK_STATUS", "0");
            intent.putExtra("EXTRA_HTK_TYPE", hktlx);
        } else {
            intent.putExtra("EXTRA_HTK_STATUS", "1");
        }
        return intent;
    }

    /**
     * Every survey form opens with request code 1003, so onActivityResult can refresh the map when
     * the form returns RESULT_OK. A null intent is ignored.
     */
    private void jumpToForm(Intent intent, boolean isHis) {
        LogUtil.d(TAG, "跳转到调查表单页：jumpToForm");
        if (intent == null) {
            return;
        }
        startActivityForResult(intent, 1003);
    }

    @JavascriptInterface
    public void recall(int type, String bh) {
    }

    /**
     * Restores a deleted record through the matching repository: types 0 and 1 are houses, 2
     * roads, 3 bridges and 7 water pipes. Other types do nothing. Each success posts the matching
     * refresh event. These subscriptions are not added to compositeDisposable.
     */
    @JavascriptInterface
    public void resumeDelete(String bh, int type) {
        LogUtil.d(TAG, "恢复删除的调查记录：resumeDelete");
        HashMap<String, String> isLegalParam = new HashMap<>();
        isLegalParam.put("bh", bh);
        switch (type) {
            case 0:
            case 1:
                IHouseRepository houseRepository = HouseUrlManager.OFFLINE ? new HouseOfflineRepository() : new HouseRepository();
                // House restore sends buildType "0130" for type 1 and "0110" for type 0.
                isLegalParam.put("buildType", type == 1 ? "0130" : "0110");
                houseRepository.revertDeletedHouse(isLegalParam)
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(apiResult -> {
                    if (apiResult != null && apiResult.isSuccess()) {
                        ToastUtil.shortToast(this, "恢复成功");
                        EventBus.getDefault().post(new RefreshListEven());
                    } else {
                        ToastUtil.shortToast(this, "恢复失败:" + (apiResult == null ? "请重试" : apiResult.getMessage()));
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    ToastUtil.shortToast(this, "恢复失败");
                });
                break;
            case 2:
                IRoadRepository roadRepository = HouseUrlManager.OFFLINE ? new RoadOfflineRepository() : new RoadRepository();
                roadRepository.revertDeletedRoad(isLegalParam)
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(apiResult -> {
                    if (apiResult != null && apiResult.isSuccess()) {
                        ToastUtil.shortToast(this, "恢复成功");
                        EventBus.getDefault().post(new RefreshListEven(ObjectType.ROAD));
                    } else {
                        ToastUtil.shortToast(this, "恢复失败:" + (apiResult == null ? "请重试" : apiResult.getMessage()));
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    ToastUtil.shortToast(this, "恢复失败");
                });
                break;
            case 3:
                IBridgeRepository bridgeRepository = HouseUrlManager.OFFLINE ? new BridgeOfflineRepository() : new BridgeRepository();
                bridgeRepository.revertDeletedBridge(isLegalParam)
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(apiResult -> {
                    if (apiResult != null && apiResult.isSuccess()) {
                        ToastUtil.shortToast(this, "恢复成功");
                        EventBus.getDefault().post(new RefreshListEven(ObjectType.BRIDGE));
                    } else {
                        ToastUtil.shortToast(this, "恢复失败:" + (apiResult == null ? "请重试" : apiResult.getMessage()));
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    ToastUtil.shortToast(this, "恢复失败");
                });
                break;
            case 7:
                IWatPipeRepository waterPipeRepository = HouseUrlManager.OFFLINE ? new WatPipeOfflineRepository() : new WatPipeRepository();
                waterPipeRepository.revertDeletedPipe(isLegalParam)
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(apiResult -> {
                    if (apiResult != null && apiResult.isSuccess()) {
                        ToastUtil.shortToast(this, "恢复成功");
                        EventBus.getDefault().post(new RefreshListEven(ObjectType.WATERPIPE));
                    } else {
                        ToastUtil.shortToast(this, "恢复失败:" + (apiResult == null ? "请重试" : apiResult.getMessage()));
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    ToastUtil.shortToast(this, "恢复失败");
                });
                break;
            default:
                break;
        }

    }

    /**
     * Redraws page layers after any RefreshListEven on the main thread, including events this
     * screen posts itself. SAMPLE events are ignored. The soft keyboard is hidden first. Event
     * types not listed below send an empty list to the page's refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshMapEven(RefreshListEven even) {
        LogUtil.d(TAG, "刷新图层：onRefreshMapEven");
        LogUtil.e(even.type);
        if (even == null || even.type == ObjectType.SAMPLE) return;
        InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
        Gson gson = new Gson();
        List<String> refreshTypeList = new ArrayList<>();
        // Each object type is mapped to the page layer ids to reload. Roads and bridges both
        // include "1005" and "1006", so either kind of change redraws those two layers.
        if (even.type == ObjectType.CITY) {
            refreshTypeList.add("211");
            refreshTypeList.add("213");
        } else if (even.type == ObjectType.ROAD) {
            refreshTypeList.add("1001");
            refreshTypeList.add("1002");
            refreshTypeList.add("1005");
            refreshTypeList.add("1006");
        } else if (even.type == ObjectType.WATERPIPE) {
            refreshTypeList.add("1009");
        } else if (even.type == ObjectType.BRIDGE) {
            refreshTypeList.add("1003");
            refreshTypeList.add("1004");
            refreshTypeList.add("1005");
            refreshTypeList.add("1006");
        }
        webView.loadUrl("javascript:refresh(" + gson.toJson(refreshTypeList) + ");");
    }

    /**
     * The cleanup in finally runs even if the base onDestroy throws. The screen unregisters from
     * EventBus and posts the string "back". TaskUtil.taskCoor is cleared unless layer type 7 is in
     * mAddTypes. With the [0, 1] list set in initArguments, it is cleared.
     */
    @Override
    public void onDestroy() {
        try {
            super.onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().unregister(this);
            EventBus.getDefault().post("back");
            if (mAddTypes != null && !mAddTypes.contains(7)) {
                TaskUtil.taskCoor = "";
            }
        }
    }

    /**
     * A form (1003) or a house cut (1004) that returns RESULT_OK posts a plain RefreshListEven.
     * This screen receives that event itself, so the page's layers are redrawn.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1003:
                    EventBus.getDefault().post(new RefreshListEven());
                    break;
                case 1004:
                    EventBus.getDefault().post(new RefreshListEven());
                    break;
            }
        }
    }


    /**
     * Entry point for returning a chosen house to the calling screen when properties are reused;
     * it delegates with no address.
     */
    @JavascriptInterface
    public void backHouseForm(String fwlb, String json, String coor, double areaNum) {
        backHouseForm(fwlb, null, json, coor, areaNum);
    }

    /**
     * Returns the chosen house detail to the caller and finishes. Only an uncached bh returns
     * early, with a toast. A JSON error is only logged, and the result is still sent with fwlb,
     * coor and area but without EXTRA_APPEAR_DETAIL.
     */
    public void backHouseForm(String fwlb, String address, String json, String coor, double areaNum) {
        LogUtil.d(TAG, "完成属性复用：backHouseForm：" + fwlb + "--" + address + "--" + json + "--" + coor + "--" + areaNum);
        Intent intent = new Intent();
        intent.putExtra("EXTRA_FWLB", fwlb);
        if (StringUtil.isNotNull(address)) {
            Gson gson = new Gson();
            DetailAddress detailAddress = gson.fromJson(address, DetailAddress.class);
            intent.putExtra("EXTRA_WEB_ADDRESS", detailAddress);
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            String bh = String.valueOf(jsonObject.get("bh"));
            String objFwlb = String.valueOf(jsonObject.get("fwlb"));
            WebCommonBean webCommonBean = mQueryString.get(bh);
            if (webCommonBean == null || webCommonBean.getObject() == null) {
                ToastUtil.shortToast(this, "该房屋已被删除，无法进行调查编辑");
                return;
            }
            HouseInfoBean houseInfoBean = (HouseInfoBean) webCommonBean.getObject();
            HouseDetailBean fzyfDetail = null;


            // 编号不是主房屋时，从附属房屋中取对应的详情
            if (HouseUrlManager.IS_COUNTRY_FORM && houseInfoBean != null && houseInfoBean.getReal() != null && !StringUtil.isTwoStringEqual(houseInfoBean.getReal().getBh(), bh)) {
                List<HouseDetailBean> fzyfList = houseInfoBean.getReal().getFzyfList();
                if (fzyfList != null && fzyfList.size() > 0) {
                    for (HouseDetailBean bean : fzyfList) {
                        if (StringUtil.isTwoStringEqual(bh, bean.getBh())) {
                            fzyfDetail = bean;
                            break;
                        }
                    }

                }
            }
            // Sends the matching attached-house detail when one was found. Otherwise it sends the
            // whole cached HouseInfoBean, including when the bh is the main house's own.
            intent.putExtra("EXTRA_APPEAR_DETAIL", fzyfDetail == null ? (Serializable) houseInfoBean : fzyfDetail);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        intent.putExtra("EXTRA_COOR", coor);
        intent.putExtra("EXTRA_AREA", areaNum);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Reloads the task area only when initView found a saved pick and the stored pick has changed
     * since then. A screen opened with no saved pick never reloads here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (StringUtil.isNotNull(lastAreaPick) && !StringUtil.isTwoStringEqual(lastAreaPick, sharedPreferencesUtil.getString("LAST_AREA_PICK", ""))) {
            lastAreaPick = sharedPreferencesUtil.getString("LAST_AREA_PICK", "");
            refreshMapParam();
        }
    }

    ///////////////////////////////////刷新图属表框开始///////////////
    @SuppressLint("CheckResult")
    protected void refreshMapParam() {
        // The stored pick is split on "<tag>" and the fourth part is taken as xzqdm; for
        // "a<tag>b<tag>c<tag>d" that is "d". Fewer than four parts closes the screen with a toast.
        // If the coordinate lookup is unsuccessful, applyArea still runs with an empty taskCoor.
        String[] lastAreaPickStr = lastAreaPick.split("<tag>");
        if (lastAreaPickStr.length < 4) {
            killYouself();
            return;
        }
        String xzqdm = lastAreaPickStr[3];
        new WebDictRepository()
                .getAreaCoor(xzqdm)
                .subscribe(apiResult -> {
                    String taskCoor = "";
                    if (apiResult.isSuccess() && apiResult.getData() != null) {
                        taskCoor = apiResult.getData();
                        Log.d(TAG, "refreshMapParam: " + taskCoor);
                        Log.d(TAG, "refreshMapParam: " + StringUtil.isTwoStringEqual(taskCoor, TaskUtil.taskCoor));
                    }
                    applyArea(xzqdm, taskCoor);
                }, throwable -> {
                    killYouself();
                    throwable.printStackTrace();
                });

    }

    /**
     * Updates the area dictionary, then, for the admin, district and ordinary roles only,
     * refreshes the service environment before reloading. Other roles get the dictionary update
     * and nothing more. A null xzqdm asks the screen to finish but does not stop the method.
     */
    private void applyArea(String xzqdm, String taskCoor) {
        // 更新数据任务范围区域选择
        AgDictRepository agDictRepository = AgInjection.provideDictRepository(HouseApplication.getHouseApplicationContext());
        CommonAreaBean updateAreaDictBean = new CommonAreaBean();
        updateAreaDictBean.setValue(xzqdm);
        String id = agDictRepository.getXzqdmIdByValue(xzqdm);
        String labelByValue = agDictRepository.getXzqdmLabelByValue(xzqdm);
        updateAreaDictBean.setId(id);
        updateAreaDictBean.setLabel(labelByValue);
        if (StringUtil.isNull(updateAreaDictBean.getValue())) {
            killYouself();
        }
        RealmList<Organization> organizations = LoginManager.getInstance().getCurrentUser().getOrganizations();
        String unitGbSysCode = "";
        if (organizations != null && organizations.size() > 0) {
            unitGbSysCode = organizations.get(0).getUnitGbSysCode();
        }
        // The dictionary save is skipped when xzqdm equals the first six characters of the
        // organisation's unitGbSysCode. Empty or shorter codes always save.
        if (StringUtil.isNotNull(unitGbSysCode)
                && unitGbSysCode.length() >= 6
                && StringUtil.isTwoStringEqual(updateAreaDictBean.getValue(), unitGbSysCode.substring(0, 6))) {
        } else {
            agDictRepository.saveAreaDicFromAreaId(updateAreaDictBean).subscribe(s -> {
            }, Throwable::printStackTrace);
        }

        WebDictRepository webDictRepository = new WebDictRepository();
        if (UserConstant.isAdmin || UserConstant.isDanger_Admin || UserConstant.isDistrict || UserConstant.isDanger_District || UserConstant.isOrdinary || UserConstant.isDanger_Ordinary) {
            new WebLayerRepository().updateEnvironment(updateAreaDictBean.getValue(), this).subscribe(apiBean -> {// 环境刷新
                if (apiBean.isSuccess() && apiBean.getData() != null) {
                    JSONObject jsonObject = new JSONObject((String) apiBean.getData());
                    String province = jsonObject.getString("province");
                    String city = jsonObject.getString("city");
                    String zoneInfo = jsonObject.getString("zoneInfo");
                    // The environment response provides zoneInfo and the province and city used to
                    // reset the map service addresses. These must change before reload, because
                    // reload re-sends the page setup. A response without one of the keys throws
                    // from getString, and nothing reloads.
                    HouseUrlManager.zoneInfo = zoneInfo;
                    // 重新设置服务地址
                    HouseUrlManager.resetMapUrl(province, city);
                    reload(updateAreaDictBean, taskCoor);
                }
            }, error -> {
                killYouself();
                error.printStackTrace();
            });
        }
    }

    private static void onRefreshTaskAreaStatus(String s) {
    }

    /**
     * Finishes the screen and shows a long toast asking the user to choose the task range again.
     * It is used whenever the area or environment lookup fails.
     */
    protected void killYouself() {
        finish();
        ToastUtil.longToast(getApplicationContext(), "获取任务范围失败，请重新选择");
    }

    /**
     * Moves the whole screen to the new area. It updates areaId, the task manager's xzqdm, the
     * shared TaskUtil.taskCoor and webInitBean. It then tells the page the task area changed and
     * calls loadData, which sends the updated setup.
     */
    protected void reload(CommonAreaBean updateAreaDictBean, String taskCoor) {
        areaId = updateAreaDictBean.getValue();
        MyTaskManager.getInstance().setXzqdm(updateAreaDictBean.getValue());
        TaskUtil.taskCoor = taskCoor;
        webInitBean.setTaskcoor(taskCoor);
        if (mFilterParams == null) {
            mFilterParams = new HashMap<>();
        }
        // The xzqdm filter value is wrapped in single quotes, for example '110101'. Any earlier
        // filter map is kept, and only this key is replaced.
        mFilterParams.put("xzqdm", "'" + updateAreaDictBean.getValue() + "'");
        mIsLoad = 0;
        mShouldLoad = 1;
        // 刷新图层
        if (webView != null) {
            webView.evaluateJavascript("javascript:refreshTaskAreaStatus(true);", s -> {
                onRefreshTaskAreaStatus(s);
            });
        }
        loadData();
    }
    ///////////////////////////////////刷新图属表框结束///////////////

    private void resetMap() {
        // Calls the page's reset to clear its drawing state after a merge ends or is cancelled.
        // webView is used without a null check.
        webView.loadUrl("javascript:reset();");
    }

}
