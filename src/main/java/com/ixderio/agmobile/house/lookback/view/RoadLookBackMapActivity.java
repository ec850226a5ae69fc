/*
 * Runs a web map page for the road facility look-back screen and links it to native queries,
 * forms, edits, merges and splits for houses, roads, bridges and water pipes. initArguments and
 * initUrl fill the shared webInitBean, and loadData sends it to the page's initData; the page then
 * calls the @JavascriptInterface methods. A query starts one repository request per feature and
 * stores each result in mQueryString by bh. finishPostData counts replies and sends them all to
 * getResults once mLoad reaches mMaxQuery. The form and edit handlers later read those cached
 * entries, and saves post RefreshListEven, which onRefreshMapEven turns into a refresh of the
 * page's layers.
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
import com.ixderio.agmobile.house.lookback.source.RoadLookBackLayerRepository;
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
import com.ixderio.agmobile.house.webmap.moudle.WebRoadInitBean;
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
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclass of BaseMapWebActivity that uses its webView, compositeDisposable, tb_dispatch_title and
 * progress dialog, and overrides its initView, initArguments, initUrl, loadData and finishLoad
 * hooks. Nearly all of its state is the launch extras read once in initArguments plus the query
 * cache, which every page query replaces.
 */
public class RoadLookBackMapActivity extends BaseMapWebActivity {
    private String TAG = RoadLookBackMapActivity.class.getSimpleName();
    /**
     * Page setup object that initArguments, initUrl and reload write to and loadData serializes.
     * Its types, task status, map type, task coordinate, filter, dislodge list and layer list are
     * all sent together in a single initData call, so a field changed after loadData only reaches
     * the page on the next loadData.
     */
    private WebLayerInitBean webInitBean = new WebLayerInitBean();
    /**
     * Results of the latest queryHouse or queryRoad call, keyed by the bh of each feature. Each
     * new query clears the map first. The form, edit, cut, merge, split and property-reuse
     * handlers look features up here, and a missing or empty entry gives the "deleted" toast or an
     * exception that their catch blocks handle.
     */
    private Map<String, WebCommonBean> mQueryString = new HashMap<>();
    private boolean pendingFlag = false;
    //1-》查询房屋，2-》查询道路，3-》查询桥梁，4-》查询管线
    private int queryType = 0;
    private Map<String, String> mFilterParams;
    /**
     * initArguments sets this list to [0, 1]. initUrl passes it to the layer repository, and
     * onDestroy checks whether it contains 7. The branches in mergeHouseAfterCheck and
     * getHouseFormIntent that depend on a single add type run only when the list holds exactly one
     * entry.
     */
    private ArrayList<Integer> mAddTypes;
    /**
     * Task type from EXTRA_TASKTYPE, or from EXTRA_TYPE when that extra is empty. finishLoad hands
     * it to saveOfflineDate, with "4" stored as "5".
     */
    private String taskType;
    /**
     * Marks a sample task. It switches the page to map type 3. In the online split calls it makes
     * the task id come from the cached feature. In the form handlers it enables the pPass and
     * sampletaskid checks.
     */
    private boolean isSample = false;
    private boolean canFinish = false;
    /**
     * Launch status from EXTRA_TASK_STATUS, default 1. It is sent to the page and copied into
     * every form intent as EXTRA_TASK_STATUS. The form mode itself comes from the separate status
     * held by MyTaskManager.
     */
    private int taskStatus;
    private String sampPass;
    /**
     * Sample task passed in by the launching screen. checkSampleObjects scopes its lookup to this
     * bean's xzqdm, or to an empty string when it is null, and each form intent forwards the bean.
     */
    private SampleTaskBean sampTaskBean;
    private String sampOpinion;
    private String taskLeaderId;
    /**
     * Task id from the launch extras. When it is null and property reuse is off, initArguments
     * places the map by area instead of by task. It is also the task argument for adds, merges and
     * splits, and for sample checks in the form handlers.
     */
    private String mTaskId;
    private String mTitle;
    private String mUserId;
    private String recordNo;
    /**
     * Area from EXTRA_AREA_ID. In initArguments it only decides whether TaskUtil.taskCoor is used;
     * reload overwrites it with the newly picked area.
     */
    private String areaId;
    private String taskSubType;


    private AttributesLocalDataSource attributesDataSource;
    private String userType = "";
    /**
     * Dictionary that putXzqh uses to turn the province, city, xzqdm and town codes of a formatted
     * record into one readable region label.
     */
    private AgDictRepository dictRepository = new AgDictRepository();

    /**
     * Area pick that was stored under LAST_AREA_PICK when the screen was built. onResume compares
     * it with the stored value to detect a change made on another screen. refreshMapParam splits
     * it on "<tag>" and needs a fourth part, which is the area id.
     */
    private String lastAreaPick = "";
    /**
     * Preferences backed by the application context, so this helper does not hold the activity.
     * The same LAST_AREA_PICK key is read here, in initView and in onResume.
     */
    private SharedPreferencesUtil sharedPrefs = new SharedPreferencesUtil(HouseApplication.getHouseApplicationContext());
    private boolean multiProperties = false;//当新增属性复用时为true
    private String mapCoor;
    private ArrayList<String> attachedHouseIds;
    /**
     * Registers this activity with EventBus before the base view is built, so RefreshListEven
     * posts reach onRefreshMapEven. The isRegistered check matters because EventBus throws when
     * the same subscriber registers twice. The title's extra button opens MyLookBackListActivity
     * with EXTRA_TYPE 2.
     */
    @Override
    protected void initView() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        super.initView();
        tb_dispatch_title.setMoreButtonText("数据列表");
        tb_dispatch_title.setMoreButtonClickListener(view -> {
            Intent intent = new Intent(RoadLookBackMapActivity.this, MyLookBackListActivity.class);
            intent.putExtra("EXTRA_TYPE", 2);
            startActivity(intent);
        });


        userType = UserConstant.getWebUserType();

