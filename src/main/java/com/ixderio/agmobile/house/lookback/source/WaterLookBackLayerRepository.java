/*
 * Builds the map layer lists for a water-supply survey map and wraps two backend endpoints that
 * answer with a success/message/content JSON object. The add-type list given at construction
 * decides which optional layer groups are returned, and null selects every group. Each call builds
 * new LayerInfo objects, which are either returned directly or emitted once by a Flowable that
 * then completes. The environment string comes from the server on demand and is cached in shared
 * preferences under the login name, so a non-refresh getEnvironment call sees only what
 * updateEnvironment last stored.
 */
package com.ixderio.agmobile.house.lookback.source;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.ixderio.agmobile.busi.bpm.form.model.Element;
import com.ixderio.agmobile.busi.common.login.LoginManager;
import com.ixderio.agmobile.common.lib.net.model.ApiResult;
import com.ixderio.agmobile.common.lib.sp.SharedPreferencesUtil;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.common.common.manager.HouseUrlManager;
import com.ixderio.common.common.model.LayerInfo;
import com.ixderio.common.common.model.LayerType;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.request.GetRequest;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import retrofit2.HttpException;

/**
 * 供水 调查底图 图层数据仓库
 */

public class WaterLookBackLayerRepository {

    /**
     * Survey-type codes that select optional layer groups; null selects all of them. The shown
     * methods check 0, 1, 2, 3 and 7, so a non-null list holding only other codes adds no optional
     * group and leaves just the base maps.
     */
    protected ArrayList<Integer> mAddTypes;
    protected boolean mIsSamp;
    protected boolean mIsEdit;

    /**
     * Passes null add types, so every layer group is included, and both flags are false.
     */
    public WaterLookBackLayerRepository() {
        this(null);
    }

    public WaterLookBackLayerRepository(ArrayList<Integer> addTypes) {
        this(false, false, addTypes);
    }

    /**
     * The list is stored by reference, so later changes the caller makes to it change which layers
     * later calls return.
     */
    public WaterLookBackLayerRepository(boolean isEdit, boolean isSamp, ArrayList<Integer> addTypes) {
        this.mAddTypes = addTypes;
        this.mIsSamp = isSamp;
        this.mIsEdit = isEdit;
    }

    /**
     * Builds the list in a fixed order: image base map, vector base map, the optional
     * high-resolution tile base map, then the three road and water overlays when the add types
     * allow them. For example, with add types [2] the result is image and vector, plus the
     * high-resolution layer when its URL is set, and no overlays.
     */
    public ArrayList<LayerInfo> getLoadLayerInfoList(Element element){
        ArrayList<LayerInfo> layerInfoList = new ArrayList<>();
        LayerInfo road = new LayerInfo.Builder("1001", "调查道路")
                .url(HouseUrlManager.ROAD_URL)
                .type(LayerType.DynamicLayer).group("road").opacity(0.8f)
                .build();
        // This historical road layer is the only one in the list built with isFiltrate(true), and
        // unlike the survey road layer it has no group.
        LayerInfo roadHis = new LayerInfo.Builder("1002", "底图道路")
                .url(HouseUrlManager.ROAD_HIS_URL).type(LayerType.DynamicLayer)
                .isFiltrate(true)
                .opacity(0.8f)
                .build();
        LayerInfo roadWater = new LayerInfo.Builder("1009", "调查供水管线")
                .url(HouseUrlManager.WATERPIPE_URL)
                .type(LayerType.DynamicLayer)
                .opacity(0.8f)
                .build();

        //天地优图矢量地图
        new LayerInfo.Builder("1271", "北京矢量地图")
                .url("http://beijing.tianditu.gov.cn:8081/geoesb/proxy/48d613ef7eb0489793aeecb02ec6c9c9/YOUR_GEOESB_KEY")
                .type(LayerType.TianDiTu)
                .group("vec").ifShowInLayerList(false)
                .build();
        new LayerInfo.Builder("126", "矢量中文注记")
                .url("https://t0.tianditu.gov.cn/cva_c/wmts")
                .type(LayerType.TianDiTu)
                .ifShowInLayerList(false)
                .group("vec")
                .build();
        // Sets the starting resolution and center on the vector base map; the image and
        // high-resolution layers use the same three values.
        LayerInfo vectorLayerInfo = new LayerInfo.Builder("127", "矢量地图")
                .initResolution(0.000005364428748680634)
                .centerX(116.14491773884345)
                .centerY(39.71779270398875)
                .url("http://t0.tianditu.gov.cn/vec_c/wmts")
                .type(LayerType.TianDiTu)
                .baseMap(true)
                .group("vec")
                .build();

        //天地优图影像地图
        new LayerInfo.Builder("1291", "北京影像地图")
                .url("http://beijing.tianditu.gov.cn:8081/geoesb/proxy/0c521339150d4e3cb1245cdd97778bfb/YOUR_GEOESB_KEY")
                .type(LayerType.TianDiTu)
                .ifShowInLayerList(false)
                .group("img")
                .build();
        new LayerInfo.Builder("129", "影像中文注记")
                .url("https://t0.tianditu.gov.cn/cia_c/wmts")
                .type(LayerType.TianDiTu)
                .ifShowInLayerList(false)
                .group("img")
                .build();
        LayerInfo imageLayerInfo = new LayerInfo.Builder("128", "影像地图")
                .url("http://t0.tianditu.gov.cn/img_c/wmts")
                .type(LayerType.TianDiTu)
                .group("img")
                .baseMap(true)
                .initResolution(0.000005364428748680634)
                .centerX(116.14491773884345)
                .centerY(39.71779270398875)
                .build();

        // Base maps go in first, image before vector, so they come before any overlay in the
        // returned list.
        layerInfoList.add(imageLayerInfo);
        layerInfoList.add(vectorLayerInfo);
        //高清影像
        if (StringUtil.isNotNull(HouseUrlManager.BEIJING_GQYX)) {
            // Added only when StringUtil.isNotNull accepts the URL constant. It is a plain tile
            // layer rather than a grouped one, but it is still flagged as a base map.
            LayerInfo hdImageLayerInfo = new LayerInfo.Builder("1011", "高清影像")
                    .url(HouseUrlManager.BEIJING_GQYX)
                    .type(LayerType.TileLayer)
                    .baseMap(true)
                    .initResolution(0.000005364428748680634)
                    .centerX(116.14491773884345)
                    .centerY(39.71779270398875)
                    .build();
            layerInfoList.add(hdImageLayerInfo);
        }

        // The overlays are added as historical road, survey road, then water pipe, only for a null
        // list or codes 0 or 1. With add types [7], the water pipe overlay is not added here,
        // although 7 does add the water pipe query layers in getQueryableLayers.
        if(mAddTypes == null || mAddTypes.contains(0) ||  mAddTypes.contains(1)){
            layerInfoList.add(roadHis);
            layerInfoList.add(road);
            layerInfoList.add(roadWater);
        }
        return layerInfoList;
    }

