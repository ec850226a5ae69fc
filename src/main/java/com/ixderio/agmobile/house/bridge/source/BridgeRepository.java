/*
 * Wraps the bridge endpoints on HouseUrlManager's base URL as RxJava Observables built with
 * EasyHttp, each subscribed on the io scheduler. Each request reads the response as a raw String.
 * On failure, onErrorResumeNext substitutes the HTTP error body, so the mapping step parses the
 * server's error JSON the same way as a success reply. That step then turns the {success, message,
 * content} JSON into an ApiResult, either field by field with JSONObject or in one pass with Gson.
 * submitBridge also reads the current task id from MyTaskManager.
 */
package com.ixderio.agmobile.house.bridge.source;

import android.text.TextUtils;

import com.ixderio.agmobile.common.lib.model.FileBean;
import com.ixderio.agmobile.common.lib.net.model.ApiResult;
import com.ixderio.agmobile.house.bridge.moudle.BridgeInfoBean;
import com.ixderio.agmobile.house.task.util.MyTaskManager;
import com.ixderio.agmobile.house.uploadfacility.moudle.HouseInfoBean;
import com.ixderio.common.common.manager.HouseUrlManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.request.GetRequest;
import com.zhouyou.http.request.PostRequest;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;
import org.osmdroid.views.overlay.Overlay;

import retrofit2.HttpException;

/**
 * Talks to the server only; it keeps no fields, so one instance can serve any number of calls.
 */
public class BridgeRepository implements IBridgeRepository {
    @Override
    public Observable<ApiResult<BridgeInfoBean>> getBridgeInfoDetail(String bh, String bridgeType) {
        // Delegates with isBhht false, so no businessType parameter is sent.
        return getBridgeInfoDetail(bh, bridgeType, false);
    }

