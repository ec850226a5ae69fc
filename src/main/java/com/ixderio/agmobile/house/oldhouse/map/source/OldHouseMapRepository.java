/*
 * Implements the repository with EasyHttp: each operation posts to a path under the base URL that
 * HouseUrlManager returns, then turns the reply into an ApiResult. saveOldHouse and split send
 * their map as a multipart form, while recall and relocate send their list as a JSON array made by
 * Gson. Each public method chains the same steps: it executes the request as a String, swaps an
 * HTTP failure for its error body through a private static fallback, then reads success and
 * message with a private static parser. The request and the parsing run on an RxJava IO thread,
 * and results reach subscribers on the Android main thread.
 */
package com.ixderio.agmobile.house.oldhouse.map.source;

import com.ixderio.agmobile.common.lib.net.model.ApiResult;
import com.ixderio.common.common.manager.HouseUrlManager;
import com.google.gson.Gson;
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
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.HttpException;

/**
 * The class has no fields and its helpers are static, so calls on one instance share no state.
 */
public class OldHouseMapRepository implements IOldHouseMapRepository {

    public OldHouseMapRepository() {

    }

    /**
     * Sends param as form fields to dilapidated/save/main. The emitted ApiResult has only its
     * success flag and message set from the reply.
     */
    @Override
    public Observable<ApiResult<String>> saveOldHouse(HashMap<String, Object> param) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        // FORM makes the body multipart/form-data, with one text part for each kept map entry.
        builder.setType(MultipartBody.FORM);
        for (Map.Entry<String, Object> entry : param.entrySet()) {
            // Entries whose value is null are skipped, so toString is only called on real values;
            // e.g. an Integer 5 is sent as the text part "5".
            if (entry.getValue() != null) {
                builder.addFormDataPart(entry.getKey(), entry.getValue().toString());
            }
        }
        // The relative path below is resolved against this base URL for this request.
        String url = HouseUrlManager.getOldHouseBaseUrl();
        PostRequest request = EasyHttp.post("dilapidated/save/main")
                .baseUrl(url);
        // The map needs at least one non-null value: OkHttp's build throws IllegalStateException
        // for a multipart body with no parts, and it throws here, synchronously, before any
        // Observable exists.
        request.requestBody(builder.build());
        // The fallback comes before map, so an HTTP error body is parsed like a normal reply. A
        // server's JSON failure message then reaches the subscriber as an ApiResult instead of as
        // an error.
        return request.execute(String.class)
                .onErrorResumeNext(OldHouseMapRepository::saveErrorFallback)
                .map(OldHouseMapRepository::parseSaveResult)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * For a failed request, emits text to parse. If the failure's cause is a retrofit
     * HttpException, it emits that response's error body; for any other failure it emits an empty
     * string. An IOException from reading the body is thrown on as the stream's error.
     */
    private static ObservableSource<String> saveErrorFallback(Throwable throwable) throws Exception {
        // Only the cause is tested, not the throwable itself, so an HttpException that arrives
        // unwrapped takes the else branch.
        if (throwable.getCause() instanceof HttpException)
            return Observable
                    .just(((HttpException) throwable.getCause()).response().errorBody().string());
        else
            return Observable.just("");
    }

    /**
     * Reads just two keys. E.g. {"success":true,"message":"saved"} gives success true and message
     * "saved". {"message":"bad"} gives success false, because optBoolean falls back to false when
     * the key is missing. Text that is not a JSON object makes the JSONObject constructor throw,
     * and that exception ends the stream as an error.
     */
    private static ApiResult<String> parseSaveResult(String json) throws Exception {
        JSONObject jsonObject = new JSONObject(json);
        boolean success = jsonObject.optBoolean("success");
        String message = jsonObject.optString("message");
        // A raw ApiResult is built and returned as ApiResult<String>; only its message and success
        // are set.
        ApiResult result = new ApiResult();
        result.setMessage(message);
        if (success) {
            result.setSuccess(true);
        } else {
            result.setSuccess(false);
        }
        return result;
    }

