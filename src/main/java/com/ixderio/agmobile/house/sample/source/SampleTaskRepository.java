/*
 * Sends every sample-check request through one helper, call, which points it at the base URL from
 * HouseUrlManager, takes the reply as raw JSON text, parses it with Gson into the ApiResult type
 * the method names, and subscribes on the io scheduler. Item results, item saves and conclusions
 * hit different endpoints per object type, so those three methods pick a slot from urls. Filter
 * maps are passed through nonEmpty before they become params. The photo conclusion goes as a
 * multipart form. Apart from the current user id, read from LoginManager on each call, the class
 * keeps no state.
 */
package com.ixderio.agmobile.house.sample.source;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixderio.agmobile.busi.common.login.LoginManager;
import com.ixderio.agmobile.common.lib.model.FileBean;
import com.ixderio.agmobile.common.lib.net.model.ApiResult;
import com.ixderio.agmobile.house.sample.model.SampleResultHisBean;
import com.ixderio.agmobile.house.sample.model.SampleTaskBean;
import com.ixderio.agmobile.house.sample.model.SampleTaskObjectBean;
import com.ixderio.agmobile.house.sample.model.SampleVerificationBean;
import com.ixderio.agmobile.house.sample.model.TargetBean;
import com.ixderio.agmobile.house.task.model.TaskDetail;
import com.ixderio.common.common.constant.HouseUrlConstant;
import com.ixderio.common.common.manager.HouseUrlManager;
import com.ixderio.common.common.model.ObjectType;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.request.BaseRequest;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Sample checks (抽样核查) on the server: the check tasks of the user, their objects, the check
 * result of an object with its item results, its conclusion and its review history. Callers pass
 * (object bh, task id, area code) where the interface names (task, taskObject, taskSequenceId).
 */
public class SampleTaskRepository implements ISampleTaskRepository {

    /**
     * Read fresh on each request rather than cached, so a request made after the user changes
     * carries the new id; it assumes a user is logged in.
     */
    private static String userId() {
        return LoginManager.getInstance().getCurrentUser().getUserId();
    }

    @Override
    public Observable<ArrayList<String>> getObjectIDList(String taskid) {
        // The reply's data is a plain list of object numbers (bh) for the task.
        Observable<ApiResult<ArrayList<String>>> call = call(EasyHttp.get(HouseUrlConstant.GET_SAMPLE_LISTALLBHBYTASKID)
                .params("taskid", taskid), new TypeToken<ApiResult<ArrayList<String>>>() {
        }.getType());
        // Unlike the other methods, this unwraps the result: a failed reply or one without data
        // gives an empty list, so callers get a list rather than an error value.
        return call.map(r -> r.isSuccess() && r.getData() != null ? r.getData() : new ArrayList<String>());
    }

    @Override
    public Observable<ApiResult<List<SampleTaskBean>>> getSampleTaskList(int page, int pagesize, int tabType, Map<String, String> conditionMap) {
        // The list is filtered on the server for the current user; conditionMap adds the page's
        // search fields, with blank ones dropped.
        return call(EasyHttp.get(HouseUrlConstant.GET_SAMPLE_TASKLISTFORAPP)
                .params("pageNum", String.valueOf(page))
                .params("pageSize", String.valueOf(pagesize))
                .params("tabType", String.valueOf(tabType))
                .params("userId", userId())
                .params(nonEmpty(conditionMap)), new TypeToken<ApiResult<List<SampleTaskBean>>>() {
        }.getType());
    }

    @Override
    public Observable<ApiResult<List<SampleTaskObjectBean>>> getSampleTaskObjectList(int pageIndex, int pageSize, String taskId, Map<String, String> conditionMap) {
        // This list is posted rather than fetched, with the same paging and filter handling as the
        // task list.
        return call(EasyHttp.post(HouseUrlConstant.POST_SAMPLE_TASKDETAILLISTBYTASKIDFORAPP)
                .params("pageNum", String.valueOf(pageIndex))
                .params("pageSize", String.valueOf(pageSize))
                .params("taskid", taskId)
                .params(nonEmpty(conditionMap)), new TypeToken<ApiResult<List<SampleTaskObjectBean>>>() {
        }.getType());
    }