    /**
     * Emits one list from getLoadLayerInfoList(null) and completes. The list is built inside
     * subscribe, so each subscriber gets a new list that reflects mAddTypes at that moment.
     */
    public Flowable<List<LayerInfo>> getLayerInfos(@NonNull String sceneId, String userId, String unitId) {
        return Flowable.create(new FlowableOnSubscribe<List<LayerInfo>>() {
            @Override
            public void subscribe(FlowableEmitter<List<LayerInfo>> em) throws Exception {
                em.onNext(getLoadLayerInfoList(null));
                em.onComplete();
            }
        }, BackpressureStrategy.BUFFER);
    }

    /**
     * 获取可以查询的图层
     */
    public Flowable<List<LayerInfo>> getQueryableLayers() {
        // Builds query layers whose URLs are the service URL with "/0" appended, grouped by survey
        // code. Codes 2 and 3 both add the same road and historical road instances, so a null list
        // gives ten entries: two building, the road pair, the road pair again, two bridge and two
        // water pipe.
        return Flowable.create((FlowableOnSubscribe<List<LayerInfo>>) emitter -> {
            List<LayerInfo> layerInfos = new ArrayList<>();
            // 建筑物
            LayerInfo bulidLayerInfo = new LayerInfo.Builder("213", "设施查询")
                    .url(HouseUrlManager.BULIDING_URL+"/0")
                    .type(LayerType.DynamicLayer)
                    .dirTypeName("设施查询")
                    .build();

            // Shares its display name and directory name with the building layer above and differs
            // only by id and the historical service URL.
            LayerInfo historyLayerInfo = new LayerInfo.Builder("211", "设施查询")
                    .url(HouseUrlManager.BULIDING_HIS_URL+"/0")
                    .type(LayerType.DynamicLayer)
                    .dirTypeName("设施查询")
                    .build();
            LayerInfo roadLayerInfo = new LayerInfo.Builder("1001", "道路设施查询")
                    .url(HouseUrlManager.ROAD_URL+"/0")
                    .type(LayerType.DynamicLayer)
                    .dirTypeName("道路设施查询")
                    .opacity(0.08f)
                    .build();
            LayerInfo roadHisLayerInfo = new LayerInfo.Builder("1002", "道路设施查询")
                    .url(HouseUrlManager.ROAD_HIS_URL+"/0")
                    .type(LayerType.DynamicLayer)
                    .dirTypeName("道路设施查询")
                    .opacity(0.08f)
                    .build();
            new LayerInfo.Builder("1005", "道路设施查询")
                    .url(HouseUrlManager.ROAD_FACILITY_LINE_URL+"/0")
                    .type(LayerType.DynamicLayer)
                    .dirTypeName("道路设施查询")
                    .opacity(0.08f)
                    .build();
            new LayerInfo.Builder("1006", "道路设施查询")
                    .url(HouseUrlManager.ROAD_FACILITY_POINT_URL+"/0")
                    .type(LayerType.DynamicLayer)
                    .dirTypeName("道路设施查询")
                    .opacity(0.08f)
                    .build();
            // The bridge layers query the same road service URLs as the road layers, but they have
            // their own ids and no directory name.
            LayerInfo bridgeLayerInfo = new LayerInfo.Builder("1003", "桥梁设施查询")
                    .url(HouseUrlManager.ROAD_URL+"/0")
                    .type(LayerType.DynamicLayer)
                    .opacity(0.08f)
                    .build();
            LayerInfo bridgeHisLayerInfo = new LayerInfo.Builder("1004", "桥梁设施查询")
                    .url(HouseUrlManager.ROAD_HIS_URL+"/0")
                    .type(LayerType.DynamicLayer)
                    .opacity(0.08f)
                    .build();
            //供水管线查询
            LayerInfo waterHisLayerInfo = new LayerInfo.Builder("1008", "供水管线查询")
                    .url(HouseUrlManager.WATERPIPE_HIS_URL+"/0")
                    .type(LayerType.DynamicLayer)
                    .opacity(0.08f)
                    .build();
            LayerInfo waterLayerInfo = new LayerInfo.Builder("1009", "供水管线查询")
                    .url(HouseUrlManager.WATERPIPE_URL+"/0")
                    .type(LayerType.DynamicLayer)
                    .opacity(0.08f)
                    .build();

            // 建筑实地查勘
            if (mAddTypes == null || mAddTypes.contains(0) || mAddTypes.contains(1)) {
                // Reached for a null list or for code 0 or 1, matching the test used for the road
                // overlays in getLoadLayerInfoList.
                layerInfos.add(bulidLayerInfo);
                layerInfos.add(historyLayerInfo);
            }
            // 增加道路实地查勘
            if (mAddTypes == null || mAddTypes.contains(2)) {
                layerInfos.add(roadLayerInfo);
                layerInfos.add(roadHisLayerInfo);
            }
            // 增加桥梁实地查勘
            if (mAddTypes == null || mAddTypes.contains(3)) {
                layerInfos.add(roadLayerInfo);
                layerInfos.add(roadHisLayerInfo);
                layerInfos.add(bridgeLayerInfo);
                layerInfos.add(bridgeHisLayerInfo);
            }
            // 增加供水管线查勘
            if (mAddTypes == null || mAddTypes.contains(7)) {
                layerInfos.add(waterHisLayerInfo);
                layerInfos.add(waterLayerInfo);
            }

            // A single emission followed by completion; BUFFER holds that one list until the
            // subscriber requests it.
            emitter.onNext(layerInfos);
            emitter.onComplete();
        }, BackpressureStrategy.BUFFER);
    }

