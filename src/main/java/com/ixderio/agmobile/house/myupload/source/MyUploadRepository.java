/*
 * Loads paged lists of uploaded records of six kinds: city houses, country houses, bridges, roads,
 * water facilities and water pipes. Each public method builds an EasyHttp GET against
 * HouseUrlManager's base URL with pageNum, pageSize, an optional examineStatus and any non-null
 * extra parameters. It then runs one pipeline: fetch the body as text, swap an HTTP failure for
 * its error body, read the success, message and content envelope, and turn the list inside content
 * into beans with Gson. The class keeps no state, so calls are independent and can run in any
 * order; each Observable does its work on an RxJava io thread once subscribed.
 */
package com.ixderio.agmobile.house.myupload.source;

import android.text.TextUtils;

import com.ixderio.agmobile.house.myupload.modle.BridgeListBean;
import com.ixderio.agmobile.house.myupload.modle.HouseListBean;
import com.ixderio.agmobile.house.myupload.modle.RoadListBean;
import com.ixderio.agmobile.house.waterfacility.moudle.WatFacListBean;
import com.ixderio.agmobile.house.waterpipe.moudle.WatPipeListBean;
import com.ixderio.common.common.manager.HouseUrlManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.request.GetRequest;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

import retrofit2.HttpException;

/**
 * The six methods differ only in path, bean type, and whether the fallback and parse steps are
 * method references or inline anonymous Functions.
 */
public class MyUploadRepository implements IMyUploadRepository {


