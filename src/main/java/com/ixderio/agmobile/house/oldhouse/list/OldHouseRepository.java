/*
 * Builds JSON POST requests for the house list, the risk-range list, the realtime progress
 * statistics and the query-source page info, and turns each raw response into an ApiResult. The
 * two list methods and the statistics method serialise their input with Gson and post it under the
 * old-house base URL, the statistics call using a base derived from it; getQuerySource posts with
 * no body, and removeHouse makes no request at all. Each network call chains the same steps: an
 * error handler that replaces an HTTP failure with its error body, or any other failure with an
 * empty string, then a parser, with subscription on the io scheduler. Because of this, failed
 * requests are usually parsed like normal responses and come out as unsuccessful results.
 * getOldHouseList also rewrites comma-separated filter values into JSON arrays under Choice keys
 * before sending.
 */
package com.ixderio.agmobile.house.oldhouse.list;

import com.ixderio.agmobile.common.lib.net.model.ApiResult;
import com.ixderio.agmobile.common.lib.net.model.PageInfo;
import com.ixderio.agmobile.house.oldhouse.list.bean.OldHouseListBean;
import com.ixderio.agmobile.house.oldhouse.list.bean.StructChoice;
import com.ixderio.agmobile.house.oldhouse.model.OldHouseProgressStatisticBean;
import com.ixderio.common.common.manager.HouseUrlManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.request.PostRequest;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.HttpException;

public class OldHouseRepository {

