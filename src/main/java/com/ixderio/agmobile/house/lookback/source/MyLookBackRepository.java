/*
 * Fetches the paged look-back lists of houses, roads, bridges and water pipes. Each public method
 * passes its endpoint and a Gson list type to load, which builds the GET request, turns an HTTP
 * error body back into a reply and parses it with parse on the io scheduler. The caller picks the
 * thread it observes on.
 */
package com.ixderio.agmobile.house.lookback.source;

import com.ixderio.agmobile.common.lib.net.model.ApiResult;
import com.ixderio.agmobile.common.lib.net.model.PageInfo;
import com.ixderio.agmobile.house.myupload.modle.BridgeListBean;
import com.ixderio.agmobile.house.myupload.modle.HouseListBean;
import com.ixderio.agmobile.house.myupload.modle.RoadListBean;
import com.ixderio.agmobile.house.waterpipe.moudle.WatPipeListBean;
import com.ixderio.common.common.constant.HouseUrlConstant;
import com.ixderio.common.common.manager.HouseUrlManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.request.GetRequest;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;

import retrofit2.HttpException;

/**
 * The look-back lists (待回头看 examineStatus 0, 已回头看 1) of houses, roads, bridges and water
 * pipes, one page at a time. Every request carries isHtk=1, which marks it as a look-back list on
 * the endpoints the upload lists share. The reply {"success","message","content":{"list","total"}}
 * becomes an ApiResult with the list as data and the total in its PageInfo.
 */
public class MyLookBackRepository {

    /**
     * The anonymous TypeToken subclass keeps the full List<HouseListBean> type at runtime, which
     * Gson needs because load's T is erased; the other three methods differ only in endpoint and
     * row type.
     */
    public Observable<ApiResult<List<HouseListBean>>> getHtkList(int pageNo, int pageSize, int examineStatus, Map<String, String> params) {
        return load(HouseUrlConstant.GET_BUILDING_HTKLIST, pageNo, pageSize, examineStatus, params,
                new TypeToken<List<HouseListBean>>() {
                }.getType());
    }

    public Observable<ApiResult<List<RoadListBean>>> getRoadUploadList(int pageNo, int pageSize, int examineStatus, Map<String, String> params) {
        return load(HouseUrlConstant.GET_ROAD_MYROADLIST, pageNo, pageSize, examineStatus, params,
                new TypeToken<List<RoadListBean>>() {
                }.getType());
    }

    public Observable<ApiResult<List<BridgeListBean>>> getBridgeHouseList(int pageNo, int pageSize, int examineStatus, Map<String, String> params) {
        return load(HouseUrlConstant.GET_BRIDGE_MYADDORCHECKLIST, pageNo, pageSize, examineStatus, params,
                new TypeToken<List<BridgeListBean>>() {
                }.getType());
    }

    public Observable<ApiResult<List<WatPipeListBean>>> getWatPipeListBean(int pageNo, int pageSize, int examineStatus, Map<String, String> params) {
        return load(HouseUrlConstant.GET_WATER_PIPE_LIST, pageNo, pageSize, examineStatus, params,
                new TypeToken<List<WatPipeListBean>>() {
                }.getType());
    }

    private <T> Observable<ApiResult<List<T>>> load(String path, int pageNo, int pageSize, int examineStatus,
                                                    Map<String, String> params, Type listType) {
        // Paging, status and isHtk go first; the caller's entries are added to the same request
        // after them.
        GetRequest request = EasyHttp.get(path).baseUrl(HouseUrlManager.getBaseUrl())
                .params("pageNum", String.valueOf(pageNo))
                .params("pageSize", String.valueOf(pageSize))
                .params("examineStatus", String.valueOf(examineStatus))
                .params("isHtk", "1");
        // A null map adds no extra parameters, and an entry whose value is null is skipped rather
        // than sent.
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getValue() != null) request.params(e.getKey(), e.getValue());
            }
        }
        // Any error other than an HTTP one reaches the subscriber unchanged; a recovered body goes
        // through parse, so a JSON error reply becomes an ApiResult with success false and the
        // server's message, and a body that is not JSON becomes 数据解析失败.
        return request.execute(String.class)
                .onErrorResumeNext(e -> {
                    // An HTTP error still carries the server's message in its body.
                    if (e.getCause() instanceof HttpException) {
                        return Observable.just(((HttpException) e.getCause()).response().errorBody().string());
                    }
                    return Observable.<String>error(e);
                })
                .map(s -> this.<T>parse(s, listType))
                .subscribeOn(Schedulers.io());
    }

    /**
     * Example: {"success":true,"message":"","content":{"list":[{...}],"total":35}} gives one row,
     * total 35 and page 1, since pageNum is absent. With success false or no content, data and
     * PageInfo stay unset. A missing "success" key makes getBoolean throw, which ends in the catch
     * below.
     */
    private <T> ApiResult<List<T>> parse(String s, Type listType) {
        ApiResult<List<T>> result = new ApiResult<>();
        try {
            JSONObject json = new JSONObject(s);
            result.setSuccess(json.getBoolean("success"));
            result.setMessage(json.optString("message"));
            JSONObject content = json.optJSONObject("content");
            if (result.isSuccess() && content != null) {
                // A missing "list" becomes "[]", an empty list, not null; for a JSON array,
                // optString returns its JSON text, which Gson parses with listType.
                result.setData(new Gson().<List<T>>fromJson(content.optString("list", "[]"), listType));
                PageInfo pageInfo = new PageInfo();
                pageInfo.total = content.optInt("total");
                pageInfo.page = content.optInt("pageNum", 1);
                result.setPageInfo(pageInfo);
            }
        } catch (Exception e) {
            // Overwrites any success or message already set, so a malformed reply always reads as
            // a failure.
            result.setSuccess(false);
            result.setMessage("数据解析失败");
        }
        return result;
    }
}
