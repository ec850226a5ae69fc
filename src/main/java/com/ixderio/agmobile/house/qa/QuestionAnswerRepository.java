/*
 * Supplies fixed category lists and fetches pages of questions over HTTP. Each category call
 * builds a new list whose first entry has an empty code. loadData sends a GET request to
 * QuestionFeedback/list with paging and filter parameters. It parses the JSON envelope (success,
 * message and content.list) into an ApiResult and runs the request on the io scheduler.
 */
package com.ixderio.agmobile.house.qa;

import com.ixderio.agmobile.common.lib.net.model.ApiResult;
import com.ixderio.agmobile.house.qa.bean.CategoryBean;
import com.ixderio.agmobile.house.qa.bean.QuestionBean;
import com.ixderio.common.common.manager.HouseUrlManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.request.GetRequest;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.HttpException;

public class QuestionAnswerRepository {

    /**
     * Codes are matched against a question's sub-type in QuestionUtils, and the list order is the
     * tab order on the list screen.
     */
    public List<CategoryBean> getFunctionCategory() {
        List<CategoryBean> categories = new ArrayList<>();
        categories.add(new CategoryBean("全部", ""));
        categories.add(new CategoryBean("排查", "1001"));
        categories.add(new CategoryBean("回头看", "1002"));
        categories.add(new CategoryBean("安全鉴定", "1003"));
        categories.add(new CategoryBean("整治", "1004"));
        categories.add(new CategoryBean("销号", "1005"));
        categories.add(new CategoryBean("指标统计", "1006"));
        categories.add(new CategoryBean("其他", "1007"));
        return categories;
    }

    /**
     * The list order is the radio order, and the first entry is the one checked by default.
     */
    public List<CategoryBean> getQuestionCategory() {
        List<CategoryBean> categories = new ArrayList<>();
        categories.add(new CategoryBean("全部", ""));
        categories.add(new CategoryBean("业务", "2001"));
        categories.add(new CategoryBean("操作", "2002"));
        categories.add(new CategoryBean("功能", "2003"));
        categories.add(new CategoryBean("数据", "2004"));
        categories.add(new CategoryBean("其他", "2005"));
        return categories;
    }

    public Observable<ApiResult<List<QuestionBean>>> loadData(int currentPage, int pageSize, Map<String, String> filterParams) {
        GetRequest getRequest = EasyHttp.get("QuestionFeedback/list")
                .params("current", currentPage + "")
                .params("pageSize", pageSize + "")
                .baseUrl(HouseUrlManager.getBaseUrl());
        // Each filter entry becomes a query parameter added after current and pageSize.
        for (String key : filterParams.keySet()) {
            String value = filterParams.get(key);
            getRequest.params(key, value);
        }
        return getRequest.execute(String.class)
                // on an HTTP error, continue with the response's error body
                .onErrorResumeNext(e -> {
                    if (e.getCause() instanceof HttpException) {
                        // The error body is expected to use the same envelope, so it is parsed
                        // exactly like a success body.
                        return Observable.just(((HttpException) e.getCause()).response().errorBody().string());
                    } else {
                        return Observable.just("");
                    }
                })
                .map(response -> {
                    JSONObject root = new JSONObject(response);
                    // getBoolean and getString throw if success or message is missing, which fails
                    // the Observable.
                    boolean success = root.getBoolean("success");
                    String message = root.getString("message");
                    ApiResult<List<QuestionBean>> result = new ApiResult<>();
                    // A null or absent content leaves the result with no data, while message and
                    // success are still set.
                    if (!root.isNull("content")) {
                        JSONObject content = root.getJSONObject("content");
                        // getString returns the list array as JSON text, which Gson then turns
                        // into QuestionBean objects.
                        String datas = content.getString("list");
                        Type realType = new TypeToken<List<QuestionBean>>() {
                        }.getType();
                        List<QuestionBean> questions = new Gson().fromJson(datas, realType);
                        result.setData(questions);
                    }
                    result.setMessage(message);
                    result.setSuccess(success);
                    return result;
                })
                .subscribeOn(Schedulers.io());
    }
}
