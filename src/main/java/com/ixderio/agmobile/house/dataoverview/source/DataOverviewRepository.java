/*
 * Builds and posts the statistics queries for the data-overview screens and turns each JSON reply
 * into an ApiResult. Each public method fills a map of request fields, serializes it with Gson as
 * a JSON body, posts it to a fixed path on ServerIpAddressManger.REAL_HOST, and returns an
 * Observable that runs on the IO scheduler. Every reply goes through the same error recovery and
 * parsing steps, so an HTTP error body is parsed like a normal reply and any parse failure becomes
 * an unsuccessful result instead of an error signal. The second getSurveyCount overload does the
 * real work, and the first passes null for the extra filter.
 */
package com.ixderio.agmobile.house.dataoverview.source;

import com.ixderio.agmobile.busi.common.login.LoginManager;
import com.ixderio.agmobile.common.lib.net.model.ApiResult;
import com.ixderio.agmobile.house.dataoverview.bean.SampleCountBean;
import com.ixderio.agmobile.house.dataoverview.bean.SurveyCountBean;
import com.ixderio.agmobile.house.dataoverview.bean.SurveyProgressBean;
import com.ixderio.agmobile.house.uploadfacility.source.local.AttributesLocalDataSource;
import com.ixderio.common.common.manager.HouseUrlManager;
import com.ixderio.common.common.manager.ServerIpAddressManger;
import com.ixderio.common.offline.model.SubmitBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.request.PostRequest;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.HttpException;

public class DataOverviewRepository {

    private List<SubmitBean> submitList = new ArrayList<>();
    private boolean useLocalServer = false;
    /**
     * useLocalServer is false when this initializer runs, so baseUrl always comes from
     * HouseUrlManager.getDangerBaseUrl(); the requests below set their own base URL and do not
     * read this field.
     */
    String baseUrl = useLocalServer ? "http://203.0.113.10:1190/" : HouseUrlManager.getDangerBaseUrl();
    /**
     * Read once when the repository is built, so a LoginManager user must already be present at
     * that point.
     */
    private String userId = LoginManager.getInstance().getCurrentUser().getUserId();
    private AttributesLocalDataSource attributesDataSource = new AttributesLocalDataSource();

    /**
     * 测绘统计
     */
    public Observable<ApiResult<SurveyProgressBean>> getSurveyProgress(String time, String fwyt, String level, String zoom) {
        // The relative path is combined with REAL_HOST, not with the baseUrl field.
        PostRequest request = EasyHttp.post("rural-house-yhpc/data/count/pc/progress/list")
                .baseUrl(ServerIpAddressManger.REAL_HOST);

        Map<String, Object> params = new HashMap<>();
        params.put("createdTime", time);
        // The fwyt key is sent with the fixed value "all"; the fwyt argument is not read.
        params.put("fwyt", "all");
        params.put("level", level);
        params.put("regionCode", zoom);
        Gson gson = new Gson();
        String json = gson.toJson(params);
        // The map is sent as a raw JSON body instead of form fields.
        request.requestBody(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json));


