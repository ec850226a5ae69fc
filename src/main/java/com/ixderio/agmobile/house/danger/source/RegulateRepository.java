/*
 * Implements the repository with EasyHttp requests against HouseUrlManager.getDangerBaseUrl().
 * Reads use GET query parameters, and writes mostly send a multipart POST body. Every public
 * method follows the same pipeline. It executes the request as a raw String, uses a resume helper
 * to turn an error into a string, and uses a parse helper to read the JSON envelope (success,
 * message, content) into an ApiResult. Work runs on Schedulers.io(). The class keeps no state
 * between calls. Transport and parse failures mostly arrive as an ApiResult with success false
 * rather than as an onError signal.
 */
package com.ixderio.agmobile.house.danger.source;

import android.text.TextUtils;

import com.ixderio.agmobile.busi.common.login.LoginManager;
import com.ixderio.agmobile.busi.common.login.model.User;
import com.ixderio.agmobile.common.lib.model.FileBean;
import com.ixderio.agmobile.common.lib.net.model.ApiResult;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.house.danger.bean.RenovationDetailBean;
import com.ixderio.agmobile.house.danger.bean.RenovationFinishAllowedBean;
import com.ixderio.agmobile.house.danger.bean.RenovationFinishBean;
import com.ixderio.common.common.manager.HouseUrlManager;
import com.ixderio.common.common.view.ImageAndPdfFilePicker;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.request.GetRequest;
import com.zhouyou.http.request.PostRequest;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.HttpException;

/**
 * Describe：隐患排查APP - 数据源
 */

public class RegulateRepository implements IRegulateRepository {

    /**
     * Sends id and xzqdm as GET query parameters. The multipart builder assembled first is not
     * attached to this request.
     */
    @Override
    public Observable<ApiResult<RenovationDetailBean.MeasuresBean>> getYhpcMeasuresDetail(String id, String xzqdm) {
        final MultipartBody.Builder builder = new MultipartBody.Builder();
        if (StringUtil.isNotEmpty(id)) {
            builder.addFormDataPart("id", id);
        }
        builder.addFormDataPart("xzqdm", xzqdm);

        GetRequest getRequest = EasyHttp.get("yhpcproj/fwaqzz/getYhpcMeasuresDetail")
                .baseUrl(HouseUrlManager.getDangerBaseUrl());
        getRequest.params("id", id);
        getRequest.params("xzqdm", xzqdm);
        // With zero retries, a failing request reaches the resume helper after a single attempt
        // instead of being re-sent.
        getRequest.retryCount(0);

        // The response is taken as a String so the envelope can be parsed by hand.
        // onErrorResumeNext swaps an error for a string, so the map step still runs and the
        // subscriber normally gets an ApiResult instead of onError.
        return getRequest.execute(String.class)
                .onErrorResumeNext((Throwable e) -> resumeMeasuresDetailError(e))
                .map(json -> parseMeasuresDetail(json))
                .subscribeOn(Schedulers.io());
    }

    /**
     * Checks the cause, not e itself, for a retrofit HttpException. When one is found, it emits
     * the HTTP error body text, so a JSON error envelope from the server is still parsed. Any
     * other failure becomes an empty string, which new JSONObject rejects, so the result ends with
     * success false. An IOException while reading the body is thrown out and reaches the
     * subscriber as an error.
     */
    private static ObservableSource<String> resumeMeasuresDetailError(Throwable e) throws Exception {
        return e.getCause() instanceof HttpException ?
                Observable.just(((HttpException) (e.getCause())).response().errorBody().string())
                : Observable.just("");
    }

    /**
     * Expects {"success":bool,"message":string,"content":...}. getBoolean and getString throw when
     * a key is missing or has the wrong type, and the catch then marks the result failed. For
     * example, {"success":true,"message":"ok","content":null} gives success true and no data.
     */
    private static ApiResult<RenovationDetailBean.MeasuresBean> parseMeasuresDetail(String result) throws Exception {
        ApiResult<RenovationDetailBean.MeasuresBean> apiResult = new ApiResult<>();
        try {
            JSONObject object = new JSONObject(result);
            boolean success = object.getBoolean("success");
            String message = object.getString("message");
            // isNull is true for both an absent key and a JSON null, so data stays unset in either
            // case.
            if (!object.isNull("content")) {
                // For an object value, getString returns its JSON text, which Gson then maps onto
                // the bean.
                String content = object.getString("content");
                RenovationDetailBean.MeasuresBean bean = new Gson().fromJson(content, RenovationDetailBean.MeasuresBean.class);
                apiResult.setData(bean);
            }
            // Success and message are set only after content decodes. If Gson throws, both are
            // skipped and the catch leaves success false without the server's message.
            apiResult.setSuccess(success);
            apiResult.setMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
            apiResult.setSuccess(false);
        }
        return apiResult;
    }

