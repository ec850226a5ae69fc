/*
 * Hosts the look-back map web page in a WebView and acts as its JavaScript bridge for houses,
 * roads, bridges and water pipes. initArguments turns the launch extras into layerInitBean,
 * initUrl adds the layer list, and loadData sends the result to the page's initData function. When
 * the page picks features it calls queryHouse. The answers are cached in mQueryString by bh and
 * returned in one batch through getResults once every lookup has answered. The form, cut,
 * house-merge and pipe split and merge paths look their feature up in that cache, so those actions
 * depend on the page having queried it first. Adds, merges and restores post RefreshListEven over
 * EventBus, which onRefreshMapEven turns into a refresh call on the page, and a changed area pick
 * found in onResume reloads the page data through refreshMapParam.
 */
package com.ixderio.agmobile.house.lookback.view;

import android.annotation.SuppressLint;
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
import com.ixderio.agmobile.house.lookback.source.LookBackLayerRepository;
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
import com.ixderio.agmobile.house.webmap.moudle.WebHouseInitBean;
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
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.realm.RealmList;

import java.io.Serializable;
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
 * 回头看地图页面
 */
public class LookBackMapActivity extends BaseMapWebActivity {

    private String TAG = LookBackMapActivity.class.getSimpleName();

    /**
     * Object types the map may add to. initArguments fills it with 0 and 1. It feeds the layer
     * list in initUrl, the single-type checks in startHouseMerge and buildHouseIntent, and the
     * taskCoor reset in onDestroy.
     */
    private ArrayList<Integer> mAddTypes;
    private String areaId;
    private String taskType;
    private String targetBh;
    private String taskSubType;
    private String mTitle;
    private String mTaskId;
    private String mUserId;
    private String mapCoor;
    private String taskLeaderId;
    /**
     * Read from EXTRA_FILTER_PARAMS in initArguments and may stay null until reload creates it.
     */
    private Map<String,String> mFilterParams;
    private String userType = "";
    /**
     * Area pick string read from LAST_AREA_PICK in initView. onResume compares it with the stored
     * value to spot a new pick, and refreshMapParam splits it on <tag>.
     */
    private String lastAreaPick = "";

    private SharedPreferencesUtil sharedPreferences = new SharedPreferencesUtil(HouseApplication.getHouseApplicationContext());

    /**
     * Sample-check data from the intent, copied unchanged into the form intents. sampleTaskBean
     * also supplies the xzqdm for the sample-result lookup, or an empty string when it is null.
     */
    private SampleTaskBean sampleTaskBean;
    private String sampPass;
    private String sampOpinion;

    private AttributesLocalDataSource attributesDataSource;
    /**
     * Defaults to 1 when the intent lacks EXTRA_TASK_STATUS. It is sent to the page and copied
     * into every form intent built here.
     */
    private int taskStatus;

    /**
     * Used by putXzqh to turn the province, city, xzqdm and town codes into labels.
     */
    private AgDictRepository dictRepository = new AgDictRepository();

    /**
     * Chooses maptype 3 over 2, turns on the sample-result lookup for surveyors, and decides which
     * task id the split and cut screens receive.
     */
    private boolean isSample = false;
    private boolean canFinish = false;
    /**
     * When set, the map type follows the task branch even without a task id, and offline fallback
     * records keep the page's geom as points.
     */
    private boolean multiProperties = false;//批量增加房屋

    /**
     * Initial page settings. initArguments and initUrl fill it, loadData supplies a default
     * taskcoor, and reload changes it again before it is resent.
     */
    private WebLayerInitBean layerInitBean = new WebLayerInitBean();

    private boolean loaded = false;

    private int mIsLoad = 0;
    private int mShouldLoad = 1;

    //默认只有一个图斑的情况
    private int mMaxQuery = 1;

    //已返回的查询数
    private int mLoad = 1;
    /**
     * Selects the branch in fomatQueryToWeb: 1 casts to house details, and 2 to 4 cast to road,
     * bridge and pipe details. queryHouse and jumpHouseFormWithSave set it to 1 before their
     * lookups.
     */
    private int queryType = 0;

    //按编号缓存的查询结果
    private Map<String,WebCommonBean> mQueryString = new HashMap<>();

    private ArrayList<String> attachedHouseIds;

    /**
     * Registers for EventBus before the base setup so onRefreshMapEven can receive refresh events,
     * and the isRegistered guard keeps a repeated call from registering twice. The title bar's
     * extra button opens MyLookBackListActivity.
     */
    @Override
    protected void initView() {
        //绑定EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        super.initView();
        //更新顶部菜单栏
        tb_dispatch_title.setMoreButtonText("数据列表");
        tb_dispatch_title.setMoreButtonClickListener(view -> {
            Intent intent = new Intent(LookBackMapActivity.this, MyLookBackListActivity.class);
            intent.putExtra("EXTRA_TYPE", 0);
            startActivity(intent);
        });

        userType = UserConstant.getWebUserType();

        // Snapshot of the stored area pick taken at start. onResume refreshes the map only when
        // the stored value later differs from this one.
        lastAreaPick = sharedPreferences.getString("LAST_AREA_PICK","");
    }

    /**
     * Serialises layerInitBean inside a WebHouseInitBean and calls the page's initData with it as
     * a JavaScript literal, and reload calls it again after changing the area. The first line
     * reads get(0), so the current user must have at least one organization.
     */
    @SuppressLint("CheckResult")
    @Override
    protected void loadData() {
        // 把参数传给h5
        WebHouseInitBean bean = new WebHouseInitBean();
        // The taskcoor set in initArguments or reload is sent; only when it is empty is the unit
        // code of the user's first organization sent instead.
        String taskcoor = ((Organization) LoginManager.getInstance().getCurrentUser().getOrganizations().get(0)).getUnitGbCode();

        if(StringUtil.isNull(layerInitBean.getTaskcoor())){
            layerInitBean.setTaskcoor(taskcoor);
        }
        bean.setHouseContent(layerInitBean);
        String content = JsonUtil.getJson(bean);
        boolean flag = webView != null;

        // The & evaluates both checks. The script runs only when the JSON is non-empty and the
        // WebView exists, and its return value goes to the empty onInitDataResult.
        if (!TextUtils.isEmpty(content) & flag) {
            webView.evaluateJavascript("javascript:initData(" + content + ");", LookBackMapActivity::onInitDataResult);
        }
    }

    /**
     * After the base class finishes loading, offline data is saved under the task type, with type
     * 4 mapped to 5 and any other value passed through as is.
     */
    @Override
    protected void finishLoad() {
        super.finishLoad();

        //加载完成之后，保存离线数据
        if(StringUtil.isTwoStringEqual("4",taskType)){
            saveOfflineDate("5");
        }else {
            saveOfflineDate(taskType);
        }
    }

    /**
     * Reads every launch extra into fields and builds layerInitBean from them. Later screens reuse
     * these fields: the task id, sample flag, task status and sample data all go into the form
     * intents.
     */
    @SuppressLint("CheckResult")
    @Override
    protected void initArguments() {
        super.initArguments();
        attributesDataSource = new AttributesLocalDataSource();
        mUserId = LoginManager.getInstance().getCurrentUser().getUserId();
        IntentLike intent = IntentLike.getIntentLike();

        //增加多个地块
        multiProperties = intent.getBooleanExtra("EXTRA_PROPERTIESMULTI",false);

        //默认使用图斑
        mAddTypes = new ArrayList<>();
        mAddTypes.add(0);
        mAddTypes.add(1);
        attachedHouseIds = (ArrayList)intent.getSerializableExtra("EXTRA_ATTACHEDHOUSEIDARR");

        layerInitBean.setTypes(mAddTypes);
        taskType = intent.getStringExtra("EXTRA_TASKTYPE");

        //部分情况这h5交互接口传递的是 EXTRA_TYPE
        if (StringUtil.isNull(taskType)) {
            taskType = intent.getStringExtra("EXTRA_TYPE");
        }
        targetBh = intent.getStringExtra("bh");
        areaId = intent.getStringExtra("EXTRA_AREA_ID");

        taskSubType = intent.getStringExtra("EXTRA_TASK_SUB_TYPE");
        taskStatus = intent.getIntExtra("EXTRA_TASK_STATUS", 1);
        layerInitBean.setTaskStatus(taskStatus);
        taskLeaderId = intent.getStringExtra("EXTRA_TASKLEADERID");

        //设置任务Id 任务ID 在地图上查询时用来区分哪些属性是属于那些任务的。
        mTaskId = intent.getStringExtra("EXTRA_TASKID");
        mTitle = intent.getStringExtra("EXTRA_TITLE");
        isSample = intent.getBooleanExtra("EXTRA_TASK_ISSAMPLE", false);

        mapCoor = intent.getStringExtra("EXTRA_MAP_COOR");

        canFinish = intent.getBooleanExtra("EXTRA_TASK_CANFINISH", false);
        sampPass = intent.getStringExtra("EXTRA_SAMP_PASS");
        sampleTaskBean = (SampleTaskBean) intent.getSerializableExtra("EXTRA_SAMP_LISTBEAN");
        sampOpinion = intent.getStringExtra("EXTRA_SAMP_OPINION");
        mFilterParams =  intent.getMapExtra("EXTRA_FILTER_PARAMS");

        //设置当前行政区域
        List<Organization> organizations = LoginManager.getInstance().getCurrentUser().getOrganizations();
        String taskcoor = organizations.get(0).getUnitGbCode();

        // Every branch of the if chain below sets taskcoor again, so the organization code written
        // here never survives. After this method taskcoor is TaskUtil.taskCoor or empty, and
        // loadData later falls back to the organization code when it is empty.
        if(StringUtil.isNotEmpty(taskcoor)){
            layerInitBean.setTaskcoor(taskcoor);
        }

        //各个页面不同类型的设置
        if(StringUtil.isNotNull(mTaskId)){
            // With a task id or the multiple-properties flag, sample tasks use maptype 3 and
            // others use 2.
            layerInitBean.setMaptype(isSample ? 3 : 2);
            // A null TaskUtil.taskCoor becomes an empty taskcoor, which loadData later swaps for
            // the organization code.
            if(TaskUtil.taskCoor != null){
                layerInitBean.setTaskcoor(TaskUtil.taskCoor);
            }else {
                layerInitBean.setTaskcoor("");
            }
            layerInitBean.setFiltrate(new ArrayList<>());
        } else if(multiProperties) {
            layerInitBean.setMaptype(isSample ? 3 : 2);
            if(TaskUtil.taskCoor != null){
                layerInitBean.setTaskcoor(TaskUtil.taskCoor);
            }else {
                layerInitBean.setTaskcoor("");
            }
            layerInitBean.setFiltrate(new ArrayList<>());
        }else {
            layerInitBean.setMaptype(2);
            // The plain branch uses TaskUtil.taskCoor only when both areaId and TaskUtil.taskCoor
            // are set. Example: no task id, no multiProperties and no areaId give maptype 2 and an
            // empty taskcoor.
            if(StringUtil.isNotNull(areaId) && StringUtil.isNotNull(TaskUtil.taskCoor)){
                layerInitBean.setTaskcoor(TaskUtil.taskCoor);
            }else {
                layerInitBean.setTaskcoor("");
            }
            layerInitBean.setFiltrate(new ArrayList<>());
        }
        layerInitBean.setDislodge(new ArrayList<>());
    }

    /**
     * Returns the look-back page address. As a side effect it fills the layer list from
     * LookBackLayerRepository using isSample and mAddTypes, so those fields must already hold
     * their launch values. It also sets the title text.
     */
    @Override
    protected String initUrl() {
        String url = HouseUrlManager.WEB_HOUSE_LOOKBACK;

        // 配置图层展示
        LookBackLayerRepository layerRepository = new LookBackLayerRepository(false,isSample,mAddTypes);
        layerInitBean.setLayers(layerRepository.getLoadLayerInfoList(null));
        tb_dispatch_title.setTitle("城镇房屋回头看");

        return url;
    }

