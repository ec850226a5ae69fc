/*
 * Builds the road survey HTTP calls: reading a road or its facilities, saving, deleting,
 * restoring, splitting and merging roads, and saving or deleting facilities. Reads go out as GET
 * requests and writes pass through post, which packs the fields and any files into one multipart
 * form body. Every call hands its reply text to parse, which turns it into an ApiResult with the
 * shared GSON on the io scheduler. The class keeps no per-instance state; only the two static
 * constants are shared.
 */
package com.ixderio.agmobile.house.road.source;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;
import com.ixderio.agmobile.common.lib.model.FileBean;
import com.ixderio.agmobile.common.lib.net.model.ApiResult;
import com.ixderio.agmobile.house.road.moudle.RoadFacilityInfoDetail;
import com.ixderio.agmobile.house.road.moudle.RoadInfoDetail;
import com.ixderio.agmobile.house.road.moudle.SplitParams;
import com.ixderio.common.common.constant.HouseUrlConstant;
import com.ixderio.common.common.manager.HouseUrlManager;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.request.GetRequest;
import com.zhouyou.http.request.PostRequest;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.HttpException;

/**
 * Network road repository. Replies are the server envelope {success, code, message, data}; an
 * HTTP error's body goes through the same parsing so the server's message reaches the caller.
 */
public class RoadRepository implements IRoadRepository {

    /** Numbers in the replies (a road's length dlzc is a Number) are read as BigDecimals, which String.format("%.2f") takes and which keep their text (dcsj). */
    private static final Gson GSON = new GsonBuilder().setNumberToNumberStrategy(ToNumberPolicy.BIG_DECIMAL).create();
    /**
     * Shared result type for replies whose data is plain text; used by post and revertDeletedRoad.
     */
    private static final Type STRING_RESULT = new TypeToken<ApiResult<String>>() {
    }.getType();

    @Override
    public Observable<ApiResult<RoadInfoDetail>> getRoadInfoDetail(String bh, String userId) {
        // Passes isHtk false, so no businessType parameter is sent.
        return getRoadInfoDetail(bh, userId, false);
    }

    @Override
    public Observable<ApiResult<RoadInfoDetail>> getRoadInfoDetail(String bh, String userId, boolean isHtk) {
        // bh is always sent, userId only when non-null, and businessType=1 only for the htk
        // variant; for example (bh "R1", null, true) sends bh=R1 and businessType=1.
        GetRequest request = EasyHttp.get(HouseUrlConstant.GET_ROAD_GETROADINFO).baseUrl(HouseUrlManager.getBaseUrl())
                .params("bh", bh);
        if (userId != null) {
            request.params("userId", userId);
        }
        if (isHtk) {
            request.params("businessType", "1");
        }
        // The anonymous TypeToken subclass keeps the full generic type, so Gson builds a
        // RoadInfoDetail inside the envelope's data rather than a map.
        return parse(request.execute(String.class), new TypeToken<ApiResult<RoadInfoDetail>>() {
        }.getType());
    }

    @Override
    public Observable<ApiResult<RoadFacilityInfoDetail>> getRoadFacilityInfoDetail(String bh, boolean isSample) {
        // isSample selects the sample endpoint; the request is otherwise the same.
        String url = isSample ? HouseUrlConstant.GET_SAMPLE_GETROADFACILITY : HouseUrlConstant.GET_ROAD_GETROADFACILITYINFO;
        GetRequest request = EasyHttp.get(url).baseUrl(HouseUrlManager.getBaseUrl()).params("bh", bh);
        return parse(request.execute(String.class), new TypeToken<ApiResult<RoadFacilityInfoDetail>>() {
        }.getType());
    }