    /**
     * Deletes by posting id and xzqdm as multipart form fields rather than query parameters.
     */
    @Override
    public Observable<ApiResult<String>> deleteMeasures(String id, String xzqdm) {
        final MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.addFormDataPart("id", id);
        builder.addFormDataPart("xzqdm", xzqdm);

        // Uses the same zero-retry, resume-then-parse pipeline as the other calls.
        PostRequest postRequest = EasyHttp.post("yhpcproj/fwaqzz/deleteYhpcRenovationMeasures")
                .baseUrl(HouseUrlManager.getDangerBaseUrl());
        postRequest.requestBody(builder.build());
        postRequest.retryCount(0);

        return postRequest.execute(String.class)
                .onErrorResumeNext((Throwable e) -> resumeDeleteMeasuresError(e))
                .map(json -> parseDeleteMeasures(json))
                .subscribeOn(Schedulers.io());
    }

    private static ObservableSource<String> resumeDeleteMeasuresError(Throwable e) throws Exception {
        return e.getCause() instanceof HttpException ?
                Observable.just(((HttpException) (e.getCause())).response().errorBody().string())
                : Observable.just("");
    }

    /**
     * Keeps content as its raw string text rather than mapping it to a bean.
     */
    private static ApiResult<String> parseDeleteMeasures(String result) throws Exception {
        ApiResult<String> apiResult = new ApiResult<>();
        try {
            JSONObject object = new JSONObject(result);
            boolean success = object.getBoolean("success");
            String message = object.getString("message");
            if (!object.isNull("content")) {
                String content = object.getString("content");
                apiResult.setData(content);
            }
            apiResult.setSuccess(success);
            apiResult.setMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
            apiResult.setSuccess(false);
        }
        return apiResult;
    }

