/*
 * Hosts an H5 web map for investigating house dangers and answers the page's JavaScript-interface
 * calls. When the page reports selected houses, queryHouse builds or fetches each house's detail
 * and caches it in mQueryString under its yhfwbh or bh. Once every house has answered,
 * finishPostData sends the formatted list back through getResults. The form, cut, edit, merge and
 * delete calls later read that cache to build intents or requests, so they rely on the most recent
 * query. A changed area pick, read from preferences in initArguments or onResume, runs
 * refreshMapParam, then initAreaDict, then reload, which re-sends initData through loadData;
 * EventBus events refresh layers or move the map view.
 */
package com.ixderio.agmobile.house.danger.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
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
import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.bridge.moudle.BridgeDetailBean;
import com.ixderio.agmobile.house.bridge.moudle.BridgeInfoBean;
import com.ixderio.agmobile.house.bridge.util.BridgeMapChangeManage;
import com.ixderio.agmobile.house.danger.bean.DangerInfoBean;
import com.ixderio.agmobile.house.danger.bean.DangerInfoDetail;
import com.ixderio.agmobile.house.danger.bean.JumpToMainCallEvent;
import com.ixderio.agmobile.house.danger.bean.SetMapViewCallEvent;
import com.ixderio.agmobile.house.danger.bean.VerifyProcessBean;
import com.ixderio.agmobile.house.danger.source.DangerRepository;
import com.ixderio.agmobile.house.danger.view.check.DangerSampleNewHouseListActivity;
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
import com.ixderio.agmobile.house.uploadfacility.source.HouseOfflineRepository;
import com.ixderio.agmobile.house.uploadfacility.source.HouseRepository;
import com.ixderio.agmobile.house.uploadfacility.source.IHouseRepository;
import com.ixderio.agmobile.house.uploadfacility.util.HouseMapChangeManage;
import com.ixderio.agmobile.house.uploadfacility.util.MyUploadLayerRefreshManager;
import com.ixderio.agmobile.house.uploadfacility.util.SelectParamUtil;
import com.ixderio.agmobile.house.utils.DistrictUtils;
import com.ixderio.agmobile.house.waterpipe.moudle.WatPipeDetailInfoBean;
import com.ixderio.agmobile.house.waterpipe.moudle.WatPipeInfoBean;
import com.ixderio.agmobile.house.waterpipe.util.WaterPipeChangeManager;
import com.ixderio.agmobile.house.webmap.moudle.WebCommonBean;
import com.ixderio.agmobile.house.webmap.moudle.WebHouseInitBean;
import com.ixderio.agmobile.house.webmap.moudle.WebHouseSplitBean;
import com.ixderio.agmobile.house.webmap.moudle.WebLayerInitBean;
import com.ixderio.agmobile.house.webmap.moudle.WebQueryParamBean;
import com.ixderio.agmobile.house.webmap.view.BaseMapWebActivity;
import com.ixderio.common.common.BaseApplication;
import com.ixderio.common.common.constant.UserConstant;
import com.ixderio.common.common.form.AgInjection;
import com.ixderio.common.common.manager.HouseUrlManager;
import com.ixderio.common.common.manager.WebLayerRepository;
import com.ixderio.common.common.model.CommonAreaBean;
import com.ixderio.common.common.model.ObjectType;
import com.ixderio.common.common.util.CenteredImageSpan;
import com.ixderio.common.common.util.DialogUtil;
import com.ixderio.common.common.util.GeodesicUtils;
import com.ixderio.common.common.util.IntentLike;
import com.ixderio.common.common.util.MapUtil;
import com.ixderio.common.common.view.area.AddressBean;
import com.ixderio.common.dict.AgDictRepository;
import com.ixderio.common.dict.web.WebDictRepository;
import com.aurgrit.agmobile.captcha.utils.DisplayUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.realm.RealmList;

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

/**
 *
 * 排查入口页
 */
public class DangerInvestigationMapActivity extends BaseMapWebActivity {

    /**
     * Log tag passed to LogUtil and Log throughout; the completion log in finishPostData uses its
     * own "web_page" tag instead.
     */
    private String TAG = "dev";
    //添加图层类型
    private ArrayList<Integer> mAddTypes = new ArrayList<>();
    //页面初始化参数
    private WebLayerInitBean houseInitBean = new WebLayerInitBean();
    //返回h5的房屋信息，格式为键值对：房屋编号，房屋信息
    private Map<String, WebCommonBean> mQueryString = new HashMap<>();

    //用户类型
    private String userType = "";
    /**
     * Dictionary lookups used when formatting results for the page: house-use labels in
     * fomatQueryToWeb and the four administrative labels joined in putXzqh.
     */
    private AgDictRepository dictRepository = new AgDictRepository();

    /**
     * taskType and areaId are passed on to the list page, mTaskId goes into form, cut, edit and
     * merge requests, and mapCoor is sent to the page as originHouseArr.
     */
    private String taskType, areaId, mTaskId, mapCoor;

    //在该参数下选择的行政区划
    private String lastAreaPick = "";

    //sp工具类
    private SharedPreferencesUtil preferences = new SharedPreferencesUtil(HouseApplication.getHouseApplicationContext());
    /**
     * Replaced in initArguments. 103 gives the quality-management title, menu flag "1" and zlgl
     * flag, 104 sets the xhzz flag, and 101 routes investigation entries to PcMenuActivity.
     */
    private int mDangerType = 101;
    /**
     * Sample mode needs both sampleOperate == 3 and a non-null sampleTask; each sample branch in
     * this class checks both.
     */
    private int sampleOperate = 1;
    /**
     * Sample task from the intent; its xzqdm, province and city are used for the list page, the
     * init data and newly added houses.
     */
    private SampleTaskBean sampleTask;
    //筛选项
    private Map<String, String> mFilterParams;

    /**
     * 是否加载了
     */
    private int mIsLoad = 0;
    /**
     * 至少高于的加载次数
     */
    private int mShouldLoad = 1;

    //需要查询的总房屋数
    private int mMaxQuery = 1;
    //查询到的房屋数
    private int mLoad = 1;