    /**
     * Returns new instances of the same two base maps as getLoadLayerInfoList, in the same order,
     * without the high-resolution layer or any overlay.
     */
    public ArrayList<LayerInfo> getBaseLayer() {
        ArrayList<LayerInfo> layerInfoList = new ArrayList<>();
        //天地优图影像地图
        LayerInfo imageLayerInfo = new LayerInfo.Builder("128", "影像地图")
                .url("http://t0.tianditu.gov.cn/img_c/wmts")
                .type(LayerType.TianDiTu)
                .group("img")
                .baseMap(true)
                .initResolution(0.000005364428748680634)
                .centerX(116.14491773884345)
                .centerY(39.71779270398875)
                .build();

        //天地优图矢量地图
        LayerInfo vectorLayerInfo = new LayerInfo.Builder("127", "矢量地图")
                .initResolution(0.000005364428748680634)
                .centerX(116.14491773884345)
                .centerY(39.71779270398875)
                .url("http://t0.tianditu.gov.cn/vec_c/wmts")
                .type(LayerType.TianDiTu)
                .baseMap(true)
                .group("vec")
                .build();
        layerInfoList.add(imageLayerInfo);
        layerInfoList.add(vectorLayerInfo);
        return layerInfoList;
    }

    /**
     * Calls common/getEnvironment on the house base URL, adding areaCode only when it is not
     * empty, and runs on the io scheduler. Transport errors are turned into text for the parsing
     * step, so the stream emits an ApiResult instead of an error in both handled cases.
     */
    public Observable<ApiResult<String>> updateEnvironment(String areaCode, Context context) {
        // Read when the method is called rather than when subscribed; a current user must exist or
        // getLoginName is called on null. The value forms the cache key below.
        String loginName = LoginManager.getInstance().getCurrentUser().getLoginName();
        SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(context);
        GetRequest getRequest = EasyHttp.get("common/getEnvironment").baseUrl(HouseUrlManager.getBaseUrl());
        if (!StringUtil.isEmpty(areaCode))
            getRequest.params("areaCode", areaCode);
        return getRequest.execute(String.class)
                .onErrorResumeNext(e -> {
                    // For an HTTP error the server's error body is parsed as if it were a normal
                    // reply, so a JSON failure message from the server still reaches the result.
                    // Any other error becomes an empty string, which fails to parse and gives
                    // success false.
                    if (e.getCause() instanceof HttpException) {
                        Throwable t = e;
                        t.printStackTrace();
                        return Observable.just(((HttpException) t.getCause()).response().errorBody().string());
                    }
                    return Observable.just("");
                })
                .map(s -> {
                    // All three fields are read before any setter runs. For example,
                    // {"success":true,"message":"ok"} has no content, so getString throws, nothing
                    // is set and the catch returns success false with no message or data.
                    ApiResult<String> apiResult = new ApiResult<>();
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        boolean success = jsonObject.getBoolean("success");
                        String message = jsonObject.getString("message");
                        String content = jsonObject.getString("content");
                        apiResult.setSuccess(success);
                        apiResult.setMessage(message);
                        apiResult.setData(content);
                        // This is the cache key that getEnvironment reads back. It is written only
                        // when all three fields parse and success is true, and it is keyed per
                        // login name so users on one device do not share a value.
                        if (success) {
                            sharedPreferencesUtil.setString(loginName + "_environment", content);
                        }
                    } catch (Exception ignore) {
                        // Parse failures do not touch the cache, so an earlier cached value stays
                        // in place.
                        apiResult.setSuccess(false);
                    }
                    return apiResult;
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * With isRefresh, delegates to updateEnvironment without an area code, so no areaCode
     * parameter is sent and a successful reply also refreshes the cache.
     */
    public Observable<ApiResult<String>> getEnvironment(boolean isRefresh, Context context) {
        String loginName = LoginManager.getInstance().getCurrentUser().getLoginName();
        SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(context);
        //是否强制刷新
        if (isRefresh) {
            return updateEnvironment(null, context);
        } else
            return
                    Observable.just(sharedPreferencesUtil.getString(loginName + "_environment", ""))
                            .map(new Function<String, ApiResult<String>>() {
                                     @Override
                                     public ApiResult<String> apply(String s) throws Exception {
                                         ApiResult<String> apiResult = new ApiResult<>();
                                         // TextUtils.isEmpty treats both a missing value and an
                                         // empty string as no cached environment, and gives
                                         // success false with no message.
                                         if (TextUtils.isEmpty(s)) {
                                             apiResult.setSuccess(false);
                                         } else {
                                             apiResult.setSuccess(true);
                                             apiResult.setData(s);
                                         }

                                         return apiResult;
                                     }
                                 }
                            );
    }

    /**
     * Asks common/getAgServerToken for an app-type token with 20 000 ms read and connect timeouts
     * and no retries. It parses the reply the same way as updateEnvironment, but caches nothing
     * and prints no stack trace.
     */
    public Observable<ApiResult<String>> getServerToken() {
        return
                EasyHttp.get("common/getAgServerToken")
                        .readTimeOut(20 * 1000)//局部定义读超时
                        .connectTimeout(20 * 1000)//局部定义连接超时
                        .retryCount(0)
                        .baseUrl(HouseUrlManager.getBaseUrl())
                        .params("type", "app")
                        .execute(String.class)
                        .onErrorResumeNext(e -> {
                            if (e.getCause() instanceof HttpException) {
                                Throwable t = e;
                                // As in updateEnvironment, an HTTP error body is passed on for
                                // parsing, and other errors become an empty string that parses to
                                // success false.
                                return Observable.just(((HttpException) t.getCause()).response().errorBody().string());
                            }
                            return Observable.just("");
                        })
                        .map(s -> {
                            // The result gets success, message and content only when all three
                            // fields parse; otherwise it carries only success false.
                            ApiResult<String> apiResult = new ApiResult<>();
                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                boolean success = jsonObject.getBoolean("success");
                                String message = jsonObject.getString("message");
                                String content = jsonObject.getString("content");
                                apiResult.setSuccess(success);
                                apiResult.setMessage(message);
                                apiResult.setData(content);
                            } catch (Exception ignore) {
                                apiResult.setSuccess(false);
                            }
                            return apiResult;
                        })
                        .subscribeOn(Schedulers.io());
    }
}
