package com.ixderio.agmobile.house.webmap.view;

import android.annotation.SuppressLint;
import android.webkit.JavascriptInterface;
import com.ixderio.agmobile.common.lib.log.LogUtil;
import com.ixderio.agmobile.common.lib.net.model.ApiResult;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.house.bridge.moudle.BridgeDetailBean;
import com.ixderio.agmobile.house.bridge.moudle.BridgeInfoBean;
import com.ixderio.agmobile.house.bridge.source.BridgeOfflineRepository;
import com.ixderio.agmobile.house.bridge.source.BridgeRepository;
import com.ixderio.agmobile.house.bridge.source.IBridgeRepository;
import com.ixderio.agmobile.house.road.moudle.RoadInfoDetail;
import com.ixderio.agmobile.house.road.moudle.RoadRealBean;
import com.ixderio.agmobile.house.road.moudle.RoadSectionDetailBean;
import com.ixderio.agmobile.house.road.source.IRoadRepository;
import com.ixderio.agmobile.house.road.source.RoadOfflineRepository;
import com.ixderio.agmobile.house.road.source.RoadRepository;
import com.ixderio.agmobile.house.sample.model.SampleTaskBean;
import com.ixderio.agmobile.house.sample.model.SampleTaskObjectBean;
import com.ixderio.agmobile.house.sample.source.SampleTaskRepository;
import com.ixderio.agmobile.house.sample.util.SampleUtils;
import com.ixderio.agmobile.house.uploadfacility.moudle.HouseDetailBean;
import com.ixderio.agmobile.house.uploadfacility.moudle.HouseInfoBean;
import com.ixderio.agmobile.house.waterpipe.moudle.WatPipeDetailInfoBean;
import com.ixderio.agmobile.house.waterpipe.moudle.WatPipeInfoBean;
import com.ixderio.agmobile.house.waterpipe.source.IWatPipeRepository;
import com.ixderio.agmobile.house.waterpipe.source.WatPipeOfflineRepository;
import com.ixderio.agmobile.house.waterpipe.source.WatPipeRepository;
import com.ixderio.agmobile.house.webmap.moudle.WebCommonBean;
import com.ixderio.agmobile.house.webmap.moudle.WebQueryParamBean;
import com.ixderio.common.common.constant.UserConstant;
import com.ixderio.common.common.manager.HouseUrlManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

/**
 *
 *
 * 主要是Web Map操作部分
 *
 *
 */
public class MainMapWebMapActivity extends BaseMapWebActivity {

    private String TAG = MainMapWebMapActivity.class.getSimpleName();

    private SampleTaskBean sampleTask;
    private String mTaskId;

    /**
     * Results of the current batch, keyed by query bh. Each query entry point clears this map
     * before issuing requests.
     */
    private Map<String, WebCommonBean> mQueryString = new HashMap<>();
    private int houseQueryState = 0;
    private boolean isSample = false;
    private boolean includeGeom = false;
    private int mMaxQuery = 1;
    private int mLoad = 1;