    /**
     * Registers for EventBus, raises the global danger-form flag that onDestroy clears, then sets
     * up the title bar and its list button.
     */
    @Override
    protected void initView() {
        // EventBus throws when an object registers twice, so registration is guarded in case
        // initView runs again on this instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Global flag read outside this class; onDestroy sets it back to false in its finally
        // block.
        HouseUrlManager.IS_DANGER_FORM = true;

        // The base initView runs first; tb_dispatch_title is used only after it.
        super.initView();
        tb_dispatch_title.setTitleSize(16);
        tb_dispatch_title.setMoreButtonText("列表");
        if (mDangerType == 103) {
            tb_dispatch_title.setMoreButtonText("列表");
        }
        // The title bar's more button opens the danger list for the current task type and area, or
        // the sample house list in sample mode.
        tb_dispatch_title.setMoreButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DangerInvestigationMapActivity.this, DangerListActivity.class);
                try {
                    // A null or non-numeric taskType makes Integer.valueOf throw
                    // NumberFormatException, and the list opens with type 1 instead; for example
                    // "4" gives 4 and "abc" gives 1.
                    intent.putExtra("EXTRA_TYPE", Integer.valueOf(taskType).intValue());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    intent.putExtra("EXTRA_TYPE", 1);
                }
                // In sample mode the target class is switched after the extras are set, so the
                // sample list receives the same extras plus the sample operation and task.
                if (sampleOperate == 3 && sampleTask != null) {
                    intent.putExtra("EXTRA_SAMP_OPERATE", sampleOperate);
                    intent.putExtra("EXTRA_SAMP_TASK_BEAN", sampleTask);
                    intent.setClass(DangerInvestigationMapActivity.this, DangerSampleNewHouseListActivity.class);
                }
                intent.putExtra("EXTRA_DANGERTYPE", mDangerType);
                // With no area id, the default address is tried first, then the address stored for
                // this context. The sample task's xzqdm is used only when neither address exists;
                // an address without an xzqdm leaves areaId unchanged.
                if (StringUtil.isNull(areaId)) {
                    AddressBean address = DistrictUtils.getDefaultAddress();
                    if (address == null || address.getXzqdm() == null) {
                        address = DistrictUtils.getAddress(getApplicationContext());
                    }
                    if (address == null && sampleTask != null) {
                        areaId = sampleTask.getXzqdm();
                    } else if (address != null && address.getXzqdm() != null) {
                        areaId = address.getXzqdm().getValue();
                    }
                }
                intent.putExtra("EXTRA_AREA_ID", areaId);
                intent.putExtra("EXTRA_ISLEADER", false);
                startActivity(intent);
            }
        });
        // lastAreaPick holds the area pick as it was at start-up; onResume compares the stored
        // preference against it to notice a change made elsewhere.
        userType = UserConstant.getWebUserType();
        lastAreaPick = preferences.getString("LAST_AREA_PICK", "");
    }

    /**
     * 向h5页面传递初始化数据
     */
    @SuppressLint("CheckResult")
    @Override
    protected void loadData() {
        // Load gate: with mShouldLoad at 1, the first call raises mIsLoad from 0 to 1 and passes.
        // Later calls also pass because the counter only grows; reload sets it back to 0.
        mIsLoad++;
        if (mIsLoad < mShouldLoad) {
            return;
        }
        // A plain Gson instance omits null fields, so any bean property left null is absent from
        // the JSON handed to initData.
        Gson gson = new Gson();
        WebHouseInitBean houseInitResultBean = new WebHouseInitBean();
        houseInitResultBean.setHouseContent(houseInitBean);
        houseInitResultBean.setOriginHouseArr(mapCoor);
        // A missing filter map is replaced with an empty one so the page receives filterParams as
        // an empty object rather than no field.
        if (mFilterParams == null) {
            mFilterParams = new HashMap<>();
        }
        houseInitResultBean.setFilterParams(mFilterParams);
        houseInitResultBean.setUserType(userType);
        houseInitResultBean.setExamine(false);
        houseInitResultBean.setExamine_Country(false);
        // Quality-management mode (103) and the xhzz mode (104) are told to the page as booleans
        // taken from the danger type.
        houseInitResultBean.setZlgl(mDangerType == 103);
        houseInitResultBean.setXhzz(mDangerType == 104);
        // Sample mode adds the sample flags and the sample task's area code, which lets the page
        // limit the map to that area.
        if (sampleOperate == 3 && sampleTask != null) {
            houseInitResultBean.setSample(true);
            houseInitResultBean.setSampleOperate(sampleOperate);
            houseInitResultBean.setXzqdm(sampleTask.getXzqdm());
        }
        String jsonString = gson.toJson(houseInitResultBean);
        // Both tips share one per-user counter stored under userId + "tipTimes". Each showing
        // raises it by one and showing stops at 5; for example a stored 4 shows the tip and saves
        // 5, and the next load shows nothing.
        if (UserConstant.isDanger && HouseUrlManager.IS_CAN_NOT_COMMIT) {
            SharedPreferencesUtil sp = new SharedPreferencesUtil(DangerInvestigationMapActivity.this);
            int tipTimes = sp.getInt(LoginManager.getInstance().getCurrentUser().getUserId() + "tipTimes", 0);
            if (tipTimes < 5) {
                SpannableStringBuilder builder = new SpannableStringBuilder("已排查数据有一次修改机会，提交后将不允许修改！\n新排查数据提交后将不允许修改！");
                // Characters at indices 6 to 9 and 33 to 37 of the message are drawn red and bold;
                // changing the text means moving these offsets.
                builder.setSpan(new ForegroundColorSpan(Color.RED), 6, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new ForegroundColorSpan(Color.RED), 33, 38, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new StyleSpan(Typeface.BOLD), 6, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new StyleSpan(Typeface.BOLD), 33, 38, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                DialogUtil.MessageBox(this, "温馨提示：", builder, "关闭", (di, which) -> {

                }, null);
                sp.setInt(LoginManager.getInstance().getCurrentUser().getUserId() + "tipTimes", tipTimes + 1);
            }
        } else if (UserConstant.isDanger && HouseUrlManager.IS_CAN_NOT_MODIFY) {
            SharedPreferencesUtil sp = new SharedPreferencesUtil(DangerInvestigationMapActivity.this);
            int tipTimes = sp.getInt(LoginManager.getInstance().getCurrentUser().getUserId() + "tipTimes", 0);
            if (tipTimes < 5) {
                // The 'T' at index 7 and the one at index 20 are placeholders that the two image
                // spans below replace with icons scaled to 14dp squares; editing the text shifts
                // these positions.
                SpannableString spannableString = new SpannableString("已排查数据:\nT 标记指标将不允许修改\nT 标记指标将只能增量修改");
                Bitmap cannotModifyBitmap = BitmapFactory.decodeResource(BaseApplication.getHouseApplicationContext().getResources(), R.drawable.ic_cannot_edit);
                CenteredImageSpan img_span_T = new CenteredImageSpan(this, CenteredImageSpan.imageScale(cannotModifyBitmap, DisplayUtil.dip2px(BaseApplication.getHouseApplicationContext(), 14), DisplayUtil.dip2px(BaseApplication.getHouseApplicationContext(), 14)));
                Bitmap canModifyBitmap = BitmapFactory.decodeResource(BaseApplication.getHouseApplicationContext().getResources(), R.drawable.ic_add_edit);
                CenteredImageSpan img_span_T_add = new CenteredImageSpan(this, CenteredImageSpan.imageScale(canModifyBitmap, DisplayUtil.dip2px(BaseApplication.getHouseApplicationContext(), 14), DisplayUtil.dip2px(BaseApplication.getHouseApplicationContext(), 14)));
                spannableString.setSpan(img_span_T, 7, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(img_span_T_add, 20, 21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                DialogUtil.MessageBox(this, "温馨提示：", spannableString, "关闭", (di, which) -> {

                }, null);
                sp.setInt(LoginManager.getInstance().getCurrentUser().getUserId() + "tipTimes", tipTimes + 1);
            }
        }
        // Sends the init JSON to the page's initData function; without a web view or with empty
        // JSON the activity closes instead.
        if (webView != null & !TextUtils.isEmpty(jsonString)) {
            webView.evaluateJavascript("javascript:initData(" + jsonString + ");", s -> {
            });
        } else {
            finish();
        }
    }

    /**
     * After the page load finishes, offline data is saved for the current task type, with task
     * type "4" saved under "5".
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
     * Reads the start-up extras from the shared IntentLike holder, chooses the layer types and
     * task range, and can rebuild the saved area pick from the user's unit code.
     */
    @Override
    @SuppressLint("CheckResult")
    protected void initArguments() {
        super.initArguments();
        IntentLike intent = IntentLike.getIntentLike();
        // Layer type 8 is the default; sample mode replaces it with 10. The same list feeds
        // initUrl's layer list and buildFormIntent's single-type extra.
        mAddTypes.add(8);
        houseInitBean.setTypes(mAddTypes);

        sampleOperate = intent.getIntExtra("EXTRA_SAMP_OPERATE", 1);
        sampleTask = (SampleTaskBean) intent.getSerializableExtra("EXTRA_SAMP_TASK_BEAN");
        if (sampleOperate == 3 && sampleTask != null) {
            mAddTypes.clear();
            mAddTypes.add(10);
            houseInitBean.setTypes(mAddTypes);
        }

        //任务类型
        taskType = intent.getStringExtra("EXTRA_TASKTYPE");
        if (StringUtil.isNull(taskType)) {
            taskType = intent.getStringExtra("EXTRA_TYPE");
        }
        areaId = intent.getStringExtra("EXTRA_AREA_ID");
        //任务id
        mTaskId = intent.getStringExtra("EXTRA_TASKID");
        mapCoor = intent.getStringExtra("EXTRA_MAP_COOR");

        //排查类型
        mDangerType = getIntent().getIntExtra("EXTRA_DANGERTYPE", 0);
        sampleOperate = intent.getIntExtra("EXTRA_SAMP_OPERATE", 1);
        sampleTask = (SampleTaskBean) intent.getSerializableExtra("EXTRA_SAMP_TASK_BEAN");

        if (mDangerType == 0) {
            mDangerType = intent.getIntExtra("EXTRA_DANGERTYPE", 101);
        }

        //设置任务范围
        if (StringUtil.isNotNull(TaskUtil.taskCoor)) {
            houseInitBean.setTaskcoor(TaskUtil.taskCoor);
        } else if (ListUtil.isNotEmpty(LoginManager.getInstance().getCurrentUser().getOrganizations())) {
            houseInitBean.setTaskcoor(LoginManager.getInstance().getCurrentUser().getOrganizations().get(0).getUnitGbCode());
        } else {
            houseInitBean.setTaskcoor("");
        }
        // The filter map may be null here; loadData replaces a null map with an empty one before
        // sending.
        mFilterParams = (Map<String, String>) intent.getMapExtra("EXTRA_FILTER_PARAMS");

        houseInitBean.setMaptype(4);//设置地图底图
        houseInitBean.setFiltrate(new ArrayList<>());//设置过滤条件
        //需要刷新地图时，按用户区划重新保存选择的区域并刷新
        if (intent.getBooleanExtra("REFRESH_MAP", false)) {
            String areaId = UserConstant.unitGbSysCode;
            areaId = areaId.substring(0, 6);
            String sqId = UserConstant.unitGbSysCode.substring(0, 4) + "00";
            String zfbmId = UserConstant.unitGbSysCode.substring(0, 2) + "0000";
            StringBuilder lastSaveStr = new StringBuilder();
            lastSaveStr.append(LoginManager.getInstance().getCurrentUser().getUserId())
                    .append("<tag>")
                    .append(zfbmId)
                    .append("<tag>")
                    .append(sqId)
                    .append("<tag>")
                    .append(areaId);
            SharedPreferencesUtil preferences = new SharedPreferencesUtil(HouseApplication.getHouseApplicationContext());
            preferences.setString("LAST_AREA_PICK", lastSaveStr.toString());
            lastAreaPick = lastSaveStr.toString();
            // The newly written pick is applied at once; refreshMapParam uses its fourth segment
            // as the area id.
            refreshMapParam();
        }
    }

    /**
     * Builds the default layer list from mAddTypes, which initArguments fills, and sets the title;
     * quality-management mode overrides the title passed in.
     */
    @Override
    protected String initUrl() {
        String url = HouseUrlManager.WEB_DANGER_SURVEY;
        //添加默认图层
        WebLayerRepository webLayerRepository = new WebLayerRepository(false, false, mAddTypes);
        houseInitBean.setLayers(webLayerRepository.getLoadLayerInfoList(null));
        String title = getIntent().getStringExtra("EXTRA_TITLE");
        title = StringUtil.isNull(title) ? IntentLike.getIntentLike().getStringExtra("EXTRA_TITLE") : title;
        tb_dispatch_title.setTitle(title);
        if (mDangerType == 103) {
            tb_dispatch_title.setTitle("排查质量管理");
        }
        return url;
    }

    /**
     * Called by the page on a WebView background thread with a JSON list of selected features.
     * Each feature gets one cache entry and one call to finishPostData, and the page receives the
     * whole batch once every call has been counted.
     */
    @JavascriptInterface
    @SuppressLint("CheckResult")
    public void queryHouse(String houseStr) {
        LogUtil.d(TAG, "查询房屋信息：queryHouse:" + houseStr);
        Gson gson = new Gson();
        //建筑物id集合
        List<WebQueryParamBean> houseArray = gson.fromJson(houseStr, new TypeToken<List<WebQueryParamBean>>() {
        }.getType());
        // A null or empty list returns at once, so the page gets no getResults call for it.
        if (houseArray == null || houseArray.size() == 0) {
            return;
        }
        // The counters and cache are reset on the main thread, where the observeOn callbacks below
        // also deliver their results.
        runOnUiThread(() -> {
            mMaxQuery = houseArray.size();
            mLoad = 1;
            mQueryString.clear();
        });
        IHouseRepository mRepository;
        mRepository = new HouseRepository();
        for (WebQueryParamBean paramBean : houseArray) {
            try {
                // jsonStr is parsed up front; if it is not valid JSON, the catch below stores a
                // failed entry for this feature and still counts it.
                JSONObject object = new JSONObject(paramBean.getJsonStr());
                Disposable disposable;
                // A feature with a yhfwbh already carries its danger record in jsonStr, so no
                // request is made; Observable.just only moves parseDangerDetail onto the main
                // thread.
                if (StringUtil.isNotEmpty(paramBean.getYhfwbh())) {
                    disposable = Observable.just("")
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(s -> {
                                        parseDangerDetail(paramBean, s);
                                    },
                                    throwable -> {
                                        printError(throwable);
                                        finishPostData();
                                    });
                } else {
                    DangerRepository repository = new DangerRepository();
                    Map params = new HashMap();
                    params.put("bh", paramBean.getBh());
                    params.put("menu",  (mDangerType == 103 ? "1" : "0"));
                    String fwlb = paramBean.getFwlb();
                    // Category "0130" is requested as "0130_Danger" from the house-detail service;
                    // every other category is sent unchanged.
                    if (StringUtil.isTwoStringEqual(paramBean.getFwlb(), "0130")) {
                        fwlb = "0130_Danger";
                    }
                    disposable = mRepository.getHouseDetail(fwlb, paramBean.getBh())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(apiResult -> onHouseDetailResult(paramBean, object, apiResult), throwable -> onHouseDetailError(object, paramBean, throwable));
                }
                // Subscriptions go into compositeDisposable when it exists, so they can be
                // disposed together with the activity.
                if (compositeDisposable != null) compositeDisposable.add(disposable);
            } catch (Exception e) {
                e.printStackTrace();
                WebCommonBean commonBean = new WebCommonBean();
                commonBean.setSuccess(false);
                commonBean.setMessage(e.getMessage());
                runOnUiThread(() -> {
                    mQueryString.put(StringUtil.isNotNull(paramBean.getYhfwbh()) ? paramBean.getYhfwbh() : paramBean.getBh(), commonBean);
                    finishPostData();
                });
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a DangerInfoDetail from the feature's own JSON, marks it with the global commit and
     * modify flags and caches it as query type 5 with pc set. Completion is counted here or, for
     * quality checks, after the follow-up request.
     */
    private void parseDangerDetail(WebQueryParamBean paramBean, String s) throws Exception {
        Gson gson = new Gson();
        DangerInfoDetail dangerInfoDetail = gson.fromJson(paramBean.getJsonStr(), new TypeToken<DangerInfoDetail>() {
        }.getType());
        dangerInfoDetail.setCannotCommit(HouseUrlManager.IS_CAN_NOT_COMMIT);
        dangerInfoDetail.setCannotModify(HouseUrlManager.IS_CAN_NOT_MODIFY);
        WebCommonBean commonBean = new WebCommonBean();
        commonBean.setObject(dangerInfoDetail);
        commonBean.setHis(false);
        commonBean.setPc(true);
        commonBean.setSuccess(true);
        commonBean.setQueryType(5);
        mQueryString.put(StringUtil.isNotNull(paramBean.getYhfwbh()) ? paramBean.getYhfwbh() : paramBean.getBh(), commonBean);
        /*质量检查 带出之前的位置。*/
        if (mDangerType == 103 && UserConstant.isDanger_QC && dangerInfoDetail.getStatus() != null && 2 == dangerInfoDetail.getStatus()) {
            DangerRepository repository = new DangerRepository();
            Map<String, String> params = new HashMap<>();
            params.put("id", dangerInfoDetail.getId());
            params.put("menu", "1");
            Disposable disposable = repository.getDangerDetail(params, 103)
                    .subscribe(result -> attachVerifyProcess(dangerInfoDetail, result), e -> onVerifyProcessError(e));
            compositeDisposable.add(disposable);
        } else {
            finishPostData();
        }
    }

    /**
     * Copies the verify-process id onto the cached detail and converts the record's WKT points to
     * page coordinates. A conversion failure is printed and leaves coor unchanged, and the query
     * is counted whatever the result.
     */
    private void attachVerifyProcess(DangerInfoDetail dangerInfoDetail, ApiResult result) throws Exception {
        if (result.isSuccess() && result.getData() != null) {
            VerifyProcessBean verifyProcess = ((DangerInfoBean) result.getData()).getVerifyProcess();
            if (verifyProcess != null) {
                dangerInfoDetail.setVerifyProcessId_h5(verifyProcess.getId());
                String ploygon = String.valueOf(((DangerInfoBean) result.getData()).getData().getPoints());
                if (!TextUtils.isEmpty(ploygon)) {
                    try {
                        dangerInfoDetail.setCoor(SelectParamUtil.wktToCoor(ploygon));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        finishPostData();
    }

    /**
     * A failed verify-process request still counts as finished so the batch can complete.
     */
    private void onVerifyProcessError(Throwable e) throws Exception {
        finishPostData();
    }

    private static void printError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
    }

    /**
     * 查询房屋结果回调，返回后组装返回H5需要的数据
     *
     * @param value
     * @param object
     * @param result
     * @throws Exception
     */
    private void onHouseDetailResult(WebQueryParamBean value, JSONObject object, ApiResult result) throws Exception {
        // Only successful results are cached, keyed by bh alone; a failed ApiResult adds no entry
        // but is still counted, so the page receives no entry for that house.
        if (result.isSuccess()) {
            HouseInfoBean houseInfoBean = (HouseInfoBean) result.getData();
            if (houseInfoBean != null) {
                HouseDetailBean real = houseInfoBean.getReal();
                // QC users who are not survey users get a failed entry for houses whose real
                // record has status 0, with a message saying the house has not been surveyed and
                // cannot be checked.
                if (real != null && real.getStatus() == 0 && UserConstant.isQC && !UserConstant.isSurvey) {
                    WebCommonBean commonBean = new WebCommonBean();
                    commonBean.setSuccess(false);
                    // The history flag is true when the feature's layer name contains "his";
                    // fomatQueryToWeb copies it into the result as isHis.
                    commonBean.setHis(value.getLayerName().contains("his"));
                    mQueryString.put(value.getBh(), commonBean);
                    commonBean.setObject(object.optString("bh"));
                    commonBean.setQueryType(1);
                    commonBean.setMessage("该房屋为未调查房屋，不可检核");
                    commonBean.setPc(false);
                    finishPostData();
                    return;
                }
            }
            WebCommonBean commonBean = new WebCommonBean();
            commonBean.setObject(result.getData());
            commonBean.setMessage(result.getMessage());
            commonBean.setSuccess(result.isSuccess());
            commonBean.setHis(value.getLayerName().contains("his"));
            commonBean.setQueryType(1);
            commonBean.setPc(false);
            mQueryString.put(value.getBh(), commonBean);
            finishPostData();
        } else {
            finishPostData();
        }
    }

    /**
     * A request error is cached as a failed entry carrying the error message and the feature's bh,
     * so the page still gets an entry for it in the batch.
     */
    private void onHouseDetailError(JSONObject object, WebQueryParamBean value, Throwable throwable) throws Exception {
        WebCommonBean commonBean = new WebCommonBean();
        commonBean.setSuccess(false);
        commonBean.setMessage(throwable.getMessage());
        commonBean.setObject(object.optString("bh"));
        commonBean.setHis(value.getLayerName().contains("his"));
        mQueryString.put(value.getBh(), commonBean);
        finishPostData();
        throwable.printStackTrace();
    }

    /**
     * Returns true as soon as one feature's yhfwbh equals the value, and false for an empty list.
     */
    protected boolean inList(String value, List<WebQueryParamBean> houseArray) {
        boolean flag = false;
        for (WebQueryParamBean param : houseArray) {
            if (StringUtil.isTwoStringEqual(param.getYhfwbh(), value)) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    /**
     * 查询完成 回调
     */
    private void finishPostData() {
        // Counts completions: mLoad starts at 1 and the call that finds it equal to mMaxQuery
        // sends. For 3 houses the first two calls raise it to 2 and 3, and the third sends; with
        // one house the first call sends.
        if (mLoad < mMaxQuery) {
            mLoad++;
            return;
        }
        // Results follow the HashMap's iteration order, not the order the page asked in.
        ArrayList<WebCommonBean> results = new ArrayList<>();
        Iterator<Map.Entry<String, WebCommonBean>> iterator = mQueryString.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, WebCommonBean> next = iterator.next();
            results.add(fomatQueryToWeb(next.getValue()));
        }
        // This Gson keeps null fields, so the page receives every key of each result, including
        // those left null.
        Gson gson = new GsonBuilder().serializeNulls().create();
        String resultStr = gson.toJson(results);
        LogUtil.d("web_page", "完成查询，传递参数给h5：" + resultStr);
        if (webView != null)
            webView.evaluateJavascript("javascript:getResults(" + resultStr + ");", s -> {
            });
    }

    /**
     * 同步房屋数据字段，传到前端进行展示
     *
     * @param webCommonBean
     * @return
     */
    private WebCommonBean fomatQueryToWeb(WebCommonBean webCommonBean) {
        // Failed entries go back as they are. Successful ones are turned into a field map for the
        // page by their query type and get a joined administrative-area label.
        LogUtil.d(TAG, "格式化h5页使用的内容信息：fomatQueryToWeb:");
        if (!webCommonBean.isSuccess())
            return webCommonBean;
        WebCommonBean resultBean = new WebCommonBean();
        resultBean.setSuccess(webCommonBean.isSuccess());
        resultBean.setMessage(webCommonBean.getMessage());
        resultBean.setHis(webCommonBean.isHis());
        Map resultMap = null;
        // Within this activity, successful entries carry type 5 (danger record from the page) or
        // type 1 (house detail from the server); types 2, 3 and 4 format road, water-pipe and
        // bridge beans.
        switch (webCommonBean.getQueryType()) {
            case 5:
                DangerInfoDetail dangerInfoDetail = (DangerInfoDetail) webCommonBean.getObject();
                if (dangerInfoDetail != null) {
                    Map detailMap = MapUtil.objectToMap(dangerInfoDetail, true);
                    detailMap.put("isHis", webCommonBean.isHis());
                    try {
                        String fwlb = String.valueOf(detailMap.get("fwlb"));
                        String houseType = String.valueOf(detailMap.get("houseType"));
                        String fwlx = String.valueOf(detailMap.get("fwlx"));
                        // Chooses the HouseMapChangeManage variant. For category "0130", houseType
                        // "2" gives 5, otherwise fwlx "2", "3" or "4" gives 3, 4 or 6, and
                        // anything else gives 2; "0120" gives 1 and all other categories give 0. A
                        // missing key becomes the string "null" and takes the default branch.
                        int fwlxValue;
                        if (StringUtil.isTwoStringEqual(fwlb, "0130")) {
                            if (StringUtil.isTwoStringEqual(houseType, "2")) {
                                fwlxValue = 5;
                            } else if (StringUtil.isTwoStringEqual(fwlx, "2")) {
                                fwlxValue = 3;
                            } else if (StringUtil.isTwoStringEqual(fwlx, "3")) {
                                fwlxValue = 4;
                            } else if (StringUtil.isTwoStringEqual(fwlx, "4")) {
                                fwlxValue = 6;
                            } else {
                                fwlxValue = 2;
                            }
                        } else if (StringUtil.isTwoStringEqual(fwlb, "0120")) {
                            fwlxValue = 1;
                        } else {
                            fwlxValue = 0;
                        }
                        resultMap = HouseMapChangeManage.getInstant(this, fwlxValue, detailMap).fomatData(detailMap);
                        //字典值转为文字
                        String fwyt = dangerInfoDetail.getFwyt();
                        if (StringUtil.isNotNull(fwyt)) {
                            Iterator<DictItem> dictIterator = dictRepository.getDictItemByParentTypeCode("yhpc_fwyt").iterator();
                            while (dictIterator.hasNext()) {
                                DictItem item = dictIterator.next();
                                if (StringUtil.isTwoStringEqual(item.getValue(), fwyt)) {
                                    resultMap.put("fwytText", item.getLabel());
                                    break;
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        resultMap = HouseMapChangeManage.getInstant(this, 1, detailMap).fomatData(detailMap);
                    }
                    putXzqh(resultMap);
                } else {
                    resultBean.setSuccess(false);
                    resultBean.setMessage("获取房屋详情失败:该条房屋记录已被删除");
                }
                break;
            case 1:
                HouseDetailBean houseDetailBean = ((HouseInfoBean) webCommonBean.getObject()).getReal();
                if (houseDetailBean != null) {
                    // Floor and household values are cut at the first dot, for example "3.0"
                    // becomes "3". The cached bean itself is changed, so getFloorCount later sees
                    // the whole-number text.
                    if (houseDetailBean.getCs() != null && houseDetailBean.getCs().toString().contains(".")) {
                        String value = houseDetailBean.getCs().toString();
                        value = value.substring(0, value.indexOf("."));
                        houseDetailBean.setCs(value);
                    }
                    if (houseDetailBean.getDscs() != null && houseDetailBean.getDscs().toString().contains(".")) {
                        String value = houseDetailBean.getDscs().toString();
                        value = value.substring(0, value.indexOf("."));
                        houseDetailBean.setDscs(value);
                    }
                    if (houseDetailBean.getDxcs() != null && houseDetailBean.getDxcs().toString().contains(".")) {
                        String value = houseDetailBean.getDxcs().toString();
                        value = value.substring(0, value.indexOf("."));
                        houseDetailBean.setDxcs(value);
                    }
                    if (houseDetailBean.getHouseholds() != null && houseDetailBean.getHouseholds().toString().contains(".")) {
                        String value = houseDetailBean.getHouseholds().toString();
                        value = value.substring(0, value.indexOf("."));
                        houseDetailBean.setHouseholds(value);
                    }
                    resultMap = MapUtil.objectToMap(houseDetailBean, true);
                    resultMap.put("isHis", webCommonBean.isHis());
                    try {
                        String fwlb = String.valueOf(resultMap.get("fwlb"));
                        String houseType = String.valueOf(resultMap.get("houseType"));
                        String fwlx = String.valueOf(resultMap.get("fwlx"));
                        int fwlxValue;
                        if (StringUtil.isTwoStringEqual(fwlb, "0130")) {
                            if (StringUtil.isTwoStringEqual(houseType, "2")) {
                                fwlxValue = 5;
                            } else if (StringUtil.isTwoStringEqual(fwlx, "2")) {
                                fwlxValue = 3;
                            } else if (StringUtil.isTwoStringEqual(fwlx, "3")) {
                                fwlxValue = 4;
                            } else if (StringUtil.isTwoStringEqual(fwlx, "4")) {
                                fwlxValue = 6;
                            } else {
                                fwlxValue = 2;
                            }
                        } else if (StringUtil.isTwoStringEqual(fwlb, "0120")) {
                            fwlxValue = 1;
                        } else {
                            fwlxValue = 0;
                        }
                        resultMap = HouseMapChangeManage.getInstant(this, fwlxValue, resultMap).fomatData(resultMap);
                    } catch (Exception e) {
                        e.printStackTrace();
                        resultMap = HouseMapChangeManage.getInstant(this, 1, resultMap).fomatData(resultMap);
                    }
                    putXzqh(resultMap);
                } else {
                    resultBean.setSuccess(false);
                    resultBean.setMessage("获取房屋详情失败:该条房屋记录已被删除");
                }
                break;
            case 2:
                RoadRealBean roadDetailBean = ((RoadInfoDetail) webCommonBean.getObject()).getReal();
                if (roadDetailBean != null) {
                    resultMap = MapUtil.objectToMap(roadDetailBean, true);
                    resultMap.put("isHis", webCommonBean.isHis());
                    resultMap = RoadMapChangeManage.getInstant(this).fomatData(resultMap);
                    putXzqh(resultMap);
                } else {
                    resultBean.setSuccess(false);
                    resultBean.setMessage("获取道路详情失败:该条道路记录已被删除");
                }
                break;
            case 4:
                WatPipeDetailInfoBean watPipeInfoBean = ((WatPipeInfoBean) webCommonBean.getObject()).getReal();
                if (watPipeInfoBean != null) {
                    resultMap = MapUtil.objectToMap(watPipeInfoBean, true);
                    resultMap.put("isHis", webCommonBean.isHis());
                    resultMap = WaterPipeChangeManager.getInstant(this).fomatData(resultMap);
                    putXzqh(resultMap);
                } else {
                    resultBean.setSuccess(false);
                    resultBean.setMessage("获取桥梁详情失败:该条桥梁记录已被删除");
                }
                break;
            case 3:
                BridgeDetailBean bridgeDetailBean = ((BridgeInfoBean) webCommonBean.getObject()).getReal();
                if (bridgeDetailBean != null) {
                    resultMap = MapUtil.objectToMap(bridgeDetailBean, true);
                    resultMap.put("isHis", webCommonBean.isHis());
                    resultMap = BridgeMapChangeManage.getInstant(this).fomatData(resultMap);
                    putXzqh(resultMap);
                } else {
                    resultBean.setSuccess(false);
                    resultBean.setMessage("获取桥梁详情失败:该条桥梁记录已被删除");
                }
                break;
        }
        // Extra content carried on the entry is copied into the result map, replacing any keys of
        // the same name.
        if (webCommonBean.getContent() != null)
            for (Map.Entry<String, String> entry : ((Map<String, String>) webCommonBean.getContent()).entrySet()) {
                resultMap.put(entry.getKey(), entry.getValue());
            }
        resultBean.setContent(resultMap);
        return resultBean;
    }


    /**
     * Joins the province, city, county and town dictionary labels into one xzqh string; any
     * failure is printed and leaves xzqh unset.
     */
    private void putXzqh(Map<String, Object> resultMap) {
        try {
            StringBuilder builder = new StringBuilder();
            builder.append(dictRepository.getProvinceLabelByValue((String) resultMap.get("province")));
            builder.append(dictRepository.getCityLabelByValue((String) resultMap.get("city")));
            builder.append(dictRepository.getXzqdmLabelByValue((String) resultMap.get("xzqdm")));
            builder.append(dictRepository.getTownLabelByValue((String) resultMap.get("town")));
            resultMap.put("xzqh", builder.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Page call to save a merge for the selected house. The mapCoor argument is passed on as the
     * coordinate string used both for the area and for the merge request, and earthListStr is not
     * passed on.
     */
    @JavascriptInterface
    public void jumpHouseFormWithSave(String geojsonStr, String earthListStr, String destObjectStr, String mapCoor, double mapArea, String userStr) {
        LogUtil.d(TAG, "带保存的跳转房屋表单：jumpHouseFormWithSave:" + destObjectStr + "--" + mapArea + "--" + mapCoor + "--" + geojsonStr);
        showProgressDialog();
        prepareHouseSave(geojsonStr, destObjectStr, mapCoor, mapArea, userStr);
    }


    /**
     * 准备保存方法，保存房屋合并信息
     *
     * @param geojsonStr
     * @param destObjectStr
     * @param earthListStr
     * @param mapArea
     * @param userStr
     */
    private void prepareHouseSave(String geojsonStr, String destObjectStr, String earthListStr, double mapArea, String userStr) {
        // The geodesic area of the ring falls back to the page's area when it comes out 0, as it
        // does when two points coincide. A non-zero floor count then multiplies it, so 120 with 3
        // floors gives 360 and with 0 floors stays 120.
        try {
            double area = GeodesicUtils.geodesicAreas(earthListStr);//当出现两次点重合时 area为0
            area = area == 0 ? mapArea : area;
            JSONObject geojsonObject = new JSONObject(destObjectStr);
            // The house key is bh, or yhfwbh when bh is empty and yhfwbh is present; it must match
            // the key queryHouse used for the cache.
            String mbh = String.valueOf(geojsonObject.get("bh"));
            //bh为空时 获取yhfwbh
            if (StringUtil.isNull(mbh) && geojsonObject.has("yhfwbh") && StringUtil.isNotNull(String.valueOf(geojsonObject.get("yhfwbh"))))
                mbh = String.valueOf(geojsonObject.get("yhfwbh"));
            // getFloorCount counts floors only for HouseInfoBean entries and returns 0 for any
            // other.
            int cs = getFloorCount(mbh);
            area = cs != 0 ? area * cs : area;//面积乘以楼层数
            String fwbh = String.valueOf(geojsonObject.optString("fwbh"));
            String fwlb = String.valueOf(geojsonObject.optString("fwlb"));
            WebCommonBean webCommonBean = mQueryString.get(mbh);
            // A house missing from the last query, one that failed it, or one without a danger
            // record, is treated as deleted, and the map selection is cleared.
            if (webCommonBean == null || !(webCommonBean.getObject() instanceof DangerInfoDetail)) {
                dismissProgressDialog();
                ToastUtil.shortToast(getApplicationContext(), "该房屋已被删除，无法进行调查编辑");
                resetMap();
                return;
            }
            DangerInfoDetail dangerInfoDetail = (DangerInfoDetail) webCommonBean.getObject();
            // A cached danger record with no status is also treated as deleted, since the status
            // is passed to the merge as the house type.
            if (dangerInfoDetail == null || dangerInfoDetail.getStatus() == null) {
                dismissProgressDialog();
                ToastUtil.shortToast(getApplicationContext(), "该房屋已被删除，无法进行调查编辑");
                resetMap();
                return;
            }
            // The merge is sent with merge flag 0 and source "1", and uses the record's status as
            // the house type.
            mergeHouse(geojsonStr
                    , 0
                    , earthListStr
                    , area
                    , mbh
                    , dangerInfoDetail.getStatus()
                    , fwbh
                    , fwlb
                    , "1"
                    , userStr);
        } catch (JSONException e) {
            e.printStackTrace();
            dismissProgressDialog();
            resetMap();
            ToastUtil.shortToast(getApplicationContext(), "该房屋已被删除，无法进行调查编辑");
        }
    }

    /**
     * 方法名：saveMerge().
     * 功能描述：房屋保存合并信息
     */
    private void mergeHouse(String houseCoor, int mergeFlag, String mapCoor, double mapArea, String targetHouse, int houseType, String fwbh, String fwlb, String from, String userJsonStr) {
        // Uses the offline repository when the global OFFLINE flag is set and the online one
        // otherwise; both result handlers close the progress dialog and reset the page's
        // selection.
        LogUtil.d(TAG, "房屋保存合并信息：saveMerge:");
        IHouseRepository repository;
        if (HouseUrlManager.OFFLINE) {
            repository = new HouseOfflineRepository();
        } else {
            repository = new HouseRepository();
        }
        showProgressDialog();
        Disposable disposable = repository.houseMerge(this, targetHouse, houseType, userJsonStr, mergeFlag, mapArea, mapCoor, mTaskId, fwbh, fwlb, from)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    onHouseMergeResult(result);
                }, throwable -> onHouseMergeError(throwable));
        compositeDisposable.add(disposable);
    }

    /**
     * On success the list pages are told to refresh through RefreshListEven; a failure shows the
     * server message or a generic merge-failure text.
     */
    private void onHouseMergeResult(ApiResult result) throws Exception {
        dismissProgressDialog();
        if (result != null && result.isSuccess()) {
            //向表单列表发消息刷新列表
            EventBus.getDefault().post(new RefreshListEven());
            resetMap();
            ToastUtil.shortToast(getApplicationContext(), "合并成功");

        } else {
            resetMap();
            if (result != null && result.getMessage() != null)
                ToastUtil.shortToast(getApplicationContext(), result.getMessage());
            else ToastUtil.shortToast(getApplicationContext(), "房屋合并失败");
        }
    }

    /**
     * A request error is handled like a failed result: dialog closed, toast shown, map selection
     * reset.
     */
    private void onHouseMergeError(Throwable throwable) throws Exception {
        dismissProgressDialog();
        ToastUtil.shortToast(getApplicationContext(), "房屋合并失败");
        resetMap();
    }

    /**
     * 校验所选房屋是否仍可排查
     *
     * @param mapCoor
     * @param destObjectStr
     */
    @JavascriptInterface
    public void jumpCheckAddHouseForm(String destObjectStr, String mapCoor) {
        // Looks up the selected house in the last query's cache by bh, then by yhfwbh, and shows a
        // toast when it is missing or holds no usable record. When the entry is found, the method
        // returns with no further action.
        dismissProgressDialog();
        try {
            JSONObject object = new JSONObject(destObjectStr);
            String bh = String.valueOf(object.get("bh"));
            if (StringUtil.isNull(bh) && object.has("yhfwbh") && StringUtil.isNotNull(String.valueOf(object.get("yhfwbh"))))
                bh = String.valueOf(object.get("yhfwbh"));

            WebCommonBean commonBean = mQueryString.get(bh);
            if (object.has("yhfwbh") && commonBean == null) {
                String yhfwbh = String.valueOf(object.get("yhfwbh"));
                commonBean = mQueryString.get(yhfwbh);
            }
            if (commonBean == null || commonBean.getObject() == null) {
                ToastUtil.shortToast(getApplicationContext(), "该房屋已被删除，无法进行调查编辑");
                return;
            }
            if (commonBean.isPc() && ((DangerInfoDetail) commonBean.getObject()) == null) {
                ToastUtil.shortToast(getApplicationContext(), "发生错误，无法排查");
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtil.shortToast(getApplicationContext(), "发生错误，错误原因为：" + e.getMessage());
            return;
        }
    }

    /**
     * Page entry point without an address or split info; it shows the progress dialog, which the
     * full overload closes on each path.
     */
    @JavascriptInterface
    public void jumpHouseForm(boolean isAdd, String fwlb, String destStr, String earthList, double area) {
        showProgressDialog();
        jumpHouseForm(isAdd, fwlb, null, destStr, earthList, area, null);
    }

    /**
     * @param isAdd     是否新增
     * @param destStr   房屋的geojson对象
     * @param earthList 房屋的wkt
     * @param userStr   地址信息
     */
    public void jumpHouseForm(boolean isAdd, String fwlb, String userStr, String destStr, String earthList, double area, WebHouseSplitBean splitBean) {
        // Opens the investigation form for an existing house or adds a new house from its drawn
        // ring. The area falls back to the page value when the geodesic area is 0.
        LogUtil.d(TAG, "房屋跳转到表单：jumpHouseForm:" + earthList + "----" + destStr + "--" + userStr);
        double mapArea = GeodesicUtils.geodesicAreas(earthList);//当出现两次点重合时 area为0
        mapArea = mapArea == 0 ? area : mapArea;
        // Adding needs no cached entry; in sample mode the new house is tagged with the sample
        // task id and that task's province, city and area code.
        if (isAdd) {
            //新增房屋
            DangerRepository repository = new DangerRepository();
            HashMap<String, Object> content = new HashMap<>();
            if (sampleOperate == 3 && sampleTask != null) {
                content.put("samptaskidAdd", sampleTask.getId());
                content.put("province", sampleTask.getProvince());
                content.put("city", sampleTask.getCity());
                content.put("xzqdm", sampleTask.getXzqdm());
            }
            // The ring is sent as both geometry arguments, with source "1" and the content map
            // carrying any sample tags.
            Disposable disposable = repository.addNewHouseWithoutProperty(earthList
                    , earthList
                    , String.valueOf(mapArea)
                    , ""
                    , ""
                    , ""
                    , "1"
                    , content)
                    .subscribe(new Consumer<ApiResult<String>>() {
                        @Override
                        public void accept(ApiResult<String> result) throws Exception {
                            dismissProgressDialog();

                            if (result != null && result.isSuccess()) {
                                // In offline mode the new id is registered with the upload layer
                                // refresh manager under type 1.
                                if (HouseUrlManager.OFFLINE) {
                                    String id = result.getData();
                                    MyUploadLayerRefreshManager.getInstance().addMyUploadBh(id, 1);
                                }
                                //向表单列表发消息刷新列表
                                EventBus.getDefault().post(new RefreshListEven());
                                ToastUtil.shortToast(getApplicationContext(), "新增成功");

                            } else {
                                if (result != null && result.getMessage() != null)
                                    ToastUtil.shortToast(getApplicationContext(), "新增失败:" + result.getMessage());
                                else ToastUtil.shortToast(getApplicationContext(), "新增失败");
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
            // The status is read before the permission check, so a feature without status raises
            // JSONException and shows the deleted-house toast.
            dismissProgressDialog();
            try {
                JSONObject mapObject = new JSONObject(destStr);
                int status = (int) mapObject.get("status");
                // Accounts with organization rank above 3 may open only houses in their own town
                // or with status 0. For example rank "4", a different town and status 1 is
                // refused, while status 0 is allowed.
                if (Integer.parseInt(UserConstant.orgRank) > 3
                        && mapObject.has("town")
                        && mapObject.has("status")
                        && mapObject.get("town") != null
                        && mapObject.get("status") != null
                        && !StringUtil.isTwoStringEqual(mapObject.get("town").toString(), HouseUrlManager.userAreaCode)
                        && status != 0) {
                    ToastUtil.longToast(getApplicationContext(), "你的账号无权限查看该房屋的排查信息!");
                    return;
                }
                String bh = String.valueOf(mapObject.get("bh"));
                if (StringUtil.isNull(bh) && mapObject.has("yhfwbh") && StringUtil.isNotNull(String.valueOf(mapObject.get("yhfwbh"))))
                    bh = String.valueOf(mapObject.get("yhfwbh"));
                // The category from the page call wins; when it is empty the feature's own fwlb is
                // used.
                fwlb = StringUtil.isNull(fwlb) ? String.valueOf(mapObject.get("fwlb")) : fwlb;
                String fwbh = String.valueOf(mapObject.optString("fwbh"));
                WebCommonBean webCommonBean = mQueryString.get(bh);
                if (mapObject.has("yhfwbh") && webCommonBean == null) {
                    String yhfwbh = String.valueOf(mapObject.get("yhfwbh"));
                    webCommonBean = mQueryString.get(yhfwbh);
                }
                if (webCommonBean == null || webCommonBean.getObject() == null) {
                    ToastUtil.shortToast(getApplicationContext(), "该房屋已被删除，无法进行调查编辑");
                    return;
                }
                // Danger records (pc) open a form built from the cached detail; sample mode marks
                // it type 109. The class is then switched: 101 goes to PcMenuActivity, 103 keeps
                // the class the intent was built with, and any other type goes to
                // RemediationMenuActivity.
                if (webCommonBean.isPc()) {
                    DangerInfoDetail dangerInfoDetail = (DangerInfoDetail) webCommonBean.getObject();
                    if (dangerInfoDetail == null) {
                        ToastUtil.shortToast(getApplicationContext(), "发生错误，无法排查");
                        return;
                    }
                    Intent intent = buildFormIntent(bh, fwlb, null, dangerInfoDetail, isAdd, earthList, userStr, mapArea, splitBean, fwbh);
                    if (SampleUtils.IsSample) {
                        intent.putExtra("EXTRA_DANGERTYPE", 109);
                    }
                    if (mDangerType != 103) {
                        if (mDangerType == 101) {
                            intent.setClass(this, PcMenuActivity.class);
                        } else {
                            intent.setClass(this, RemediationMenuActivity.class);
                        }
                    }

                    jumpToForm(intent, webCommonBean.isHis());
                } else {
                    // Plain house details open the form built from HouseInfoBean, with no danger
                    // record attached.
                    HouseInfoBean houseInfoBean = (HouseInfoBean) webCommonBean.getObject();
                    if (houseInfoBean == null) {
                        ToastUtil.shortToast(getApplicationContext(), "发生错误，无法排查");
                        return;
                    }
                    jumpToForm(buildFormIntent(bh, fwlb, houseInfoBean, null, isAdd, earthList, userStr, mapArea, splitBean, fwbh), webCommonBean.isHis());
                }
            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtil.shortToast(getApplicationContext(), "该房屋已被删除，无法进行调查编辑");
            }

        }
    }

    /**
     * Opens the edit map in cut mode. Extras go on the IntentLike returned by getClearIntentLike,
     * not on the Intent itself, and the result comes back under request code 1004.
     */
    @JavascriptInterface
    public void jumpHouseCut(String destObjectStr, String mapCoor) {
        LogUtil.d(TAG, "跳转到房屋切割页：jumpHouseCut:" + destObjectStr + "---" + mapCoor);
        Intent intent = new Intent(this, DangerInvestigationMapEditActivity.class);
        try {
            IntentLike intentLike = IntentLike.getClearIntentLike();
            intentLike.putExtra("EXTRA_DANGERTYPE", mDangerType);
            JSONObject object = new JSONObject(destObjectStr);
            String bh = String.valueOf(object.get("bh"));
            // Same town and status permission rule as jumpHouseForm; here the status is cast only
            // after its presence is checked.
            if (Integer.parseInt(UserConstant.orgRank) > 3
                    && object.has("town")
                    && object.has("status")
                    && object.get("town") != null
                    && object.get("status") != null
                    && !StringUtil.isTwoStringEqual(object.get("town").toString(), HouseUrlManager.userAreaCode)
                    && (int) object.get("status") != 0) {
                ToastUtil.longToast(getApplicationContext(), "你的账号无权限查看该房屋的排查信息!");
                return;
            }
            String fwlb = String.valueOf(object.get("fwlb"));
            // Passes the floor count of the cached house, which is 0 when the entry is missing or
            // not a HouseInfoBean.
            intentLike.putExtra("EXTRA_CS", getFloorCount(bh));
            intentLike.putExtra("EXTRA_MAP_COOR", mapCoor);

            ArrayList<Integer> addTypes = new ArrayList<>();
            addTypes.add(8);
            intentLike.putExtra("EXTRA_ADDTYPES", addTypes);
            if (sampleOperate == 3 && sampleTask != null) {
                intentLike.putExtra("EXTRA_SAMP_OPERATE", sampleOperate);
                intentLike.putExtra("EXTRA_SAMP_TASK_BEAN", sampleTask);
            }
            // When bh finds no cache entry the yhfwbh key is tried and also passed on as
            // EXTRA_YHFWBH together with the feature id as EXTRA_YHID. If neither key is cached,
            // the isPc call throws and the catch shows the deleted-house toast.
            WebCommonBean webCommonBean = mQueryString.get(bh);
            //当不能根据当前查询里面查找到信息的从yhfwbh中查找
            if (object.has("yhfwbh") && webCommonBean == null) {
                String yhfwbh = String.valueOf(object.get("yhfwbh"));
                webCommonBean = mQueryString.get(yhfwbh);
                intentLike.putExtra("EXTRA_YHFWBH", yhfwbh);
                intentLike.putExtra("EXTRA_YHID", String.valueOf(object.get("id")));
            }
            if (webCommonBean.isPc()) {
                startActivityForResult(intent, 1004);
                intentLike.putExtra("EXTRA_MAP_USE_TYPE", 4);
                intentLike.putExtra("EXTRA_MAP_OTHERINFO", destObjectStr);
                intentLike.putExtra("bh", bh);
            } else {
                HouseInfoBean houseInfoBean = (HouseInfoBean) webCommonBean.getObject();
                intentLike.putExtra("EXTRA_TASKID", mTaskId);
                intentLike.putExtra("EXTRA_MAP_USE_TYPE", 4);
                intentLike.putExtra("EXTRA_MAP_OTHERINFO", destObjectStr);
                intentLike.putExtra("EXTRA_HOUSEINFO", houseInfoBean);
                intentLike.putExtra("bh", bh);
                HouseDetailBean houseDetailBean = houseInfoBean.getReal();
                intentLike.putExtra("EXTRA_APPEAR_FWBH", houseDetailBean.getFwbh());
                // In country-form mode, for category "0130", the bh values of the attached houses
                // in fzyfList are passed on as a list.
                if (HouseUrlManager.IS_COUNTRY_FORM) {
                    if (StringUtil.isTwoStringEqual("0130", fwlb)) {
                        if (houseDetailBean != null) {
                            if (houseDetailBean.getFzyfList() != null && houseDetailBean.getFzyfList().size() > 0) {
                                List<HouseDetailBean> houseArr = houseDetailBean.getFzyfList();
                                ArrayList<String> fjfwbhList = new ArrayList<>();
                                for (HouseDetailBean value : houseArr) {
                                    fjfwbhList.add(value.getBh());
                                }
                                intentLike.putExtra("EXTRA_ATTACHEDHOUSEIDARR", fjfwbhList);
                            }
                        }
                    }
                }
                if (houseDetailBean != null) {
                    intentLike.putExtra("EXTRA_HOUSETYPE", houseDetailBean.getHouseType());
                }
                startActivityForResult(intent, 1004);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.shortToast(getApplicationContext(), "该房屋已被删除，无法进行调查编辑");
        }
    }

    /**
     * Returns the cs value when it is set, otherwise the sum of above-ground and underground
     * floors. For example cs "6" gives 6, and an empty cs with dscs "5" and dxcs "2" gives 7. Text
     * that is not an integer stops the sum, and the total so far is returned.
     */
    private int getFloorCount(String houeId) {
        int cs = 0;
        try {
            WebCommonBean webCommonBean = mQueryString.get(houeId);
            if (webCommonBean != null) {
                Object object = webCommonBean.getObject();
                if (object instanceof HouseInfoBean) {
                    HouseInfoBean houseInfoBean = (HouseInfoBean) object;
                    HouseDetailBean bean = houseInfoBean.getReal();
                    if (bean != null) {
                        String dscsStr = bean.getDscs(); //地上层数
                        String dxcsStr = bean.getDxcs(); //地下层数
                        String csStr = bean.getCs(); //层数
                        if (!TextUtils.isEmpty(csStr)) {
                            cs += Integer.parseInt(csStr);
                        } else {
                            if (!TextUtils.isEmpty(dscsStr)) {
                                cs += Integer.parseInt(dscsStr);
                            }
                            if (!TextUtils.isEmpty(dxcsStr)) {
                                cs += Integer.parseInt(dxcsStr);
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
     * 生成跳转到排查表单页的intent
     *
     * @return
     */
    private Intent buildFormIntent(String bh, String fwlb, HouseInfoBean houseInfoBean, DangerInfoDetail dangerInfoDetail, boolean isAdd, String earthList, String userStr, double mapArea, WebHouseSplitBean splitBean, String fwbh) {
        // Builds the form intent from whichever record is given: the danger record when present,
        // otherwise the house detail, whose real or his record must not be null.
        Intent intent = null;
        LogUtil.d(TAG, "生成跳转到房屋调查表单的intent：getHouseIntent:");
        //默认定位为用户在线编辑
        String province = HouseUrlManager.province.substring(HouseUrlManager.province.indexOf("_") + 1);
        String city = HouseUrlManager.city.substring(HouseUrlManager.city.indexOf("_") + 1);
        //有房屋信息则使用房屋信息中的定位
        if (dangerInfoDetail != null) {
            intent = DangerFormActivity.getIntent(this,
                    bh,
                    fwbh,
                    dangerInfoDetail.getId(),
                    dangerInfoDetail.getYhfwbh(),
                    fwlb,
                    StringUtil.isNotNull(dangerInfoDetail.getProvince()) ? dangerInfoDetail.getProvince() : province,
                    StringUtil.isNotNull(dangerInfoDetail.getCity()) ? dangerInfoDetail.getCity() : city,
                    dangerInfoDetail.getXzqdm(),
                    earthList,
                    dangerInfoDetail.getHtk(),
                    mDangerType);
        } else {
            // Province and city are taken from the real record only when they are non-empty there,
            // otherwise the defaults above stay.
            HouseDetailBean house = null;
            if (!(houseInfoBean.getReal() == null || StringUtil.isNull(houseInfoBean.getReal().getProvince()))) {
                house = houseInfoBean.getReal() == null ? houseInfoBean.getHis() : houseInfoBean.getReal();
                province = house.getProvince();
            }
            if (!(houseInfoBean.getReal() == null || StringUtil.isNull(houseInfoBean.getReal().getCity()))) {
                house = houseInfoBean.getReal() == null ? houseInfoBean.getHis() : houseInfoBean.getReal();
                city = house.getCity();
            }
            intent = DangerFormActivity.getIntent(this
                    , bh
                    , fwbh
                    , null
                    , null
                    , fwlb
                    , province
                    , city
                    , (houseInfoBean.getReal() == null ? houseInfoBean.getHis() : houseInfoBean.getReal()).getXzqdm()
                    , earthList
                    , ""
                    , mDangerType);
        }
        //只有一种图层类型时 传进去该类型
        if (mAddTypes != null && mAddTypes.size() == 1)
            intent.putExtra("EXTRA_APPEAR_ISCITY", mAddTypes.get(0));
        // The page's address JSON is parsed into a DetailAddress for the form.
        if (StringUtil.isNotNull(userStr))
            intent.putExtra("EXTRA_WEB_ADDRESS", new Gson().fromJson(userStr, DetailAddress.class));
        intent.putExtra("EXTRA_MAP_COOR", earthList);//地图坐标
        intent.putExtra("EXTRA_MAP_AREA", mapArea);//地图面积
        // EXTRA_APPEAR_DETAIL is null on the house-detail path.
        intent.putExtra("EXTRA_APPEAR_DETAIL", dangerInfoDetail);
        intent.putExtra("EXTRA_APPEAR_ISADD", isAdd);
        intent.putExtra("EXTRA_APPEAR_FWBH", fwbh);
        intent.putExtra("EXTRA_TASKID", mTaskId);
        // Split info, when given, starts the form at split step 1.
        if (splitBean != null) {
            intent.putExtra("EXTRA_SPLIT_STEP", 1);
            intent.putExtra("EXTRA_SPLIT_INFO", splitBean);
        }
        return intent;
    }

    /**
     * Called by the page on a WebView background thread; the confirmation dialog has to be shown
     * from the UI thread.
     */
    @JavascriptInterface
    public void houseDelete(String mapInfo, String destStr) {
        LogUtil.d(TAG, "房屋图斑删除：houseDelete" + mapInfo + "----" + destStr);
        runOnUiThread(() -> showDeleteConfirm(destStr));
    }

    /**
     * After confirmation the page selection is reset first. The record to delete is then looked up
     * by yhfwbh or id; a missing entry throws and shows the delete-failed toast.
     */
    private void showDeleteConfirm(String destStr) {
        DialogUtil.MessageBox(this, "提示", "删除后不可恢复，是否确认删除？", new DialogInterface.OnClickListener() {
            @SuppressLint("CheckResult")
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //map 重置掉
                resetMap();
                try {
                    JSONObject object = new JSONObject(destStr);
                    String localBh = String.valueOf(object.get("id"));
                    String bh = object.has("yhfwbh") && StringUtil.isNotNull(String.valueOf(object.get("yhfwbh"))) ? String.valueOf(object.get("yhfwbh")) : localBh;
                    DangerInfoDetail dangerInfoDetail = (DangerInfoDetail) mQueryString.get(bh).getObject();
                    DangerRepository repository = new DangerRepository();
                    // The delete uses the cached record's id and area code; on success the lists
                    // are told to refresh and result code 1 is set for the caller.
                    repository.deleteHouse(dangerInfoDetail.getId(),
                            dangerInfoDetail.getXzqdm())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(result -> {
                                if (result != null && result.isSuccess()) {
                                    ToastUtil.shortToast(getApplicationContext(), "删除成功");
                                    //向表单列表发消息刷新列表
                                    EventBus.getDefault().post(new RefreshListEven());
                                    setResult(1);
                                } else {
                                    ToastUtil.shortToast(getApplicationContext(), "删除失败:" + (result == null ? "请重试" : result.getMessage()));
                                }
                            }, throwable -> {
                                throwable.printStackTrace();
                                ToastUtil.shortToast(getApplicationContext(), "删除失败");
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.shortToast(getApplicationContext(), "删除失败");
                }
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
    }

    @JavascriptInterface
    public void jumpHouseEdit(String mapCoor, String objectStr) {
        // Opens the edit map in edit-only mode for the feature, keyed by yhfwbh when present and
        // bh otherwise. A missing cache entry throws and shows the cannot-edit toast.
        LogUtil.d(TAG, "图属分离、只编辑模式：jumpHouseEdit:" + mapCoor + "----" + objectStr);
        try {
            JSONObject object = new JSONObject(objectStr);
            String localBh = String.valueOf(object.get("bh"));
            String yhfwbh = object.optString("yhfwbh");
            String yhid = object.optString("id");
            String bh = StringUtil.isNotNull(yhfwbh) ? yhfwbh : localBh;
            String fwlb = String.valueOf(object.get("fwlb"));
            String fwbh = String.valueOf(object.optString("fwbh"));

            Object status = object.opt("status");
            Intent intent = new Intent(this, DangerInvestigationMapEditActivity.class);
            IntentLike intentLike = IntentLike.getClearIntentLike();
            intentLike.putExtra("EXTRA_DANGERTYPE", mDangerType);
            intentLike.putExtra("EXTRA_MAP_COOR", mapCoor);
            ArrayList<Integer> addTypes = new ArrayList<>();
            addTypes.add(8);
            intentLike.putExtra("EXTRA_ADDTYPES", addTypes);
            intentLike.putExtra("EXTRA_CS", getFloorCount(bh));
            intentLike.putExtra("bh", String.valueOf(object.get("bh")));
            intentLike.putExtra("EXTRA_YHID", yhid);
            intentLike.putExtra("EXTRA_YHFWBH", yhfwbh);
            if (sampleOperate == 3 && sampleTask != null) {
                intentLike.putExtra("EXTRA_SAMP_OPERATE", sampleOperate);
                intentLike.putExtra("EXTRA_SAMP_TASK_BEAN", sampleTask);
            }
            // For danger records, quality-check users edit from the coordinates attached by
            // attachVerifyProcess instead of the page's ring, and the verify-process id is passed
            // along.
            WebCommonBean commonBean = mQueryString.get(bh);
            if (!commonBean.isPc()) {
                HouseInfoBean houseInfoBean = (HouseInfoBean) commonBean.getObject();
                intentLike.putExtra("EXTRA_HOUSEINFO", houseInfoBean);
            } else {
                DangerInfoDetail detail = (DangerInfoDetail) commonBean.getObject();
                if (StringUtil.isNotNull(detail.getCoor()) && UserConstant.isDanger_QC) {
                    intentLike.putExtra("EXTRA_MAP_COOR", detail.getCoor());
                }
                intentLike.putExtra("EXTRA_VERIFYPROCESSID", detail.getVerifyProcessId_h5());
            }
            intentLike.putExtra("EXTRA_APPEAR_FWBH", fwbh);
            intentLike.putExtra("EXTRA_ISONLYEDIT", true);
            intentLike.putExtra("EXTRA_FWLB", fwlb);

            intentLike.putExtra("EXTRA_TASKID", mTaskId);
            // STATUS is "0" when the feature has no status or no yhfwbh; otherwise it is the
            // status text, for example status 2 with a yhfwbh gives "2".
            intentLike.putExtra("STATUS", (status == null || StringUtil.isNull(yhfwbh)) ? "0" : status.toString());
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.shortToast(getApplicationContext(), "该房屋已被删除，无法进行编辑");
        }
    }

    /**
     * 方法名：jumpToForm().
     * 功能描述：跳转到表单页
     */
    private void jumpToForm(Intent intent, boolean isHis) {
        // Form results return under request code 1003, which onActivityResult turns into a list
        // refresh; the isHis argument is not used.
        LogUtil.d(TAG, "跳转到调查表单页：jumpToForm");
        if (intent != null) {
            startActivityForResult(intent, 1003);
        }
    }

    /**
     * 如果别的地方操作了投点 通知地图刷新
     *
     * @param populationInfoRefreshEven
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshMapEven(RefreshListEven populationInfoRefreshEven) {
        // Reloads map layers after data changes, for example after a merge, add, delete or a form
        // or cut result. Sample events are ignored and the soft keyboard is hidden first.
        LogUtil.d(TAG, "刷新图层：onRefreshMapEven");
        LogUtil.e(populationInfoRefreshEven.type);
        if (populationInfoRefreshEven != null && populationInfoRefreshEven.type != ObjectType.SAMPLE) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            }
            ArrayList<String> fzlx = new ArrayList<>();
            // Each object type refreshes its own list of codes, and any other type sends an empty
            // list. For a road event the page receives refresh(["1001","1002","1005","1006"]).
            if (populationInfoRefreshEven.type == ObjectType.CITY) {
                fzlx.add("211");
                fzlx.add("213");
            } else if (populationInfoRefreshEven.type == ObjectType.ROAD) {
                fzlx.add("1001");
                fzlx.add("1002");
                fzlx.add("1005");
                fzlx.add("1006");
            } else if (populationInfoRefreshEven.type == ObjectType.WATERPIPE) {
                fzlx.add("1009");
            } else if (populationInfoRefreshEven.type == ObjectType.BRIDGE) {
                fzlx.add("1003");
                fzlx.add("1004");
                fzlx.add("1005");
                fzlx.add("1006");
            }
            Gson gson = new Gson();
            webView.loadUrl("javascript:refresh(" + gson.toJson(fzlx) + ");");
        }
    }

    @Override
    public void onDestroy() {
        // The cleanup runs in finally, so EventBus unregistration, the "back" event and the reset
        // of the global task range and danger-form flag happen even if the base onDestroy throws.
        try {
            super.onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
            EventBus.getDefault().post("back");
            //置空
            TaskUtil.taskCoor = "";
            HouseUrlManager.IS_DANGER_FORM = false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results refresh. Both form (1003) and cut (1004) results post
        // RefreshListEven, which this activity's own subscriber also receives and uses to reload
        // map layers.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1004:
                    // 切割房屋返回该方法 刷新列表
                    EventBus.getDefault().post(new RefreshListEven());
                    break;
                case 1003:
                    // 调查表单页返回
                    EventBus.getDefault().post(new RefreshListEven());
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Called from JavaScript-interface threads and Rx callbacks, so the page's reset call is
     * posted to the UI thread.
     */
    private void resetMap() {
        runOnUiThread(() -> webView.loadUrl("javascript:reset();"));
    }

    @Override
    protected void onResume() {
        // A pick changed in settings while this page was hidden triggers a refresh; nothing
        // happens when the stored pick was empty at start-up.
        super.onResume();
        //从设置中返回到地图 判断地图地区是否发生变化
        String pickArea = preferences.getString("LAST_AREA_PICK", "");
        if (StringUtil.isNotNull(lastAreaPick) && !StringUtil.isTwoStringEqual(lastAreaPick, pickArea)) {
            lastAreaPick = preferences.getString("LAST_AREA_PICK", "");
            refreshMapParam();
        }
    }

    /**
     * 刷新本地图所需参数
     */
    @SuppressLint("CheckResult")
    protected void refreshMapParam() {
        // The pick must split into at least 4 "<tag>" parts; the fourth is the area id. For
        // example "u1<tag>120000<tag>123400<tag>123456" gives "123456", and fewer parts close the
        // page.
        String[] params = lastAreaPick.split("<tag>");
        if (params.length < 4) {
            //杀死自己
            killYouself();
            return;
        }
        WebDictRepository repository = new WebDictRepository();
        String id = params[3];
        //查询区划边界 存到地图的taskCoor中去
        repository.getAreaCoor(id).subscribe(result -> {
            String coor = "";
            if (result.isSuccess() && result.getData() != null) {
                String areaCoor = (String) result.getData();
                Log.d(TAG, "refreshMapParam: " + areaCoor);
                Log.d(TAG, "refreshMapParam: " + StringUtil.isTwoStringEqual(areaCoor, TaskUtil.taskCoor));
                coor = areaCoor;
            }
            initAreaDict(id, coor);
        }, e -> {
            killYouself();
            e.printStackTrace();
        });
    }

    private static void onAreaDictSaved(String s) throws Exception {

    }

    /**
     * Saves the picked area as the global area dictionary when it differs from the user's own
     * area, then, for admin, district and ordinary roles, switches the server environment and
     * reloads the map.
     */
    private void initAreaDict(String id, String coor) {
        //保存全局区划字典值
        AgDictRepository dictRepo = AgInjection.provideDictRepository(HouseApplication.getHouseApplicationContext());

        CommonAreaBean areaBean = new CommonAreaBean();
        areaBean.setValue(id);
        String id1 = dictRepo.getXzqdmIdByValue(id);
        String label = dictRepo.getXzqdmLabelByValue(id);
        areaBean.setId(id1);
        areaBean.setLabel(label);
        if (StringUtil.isNull(areaBean.getValue())) {
            //如果当前区划 为空 杀掉自己
            killYouself();
        }
        // The user's area code comes from the first organization's unitGbSysCode and stays empty
        // when there are no organizations.
        String userAreaCode = "";
        RealmList<Organization> organs = LoginManager
                .getInstance().getCurrentUser().getOrganizations();
        if (organs != null && organs.size() > 0) {
            userAreaCode = organs.get(0).getUnitGbSysCode();
        }
        //只有当新区划代码的前6位与用户所在的6位不同时才保存
        if (StringUtil.isNull(userAreaCode) || userAreaCode.length() < 6 || !StringUtil.isTwoStringEqual(areaBean.getValue(), userAreaCode.substring(0, 6))) {
            dictRepo.saveAreaDicFromAreaId(areaBean)
                    .subscribe(s -> onAreaDictSaved(s), Throwable::printStackTrace);

        }
        // Only these six role flags switch the environment; for any other role reload is never
        // reached from here.
        if (UserConstant.isAdmin || UserConstant.isDanger_Admin
                || UserConstant.isDistrict || UserConstant.isDanger_District
                || UserConstant.isOrdinary || UserConstant.isDanger_Ordinary) {
            WebLayerRepository webLayerRepository = new WebLayerRepository();
            String finalCoor = coor;
            webLayerRepository.updateEnvironment(areaBean.getValue(), this).subscribe(result1 -> {
                //切换成功 重新加载数据 否则地图使用新的坐标 数据还是旧的数据
                if (result1.isSuccess() && result1.getData() != null) {
                    // The response must carry province, city and zoneInfo. A missing key makes
                    // getString throw inside the callback, which RxJava routes to the error
                    // handler and so closes the page.
                    JSONObject object = new JSONObject((String) result1.getData());
                    String country = object.getString("province");
                    String provincial = object.getString("city");
                    HouseUrlManager.zoneInfo = object.getString("zoneInfo");
                    HouseUrlManager.resetMapUrl(country, provincial);
                    reload(areaBean, finalCoor);
                }

            }, e -> {
                killYouself();
                e.printStackTrace();
            });
        }
    }

    /**
     * 传递参数更新完成 调用reload刷新网页加载的数据
     *
     * @param areaBean
     * @param coor
     */
    protected void reload(CommonAreaBean areaBean, String coor) {
        //初始化完成 开始初始化web
        areaId = areaBean.getValue();
        MyTaskManager.getInstance().setXzqdm(areaBean.getValue());
        //筛选和选择的区域重新放入
        TaskUtil.taskCoor = coor;
        houseInitBean.setTaskcoor(coor);
        if (mFilterParams == null) mFilterParams = new HashMap<>();
        mFilterParams.put("xzqdm", "'" + areaBean.getValue() + "'");
        mIsLoad = 0;
        mShouldLoad = 1;
        if (webView != null)
            webView.evaluateJavascript("javascript:refreshTaskAreaStatus(true);", s -> {
                onTaskAreaStatusRefreshed(s);
            });
        loadData();
    }


    /**
     * Closes the page and tells the user to pick the task range again.
     */
    protected void killYouself() {
        finish();
        ToastUtil.longToast(getApplicationContext(), "获取任务范围失败，请重新选择");
    }

    /**
     * 页面返回主页 回调
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onJumpToMainCallEvent(JumpToMainCallEvent event) {
        // Moves the map to the event's latitude, longitude and zoom; for example 30.5, 114.3 and
        // 12 call setMapView(30.5,114.3,12).
        if (event != null && webView != null) {
            webView.evaluateJavascript("javascript:setMapView(" + event.getLat() + "," + event.getLng() + "," + event.getZoom() + ");", s -> {
                onJumpMapViewDone(s);
            });
        }
    }

    /**
     * 重置地图缩放级别和地图中心点
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSetMapViewCallEvent(SetMapViewCallEvent event) {
        // Same map-view call as onJumpToMainCallEvent, driven by a different event type.
        if (event != null && webView != null) {
            webView.evaluateJavascript("javascript:setMapView(" + event.getLat() + "," + event.getLng() + "," + event.getZoom() + ");", s -> {
                onSetMapViewDone(s);
            });
        }
    }

    private static void onSetMapViewDone(String s) {
        //nothing
    }

    private static void onJumpMapViewDone(String s) {
        //nothing
    }

    private static void onTaskAreaStatusRefreshed(String s) {
        //nothing
    }
}