        // This value is the baseline for onResume. If it is empty here, later area changes are
        // never noticed on this screen.
        lastAreaPick = sharedPrefs.getString("LAST_AREA_PICK", "");
    }

    /**
     * Sends the shared webInitBean, wrapped in a WebRoadInitBean, to the page's initData. The task
     * coordinate set by initArguments or reload is kept; only when it is empty is it set from the
     * first organization's unit code, so the current user needs at least one organization or
     * get(0) throws. reload calls this again after an area change.
     */
    @SuppressLint("CheckResult")
    @Override
    protected void loadData() {
        WebRoadInitBean webRoadInitBean = new WebRoadInitBean();
        webRoadInitBean.setRoadContent(webInitBean);
        Organization organization = LoginManager.getInstance().getCurrentUser().getOrganizations().get(0);
        if (StringUtil.isNull(webInitBean.getTaskcoor())) {
            webInitBean.setTaskcoor(organization.getUnitGbCode());
        }
        String initStr = JsonUtil.getJson(webRoadInitBean);
        if (!TextUtils.isEmpty(initStr) & webView != null) {
            webView.evaluateJavascript(("javascript:initData(" + initStr + ");"), s -> {

            });
        }
    }

    /**
     * Runs after the base load has finished and records offline data for this task type. Task type
     * "4" is saved as "5"; every other value is passed through unchanged.
     */
    @Override
    protected void finishLoad() {
        super.finishLoad();
        if(StringUtil.isTwoStringEqual("4",taskType)){
            saveOfflineDate("5");
        } else {
            saveOfflineDate(taskType);
        }
    }

    /**
     * Reads the launch extras through IntentLike and prepares webInitBean. The types are always
     * [0, 1], and the map type and task coordinate depend on whether a task id or property reuse
     * is present. The unit code of the first organization is set first, but every branch below
     * then overwrites the task coordinate with TaskUtil.taskCoor or an empty string. loadData
     * later falls back to the unit code only when that result is empty.
     */
    @SuppressLint("CheckResult")
    @Override
    protected void initArguments() {
        super.initArguments();

        attributesDataSource = new AttributesLocalDataSource();
        mUserId = LoginManager.getInstance().getCurrentUser().getUserId();

        IntentLike intentLike = IntentLike.getIntentLike();
        multiProperties = intentLike.getBooleanExtra("EXTRA_PROPERTIESMULTI", false);

        // Types 0 and 1 are both added. initUrl's layer list and the types sent to the page are
        // both built from this list.
        mAddTypes = new ArrayList<>();
        mAddTypes.add(0);
        mAddTypes.add(1);
        attachedHouseIds = (ArrayList<String>) intentLike.getSerializableExtra("EXTRA_ATTACHEDHOUSEIDARR");

        webInitBean.setTypes(mAddTypes);
        taskType = intentLike.getStringExtra("EXTRA_TASKTYPE");
        // Some launchers supply the type under EXTRA_TYPE instead of EXTRA_TASKTYPE. The second
        // extra is read only when the first is null or empty.
        if(StringUtil.isNull(taskType)){
            taskType = intentLike.getStringExtra("EXTRA_TYPE");
        }
        recordNo = intentLike.getStringExtra("bh");
        areaId = intentLike.getStringExtra("EXTRA_AREA_ID");
        taskSubType = intentLike.getStringExtra("EXTRA_TASK_SUB_TYPE");
        taskStatus = intentLike.getIntExtra("EXTRA_TASK_STATUS", 1);
        webInitBean.setTaskStatus(taskStatus);
        taskLeaderId = intentLike.getStringExtra("EXTRA_TASKLEADERID");
        mTaskId = intentLike.getStringExtra("EXTRA_TASKID");
        mTitle = intentLike.getStringExtra("EXTRA_TITLE");
        isSample = intentLike.getBooleanExtra("EXTRA_TASK_ISSAMPLE", false);
        mapCoor = intentLike.getStringExtra("EXTRA_MAP_COOR");
        canFinish = intentLike.getBooleanExtra("EXTRA_TASK_CANFINISH", false);
        sampPass = intentLike.getStringExtra("EXTRA_SAMP_PASS");
        sampTaskBean = (SampleTaskBean) intentLike.getSerializableExtra("EXTRA_SAMP_LISTBEAN");
        sampOpinion = intentLike.getStringExtra("EXTRA_SAMP_OPINION");

        mFilterParams = intentLike.getMapExtra("EXTRA_FILTER_PARAMS");

        // get(0) throws when the current user has no organization, so this screen needs at least
        // one organization, just like loadData.
        Organization organization = LoginManager.getInstance().getCurrentUser().getOrganizations().get(0);
        String taskCoor = organization.getUnitGbCode();
        if(StringUtil.isNotEmpty(taskCoor)){
            webInitBean.setTaskcoor(taskCoor);
        }

        //无任务且非属性复用时，按所选区域定位；否则按任务范围定位
        if (!StringUtil.isNotNull(mTaskId) && !multiProperties) {
            webInitBean.setMaptype(2);
            if(StringUtil.isNotNull(areaId)){
                if( StringUtil.isNotNull(TaskUtil.taskCoor)) {
                    webInitBean.setTaskcoor(TaskUtil.taskCoor);
                }else {
                    webInitBean.setTaskcoor("");

                }
            }else {
            webInitBean.setTaskcoor("");
            }
            webInitBean.setFiltrate(new ArrayList<>());
        } else {
            // Only sample tasks use map type 3; normal tasks and property reuse use 2, the same as
            // the no-task branch.
            if (isSample) {
                webInitBean.setMaptype(3);
            } else {
                webInitBean.setMaptype(2);
            }
            //定位
            if(TaskUtil.taskCoor!=null) {
                webInitBean.setTaskcoor(TaskUtil.taskCoor);
            }else {
                webInitBean.setTaskcoor("");

            }
            //过滤
            webInitBean.setFiltrate(new ArrayList<>());

        }
        // The page always gets empty filter and dislodge lists from initArguments; reload adds the
        // area filter to mFilterParams, not to this bean.
        webInitBean.setDislodge(new ArrayList<>());//空数组

    }

    /**
     * Returns the road look-back page path. As a side effect it loads the layer list into
     * webInitBean, so the next loadData sends those layers. It reads isSample and mAddTypes, so it
     * gives the intended layers only after initArguments has set them.
     */
    @Override
    protected String initUrl() {
        String path = HouseUrlManager.WEB_ROAD_LOOKBACK;
        RoadLookBackLayerRepository repository = new RoadLookBackLayerRepository(false, isSample, mAddTypes);
        webInitBean.setLayers(repository.getLoadLayerInfoList(null));
        tb_dispatch_title.setTitle("道路设施回头看");

        return path;
    }

    //1,查询房屋信息
    @JavascriptInterface
    @SuppressLint("CheckResult")
    public void queryHouse(String jsonStr) throws JSONException {
        // Called by the page with a JSON array of query parameters. It starts one house detail
        // request per entry and resets the counters so that finishPostData sends a single reply
        // after the last answer. The success branches reach finishPostData either directly or
        // through checkSampleObjects, and the error branch calls it directly. If an entry's
        // jsonStr is not valid JSON, the loop throws at that entry; requests already started for
        // earlier entries still run.
        LogUtil.d(TAG, "查询房屋信息：queryHouse:" + jsonStr);
        Gson gson = new Gson();
        List<WebQueryParamBean> params = gson.fromJson(jsonStr, new TypeToken<List<WebQueryParamBean>>() {
        }.getType());

        if (params == null || params.size() == 0) {
            return;
        }

        // Example: three entries set mMaxQuery to 3 and mLoad to 1. The first two finishPostData
        // calls raise mLoad to 2 and then 3 and return. The third call sends all three results to
        // the page.
        mMaxQuery = params.size();
        mLoad = 1;
        // Old results are dropped before any new request starts. Handlers that run during the
        // query therefore see only the entries that have already come back.
        mQueryString.clear();

        IHouseRepository repository;
        if (HouseUrlManager.OFFLINE) {
            repository  = new HouseOfflineRepository();
        } else {
            repository = new HouseRepository();
        }
        // queryType tells fomatQueryToWeb how to cast each cached object. It is set before any
        // answer arrives and stays at 1 until another query or jumpHouseFormWithSave changes it.
        queryType = 1;
        for (WebQueryParamBean bean : params) {
            JSONObject json = new JSONObject(bean.getJsonStr());
            // Android's optString returns the text "null" for a JSON null, so that text is cleared
            // here. Any non-empty status then passes true as the third argument of the detail
            // request.
            String htkStatus = json.optString("htk_status");
            if(htkStatus.equals("null")){
                htkStatus = "";
            }
            Disposable disposable = repository.getHouseDetail(bean.getFwlb(), bean.getBh(), StringUtil.isNotEmpty(htkStatus))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(apiResult -> {
                        JSONObject jsonObject = new JSONObject(bean.getJsonStr());
                        //离线查询失败时，用图层属性构建房屋信息
                        if (HouseUrlManager.OFFLINE && !apiResult.isSuccess()) {
                            // When an offline lookup fails, the house is rebuilt from the layer's
                            // own attributes so the page still gets an entry. The rebuilt record
                            // has isAdd 0, the layer status, fwlb normalized by toHouseTypeCode,
                            // and both area fields null. The same detail object is used as both
                            // his and real.
                            String bh = jsonObject.optString("bh");
                            String fwlb = jsonObject.optString("fwlb");
                            String fwbh = jsonObject.optString("fwbh");
                            String fwmj_ = jsonObject.optString("fwmj");
                            String xzqdm = jsonObject.optString("xzqdm");
                            String htklx = jsonObject.optString("htklx");
                            String locked = jsonObject.optString("locked");
                            HouseDetailBean houseDetailBean = new HouseDetailBean();
                            HouseInfoBean houseInfoBean = new HouseInfoBean();
                            houseDetailBean.setIsAdd(0);
                            houseDetailBean.setStatus(jsonObject.optInt("status"));
                            houseDetailBean.setBh(bh);
                            houseDetailBean.setFwlb(toHouseTypeCode(fwlb));
                            houseDetailBean.setXzqdm(xzqdm);
                            houseDetailBean.setFwbh(fwbh);
                            houseDetailBean.setHtklx(htklx);
                            houseDetailBean.setLocked(locked);
                            houseDetailBean.setFwmj(null);
                            if(multiProperties){
                                //新增属性复用时，传递几何信息给h5
                                houseDetailBean.setPoints(jsonObject.getString("geom"));
                            }
                            houseDetailBean.setDcmj(null);
                            houseInfoBean.setHis(houseDetailBean);
                            houseInfoBean.setReal(houseDetailBean);
                            WebCommonBean<HouseInfoBean> webbean = new WebCommonBean<>();
                            webbean.setObject(houseInfoBean);
                            webbean.setSuccess(true);
                            // The entry is flagged as his when the layer name contains "his".
                            // fomatQueryToWeb copies the flag into the page data as isHis, and the
                            // form handlers read it through isHis().
                            webbean.setHis(bean.getLayerName().contains("his"));
                            mQueryString.put(bean.getBh(), webbean);
                        } else {
                            HouseInfoBean houseInfo = apiResult.getData();
                            //非样本任务中，样本数据若当前用户不可编辑，直接返回结果
                            if (houseInfo != null && !isSample) {
                                HouseDetailBean detailBean = houseInfo.getReal();
                                if (detailBean != null) {
                                    Integer samp = detailBean.getSamp();
                                    if (samp != null && 1 == samp.intValue()) {
                                        // A sample record in a non-sample task that the user may
                                        // not edit is stored and reported at once. The return
                                        // skips checkSampleObjects, so this answer counts only
                                        // once toward mMaxQuery.
                                        if (!HouseUrlManager.sampCanEditByUser()) {
                                            WebCommonBean<HouseInfoBean> webbean = new WebCommonBean<>();
                                            webbean.setSuccess(false);
                                            webbean.setHis(bean.getLayerName().contains("his"));
                                            webbean.setObject(apiResult.getData());
                                            mQueryString.put(bean.getBh(), webbean);
                                            webbean.setSuccess(true);
                                            finishPostData();
                                            return;
                                        }
                                    }
                                }
                            }
                            //未调查房屋，质检员（非调查员）不可检核
                            if (houseInfo != null) {
                                HouseDetailBean detailBean = houseInfo.getReal();
                                if (detailBean != null && detailBean.getStatus() == 0) {
                                    if (UserConstant.isQC && !UserConstant.isSurvey) {
                                        // For an unsurveyed house seen by a QC user who is not a
                                        // surveyor, the entry is unsuccessful and its object is
                                        // the bh string rather than a HouseInfoBean.
                                        // fomatQueryToWeb therefore passes it through unformatted,
                                        // with the message shown on the page.
                                        WebCommonBean<String> webbean = new WebCommonBean<>();
                                        webbean.setSuccess(false);
                                        webbean.setHis(bean.getLayerName().contains("his"));
                                        mQueryString.put(bean.getBh(), webbean);
                                        webbean.setObject(jsonObject.optString("bh"));
                                        webbean.setMessage("该房屋为未调查房屋，不可检核");
                                        finishPostData();
                                        return;
                                    }
                                }
                            }
                            // In the normal case the success flag and message come straight from
                            // the repository result. A successful result with null data still
                            // reaches fomatQueryToWeb, which casts it.
                            WebCommonBean<HouseInfoBean> webbean = new WebCommonBean<>();
                            webbean.setObject(apiResult.getData());
                            webbean.setMessage(apiResult.getMessage());
                            webbean.setSuccess(apiResult.isSuccess());
                            webbean.setHis(bean.getLayerName().contains("his"));
                            mQueryString.put(bean.getBh(), webbean);
                        }
                        // Sample status is attached before the reply. On this path
                        // checkSampleObjects is the method that calls finishPostData.
                        checkSampleObjects(bean);
                    }, e -> {
                        // A failed request still counts as an answer, so the page is not left
                        // waiting for the rest. The entry carries the layer's bh as its object and
                        // the exception message.
                        JSONObject jsonObject = new JSONObject(bean.getJsonStr());
                        WebCommonBean<String> webbeanError = new WebCommonBean<>();
                        webbeanError.setSuccess(false);
                        webbeanError.setMessage(e.getMessage());
                        webbeanError.setObject(jsonObject.optString("bh"));
                        webbeanError.setHis(bean.getLayerName().contains("his"));
                        mQueryString.put(bean.getBh(), webbeanError);
                        finishPostData();
                        e.printStackTrace();
                    });
            if (compositeDisposable != null) {
                compositeDisposable.add(disposable);
            }
        }
    }

    //2，查询道路信息
    @JavascriptInterface
    @SuppressLint("CheckResult")
    public void queryRoad(String jsonStr) throws JSONException {
        // Road version of queryHouse. It uses the same counters, cache and reply flow, with
        // queryType 2 and road detail requests keyed by bh and dcr_id. An offline miss is rebuilt
        // from layer attributes. The sample, data-level and QC checks each store the record and
        // reply early, skipping checkSampleObjects.
        LogUtil.d(TAG, "查询道路信息：queryRoad:" + jsonStr);
        Gson gson = new Gson();
        List<WebQueryParamBean> params = gson.fromJson(jsonStr, new TypeToken<List<WebQueryParamBean>>() {
        }.getType());

        if (params == null || params.size() == 0) {
            return;
        }

        mMaxQuery = params.size();
        mLoad = 1;
        mQueryString.clear();

        queryType = 2;
        IRoadRepository repository;
        if (HouseUrlManager.OFFLINE) {
            repository = new RoadOfflineRepository();
        } else {
            repository = new RoadRepository();
        }
        for (WebQueryParamBean bean : params) {
            JSONObject json = new JSONObject(bean.getJsonStr());
            String htkStatus = json.optString("htk_status");
            if(htkStatus.equals("null")){
                htkStatus = "";
            }
            repository.getRoadInfoDetail(bean.getBh(), bean.getDcr_id(), StringUtil.isNotEmpty(htkStatus)).observeOn(AndroidSchedulers.mainThread()).subscribe(httpResult -> {
                if (HouseUrlManager.OFFLINE && !httpResult.isSuccess()) {
                            JSONObject jsonObject = new JSONObject(bean.getJsonStr());
                            String bh = jsonObject.optString("bh");
                            String dlbh = jsonObject.optString("dlbh");
                            String usfl = jsonObject.optString("usfl");
                            String htklx = jsonObject.optString("htklx");
                            String locked = jsonObject.optString("locked"); //锁定标志
                            RoadInfoDetail roadInfoDetail = new RoadInfoDetail();
                            List<RoadSectionDetailBean> roadSectionList = new ArrayList<>();
                            RoadRealBean roadRealBean = new RoadRealBean();
                            RoadSectionDetailBean roadSectionDetailBean = new RoadSectionDetailBean();
                            // The offline fallback adds one empty section, so code that reads
                            // roadSectionList finds an entry even though the layer gives no
                            // section data.
                            roadSectionList.add(roadSectionDetailBean);
                            roadRealBean.setIsAdd(0);
                            roadRealBean.setUsfl(usfl==null?"0":usfl);
                            roadRealBean.setStatus(jsonObject.optInt("status"));
                            roadRealBean.setBh(bh==null?null:bh);
                            roadRealBean.setDlbh(dlbh==null?null:dlbh);
                            roadInfoDetail.setReal(roadRealBean);
                            roadInfoDetail.setRoadSectionList(roadSectionList);
                            roadRealBean.setHtklx(htklx);
                            roadRealBean.setLocked(locked);
                            WebCommonBean<RoadInfoDetail> webbean = new WebCommonBean<>();
                            webbean.setObject(roadInfoDetail);
                            webbean.setSuccess(true);
                            webbean.setHis(bean.getLayerName().contains("his"));
                            mQueryString.put(bean.getBh(), webbean);
                        } else {
                            RoadInfoDetail roadInfoDetail = httpResult.getData();
                            if (roadInfoDetail != null && !isSample) {
                                RoadRealBean detailBean = roadInfoDetail.getReal();
                                if (detailBean != null) {
                                    Integer samp = detailBean.getSamp();
                                    if (samp != null && 1 == samp.intValue()) {
                                        // Unlike the house case, a non-editable sample road is
                                        // stored as a successful entry with its record. The page
                                        // therefore receives formatted road data rather than an
                                        // error.
                                        if (!HouseUrlManager.sampCanEditByUser()) {
                                            WebCommonBean<RoadInfoDetail> webbean = new WebCommonBean<>();
                                            webbean.setSuccess(true);
                                            webbean.setHis(bean.getLayerName().contains("his"));
                                            webbean.setObject(roadInfoDetail);
                                            mQueryString.put(bean.getBh(), webbean);
                                            finishPostData();
                                            return;
                                        }
                                    }
                                }
                            }
                            if (roadInfoDetail != null) {
                                try {
                                    // The user's orgRank is capped at 3. Example: with orgRank
                                    // "5", an offline record of level 2 is below the cap and is
                                    // returned as is, while a level 3 record goes on to the QC
                                    // check. Level 0 never triggers this branch. Any exception
                                    // here, such as a non-numeric orgRank, is only logged, and
                                    // processing continues.
                                    int dataLevel = roadInfoDetail.getReal().getDataLevel();
                                    int ranked = Math.min(Integer.parseInt(UserConstant.orgRank), 3);
                                    if (HouseUrlManager.OFFLINE && dataLevel != 0 && dataLevel < ranked) {
                                        WebCommonBean<RoadInfoDetail> webbean = new WebCommonBean<>();
                                        webbean.setSuccess(true);
                                        webbean.setObject(roadInfoDetail);
                                        webbean.setHis(bean.getLayerName().contains("his"));
                                        mQueryString.put(bean.getBh(), webbean);
                                        finishPostData();
                                        return;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                RoadRealBean realBean = roadInfoDetail.getReal();
                                // An unsurveyed road seen by a QC user who is not a surveyor is
                                // also stored as a successful entry and replied at once, without
                                // the sample lookup.
                                if (realBean != null && realBean.getStatus() == 0) {
                                    if (UserConstant.isQC && !UserConstant.isSurvey) {
                                        WebCommonBean<RoadInfoDetail> webbean = new WebCommonBean<>();
                                        webbean.setSuccess(true);
                                        webbean.setHis(bean.getLayerName().contains("his"));
                                        webbean.setObject(roadInfoDetail);
                                        mQueryString.put(bean.getBh(), webbean);
                                        finishPostData();
                                        return;
                                    }
                                }
                            }
                            WebCommonBean<RoadInfoDetail> webbean = new WebCommonBean<>();
                            webbean.setObject(httpResult.getData());
                            webbean.setMessage(httpResult.getMessage());
                            webbean.setSuccess(httpResult.isSuccess());
                            webbean.setHis(bean.getLayerName().contains("his"));
                            mQueryString.put(bean.getBh(), webbean);
                        }
                        checkSampleObjects(bean);
                    },
                    e -> {
                        // A road error entry carries no bh object, unlike queryHouse. It is
                        // unsuccessful, so fomatQueryToWeb passes it through as is.
                        WebCommonBean<String> webbeanError = new WebCommonBean<>();
                        webbeanError.setSuccess(false);
                        webbeanError.setMessage(e.getMessage());
                        webbeanError.setHis(bean.getLayerName().contains("his"));
                        mQueryString.put(bean.getBh(), webbeanError);
                        finishPostData();
                        e.printStackTrace();
                    });
        }
    }

    /**
     * Adds sample review state to the cached entry for this bh and then calls finishPostData once
     * per branch. That call happens after the sample lookup succeeds, fails or errors, or at once
     * when the user is neither a surveyor in a sample task nor a checker. For house entries the
     * lookup uses the real record's bh when it has one. fomatQueryToWeb merges the added content
     * into the page data, and the form handlers read pPass from it.
     */
    private void checkSampleObjects(WebQueryParamBean bean) {
        if ((isSample && UserConstant.isSurvey) || UserConstant.isCheck) {
            String tempObjectBh = bean.getBh();
            // The entry was stored just before this call on every caller's path, so it is present.
            // Its object may be a house, a road or an error string.
            WebCommonBean webbean = mQueryString.get(tempObjectBh);
            Object object = webbean.getObject();
            if (object instanceof HouseInfoBean) {
                HouseDetailBean detailBean = ((HouseInfoBean) object).getReal();
                if (detailBean != null) {
                    String firstPart = detailBean.getBh();
                    if (StringUtil.isNotNull(firstPart)) {
                        tempObjectBh = firstPart;
                    }
                }
            }
            SampleTaskRepository sampleTaskRepository = new SampleTaskRepository();
            Disposable sampleObject = sampleTaskRepository
                    .getSampleObjectResult(tempObjectBh, mTaskId, sampTaskBean == null ? "" : sampTaskBean.getXzqdm())
                    .subscribe(new Consumer<ApiResult<SampleTaskObjectBean>>() {
                        @Override
                        public void accept(ApiResult<SampleTaskObjectBean> apiResult) throws Exception {
                            if (apiResult.isSuccess() && apiResult.getData() != null) {
                                SampleTaskObjectBean taskObjectBean = apiResult.getData();
                                String sampleStatus = taskObjectBean.getStatus();
                                String pPass = taskObjectBean.getpPass();
                                String category = taskObjectBean.getCategory();
                                // The content map is replaced, not merged. It holds sampleStatus,
                                // pPass, category and canEditSampForm, and SampleUtils works out
                                // the last one from the sample task and object.
                                webbean.setContent(new HashMap<>());
                                webbean.getContent().put("sampleStatus", sampleStatus);
                                webbean.getContent().put("pPass", pPass);
                                webbean.getContent().put("category", category);
                                boolean sampFormEdit = SampleUtils.checkSmapFormCanEdit(sampTaskBean, taskObjectBean);
                                webbean.getContent().put("canEditSampForm", sampFormEdit);
                                finishPostData();
                            } else {
                                //查询结束，告诉web查询完成
                                finishPostData();
                            }
                        }
                    }, e -> {
                        //查询结束，告诉web查询完成
                        e.printStackTrace();
                        finishPostData();
                    });
            compositeDisposable.add(sampleObject);
        } else {
            finishPostData();
        }
    }

    /**
     * Counts the answers received for the current query, starting at 1. finishPostData compares it
     * with mMaxQuery, and the query methods reset it.
     */
    private int mLoad = 1;
    private int mShouldLoad = 1;
    private int mIsLoad = 0;
    /**
     * Number of entries in the current query, taken from the size of the parameter list. It is at
     * least 1, because empty lists return before it is set.
     */
    private int mMaxQuery = 1;


    /**
     * Maps a layer fwlb to a four-digit category by substring match. A value containing "110"
     * gives "0110"; otherwise one containing "120" gives "0120"; anything else gives "0130".
     * Example: "0120" becomes "0120" and "abc" becomes "0130". Its caller passes optString output,
     * which is never null.
     */
    private String toHouseTypeCode(String fwlb) {
        String houseTypeCode = "0110";
        if (fwlb.contains("110")) {
            houseTypeCode = "0110";
        } else if (fwlb.contains("120")) {
            houseTypeCode = "0120";
        } else {
            houseTypeCode = "0130";
        }
        return houseTypeCode;
    }

    //全部查询完成后，将查询结果传给web端

    private void finishPostData() {
        // Until mLoad reaches mMaxQuery, each call only increments mLoad. The call that finds
        // mLoad at or above mMaxQuery formats every cached entry and sends the list to the page's
        // getResults. serializeNulls keeps null fields as JSON null keys rather than leaving them
        // out. The list follows HashMap iteration order, not request order.
        if (mLoad < mMaxQuery) {
            mLoad++;
            return;
        }
        //查询结束
        List<WebCommonBean> queryList = new ArrayList<>();
        for (Map.Entry<String, WebCommonBean> entry : mQueryString.entrySet()) {
            queryList.add(fomatQueryToWeb(entry.getValue()));
        }
        String json = new GsonBuilder().serializeNulls().create().toJson(queryList);
        LogUtil.d("web_page", "完成查询，传递参数给h5：" + json);
        if (webView != null) {
            webView.evaluateJavascript("javascript:getResults(" + json + ");", RoadLookBackMapActivity::onPostDataResult);
        }
    }

    /**
     * Empty callback for evaluateJavascript; the value the page returns from getResults is not
     * used.
     */
    private static void onPostDataResult(String s) {
    }

    //功能：对查询回来的信息进行再处理，以便页面使用
    private WebCommonBean fomatQueryToWeb(WebCommonBean bean) {
        // Turns a successful cached entry into a new bean whose content is a flat map for the
        // page; unsuccessful entries are returned unchanged. queryType decides the cast (1 house,
        // 2 road, 3 bridge, 4 water pipe), so it must match the objects in mQueryString. A missing
        // real record turns the result into a failure with a deleted-record message. Any other
        // queryType leaves the content null.
        LogUtil.d(TAG, "格式化h5页使用的内容信息：fomatQueryToWeb:");
        if (bean.isSuccess()) {//只有查询结果成功才进入格式化，否则不进入格式化，直接传递异常结果给h5

            WebCommonBean returnBean = new WebCommonBean();
            returnBean.setSuccess(bean.isSuccess());
            returnBean.setMessage(bean.getMessage());
            returnBean.setHis(bean.isHis());

            Map<String, Object> map = null;

            switch (queryType) {
                case 1:
                    //1.房屋
                    HouseInfoBean houseInfoBean = (HouseInfoBean) bean.getObject();

                    HouseDetailBean detailBean = houseInfoBean.getReal();
                    if (detailBean != null) {
                        // Floor counts and households are cut at the first decimal point on the
                        // detail bean. Example: "3.0" becomes "3" and "12.5" becomes "12", so the
                        // page sees whole numbers.
                        if (detailBean.getCs() != null && detailBean.getCs().toString().contains(".")) {
                            String temp = detailBean.getCs().toString();
                            detailBean.setCs(temp.substring(0, temp.indexOf(".")));
                        }
                        if (detailBean.getDscs() != null && detailBean.getDscs().toString().contains(".")) {
                            String temp = detailBean.getDscs().toString();
                            detailBean.setDscs(temp.substring(0, temp.indexOf(".")));

                        }
                        if (detailBean.getDxcs() != null && detailBean.getDxcs().toString().contains(".")) {
                            String temp = detailBean.getDxcs().toString();
                            detailBean.setDxcs(temp.substring(0, temp.indexOf(".")));
                        }
                        if (detailBean.getHouseholds() != null && detailBean.getHouseholds().toString().contains(".")) {
                            String temp = detailBean.getHouseholds().toString();
                            detailBean.setHouseholds(temp.substring(0, temp.indexOf(".")));
                        }
                        // objectToMap flattens the detail bean, and isHis is added so the page can
                        // tell historical layers apart.
                        map = MapUtil.objectToMap(detailBean, true);
                        map.put("isHis", bean.isHis());
                        HouseMapChangeManage mapChangeManage;
                        try {
                            // Chooses the form code from these values. Category "0130" gives 5
                            // when houseType is "2"; otherwise fwlx "2", "3" and "4" give 3, 4 and
                            // 6, and any other fwlx gives 2. Category "0120" gives 1, and anything
                            // else gives 0. Example: fwlb "0130", houseType "1", fwlx "3" gives 4.
                            String type = String.valueOf(map.get("fwlb"));
                            String houseType = String.valueOf(map.get("houseType"));
                            String fwlx = String.valueOf(map.get("fwlx"));

                            //按房屋类别、房屋类型和房屋类型细分选择表单格式
                            mapChangeManage = HouseMapChangeManage.getInstant(this,
                                    StringUtil.isTwoStringEqual(type, "0130") ?
                                            (StringUtil.isTwoStringEqual(houseType, "2") ? 5 :
                                                    (StringUtil.isTwoStringEqual(fwlx, "2") ? 3 :
                                                            (StringUtil.isTwoStringEqual(fwlx, "3") ? 4 :
                                                                    (StringUtil.isTwoStringEqual(fwlx, "4") ? 6 : 2)))) :
                                            (StringUtil.isTwoStringEqual(type, "0120") ? 1 : 0), map);

                            map = mapChangeManage.fomatData(map);

                        } catch (Exception e) {
                            e.printStackTrace();
                            // If choosing or formatting throws, formatting is retried with code 1
                            // on the map as it was before the failed attempt.
                            mapChangeManage = HouseMapChangeManage.getInstant(this, 1, map);
                            map = mapChangeManage.fomatData(map);
                        }
                        putXzqh(map);
                    } else {
                        returnBean.setSuccess(false);
                        returnBean.setMessage("获取房屋详情失败:该条房屋记录已被删除");
                    }
                    break;
                case 2:
                    // Roads, bridges and water pipes share one pattern. The real record is
                    // flattened, isHis is added, the map is formatted by that type's manager, and
                    // the region label is added.
                    RoadInfoDetail roadInfoDetail_ = (RoadInfoDetail) bean.getObject();
                    RoadRealBean roadRealBean = roadInfoDetail_.getReal();
                    if (roadRealBean != null) {
                        Map<String, Object> roadTempMap = MapUtil.objectToMap(roadRealBean, true);
                        roadTempMap.put("isHis", bean.isHis());
                        RoadMapChangeManage roadMapChangeManage = RoadMapChangeManage.getInstant(this);
                        map = roadMapChangeManage.fomatData(roadTempMap);
                        putXzqh(map);
                    } else {
                        returnBean.setSuccess(false);
                        returnBean.setMessage("获取道路详情失败:该条道路记录已被删除");
                    }
                    break;
                //桥梁信息
                case 3:
                    BridgeInfoBean bridgeInfoBean_ = (BridgeInfoBean) bean.getObject();
                    BridgeDetailBean bridgeDetailBean = bridgeInfoBean_.getReal();
                    if (bridgeDetailBean != null) {
                        Map<String, Object> roadTempMap = MapUtil.objectToMap(bridgeDetailBean, true);
                        roadTempMap.put("isHis", bean.isHis());
                        BridgeMapChangeManage roadMapChangeManage = BridgeMapChangeManage.getInstant(this);
                        map = roadMapChangeManage.fomatData(roadTempMap);
                        putXzqh(map);
                    } else {
                        returnBean.setSuccess(false);
                        returnBean.setMessage("获取桥梁详情失败:该条桥梁记录已被删除");
                    }
                    break;
                //供水管线信息
                case 4:
                    WatPipeInfoBean watPipeInfoBean = (WatPipeInfoBean) bean.getObject();
                    WatPipeDetailInfoBean watPipeDetailInfoBean = watPipeInfoBean.getReal();
                    if (watPipeDetailInfoBean != null) {
                        Map<String, Object> roadTempMap = MapUtil.objectToMap(watPipeDetailInfoBean, true);
                        roadTempMap.put("isHis", bean.isHis());
                        WaterPipeChangeManager roadMapChangeManage = WaterPipeChangeManager.getInstant(this);
                        map = roadMapChangeManage.fomatData(roadTempMap);
                        putXzqh(map);
                    } else {
                        returnBean.setSuccess(false);
                        returnBean.setMessage("获取桥梁详情失败:该条桥梁记录已被删除");
                    }
                    break;
            }
            // Sample fields from checkSampleObjects are copied last, so they overwrite any
            // formatted key with the same name. Nothing is merged when formatting produced no map.
            if (bean.getContent() != null && map != null) {
                for (Map.Entry<String, Object> entry : ((Map<String, Object>) bean.getContent()).entrySet()) {
                    map.put(entry.getKey(), entry.getValue());
                }
            }
            returnBean.setContent(map);
            return returnBean;
        }

        return bean;

    }

    /**
     * Builds the region label by joining the dictionary labels of province, city, xzqdm and town,
     * in that order, and stores it under xzqh. Any failure, such as a non-String value under one
     * of those keys, is only logged, and xzqh is left unset.
     */
    private void putXzqh(Map<String, Object> map) {
        try {
            String provinceValue = (String) map.get("province");
            String cityValue = (String) map.get("city");
            String townValue = (String) map.get("town");
            String xzqdm = (String) map.get("xzqdm");
            String xzqhValue = dictRepository.getProvinceLabelByValue(provinceValue) +
                    dictRepository.getCityLabelByValue(cityValue) + dictRepository.getXzqdmLabelByValue(xzqdm) +
                    dictRepository.getTownLabelByValue(townValue);
            map.put("xzqh", xzqhValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //房屋表单：带保存的房屋调查
    @SuppressLint("CheckResult")
    @JavascriptInterface
    public void jumpHouseFormWithSave(String fwlb,String bh,String httpParam, String geometry, double area){
        // Page entry for a house merge. It first loads the house detail by bh and fwlb and refuses
        // the merge with a toast when a non-sample task meets a record with samp 1. Every other
        // outcome, including a failed or erroring detail request, goes on to mergeHouseAfterCheck.
        // queryType is set to 1 here as well.
        LogUtil.d(TAG, "带保存的跳转房屋表单：jumpHouseFormWithSave:" + httpParam + "--"+area+"--"+geometry+"--"+fwlb);
        showProgressDialog();
        IHouseRepository repository;
        if (HouseUrlManager.OFFLINE) {
            repository = new HouseOfflineRepository();
        } else {
            repository = new HouseRepository();
        }
        queryType = 1;
        Disposable disposable = repository.getHouseDetail(bh,fwlb)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(apiResult -> {
                    dismissProgressDialog();
                    if(apiResult.isSuccess()){
                        HouseInfoBean houseInfo = apiResult.getData();
                        if (houseInfo != null && !isSample) {
                            HouseDetailBean detailBean = houseInfo.getReal();
                            if (detailBean != null) {
                                Integer samp = detailBean.getSamp();
                                if (samp != null && 1 == samp.intValue()) {
                                    ToastUtil.longToast(getApplicationContext(),"被选中的房屋正在核查中，不能进行合并操作");
                                    return;
                                }
                            }
                        }
                    }
                    mergeHouseAfterCheck(fwlb, httpParam, geometry, area);

                    }, e -> {
                    dismissProgressDialog();
                    mergeHouseAfterCheck(fwlb, httpParam, geometry, area);
                    e.printStackTrace();
                });
        if(compositeDisposable!=null) {
            compositeDisposable.add(disposable);
        }

    }

    /**
     * Works out the area and decides whether to ask before merging. The geodesic area of the
     * geometry is used, or the page's area when that is 0, and it is then multiplied by the floor
     * count from getHouseCount when that count is not zero. Example: 120 m² with cs "3" gives 360;
     * with no floor data it stays 120. The house must be cached with a real record; otherwise the
     * map resets and the deleted toast shows.
     */
    private void mergeHouseAfterCheck(String fwlb, String httpParam, String geometry, double area) {
        try {
            double actArea = 0;

            actArea = GeodesicUtils.geodesicAreas(geometry);
            if(actArea==0){
                actArea = area;
            }

            JSONObject curHouseJson = new JSONObject(httpParam);
            String houseBh = String.valueOf(curHouseJson.get("bh"));
            // The floor count comes from the cached query entry, so a house that was not in the
            // last query keeps its single-floor area.
            int houseNum = getHouseCount(houseBh);
            if(houseNum != 0){
                actArea = actArea*houseNum;
            }
            String fwbh = String.valueOf(curHouseJson.optString("fwbh"));
            String fwlb__ = String.valueOf(curHouseJson.optString("fwlb"));
            WebCommonBean curHouseInfo = mQueryString.get(houseBh);
            if (curHouseInfo == null || curHouseInfo.getObject() == null) {
                ToastUtil.shortToast(RoadLookBackMapActivity.this, "该房屋已被删除，无法进行调查编辑");
                resetMap();
                return;
            }
            HouseInfoBean curHouseData = (HouseInfoBean) curHouseInfo.getObject();
            if (curHouseData == null || curHouseData.getReal() == null) {
                ToastUtil.shortToast(RoadLookBackMapActivity.this, "该房屋已被删除，无法进行调查编辑");
                resetMap();
                return;
            }

            String hType = curHouseData.getReal().getHouseType();
            //已调查房屋的房屋类别与当前唯一的新增类型不一致时，询问是否继续
            if(curHouseData.getReal().getStatus() != 0 && mAddTypes != null && mAddTypes.size() == 1){
                // With exactly one add type, a house that was already surveyed (status not 0) and
                // belongs to the other category asks the user first. For "0130" the expected add
                // type is 1; for anything else it is 0. Cancelling resets the map.
                int addType = mAddTypes.get(0);
                boolean isCountry = StringUtil.isTwoStringEqual(fwlb__, "0130");
                if (isCountry? addType != 1 : addType != 0){
                    // The area is copied into a final local so the dialog's lambda can capture it
                    // after actArea has changed.
                    double finalArea = actArea;
                    DialogUtil.MessageBox(RoadLookBackMapActivity.this,
                            "提醒",
                            "该房屋已被调查,且上次调查记录为" + (isCountry ? "农村房屋" : "城镇房屋") +",继续调查将切换为" + (isCountry ? "城镇房屋" : "农村房屋") +"并丢失部分调查信息"+"，是否继续？",
                            (dialog, which) -> saveHouseMerge(fwlb, 0, geometry, finalArea, houseBh, curHouseData.getReal().getStatus(), fwbh, fwlb__, hType),
                            (dialog, which) -> resetMap());
                    return;
                }

            }
            //否则直接保存合并
            saveHouseMerge(fwlb, 0, geometry, actArea, houseBh, curHouseData.getReal().getStatus(), fwbh, fwlb__, hType);


        } catch (JSONException e) {
            // Malformed JSON or a missing bh resets the page map and shows the deleted toast
            // instead of merging.
            e.printStackTrace();
            resetMap();
            ToastUtil.shortToast(RoadLookBackMapActivity.this, "该房屋已被删除，无法进行调查编辑");
            return;
        }
    }

    /**
     * Sends the merge to the online or offline repository, with dcgs and the house's status passed
     * through. Success posts a RefreshListEven so the layers reload. Success, failure and error
     * all reset the page map and close the progress dialog, with a toast showing the server
     * message or a generic failure.
     */
    private void saveHouseMerge(String fwlb, int dcgs, String geometry, double dcmj, String houseBh, int dcztTag,
                                String fwbh, String houseFwlb, String hType) {
        LogUtil.d(TAG, "房屋保存合并信息：saveMerge:");
        IHouseRepository repository;
        if (HouseUrlManager.OFFLINE) {
            repository = new HouseOfflineRepository();
        } else {
            repository = new HouseRepository();
        }
        showProgressDialog();
        Disposable disposable = repository.houseMerge(this,houseBh,dcztTag,fwlb,dcgs,dcmj,geometry,
                        mTaskId,
                        fwbh,
                        houseFwlb,
                        hType)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    if (s != null && s.isSuccess()) {
                        EventBus.getDefault().post(new RefreshListEven());
                        resetMap();
                        ToastUtil.shortToast(RoadLookBackMapActivity.this, "合并成功");
                    } else {
                        resetMap();
                        if (s != null && s.getMessage() != null) {
                            ToastUtil.shortToast(RoadLookBackMapActivity.this, s.getMessage());
                        } else {
                            ToastUtil.shortToast(RoadLookBackMapActivity.this, "房屋合并失败");
                        }
                    }
                    dismissProgressDialog();
                }, throwable -> {
                    throwable.printStackTrace();
                    dismissProgressDialog();
                    ToastUtil.shortToast(RoadLookBackMapActivity.this, "房屋合并失败");
                    resetMap();
                });
        compositeDisposable.add(disposable);
    }

    /**
     * 跳转到房屋调查表单
     *
     * @param isAdd        是否是新增
     * @param fwlb
     * @param httpParam
     * @param geometry
     * @param area
     * @param htkStatus
     * @param cutTag
     */
    @SuppressLint("CheckResult")
    @JavascriptInterface
    public void jumpHouseForm(boolean isAdd, String fwlb, String httpParam, String geometry, double area, String htkStatus, String cutTag) {
        // The full overload closes this dialog on both branches: at once for edits, and in the
        // submit callbacks for additions.
        showProgressDialog();
        jumpHouseForm(isAdd, fwlb, null, httpParam, geometry, area, null, htkStatus, cutTag);
    }

    /**
     * 跳转到房屋调查表单
     *
     * @param isAdd 是否是新增
     */
    @SuppressLint("CheckResult")
    public void jumpHouseForm(boolean isAdd, String fwlb, String address, String httpParam, String geometry, double area, WebHouseSplitBean splitBean, String htkStatus, String cutTag) {
        // Opens a form for an existing house or submits a new one. Adding needs no cache entry,
        // but editing needs the bh to be in mQueryString with a real record. The area comes from
        // the geometry, or from the page's area when that is 0.
        LogUtil.d(TAG, "房屋跳转到表单：jumpHouseForm:" + geometry + "----" + httpParam + "--" + address);
        double actArea = 0;

        actArea = GeodesicUtils.geodesicAreas(geometry);
        if(actArea==0){
            actArea = area;
        }
        // Adding submits a house with no attributes. Offline, tjfs "3", the geometry as both coor
        // and defaultCoor, and houseType "1" for "0130" go to submitHouse. Online, the computed
        // area goes to addNewHouseWithoutProperty. Success posts a refresh; failure only shows a
        // toast.
        if (isAdd) {
            Observable<ApiResult<String>> result;
            //离线新增操作
            if (HouseUrlManager.OFFLINE) {
                HashMap<String, String> params = new HashMap<>();
                params.put("tjfs", "3");
                params.put("coor", geometry);
                params.put("defaultCoor", geometry);
                params.put("taskId", mTaskId);
                params.put("fwlb", fwlb);
                if (StringUtil.isTwoStringEqual("0130", fwlb)) {
                    params.put("houseType", "1");
                }
                result = new HouseOfflineRepository().submitHouse(params, null, false, false, 3)
                        .observeOn(AndroidSchedulers.mainThread());
            } else {
                //在线的新增操作
                result = new HouseRepository()
                        .addNewHouseWithoutProperty(geometry, geometry, mTaskId, String.valueOf(actArea), "","",fwlb);
            }
            Disposable disposable = result.subscribe(new Consumer<ApiResult<String>>() {
                        @Override
                        public void accept(ApiResult<String> stringApiResult) {
                            RoadLookBackMapActivity.this.dismissProgressDialog();
                            if (stringApiResult != null && stringApiResult.isSuccess()) {
                                if (HouseUrlManager.OFFLINE) {
                                    // Offline, the returned data is the new bh. It is registered
                                    // with MyUploadLayerRefreshManager with type 1 before the
                                    // refresh is posted.
                                    String houseBh = stringApiResult.getData();
                                    MyUploadLayerRefreshManager.getInstance().addMyUploadBh(houseBh, 1);
                                }
                                EventBus.getDefault().post(new RefreshListEven());
                                ToastUtil.shortToast(RoadLookBackMapActivity.this.getApplicationContext(), "新增成功");
                            } else if (stringApiResult != null && stringApiResult.getMessage() != null) {
                                ToastUtil.shortToast(RoadLookBackMapActivity.this.getApplicationContext(), "新增失败:" + stringApiResult.getMessage());
                            } else {
                                ToastUtil.shortToast(RoadLookBackMapActivity.this.getApplicationContext(), "新增失败");
                            }

                        }

                    },
                    new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            RoadLookBackMapActivity.this.dismissProgressDialog();
                            ToastUtil.shortToast(RoadLookBackMapActivity.this.getApplicationContext(), "新增失败");

                        }
                    });
            compositeDisposable.add(disposable);
        } else {
            dismissProgressDialog();
            try {
                JSONObject curHouseJson = new JSONObject(httpParam);
                String houseBh = String.valueOf(curHouseJson.get("bh"));
                // An explicit fwlb from the page wins; otherwise the layer's fwlb is used. get
                // throws when that key is missing, which shows the deleted toast.
                String fwlb_ = StringUtil.isNull(fwlb) ? String.valueOf(curHouseJson.get("fwlb")) : fwlb;
                String fwbh_ = String.valueOf(curHouseJson.optString("fwbh"));
                WebCommonBean curHouseInfo = mQueryString.get(houseBh);
                if (curHouseInfo == null || curHouseInfo.getObject() == null) {
                    ToastUtil.shortToast(RoadLookBackMapActivity.this, "该房屋已被删除，无法进行调查编辑");
                    return;
                }
                HouseInfoBean curHouseData = null;
                curHouseData = (HouseInfoBean) curHouseInfo.getObject();
                if (curHouseData == null || curHouseData.getReal() == null) {
                    ToastUtil.shortToast(RoadLookBackMapActivity.this, "该房屋已被删除，无法进行调查编辑");
                    return;
                }

                Intent intent = getHouseFormIntent(houseBh, fwlb_, curHouseData, isAdd, geometry, address, actArea, splitBean, fwbh_, htkStatus, cutTag);
                //抽样复核通过的数据
                if (UserConstant.isSurvey && isSample && curHouseInfo.getContent() != null && curHouseInfo.getContent().containsKey("pPass") && StringUtil.isTwoStringEqual((String) curHouseInfo.getContent().get("pPass"), "1")) {
                    // For a surveyor in a sample task, a record whose sample content has pPass "1"
                    // opens the form in state 3.
                    intent.putExtra("EXTRA_FORM_STATE", 3);
                }
                //非本抽样任务的数据不作为样本数据
                try {
                    // A missing sampletaskid throws and is caught, which marks the data as not
                    // sample, the same as a mismatch. contains matches mTaskId anywhere in the
                    // stored value, so a list of ids passes when it includes this task. The same
                    // check appears in the bridge, road and pipe handlers.
                    String sampleTaskId = String.valueOf(curHouseJson.get("sampletaskid"));
                    if (isSample && (sampleTaskId == null || !sampleTaskId.contains(mTaskId))) {
                        intent.putExtra("EXTRA_SAMP_DATA", false);
                    }
                } catch (Exception e) {
                    intent.putExtra("EXTRA_SAMP_DATA", false);
                    e.printStackTrace();
                }
                // The form opens with request code 1003; a RESULT_OK return then posts a refresh
                // through onActivityResult.
                jumpToForm(intent, curHouseInfo.isHis());
            } catch (JSONException e) {
                ToastUtil.shortToast(RoadLookBackMapActivity.this, "该房屋已被删除，无法进行调查编辑");
                return;
            }
        }
    }

    //图属分离、只编辑模式
    @JavascriptInterface
    public void jumpHouseEdit(String geometry, String bh) {
        // Opens MapWebEditActivity in edit-only mode for a house, sending the parameters through
        // IntentLike.getClearIntentLike. They include add type 0, the floor count from
        // getHouseCount, bh, fwbh, fwlb, the task id and the layer status, or "0" when there is
        // none. Any failure shows the deleted toast.
        LogUtil.d(TAG, "图属分离、只编辑模式：jumpHouseEdit:" + geometry + "----" + bh);
        Intent mapEditIntet;
        try {
            mapEditIntet = new Intent(this, MapWebEditActivity.class);
            IntentLike intentLike = IntentLike.getClearIntentLike();
            JSONObject curHouseJson = new JSONObject(bh);
            String houseBh = String.valueOf(curHouseJson.get("bh"));
            String fwlb = String.valueOf(curHouseJson.get("fwlb"));
            String fwbh = String.valueOf(curHouseJson.optString("fwbh"));
            // opt returns null when the key is absent, which becomes status "0". A JSON null
            // becomes its toString text instead.
            Object status = curHouseJson.opt("status");
            intentLike.putExtra("EXTRA_MAP_COOR", geometry);
            ArrayList<Integer> addtypes = new ArrayList<>();
            addtypes.add(0);
            intentLike.putExtra("EXTRA_ADDTYPES", addtypes);
            intentLike.putExtra("EXTRA_CS", getHouseCount(houseBh));
            intentLike.putExtra("bh", houseBh);
            intentLike.putExtra("EXTRA_ONLYEDIT_BH", fwbh);
            intentLike.putExtra("EXTRA_ISONLYEDIT", true);
            intentLike.putExtra("EXTRA_FWLB", fwlb);
            intentLike.putExtra("EXTRA_TASKID", mTaskId);
            intentLike.putExtra("STATUS", status == null ? "0" : status.toString());
            //对于农房，将附属农房的编号一并带入地图
            if (HouseUrlManager.IS_COUNTRY_FORM && StringUtil.isTwoStringEqual("0130", fwlb)) {

                // For "0130" houses under the country form, the bh values of the attached houses
                // in fzyfList are sent along. This path needs the bh to be cached, or the lookup
                // throws into the catch.
                HouseInfoBean houseInfoBean = (HouseInfoBean) mQueryString.get(houseBh).getObject();
                HouseDetailBean detailBean = houseInfoBean.getReal();
                if (detailBean != null && detailBean.getFzyfList() != null && detailBean.getFzyfList().size() > 0) {
                    List<HouseDetailBean> fzyfList = detailBean.getFzyfList();
                    ArrayList<String> arrayList = new ArrayList<>();
                    for (HouseDetailBean item : fzyfList) {
                        arrayList.add(item.getBh());
                    }
                    intentLike.putExtra("EXTRA_ATTACHEDHOUSEIDARR", arrayList);
                }
            }
            startActivity(mapEditIntet);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.shortToast(RoadLookBackMapActivity.this, "该房屋已被删除，无法进行调查编辑");
            return;
        }
    }

    /**
     * Floor count for a cached house: cs when it is set, otherwise above-ground plus below-ground
     * floors. Example: cs empty, dscs "5" and dxcs "1" give 6. It returns 0 when the bh is not
     * cached, has no real record, or any value fails to parse, such as "3.5", because the sum is
     * assigned only after both values parse.
     */
    private int getHouseCount(String bh) {
        int houseCount = 0;
        try {
            WebCommonBean webCommonBean = mQueryString.get(bh);
            if (webCommonBean != null) {
                Object o1 = webCommonBean.getObject();
                if (o1 != null && o1 instanceof HouseInfoBean) {
                    HouseInfoBean data = (HouseInfoBean) o1;
                    HouseDetailBean houseDetailBean = data.getReal();
                    if (houseDetailBean != null) {
                        String dscs = houseDetailBean.getDscs();
                        String dxcs = houseDetailBean.getDxcs();
                        String cs = houseDetailBean.getCs();
                        if (!TextUtils.isEmpty(cs)) {
                            houseCount = Integer.parseInt(cs);
                        } else {
                            int dscsInt = 0;
                            if (!TextUtils.isEmpty(dscs)) {
                                dscsInt = Integer.parseInt(dscs);
                            }
                            int dxcsInt = 0;
                            if (!TextUtils.isEmpty(dxcs)) {
                                dxcsInt = Integer.parseInt(dxcs);
                            }
                            houseCount += (dscsInt + dxcsInt);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return houseCount;
    }

    //图属分离、只编辑模式
    @SuppressLint("CheckResult")
    @JavascriptInterface
    public void jumpRoadEdit(String geometry, String bh) {
        // Opens the map editor in edit-only mode for a road with add type 2. Sections come from
        // the cached road's roadSectionList. When that list is empty, one section is built from
        // the layer's start and end names and points, each set only when its name is present.
        // Sections are sorted by RoadUtils before being sent. An uncached bh gives the deleted
        // toast; other failures are only logged.
        LogUtil.d(TAG, "图属分离、只编辑模式：jumpRoadEdit:" + geometry + "----" + bh);
        Intent mapEditIntet;
        try {
            mapEditIntet = new Intent(this, MapWebEditActivity.class);
            IntentLike intentLike = IntentLike.getClearIntentLike();
            ArrayList<Integer> addtypes = new ArrayList<>();
            addtypes.add(2);
            JSONObject curRoadJson = new JSONObject(bh);
            Object status = curRoadJson.opt("status");


            String houseBh = String.valueOf(curRoadJson.get("bh"));
            WebCommonBean curRoadInfo = mQueryString.get(houseBh);
            if (curRoadInfo == null || curRoadInfo.getObject() == null) {
                ToastUtil.shortToast(RoadLookBackMapActivity.this, "该道路已被删除，无法进行调查编辑");
                return;
            }
            RoadInfoDetail roadInfoDetail = (RoadInfoDetail) curRoadInfo.getObject();
            List<RoadSectionDetailBean> roadSectionList = roadInfoDetail.getRoadSectionList();
            ArrayList<RoadSectionInfoBean> roadSectionInfoBeans = new ArrayList<>();
            // Each stored section becomes a RoadSectionInfoBean whose start and end selection
            // params are built from that section's own name, coordinate and points.
            if (roadSectionList != null && roadSectionList.size() != 0) {

                for (RoadSectionDetailBean detail : roadSectionList) {
                    RoadSectionInfoBean infoBean = new RoadSectionInfoBean();
                    infoBean.setId(detail.getId());
                    infoBean.setStartParam(SelectParamUtil.CreateRoadSelectParam(detail.getQdmc(), detail.getQdzb(), detail.getPoints()));
                    infoBean.setEndParam(SelectParamUtil.CreateRoadSelectParam(detail.getZdmc(), detail.getZdzb(), detail.getPoints()));
                    infoBean.setDcLength(detail.getDcLength());
                    infoBean.setIsMain(detail.getIsMain());
                    infoBean.setPoints(detail.getPoints());
                    roadSectionInfoBeans.add(infoBean);
                }
            }else {
                RoadSectionInfoBean infoBean = new RoadSectionInfoBean();
                if (!curRoadJson.isNull("start_point_name")) {
                    AGSelectParam startParam = SelectParamUtil.CreateRoadSelectParam(String.valueOf(curRoadJson.get("start_point_name")),
                            String.valueOf(curRoadJson.get("start_point")), geometry);
                    infoBean.setStartParam(startParam);
                }
                if (!curRoadJson.isNull("end_point_name")) {
                    AGSelectParam endParam = SelectParamUtil.CreateRoadSelectParam(String.valueOf(curRoadJson.get("end_point_name")),
                            String.valueOf(curRoadJson.get("end_point")), geometry);
                    infoBean.setEndParam(endParam);
                }
                roadSectionInfoBeans.add(infoBean);
            }
            intentLike.putExtra("EXTRA_MAP_COOR", geometry);
            intentLike.putExtra("EXTRA_ADDTYPES", addtypes);
            intentLike.putExtra("EXTRA_ISONLYEDIT", true);
            intentLike.putExtra("bh", houseBh);
            intentLike.putExtra("EXTRA_TASKID", mTaskId);
            intentLike.putExtra("EXTRA_WEB_START_ADDRESS",roadInfoDetail.getReal().getQdmc());
            intentLike.putExtra("EXTRA_WEB_END_ADDRESS",roadInfoDetail.getReal().getZdmc());
            intentLike.putExtra("STATUS", status == null ? "0" : status.toString());
            intentLike.putExtra("EXTRA_MAP_SECTION_LIST",
                    (ArrayList<RoadSectionInfoBean>) RoadUtils.sortRoadSectionInfoBean(roadSectionInfoBeans));
            startActivity(mapEditIntet);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Splits a road using a SplitParams JSON. Offline uses service type 3 with mTaskId for both
     * task arguments. Online uses 2 and, for sample tasks, the task id stored on the cached road,
     * so that road must be in mQueryString or the catch shows the error toast. Success posts a
     * ROAD refresh.
     */
    @SuppressLint("CheckResult")
    @JavascriptInterface
    public void jumpRoadSplit(String geometry) {
        showProgressDialog();
        try {
            SplitParams params = new Gson().fromJson(geometry, SplitParams.class);
            Observable response;
            if (HouseUrlManager.OFFLINE) {
                response = new RoadOfflineRepository().splitRoad(this, params, 3,
                        mTaskId, isSample, mTaskId);
            } else {
                IRoadRepository repository = new RoadRepository();
                String taskId = isSample ? ((RoadInfoDetail) mQueryString.get(params.getBh()).getObject())
                                .getReal().getTaskId() : mTaskId;
                response = repository.splitRoad(this, params, 2,
                        taskId, isSample, mTaskId);
            }
            Disposable disposable = response.subscribe((Consumer<ApiResult>) result -> {
                dismissProgressDialog();
                if (result.isSuccess()) {
                    ToastUtil.longToast(getApplicationContext(), "道路打断成功");
                    EventBus.getDefault().post(new RefreshListEven(ObjectType.ROAD));
                } else {
                    if (StringUtil.isNotNull(result.getMessage())) {
                        ToastUtil.longToast(getApplicationContext(), "道路打断出错:" + result.getMessage());
                    } else {
                        ToastUtil.longToast(getApplicationContext(), "道路打断出错");
                    }
                }
            }, (Consumer<Throwable>) e -> {
                e.printStackTrace();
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
     * Merges roads. Every road in deleteList is loaded first, and the merge is refused when any of
     * them has samp 1. A failed or empty detail result becomes an ApiException, so the whole
     * toList fails and nothing is submitted. Without a deleteList the merge is submitted at once.
     */
    @SuppressLint("CheckResult")
    @JavascriptInterface
    public void jumpRoadMerge(String geometry) {
        showProgressDialog();
        try {
            MergeParams params = new Gson().fromJson(geometry, MergeParams.class);

            IRoadRepository repository;
            if (HouseUrlManager.OFFLINE) {
                repository = new RoadOfflineRepository();
            } else {
                repository = new RoadRepository();
            }

            List<MergeParams.DeleteListDTO> deleteList = params.getDeleteList();
            if (deleteList != null) {
                // flatMap may return the details in any order. That does not matter because only
                // the samp flag of each record is checked.
                Disposable disposable = Observable.fromIterable(deleteList)
                        .flatMap(dto -> repository.getRoadInfoDetail(dto.getBh(), dto.getDcr_id()))
                        .map(result -> {
                            if (result.isSuccess() && result.getData() != null) {
                                return result.getData();
                            } else {
                                throw new ApiException(new Throwable(), 1000);
                            }
                        })
                        .toList()
                        .subscribe(list -> {
                            for (RoadInfoDetail roadInfoDetail : list) {
                                RoadRealBean realBean = roadInfoDetail.getReal();
                                if (realBean != null && realBean.getSamp() != null && realBean.getSamp().intValue() == 1) {
                                    dismissProgressDialog();
                                    ToastUtil.longToast(getApplicationContext(), "被选中的道路正在核查中，不能进行合并操作");
                                    return;
                                }
                            }
                            submitRoadMerge(params, repository);
                        }, e -> {
                            e.printStackTrace();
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
     * Sends the merge with the target bh, the status, the total length as dlzc, deleteList
     * serialized to JSON again, and the coordinates as both coor and defaultCoor. Service type is
     * 3 offline and 2 online. Success posts a ROAD refresh; every outcome closes the progress
     * dialog.
     */
    private void submitRoadMerge(MergeParams params, IRoadRepository repository) {
        try {
            Gson gson = new Gson();
            HashMap<String, Object> paramsHash = new HashMap<>();
            paramsHash.put("bh", params.getBh());
            paramsHash.put("status", String.valueOf(params.getStatus()));
            paramsHash.put("dlzc", String.valueOf(params.getLength()));
            paramsHash.put("deleteList", gson.toJson(params.getDeleteList()));
            paramsHash.put("coor", params.getCoorStr());
            paramsHash.put("defaultCoor", params.getCoorStr());
            int serviceType = HouseUrlManager.OFFLINE ? 3 : 2;
            Disposable disposable = repository.mergeRoad(serviceType, mTaskId, paramsHash, null)
                    .subscribe(result -> {
                        dismissProgressDialog();
                        if (result.isSuccess()) {
                            ToastUtil.longToast(getApplicationContext(), "道路组合成功");
                            EventBus.getDefault().post(new RefreshListEven(ObjectType.ROAD));
                        } else {
                            if (StringUtil.isNotNull(result.getMessage())) {
                                ToastUtil.longToast(getApplicationContext(), "道路组合出错:" + result.getMessage());
                            } else {
                                ToastUtil.longToast(getApplicationContext(), "道路组合出错");
                            }
                        }
                    }, e -> {
                        e.printStackTrace();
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

    //管线打断
    @SuppressLint("CheckResult")
    @JavascriptInterface
    public void jumpWaterpipeSplit(String geometry) {
        // Water pipe version of jumpRoadSplit. gxlx, province, city and xzqdm are first copied
        // from the cached pipe into the params, so the pipe must be in mQueryString; otherwise the
        // lookup throws and the catch shows the error toast. Success posts a WATERPIPE refresh.
        showProgressDialog();
        try {
            SplitParams params = new Gson().fromJson(geometry, SplitParams.class);
            WebCommonBean webCommonBean = mQueryString.get(params.getBh());
            WatPipeInfoBean watPipeInfoBean = (WatPipeInfoBean) webCommonBean.getObject();
            params.setGxlx(watPipeInfoBean.getReal().getGxlx());
            params.setProvince(watPipeInfoBean.getReal().getProvince());
            params.setCity(watPipeInfoBean.getReal().getCity());
            params.setXzqdm(watPipeInfoBean.getReal().getXzqdm());


            Observable response;
            if (HouseUrlManager.OFFLINE) {
                response = new WatPipeOfflineRepository().splitWaterPipe(this, params, 3,
                        mTaskId, isSample, mTaskId);
            } else {
                IWatPipeRepository repository = new WatPipeRepository();
                String taskId = isSample ? watPipeInfoBean.getReal().getTaskId() : mTaskId;
                response = repository.splitWaterPipe(this, params, 2,
                        taskId, isSample, mTaskId);
            }
            Disposable disposable = response.subscribe((Consumer<ApiResult>) result -> {
                dismissProgressDialog();
                if (result.isSuccess()) {
                    ToastUtil.longToast(getApplicationContext(), "管线打断成功");
                    EventBus.getDefault().post(new RefreshListEven(ObjectType.WATERPIPE));
                } else {
                    if (StringUtil.isNotNull(result.getMessage())) {
                        ToastUtil.longToast(getApplicationContext(), "管线打断出错:" + result.getMessage());
                    } else {
                        ToastUtil.longToast(getApplicationContext(), "管线打断出错");
                    }
                }
            }, (Consumer<Throwable>) e -> {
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

    //管线合并
    @SuppressLint("CheckResult")
    @JavascriptInterface
    public void jumpWaterpipeMerge(String geometry) {
        // Water pipe version of jumpRoadMerge. Every pipe in deleteList is loaded first and the
        // merge is refused when any has samp 1. A failed detail fails the whole check, and no
        // deleteList submits at once.
        showProgressDialog();
        try {
            MergeParams params = new Gson().fromJson(geometry, MergeParams.class);
            IWatPipeRepository repository;
            if (HouseUrlManager.OFFLINE) {
                repository = new WatPipeOfflineRepository();
            } else {
                repository = new WatPipeRepository();
            }

            List<MergeParams.DeleteListDTO> deleteList = params.getDeleteList();
            if (deleteList != null) {
                Disposable disposable = Observable.fromIterable(deleteList)
                        .flatMap(dto -> repository.getWaterPipeInfoDetail(dto.getBh(), dto.getDcr_id()))
                        .map(result -> {
                            if (result.isSuccess() && result.getData() != null) {
                                return result.getData();
                            } else {
                                throw new ApiException(new Throwable(), 1000);
                            }
                        })
                        .toList()
                        .subscribe(list -> {
                            for (WatPipeInfoBean infoBean : list) {
                                WatPipeDetailInfoBean detailInfoBean = infoBean.getReal();
                                if (detailInfoBean != null && detailInfoBean.getSamp() != null && detailInfoBean.getSamp().intValue() == 1) {
                                    dismissProgressDialog();
                                    ToastUtil.longToast(getApplicationContext(), "被选中的管线正在核查中，不能进行合并操作");
                                    return;
                                }
                            }
                            submitPipeMerge(params, repository);
                        }, e -> {
                            e.printStackTrace();
                            ToastUtil.longToast(getApplicationContext(), "管线组合出错");
                            dismissProgressDialog();
                        });
                compositeDisposable.add(disposable);
            } else {
                submitPipeMerge(params, repository);
            }
        } catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
            ToastUtil.longToast(getApplicationContext(), "管线组合出错");
        }
    }

    /**
     * Adds the cached pipe's attributes to the merge request. Type, region, isAdd, gxgs, dcgxcd
     * and wgjc are always sent as text through String.valueOf. gj, dmccc and dmcck are sent only
     * when set. gxcd carries the merged length. The target pipe must be cached, or the catch shows
     * the error toast.
     */
    private void submitPipeMerge(MergeParams params, IWatPipeRepository repository) {
        try {
            WebCommonBean webCommonBean = mQueryString.get(params.getBh());
            WatPipeInfoBean watPipeInfoBean = (WatPipeInfoBean) webCommonBean.getObject();
            Gson gson = new Gson();
            HashMap<String, Object> paramsHash = new HashMap<>();
            paramsHash.put("bh", params.getBh());
            paramsHash.put("status", String.valueOf(params.getStatus()));
            paramsHash.put("gxcd", String.valueOf(params.getLength()));
            paramsHash.put("deleteList", gson.toJson(params.getDeleteList()));
            paramsHash.put("coor", params.getCoorStr());
            paramsHash.put("defaultCoor", params.getCoorStr());

            paramsHash.put("gxlx",watPipeInfoBean.getReal().getGxlx());
            paramsHash.put("province",watPipeInfoBean.getReal().getProvince());
            paramsHash.put("city",watPipeInfoBean.getReal().getCity());
            paramsHash.put("xzqdm",watPipeInfoBean.getReal().getXzqdm());
            paramsHash.put("isAdd",String.valueOf(watPipeInfoBean.getReal().getIsAdd()));
            paramsHash.put("gxgs",String.valueOf(watPipeInfoBean.getReal().getGxgs()));
            paramsHash.put("dcgxcd",String.valueOf(watPipeInfoBean.getReal().getDcgxcd()));
            paramsHash.put("wgjc",String.valueOf(watPipeInfoBean.getReal().getWgjc()));
            if(watPipeInfoBean.getReal().getGj() != null){
                paramsHash.put("gj",String.valueOf(watPipeInfoBean.getReal().getGj()));
            }
            if(watPipeInfoBean.getReal().getDmccc() != null){
                paramsHash.put("dmccc",String.valueOf(watPipeInfoBean.getReal().getDmccc()));
            }
            if(watPipeInfoBean.getReal().getDmcck() != null){
                paramsHash.put("dmcck",String.valueOf(watPipeInfoBean.getReal().getDmcck()));
            }
            int serviceType = HouseUrlManager.OFFLINE ? 3 : 2;
            Disposable disposable = repository.mergeWaterPipe(serviceType, mTaskId, paramsHash, null)
                    .subscribe(result -> {
                        dismissProgressDialog();
                        if (result.isSuccess()) {
                            ToastUtil.longToast(getApplicationContext(), "管线组合成功");
                            EventBus.getDefault().post(new RefreshListEven(ObjectType.WATERPIPE));
                        } else {
                            if (StringUtil.isNotNull(result.getMessage())) {
                                ToastUtil.longToast(getApplicationContext(), "管线组合出错:" + result.getMessage());
                            } else {
                                ToastUtil.longToast(getApplicationContext(), "管线组合出错");
                            }
                        }
                    }, e -> {
                        e.printStackTrace();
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

    //图属分离、只编辑模式
    @SuppressLint("CheckResult")
    @JavascriptInterface
    public void jumpBridgeEdit(String geometry, String bh) {
        // Opens the map editor in edit-only, not read-only mode for a bridge with add type 3. It
        // sends the geometry, bh, task id and layer status, or "0" when there is none. Failures
        // are only logged.
        LogUtil.d(TAG, "图属分离、只编辑模式：jumpBridgeEdit:" + geometry + "----" + bh);
        Intent mapEditIntet;
        try {
            JSONObject obj = new JSONObject(bh);
            String houseBh = String.valueOf(obj.get("bh"));
            Object status = obj.opt("status");
            mapEditIntet = new Intent(this, MapWebEditActivity.class);
            IntentLike intentLike = IntentLike.getClearIntentLike();
            intentLike.putExtra("STATUS", status == null ? "0" : status.toString());
            intentLike.putExtra("EXTRA_MAP_COOR", geometry);
            intentLike.putExtra("EXTRA_READONLY", false);
            intentLike.putExtra("EXTRA_ISONLYEDIT", true);
            ArrayList<Integer> types = new ArrayList<>();
            types.add(3);
            intentLike.putExtra("EXTRA_ADDTYPES", types);
            intentLike.putExtra("bh", houseBh);
            intentLike.putExtra("EXTRA_TASKID", mTaskId);
            startActivity(mapEditIntet);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //图属分离、只编辑模式
    @SuppressLint("CheckResult")
    @JavascriptInterface
    public void jumpWaterpipeEdit(String geometry, String bh) {
        // Same as jumpBridgeEdit but for a water pipe, with add type 7 and map use type 5.
        LogUtil.d(TAG, "图属分离、只编辑模式：jumpBridgeEdit:" + geometry + "----" + bh);
        Intent mapEditIntet;
        try {
            JSONObject obj = new JSONObject(bh);
            String houseBh = String.valueOf(obj.get("bh"));
            Object status = obj.opt("status");
            mapEditIntet = new Intent(this, MapWebEditActivity.class);
            IntentLike intentLike = IntentLike.getClearIntentLike();
            intentLike.putExtra("STATUS", status == null ? "0" : status.toString());
            intentLike.putExtra("EXTRA_MAP_COOR", geometry);
            intentLike.putExtra("EXTRA_READONLY", false);
            intentLike.putExtra("EXTRA_ISONLYEDIT", true);
            ArrayList<Integer> type = new ArrayList<>();
            type.add(7);
            intentLike.putExtra("EXTRA_ADDTYPES", type);
            intentLike.putExtra("bh", houseBh);
            intentLike.putExtra("EXTRA_MAP_USE_TYPE", 5);
            intentLike.putExtra("EXTRA_TASKID", mTaskId);
            startActivity(mapEditIntet);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 桥梁表单打开
     *
     * @param isAdd
     * @param fwlb
     * @param name
     * @param type
     * @param householdType
     * @param fwbh
     * @param httpParam
     * @param geometry
     * @param length
     */
    @SuppressLint("CheckResult")
    @JavascriptInterface
    public void jumpBridgeForm(boolean isAdd, String fwlb, String name,
                               String type, String householdType,
                               String fwbh, String httpParam, String geometry, double length, String cutTag, String htkStatus) {
        LogUtil.d(TAG, "桥梁跳转到表单：jumpBridgeForm:");
        // Adding submits a bridge with only its coordinates and total length qlzc, formatted to
        // two decimals, so 152.5 becomes "152.50". The length is used as given, while roads and
        // pipes divide by 1000. Editing opens the bridge form for the cached bridge with the same
        // sample rules as houses.
        if (isAdd) {
            new Gson();
            HashMap<String, String> map = new HashMap<>();
            map.put("coor",geometry);
            try{
                map.put("qlzc",String.format("%.2f",length));
            }catch (Exception e){
                e.printStackTrace();
            }
            IBridgeRepository repository = null;
            // The online repository is created first and replaced when offline, so the mode passed
            // below (3 offline, 2 online) always matches the repository.
            repository = new BridgeRepository();
            if (HouseUrlManager.OFFLINE) {
                repository = new BridgeOfflineRepository();
            }
            showProgressDialog();
            Disposable disposable = repository.submitBridge(map,null,false,
                    false, HouseUrlManager.OFFLINE ? 3 : 2)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<ApiResult<String>>() {
                @Override
                public void accept(ApiResult<String> apiResult) {
                    dismissProgressDialog();
                    if (apiResult != null && apiResult.isSuccess()) {
                        EventBus.getDefault().post(new RefreshListEven(ObjectType.BRIDGE));
                        ToastUtil.shortToast(RoadLookBackMapActivity.this.getApplicationContext(), "新增成功");
                    } else if (apiResult != null && apiResult.getMessage() != null) {
                        ToastUtil.shortToast(RoadLookBackMapActivity.this.getApplicationContext(), "新增失败:" + apiResult.getMessage());
                    } else {
                        ToastUtil.shortToast(RoadLookBackMapActivity.this.getApplicationContext(), "新增失败");
                    }
                }
            }, throwable -> {
                throwable.printStackTrace();
                ToastUtil.shortToast(RoadLookBackMapActivity.this.getApplicationContext(), "新增失败");
                dismissProgressDialog();
            });
            compositeDisposable.add(disposable);

        } else {
            try {
                JSONObject curHouseJson = new JSONObject(httpParam);
                String houseBh = String.valueOf(curHouseJson.get("bh"));
                WebCommonBean curBridgeInfo = mQueryString.get(houseBh);

                if (curBridgeInfo == null || curBridgeInfo.getObject() == null) {
                    ToastUtil.shortToast(RoadLookBackMapActivity.this, "该桥梁已被删除，无法进行调查编辑");
                    return;
                }
                BridgeInfoBean curBridgeData;
                curBridgeData = (BridgeInfoBean) curBridgeInfo.getObject();
                if (curBridgeData == null || curBridgeData.getReal() == null) {
                    ToastUtil.shortToast(RoadLookBackMapActivity.this, "该桥梁已被删除，无法进行调查编辑");
                    return;
                }
                Intent intent = getBridgeFormIntent(houseBh, curBridgeData, isAdd, geometry, length);
                //抽样复核通过的数据
                if (UserConstant.isSurvey && isSample
                        && curBridgeInfo.getContent() != null
                        && curBridgeInfo.getContent().containsKey("pPass")
                        && StringUtil.isTwoStringEqual((String) curBridgeInfo.getContent().get("pPass"), "1")) {
                    intent.putExtra("EXTRA_FORM_STATE", 3);
                }
                //非本抽样任务的数据不作为样本数据
                try {
                    String sampleTaskId = String.valueOf(curHouseJson.get("sampletaskid"));
                    if (isSample && (sampleTaskId == null || !sampleTaskId.contains(mTaskId))) {
                        intent.putExtra("EXTRA_SAMP_DATA", false);
                    }
                } catch (Exception e) {
                    intent.putExtra("EXTRA_SAMP_DATA", false);
                    e.printStackTrace();
                }
                jumpToForm(intent, curBridgeInfo.isHis());


            } catch (JSONException e) {
                ToastUtil.shortToast(RoadLookBackMapActivity.this, "该桥梁已被删除，无法进行调查编辑");
                return;
            }
        }
    }

    /**
     * 道路表单打开
     *
     * @param isAdd
     * @param fwlb
     * @param startGeom
     * @param endGeom
     * @param httpParam
     * @param geo
     * @param length
     * @param htkStatus
     * @param cutTag
     * @throws JSONException
     */
    @JavascriptInterface
    public void jumpRoadForm(boolean isAdd, String fwlb, String startGeom, String endGeom,
                             String httpParam, String geo, double length,
                             String htkStatus, String cutTag) throws JSONException {

        // Only records whose data_level text equals the user's orgRank can be opened. Example:
        // rank "2" with data_level "3" stops here with a toast. optString gives "" when the key is
        // missing, and the comparison is exact text.
        JSONObject curRoadJson = new JSONObject(httpParam);
        String dataLevel = curRoadJson.optString("data_level");

        String userLevel = UserConstant.orgRank;
        if(!userLevel.equals(dataLevel)){
            dismissProgressDialog();
            ToastUtil.longToast(getApplicationContext(),"该数据不属于当前级别，无法进行回头看");
            return;
        }

        // Both endpoints are reverse-geocoded. zip waits for both and then opens the form with the
        // two address strings. If either lookup fails, onRoadLocateError opens the form with null
        // addresses, so the user still reaches it.
        Observable<String> startGeomObservable = GeodesicUtils.getLocationByLatLng(startGeom);
        Observable<String> endGeomObservable = GeodesicUtils.getLocationByLatLng(endGeom);
        showProgressDialog();
        Disposable disposable = Observable.zip(startGeomObservable, endGeomObservable,
                        (s, s2) -> RoadLookBackMapActivity.this.jumpRoadFormAfterLocate(isAdd, fwlb, startGeom,
                                endGeom, httpParam, geo, length, htkStatus, cutTag, s, s2))

                .subscribe(RoadLookBackMapActivity::onRoadZipResult, e -> RoadLookBackMapActivity.this.onRoadLocateError(isAdd, fwlb, startGeom,
                        endGeom, httpParam, geo, length, htkStatus, cutTag, e));
        compositeDisposable.add(disposable);
    }

    /**
     * Empty consumer; the real work runs inside the zip combiner.
     */
    private static void onRoadZipResult(String s) throws Exception {
    }

    /**
     * zip combiner. It opens the form with the resolved start and end addresses and returns an
     * empty string only because zip needs a value.
     */
    private String jumpRoadFormAfterLocate(boolean isAdd, String fwlb, String startGeom, String endGeom,
                                           String httpParam, String geo, double length,
                                           String htkStatus, String cutTag, String start, String end) throws Exception {
        jumpRoadForm(isAdd, fwlb, startGeom, start, endGeom, end, httpParam, geo, length, htkStatus, cutTag);
        return "";
    }

    /**
     * Fallback when geocoding fails. It logs the error and opens the same form with both addresses
     * null.
     */
    private void onRoadLocateError(boolean isAdd, String fwlb, String startGeom, String endGeom,
                                   String httpParam, String geo, double length,
                                   String htkStatus, String cutTag, Throwable e) throws Exception {
        e.printStackTrace();
        jumpRoadForm(isAdd, fwlb, startGeom, null, endGeom, null, httpParam, geo, length, htkStatus, cutTag);
    }

    /**
     * 道路表单打开
     *
     * @param isAdd
     * @param fwlb
     * @param startGeom
     * @param start
     * @param endGeom
     * @param end
     * @param httpParam
     * @param geo
     * @param length
     */
    @SuppressLint("CheckResult")
    public void jumpRoadForm(boolean isAdd, String fwlb, String startGeom, String start, String endGeom, String end, String httpParam, String geo, double length, String htkStatus, String cutTag) {
        LogUtil.d(TAG, "道路跳转到表单：jumpRoadForm:" + start + end);
        // Adding builds one road section. It takes names from the geocoded addresses when present,
        // plus the endpoint coordinates, the centerline and sfjfhx "0". The length is sent in
        // kilometres, so 1500 m becomes "1.50" in both dlzc and sectionLength. The section list is
        // serialized into roadSection, and success posts a ROAD refresh.
        if (isAdd) {
            Gson gson = new Gson();
            Map<String, String> paramsHash = new HashMap<>();
            ArrayList<JsonObject> roadSections = new ArrayList<>();
            JsonObject roadObj = new JsonObject();
            if(StringUtil.isNotNull(start)){
                DetailAddress startAddress = gson.fromJson(start, DetailAddress.class);
                paramsHash.put("qdmc",startAddress.getDetailAddress());
                roadObj.addProperty("qdmc",startAddress.getDetailAddress());
            }
            if(StringUtil.isNotNull(end)){
                DetailAddress endAddress = gson.fromJson(end, DetailAddress.class);
                paramsHash.put("zdmc",endAddress.getDetailAddress());
                roadObj.addProperty("zdmc",endAddress.getDetailAddress());
            }
            paramsHash.put("qdzb",startGeom);
            paramsHash.put("zdzb",endGeom);
            roadObj.addProperty("qdzb",startGeom);
            roadObj.addProperty("zdzb",endGeom);

            paramsHash.put("coor", geo);
            roadObj.addProperty("coor", geo);
            roadObj.addProperty("sfjfhx","0");
            try{
                paramsHash.put("dlzc",String.format("%.2f",length/1000));
                roadObj.addProperty("sectionLength",String.format("%.2f", length/1000));
            }catch (Exception e){
            }
            roadSections.add(roadObj);
            paramsHash.put("roadSection",gson.toJson(roadSections));
            IRoadRepository repository;
            if (HouseUrlManager.OFFLINE) {
                repository = new RoadOfflineRepository();
            }else{
                repository = new RoadRepository();
            }
            int taskType = HouseUrlManager.OFFLINE ? 3 : 2;
            Disposable disposable = repository.submitRoadInfo(paramsHash,null, 1,false,taskType)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<ApiResult<String>>() {
                                @Override
                                public void accept(ApiResult<String> apiResult) {
                                    RoadLookBackMapActivity.this.dismissProgressDialog();
                                    if (apiResult != null && apiResult.isSuccess()) {
                                        EventBus.getDefault().post(new RefreshListEven(ObjectType.ROAD));
                                        ToastUtil.shortToast(RoadLookBackMapActivity.this.getApplicationContext(), "新增成功");
                                    } else if (apiResult != null && apiResult.getMessage() != null) {
                                        ToastUtil.shortToast(RoadLookBackMapActivity.this.getApplicationContext(), "新增失败:" + apiResult.getMessage());
                                    } else {
                                        ToastUtil.shortToast(RoadLookBackMapActivity.this.getApplicationContext(), "新增失败");
                                    }
                                }

                            },
                            new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    throwable.printStackTrace();
                                    RoadLookBackMapActivity.this.dismissProgressDialog();
                                    ToastUtil.shortToast(RoadLookBackMapActivity.this.getApplicationContext(), "新增失败");

                                }
                            });
            compositeDisposable.add(disposable);

        } else {
            dismissProgressDialog();
            try {
                // Editing needs the road in mQueryString with a real record; otherwise the deleted
                // toast shows and no form opens.
                JSONObject curRoadJson = new JSONObject(httpParam);
                String bh = String.valueOf(curRoadJson.get("bh"));
                WebCommonBean curRoadInfo = mQueryString.get(bh);
                if (curRoadInfo == null || curRoadInfo.getObject() == null) {
                    ToastUtil.shortToast(RoadLookBackMapActivity.this, "该道路已被删除，无法进行调查编辑");
                    return;
                }
                RoadInfoDetail curRoadData;
                curRoadData = (RoadInfoDetail) curRoadInfo.getObject();
                if (curRoadData == null || curRoadData.getReal() == null) {
                    ToastUtil.shortToast(RoadLookBackMapActivity.this, "该道路已被删除，无法进行调查编辑");
                    return;
                }

                Intent intent = getRoadFormIntent(bh, curRoadData, isAdd, startGeom, start, endGeom, end, geo, length, htkStatus, cutTag);
                IntentLike intentLike = IntentLike.getIntentLike();
                //抽样复核通过的数据
                if (UserConstant.isSurvey && isSample
                        && curRoadInfo.getContent() != null
                        && curRoadInfo.getContent().containsKey("pPass")
                        && StringUtil.isTwoStringEqual((String) curRoadInfo.getContent().get("pPass"), "1")) {
                    intentLike.putExtra("EXTRA_FORM_STATE", 3);
                }
                //非本抽样任务的数据不作为样本数据
                try {
                    String sampleTaskId = String.valueOf(curRoadJson.get("sampletaskid"));
                    if (isSample && (sampleTaskId == null || !sampleTaskId.contains(mTaskId))) {
                        intentLike.putExtra("EXTRA_SAMP_DATA", false);
                    }
                } catch (Exception e) {
                    intentLike.putExtra("EXTRA_SAMP_DATA", false);
                    e.printStackTrace();
                }
                jumpToForm(intent, curRoadInfo.isHis());

            } catch (JSONException e) {
                ToastUtil.shortToast(RoadLookBackMapActivity.this, "该道路已被删除，无法进行调查编辑");
                return;
            }
        }
    }

    /**
     * 供水管线表单打开
     *
     * @param isAdd
     * @param fwlb
     * @param start
     * @param startParm
     * @param end
     * @param endParm
     * @param httpParam
     * @param geo
     * @param length
     */
    @JavascriptInterface
    public void jumpWaterPipeForm(boolean isAdd, String fwlb, String start, String startParm,
                                  String end, String endParm, String httpParam, String geo,
                                  double length, String cutTag, String htkStatus) {


        LogUtil.d(TAG, "供水管线跳转到表单：jumpWaterPipeForm:");
        // Adding submits coordinates and length gxcd in kilometres, so 800 m becomes "0.80", with
        // an empty file map. Offline swaps in the offline repository and mode 3. Editing opens the
        // pipe form for the cached pipe with the same sample rules as houses.
        if (isAdd) {
            new Gson();
            Map<String, Object> map = new HashMap<>();
            map.put("coor",geo);
            try{
                map.put("gxcd",String.format("%.2f",(length/1000)));
            }catch (Exception e){
                e.printStackTrace();
            }
            IWatPipeRepository repository;
            repository = new WatPipeRepository();
            IWatPipeRepository pipeRepository;
            if (HouseUrlManager.OFFLINE) {
                pipeRepository = new WatPipeOfflineRepository();
            } else {
                pipeRepository = repository;
            }
            showProgressDialog();
            HashMap<String, String> fileParams = new HashMap<>();
            int mode = HouseUrlManager.OFFLINE ? 3 : 2;
            Disposable disposable = pipeRepository.submitWaterPipe(map, fileParams, false, false, mode)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<ApiResult<String>>() {
                        @Override
                        public void accept(ApiResult<String> apiResult) {
                            dismissProgressDialog();
                            if (apiResult != null && apiResult.isSuccess()) {
                                EventBus.getDefault().post(new RefreshListEven(ObjectType.WATERPIPE));
                                ToastUtil.shortToast(getApplicationContext(), "新增成功");
                            } else if (apiResult != null && apiResult.getMessage() != null) {
                                ToastUtil.shortToast(getApplicationContext(), "新增失败:" + apiResult.getMessage());
                            } else {
                                ToastUtil.shortToast(getApplicationContext(), "新增失败");
                            }
                        }

                    }, e -> {
                        e.printStackTrace();
                        dismissProgressDialog();
                        ToastUtil.shortToast(getApplicationContext(), "新增失败");
                    });
            compositeDisposable.add(disposable);

        } else {
            try {
                JSONObject curPipeJson = new JSONObject(httpParam);
                String bh = String.valueOf(curPipeJson.get("bh"));
                WebCommonBean curPipeInfo = mQueryString.get(bh);

                if (curPipeInfo == null || curPipeInfo.getObject() == null) {
                    ToastUtil.shortToast(RoadLookBackMapActivity.this, "该供水管线已被删除，无法进行调查编辑");
                    return;
                }
                WatPipeInfoBean curRoadData;
                curRoadData = (WatPipeInfoBean) curPipeInfo.getObject();
                if (curRoadData == null || curRoadData.getReal() == null) {
                    ToastUtil.shortToast(RoadLookBackMapActivity.this, "该供水管线已被删除，无法进行调查编辑");
                    return;
                }
                Intent intent = getWaterPipeFormIntent(bh, geo, curRoadData);
                //抽样复核通过的数据
                if (UserConstant.isSurvey && isSample
                        && curPipeInfo.getContent() != null
                        && curPipeInfo.getContent().containsKey("pPass")
                        && StringUtil.isTwoStringEqual((String) curPipeInfo.getContent().get("pPass"), "1")) {
                    intent.putExtra("EXTRA_FORM_STATE", 3);
                }
                //非本抽样任务的数据不作为样本数据
                try {
                    String sampleTaskId = String.valueOf(curPipeJson.get("sampletaskid"));
                    if (isSample && (sampleTaskId == null || !sampleTaskId.contains(mTaskId))) {
                        intent.putExtra("EXTRA_SAMP_DATA", false);
                    }
                } catch (Exception e) {
                    intent.putExtra("EXTRA_SAMP_DATA", false);
                    e.printStackTrace();
                }
                jumpToForm(intent, curPipeInfo.isHis());

            } catch (JSONException e) {
                ToastUtil.shortToast(RoadLookBackMapActivity.this, "该供水管线已被删除，无法进行调查编辑");
                return;
            }
        }
    }

    @JavascriptInterface
    public void finishPropertyReuse(String bh) {
        LogUtil.d(bh);
        WebCommonBean bean = mQueryString.get(bh);
    }

    /**
     * Opens the map editor for cutting a house (map use type 4) and waits for result 1004, after
     * which onActivityResult posts a refresh. For sample tasks the editor gets the house's own
     * task id plus the sample task id; otherwise it gets mTaskId. The layer JSON travels as
     * EXTRA_MAP_OTHERINFO. For "0130" houses under the country form, the attached house bh values
     * go along too.
     */
    @JavascriptInterface
    public void jumpHouseCut(String houseJson, String houseGeom) {
        LogUtil.d(TAG, "跳转到房屋切割页：jumpHouseCut:" + houseJson);
        Intent mapEditIntet;
        try {
            mapEditIntet = new Intent(RoadLookBackMapActivity.this, MapWebEditActivity.class);
            IntentLike intentLikeObj = IntentLike.getClearIntentLike();
            JSONObject curHouseJson = new JSONObject(houseJson);
            String houseBh = String.valueOf(curHouseJson.get("bh"));
            String fwlb_ = String.valueOf(curHouseJson.get("fwlb"));

            intentLikeObj.putExtra("EXTRA_CS", getHouseCount(houseBh));
            intentLikeObj.putExtra("EXTRA_MAP_COOR", houseGeom);
            ArrayList<Integer> addtypes = new ArrayList<>();
            addtypes.add(0);
            intentLikeObj.putExtra("EXTRA_ADDTYPES", addtypes);
            WebCommonBean curHouseInfo = mQueryString.get(houseBh);
            HouseInfoBean houseInfoBean = (HouseInfoBean) curHouseInfo.getObject();
            // The house must be cached here; an uncached bh throws when its object is read, and
            // the catch shows the deleted toast.
            if (isSample) {
                intentLikeObj.putExtra("EXTRA_TASKID", houseInfoBean.getReal().getTaskId());
                intentLikeObj.putExtra("EXTRA_SAMP_TASKID", mTaskId);
            } else {
                intentLikeObj.putExtra("EXTRA_TASKID", mTaskId);
            }
            intentLikeObj.putExtra("EXTRA_TASK_ISSAMPLE", isSample);
            intentLikeObj.putExtra("EXTRA_MAP_USE_TYPE", 4);
            intentLikeObj.putExtra("EXTRA_MAP_OTHERINFO", houseJson);
            intentLikeObj.putExtra("bh", houseBh);
            //对于农房，将附属农房的编号一并带入地图
            HouseDetailBean detailBean = houseInfoBean.getReal();
            if (HouseUrlManager.IS_COUNTRY_FORM
                    && StringUtil.isTwoStringEqual("0130", fwlb_)
                    && detailBean != null
                    && detailBean.getFzyfList() != null
                    && detailBean.getFzyfList().size() > 0) {
                List<HouseDetailBean> fzyfList = detailBean.getFzyfList();
                ArrayList<String> arrayList = new ArrayList<>();
                for (HouseDetailBean item : fzyfList) {
                    arrayList.add(item.getBh());
                }
                intentLikeObj.putExtra("EXTRA_ATTACHEDHOUSEIDARR", arrayList);
            }

            if(detailBean != null){
                intentLikeObj.putExtra("EXTRA_HOUSETYPE",detailBean.getHouseType());
            }
            startActivityForResult(mapEditIntet, 1004);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.shortToast(RoadLookBackMapActivity.this, "该房屋已被删除，无法进行调查编辑");
            return;
        }
    }

    /**
     * 构建房屋表单对应的意图
     *
     * @param bh
     * @param fwlb
     * @param houseInfo 该房屋的房屋信息
     * @param isAdd     是否是新增
     * @param geometry
     * @param address
     * @param area
     * @return
     */
    private Intent getHouseFormIntent(String bh, String fwlb, HouseInfoBean houseInfo, boolean isAdd, String geometry, String address, double area, WebHouseSplitBean split, String fwbh, String htkStatus, String cutTag) {
        LogUtil.d(TAG, "生成跳转到房屋调查表单的intent：getHouseIntent:");
        // MyTaskManager's status, not the taskStatus field, picks the form mode. Status 2 gives
        // mode 3. Any other status gives mode 2 when the house status is 1 and mode 1 otherwise.
        int taskStatus = MyTaskManager.getInstance().getStatus();
        Intent intent;
        //跳转到房屋调查表单，审核状态下只读
        String houseRegionCode = houseInfo.getReal().getXzqdm();
        if (taskStatus != 2) {
            boolean editable = houseInfo.getReal().getStatus() == 1;
            intent = HouseTableActivity.getIntent(this, bh, fwlb, editable ? 2 : 1, true,houseRegionCode);
        } else {
            intent = HouseTableActivity.getIntent(this, bh, fwlb, 3, false,houseRegionCode);
        }

        intent.putExtra("EXTRA_TASKID", mTaskId);
        // With exactly one add type, that type is sent as EXTRA_APPEAR_ISCITY; with [0, 1] the
        // extra is left out.
        if (mAddTypes != null && mAddTypes.size() == 1) {
            Integer loadType = mAddTypes.get(0);
            intent.putExtra("EXTRA_APPEAR_ISCITY", loadType);
        }
        if (StringUtil.isNotNull(address)) {
            DetailAddress detailAddress = new Gson().fromJson(address, DetailAddress.class);
            intent.putExtra("EXTRA_WEB_ADDRESS", detailAddress);
        }
        intent.putExtra("EXTRA_TASK_STATUS", this.taskStatus);
        intent.putExtra("EXTRA_SAMP_PASS", sampPass);
        intent.putExtra("EXTRA_SAMP_LISTBEAN", sampTaskBean);
        intent.putExtra("EXTRA_MAP_COOR", geometry);
        intent.putExtra("EXTRA_MAP_AREA", area);
        intent.putExtra("EXTRA_APPEAR_DETAIL", houseInfo);
        intent.putExtra("EXTRA_APPEAR_ISADD", isAdd);
        intent.putExtra("EXTRA_APPEAR_FWBH", fwbh);
        intent.putExtra("EXTRA_TASKID", mTaskId);
        intent.putExtra("EXTRA_TASK_ISSAMPLE", isSample);
        if(split != null){
            intent.putExtra("EXTRA_SPLIT_STEP",1);
            intent.putExtra("EXTRA_SPLIT_INFO",split);
        }
        // A non-empty htkStatus sends EXTRA_HTK_STATUS "0" together with cutTag as EXTRA_HTK_TYPE.
        // An empty or null status sends "1" and no type.
        if(StringUtil.isNotEmpty(htkStatus)){
            intent.putExtra("EXTRA_HTK_STATUS", "0");
            intent.putExtra("EXTRA_HTK_TYPE", cutTag);

        } else {
            intent.putExtra("EXTRA_HTK_STATUS", "1");

        }
        return intent;
    }

    //构建桥梁表单对应的意图
    private Intent getBridgeFormIntent(String bh, BridgeInfoBean bridgeInfo, boolean isAdd, String geometry, double length) {
        // Builds the bridge form intent. Under task status 2 the mode is 3. Otherwise any bridge
        // status other than 0 gives mode 2, while houses need status 1. Example: status 2 opens
        // mode 2 for a bridge but mode 1 for a house.
        LogUtil.d(TAG, "生成跳转到桥梁调查表单的intent：getBridgeFormIntent:");
        int taskStatus = MyTaskManager.getInstance().getStatus();
        Intent intent;
        //审核状态下只读
        String houseRegionCode = bridgeInfo.getReal().getXzqdm();

        if (taskStatus != 2) {
            boolean editable = false;
            if(bridgeInfo.getReal() != null){
                if(bridgeInfo.getReal().getStatus() != 0){
                    editable = true;
                }
            }
            intent = BridgeTableActivity.getIntent(this, bh, "", editable ? 2 : 1, true,houseRegionCode);
        } else {
            intent = BridgeTableActivity.getIntent(this, bh, "", 3, false,houseRegionCode);
        }
        intent.putExtra("EXTRA_TASK_STATUS", this.taskStatus);
        intent.putExtra("EXTRA_SAMP_PASS", sampPass);
        intent.putExtra("EXTRA_SAMP_LISTBEAN", sampTaskBean);
        intent.putExtra("EXTRA_TASKID", mTaskId);

        intent.putExtra("EXTRA_APPEAR_DETAIL", bridgeInfo);
        intent.putExtra("EXTRA_MAP_COOR", geometry);
        intent.putExtra("EXTRA_MAP_LENGTH", length);
        intent.putExtra("EXTRA_APPEAR_ISADD", isAdd);
        intent.putExtra("EXTRA_TASK_ISSAMPLE", isSample);
        return intent;
    }

    //构建道路表单对应的意图
    private Intent getRoadFormIntent(String bh, RoadInfoDetail roadInfo, boolean isAdd, String startGeom, String start, String endGeom, String end, String geom, double length, String htkStatus, String cutTag) {
        // Picks the road form mode from the task status and prepares the start and end selection
        // params. A missing total length is filled in from the page length in kilometres, and
        // RoadFacilityManager gets the total rounded to two decimals, so 1234 m becomes 1.23. Any
        // failure while building the params is only logged.
        LogUtil.d(TAG, "生成跳转到道路调查表单的intent：getRoadFormIntent:");
        int taskStatus = MyTaskManager.getInstance().getStatus();
        Intent intent;
        //审核状态下只读
        String houseRegionCode = roadInfo.getReal().getXzqdm();

        if (taskStatus != 2) {
            intent = RoadFormActivity.getIntent(this, bh, 2, houseRegionCode);
        } else {
            intent = RoadFormActivity.getIntent(this, bh, 3, false, null, houseRegionCode);
        }
        IntentLike intentlike = IntentLike.getIntentLike();
        if(roadInfo.getReal().getDlzc() == null){
            roadInfo.getReal().setDlzc(length/1000);
        }
        RoadFacilityManager.getInstance().setDlzc(Double.valueOf(String.format("%.2f", roadInfo.getReal().getDlzc())));
        if(roadInfo.getReal().getStatus() != null){
            intentlike.putExtra("status", roadInfo.getReal().getStatus());
        }else{
            intentlike.putExtra("status", 0);
        }
        try {
            String q_d_name = roadInfo.getReal().getQdmc();
            String q_d_geo = roadInfo.getReal().getQdzb();
            String z_d_name = roadInfo.getReal().getZdmc();
            String z_d_geo = roadInfo.getReal().getZdzb();
            String centerLine = SelectParamUtil.transformGeoStr(roadInfo.getReal().getPoints());
            AGSelectParam startParam;
            AGSelectParam endParam;
            // Only when the record has no start name, start coordinate, end name or end coordinate
            // are the params rebuilt from the page. They start on the geometry and then take the
            // "x,y" endpoints and the geocoded addresses.
            if (!StringUtil.isNotNull(q_d_name) &&
                    !StringUtil.isNotNull(q_d_geo) &&
                    !StringUtil.isNotNull(z_d_name) &&
                    !StringUtil.isNotNull(z_d_geo)) {
                startParam = SelectParamUtil.createAGSelectParam("", SelectParamUtil.coorFormatToWKT(1, geom));
                endParam = SelectParamUtil.createAGSelectParam("", SelectParamUtil.coorFormatToWKT(1, geom));
                // The endpoint text is split on a comma into x and y. If either part fails to
                // parse, the point built from the geometry is kept.
                if (StringUtil.isNotNull(startGeom) && startGeom.contains(",")) {
                    String[] arr = startGeom.split(",");
                    try {
                        double a = Double.parseDouble(arr[0]);
                        double b = Double.parseDouble(arr[1]);
                        startParam.setX(a);
                        startParam.setY(b);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // A geocoded address is applied after the endpoint, so its x and y replace the
                // ones parsed above.
                if (StringUtil.isNotNull(start)) {
                    DetailAddress detailAddress = new Gson().fromJson(start, DetailAddress.class);
                    startParam.setDetailAddress(detailAddress);
                    startParam.setX(detailAddress.getX());
                    startParam.setY(detailAddress.getY());
                }

                if (StringUtil.isNotNull(endGeom) && endGeom.contains(",")) {
                    String[] arr = endGeom.split(",");
                    try {
                        double a = Double.parseDouble(arr[0]);
                        double b = Double.parseDouble(arr[1]);
                        endParam.setX(a);
                        endParam.setY(b);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (StringUtil.isNotNull(end)) {
                    DetailAddress detailAddress = new Gson().fromJson(end, DetailAddress.class);
                    endParam.setDetailAddress(detailAddress);
                    endParam.setX(detailAddress.getX());
                    endParam.setY(detailAddress.getY());
                }
            } else {
                String q_d_name_ = q_d_name;
                String z_d_name_ = z_d_name;
                // When the record has some data, the stored names win; a geocoded address only
                // fills a name that is empty.
                if (StringUtil.isEmpty(q_d_name)) {
                    if (StringUtil.isNotNull(start)) {
                        DetailAddress detailAddress = new Gson().fromJson(start, DetailAddress.class);
                        q_d_name_ = detailAddress.getDetailAddress();
                    }
                }

                if (StringUtil.isEmpty(z_d_name)) {
                    if (StringUtil.isNotNull(end)) {
                        DetailAddress detailAddress = new Gson().fromJson(end, DetailAddress.class);
                        z_d_name_ = detailAddress.getDetailAddress();
                    }
                }
                startParam = SelectParamUtil.CreateRoadSelectParam(q_d_name_, q_d_geo, centerLine);
                endParam = SelectParamUtil.CreateRoadSelectParam(z_d_name_, z_d_geo, centerLine);
            }
            intentlike.putExtra("startDetailAddress",
                    startParam);
            intentlike.putExtra("endDetailAddress",
                    endParam);
        } catch (Exception e) {
            e.printStackTrace();
        }
        intentlike.putExtra("EXTRA_TASK_STATUS", this.taskStatus);
        intentlike.putExtra("EXTRA_SAMP_PASS", sampPass);
        intentlike.putExtra("EXTRA_SAMP_LISTBEAN", sampTaskBean);
        intentlike.putExtra("EXTRA_TASKID", mTaskId);
        intentlike.putExtra("roadInfoDetail", roadInfo);
        intentlike.putExtra("EXTRA_APPEAR_ISADD", isAdd);
        intentlike.putExtra("EXTRA_TASK_ISSAMPLE", isSample);

        if(StringUtil.isNotEmpty(htkStatus)){
            intentlike.putExtra("EXTRA_HTK_STATUS", "0");
            intentlike.putExtra("EXTRA_HTK_TYPE", cutTag);

        } else {
            intentlike.putExtra("EXTRA_HTK_STATUS", "1");

        }
        return intent;
    }


    //构建供水管线表单对应的意图
    private Intent getWaterPipeFormIntent(String bh, String geometry, WatPipeInfoBean curRoadData) {
        // Builds the water pipe form intent with the same mode rules as bridges: status 2 gives
        // mode 3, and otherwise any pipe status other than 0 is editable. isAdd is always false
        // here, because additions never open a form.
        LogUtil.d(TAG, "生成跳转到供水管线调查表单的intent：getWaterPipeFormIntent ");
        int taskStatus = MyTaskManager.getInstance().getStatus();
        Intent intent;
        String houseRegionCode = curRoadData.getReal().getXzqdm();

        if (taskStatus != 2) {
            boolean editable = false;
            if (curRoadData.getReal() != null) {
                if (curRoadData.getReal().getStatus() != 0) {
                    editable = true;
                }
            }
            intent = WatPipeTableActivity.getIntent(this, bh, "", "", editable ? 2 : 1, true, houseRegionCode);
        } else {
            intent = WatPipeTableActivity.getIntent(this, bh, "", "", 3, false,houseRegionCode);
        }
        intent.putExtra("EXTRA_TASK_STATUS", this.taskStatus);
        intent.putExtra("EXTRA_SAMP_PASS", sampPass);
        intent.putExtra("EXTRA_SAMP_LISTBEAN", sampTaskBean);
        intent.putExtra("EXTRA_TASKID", mTaskId);
        intent.putExtra("EXTRA_APPEAR_DETAIL", curRoadData);
        intent.putExtra("EXTRA_MAP_COOR", geometry);
        intent.putExtra("EXTRA_APPEAR_ISADD", false);
        intent.putExtra("EXTRA_TASK_ISSAMPLE", isSample);

        return intent;
    }

    //跳转到表单
    private void jumpToForm(Intent intent, boolean hisInfo) {
        // Every form opens with request code 1003, so a RESULT_OK return posts a refresh from
        // onActivityResult.
        LogUtil.d(TAG, "跳转到调查表单页：jumpToForm");
        if (intent != null) {
            startActivityForResult(intent, 1003);
        }
    }

    //恢复删除的调查记录
    @JavascriptInterface
    public void resumeDelete(String bh, int type) {
        // Restores a deleted record by type: 0 and 1 are houses with buildType "0110" or "0130", 2
        // is roads, 3 is bridges and 7 is water pipes. Any other type does nothing. Success posts
        // a refresh for that object type. A failure toast shows the server message, or asks the
        // user to retry when the result is null.
        LogUtil.d(TAG, "恢复删除的调查记录：resumeDelete");
        HashMap<String, String> params = new HashMap<>();
        params.put("bh", bh);
        switch (type) {
            case 0:
            case 1://0 城镇房屋；1农村房屋
                IHouseRepository houseRepository;
                if (HouseUrlManager.OFFLINE) {
                    houseRepository = new HouseOfflineRepository();
                } else {
                    houseRepository = new HouseRepository();
                }
                params.put("buildType", type == 1 ? "0130" : "0110");
                houseRepository.revertDeletedHouse(params)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(s -> {
                            if (s != null && s.isSuccess()) {
                                ToastUtil.shortToast(RoadLookBackMapActivity.this, "恢复成功");
                                EventBus.getDefault().post(new RefreshListEven());
                            } else {
                                ToastUtil.shortToast(RoadLookBackMapActivity.this, "恢复失败:" + (s == null ? "请重试" : s.getMessage()));
                            }
                        }, throwable -> {
                            throwable.printStackTrace();
                            ToastUtil.shortToast(RoadLookBackMapActivity.this, "恢复失败");
                        });
                break;
            case 2://2 道路
                IRoadRepository roadRepository;
                if (HouseUrlManager.OFFLINE) {
                    roadRepository = new RoadOfflineRepository();
                } else {
                    roadRepository = new RoadRepository();
                }
                roadRepository.revertDeletedRoad(params)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(s -> {
                            if (s != null && s.isSuccess()) {
                                ToastUtil.shortToast(RoadLookBackMapActivity.this, "恢复成功");
                                EventBus.getDefault().post(new RefreshListEven(ObjectType.ROAD));
                            } else {
                                ToastUtil.shortToast(RoadLookBackMapActivity.this, "恢复失败:" + (s == null ? "请重试" : s.getMessage()));
                            }
                        }, throwable -> {
                            throwable.printStackTrace();
                            ToastUtil.shortToast(RoadLookBackMapActivity.this, "恢复失败");
                        });
                break;
            case 3://3 桥梁
                IBridgeRepository bridgeRepository;
                if (HouseUrlManager.OFFLINE) {
                    bridgeRepository = new BridgeOfflineRepository();
                } else {
                    bridgeRepository = new BridgeRepository();
                }
                bridgeRepository.revertDeletedBridge(params)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(s -> {
                            if (s != null && s.isSuccess()) {
                                ToastUtil.shortToast(RoadLookBackMapActivity.this, "恢复成功");
                                EventBus.getDefault().post(new RefreshListEven(ObjectType.BRIDGE));
                            } else {
                                ToastUtil.shortToast(RoadLookBackMapActivity.this, "恢复失败:" + (s == null ? "请重试" : s.getMessage()));
                            }
                        }, throwable -> {
                            throwable.printStackTrace();
                            ToastUtil.shortToast(RoadLookBackMapActivity.this, "恢复失败");
                        });
                break;
            case 7://7 供水管线
                IWatPipeRepository watPipeOfflineRepository;
                if (HouseUrlManager.OFFLINE) {
                    watPipeOfflineRepository = new WatPipeOfflineRepository();
                } else {
                    watPipeOfflineRepository = new WatPipeRepository();
                }
                watPipeOfflineRepository.revertDeletedPipe(params)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(s -> {
                            if (s != null && s.isSuccess()) {
                                ToastUtil.shortToast(RoadLookBackMapActivity.this, "恢复成功");
                                EventBus.getDefault().post(new RefreshListEven(ObjectType.WATERPIPE));
                            } else {
                                ToastUtil.shortToast(RoadLookBackMapActivity.this, "恢复失败:" + (s == null ? "请重试" : s.getMessage()));
                            }
                        }, throwable -> {
                            throwable.printStackTrace();
                            ToastUtil.shortToast(RoadLookBackMapActivity.this, "恢复失败");
                        });
                break;
        }
    }

    /**
     * Turns a save or restore event into a refresh of the page's layers. It hides the soft
     * keyboard and calls the page's refresh with layer codes picked by object type. SAMPLE events
     * are ignored, and types with no listed codes send an empty list. ThreadMode.MAIN keeps the
     * WebView call on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshMapEven(RefreshListEven event) {
        LogUtil.d(TAG, "刷新图层：onRefreshMapEven");
        LogUtil.e(event.type);
        if (event != null && event.type != ObjectType.SAMPLE) {
            //隐藏软键盘
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            }
            List<String> params = new ArrayList<>();
            if (event.type == ObjectType.CITY) {
                params.add("211");
                params.add("213");
            } else if (event.type == ObjectType.ROAD) {
                params.add("1001");
                params.add("1002");
                params.add("1005");
                params.add("1006");
            } else if (event.type == ObjectType.WATERPIPE) {
                params.add("1009");
            } else if (event.type == ObjectType.BRIDGE) {
                params.add("1003");
                params.add("1004");
                params.add("1005");
                params.add("1006");
            }
            Gson gson = new Gson();
            webView.loadUrl("javascript:refresh(" + gson.toJson(params) + ");");
        }
    }

    /**
     * Unregisters in finally, so the listener is removed even when the base onDestroy throws, and
     * then posts "back" on EventBus. TaskUtil.taskCoor is cleared unless add type 7 is present;
     * with this screen's [0, 1] it is cleared.
     */
    @Override
    public void onDestroy() {
        try {
            super.onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
            EventBus.getDefault().post("back");
            if (mAddTypes != null && !mAddTypes.contains(7)) {
                TaskUtil.taskCoor = "";
            }

        }
    }

    /**
     * When the form (1003) or the house cut editor (1004) returns RESULT_OK, a RefreshListEven is
     * posted, and onRefreshMapEven receives it on the main thread.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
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


    @JavascriptInterface
    public void recall(int block, String taskId) {
    }

    /**
     * Page entry for finishing property reuse without an address; it hands over to the overload
     * below.
     */
    @JavascriptInterface
    public void backHouseForm(String fwlb, String httpParam, String geometry, double area) {
        backHouseForm(fwlb, null, httpParam, geometry, area);
    }

    /**
     * Returns fwlb, the optional address, the chosen house detail, the geometry and the area to
     * the caller with RESULT_OK, then closes the screen. A missing cache entry shows a toast and
     * keeps the screen open. A JSON error still returns the result, only without the detail.
     */
    public void backHouseForm(String fwlb, String address, String httpParam, String geometry, double area) {
        LogUtil.d(TAG, "完成属性复用：backHouseForm：" + fwlb + "--" + address+"--"+httpParam + "--" + geometry + "--" + area);
        Intent intent = new Intent();
        intent.putExtra("EXTRA_FWLB", fwlb);
        if (StringUtil.isNotNull(address)) {
            DetailAddress detailAddress = new Gson().fromJson(address, DetailAddress.class);
            intent.putExtra("EXTRA_WEB_ADDRESS", detailAddress);
        }
        try {
            JSONObject curHouseJson = new JSONObject(httpParam);
            String houseBh = String.valueOf(curHouseJson.get("bh"));
            String fwlb_ = String.valueOf(curHouseJson.get("fwlb"));
            WebCommonBean curHouseInfo = mQueryString.get(houseBh);

            if (curHouseInfo == null || curHouseInfo.getObject() == null) {
                ToastUtil.shortToast(RoadLookBackMapActivity.this, "该房屋已被删除，无法进行调查编辑");
                return;
            }
            HouseInfoBean houseInfoBean = (HouseInfoBean) curHouseInfo.getObject();
            HouseDetailBean realBean = null;
            // Under the country form, when the page's bh differs from the cached real record's bh,
            // the matching attached house in fzyfList is returned instead of the whole
            // HouseInfoBean.
            if (HouseUrlManager.IS_COUNTRY_FORM && houseInfoBean.getReal() != null && !StringUtil.isTwoStringEqual(houseInfoBean.getReal().getBh(), houseBh)) {
                List<HouseDetailBean> fzyfList = houseInfoBean.getReal().getFzyfList();
                if (fzyfList != null && fzyfList.size() > 0) {
                    for (HouseDetailBean item : fzyfList) {
                        if (StringUtil.isTwoStringEqual(houseBh, item.getBh())) {
                            //对于农房，传回属性复用的对象
                            realBean = item;
                            break;
                        }
                    }
                }
            }
            intent.putExtra("EXTRA_APPEAR_DETAIL", realBean != null ? realBean : houseInfoBean);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        intent.putExtra("EXTRA_COOR", geometry);
        intent.putExtra("EXTRA_AREA", area);
        setResult(RESULT_OK, intent);
        finish();
    }


    /**
     * An empty starting pick turns the check off, so a screen opened without a saved area never
     * reloads here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //区域改变后重新请求
        if (StringUtil.isNotNull(lastAreaPick) && !StringUtil.isTwoStringEqual(lastAreaPick, sharedPrefs.getString("LAST_AREA_PICK", ""))) {
            // Example: the screen opened with one pick and another screen stored a different one.
            // The new pick becomes the baseline before refreshMapParam runs, so the next resume
            // does not reload again.
            lastAreaPick = sharedPrefs.getString("LAST_AREA_PICK", "");
            refreshMapParam();
        }
    }

    /**
     * Splits the stored pick on "<tag>" and needs at least four parts, the fourth being the area
     * id. Fewer parts, or an error from the coordinate request, close the screen through
     * killYouself. A failed or empty response still goes on with an empty task coordinate.
     */
    @SuppressLint("CheckResult")
    protected void refreshMapParam() {
        String[] split = lastAreaPick.split("<tag>");
        if (split.length < 4) {
            killYouself();
            return;
        }
        String areaId = split[3];
        new WebDictRepository().getAreaCoor(areaId)
                .subscribe(new Consumer<ApiResult<String>>() {
                    @Override
                    public void accept(ApiResult<String> result) throws Exception {
                        String taskCoor = "";
                        if (result.isSuccess() && result.getData() != null) {
                            taskCoor = result.getData();
                            Log.d(TAG, "refreshMapParam: " + taskCoor);
                            Log.d(TAG, "refreshMapParam: " + StringUtil.isTwoStringEqual(taskCoor, TaskUtil.taskCoor));
                        }
                        loadAreaConfig(areaId, taskCoor);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        killYouself();
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Looks up the area's dictionary id and label, saves the area dictionary when it is not the
     * user's own, and for the listed user types updates the map environment before calling reload.
     * For other user types reload is never reached, so the new area is not applied to the page.
     */
    private void loadAreaConfig(final String areaId, final String taskCoor) {
        AgDictRepository dicRepo = AgInjection.provideDictRepository(HouseApplication.getHouseApplicationContext());
        CommonAreaBean commonAreaBean = new CommonAreaBean();
        commonAreaBean.setValue(areaId);
        String id = dicRepo.getXzqdmIdByValue(areaId);
        String label = dicRepo.getXzqdmLabelByValue(areaId);
        commonAreaBean.setId(id);
        commonAreaBean.setLabel(label);

        if (StringUtil.isNull(commonAreaBean.getValue())) {
           killYouself();
        }

        List<Organization> organizations = LoginManager.getInstance().getCurrentUser().getOrganizations();
        String authCode = "";
        if (organizations != null && organizations.size() > 0) {
            authCode = organizations.get(0).getUnitGbSysCode();
        }

        //所选区域不是本单位所属区域时，保存该区域的字典
        boolean isMyTask = StringUtil.isNull(authCode) ? false : authCode.length() < 6 ? false : StringUtil.isTwoStringEqual(commonAreaBean.getValue(), authCode.substring(0, 6));
        // The area is the user's own when it equals the first six characters of the first
        // organization's system code. A missing code, or one shorter than six characters, counts
        // as not own. Example: code "110101001" matches area "110101".
        if (!isMyTask) {
            dicRepo.saveAreaDicFromAreaId(commonAreaBean)
                   .subscribe(s -> onAreaSaved(s), Throwable::printStackTrace);
        }

        //仅以下用户类型更新地图环境
        boolean isNormal = UserConstant.isAdmin
                || UserConstant.isDanger_Admin
                || UserConstant.isDistrict
                || UserConstant.isDanger_District
                || UserConstant.isOrdinary
                || UserConstant.isDanger_Ordinary;

        WebDictRepository webDisc = new WebDictRepository();

        // The environment result is JSON. Its province and city reset the map URLs, and its
        // zoneInfo is stored on HouseUrlManager, before reload updates the task area. An error
        // from the request closes the screen.
        if (isNormal) {
            new WebLayerRepository().updateEnvironment(commonAreaBean.getValue(),this)
                    .subscribe(result -> {
                        if (result.isSuccess() && result.getData() != null) {
                            //更新环境参数及地图地址
                            JSONObject result_ = new JSONObject(result.getData());
                            String province = result_.getString("province");
                            String city = result_.getString("city");
                            HouseUrlManager.zoneInfo = result_.getString("zoneInfo");
                            HouseUrlManager.resetMapUrl(province, city);
                            //然后更新任务范围，完成切换
                            reload(commonAreaBean, taskCoor);
                        }
                    }, e -> {
                        killYouself();
                        e.printStackTrace();
                    });
        }
    }

    /**
     * Closes the screen and tells the user the task area could not be loaded. Bad area picks and
     * failed area or environment requests all end here.
     */
    protected void killYouself() {
        finish();
        ToastUtil.longToast(getApplicationContext(),"获取任务范围失败，请重新选择");
    }

    /**
     * Empty consumer; the result of saving the area dictionary is not used.
     */
    private static void onAreaSaved(String s) throws Exception {
    }

    /**
     * areaId, MyTaskManager's xzqdm and the shared TaskUtil.taskCoor are updated first. Then the
     * filter gets the area in single quotes ("X" becomes "'X'"), the page refreshes its task area,
     * and initData is sent again. mFilterParams comes from EXTRA_FILTER_PARAMS; the menu opens
     * this screen without it, so a new map is made then.
     */
    protected void reload(CommonAreaBean commonAreaBean, String taskCoor) {
        areaId = commonAreaBean.getValue();
        MyTaskManager.getInstance().setXzqdm(commonAreaBean.getValue());
        TaskUtil.taskCoor = taskCoor;
        webInitBean.setTaskcoor(taskCoor);
        if (mFilterParams == null) {
            mFilterParams = new HashMap<>();
        }
        mFilterParams.put("xzqdm", "'" + commonAreaBean.getValue() + "'");
        mIsLoad = 0;
        mShouldLoad = 1;
        if (webView != null) {
            // The page is told to refresh its task area before loadData sends initData again with
            // the new coordinate.
            webView.evaluateJavascript(("javascript:refreshTaskAreaStatus(true);"), RoadLookBackMapActivity::onAreaRefreshed);
        }
        loadData();
    }

    /**
     * Empty callback; the page's return value from refreshTaskAreaStatus is not used.
     */
    private static void onAreaRefreshed(String s) {
    }

    /**
     * Asks the page to reset its map. The house merge flow calls it after every merge outcome and
     * after a failed pre-merge check.
     */
    private void resetMap() {
        webView.loadUrl("javascript:reset();");
    }


}
