/*
 * Builds one JSON request body from the caller's conditions plus the report type and paging
 * fields, posts it, and turns the raw reply text into an ApiResult on an io thread. Network errors
 * become an empty string before parsing, so transport and parse failures both reach subscribers as
 * a result object rather than an error, and the data list of that result is never null.
 */
package com.ixderio.agmobile.house.indexstatistics.source;

import com.ixderio.agmobile.common.lib.net.model.ApiResult;
import com.ixderio.agmobile.common.lib.net.model.PageInfo;
import com.ixderio.agmobile.house.indexstatistics.model.IndexStatisticsBean;
import com.ixderio.common.common.constant.HouseUrlConstant;
import com.ixderio.common.common.manager.HouseUrlManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhouyou.http.EasyHttp;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * Posts the conditions as JSON to POST_RISK_CENSUS_HOUSE_YHPC_COUNT_PAGE under the hidden-danger
 * base URL; the reply is {success, message, content: {total, list}}. A failed request or an
 * unreadable reply becomes success=false with an empty list.
 */
public class IndexStatisticsRepository implements IIndexStatisticsRepository {

    @Override
    public Observable<ApiResult<ArrayList<IndexStatisticsBean>>> getIndexStatisticsList(int type, Map<String, String> conditions,
                                                                                        int pageIndex, int pageSize) {
        // Copies the conditions so the caller's map stays unchanged; type goes into the JSON as a
        // string, while currentPage and pageSize stay numbers.
        Map<String, Object> body = new HashMap<>(conditions);
        body.put("type", String.valueOf(type));
        body.put("currentPage", pageIndex);
        body.put("pageSize", pageSize);
        return EasyHttp.post(HouseUrlConstant.POST_RISK_CENSUS_HOUSE_YHPC_COUNT_PAGE)
                .baseUrl(HouseUrlManager.getDangerBaseUrl())
                .requestBody(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(body)))
                .execute(String.class)
                .onErrorReturn(throwable -> "")
                .map(text -> {
                    ApiResult<ArrayList<IndexStatisticsBean>> result = new ApiResult<>();
                    // Set before parsing so that a failed or partial parse still gives callers an
                    // empty list rather than null.
                    result.setData(new ArrayList<>());
                    try {
                        // The empty string from onErrorReturn throws here and lands in the catch,
                        // which gives success=false.
                        JSONObject object = new JSONObject(text);
                        result.setSuccess(object.optBoolean("success"));
                        result.setMessage(object.optString("message", null));
                        JSONObject content = object.optJSONObject("content");
                        if (content != null) {
                            // optString returns the list array as JSON text, which Gson then maps
                            // onto the beans.
                            ArrayList<IndexStatisticsBean> list = new Gson().fromJson(content.optString("list", "[]"),
                                    new TypeToken<ArrayList<IndexStatisticsBean>>() {
                                    }.getType());
                            PageInfo pageInfo = new PageInfo();
                            pageInfo.total = content.optInt("total");
                            result.setPageInfo(pageInfo);
                            // Gson yields null for a JSON null list; in that case the empty list
                            // set above is kept.
                            if (list != null) {
                                result.setData(list);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        result.setSuccess(false);
                    }
                    return result;
                })
                .subscribeOn(Schedulers.io());
    }
}