    /**
     * 查询房屋信息,属性
     * **/
    @SuppressLint("CheckResult")
    @JavascriptInterface
    public void queryHouse(String bh) throws JSONException {
        // Called by the page with a JSON array of picked features. It resets the batch counters
        // and the cache, then starts one detail lookup per feature. Each way a lookup can end
        // calls finishPostData once, directly or through querySampleObject, and that is how the
        // batch knows when all the answers are in. A null or empty array returns before anything
        // is cleared, so the previous cache stays usable.
        LogUtil.d(TAG,"查询房屋信息："+"queryHouse:" + bh);
        List<WebQueryParamBean> bhlist = new Gson().fromJson(bh, new TypeToken<List<WebQueryParamBean>>() {}.getType());
        if(bhlist == null || bhlist.size() == 0){
            return ;
        }

        // Example: three features set mMaxQuery to 3 and mLoad to 1. The first two finishPostData
        // calls raise mLoad to 2 and 3, and the third sends the results.
        mMaxQuery= bhlist.size();
        mLoad = 1;

        //开始查询前实现清空数据
        mQueryString.clear();
        IHouseRepository repository;
        if(HouseUrlManager.OFFLINE){
            repository = new HouseOfflineRepository();
        }else {
            repository = new HouseRepository();
        }

        queryType = 1;
        for(WebQueryParamBean queryBean : bhlist){
            JSONObject json = new JSONObject(queryBean.getJsonStr());
            String htkstatus = json.optString("htk_status");
            // On Android, optString returns the text "null" for a JSON null, so that text is
            // mapped back to empty before it sets the flag passed to getHouseDetail.
            if(htkstatus.equals("null")){
                htkstatus = "";
            }
            // Answers are observed on the main thread, so the handlers below run there.
            Disposable  disposable = repository.getHouseDetail(queryBean.getFwlb(),queryBean.getBh(),StringUtil.isNotEmpty(htkstatus))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((result) -> {
                        JSONObject paramJson = new JSONObject(queryBean.getJsonStr());
                        // Offline, a failed lookup does not fail the feature. A minimal record is
                        // rebuilt from the attributes the page sent, using the same detail object
                        // as both his and real, with isAdd 0 and with fwmj and dcmj left null, and
                        // it is cached as a success.
                        if(HouseUrlManager.OFFLINE && !result.isSuccess()){
                            String dataBh = paramJson.optString("bh");
                            String fwlb = paramJson.optString("fwlb");
                            String fwbh = paramJson.optString("fwbh");
                            String mj = paramJson.optString("fwmj");
                            String taskCoor = paramJson.optString("xzqdm");
                            String htkLX = paramJson.optString("htklx");
                            String clockstate = paramJson.optString("locked");

                            HouseInfoBean info = new HouseInfoBean();
                            HouseDetailBean houseinfo = new HouseDetailBean();
                            houseinfo.setIsAdd(0);
                            houseinfo.setStatus(paramJson.optInt("status"));
                            houseinfo.setBh(dataBh);
                            houseinfo.setFwlb(normalizeFwlb(fwlb));

                            houseinfo.setXzqdm(taskCoor);
                            houseinfo.setFwbh(fwbh);
                            houseinfo.setHtklx(htkLX);
                            houseinfo.setLocked(clockstate);
                            houseinfo.setFwmj(null);

                            if(multiProperties){
                                // getString throws when geom is missing, and RxJava then routes
                                // this feature to the error handler below.
                                houseinfo.setPoints(paramJson.getString("geom"));
                            }

                            houseinfo.setDcmj(null);
                            info.setHis(houseinfo);
                            info.setReal(houseinfo);
                            WebCommonBean web = new WebCommonBean<HouseInfoBean>();
                            web.setObject(info);
                            web.setSuccess(true);
                            // A layer name containing his marks the entry as historical, and the
                            // flag reaches the page as isHis.
                            web.setHis(queryBean.getLayerName().contains("his"));
                            mQueryString.put(queryBean.getBh(),web);
                        }else {
                            // For a surveyor outside a sample task, a record with samp 1 that the
                            // user may not edit is cached as it is and reported without the
                            // sample-result lookup.
                            HouseInfoBean mayFinish = (HouseInfoBean) result.getData();
                            // 调查员处理
                            if(mayFinish != null && !isSample){
                                HouseDetailBean real = mayFinish.getReal();
                                if(real != null){
                                    Integer samp = real.getSamp();
                                    if (samp != null && 1 == samp) {
                                        if(!HouseUrlManager.sampCanEditByUser()){
                                            WebCommonBean web = new WebCommonBean<HouseInfoBean>();
                                            web.setSuccess(true);
                                            web.setHis(queryBean.getLayerName().contains("his"));
                                            web.setObject(result.getData());
                                            mQueryString.put(queryBean.getBh(),web);
                                            web.setSuccess(true);
                                            finishPostData();
                                            return;
                                        }
                                    }
                                }
                            }

                            //检查员，房屋为未调查房屋，不执行换转
                            if(mayFinish != null){
                                // A QC user who is not also a surveyor gets a failure entry for a
                                // record whose real status is 0. Its object is only the bh string,
                                // and fomatQueryToWeb passes failures to the page unchanged.
                                HouseDetailBean real = mayFinish.getReal();
                                if(real != null){
                                    if (real.getStatus() == 0) {
                                        if(UserConstant.isQC && !UserConstant.isSurvey){
                                            WebCommonBean web = new WebCommonBean<HouseInfoBean>();
                                            web.setSuccess(false);
                                            web.setHis(queryBean.getLayerName().contains("his"));
                                            mQueryString.put(queryBean.getBh(),web);
                                            web.setObject(paramJson.optString("bh"));
                                            web.setMessage("该房屋为未调查房屋，不可检核");
                                            finishPostData();
                                            return;
                                        }
                                    }
                                }
                            }

                            // Normal case: the repository result is cached with its own success
                            // flag and message.
                            WebCommonBean web = new WebCommonBean<HouseInfoBean>();
                            web.setObject(result.getData());
                            web.setMessage(result.getMessage());
                            web.setSuccess(result.isSuccess());
                            web.setHis(queryBean.getLayerName().contains("his"));
                            mQueryString.put(queryBean.getBh(),web);
                        }

                        // Every success path that reaches here continues through
                        // querySampleObject, which makes this feature's finishPostData call.
                        querySampleObject(queryBean);
                    }, (Throwable e) -> {

                        // A failed lookup still counts toward the batch. It caches a failure
                        // holding the bh string and calls finishPostData, so the other results are
                        // not held back.
                        JSONObject paramJson = new JSONObject(queryBean.getJsonStr());
                        //TODO 考虑在报错的情况下，是否让界面无法进入编辑跳转。
                        WebCommonBean web = new WebCommonBean<HouseInfoBean>();
                        web.setSuccess(false);
                        web.setMessage(e.getMessage());
                        web.setObject(paramJson.optString("bh"));
                        web.setHis(queryBean.getLayerName().contains("his"));
                        mQueryString.put(queryBean.getBh(),web);
                        finishPostData();
                        e.printStackTrace();
                    });

            if(compositeDisposable!=null) {
                compositeDisposable.add(disposable);
            }

        }
    }

    /**
     * 查询样点核查结果
     * @param bhlist
     */
    private void querySampleObject(WebQueryParamBean bhlist){
        // Runs for surveyors in sample tasks and for any check user; everyone else completes the
        // feature at once. It reads the entry queryHouse has just stored and adds sampleStatus,
        // pPass, category and canEditSampForm to its content, which fomatQueryToWeb later merges
        // into the page data. An unsuccessful or empty answer leaves the content untouched.
        if((isSample && UserConstant.isSurvey) || UserConstant.isCheck){
            String bh = bhlist.getBh();
            WebCommonBean webBean = mQueryString.get(bh);
            // Only a house record can supply a bh of its own; for any other object the map
            // feature's bh is used for the lookup.
            Object data = webBean.getObject();
            if(data instanceof HouseInfoBean){
                HouseDetailBean realData = ((HouseInfoBean) data).getReal();
                if(realData != null){
                    if(StringUtil.isNotNull(realData.getBh())){
                        bh = realData.getBh();
                    }
                }
            }

            SampleTaskRepository sampleTaskRepository = new SampleTaskRepository();
            // The sample task's xzqdm is sent, or an empty string when there is no sample task
            // bean.
            Disposable disposable = sampleTaskRepository.getSampleObjectResult(bh,mTaskId,sampleTaskBean == null ? "" : sampleTaskBean.getXzqdm())
                    .subscribe(result -> {
                        if(result.isSuccess() && result.getData() != null){
                            SampleTaskObjectBean sampleTaskObjectBean1 = (SampleTaskObjectBean) result.getData();
                            String status = sampleTaskObjectBean1.getStatus();
                            String pPass = sampleTaskObjectBean1.getpPass();
                            String category = sampleTaskObjectBean1.getCategory();

                            //检查权限， 预估采样审核，允许编辑
                            boolean canEditSampForm = SampleUtils.checkSmapFormCanEdit(sampleTaskBean, sampleTaskObjectBean1);

                            // A fresh map replaces any earlier content for this entry.
                            webBean.setContent(new HashMap<>());
                            //设置采样状态，pass状态，和采样分类，并且格式化内容

                            webBean.getContent().put("sampleStatus",status);
                            webBean.getContent().put("pPass",pPass);
                            webBean.getContent().put("category",category);
                            webBean.getContent().put("canEditSampForm",canEditSampForm);
                        }

                        // Called on both outcomes, so the batch count still advances when the
                        // sample lookup fails.
                        finishPostData();
                    },e->{
                        e.printStackTrace();
                        finishPostData();
                    });
            compositeDisposable.add(disposable);
        }else{
            finishPostData();
        }
    }

    /**
     * Maps any fwlb text to one of three codes by substring, checking 110 first. Text containing
     * 110 gives 0110, otherwise text containing 120 gives 0120, and anything else, including the
     * empty string optString returns for a missing attribute, gives 0130. Example: "1120" contains
     * 120 but not 110, so it gives 0120.
     */
    private String normalizeFwlb(String fwlb) {
        //房屋类别是什么类型
        String res ;
        if (fwlb.contains("110")) {
            res = "0110";
        } else if (fwlb.contains("120")) {
            res = "0120";
        } else {
            res = "0130";
        }

        return res;
    }

    /**
     * Counts answers and sends the whole cache to the page's getResults when the last one arrives.
     * Entries go out formatted by fomatQueryToWeb, in HashMap order rather than the order the page
     * sent. Duplicate bh values share one entry, so the page can receive fewer results than it
     * asked for.
     */
    private void finishPostData(){
        //所有查询返回后才传给h5
        if(mLoad < mMaxQuery){
            mLoad++;
            return ;
        }

        List<WebCommonBean> list = new ArrayList<>();
        for(Map.Entry<String, WebCommonBean> entry : mQueryString.entrySet()){
            WebCommonBean bean = fomatQueryToWeb(entry.getValue());
            list.add(bean);
        }
        // serializeNulls writes null fields as explicit JSON nulls, so the page sees every key
        // even when it is empty.
        String content = new GsonBuilder().serializeNulls().create().toJson(list);
        LogUtil.d("web_page","完成查询，传递参数给h5：" + content);
        if (webView != null) {
            webView.evaluateJavascript("javascript:getResults(" + content + ");", LookBackMapActivity::onGetResultsResult);
        }
    }

    /**
     * Turns a cached entry into what the page reads. A failure goes back unchanged. A success gets
     * a new bean whose content is the real record flattened to a field map, passed through the
     * type's field converter, given an xzqh label and then topped up with the sample content. A
     * success whose real record is missing becomes a failure with a deleted-record message and
     * null content. With queryType 0, or any value that has no case, the content stays null.
     */
    private WebCommonBean fomatQueryToWeb(WebCommonBean webBean){

        LogUtil.d(TAG,"格式化h5页使用的内容信息："+"fomatQueryToWeb:");
        if(webBean.isSuccess()){
            WebCommonBean result = new WebCommonBean<>();
            result.setSuccess(webBean.isSuccess());
            //有效数据
            result.setMessage(webBean.getMessage());
            result.setHis(webBean.isHis());

            Map<String,Object> map = null;
            switch (queryType){
                case 1:
                    HouseDetailBean bean = ((HouseInfoBean)webBean.getObject()).getReal();
                    if(bean == null){
                        result.setSuccess(false);
                        result.setMessage("获取房屋详情失败:该条房屋记录已被删除");
                        break;
                    }

                    // Floor and household counts can arrive as decimal text, and everything from
                    // the first dot is dropped. Examples: "6.0" becomes "6" and "1.5" becomes "1".
                    if (bean.getCs() != null) {
                        if (bean.getCs().toString().contains(".")) {
                            String cs = bean.getCs().toString();
                            bean.setCs(cs.substring(0, cs.indexOf(".")));
                        }
                    }

                    if (bean.getDscs() != null) {
                        if (bean.getDscs().toString().contains(".")) {
                            String cs = bean.getDscs().toString();
                            bean.setDscs(cs.substring(0, cs.indexOf(".")));
                        }
                    }
                    if (bean.getDxcs() != null) {
                        if (bean.getDxcs().toString().contains(".")) {
                            String cs = bean.getDxcs().toString();
                            bean.setDxcs(cs.substring(0, cs.indexOf(".")));
                        }
                    }
                    if (bean.getHouseholds() != null) {
                        if (bean.getHouseholds().toString().contains(".")) {
                            String cs = bean.getHouseholds().toString();
                            bean.setHouseholds(cs.substring(0, cs.indexOf(".")));
                        }
                    }

                    //对象转字典
                    map = MapUtil.objectToMap(bean,true);
                    // isHis is added before conversion, so the converter receives it along with
                    // the record fields.
                    map.put("isHis",webBean.isHis());
                    try {
                        //进行字典表数据更换
                        String fwlb = String.valueOf(map.get("fwlb"));//房屋类别。
                        String houseType = String.valueOf(map.get("houseType"));
                        String fwlx = String.valueOf(map.get("fwlx"));

                        HouseMapChangeManage instant = null;
                        // The converter selector follows fwlb, then houseType, then fwlx. Example:
                        // fwlb 0130, houseType 1 and fwlx 3 pick selector 4. fwlb 0120 picks 1,
                        // and any other fwlb picks 0.
                        if(StringUtil.isTwoStringEqual(fwlb,"0130")){
                            if(StringUtil.isTwoStringEqual(houseType,"2")){
                                instant = HouseMapChangeManage.getInstant(this,5,map);
                            }else {
                                if(StringUtil.isTwoStringEqual(fwlx,"2")){
                                    instant = HouseMapChangeManage.getInstant(this,3,map);
                                }else if(StringUtil.isTwoStringEqual(fwlx,"3")){
                                    instant = HouseMapChangeManage.getInstant(this,4,map);
                                }else if(StringUtil.isTwoStringEqual(fwlx,"4")){
                                    instant = HouseMapChangeManage.getInstant(this,6,map);
                                } else {
                                    instant = HouseMapChangeManage.getInstant(this,2,map);
                                }
                            }
                        }else if(StringUtil.isTwoStringEqual(fwlb,"0120")){
                            instant = HouseMapChangeManage.getInstant(this,1,map);
                        }else {
                            instant = HouseMapChangeManage.getInstant(this,0,map);
                        }

                        //字段转换
                        map = instant.fomatData(map);
                    }catch (Exception e){
                        // If choosing or running the converter throws, the map is converted again
                        // with selector 1.
                        e.printStackTrace();
                        //字段转换
                        HouseMapChangeManage instant = HouseMapChangeManage.getInstant(this,1,map);
                        map = instant.fomatData(map);
                    }

                    // xzqh is added after conversion, so it reads province, city, xzqdm and town
                    // as the converter left them.
                    putXzqh(map);
                    break;
                // The road, bridge and pipe branches follow the house pattern, each with its own
                // converter and deleted-record message, but without the number trimming.
                case 2:
                    RoadRealBean roadRealBean = ((RoadInfoDetail)webBean.getObject()).getReal();
                    if(roadRealBean == null){
                        result.setSuccess(false);
                        result.setMessage("获取道路详情失败:该条道路记录已被删除");
                        break;
                    }

                    //对象转字典
                    map = MapUtil.objectToMap(roadRealBean,true);
                    map.put("isHis",webBean.isHis());
                    //字段转换
                    RoadMapChangeManage instant = RoadMapChangeManage.getInstant(this);
                    map = instant.fomatData(map);
                    putXzqh(map);
                    break;
                case 3:
                    BridgeDetailBean bridgeDetailBean = ((BridgeInfoBean)webBean.getObject()).getReal();
                    if(bridgeDetailBean == null){
                        result.setSuccess(false);
                        result.setMessage("获取桥梁详情失败:该条桥梁记录已被删除");
                        break;
                    }

                    //对象转字典
                    map = MapUtil.objectToMap(bridgeDetailBean,true);
                    map.put("isHis",webBean.isHis());
                    //字段转换
                    BridgeMapChangeManage changeManage = BridgeMapChangeManage.getInstant(this);
                    map = changeManage.fomatData(map);
                    putXzqh(map);
                    break;
                case 4:
                    WatPipeDetailInfoBean watPipeDetailInfoBean = ((WatPipeInfoBean)webBean.getObject()).getReal();
                    if(watPipeDetailInfoBean == null){
                        result.setSuccess(false);
                        result.setMessage("获取桥梁详情失败:该条桥梁记录已被删除");
                        break;
                    }

                    //对象转字典
                    map = MapUtil.objectToMap(watPipeDetailInfoBean,true);
                    map.put("isHis",webBean.isHis());
                    //字段转换
                    WaterPipeChangeManager changeManger = WaterPipeChangeManager.getInstant(this);
                    map = changeManger.fomatData(map);
                    putXzqh(map);
                    break;
                default:
                    break;
            }

            //补充附加内容
            Map<String, Object> content = webBean.getContent();
            // Sample fields from querySampleObject are copied last and replace any same-named keys
            // in the converted map.
            if(content != null && map != null){
                for(Map.Entry<String,Object> entry : content.entrySet()){
                    map.put(entry.getKey(),entry.getValue());
                }
            }
            result.setContent(map);
            return result;
        }else{
            return webBean;
        }
    }