        // If the failure wraps a retrofit HttpException, its error body text is passed on as if it
        // were a normal reply, so the server's success and message fields still reach the caller.
        // Any other failure becomes an empty string, which then fails JSON parsing in the map step
        // and gives success false.
        return request.execute(String.class).onErrorResumeNext(throwable -> {
            if (throwable.getCause() instanceof HttpException) {
                return Observable.just(((HttpException) (throwable.getCause())).response().errorBody().string());
            } else {
                return Observable.just("");
            }
        }).map((String responseBody) -> {
            ApiResult<SurveyProgressBean> apiResult = new ApiResult<>();
            try {
                JSONObject object = new JSONObject(responseBody);
                boolean success = object.getBoolean("success");
                String message = object.getString("message");
                String content = object.getString("content");
                // content is read as a string and then decoded a second time by Gson into the
                // bean.
                SurveyProgressBean result = new Gson().fromJson(content, SurveyProgressBean.class);
                apiResult.setSuccess(success);
                apiResult.setMessage(message);
                apiResult.setData(result);
            } catch (Exception e) {
                e.printStackTrace();
                apiResult.setSuccess(false);
            }
            return apiResult;
        })
                .subscribeOn(Schedulers.io());
    }


    /**
     * 测绘统计 注意这里写了两个方法重载
     */
    public Observable<ApiResult<SurveyCountBean>> getSurveyCount(String time, String[] fwyt, String[] landType,
                                                                 String level, String zoom) {
        // A null roof-material filter means the aqyhcpList key is left out of the body entirely.
        return getSurveyCount(time, fwyt, landType, null, level, zoom);
    }

    /**
     * 测绘统计
     */
    public Observable<ApiResult<SurveyCountBean>> getSurveyCount(String time, String[] fwyt, String[] landType,
                                                                 String[] roofMaterialsFileName, String level, String zoom) {
        PostRequest request = EasyHttp.post("rural-house-yhpc/data/count/dc/list")
                .baseUrl(ServerIpAddressManger.REAL_HOST);


        Map<String, Object> params = new HashMap<>();
        params.put("createdTime", time);
        params.put("level", level);
        params.put("fwytList", fwyt);
        params.put("tdxzList", landType);
        // The key is added only when a filter is given, so the server sees no key rather than a
        // null value.
        if (roofMaterialsFileName != null)
            params.put("aqyhcpList", roofMaterialsFileName);

        params.put("regionCode", zoom);
        Gson gson = new Gson();
        String json = gson.toJson(params);
        request.requestBody(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json));


        // Same recovery as getSurveyProgress: an HTTP error body is parsed like a reply, and
        // anything else becomes "" and then success false.
        return request.execute(String.class).onErrorResumeNext(throwable -> {
            if (throwable.getCause() instanceof HttpException) {
                return Observable.just(((HttpException) (throwable.getCause())).response().errorBody().string());
            } else {
                return Observable.just("");
            }
        }).map((String responseBody) -> {
            ApiResult<SurveyCountBean> apiResult = new ApiResult<>();
            try {
                JSONObject object = new JSONObject(responseBody);
                boolean success = object.getBoolean("success");
                String message = object.getString("message");
                String content = object.getString("content");
                SurveyCountBean result = new Gson().fromJson(content, SurveyCountBean.class);
                apiResult.setSuccess(success);
                apiResult.setMessage(message);
                apiResult.setData(result);
            } catch (Exception e) {
                e.printStackTrace();
                apiResult.setSuccess(false);
            }
            return apiResult;
        })
                .subscribeOn(Schedulers.io());
    }


    /**
     * 安全排查统计
     */
    public Observable<ApiResult<List<SampleCountBean>>> getSampleCount(String level, String type, String zoom, String stage, String time) {
        PostRequest request = EasyHttp.post("rural-house-yhpc/sampleTaskCount/list")
                .baseUrl(ServerIpAddressManger.REAL_HOST);

        Map<String, Object> params = new HashMap<>();
        params.put("level", level);
        // The type argument is sent as orgRank, while stage is sent under the key type.
        params.put("orgRank", type);
        params.put("regionCode", zoom);
        params.put("type", stage);
        params.put("createdTime", time);
        Gson gson = new Gson();
        String json = gson.toJson(params);
        request.requestBody(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json));


        return request.execute(String.class).onErrorResumeNext(throwable -> {
            if (throwable.getCause() instanceof HttpException) {
                return Observable.just(((HttpException) (throwable.getCause())).response().errorBody().string());
            } else {
                return Observable.just("");
            }
        }).map((String responseBody) -> {
            ApiResult<List<SampleCountBean>> apiResult = new ApiResult<>();
            try {
                JSONObject object = new JSONObject(responseBody);
                boolean success = object.getBoolean("success");
                String message = object.getString("message");
                String content = object.getString("content");
                // An anonymous TypeToken subclass keeps the generic List<SampleCountBean> type so
                // Gson can build the list elements.
                List<SampleCountBean> result = new Gson().fromJson(content, new TypeToken<List<SampleCountBean>>() {
                }.getType());
                apiResult.setSuccess(success);
                apiResult.setMessage(message);
                apiResult.setData(result);
            } catch (Exception e) {
                e.printStackTrace();
                apiResult.setSuccess(false);
            }
            return apiResult;
        })
                .subscribeOn(Schedulers.io());
    }
}
