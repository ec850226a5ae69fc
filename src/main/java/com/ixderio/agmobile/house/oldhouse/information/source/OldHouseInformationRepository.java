/*
 * Wraps three POST calls to the old-house service, each aimed at the base URL from HouseUrlManager
 * and run on the io scheduler. Each call gets the response as a raw string and turns a failure
 * into a string too: the HTTP error body, or an empty string. It then maps that string to an
 * ApiResult. The two multipart calls share the static Contants.CAPTCHA_KEY. When encryption is
 * off, it must be set before calling them, and each call clears it on failure.
 */
package com.ixderio.agmobile.house.oldhouse.information.source;

import com.ixderio.agmobile.common.lib.model.FileBean;
import com.ixderio.agmobile.common.lib.net.model.ApiResult;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.house.oldhouse.gather.bean.GatherDetailBean;
import com.ixderio.agmobile.house.oldhouse.utils.JsonParamsBuild;
import com.ixderio.agmobile.house.oldhouse.utils.PdfFileUtil;
import com.ixderio.common.common.manager.HouseUrlManager;
import com.ixderio.common.common.util.Contants;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.request.PostRequest;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.HttpException;

/**
 * Repository：老房子信息仓库。
 * 实现老房子信息查询、提交等业务数据的获取和处理逻辑
 */

public class OldHouseInformationRepository {

    /**
     * 老房子信息查询
     */
    public Observable<ApiResult<GatherDetailBean>> postHouseDetail(String dilapidatedId, String county) {
        PostRequest request = EasyHttp.post("dilapidated/query/synthetically/detail")
                .baseUrl(HouseUrlManager.getOldHouseBaseUrl());
        // The query goes out as a JSON body with two fields, while the other two calls send
        // multipart forms.
        JsonParamsBuild builder = new JsonParamsBuild()
                .params("dilapidatedId", dilapidatedId)
                .params("county", county);
        request.upJson(builder.build());
        // Taking the body as a String lets success and error replies go through the same parsing
        // below.
        return request.execute(String.class)
                .onErrorResumeNext(throwable -> {
                    // The retrofit HttpException is expected as the cause of the error EasyHttp
                    // raises, not as the error itself.
                    if (throwable.getCause() instanceof HttpException) {
                        HttpException httpException = (HttpException) throwable.getCause();
                        ResponseBody body = httpException.response().errorBody();
                        // The server's error body is passed on as if it were a normal reply, so
                        // its success and message fields still reach the ApiResult.
                        return Observable.just(body.string());
                    }
                    // Any other failure, such as one without a response, becomes an empty string
                    // for the map step.
                    return Observable.just("");
                })
                .map(result -> {
                    Gson gson = new Gson();
                    // Gson returns null for an empty string, so a failure without an HTTP body
                    // yields a failed ApiResult with no data.
                    ApiResult<GatherDetailBean> apiResult = gson.fromJson(result, new TypeToken<ApiResult<GatherDetailBean>>() {
                    }.getType());
                    if (apiResult == null) {
                        apiResult = new ApiResult<>();
                        apiResult.setSuccess(false);
                    }
                    return apiResult;
                }).subscribeOn(Schedulers.io()); // 指定事件发送线程池;
    }

