/*
 * Uploads the build-info form and its photos as one multipart POST and turns whatever comes back
 * into an ApiResult<GatherDetailBean>. saveBuild assembles the parts and the request.
 * fallbackOnError turns a failure into a JSON string shaped like a server reply, and parseResponse
 * reads that string, so both success and failure reach the subscriber as a normal value. The
 * static Contants.CAPTCHA_KEY is shared state: it is read while building the request and cleared
 * after each response or error.
 */
package com.ixderio.agmobile.house.oldhouse.buidInfo.source;

import com.ixderio.agmobile.common.lib.model.FileBean;
import com.ixderio.agmobile.common.lib.net.model.ApiResult;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.house.oldhouse.gather.bean.GatherDetailBean;
import com.ixderio.common.common.manager.HouseUrlManager;
import com.ixderio.common.common.util.Contants;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.request.PostRequest;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.HttpException;

public class OldHouseBuildInfoRepository{

    /**
     * Map keys are ignored; every existing file from every list is sent under the same part name,
     * dilapidatedPhoto. A null or empty map sends only the form JSON.
     */
    public Observable<ApiResult<GatherDetailBean>> saveBuild(String formJson, Map<String, List<? extends FileBean>> files){
        final okhttp3.MultipartBody.Builder builder = new okhttp3.MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("dilapidatedForm", formJson);

        if (files != null && !files.isEmpty()) {
            Iterator<Map.Entry<String, List<? extends FileBean>>> it = files.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, List<? extends FileBean>> entry = it.next();
                List<? extends FileBean> fileBeanList = entry.getValue();
                for (FileBean fileBean : fileBeanList) {  //文件不存在则跳过
                    File file = null;
                    // A null path becomes an empty path, which fails the exists check and is
                    // skipped like any missing file.
                    file = new File(fileBean.getPath() == null ? "" : fileBean.getPath());
                    if (!file.exists()) {
                        continue;
                    }
                    String type = StringUtil.isNull(fileBean.getMimeType()) ? "image/*" : fileBean.getMimeType();
                    builder.addFormDataPart("dilapidatedPhoto", fileBean.getNameForUpload(), RequestBody.create(MediaType.parse(type), file));
                }
            }
        }
        PostRequest request = EasyHttp.post("dilapidated/save/build").baseUrl(HouseUrlManager.getOldHouseBaseUrl());
        // The captcha part and the "code" header are added only when isEncrypt() is false and a key is
        // stored.
        if(!HouseUrlManager.isEncrypt() && StringUtil.isNotNull(Contants.CAPTCHA_KEY)){
            builder.addFormDataPart("captchaVerification", Contants.CAPTCHA_KEY);
            request.headers("code", "1");
        }
        request.requestBody(builder.build());
        // Errors become a response string before map, so parseResponse handles both paths;
        // subscribeOn runs the network call on the io scheduler.
        return request.execute(String.class)
                .onErrorResumeNext((Throwable throwable) -> {
                    return fallbackOnError(throwable);
                })
                .map(response -> {
                    return parseResponse(response);
                })
                .subscribeOn(Schedulers.io());

    }

    /**
     * An HttpException cause yields the server's error body as the reply. Any other error yields a
     * JSON object with success false and a message, using toString when getMessage is null. The
     * key is cleared on this path as well.
     */
    private static ObservableSource<String> fallbackOnError(Throwable e) throws Exception {
        Contants.CAPTCHA_KEY = null;
        if(e.getCause() instanceof HttpException){
            return Observable.just(((HttpException)e.getCause()).response().errorBody().string());
        }else {
            return Observable.just(new JSONObject().put("success", false).put("message", e.getMessage() == null ? e.toString() : e.getMessage()).toString());
        }
    }

    /**
     * 解析返回结果
     */
    private ApiResult<GatherDetailBean> parseResponse(String response) throws Exception {
        ApiResult apiResult = new ApiResult();
        try {
            // A body that is not JSON throws here and ends in the catch, giving success false and
            // no message.
            JSONObject jsonObject = new JSONObject(response);
            // Missing fields read as false and an empty string, so a reply without a success field
            // counts as a failure.
            boolean success = jsonObject.optBoolean("success");
            String message = jsonObject.optString("message");
            String content = jsonObject.optString("content");
            // Data is parsed only when the call succeeded and content passes StringUtil.isNotNull;
            // otherwise the result carries no data.
            if(StringUtil.isNotNull(content) && success){
                GatherDetailBean gatherDetailBean = new Gson().fromJson(content, new TypeToken<GatherDetailBean>() {
                }.getType());
                apiResult.setData(gatherDetailBean);
            }
            apiResult.setSuccess(success);
            apiResult.setMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
            apiResult.setSuccess(false);
        }

        // Cleared after every parse, success or not, so the next request goes without the captcha
        // part unless a new key is stored.
        Contants.CAPTCHA_KEY = null;

        return apiResult;
    }
}