    private void handleHouseResult(WebQueryParamBean bean, ApiResult<HouseInfoBean> result) throws Exception {

        JSONObject jsonObject = new JSONObject(bean.getJsonStr());

        // Offline, a failed lookup is not reported as an error. A placeholder is built from the
        // map feature's JSON and stored with success true and isAdd 0. The same detail object is
        // used as both his and real.
        if (HouseUrlManager.OFFLINE && !result.isSuccess()) {

            String oldBh = jsonObject.optString("bh");
            String oldFwlb = jsonObject.optString("fwlb");
            String oldBgbh = jsonObject.optString("fwbh");
            String oldFwmj = jsonObject.optString("fwmj");
            String oldXzqdm = jsonObject.optString("xzqdm");

            HouseInfoBean houseInfoBean = new HouseInfoBean();

            HouseDetailBean houseDetailBean = new HouseDetailBean();
            houseDetailBean.setIsAdd(0);
            houseDetailBean.setStatus(jsonObject.optInt("status"));
            houseDetailBean.setBh(oldBh);
            houseDetailBean.setFwlb(toHouseTypeCode(oldFwlb));
            houseDetailBean.setXzqdm(oldXzqdm);
            houseDetailBean.setFwbh(oldBgbh);
            // Area fields are left null on the placeholder instead of being taken from the
            // feature.
            houseDetailBean.setFwmj(null);
            if (includeGeom) {
                // getString throws JSONException when the feature has no "geom", so with
                // includeGeom set the feature JSON must carry it.
                houseDetailBean.setPoints(jsonObject.getString("geom"));
            }
            houseDetailBean.setDcmj(null);

            houseInfoBean.setHis(houseDetailBean);
            houseInfoBean.setReal(houseDetailBean);

            WebCommonBean<HouseInfoBean> queryCommon = new WebCommonBean();
            queryCommon.setObject(houseInfoBean);
            queryCommon.setSuccess(true);
            queryCommon.setHis(bean.getLayerName().contains("his"));
            // Results are keyed by the query's bh. Two queries with the same bh in one batch share
            // one entry, and the later result replaces the earlier one.
            mQueryString.put(bean.getBh(), queryCommon);

        } else {

            HouseInfoBean houseInfoBean = result.getData();

            // Outside sample mode, a record with samp == 1 is blocked unless the user may edit
            // sampled data. The entry is stored with success false, and the sample lookup is
            // skipped.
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
                            detailBean.setMessage("该房屋正在核查中");
                            finishPostData();
                            return;
                        }
                    }
                }
            }

            // This runs after the samp check, so a record that is both sampled and unsurveyed
            // reports the sampling message.
            if (houseInfoBean != null) {
                HouseDetailBean houseDetail = houseInfoBean.getReal();
                // 如果是质检，并且房屋未调查，则不能进行核查
                if (houseDetail != null && houseDetail.getStatus() == 0 && UserConstant.isQC && !UserConstant.isSurvey) {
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

            WebCommonBean<HouseInfoBean> detailBean = new WebCommonBean<>();
            detailBean.setObject(result.getData());
            detailBean.setMessage(result.getMessage());
            detailBean.setSuccess(result.isSuccess());
            detailBean.setHis(bean.getLayerName().contains("his"));
            mQueryString.put(bean.getBh(), detailBean);
        }

        querySampleObject(bean);
    }

    /**
     * A failure is stored with the exception's message and the feature's bh as object, and the
     * query still completes through finishPostData.
     */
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
        // Sample details are fetched only for a surveyor in sample mode or for a checker. In that
        // branch finishPostData runs later from fillSampleContent or onSampleError; otherwise it
        // runs right here. Either way every path of a query ends in exactly one finishPostData
        // call.
        if ((isSample && UserConstant.isSurvey) || UserConstant.isCheck) {
            String bh = bean.getBh();
            WebCommonBean webCommonBean = mQueryString.get(bh);
            Object object = webCommonBean.getObject();
            if (object instanceof HouseInfoBean) {
                HouseDetailBean houseDetailBean = ((HouseInfoBean) object).getReal();
                if (houseDetailBean != null) {
                    String bhNew = houseDetailBean.getBh();
                    if (StringUtil.isNotNull(bhNew)) {
                        bh = bhNew;
                    }
                }
            }
            // The entry is looked up under the query's bh, but the sample lookup uses the real
            // record's bh when it has one. fillSampleContent then writes onto this same stored
            // entry. An empty string is sent as xzqdm when no sample task is set.
            Disposable disposable = new SampleTaskRepository().getSampleObjectResult(bh, mTaskId, sampleTask == null ? "" : sampleTask.getXzqdm())
                    .subscribe(result -> fillSampleContent(webCommonBean, result),
                            e -> onSampleError(e));
            compositeDisposable.add(disposable);

        } else {
            finishPostData();
        }
    }

    private void fillSampleContent(WebCommonBean webCommonBean, ApiResult<SampleTaskObjectBean> result) throws Exception {
        // When the result fails or has no data, content stays unset and the query still completes.
        if (result.isSuccess() && result.getData() != null) {

            SampleTaskObjectBean sampleTaskObjectBean = result.getData();
            String sampleStatus = sampleTaskObjectBean.getStatus();
            String sampleResult = sampleTaskObjectBean.getpPass();
            String sampleType = sampleTaskObjectBean.getCategory();

            // The page reads these four keys: sampleStatus, pPass, category and canEditSampForm.
            webCommonBean.setContent(new HashMap());
            webCommonBean.getContent().put("sampleStatus", sampleStatus);
            webCommonBean.getContent().put("pPass", sampleResult);
            webCommonBean.getContent().put("category", sampleType);

            //是否可编辑核查表字段
            boolean canEditSampForm = SampleUtils.checkSmapFormCanEdit(this.sampleTask, sampleTaskObjectBean);
            webCommonBean.getContent().put("canEditSampForm", canEditSampForm);

            finishPostData();
        } else {
            finishPostData();
        }
    }

    private void onSampleError(Throwable e) throws Exception {
        e.printStackTrace();
        finishPostData();
    }

    /**
     * Checks run in order, so a value containing both "110" and "120" maps to "0110". Anything
     * matching neither maps to "0130".
     */
    private String toHouseTypeCode(String oldFwlb) {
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
        List<WebQueryParamBean> list = gson.fromJson(string, new TypeToken<List<WebQueryParamBean>>() {
        }.getType());

        // A null or empty list returns before the counters and stored results are reset, so
        // results from the previous batch are kept.
        if (list == null || list.size() == 0) {
            return;
        }

        // The batch size and load counter are reset before any request is issued.
        mMaxQuery = list.size();
        mLoad = 1;
        mQueryString.clear();
        // Each query entry point sets its own state: 2 for roads, 3 for bridges, 4 for water
        // pipes.
        houseQueryState = 3;
        IBridgeRepository bridgeRepository;
        if(HouseUrlManager.OFFLINE){
            bridgeRepository = new BridgeOfflineRepository();
        }else{
            bridgeRepository = new BridgeRepository();
        }
        for (WebQueryParamBean bean : list) {
            // @JavascriptInterface methods are called on a WebView background thread. Results are
            // moved to the main thread before the handlers touch mQueryString.
            bridgeRepository
                    .getBridgeInfoDetail(bean.getBh(), bean.getDcr_id())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> handleBridgeResult(bean, result), e -> handleBridgeError(bean, e));


        }
    }

    private void handleBridgeResult(WebQueryParamBean bean, ApiResult<BridgeInfoBean> result) throws Exception {

        // Offline placeholder as for houses, but only bh, qlbh, usfl and status are copied from
        // the feature, and only real is set.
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

            // The checks run in this order: samp first, then the offline data level, then the
            // unsurveyed status for quality-check-only users. The first one that fails stores its
            // message and ends the query.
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
                        int dataLevel = bridgeInfoBean.getReal().getDataLevel();
                        // orgRank is capped at 3, so "5" becomes 3. Offline, dataLevel 2 is then
                        // blocked while 3 or more passes. A non-numeric orgRank throws
                        // NumberFormatException, which the catch below swallows, so only the level
                        // check is skipped and the status check still runs.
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
                    int status = real.getStatus();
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

            WebCommonBean<BridgeInfoBean> detailBean = new WebCommonBean<>();
            detailBean.setObject(result.getData());
            detailBean.setMessage(result.getMessage());
            detailBean.setSuccess(result.isSuccess());
            detailBean.setHis(bean.getLayerName().contains("his"));
            mQueryString.put(bean.getBh(), detailBean);
        }

        querySampleObject(bean);
    }

    /**
     * Unlike handleHouseError, this handler leaves the object unset and does not parse the feature
     * JSON.
     */
    private void handleBridgeError(WebQueryParamBean bean, Throwable e) throws Exception {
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

        mMaxQuery = list.size();
        mLoad = 1;
        mQueryString.clear();
        houseQueryState = 2;
        IRoadRepository bridgeRepository;
        if(HouseUrlManager.OFFLINE){
            bridgeRepository = new RoadOfflineRepository();
        }else{
            bridgeRepository = new RoadRepository();
        }
        for (WebQueryParamBean bean : list) {
            bridgeRepository.getRoadInfoDetail(bean.getBh(), bean.getDcr_id()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> handleRoadResult(bean, result), e -> handleRoadError(bean, e));


        }
    }

    private void handleRoadResult(WebQueryParamBean bean, ApiResult<RoadInfoDetail> result) throws Exception {

        if (HouseUrlManager.OFFLINE && !result.isSuccess()) {

            JSONObject jsonObject = new JSONObject(bean.getJsonStr());

            String roadBh = jsonObject.optString("bh");
            String roadDlbh = jsonObject.optString("dlbh");
            String usfl = jsonObject.optString("usfl");

            RoadInfoDetail roadInfoDetail = new RoadInfoDetail();

            List<RoadSectionDetailBean> sectionDetailBeans;

            RoadRealBean realBean = new RoadRealBean();
            sectionDetailBeans = new ArrayList<>();
            // The placeholder carries one empty section, so its section list is never empty.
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
                    int dataLevel = roadInfoDetail.getReal().getDataLevel();
                    // Same cap to 3 as for bridges. If getReal() returns null, the
                    // NullPointerException is also caught here, and the null check after the catch
                    // keeps the status check from running.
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

        mMaxQuery = list.size();
        mLoad = 1;
        mQueryString.clear();
        houseQueryState = 4;
        IWatPipeRepository bridgeRepository;
        if(HouseUrlManager.OFFLINE){
            bridgeRepository = new WatPipeOfflineRepository();
        }else{
            bridgeRepository = new WatPipeRepository();
        }
        for (WebQueryParamBean bean : list) {

            bridgeRepository.getWaterPipeInfoDetail(bean.getBh(), bean.getDcr_id()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> handleWaterPipeResult(bean, result), e -> handleQueryError(bean, e));


        }
    }

    private void handleWaterPipeResult(WebQueryParamBean bean, ApiResult<WatPipeInfoBean> result) throws Exception {

        // There is no offline placeholder for pipes. An unsuccessful result is stored as it is,
        // with its success flag and message.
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
                    // Same cap and the same fallback as for bridges and roads: any failure while
                    // reading the levels skips only this check.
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

        WebCommonBean<WatPipeInfoBean> detailBean = new WebCommonBean<>();
        detailBean.setObject(result.getData());
        detailBean.setMessage(result.getMessage());
        detailBean.setSuccess(result.isSuccess());
        detailBean.setHis(bean.getLayerName().contains("his"));
        mQueryString.put(bean.getBh(), detailBean);

        querySampleObject(bean);
    }
}