    /**
     * 危旧房征收搬迁
     */
    @Override
    public Observable<ApiResult<String>> relocate(List<HashMap<String, Object>> ids) {
        // Posts ids to dilapidated/relocate as a JSON body. The reply goes through
        // relocateErrorFallback and parseRelocateResult, which follow the same rules as the save
        // helpers.
        String url = HouseUrlManager.getOldHouseBaseUrl();
        PostRequest request = EasyHttp.post("dilapidated/relocate")
                .baseUrl(url);

        // Gson writes the list as an array of objects. E.g. a list holding one map {a=1} becomes
        // [{"a":1}], and an empty list becomes [], so unlike the form methods an empty input still
        // yields a body.
        String json = new Gson().toJson(ids);
        // The charset in the media type makes OkHttp encode the JSON text as UTF-8.
        request.requestBody(RequestBody.create(MediaType.parse("application/json;charset=utf-8"), json));
        return request.execute(String.class)
                .onErrorResumeNext(OldHouseMapRepository::relocateErrorFallback)
                .map(OldHouseMapRepository::parseRelocateResult)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same rule as saveErrorFallback: the wrapped HttpException's error body, otherwise an empty
     * string.
     */
    private static ObservableSource<String> relocateErrorFallback(Throwable throwable) throws Exception {
        if (throwable.getCause() instanceof HttpException)
            return Observable
                    .just(((HttpException) throwable.getCause()).response().errorBody().string());
        else
            return Observable.just("");
    }

    /**
     * Same mapping as parseSaveResult: success comes from optBoolean, message from optString.
     */
    private static ApiResult<String> parseRelocateResult(String json) throws Exception {
        JSONObject jsonObject = new JSONObject(json);
        boolean success = jsonObject.optBoolean("success");
        String message = jsonObject.optString("message");
        ApiResult result = new ApiResult();
        result.setMessage(message);
        if (success) {
            result.setSuccess(true);
        } else {
            result.setSuccess(false);
        }
        return result;
    }

    /**
     * 撤迁
     */
    @Override
    public Observable<ApiResult<String>> recall(List<HashMap<String, Object>> ids) {
        // Posts ids to dilapidated/recall with the same JSON-array body and the same reply
        // handling as relocate.
        String url = HouseUrlManager.getOldHouseBaseUrl();
        PostRequest request = EasyHttp.post("dilapidated/recall")
                .baseUrl(url);
        String json = new Gson().toJson(ids);
        request.requestBody(RequestBody.create(MediaType.parse("application/json;charset=utf-8"), json));
        return request.execute(String.class)
                .onErrorResumeNext(OldHouseMapRepository::recallErrorFallback)
                .map(OldHouseMapRepository::parseRecallResult)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same rule as saveErrorFallback.
     */
    private static ObservableSource<String> recallErrorFallback(Throwable throwable) throws Exception {
        if (throwable.getCause() instanceof HttpException)
            return Observable
                    .just(((HttpException) throwable.getCause()).response().errorBody().string());
        else
            return Observable.just("");
    }

    /**
     * Same mapping as parseSaveResult.
     */
    private static ApiResult<String> parseRecallResult(String json) throws Exception {
        JSONObject jsonObject = new JSONObject(json);
        boolean success = jsonObject.optBoolean("success");
        String message = jsonObject.optString("message");
        ApiResult result = new ApiResult();
        result.setMessage(message);
        if (success) {
            result.setSuccess(true);
        } else {
            result.setSuccess(false);
        }
        return result;
    }

    /**
     * 拆分原栋业务
     */
    @Override
    public Observable<ApiResult<String>> split(HashMap<String, Object> ids) {
        // Builds the form for dilapidated/split the way saveOldHouse does, skipping null values.
        // An empty map, or one whose values are all null, leaves no parts, and build then throws.
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        for (Map.Entry<String, Object> entry : ids.entrySet()) {
            if (entry.getValue() != null) {
                builder.addFormDataPart(entry.getKey(), entry.getValue().toString());
            }
        }
        String url = HouseUrlManager.getOldHouseBaseUrl();
        PostRequest request = EasyHttp.post("dilapidated/split")
                .baseUrl(url);
        request.requestBody(builder.build());
        return request.execute(String.class)
                .onErrorResumeNext(OldHouseMapRepository::splitErrorFallback)
                .map(OldHouseMapRepository::parseSplitResult)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same rule as saveErrorFallback.
     */
    private static ObservableSource<String> splitErrorFallback(Throwable throwable) throws Exception {
        if (throwable.getCause() instanceof HttpException)
            return Observable
                    .just(((HttpException) throwable.getCause()).response().errorBody().string());
        else
            return Observable.just("");
    }

    /**
     * Same mapping as parseSaveResult.
     */
    private static ApiResult<String> parseSplitResult(String json) throws Exception {
        JSONObject jsonObject = new JSONObject(json);
        boolean success = jsonObject.optBoolean("success");
        String message = jsonObject.optString("message");
        ApiResult result = new ApiResult();
        result.setMessage(message);
        if (success) {
            result.setSuccess(true);
        } else {
            result.setSuccess(false);
        }
        return result;
    }

}
