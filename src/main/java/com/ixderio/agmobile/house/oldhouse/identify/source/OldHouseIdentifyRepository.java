/*
 * Sends a house safety appraisal to the server as one multipart form request and turns the reply
 * into an ApiResult. The JSON form text goes in an "appraisalForm" part, and every listed file
 * that exists on disk becomes an "appraisalReport" part. The request is posted to the old-house
 * base URL through EasyHttp. The shared Contants.CAPTCHA_KEY is attached when the URL manager
 * reports no encryption and a key is set. An HTTP error reply is parsed the same way as a normal
 * reply, and the key is cleared after the attempt, so the next save needs a fresh key.
 */
package com.ixderio.agmobile.house.oldhouse.identify.source;

import com.ixderio.agmobile.common.lib.model.FileBean;
import com.ixderio.agmobile.common.lib.net.model.ApiResult;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.house.oldhouse.gather.bean.GatherDetailBean;
import com.ixderio.agmobile.house.oldhouse.utils.PdfFileUtil;
import com.ixderio.common.common.manager.HouseUrlManager;
import com.ixderio.common.common.util.Contants;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.request.PostRequest;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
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

public class OldHouseIdentifyRepository {

    /**
     * 安全鉴定情况数据保存
     */
    public Observable<ApiResult<GatherDetailBean>> saveAppraisal(String appraisalForm, Map<String, List<? extends FileBean>> files ){
        final MultipartBody.Builder builder = new MultipartBody.Builder();
        // FORM gives the body the multipart/form-data type, so the server sees named fields
        // instead of a mixed multipart stream.
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("appraisalForm", appraisalForm);
        // With a null map only the form text is sent. The map keys are never read, so files from
        // every list share the single part name "appraisalReport".
        if (files != null) {
            Iterator<Map.Entry<String, List<? extends FileBean>>> iterater = files.entrySet().iterator();
            while (iterater.hasNext()) {
                Map.Entry<String, List<? extends FileBean>> entry = iterater.next();
                List<? extends FileBean> value = entry.getValue();
                for (FileBean item : value) {
                    // A null path becomes an empty path, which never exists. Such items are
                    // skipped, as are files missing on disk, for example attachments that only
                    // exist on the server.
                    File file = new File(item.getPath() == null ? "" : item.getPath());
                    if (file.exists()) {
                        String mimeType = StringUtil.isNull(item.getMimeType()) ? "image/*" : item.getMimeType();
                        final String uploadName = PdfFileUtil.getNameForUpload(item);
                        builder.addFormDataPart("appraisalReport", uploadName, RequestBody.create(MediaType
                                .parse(mimeType), file));
                    }
                }
            }
        }
        PostRequest request = EasyHttp.post("dilapidated/save/appraisal").baseUrl(HouseUrlManager.getOldHouseBaseUrl());
        //验证码
        if (!HouseUrlManager.isEncrypt() && StringUtil.isNotNull(Contants.CAPTCHA_KEY)) {
            // The captcha part and the "code" header of 1 are added together, and only in the
            // unencrypted case with a non-empty key.
            builder.addFormDataPart("captchaVerification", Contants.CAPTCHA_KEY);
            //请求头
            request.headers("code", "1");
        }
        // build() runs only after the optional captcha part has been added, so that part is part
        // of the body.
        request.requestBody(builder.build());

        // The body is fetched as raw text and parsed by hand below. subscribeOn moves the network
        // call and parsing onto the IO scheduler.
        return request.execute(String.class)
            .onErrorResumeNext(new Function<Throwable, ObservableSource<String>>() {
                @Override
                public ObservableSource<String> apply(Throwable e) throws Exception {
                    // The key is cleared on failure too, so a rejected key is not sent again.
                    Contants.CAPTCHA_KEY = null;
                    // An HTTP error wraps a retrofit HttpException as its cause. Its error body
                    // usually carries the same success/message JSON, so it is passed to the map
                    // step instead of failing the stream. Any other error becomes "", which fails
                    // parsing below.
                    if (e.getCause() instanceof HttpException){
                        HttpException httpException = (HttpException) e.getCause();
                        String errorMsg = httpException.response().errorBody().string();
                        return Observable.just(errorMsg);
                    } else {
                        return Observable.just("");
                    }
                }
            }).map(new Function<String, ApiResult<GatherDetailBean>>() {
                @Override
                public ApiResult<GatherDetailBean> apply(String jsonStr) throws Exception {
                    ApiResult apiResult = new ApiResult<GatherDetailBean>();
                    try {
                        JSONObject jsonObject = new JSONObject(jsonStr);
                        boolean success = jsonObject.optBoolean("success");
                        String message = jsonObject.optString("message");
                        String content = jsonObject.optString("content");
                        // Data is filled only when success is true and content is non-empty. For
                        // example, {"success":false,"message":"x"} gives success false, message
                        // "x" and null data.
                        if (StringUtil.isNotNull(content) && success) {
                            Gson gson = new Gson();
                            GatherDetailBean bean = gson.fromJson(content, new TypeToken<GatherDetailBean>() {
                            }.getType());
                            apiResult.setData(bean);
                        }
                        apiResult.setSuccess(success);
                        apiResult.setMessage(message);

                    } catch (Exception e1) {
                        // Unparseable text, including the "" from a non-HTTP failure, ends here
                        // with success false and no message.
                        e1.printStackTrace();
                        apiResult.setSuccess(false);
                    }
                    // Cleared again on the normal path, so a key serves one save attempt.
                    Contants.CAPTCHA_KEY = null;
                    return apiResult;
                }
            }).subscribeOn(Schedulers.io());
    }
}
