/*
 * Talks to the remote hazard-survey backend for house records, safety appraisals, organisations
 * and renovation records. Each method builds an EasyHttp GET or POST against baseUrl, using query
 * parameters, a multipart form or a JSON body, and subscribes on Schedulers.io(). The text reply
 * is then mapped into an ApiResult. Every chain shares one failure fallback: an error whose cause
 * is an HttpException is swapped for the server's error body, and any other error for an empty
 * string, so the mapping step decides success. Shared state comes from static values in
 * HouseUrlManager, UserConstant, SampleUtils and Contants, and submitDangerHouse consumes
 * Contants.CAPTCHA_KEY. Several methods change the maps callers pass in, and getHouseIndication
 * expects an ApiResult whose data is already filled.
 */
package com.ixderio.agmobile.house.danger.source;

import com.alibaba.fastjson.JSON;
import com.ixderio.agmobile.busi.common.login.LoginManager;
import com.ixderio.agmobile.common.lib.model.FileBean;
import com.ixderio.agmobile.common.lib.net.model.ApiResult;
import com.ixderio.agmobile.common.lib.net.model.PageInfo;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.house.danger.bean.AqzzVerifyRecordBean;
import com.ixderio.agmobile.house.danger.bean.DangerHisListBean;
import com.ixderio.agmobile.house.danger.bean.DangerIndication;
import com.ixderio.agmobile.house.danger.bean.DangerInfoBean;
import com.ixderio.agmobile.house.danger.bean.DangerListBean;
import com.ixderio.agmobile.house.danger.bean.DangerSafetyInfo;
import com.ixderio.agmobile.house.danger.bean.DangerSubmitSuccessBean;
import com.ixderio.agmobile.house.danger.bean.DangerZlHisBean;
import com.ixderio.agmobile.house.danger.bean.HtkEnableBean;
import com.ixderio.agmobile.house.danger.bean.OrganizationBean;
import com.ixderio.agmobile.house.danger.bean.RenovationInfo;
import com.ixderio.agmobile.house.danger.bean.RenovationOverviewBean;
import com.ixderio.agmobile.house.sample.util.SampleUtils;
import com.ixderio.agmobile.house.uploadfacility.source.local.AttributesLocalDataSource;
import com.ixderio.common.common.constant.UserConstant;
import com.ixderio.common.common.manager.HouseUrlManager;
import com.ixderio.common.common.model.DangerConstant;
import com.ixderio.common.common.util.Contants;
import com.ixderio.common.offline.model.SubmitBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.request.GetRequest;
import com.zhouyou.http.request.PostRequest;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.HttpException;

/**
 * Each public method returns a new chain. Checks written before the chain, such as the NaN area
 * tests or the empty-coordinate test, run on the caller's thread at call time. The request and the
 * parsing inside map run on the io scheduler once the Observable is subscribed.
 */
public class DangerRepository implements IDangerRepository {

    private List<SubmitBean> waitToSubmits = new ArrayList<>();//待提交的房屋数据

    //true为用测试库，false为用正式库
    private boolean isTestAddress=false;

    /**
     * Field initializers run top to bottom, so isTestAddress is already false when this runs and
     * HouseUrlManager's danger base URL is used. The string is captured once per repository
     * instance, so later changes in HouseUrlManager do not reach an instance that already exists.
     */
    String baseUrl = isTestAddress? "http://192.168.3.158:1190/":HouseUrlManager.getDangerBaseUrl();

    /**
     * Read once, when the repository is constructed, from LoginManager's current user. Creating an
     * instance therefore needs a logged-in user, and a later change of user is not seen by an
     * existing instance.
     */
    private String userId = LoginManager.getInstance().getCurrentUser().getUserId();

    private AttributesLocalDataSource attributesLocalDataSource = new AttributesLocalDataSource();

