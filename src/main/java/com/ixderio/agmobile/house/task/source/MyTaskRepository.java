package com.ixderio.agmobile.house.task.source;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixderio.agmobile.common.lib.net.model.ApiResult;
import com.ixderio.agmobile.house.task.model.TaskDetail;
import com.ixderio.common.common.constant.HouseUrlConstant;
import com.ixderio.common.common.manager.HouseUrlManager;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.request.GetRequest;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/**
 * The survey tasks of the logged-in user on the server: the task list, one task, its progress,
 * the task's objects by survey status, and finishing a task.
 */
public class MyTaskRepository {

    /** My tasks of one type (1 house, 2 road, 3 bridge, 4 water; 0 all) and status (1 open, 2 finished), page by page. */
    public Observable<ApiResult<List<TaskDetail>>> getMyTaskList(int page, int pageSize, int taskType, int status) {
        GetRequest request = EasyHttp.get(HouseUrlConstant.GET_TASK_MYTASKLIST).baseUrl(HouseUrlManager.getBaseUrl())
                .params("status", String.valueOf(status))
                .params("pageNum", String.valueOf(page))
                .params("pageSize", String.valueOf(pageSize));
        if (taskType > 0) {
            request.params("taskType", String.valueOf(taskType));
        }
        return call(request, new TypeToken<ApiResult<List<TaskDetail>>>() {
        }.getType());
    }

    /** The number of the task's objects per survey status ("0" not surveyed, "1" surveying, "2" surveyed, "total"). */
    public Observable<ApiResult<Map<String, Integer>>> getTaskProgress(String taskId) {
        return call(EasyHttp.get(HouseUrlConstant.GET_TASK_PROGRESS).baseUrl(HouseUrlManager.getBaseUrl())
                .params("taskId", taskId), new TypeToken<ApiResult<Map<String, Integer>>>() {
        }.getType());
    }

    /**
     * The objects of a task (or, with taskId null, of the area in the filter's lastAreaCode) in one
     * survey status; each row is a flat map (bh, objectType, mc, address, status, xzqdm, dcr, ...);
     * objectTypes: comma-separated object types (0 urban house, 1 rural house, 2 road, 3 bridge, 4 water facility, 5 pipe).
     */
    public Observable<ApiResult<List<Map<String, String>>>> getTaskObjectList(int page, int pageSize, String taskId,
                                                                              int status, String objectTypes, Map<String, String> filter) {
        GetRequest request = EasyHttp.get(HouseUrlConstant.GET_TASK_GETTASKLISTBYID).baseUrl(HouseUrlManager.getBaseUrl())
                .params("pageNum", String.valueOf(page))
                .params("pageSize", String.valueOf(pageSize))
                .params("status", String.valueOf(status))
                .params("objectType", objectTypes);
        if (taskId != null) {
            request.params("taskId", taskId);
        }
        for (Map.Entry<String, String> entry : filter.entrySet()) {
            if (entry.getValue() != null && !entry.getValue().isEmpty()) {
                request.params(entry.getKey(), entry.getValue());
            }
        }
        return call(request, new TypeToken<ApiResult<List<Map<String, String>>>>() {
        }.getType());
    }

    /** Sets the task's status (2 = finished) and its actual finishing date. */
    public Observable<ApiResult<String>> completeTask(String taskId, int status, Long actualDate) {
        return call(EasyHttp.get(HouseUrlConstant.GET_TASK_GETFINISHTASK).baseUrl(HouseUrlManager.getBaseUrl())
                .params("id", taskId)
                .params("status", String.valueOf(status))
                .params("actualDate", String.valueOf(actualDate == null ? System.currentTimeMillis() : actualDate)),
                new TypeToken<ApiResult<String>>() {
                }.getType());
    }

    static <T> Observable<ApiResult<T>> call(GetRequest request, Type type) {
        return request.execute(String.class)
                .map(json -> {
                    ApiResult<T> result = new Gson().fromJson(json, type);
                    return result == null ? new ApiResult<T>() : result;
                })
                .subscribeOn(Schedulers.io());
    }
}