    /**
     * Returns the object's recorded check conclusion (status, pass result, opinion) as a
     * SampleTaskObjectBean.
     */
    @Override
    public Observable<ApiResult<SampleTaskObjectBean>> getSampleObjectResult(String bh, String taskId, String xzqdm) {
        return call(EasyHttp.post(HouseUrlConstant.POST_SAMPLE_GETINSPECTDETAILCONCLUSION)
                .params("bh", bh).params("taskid", taskId).params("xzqdm", xzqdm),
                new TypeToken<ApiResult<SampleTaskObjectBean>>() {
                }.getType());
    }

    /**
     * Fetches the general task record by its id, not a sample-specific one.
     */
    @Override
    public Observable<ApiResult<TaskDetail>> getTaskDitale(String taskId) {
        return call(EasyHttp.get(HouseUrlConstant.GET_TASK_GETTASKBYID).params("id", taskId),
                new TypeToken<ApiResult<TaskDetail>>() {
                }.getType());
    }

    /** Closes the check task: every object's conclusion is final. */
    @Override
    public Observable<ApiResult<String>> completeTask(String taskId, String objectID, String xzqdm) {
        // Posts to the same conclusion-change endpoint family, keyed by task, object and area
        // code.
        return call(EasyHttp.post(HouseUrlConstant.POST_SAMPLE_CHANGEINSPECTCONCLUSION)
                .params("taskid", taskId).params("objectId", objectID).params("xzqdm", xzqdm),
                new TypeToken<ApiResult<String>>() {
                }.getType());
    }

    /** The outline (coordinates text) of the area the check task covers. */
    @Override
    public Observable<ApiResult<String>> getTaskRange(String taskType, String xzqdm) {
        // taskType goes out as the type param, so the area returned depends on both the kind of
        // task and the area code.
        return call(EasyHttp.get(HouseUrlConstant.GET_SAMPLE_GETTASKAREA)
                .params("type", taskType).params("xzqdm", xzqdm), new TypeToken<ApiResult<String>>() {
        }.getType());
    }

    /** Saves the check result of one form item (key) of the object bh, or of its part partId. */
    @Override
    public Observable<ApiResult<String>> saveVerificationResults(ObjectType objectType, String taskid, String itemId, String bh,
                                                                 String key, String value, String result, String suggest,
                                                                 String partId, String xzqdm) {
        // Slot 1 of urls is the save endpoint, so a road, road facility or road section result all
        // go to the road save path. Params with null values are handed to EasyHttp as they are.
        return call(EasyHttp.post(urls(objectType)[1])
                .params("taskid", taskid).params("id", itemId).params("bh", bh)
                .params("columnKey", key).params("columnValue", value)
                .params("verificationResults", result).params("wrongReason", suggest)
                .params("partId", partId).params("xzqdm", xzqdm).params("userId", userId()),
                new TypeToken<ApiResult<String>>() {
                }.getType());
    }