    @Override
    public Observable<ApiResult<String>> submitRoadInfo(Map<String, String> formData, Map<String, ? extends List<? extends FileBean>> fileMap,
                                                        boolean isSample, int submitModel, boolean complete, int tjfs) {
        // Works on a copy, so the remove and puts below leave the caller's map unchanged.
        Map<String, String> fields = new HashMap<>(formData);
        String url = isSample ? HouseUrlConstant.POST_SAMPLE_SAVEROAD : HouseUrlConstant.POST_ROAD_SAVEROAD;
        // The isHtk entry is removed so it is never sent as a field, and a value of "1" overrides
        // both URLs; for example isSample true with isHtk "1" still posts to the htk save
        // endpoint.
        if ("1".equals(fields.remove("isHtk"))) {
            url = HouseUrlConstant.POST_HTK_ROAD_SAVEROAD;
        }
        // These three puts overwrite any same-named entries from formData; complete gives status
        // "2", otherwise "1".
        fields.put("status", complete ? "2" : "1");
        fields.put("tjlx", String.valueOf(submitModel));
        fields.put("tjfs", String.valueOf(tjfs));
        return post(url, fields, fileMap);
    }

    @Override
    public Observable<ApiResult<String>> submitRoadInfo(Map<String, String> formData, Map<String, ? extends List<? extends FileBean>> fileMap,
                                                        int submitModel, boolean complete, int tjfs) {
        // Uses the non-sample save endpoint.
        return submitRoadInfo(formData, fileMap, false, submitModel, complete, tjfs);
    }

    @Override
    public Observable<ApiResult<String>> deleteRoad(String bh, Integer status, String scyy, String qtscyy) {
        Map<String, String> fields = new HashMap<>();
        fields.put("bh", bh);
        fields.put("status", String.valueOf(status));
        // scyy and qtscyy may be null; post drops those fields instead of sending them.
        fields.put("dlscyy", scyy);
        fields.put("qtscyy", qtscyy);
        return post(HouseUrlConstant.POST_ROAD_DELETEROAD, fields, null);
    }

    @Override
    public Observable<ApiResult<String>> deleteRoad(HashMap<String, String> label) {
        // The caller's map is posted as given, with null keys and values dropped by post.
        return post(HouseUrlConstant.POST_ROAD_DELETEROAD, label, null);
    }

    public Observable<ApiResult<String>> deleteRoadQG(String bh, int status, String isAdd) {
        Map<String, String> fields = new HashMap<>();
        fields.put("bh", bh);
        fields.put("status", String.valueOf(status));
        fields.put("isAdd", isAdd);
        return post(HouseUrlConstant.POST_ROAD_DELETEROADQG, fields, null);
    }

    @Override
    public Observable<ApiResult<String>> revertDeletedRoad(Map<?, ?> params) {
        // The params values are not typed, so bh is sent through toString, and a missing bh is
        // sent as an empty string.
        Object bh = params.get("bh");
        GetRequest request = EasyHttp.get(HouseUrlConstant.GET_RESUMEROAD).baseUrl(HouseUrlManager.getBaseUrl())
                .params("bh", bh == null ? "" : bh.toString());
        return parse(request.execute(String.class), STRING_RESULT);
    }

    @Override
    public Observable<ApiResult<String>> splitRoad(Context context, SplitParams params, int tjfs, String taskId, boolean isSample, String myTaskId) {
        Map<String, String> fields = new HashMap<>();
        fields.put("bh", params.getBh());
        fields.put("status", String.valueOf(params.getStatus()));
        // The coordinate list becomes one JSON text field, written with a default Gson rather than
        // GSON.
        fields.put("coorList", new Gson().toJson(params.getCoorList()));
        fields.put("taskId", taskId);
        fields.put("tjfs", String.valueOf(tjfs));
        return post(HouseUrlConstant.POST_ROAD_SPLITROAD, fields, null);
    }

    @Override
    public Observable<ApiResult<String>> mergeRoad(int tjfs, String taskId, Map<String, ?> params, Map<String, List<FileBean>> fileMap) {
        Map<String, String> fields = new HashMap<>();
        // Non-null values are sent through toString and null ones skipped; taskId and tjfs are put
        // afterwards, so they override same-named entries in params.
        for (Map.Entry<String, ?> e : params.entrySet()) {
            if (e.getValue() != null) {
                fields.put(e.getKey(), e.getValue().toString());
            }
        }
        fields.put("taskId", taskId);
        fields.put("tjfs", String.valueOf(tjfs));
        return post(HouseUrlConstant.POST_ROAD_MERGEROAD, fields, fileMap);
    }

