/*
 * Implements the water-pipe repository against the server through FacilityHttp. Each method builds
 * a parameter map, picks a HouseUrlConstant path and returns the request's Observable. Detail and
 * delete requests use GET. Submit, split and merge use POST; submit and merge also send the file
 * lists built by fileLists, which the offline repository reuses. Submit adds status, tjfs and the
 * current task id, then chooses among the sample, normal and look-back save paths.
 */
package com.ixderio.agmobile.house.waterpipe.source;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixderio.agmobile.common.lib.model.FileBean;
import com.ixderio.agmobile.common.lib.net.model.ApiResult;
import com.ixderio.agmobile.house.road.moudle.SplitParams;
import com.ixderio.agmobile.house.task.util.MyTaskManager;
import com.ixderio.agmobile.house.uploadfacility.source.FacilityHttp;
import com.ixderio.agmobile.house.waterpipe.moudle.WatPipeInfoBean;
import com.ixderio.common.common.constant.HouseUrlConstant;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Water-pipe records on the server. */
public class WatPipeRepository implements IWatPipeRepository {

    /** The file lists among a files map (entries that are not lists of FileBean are ignored). */
    public static Map<String, List<FileBean>> fileLists(Map<?, ?> files) {
        // LinkedHashMap keeps the caller's tag order in the result.
        Map<String, List<FileBean>> result = new LinkedHashMap<>();
        // A null map gives an empty result, never null.
        if (files == null) return result;
        for (Map.Entry<?, ?> e : files.entrySet()) {
            // Values that are not lists are skipped, so their tag does not appear at all.
            if (!(e.getValue() instanceof List)) continue;
            List<FileBean> list = new ArrayList<>();
            for (Object o : (List<?>) e.getValue()) {
                // Items of other types are dropped but the tag is kept, e.g. a tag holding
                // [FileBean, "x"] ends up with a one-item list, and a list with no FileBean gives
                // an empty list.
                if (o instanceof FileBean) list.add((FileBean) o);
            }
            // Keys become text through String.valueOf, so a null key turns into "null", and two
            // keys with the same text overwrite each other.
            result.put(String.valueOf(e.getKey()), list);
        }
        return result;
    }

    @Override
    public Observable<ApiResult<WatPipeInfoBean>> getWaterPipeInfoDetail(String bh, String dcrId) {
        return getWaterPipeInfoDetail(bh, dcrId, false);
    }

    @Override
    public Observable<ApiResult<WatPipeInfoBean>> getWaterPipeInfoDetail(String bh, String dcrId, boolean isHtk) {
        Map<String, String> params = new HashMap<>();
        params.put("bh", bh);
        // dcrId is sent only when it is non-empty.
        if (!TextUtils.isEmpty(dcrId)) params.put("dcrId", dcrId);
        // The look-back flag is sent as businessType=1 and left out otherwise.
        if (isHtk) params.put("businessType", "1");
        return FacilityHttp.get(HouseUrlConstant.GET_FACILITY_GETWATERPIPE, params, WatPipeInfoBean.class);
    }

    @Override
    public Observable<ApiResult<String>> submitWaterPipe(Map<String, ?> formData, Map<?, ?> files, boolean isSample, boolean isComplete, int type) {
        // Copied so the keys added below do not change the caller's map.
        Map<String, Object> fields = new LinkedHashMap<>(formData);
        // A complete save sends status 2 and a draft sends 1.
        fields.put("status", isComplete ? "2" : "1");
        fields.put("tjfs", String.valueOf(type));
        String taskId = MyTaskManager.getInstance().getMyTaskId();
        // The task manager's task id is used only when the form did not carry its own taskId.
        if (!TextUtils.isEmpty(taskId) && fields.get("taskId") == null) fields.put("taskId", taskId);
        String path = isSample ? HouseUrlConstant.POST_SAMPLE_SAVEFACILITY : HouseUrlConstant.POST_FACILITY_SAVEWATERPIPE;
        // An isHtk of "1", as text or as the number 1, replaces the sample or normal path with the
        // look-back path. The key is removed in every case, so it is never sent as a form field.
        if ("1".equals(String.valueOf(fields.remove("isHtk")))) path = HouseUrlConstant.POST_HTK_PIPE_SAVECITYHOUSE;
        return FacilityHttp.post(path, fields, fileLists(files), String.class);
    }

    @Override
    public Observable<ApiResult<String>> deleteWaterPipe(Map<String, String> formData) {
        // Only bh is read from the map; other entries are ignored.
        return deleteWaterPipe(formData.get("bh"));
    }

    @Override
    public Observable<ApiResult<String>> deleteWaterPipe(String bh) {
        Map<String, String> params = new HashMap<>();
        params.put("bh", bh);
        return FacilityHttp.get(HouseUrlConstant.GET_FACILITY_DELETEWATERPIPE, params, String.class);
    }

    public Observable<ApiResult<String>> deleteWaterPipeQG(String bh, String isAdd, String sampleTaskId) {
        Map<String, String> params = new HashMap<>();
        params.put("bh", bh);
        params.put("isAdd", isAdd);
        params.put("sampletaskid", sampleTaskId);
        return FacilityHttp.get(HouseUrlConstant.GET_FACILITY_DELETEWATERPIPEQG, params, String.class);
    }

    @Override
    public Observable<ApiResult<String>> revertDeletedPipe(Map<?, ?> map) {
        Map<String, String> params = new HashMap<>();
        // A missing bh is put as a null value rather than the text "null".
        params.put("bh", map.get("bh") == null ? null : String.valueOf(map.get("bh")));
        return FacilityHttp.get("building/facility/resumeWaterPipe", params, String.class);
    }

    @Override
    public Observable<ApiResult<String>> splitWaterPipe(Context context, SplitParams params, int type, String taskId, boolean isSample, String currentTaskId) {
        Map<String, String> fields = new LinkedHashMap<>();
        fields.put("bh", params.getBh());
        // A null status or coordinate list is sent as a null value, not as the text "null".
        fields.put("status", params.getStatus() == null ? null : String.valueOf(params.getStatus()));
        fields.put("coors", params.getCoorList() == null ? null : new Gson().toJson(params.getCoorList())); // parts hold ";" themselves
        fields.put("taskId", taskId);
        fields.put("tjfs", String.valueOf(type));
        // Sample splits add the current task id as sampletaskid; taskId above is sent in every
        // case.
        if (isSample) fields.put("sampletaskid", currentTaskId);
        // A split sends no files.
        return FacilityHttp.post(HouseUrlConstant.POST_FACILITY_SPLITWATERPIPE, fields, null, String.class);
    }

    @Override
    public Observable<ApiResult<String>> mergeWaterPipe(int type, String taskId, Map<String, ?> params, Map<String, ?> files) {
        Map<String, Object> fields = new LinkedHashMap<>(params);
        // taskId and tjfs replace any entries of the same name in params.
        fields.put("taskId", taskId);
        fields.put("tjfs", String.valueOf(type));
        return FacilityHttp.post(HouseUrlConstant.POST_FACILITY_MERGEWATERPIPE, fields, fileLists(files), String.class);
    }
}