    /**
     * Records the conclusion of one object: rectification status, pass result, opinion, a further
     * remark and photos (all parts of files are uploaded with the conclusion).
     */
    @Override
    public Observable<ApiResult<String>> changeInspectDetailConclusion(String bh, String taskId, String status, String pPass,
                                                                       String opinion, String remark,
                                                                       Map<?, ?> photos, String xzqdm) {
        // The interface takes an untyped map; here it is read as field name to files, which is
        // what SampleResultDialog hands its listener (one "photo" list).
        @SuppressWarnings("unchecked") Map<String, List<? extends FileBean>> files = (Map<String, List<? extends FileBean>>) photos;
        // Text fields go through nullToEmpty so each part carries a string even when the caller
        // passes null; bh and taskid are added unchanged.
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("bh", bh)
                .addFormDataPart("taskid", taskId)
                .addFormDataPart("status", nullToEmpty(status))
                .addFormDataPart("pPass", nullToEmpty(pPass))
                .addFormDataPart("pOpinion", nullToEmpty(opinion))
                .addFormDataPart("remark", nullToEmpty(remark))
                .addFormDataPart("xzqdm", nullToEmpty(xzqdm))
                .addFormDataPart("userId", userId());
        // A null map, a null list or a file with no path or no file on disk is skipped, so the
        // conclusion is still sent with whatever photos remain.
        if (files != null) {
            for (Map.Entry<String, List<? extends FileBean>> entry : files.entrySet()) {
                if (entry.getValue() == null) continue;
                for (FileBean fileBean : entry.getValue()) {
                    File file = fileBean.getPath() == null ? null : new File(fileBean.getPath());
                    if (file != null && file.exists()) {
                        // Each file becomes a part named by its map key, e.g. "photo", with the
                        // file name as the part's file name and a generic binary type.
                        body.addFormDataPart(entry.getKey(), file.getName(),
                                RequestBody.create(MediaType.parse("application/octet-stream"), file));
                    }
                }
            }
        }
        // requestBody replaces params here, so all fields travel in the multipart body built
        // above.
        return call(EasyHttp.post(HouseUrlConstant.POST_SAMPLE_CHANGEINSPECTDETAILCONCLUSION).requestBody(body.build()),
                new TypeToken<ApiResult<String>>() {
                }.getType());
    }

    @Override
    public Observable<ApiResult<String>> changeInspectDetailConclusion(String taskid, String objectId, String taskname, String acceptnum,
                                                                       String pcr, String pcsj, String pcrjg) {
        // A plain-params form of the same endpoint: the arguments map onto it by position,
        // taskname as status, acceptnum as pPass, pcr as userId, pcsj as checkDate and pcrjg as
        // pOpinion.
        return call(EasyHttp.post(HouseUrlConstant.POST_SAMPLE_CHANGEINSPECTDETAILCONCLUSION)
                .params("taskid", taskid).params("bh", objectId).params("status", taskname).params("pPass", acceptnum)
                .params("userId", pcr).params("checkDate", pcsj).params("pOpinion", pcrjg), new TypeToken<ApiResult<String>>() {
        }.getType());
    }

    /** The item results of the object bh (partId narrows them to one part, e.g. a road facility). */
    @Override
    public Observable<ApiResult<List<TargetBean>>> getVerificationResultsByBh(ObjectType objectType, String taskid, String bh,
                                                                              String partId, String xzqdm) {
        // Slot 0 of urls is the item-results endpoint for the object type; a non-null partId
        // narrows the results to one part.
        return call(EasyHttp.post(urls(objectType)[0])
                .params("taskid", taskid).params("bh", bh).params("partId", partId).params("xzqdm", xzqdm),
                new TypeToken<ApiResult<List<TargetBean>>>() {
                }.getType());
    }

    @Override
    public Observable<ApiResult<SampleVerificationBean>> verificationConclusion(ObjectType objectType, String taskid, String bh,
                                                                                String partId, String xzqdm) {
        // Slot 2 is the conclusion endpoint, whose reply is the server's summary of checked and
        // wrong item counts.
        return call(EasyHttp.post(urls(objectType)[2])
                .params("taskid", taskid).params("bh", bh).params("partId", partId).params("xzqdm", xzqdm),
                new TypeToken<ApiResult<SampleVerificationBean>>() {
                }.getType());
    }

    @Override
    public Observable<ApiResult<List<SampleResultHisBean>>> getSampleResultHis(ObjectType objectType, String bh, String taskId, String xzqdm) {
        // The object type is sent by its enum name, e.g. ROAD, so the server can tell which kind
        // of object the bh belongs to.
        return call(EasyHttp.get(HouseUrlConstant.GET_SAMPLE_LISTSAMPLEREVIEWRECORDBYBH)
                .params("bh", bh).params("taskid", taskId).params("type", objectType.name()).params("xzqdm", xzqdm),
                new TypeToken<ApiResult<List<SampleResultHisBean>>>() {
                }.getType());
    }