    /**
     * Fetches one page of city house records. Example: pageNum 2, pageSize 20, examineStatus -1
     * and params {a=1, b=null} send pageNum=2, pageSize=20 and a=1; b is dropped because its value
     * is null. params must not be null, since its entry set is read without a check.
     */
    @Override
    public Observable<List<HouseListBean>> getCityHouseList(int pageNum, int pageSize, int examineStatus, Map<String, String> params) {
        GetRequest getRequest = EasyHttp.get("building/myCityHouseList")
                .baseUrl(HouseUrlManager.getBaseUrl())
                .params("pageNum", String.valueOf(pageNum))
                .params("pageSize", String.valueOf(pageSize));
        // A negative examineStatus means no status filter; 0 is a real value and is sent as "0".
        if (examineStatus >= 0) {
            getRequest.params("examineStatus", String.valueOf(examineStatus));
        }
        Set<Map.Entry<String, String>> entries = params.entrySet();
        for (Map.Entry<String, String> entry : entries) {
            if (entry.getValue() != null)
                getRequest.params(entry.getKey(), entry.getValue());
        }
        // onErrorResumeNext sits before map so that an error body is parsed like a normal response
        // and its message reaches the subscriber. subscribeOn moves the request and the parsing to
        // an io thread; no observeOn follows, so results arrive on that thread and UI callers must
        // switch threads themselves.
        return getRequest.execute(String.class)
                .onErrorResumeNext(MyUploadRepository::cityErrorFallback)//执行出错时返回错误提示fallback
                .map(this::parseCityHouseList)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Only a failure whose cause is a retrofit HttpException is turned into data: its error body
     * text goes downstream, so a server envelope with success false ends in an Exception carrying
     * the server's message. Any other failure becomes "", which the JSONObject constructor
     * rejects, so the stream ends with a JSONException instead of the first error. string() reads
     * the body; an IOException there ends the stream.
     */
    private static ObservableSource<String> cityErrorFallback(Throwable throwable) throws Exception {
        if (throwable.getCause() instanceof HttpException) {
            String errorJson = ((HttpException) throwable.getCause()).response().errorBody().string();
            return Observable.just(errorJson);
        }
        return Observable.just("");
    }

    /**
     * The response must be a JSON object with "success" and "message". A missing key or text that
     * is not JSON throws and ends the stream with an error. When success is false, the stream ends
     * with an error that carries the server's message.
     */
    private List<HouseListBean> parseCityHouseList(String s) throws Exception {
        // Returned unchanged when the list text is empty.
        List<HouseListBean> list = new ArrayList<>();
        JSONObject reuslt = new JSONObject(s);
        boolean success = reuslt.getBoolean("success");
        String message = reuslt.getString("message");
        if (success) {
            // getString gives the JSON text of content even when it is a nested object, so that
            // text is parsed again to reach list; list likewise arrives as text and goes to Gson.
            String content = reuslt.getString("content");
            JSONObject contentJson = new JSONObject(content);
            String json = contentJson.getString("list");
            // An empty string, as in "list":"", yields the empty ArrayList; a JSON array such as
            // [] goes to Gson and also gives an empty list.
            if (TextUtils.isEmpty(json))
                return list;
            Gson gson = new Gson();
            list = gson.fromJson(json, new TypeToken<List<HouseListBean>>() {
            }.getType());
        } else {
            // The server's message becomes the exception text that the subscriber's onError
            // receives.
            throw new Exception(message);
        }
        return list;
    }

    /**
     * Same flow as getCityHouseList for country house records; only the path differs, and the
     * fallback and parser it references are copies of the city ones.
     */
    @Override
    public Observable<List<HouseListBean>> getCountryHouseList(int pageNum, int pageSize, int examineStatus, Map<String, String> params) {
        GetRequest getRequest = EasyHttp.get("building/myCountryHouseList")
                .baseUrl(HouseUrlManager.getBaseUrl())
                .params("pageNum", String.valueOf(pageNum))
                .params("pageSize", String.valueOf(pageSize));
        if (examineStatus >= 0) {
            getRequest.params("examineStatus", String.valueOf(examineStatus));
        }
        Set<Map.Entry<String, String>> entries = params.entrySet();
        for (Map.Entry<String, String> entry : entries) {
            if (entry.getValue() != null)
                getRequest.params(entry.getKey(), entry.getValue());
        }
        return getRequest.execute(String.class)
                .onErrorResumeNext(MyUploadRepository::countryErrorFallback)//执行出错时返回错误提示fallback
                .map(this::parseCountryHouseList)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Same rule as cityErrorFallback: an HttpException cause yields its error body, and anything
     * else yields "", which then fails in the parser.
     */
    private static ObservableSource<String> countryErrorFallback(Throwable throwable) throws Exception {
        if (throwable.getCause() instanceof HttpException) {
            String errorJson = ((HttpException) throwable.getCause()).response().errorBody().string();
            return Observable.just(errorJson);
        }
        return Observable.just("");
    }

    /**
     * Reads the same envelope as parseCityHouseList: success false throws with message, empty list
     * text gives an empty list, otherwise Gson builds HouseListBean items.
     */
    private List<HouseListBean> parseCountryHouseList(String s) throws Exception {
        List<HouseListBean> list = new ArrayList<>();
        JSONObject reuslt = new JSONObject(s);
        boolean success = reuslt.getBoolean("success");
        String message = reuslt.getString("message");
        if (success) {
            String content = reuslt.getString("content");
            JSONObject contentJson = new JSONObject(content);
            String json = contentJson.getString("list");
            if (TextUtils.isEmpty(json))
                return list;
            Gson gson = new Gson();
            list = gson.fromJson(json, new TypeToken<List<HouseListBean>>() {
            }.getType());
        } else {
            throw new Exception(message);
        }
        return list;
    }

    /**
     * Fetches bridge records as BridgeListBean. The fallback and parser are inline anonymous
     * Functions but take the same steps as the city methods, so a change to envelope handling must
     * be made in every copy.
     */
    @Override
    public Observable<List<BridgeListBean>> getBridgeHouseList(int pageNum, int pageSize, int examineStatus, Map<String, String> params) {
        GetRequest getRequest = EasyHttp.get("building/bridge/myAddOrCheckList")
                .baseUrl(HouseUrlManager.getBaseUrl())
                .params("pageNum", String.valueOf(pageNum))
                .params("pageSize", String.valueOf(pageSize));
        if (examineStatus >= 0) {
            getRequest.params("examineStatus", String.valueOf(examineStatus));
        }
        Set<Map.Entry<String, String>> entries = params.entrySet();
        for (Map.Entry<String, String> entry : entries) {
            if (entry.getValue() != null)
                getRequest.params(entry.getKey(), entry.getValue());
        }
        // Order as in getCityHouseList: fallback first, then parsing, then subscribeOn io.
        return getRequest.execute(String.class)
                .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends String>>() {
                    @Override
                    public ObservableSource<? extends String> apply(Throwable throwable) throws Exception {
                        // Only an HttpException cause keeps the server's error body; otherwise ""
                        // goes on and the JSONObject constructor below fails on it.
                        if (throwable.getCause() instanceof HttpException) {
                            String errorJson = ((HttpException) throwable.getCause()).response().errorBody().string();
                            return Observable.just(errorJson);
                        }
                        return Observable.just("");
                    }
                })//执行出错时返回错误提示fallback
                .map(new Function<String, List<BridgeListBean>>() {
                    @Override
                    public List<BridgeListBean> apply(String s) throws Exception {
                        List<BridgeListBean> list = new ArrayList<>();
                        JSONObject reuslt = new JSONObject(s);
                        boolean success = reuslt.getBoolean("success");
                        String message = reuslt.getString("message");
                        if (success) {
                            String content = reuslt.getString("content");
                            JSONObject contentJson = new JSONObject(content);
                            String json = contentJson.getString("list");
                            // Empty list text returns the empty ArrayList created above.
                            if (TextUtils.isEmpty(json))
                                return list;
                            Gson gson = new Gson();
                            list = gson.fromJson(json, new TypeToken<List<BridgeListBean>>() {
                            }.getType());
                        } else {
                            // success false ends the stream with the server's message.
                            throw new Exception(message);
                        }
                        return list;
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * Road records, built into RoadListBean. The same rules apply: negative examineStatus means no
     * filter, null values are skipped, and success false ends the stream with the server's message.
     */
    @Override
    public Observable<List<RoadListBean>> getRoadUploadList(int pageNum, int pageSize, int examineStatus, Map<String, String> params) {
        // Road path; parameters are built as in getCityHouseList, so examineStatus -1 adds nothing
        // and null param values are skipped.
        GetRequest getRequest = EasyHttp.get("road/myRoadList")
                .baseUrl(HouseUrlManager.getBaseUrl())
                .params("pageNum", String.valueOf(pageNum))
                .params("pageSize", String.valueOf(pageSize));
        if (examineStatus >= 0) {
            getRequest.params("examineStatus", String.valueOf(examineStatus));
        }
        Set<Map.Entry<String, String>> entries = params.entrySet();
        for (Map.Entry<String, String> entry : entries) {
            if (entry.getValue() != null)
                getRequest.params(entry.getKey(), entry.getValue());
        }
        // Same order as the other methods: fallback, parse into RoadListBean, io thread.
        return getRequest.execute(String.class)
                .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends String>>() {
                    @Override
                    public ObservableSource<? extends String> apply(Throwable throwable) throws Exception {
                        // An HttpException cause yields its error body; any other failure yields
                        // "", which the parser rejects.
                        if (throwable.getCause() instanceof HttpException) {
                            String errorJson = ((HttpException) throwable.getCause()).response().errorBody().string();
                            return Observable.just(errorJson);
                        }
                        return Observable.just("");
                    }
                })//执行出错时返回错误提示fallback
                .map(new Function<String, List<RoadListBean>>() {
                    @Override
                    public List<RoadListBean> apply(String s) throws Exception {
                        List<RoadListBean> list = new ArrayList<>();
                        JSONObject reuslt = new JSONObject(s);
                        boolean success = reuslt.getBoolean("success");
                        String message = reuslt.getString("message");
                        if (success) {
                            String content = reuslt.getString("content");
                            JSONObject contentJson = new JSONObject(content);
                            String json = contentJson.getString("list");
                            // "list":"" gives an empty list rather than a Gson call.
                            if (TextUtils.isEmpty(json))
                                return list;
                            Gson gson = new Gson();
                            // Gson matches list keys to RoadListBean field names; missing int
                            // fields such as usfl stay 0 and missing boxed ones stay null.
                            list = gson.fromJson(json, new TypeToken<List<RoadListBean>>() {
                            }.getType());
                        } else {
                            throw new Exception(message);
                        }
                        return list;
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * Fetches water facility records as WatFacListBean with the same parameters, fallback and
     * envelope parsing as the other list methods.
     */
    @Override
    public Observable<List<WatFacListBean>> getWatFacListBean(int pageNum, int pageSize, int examineStatus, Map<String, String> params) {
        GetRequest getRequest = EasyHttp.get("building/facility/myAddOrCheckListFacility")
                .baseUrl(HouseUrlManager.getBaseUrl())
                .params("pageNum", String.valueOf(pageNum))
                .params("pageSize", String.valueOf(pageSize));
        if (examineStatus >= 0) {
            getRequest.params("examineStatus", String.valueOf(examineStatus));
        }
        Set<Map.Entry<String, String>> entries = params.entrySet();
        for (Map.Entry<String, String> entry : entries) {
            if (entry.getValue() != null)
                getRequest.params(entry.getKey(), entry.getValue());
        }
        return getRequest.execute(String.class)
                .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends String>>() {
                    @Override
                    public ObservableSource<? extends String> apply(Throwable throwable) throws Exception {
                        // As elsewhere, only an HttpException cause passes its error body on for
                        // parsing.
                        if (throwable.getCause() instanceof HttpException) {
                            String errorJson = ((HttpException) throwable.getCause()).response().errorBody().string();
                            return Observable.just(errorJson);
                        }
                        return Observable.just("");
                    }
                })//执行出错时返回错误提示fallback
                .map(new Function<String, List<WatFacListBean>>() {
                    @Override
                    public List<WatFacListBean> apply(String s) throws Exception {
                        List<WatFacListBean> list = new ArrayList<>();
                        JSONObject reuslt = new JSONObject(s);
                        boolean success = reuslt.getBoolean("success");
                        String message = reuslt.getString("message");
                        if (success) {
                            String content = reuslt.getString("content");
                            JSONObject contentJson = new JSONObject(content);
                            String json = contentJson.getString("list");
                            if (TextUtils.isEmpty(json))
                                return list;
                            Gson gson = new Gson();
                            // Gson builds WatFacListBean items from the list text; empty text has
                            // already returned an empty list.
                            list = gson.fromJson(json, new TypeToken<List<WatFacListBean>>() {
                            }.getType());
                        } else {
                            // The server's message reaches onError as the exception text.
                            throw new Exception(message);
                        }
                        return list;
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * Fetches water pipe records as WatPipeListBean; only the path and bean type differ from
     * getWatFacListBean.
     */
    @Override
    public Observable<List<WatPipeListBean>> getWatPipeListBean(int pageNum, int pageSize, int examineStatus, Map<String, String> params) {
        GetRequest getRequest = EasyHttp.get("building/facility/myAddOrCheckListPipe")
                .baseUrl(HouseUrlManager.getBaseUrl())
                .params("pageNum", String.valueOf(pageNum))
                .params("pageSize", String.valueOf(pageSize));
        if (examineStatus >= 0) {
            getRequest.params("examineStatus", String.valueOf(examineStatus));
        }
        Set<Map.Entry<String, String>> entries = params.entrySet();
        for (Map.Entry<String, String> entry : entries) {
            if (entry.getValue() != null)
                getRequest.params(entry.getKey(), entry.getValue());
        }
        return getRequest.execute(String.class)
                .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends String>>() {
                    @Override
                    public ObservableSource<? extends String> apply(Throwable throwable) throws Exception {
                        // An HttpException cause yields its error body; other failures become ""
                        // and end in a JSONException.
                        if (throwable.getCause() instanceof HttpException) {
                            String errorJson = ((HttpException) throwable.getCause()).response().errorBody().string();
                            return Observable.just(errorJson);
                        }
                        return Observable.just("");
                    }
                })//执行出错时返回错误提示fallback
                .map(new Function<String, List<WatPipeListBean>>() {
                    @Override
                    public List<WatPipeListBean> apply(String s) throws Exception {
                        List<WatPipeListBean> list = new ArrayList<>();
                        JSONObject reuslt = new JSONObject(s);
                        boolean success = reuslt.getBoolean("success");
                        String message = reuslt.getString("message");
                        if (success) {
                            String content = reuslt.getString("content");
                            JSONObject contentJson = new JSONObject(content);
                            String json = contentJson.getString("list");
                            if (TextUtils.isEmpty(json))
                                return list;
                            Gson gson = new Gson();
                            // Gson builds WatPipeListBean items from the list text.
                            list = gson.fromJson(json, new TypeToken<List<WatPipeListBean>>() {
                            }.getType());
                        } else {
                            // success false ends the stream with the server's message.
                            throw new Exception(message);
                        }
                        return list;
                    }
                })
                .subscribeOn(Schedulers.io());
    }
}
