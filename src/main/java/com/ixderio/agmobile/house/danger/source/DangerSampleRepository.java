/*
 * Wraps the hidden-danger sampling endpoints as RxJava Observables that each emit one ApiResult.
 * Each public method builds an EasyHttp GET or POST against HouseUrlManager's danger base URL and
 * executes it as a raw String. Its paired static fallback turns a failed request into the HTTP
 * error body, or an empty string. Its paired parse method then maps that text into an ApiResult,
 * and the chain is subscribed on the io scheduler. The class has no fields, but it shares static
 * state: Contants.CAPTCHA_KEY, read and cleared by the two captcha-guarded posts, and
 * SampleUtils.SampleTaskID, read by both verification-result queries.
 */
package com.ixderio.agmobile.house.danger.source;

import android.text.TextUtils;

import com.ixderio.agmobile.common.lib.model.FileBean;
import com.ixderio.agmobile.common.lib.net.model.ApiResult;
import com.ixderio.agmobile.common.lib.net.model.PageInfo;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.house.danger.bean.DangerSampleListBean;
import com.ixderio.agmobile.house.danger.bean.DangerSampleUserBean;
import com.ixderio.agmobile.house.danger.bean.DangerSubmitSuccessBean;
import com.ixderio.agmobile.house.sample.model.SampleTaskBean;
import com.ixderio.agmobile.house.sample.model.SampleTaskDetailBean;
import com.ixderio.agmobile.house.sample.util.SampleUtils;
import com.ixderio.agmobile.house.uploadfacility.moudle.RefreshListEven;
import com.ixderio.common.common.manager.HouseUrlManager;
import com.ixderio.common.common.model.SampleItemInfoPopUpBean;
import com.ixderio.common.common.util.Contants;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.request.GetRequest;
import com.zhouyou.http.request.PostRequest;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import retrofit2.HttpException;

/**
 * 排查隐患数据仓库
 */
public class DangerSampleRepository {