    /**
     * Changes the caller's map: each listed filter whose value contains a comma is removed and
     * kept as an array, while single values stay in the map as plain strings. Example: status
     * "1,2" and county "A" leave only county in the map and later add statusChoice built from
     * "1,2" by OldHouseListHelper; status "1" would stay as "status":"1".
     */
    public Observable<ApiResult<List<OldHouseListBean>>> getOldHouseList(Map<String, String> queryMap) {
        String[] protectTypes = null;
        if (queryMap.get("protectType") != null && queryMap.get("protectType").contains(",")) {
            String value = queryMap.remove("protectType");
            protectTypes = OldHouseListHelper.toStringArray(value);
        }

        String[] statuses = null;
        if (queryMap.get("status") != null && queryMap.get("status").contains(",")) {
            String value = queryMap.remove("status");
            statuses = OldHouseListHelper.toStringArray(value);
        }

        String[] auditJudges = null;
        if (queryMap.get("auditJudg") != null && queryMap.get("auditJudg").contains(",")) {
            String value = queryMap.remove("auditJudg");
            auditJudges = OldHouseListHelper.toStringArray(value);
        }

        String[] secondStatuses = null;
        if (queryMap.get("secondStatus") != null && queryMap.get("secondStatus").contains(",")) {
            String value = queryMap.remove("secondStatus");
            secondStatuses = OldHouseListHelper.toStringArray(value);
        }

        String[] secondAuditJudges = null;
        if (queryMap.get("secondAuditJudg") != null && queryMap.get("secondAuditJudg").contains(",")) {
            String value = queryMap.remove("secondAuditJudg");
            secondAuditJudges = OldHouseListHelper.toStringArray(value);
        }

        // From here on the values are converted to int arrays instead of string arrays before they
        // become JSON arrays.
        int[] damages = null;
        if (queryMap.get("isDamage") != null && queryMap.get("isDamage").contains(",")) {
            String value = queryMap.remove("isDamage");
            damages = OldHouseListHelper.toIntArray(value);
        }

        int[] seismics = null;
        if (queryMap.get("isSeismic") != null && queryMap.get("isSeismic").contains(",")) {
            String value = queryMap.remove("isSeismic");
            seismics = OldHouseListHelper.toIntArray(value);
        }

        int[] realtyManages = null;
        if (queryMap.get("isRealtyManage") != null && queryMap.get("isRealtyManage").contains(",")) {
            String value = queryMap.remove("isRealtyManage");
            realtyManages = OldHouseListHelper.toIntArray(value);
        }

        int[] houseCastTypes = null;
        if (queryMap.get("houseCastType") != null && queryMap.get("houseCastType").contains(",")) {
            String value = queryMap.remove("houseCastType");
            houseCastTypes = OldHouseListHelper.toIntArray(value);
        }

        int[] dataSources = null;
        if (queryMap.get("dataSource") != null && queryMap.get("dataSource").contains(",")) {
            String value = queryMap.remove("dataSource");
            dataSources = OldHouseListHelper.toIntArray(value);
        }

        int[] ensembleLvls = null;
        if (queryMap.get("ensembleLvl") != null && queryMap.get("ensembleLvl").contains(",")) {
            String value = queryMap.remove("ensembleLvl");
            ensembleLvls = OldHouseListHelper.toIntArray(value);
        }

        int[] houseTypes = null;
        if (queryMap.get("houseType") != null && queryMap.get("houseType").contains(",")) {
            String value = queryMap.remove("houseType");
            houseTypes = OldHouseListHelper.toIntArray(value);
        }

        int[] householderOwnershipTypes = null;
        if (queryMap.get("householderOwnershipType") != null && queryMap.get("householderOwnershipType").contains(",")) {
            String value = queryMap.remove("householderOwnershipType");
            householderOwnershipTypes = OldHouseListHelper.toIntArray(value);
        }

        int[] apprConclusions = null;
        if (queryMap.get("apprConclusion") != null && queryMap.get("apprConclusion").contains(",")) {
            String value = queryMap.remove("apprConclusion");
            apprConclusions = OldHouseListHelper.toIntArray(value);
        }

        int[] ownershipTypes = null;
        if (queryMap.get("ownershipType") != null && queryMap.get("ownershipType").contains(",")) {
            String value = queryMap.remove("ownershipType");
            ownershipTypes = OldHouseListHelper.toIntArray(value);
        }

        // Structure and sub-structure are handled as a pair: if either one holds a comma, both
        // keys leave the map, even a single-valued one, and are combined into StructChoice
        // entries.
        List<StructChoice> structChoices = null;
        if ((queryMap.get("struct") != null && queryMap.get("struct").contains(","))
                || (queryMap.get("structSub") != null && queryMap.get("structSub").contains(","))) {
            String struct = queryMap.remove("struct");
            String structSub = queryMap.remove("structSub");
            structChoices = OldHouseListHelper.toStructChoiceList(struct, structSub);
        }

        // Serialises what remains, then parses it again as a JSONObject so the array fields can
        // sit next to the plain string filters.
        String bodyJson = new Gson().toJson(queryMap);

        try {
            JSONObject jsonObject = new JSONObject(bodyJson);
            if (protectTypes != null) {
                jsonObject.put("protectTypeChoice", OldHouseListHelper.toJSONArray(protectTypes));
            }
            if (statuses != null) {
                jsonObject.put("statusChoice", OldHouseListHelper.toJSONArray(statuses));
            }
            if (auditJudges != null) {
                jsonObject.put("auditJudgChoice", OldHouseListHelper.toJSONArray(auditJudges));
            }
            if (secondStatuses != null) {
                jsonObject.put("secondStatusChoice", OldHouseListHelper.toJSONArray(secondStatuses));
            }
            if (secondAuditJudges != null) {
                jsonObject.put("secondAuditJudgChoice", OldHouseListHelper.toJSONArray(secondAuditJudges));
            }
            if (damages != null) {
                jsonObject.put("isDamageChoice", OldHouseListHelper.toJSONArray(damages));
            }
            if (seismics != null) {
                jsonObject.put("isSeismicChoice", OldHouseListHelper.toJSONArray(seismics));
            }
            if (realtyManages != null) {
                jsonObject.put("isRealtyManageChoice", OldHouseListHelper.toJSONArray(realtyManages));
            }
            if (houseCastTypes != null) {
                jsonObject.put("houseCastTypeChoice", OldHouseListHelper.toJSONArray(houseCastTypes));
            }
            // An empty structure choice list adds nothing; since both struct keys were already
            // removed, the request then carries no structure filter.
            if (structChoices != null && structChoices.size() > 0) {
                jsonObject.put("structChoice", OldHouseListHelper.toJSONArray(structChoices));
            }

            if (dataSources != null) {
                jsonObject.put("dataSourceChoice", OldHouseListHelper.toJSONArray(dataSources));
            }

            if (ensembleLvls != null) {
                jsonObject.put("ensembleLvlChoice", OldHouseListHelper.toJSONArray(ensembleLvls));
            }

            if (houseTypes != null) {
                jsonObject.put("houseTypeChoice", OldHouseListHelper.toJSONArray(houseTypes));
            }

            if (householderOwnershipTypes != null) {
                jsonObject.put("householderOwnershipTypeChoice", OldHouseListHelper.toJSONArray(householderOwnershipTypes));
            }

            if (apprConclusions != null) {
                jsonObject.put("apprConclusionChoice", OldHouseListHelper.toJSONArray(apprConclusions));
            }

            if (ownershipTypes != null) {
                jsonObject.put("ownershipTypeChoice", OldHouseListHelper.toJSONArray(ownershipTypes));
            }

            bodyJson = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The body is sent as raw JSON, and the answer is taken as a String so parseListResult can
        // read it itself.
        PostRequest request = EasyHttp.post("dilapidated/pageQuery").baseUrl(HouseUrlManager.getOldHouseBaseUrl());
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), bodyJson);
        request.requestBody(requestBody);
        return request.execute(String.class)
                .onErrorResumeNext(OldHouseRepository::onListError)
                .map(this::parseListResult)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Turns an HTTP error into its response body so the parser can still read a success flag and
     * message from it; any other failure becomes an empty string, which the parser reports as an
     * unsuccessful result.
     */
    private static ObservableSource<String> onListError(Throwable throwable) throws Exception {
        if (throwable.getCause() instanceof HttpException) {
            String responseResultBodyString = ((HttpException) throwable.getCause()).response().errorBody().string();
            return Observable.just(responseResultBodyString);
        }
        return Observable.just("");
    }