    /**
     * Builds xzqh by joining the province, city, xzqdm and town labels with no separator. A value
     * that is not a String, or a failure in any lookup, is caught and leaves xzqh unset.
     */
    private void putXzqh(Map<String, Object>map){
        try {
            map.put("xzqh",dictRepository.getProvinceLabelByValue((String) map.get("province")) + dictRepository.getCityLabelByValue((String) map.get("city")) +
                    dictRepository.getXzqdmLabelByValue((String) map.get("xzqdm")) + dictRepository.getTownLabelByValue((String) map.get("town")));
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Page entry point for merging houses. It reads the target's detail again first, and a
     * surveyor outside a sample task is stopped with a toast when samp is 1. Any other answer,
     * including an unsuccessful result or an error, goes on to startHouseMerge.
     */
    @JavascriptInterface
    public void jumpHouseFormWithSave(String bh, String fwlb, String jsonStr, String coor, double area){
        LogUtil.d(TAG,"带保存的跳转房屋表单："+"jumpHouseFormWithSave:" + jsonStr + "--" + area + "--" + coor+ "--" + bh);
        showProgressDialog();
        IHouseRepository repository;
        if(HouseUrlManager.OFFLINE){
            repository = new HouseOfflineRepository();
        }else {
            repository = new HouseRepository();
        }
        queryType = 1;
        // getHouseDetail is called here with two arguments, without the htk flag that queryHouse
        // passes.
        Disposable disposable = repository.getHouseDetail(fwlb,bh).observeOn(AndroidSchedulers.mainThread())
                .subscribe((result) -> {
                    dismissProgressDialog();
                    //无法编辑
                    if(result.isSuccess()){
                        HouseInfoBean mayFinish = (HouseInfoBean) result.getData();
                        if(mayFinish != null && !isSample){
                            HouseDetailBean real = mayFinish.getReal();
                            if(real != null){
                                Integer samp = real.getSamp();
                                if (samp != null && 1 == samp) {
                                    ToastUtil.longToast(getApplicationContext(),"被选中的房屋正在核查中，不能进行合并操作");
                                    return;
                                }
                            }
                        }
                    }

                    // The merge reads the target from the cache, not from this fresh result, so
                    // the target must also have been queried earlier.
                    startHouseMerge(bh, jsonStr, coor, area);
                },(Throwable throwable) -> {
                    dismissProgressDialog();
                    startHouseMerge(bh, jsonStr, coor, area);
                    //查询失败时不拦截，继续合并
                    throwable.printStackTrace();
                });

        if(compositeDisposable != null){
            compositeDisposable.add(disposable);
        }
    }

    /**
     * Works out the merged area and checks the cached record before saving. The page's area is
     * replaced by the geodesic area of coor when that is non-zero, then multiplied by the cached
     * floor count when that is non-zero. Example: geodesic area 120.5 and cs 3 give 361.5, and
     * with no floor data the area stays 120.5.
     */
    private void startHouseMerge(String bh, String jsonStr, String coor, double area) {
        try{
            if(GeodesicUtils.geodesicAreas(coor) != 0){
                area = GeodesicUtils.geodesicAreas(coor);
            }

            JSONObject json = new JSONObject(jsonStr);
            String fwbh = String.valueOf(json.get("bh"));

            int floorCount = getHouseFloorCount(fwbh);
            if(floorCount != 0){
                area *= floorCount;
            }

            String mBh = String.valueOf(json.optString("fwbh"));
            String fwlb = String.valueOf(json.optString("fwlb"));

            WebCommonBean webBean = mQueryString.get(fwbh);
            // The cache is keyed by the bh attribute of jsonStr. A missing or empty entry resets
            // the map and stops the merge.
            if(webBean == null || webBean.getObject() == null){
                ToastUtil.shortToast(this,"该房屋已被删除，无法进行调查编辑");
                resetMap();
                return ;
            }

            HouseInfoBean mBean = ( HouseInfoBean) webBean.getObject();
            if(mBean == null || mBean.getReal() == null){
                ToastUtil.shortToast(this,"该房屋已被删除，无法进行调查编辑");
                resetMap();
                return ;
            }

            // For an already surveyed house, with status not 0 and exactly one add type active, a
            // category mismatch asks for confirmation before saving. fwlb 0130 expects add type 1
            // and any other fwlb expects 0. Confirming saves; cancelling resets the map.
            String mFwType = mBean.getReal().getHouseType();

            //2.新增已调查数据覆盖提醒
            if(mBean.getReal().getStatus() != 0 && mAddTypes != null){
                //单类
                if(mAddTypes.size() == 1){
                    Integer addType = mAddTypes.get(0);
                    boolean flag = StringUtil.isTwoStringEqual(fwlb,"0130") ? addType == 1 : addType == 0;
                    if(!flag){
                        // Copied into an effectively final local because area is reassigned above
                        // and the dialog lambda can only capture final values.
                        double mergeArea = area;
                        DialogUtil.MessageBox(this, "提醒", "该房屋已被调查,且上次调查记录为" + (StringUtil.isTwoStringEqual(fwlb,"0130") ? "农村房屋" : "城镇房屋") + ",继续调查将切换为"+ (StringUtil.isTwoStringEqual(fwlb,"0130") ? "城镇房屋" : "农村房屋") + "并丢失部分调查信息，是否继续？",
                                (dialog, which) -> {
                                    saveHouseMerge(bh, 0, coor, mergeArea,fwbh,mBean.getReal().getStatus(),mBh,fwlb,mFwType);
                                },(dialog, which) -> {
                                    /* 地图重置操作 */
                                    resetMap();
                                });
                        return ;
                    }
                }
            }

            saveHouseMerge(bh, 0, coor, area,fwbh,mBean.getReal().getStatus(),mBh,fwlb,mFwType);
        }catch (JSONException e) {
            // A missing bh key in jsonStr lands here, which resets the map and shows the
            // deleted-record toast.
            e.printStackTrace();
            //界面重置
            resetMap();
            ToastUtil.shortToast(this,"该房屋已被删除，无法进行调查编辑");
        }
    }

    /**
     * Sends the merge to the online or offline repository, with merge type 0 from both callers.
     * Every outcome resets the map, closes the dialog and shows a toast, and success also posts a
     * RefreshListEven.
     */
    private void saveHouseMerge(String bh, int mergeType, String coor, double area,String fwbh,int status,String fwbhCode,String fwlb,String mFwType) {
        LogUtil.d(TAG,"房屋保存合并信息："+"saveMerge:");
        IHouseRepository repository;
        if(HouseUrlManager.OFFLINE){
            repository = new HouseOfflineRepository();
        }else {
            repository = new HouseRepository();
        }

        showProgressDialog();
        Disposable disposable = repository.houseMerge(this,fwbh,status,bh, mergeType, area, coor,mTaskId,fwbhCode,fwlb,mFwType)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if(result != null && result.isSuccess()){
                        EventBus.getDefault().post(new RefreshListEven());

                        resetMap();
                        ToastUtil.shortToast(this,"合并成功");
                    }else{
                        resetMap();
                        if(result != null && result.getMessage() != null){
                            ToastUtil.shortToast(this,result.getMessage());
                        }else{
                            ToastUtil.shortToast(this,"房屋合并失败");
                        }
                    }

                    dismissProgressDialog();

                },e->{
                    e.printStackTrace();
                    dismissProgressDialog();
                    ToastUtil.shortToast(this,"房屋合并失败");
                    resetMap();
                });
        compositeDisposable.add(disposable);
    }

    /**
     * Page-facing overload. It shows the progress dialog, which the main overload closes in both
     * its add and edit branches, then calls the main overload with no address and no split data.
     */
    @JavascriptInterface
    public void jumpHouseForm(boolean addNew, String fwlb,String jsonStr, String coor, double area,String htkStatus,String htkType){
        showProgressDialog();
        jumpHouseForm(addNew, fwlb,null, jsonStr, coor, area,null,htkStatus,htkType);
    }

