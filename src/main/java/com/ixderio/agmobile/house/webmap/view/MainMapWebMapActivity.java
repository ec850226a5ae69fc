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
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class MainMapWebMapActivity extends BaseMapWebActivity {

    private String TAG = MainMapWebMapActivity.class.getSimpleName();
    private WebLayerInitBean layerInitBean = new WebLayerInitBean();
    private Map<String, WebCommonBean> mQueryString = new HashMap<>();
    private String houseNumber;
    private String mTaskId;
    private String mTitle;
    /**
     * 是否是核查任务
     */
    private boolean isSample = false;
    private String sampPass;
    private String userType = "";
    private ArrayList<Integer> mAddTypes;

    //  是否为房屋属性多选模式
    private boolean includeGeom = false;

    //  已关联已保存房屋id
    private ArrayList<String> attachedHouseIds;

    private String mUserId;
    private String mapCoor;
    private String taskLeaderId;
    private boolean isLeader = false;
    private boolean canFinish = false;

    private String taskType;
    private String taskSubType;

    private String areaCode;

    /**
     * 核查信息
     */
    private SampleTaskBean sampListBean;
    private String sampOpinion;
    private int taskStatus;

    /**
     * Starts at 0 and is set to 1 once a house query is sent from the map.
     */
    private int houseQueryState = 0;

    private AttributesLocalDataSource attributesDataSource;

    private AgDictRepository dictRepository = new AgDictRepository();
    private String areaPickInfo = "";

    private SharedPreferencesUtil preferencesUtil = new SharedPreferencesUtil(HouseApplication.getHouseApplicationContext());

    /**
     * Counts loadData calls; work starts once it reaches mShouldLoad.
     */
    private int mIsLoad = 0; //加载计数
    private int mShouldLoad = 1;
    private int mMaxQuery = 1;
    private int mLoad = 1;

    /**
     * 过滤项
     */
    private Map<String, String> mFilterParams;

    @Override
    protected void initView() {
        // EventBus throws when the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }

        super.initView();

        if (!StringUtil.isEmpty(mTaskId)){
            if (!TextUtils.isEmpty(taskLeaderId)){
                // isLeader is only ever set to true, and only when the current user matches the
                // task leader id.
                String leaderId = LoginManager.getInstance().getCurrentUser().getUserId();
                if (taskLeaderId.equals(leaderId)) {
                    isLeader = true;
                }
            }

            // The label depends on isSample and isSurvey: the rectification list for surveyors on
            // sample tasks, the check list for other sample users, the survey list otherwise.
            tb_dispatch_title.setMoreButtonText(isSample ? (UserConstant.isSurvey ? "整改列表" : "核查列表") : "调查列表" );
            tb_dispatch_title.setMoreButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isSample){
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
                        if (HouseUrlManager.OFFLINE) {
                            Intent intent = new Intent(MainMapWebMapActivity.this, MyLocalTaskSurveyListActivity.class);
                            try {
                                // Integer.valueOf throws NumberFormatException for a null or
                                // non-numeric taskType, so the list falls back to type 1.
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

        userType = UserConstant.getWebUserType();
        // Reads the last area pick, or an empty string when none was stored.
        areaPickInfo = preferencesUtil.getString("LAST_AREA_PICK", "");
    }

    @SuppressLint("CheckResult")
    @Override
    protected void loadData() {
        mIsLoad++;
        // mShouldLoad is 1, so the first call already builds and sends the payload; later calls
        // rebuild and send it again.
        if(mIsLoad >= mShouldLoad) {
            String houseJson = "";
            Gson gson = new Gson();
            if (mAddTypes != null){
                //0:城镇房屋 1：农村房屋 2：道路 3：桥梁 7：供水管线
                int addType = mAddTypes.get(0);
                switch (addType){
                    case 0:
                    case 1:
                        WebHouseInitBean initBean = new WebHouseInitBean();
                        // Sample tasks use the task id from the intent; other tasks use the id
                        // held by MyTaskManager.
                        initBean.setTaskId(isSample ? mTaskId : MyTaskManager.getInstance().getMyTaskId());
                        initBean.setHouseContent(layerInitBean);
                        initBean.setOriginHouseArr(mapCoor);
                        if (mFilterParams == null) {
                            mFilterParams = new HashMap<>();
                        }
                        initBean.setFilterParams(mFilterParams);
                        initBean.setUserType(this.userType);
                        if (StringUtil.isNotNull(houseNumber)) initBean.setId(houseNumber);

                        // Attached-house selection applies only in multi-select mode with the
                        // country form. It sends operating type 1 and an empty list when no ids
                        // were passed.
                        if (includeGeom && HouseUrlManager.IS_COUNTRY_FORM) {
                            initBean.setOperatingType(1);
                            initBean.setAttachedHouseIdArr(attachedHouseIds != null  ? attachedHouseIds : new ArrayList<>());
                        }

                        // Examine is forced off only for a survey user on a sample task that has
                        // passed ("1") while its counts still disagree. With usersampTotal 10 and
                        // passTotal 6 the gap is 4, so a modifyPasstotal of 3 turns examine off
                        // and 4 keeps the UserConstant flags. sampListBean must be non-null on
                        // this path.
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
            if (webView != null & !TextUtils.isEmpty(houseJson)){
                // The JSON is placed unquoted inside initData(...), so the page gets it as a
                // JavaScript object literal, not a string.
                webView.evaluateJavascript("javascript:initData("+houseJson+");", s -> ignoreStringOne(s));
            }else {
                finish();
            }
            // The check for offline data not yet submitted runs only for non-sample online tasks.
            // It reads storage on the io thread and handles the result on the main thread. An
            // error only dismisses progress dialogs.
            if (!isSample && !HouseUrlManager.OFFLINE){
                Disposable disposable = Observable.fromCallable(() -> checkSubmit())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(aBoolean -> onSubmitChecked(aBoolean),
                                new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        throwable.printStackTrace();
                                        ProgressDialogUtil.dismissAll();
                                    }
                                });
                compositeDisposable.add(disposable);
            }
        }
    }

    private Boolean checkSubmit() throws Exception {
       // Checks only the first add type, the same one loadData used.
       return attributesDataSource.checkSubmit(mUserId, mTaskId, mAddTypes.get(0));
    }

    private void onSubmitChecked(Boolean isSubmitData) throws Exception {
        ProgressDialogUtil.dismissAll();
        // The same sample and offline conditions are checked again when the result arrives.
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
            // A null or non-numeric taskType throws here, and the catch below then skips starting
            // the list. For type 1, city houses (0) are checked before rural (1); when neither has
            // searched beans, EXTRA_TYPE is not put at all.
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
        // Task type "4" is saved under "5"; every other value, null included, is passed through as
        // is.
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
        attributesDataSource = new AttributesLocalDataSource();
        mUserId = LoginManager.getInstance().getCurrentUser().getUserId();
        IntentLike intent = IntentLike.getIntentLike();
        includeGeom = intent.getBooleanExtra("EXTRA_PROPERTIESMULTI", false);
        // An unchecked cast. When the extra is absent this stays null, and both initUrl and
        // loadData then finish the activity.
        mAddTypes = (ArrayList<Integer>) intent.getSerializableExtra("EXTRA_ADDTYPES");
        attachedHouseIds = (ArrayList<String>) intent.getSerializableExtra("EXTRA_ATTACHEDHOUSEIDARR");
        layerInitBean.setTypes(mAddTypes);

        // EXTRA_TASKTYPE wins; EXTRA_TYPE is read only when it is null or empty.
        taskType = intent.getStringExtra("EXTRA_TASKTYPE");
        if (StringUtil.isNull(taskType)){
            taskType = intent.getStringExtra("EXTRA_TYPE");
        }
        houseNumber = intent.getStringExtra("bh");
        areaCode = intent.getStringExtra("EXTRA_AREA_ID");

        taskSubType = intent.getStringExtra("EXTRA_TASK_SUB_TYPE");
        // Status defaults to 1 when absent and is shared with the web layer config.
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
        sampOpinion = intent.getStringExtra("EXTRA_SAMP_OPINION");

        mFilterParams = intent.getMapExtra("EXTRA_FILTER_PARAMS");

        // Task or multi-select mode uses map type 3 for samples and 2 otherwise. Task coordinates
        // are sent when present, else an empty string.
        if (StringUtil.isNotNull(mTaskId) || includeGeom) {
            layerInitBean.setMaptype(isSample ? 3 : 2);
            if (TaskUtil.taskCoor != null){
                layerInitBean.setTaskcoor(TaskUtil.taskCoor);
            }else {
                layerInitBean.setTaskcoor("");
            }
            layerInitBean.setFiltrate(new ArrayList<>());
        }else {
            layerInitBean.setMaptype(2);

            // Without a task, task coordinates are used only when an area code is also set.
            if (StringUtil.isNotNull(areaCode) && StringUtil.isNotNull(TaskUtil.taskCoor)) {
                layerInitBean.setTaskcoor(TaskUtil.taskCoor);
            }else {
                layerInitBean.setTaskcoor("");
            }
            layerInitBean.setFiltrate(new ArrayList<>());
        }
        layerInitBean.setDislodge(new ArrayList<>());
    }

    @Override
    protected String initUrl() {
        if (mAddTypes != null){
            String url = HouseUrlManager.WEB_HOUSE_SURVEY;
            //0:城镇房屋 1：农村房屋 2：道路 3：桥梁 7：供水管线
            WebLayerRepository layerRepository = new WebLayerRepository(false, isSample, mAddTypes);
            // Layers are set before the switch, so every add type gets the same layer list for
            // this sample flag.
            layerInitBean.setLayers(layerRepository.getLoadLayerInfoList(null));
            int addType = mAddTypes.get(0);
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

            // A title from the intent replaces the per-type title.
            if (StringUtil.isNotNull(mTitle)) tb_dispatch_title.setTitle(mTitle);

            // Multi-select mode overrides both the URL and any title set above, including the
            // intent title.
            if (includeGeom) {
                url = HouseUrlManager.WEB_PROPERTIES_MUTIL;
                tb_dispatch_title.setTitle(HouseUrlManager.IS_COUNTRY_FORM ? "辅助用房选择" : "农村房屋属性获取");
            }
            return url;
        }
        // Without add types nothing can be loaded, so the activity finishes and an empty URL is
        // returned.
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
        List<WebQueryParamBean> paramBeans = new Gson().fromJson(json, new TypeToken<List<WebQueryParamBean>>() {
        }.getType());
        // Null or empty input returns before any query state is changed.
        if (paramBeans == null || paramBeans.size() == 0) return;

        // The counters are reset for each batch, so the result handlers count against this batch's
        // size, not a previous one.
        mMaxQuery = paramBeans.size();
        mLoad = 1;

        // Cleared so entries from an earlier query do not mix with this batch.
        mQueryString.clear();

        // The offline or online repository is picked on each call from the current OFFLINE flag.
        IHouseRepository houseRepository = HouseUrlManager.OFFLINE ?
                new HouseOfflineRepository() :
                new HouseRepository();

        // 点击房屋地图上查看房屋信息节点
        houseQueryState = 1;
        for (WebQueryParamBean bean : paramBeans){
            // One request runs per parameter bean. JavascriptInterface calls arrive off the main
            // thread, so results are moved to the main thread before the handlers touch any views.
            Disposable disposable = houseRepository
                    .getHouseDetail(bean.getFwlb(), bean.getBh())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            (result) -> handleHouseResult(bean, result),
                            (error) -> handleHouseError(bean, error)
                    );
            if (compositeDisposable != null) {
                compositeDisposable.add(disposable);
            }
        }

    }

}