    /**
     * success and message are required: if either is missing, or the input is empty or not JSON,
     * the exception is caught and the result has success false and no message. Content is
     * optional; when present, its list and total fill the data and page info. Example:
     * {"success":true,"message":"ok","content":{"list":[],"total":"12"}} gives an empty list and
     * pageInfo.total 12.
     */
    private ApiResult<List<OldHouseListBean>> parseListResult(String rawResult) throws Exception {
        com.ixderio.agmobile.common.lib.net.model.ApiResult<List<OldHouseListBean>> houseResult = new com.ixderio.agmobile.common.lib.net.model.ApiResult<>();
        try {
            JSONObject jsonObject = new JSONObject(rawResult);
            boolean success = jsonObject.getBoolean("success");
            String info = jsonObject.getString("message");

            if (jsonObject.has("content")) {
                JSONObject contentObject = jsonObject.getJSONObject("content");

                if (contentObject != null) {
                    String type = contentObject.getString("list");
                    List<OldHouseListBean> list = new Gson().fromJson(type, new TypeToken<List<OldHouseListBean>>() {
                    }.getType());

                    String totalStr = contentObject.getString("total");
                    PageInfo pageInfo = new PageInfo();
                    // A total that is not an integer throws here, before the page info or data are
                    // set, so the catch returns an unsuccessful result with no data.
                    int total = Integer.parseInt(totalStr);
                    pageInfo.total = total;

                    houseResult.setPageInfo(pageInfo);
                    houseResult.setData(list);
                }
            }

            houseResult.setSuccess(success);
            houseResult.setMessage(info);
        } catch (Exception e) {
            e.printStackTrace();
            houseResult.setSuccess(false);
        }

        return houseResult;
    }

