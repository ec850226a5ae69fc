/*
 * Runs a web map for sampling-based house danger checks and links it to native screens,
 * repositories and event bus messages. Startup reads intent extras into a shared layer setup, and
 * loadData serializes that setup into the page's initData call. When the page asks for features
 * through queryHouse, each detail answer lands in the mQueryString cache; a counter waits for the
 * last answer, then the formatted batch goes back through getResults. Later page callbacks such as
 * jumpHouseForm read that same cache to open form screens. Sample add/remove calls, area switches
 * and event bus messages push refreshes back into the page.
 */
package com.ixderio.agmobile.house.danger.view.check;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;

import com.ixderio.agmobile.busi.bpm.dict.model.DictItem;
import com.ixderio.agmobile.busi.common.login.LoginManager;
import com.ixderio.agmobile.busi.common.organization.model.Organization;
import com.ixderio.agmobile.common.lib.location.DetailAddress;
import com.ixderio.agmobile.common.lib.log.LogUtil;
import com.ixderio.agmobile.common.lib.net.model.ApiResult;
import com.ixderio.agmobile.common.lib.sp.SharedPreferencesUtil;
import com.ixderio.agmobile.common.lib.toast.ToastUtil;
import com.ixderio.agmobile.common.lib.validate.ListUtil;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.house.HouseApplication;
import com.ixderio.agmobile.house.bridge.moudle.BridgeDetailBean;
import com.ixderio.agmobile.house.bridge.moudle.BridgeInfoBean;
import com.ixderio.agmobile.house.bridge.util.BridgeMapChangeManage;
import com.ixderio.agmobile.house.danger.bean.DangerInfoDetail;
import com.ixderio.agmobile.house.danger.bean.JumpToMainCallEvent;
import com.ixderio.agmobile.house.danger.bean.SetMapViewCallEvent;
import com.ixderio.agmobile.house.danger.source.DangerRepository;
import com.ixderio.agmobile.house.danger.source.DangerSampleRepository;
import com.ixderio.agmobile.house.danger.view.DangerFormActivity;
import com.ixderio.agmobile.house.offline.utils.TaskUtil;
import com.ixderio.agmobile.house.road.moudle.RoadInfoDetail;
import com.ixderio.agmobile.house.road.moudle.RoadRealBean;
import com.ixderio.agmobile.house.road.util.RoadMapChangeManage;
import com.ixderio.agmobile.house.sample.model.SampleTaskBean;
import com.ixderio.agmobile.house.sample.util.SampleUtils;
import com.ixderio.agmobile.house.task.util.MyTaskManager;
import com.ixderio.agmobile.house.uploadfacility.moudle.HouseDetailBean;
import com.ixderio.agmobile.house.uploadfacility.moudle.HouseInfoBean;
import com.ixderio.agmobile.house.uploadfacility.moudle.RefreshListEven;
import com.ixderio.agmobile.house.uploadfacility.source.HouseRepository;
import com.ixderio.agmobile.house.uploadfacility.source.IHouseRepository;
import com.ixderio.agmobile.house.uploadfacility.util.HouseMapChangeManage;
import com.ixderio.agmobile.house.uploadfacility.util.MyUploadLayerRefreshManager;
import com.ixderio.agmobile.house.uploadfacility.util.SelectParamUtil;
import com.ixderio.agmobile.house.waterpipe.moudle.WatPipeDetailInfoBean;
import com.ixderio.agmobile.house.waterpipe.moudle.WatPipeInfoBean;
import com.ixderio.agmobile.house.waterpipe.util.WaterPipeChangeManager;
import com.ixderio.agmobile.house.webmap.moudle.WebCommonBean;
import com.ixderio.agmobile.house.webmap.moudle.WebHouseInitBean;
import com.ixderio.agmobile.house.webmap.moudle.WebHouseSplitBean;
import com.ixderio.agmobile.house.webmap.moudle.WebLayerInitBean;
import com.ixderio.agmobile.house.webmap.moudle.WebQueryParamBean;
import com.ixderio.agmobile.house.webmap.view.BaseMapWebActivity;
import com.ixderio.common.common.constant.UserConstant;
import com.ixderio.common.common.form.AgInjection;
import com.ixderio.common.common.manager.HouseUrlManager;
import com.ixderio.common.common.manager.WebLayerRepository;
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
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.realm.RealmList;

import java.lang.reflect.Type;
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

public class DangerSampleMapActivity extends BaseMapWebActivity {

    /**
     * Log tag for this screen; finishPostData shadows it with a local tag for its own log line.
     */
    private String TAG = "xzw";
    /**
     * Feature type codes to load. initArguments adds 10, and the list feeds both the layer setup
     * and the layer repository; buildHouseFormIntent forwards the entry when the list holds
     * exactly one.
     */
    private ArrayList<Integer> mAddTypes = new ArrayList<>();
    /**
     * Layer setup shared with the page. initArguments fills types, map type, filters and task
     * range, initUrl adds the layer list, reload replaces the task range, and loadData sends it as
     * the house content of initData.
     */
    private WebLayerInitBean layerInit = new WebLayerInitBean();
    /**
     * Task type from EXTRA_TASKTYPE, or from EXTRA_TYPE when that is null; kept as text and parsed
     * only when the list screen is opened.
     */
    private String taskType;

    /**
     * Coordinate string from EXTRA_MAP_COOR, sent to the page as the origin house geometry.
     */
    private String mapCoor;
    /**
     * Sample task from the intent; supplies the region code for initData, the rank returned to the
     * page, the default province/city/county for new houses and the id compared in jumpHouseForm.
     */
    private SampleTaskBean sampleTask;

    /**
     * County area code; initArguments reads it from the intent, reload overwrites it with the area
     * picked through refreshMapParam, and the list button forwards it.
     */
    private String areaId;
    /**
     * Query answers keyed by house number (bh) or danger house number (yhfwbh). queryHouse clears
     * and refills it, finishPostData formats it for the page, and jumpHouseForm and
     * jumpCheckAddHouseForm look features up in it, so a feature the page has not queried cannot
     * be opened.
     */
    private Map<String, WebCommonBean> mQueryString = new HashMap<>();
    /**
     * Task id sent to the page in initData and forwarded to the form screen.
     */
    private String mTaskId;
    /**
     * Title from the intent; initUrl uses a default title when it is null.
     */
    private String mTitle;
    /**
     * Filter conditions sent to the page; loadData replaces a null map with an empty one and
     * reload adds a quoted xzqdm entry.
     */
    private Map<String, String> mFilterParams;
    /**
     * User type for the page, set from UserConstant in initView.
     */
    private String userType = "";
    /**
     * Dictionary used for region names in putXzqh and for the house-use label in fomatQueryToWeb.
     */
    private AgDictRepository dictRepository = new AgDictRepository();
    /**
     * Last area pick in the form userId<tag>provinceCode<tag>cityCode<tag>countyCode, mirrored
     * from the LAST_AREA_PICK preference; onResume compares the two to notice a pick made on
     * another screen.
     */
    private String lastAreaPick = "";
    /**
     * Preference store that holds LAST_AREA_PICK.
     */
    private SharedPreferencesUtil preferences = new SharedPreferencesUtil(HouseApplication.getHouseApplicationContext());
    // 抽样操作类型，为2时不显示列表按钮
    private int sampleOperate = 1;

    /**
     * Load gate: loadData raises mIsLoad and proceeds only once it reaches mShouldLoad. With
     * mShouldLoad at 1 the first call already passes; raising it to N would skip calls 1 to N-1.
     * reload sets both back to 0 and 1.
     */
    private int mIsLoad = 0;
    private int  mShouldLoad =1;

    /**
     * Batch counter for queryHouse: mMaxQuery is the number of answers expected and mLoad counts
     * answers received, starting at 1; finishPostData posts once mLoad has reached mMaxQuery.
     */
    private int mMaxQuery = 1;
    private int mLoad = 1;


