/*
 * Remote source for check-situation and omission records of the danger module. Each public method
 * builds an EasyHttp GET or POST against HouseUrlManager.getDangerBaseUrl(), executes it for a raw
 * String with no retries, and subscribes on the io scheduler. A paired error function turns a
 * failure into a String: the HTTP error body when the cause is an HttpException, otherwise an
 * empty string. A paired parser then reads success, message and content with JSONObject, and query
 * methods map content with Gson. An unparsable body, including the empty string from a non-HTTP
 * failure, ends as an ApiResult with success false.
 */
package com.ixderio.agmobile.house.danger.source;

import com.ixderio.agmobile.common.lib.model.FileBean;
import com.ixderio.agmobile.common.lib.net.model.ApiResult;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.house.danger.bean.CheckSituationBean;
import com.ixderio.agmobile.house.danger.bean.DangerSampleListBean;
import com.ixderio.common.common.manager.HouseUrlManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.request.GetRequest;
import com.zhouyou.http.request.PostRequest;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.HttpException;

/**
 * 检查情况
 */

public class CheckSituationRepository {

    /**
     * Sends a multipart form to the omission save endpoint and drops only null form values, unlike
     * saveOrUpdate, which filters through StringUtil.isNotNull. The keys of fileMap are not sent:
     * every existing file becomes a part named photos.
     */
    public Observable<ApiResult<String>> saveOrUpdateOmission(Map<String, String> form, Map<String, List<? extends FileBean>> fileMap) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        for (Map.Entry<String, String> stringStringEntry : form.entrySet()) {
            if (stringStringEntry.getValue() != null)
                builder.addFormDataPart(stringStringEntry.getKey(), stringStringEntry.getValue());
        }

        for (Map.Entry<String, List<? extends FileBean>> stringListEntry : fileMap.entrySet()) {
            List<? extends FileBean> photoBeanList = stringListEntry.getValue();
            for (FileBean photoBean : photoBeanList) {
                // A null path becomes new File(""), which does not exist, so that entry is skipped
                // instead of failing. Files missing on disk are skipped the same way.
                File file = new File(photoBean.getPath()==null?"":photoBean.getPath());
                if (file.exists()) {
                    String mimeType = StringUtil.isNull(photoBean.getMimeType())?"image/*":photoBean.getMimeType();
                    builder.addFormDataPart("photos", photoBean.getNameForUpload(), RequestBody.create(MediaType.parse(mimeType), file));
                }
            }
        }
        // retryCount(0) means a single attempt. The raw Observable cast lets the
        // String-to-ApiResult chain be returned under the generic signature.
        PostRequest request = EasyHttp.post("yhpcproj/verify/concluse/saveOrUpdateOmission").baseUrl(HouseUrlManager.getDangerBaseUrl());
        request.requestBody(builder.build());
        return (Observable) request.retryCount(0)
                .execute(String.class)
                .onErrorResumeNext(CheckSituationRepository::omissionErrorSource)
                .map(CheckSituationRepository::parseOmissionSaveResult)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Emits the server's error body so its JSON success and message still reach the parser. Any
     * other failure emits "", which the parser turns into success false.
     */
    private static ObservableSource<String> omissionErrorSource(Throwable throwable) throws Exception {
        Observable observable;
        if (throwable.getCause() instanceof HttpException) {
            observable = Observable.just(((HttpException) throwable.getCause()).response().errorBody().string());
        } else {
            observable = Observable.just("");
        }
        return observable;
    }

    /**
     * Parses success, message and content, and keeps content as its string form. A missing success
     * or message throws inside the try, so the result comes back with success false and no
     * message; an empty body ends the same way.
     */
    private static ApiResult parseOmissionSaveResult(String string) throws Exception {
        ApiResult result = new ApiResult<String>();
        try {
            JSONObject jsonObject = new JSONObject(string);
            boolean sucess = jsonObject.getBoolean("success");
            String message = jsonObject.getString("message");
            // isNull is true both for a missing key and for JSON null, so either case leaves data
            // unset.
            if (!jsonObject.isNull("content")) {
                result.setData(jsonObject.getString("content"));

            }
            result.setSuccess(sucess);
            result.setMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
            result.setSuccess(false);
        }
        return result;
    }