    @Override
    public Observable<ApiResult<String>> submitRoadFacilityInfo(HashMap<String, String> rfs, HashMap<String, List<FileBean>> fileMap,
                                                                HashMap<String, String> facilityCounts, boolean isSample, int submitType) {
        Map<String, String> fields = new HashMap<>(rfs);
        // The counts travel as one JSON object text field, for example {"a":"2"}.
        fields.put("facilityCount", new Gson().toJson(facilityCounts));
        fields.put("tjfs", String.valueOf(submitType));
        return post(HouseUrlConstant.POST_ROAD_SAVEROADFACILITY, fields, fileMap);
    }

    @Override
    public Observable<ApiResult<String>> deleteRoadFacility(String roadBh, String facilityId, HashMap<String, String> facilityCounts, boolean isSample) {
        Map<String, String> fields = new HashMap<>();
        fields.put("bh", roadBh);
        fields.put("ids", facilityId);
        fields.put("facilityCount", new Gson().toJson(facilityCounts));
        String url = isSample ? HouseUrlConstant.POST_SAMPLE_DELETEROADFACILITY : HouseUrlConstant.POST_ROAD_DELETEROADFACILITY;
        return post(url, fields, null);
    }

    /** A multipart POST of the fields (null values left out) and the files that exist on the device, each under its group's name. */
    private static Observable<ApiResult<String>> post(String url, Map<String, String> fields, Map<String, ? extends List<? extends FileBean>> fileMap) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // Records whether any part was added, so the fallback below runs only for an otherwise
        // empty body.
        boolean any = false;
        for (Map.Entry<String, String> e : fields.entrySet()) {
            if (e.getKey() != null && e.getValue() != null) {
                builder.addFormDataPart(e.getKey(), e.getValue());
                any = true;
            }
        }
        if (fileMap != null) {
            for (Map.Entry<String, ? extends List<? extends FileBean>> e : fileMap.entrySet()) {
                if (e.getValue() == null) continue;
                for (FileBean bean : e.getValue()) {
                    File file = bean.getPath() == null ? null : new File(bean.getPath());
                    if (file != null && file.exists()) {
                        builder.addFormDataPart(e.getKey(), file.getName(), RequestBody.create(MediaType.parse("image/*"), file));
                        any = true;
                    }
                }
            }
        }
        // OkHttp's MultipartBody.Builder refuses to build with no parts, so a tjsj timestamp part
        // keeps the body non-empty when every field and file was dropped.
        if (!any) {
            builder.addFormDataPart("tjsj", String.valueOf(System.currentTimeMillis()));
        }
        PostRequest request = EasyHttp.post(url).baseUrl(HouseUrlManager.getBaseUrl()).requestBody(builder.build());
        return parse(request.execute(String.class), STRING_RESULT);
    }

    /**
     * An HTTP error whose response has a body is turned into reply text, so it is parsed like a
     * success; any other failure reaches the subscriber unchanged.
     */
    private static <T> Observable<ApiResult<T>> parse(Observable<String> call, final Type type) {
        return call.onErrorResumeNext(new Function<Throwable, ObservableSource<String>>() {
            @Override
            public ObservableSource<String> apply(Throwable throwable) throws Exception {
                // Looks one level into the cause, since the HTTP failure may arrive wrapped;
                // without a cause the throwable itself is checked.
                Throwable cause = throwable.getCause() != null ? throwable.getCause() : throwable;
                if (cause instanceof HttpException && ((HttpException) cause).response().errorBody() != null) {
                    // The error body can be read only once, and its text goes down the same map
                    // step as a normal reply.
                    return Observable.just(((HttpException) cause).response().errorBody().string());
                }
                // The original throwable is re-emitted, not the unwrapped cause.
                return Observable.error(throwable);
            }
        }).map(new Function<String, ApiResult<T>>() {
            @Override
            public ApiResult<T> apply(String s) throws Exception {
                // Gson returns null for empty input, which is why the null check below exists.
                ApiResult<T> result = GSON.fromJson(s, type);
                if (result == null) {
                    // An empty reply becomes an ApiResult carrying only a fixed no-reply message,
                    // so callers never receive null.
                    result = new ApiResult<>();
                    result.setMessage("服务器无应答");
                }
                return result;
            }
        }).subscribeOn(Schedulers.io());
    }
}
