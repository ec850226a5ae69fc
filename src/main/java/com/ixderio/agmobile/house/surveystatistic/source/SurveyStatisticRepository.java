/*
 * Fetches survey statistics from the house server as typed ApiResult values. Each public method
 * names an endpoint constant and a flat array of alternating parameter names and values, and
 * passes them to get. get builds the request, reads the reply as text and unpacks the envelope
 * with Gson into the requested type. Every request runs on the io scheduler, and a network failure
 * never reaches subscribers as an error, so callers check isSuccess and getData instead.
 */
package com.ixderio.agmobile.house.surveystatistic.source;

import com.ixderio.agmobile.common.lib.net.model.ApiResult;
import com.ixderio.agmobile.house.surveystatistic.model.OrgRankBean;
import com.ixderio.agmobile.house.surveystatistic.model.SurveyProgressItem;
import com.ixderio.common.common.constant.HouseUrlConstant;
import com.ixderio.common.common.manager.HouseUrlManager;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.request.GetRequest;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Survey statistics (调查统计): the user's organisation, and the survey progress of a region's
 * sub-regions per object type (1 house, 2 road, 3 bridge, 4 water supply). Replies are
 * {success, message, data}; a failed request or unreadable reply becomes success=false.
 */
public class SurveyStatisticRepository {

    public Observable<ApiResult<OrgRankBean>> getOrgRankBean() {
        // An empty parameter array sends the request with no query parameters.
        return get(HouseUrlConstant.GET_ORG_RANK_DATA, new String[0], OrgRankBean.class);
    }

    /** The region itself first, then each sub-region. */
    public Observable<ApiResult<List<SurveyProgressItem>>> getSurveyProgressList(String regionCode, int level, int type) {
        // The anonymous TypeToken subclass keeps the List<SurveyProgressItem> element type, so
        // Gson builds SurveyProgressItem objects rather than generic maps.
        return get(HouseUrlConstant.GET_SURVEY_PROGRESS_LIST,
                new String[]{"regionCode", regionCode, "level", String.valueOf(level), "type", String.valueOf(type)},
                new TypeToken<List<SurveyProgressItem>>() {
                }.getType());
    }

    /** The region's totals over all four object types. */
    public Observable<ApiResult<SurveyProgressItem>> getSurveyProgressData(String regionCode, int level) {
        return get(HouseUrlConstant.GET_SURVEY_PROGRESS_DATA,
                new String[]{"regionCode", regionCode, "level", String.valueOf(level)}, SurveyProgressItem.class);
    }

    /** The chain of regions from the top down to regionCode (used as the breadcrumb). */
    public Observable<ApiResult<List<SurveyProgressItem>>> getParentRegionList(String regionCode, int level) {
        return get(HouseUrlConstant.GET_REGION_LIST,
                new String[]{"regionCode", regionCode, "level", String.valueOf(level)},
                new TypeToken<List<SurveyProgressItem>>() {
                }.getType());
    }

    /**
     * params holds name/value pairs: indexes 0 and 1 form the first pair, 2 and 3 the second, and
     * so on.
     */
    private <T> Observable<ApiResult<T>> get(String path, String[] params, Type type) {
        GetRequest request = EasyHttp.get(path).baseUrl(HouseUrlManager.getBaseUrl());
        // The i + 1 bound ignores a trailing name that has no value, and a null value drops its
        // whole pair; e.g. a null regionCode sends only level and type.
        for (int i = 0; i + 1 < params.length; i += 2) {
            if (params[i + 1] != null) {
                request.params(params[i], params[i + 1]);
            }
        }
        // A transport failure becomes an empty body. The parser turns that into JsonNull,
        // getAsJsonObject then throws, and the catch marks the result failed, so subscribers get
        // success=false instead of onError.
        return request.execute(String.class)
                .onErrorReturn(throwable -> "")
                .map(body -> {
                    ApiResult<T> result = new ApiResult<>();
                    try {
                        JsonObject object = new JsonParser().parse(body).getAsJsonObject();
                        JsonElement data = object.get("data");
                        // A missing success field counts as failure, and a JSON null message
                        // becomes a null message.
                        result.setSuccess(object.has("success") && object.get("success").getAsBoolean());
                        result.setMessage(object.has("message") && !object.get("message").isJsonNull()
                                ? object.get("message").getAsString() : null);
                        // When data is absent or JSON null, the result's data stays unset even if
                        // success is true, so callers must null-check getData.
                        if (data != null && !data.isJsonNull()) {
                            result.setData(new Gson().<T>fromJson(data, type));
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