    /**
     * 新增房屋或跳转到房屋表单
     * @param addNew 是否新增
     * @param jsonStr
     * @param coor
     * @param area
     */
    public void jumpHouseForm(boolean addNew, String type, String address, String jsonStr, String coor, double area,WebHouseSplitBean splitBean, String htkStatus, String hkType) {
        // Adds a bare house record at coor or opens the form for a cached one. The area is the
        // geodesic area of coor, or the page's area when that comes out as 0.
        LogUtil.d(TAG,"房屋跳转到表单："+"jumpHouseForm:" + coor + "----" + jsonStr + "--" + address);
        //计算面积，无法计算时使用传入面积
        double geodesicAreas = GeodesicUtils.geodesicAreas(coor);
        if(geodesicAreas == 0){
            geodesicAreas = area;
        }

        if(addNew){
            Observable<ApiResult<String>> observable;
            //离线方式
            if(HouseUrlManager.OFFLINE){
                // The offline record is a plain value map: tjfs 3, coor as both coor and
                // defaultCoor, the task id and fwlb, plus houseType 1 for fwlb 0130. The online
                // path sends the area as text instead.
                HashMap<String,String> value = new HashMap<>();
                value.put("tjfs","3");
                value.put("coor",coor);
                value.put("defaultCoor",coor);
                value.put("taskId",mTaskId);
                value.put("fwlb",type);
                if(StringUtil.isTwoStringEqual("0130",type)){
                    value.put("houseType","1");
                }
                observable = new HouseOfflineRepository().submitHouse(value,null,false,false, 3)
                        .observeOn(AndroidSchedulers.mainThread());
            }else {
                HouseRepository repository = new HouseRepository();
                String number = String.valueOf(geodesicAreas);
                observable = repository.addNewHouseWithoutProperty(coor,coor,mTaskId,number,"","",type);
            }

            Disposable disposable = observable.subscribe(new Consumer<ApiResult<String>>() {
                        @Override
                        public void accept(ApiResult<String> result) {
                            dismissProgressDialog();
                            if (result != null && result.isSuccess()) {
                                //新增成功，刷新地图界面
                                if(HouseUrlManager.OFFLINE){
                                    // Offline success registers the new bh returned by the
                                    // repository with MyUploadLayerRefreshManager, with argument
                                    // 1, before the refresh event is posted.
                                    String bh = result.getData();
                                    MyUploadLayerRefreshManager.getInstance().addMyUploadBh(bh, 1);
                                }

                                EventBus.getDefault().post(new RefreshListEven());
                                ToastUtil.shortToast(getApplicationContext(), "新增成功");
                            } else if (result != null && result.getMessage() != null) {
                                ToastUtil.shortToast(getApplicationContext(), "新增失败:" + result.getMessage());
                            } else {
                                ToastUtil.shortToast(getApplicationContext(), "新增失败");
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
        }else {//编辑
            // The edit branch needs no network, so the dialog shown by the caller is closed at
            // once.
            dismissProgressDialog();
            try{
                JSONObject json = new JSONObject(jsonStr);

                //查询房屋详表前。先进行表单的参数传递
                String fwbh = String.valueOf(json.get("bh"));
                // An explicit type wins over the fwlb in jsonStr. fwbh is the record's bh and
                // serves as the cache key, while houseCode is its fwbh attribute.
                String fwlb = StringUtil.isNull(type) ? String.valueOf(json.get("fwlb")) : type;
                String houseCode = String.valueOf(json.optString("fwbh"));

                WebCommonBean webBean = mQueryString.get(fwbh);
                if(webBean == null || webBean.getObject() == null){
                    ToastUtil.shortToast(this,"该房屋已被删除，无法进行调查编辑");
                    return ;
                }

                HouseInfoBean houseInfoBean = (HouseInfoBean) webBean.getObject();
                if(houseInfoBean == null || houseInfoBean.getReal() == null){
                    ToastUtil.shortToast(this,"该房屋已被删除，无法进行调查编辑");
                    return ;
                }

                //跳转到房屋表单界面。
                Intent intent = buildHouseIntent(fwbh,fwlb,houseInfoBean,addNew,coor,address,geodesicAreas,splitBean,houseCode,htkStatus,hkType);
                if(UserConstant.isSurvey && isSample){
                    Map<String, Object> content = webBean.getContent();
                    if(content != null && content.containsKey("pPass")){
                        String pPass = (String) content.get("pPass");
                        if(StringUtil.isTwoStringEqual(pPass,"1")){
                            intent.putExtra("EXTRA_FORM_STATE",3);//预估采样查看
                        }
                    }
                }

                //样点核查过程中，同时修改其他类型的数据，则无法从当前调查任务获取其数据内容。
                try {
                    // If the feature's sampletaskid does not contain the current task id, the form
                    // is told not to use sample data. A missing key, or a null mTaskId inside
                    // contains, throws and ends with the same flag.
                    String originTaskId = String.valueOf(json.get("sampletaskid"));
                    if(isSample && (originTaskId == null || !originTaskId.contains(mTaskId))){
                        intent.putExtra("EXTRA_SAMP_DATA",false);
                    }
                }catch (Exception e){
                    intent.putExtra("EXTRA_SAMP_DATA",false);
                    e.printStackTrace();
                }

                jumpToForm(intent,webBean.isHis());
            }catch (JSONException e) {
                ToastUtil.shortToast(this,"该房屋已被删除，无法进行调查编辑");
            }
        }
    }

    /**
     * 图属分离，只编辑模式
     * @param coor
     * @param jsonStr
     */
    @JavascriptInterface
    public void jumpHouseEdit(String coor, String jsonStr){
        // Opens MapWebEditActivity in edit-only mode for one house. The extras are written to the
        // holder from IntentLike.getClearIntentLike, not onto the Intent. They include the cached
        // floor count, bh, fwbh, fwlb, the task id and the page's status. Any failure, including a
        // bad jsonStr, shows the deleted-record toast.
        LogUtil.d(TAG,"图属分离、只编辑模式："+"jumpHouseEdit:" + coor + "----" + jsonStr);
        try {
            JSONObject json = new JSONObject(jsonStr);
            String bh = String.valueOf(json.get("bh"));//数据ID
            String fwlb = String.valueOf(json.get("fwlb"));//房屋类别
            String fwbh = String.valueOf(json.optString("fwbh"));//房屋编号
            Object status = json.opt("status");

            Intent intent = new Intent(this, MapWebEditActivity.class);
            IntentLike intentLike = IntentLike.getClearIntentLike();
            intentLike.putExtra("EXTRA_MAP_COOR", coor);
            ArrayList<Integer> addTypes = new ArrayList<>();
            //默认为图斑
            addTypes.add(0);
            intentLike.putExtra("EXTRA_ADDTYPES", addTypes);
            //楼层数
            intentLike.putExtra("EXTRA_CS",getHouseFloorCount(bh));
            intentLike.putExtra("bh", bh);
            intentLike.putExtra("EXTRA_ONLYEDIT_BH", fwbh);
            intentLike.putExtra("EXTRA_ISONLYEDIT", true);
            intentLike.putExtra("EXTRA_FWLB", fwlb);
            intentLike.putExtra("EXTRA_TASKID", mTaskId);
            //数据中增加状态参数，判断保存状态。数据为空时默认为0
            intentLike.putExtra("STATUS",status != null ? status.toString() : "0");

            //一户多宅编辑状态
            if(HouseUrlManager.IS_COUNTRY_FORM && StringUtil.isTwoStringEqual("0130",fwlb)){
                // For country forms with fwlb 0130, the bh of each attached house in fzyfList is
                // passed along. A missing cache entry throws here and ends in the catch below with
                // the deleted-record toast.
                WebCommonBean webBean = mQueryString.get(bh);
                HouseInfoBean houseInfoBean = (HouseInfoBean) webBean.getObject();
                HouseDetailBean housedetail = houseInfoBean.getReal();

                if(housedetail != null && housedetail.getFzyfList() != null && housedetail.getFzyfList().size() > 0){
                    List<HouseDetailBean> fzyfList = housedetail.getFzyfList();
                    List<String> fwbhArr = new ArrayList<>();
                    for(HouseDetailBean bean : fzyfList){
                        fwbhArr.add(bean.getBh());
                    }
                    intentLike.putExtra("EXTRA_ATTACHEDHOUSEIDARR",(ArrayList)fwbhArr);
                }
            }

            startActivity(intent);
        }catch (Exception e) {
            e.printStackTrace();
            ToastUtil.shortToast(this,"该房屋已被删除，无法进行调查编辑");
        }
    }

    /**
     * 图属分离，只编辑模式
     * @param coor
     * @param jsonStr
     */
    @JavascriptInterface
    public void jumpRoadEdit(String coor, String jsonStr){
        // Opens the edit-only map for one cached road with add type 2. Each stored road section is
        // converted to a RoadSectionInfoBean, with start and end parameters built from its names,
        // coordinates and points. Without sections, one section is built from the start and end
        // fields the page sent. The sections are sorted by RoadUtils before being passed on, and
        // failures are only printed.
        LogUtil.d(TAG,"图属分离、只编辑模式："+"jumpRoadEdit:" + coor + "----" + jsonStr);
        try{
            Intent intent = new Intent(this, MapWebEditActivity.class);
            IntentLike intentLike = IntentLike.getClearIntentLike();
            ArrayList<Integer> addTypes = new ArrayList<>();
            addTypes.add(2);//默认为道路
            JSONObject json = new JSONObject(jsonStr);
            Object status = json.opt("status");
            String bh = String.valueOf(json.get("bh"));

            WebCommonBean webBean = mQueryString.get(bh);
            if(webBean == null || webBean.getObject() == null){
                ToastUtil.shortToast(this,"该道路已被删除，无法进行调查编辑");
                return ;
            }

            RoadInfoDetail mBean = ( RoadInfoDetail) webBean.getObject();

            //数据转换。
            List<RoadSectionDetailBean> list = mBean.getRoadSectionList();
            List<RoadSectionInfoBean> sectionList = new ArrayList<>();
            if(list != null && list.size() != 0){
                for(RoadSectionDetailBean sectionDetailBean : list){
                    RoadSectionInfoBean bean = new RoadSectionInfoBean();
                    bean.setId(sectionDetailBean.getId());
                    //数据模型转换
                    AGSelectParam sParam = SelectParamUtil.CreateRoadSelectParam(sectionDetailBean.getQdmc(),sectionDetailBean.getQdzb(),sectionDetailBean.getPoints());
                    AGSelectParam eParam = SelectParamUtil.CreateRoadSelectParam(sectionDetailBean.getZdmc(),sectionDetailBean.getZdzb(),sectionDetailBean.getPoints());
                    bean.setStartParam(sParam);
                    bean.setEndParam(eParam);
                    bean.setDcLength(sectionDetailBean.getDcLength());
                    bean.setIsMain(sectionDetailBean.getIsMain());
                    bean.setPoints(sectionDetailBean.getPoints());
                    sectionList.add(bean);
                }
            }else {
                //无路段时使用地图上的起止点
                RoadSectionInfoBean bean = new RoadSectionInfoBean();
                // isNull is true for both a missing key and a JSON null, so either case leaves
                // that end unset.
                if(!json.isNull("start_point_name")){
                    AGSelectParam sParam = SelectParamUtil.CreateRoadSelectParam(String.valueOf(json.get("start_point_name")),String.valueOf(json.get("start_point")),coor);
                    bean.setStartParam(sParam);//起止点
                }
                if(!json.isNull("end_point_name")){
                    AGSelectParam eParam = SelectParamUtil.CreateRoadSelectParam(String.valueOf(json.get("end_point_name")),String.valueOf(json.get("end_point")),coor);
                    bean.setEndParam(eParam);//起止点
                }
                sectionList.add(bean);
            }

            intentLike.putExtra("EXTRA_MAP_COOR", coor);
            intentLike.putExtra("EXTRA_ADDTYPES", addTypes);
            intentLike.putExtra("EXTRA_ISONLYEDIT", true);
            intentLike.putExtra("bh", bh);
            intentLike.putExtra("EXTRA_TASKID", mTaskId);
            intentLike.putExtra("EXTRA_WEB_START_ADDRESS",mBean.getReal().getQdmc());
            intentLike.putExtra("EXTRA_WEB_END_ADDRESS", mBean.getReal().getZdmc());

            //数据中增加状态参数，判断保存状态。
            intentLike.putExtra("STATUS",status != null ? status.toString() : "0");

            //路段排序
            sectionList = RoadUtils.sortRoadSectionInfoBean(sectionList);

            intentLike.putExtra("EXTRA_MAP_SECTION_LIST", (ArrayList<RoadSectionInfoBean>)sectionList);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 道路打断
     * @param jsonStr
     */
    @JavascriptInterface
    public void jumpRoadSplit(String jsonStr){
        // Sends a road split described by the page's JSON. Offline uses submit type 3 and the
        // current task id. Online uses type 2 and, in a sample task, the task id stored on the
        // cached road, so that road must have been queried. Success posts a ROAD refresh, and a
        // failure shows the server message when there is one.
        showProgressDialog();
        try {
            Gson gson = new Gson();
            SplitParams bean = gson.fromJson(jsonStr, SplitParams.class);
            IRoadRepository repository;
            if(HouseUrlManager.OFFLINE){
                repository = new RoadOfflineRepository();
            }else {
                repository = new RoadRepository();
            }

            Observable observable;
            if(HouseUrlManager.OFFLINE){
                observable = ((RoadOfflineRepository) repository).splitRoad(this,bean,3,mTaskId,isSample,mTaskId);
            }else {
                observable =repository.splitRoad(this,bean,2,(isSample ? ((RoadInfoDetail) mQueryString.get(bean.getBh()).getObject()).getReal().getTaskId() : mTaskId),isSample,mTaskId);
            }
            Disposable disposable = observable.subscribe((Consumer<ApiResult>) result -> {
                dismissProgressDialog();
                if(result.isSuccess()){
                    ToastUtil.longToast(getApplicationContext(), "道路打断成功");
                    EventBus.getDefault().post(new RefreshListEven(ObjectType.ROAD));
                    return;
                }

                if(StringUtil.isNotNull(result.getMessage())){
                    ToastUtil.longToast(getApplicationContext(), "道路打断出错:" + result.getMessage());
                    return ;
                }

                ToastUtil.longToast(getApplicationContext(), "道路打断出错");
            }, (Consumer<Throwable>) e -> {
                e.printStackTrace();
                ToastUtil.longToast(getApplicationContext(), "道路打断出错");
                dismissProgressDialog();
            });

            compositeDisposable.add(disposable);
        }catch (Exception e){
            e.printStackTrace();
            dismissProgressDialog();
            ToastUtil.longToast(getApplicationContext(), "道路打断出错");
        }
    }

    /**
     * 道路组合
     * @param jsonStr
     */
    @SuppressLint("CheckResult")
    @JavascriptInterface
    public void jumpRoadMerge(String jsonStr){
        // Merges roads after checking the ones to be removed. Each entry of deleteList is fetched,
        // and if any fetched road has samp 1 the merge is refused. An empty list passes straight
        // through toList to mergeRoad, and a null list skips the check.
        showProgressDialog();
        try {
            Gson gson = new Gson();
            MergeParams mergeParams = gson.fromJson(jsonStr, MergeParams.class);

            IRoadRepository repository;
            if(HouseUrlManager.OFFLINE){
                repository =  new RoadOfflineRepository();
            }else {
                repository =   new RoadRepository();
            }

            // 【检核】功能，需要校验组合的道路是否有被检核过的道路
            List<MergeParams.DeleteListDTO> deleteList = mergeParams.getDeleteList();
            if(deleteList != null){
                IRoadRepository roadRepository = repository;
                // Each removed road is fetched by its bh and dcr_id. flatMap may deliver the
                // answers in any order, which does not matter because only the presence of samp 1
                // is checked.
                Disposable disposable = Observable.fromIterable(deleteList)
                        .flatMap((MergeParams.DeleteListDTO dto) -> roadRepository.getRoadInfoDetail(dto.getBh(),dto.getDcr_id()))
                        .map((ApiResult<RoadInfoDetail> result) -> {
                            if(result.isSuccess()){
                                if(result.getData() != null){
                                    return result.getData();
                                }
                            }
                            // Throwing here ends the chain at the error consumer, so one
                            // unsuccessful or empty fetch blocks the whole merge.
                            throw new ApiException(new Throwable(),1000);})
                        .toList()
                        .subscribe(res -> {
                            boolean flag = false;

                            for(RoadInfoDetail infoDetail : res){
                                RoadRealBean mBean = infoDetail.getReal();
                                if(mBean != null && mBean.getSamp() != null && mBean.getSamp() == 1){
                                    flag = true;
                                    break;
                                }
                            }

                            if(flag){
                                dismissProgressDialog();
                                ToastUtil.longToast(getApplicationContext(), "被选中的道路正在核查中，不能进行合并操作");
                                return ;
                            }
                            mergeRoad(mergeParams, roadRepository);
                        },e->{
                            e.printStackTrace();
                            ToastUtil.longToast(getApplicationContext(), "道路组合出错");
                            dismissProgressDialog();
                        });
                compositeDisposable.add(disposable);
            }else {
                mergeRoad(mergeParams, repository);
            }
        } catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
            ToastUtil.longToast(getApplicationContext(), "道路组合出错");
        }
    }

    /**
     * Builds the parameter map from MergeParams: bh, status, dlzc from the total length, the
     * delete list as JSON, and the joined coordinates as both coor and defaultCoor. The submit
     * type is 3 offline and 2 online, as in the other submits here.
     */
    private void mergeRoad(MergeParams mergeParams, IRoadRepository repository) {
        try {
            Gson gson = new Gson();
            //输入组合道路的详细信息
            HashMap<String,String> params = new HashMap<>();
            params.put("bh",mergeParams.getBh());//目标ID
            params.put("status", String.valueOf(mergeParams.getStatus()));//目标道路调查状态
            params.put("dlzc",String.valueOf(mergeParams.getLength()));//道路总长度
            params.put("deleteList",gson.toJson(mergeParams.getDeleteList()));// 被合并道路的数据
            params.put("coor",mergeParams.getCoorStr());//连接后的道路坐标字符串
            params.put("defaultCoor",mergeParams.getCoorStr());//连接后的道路坐标字符串

            int submitType = (HouseUrlManager.OFFLINE ? 3 : 2);

            Disposable disposable = repository.mergeRoad(submitType,mTaskId,params,null)
                    .subscribe(result -> {
                        dismissProgressDialog();
                        //处理相关数据
                        if(result.isSuccess()){
                            ToastUtil.longToast(getApplicationContext(), "道路组合成功");
                            EventBus.getDefault().post(new RefreshListEven(ObjectType.ROAD));
                            return;
                        }

                        if(StringUtil.isNotNull(result.getMessage())){
                            ToastUtil.longToast(getApplicationContext(), "道路组合出错:" + result.getMessage());
                            return ;
                        }

                        ToastUtil.longToast(getApplicationContext(), "道路组合出错");
                    },e->{
                        e.printStackTrace();
                        ToastUtil.longToast(getApplicationContext(), "道路组合出错");
                        dismissProgressDialog();
                    });

            compositeDisposable.add(disposable);
        }catch (Exception e){
            e.printStackTrace();
            dismissProgressDialog();
            ToastUtil.longToast(getApplicationContext(), "道路组合出错");
        }
    }

    /**
     * 管线打断
     * @param jsonStr
     */
    @JavascriptInterface
    public void jumpWaterpipeSplit(String jsonStr){
        // Pipe version of jumpRoadSplit. The split params are first filled with gxlx, province,
        // city and xzqdm from the cached pipe, so the target must be in the cache, and a missing
        // entry throws into the catch below.
        showProgressDialog();
        try {
            Gson gson = new Gson();
            SplitParams bean = gson.fromJson(jsonStr, SplitParams.class);

            WebCommonBean webCommonBean = mQueryString.get(bean.getBh());
            WatPipeInfoBean detail = (WatPipeInfoBean) webCommonBean.getObject();

            bean.setGxlx(detail.getReal().getGxlx());
            bean.setProvince(detail.getReal().getProvince());
            bean.setCity(detail.getReal().getCity());
            bean.setXzqdm(detail.getReal().getXzqdm());


            Observable observable;
            if(HouseUrlManager.OFFLINE){
                IWatPipeRepository repository = new WatPipeOfflineRepository();
                observable = repository.splitWaterPipe(this,bean,3,mTaskId,isSample,mTaskId);
            }else {
                IWatPipeRepository repository = new WatPipeRepository();
                // Online sample tasks use the task id stored on the cached pipe; otherwise the
                // current task id is used.
                observable = repository.splitWaterPipe(this,bean,2,(isSample ? detail.getReal().getTaskId() : mTaskId),isSample,mTaskId);
            }

            Disposable disposable = observable.subscribe((Consumer<ApiResult>) result -> {
                dismissProgressDialog();
                if(result.isSuccess()){
                    ToastUtil.longToast(getApplicationContext(), "管线打断成功");
                    EventBus.getDefault().post(new RefreshListEven(ObjectType.WATERPIPE));
                    return;
                }

                if(StringUtil.isNotNull(result.getMessage())){
                    ToastUtil.longToast(getApplicationContext(), "管线打断出错:" + result.getMessage());
                    return ;
                }

                ToastUtil.longToast(getApplicationContext(), "管线打断出错");
            }, (Consumer<Throwable>) e -> {
                e.printStackTrace();
                ToastUtil.longToast(getApplicationContext(), "管线打断出错");
                dismissProgressDialog();
            });

            compositeDisposable.add(disposable);

        }catch (Exception e){
            e.printStackTrace();
            dismissProgressDialog();
            ToastUtil.longToast(getApplicationContext(), "管线打断出错");
        }
    }

    /**
     * 管线组合
     * @param jsonStr
     */
    @SuppressLint("CheckResult")
    @JavascriptInterface
    public void jumpWaterpipeMerge(String jsonStr){
        // Same guard as jumpRoadMerge. Every pipe in deleteList is fetched, an unsuccessful or
        // empty fetch aborts with the merge error, and any pipe with samp 1 blocks the merge.
        showProgressDialog();
        try {
            Gson gson = new Gson();
            MergeParams mergeParams = gson.fromJson(jsonStr, MergeParams.class);

            IWatPipeRepository repository;
            if(HouseUrlManager.OFFLINE){
                repository =  new WatPipeOfflineRepository();
            }else {
                repository =  new WatPipeRepository();
            }

            // 【检核】功能，需要校验组合的管线是否有被检核过的管线
            List<MergeParams.DeleteListDTO> deleteList = mergeParams.getDeleteList();

            if(deleteList != null){
                IWatPipeRepository pipeRepository = repository;
                Disposable disposable = Observable.fromIterable(deleteList)
                        .flatMap((MergeParams.DeleteListDTO dto) -> pipeRepository.getWaterPipeInfoDetail(dto.getBh(),dto.getDcr_id()))
                        .map((ApiResult<WatPipeInfoBean> result) -> {
                            if(result.isSuccess()){
                                if(result.getData() != null){
                                    return result.getData();
                                }
                            }
                            throw new ApiException(new Throwable(),1000);})
                        .toList()
                        .subscribe(res -> {
                            boolean flag = false;
                            for(WatPipeInfoBean infoDetail : res){
                                WatPipeDetailInfoBean mBean = infoDetail.getReal();
                                if(mBean != null && mBean.getSamp() != null && mBean.getSamp() == 1){
                                    flag = true;
                                    break;
                                }
                            }

                            if(flag){
                                dismissProgressDialog();
                                ToastUtil.longToast(getApplicationContext(), "被选中的管线正在核查中，不能进行合并操作");
                                return ;
                            }
                            mergeWaterPipe(mergeParams, pipeRepository);
                        },e->{
                            e.printStackTrace();
                            ToastUtil.longToast(getApplicationContext(), "管线组合出错");
                            dismissProgressDialog();
                        });
                compositeDisposable.add(disposable);
            }else {
                mergeWaterPipe(mergeParams, repository);
            }
        } catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
            ToastUtil.longToast(getApplicationContext(), "管线组合出错");
        }
    }

    /**
     * Needs the target pipe in the cache, because gxlx, province, city, xzqdm, isAdd, gxgs, dcgxcd
     * and wgjc are copied from its real record. gj, dmccc and dmcck are added only when they are
     * not null. Any exception before subscribing closes the dialog and shows the merge error.
     */
    private void mergeWaterPipe(MergeParams mergeParams, IWatPipeRepository repository) {
        try {
            WebCommonBean webCommonBean = mQueryString.get(mergeParams.getBh());
            WatPipeInfoBean bean = (WatPipeInfoBean) webCommonBean.getObject();

            //输入组合管线的详细信息
            HashMap<String,String> params = new HashMap<>();
            Gson gson = new Gson();
            params.put("bh",mergeParams.getBh());//目标ID
            params.put("status",String.valueOf(mergeParams.getStatus()));//目标管线调查状态
            params.put("gxcd",String.valueOf(mergeParams.getLength()));//管线总长度
            params.put("deleteList",gson.toJson(mergeParams.getDeleteList()));// 被合并管线的数据
            params.put("coor",mergeParams.getCoorStr());//连接后的管线坐标字符串
            params.put("defaultCoor",mergeParams.getCoorStr());//连接后的管线坐标字符串

            /********必传参数***********/
            params.put("gxlx",bean.getReal().getGxlx());
            params.put("province",bean.getReal().getProvince());
            params.put("city",bean.getReal().getCity());
            params.put("xzqdm",bean.getReal().getXzqdm());
            params.put("isAdd", String.valueOf(bean.getReal().getIsAdd()));
            params.put("gxgs", String.valueOf(bean.getReal().getGxgs()));
            params.put("dcgxcd",String.valueOf(bean.getReal().getDcgxcd()));
            params.put("wgjc", String.valueOf(bean.getReal().getWgjc()));
            //以下为可选参数
            if(bean.getReal().getGj() != null){
                params.put("gj", String.valueOf(bean.getReal().getGj()));
            }
            if(bean.getReal().getDmccc() != null){
                params.put("dmccc", String.valueOf(bean.getReal().getDmccc()));
            }
            if(bean.getReal().getDmcck() != null){
                params.put("dmcck", String.valueOf(bean.getReal().getDmcck()));
            }

            int submitType = (HouseUrlManager.OFFLINE ? 3 : 2);
            Disposable disposable = repository.mergeWaterPipe(submitType,mTaskId,params,null).subscribe(result -> {
                dismissProgressDialog();
                if(result.isSuccess()){
                    ToastUtil.longToast(getApplicationContext(), "管线组合成功");
                    EventBus.getDefault().post(new RefreshListEven(ObjectType.WATERPIPE));
                    return;
                }

                if(StringUtil.isNotNull(result.getMessage())){
                    ToastUtil.longToast(getApplicationContext(), "管线组合出错:" + result.getMessage());
                    return ;
                }

                ToastUtil.longToast(getApplicationContext(), "管线组合出错");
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

    /**
     * 图属分离，只编辑模式
     * @param coor
     * @param jsonStr
     */
    @JavascriptInterface
    public void jumpBridgeEdit(String coor, String jsonStr){
        // Opens the edit-only map for a bridge with add type 3 and EXTRA_READONLY false. Unlike
        // the house and road versions, it reads nothing from the cache, only bh and status from
        // jsonStr.
        LogUtil.d(TAG,"图属分离、只编辑模式："+"jumpBridgeEdit:" + coor + "----" + jsonStr);
        try{
            JSONObject json = new JSONObject(jsonStr);
            String bh = String.valueOf(json.get("bh"));//数据ID
            Object status = json.opt("status");

            Intent intent = new Intent(this, MapWebEditActivity.class);
            IntentLike intentLike = IntentLike.getClearIntentLike();
            //数据中增加状态参数，判断保存状态。数据为空时默认为0
            intentLike.putExtra("STATUS",status != null ? status.toString() : "0");
            intentLike.putExtra("EXTRA_MAP_COOR", coor);//默认值
            intentLike.putExtra("EXTRA_READONLY", false);
            intentLike.putExtra("EXTRA_ISONLYEDIT", true);
            ArrayList<Integer> addTypes = new ArrayList<>();
            addTypes.add(3);
            intentLike.putExtra("EXTRA_ADDTYPES", addTypes);
            intentLike.putExtra("bh", bh);
            intentLike.putExtra("EXTRA_TASKID", mTaskId);
            startActivity(intent);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 图属分离，只编辑模式
     * @param coor
     * @param jsonStr
     */
    @JavascriptInterface
    public void jumpWaterpipeEdit(String coor, String jsonStr){
        // Pipe counterpart of jumpBridgeEdit, with add type 7 and map use type 5.
        LogUtil.d(TAG,"图属分离、只编辑模式："+"jumpBridgeEdit:" + coor + "----" + jsonStr);
        try{
            JSONObject json = new JSONObject(jsonStr);
            String bh = String.valueOf(json.get("bh"));//数据ID
            Object status = json.opt("status");

            Intent intent = new Intent(this, MapWebEditActivity.class);
            IntentLike intentLike = IntentLike.getClearIntentLike();
            //数据中增加状态参数，判断保存状态。数据为空时默认为0
            intentLike.putExtra("STATUS",status != null ? status.toString() : "0");
            intentLike.putExtra("EXTRA_MAP_COOR", coor);//默认值
            intentLike.putExtra("EXTRA_READONLY", false);
            intentLike.putExtra("EXTRA_ISONLYEDIT", true);
            ArrayList<Integer> addTypes = new ArrayList<>();
            addTypes.add(7);
            intentLike.putExtra("EXTRA_ADDTYPES", addTypes);
            intentLike.putExtra("bh", bh);
            intentLike.putExtra("EXTRA_MAP_USE_TYPE", 5);
            intentLike.putExtra("EXTRA_TASKID", mTaskId);
            startActivity(intent);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param addNew 地图中是否增加属性
     */
    @JavascriptInterface
    public void jumpBridgeForm(boolean addNew, String qqlx, String qlybbm, String qqbh, String qlmc, String xzbhdm, String jsonStr,
                               String coor, double area,String qqjsSj,String wbTaskId){
        // Adding submits a map holding only coor and qlzc, the area formatted to two decimals; for
        // example 35.678 becomes 35.68. Editing follows the house edit path, using the cached
        // bridge and buildBridgeIntent.
        LogUtil.d(TAG,"桥梁跳转到表单："+"jumpBridgeForm:");
        if(addNew){
            Gson gson = new Gson();
            HashMap<String,String> map = new HashMap<>();
            map.put("coor",coor);
            try{
               map.put("qlzc",String.format("%.2f",area));
            }catch (Exception e){
                e.printStackTrace();
            }

            IBridgeRepository repository = new BridgeRepository();
            if(HouseUrlManager.OFFLINE){
                repository = new BridgeOfflineRepository();
            }

            showProgressDialog();
            // The submit type is 3 offline and 2 online, and a new bridge posts a BRIDGE refresh.
            Disposable disposable = repository.submitBridge(map,null,false,false,HouseUrlManager.OFFLINE ? 3 : 2)
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ApiResult<String>>() {
                        @Override
                        public void accept(ApiResult<String> result) {
                            dismissProgressDialog();
                            if (result != null && result.isSuccess()) {
                                EventBus.getDefault().post(new RefreshListEven(ObjectType.BRIDGE));
                                ToastUtil.shortToast(getApplicationContext(), "新增成功");
                            } else if (result != null && result.getMessage() != null) {
                                ToastUtil.shortToast(getApplicationContext(), "新增失败:" + result.getMessage());
                            } else {
                                ToastUtil.shortToast(getApplicationContext(), "新增失败");
                            }
                        }
                    },e->{
                            e.printStackTrace();
                            ToastUtil.shortToast(getApplicationContext(), "新增失败");
                            dismissProgressDialog();
                    });
            compositeDisposable.add(disposable);
        }else {//编辑
            try {
                JSONObject json = new JSONObject(jsonStr);
                String bh = String.valueOf(json.get("bh"));

                WebCommonBean webBean = mQueryString.get(bh);
                if(webBean == null || webBean.getObject() == null){
                    ToastUtil.shortToast(this,"该桥梁已被删除，无法进行调查编辑");
                    return ;
                }

                BridgeInfoBean data = (BridgeInfoBean) webBean.getObject();
                if(data == null || data.getReal() == null){
                    ToastUtil.shortToast(this,"该桥梁已被删除，无法进行调查编辑");
                    return ;
                }

                //跳转到相关页面。
                Intent intent = this.buildBridgeIntent(bh,data,addNew,coor,area);

                if(UserConstant.isSurvey && isSample){
                    Map<String, Object> content = webBean.getContent();
                    if(content != null && content.containsKey("pPass")){
                        String pPass = (String) content.get("pPass");
                        if(StringUtil.isTwoStringEqual(pPass,"1")){
                            intent.putExtra("EXTRA_FORM_STATE",3);//预估采样查看
                        }
                    }
                }

                try {
                    String originTaskId = String.valueOf(json.get("sampletaskid"));
                    if(isSample && (originTaskId == null || !originTaskId.contains(mTaskId))){
                        intent.putExtra("EXTRA_SAMP_DATA",false);
                    }
                }catch (Exception e){
                    intent.putExtra("EXTRA_SAMP_DATA",false);
                    e.printStackTrace();
                }
                jumpToForm(intent,webBean.isHis());
            }catch (JSONException e) {
                ToastUtil.shortToast(this,"该桥梁已被删除，无法进行调查编辑");
            }
        }
    }

    /**
     * addNew 地图中是否增加属性
     */
    @SuppressLint("CheckResult")
    @JavascriptInterface
    public void jumpRoadForm(boolean addNew, String xzqdm,String qdzb,String zdzb,String jsonStr, String coor, double area) {

        // Looks up place names for the start and end coordinates and combines the two answers with
        // zip. The combiner calls the full overload and returns an empty string for the empty
        // result handler. If either lookup fails, the full overload still runs with null names.
        Observable<String> observable1 = GeodesicUtils.getLocationByLatLng(qdzb);
        Observable<String> observable2 = GeodesicUtils.getLocationByLatLng(zdzb);

        showProgressDialog();
        Disposable disposable = Observable.zip(observable1, observable2, (right, left) -> {
            jumpRoadForm(addNew, xzqdm, qdzb,right, zdzb, left, jsonStr, coor, area);
            return "";
        }).subscribe(LookBackMapActivity::onRoadFormResult, e -> {
            e.printStackTrace();
            jumpRoadForm(addNew, xzqdm, qdzb,null, zdzb, null, jsonStr, coor, area);
        });
        compositeDisposable.add(disposable);
    }


    /**
     * Full road entry point. Adding creates a single road section whose names come from the
     * DetailAddress JSON when given. Its length is the page value divided by 1000 with two
     * decimals, stored as dlzc and as the section's sectionLength; for example 1234.5 gives 1.23.
     * Editing opens the form for the cached road.
     */
    public void jumpRoadForm(boolean addNew, String xzqdm,String qdzb,String qdmc,String zdzb,String zdmc,String jsonStr, String coor, double area) {
        LogUtil.d(TAG,"道路跳转到表单："+"jumpRoadForm:" + qdmc + zdmc);
        if(addNew){
            Gson gson = new Gson();
            HashMap<String,String> value = new HashMap<>();
            List<JsonObject> objectList = new ArrayList<>();
            JsonObject json = new JsonObject();
            if(StringUtil.isNotNull(qdmc)){
                DetailAddress mAddress = gson.fromJson(qdmc, DetailAddress.class);
                value.put("qdmc",mAddress.getDetailAddress());
                json.addProperty("qdmc",mAddress.getDetailAddress());
            }

            if(StringUtil.isNotNull(zdmc)){
                DetailAddress mAddress = gson.fromJson(zdmc, DetailAddress.class);
                value.put("zdmc",mAddress.getDetailAddress());
                json.addProperty("zdmc",mAddress.getDetailAddress());
            }

            value.put("qdzb",qdzb);
            value.put("zdzb",zdzb);
            json.addProperty("qdzb",qdzb);
            json.addProperty("zdzb",zdzb);
            value.put("coor",coor);
            json.addProperty("coor",coor);
            json.addProperty("sfjfhx", "0");

            // A formatting failure is ignored and leaves dlzc and sectionLength unset.
            try{
                value.put("dlzc",String.format("%.2f",area/1000));
                json.addProperty("sectionLength",String.format("%.2f",area/1000));
            }catch (Exception e){

            }

            objectList.add(json);
            value.put("roadSection",gson.toJson(objectList));
            IRoadRepository repository = HouseUrlManager.OFFLINE ? new RoadOfflineRepository() : new RoadRepository();

            Disposable disposable = repository.submitRoadInfo(value,null,1,false,HouseUrlManager.OFFLINE ? 3 : 2)
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ApiResult<String>>() {
                        @Override
                        public void accept(ApiResult<String> result) {
                            dismissProgressDialog();
                            if (result != null && result.isSuccess()) {
                                EventBus.getDefault().post(new RefreshListEven(ObjectType.ROAD));
                                ToastUtil.shortToast(getApplicationContext(), "新增成功");
                            } else if (result != null && result.getMessage() != null) {
                                ToastUtil.shortToast(getApplicationContext(), "新增失败:" + result.getMessage());
                            } else {
                                ToastUtil.shortToast(getApplicationContext(), "新增失败");
                            }
                        }
                    },e->{
                        e.printStackTrace();
                        dismissProgressDialog();
                        ToastUtil.shortToast(getApplicationContext(), "新增失败");
                    });
            compositeDisposable.add(disposable);
        }else {//编辑
            dismissProgressDialog();
            try {
                JSONObject json = new JSONObject(jsonStr);
                String bh = String.valueOf(json.get("bh"));

                WebCommonBean webBean = mQueryString.get(bh);

                if(webBean == null || webBean.getObject() == null){
                    ToastUtil.shortToast(this,"该道路已被删除，无法进行调查编辑");
                    return ;
                }

                RoadInfoDetail data = (RoadInfoDetail) webBean.getObject();
                if(data == null || data.getReal() == null){
                    ToastUtil.shortToast(this,"该道路已被删除，无法进行调查编辑");
                    return ;
                }

                //跳转到对应的调查数据界面
                Intent intent = this.buildRoadIntent(bh, data,addNew,qdzb,qdmc,zdzb,zdmc,coor,area);

                // These flags go to a holder from IntentLike.getIntentLike, not onto the returned
                // intent. buildRoadIntent also writes its extras to a holder from getIntentLike.
                IntentLike intentLike = IntentLike.getIntentLike();
                if(UserConstant.isSurvey && isSample){
                    Map<String, Object> content = webBean.getContent();
                    if(content != null && content.containsKey("pPass")){
                        String pPass = (String) content.get("pPass");
                        if(StringUtil.isTwoStringEqual(pPass,"1")){
                            intentLike.putExtra("EXTRA_FORM_STATE",3);//预估采样查看
                        }
                    }
                }

                try {
                    String originTaskId = String.valueOf(json.get("sampletaskid"));
                    if(isSample && (originTaskId == null || !originTaskId.contains(mTaskId))){
                        intentLike.putExtra("EXTRA_SAMP_DATA",false);
                    }
                }catch (Exception e){
                    intentLike.putExtra("EXTRA_SAMP_DATA",false);
                    e.printStackTrace();
                }
                jumpToForm(intent,webBean.isHis());
            }catch (JSONException e) {
                ToastUtil.shortToast(this,"该道路已被删除，无法进行调查编辑");
            }
        }
    }

    /**
     * addNew 地图中是否增加属性
     */
    @JavascriptInterface
    public void jumpWaterPipeForm(boolean addNew, String qqlx, String qlybbm, String qqbh, String qlmc, String xzbhdm, String jsonStr, String coor, double area,String qqjsSj,String wbTaskId){
        // Adding submits coor and gxcd, the page value divided by 1000 with two decimals, along
        // with an empty extra map. Editing opens WatPipeTableActivity through buildWaterPipeIntent
        // for the cached pipe.
        LogUtil.d(TAG,"供水管线跳转到表单："+"jumpWaterPipeForm:");
        if(addNew){
            Gson gson = new Gson();
            HashMap<String,String> map = new HashMap<>();
            map.put("coor",coor);
            try{
                map.put("gxcd",String.format("%.2f",area / 1000));
            }catch (Exception e){
                e.printStackTrace();
            }

            IWatPipeRepository repository = new WatPipeRepository();
            if(HouseUrlManager.OFFLINE){
                repository = new WatPipeOfflineRepository();
            }

            showProgressDialog();

            HashMap params = new HashMap<>();
            Disposable disposable = repository.submitWaterPipe(map,params,false,false,HouseUrlManager.OFFLINE ? 3 : 2)
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ApiResult<String>>() {
                        @Override
                        public void accept(ApiResult<String> result) {
                            dismissProgressDialog();
                            if (result != null && result.isSuccess()) {
                                EventBus.getDefault().post(new RefreshListEven(ObjectType.WATERPIPE));

                                ToastUtil.shortToast(getApplicationContext(), "新增成功");
                            } else if (result != null && result.getMessage() != null) {
                                ToastUtil.shortToast(getApplicationContext(), "新增失败:" + result.getMessage());
                            } else {
                                ToastUtil.shortToast(getApplicationContext(), "新增失败");
                            }
                        }
                    },e->{
                        e.printStackTrace();
                        ToastUtil.shortToast(getApplicationContext(), "新增失败");
                        dismissProgressDialog();
                    });
            compositeDisposable.add(disposable);
        }else {//编辑
            try {
                JSONObject json = new JSONObject(jsonStr);
                String bh = String.valueOf(json.get("bh"));

                WebCommonBean webBean = mQueryString.get(bh);
                if(webBean == null || webBean.getObject() == null){
                    ToastUtil.shortToast(this,"该供水管线已被删除，无法进行调查编辑");
                    return ;
                }

                WatPipeInfoBean data = (WatPipeInfoBean) webBean.getObject();
                if(data == null || data.getReal() == null){
                    ToastUtil.shortToast(this,"该供水管线已被删除，无法进行调查编辑");
                    return ;
                }

                //跳转到对应的调查数据界面
                Intent intent = buildWaterPipeIntent(bh, coor,data);

                if(UserConstant.isSurvey && isSample){
                    Map<String, Object> content = webBean.getContent();
                    if(content != null && content.containsKey("pPass")){
                        String pPass = (String) content.get("pPass");
                        if(StringUtil.isTwoStringEqual(pPass,"1")){
                            intent.putExtra("EXTRA_FORM_STATE",3);//预估采样查看
                        }
                    }
                }

                try {
                    String originTaskId = String.valueOf(json.get("sampletaskid"));
                    if(isSample && (originTaskId == null || !originTaskId.contains(mTaskId))){
                        intent.putExtra("EXTRA_SAMP_DATA",false);
                    }
                }catch (Exception e){
                    intent.putExtra("EXTRA_SAMP_DATA",false);
                    e.printStackTrace();
                }

                jumpToForm(intent,webBean.isHis());
            }catch (JSONException e) {
                ToastUtil.shortToast(this,"该供水管线已被删除，无法进行调查编辑");
            }
        }
    }

    /**
     * 完成房屋复用
     * @param bh 数据编号
     */
    @JavascriptInterface
    public void finishPropertyReuse(String bh){
        LogUtil.d(bh);
        WebCommonBean webCommonBean = mQueryString.get(bh);
    }

    /**
     * 切割房屋
     * @param jsonStr
     */
    @JavascriptInterface
    public void jumpHouseCut(String jsonStr, String coor){
        // Opens the cut map for a cached house with map use type 4, passing the floor count, the
        // page JSON and the house type. In a sample task, EXTRA_TASKID is the house's own task id
        // and the current task goes as EXTRA_SAMP_TASKID. It is started with request code 1004,
        // whose OK result posts a refresh. A missing cache entry throws into the catch and shows
        // the deleted-record toast.
        LogUtil.d(TAG,"跳转到房屋切割页："+"jumpHouseCut:" + jsonStr);
        try {
            Intent intent = new Intent(this, MapWebEditActivity.class);
            IntentLike intentLike = IntentLike.getClearIntentLike();
            JSONObject json = new JSONObject(jsonStr);
            String bh = String.valueOf(json.get("bh"));//数据ID
            String fwlb = String.valueOf(json.get("fwlb"));//房屋类别

            intentLike.putExtra("EXTRA_CS", getHouseFloorCount(bh));
            intentLike.putExtra("EXTRA_MAP_COOR", coor);
            ArrayList<Integer> addTypes = new ArrayList<>();
            addTypes.add(0);
            intentLike.putExtra("EXTRA_ADDTYPES", addTypes);

            WebCommonBean webBan = mQueryString.get(bh);
            HouseInfoBean real = (HouseInfoBean) webBan.getObject();

            //关系到行政区划，ID等属性
            if(isSample){
                intentLike.putExtra("EXTRA_TASKID", real.getReal().getTaskId());
                intentLike.putExtra("EXTRA_SAMP_TASKID", mTaskId);
            }else {
                intentLike.putExtra("EXTRA_TASKID", mTaskId);
            }

            intentLike.putExtra("EXTRA_TASK_ISSAMPLE", isSample);

            intentLike.putExtra("EXTRA_MAP_USE_TYPE", 4);
            intentLike.putExtra("EXTRA_MAP_OTHERINFO", jsonStr);
            intentLike.putExtra("bh", bh);

            HouseDetailBean housedetail = real.getReal();

            //一户多宅编辑状态
            if(HouseUrlManager.IS_COUNTRY_FORM && StringUtil.isTwoStringEqual("0130",fwlb) && housedetail != null && housedetail.getFzyfList() != null && housedetail.getFzyfList().size() > 0){
                // As in jumpHouseEdit, country-form 0130 houses pass the bh of each attached
                // house.
                List<HouseDetailBean> fzyfList = housedetail.getFzyfList();
                List<String> fwbhArr = new ArrayList<>();
                for(HouseDetailBean bean : fzyfList){
                    fwbhArr.add(bean.getBh());
                }
                intentLike.putExtra("EXTRA_ATTACHEDHOUSEIDARR",(ArrayList)fwbhArr);
            }

            if(housedetail != null){
                intentLike.putExtra("EXTRA_HOUSETYPE",housedetail.getHouseType());
            }

            startActivityForResult(intent,1004);
        }
        catch (Exception e) {
            e.printStackTrace();
            ToastUtil.shortToast(this,"该房屋已被删除，无法进行调查编辑");
        }
    }

    /**
     * Returns cs when it is set, otherwise the sum of dscs and dxcs; for example, an empty cs with
     * dscs "5" and dxcs "1" gives 6. A missing or non-house entry gives 0. Text that
     * Integer.parseInt rejects, such as "5.0", is caught and also gives 0, because cs is only
     * assigned after both parses.
     */
    private int getHouseFloorCount(String bh) {
        int cs = 0;
        try {
            WebCommonBean webBean = mQueryString.get(bh);
            if(webBean != null){
                Object data = webBean.getObject();
                if(data instanceof HouseInfoBean){
                    HouseDetailBean realData = ((HouseInfoBean) data).getReal();
                    if(realData != null){
                        String dscs = realData.getDscs();
                        String dxcs = realData.getDxcs();
                        String cs1 = realData.getCs();

                        if(!TextUtils.isEmpty(cs1)){
                            cs = Integer.parseInt(cs1);
                        }else {
                            int top = 0;
                            int under = 0;
                            if(!TextUtils.isEmpty(dscs)){
                                top = Integer.parseInt(dscs);
                            }
                            if(!TextUtils.isEmpty(dxcs)){
                                under = Integer.parseInt(dxcs);
                            }
                            cs = top + under;
                        }
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return cs;
    }

    /**
     * The evaluateJavascript and Rx callbacks below ignore what they receive.
     */
    private static void onInitDataResult(String s) {
    }

    private static void onRefreshStatusResult(String value) {

    }

    private static void onSaveAreaResult(String result) throws Exception {

    }

    private static void onRoadFormResult(String result) throws Exception {

    }

    private static void onGetResultsResult(String s) {
    }

    /****************************************************************************************
     *                                 相关的跳转和表单填写
     ***************************************************************************************/
    private Intent buildHouseIntent(String bh, String fwlb, HouseInfoBean bean, boolean addNew, String coor, String addressJson,double area,WebHouseSplitBean splitBean,String id,String htkStatus,String hkType) {
        // When MyTaskManager reports status 2, the form opens in mode 3 with the flag false.
        // Otherwise it opens in mode 2 for a house whose status is 1 and in mode 1 for any other
        // status, with the flag true. Callers must pass a bean whose real record is not null,
        // because the first lines read it.
        LogUtil.d(TAG,"生成跳转到房屋调查表单的intent："+"getHouseIntent:");
        int status = MyTaskManager.getInstance().getStatus();
        String xzqdm = bean.getReal().getXzqdm();

        Intent intent;
        if(status == 2){
            intent = HouseTableActivity.getIntent(this, bh, fwlb, 3, false,xzqdm);
        }else {
            intent = HouseTableActivity.getIntent(
                    this,
                    bh,
                    fwlb,
                    (bean.getReal().getStatus() == 1 ? 2 : 1),
                    true,
                    xzqdm
            );
        }

        //增加任务ID
        intent.putExtra("EXTRA_TASKID", mTaskId);

        //添加城镇对象
        if(mAddTypes != null && mAddTypes.size() == 1){
            intent.putExtra("EXTRA_APPEAR_ISCITY",mAddTypes.get(0));
        }

        if(StringUtil.isNotNull(addressJson)){
            Gson gson = new Gson();
            DetailAddress address = gson.fromJson(addressJson, DetailAddress.class);
            intent.putExtra("EXTRA_WEB_ADDRESS", address);
        }

        intent.putExtra("EXTRA_TASK_STATUS", taskStatus);
        intent.putExtra("EXTRA_SAMP_PASS",sampPass);
        intent.putExtra("EXTRA_SAMP_LISTBEAN",sampleTaskBean);


        intent.putExtra("EXTRA_MAP_COOR", coor);
        intent.putExtra("EXTRA_MAP_AREA", area);
        intent.putExtra("EXTRA_APPEAR_DETAIL", bean);
        intent.putExtra("EXTRA_APPEAR_ISADD", addNew);
        intent.putExtra("EXTRA_APPEAR_FWBH", id);

        intent.putExtra("EXTRA_TASKID",mTaskId);
        intent.putExtra("EXTRA_TASK_ISSAMPLE",isSample);


        // Split data marks the form as step 1 of a split.
        if(splitBean != null){
            intent.putExtra("EXTRA_SPLIT_STEP", 1);
            intent.putExtra("EXTRA_SPLIT_INFO", splitBean);
        }

        /**
         * 核退状态
         */
        if(StringUtil.isNotEmpty(htkStatus)){
            // A non-empty htkStatus becomes EXTRA_HTK_STATUS "0" together with the type, while an
            // empty or null one gives "1".
            intent.putExtra("EXTRA_HTK_STATUS","0");
            intent.putExtra("EXTRA_HTK_TYPE",hkType);
        }else{
            intent.putExtra("EXTRA_HTK_STATUS","1");
        }

        return intent;
    }
    
    /**
     * Uses the same mode choice as buildHouseIntent, except that any real status other than 0
     * selects mode 2. The map length extra carries the area as it was given.
     */
    private Intent buildBridgeIntent(String bh,BridgeInfoBean bean,boolean addNew,String coor,double area) {
        LogUtil.d(TAG,"生成跳转到桥梁调查表单的intent："+"getBridgeFormIntent:");
        int status = MyTaskManager.getInstance().getStatus();
        String xzqdm = bean.getReal().getXzqdm();

        Intent intent;
        if(status == 2){
            intent=  BridgeTableActivity.getIntent(this, bh, "", 3, false,xzqdm);
        }else {
            intent=  BridgeTableActivity.getIntent(this, bh, "", (bean.getReal() != null && bean.getReal().getStatus() != 0 ? 2 : 1),true,xzqdm);
        }

        intent.putExtra("EXTRA_TASK_STATUS", taskStatus);
        intent.putExtra("EXTRA_SAMP_PASS",sampPass);
        intent.putExtra("EXTRA_SAMP_LISTBEAN",sampleTaskBean);
        intent.putExtra("EXTRA_TASKID", mTaskId);

        intent.putExtra("EXTRA_APPEAR_DETAIL", bean);
        intent.putExtra("EXTRA_MAP_COOR",coor);
        intent.putExtra("EXTRA_MAP_LENGTH", area);
        intent.putExtra("EXTRA_APPEAR_ISADD", addNew);

        intent.putExtra("EXTRA_TASK_ISSAMPLE",isSample);
        return intent;
    }

    /**
     * 跳转到道路调查表单中
     */
    private Intent buildRoadIntent(String id, RoadInfoDetail bean,boolean addNew,String qdzb,String qdmc,String zdzb,String zdmc,String coor,double area) {
        // Returns the RoadFormActivity intent, while the road data, including status, the start
        // and end parameters and the detail bean, is written to the IntentLike holder. A missing
        // dlzc is filled with the area divided by 1000, and RoadFacilityManager receives the value
        // rounded to two decimals; for example 2.3456 gives 2.35.
        LogUtil.d(TAG,"生成跳转到道路调查表单的intent："+"getRoadFormIntent:");
        int status = MyTaskManager.getInstance().getStatus();
        String xzqdm = bean.getReal().getXzqdm();

        Intent intent;
        if(status == 2){
            intent = RoadFormActivity.getIntent(this, id,  3, false, null,xzqdm);
        }else {
            intent = RoadFormActivity.getIntent(this, id, 2,xzqdm);
        }

        IntentLike intentLike = IntentLike.getIntentLike();

        //道路长度为空时使用地图上的长度
        if(bean.getReal().getDlzc() == null){
            bean.getReal().setDlzc(area / 1000);
        }

        RoadFacilityManager.getInstance().setDlzc(Double.valueOf(String.format("%.2f",bean.getReal().getDlzc())));

        // A null status is passed as 0.
        if(bean.getReal().getStatus() != null){
            intentLike.putExtra("status",bean.getReal().getStatus());
        }else {
            intentLike.putExtra("status",0);
        }

        try {
            String tempId = bean.getReal().getQdmc();
            String tempZB = bean.getReal().getQdzb();
            String tempNextStartId = bean.getReal().getZdmc();
            String tempNextZb = bean.getReal().getZdzb();

            String transformGeoStr = SelectParamUtil.transformGeoStr(bean.getReal().getPoints());

            AGSelectParam s;
            AGSelectParam e;

            // When the stored road has any start or end name or coordinate, those values are used,
            // and the page's DetailAddress names fill in empty stored names. Otherwise both ends
            // start from coor as WKT and take X and Y from qdzb or zdzb as "x,y"; for example
            // "113.2,23.1" gives X 113.2 and Y 23.1. A DetailAddress given afterwards overrides
            // those values.
            if(StringUtil.isNotNull(tempId) || StringUtil.isNotNull(tempZB) || StringUtil.isNotNull(tempNextStartId) || StringUtil.isNotNull(tempNextZb)){
                if(StringUtil.isEmpty(tempId) && StringUtil.isNotNull(qdmc)){
                    Gson gson = new Gson();
                    DetailAddress mAddress = gson.fromJson(qdmc, DetailAddress.class);
                    tempId = mAddress.getDetailAddress();
                }
                if(StringUtil.isEmpty(tempNextStartId) && StringUtil.isNotNull(zdmc)){
                    Gson gson = new Gson();
                    DetailAddress mAddress = gson.fromJson(zdmc, DetailAddress.class);
                    tempNextStartId = mAddress.getDetailAddress();
                }

                s = SelectParamUtil.CreateRoadSelectParam(tempId,tempZB,transformGeoStr);
                e = SelectParamUtil.CreateRoadSelectParam(tempNextStartId,tempNextZb,transformGeoStr);
            }else {
                s = SelectParamUtil.createAGSelectParam("",SelectParamUtil.coorFormatToWKT(1,coor));
                e = SelectParamUtil.createAGSelectParam("",SelectParamUtil.coorFormatToWKT(1,coor));
                //地图未查询结果。需要传经纬度 createAGSelectParam
                if(StringUtil.isNotNull(qdzb) && qdzb.contains(",")){
                    String[] coorStr = qdzb.split(",");
                    try {
                        s.setX(Double.parseDouble(coorStr[0]));
                        s.setY(Double.parseDouble(coorStr[1]));
                    }catch (Exception e1){
                        e1.printStackTrace();
                    }
                }
                if(StringUtil.isNotNull(qdmc)){
                    Gson gson = new Gson();
                    DetailAddress mAddress = gson.fromJson(qdmc, DetailAddress.class);
                    s.setDetailAddress(mAddress);
                    s.setX(mAddress.getX());
                    s.setY(mAddress.getY());
                }
                if(StringUtil.isNotNull(zdzb) && zdzb.contains(",")){
                    String[] coorStr = zdzb.split(",");
                    try {
                        e.setX(Double.parseDouble(coorStr[0]));
                        e.setY(Double.parseDouble(coorStr[1]));
                    }catch (Exception e1){
                        e1.printStackTrace();
                    }
                }
                if(StringUtil.isNotNull(zdmc)){
                    Gson gson = new Gson();
                    DetailAddress mAddress = gson.fromJson(zdmc, DetailAddress.class);
                    e.setDetailAddress(mAddress);
                    e.setX(mAddress.getX());
                    e.setY(mAddress.getY());
                }
            }

            intentLike.putExtra("startDetailAddress",s);
            intentLike.putExtra("endDetailAddress", e);
        }catch (Exception e){
            // Any exception while building the ends, such as bad address JSON, skips both extras,
            // but the intent is still returned.
            e.printStackTrace();
        }

        intentLike.putExtra("EXTRA_TASK_STATUS", taskStatus);
        intentLike.putExtra("EXTRA_SAMP_PASS",sampPass);
        intentLike.putExtra("EXTRA_SAMP_LISTBEAN",sampleTaskBean);
        intentLike.putExtra("EXTRA_TASKID", mTaskId);//给道路跳转传递ID

        intentLike.putExtra("roadInfoDetail", bean);
        intentLike.putExtra("EXTRA_APPEAR_ISADD", addNew);

        intentLike.putExtra("EXTRA_TASK_ISSAMPLE",isSample);
        return intent;
    }

    /**
     * 管线建设的编辑入口
     */
    private Intent buildWaterPipeIntent(String id,String coor,WatPipeInfoBean bean) {
        // Uses the same mode choice as buildBridgeIntent, and the form is always told this is not
        // an add.
        LogUtil.d(TAG,"生成跳转到供水管线调查表单的intent："+"getWaterPipeFormIntent ");
        int status = MyTaskManager.getInstance().getStatus();
        String xzqdm = bean.getReal().getXzqdm();

        Intent intent;
        if(status == 2){
            intent= WatPipeTableActivity.getIntent(this, id, "", "", 3, false,xzqdm);
        }else {
            intent= WatPipeTableActivity.getIntent(this, id, "","", (bean.getReal() != null && bean.getReal().getStatus() != 0 ? 2 : 1),true,xzqdm);
        }

        intent.putExtra("EXTRA_TASK_STATUS", taskStatus);
        intent.putExtra("EXTRA_SAMP_PASS",sampPass);
        intent.putExtra("EXTRA_SAMP_LISTBEAN",sampleTaskBean);
        intent.putExtra("EXTRA_TASKID", mTaskId);

        intent.putExtra("EXTRA_APPEAR_DETAIL", bean);
        intent.putExtra("EXTRA_MAP_COOR",coor);
        intent.putExtra("EXTRA_APPEAR_ISADD", false);

        intent.putExtra("EXTRA_TASK_ISSAMPLE",isSample);
        return intent;
    }

    /**
     * Starts the form with request code 1003, and an OK result posts a refresh in
     * onActivityResult. A null intent is ignored.
     */
    private void jumpToForm(Intent intent,boolean isHis){
        LogUtil.d(TAG,"跳转到调查表单页："+"jumpToForm");
        if(intent != null){
            startActivityForResult(intent,1003);
        }
    }

    /**********************************************************************************
     * 恢复删除状态。
     *
     ***********************************************************************************/

    /**
     * 恢复删除的记录，按类型调用对应的接口
     * */
    @JavascriptInterface
    public void resumeDelete(String id,int type){
        // Restores a deleted record chosen by type: 0 and 1 are houses sent with buildType 0110
        // and 0130, 2 is a road, 3 a bridge and 7 a pipe. Any other type does nothing. Results are
        // observed on the main thread and handled by the onRevert methods below.
        LogUtil.d(TAG,"恢复删除的调查记录："+"resumeDelete");
        HashMap params = new HashMap<>();

        params.put("bh",id);
        switch (type){
            case 0:
            case 1:
                IHouseRepository repository1;
                if(HouseUrlManager.OFFLINE){
                    repository1 = new HouseOfflineRepository();
                }else {
                    repository1 = new HouseRepository();
                }

                params.put("buildType",type == 1 ? "0130" : "0110");

                Disposable disposable = repository1.revertDeletedHouse(params)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::onRevertHouseResult, this::onRevertHouseError);

                break;
            case 2://道路
                IRoadRepository repository2;
                if(HouseUrlManager.OFFLINE){
                    repository2 = new RoadOfflineRepository();
                }else {
                    repository2 = new RoadRepository();
                }

                Disposable disposable2 = repository2.revertDeletedRoad(params)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::onRevertRoadResult, this::onRevertRoadError);

                break;

            case 3:
                IBridgeRepository repository3;
                if(HouseUrlManager.OFFLINE){
                    repository3 = new BridgeOfflineRepository();
                }else {
                    repository3 = new BridgeRepository();
                }

                Disposable disposable3 = repository3.revertDeletedBridge(params)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::onRevertBridgeResult, this::onRevertBridgeError);

                break;

            case 7:
                IWatPipeRepository repository7;
                if(HouseUrlManager.OFFLINE){
                    repository7 = new WatPipeOfflineRepository();
                }else {
                    repository7 = new WatPipeRepository();
                }

                Disposable disposable7 = repository7.revertDeletedPipe(params)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::onRevertWaterPipeResult, this::onRevertWaterPipeError);

                break;
        }
    }

    /**
     * All four result handlers share this pattern. Success toasts and posts a refresh for the
     * matching object type, with houses using the untyped event. On failure, a null result adds a
     * retry hint; otherwise the server message follows the failure text.
     */
    private void onRevertHouseResult(ApiResult result) throws Exception {
        if(result != null && result.isSuccess()){
            ToastUtil.shortToast(this,"恢复成功");
            //刷新地图
            EventBus.getDefault().post(new RefreshListEven());
        }else{
            ToastUtil.shortToast(this,"恢复失败:" + (result == null ? "请重试" : result.getMessage()));
        }
    }

    private void onRevertHouseError(Throwable e) throws Exception {
        e.printStackTrace();
        ToastUtil.shortToast(this,"恢复失败");
    }

    private void onRevertRoadResult(ApiResult result) throws Exception {
        if(result != null && result.isSuccess()){
            ToastUtil.shortToast(this,"恢复成功");
            EventBus.getDefault().post(new RefreshListEven(ObjectType.ROAD));
        }else{
            ToastUtil.shortToast(this,"恢复失败:" + (result == null ? "请重试" : result.getMessage()));
        }
    }

    private void onRevertRoadError(Throwable e) throws Exception {
        e.printStackTrace();
        ToastUtil.shortToast(this,"恢复失败");
    }

    private void onRevertBridgeResult(ApiResult result) throws Exception {
        if(result != null && result.isSuccess()){
            ToastUtil.shortToast(this,"恢复成功");
            EventBus.getDefault().post(new RefreshListEven(ObjectType.BRIDGE));
        }else{
            ToastUtil.shortToast(this,"恢复失败:" + (result == null ? "请重试" : result.getMessage()));
        }
    }

    private void onRevertBridgeError(Throwable e) throws Exception {
        e.printStackTrace();
        ToastUtil.shortToast(this,"恢复失败");
    }


    private void onRevertWaterPipeResult(ApiResult result) throws Exception {
        if(result != null && result.isSuccess()){
            ToastUtil.shortToast(this,"恢复成功");
            EventBus.getDefault().post(new RefreshListEven(ObjectType.WATERPIPE));
        }else{
            ToastUtil.shortToast(this,"恢复失败:" + (result == null ? "请重试" : result.getMessage()));
        }
    }

    private void onRevertWaterPipeError(Throwable e) throws Exception {
        e.printStackTrace();
        ToastUtil.shortToast(this,"恢复失败");
    }

    /**
     * 刷新地图图层
     * @param even
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshMapEven(RefreshListEven even) {
        // Runs on the main thread for any RefreshListEven whose type is not SAMPLE. It hides the
        // soft keyboard and calls the page's refresh with a JSON array of codes chosen by the
        // event type. Types without a branch send an empty array, and BRIDGE and ROAD share the
        // codes 1005 and 1006.
        LogUtil.d(TAG,"刷新图层："+"onRefreshMapEven");
        LogUtil.e(even.type);
        if (even != null && even.type != ObjectType.SAMPLE) {
            InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if(mInputMethodManager != null){
                mInputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            }

            List<String> arrays = new ArrayList<>();

            if(even.type == ObjectType.CITY){
                arrays.add("211");
                arrays.add("213");
            }else if(even.type == ObjectType.ROAD){
                arrays.add("1001");
                arrays.add("1002");
                arrays.add("1005");
                arrays.add("1006");
            }else if(even.type == ObjectType.WATERPIPE){
                arrays.add("1009");
            }else if(even.type == ObjectType.BRIDGE){
                arrays.add("1003");
                arrays.add("1004");
                arrays.add("1005");
                arrays.add("1006");
            }

            Gson gson = new Gson();
            String value2 = gson.toJson(arrays);
            // loadUrl with a javascript: URL runs the call inside the page but, unlike
            // evaluateJavascript, returns no result.
            webView.loadUrl("javascript:refresh("+value2+");");
        }
    }

    /**
     * super.onDestroy runs inside try, so the finally block always unregisters from EventBus and
     * posts the "back" string. TaskUtil.taskCoor is cleared unless mAddTypes contains 7, and a
     * null mAddTypes leaves it as it is.
     */
    @Override
    public void onDestroy() {
        try {
            super.onDestroy();
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(EventBus.getDefault().isRegistered(this)){
                EventBus.getDefault().unregister(this);
            }

            EventBus.getDefault().post("back");
            if (mAddTypes != null && !mAddTypes.contains(7)) {
                TaskUtil.taskCoor = "";
            }
        }
    }

    /**
     * Only RESULT_OK counts. Request code 1003 from jumpToForm and 1004 from jumpHouseCut both
     * post an untyped RefreshListEven, and other codes are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(resultCode != RESULT_OK){
            return;
        }

        switch (requestCode){
            case 1004:{
                EventBus.getDefault().post(new RefreshListEven());
                break;
            }

            case 1003:
                //执行更新操作
                EventBus.getDefault().post(new RefreshListEven());
                break;
        }
    }

    /**
     * Page entry point for reusing a house's attributes. It calls the full overload without an
     * address.
     */
    @JavascriptInterface
    public void backHouseForm(String fwlb, String jsonStr, String coor,double area){
        backHouseForm(fwlb,null,jsonStr, coor,area);
    }

    /**
     * 属性城镇属性、农村属性复用
     * @param coor
     * @param jsonStr
     */
    public void backHouseForm(String fwlb,String address,String jsonStr,String coor,double area) {
        // Returns the chosen house to the screen that started this one, then finishes. In
        // country-form mode, a bh that differs from the main record's bh is looked up in fzyfList
        // and that attached house is returned; if none matches, the main record is returned. A
        // missing cache entry returns early without finishing, while a JSON error still finishes
        // with coor, area and fwlb but no detail.
        LogUtil.d(TAG,"完成属性复用："+"backHouseForm："+ fwlb + "--"+ address + "--" + jsonStr + "--" + coor + "--" + area);
        Intent intent = new Intent();
        intent.putExtra("EXTRA_FWLB",fwlb);
        if (StringUtil.isNotNull(address)) {
            Gson gson = new Gson();
            DetailAddress mAddress = gson.fromJson(address, DetailAddress.class);
            intent.putExtra("EXTRA_WEB_ADDRESS", mAddress);
        }

        try{
            JSONObject json = new JSONObject(jsonStr);
            String bh = String.valueOf(json.get("bh"));
            String fwlb1 = String.valueOf(json.get("fwlb"));

            WebCommonBean webBean = mQueryString.get(bh);
            if(webBean == null || webBean.getObject() == null){
                ToastUtil.shortToast(this,"该房屋已被删除，无法进行调查编辑");
                return ;
            }

            HouseInfoBean houseData = (HouseInfoBean) webBean.getObject();
            Serializable result = houseData;
            if(HouseUrlManager.IS_COUNTRY_FORM && houseData.getReal() != null){
                if(!StringUtil.isTwoStringEqual(houseData.getReal().getBh(),bh)){//附属房屋
                    List<HouseDetailBean> fzyfList = houseData.getReal().getFzyfList();
                    if(fzyfList != null && fzyfList.size() > 0){
                        for(HouseDetailBean fzfl : fzyfList){
                            if(StringUtil.isTwoStringEqual(bh,fzfl.getBh())){
                                result = fzfl;
                                break;
                            }
                        }
                    }
                }
            }

            intent.putExtra("EXTRA_APPEAR_DETAIL", result);
        }catch (JSONException e) {
            e.printStackTrace();
        }

        intent.putExtra("EXTRA_COOR", coor);
        intent.putExtra("EXTRA_AREA", area);
        // RESULT_OK carries the chosen detail, coordinates and area back to the starting screen.
        setResult(RESULT_OK,intent);
        finish();
    }

    @JavascriptInterface
    public void recall(int returnCode, String param1) {

    }

    /**
     * When the stored pick differs from the remembered one and a pick was remembered, the new
     * value is remembered first and then refreshMapParam runs.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if(StringUtil.isNotNull(lastAreaPick) && !StringUtil.isTwoStringEqual(lastAreaPick,sharedPreferences.getString("LAST_AREA_PICK",""))){
            lastAreaPick = sharedPreferences.getString("LAST_AREA_PICK","");
            refreshMapParam();
        }
    }


    /**
     * Takes the fourth <tag>-separated part of the pick as the area code; for example
     * "a<tag>b<tag>c<tag>d" gives "d". It fetches that area's coordinates and applies the
     * selection. Fewer than four parts, or a failed fetch, closes the screen with a toast, while
     * an unsuccessful answer still applies the area with empty coordinates.
     */
    @SuppressLint("CheckResult")
    protected void refreshMapParam() {
        String[] split = lastAreaPick.split("<tag>");
        if(split.length < 4){
            killYouself();
            return;
        }
        String mArea = split[3];

        WebDictRepository webDictRepository = new WebDictRepository();
        webDictRepository.getAreaCoor(mArea)
                .subscribe((res) -> {
                    String coor = "";
                    if(res.isSuccess() && res.getData() != null){
                        coor = (String) res.getData();
                        Log.d(TAG, "refreshMapParam: " + coor);
                        Log.d(TAG, "refreshMapParam: " + StringUtil.isTwoStringEqual(coor,TaskUtil.taskCoor));
                    }

                    this.applyAreaSelection(mArea, coor);
                },e->{
                    killYouself();
                    e.printStackTrace();
                });
    }

    /**
     * Resolves the id and label for the area code and saves it as the current area unless it
     * matches the user's organization code. Then, for the listed admin, district and ordinary
     * roles, it updates the map environment and reloads. Other roles get no reload.
     */
    private void applyAreaSelection(String val, String taskCoor) {
        AgDictRepository dictRepository = AgInjection.provideDictRepository(HouseApplication.getHouseApplicationContext());
        CommonAreaBean bean = new CommonAreaBean();
        bean.setValue(val);

        String xzqdmIdByValue = dictRepository.getXzqdmIdByValue(val);
        String xzqdmLabelByValue = dictRepository.getXzqdmLabelByValue(val);
        bean.setId(xzqdmIdByValue);
        bean.setLabel(xzqdmLabelByValue);

        // killYouself only asks the activity to finish, so the steps below still run for a null
        // value.
        if(StringUtil.isNull(bean.getValue())){
            killYouself();
        }

        //如果是之前选择的行政区划，不需要提交
        String unitGbSysCode = "";
        // An empty organization list leaves unitGbSysCode empty, and that always leads to the save
        // below.
        RealmList<Organization> mOrganiztion = LoginManager.getInstance().getCurrentUser().getOrganizations();
        if(mOrganiztion != null && mOrganiztion.size() > 0){
            unitGbSysCode = mOrganiztion.get(0).getUnitGbSysCode();
        }

        // Only the first six characters of unitGbSysCode are compared. Example: unitGbSysCode
        // "ABCDEF12" with area "ABCDEF" skips the save, and a code shorter than six characters
        // always saves.
        if(StringUtil.isNull(unitGbSysCode) || unitGbSysCode.length() < 6 || !StringUtil.isTwoStringEqual(bean.getValue(),unitGbSysCode.substring(0,6))){
            /**
             * 保存当前选择的行政区划
             */
            Disposable disposable = dictRepository.saveAreaDicFromAreaId(bean)
                    .subscribe(LookBackMapActivity::onSaveAreaResult,e->{
                        e.printStackTrace();
                    });
        }

        //行政区划变动后，重新获取地图环境
        WebDictRepository webDictRepository = new WebDictRepository();
        if(UserConstant.isAdmin || UserConstant.isDanger_Admin ||
                UserConstant.isDistrict || UserConstant.isDanger_District||
                UserConstant.isOrdinary || UserConstant.isDanger_Ordinary){
            WebLayerRepository webLayerRepository = new WebLayerRepository();

            Disposable disposable2 = webLayerRepository.updateEnvironment(bean.getValue(), this)
                    .subscribe(result -> {
                        if(result.isSuccess() && result.getData() != null){
                            // The environment JSON must contain province, city and zoneInfo.
                            // getString throws otherwise, which reaches the error handler and
                            // closes the screen.
                            JSONObject object = new JSONObject((String) result.getData());
                            String mProvince = object.getString("province");
                            String mCity = object.getString("city");

                            // zoneInfo is stored globally, and the map addresses are reset for the
                            // new province and city before reload resends the page data.
                            HouseUrlManager.zoneInfo = object.getString("zoneInfo");

                            //重置请求地址
                            HouseUrlManager.resetMapUrl(mProvince,mCity);
                            reload(bean,taskCoor);
                        }
                    }, e->{
                        killYouself();
                        e.printStackTrace();
                    });
        }
    }

    /**
     * Finishes first, then shows the long toast through the application context.
     */
    protected void killYouself(){
        //关闭页面并提示重新选择
        finish();
        ToastUtil.longToast(getApplicationContext(),"获取任务范围失败，请重新选择");
    }

    /**
     * Applies a new area. It stores the code as areaId and in MyTaskManager, sets the shared
     * TaskUtil.taskCoor and the page's taskcoor, adds the xzqdm filter and resets the load
     * counters. It then tells the page to refresh its task-area state and resends initData through
     * loadData, which replaces an empty taskCoor with the organization code.
     */
    protected void reload(CommonAreaBean bean,String taskCoor){
        areaId = bean.getValue();

        MyTaskManager.getInstance().setXzqdm(bean.getValue());

        //行政区划差异
        TaskUtil.taskCoor = taskCoor;
        layerInitBean.setTaskcoor(taskCoor);
        // The value is wrapped in single quotes for the filter, so X becomes 'X'. The menu opens
        // this screen without EXTRA_FILTER_PARAMS, so a new map is made then.
        if(mFilterParams == null){
            mFilterParams = new HashMap<>();
        }
        mFilterParams.put("xzqdm","\'"+bean.getValue()+"\'");

        mIsLoad = 0;
        mShouldLoad = 1;

        if(webView != null){
            //重新初始化页面
            webView.evaluateJavascript("javascript:refreshTaskAreaStatus(true);", LookBackMapActivity::onRefreshStatusResult);
        }

        loadData();
    }

    /**
     * 重置地图界面
     */
    private void resetMap() {
        // Calls the page's reset function. It runs after every house merge outcome and when a
        // house merge check is cancelled or fails.
        this.webView.loadUrl("javascript:reset();");
    }
}