    /**
     * Unlike getOldHouseList, the map is sent unchanged, so comma-separated values go out as plain
     * strings.
     */
    public Observable<ApiResult<List<OldHouseListBean>>> getOldHouseRangeList(Map<String, String> queryMap) {
        PostRequest request = EasyHttp.post("dilapidated/pageQueryRisk").baseUrl(HouseUrlManager.getOldHouseBaseUrl());
        String bodyJson = new Gson().toJson(queryMap);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), bodyJson);
        request.requestBody(requestBody);
        return request.execute(String.class)
                .onErrorResumeNext(OldHouseRepository::onRangeListError)
                .map(this::parseRangeListResult)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Same fallback as onListError: the HTTP error body, or an empty string for any other failure.
     */
    private static ObservableSource<String> onRangeListError(Throwable throwable) throws Exception {
        if (throwable.getCause() instanceof HttpException) {
            String responseResultBodyString = ((HttpException) throwable.getCause()).response().errorBody().string();
            return Observable.just(responseResultBodyString);
        }
        return Observable.just("");
    }

    /**
     * Reads the response like parseListResult but ignores total, so the result carries no page
     * info.
     */
    private ApiResult<List<OldHouseListBean>> parseRangeListResult(String rawResult) throws Exception {
        com.ixderio.agmobile.common.lib.net.model.ApiResult<List<OldHouseListBean>> houseResult = new com.ixderio.agmobile.common.lib.net.model.ApiResult<>();
        try {
            JSONObject jsonObject = new JSONObject(rawResult);
            boolean success = jsonObject.getBoolean("success");
            String info = jsonObject.getString("message");

            if (jsonObject.has("content")) {
                JSONObject contentObject = jsonObject.getJSONObject("content");

                if (contentObject != null) {
                    String type = contentObject.getString("list");
                    List<OldHouseListBean> list = new Gson().fromJson(type, new TypeToken<List<OldHouseListBean>>() {
                    }.getType());

                    houseResult.setData(list);
                }
            }

            houseResult.setSuccess(success);
            houseResult.setMessage(info);
        } catch (Exception e) {
            e.printStackTrace();
            houseResult.setSuccess(false);
        }

        return houseResult;
    }

    public Observable<ApiResult<List<OldHouseProgressStatisticBean>>> getOldHouseProgressStatistic(String regionCode, String level) {
        // The statistics service base is formed by replacing "risk-dilapidated" in the old-house
        // base URL; if that text is absent the URL is used unchanged.
        String baseUrl = HouseUrlManager.getOldHouseBaseUrl().replace("risk-dilapidated", "risk-dilapidated-province-count");
        PostRequest request = EasyHttp.post("dilapidated-count/statisticRealtime").baseUrl(baseUrl);

        // Gson writes countGroups as a JSON array of these four names, next to regionCode and
        // level.
        String[] countGroups = new String[]{"dataSource", "status", "dilapidated", "resident"};
        Map<String, Object> map = new HashMap<>();
        map.put("countGroups", countGroups);
        map.put("regionCode", regionCode);
        map.put("level", level);

        String string = new Gson().toJson(map);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), string);
        request.requestBody(requestBody);
        return request.execute(String.class)
                .onErrorResumeNext(OldHouseRepository::onProgressError)
                .map(this::parseProgressResult)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Same fallback as onListError, so failures reach parseProgressResult as text.
     */
    private static ObservableSource<String> onProgressError(Throwable throwable) throws Exception {
        if (throwable.getCause() instanceof HttpException) {
            String responseResultBodyString = ((HttpException) throwable.getCause()).response().errorBody().string();
            return Observable.just(responseResultBodyString);
        }
        return Observable.just("");
    }

    /**
     * Here content is the statistics list itself, not an object wrapping list and total; a missing
     * content leaves the data unset while success and message are still copied.
     */
    private ApiResult<List<OldHouseProgressStatisticBean>> parseProgressResult(String rawResult) throws Exception {
        com.ixderio.agmobile.common.lib.net.model.ApiResult<List<OldHouseProgressStatisticBean>> houseResult = new com.ixderio.agmobile.common.lib.net.model.ApiResult<>();
        try {
            JSONObject jsonObject = new JSONObject(rawResult);
            boolean success = jsonObject.getBoolean("success");
            String info = jsonObject.getString("message");

            if (jsonObject.has("content")) {
                String content = jsonObject.getString("content");
                List<OldHouseProgressStatisticBean> list = new Gson().fromJson(content, new TypeToken<List<OldHouseProgressStatisticBean>>() {
                }.getType());

                houseResult.setData(list);
            }

            houseResult.setSuccess(success);
            houseResult.setMessage(info);
        } catch (Exception e) {
            e.printStackTrace();
            houseResult.setSuccess(false);
        }

        return houseResult;
    }

    /**
     * Makes no request: it emits an already successful result with no data, delivered on the main
     * thread.
     */
    public Observable<ApiResult<String>> removeHouse() {
        ApiResult<String> apiResult = new ApiResult<>();
        apiResult.setSuccess(true);
        return Observable.just(apiResult)
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Posts with no body and, instead of building a new result, adds page info to the houseResult
     * passed in and emits that same object.
     */
    public Observable<ApiResult<List<OldHouseListBean>>> getQuerySource(ApiResult<List<OldHouseListBean>> houseResult) {
        return ((PostRequest) EasyHttp.post("dilapidated/query/source")
                .baseUrl(HouseUrlManager.getOldHouseBaseUrl()))
                .execute(String.class)
                .onErrorResumeNext(OldHouseRepository::onQuerySourceError)
                .map(rawResult -> OldHouseRepository.applyQuerySourceInfo(houseResult, rawResult))
                .subscribeOn(Schedulers.io());
    }

    /**
     * Same fallback as onListError; an empty string later fails to parse and leaves houseResult
     * unchanged.
     */
    private static ObservableSource<String> onQuerySourceError(Throwable throwable) throws Exception {
        if (throwable.getCause() instanceof HttpException) {
            String responseResultBodyString = ((HttpException) throwable.getCause()).response().errorBody().string();
            return Observable.just(responseResultBodyString);
        }
        return Observable.just("");
    }

    /**
     * The content fields one, two and three become perpage, pages and page, and unknown becomes
     * the text of its integer, each 0 when missing or not numeric. Example: content
     * {"one":20,"two":5,"three":1} gives perpage 20, pages 5, page 1 and field "0".
     */
    private static ApiResult<List<OldHouseListBean>> applyQuerySourceInfo(ApiResult apiResult, String rawResult) throws Exception {
        try {
            JSONObject jsonObject = new JSONObject(rawResult);
            JSONObject contentObject = jsonObject.optJSONObject("content");
            // A page info is attached before content is read, so when content is absent and the
            // null access throws, the caught exception leaves the result with a fresh or untouched
            // page info.
            PageInfo pageInfo = apiResult.getPageInfo();
            if (pageInfo == null) {
                pageInfo = new PageInfo();
                apiResult.setPageInfo(pageInfo);
            }

            pageInfo.perpage = contentObject.optInt("one", 0);
            pageInfo.pages = contentObject.optInt("two", 0);
            pageInfo.page = contentObject.optInt("three", 0);
            pageInfo.field = String.valueOf(contentObject.optInt("unknown", 0));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return apiResult;
    }

}
