/*
 * Wraps each survey-record server call in an Observable that builds the request with EasyHttp
 * against one base URL, runs it on the IO scheduler, and turns the reply into an ApiResult. Every
 * call recovers from failure the same way: a Retrofit HttpException cause yields the server's
 * error body, which is then parsed like a normal reply, and any other failure yields an empty
 * string. Replies are read as an envelope of success, message and content, and Gson deserializes
 * content only for the calls that return data. The static Contants.CAPTCHA_KEY is shared state:
 * submitAll, submitBaseInfo and verifyHouse attach it to their multipart bodies. The four submit
 * methods clear it whether the call succeeds or fails, while verifyHouse clears it only on
 * failure, so a key must be stored before a save for that save to send it.
 */
package com.ixderio.agmobile.house.oldhouse.gather.source;

import com.ixderio.agmobile.common.lib.model.FileBean;
import com.ixderio.agmobile.common.lib.net.model.ApiResult;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.house.oldhouse.audit.record.AuditRecordBean;
import com.ixderio.agmobile.house.oldhouse.gather.bean.GatherDetailBean;
import com.ixderio.agmobile.house.oldhouse.gather.bean.HouseRoomBean;
import com.ixderio.agmobile.house.oldhouse.utils.JsonParamsBuild;
import com.ixderio.agmobile.house.oldhouse.utils.PdfFileUtil;
import com.ixderio.common.common.manager.HouseUrlManager;
import com.ixderio.common.common.util.Contants;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.request.GetRequest;
import com.zhouyou.http.request.PostRequest;

import io.reactivex.Observable;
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
 *
 * 调查接口数据处理类
 */
public class GatherRepository implements IGatherRepository{

    /**
     * Read once when the repository is constructed, so a base URL changed in HouseUrlManager later
     * is seen only by repositories created afterwards.
     */
    String baseUrl= HouseUrlManager.getOldHouseBaseUrl();