    @Override
    public Observable<ApiResult<BridgeInfoBean>> getBridgeInfoDetail(String bh, String bridgeType, boolean isBhht) {
        GetRequest request = EasyHttp.get("building/bridge/getBridge")
                .baseUrl(HouseUrlManager.getBaseUrl())
                .params("bh", bh);
        // Only the isBhht variant adds businessType=1 to the query.
        if (isBhht)
            request.params("businessType", "1");

        return request.execute(String.class)
                .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends String>>() {
                    @Override
                    public ObservableSource<? extends String> apply(Throwable throwable) throws Exception {
                        // Only a failure whose cause is an HttpException yields the response's
                        // error body; any other failure becomes an empty string.
                        if (throwable.getCause() instanceof HttpException) {
                            String error = ((HttpException) throwable.getCause()).response().errorBody().string();
                            return Observable.just(error);
                        }
                        return Observable.just("");
                    }
                })
                .map(new Function<String, ApiResult<BridgeInfoBean>>() {
                    @Override
                    public ApiResult<BridgeInfoBean> apply(String s) throws Exception {
                        ApiResult<BridgeInfoBean> result = new ApiResult<>();
                        // This map has no try block, so a body that is not JSON, or lacks success
                        // or message, makes JSONObject throw and the Observable emits an error
                        // instead of an ApiResult.
                        JSONObject jsonObject = new JSONObject(s);
                        boolean status = jsonObject.getBoolean("success");
                        String message = jsonObject.getString("message");
                        if (status) {
                            BridgeInfoBean bean = null;
                            String json = jsonObject.getString("content");
                            Gson gson = new Gson();
                            // A success reply with empty content leaves bean null, so the result
                            // reports failure with the server's message; for example
                            // {"success":true,"message":"ok","content":""} gives success false and
                            // message "ok".
                            if (!TextUtils.isEmpty(json))
                                bean = gson.fromJson(json, BridgeInfoBean.class);
                            if (bean != null) {
                                result.setData(bean);
                                result.setSuccess(true);
                            } else {
                                result.setSuccess(false);
                                result.setMessage(message);
                            }
                        } else {
                            result.setSuccess(false);
                            result.setMessage(message);
                        }
                        return result;
                    }
                }).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<ApiResult<String>> submitBridge(Map<String, ?> formData, Map<String, ? extends List<? extends FileBean>> fileMap, boolean isContainProperty, boolean isSave, int tjfs) {
        String url = "building/bridge/saveOrCheckBridge";
        HashMap<String, String> map = new HashMap<>();
        // Copies every form value as its String.valueOf text and keeps nulls as null, so those
        // keys are skipped when the parts are built below.
        for (Map.Entry<String, ?> e : formData.entrySet()) map.put(e.getKey(), e.getValue() == null ? null : String.valueOf(e.getValue()));
        MultipartBody.Builder builder = new MultipartBody.Builder();
        // These puts come after the copy, so they replace any status or fromsample given in
        // formData: isSave sends status 2 (fromsample 11 with isContainProperty), otherwise status
        // 1 (fromsample 10).
        if (isSave) {
            map.put("status", "2");
            if (isContainProperty) {
                map.put("fromsample", "11");
            }
        } else {
            map.put("status", "1");
            if (isContainProperty) {
                map.put("fromsample", "10");
            }
        }
        String myTaskId = MyTaskManager.getInstance().getMyTaskId();
        // The task id is sent only when non-empty, and then it overrides any taskId from formData.
        if (!TextUtils.isEmpty(myTaskId)) {
            map.put("taskId", myTaskId);
        }
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                if (entry.getValue() != null) {
                    builder.addFormDataPart(entry.getKey(), entry.getValue());
                }
            }
        }
        // tjfs is always sent, as its decimal text, for example 3 becomes "3".
        builder.addFormDataPart("tjfs", tjfs + "");

        if (fileMap != null) {
            for (Map.Entry<String, ? extends List<? extends FileBean>> entry : fileMap.entrySet()) {
                String tag = entry.getKey();
                List<? extends FileBean> list = entry.getValue();
                // Every file goes under the same part name "photofile". The file name is the map
                // key followed by getNameForUpload, so key "a" with "1.jpg" becomes "a1.jpg".
                // Paths that do not exist on disk are left out without any error.
                for (FileBean bean : list) {
                    File file = new File(bean.getPath());
                    if (file.exists()) {
                        builder.addFormDataPart("photofile", tag.concat(bean.getNameForUpload()),
                                RequestBody.create(MediaType.parse("image/*"), file));
                    }
                }
            }
        }

        // The form parts were built above, so isHtk is still in the request body; it only switches
        // the endpoint.
        if ("1".equals(map.get("isHtk"))) {
            map.remove("isHtk");
            url = "building/bridge/updateHtk";
        }

        // The URL is chosen only after the isHtk check, because that check can switch the
        // endpoint.
        PostRequest request = EasyHttp.post(url).baseUrl(HouseUrlManager.getBaseUrl());
        request.requestBody(builder.build());
        return request.execute(String.class)
                .onErrorResumeNext(s -> {
                    if (s.getCause() instanceof HttpException) {
                        String error = ((HttpException) s.getCause()).response().errorBody().string();
                        return Observable.just(error);
                    }
                    return Observable.just("");
                }).map(s -> {
                    ApiResult<String> apiResult = new ApiResult<>();
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        boolean status = jsonObject.getBoolean("success");
                        String message = jsonObject.getString("message");
                        String content = jsonObject.getString("content");
                        apiResult.setSuccess(status);
                        apiResult.setMessage(message);
                        apiResult.setData(content);
                    } catch (Exception e) {
                        apiResult.setSuccess(false);
                    }
                    return apiResult;
                }).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<ApiResult<HouseInfoBean>> getListPhotos(HouseInfoBean bean) {
        return null;
    }

    @Override
    public Observable<ApiResult<String>> deleteBridge(String scyy, String qlscyy, String scyynr) {
        // The scyy argument is sent as the bh query parameter, and qlscyy and scyynr are passed
        // through unchanged.
        return ((GetRequest) EasyHttp.get("building/bridge/deleteBridge").baseUrl(HouseUrlManager.getBaseUrl())
                .params("qlscyy", qlscyy)
                .params("scyynr", scyynr)
                .params("bh", scyy)).execute(String.class)
                .onErrorResumeNext(s -> {
                    if (s.getCause() instanceof HttpException) {
                        String error = ((HttpException) s.getCause()).response().errorBody().string();
                        return Observable.just(error);
                    }
                    return Observable.just("");
                }).map(s -> {
                    Gson gson = new Gson();
                    // The anonymous TypeToken subclass keeps the generic ApiResult<String> type,
                    // so Gson fills data as a String instead of a raw map.
                    Type type = new TypeToken<ApiResult<String>>() {
                    }.getType();
                    return (ApiResult<String>) gson.fromJson(s, type);
                }).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<ApiResult<String>> deleteBridgeQG(String bh, String isAdd) {
        // Sends isAdd and bh exactly as given; the response goes through the same error-body
        // fallback and Gson mapping as deleteBridge.
        return ((GetRequest) EasyHttp.get("building/bridge/deleteBridgeQg").baseUrl(HouseUrlManager.getBaseUrl())
                .params("isAdd", isAdd)
                .params("bh", bh)).execute(String.class)
                .onErrorResumeNext(s -> {
                    if (s.getCause() instanceof HttpException) {
                        String error = ((HttpException) s.getCause()).response().errorBody().string();
                        return Observable.just(error);
                    }
                    return Observable.just("");
                })
                .map(s -> {
                    Gson gson = new Gson();
                    Type type = new TypeToken<ApiResult<String>>() {
                    }.getType();
                    return (ApiResult<String>) gson.fromJson(s, type);
                }).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<ApiResult<String>> deleteBridge(HashMap<String, String> map) {
        return null;
    }

    @Override
    public Observable<ApiResult<String>> revertDeletedBridge(Map<?, ?> map) {
        // Only the bh entry of the map is used, turned into text with String.valueOf; a missing bh
        // is passed on as null.
        String bh = map.get("bh") == null ? null : String.valueOf(map.get("bh"));
        return ((GetRequest) EasyHttp.get("building/bridge/resumeBridge").baseUrl(HouseUrlManager.getBaseUrl())
                .params("bh", bh)).execute(String.class)
                .onErrorResumeNext(s -> {
                    if (s.getCause() instanceof HttpException) {
                        String error = ((HttpException) s.getCause()).response().errorBody().string();
                        return Observable.just(error);
                    }
                    return Observable.just("");
                })
                .map(s -> {
                    Gson gson = new Gson();
                    Type type = new TypeToken<ApiResult<String>>() {
                    }.getType();
                    return (ApiResult<String>) gson.fromJson(s, type);
                })
                .subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<ApiResult<String>> editBridgeShape(Overlay overlay, HashMap<String, String> formData) {
        return null;
    }
}