    /**
     * Writes id (when non-empty), status and yhpcId into the caller's params map, so the caller
     * sees these keys afterwards. The map must be mutable.
     */
    @Override
    public Observable<ApiResult<String>> saveOrUpdateMeasures(String id, String yhpcId, Map<String, String> params, Map<String, List<? extends FileBean>> files, boolean isSubmit) {

        if (!TextUtils.isEmpty(id)) {
            params.put("id", id);
        }

        // status is "2" when isSubmit is true and "1" otherwise. For example, a submit sends
        // status=2.
        params.put("status", isSubmit ? "2" : "1");
        params.put("yhpcId", yhpcId);

        MultipartBody.Builder builder = new MultipartBody.Builder();

        // Only values accepted by StringUtil.isNotNull become text parts, so a key whose value
        // fails that check is left out of the body.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (StringUtil.isNotNull(entry.getValue())) {
                builder.addFormDataPart(entry.getKey(), entry.getValue());
            }
        }

        // Each key can carry several files. Each file becomes its own part under that same field
        // name, in list order.
        for (Map.Entry<String, List<? extends FileBean>> fileEntry : files.entrySet()) {
            String key = fileEntry.getKey();
            List<? extends FileBean> fileList = fileEntry.getValue();

            for (FileBean file : fileList) {
                // A null path becomes an empty path, which does not exist, so such entries are
                // skipped like any other missing file, with no error.
                final File imageFile = new File(file.getPath() == null ? "" : file.getPath());
                if (imageFile.exists()) {
                    String mimeType = StringUtil.isNull(file.getMimeType()) ? "image/*" : file.getMimeType();
                    builder.addFormDataPart(key, file.getNameForUpload(), RequestBody.create(MediaType.parse(mimeType), imageFile));
                }
            }
        }

        PostRequest postRequest = EasyHttp.post("yhpcproj/fwaqzz/saveOrUpdateMeasures")
                .baseUrl(HouseUrlManager.getDangerBaseUrl());
        postRequest.requestBody(builder.build());
        postRequest.retryCount(0);

        return postRequest.execute(String.class)
                .onErrorResumeNext((Throwable e) -> resumeSaveMeasuresError(e))
                .map(json -> parseSaveMeasures(json))
                .subscribeOn(Schedulers.io());
    }

    /**
     * Maps an HTTP error to its body text and any other failure to an empty string, which the
     * parser then marks as failed.
     */
    private static ObservableSource<String> resumeSaveMeasuresError(Throwable e) throws Exception {
        return e.getCause() instanceof HttpException ?
                Observable.just(((HttpException) (e.getCause())).response().errorBody().string())
                : Observable.just("");
    }

    /**
     * Keeps content as a plain string.
     */
    private static ApiResult<String> parseSaveMeasures(String result) throws Exception {
        ApiResult<String> apiResult = new ApiResult<>();
        try {
            JSONObject object = new JSONObject(result);
            boolean success = object.getBoolean("success");
            String message = object.getString("message");
            if (!object.isNull("content")) {
                String content = object.getString("content");
                apiResult.setData(content);
            }
            apiResult.setSuccess(success);
            apiResult.setMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
            apiResult.setSuccess(false);
        }
        return apiResult;
    }

    /**
     * Each query parameter is added only when non-empty. Passing an empty xzqdm or yhpcId
     * therefore omits that parameter instead of sending a blank value.
     */
    @Override
    public Observable<ApiResult<RenovationDetailBean>> getYhpcRenovationDetail(String xzqdm, String yhpcId) {
        GetRequest getRequest = EasyHttp.get("yhpcproj/fwaqzz/getYhpcRenovationDetail")
                .baseUrl(HouseUrlManager.getDangerBaseUrl());
        if (!TextUtils.isEmpty(xzqdm)) {
            getRequest.params("xzqdm", xzqdm);
        }

        if (!TextUtils.isEmpty(yhpcId)) {
            getRequest.params("yhpcId", yhpcId);
        }
        getRequest.retryCount(0);

        return getRequest.execute(String.class)
                .onErrorResumeNext((Throwable e) -> resumeRenovationDetailError(e))
                .map(json -> parseRenovationDetail(json))
                .subscribeOn(Schedulers.io());
    }

    /**
     * Recovers the HTTP error body when there is one, and an empty string otherwise.
     */
    private static ObservableSource<String> resumeRenovationDetailError(Throwable e) throws Exception {
        return e.getCause() instanceof HttpException ?
                Observable.just(((HttpException) (e.getCause())).response().errorBody().string())
                : Observable.just("");
    }

    /**
     * Decodes content into a full RenovationDetailBean, unlike the measures calls, which decode a
     * nested MeasuresBean.
     */
    private static ApiResult<RenovationDetailBean> parseRenovationDetail(String result) throws Exception {
        ApiResult<RenovationDetailBean> apiResult = new ApiResult<>();
        try {
            JSONObject object = new JSONObject(result);
            boolean success = object.getBoolean("success");
            String message = object.getString("message");
            if (!object.isNull("content")) {
                String content = object.getString("content");
                RenovationDetailBean bean = new Gson().fromJson(content, RenovationDetailBean.class);
                apiResult.setData(bean);
            }
            apiResult.setSuccess(success);
            apiResult.setMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
            apiResult.setSuccess(false);
        }
        return apiResult;
    }

    /**
     * Unlike saveOrUpdateMeasures, this writes status straight into the body and leaves the
     * caller's params map unchanged. status is "2" for submit and "1" otherwise.
     */
    @Override
    public Observable<ApiResult<String>> saveOrUpdatePlan(Map<String, String> params, Map<String, List<? extends FileBean>> files, boolean isSubmit) {
        MultipartBody.Builder builder = new MultipartBody.Builder();

        builder.addFormDataPart("status", isSubmit ? "2" : "1");

        // Text fields are filtered with StringUtil.isNotNull, as in the measures save.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (StringUtil.isNotNull(entry.getValue())) {
                builder.addFormDataPart(entry.getKey(), entry.getValue());
            }
        }

        for (Map.Entry<String, List<? extends FileBean>> fileEntry : files.entrySet()) {
            String key = fileEntry.getKey();
            List<? extends FileBean> fileList = fileEntry.getValue();

            for (FileBean file : fileList) {
                final File imageFile = new File(file.getPath() == null ? "" : file.getPath());
                if (imageFile.exists()) {
                    if (file.getPath().endsWith(".pdf")) {
                        builder.addFormDataPart(key, file.getNameForUpload(), RequestBody.create(MediaType.parse("application/pdf"), imageFile));
                    } else {
                        String mimeType = StringUtil.isNull(file.getMimeType()) ? "image/*" : file.getMimeType();
                        builder.addFormDataPart(key, file.getNameForUpload(), RequestBody.create(MediaType.parse(mimeType), imageFile));
                    }
                }
            }
        }

        // Posts to the plan endpoint, not the fwaqzz path used by the other saves.
        PostRequest postRequest = EasyHttp.post("yhpcproj/plan/saveOrUpdate")
                .baseUrl(HouseUrlManager.getDangerBaseUrl());
        postRequest.requestBody(builder.build());
        postRequest.retryCount(0);

        return postRequest.execute(String.class)
                .onErrorResumeNext((Throwable e) -> resumeSavePlanError(e))
                .map(json -> parseSavePlan(json))
                .subscribeOn(Schedulers.io());
    }

    /**
     * Turns an HTTP failure into its error body and anything else into an empty string.
     */
    private static ObservableSource<String> resumeSavePlanError(Throwable e) throws Exception {
        return e.getCause() instanceof HttpException ?
                Observable.just(((HttpException) (e.getCause())).response().errorBody().string())
                : Observable.just("");
    }

    /**
     * Keeps content as its raw text.
     */
    private static ApiResult<String> parseSavePlan(String result) throws Exception {
        ApiResult<String> apiResult = new ApiResult<>();
        try {
            JSONObject object = new JSONObject(result);
            boolean success = object.getBoolean("success");
            String message = object.getString("message");
            if (!object.isNull("content")) {
                String content = object.getString("content");
                apiResult.setData(content);
            }
            apiResult.setSuccess(success);
            apiResult.setMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
            apiResult.setSuccess(false);
        }
        return apiResult;
    }

    /**
     * id and xzqdm are sent unconditionally, with no emptiness check as in
     * getYhpcRenovationDetail.
     */
    @Override
    public Observable<ApiResult<RenovationDetailBean.MeasuresBean>> getYhpcSecurity(String id, String xzqdm) {
        GetRequest getRequest = EasyHttp.get("yhpcproj/fwaqzz/getYhpcSecurity")
                .baseUrl(HouseUrlManager.getDangerBaseUrl());
        getRequest.params("id", id);
        getRequest.params("xzqdm", xzqdm);
        getRequest.retryCount(0);

        return getRequest.execute(String.class)
                .onErrorResumeNext((Throwable e) -> resumeSecurityError(e))
                .map(json -> parseSecurity(json))
                .subscribeOn(Schedulers.io());
    }

    /**
     * Emits the HTTP error body text, or an empty string for non-HTTP failures.
     */
    private static ObservableSource<String> resumeSecurityError(Throwable e) throws Exception {
        return e.getCause() instanceof HttpException ?
                Observable.just(((HttpException) (e.getCause())).response().errorBody().string())
                : Observable.just("");
    }

    /**
     * The result type is the same MeasuresBean used by getYhpcMeasuresDetail, so both endpoints
     * are read into one bean shape.
     */
    private static ApiResult<RenovationDetailBean.MeasuresBean> parseSecurity(String result) throws Exception {
        ApiResult<RenovationDetailBean.MeasuresBean> apiResult = new ApiResult<>();
        try {
            JSONObject object = new JSONObject(result);
            boolean success = object.getBoolean("success");
            String message = object.getString("message");
            if (!object.isNull("content")) {
                String content = object.getString("content");
                RenovationDetailBean.MeasuresBean bean = new Gson().fromJson(content, RenovationDetailBean.MeasuresBean.class);
                apiResult.setData(bean);
            }
            apiResult.setSuccess(success);
            apiResult.setMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
            apiResult.setSuccess(false);
        }
        return apiResult;
    }

    /**
     * Sends only text fields, with no files.
     */
    @Override
    public Observable<ApiResult<String>> saveOrUpdateSecurity(Map<String, String> params) {

        // When a user is logged in, userName and userId are written into the caller's map and
        // override any values already there. With no user, the request goes out without them.
        User user = LoginManager.getInstance().getCurrentUser();
        if (user != null) {
            params.put("userName", user.getUserName());
            params.put("userId", user.getUserId());
        }

        MultipartBody.Builder builder = new MultipartBody.Builder();

        // StringUtil.isNotNull decides which values are sent, so a user field that fails that
        // check is left out.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (StringUtil.isNotNull(entry.getValue())) {
                builder.addFormDataPart(entry.getKey(), entry.getValue());
            }
        }

        PostRequest postRequest = EasyHttp.post("yhpcproj/fwaqzz/saveOrUpdateSecurity")
                .baseUrl(HouseUrlManager.getDangerBaseUrl());
        postRequest.requestBody(builder.build());
        postRequest.retryCount(0);

        return postRequest.execute(String.class)
                .onErrorResumeNext((Throwable e) -> resumeSaveSecurityError(e))
                .map(json -> parseSaveSecurity(json))
                .subscribeOn(Schedulers.io());
    }

    /**
     * Turns an HTTP failure into its error body and other failures into an empty string.
     */
    private static ObservableSource<String> resumeSaveSecurityError(Throwable e) throws Exception {
        return e.getCause() instanceof HttpException ?
                Observable.just(((HttpException) (e.getCause())).response().errorBody().string())
                : Observable.just("");
    }

    /**
     * Keeps content as raw text.
     */
    private static ApiResult<String> parseSaveSecurity(String result) throws Exception {
        ApiResult<String> apiResult = new ApiResult<>();
        try {
            JSONObject object = new JSONObject(result);
            boolean success = object.getBoolean("success");
            String message = object.getString("message");
            if (!object.isNull("content")) {
                String content = object.getString("content");
                apiResult.setData(content);
            }
            apiResult.setSuccess(success);
            apiResult.setMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
            apiResult.setSuccess(false);
        }
        return apiResult;
    }

    /**
     * Takes no isSubmit flag and adds no status field. It sends only what the caller puts in
     * params and files.
     */
    @Override
    public Observable<ApiResult<String>> saveOrUpdateFinish(Map<String, String> params, Map<String, List<? extends FileBean>> files) {

        MultipartBody.Builder builder = new MultipartBody.Builder();

        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Uses a plain null check, unlike the StringUtil.isNotNull filter in the other saves.
            // Any non-null value, including an empty string, becomes a part.
            if (entry.getValue() != null) {
                builder.addFormDataPart(entry.getKey(), entry.getValue());
            }
        }

        for (Map.Entry<String, List<? extends FileBean>> fileEntry : files.entrySet()) {
            String key = fileEntry.getKey();
            List<? extends FileBean> fileList = fileEntry.getValue();

            for (FileBean file : fileList) {
                final File imageFile = new File(file.getPath() == null ? "" : file.getPath());
                if (imageFile.exists()) {
                    // Files whose path contains ImageAndPdfFilePicker.FILE_PATH exist on disk but
                    // are never uploaded. Only the remaining files are added.
                    if (!file.getPath().contains(ImageAndPdfFilePicker.FILE_PATH)) {
                        // As in saveOrUpdatePlan, only a lowercase ".pdf" suffix selects
                        // application/pdf.
                        if (file.getPath().endsWith(".pdf")) {
                            builder.addFormDataPart(key, file.getNameForUpload(), RequestBody.create(MediaType.parse("application/pdf"), imageFile));
                        } else {
                            String mimeType = StringUtil.isNull(file.getMimeType()) ? "image/*" : file.getMimeType();
                            builder.addFormDataPart(key, file.getNameForUpload(), RequestBody.create(MediaType.parse(mimeType), imageFile));
                        }
                    }
                }
            }
        }

        PostRequest postRequest = EasyHttp.post("yhpcproj/fwaqzz/saveOrUpdateFinish")
                .baseUrl(HouseUrlManager.getDangerBaseUrl());
        postRequest.requestBody(builder.build());
        postRequest.retryCount(0);

        return postRequest.execute(String.class)
                .onErrorResumeNext((Throwable e) -> resumeSaveFinishError(e))
                .map(json -> parseSaveFinish(json))
                .subscribeOn(Schedulers.io());
    }

    /**
     * Emits the HTTP error body, or an empty string otherwise.
     */
    private static ObservableSource<String> resumeSaveFinishError(Throwable e) throws Exception {
        return e.getCause() instanceof HttpException ?
                Observable.just(((HttpException) (e.getCause())).response().errorBody().string())
                : Observable.just("");
    }

    /**
     * Keeps content as a plain string.
     */
    private static ApiResult<String> parseSaveFinish(String result) throws Exception {
        ApiResult<String> apiResult = new ApiResult<>();
        try {
            JSONObject object = new JSONObject(result);
            boolean success = object.getBoolean("success");
            String message = object.getString("message");
            if (!object.isNull("content")) {
                String content = object.getString("content");
                apiResult.setData(content);
            }
            apiResult.setSuccess(success);
            apiResult.setMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
            apiResult.setSuccess(false);
        }
        return apiResult;
    }

    /**
     * Sends id and xzqdm without emptiness checks.
     */
    @Override
    public Observable<ApiResult<RenovationFinishBean>> getYhpcFinishDetail(String id, String xzqdm) {
        GetRequest getRequest = EasyHttp.get("yhpcproj/fwaqzz/getYhpcFinishDetail")
                .baseUrl(HouseUrlManager.getDangerBaseUrl());
        getRequest.params("id", id);
        getRequest.params("xzqdm", xzqdm);
        getRequest.retryCount(0);

        return getRequest.execute(String.class)
                .onErrorResumeNext((Throwable e) -> resumeFinishDetailError(e))
                .map(json -> parseFinishDetail(json))
                .subscribeOn(Schedulers.io());
    }

    /**
     * Recovers the error body for HTTP failures and an empty string for others.
     */
    private static ObservableSource<String> resumeFinishDetailError(Throwable e) throws Exception {
        return e.getCause() instanceof HttpException ?
                Observable.just(((HttpException) (e.getCause())).response().errorBody().string())
                : Observable.just("");
    }

    /**
     * Maps content to a single RenovationFinishBean. getYhpcFinishList reads the same bean type as
     * a list.
     */
    private static ApiResult<RenovationFinishBean> parseFinishDetail(String result) throws Exception {
        ApiResult<RenovationFinishBean> apiResult = new ApiResult<>();
        try {
            JSONObject object = new JSONObject(result);
            boolean success = object.getBoolean("success");
            String message = object.getString("message");
            if (!object.isNull("content")) {
                String content = object.getString("content");
                RenovationFinishBean bean = new Gson().fromJson(content, RenovationFinishBean.class);
                apiResult.setData(bean);
            }
            apiResult.setSuccess(success);
            apiResult.setMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
            apiResult.setSuccess(false);
        }
        return apiResult;
    }

    /**
     * Deletes with a GET request, passing renovationId under the query key "id".
     */
    @Override
    public Observable<ApiResult<String>> deletePlan(String renovationId) {
        GetRequest getRequest = EasyHttp.get("yhpcproj/plan/deleteById")
                .baseUrl(HouseUrlManager.getDangerBaseUrl());
        getRequest.params("id", renovationId);
        getRequest.retryCount(0);

        return getRequest.execute(String.class)
                .onErrorResumeNext((Throwable e) -> resumeDeletePlanError(e))
                .map(json -> parseDeletePlan(json))
                .subscribeOn(Schedulers.io());
    }

    /**
     * Emits the HTTP error body, or an empty string for other failures.
     */
    private static ObservableSource<String> resumeDeletePlanError(Throwable e) throws Exception {
        return e.getCause() instanceof HttpException ?
                Observable.just(((HttpException) (e.getCause())).response().errorBody().string())
                : Observable.just("");
    }

    /**
     * Keeps content as raw text.
     */
    private static ApiResult<String> parseDeletePlan(String result) throws Exception {
        ApiResult<String> apiResult = new ApiResult<>();
        try {
            JSONObject object = new JSONObject(result);
            boolean success = object.getBoolean("success");
            String message = object.getString("message");
            if (!object.isNull("content")) {
                String content = object.getString("content");
                apiResult.setData(content);
            }
            apiResult.setSuccess(success);
            apiResult.setMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
            apiResult.setSuccess(false);
        }
        return apiResult;
    }

    /**
     * No retryCount(0) call is made here, so EasyHttp's own retry setting applies to this request.
     */
    @Override
    public Observable<ApiResult<RenovationFinishAllowedBean>> getRenovationFinishAllowed(String xzqdm, String yhpcId) {
        GetRequest getRequest = EasyHttp.get("yhpcproj/fwaqzz/getRenovationFinishAllowed")
                .baseUrl(HouseUrlManager.getDangerBaseUrl())
                .params("xzqdm", xzqdm)
                .params("yhpcId", yhpcId);

        return getRequest.execute(String.class)
                .onErrorResumeNext((Throwable e) -> resumeFinishAllowedError(e))
                .map(json -> parseFinishAllowed(json))
                .subscribeOn(Schedulers.io());
    }

    /**
     * Turns an HTTP failure into its error body and other failures into an empty string.
     */
    private static ObservableSource<String> resumeFinishAllowedError(Throwable e) throws Exception {
        return e.getCause() instanceof HttpException ?
                Observable.just(((HttpException) (e.getCause())).response().errorBody().string())
                : Observable.just("");
    }

    /**
     * Uses optBoolean and optString, so a missing key gives false or "" instead of throwing. For
     * example, {"content":{...}} with no success key still decodes data but reports success false
     * and message "".
     */
    private static ApiResult<RenovationFinishAllowedBean> parseFinishAllowed(String result) throws Exception {
        ApiResult<RenovationFinishAllowedBean> apiResult = new ApiResult<>();
        try {
            JSONObject object = new JSONObject(result);
            boolean success = object.optBoolean("success");
            String message = object.optString("message");
            if (!object.isNull("content")) {
                String content = object.getString("content");
                RenovationFinishAllowedBean bean = new Gson().fromJson(content, RenovationFinishAllowedBean.class);
                apiResult.setData(bean);
            }
            apiResult.setSuccess(success);
            apiResult.setMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
            apiResult.setSuccess(false);
        }
        return apiResult;
    }

    /**
     * Also skips retryCount(0), and it builds the query with chained params calls.
     */
    @Override
    public Observable<ApiResult<List<RenovationFinishBean>>> getYhpcFinishList(String yhpcId, String xzqdm) {
        GetRequest getRequest = EasyHttp.get("yhpcproj/fwaqzz/getYhpcFinishList")
                .baseUrl(HouseUrlManager.getDangerBaseUrl())
                .params("xzqdm", xzqdm)
                .params("yhpcId", yhpcId);

        return getRequest.execute(String.class)
                .onErrorResumeNext((Throwable e) -> resumeFinishListError(e))
                .map(json -> parseFinishList(json))
                .subscribeOn(Schedulers.io());
    }

    /**
     * Emits the HTTP error body, or an empty string for non-HTTP failures.
     */
    private static ObservableSource<String> resumeFinishListError(Throwable e) throws Exception {
        return e.getCause() instanceof HttpException ?
                Observable.just(((HttpException) (e.getCause())).response().errorBody().string())
                : Observable.just("");
    }

    /**
     * Reads the envelope with opt accessors, like parseFinishAllowed, so missing keys do not
     * throw.
     */
    private ApiResult<List<RenovationFinishBean>> parseFinishList(String result) throws Exception {
        ApiResult<List<RenovationFinishBean>> apiResult = new ApiResult<>();
        try {
            JSONObject object = new JSONObject(result);
            boolean success = object.optBoolean("success");
            String message = object.optString("message");
            if (!object.isNull("content")) {
                String content = object.getString("content");
                // The anonymous TypeToken subclass carries the full List<RenovationFinishBean>
                // type to Gson, which a plain Class object cannot express. A JSON array then
                // decodes into typed beans.
                List<RenovationFinishBean> bean = new Gson().fromJson(content,
                        new TypeToken<List<RenovationFinishBean>>(){}.getType());
                apiResult.setData(bean);
            }
            apiResult.setSuccess(success);
            apiResult.setMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
            apiResult.setSuccess(false);
        }
        return apiResult;
    }
}