    /**
     * 老旧房子相关信息提交
     */
    public Observable<ApiResult<GatherDetailBean>> secondSubmit(String dilapidatedId, String county) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("dilapidatedId", dilapidatedId);
        builder.addFormDataPart("county", county);
        PostRequest request = EasyHttp.post("dilapidated/second/submit")
                .baseUrl(HouseUrlManager.getOldHouseBaseUrl());
        // The captcha part and the "code" header are added together, and only when isEncrypt() is false
        // and a key is present.
        if (!HouseUrlManager.isEncrypt() && StringUtil.isNotNull(Contants.CAPTCHA_KEY)) {
            builder.addFormDataPart("captchaVerification", Contants.CAPTCHA_KEY);
            request.headers("code", "1");
        }
        request.requestBody(builder.build());
        return request.execute(String.class)
                .onErrorResumeNext(throwable -> {
                    // Clearing the key on failure means a later submit leaves out the captcha part
                    // until the key is set again.
                    Contants.CAPTCHA_KEY = null;
                    if (throwable.getCause() instanceof HttpException) {
                        HttpException httpException = (HttpException) throwable.getCause();
                        ResponseBody body = httpException.response().errorBody();
                        return Observable.just(body.string());
                    }
                    return Observable.just("");
                })
                .map(result -> {
                    ApiResult<GatherDetailBean> apiResult = new ApiResult<>();
                    try {
                        // An empty or non-JSON string throws here and is caught below, giving a
                        // failed result whose message stays unset.
                        JSONObject jsonObject = new JSONObject(result);
                        boolean isSuccess = jsonObject.optBoolean("success");
                        String msg = jsonObject.optString("message");
                        // optString gives "" when the key is missing. A nested object comes back
                        // in its string form, which Gson then parses.
                        String content = jsonObject.optString("content");
                        GatherDetailBean data = null;
                        // Data is only filled on success with non-empty content. A success reply
                        // without content gives success true and null data.
                        if (StringUtil.isNotNull(content) && isSuccess) {
                            Gson gson = new Gson();
                            data = gson.fromJson(content, new TypeToken<GatherDetailBean>() {
                            }.getType());
                            apiResult.setData(data);
                        }
                        apiResult.setSuccess(isSuccess);
                        apiResult.setMessage(msg);
                    } catch (Exception e) {
                        e.printStackTrace();
                        apiResult.setSuccess(false);
                    }
                    // The key is cleared after every mapped reply, so each captcha value is used
                    // for at most one submit.
                    Contants.CAPTCHA_KEY = null;
                    return apiResult;
                }).subscribeOn(Schedulers.io());// 指定事件发送线程池;
    }

    /**
     * 多图上传处理
     *
     * @param textParams 文本参数
     * @param mediaFiles 文件集合
     */
    public Observable<ApiResult<String>> verifyHouse(HashMap<String, String> textParams,
                                                     Map<String, List<? extends FileBean>> mediaFiles
    ) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        // Text parameters with a null value are left out of the form, not sent as empty parts.
        Set<Map.Entry<String, String>> params = textParams.entrySet();
        for (Map.Entry<String, String> e : params) {
            if (e.getValue() != null) {
                builder.addFormDataPart(e.getKey(), e.getValue());
            }
        }
        if (mediaFiles != null) {
            Set<Map.Entry<String, List<? extends FileBean>>> paths = mediaFiles.entrySet();
            for (Map.Entry<String, List<? extends FileBean>> entry : paths) {
                String propertyName = entry.getKey();
                // Every file is sent under the part name "verifyPhoto", whatever map key it was
                // listed under.
                for (FileBean path : entry.getValue()) {
                    // A null path becomes "", which does not exist, so that entry is skipped like
                    // any missing file.
                    File file = new File(path.getPath() == null ? "" : path.getPath());
                    if (file.exists()) {
                        {
                            String mType = StringUtil.isNull(path.getMimeType()) ? "image/*" : path.getMimeType();
                            builder.addFormDataPart("verifyPhoto", PdfFileUtil.getNameForUpload(path), RequestBody.create(MediaType.parse(mType), file));
                        }
                    }
                }
            }
        }

        PostRequest request = EasyHttp.post("dilapidated/verify/multi")
                .baseUrl(HouseUrlManager.getOldHouseBaseUrl());
        // The captcha part is added after all the file parts, so it comes last in the form.
        if (!HouseUrlManager.isEncrypt() && StringUtil.isNotNull(Contants.CAPTCHA_KEY)) {
            builder.addFormDataPart("captchaVerification", Contants.CAPTCHA_KEY);
            request.headers("code", "1");
        }
        request.requestBody(builder.build());

        return request.execute(String.class)
                .onErrorResumeNext(throwable -> {
                    // Unlike secondSubmit, this call only clears the key on failure, so a key
                    // stays set after a successful upload.
                    Contants.CAPTCHA_KEY = null;
                    if (throwable.getCause() instanceof HttpException) {
                        HttpException httpException = (HttpException) throwable.getCause();
                        ResponseBody body = httpException.response().errorBody();
                        return Observable.just(body.string());
                    }
                    return Observable.just("");
                })
                .map(jsonResult -> {
                    // There is no try here, so an empty string from a failure without a response
                    // makes the JSONObject constructor throw, and the subscriber gets an error
                    // instead of a failed ApiResult.
                    JSONObject jsonObject = new JSONObject(jsonResult);
                    ApiResult<String> apiResult;
                    // A missing success field reads as false, and a missing message reads as "".
                    boolean success = jsonObject.optBoolean("success");
                    String message = jsonObject.optString("message");
                    // Both branches build the same result apart from the success flag. No data is
                    // ever set, so callers only get the flag and the message.
                    if (success) {
                        apiResult = new ApiResult<>();
                        apiResult.setMessage(message);
                        apiResult.setSuccess(true);
                    } else {
                        apiResult = new ApiResult<>();
                        apiResult.setMessage(message);
                        apiResult.setSuccess(false);
                    }
                    return apiResult;
                }).subscribeOn(Schedulers.io());
    }

}