    /**
     * 获取房屋详情
     */
    @Override
    public Observable<ApiResult<DangerInfoBean>> getDangerDetail(Map<String, String> conditions, int type) {
        // phrase comes from typeChange, e.g. type 105 sends phrase 2 and type 104 sends phrase 1.
        // Each condition is then added as another query parameter.
        GetRequest getRequest = EasyHttp.get("yhpcproj/yhpc/listByCondition")
                .params("phrase", typeChange(type))
                .baseUrl(baseUrl);
        // Unlike the paged list queries, every condition entry is copied here as given, with no
        // filtering of empty or null values.
        Set<String> set = conditions.keySet();
        for (String s : set) {
            getRequest.params(s, conditions.get(s));
        }
        // Failure handling shared by every request below. Only the cause of the thrown error is
        // inspected: when it is an HttpException, the server's error body text is passed on, so a
        // JSON error message from the server still reaches map like a normal reply. Every other
        // failure, such as no connection, becomes an empty string. Whether the subscriber then
        // sees a failed ApiResult or onError depends on how each map step copes with that text.
        return getRequest.execute(String.class)
                .onErrorResumeNext(throwable -> {
                    if (throwable.getCause()!=null&&throwable.getCause() instanceof HttpException) {
                        HttpException httpException = (HttpException) throwable.getCause();
                        return Observable.just(httpException.response().errorBody().string());
                    } else {
                        return Observable.just("");
                    }
                })
                .map(new Function<String, ApiResult<DangerInfoBean>>() {
                    @Override
                    public ApiResult<DangerInfoBean> apply(String s) throws Exception {

                        Gson gson = new Gson();
                        // The endpoint wraps a list in ApiResult. For the empty fallback string
                        // Gson returns null, which the next line handles like a reply with no
                        // records.
                        ApiResult<List<DangerInfoBean>> houseDetailed = gson.fromJson(s, new TypeToken<ApiResult<List<DangerInfoBean>>>() {
                        }.getType());

                        List<DangerInfoBean> list = houseDetailed == null ? null : houseDetailed.getData();

                        ApiResult<DangerInfoBean> result = new ApiResult<>();
                        // Only the first record is used. A reply with three matches yields success
                        // with list.get(0). No match, an empty fallback body or a null data field
                        // yields success false with no data and no message.
                        if (list != null && list.size() > 0) {
                            result.setSuccess(true);
                            result.setData(list.get(0));
                        } else {
                            result.setSuccess(false);
                        }
                        return result;
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * 提交房屋即时保存
     */
    @Override
    public Observable<ApiResult<DangerSubmitSuccessBean>> submitDangerHouse(final HashMap<String, String> fields, final Map<String, List<? extends FileBean>> fileMap, final boolean isSaveDraft, final int tjfs, final int type) {
        // submitFields is the same map object as fields, so removing gxsj and writing status and
        // sfcc also change the caller's map.
        final HashMap<String, String> submitFields = fields;
        // gxsj is dropped before the form is assembled, so it is never part of the submit,
        // whatever the caller put there.
        submitFields.remove("gxsj");
        // A draft save sends status 2 and a normal submit sends status 1. Any status already in
        // the map is overwritten.
        if (isSaveDraft) {
            submitFields.put("status", "2");
        } else {
            submitFields.put("status", "1");
        }
        //sfcc为空时默认为0
        if (type==104&&submitFields.containsKey("sfcc")&&StringUtil.isNull(submitFields.get("sfcc"))){
            submitFields.put("sfcc","0");
        }

        //即时提交
        MultipartBody.Builder builder = new MultipartBody.Builder();
        //文本内容添加到body中
        for (Map.Entry<String, String> entry : submitFields.entrySet()) {
            // Null values and any key containing DangerConstant.REUSE_TAG are left out of the
            // form. They remain in the map itself.
            if (entry.getValue() == null || entry.getKey().contains(DangerConstant.REUSE_TAG))
                continue;
            builder.addFormDataPart(entry.getKey(), entry.getValue());
        }
        //编辑标识
        builder.addFormDataPart("phrase", typeChange(type));
        // These fixed parts are added after the map entries. A multipart builder keeps every added
        // part, so a map entry named phrase, tjfs or coorOperation would be sent alongside these
        // rather than replaced. tjfs is turned to text by concatenation, e.g. 2 becomes 2.
        builder.addFormDataPart("tjfs", tjfs + "");
        //地图操作标识
        builder.addFormDataPart("coorOperation", "0");
        //文件以及描述添加到body中
        for (Map.Entry<String, List<? extends FileBean>> entry : fileMap.entrySet()) {
            // Files are routed by their map key. Any key containing jdbgFile goes out as
            // jdbgFiles. Otherwise zzPhotoFile is tested before htkPhotoFile, so a key containing
            // both is sent as zzPhotoFile, and every other key uses photofile.
            for (FileBean bean : entry.getValue()) {
                File file;
                // A null path becomes an empty path, whose File does not exist, so that bean is
                // skipped. Files missing on disk are skipped silently and do not fail the submit.
                String filePath = (bean.getPath() == null ? "" : bean.getPath());
                file = new File(filePath);

                if (file.exists()) {
                    String key = "photofile";
                    if (entry.getKey().contains("jdbgFile")) {
                        //鉴定报告
                        if (file.getPath().endsWith(".pdf")) {
                            builder.addFormDataPart("jdbgFiles", bean.getNameForUpload(), RequestBody.create(MediaType.parse("application/pdf"), file));
                        } else {
                            builder.addFormDataPart("jdbgFiles", bean.getNameForUpload(), RequestBody.create(MediaType.parse("multipart/form-data"), file));
                        }
                    } else {
                        if (entry.getKey().contains("zzPhotoFile")) {
                            key = "zzPhotoFile";
                        } else if (entry.getKey().contains("htkPhotoFile")) {
                            key = "htkPhotoFile";
                        }

                        String mineType = "image/*";
                        if (!StringUtil.isNull(bean.getMimeType())) mineType = bean.getMimeType();
                        builder.addFormDataPart(key, bean.getNameForUpload(), RequestBody.create(MediaType.parse(mineType), file));
                    }
                }
            }
        }

        // Type 104 switches to the aqzz endpoint. Every other type posts to the yhpc endpoint,
        // including the other types that typeChange maps to phrase 1.
        String submitUrl = "yhpcproj/yhpc/saveOrUpdate";

        if (type == 104) {
            submitUrl = "yhpcproj/aqzz/saveOrUpdate";
        }

        ApiResult<DangerSubmitSuccessBean> emptyCoorResult = new ApiResult<>();

        // This check runs after the form has been assembled but before any request object exists.
        // When coor is empty, the caller gets a failed ApiResult with a prompt to draw the house
        // first, no request is sent, and Contants.CAPTCHA_KEY keeps its value.
        if (StringUtil.isEmpty(submitFields.get("coor"))) {
            emptyCoorResult.setSuccess(false);
            emptyCoorResult.setMessage("请先绘制房屋图形再保存！");
            return Observable.just(emptyCoorResult);
        }


        PostRequest postRequest = EasyHttp.post(submitUrl)
                .baseUrl(baseUrl);
        // The captcha part and the code header are added only when isEncrypt() is false and a captcha
        // key is held. Both must go together on the same request.
        if(!HouseUrlManager.isEncrypt()&& StringUtil.isNotNull(Contants.CAPTCHA_KEY)) {
            builder.addFormDataPart("captchaVerification", Contants.CAPTCHA_KEY);
            postRequest.headers("code","1");
        }
        // The body is built only after the optional captcha part, because parts added to the
        // builder later would not appear in an already built MultipartBody.
        postRequest.requestBody(builder.build());
        return postRequest.execute(String.class)
                .onErrorResumeNext(throwable -> {
                    // The captcha key is cleared here on failure and again after parsing.
                    // Whichever way the reply goes, a key is used by one submit only.
                    Contants.CAPTCHA_KEY=null;
                    if (throwable.getCause()!=null&&throwable.getCause() instanceof HttpException) {
                        HttpException httpException = (HttpException) throwable.getCause();
                        return Observable.just(httpException.response().errorBody().string());
                    } else {
                        return Observable.just("");
                    }
                })
                .map(s -> {
                    ApiResult<DangerSubmitSuccessBean> apiResult = new ApiResult<>();

                    JSONObject jsonObject;
                    try {
                        // The empty fallback string makes the JSONObject constructor throw. The
                        // catch turns that into success false with no message.
                        jsonObject = new JSONObject(s);
                        boolean success = jsonObject.optBoolean("success");
                        String message = jsonObject.optString("message");
                        //若保存成功，则返回model中的id
                        String content = jsonObject.optString("content");
                        // The saved record is parsed from content only when success is true and
                        // content is non-empty. A successful reply without content yields success
                        // with null data. A failed reply keeps its message, but data stays unset.
                        if (StringUtil.isNotNull(content) && success) {
                            DangerSubmitSuccessBean dangerSubmitSuccessBean;
                            dangerSubmitSuccessBean = new Gson().fromJson(content, new TypeToken<DangerSubmitSuccessBean>() {
                            }.getType());
                            apiResult.setData(dangerSubmitSuccessBean);
                        }
                        apiResult.setSuccess(success);
                        apiResult.setMessage(message);
                    } catch (Exception e) {
                        e.printStackTrace();
                        apiResult.setSuccess(false);

                    }
                    // Reached after every parse, whether it succeeded or failed.
                    Contants.CAPTCHA_KEY=null;
                    return apiResult;
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * 上传补充照片
     */
    @Override
    public Observable<ApiResult<String>> submitAddPhoto(DangerListBean bean, Map<String, List<? extends FileBean>> fileMap) {
        // id is always sent. photo, htkFileId and the region fields are each added only when
        // StringUtil.isNotNull accepts them, so blank values are not part of the upload.
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.addFormDataPart("id", bean.getId());
        if (StringUtil.isNotNull(bean.getPhoto()))
            builder.addFormDataPart("photo", bean.getPhoto());
        if (StringUtil.isNotNull(bean.getHtkFileId()))
            builder.addFormDataPart("htkFileId", bean.getHtkFileId());

        if (StringUtil.isNotNull(bean.getProvince()))
            builder.addFormDataPart("province", bean.getProvince());
        if (StringUtil.isNotNull(bean.getCity()))
            builder.addFormDataPart("city", bean.getCity());
        if (StringUtil.isNotNull(bean.getXzqdm()))
            builder.addFormDataPart("xzqdm", bean.getXzqdm());
        if (StringUtil.isNotNull(bean.getTown()))
            builder.addFormDataPart("town", bean.getTown());

        for (Map.Entry<String, List<? extends FileBean>> entry : fileMap.entrySet()) {
            List<? extends FileBean> files = entry.getValue();
            for (FileBean file : files) {
                String filePath = (file.getPath() == null ? "" : file.getPath());
                File photoFile = new File(filePath);
                if (photoFile.exists()) {
                    String key = "photofile";
                    if (entry.getKey().contains("htkPhotoFile")) {
                        key = "htkPhotoFile";
                    }

                    String mineType = "image/*";
                    if (!StringUtil.isNull(file.getMimeType())) mineType = file.getMimeType();
                    builder.addFormDataPart(key, file.getNameForUpload(), RequestBody.create(MediaType.parse(mineType), photoFile));
                }
            }
        }

        // Posted as a multipart form with no retry setting of its own.
        PostRequest postRequest = EasyHttp.post("yhpcproj/yhpc/upload").baseUrl(baseUrl);
        postRequest.requestBody(builder.build());

        return postRequest.execute(String.class)
                .onErrorResumeNext(throwable -> {
                    if (throwable.getCause()!=null&&throwable.getCause() instanceof HttpException) {
                        HttpException httpException = (HttpException) throwable.getCause();
                        return Observable.just(httpException.response().errorBody().string());
                    } else {
                        return Observable.just("");
                    }
                })
                .map(s -> {
                    ApiResult<String> apiResult = new ApiResult<>();
                    JSONObject jsonObject;
                    try {
                        // The empty fallback string or a non-JSON body throws here and ends as
                        // success false.
                        jsonObject = new JSONObject(s);
                        boolean success = jsonObject.optBoolean("success");
                        String message = jsonObject.optString("message");
                        String content = jsonObject.optString("content");
                        // Only success and message are copied; data stays unset in every case.
                        apiResult.setSuccess(success);
                        apiResult.setMessage(message);
                    } catch (Exception e) {
                        e.printStackTrace();
                        apiResult.setSuccess(false);
                    }
                    return apiResult;
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * 分页查询房屋列表
     */
    @Override
    public Observable<ApiResult<List<DangerListBean>>> getDangerFacList(int pageIndex, int pageSize, int status, Map<String, String> conditions, int type) {
        // Paging is sent as currentPage and pageSize, e.g. pageIndex 2 with pageSize 20 asks for
        // the second page of 20. status goes out as pcStatus and the type as phrase via
        // typeChange.
        PostRequest request = EasyHttp.post("yhpcproj/yhpc/pageQuery")
                .baseUrl(baseUrl)
                .params("pcStatus", String.valueOf(status))
                .params("phrase", typeChange(type))
                .params("currentPage", String.valueOf(pageIndex))
                .params("pageSize", String.valueOf(pageSize));

        // When both times are the literal text 0, both keys are removed from the caller's map, so
        // the query carries no time filter and the map stays without them afterwards. If only one
        // of them is 0, both keys remain and are sent.
        if ("0".equals(conditions.get("startTime")) && "0".equals(conditions.get("endTime"))) {
            conditions.remove("startTime");
            conditions.remove("endTime");
        }
        Set<Map.Entry<String, String>> set = conditions.entrySet();
        for (Map.Entry<String, String> entry : set) {
            // Only conditions with a non-empty value are sent, so clearing a filter can be done by
            // setting its value empty.
            if (entry.getValue() != null && StringUtil.isNotNull(entry.getValue()))
                request.params(entry.getKey(), entry.getValue());
        }
        return request.execute(String.class)
                .onErrorResumeNext(throwable -> {
                    if (throwable.getCause()!=null&&throwable.getCause() instanceof HttpException) {
                        HttpException httpException = (HttpException) throwable.getCause();
                        return Observable.just(httpException.response().errorBody().string());
                    } else {
                        return Observable.just("");
                    }
                })
                .map(new Function<String, ApiResult<List<DangerListBean>>>() {
                    @Override
                    public ApiResult<List<DangerListBean>> apply(String s) throws Exception {
                        // There is no try/catch here. The empty fallback string, or a reply
                        // without content, content.total or content.list, throws, and the
                        // subscriber receives onError instead of an ApiResult.
                        JSONObject jsonObject = new JSONObject(s);
                        boolean success = jsonObject.optBoolean("success");
                        String content = jsonObject.getString("content");
                        JSONObject jsonObject2 = new JSONObject(content);
                        //总个数
                        int total = jsonObject2.getInt("total");
                        String array = jsonObject2.getString("list");
                        Gson gson = new Gson();
                        List<DangerListBean> list = gson.fromJson(array, new TypeToken<List<DangerListBean>>() {
                        }.getType());
                        ApiResult<List<DangerListBean>> apiResult = new ApiResult<>();
                        PageInfo pageInfo = new PageInfo();
                        pageInfo.total = total;
                        apiResult.setPageInfo(pageInfo);

                        if (success) {
                            apiResult.setSuccess(true);
                            // A null or empty list is replaced by a new empty list, so whenever
                            // parsing completes, callers can iterate data without a null check.
                            apiResult.setData(list != null && list.size() > 0 ? list : new ArrayList<>());
                        } else {
                            apiResult.setSuccess(false);
                            apiResult.setData(new ArrayList<>());
                        }
                        return apiResult;
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * 我需核列表查询
     */
    @Override
    public Observable<ApiResult<List<DangerListBean>>> getXhList(int pageIndex, int pageSize, int status, Map<String, String> conditions) {
        // Same request shape and parsing as getDangerFacList, including the removal of the 0 time
        // pair and the onError behaviour on bad replies. It posts to the xhListpageQuery path and
        // sends no phrase.
        PostRequest request = EasyHttp.post("yhpcproj/yhpc/xhListpageQuery")
                .baseUrl(baseUrl)
                .params("pcStatus", String.valueOf(status))
                .params("currentPage", String.valueOf(pageIndex))
                .params("pageSize", String.valueOf(pageSize));

        if ("0".equals(conditions.get("startTime")) && "0".equals(conditions.get("endTime"))) {
            conditions.remove("startTime");
            conditions.remove("endTime");
        }
        Set<Map.Entry<String, String>> set = conditions.entrySet();
        for (Map.Entry<String, String> entry : set) {
            if (entry.getValue() != null && StringUtil.isNotNull(entry.getValue()))
                request.params(entry.getKey(), entry.getValue());
        }
        return request.execute(String.class)
                .onErrorResumeNext(throwable -> {
                    if (throwable.getCause()!=null&&throwable.getCause() instanceof HttpException) {
                        HttpException httpException = (HttpException) throwable.getCause();
                        return Observable.just(httpException.response().errorBody().string());
                    } else {
                        return Observable.just("");
                    }
                })
                .map(new Function<String, ApiResult<List<DangerListBean>>>() {
                    @Override
                    public ApiResult<List<DangerListBean>> apply(String s) throws Exception {
                        JSONObject jsonObject = new JSONObject(s);
                        boolean success = jsonObject.optBoolean("success");
                        String content = jsonObject.getString("content");
                        JSONObject jsonObject2 = new JSONObject(content);
                        //总个数
                        int total = jsonObject2.getInt("total");
                        String array = jsonObject2.getString("list");
                        Gson gson = new Gson();
                        List<DangerListBean> list = gson.fromJson(array, new TypeToken<List<DangerListBean>>() {
                        }.getType());
                        ApiResult<List<DangerListBean>> apiResult = new ApiResult<>();
                        PageInfo pageInfo = new PageInfo();
                        pageInfo.total = total;
                        apiResult.setPageInfo(pageInfo);

                        if (success) {
                            apiResult.setSuccess(true);
                            apiResult.setData(list != null && list.size() > 0 ? list : new ArrayList<>());
                        } else {
                            apiResult.setSuccess(false);
                            apiResult.setData(new ArrayList<>());
                        }
                        return apiResult;
                    }
                })
                .subscribeOn(Schedulers.io());
    }


    /**
     * 房屋新增
     */
    @Override
    public Observable<ApiResult<String>> addNewHouseWithoutProperty(
            String dicDetailTree, //地图选择坐标
            String province,
            String area,
            String fwbh,
            String xuhao,
            String xcode,
            String update_tjfs,
            Map<String, Object> extraParams) {
        // Double.parseDouble throws for a null or non-numeric area before any Observable exists,
        // so such input fails on the caller's thread. Only the text NaN reaches this branch and
        // returns a failed ApiResult carrying the message area isNaN.
        if (Double.isNaN(Double.parseDouble(area))) {
            ApiResult<String> apiResult = new ApiResult<>();
            apiResult.setSuccess(false);
            apiResult.setMessage("area isNaN");
            apiResult.setData(null);
            return Observable.just(apiResult);
        }
        // When the caller gives no xzqdm, province, city and xzqdm are all taken from
        // HouseUrlManager. Any province or city already in extraParams is overwritten.
        if (extraParams.get("xzqdm") == null || StringUtil.isNull(extraParams.get("xzqdm").toString())) {

            // Everything up to and including the first underscore is dropped, e.g. x_440000 gives
            // 440000. Without an underscore, indexOf returns -1, so the whole string is kept.
            String p = HouseUrlManager.province.substring(HouseUrlManager.province.indexOf("_") + 1);
            String c = HouseUrlManager.city.substring(HouseUrlManager.city.indexOf("_") + 1);
            String xzqdm = HouseUrlManager.getXzqdmByUserAreaCode();
            // A city longer than six characters is replaced by the first four characters of xzqdm
            // plus 00, e.g. xzqdm 44030512 gives 440300. xzqdm then needs at least four
            // characters, or substring throws.
            if (c.length() > 6) {
                c = xzqdm.substring(0, 4) + "00";
            }
            extraParams.put("province", p);
            extraParams.put("city", c);
            extraParams.put("xzqdm", xzqdm);
        }

        //即时提交
        MultipartBody.Builder builder = new MultipartBody.Builder();
        // A tjfs of 0 becomes status 1. Any other value, e.g. 2, is sent as the status itself.
        String status = StringUtil.isTwoStringEqual("0", update_tjfs) ? "1" : update_tjfs;
        extraParams.put("phrase", "1");//phrase为1是代表新增
        extraParams.put("status", status);

        extraParams.put("coor", dicDetailTree);
        // orgRank must parse as an integer, or this throws at call time. A rank above 3, e.g. 4,
        // sends the user's area code as town; ranks of 3 or below add no town here.
        if (Integer.parseInt(UserConstant.orgRank) > 3) {
            extraParams.put("town", HouseUrlManager.userAreaCode);
        }
        // The keys cross over: the fwbh argument is sent as bh and the xuhao argument as fwbh. id
        // is set from xcode only when it is non-empty.
        if (StringUtil.isNotNull(fwbh)) {
            extraParams.put("bh", fwbh);
        }
        if (StringUtil.isNotNull(xuhao)) {
            extraParams.put("fwbh", xuhao);
        }
        if (StringUtil.isNotNull(xcode)) {
            extraParams.put("id", xcode);
        }
        //地图操作标识
        extraParams.put("coorOperation", "1");
        //样本传参段
        if (SampleUtils.IsSample) {
            extraParams.put("samptaskidOmit", SampleUtils.SampleTaskID);
            extraParams.put("samptaskidAdd", SampleUtils.SampleTaskID);
        }

        //文本内容添加到body中
        for (String key : extraParams.keySet()) {
            if (extraParams.get(key) == null)
                continue;
            builder.addFormDataPart(key, String.valueOf(extraParams.get(key)));
        }
        // tjfs is fixed at 2 and added after the map parts, so a tjfs key in extraParams would
        // produce a second part with the same name.
        builder.addFormDataPart("tjfs", "2");

        ApiResult<String> emptyCoorResult = new ApiResult<>();
        // The form is complete by now, but nothing is sent when both the drawn coordinates and
        // province are empty; province is read only by this test. The puts above have already
        // changed extraParams either way.
        if (StringUtil.isEmpty(dicDetailTree) && StringUtil.isEmpty(province)) {
            emptyCoorResult.setSuccess(false);
            emptyCoorResult.setMessage("请先绘制房屋图形再保存！");
            return Observable.just(emptyCoorResult);
        }

        PostRequest postRequest = EasyHttp.post("yhpcproj/yhpc/saveOrUpdate").baseUrl(baseUrl);
        postRequest.requestBody(builder.build());

        return postRequest.execute(String.class)
                .onErrorResumeNext(throwable -> {
                    if (throwable.getCause()!=null&&throwable.getCause() instanceof HttpException) {
                        HttpException httpException = (HttpException) throwable.getCause();
                        return Observable.just(httpException.response().errorBody().string());
                    } else {
                        return Observable.just("");
                    }
                })
                .map(s -> {
                    ApiResult<String> apiResult = new ApiResult<>();

                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(s);
                        // getBoolean and getString require success, message and content to exist.
                        // A reply without any one of them, like the empty fallback string, is
                        // reported as success false with no message.
                        boolean success = jsonObject.getBoolean("success");
                        String message = jsonObject.getString("message");
                        String content = jsonObject.getString("content");

                        apiResult.setSuccess(success);
                        apiResult.setMessage(message);
                        apiResult.setData(content);

                    } catch (Exception e) {
                        e.printStackTrace();
                        apiResult.setSuccess(false);

                    }
                    return apiResult;
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * Splits one drawn house into several parts. The source outline, total area and numbering are
     * sent with the part coordinates and part areas, both packed as JSON arrays. Every area string
     * must parse as a number before anything is sent.
     */
    @Override
    public Observable<ApiResult<String>> houseSplit(final String xuhao, final double sz, final String dicDetailTree,
                                                    final String fwbh,
                                                    final String last_update_time,
                                                    final String[] coorArray, final String[] areaArray, String xzqdm, String yhpcId) {

        // Areas are checked in order, and the first NaN stops the call with its index in the
        // message, e.g. {12.5, NaN} gives area1isNaN. A null or non-numeric entry throws at call
        // time instead.
        for (int i = 0; i < areaArray.length; i++) {
            if (Double.isNaN(Double.parseDouble(areaArray[i]))) {
                ApiResult<String> apiResult = new ApiResult<>();
                apiResult.setSuccess(false);
                apiResult.setMessage("area" + i + "isNaN");
                apiResult.setData(null);
                return Observable.just(apiResult);
            }
        }

        //即时提交
        MultipartBody.Builder builder = new MultipartBody.Builder();
        // A split always sends tjfs 2 and, further down, status 1.
        String tjfs = "2";
        builder.addFormDataPart("tjfs", tjfs);

        builder.addFormDataPart("coor", dicDetailTree);

        if (StringUtil.isNotNull(yhpcId)) {
            builder.addFormDataPart("id", yhpcId);
        }
        // The total area is written with String.valueOf(double), so 80 is sent as 80.0.
        builder.addFormDataPart("fwmj", String.valueOf(sz));


        // Here xuhao is sent as bh and fwbh under its own key, each only when it is non-empty.
        if (StringUtil.isNotNull(xuhao)) {
            builder.addFormDataPart("bh", xuhao);
        }
        if (StringUtil.isNotNull(fwbh)) {
            builder.addFormDataPart("fwbh", fwbh);
        }


        builder.addFormDataPart("status", "1");
        // Gson writes each array as JSON text, e.g. the areas 1.5 and 2 become ["1.5","2"], so
        // each area keeps the exact text the caller passed.
        builder.addFormDataPart("coorList", new Gson().toJson(coorArray));
        builder.addFormDataPart("areaList", new Gson().toJson(areaArray));

        // The xzqdm argument is overwritten with HouseUrlManager's value before use. The province,
        // city and xzqdm parts therefore come from the current user's area, with the same
        // underscore and six-character rules as addNewHouseWithoutProperty.
        String p = HouseUrlManager.province.substring(HouseUrlManager.province.indexOf("_") + 1);
        xzqdm = HouseUrlManager.getXzqdmByUserAreaCode();
        String c = HouseUrlManager.city.substring(HouseUrlManager.city.indexOf("_") + 1);
        if (c.length() > 6) {
            c = xzqdm.substring(0, 4) + "00";
        }

        builder.addFormDataPart("province", p);
        builder.addFormDataPart("city", c);
        builder.addFormDataPart("xzqdm", xzqdm);

        // Same endpoint as the map-based houseSplit below.
        PostRequest postRequest = EasyHttp.post("yhpcproj/yhpc/splitYhpcContent").baseUrl(baseUrl);
        postRequest.requestBody(builder.build());

        return postRequest.execute(String.class)
                .onErrorResumeNext(throwable -> {
                    if (throwable.getCause()!=null&&throwable.getCause() instanceof HttpException) {
                        HttpException httpException = (HttpException) throwable.getCause();
                        return Observable.just(httpException.response().errorBody().string());
                    } else {
                        return Observable.just("");
                    }
                })
                .map(s -> {
                    ApiResult<String> apiResult = new ApiResult<>();
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(s);
                        // Unlike the save calls, content is optional here: a reply with success
                        // and message but no content still gives a result, with data left null.
                        // The empty fallback body throws and ends as success false.
                        boolean success = jsonObject.getBoolean("success");
                        String message = jsonObject.getString("message");
                        String content = "";
                        if (jsonObject.has("content")) {
                            content = jsonObject.getString("content");
                            apiResult.setData(content);
                        }
                        apiResult.setSuccess(success);
                        apiResult.setMessage(message);
                    } catch (Exception e) {
                        e.printStackTrace();
                        apiResult.setSuccess(false);
                    }
                    return apiResult;
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * 房屋撤回
     */
    @Override
    public Observable<ApiResult<String>> withdraw(String ids, String xzqdm, String mainXcode, String xzstatus) {
        // ids goes out as a single idList part exactly as the caller formatted it; nothing here
        // splits or joins it. xzstatus is passed through unchanged.
        PostRequest postRequest = EasyHttp.post("yhpcproj/yhpc/updateXzzt")
                .baseUrl(baseUrl);

        MultipartBody.Builder builder = new MultipartBody.Builder();

        builder.addFormDataPart("idList", ids);
        builder.addFormDataPart("xzqdm", xzqdm);

        builder.addFormDataPart("tjfs", "2");
        // mainXcode is sent under the key type. The tjfs part itself is always "2".
        builder.addFormDataPart("type", mainXcode);
        builder.addFormDataPart("xzstatus", xzstatus);

        postRequest.requestBody(builder.build());

        return postRequest.execute(String.class)
                .onErrorResumeNext(throwable -> {
                    if (throwable.getCause()!=null&&throwable.getCause() instanceof HttpException) {
                        HttpException httpException = (HttpException) throwable.getCause();
                        return Observable.just(httpException.response().errorBody().string());
                    } else {
                        return Observable.just("");
                    }
                })
                .map(s -> {
                    ApiResult<String> apiResult = new ApiResult<>();

                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(s);
                        // A reply missing success, message or content, or the empty fallback body,
                        // ends as success false with no message.
                        boolean success = jsonObject.getBoolean("success");
                        String message = jsonObject.getString("message");
                        String content = jsonObject.getString("content");

                        apiResult.setSuccess(success);
                        apiResult.setMessage(message);
                        apiResult.setData(content);

                    } catch (Exception e) {
                        e.printStackTrace();
                        apiResult.setSuccess(false);
                    }
                    return apiResult;
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * Generic split: every non-null entry becomes a text part via String.valueOf, then tjfs 2 is
     * appended. The request goes to the same endpoint as the other houseSplit, but no area,
     * coordinate or region checks or defaults apply.
     */
    @Override
    public Observable<ApiResult<String>> houseSplit(Map<String, Object> splitParams) {
        //即时提交
        MultipartBody.Builder builder = new MultipartBody.Builder();
        //文本内容添加到body中
        for (String key : splitParams.keySet()) {
            if (splitParams.get(key) == null)
                continue;
            builder.addFormDataPart(key, String.valueOf(splitParams.get(key)));
        }
        builder.addFormDataPart("tjfs", "2");

        PostRequest postRequest = EasyHttp.post("yhpcproj/yhpc/splitYhpcContent").baseUrl(baseUrl);
        postRequest.requestBody(builder.build());

        return postRequest.execute(String.class)
                .onErrorResumeNext(throwable -> {
                    if (throwable.getCause()!=null&&throwable.getCause() instanceof HttpException) {
                        HttpException httpException = (HttpException) throwable.getCause();
                        return Observable.just(httpException.response().errorBody().string());
                    } else {
                        return Observable.just("");
                    }
                })
                .map(s -> {
                    ApiResult<String> apiResult = new ApiResult<>();
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(s);
                        boolean success = jsonObject.getBoolean("success");
                        String message = jsonObject.getString("message");
                        String content = "";
                        if (jsonObject.has("content")) {
                            content = jsonObject.getString("content");
                            apiResult.setData(content);
                        }
                        apiResult.setSuccess(success);
                        apiResult.setMessage(message);
                    } catch (Exception e) {
                        e.printStackTrace();
                        apiResult.setSuccess(false);
                    }
                    return apiResult;
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * Adds indicator data to a house result fetched earlier. The passed ApiResult is filled in
     * place and emitted again, so its success and message are replaced by those of this reply.
     */
    @Override
    public Observable<ApiResult<DangerInfoBean>> getHouseIndication(ApiResult<DangerInfoBean> apiResult, String xzqdm, String fwid) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.addFormDataPart("xzqdm", xzqdm);
        builder.addFormDataPart("yhpcId", fwid);
        GetRequest getRequest = EasyHttp.get("yhpcproj/RiskCensusYhpcHouseIndicatorController/getYhpcHouseIndicatorByCondition")
                .baseUrl(baseUrl);
        // The lookup is sent as GET query parameters xzqdm and yhpcId.
        getRequest.params("xzqdm", xzqdm);
        getRequest.params("yhpcId", fwid);

        return getRequest.execute(String.class)
                .onErrorResumeNext(throwable -> {
                    if (throwable.getCause()!=null&&throwable.getCause() instanceof HttpException) {
                        HttpException httpException = (HttpException) throwable.getCause();
                        return Observable.just(httpException.response().errorBody().string());
                    } else {
                        return Observable.just("");
                    }
                })
                .map(s -> {
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(s);
                        boolean success = jsonObject.getBoolean("success");
                        String message = jsonObject.getString("message");
                        String content = "";
                        // With no content key, the existing data is left as it was and only
                        // success and message change.
                        if (jsonObject.has("content")) {
                            content = jsonObject.getString("content");
                            List<DangerIndication> indicationList = new Gson().fromJson(content, new TypeToken<List<DangerIndication>>() {
                            }.getType());
                            // apiResult must already hold data, since
                            // setDnagerIndicationListAndReturn is called on it. A null data throws
                            // inside the try and leaves the result marked success false.
                            apiResult.setData(apiResult.getData().setDnagerIndicationListAndReturn(indicationList));
                        }
                        apiResult.setSuccess(success);
                        apiResult.setMessage(message);
                    } catch (Exception e) {
                        e.printStackTrace();
                        apiResult.setSuccess(false);
                    }
                    return apiResult;
                })
                .subscribeOn(Schedulers.io());
    }


    /**
     * tjfs 2, id and xzqdm are sent as request parameters. The reply is read straight into
     * ApiResult<String> by Gson rather than field by field.
     */
    @Override
    public Observable<ApiResult<String>> deleteHouse(String xcode, String xzqdm) {
        PostRequest postRequest = EasyHttp.post("yhpcproj/yhpc/deleteByBh")
                .baseUrl(baseUrl).params("tjfs", "2")
                .params("id", xcode)
                .params("xzqdm", xzqdm);


        return postRequest.execute(String.class)
                .onErrorResumeNext(throwable -> {
                    if (throwable.getCause()!=null&&throwable.getCause() instanceof HttpException) {
                        HttpException httpException = (HttpException) throwable.getCause();
                        return Observable.just(httpException.response().errorBody().string());
                    } else {
                        return Observable.just("");
                    }
                })
                .map(s -> {
                    ApiResult<String> apiResult;
                    Gson gson = new Gson();
                    apiResult = gson.fromJson(s, new TypeToken<ApiResult<String>>() {
                    }.getType());
                    // Gson returns null for the empty fallback string, which becomes a plain
                    // failed result. Malformed JSON makes Gson throw instead, and that reaches
                    // onError.
                    if (apiResult == null) {
                        apiResult = new ApiResult<>();
                        apiResult.setSuccess(false);
                    }

                    return apiResult;
                })
                .subscribeOn(Schedulers.io());
    }

    //查看房屋历史
    @Override
    public Observable<ApiResult<DangerHisListBean>> getDangerHis(String yhpcId, String xzqdm, boolean htk, String tjlx) {
        // When htk is true, the query also carries htk with the value 99.
        PostRequest postRequest = EasyHttp.post("yhpcproj/yhpcReview/getOne").baseUrl(baseUrl)
                .params("yhpcId", yhpcId)
                .params("xzqdm", xzqdm);
        if (htk) {
            postRequest.params("htk", "99");
        }
        return postRequest.execute(String.class)
                .onErrorResumeNext(throwable -> {
                    if (throwable.getCause()!=null&&throwable.getCause() instanceof HttpException) {
                        HttpException httpException = (HttpException) throwable.getCause();
                        return Observable.just(httpException.response().errorBody().string());
                    } else {
                        return Observable.just("");
                    }
                })
                .map(s -> {
                    ApiResult<DangerHisListBean> apiResult = new ApiResult<>();
                    Map<String, String> mapData = new HashMap<>();
                    String type = "";

                    JSONObject jsonObject;
                    // This map has no try/catch. The empty fallback body, a reply missing success
                    // or message, or a success whose content lacks redata or type, reaches the
                    // subscriber as onError.
                    jsonObject = new JSONObject(s);
                    boolean success = jsonObject.getBoolean("success");
                    String message = jsonObject.getString("message");
                    apiResult.setMessage(message);
                    // A failed reply still gets a DangerHisListBean built from an empty type and
                    // an empty map, so data is set whenever parsing completes.
                    if (success) {
                        apiResult.setSuccess(true);
                        String content = jsonObject.getString("content");
                        if (StringUtil.isNotNull(content)) {
                            jsonObject = new JSONObject(content);
                            String redata = jsonObject.getString("redata");
                            type = jsonObject.getString("type");

                            // fastjson turns redata into a Map. When redata is empty, mapData
                            // stays the empty HashMap created above.
                            if (StringUtil.isNotNull(redata))
                                mapData = JSON.toJavaObject(JSON.parseObject(redata), Map.class);
                        }

                    } else {
                        apiResult.setSuccess(false);
                    }

                    DangerHisListBean hisListBean = new DangerHisListBean(type, mapData);
                    apiResult.setData(hisListBean);


                    return apiResult;
                })
                .subscribeOn(Schedulers.io());
    }

    //核实列表获取
    @Override
    public Observable<ApiResult<List<DangerZlHisBean>>> getDangerHisList(String processKey, String xzqdm, String tjlx) {
        // processKey and xzqdm become path segments, e.g. p1 and 440300 give
        // yhpcproj/yhpcVerify/process/p1/440300. tjlx is sent as the type query parameter.
        GetRequest getRequest = EasyHttp.get("yhpcproj/yhpcVerify/process/" + processKey + "/" + xzqdm)
                .params("type", tjlx)
                .baseUrl(baseUrl);
        return getRequest.execute(String.class)
                .onErrorResumeNext(throwable -> {
                    if (throwable.getCause()!=null&&throwable.getCause() instanceof HttpException) {
                        HttpException httpException = (HttpException) throwable.getCause();
                        return Observable.just(httpException.response().errorBody().string());
                    } else {
                        return Observable.just("");
                    }
                })
                .map(s -> {
                    ApiResult<List<DangerZlHisBean>> calculateHisListMapModelApiResult;
                    // Without a try/catch, the empty fallback body throws here and reaches
                    // onError. A reply with success false gives an empty list, as does a
                    // successful reply with no records.
                    JSONObject jsonObject = new JSONObject(s);
                    boolean success = jsonObject.optBoolean("success");
                    calculateHisListMapModelApiResult = new ApiResult<>();
                    if (success) {

                        String content = jsonObject.getString("content");
                        List<DangerZlHisBean> hisBeanList = new Gson().fromJson(content, new TypeToken<List<DangerZlHisBean>>() {
                        }.getType());
                        calculateHisListMapModelApiResult.setSuccess(true);
                        calculateHisListMapModelApiResult.setData(hisBeanList != null && hisBeanList.size() > 0 ? hisBeanList : new ArrayList<>());
                    } else {
                        calculateHisListMapModelApiResult.setSuccess(false);
                        calculateHisListMapModelApiResult.setData(new ArrayList<>());
                    }
                    return calculateHisListMapModelApiResult;

                })
                .subscribeOn(Schedulers.io());
    }

    //未实现，返回null
    @Override
    public Observable<ApiResult<List<DangerSafetyInfo>>> getSafetyInfoList(String x, String xzqdm) {
        return null;
    }

    //核实详情
    @Override
    public Observable<ApiResult<DangerZlHisBean>> getDangerHisDetailed(String processId, String xzqdm, String tjlx) {
        // The path is fixed here, and the process id goes out as verifyProcessId, unlike the list
        // call, which puts its keys in the path.
        GetRequest getRequest = EasyHttp.get("yhpcproj/yhpcVerify/process/info")
                .params("verifyProcessId", processId)
                .params("xzqdm", xzqdm)
                .params("type", tjlx)
                .baseUrl(baseUrl);
        return getRequest.execute(String.class)
                .onErrorResumeNext(throwable -> {
                    if (throwable.getCause()!=null&&throwable.getCause() instanceof HttpException) {
                        HttpException httpException = (HttpException) throwable.getCause();
                        return Observable.just(httpException.response().errorBody().string());
                    } else {
                        return Observable.just("");
                    }
                })
                .map(s -> {
                    ApiResult<DangerZlHisBean> calculateHisDetailedMapModelApiResult;
                    JSONObject jsonObject = new JSONObject(s);
                    boolean success = jsonObject.optBoolean("success");
                    calculateHisDetailedMapModelApiResult = new ApiResult<>();
                    // A failed reply leaves data null, so callers must check success before
                    // reading it. Bad JSON reaches onError.
                    if (success) {
                        String content = jsonObject.getString("content");
                        DangerZlHisBean hisBean = new Gson().fromJson(content, DangerZlHisBean.class);
                        calculateHisDetailedMapModelApiResult.setSuccess(true);
                        calculateHisDetailedMapModelApiResult.setData(hisBean);
                    } else {
                        calculateHisDetailedMapModelApiResult.setSuccess(false);
                    }

                    return calculateHisDetailedMapModelApiResult;

                })
                .subscribeOn(Schedulers.io());
    }

    //根据主键删除安全评估
    @Override
    public Observable<ApiResult<String>> deleteSafetyInfo(String id) {
        // The delete is issued as a GET, with id as a query parameter.
        GetRequest getRequest = EasyHttp.get("yhpcproj/appraisal/deleteById")
                .params("id", id)
                .baseUrl(baseUrl);
        return getRequest.execute(String.class)
                .onErrorResumeNext(throwable -> {
                    if (throwable.getCause()!=null&&throwable.getCause() instanceof HttpException) {
                        HttpException httpException = (HttpException) throwable.getCause();
                        return Observable.just(httpException.response().errorBody().string());
                    } else {
                        return Observable.just("");
                    }
                })
                .map(s -> {
                    ApiResult<String> apiResult = new ApiResult<>();
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(s);
                        boolean success = jsonObject.getBoolean("success");
                        String message = jsonObject.getString("message");
                        String content = "";
                        if (jsonObject.has("content")) {
                            content = jsonObject.getString("content");
                            apiResult.setData(content);
                        }
                        apiResult.setSuccess(success);
                        apiResult.setMessage(message);
                    } catch (Exception e) {
                        e.printStackTrace();
                        apiResult.setSuccess(false);
                    }
                    return apiResult;
                })
                .subscribeOn(Schedulers.io());
    }

    //查询隐患排查房屋详情
    @Override
    public Observable<ApiResult<RenovationOverviewBean>> getYhpcDetail(String id, String phrase) {
        // The second argument, named phrase, is sent as the xzqdm parameter.
        GetRequest getRequest = EasyHttp.get("yhpcproj/fwaqzz/getYhpcDetail")
                .params("id", id)
                .params("xzqdm", phrase)
                .baseUrl(baseUrl);
        return getRequest.execute(String.class)
                .onErrorResumeNext(throwable -> {
                    if (throwable.getCause()!=null&&throwable.getCause() instanceof HttpException) {
                        HttpException httpException = (HttpException) throwable.getCause();
                        return Observable.just(httpException.response().errorBody().string());
                    } else {
                        return Observable.just("");
                    }
                })
                .map(new Function<String, ApiResult<RenovationOverviewBean>>() {
                    @Override
                    public ApiResult<RenovationOverviewBean> apply(String s) throws Exception {
                        // message is read with getString before success is checked. A reply
                        // without message therefore throws and reaches onError, and so does the
                        // empty fallback body.
                        JSONObject jsonObject = new JSONObject(s);
                        boolean success = jsonObject.optBoolean("success");
                        String msg = jsonObject.getString("message");
                        ApiResult<RenovationOverviewBean> apiResult = new ApiResult<>();
                        apiResult.setMessage(msg);
                        if (success) {
                            String content = jsonObject.getString("content");
                            RenovationOverviewBean renovationOverviewBean = new Gson().fromJson(content, RenovationOverviewBean.class);
                            apiResult.setSuccess(true);
                            apiResult.setData(renovationOverviewBean);

                        } else {
                            apiResult.setSuccess(false);
                        }
                        return apiResult;
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    //保存或修改安全评估
    @Override
    public Observable<ApiResult<String>> saveOrUpdateSafety(HashMap<String, String> params, Map<String, List<? extends FileBean>> fileMap) {
        // Text parts come first, with null values skipped, and the files follow. As in the other
        // uploads, files missing on disk are left out without failing the save.
        MultipartBody.Builder builder = new MultipartBody.Builder();
        for (String key : params.keySet()) {
            if (params.get(key) == null)
                continue;
            builder.addFormDataPart(key, String.valueOf(params.get(key)));
        }
        for (Map.Entry<String, List<? extends FileBean>> entry : fileMap.entrySet()) {
            List<? extends FileBean> files = entry.getValue();
            for (FileBean file : files) {
                String filePath = (file.getPath() == null ? "" : file.getPath());
                File photoFile = new File(filePath);
                if (photoFile.exists()) {
                    String key = "photofile";
                    // Report files under any key containing fileEntities are sent as files and
                    // named with getName, using the same case-sensitive pdf suffix test. Photos
                    // are named with getNameForUpload and go out as zzPhotoFile when their key
                    // contains it, otherwise as photofile.
                    if (entry.getKey().contains("fileEntities")) {
                        //报告文件
                        if (photoFile.getPath().endsWith(".pdf")) {
                            builder.addFormDataPart("files", file.getName(), RequestBody.create(MediaType.parse("application/pdf"), photoFile));
                        } else {
                            builder.addFormDataPart("files", file.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), photoFile));
                        }
                    } else {
                        if (entry.getKey().contains("zzPhotoFile")) {
                            key = "zzPhotoFile";
                        }
                        String mineType = "image/*";
                        if (!StringUtil.isNull(file.getMimeType())) mineType = file.getMimeType();
                        builder.addFormDataPart(key, file.getNameForUpload(), RequestBody.create(MediaType.parse(mineType), photoFile));

                    }
                }
            }
        }

        PostRequest postRequest = EasyHttp.post("yhpcproj/appraisal/saveOrUpdate").baseUrl(baseUrl);
        postRequest.requestBody(builder.build());

        return postRequest.execute(String.class)
                .onErrorResumeNext(throwable -> {
                    if (throwable.getCause()!=null&&throwable.getCause() instanceof HttpException) {
                        HttpException httpException = (HttpException) throwable.getCause();
                        return Observable.just(httpException.response().errorBody().string());
                    } else {
                        return Observable.just("");
                    }
                })
                .map(s -> {
                    ApiResult<String> apiResult = new ApiResult<>();

                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(s);
                        boolean success = jsonObject.getBoolean("success");
                        String message = jsonObject.getString("message");
                        String content = "";
                        if (jsonObject.has("content")) {
                            content = jsonObject.getString("content");
                            apiResult.setData(content);
                        }
                        apiResult.setSuccess(success);
                        apiResult.setMessage(message);
                    } catch (Exception e) {
                        e.printStackTrace();
                        apiResult.setSuccess(false);
                    }
                    return apiResult;
                })
                .subscribeOn(Schedulers.io());
    }

    //查询安全鉴定列表
    @Override
    public Observable<ApiResult<List<DangerSafetyInfo>>> getSafetyList(Map<String, String> params) {
        //JSON对象
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json;charset=utf-8"),
                new Gson().toJson(params));
        // The filter map is sent as a JSON body rather than as parameters, e.g. status 1 becomes
        // {"status":"1"}, with every value a string.
        PostRequest postRequest = EasyHttp.post("yhpcproj/appraisal/listQuery").baseUrl(baseUrl);
        postRequest.requestBody(requestBody);
        return postRequest.execute(String.class)
                .onErrorResumeNext(throwable -> {
                    if (throwable.getCause()!=null&&throwable.getCause() instanceof HttpException) {
                        HttpException httpException = (HttpException) throwable.getCause();
                        return Observable.just(httpException.response().errorBody().string());
                    } else {
                        return Observable.just("");
                    }
                })
                .map((String str) -> {
                    ApiResult<List<DangerSafetyInfo>> apiResult = new ApiResult<>();
                    // fastjson parses the reply here. A null parse result, or a success field that
                    // is missing or false, counts as failure and gives an empty list.
                    com.alibaba.fastjson.JSONObject jsonObject = (com.alibaba.fastjson.JSONObject) JSON.parse(str);
                    boolean success = jsonObject != null && Boolean.TRUE.equals(jsonObject.getBoolean("success"));
                    if (!success) {
                        apiResult.setSuccess(false);
                        apiResult.setData(new ArrayList<>());
                    } else {
                        String content = jsonObject.getString("content");
                        List<DangerSafetyInfo> beans = JSON.parseArray(content, DangerSafetyInfo.class);
                        // PageInfo is attached without setting total.
                        PageInfo pageInfo = new PageInfo();
                        apiResult.setPageInfo(pageInfo);
                        apiResult.setSuccess(true);
                        apiResult.setData(beans != null && beans.size() > 0 ? beans : new ArrayList<>());
                    }
                    return apiResult;
                })
                .subscribeOn(Schedulers.io());
    }

    //查询房屋信息
    @Override
    public Observable<ApiResult<DangerInfoBean>> getYhpcHouseUpdate(String id, String xzqdm) {
        // retryCount(0) turns off the library's retries for this call, so a single failed attempt
        // goes straight to the fallback.
        GetRequest getRequest = EasyHttp.get("yhpcproj/aqzz/getOne").baseUrl(baseUrl);
        getRequest.params("id", id);
        getRequest.params("xzqdm", xzqdm);
        getRequest.retryCount(0);
        return getRequest.execute(String.class)
                .onErrorResumeNext(throwable -> {
                    if (throwable.getCause()!=null&&throwable.getCause() instanceof HttpException) {
                        HttpException httpException = (HttpException) throwable.getCause();
                        return Observable.just(httpException.response().errorBody().string());
                    } else {
                        return Observable.just("");
                    }
                })
                .map(s -> {
                    ApiResult<DangerInfoBean> apiResult = new ApiResult<>();
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(s);
                        boolean success = jsonObject.getBoolean("success");
                        String message = jsonObject.getString("message");
                        // isNull is true both for a missing content and for an explicit JSON null;
                        // either way data stays null while success follows the reply.
                        if (!jsonObject.isNull("content")) {
                            String content = jsonObject.getString("content");
                            Gson gson = new Gson();
                            apiResult.setData(gson.fromJson(content, new TypeToken<DangerInfoBean>() {
                            }.getType()));
                        }
                        apiResult.setSuccess(success);
                        apiResult.setMessage(message);
                    } catch (Exception e) {
                        e.printStackTrace();
                        apiResult.setSuccess(false);
                    }

                    return apiResult;
                })
                .subscribeOn(Schedulers.io());
    }

    //查询是否可入户核实
    @Override
    public Observable<ApiResult<HtkEnableBean>> getCanHtk(String id, String xzqdm) {
        // Same request shape as getYhpcHouseUpdate, against the getHtk path and also without
        // retries.
        GetRequest getRequest = EasyHttp.get("yhpcproj/yhpc/getHtk").baseUrl(baseUrl);
        getRequest.params("id", id);
        getRequest.params("xzqdm", xzqdm);
        getRequest.retryCount(0);
        return getRequest.execute(String.class)
                .onErrorResumeNext(throwable -> {
                    if (throwable.getCause()!=null&&throwable.getCause() instanceof HttpException) {
                        HttpException httpException = (HttpException) throwable.getCause();
                        return Observable.just(httpException.response().errorBody().string());
                    } else {
                        return Observable.just("");
                    }
                })
                .map(s -> {
                    ApiResult<HtkEnableBean> apiResult = new ApiResult();
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(s);
                        boolean success = jsonObject.getBoolean("success");
                        String message = jsonObject.getString("message");
                        HtkEnableBean data = null;
                        if (!jsonObject.isNull("content")) {
                            String content = jsonObject.getString("content");
                            Gson gson = new Gson();
                            data = gson.fromJson(content, new TypeToken<HtkEnableBean>() {
                            }.getType());
                        }
                        // The reply's success is stored as the bean's enableHtk flag, and the
                        // ApiResult is marked successful whenever parsing works. For example,
                        // {success:false, message:m, content:null} gives success true, a new bean
                        // with enableHtk false, and message m. Only a parse failure yields success
                        // false.
                        if (data == null) {
                            data = new HtkEnableBean();
                        }
                        data.setEnableHtk(success);
                        apiResult.setData(data);
                        apiResult.setSuccess(true);
                        apiResult.setMessage(message);
                    } catch (Exception e) {
                        e.printStackTrace();
                        apiResult.setSuccess(false);
                    }

                    return apiResult;
                })
                .subscribeOn(Schedulers.io());
    }

    //获取机构信息
    @Override
    public Observable<ApiResult<List<OrganizationBean>>> getAllOrganList() {
        // content is expected to be a plain JSON array of organisations, with no paging wrapper.
        GetRequest getRequest = EasyHttp.get("yhpcproj/organ/listAll")
                .baseUrl(baseUrl);
        return getRequest.execute(String.class)
                .onErrorResumeNext(throwable -> {
                    if (throwable.getCause()!=null&&throwable.getCause() instanceof HttpException) {
                        HttpException httpException = (HttpException) throwable.getCause();
                        return Observable.just(httpException.response().errorBody().string());
                    } else {
                        return Observable.just("");
                    }
                })
                .map(s -> {
                    // Without a try/catch, the empty fallback body reaches onError. A reply with
                    // success false gives an empty list rather than null.
                    JSONObject jsonObject = new JSONObject(s);
                    boolean success = jsonObject.optBoolean("success");
                    ApiResult<List<OrganizationBean>> apiResult = new ApiResult<>();
                    if (success) {
                        String content = jsonObject.getString("content");
                        List<OrganizationBean> organizationList = new Gson().fromJson(content, new TypeToken<List<OrganizationBean>>() {
                        }.getType());
                        apiResult.setSuccess(true);
                        apiResult.setData(organizationList != null && organizationList.size() > 0 ? organizationList : new ArrayList<>());
                    } else {
                        apiResult.setSuccess(false);
                        apiResult.setData(new ArrayList<>());
                    }
                    return apiResult;
                })
                .subscribeOn(Schedulers.io());
    }

    //根据机构名称，模糊查询
    @Override
    public Observable<ApiResult<List<OrganizationBean>>> getOrganNameFuzzyQuery(String s) {
        // The search text goes out unchanged as organName; the client does no filtering of its
        // own.
        GetRequest getRequest = EasyHttp.get("yhpcproj/organ/organName/fuzzyQuery")
                .baseUrl(baseUrl)
                .params("organName", s);
        return getRequest.execute(String.class)
                .onErrorResumeNext(throwable -> {
                    if (throwable.getCause()!=null&&throwable.getCause() instanceof HttpException) {
                        HttpException httpException = (HttpException) throwable.getCause();
                        return Observable.just(httpException.response().errorBody().string());
                    } else {
                        return Observable.just("");
                    }
                })
                .map(new Function<String, ApiResult<List<OrganizationBean>>>() {
                    @Override
                    public ApiResult<List<OrganizationBean>> apply(String s) throws Exception {
                        // Parsing matches getAllOrganList: onError on bad JSON and an empty list
                        // on failure.
                        JSONObject jsonObject = new JSONObject(s);
                        boolean success = jsonObject.optBoolean("success");
                        ApiResult<List<OrganizationBean>> apiResult = new ApiResult<>();
                        if (success) {
                            String content = jsonObject.getString("content");
                            List<OrganizationBean> organizationList = new Gson().fromJson(content, new TypeToken<List<OrganizationBean>>() {
                            }.getType());
                            apiResult.setSuccess(true);
                            apiResult.setData(organizationList != null && organizationList.size() > 0 ? organizationList : new ArrayList<>());
                        } else {
                            apiResult.setSuccess(false);
                            apiResult.setData(new ArrayList<>());
                        }
                        return apiResult;
                    }
                })
                .subscribeOn(Schedulers.io());
    }


    @Override
    public Observable<ApiResult<List<OrganizationBean>>> getOrganPage() {
        // type 1 with pageSize 99999 on page 1 asks for the whole set in one page.
        GetRequest getRequest = EasyHttp.get("yhpcproj/organ/page")
                .baseUrl(baseUrl)
                .params("type", "1")
                .params("pageSize", "99999")
                .params("currentPage", "1");

        return getRequest.execute(String.class)
                .onErrorResumeNext(throwable -> {
                    if (throwable.getCause()!=null&&throwable.getCause() instanceof HttpException) {
                        HttpException httpException = (HttpException) throwable.getCause();
                        return Observable.just(httpException.response().errorBody().string());
                    } else {
                        return Observable.just("");
                    }
                })
                .map(new Function<String, ApiResult<List<OrganizationBean>>>() {
                    @Override
                    public ApiResult<List<OrganizationBean>> apply(String s) throws Exception {
                        JSONObject jsonObject = new JSONObject(s);
                        boolean success = jsonObject.optBoolean("success");
                        ApiResult<List<OrganizationBean>> apiResult = new ApiResult<>();
                        if (success) {
                            String content = jsonObject.getString("content");
                            JSONObject jsonObject2 = new JSONObject(content);
                            // Here the array sits under content.list, not directly in content, and
                            // the total beside it is not read.
                            String list = jsonObject2.getString("list");
                            List<OrganizationBean> organizationList = new Gson().fromJson(list, new TypeToken<List<OrganizationBean>>() {
                            }.getType());
                            apiResult.setSuccess(true);
                            apiResult.setData(organizationList != null && organizationList.size() > 0 ? organizationList : new ArrayList<>());
                        } else {
                            apiResult.setSuccess(false);
                            apiResult.setData(new ArrayList<>());
                        }
                        return apiResult;
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    //根据id获取机构信息
    @Override
    public Observable<ApiResult<OrganizationBean>> getOrgaInfo(String id) {
        // Looks up a single organisation by id through a GET parameter.
        GetRequest getRequest = EasyHttp.get("yhpcproj/organ/info")
                .baseUrl(baseUrl)
                .params("id", id);

        return getRequest.execute(String.class)
                .onErrorResumeNext(throwable -> {
                    if (throwable.getCause()!=null&&throwable.getCause() instanceof HttpException) {
                        HttpException httpException = (HttpException) throwable.getCause();
                        return Observable.just(httpException.response().errorBody().string());
                    } else {
                        return Observable.just("");
                    }
                })
                .map(s -> {
                    JSONObject jsonObject = new JSONObject(s);
                    boolean success = jsonObject.optBoolean("success");
                    ApiResult<OrganizationBean> apiResult = new ApiResult<>();
                    if (success) {
                        String content = jsonObject.getString("content");
                        OrganizationBean organizationBean = new Gson().fromJson(content, new TypeToken<OrganizationBean>() {
                        }.getType());
                        apiResult.setSuccess(true);
                        apiResult.setData(organizationBean);
                    } else {
                        // A failed reply leaves data null; bad JSON reaches onError.
                        apiResult.setSuccess(false);
                    }
                    return apiResult;
                })
                .subscribeOn(Schedulers.io());
    }

    //撤回房屋安全整治
    @Override
    public Observable<ApiResult<String>> rollback(String id, String xzqdm) {
        // id and xzqdm are sent as multipart parts, and retries are turned off, so the cancel is
        // attempted once.
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.addFormDataPart("id", id);
        builder.addFormDataPart("xzqdm", xzqdm);
        PostRequest postRequest = EasyHttp.post("yhpcproj/fwaqzz/cancel")
                .baseUrl(baseUrl);
        postRequest.requestBody(builder.build());
        postRequest.retryCount(0);

        return postRequest.execute(String.class)
                .onErrorResumeNext(throwable -> {
                    if (throwable.getCause()!=null&&throwable.getCause() instanceof HttpException) {
                        HttpException httpException = (HttpException) throwable.getCause();
                        return Observable.just(httpException.response().errorBody().string());
                    } else {
                        return Observable.just("");
                    }
                })
                .map(s -> {
                    ApiResult<String> apiResult = new ApiResult<>();

                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(s);
                        boolean success = jsonObject.getBoolean("success");
                        String message = jsonObject.getString("message");
                        // content is optional: a missing or null content leaves data null while
                        // success and message follow the reply.
                        if (!jsonObject.isNull("content")) {
                            String content = jsonObject.getString("content");
                            apiResult.setData(content);
                        }
                        apiResult.setSuccess(success);
                        apiResult.setMessage(message);
                    } catch (Exception e) {
                        e.printStackTrace();
                        apiResult.setSuccess(false);
                    }
                    return apiResult;
                })
                .subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<ApiResult<List<AqzzVerifyRecordBean>>> getAqzzVerifyRecord(String yhpcId, String xzqdm) {
        // yhpcId and xzqdm are sent as request parameters of a POST.
        PostRequest postRequest = EasyHttp.post("yhpcproj/aqzzVerify/record")
                .params("yhpcId", yhpcId)
                .params("xzqdm", xzqdm)
                .baseUrl(baseUrl);

        return postRequest.execute(String.class)
                .onErrorResumeNext(throwable -> {
                    if (throwable.getCause()!=null&&throwable.getCause() instanceof HttpException) {
                        HttpException httpException = (HttpException) throwable.getCause();
                        return Observable.just(httpException.response().errorBody().string());
                    } else {
                        return Observable.just("");
                    }
                })
                .map(new Function<String, ApiResult<List<AqzzVerifyRecordBean>>>() {
                    @Override
                    public ApiResult<List<AqzzVerifyRecordBean>> apply(String s) throws Exception {
                        ApiResult<List<AqzzVerifyRecordBean>> apiResult = new ApiResult<>();
                        JSONObject jsonObject = new JSONObject(s);
                        boolean success = jsonObject.optBoolean("success");
                        if (!success) {
                            apiResult.setSuccess(false);
                            apiResult.setData(new ArrayList<>());
                        } else {
                            // optString gives an empty string when content is missing. Gson turns
                            // that into null, and the result falls back to an empty list with
                            // success true.
                            String content = jsonObject.optString("content");
                            List<AqzzVerifyRecordBean> beans = new Gson().fromJson(content, new TypeToken<List<AqzzVerifyRecordBean>>() {
                            }.getType());
                            PageInfo pageInfo = new PageInfo();
                            apiResult.setPageInfo(pageInfo);
                            apiResult.setSuccess(true);
                            apiResult.setData(beans != null && beans.size() > 0 ? beans : new ArrayList<>());

                        }
                        return apiResult;
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<ApiResult<String>> saveAqzzVerify(HashMap<String, String> params, Map<String, List<? extends FileBean>> fileMap) {
        // Here the files are added before the text fields, and each file is sent under its own map
        // key unchanged, unlike the other uploads, which rename keys.
        MultipartBody.Builder builder = new MultipartBody.Builder();

        for (Map.Entry<String, List<? extends FileBean>> entry : fileMap.entrySet()) {
            List<? extends FileBean> files = entry.getValue();
            for (FileBean file : files) {
                String filePath = (file.getPath() == null ? "" : file.getPath());
                File photoFile = new File(filePath);
                // Reaching this branch means getPath was non-null: a null path becomes the empty
                // path, and a File for it does not exist.
                if (photoFile.exists()) {
                    String key = entry.getKey();
                    //报告文件
                    if (file.getPath().endsWith(".pdf")) {
                        // Files are named with getName, and the pdf test is the same
                        // case-sensitive suffix check as above.
                        builder.addFormDataPart(key, file.getName(), RequestBody.create(MediaType.parse("application/pdf"), photoFile));
                    } else {
                        builder.addFormDataPart(key, file.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), photoFile));
                    }
                }
            }
        }

        for (String key : params.keySet()) {
            if (params.get(key) == null)
                continue;
            builder.addFormDataPart(key, String.valueOf(params.get(key)));
        }

        PostRequest postRequest = EasyHttp.post("yhpcproj/aqzzVerify/verify").baseUrl(baseUrl);
        postRequest.requestBody(builder.build());

        return postRequest.execute(String.class)
                .onErrorResumeNext(throwable -> {
                    if (throwable.getCause()!=null&&throwable.getCause() instanceof HttpException) {
                        HttpException httpException = (HttpException) throwable.getCause();
                        return Observable.just(httpException.response().errorBody().string());
                    } else {
                        return Observable.just("");
                    }
                })
                .map(s -> {
                    ApiResult<String> apiResult = new ApiResult<>();

                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(s);
                        boolean success = jsonObject.getBoolean("success");
                        String message = jsonObject.getString("message");
                        String content = "";
                        if (jsonObject.has("content")) {
                            content = jsonObject.getString("content");
                            apiResult.setData(content);
                        }
                        apiResult.setSuccess(success);
                        apiResult.setMessage(message);
                    } catch (Exception e) {
                        e.printStackTrace();
                        apiResult.setSuccess(false);
                    }
                    return apiResult;
                })
                .subscribeOn(Schedulers.io());
    }

    //新增房屋装修记录信息
    @Override
    public Observable<ApiResult<String>> saveHouseYhpcRenovationRecord(Map<String, String> params) {
        //即时提交
        MultipartBody.Builder builder = new MultipartBody.Builder();
        // Every non-null parameter becomes a text part through String.valueOf; no files are
        // attached.
        for (String key : params.keySet()) {
            if (params.get(key) == null)
                continue;
            builder.addFormDataPart(key, String.valueOf(params.get(key)));
        }

        PostRequest postRequest = EasyHttp.post("yhpcproj/renovation/saveHouseYhpcRenovationRecord").baseUrl(baseUrl);
        postRequest.requestBody(builder.build());

        return postRequest.execute(String.class)
                .onErrorResumeNext(throwable -> {
                    if (throwable.getCause()!=null&&throwable.getCause() instanceof HttpException) {
                        HttpException httpException = (HttpException) throwable.getCause();
                        return Observable.just(httpException.response().errorBody().string());
                    } else {
                        return Observable.just("");
                    }
                })
                .map(s -> {
                    ApiResult<String> apiResult = new ApiResult<>();

                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(s);
                        boolean success = jsonObject.getBoolean("success");
                        String message = jsonObject.getString("message");
                        String content = "";
                        if (jsonObject.has("content")) {
                            content = jsonObject.getString("content");
                            apiResult.setData(content);
                        }
                        apiResult.setSuccess(success);
                        apiResult.setMessage(message);
                    } catch (Exception e) {
                        e.printStackTrace();
                        apiResult.setSuccess(false);
                    }
                    return apiResult;
                })
                .subscribeOn(Schedulers.io());
    }

    //根据房屋id获取房屋装修记录信息
    @Override
    public Observable<ApiResult<List<RenovationInfo>>> getHouseYhpcRenovationRecord(String yhpcId, String xzqdm) {
        // yhpcId and xzqdm are sent as GET parameters.
        GetRequest getRequest = EasyHttp.get("yhpcproj/renovation/getHouseYhpcRenovationRecordList")
                .params("yhpcId", yhpcId)
                .params("xzqdm", xzqdm)
                .baseUrl(baseUrl);
        return getRequest.execute(String.class)
                .onErrorResumeNext(throwable -> {
                    if (throwable.getCause()!=null&&throwable.getCause() instanceof HttpException) {
                        HttpException httpException = (HttpException) throwable.getCause();
                        return Observable.just(httpException.response().errorBody().string());
                    } else {
                        return Observable.just("");
                    }
                })
                .map(s -> {
                    ApiResult<List<RenovationInfo>> apiResult = new ApiResult();
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(s);
                        boolean success = jsonObject.getBoolean("success");
                        String message = jsonObject.getString("message");
                        List<RenovationInfo> datalist = null;
                        // data is set only when the content key is present; without it, data stays
                        // null while success and message follow the reply. The empty fallback body
                        // ends as success false.
                        if (jsonObject.has("content")) {
                            String content = jsonObject.getString("content");
                            Gson gson = new Gson();
                            datalist = gson.fromJson(content, new TypeToken<List<RenovationInfo>>() {
                            }.getType());
                            apiResult.setData(datalist);
                        }
                        apiResult.setSuccess(success);
                        apiResult.setMessage(message);
                    } catch (Exception e) {
                        e.printStackTrace();
                        apiResult.setSuccess(false);
                    }

                    return apiResult;
                })
                .subscribeOn(Schedulers.io());
    }

    //将编辑类型转换为phrase参数
    private String typeChange(int type) {
        // Maps an editing type to the phrase code: 101 gives 1, 105 gives 2, 106 gives 3, 103
        // gives 4 and 107 gives 5. Any other value, such as 104 or 102, falls back to 1.
        switch (type) {
            case 101:
                return "1";
            case 105:
                return "2";
            case 106:
                return "3";
            case 103:
                return "4";
            case 107:
                return "5";
            default:
                return "1";
        }
    }

}
