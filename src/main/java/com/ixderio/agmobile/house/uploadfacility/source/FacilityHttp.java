// Stand-in helper for this app's missing survey repositories (house, water pipe, water facility);
// written from their callers in this repo.
package com.ixderio.agmobile.house.uploadfacility.source;

import com.ixderio.agmobile.common.lib.model.FileBean;
import com.ixderio.agmobile.common.lib.net.model.ApiResult;
import com.ixderio.common.common.manager.HouseUrlManager;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.request.GetRequest;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.HttpException;

/**
 * The requests the survey repositories share: a GET with query parameters or a multipart POST of
 * form fields and files ("photofile", named tag + upload name, as the bridge repository sends
 * them), both against HouseUrlManager's base URL. The reply envelope {success, message, data or
 * content} becomes an ApiResult whose data Gson reads as dataType.
 */
public final class FacilityHttp {

    /**
     * One shared instance is used for every reply. Gson instances are thread-safe, so parsing on
     * io threads can share it.
     */
    private static final Gson GSON = new Gson();

    /**
     * Builds a GET against the base URL, and the reply is parsed on an io thread by parse. A null
     * params map sends no query parameters.
     */
    public static <T> Observable<ApiResult<T>> get(String path, Map<String, String> params, Type dataType) {
        GetRequest request = EasyHttp.get(path).baseUrl(HouseUrlManager.getBaseUrl());
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                // Null values are dropped. {"page":"1","type":null} sends only page=1.
                if (e.getValue() != null) request.params(e.getKey(), e.getValue());
            }
        }
        return parse(request.execute(String.class), dataType);
    }

    /**
     * Every field value is sent as String.valueOf(value), so 3 and true go out as "3" and "true".
     */
    public static <T> Observable<ApiResult<T>> post(String path, Map<String, ?> fields,
                                                    Map<String, ? extends List<? extends FileBean>> files, Type dataType) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        boolean empty = true;
        if (fields != null) {
            for (Map.Entry<String, ?> e : fields.entrySet()) {
                // A null field is left out entirely rather than sent as the text "null".
                if (e.getValue() != null) {
                    builder.addFormDataPart(e.getKey(), String.valueOf(e.getValue()));
                    empty = false;
                }
            }
        }
        if (files != null) {
            for (Map.Entry<String, ? extends List<? extends FileBean>> e : files.entrySet()) {
                if (e.getValue() == null) continue;
                for (FileBean bean : e.getValue()) {
                    // Entries with no path, or whose file does not exist, are skipped without
                    // error.
                    if (bean == null || bean.getPath() == null) continue;
                    File file = new File(bean.getPath());
                    if (file.exists()) {
                        builder.addFormDataPart("photofile", e.getKey().concat(bean.getNameForUpload()),
                                RequestBody.create(MediaType.parse("image/*"), file));
                        empty = false;
                    }
                }
            }
        }
        // OkHttp's MultipartBody.Builder.build() throws when no part was added. An empty "_" part
        // keeps a request with nothing to send valid.
        if (empty) builder.addFormDataPart("_", "");
        return parse(EasyHttp.post(path).baseUrl(HouseUrlManager.getBaseUrl()).requestBody(builder.build())
                .execute(String.class), dataType);
    }

    /**
     * When the error's cause is an HttpException, its error body is parsed like a normal reply, so
     * the server's JSON envelope becomes a failed ApiResult. Any other error is passed on. Both
     * the request and the parsing run on the io scheduler.
     */
    private static <T> Observable<ApiResult<T>> parse(Observable<String> replies, Type dataType) {
        return replies.onErrorResumeNext(t -> {
            if (t.getCause() instanceof HttpException) {
                return Observable.just(((HttpException) t.getCause()).response().errorBody().string());
            }
            return Observable.error(t);
        }).map(s -> FacilityHttp.<T>toResult(s, dataType)).subscribeOn(Schedulers.io());
    }

    @SuppressWarnings("unchecked")
    static <T> ApiResult<T> toResult(String s, Type dataType) {
        ApiResult<T> result = new ApiResult<>();
        JsonObject json = new JsonParser().parse(s).getAsJsonObject();
        // A missing "success" key counts as failure.
        result.setSuccess(json.has("success") && json.get("success").getAsBoolean());
        if (json.has("code") && !json.get("code").isJsonNull()) result.setCode(json.get("code").getAsInt());
        if (json.has("message") && !json.get("message").isJsonNull()) result.setMessage(json.get("message").getAsString());
        // "content" is used when "data" is absent or null. {"success":true,"content":[1]} takes
        // [1]. When both are missing the data stays unset.
        JsonElement data = json.has("data") && !json.get("data").isJsonNull() ? json.get("data") : json.get("content");
        if (data != null && !data.isJsonNull()) {
            // For a String dataType an object or array is kept as raw JSON text: {"a":1} becomes
            // the string {"a":1}. A JSON string primitive is read by Gson to its plain value.
            if (dataType == String.class && !data.isJsonPrimitive()) {
                result.setData((T) data.toString());
            } else {
                result.setData((T) GSON.fromJson(data, dataType));
            }
        }
        return result;
    }
}