    @Override
    protected void initView() {
        // The isRegistered guard stops a second initView call from registering twice; onDestroy
        // unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Raised before the base setup runs; onDestroy lowers it again in its finally block.
        HouseUrlManager.IS_DANGER_FORM = true;
        super.initView();

        tb_dispatch_title.setTitleSize(16);
        tb_dispatch_title.setMoreButtonText("列表");
        // The list button replaces this screen with the sample list, passing task type, area,
        // title and sample task; finish keeps the map off the back stack.
        tb_dispatch_title.setMoreButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(DangerSampleMapActivity.this, DangerSampleListActivity.class);
                // A null or non-numeric task type raises NumberFormatException and falls back to
                // type 1.
                try {
                    intent.putExtra("EXTRA_TYPE", Integer.valueOf(taskType).intValue());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    intent.putExtra("EXTRA_TYPE", 1);
                }
                intent.putExtra("EXTRA_DANGERTYPE", 199);
                intent.putExtra("EXTRA_AREA_ID", areaId);
                intent.putExtra("EXTRA_ISLEADER", false);
                intent.putExtra("EXTRA_TITLE", mTitle);
                intent.putExtra("EXTRA_SAMP_TASK_BEAN", sampleTask);
                startActivity(intent);
                finish();
            }
        });
        this.userType = UserConstant.getWebUserType();
        // Snapshot of the stored pick; onResume compares the preference against this value to
        // detect a change.
        lastAreaPick = preferences.getString("LAST_AREA_PICK", "");

        // Reads sampleOperate as it stands when initView runs; the value 2 hides the list button.
        if (sampleOperate ==2){
            tb_dispatch_title.setMoreButtonVisible(false);
        }
    }

    @SuppressLint("CheckResult")
    @Override
    protected void loadData() {
       // The counter is raised before the check, so after reload resets it to 0 the next call
       // counts as the first.
       mIsLoad++;
       if(mIsLoad<mShouldLoad){
           return;
       }

        // Packs the layer setup, origin coordinates, task id, filters and user type into one
        // object; the fixed flags turn sample on and examine, examine_Country and zlgl off.
        WebHouseInitBean bean = new WebHouseInitBean();

        Gson gson = new Gson();
        bean.setHouseContent(layerInit);
        bean.setOriginHouseArr(mapCoor);
        if (mFilterParams == null) {
            mFilterParams = new HashMap<>();
        }
        bean.setTaskId(mTaskId);

        bean.setFilterParams(mFilterParams);
        bean.setUserType(userType);

        bean.setExamine(false);
        bean.setExamine_Country(false);
        bean.setSample(true);
        bean.setZlgl(false);
        bean.setSampleOperate(sampleOperate);
        // xzqdm comes from the sample task, so sampleTask must already be set by initArguments.
        bean.setXzqdm(sampleTask.getXzqdm());

        String data = gson.toJson(bean);
        // Both sides of the non-short-circuit & are evaluated; the script call goes out only when
        // the JSON is non-empty and the WebView exists, otherwise the screen closes.
        boolean webEnable = webView != null;
        if (!TextUtils.isEmpty(data) & webEnable) {
            // The JSON is placed directly into the script call as an object literal;
            // onInitDataCallback ignores the returned value.
            webView.evaluateJavascript("javascript:initData(" + data + ");", value -> onInitDataCallback(value));

        } else {
            finish();
        }
    }

    @Override
    protected void finishLoad() {
        super.finishLoad();
        if(StringUtil.isTwoStringEqual("4",taskType)){
            saveOfflineDate("5");
        }else {
            saveOfflineDate(taskType);
        }

    }

    @SuppressLint("CheckResult")
    @Override
    protected void initArguments() {
        // Reads every intent extra through IntentLike and fills the layer setup; with REFRESH_MAP
        // it also rebuilds the area pick from the user's unit code and starts an area refresh.
        super.initArguments();
        IntentLike args = IntentLike.getIntentLike();
        // Each call appends another 10, so the list holds a single entry only when this runs once.
        mAddTypes.add(10);

        layerInit.setTypes(mAddTypes);
        taskType = args.getStringExtra("EXTRA_TASKTYPE");
        if (StringUtil.isNull(taskType)){
            taskType = args.getStringExtra("EXTRA_TYPE");
        }
        areaId = args.getStringExtra("EXTRA_AREA_ID");

        mTaskId = args.getStringExtra("EXTRA_TASKID");
        mapCoor = args.getStringExtra("EXTRA_MAP_COOR");
        sampleOperate = args.getIntExtra("EXTRA_SAMP_OPERATE",1);
        sampleTask = (SampleTaskBean) args.getSerializableExtra("EXTRA_SAMP_TASK_BEAN");
        // Task range precedence: the static range in TaskUtil (reload stores one there), then the
        // unit code of the user's first organization, then an empty string when the user has no
        // organizations.
        if (StringUtil.isNotNull(TaskUtil.taskCoor)) {
            layerInit.setTaskcoor(TaskUtil.taskCoor);
        } else if (ListUtil.isNotEmpty(LoginManager.getInstance().getCurrentUser().getOrganizations())) {
            layerInit.setTaskcoor(LoginManager.getInstance().getCurrentUser().getOrganizations().get(0).getUnitGbCode());
        } else {
            layerInit.setTaskcoor("");
        }

        mTitle = args.getStringExtra("EXTRA_TITLE");
        mFilterParams = args.getMapExtra("EXTRA_FILTER_PARAMS");
        // Map type 3 and an empty filter list are fixed for this screen.
        layerInit.setMaptype(3);
        layerInit.setFiltrate(new ArrayList<>());
        // REFRESH_MAP derives county, city and province codes by keeping 6, 4 and 2 leading
        // characters of the unit code and padding with zeros; e.g. "123456789" gives county
        // "123456", city "123400" and province "120000". The code needs at least 6 characters or
        // substring throws.
        if (args.getBooleanExtra("REFRESH_MAP", false)) {
            String unitCode = UserConstant.unitGbSysCode;
            String xjCode = unitCode.substring(0, 6);
            String cityCode = unitCode.substring(0, 4) + "00";
            String ProvinceCode = unitCode.substring(0, 2) + "0000";

            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(LoginManager.getInstance().getCurrentUser().getUserId())
                    .append("<tag>")
                    .append(ProvinceCode)
                    .append("<tag>")
                    .append(cityCode)
                    .append("<tag>")
                    .append(xjCode);
            // The pick goes to preferences and to lastAreaPick together, so onResume sees no
            // mismatch and does not refresh a second time.
            SharedPreferencesUtil preferences = new SharedPreferencesUtil(HouseApplication.getHouseApplicationContext());
            preferences.setString("LAST_AREA_PICK", stringBuilder.toString());

            this.lastAreaPick = stringBuilder.toString();
            // refreshMapParam splits lastAreaPick, so the field must be set before this call.
            refreshMapParam();
        }
    }

    @Override
    protected String initUrl() {
        // Returns the danger survey page address; first it asks the layer repository for the
        // layers that match mAddTypes and sets the title, defaulting to "数据核查" when none was
        // passed.
        String url = HouseUrlManager.WEB_DANGER_SURVEY;
        WebLayerRepository layerRepository = new WebLayerRepository(false, false, mAddTypes);
        layerInit.setLayers(layerRepository.getLoadLayerInfoList(null));
        tb_dispatch_title.setTitle(StringUtil.isNull(mTitle) ? "数据核查" : mTitle);
        return url;
    }

    @Override
    @JavascriptInterface
    public String getOrgRank(){
        // Page-callable; returns the org rank of the sample task, so sampleTask must be non-null.
        return sampleTask.getOrgRank();
    }

    @SuppressLint("CheckResult")
    @JavascriptInterface
    public void queryHouse(String str) {
        // Page-callable batch lookup. The argument is a JSON array of query parameters; an entry
        // with yhfwbh already carries its danger record, the others need a house detail request by
        // category and number. The success handlers and onHouseDetailError each call
        // finishPostData once, which returns the whole batch after the last answer.
        LogUtil.d(TAG, "查询房屋信息：queryHouse:" + str);
        Type type = new TypeToken<List<WebQueryParamBean>>() {
        }.getType();
        Gson gson = new Gson();
        List<WebQueryParamBean> queryParams = gson.fromJson(str, type);
        // A null or empty batch returns before the counter and cache are reset, so the previous
        // cache stays in place.
        if (queryParams == null || queryParams.isEmpty()) {
            return;
        }
        // Counter and cache are reset for the new batch before any request is made.
        mMaxQuery = queryParams.size();
        mLoad = 1;
        mQueryString.clear();

        IHouseRepository repository = new HouseRepository();

        try {
            for (WebQueryParamBean param : queryParams) {
                // Each entry's jsonStr must be valid JSON; a JSONException skips the remaining
                // entries and goes to the catch block.
                JSONObject jsonObject = new JSONObject(param.getJsonStr());
                Disposable disposable;

                // Entries with a danger house number need no request and go straight to
                // onDangerDetailReady.
                if (StringUtil.isNotEmpty(param.getYhfwbh())) {
                    disposable = Observable.just("") //就为了切换到主线程
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(s -> onDangerDetailReady(param, s), e -> logError(e));
                } else {
                    DangerRepository dangerRepository = new DangerRepository();
                    Map<String, Object> params = new HashMap<>();
                    params.put("bh", param.getBh());
                    params.put("menu", "0");

                    String fwlb;
                    // Category "0130" is requested as "0130_Danger"; every other category is sent
                    // unchanged.
                    if (StringUtil.isTwoStringEqual(param.getFwlb(), "0130")) {
                        fwlb = "0130_Danger";
                    } else {
                        fwlb = param.getFwlb();
                    }

                    // Answers are observed on the main thread, so the cache writes in both
                    // callbacks run there.
                    disposable = repository.getHouseDetail(fwlb, param.getBh())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(result -> onHouseDetailResult(param, jsonObject, result),
                                    e -> onHouseDetailError(jsonObject, param, e));
                }

                // Each request is added to compositeDisposable so it can be disposed with the
                // others.
                if (compositeDisposable != null) {
                    compositeDisposable.add(disposable);
                }
            }
        } catch (Exception e) {
            // On a parse failure a single finishPostData call is made for the whole batch; with
            // more than one answer still expected it only raises the counter.
            e.printStackTrace();
            WebCommonBean bean = new WebCommonBean();
            bean.setSuccess(false);
            bean.setMessage(e.getMessage());
            finishPostData();
            e.printStackTrace();
        }
    }

    private void onDangerDetailReady(WebQueryParamBean param, String s) throws Exception {
        // Builds a success entry from the danger record the page already sent, without a server
        // round trip. The commit and modify flags come from HouseUrlManager, query type 5 selects
        // the danger formatting in fomatQueryToWeb, and pc true makes jumpHouseForm treat the
        // entry as a danger record.
        String json = param.getJsonStr();
        DangerInfoDetail dangerInfoDetail = new Gson().fromJson(
            json,
            new TypeToken<DangerInfoDetail>() {}.getType()
        );

        dangerInfoDetail.setCannotCommit(HouseUrlManager.IS_CAN_NOT_COMMIT);
        dangerInfoDetail.setCannotModify(HouseUrlManager.IS_CAN_NOT_MODIFY);

        WebCommonBean webBeanSuccess = new WebCommonBean();
        webBeanSuccess.setObject(dangerInfoDetail);
        webBeanSuccess.setHis(false);
        webBeanSuccess.setPc(true);
        webBeanSuccess.setSuccess(true);
        webBeanSuccess.setQueryType(5);

        // Keyed by yhfwbh when present, else by bh, matching the two keys jumpHouseForm tries.
        if (StringUtil.isNotNull(param.getYhfwbh())) {
            mQueryString.put(param.getYhfwbh(), webBeanSuccess);
        } else {
            mQueryString.put(param.getBh(), webBeanSuccess);
        }

        finishPostData();
    }

    private static void logError(Throwable e) throws Exception {
        // Prints the stack trace only.
        e.printStackTrace();
    }


    private void onHouseDetailResult(WebQueryParamBean param, JSONObject jsonObject, ApiResult<HouseInfoBean> result) throws Exception {
        // Turns a house detail response into a cache entry with query type 1 and pc false; a
        // response with success false adds no entry but still counts toward the batch.
        if (!result.isSuccess()) {
            finishPostData();
            return;
        }

        HouseInfoBean infoDetail = result.getData();
        if (infoDetail != null) {
            HouseDetailBean realBean = infoDetail.getReal();
            // Under a QC role that is not also a survey role, a house whose current record has
            // status 0 is stored as a failure with a message instead of its details; its object
            // holds the bh from the entry's JSON.
            if (realBean != null
                    && realBean.getStatus() == 0
                    && UserConstant.isQC && !UserConstant.isSurvey) {

                WebCommonBean failedBean = new WebCommonBean();
                failedBean.setSuccess(false);
                // isHis is true when the layer name contains "his", so the parameter must carry a
                // non-null layer name.
                failedBean.setHis(param.getLayerName().contains("his"));
                mQueryString.put(param.getBh(), failedBean);
                failedBean.setObject(jsonObject.optString("bh"));
                failedBean.setQueryType(1);
                failedBean.setMessage("该房屋为未调查房屋，不可检核");
                failedBean.setPc(false);
                finishPostData();
                return;
            }
        }

        // The success entry keeps the whole HouseInfoBean; fomatQueryToWeb later reads its current
        // record.
        WebCommonBean successBean = new WebCommonBean<>();
        successBean.setObject(result.getData());
        successBean.setMessage(result.getMessage());
        successBean.setSuccess(result.isSuccess());
        successBean.setHis(param.getLayerName().contains("his"));
        successBean.setQueryType(1);
        successBean.setPc(false);

        mQueryString.put(param.getBh(), successBean);
        finishPostData();
    }

    private void onHouseDetailError(JSONObject jsonObject, WebQueryParamBean param, Throwable e) throws Exception {
        // A failed request becomes a failure entry carrying the exception message and the bh from
        // the entry's JSON, and it still counts toward the batch.
        WebCommonBean failedBean = new WebCommonBean();
        failedBean.setSuccess(false);
        failedBean.setMessage(e.getMessage());
        failedBean.setObject(jsonObject.optString("bh"));
        failedBean.setHis(param.getLayerName().contains("his"));
        mQueryString.put(param.getBh(), failedBean);

        finishPostData();
        e.printStackTrace();
    }


    protected boolean inList(String code, List<WebQueryParamBean> list) {
        // True when any parameter in the list has a yhfwbh equal to code, as
        // StringUtil.isTwoStringEqual decides; false for an empty list.
        for (WebQueryParamBean param : list) {
            if (StringUtil.isTwoStringEqual(param.getYhfwbh(), code)) {
                return true;
            }
        }
        return false;
    }

    private void finishPostData() {
        // Called once per answer; earlier calls only raise mLoad. E.g. with 3 queries the first
        // two calls move mLoad from 1 to 2 to 3, and the third sees 3 < 3 false and posts. Answers
        // with the same key overwrite each other, so the page can get fewer results than queries.
        if (mLoad < mMaxQuery) {
            mLoad++;
            return;
        }
        List<WebCommonBean> result = new ArrayList<>();
        // Result order follows HashMap iteration, not the order of the query.
        for (Map.Entry<String, WebCommonBean> entry : mQueryString.entrySet()) {
            WebCommonBean target = entry.getValue();
            WebCommonBean formated = fomatQueryToWeb(target);
            result.add(formated);
        }

        // serializeNulls keeps empty fields as explicit nulls in the JSON the page receives.
        Gson gson = new GsonBuilder().serializeNulls().create();
        String data = gson.toJson(result);
        String TAG = "web_page";
        LogUtil.d(TAG, "完成查询，传递参数给h5：" + data);
        if (webView != null) {
            webView.evaluateJavascript("javascript:getResults(" + data + ");", value -> onQueryResultCallback(value));
        }
    }

    private WebCommonBean fomatQueryToWeb(WebCommonBean target) {
        LogUtil.d(TAG, "格式化h5页使用的内容信息：fomatQueryToWeb:");
        // Failure entries are returned unchanged. A success entry becomes a new bean whose content
        // is a flat map of the record, reshaped by the change manager for its query type (1
        // HouseInfoBean, 2 RoadInfoDetail, 3 BridgeInfoBean, 4 WatPipeInfoBean, 5
        // DangerInfoDetail) and given an xzqh region name. A success entry whose record is null is
        // turned into a failure saying the record was deleted.
        if (target.isSuccess()) {
            WebCommonBean queryValue = new WebCommonBean();
            queryValue.setSuccess(target.isSuccess());
            queryValue.setMessage(target.getMessage());//包含错误提示信息
            queryValue.setHis(target.isHis());
            Map<String, Object> realNeed = null;
            switch (target.getQueryType()) {
                case 1:
                    HouseDetailBean beanInfo = ((HouseInfoBean) (target.getObject())).getReal();
                    if (beanInfo != null) {
                        // cs, dscs, dxcs and households may arrive as decimal text; everything
                        // from the first "." on is cut, e.g. "6.0" becomes "6" and "12.5" becomes
                        // "12".
                        if (beanInfo.getCs() != null && beanInfo.getCs().toString().contains(".")) {
                            String value = beanInfo.getCs().toString();
                            int index = value.indexOf(".");
                            beanInfo.setCs(value.substring(0, index));
                        }
                        if (beanInfo.getDscs() != null && beanInfo.getDscs().toString().contains(".")) {
                            String value = beanInfo.getDscs().toString();
                            int index = value.indexOf(".");
                            beanInfo.setDscs(value.substring(0, index));
                        }
                        if (beanInfo.getDxcs() != null && beanInfo.getDxcs().toString().contains(".")) {
                            String value = beanInfo.getDxcs().toString();
                            int index = value.indexOf(".");
                            beanInfo.setDxcs(value.substring(0, index));
                        }
                        if (beanInfo.getHouseholds() != null && beanInfo.getHouseholds().toString().contains(".")) {
                            String value = beanInfo.getHouseholds().toString();
                            int index = value.indexOf(".");
                            beanInfo.setHouseholds(value.substring(0, index));
                        }


                        // The bean becomes a map first, and isHis is added so the page can tell
                        // history records apart.
                        realNeed = MapUtil.objectToMap(beanInfo, true);
                        realNeed.put("isHis", target.isHis());
                        try {
                            // String.valueOf turns a missing key into the text "null", which
                            // matches no code and lands in type 0.
                            String fwlb = String.valueOf(realNeed.get("fwlb"));
                            String houseType = String.valueOf(realNeed.get("houseType"));
                            String fwlx = String.valueOf(realNeed.get("fwlx"));
                            int type = 0;
                            // fwlb "0130" gives 5 when houseType is "2", otherwise 3, 4 or 6 for
                            // fwlx "2", "3" or "4" and 2 for anything else; fwlb "0120" gives 1;
                            // any other fwlb gives 0. E.g. fwlb "0130", houseType "1", fwlx "3"
                            // yields 4.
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
                            realNeed = HouseMapChangeManage.getInstant(this,
                                    type, realNeed).fomatData(realNeed);
                        } catch (Exception e) {
                            // If choosing the type or formatting fails, the map is formatted again
                            // with type 1.
                            e.printStackTrace();
                            realNeed = HouseMapChangeManage.getInstant(
                                    this,
                                    1,
                                    realNeed
                            ).fomatData(realNeed);
                        }
                        putXzqh(realNeed);
                    } else {
                        queryValue.setSuccess(false);
                        queryValue.setMessage("获取房屋详情失败:该条房屋记录已被删除");
                    }
                    break;
                case 2:
                    // Road records are formatted without a type choice, the same way as bridge and
                    // water pipe records below.
                    RoadRealBean roadRealBean = ((RoadInfoDetail) (target.getObject())).getReal();
                    if (roadRealBean != null) {
                        realNeed = MapUtil.objectToMap(roadRealBean, true);
                        realNeed.put("isHis", target.isHis());
                        realNeed = RoadMapChangeManage.getInstant(this).fomatData(realNeed);
                        putXzqh(realNeed);
                    } else {
                        queryValue.setSuccess(false);
                        queryValue.setMessage("获取道路详情失败:该条道路记录已被删除");
                    }
                    break;
                case 3:
                    BridgeDetailBean joistRealBean = ((BridgeInfoBean) (target.getObject())).getReal();
                    if (joistRealBean != null) {
                        realNeed = MapUtil.objectToMap(joistRealBean, true);
                        realNeed.put("isHis", target.isHis());
                        realNeed = BridgeMapChangeManage.getInstant(this).fomatData(realNeed);
                        putXzqh(realNeed);
                    } else {
                        queryValue.setSuccess(false);
                        queryValue.setMessage("获取桥梁详情失败:该条桥梁记录已被删除");
                    }
                    break;
                case 4:
                    WatPipeDetailInfoBean watPipeDetailInfoBean = ((WatPipeInfoBean) target.getObject()).getReal();
                    if (watPipeDetailInfoBean != null) {
                        realNeed = MapUtil.objectToMap(watPipeDetailInfoBean, true);
                        realNeed.put("isHis", target.isHis());
                        realNeed = WaterPipeChangeManager.getInstant(this).fomatData(realNeed);
                        putXzqh(realNeed);
                    } else {
                        queryValue.setSuccess(false);
                        queryValue.setMessage("获取桥梁详情失败:该条桥梁记录已被删除");
                    }
                    break;
                case 5:
                    // Danger records use the same type mapping as house records, and the formatted
                    // map also gets fwytText.
                    DangerInfoDetail dangerInfoDetail = (DangerInfoDetail) target.getObject();
                    if (dangerInfoDetail != null) {
                        Map<String, Object> dangerMap = MapUtil.objectToMap(dangerInfoDetail, true);
                        dangerMap.put("isHis", target.isHis());
                        try {
                            String fwlb = String.valueOf(dangerMap.get("fwlb"));
                            String houseType = String.valueOf(dangerMap.get("houseType"));
                            String fwlx = String.valueOf(dangerMap.get("fwlx"));
                            int type = 0;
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

                            realNeed = HouseMapChangeManage.getInstant(this, type, dangerMap).fomatData(dangerMap);

                            String fwyt = dangerInfoDetail.getFwyt();

                            if (StringUtil.isNotNull(fwyt)) {
                                // Searches the yhpc_fwyt dictionary items for the fwyt value and
                                // stops at the first match; no match leaves fwytText unset.
                                List<DictItem> list = dictRepository.getDictItemByParentTypeCode("yhpc_fwyt");
                                for (DictItem dict : list) {
                                    if (StringUtil.isTwoStringEqual(dict.getValue(), fwyt)) {
                                        // 房屋用途转换为字典文字
                                        realNeed.put("fwytText", dict.getLabel());
                                        break;
                                    }
                                }
                            }

                        } catch (Exception e) {
                            // The fallback formats with type 1 and adds no fwytText.
                            e.printStackTrace();
                            realNeed = HouseMapChangeManage.getInstant(
                                    this,
                                    1,
                                    dangerMap
                            ).fomatData(dangerMap);
                        }
                        putXzqh(realNeed);
                    } else {
                        queryValue.setSuccess(false);
                        queryValue.setMessage("获取房屋详情失败:该条房屋记录已被删除");
                    }
                    break;
            }
            // Extra content on the entry is copied onto the formatted map last, so its keys win
            // over same-named keys.
            if (target.getContent() != null) {
                for (Map.Entry entry : (Set<Map.Entry>) target.getContent().entrySet()) {
                    realNeed.put((String) entry.getKey(), entry.getValue());
                }
            }
            queryValue.setContent(realNeed);
            return queryValue;
        }
        return target;
    }


    private void putXzqh(Map<String, Object> map) {
        //添加行政区划名称
        try {
            // Joins the province, city, county and town labels looked up by their codes into one
            // string under xzqh; any exception is printed and the map is left without xzqh.
            String xzqh = dictRepository.getProvinceLabelByValue((String) map.get("province"))
                    + dictRepository.getCityLabelByValue((String) map.get("city"))
                    + dictRepository.getXzqdmLabelByValue((String) map.get("xzqdm"))
                    + dictRepository.getTownLabelByValue((String) map.get("town"));
            map.put("xzqh", xzqh);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void addUnSurveryHouseToCheck(String attr, String geom) {
        // Page-callable; submits a house drawn on the map as a new danger house. Keys are written
        // in order — sample task id, converted coordinates, the page's attributes, then the sample
        // task's region — so later sources overwrite earlier ones with the same key.
        DangerRepository repository = new DangerRepository();
        HashMap<String, String> attrMap = new HashMap<>();
        if (SampleUtils.IsSample) {
            attrMap.put("samptaskidOmit", SampleUtils.SampleTaskID);
        }
        try {
            // WKT转换为坐标串保存
            attrMap.put("coor", SelectParamUtil.wktToCoor(geom));
        } catch (Exception e) {
            // A conversion error is printed and the submission goes ahead without coor.
            e.printStackTrace();
        }
        attrMap.putAll(new Gson().fromJson(attr, new TypeToken<Map<String, String>>() {
        }.getType()));
        if (sampleTask!=null){
            attrMap.put("province", sampleTask.getProvince());
            attrMap.put("city", sampleTask.getCity());
            attrMap.put("xzqdm", sampleTask.getXzqdm());
        }
        // Failure dismisses the progress dialog and shows a plain failure toast.
        Disposable disposable = repository.submitDangerHouse(attrMap, new HashMap<>(), false, 2, 101).subscribe(result -> onAddHouseResult(result), throwable -> {
            dismissProgressDialog();
            ToastUtil.shortToast(getApplicationContext(), "新增失败");
        });
        compositeDisposable.add(disposable);
    }

    private void onAddHouseResult(ApiResult<?> result)throws Exception {
        // On success posts a RefreshListEven, which onRefreshMapEven here also receives, and shows
        // a toast; on failure shows the server message when there is one. The progress dialog is
        // dismissed on both branches.
        if (result != null &&result.isSuccess()) {
            EventBus.getDefault().post(new RefreshListEven());
            ToastUtil.shortToast(getApplicationContext(), "新增成功");
        } else {
            if (result != null && result.getMessage() != null) {
                ToastUtil.shortToast(getApplicationContext(), "新增失败:" + result.getMessage());
            } else {
                ToastUtil.shortToast(getApplicationContext(), "新增失败");
            }
        }
        dismissProgressDialog();
    }

    @JavascriptInterface
    public void jumpHouseForm(boolean isAdd, String type, String properties, String address, double area) {
        // Page-callable entry; opens the progress dialog and delegates with no detail data and no
        // split info, leaving the longer overload to dismiss it.
        showProgressDialog();
        jumpHouseForm(isAdd, type, null, properties, address, area, null);
    }

    public void jumpHouseForm(boolean isAdd, String type, String detailData, String properties, String address, double area, WebHouseSplitBean searchBean) {
        // Either creates a new house from the drawn geometry (isAdd) or opens a form for an
        // existing feature found in the query cache. Existing features need a bh or yhfwbh that
        // queryHouse stored; danger records open the remediation sample menu, house records open
        // the danger form.
        LogUtil.d(TAG, "房屋跳转到表单：jumpHouseForm:" + address + "----" + properties + "--" + detailData);
        // Area comes from the coordinate string; a result of 0 falls back to the area the page
        // sent, e.g. 0 with area 85.5 gives 85.5.
        double realArea = GeodesicUtils.geodesicAreas(address);
        //这里求出面积
        if (realArea == 0) {
            realArea = area;
        }
        if (isAdd) {
            // IsSample stays true while the request runs and is cleared in both callbacks.
            SampleUtils.IsSample = true;
            Map<String, Object> map = new HashMap<>();
            if (sampleTask!=null){
                map.put("province", sampleTask.getProvince());
                map.put("city", sampleTask.getCity());
                map.put("xzqdm", sampleTask.getXzqdm());
            }
            DangerRepository repository = new DangerRepository();
            // The coordinate string is passed twice and the area as text; the region map is filled
            // from the sample task when there is one.
            Disposable disposable = repository.addNewHouseWithoutProperty(address, address, String.valueOf(realArea), "", "", "", "1", map).subscribe(new Consumer<ApiResult<String>>() {
                @Override
                public void accept(ApiResult<String> result) throws Exception {
                    if (result != null && result.isSuccess()) {
                        //有可能在线新增，也有可能离线新增，离线新增后设置图层刷新
                        if (HouseUrlManager.OFFLINE){
                            // In offline mode the returned data is taken as the new bh and
                            // registered with MyUploadLayerRefreshManager.
                            String bh =result.getData();
                            MyUploadLayerRefreshManager.getInstance().addMyUploadBh(bh,1);
                        }
                        EventBus.getDefault().post(new RefreshListEven());
                        ToastUtil.shortToast(getApplicationContext(), "新增成功");
                    } else {
                        if (result != null && result.getMessage() != null) {
                            ToastUtil.shortToast(getApplicationContext(), "新增失败:" + result.getMessage());
                        } else {
                            ToastUtil.shortToast(getApplicationContext(), "新增失败");
                        }
                    }
                    SampleUtils.IsSample = false;
                    dismissProgressDialog();
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    dismissProgressDialog();
                    ToastUtil.shortToast(getApplicationContext(), "新增失败");
                    SampleUtils.IsSample = false;
                }
            });
            compositeDisposable.add(disposable);
        } else {
            dismissProgressDialog();
            try {
                JSONObject jsonObject = new JSONObject(properties);
                // The region check applies only above org rank 3 and when both town and status are
                // present: a town other than the user's own with a status other than 0 is refused.
                // orgRank must parse as an integer, and status is cast to Integer, so the page
                // must send it as a whole number.
                if (Integer.parseInt(UserConstant.orgRank) > 3 &&
                        jsonObject.has("town") &&
                        jsonObject.has("status") &&
                        jsonObject.get("town") != null &&
                        jsonObject.get("status") != null) {
                    //新增的街道不为自己的街道，不能排查
                    String town = jsonObject.get("town").toString();
                    String userTown = HouseUrlManager.userAreaCode;
                    //进来之后需要判断报送状态
                    int status = (Integer) jsonObject.get("status");
                    if (!StringUtil.isTwoStringEqual(town, userTown) && status != 0) {
                        ToastUtil.longToast(getApplicationContext(), "你的账号无权限查看该房屋的排查信息!");
                        return;
                    }
                }
                // bh falls back to yhfwbh when StringUtil.isNull treats it as null; the result is
                // the first key tried in the cache.
                String fwbh = String.valueOf(jsonObject.get("bh"));

                if (StringUtil.isNull(fwbh) && jsonObject.has("yhfwbh")) {
                    if (StringUtil.isNotNull(String.valueOf(jsonObject.get("yhfwbh")))) {
                        fwbh = String.valueOf(jsonObject.get("yhfwbh"));
                    }
                }

                // A null type is taken from the properties' fwlb.
                type = StringUtil.isNull(type) ? String.valueOf(jsonObject.get("fwlb")) : type;
                // parentBh comes from the fwbh property and is empty when that property is absent.
                String parentBh = String.valueOf(jsonObject.optString("fwbh"));
                WebCommonBean webCommonData = mQueryString.get(fwbh);
                //按编号查不到时再按隐患房屋编号查
                if (jsonObject.has("yhfwbh") && webCommonData == null) {
                    String yhfwbh = String.valueOf(jsonObject.get("yhfwbh"));
                    webCommonData = mQueryString.get(yhfwbh);
                }

                // A missing cache entry and an entry without an object both give the deleted-house
                // toast.
                if (webCommonData == null || webCommonData.getObject() == null) {
                    ToastUtil.shortToast(getApplicationContext(), "该房屋已被删除，无法进行调查编辑");
                } else {
                    // pc entries were built from danger records in onDangerDetailReady; the others
                    // hold the HouseInfoBean from onHouseDetailResult.
                    if (webCommonData.isPc()) {
                        DangerInfoDetail dangerInfoDetail = (DangerInfoDetail) webCommonData.getObject();
                        if (dangerInfoDetail == null) {
                            ToastUtil.shortToast(getApplicationContext(), "发生错误，无法排查");
                            return;
                        }
                        Intent intent = buildHouseFormIntent(fwbh, type, null, dangerInfoDetail, isAdd, address, detailData, realArea, searchBean, parentBh);
                        // Danger type starts at 109 and becomes 199 when the properties carry a
                        // sampletaskid, after SampleUtils checks that id against the current
                        // sample task's id.
                        intent.putExtra("EXTRA_DANGERTYPE", 109);
                        if (!jsonObject.isNull("sampletaskid")) {
                            String id = (String) jsonObject.get("sampletaskid");
                            SampleUtils.getCurrentSampStatus(id,sampleTask.getId());
                            intent.putExtra("EXTRA_DANGERTYPE", 199);
                        }
                        SampleUtils.IsCanSample = true;
                        // The intent built for DangerFormActivity is pointed at
                        // RemediationSampleMenuActivity and keeps all its extras.
                        intent.setClass(this, RemediationSampleMenuActivity.class);
                        startFormPage(intent, webCommonData.isHis());
                    } else {
                        HouseInfoBean houseInfoBean = (HouseInfoBean) webCommonData.getObject();
                        if (houseInfoBean == null) {
                            ToastUtil.shortToast(getApplicationContext(), "发生错误，无法排查");
                            return;
                        }
                        Intent intent = buildHouseFormIntent(fwbh, type, houseInfoBean, null, isAdd, address, detailData, realArea, searchBean, parentBh);
                        startFormPage(intent, webCommonData.isHis());
                    }
                }
            } catch (JSONException e) {
                // Unparseable properties or a missing bh key raise JSONException and end in the
                // deleted-house toast.
                e.printStackTrace();
                ToastUtil.shortToast(getApplicationContext(), "该房屋已被删除，无法进行调查编辑");
            }
        }
    }

    private Intent buildHouseFormIntent(String fwbh, String type, HouseInfoBean houseInfoBean, DangerInfoDetail dangerInfoDetail, boolean isAdd, String address, String properties, double area, WebHouseSplitBean searchBean, String parentBh) {
        // Builds the DangerFormActivity intent with region and house numbers, then adds map and
        // form extras. The properties argument receives jumpHouseForm's detailData and, when set,
        // is parsed into a DetailAddress.
        LogUtil.d(TAG, "生成跳转到房屋调查表单的intent：getHouseIntent:");
        DetailAddress baseAddress = null;
        if (StringUtil.isNotNull(properties)) {
            baseAddress = new Gson().fromJson(properties, DetailAddress.class);
        }
        Intent intent;
        // Defaults keep the text after the first "_"; e.g. "abc_120000" gives "120000", and text
        // without "_" is kept whole because indexOf returns -1.
        String pro = HouseUrlManager.province.substring(HouseUrlManager.province.indexOf("_") + 1);
        String city = HouseUrlManager.city.substring(HouseUrlManager.city.indexOf("_") + 1);
        // Danger records supply their own id, yhfwbh, xzqdm and htk; their province and city fall
        // back to the defaults when empty.
        if (dangerInfoDetail != null) {
            intent = DangerFormActivity.getIntent(this, type, parentBh,
                    dangerInfoDetail.getId(), dangerInfoDetail.getYhfwbh(),
                    fwbh,
                    (StringUtil.isNotNull(dangerInfoDetail.getProvince())) ? dangerInfoDetail.getProvince() : pro,
                    (StringUtil.isNotNull(dangerInfoDetail.getCity())) ? dangerInfoDetail.getCity() : city,
                    dangerInfoDetail.getXzqdm(), address, dangerInfoDetail.getHtk(), 199);
        } else {
            // Province and city are taken from the current record only when it has them; xzqdm
            // comes from the current record, or from his when there is no current record.
            if (houseInfoBean.getReal() != null && StringUtil.isNotNull(houseInfoBean.getReal().getProvince()))
                pro = houseInfoBean.getReal() == null ? houseInfoBean.getHis().getProvince() : houseInfoBean.getReal().getProvince();
            if (houseInfoBean.getReal() != null && StringUtil.isNotNull(houseInfoBean.getReal().getCity()))
                city = houseInfoBean.getReal() == null ? houseInfoBean.getHis().getCity() : houseInfoBean.getReal().getCity();
            String xzqdm = houseInfoBean.getReal() == null ? houseInfoBean.getHis().getXzqdm() : houseInfoBean.getReal().getXzqdm();
            intent = DangerFormActivity.getIntent(this, type,
                    parentBh, null, null, fwbh,
                    pro, city, xzqdm,
                    address, "", 199);
        }
        // With exactly one add type (the 10 from initArguments) it is forwarded as
        // EXTRA_APPEAR_ISCITY.
        if (mAddTypes != null && mAddTypes.size() == 1) {
            intent.putExtra("EXTRA_APPEAR_ISCITY", mAddTypes.get(0));
        }
        if (StringUtil.isNotNull(properties)) {
            intent.putExtra("EXTRA_WEB_ADDRESS", baseAddress);
        }
        intent.putExtra("EXTRA_MAP_COOR", address);
        intent.putExtra("EXTRA_MAP_AREA", area);
        intent.putExtra("EXTRA_APPEAR_DETAIL", dangerInfoDetail);
        intent.putExtra("EXTRA_APPEAR_ISADD", isAdd);
        intent.putExtra("EXTRA_APPEAR_FWBH", parentBh);
        intent.putExtra("EXTRA_TASKID", mTaskId);

        // Split extras are added only when the caller passes searchBean; the page-callable
        // overload passes null.
        if (searchBean != null) {
            intent.putExtra("EXTRA_SPLIT_STEP", 1);
            intent.putExtra("EXTRA_SPLIT_INFO", searchBean);
        }
        return intent;
    }

    private void startFormPage(Intent intent, boolean isHis) {
        // Starts the form with request code 1003, which onActivityResult answers with a refresh
        // event; a null intent is ignored.
        LogUtil.d(TAG, "跳转到调查表单页：jumpToForm");
        if (intent != null) {
            startActivityForResult(intent, 1003);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshMapEven(RefreshListEven even) {
        // On the main thread, hides the keyboard and asks the page to refresh the layers for the
        // changed object type. SAMPLE events are skipped, and any type not listed below sends an
        // empty layer list.
        LogUtil.d(TAG, "刷新图层：onRefreshMapEven");
        LogUtil.e(even.type);
        if (even != null && even.type != ObjectType.SAMPLE) {
            InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (mInputMethodManager != null) {
                // 隐藏软键盘
                mInputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            }
            List<String> layers = new ArrayList<>();
            if (even.type == ObjectType.CITY) {
                layers.add("211");
                layers.add("213");
            } else if (even.type == ObjectType.ROAD) {
                layers.add("1001");
                layers.add("1002");
                layers.add("1005");
                layers.add("1006");
            } else if (even.type == ObjectType.WATERPIPE) {
                layers.add("1009");
            } else if (even.type == ObjectType.BRIDGE) {
                layers.add("1003");
                layers.add("1004");
                layers.add("1005");
                layers.add("1006");
            }

            Gson gson = new Gson();
            // loadUrl with a javascript: URL runs the script without returning a result.
            webView.loadUrl("javascript:refresh(" + gson.toJson(layers) + ");");
        }

    }

    @Override
    public void onDestroy() {
        // The finally block runs even when the base onDestroy throws: it unregisters from the
        // event bus, posts the "back" string event, clears the static task range and lowers
        // IS_DANGER_FORM.
        try {
            super.onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
            EventBus.getDefault().post("back");
            // 清空任务范围
            TaskUtil.taskCoor = "";
            HouseUrlManager.IS_DANGER_FORM = false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; requests 1003 (the form from startFormPage) and 1004 both
        // post a RefreshListEven.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case 1004:
                        EventBus.getDefault().post(new RefreshListEven());
                        break;
                    case 1003:
                        //隐患排查
                        EventBus.getDefault().post(new RefreshListEven());
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;

        }
    }

    /**
     * Receives the value returned by getResults and ignores it; the other empty static callbacks
     * below do the same for their script calls.
     */
    private static void onQueryResultCallback(String s) {
    }

    private static void onInitDataCallback(String s) {
    }

    private void resetMap() {
        // Calls the page's reset(); onSampleOpResult uses it after a sample add or remove
        // succeeds.
        webView.loadUrl("javascript:reset();");
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Adopts a changed stored pick and refreshes the map; an empty starting pick never enters
        // this branch, whatever the preference holds.
        if (StringUtil.isNotNull(lastAreaPick)
                && !StringUtil.isTwoStringEqual(lastAreaPick, preferences.getString("LAST_AREA_PICK", ""))) {
            lastAreaPick = preferences.getString("LAST_AREA_PICK", "");
            refreshMapParam();
        }
    }


    @SuppressLint("CheckResult")
    protected void refreshMapParam() {
        // Switches the map to the county in lastAreaPick: fetches the area's boundary, builds the
        // area bean from the dictionary, saves the area dictionary when needed, and for the listed
        // roles updates the environment and calls reload. E.g.
        // "u1<tag>120000<tag>123400<tag>123456" splits into four parts and area[3] is "123456".
        String[] area = lastAreaPick.split("<tag>");
        // A pick with fewer than four parts closes the screen.
        if (area.length < 4) {
            killYouself();
            return;
        }
        // This local shadows the areaId field; reload sets the field later.
        String areaId = area[3];

        WebDictRepository repository = new WebDictRepository();
        repository.getAreaCoor(areaId).subscribe(new Consumer<ApiResult<String>>() {
            @Override
            public void accept(ApiResult<String> result) throws Exception {
                String coors = "";
                // A failed boundary request leaves coors empty and the method continues.
                if (result.isSuccess() && result.getData() != null) {
                    coors = result.getData();
                    Log.d(TAG, "refreshMapParam: " + coors);
                    Log.d(TAG, "refreshMapParam: " + StringUtil.isTwoStringEqual(coors, TaskUtil.taskCoor));
                }
                AgDictRepository dictRepository = AgInjection.provideDictRepository(HouseApplication.getHouseApplicationContext());
                CommonAreaBean areaBean = new CommonAreaBean();
                areaBean.setValue(areaId);
                String testId = dictRepository.getXzqdmIdByValue(areaId);
                String testLabel = dictRepository.getXzqdmLabelByValue(areaId);
                areaBean.setId(testId);
                areaBean.setLabel(testLabel);

                // An area bean without a value calls finish, and execution continues below.
                if (StringUtil.isNull(areaBean.getValue())) {
                    killYouself();
                }
                RealmList<Organization> organizations = LoginManager.getInstance().getCurrentUser().getOrganizations();
                String groupCode = "";
                if (organizations != null && organizations.size() > 0) {
                    groupCode = organizations.get(0).getUnitGbSysCode();
                }

                // E.g. group code "123456001" matches area "123456" and skips the save; a missing
                // code, one shorter than 6 characters, or a different prefix saves the area
                // dictionary.
                if (StringUtil.isNull(groupCode) || groupCode.length() < 6 || !StringUtil.isTwoStringEqual(areaBean.getValue(), groupCode.substring(0, 6))) {
                    dictRepository.saveAreaDicFromAreaId(areaBean).subscribe(s -> onSaveAreaCallback(s), Throwable::printStackTrace);
                }
                // Users with none of these roles get no environment update and no reload.
                if (UserConstant.isAdmin
                        || UserConstant.isDanger_Admin
                        || UserConstant.isDistrict
                        || UserConstant.isDanger_District
                        || UserConstant.isOrdinary
                        || UserConstant.isDanger_Ordinary) {
                    String taskCoor = coors;
                    WebLayerRepository webLayerRepository = new WebLayerRepository();
                    webLayerRepository.updateEnvironment(areaBean.getValue(), DangerSampleMapActivity.this)
                            .subscribe(new Consumer<ApiResult<String>>() {
                                @Override
                                public void accept(ApiResult<String> result) throws Exception {
                                    // The environment response must be JSON holding province, city
                                    // and zoneInfo, since getString throws when a key is missing.
                                    // Map URLs are reset before reload so the page reloads against
                                    // the new region.
                                    if (result.isSuccess() && result.getData() != null) {
                                        JSONObject jsonObject = new JSONObject(result.getData());
                                        String pro = jsonObject.getString("province");
                                        String city = jsonObject.getString("city");
                                        HouseUrlManager.zoneInfo = jsonObject.getString("zoneInfo");
                                        HouseUrlManager.resetMapUrl(pro, city);
                                        reload(areaBean, taskCoor);
                                    }
                                }
                            }, e -> {
                                // A failed environment update closes the screen, as a failed
                                // boundary request does below.
                                killYouself();
                                e.printStackTrace();
                            });
                }
            }
        }, e -> {
            killYouself();
            e.printStackTrace();
        });
    }

    private static void onSaveAreaCallback(String s) throws Exception {
    }

    protected void reload(CommonAreaBean areaBean, String coors) {
        // Makes the chosen area current in the field, task manager, static task range, layer setup
        // and filter; e.g. area "123456" adds xzqdm "'123456'". mFilterParams must already exist.
        // The load gate is reset and the page told the task area changed before loadData sends the
        // new setup.
        areaId = areaBean.getValue();
        MyTaskManager.getInstance().setXzqdm(areaBean.getValue());
        TaskUtil.taskCoor = coors;
        layerInit.setTaskcoor(coors);
        mFilterParams.put("xzqdm", "'" + areaBean.getValue() + "'");
        mIsLoad =0;
        mShouldLoad = 1;
        if (webView != null) {
            webView.evaluateJavascript("javascript:refreshTaskAreaStatus(true);", value -> onTaskStatusCallback(value));
        }
        loadData();
    }

    private static void onTaskStatusCallback(String s) {
    }

    protected void killYouself() {
        // Closes the screen and shows a long toast asking for a new area pick; refreshMapParam
        // calls it on each failure path.
        finish();
        ToastUtil.longToast(this.getApplicationContext(), "获取任务范围失败，请重新选择");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onJumpToMainCallEvent(JumpToMainCallEvent event) {
        // Centers the page map; e.g. lat 30.5, lng 120.1, zoom 15 builds
        // "javascript:setMapView(30.5,120.1,15);". onSetMapViewCallEvent below sends the same call
        // for its own event type.
        if (event != null) {
            if ((webView) != null) {
                String data = "javascript:setMapView("
                        + event.getLat() + "," + event.getLng() + "," + event.getZoom()
                        + ");";
                webView.evaluateJavascript(data, value -> onJumpMapCallback(value));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSetMapViewCallEvent(SetMapViewCallEvent event) {
        if (event != null) {
            if ((webView) != null) {
                String data = "javascript:setMapView("
                        + event.getLat() + "," + event.getLng() + "," + event.getZoom()
                        + ");";
                webView.evaluateJavascript(data, value -> onSetMapViewCallback(value));
            }
        }

    }

    private static void onSetMapViewCallback(String s) {
    }

    private static void onJumpMapCallback(String s) {
    }

    /**
     * @param unCheckHouse     可追加为核查样本的房屋
     * @param remediationHouse 处于质量修正中的房屋
     * @param dangerHouse      处于数据核查中的房屋
     */
    @JavascriptInterface
    public void finishMultiSelect(String unCheckHouse, String remediationHouse, String dangerHouse) {
        // Each argument must be a JSON array of danger records. The message counts all three
        // groups and offers to add only the addable ones; e.g. 2 in checking, 1 in correction and
        // 3 addable gives a total of 6, names the 2 and the 1, then asks whether to add the
        // remaining 3.
        StringBuilder builder = new StringBuilder();
        List<DangerInfoDetail> dangerHouses = new Gson().fromJson(dangerHouse, new TypeToken<List<DangerInfoDetail>>() {
        }.getType());
        List<DangerInfoDetail> remediation = new Gson().fromJson(remediationHouse, new TypeToken<List<DangerInfoDetail>>() {
        }.getType());
        List<DangerInfoDetail> unCheck = new Gson().fromJson(unCheckHouse, new TypeToken<List<DangerInfoDetail>>() {
        }.getType());

        int length = dangerHouses.size() + remediation.size() + unCheck.size();

        // A total of 0 shows only the retry text, yet the dialog still offers confirm, which
        // addCheckedSample ignores for an empty list.
        if (length == 0) {
            builder.append("未选择任务范围内的任何房屋，请重新选择");
        } else {
            builder.append("当前范围内房屋").append(length).append("栋，");
            if (dangerHouses.size() > 0 || remediation.size() > 0) {
                builder.append("其中");
                if (dangerHouses.size() > 0) {
                    builder.append(dangerHouses.size()).append("栋处于数据核查中，");
                }
                if (remediation.size() > 0) {
                    builder.append(remediation.size()).append("栋处于质量修正中，");
                }
                if (unCheck.size() > 0) {
                    builder.append("剩余").append(unCheck.size()).append("栋可追加为核查样本，是否追加为核查样本?");
                } else {
                    builder.append("没有可追加的为核查样本的房屋");
                }
            } else {
                builder.append("是否将选中的房屋追加为核查样本？");
            }
        }


        // Confirm passes the addable list to addCheckedSample; cancel runs an empty handler.
        DialogUtil.MessageBox(this, "提示", builder.toString(), ((dialog, which) -> addCheckedSample(unCheck, dialog, which)), ((dialog, which) -> onMultiSelectCancelled(dialog, which)));
    }

    private void addCheckedSample(List<DangerInfoDetail> unCheck, DialogInterface dialog, int which) {
        // Joins the yhfwbh values with commas, e.g. "A", "B", "C" gives "A,B,C", and submits them
        // with opType "1"; an empty list sends nothing.
        if (unCheck.size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < unCheck.size(); i++) {
                DangerInfoDetail detail = unCheck.get(i);
                builder.append(detail.getYhfwbh());
                if (i != unCheck.size() - 1) {
                    builder.append(",");
                }
            }
            addOrRemoveSample(builder.toString(), "1");
        }
    }

    /**
     * @param attr   房屋编号
     * @param opType 1加入样本，2从样本中移除
     */
    @JavascriptInterface
    public void addOrRemoveSampleTask(String attr, String opType) {
        // Picks the confirm text by opType: "6" uses the same text as "1", "7" warns that removal
        // deletes the newly added house, and any other value shows an empty message but still
        // submits on confirm.
        String text = "";
        switch (opType) {
            case "1":
                text = "是否将当前选中的房屋添加为待核查对象";
                break;
            case "2":
                text = "是否将当前选中的房屋移出核查样本";
                break;
            case "6":
                text = "是否将当前选中的房屋添加为待核查对象";
                break;
            case "7":
                text = "移除操作将删除该新增的漏排房屋，请确认！";
                break;
            default:
                text = "";
                break;
        }
        DialogUtil.MessageBox(
            this,
            "提示",
            text,
            ((dialog, which) -> onSampleOperationConfirmed(attr, opType, dialog, which)),
            ((dialog, which) -> onOpCancelled(dialog, which))
        );

    }

    private static void onOpCancelled(DialogInterface dialog, int which) {
    }

    private void onSampleOperationConfirmed(String attr, String opType, DialogInterface dialog, int which) {
        // Confirmed operations go straight to addOrRemoveSample with the page's arguments
        // unchanged.
        addOrRemoveSample(attr, opType);
    }

    private void addOrRemoveSample(String attr, String opType) {
        // Sends the yhfwbh list, the current sample task id from SampleUtils and the operation.
        // "6" and "7" are rewritten as opType "1" or "2" plus type "6"; e.g. "7" is sent as opType
        // "2", type "6", and "1" or "2" are sent as they are.
        DangerSampleRepository repository = new DangerSampleRepository();
        HashMap<String, String> params = new HashMap<>();
        params.put("yhfwbh", attr);
        params.put("sampTaskId", SampleUtils.SampleTaskID);
        params.put("opType", opType);
        if (StringUtil.isTwoStringEqual(opType, "6")) {
            params.put("opType", "1");
            params.put("type", "6");
        }
        if (StringUtil.isTwoStringEqual(opType, "7")) {
            params.put("opType", "2");
            params.put("type", "6");
        }

        repository.addOrRemoveSample(params)
            .subscribe(result -> onSampleOpResult(result), e -> onSampleOpError(e));
    }

    private void onSampleOpResult(ApiResult<?> result) throws Exception {
        // On success posts a RefreshListEven, resets the map and shows the server's message; on
        // failure shows the server's message after a prefix, or a plain failure text when there is
        // none.
        if (result != null && result.isSuccess()) {
            EventBus.getDefault().post(new RefreshListEven());
            resetMap();
            ToastUtil.shortToast(getApplicationContext(), result.getMessage());
        } else {
            if (result != null && result.getMessage() != null) {
                ToastUtil.shortToast(getApplicationContext(), "操作失败:" + result.getMessage());
            } else {
                ToastUtil.shortToast(getApplicationContext(), "操作失败");
            }
        }
    }

    private void onSampleOpError(Throwable e) throws Exception {
        // Dismisses the progress dialog, shows a failure toast and prints the stack trace.
        dismissProgressDialog();
        ToastUtil.shortToast(getApplicationContext(), "操作失败");
        e.printStackTrace();
    }

    private static void onMultiSelectCancelled(DialogInterface dialog, int which) {
    }

    @JavascriptInterface
    public void jumpCheckAddHouseForm(String properties, String bh) {
        // Page-callable; finds the cached entry for the properties the same way jumpHouseForm
        // does, bh first and yhfwbh as the fallback key, and shows the deleted-house toast when
        // nothing usable is cached.
        String fwbh;
        WebCommonBean webCommonData;
        dismissProgressDialog();
        try {
            JSONObject jsonObject = new JSONObject(properties);
            fwbh = String.valueOf(jsonObject.get("bh"));
            if (StringUtil.isNull(fwbh) && jsonObject.has("yhfwbh")) {
                if (StringUtil.isNotNull(String.valueOf(jsonObject.get("yhfwbh")))) {
                    fwbh = String.valueOf(jsonObject.get("yhfwbh"));
                }
            }

            webCommonData = mQueryString.get(fwbh);
            //按编号查不到时再按隐患房屋编号查
            if (jsonObject.has("yhfwbh") && webCommonData == null) {
                String yhfwbh = String.valueOf(jsonObject.get("yhfwbh"));
                webCommonData = mQueryString.get(yhfwbh);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A missing bh key or unparseable properties end here with the error message in a
            // toast.
            ToastUtil.shortToast(getApplicationContext(), "发生错误，错误原因为：" + e.getMessage());
            return;
        }
        if (webCommonData == null || webCommonData.getObject() == null) {
            ToastUtil.shortToast(getApplicationContext(), "该房屋已被删除，无法进行调查编辑");
        } else {
            if (webCommonData.isPc()) {
                DangerInfoDetail dangerInfoDetail = (DangerInfoDetail) webCommonData.getObject();
                if (dangerInfoDetail == null) {
                    ToastUtil.shortToast(getApplicationContext(), "发生错误，无法排查");
                    return;
                }
            }
        }
    }

    @JavascriptInterface
    public String getTown(){
        // Page-callable; returns the sample task's town, or null when there is no sample task.
        return sampleTask !=null ?sampleTask.getTown():null;
    }

}