    /**
     * Posts a JSON body holding only yhpcId, set from the id argument, for example
     * {"yhpcId":"42"}, with a UTF-8 JSON content type.
     */
    public Observable<ApiResult<DangerSampleListBean>> queryOmnissionById(String id, String xzqdm) {
        PostRequest request = EasyHttp.post("yhpcproj/verify/concluse/listQuery").baseUrl(HouseUrlManager.getDangerBaseUrl());
        Map<String, String> params = new HashMap<>();
        params.put("yhpcId", id);
        String requestJson = new Gson().toJson(params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), requestJson);
        request.requestBody(body);
        return (Observable) request.retryCount(0)
                .execute(String.class)
                .onErrorResumeNext(CheckSituationRepository::omissionListErrorSource)
                .map(this::parseOmissionListResult)
                .subscribeOn(Schedulers.io());
    }

    private static ObservableSource<String> omissionListErrorSource(Throwable throwable) throws Exception {
        Observable observable;
        if (throwable.getCause() instanceof HttpException) {
            observable = Observable.just(((HttpException) throwable.getCause()).response().errorBody().string());
        } else {
            observable = Observable.just("");
        }
        return observable;
    }

    private ApiResult parseOmissionListResult(String string) throws Exception {
        ApiResult result = new ApiResult<DangerSampleListBean>();
        try {
            JSONObject jsonObject = new JSONObject(string);
            boolean sucess = jsonObject.getBoolean("success");
            String message = jsonObject.getString("message");
            if (!jsonObject.isNull("content")) {
                String content = jsonObject.getString("content");
                // content is read as a JSON array of DangerSampleListBean and only the first
                // element is kept. An empty array leaves data null while success still follows the
                // server.
                List<DangerSampleListBean> list = new Gson().fromJson(content, new TypeToken<List<DangerSampleListBean>>() {
                }.getType());
                if(list!=null && list.size()>0)
                result.setData(list.get(0));
            }
            // Stored only after content parsing succeeds, so a Gson failure on content yields
            // success false and no message.
            result.setSuccess(sucess);
            result.setMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
            result.setSuccess(false);
        }
        return result;
    }

    /**
     * Same multipart flow as saveOrUpdateOmission, but it posts to the situation save endpoint and
     * drops each form entry that StringUtil.isNotNull rejects.
     */
    public Observable<ApiResult<String>> saveOrUpdate(Map<String, String> form, Map<String, List<? extends FileBean>> fileMap) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        for (Map.Entry<String, String> stringStringEntry : form.entrySet()) {
            if (StringUtil.isNotNull(stringStringEntry.getValue()))
                builder.addFormDataPart(stringStringEntry.getKey(), stringStringEntry.getValue());
        }

        for (Map.Entry<String, List<? extends FileBean>> stringListEntry : fileMap.entrySet()) {
            List<? extends FileBean> photoBeanList = stringListEntry.getValue();
            for (FileBean photoBean : photoBeanList) {
                File file = new File(photoBean.getPath()==null?"":photoBean.getPath());
                if (file.exists()) {
                    String mimeType = StringUtil.isNull(photoBean.getMimeType())?"image/*":photoBean.getMimeType();
                    builder.addFormDataPart("photos", photoBean.getNameForUpload(), RequestBody.create(MediaType.parse(mimeType), file));
                }
            }
        }
        PostRequest request = EasyHttp.post("yhpcproj/verify/situation/saveOrUpdate").baseUrl(HouseUrlManager.getDangerBaseUrl());
        request.requestBody(builder.build());
        return (Observable) request.retryCount(0)
                .execute(String.class)
                .onErrorResumeNext(CheckSituationRepository::situationSaveErrorSource)
                .map(CheckSituationRepository::parseSituationSaveResult)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Same recovery rule as omissionErrorSource.
     */
    private static ObservableSource<String> situationSaveErrorSource(Throwable throwable) throws Exception {
        Observable observable;
        if (throwable.getCause() instanceof HttpException) {
            observable = Observable.just(((HttpException) throwable.getCause()).response().errorBody().string());
        } else {
            observable = Observable.just("");
        }
        return observable;
    }

    /**
     * Parses like parseOmissionSaveResult: content, when present, is returned as the raw string.
     */
    private static ApiResult parseSituationSaveResult(String string) throws Exception {
        ApiResult result = new ApiResult<String>();
        try {
            JSONObject jsonObject = new JSONObject(string);
            boolean sucess = jsonObject.getBoolean("success");
            String message = jsonObject.getString("message");
            if (!jsonObject.isNull("content")) {
                result.setData(jsonObject.getString("content"));

            }
            result.setSuccess(sucess);
            result.setMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
            result.setSuccess(false);
        }
        return result;
    }

    /**
     * GET with query parameters id and xzqdm; the parser maps content to one CheckSituationBean.
     */
    public Observable<ApiResult<CheckSituationBean>> queryById(String id, String xzqdm) {
        GetRequest request = EasyHttp.get("yhpcproj/verify/situation/queryById").baseUrl(HouseUrlManager.getDangerBaseUrl());
        request.params("id", id);
        request.params("xzqdm", xzqdm);
        return (Observable) request.retryCount(0)
                .execute(String.class)
                .onErrorResumeNext(CheckSituationRepository::queryByIdErrorSource)
                .map(CheckSituationRepository::parseQueryByIdResult)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Same fallback as the other error sources. If reading the error body throws, RxJava passes
     * that exception on as an error signal instead of a value.
     */
    private static ObservableSource<String> queryByIdErrorSource(Throwable throwable) throws Exception {
        Observable observable;
        if (throwable.getCause() instanceof HttpException) {
            observable = Observable.just(((HttpException) throwable.getCause()).response().errorBody().string());
        } else {
            observable = Observable.just("");
        }
        return observable;
    }

    private static ApiResult parseQueryByIdResult(String string) throws Exception {
        ApiResult result = new ApiResult<CheckSituationBean>();
        try {
            JSONObject jsonObject = new JSONObject(string);
            boolean sucess = jsonObject.getBoolean("success");
            String message = jsonObject.getString("message");
            if (!jsonObject.isNull("content")) {
                String content = jsonObject.getString("content");
                // Gson maps content onto CheckSituationBean. Content that does not match throws
                // and is caught below, which gives success false even when the server said true.
                CheckSituationBean entity = new Gson().fromJson(content, CheckSituationBean.class);
                result.setData(entity);
            }
            result.setSuccess(sucess);
            result.setMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
            result.setSuccess(false);
        }
        return result;
    }

    /**
     * Same as queryById but keyed by yhpcId, sending yhpcId and xzqdm as query parameters.
     */
    public Observable<ApiResult<CheckSituationBean>> queryByYhpcId(String yhpcId, String xzqdm) {
        GetRequest request = EasyHttp.get("yhpcproj/verify/situation/queryByYhpcId").baseUrl(HouseUrlManager.getDangerBaseUrl());
        request.params("yhpcId", yhpcId);
        request.params("xzqdm", xzqdm);
        return (Observable) request.retryCount(0)
                .execute(String.class)
                .onErrorResumeNext(CheckSituationRepository::queryByYhpcIdErrorSource)
                .map(CheckSituationRepository::parseQueryByYhpcIdResult)
                .subscribeOn(Schedulers.io());
    }

    private static ObservableSource<String> queryByYhpcIdErrorSource(Throwable throwable) throws Exception {
        Observable observable;
        if (throwable.getCause() instanceof HttpException) {
            observable = Observable.just(((HttpException) throwable.getCause()).response().errorBody().string());
        } else {
            observable = Observable.just("");
        }
        return observable;
    }

    /**
     * Same parsing as parseQueryByIdResult, kept as a separate function per endpoint.
     */
    private static ApiResult parseQueryByYhpcIdResult(String string) throws Exception {
        ApiResult result = new ApiResult<CheckSituationBean>();
        try {
            JSONObject jsonObject = new JSONObject(string);
            boolean sucess = jsonObject.getBoolean("success");
            String message = jsonObject.getString("message");
            if (!jsonObject.isNull("content")) {
                String content = jsonObject.getString("content");
                CheckSituationBean entity = new Gson().fromJson(content, CheckSituationBean.class);
                result.setData(entity);
            }
            result.setSuccess(sucess);
            result.setMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
            result.setSuccess(false);
        }
        return result;
    }
}