    /** The values the surveyor changed after the check (column key to old value and time). */
    @Override
    public Observable<ApiResult<Map<String, Object>>> getSampleChangeHis(String bh, String taskId, String xzqdm) {
        // The data arrives as a loose map, so callers read column keys and values without a typed
        // bean.
        return call(EasyHttp.get(HouseUrlConstant.GET_SAMPLE_GETSAMPLEREVIEWRECORD)
                .params("bh", bh).params("taskid", taskId).params("xzqdm", xzqdm),
                new TypeToken<ApiResult<Map<String, Object>>>() {
                }.getType());
    }

    /** [item results, save item result, conclusion] of the object type's check controller. */
    private static String[] urls(ObjectType type) {
        // Road, road facility and road section share one set, as do water facility and its
        // monomer; every type not listed falls to the city house set.
        switch (type) {
            case COUNTRY:
                return new String[]{HouseUrlConstant.POST_GETCOUNTRYHOUSEINDICATORVERIFICATIONRESULTSBYFWBH,
                        HouseUrlConstant.POST_SAVECOUNTRYHOUSEINDICATORVERIFICATIONRESULTS, HouseUrlConstant.POST_COUNTRYHOUSE_VERIFICATIONCONCLUSION};
            case ROAD:
            case ROADFACILITLY:
            case ROADSECTION:
                return new String[]{HouseUrlConstant.POST_GETROADVERIFICATIONRESULTSBYDLBH,
                        HouseUrlConstant.POST_SAVEROADVERIFICATIONRESULTS, HouseUrlConstant.POST_ROAD_VERIFICATIONCONCLUSION};
            case BRIDGE:
                return new String[]{HouseUrlConstant.POST_GETBRIDGEVERIFICATIONRESULTSBYQLBH,
                        HouseUrlConstant.POST_SAVEBRIDGEVERIFICATIONRESULTS, HouseUrlConstant.POST_BRIDGE_VERIFICATIONCONCLUSION};
            case WATFACILITY:
            case WATFACILITYMONOMER:
                return new String[]{HouseUrlConstant.POST_GETWATERFACILITYVERIFICATIONRESULTSBYID,
                        HouseUrlConstant.POST_SAVEWATERFACILITYVERIFICATIONRESULTS, HouseUrlConstant.POST_WATERFAC_VERIFICATIONCONCLUSION};
            case WATERPIPE:
                return new String[]{HouseUrlConstant.POST_GETWATERPIPEVERIFICATIONRESULTSBYGXBH,
                        HouseUrlConstant.POST_SAVEWATERPIPEVERIFICATIONRESULTS, HouseUrlConstant.POST_WATERPIPE_VERIFICATIONCONCLUSION};
            default:
                return new String[]{HouseUrlConstant.POST_GETCITYHOUSEVERIFICATIONRESULTSBYFWBH,
                        HouseUrlConstant.POST_SAVECITYHOUSEVERIFICATIONRESULTS, HouseUrlConstant.POST_CITYHOUSE_VERIFICATIONCONCLUSION};
        }
    }

    /**
     * Used for multipart text fields, which take strings.
     */
    private static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    /**
     * Drops null and empty values, e.g. {name: "", area: "01", x: null} becomes {area: "01"}; a
     * null map gives an empty one, so params(...) always gets a map.
     */
    private static Map<String, String> nonEmpty(Map<String, String> map) {
        Map<String, String> out = new HashMap<>();
        if (map != null) {
            for (Map.Entry<String, String> e : map.entrySet()) {
                if (e.getValue() != null && !e.getValue().isEmpty()) out.put(e.getKey(), e.getValue());
            }
        }
        return out;
    }

    /**
     * Every public request goes through here, so a change to the base URL, parsing or threading
     * applies to all of them.
     */
    private static <T> Observable<ApiResult<T>> call(BaseRequest<?> request, Type type) {
        return request.baseUrl(HouseUrlManager.getBaseUrl())
                .execute(String.class)
                .map(json -> {
                    // A new Gson per reply parses the text into the full generic type, such as
                    // ApiResult of a list of TargetBean, which needs the Type from a TypeToken.
                    ApiResult<T> result = new Gson().fromJson(json, type);
                    // If Gson yields null, as for an empty body, an empty ApiResult is returned so
                    // the stream does not emit null.
                    return result == null ? new ApiResult<T>() : result;
                })
                .subscribeOn(Schedulers.io());
    }
}