    /**
     * Posts a JSON body with dilapidatedId and county and deserializes the whole reply into
     * ApiResult<GatherDetailBean> in one Gson step, unlike the submit methods, which unpack the
     * envelope field by field.
     */
    @Override
    public Observable<ApiResult<GatherDetailBean>> postGatherDetail(String dilapidatedId, String county) {
        PostRequest post = EasyHttp.post("dilapidated/query/synthetically/detail").baseUrl(baseUrl);
        JsonParamsBuild build = new JsonParamsBuild()
                .params("dilapidatedId", dilapidatedId)
                .params("county", county);
        post.upJson(build.build());
        return post.execute(String.class)
                .onErrorResumeNext(e->{
                    // The failure's cause is checked rather than the failure itself; when it is a
                    // Retrofit HttpException, the error body still holds the server's JSON, which
                    // then flows through the map below as a normal item instead of an error.
                    if(e.getCause() instanceof HttpException){
                        return Observable.just(((HttpException) e.getCause()).response().errorBody().string());
                    }else{
                        return Observable.just("");
                    }
                })
                .map(jsonStr->{
                    // The anonymous TypeToken subclass keeps the generic argument at runtime, so
                    // the data field becomes a GatherDetailBean rather than a generic map.
                    ApiResult<GatherDetailBean> apiResult=new Gson().fromJson(jsonStr,
                            new TypeToken<ApiResult<GatherDetailBean>>(){}.getType());
                    return apiResult;
                })
                .subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<ApiResult<GatherDetailBean>> submitAll(String dilapidatedForm, Map<String, List<? extends FileBean>> files) {
        MultipartBody.Builder multipartBody=new MultipartBody.Builder();
        multipartBody.setType(MultipartBody.FORM);//表单数据添加方式
        multipartBody.addFormDataPart("dilapidatedForm",dilapidatedForm);
        if(files!=null){
            for(Map.Entry<String, List<? extends FileBean>> entry : files.entrySet()) {
                String fileKey = entry.getKey();
                List<? extends FileBean> fileBeans = entry.getValue();
                for (FileBean fileBean : fileBeans) {
                    // A null path is swapped for "" because the File constructor throws on null;
                    // File("") does not exist, so the next line skips such beans, along with any
                    // path whose file is gone.
                    File file = new File(fileBean.getPath() == null ? "" : fileBean.getPath());
                    if (!file.exists()) continue;
                    if (fileKey.contains("jdbgFile")) {
                        multipartBody.addFormDataPart("appraisalReport", PdfFileUtil.getNameForUpload(fileBean), RequestBody.create(MediaType.parse("multipart/form-data"), file));
                    }
                    else {
                        String mimeType = StringUtil.isNull(fileBean.getMimeType()) ? "image/*" : fileBean.getMimeType();
                        multipartBody.addFormDataPart("dilapidatedPhoto",fileBean.getNameForUpload(),RequestBody.create(MediaType.parse(mimeType),file));
                    }
                }
            }
        }
        PostRequest post=EasyHttp.post("dilapidated/save/all").baseUrl(baseUrl);
        // The captcha field and the code=1 header are added together, and only when isEncrypt() is
        // false and a key is held.
        if (!HouseUrlManager.isEncrypt() && StringUtil.isNotNull(Contants.CAPTCHA_KEY)) {
            multipartBody.addFormDataPart("captchaVerification", Contants.CAPTCHA_KEY);
            post.headers("code", "1");
        }
        post.requestBody(multipartBody.build());
        // Clearing the key on any failure means the next save goes out without captchaVerification
        // and without the code header until a new key is stored.
        return post.execute(String.class)
                .onErrorResumeNext(e->{
                    Contants.CAPTCHA_KEY=null;
                    if(e.getCause() instanceof HttpException){
                        return Observable.just(((HttpException) e.getCause()).response().errorBody().string());
                    }else{
                        return Observable.just("");
                    }
                })
                .map(jsonStr->{
                    // Unpacks the envelope by hand: optBoolean gives false and optString gives ""
                    // for absent fields, and content is deserialized only when success is true and
                    // content is non-empty, so a rejected save carries its message but no data.
                    ApiResult<GatherDetailBean> apiResult=new ApiResult<>();
                    try {
                        JSONObject jsonObject=new JSONObject(jsonStr);
                        boolean success=jsonObject.optBoolean("success");
                        String message=jsonObject.optString("message");
                        // If content is a JSON object, optString returns its JSON text, which Gson
                        // then parses into the bean.
                        String sureJsonStr=jsonObject.optString("content");
                        if(StringUtil.isNotNull(sureJsonStr)&&success){
                            GatherDetailBean gatherDetailBean=new Gson()
                                    .fromJson(sureJsonStr,new TypeToken<GatherDetailBean>(){}.getType());
                            apiResult.setData(gatherDetailBean);
                        }
                        apiResult.setSuccess(success);
                        apiResult.setMessage(message);
                    }catch (Exception e){
                        // Any parse failure, including one on the empty string substituted for a
                        // non-HTTP failure, ends here with success false and no message set, so
                        // the subscriber sees a failed result rather than an error.
                        e.printStackTrace();
                        apiResult.setSuccess(false);
                    }
                    // Cleared after every parsed reply, successful or not, so the key does not
                    // carry over to a later call.
                    Contants.CAPTCHA_KEY=null;
                    return apiResult;
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * Writes status into the caller's filters map ("2" when isSubmit, "1" otherwise) before
     * copying its non-null entries into form parts. It then adds tjfs as submitType in decimal, so
     * 3 becomes "3".
     */
    @Override
    public Observable<ApiResult<GatherDetailBean>> submitBaseInfo(HashMap<String,String> filters, Map<String, List<? extends FileBean>> fileMap,boolean isSubmit,int submitType) {
        if(isSubmit){
            filters.put("status","2");
        }else {
            filters.put("status","1");
        }
        MultipartBody.Builder multipartBody=new MultipartBody.Builder();
        multipartBody.setType(MultipartBody.FORM);//表单数据添加方式
        for (Map.Entry<String, String> entry:filters.entrySet()){
            if(entry.getValue()!=null) multipartBody.addFormDataPart(entry.getKey(),entry.getValue());
        }

        multipartBody.addFormDataPart("tjfs", submitType+"");

        if(fileMap!=null){
            for(Map.Entry<String, List<? extends FileBean>> entry : fileMap.entrySet()){
                String fileKey = entry.getKey();
                List<? extends FileBean> fileBeans = entry.getValue();
                for (FileBean fileBean:fileBeans){
                    File file = new File(fileBean.getPath() == null ? "" : fileBean.getPath());
                    if (!file.exists()) continue;

                    // Keys are tested in order: "jdbgFile" first, then "zzPhotoFile", then
                    // "htkPhotoFile", with photofile as the fallback. So a key such as
                    // "zzPhotoFileList" goes out as zzPhotoFile and "roomPhotos" as photofile.
                    // Report files here use the bean's own upload name rather than PdfFileUtil.
                    if(fileKey.contains("jdbgFile")){
                        multipartBody.addFormDataPart("jdbgFiles",fileBean.getNameForUpload(), RequestBody.create(MediaType.parse("multipart/form-data"),file));

                    }else {
                        String serverKeyName = "photofile";
                        if (fileKey.contains("zzPhotoFile")) {
                            serverKeyName = "zzPhotoFile";
                        } else if (fileKey.contains("htkPhotoFile")) {
                            serverKeyName = "htkPhotoFile";
                        }
                        String mimeType = StringUtil.isNull(fileBean.getMimeType()) ? "image/*" : fileBean.getMimeType();
                        multipartBody.addFormDataPart(serverKeyName, fileBean.getNameForUpload(), RequestBody.create(MediaType.parse(mimeType), file));
                    }
                }
            }
        }
        // The geom check comes after the body is built but before any request, so when
        // StringUtil.isEmpty reports geom empty, a failed result asking the user to draw the house
        // shape first is returned at once. No network call is made, the captcha key stays set, and
        // filters keeps the status written above.
        if(StringUtil.isEmpty(filters.get("geom"))){
            ApiResult<GatherDetailBean> apiResult=new ApiResult<>();
            apiResult.setSuccess(false);
            apiResult.setMessage("请先绘制房屋图形再保存！");
            return Observable.just(apiResult);
        }

        // Attached under the same condition as in submitAll.
        PostRequest post=EasyHttp.post("dilapidated/save/main").baseUrl(baseUrl);
        if (!HouseUrlManager.isEncrypt() && StringUtil.isNotNull(Contants.CAPTCHA_KEY)) {
            multipartBody.addFormDataPart("captchaVerification", Contants.CAPTCHA_KEY);
            post.headers("code", "1");
        }
        post.requestBody(multipartBody.build());
        return post.execute(String.class)
                .onErrorResumeNext(e->{
                    Contants.CAPTCHA_KEY=null;
                    if(e.getCause() instanceof HttpException){
                        return Observable.just(((HttpException) e.getCause()).response().errorBody().string());
                    }else{
                        return Observable.just("");
                    }
                })
                .map(jsonStr->{
                    ApiResult<GatherDetailBean> apiResult=new ApiResult<>();
                    try {
                        JSONObject jsonObject=new JSONObject(jsonStr);
                        boolean success=jsonObject.optBoolean("success");
                        String message=jsonObject.optString("message");
                        String sureJsonStr=jsonObject.optString("content");
                        if(StringUtil.isNotNull(sureJsonStr)&&success){
                            GatherDetailBean gatherDetailBean=new Gson()
                                    .fromJson(sureJsonStr,new TypeToken<GatherDetailBean>(){}.getType());
                            apiResult.setData(gatherDetailBean);
                        }
                        apiResult.setSuccess(success);
                        apiResult.setMessage(message);
                    }catch (Exception e){
                        e.printStackTrace();
                        apiResult.setSuccess(false);
                    }
                    Contants.CAPTCHA_KEY=null;
                    return apiResult;
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * Sends only the residentForm text part and attaches no captcha, yet still clears
     * Contants.CAPTCHA_KEY on failure and after parsing. Calling it between storing a key and a
     * captcha-guarded save therefore drops that key. Content is deserialized into HouseRoomBean.
     */
    @Override
    public Observable<ApiResult<HouseRoomBean>> submitHouseRoom(String residentForm) {
        MultipartBody.Builder multipartBody=new MultipartBody.Builder();
        multipartBody.setType(MultipartBody.FORM);//表单数据添加方式
        multipartBody.addFormDataPart("residentForm",residentForm);

        PostRequest post=EasyHttp.post("dilapidated/edit/resident").baseUrl(baseUrl);
        post.requestBody(multipartBody.build());
        return post.execute(String.class)
                .onErrorResumeNext(e->{
                    Contants.CAPTCHA_KEY=null;
                    if(e.getCause() instanceof HttpException){
                        return Observable.just(((HttpException) e.getCause()).response().errorBody().string());
                    }else{
                        return Observable.just("");
                    }
                })
                .map(jsonStr->{
                    ApiResult<HouseRoomBean> apiResult=new ApiResult<>();
                    try {
                        JSONObject jsonObject=new JSONObject(jsonStr);
                        boolean success=jsonObject.optBoolean("success");
                        String message=jsonObject.optString("message");
                        String sureJsonStr=jsonObject.optString("content");
                        if(StringUtil.isNotNull(sureJsonStr)&&success){
                            HouseRoomBean houseRoomBean=new Gson()
                                    .fromJson(sureJsonStr,new TypeToken<HouseRoomBean>(){}.getType());
                            apiResult.setData(houseRoomBean);
                        }
                        apiResult.setSuccess(success);
                        apiResult.setMessage(message);
                    }catch (Exception e){
                        e.printStackTrace();
                        apiResult.setSuccess(false);
                    }
                    Contants.CAPTCHA_KEY=null;
                    return apiResult;
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * Posts json unchanged as the request body and unpacks the reply exactly like submitAll,
     * including clearing the captcha key on every outcome, though no captcha is attached here.
     */
    @Override
    public Observable<ApiResult<GatherDetailBean>> submitGatherSafety(String json) {
        PostRequest post=EasyHttp.post("dilapidated/save/appraisal").baseUrl(baseUrl);
        post.upJson(json);
        return post.execute(String.class)
                .onErrorResumeNext(e->{
                    Contants.CAPTCHA_KEY=null;
                    if(e.getCause() instanceof HttpException){
                        return Observable.just(((HttpException) e.getCause()).response().errorBody().string());
                    }else{
                        return Observable.just("");
                    }
                })
                .map(jsonStr->{
                    ApiResult<GatherDetailBean> apiResult=new ApiResult<>();
                    try {
                        JSONObject jsonObject=new JSONObject(jsonStr);
                        boolean success=jsonObject.optBoolean("success");
                        String message=jsonObject.optString("message");
                        String sureJsonStr=jsonObject.optString("content");
                        if(StringUtil.isNotNull(sureJsonStr)&&success){
                            GatherDetailBean gatherDetailBean=new Gson()
                                    .fromJson(sureJsonStr,new TypeToken<GatherDetailBean>(){}.getType());
                            apiResult.setData(gatherDetailBean);
                        }
                        apiResult.setSuccess(success);
                        apiResult.setMessage(message);
                    }catch (Exception e){
                        e.printStackTrace();
                        apiResult.setSuccess(false);
                    }
                    Contants.CAPTCHA_KEY=null;
                    return apiResult;
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * Posts dilapidatedId, county and subId as JSON and reports only success and message; any
     * content in the reply is ignored.
     */
    @Override
    public Observable<ApiResult<String>> deleteRoom(String dilapidatedId, String county, String subId) {
        PostRequest post=EasyHttp.post("dilapidated/del/house").baseUrl(baseUrl);
        JsonParamsBuild build = new JsonParamsBuild()
                .params("dilapidatedId",dilapidatedId)
                .params("county",county)
                .params("subId",subId);
        post.upJson(build.build());
        return post.execute(String.class)
                .onErrorResumeNext(e->{
                    if(e.getCause() instanceof HttpException){
                        return Observable.just(((HttpException) e.getCause()).response().errorBody().string());
                    }else{
                        return Observable.just("");
                    }
                })
                .map(jsonStr->{
                    // Without a try block, a reply that is not JSON object text, such as the empty
                    // string substituted for a non-HTTP failure, makes the JSONObject constructor
                    // throw. That JSONException reaches the subscriber as an error instead of a
                    // failed ApiResult.
                    JSONObject jsonObject=new JSONObject(jsonStr);
                    boolean success=jsonObject.optBoolean("success");
                    String message=jsonObject.optString("message");
                    ApiResult<String> apiResult=new ApiResult<>();
                    apiResult.setMessage(message);
                    if(success){
                        apiResult.setSuccess(true);
                    }else{
                        apiResult.setSuccess(false);
                    }
                    return apiResult;
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * Same request and reply handling as deleteRoom, with backType in place of subId.
     */
    @Override
    public Observable<ApiResult<String>> back(String dilapidatedId, String county,String backType) {
        PostRequest post=EasyHttp.post("dilapidated/back").baseUrl(baseUrl);
        JsonParamsBuild build = new JsonParamsBuild()
                .params("dilapidatedId",dilapidatedId)
                .params("county",county)
                .params("backType",backType);
        post.upJson(build.build());
        return post.execute(String.class)
                .onErrorResumeNext(e->{
                    if(e.getCause() instanceof HttpException){
                        return Observable.just(((HttpException) e.getCause()).response().errorBody().string());
                    }else{
                        return Observable.just("");
                    }
                })
                .map(jsonStr->{
                    JSONObject jsonObject=new JSONObject(jsonStr);
                    boolean success=jsonObject.optBoolean("success");
                    String message=jsonObject.optString("message");
                    ApiResult<String> apiResult=new ApiResult<>();
                    apiResult.setMessage(message);
                    if(success){
                        apiResult.setSuccess(true);
                    }else{
                        apiResult.setSuccess(false);
                    }
                    return apiResult;
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * The three values are added through params(...) rather than a JSON body, unlike the other
     * JSON posts in this class.
     */
    @Override
    public Observable<ApiResult<List<AuditRecordBean>>> getAuditRecord(String dilapidatedId, String county, String auditStage) {
        PostRequest post=EasyHttp.post("dilapidated/query/verify").baseUrl(baseUrl)
                .params("dilapidatedId",dilapidatedId)
                .params("auditStage",auditStage)
                .params("county",county);
        return post.execute(String.class)
                .onErrorResumeNext(e->{
                    if(e.getCause() instanceof HttpException){
                        return Observable.just(((HttpException) e.getCause()).response().errorBody().string());
                    }else{
                        return Observable.just("");
                    }
                })
                .map(jsonStr->{
                    JSONObject jsonObject=new JSONObject(jsonStr);
                    boolean success=jsonObject.optBoolean("success");
                    String message=jsonObject.optString("message");
                    ApiResult<List<AuditRecordBean>> apiResult=new ApiResult<>();
                    apiResult.setMessage(message);
                    if(success){
                        apiResult.setSuccess(true);
                    }else{
                        apiResult.setSuccess(false);
                    }
                    // getString throws a JSONException when the reply has no content key, so such
                    // a reply reaches the subscriber as an error; otherwise the text of content is
                    // parsed into a list of AuditRecordBean.
                    if(jsonObject.getString("content")!=null){
                        List<AuditRecordBean> houses=new Gson()
                                .fromJson(jsonObject.getString("content"),new TypeToken<List<AuditRecordBean>>(){}.getType());
                        apiResult.setData(houses);
                    }
                    return apiResult;
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * Sends county as the xzqdm query parameter of a GET and passes the reply's success flag and
     * message through unchanged; any content in the reply is dropped.
     */
    @Override
    public Observable<ApiResult<String>> getAuditLockState(String county) {
        GetRequest  getRequest =EasyHttp.get("common/getCheckExamineLocked").baseUrl(baseUrl)
                .params("xzqdm",county);
        return getRequest.execute(String.class)
                .onErrorResumeNext(e->{
                    if(e.getCause() instanceof HttpException){
                        return Observable.just(((HttpException) e.getCause()).response().errorBody().string());
                    }else{
                        return Observable.just("");
                    }
                })
                .map(jsonStr->{
                    JSONObject jsonObject=new JSONObject(jsonStr);
                    boolean success=jsonObject.optBoolean("success");
                    String message=jsonObject.optString("message");
                    ApiResult<String> apiResult=new ApiResult<>();
                    apiResult.setMessage(message);
                    apiResult.setSuccess(success);
                    return apiResult;
                })
                .subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<ApiResult<String>> verifyHouse(HashMap<String, String> filters, Map<String, List<? extends FileBean>> fileMap) {
        MultipartBody.Builder multipartBody=new MultipartBody.Builder();
        multipartBody.setType(MultipartBody.FORM);//表单数据添加方式
        for (Map.Entry<String, String> entry:filters.entrySet()){
            if(entry.getValue()!=null) multipartBody.addFormDataPart(entry.getKey(),entry.getValue());
        }

        if(fileMap!=null){
            for(Map.Entry<String, List<? extends FileBean>> entry : fileMap.entrySet()){
                List<? extends FileBean> fileBeans = entry.getValue();
                for (FileBean fileBean:fileBeans){
                    File file = new File(fileBean.getPath() == null ? "" : fileBean.getPath());
                    if (!file.exists()) continue;
                    String mimeType = StringUtil.isNull(fileBean.getMimeType()) ? "image/*" : fileBean.getMimeType();
                    multipartBody.addFormDataPart("verifyPhoto", PdfFileUtil.getNameForUpload(fileBean), RequestBody.create(MediaType.parse(mimeType),file));

                }
            }
        }

        PostRequest post=EasyHttp.post("dilapidated/verify").baseUrl(baseUrl);
        // Attached under the same condition as in submitAll.
        if (!HouseUrlManager.isEncrypt() && StringUtil.isNotNull(Contants.CAPTCHA_KEY)) {
            multipartBody.addFormDataPart("captchaVerification", Contants.CAPTCHA_KEY);
            post.headers("code", "1");
        }
        post.requestBody(multipartBody.build());
        return post.execute(String.class)
                .onErrorResumeNext(e->{
                    // This is the only place verifyHouse clears the captcha key: its reply parsing
                    // leaves the key set, so after a parsed reply, success or not, the next
                    // captcha-guarded save still sends it.
                    Contants.CAPTCHA_KEY=null;
                    if(e.getCause() instanceof HttpException){
                        return Observable.just(((HttpException) e.getCause()).response().errorBody().string());
                    }else{
                        return Observable.just("");
                    }
                })
                .map(jsonStr->{
                    // As in deleteRoom, an unparsable reply throws here and reaches the subscriber
                    // as an error.
                    JSONObject jsonObject=new JSONObject(jsonStr);
                    boolean success=jsonObject.optBoolean("success");
                    String message=jsonObject.optString("message");
                    ApiResult<String> apiResult=new ApiResult<>();
                    apiResult.setMessage(message);
                    if(success){
                        apiResult.setSuccess(true);
                    }else{
                        apiResult.setSuccess(false);
                    }
                    return apiResult;
                })
                .subscribeOn(Schedulers.io());
    }
}