    /**
     * 获取抽样任务列表
     */
    public Observable<ApiResult<List<SampleTaskBean>>> getSampleTaskList(
            int page, int size, Map<String, String> params) {
        // Paging goes out as the query parameters pageNum and pageSize, both converted to text;
        // whether page counts from zero or one is left to the caller and the server.
        GetRequest apiRequest = EasyHttp.get("yhpcproj/sample/myTaskList")
                .baseUrl(HouseUrlManager.getDangerBaseUrl())
                .params("pageNum", String.valueOf(page))
                .params("pageSize", String.valueOf(size));

        // Both times being the string "0" means no date filter, so the pair is removed before the
        // copy loop; this mutates the caller's map. If only one of them is "0", both stay and are
        // sent.
        if ("0".equals(params.get("startTime")) && "0".equals(params.get("endTime"))) {
            params.remove("startTime");
            params.remove("endTime");
        }

        // Copies each extra filter, skipping null values and values StringUtil treats as empty, so
        // blank form fields never reach the query; params itself must not be null.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getValue() != null && StringUtil.isNotNull(entry.getValue())) {
                apiRequest.params(entry.getKey(), entry.getValue());
            }
        }

        // The raw Observable cast bridges the raw ApiResult from the parser to the generic return
        // type. onErrorResumeNext sits before map so that an HTTP error body is parsed like a
        // normal reply and carries the server's own success flag.
        return (Observable) apiRequest.execute(String.class)
                .onErrorResumeNext((Throwable e) -> taskListFallback(e))
                .map(this::parseTaskList)
                .subscribeOn(Schedulers.io());
    }

    /**
     * When the cause is a retrofit HttpException its error body is re-emitted as text; any other
     * failure becomes an empty string, which new JSONObject rejects in the parser, so the stream
     * still ends in an error.
     */
    private static ObservableSource<String> taskListFallback(Throwable e) throws Exception {
        if (e.getCause() instanceof HttpException) {
            HttpException exception = (HttpException) e.getCause();
            // ResponseBody.string() consumes the error body, so it can be read only this once.
            return Observable.just(exception.response().errorBody().string());
        }
        return Observable.just("");
    }

    /**
     * Expects {success, content:{total, list}}. success is read leniently, so a missing flag means
     * false, while content, total and list are required and their absence throws a JSONException
     * that errors the stream. content is fetched as text and parsed again as an object.
     */
    private ApiResult parseTaskList(String response) throws Exception {
        JSONObject json = new JSONObject(response);
        boolean success = json.optBoolean("success");
        String content = json.getString("content");
        JSONObject contentObj = new JSONObject(content);
        int total = contentObj.getInt("total");
        String listStr = contentObj.getString("list");
        Gson gson = new Gson();
        // A TypeToken is needed because Gson cannot recover the element type of a generic List
        // from a plain class.
        List<SampleTaskBean> list = gson.fromJson(listStr, new TypeToken<List<SampleTaskBean>>() {}.getType());
        
        // The total is copied into PageInfo before the success check, so even a failed reply
        // reports the server's count for paging.
        ApiResult apiResult = new ApiResult();
        PageInfo pageInfo = new PageInfo();
        pageInfo.total = total;
        apiResult.setPageInfo(pageInfo);
        
        // Data is never null here: a failure, a null list (list given as JSON null) or an empty
        // list all yield a fresh empty ArrayList, so adapters can iterate without checks.
        if (success) {
            apiResult.setSuccess(true);
            if (list != null && list.size() > 0) {
                apiResult.setData(list);
            } else {
                apiResult.setData(new ArrayList<>());
            }
        } else {
            apiResult.setSuccess(false);
            apiResult.setData(new ArrayList<>());
        }
        return apiResult;
    }

    /**
     * 获取抽样列表（任务详情列表）
     */
    public Observable<ApiResult<List<DangerSampleListBean>>> getDangerSampleList(
            int page, int size, int pPass, Map<String, String> params) {
        // pPass is sent as text alongside the paging values in the POST's params.
        PostRequest apiRequest = EasyHttp.post("yhpcproj/sample/taskDetailListByTaskid")
                .baseUrl(HouseUrlManager.getDangerBaseUrl())
                .params("pPass", String.valueOf(pPass))
                .params("pageNum", String.valueOf(page))
                .params("pageSize", String.valueOf(size));

        // Same filter as the task list: null and blank values are dropped.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getValue() != null && StringUtil.isNotNull(entry.getValue())) {
                apiRequest.params(entry.getKey(), entry.getValue());
            }
        }

        // Error recovery, parsing and scheduling follow the same order as getSampleTaskList.
        return (Observable) apiRequest.execute(String.class)
                .onErrorResumeNext((Throwable e) -> dangerSampleListFallback(e))
                .map(this::parseDangerSampleList)
                .subscribeOn(Schedulers.io());
    }

    private static ObservableSource<String> dangerSampleListFallback(Throwable e) throws Exception {
        if (e.getCause() instanceof HttpException) {
            HttpException exception = (HttpException) e.getCause();
            return Observable.just(exception.response().errorBody().string());
        }
        return Observable.just("");
    }

    /**
     * Same envelope, required fields and empty-list defaults as parseTaskList, but rows are
     * deserialised as DangerSampleListBean.
     */
    private ApiResult parseDangerSampleList(String response) throws Exception {
        JSONObject json = new JSONObject(response);
        boolean success = json.optBoolean("success");
        String content = json.getString("content");
        JSONObject contentObj = new JSONObject(content);
        int total = contentObj.getInt("total");
        String listStr = contentObj.getString("list");
        Gson gson = new Gson();
        List<DangerSampleListBean> list = gson.fromJson(listStr, new TypeToken<List<DangerSampleListBean>>() {}.getType());
        
        ApiResult apiResult = new ApiResult();
        PageInfo pageInfo = new PageInfo();
        pageInfo.total = total;
        apiResult.setPageInfo(pageInfo);
        
        if (success) {
            apiResult.setSuccess(true);
            if (list != null && list.size() > 0) {
                apiResult.setData(list);
            } else {
                apiResult.setData(new ArrayList<>());
            }
        } else {
            apiResult.setSuccess(false);
            apiResult.setData(new ArrayList<>());
        }
        return apiResult;
    }

    /**
     * 获取添加抽样列表
     */
    public Observable<ApiResult<List<DangerSampleListBean>>> getDangerAddSampleList(
            int page, int size, Map<String, String> params) {
        // Paged GET with the same pageNum and pageSize convention as getSampleTaskList, but
        // without the date-pair removal.
        GetRequest apiRequest = EasyHttp.get("yhpcproj/sample/selfSampCityHouseList")
                .baseUrl(HouseUrlManager.getDangerBaseUrl())
                .params("pageNum", String.valueOf(page))
                .params("pageSize", String.valueOf(size));

        // Blank and null filter values are skipped before the request is sent.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getValue() != null && StringUtil.isNotNull(entry.getValue())) {
                apiRequest.params(entry.getKey(), entry.getValue());
            }
        }

        return (Observable) apiRequest.execute(String.class)
                .onErrorResumeNext((Throwable e) -> addSampleListFallback(e))
                .map(this::parseAddSampleList)
                .subscribeOn(Schedulers.io());
    }

    private static ObservableSource<String> addSampleListFallback(Throwable e) throws Exception {
        if (e.getCause() instanceof HttpException) {
            HttpException exception = (HttpException) e.getCause();
            return Observable.just(exception.response().errorBody().string());
        }
        return Observable.just("");
    }

    /**
     * Paging in this reply sits one level deeper than in the other list parsers:
     * content.pageInfo.total and content.pageInfo.list. getJSONObject requires content and
     * pageInfo to be real JSON objects, so a content sent as an encoded string throws here.
     */
    private ApiResult parseAddSampleList(String response) throws Exception {
        JSONObject json = new JSONObject(response);
        boolean success = json.optBoolean("success");
        JSONObject content = json.getJSONObject("content");
        JSONObject pageInfo = content.getJSONObject("pageInfo");
        int total = pageInfo.getInt("total");
        String listStr = pageInfo.getString("list");
        Gson gson = new Gson();
        List<DangerSampleListBean> list = gson.fromJson(listStr, new TypeToken<List<DangerSampleListBean>>() {}.getType());
        
        ApiResult apiResult = new ApiResult();
        // pageInfoObj is the client-side PageInfo, separate from the JSON pageInfo node read
        // above.
        PageInfo pageInfoObj = new PageInfo();
        pageInfoObj.total = total;
        apiResult.setPageInfo(pageInfoObj);
        
        if (success) {
            apiResult.setSuccess(true);
            if (list != null && list.size() > 0) {
                apiResult.setData(list);
            } else {
                apiResult.setData(new ArrayList<>());
            }
        } else {
            apiResult.setSuccess(false);
            apiResult.setData(new ArrayList<>());
        }
        return apiResult;
    }

    /**
     * 获取排查结论列表
     */
    public Observable<ApiResult<List<DangerSampleListBean>>> getSampleConclusionList(Map<String, String> params) {
        // There is no paging here; the whole params map is serialised by Gson into a JSON object
        // and sent as the raw request body with a UTF-8 JSON media type, so empty strings are sent
        // as they are.
        PostRequest apiRequest = EasyHttp.post("yhpcproj/verify/concluse/listQuery")
                .baseUrl(HouseUrlManager.getDangerBaseUrl());

        String jsonParams = new Gson().toJson(params);
        RequestBody body = RequestBody.create(
                MediaType.parse("application/json;charset=utf-8"), jsonParams);
        apiRequest.requestBody(body);

        return (Observable) apiRequest.execute(String.class)
                .onErrorResumeNext((Throwable e) -> conclusionListFallback(e))
                .map(this::parseConclusionList)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Recovers the HTTP error body, or yields an empty string that makes the parser throw.
     */
    private static ObservableSource<String> conclusionListFallback(Throwable e) throws Exception {
        if (e.getCause() instanceof HttpException) {
            HttpException exception = (HttpException) e.getCause();
            return Observable.just(exception.response().errorBody().string());
        }
        return Observable.just("");
    }

    /**
     * content is expected to be a bare JSON array with no paging block, so no PageInfo is set.
     * optString turns a missing content into an empty string, which Gson reads as null, ending in
     * the empty-list branch.
     */
    private ApiResult parseConclusionList(String response) throws Exception {
        JSONObject json = new JSONObject(response);
        boolean success = json.optBoolean("success");
        String content = json.optString("content");
        Gson gson = new Gson();
        List<DangerSampleListBean> list = gson.fromJson(content, new TypeToken<List<DangerSampleListBean>>() {}.getType());
        
        ApiResult apiResult = new ApiResult();
        if (success) {
            apiResult.setSuccess(true);
            if (list != null && list.size() > 0) {
                apiResult.setData(list);
            } else {
                apiResult.setData(new ArrayList<>());
            }
        } else {
            apiResult.setSuccess(false);
            apiResult.setData(new ArrayList<>());
        }
        return apiResult;
    }

    /**
     * 自动判定排查结论
     */
    public Observable<ApiResult<DangerSampleListBean>> getAutoSampleConclusion(Map<String, String> params) {
        // Query values come only from params, filtered for null and blank entries.
        GetRequest apiRequest = EasyHttp.get("yhpcproj/verify/concluse/getJudgmentRules")
                .baseUrl(HouseUrlManager.getDangerBaseUrl());

        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getValue() != null && StringUtil.isNotNull(entry.getValue())) {
                apiRequest.params(entry.getKey(), entry.getValue());
            }
        }

        return (Observable) apiRequest.execute(String.class)
                .onErrorResumeNext((Throwable e) -> autoConclusionFallback(e))
                .map(this::parseAutoConclusion)
                .subscribeOn(Schedulers.io());
    }

    private static ObservableSource<String> autoConclusionFallback(Throwable e) throws Exception {
        if (e.getCause() instanceof HttpException) {
            HttpException exception = (HttpException) e.getCause();
            return Observable.just(exception.response().errorBody().string());
        }
        return Observable.just("");
    }

    /**
     * On success, data is set only when content is present, so a successful reply without content
     * leaves data unset and callers must check for null; a failed reply sets null data explicitly.
     */
    private ApiResult parseAutoConclusion(String response) throws Exception {
        JSONObject json = new JSONObject(response);
        ApiResult apiResult = new ApiResult();
        boolean success = json.optBoolean("success");
        
        if (success) {
            apiResult.setSuccess(true);
            if (json.has("content")) {
                String content = json.getString("content");
                Gson gson = new Gson();
                DangerSampleListBean bean = gson.fromJson(content, new TypeToken<DangerSampleListBean>() {}.getType());
                apiResult.setData(bean);
            }
        } else {
            apiResult.setSuccess(false);
            apiResult.setData(null);
        }
        return apiResult;
    }

    /**
     * 提交排查结果
     */
    public Observable<ApiResult<DangerSubmitSuccessBean>> submitDangerSample(
            HashMap<String, String> params, 
            Map<String, List<? extends FileBean>> files, 
            boolean near) {
        // The multipart body is assembled by hand: every non-null form value first, then the file
        // parts, then the optional captcha token.
        MultipartBody.Builder mbBuilder = new MultipartBody.Builder();
        
        // 添加参数
        for (String key : params.keySet()) {
            // Null values are skipped rather than being sent as the text null.
            if (params.get(key) != null) {
                mbBuilder.addFormDataPart(key, String.valueOf(params.get(key)));
            }
        }
        
        // 添加文件
        for (Map.Entry<String, List<? extends FileBean>> entry : files.entrySet()) {
            // The map key chooses the part name. Several lists can end up under the same part
            // name, and each file becomes its own part.
            String fileKey = entry.getKey();
            for (FileBean bean : entry.getValue()) {
                // A null path becomes an empty path, which exists() rejects, so beans without a
                // local file are left out silently.
                File file = new File(bean.getPath() == null ? "" : bean.getPath());
                if (file.exists()) {
                    String paramName = "photofile";
                    // Keys containing photos are tested first and win over the later key tests.
                    // Such files go out as part photos, typed application/pdf when the path ends
                    // with .pdf and multipart/form-data otherwise; the continue skips the generic
                    // branch below.
                    if (fileKey.contains("photos")) {
                        if (file.getPath().endsWith(".pdf")) {
                            mbBuilder.addFormDataPart("photos", bean.getNameForUpload(), 
                                    RequestBody.create(MediaType.parse("application/pdf"), file));
                        } else {
                            mbBuilder.addFormDataPart("photos", bean.getNameForUpload(), 
                                    RequestBody.create(MediaType.parse("multipart/form-data"), file));
                        }
                        continue;
                    }
                    
                    if (fileKey.contains("zzPhotoFile")) {
                        paramName = "zzPhotoFile";
                    } else if (fileKey.contains("htkPhotoFile")) {
                        paramName = "htkPhotoFile";
                    }
                    // A null or empty mime type falls back to the image wildcard; a present one is
                    // used as given.
                    String mimeType = StringUtil.isNull(bean.getMimeType()) ? "image/*" : bean.getMimeType();
                    mbBuilder.addFormDataPart(paramName, bean.getNameForUpload(), 
                            RequestBody.create(MediaType.parse(mimeType), file));
                }
            }
        }

        PostRequest apiRequest = EasyHttp.post("yhpcproj/verify/concluse/saveOrUpdate")
                .baseUrl(HouseUrlManager.getDangerBaseUrl());

        // The token is attached only when requests are not encrypted and Contants.CAPTCHA_KEY is
        // non-empty, and the code header set to 1 goes with it. So the token must be stored before
        // this call, and this one request consumes it.
        if (!HouseUrlManager.isEncrypt() && StringUtil.isNotNull(Contants.CAPTCHA_KEY)) {
            mbBuilder.addFormDataPart("captchaVerification", Contants.CAPTCHA_KEY);
            apiRequest.headers("code", "1");
        }

        // The body is built only after the captcha part is added, because parts added to the
        // builder after build are not part of the built body.
        apiRequest.requestBody(mbBuilder.build());

        return (Observable) apiRequest.execute(String.class)
                .onErrorResumeNext((Throwable e) -> submitSampleFallback(e))
                .map(this::parseSubmitResult)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Clears the captcha token on any failure, HTTP or not, so a spent token is never resent, then
     * recovers the error body as the other fallbacks do.
     */
    private static ObservableSource<String> submitSampleFallback(Throwable e) throws Exception {
        Contants.CAPTCHA_KEY = null;
        if (e.getCause() instanceof HttpException) {
            HttpException exception = (HttpException) e.getCause();
            return Observable.just(exception.response().errorBody().string());
        }
        return Observable.just("");
    }

    /**
     * Bad JSON never throws out of here. Parse errors are caught and reported as success false
     * with no message, so the empty string from the fallback becomes a plain failed result instead
     * of a stream error.
     */
    private ApiResult parseSubmitResult(String response) throws Exception {
        ApiResult apiResult = new ApiResult();
        try {
            JSONObject json = new JSONObject(response);
            boolean success = json.optBoolean("success");
            String message = json.optString("message");
            String content = json.optString("content");
            
            // Data is deserialised only when the server reports success and content is non-empty;
            // message is copied in every parsed case so that failures can be shown.
            if (StringUtil.isNotNull(content) && success) {
                Gson gson = new Gson();
                DangerSubmitSuccessBean bean = gson.fromJson(content, new TypeToken<DangerSubmitSuccessBean>() {}.getType());
                apiResult.setData(bean);
            }
            apiResult.setSuccess(success);
            apiResult.setMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
            apiResult.setSuccess(false);
        }
        // Clearing the token after every parse, successful or not, makes each captcha verification
        // single-use; a retry needs a new token.
        Contants.CAPTCHA_KEY = null;
        return apiResult;
    }

    /**
     * 添加或移除抽样
     */
    public Observable<ApiResult<DangerSubmitSuccessBean>> addOrRemoveSample(HashMap<String, String> params) {
        // Same form-building and captcha rules as submitDangerSample, without any file parts.
        MultipartBody.Builder mbBuilder = new MultipartBody.Builder();
        
        for (String key : params.keySet()) {
            if (params.get(key) != null) {
                mbBuilder.addFormDataPart(key, String.valueOf(params.get(key)));
            }
        }

        PostRequest apiRequest = EasyHttp.post("yhpcproj/sample/saveOrRemoveSample")
                .baseUrl(HouseUrlManager.getDangerBaseUrl());

        if (!HouseUrlManager.isEncrypt() && StringUtil.isNotNull(Contants.CAPTCHA_KEY)) {
            mbBuilder.addFormDataPart("captchaVerification", Contants.CAPTCHA_KEY);
            apiRequest.headers("code", "1");
        }

        apiRequest.requestBody(mbBuilder.build());

        // Failures go through addOrRemoveFallback, which also clears the captcha token.
        return (Observable) apiRequest.execute(String.class)
                .onErrorResumeNext((Throwable e) -> addOrRemoveFallback(e))
                .map(this::parseAddOrRemoveResult)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Same token clearing and error-body recovery as submitSampleFallback.
     */
    private static ObservableSource<String> addOrRemoveFallback(Throwable e) throws Exception {
        Contants.CAPTCHA_KEY = null;
        if (e.getCause() instanceof HttpException) {
            HttpException exception = (HttpException) e.getCause();
            return Observable.just(exception.response().errorBody().string());
        }
        return Observable.just("");
    }

    /**
     * Mirrors parseSubmitResult, including catching parse errors and clearing the captcha token at
     * the end.
     */
    private ApiResult parseAddOrRemoveResult(String response) throws Exception {
        ApiResult apiResult = new ApiResult();
        try {
            JSONObject json = new JSONObject(response);
            boolean success = json.optBoolean("success");
            String message = json.optString("message");
            String content = json.optString("content");
            
            if (StringUtil.isNotNull(content) && success) {
                Gson gson = new Gson();
                DangerSubmitSuccessBean bean = gson.fromJson(content, new TypeToken<DangerSubmitSuccessBean>() {}.getType());
                apiResult.setData(bean);
            }
            apiResult.setSuccess(success);
            apiResult.setMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
            apiResult.setSuccess(false);
        }
        Contants.CAPTCHA_KEY = null;
        return apiResult;
    }

    /**
     * 获取抽样结果（一一对应）
     */
    public Observable<ApiResult<Map<String, SampleItemInfoPopUpBean>>> getSampleResult(
            String dataIdList, String yhpcId) {
        // taskId is not a parameter of this method; it is read from the static
        // SampleUtils.SampleTaskID, which must be set before the call. yhpcId and dataIdList are
        // passed as given.
        GetRequest apiRequest = EasyHttp.get("yhpcproj/verificationResult/listVerificationResult")
                .baseUrl(HouseUrlManager.getDangerBaseUrl())
                .params("taskId", SampleUtils.SampleTaskID)
                .params("yhpcId", yhpcId)
                .params("dataIdList", dataIdList);

        return (Observable) apiRequest.execute(String.class)
                .onErrorResumeNext((Throwable e) -> sampleResultFallback(e))
                .map(this::parseSampleResultMap)
                .subscribeOn(Schedulers.io());
    }

    private static ObservableSource<String> sampleResultFallback(Throwable e) throws Exception {
        if (e.getCause() instanceof HttpException) {
            HttpException exception = (HttpException) e.getCause();
            return Observable.just(exception.response().errorBody().string());
        }
        return Observable.just("");
    }

    /**
     * Flattens content, a map of lists, into one map keyed by each item's columnKey, dropping the
     * outer keys. Example: {A:[{columnKey:x},{columnKey:y}], B:[{columnKey:x}]} yields the entries
     * x and y, and a later duplicate x replaces the earlier one.
     */
    private ApiResult parseSampleResultMap(String response) throws Exception {
        ApiResult apiResult = new ApiResult();
        Map<String, SampleItemInfoPopUpBean> map = new HashMap<>();
        JSONObject json = new JSONObject(response);
        // success and message are read strictly with getBoolean and getString, so a reply missing
        // either of them, or the empty fallback string, throws and errors the stream.
        boolean success = json.getBoolean("success");
        String message = json.getString("message");
        apiResult.setMessage(message);
        
        if (success) {
            apiResult.setSuccess(true);
            String content = json.getString("content");
            // Gson runs only when content is neither null nor blank.
            if (StringUtil.isNotNull(content) && !TextUtils.isEmpty(content)) {
                Map<String, List<SampleItemInfoPopUpBean>> listMap = new HashMap<>();
                Gson gson = new Gson();
                listMap = gson.fromJson(content, new TypeToken<Map<String, List<SampleItemInfoPopUpBean>>>() {}.getType());
                
                for (String key : listMap.keySet()) {
                    List<SampleItemInfoPopUpBean> tmpList = listMap.get(key);
                    for (SampleItemInfoPopUpBean bean : tmpList) {
                        map.put(bean.getColumnKey(), bean);
                    }
                }
            }
        } else {
            apiResult.setSuccess(false);
        }
        // The map is always set, and stays empty on failure or blank content, so callers get
        // non-null data.
        apiResult.setData(map);
        return apiResult;
    }

    /**
     * 获取抽样结果（集合）
     */
    public Observable<ApiResult<Map<String, List<SampleItemInfoPopUpBean>>>> getSampleListResult(
            String dataIdList, String yhpcId) {
        // Same request as getSampleResult, including the static task id, but the grouped lists are
        // returned without flattening.
        GetRequest apiRequest = EasyHttp.get("yhpcproj/verificationResult/listVerificationResult")
                .baseUrl(HouseUrlManager.getDangerBaseUrl())
                .params("taskId", SampleUtils.SampleTaskID)
                .params("yhpcId", yhpcId)
                .params("dataIdList", dataIdList);

        return (Observable) apiRequest.execute(String.class)
                .onErrorResumeNext((Throwable e) -> sampleListResultFallback(e))
                .map(this::parseSampleListResult)
                .subscribeOn(Schedulers.io());
    }

    private static ObservableSource<String> sampleListResultFallback(Throwable e) throws Exception {
        if (e.getCause() instanceof HttpException) {
            HttpException exception = (HttpException) e.getCause();
            return Observable.just(exception.response().errorBody().string());
        }
        return Observable.just("");
    }

    /**
     * Unlike parseSampleResultMap, data stays null on failure or blank content.
     */
    private ApiResult parseSampleListResult(String response) throws Exception {
        ApiResult apiResult = new ApiResult();
        JSONObject json = new JSONObject(response);
        boolean success = json.getBoolean("success");
        String message = json.getString("message");
        apiResult.setMessage(message);
        
        if (success) {
            apiResult.setSuccess(true);
            String content = json.getString("content");
            if (StringUtil.isNotNull(content) && !TextUtils.isEmpty(content)) {
                Map<String, List<SampleItemInfoPopUpBean>> listMap = new HashMap<>();
                Gson gson = new Gson();
                listMap = gson.fromJson(content, new TypeToken<Map<String, List<SampleItemInfoPopUpBean>>>() {}.getType());
                apiResult.setData(listMap);
            }
        } else {
            apiResult.setSuccess(false);
        }
        return apiResult;
    }

    /**
     * 修改抽样核查结果
     */
    public Observable<ApiResult<String>> saveVerificationResults(
            String taskId, String yhpcId, String dataId, String keyName, String keyShowName,
            String result, String wrongReason, String columnType, String level, String province,
            String cityLevel, String districtLevel, String reason, String partsReward, 
            String reward, String mailReward) {
        // The view name is converted by SampleUtils.viewNameToUpCode before being sent as
        // columnKey, and keyShowName goes alongside as columnKeyCh.
        String upperKey = SampleUtils.viewNameToUpCode(keyName);
        
        PostRequest apiRequest = EasyHttp.post("yhpcproj/verificationResult/saveOrUpdate")
                .baseUrl(HouseUrlManager.getDangerBaseUrl());

        // Arguments are renamed to server field names here: level becomes ministerialLevel,
        // cityLevel becomes city, districtLevel becomes xzqdm and reason becomes zbnr.
        Map<String, String> params = new HashMap<>();
        params.put("taskId", taskId);
        params.put("yhpcId", yhpcId);
        params.put("dataId", dataId);
        params.put("columnKey", upperKey);
        params.put("columnKeyCh", keyShowName);
        params.put("result", result);
        params.put("wrongReason", wrongReason);
        params.put("columnType", columnType);
        params.put("ministerialLevel", level);
        params.put("province", province);
        params.put("city", cityLevel);
        params.put("xzqdm", districtLevel);
        params.put("zbnr", reason);
        
        // The three new-value fields are optional and added only when given, so a null leaves that
        // field out of the request.
        if (partsReward != null) {
            params.put("columnNewData", partsReward);
        }
        if (reward != null) {
            params.put("columnNewQtdata", reward);
        }
        if (mailReward != null) {
            params.put("columnNewData2", mailReward);
        }

        // Null values among the other fields are dropped when the parts are built. Parts follow
        // HashMap iteration order, not the order of the put calls.
        MultipartBody.Builder mbBuilder = new MultipartBody.Builder();
        for (String key : params.keySet()) {
            if (params.get(key) != null) {
                mbBuilder.addFormDataPart(key, String.valueOf(params.get(key)));
            }
        }
        apiRequest.requestBody(mbBuilder.build());

        // parseSaveResult is static, hence the class method reference.
        return (Observable) apiRequest.execute(String.class)
                .onErrorResumeNext((Throwable e) -> saveResultsFallback(e))
                .map(DangerSampleRepository::parseSaveResult)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Unlike most fallbacks, this one also prints the stack trace of a non-HTTP failure before
     * replacing it with an empty string.
     */
    private static ObservableSource<String> saveResultsFallback(Throwable e) throws Exception {
        if (e.getCause() instanceof HttpException) {
            HttpException exception = (HttpException) e.getCause();
            return Observable.just(exception.response().errorBody().string());
        }
        e.printStackTrace();
        return Observable.just("");
    }

    /**
     * On success, a non-empty content string is passed through as data, and a RefreshListEven is
     * posted on the default EventBus so subscribed lists can reload; a failure posts nothing.
     */
    private static ApiResult parseSaveResult(String response) throws Exception {
        ApiResult apiResult = new ApiResult();
        JSONObject json = new JSONObject(response);
        boolean success = json.getBoolean("success");
        String message = json.getString("message");
        apiResult.setMessage(message);
        
        if (success) {
            apiResult.setSuccess(true);
            String content = json.optString("content");
            if (StringUtil.isNotNull(content)) {
                apiResult.setData(content);
            }
            EventBus.getDefault().post(new RefreshListEven());
        } else {
            apiResult.setSuccess(false);
        }
        return apiResult;
    }

    /**
     * 获取抽样人员
     */
    public Observable<ApiResult<List<DangerSampleUserBean>>> getSampleUserList() {
        // roleCode, the empty orgId and async=1 are fixed, so every call asks for the same user
        // list.
        GetRequest apiRequest = EasyHttp.get("yhpcproj/sample/getTaskUser")
                .baseUrl(HouseUrlManager.getDangerBaseUrl())
                .params("roleCode", "yhpcchk-house")
                .params("orgId", "")
                .params("async", "1");

        return (Observable) apiRequest.execute(String.class)
                .onErrorResumeNext((Throwable e) -> sampleUserListFallback(e))
                .map(this::parseSampleUserList)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Recovers the HTTP error body, or yields an empty string that makes the strict parser throw.
     */
    private static ObservableSource<String> sampleUserListFallback(Throwable e) throws Exception {
        if (e.getCause() instanceof HttpException) {
            HttpException exception = (HttpException) e.getCause();
            return Observable.just(exception.response().errorBody().string());
        }
        return Observable.just("");
    }

    /**
     * Strict envelope as in parseSampleResultMap; data is the user list on success with non-blank
     * content and is otherwise left null.
     */
    private ApiResult parseSampleUserList(String response) throws Exception {
        ApiResult apiResult = new ApiResult();
        JSONObject json = new JSONObject(response);
        boolean success = json.getBoolean("success");
        String message = json.getString("message");
        apiResult.setMessage(message);
        
        if (success) {
            apiResult.setSuccess(true);
            String content = json.getString("content");
            if (StringUtil.isNotNull(content) && !TextUtils.isEmpty(content)) {
                Gson gson = new Gson();
                List<DangerSampleUserBean> list = gson.fromJson(content, new TypeToken<List<DangerSampleUserBean>>() {}.getType());
                apiResult.setData(list);
            }
        } else {
            apiResult.setSuccess(false);
        }
        return apiResult;
    }

    /**
     * 获取抽样任务详情
     */
    public Observable<ApiResult<SampleTaskDetailBean>> getSampleTaskDetail(String id) {
        // The task id is the only parameter and is sent as given.
        GetRequest apiRequest = EasyHttp.get("yhpcproj/sample/getTaskById")
                .baseUrl(HouseUrlManager.getDangerBaseUrl())
                .params("id", id);

        return (Observable) apiRequest.execute(String.class)
                .onErrorResumeNext((Throwable e) -> sampleTaskDetailFallback(e))
                .map(DangerSampleRepository::parseSampleTaskDetail)
                .subscribeOn(Schedulers.io());
    }

    private static ObservableSource<String> sampleTaskDetailFallback(Throwable e) throws Exception {
        if (e.getCause() instanceof HttpException) {
            HttpException exception = (HttpException) e.getCause();
            return Observable.just(exception.response().errorBody().string());
        }
        return Observable.just("");
    }

    /**
     * content is deserialised straight into SampleTaskDetailBean by class; no TypeToken is needed
     * because the type is not generic.
     */
    private static ApiResult parseSampleTaskDetail(String response) throws Exception {
        ApiResult apiResult = new ApiResult();
        JSONObject json = new JSONObject(response);
        boolean success = json.getBoolean("success");
        String message = json.getString("message");
        apiResult.setMessage(message);
        
        if (success) {
            apiResult.setSuccess(true);
            String content = json.getString("content");
            if (StringUtil.isNotNull(content) && !TextUtils.isEmpty(content)) {
                apiResult.setData(new Gson().fromJson(content, SampleTaskDetailBean.class));
            }
        } else {
            apiResult.setSuccess(false);
        }
        return apiResult;
    }

    /**
     * 保存抽样任务
     */
    public Observable<ApiResult<String>> saveSampleTask(Map<String, String> params) {
        // Only null values are filtered out, so empty strings are sent, unlike the list queries,
        // which drop blank values.
        PostRequest apiRequest = EasyHttp.post("yhpcproj/sample/saveTask")
                .baseUrl(HouseUrlManager.getDangerBaseUrl());

        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getValue() != null) {
                apiRequest.params(entry.getKey(), entry.getValue());
            }
        }

        return (Observable) apiRequest.execute(String.class)
                .onErrorResumeNext((Throwable e) -> saveTaskFallback(e))
                .map(DangerSampleRepository::parseSaveTaskResult)
                .subscribeOn(Schedulers.io());
    }

    private static ObservableSource<String> saveTaskFallback(Throwable e) throws Exception {
        if (e.getCause() instanceof HttpException) {
            HttpException exception = (HttpException) e.getCause();
            return Observable.just(exception.response().errorBody().string());
        }
        return Observable.just("");
    }

    /**
     * Only the success flag and message are kept; data is never set, whatever content the server
     * returns.
     */
    private static ApiResult parseSaveTaskResult(String response) throws Exception {
        ApiResult apiResult = new ApiResult();
        JSONObject json = new JSONObject(response);
        boolean success = json.getBoolean("success");
        String message = json.getString("message");
        apiResult.setMessage(message);
        
        if (success) {
            apiResult.setSuccess(true);
        } else {
            apiResult.setSuccess(false);
        }
        return apiResult;
    }

    /**
     * 删除抽样任务
     */
    public Observable<ApiResult<String>> deleteSampleTask(Map<String, String> params) {
        // Same parameter handling as saveSampleTask: only null values are dropped.
        PostRequest apiRequest = EasyHttp.post("yhpcproj/sample/deleteTask")
                .baseUrl(HouseUrlManager.getDangerBaseUrl());

        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getValue() != null) {
                apiRequest.params(entry.getKey(), entry.getValue());
            }
        }

        return (Observable) apiRequest.execute(String.class)
                .onErrorResumeNext((Throwable e) -> deleteTaskFallback(e))
                .map(DangerSampleRepository::parseDeleteTaskResult)
                .subscribeOn(Schedulers.io());
    }

    private static ObservableSource<String> deleteTaskFallback(Throwable e) throws Exception {
        if (e.getCause() instanceof HttpException) {
            HttpException exception = (HttpException) e.getCause();
            return Observable.just(exception.response().errorBody().string());
        }
        return Observable.just("");
    }

    /**
     * Same strict envelope as parseSaveTaskResult, keeping only the success flag and message.
     */
    private static ApiResult parseDeleteTaskResult(String response) throws Exception {
        ApiResult apiResult = new ApiResult();
        JSONObject json = new JSONObject(response);
        boolean success = json.getBoolean("success");
        String message = json.getString("message");
        apiResult.setMessage(message);
        
        if (success) {
            apiResult.setSuccess(true);
        } else {
            apiResult.setSuccess(false);
        }
        return apiResult;
    }
}
