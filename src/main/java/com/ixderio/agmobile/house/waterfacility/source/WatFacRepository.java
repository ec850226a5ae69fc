/*
 * Maps each repository call to an HTTP request through FacilityHttp. Reads use GET with query
 * parameters, while saves and unit deletes use POST with fields and files; each reply is parsed
 * into the class or type passed along. The save methods add status and submission fields and
 * choose between two endpoints based on a flag in the form data. isSample is ignored throughout.
 */
package com.ixderio.agmobile.house.waterfacility.source;

import android.text.TextUtils;

import com.ixderio.agmobile.common.lib.model.FileBean;
import com.ixderio.agmobile.common.lib.net.model.ApiResult;
import com.ixderio.agmobile.house.task.util.MyTaskManager;
import com.ixderio.agmobile.house.uploadfacility.source.FacilityHttp;
import com.ixderio.agmobile.house.waterfacility.moudle.QG_MonomerInfoBean;
import com.ixderio.agmobile.house.waterfacility.moudle.WatFacInfoBean;
import com.ixderio.common.common.constant.HouseUrlConstant;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Water facilities and their units on the server. */
public class WatFacRepository implements IWatFacRepository {

    @Override
    public Observable<ApiResult<WatFacInfoBean>> getWatFacDetail(String id, String dcrId) {
        // The two-argument form is the read without the HTK flag.
        return getWatFacDetail(id, dcrId, false);
    }

    @Override
    public Observable<ApiResult<WatFacInfoBean>> getWatFacDetail(String id, String dcrId, boolean isHtk) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        // dcrId is sent only when it is non-empty.
        if (!TextUtils.isEmpty(dcrId)) params.put("dcrId", dcrId);
        // businessType 1 marks the HTK read.
        if (isHtk) params.put("businessType", "1");
        return FacilityHttp.get(HouseUrlConstant.GET_WATER_FACILITY_DETAIL, params, WatFacInfoBean.class);
    }

    @Override
    public Observable<ApiResult<String>> submitWatFacInfo(Map<String, String> formData, Map<String, List<FileBean>> files, boolean isSample,
                                                          int sslb, boolean isComplete, int type) {
        // The form data is copied so the caller's map keeps its isHtk entry, which is removed
        // below.
        Map<String, String> fields = new LinkedHashMap<>(formData);
        fields.put("sslb", String.valueOf(sslb));
        // status is "2" for a complete record and "1" otherwise, the same "2" the offline
        // repository checks; tjfs carries the type.
        fields.put("status", isComplete ? "2" : "1");
        fields.put("tjfs", String.valueOf(type));
        String taskId = MyTaskManager.getInstance().getMyTaskId();
        // The current task id is used only when the form has none, so a task id already in the
        // form wins.
        if (!TextUtils.isEmpty(taskId) && TextUtils.isEmpty(fields.get("taskId"))) fields.put("taskId", taskId);
        // remove both reads and drops isHtk, so the flag is not sent. Only "1" selects the
        // UPDATECZHTK endpoint; a missing flag or any other value selects the plain submit.
        String path = "1".equals(fields.remove("isHtk")) ? HouseUrlConstant.POST_WATER_FACILITY_UPDATECZHTK : HouseUrlConstant.POST_WATER_FACILITY_SUBMIT;
        return FacilityHttp.post(path, fields, files, String.class);
    }

    @Override
    public Observable<ApiResult> deleteWatFacInfo(Map<String, String> formData) {
        // Only id is used here, with no fallback to bh.
        return deleteWatFacInfo(formData.get("id"));
    }

    @Override
    public Observable<ApiResult> deleteWatFacInfo(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        // The explicit type argument fixes the generic type before the cast to the raw result.
        return FacilityHttp.<String>get(HouseUrlConstant.GET_WATER_FACIILITY_DELETE, params, String.class).map(r -> (ApiResult) r);
    }

    @Override
    public Observable<ApiResult<List<QG_MonomerInfoBean>>> getMonomerList(String code, int page, int rows, boolean isSample) {
        Map<String, String> params = new HashMap<>();
        params.put("bh", code);
        params.put("page", String.valueOf(page));
        params.put("rows", String.valueOf(rows));
        // The TypeToken keeps the generic List type so that Gson parses a list of beans; isSample
        // is not sent.
        return FacilityHttp.get(HouseUrlConstant.GET_WATER_MONOMER_LIST, params, new TypeToken<List<QG_MonomerInfoBean>>() {
        }.getType());
    }

    @Override
    public Observable<ApiResult<QG_MonomerInfoBean>> getMonomerInfoDetail(String bh, String id, boolean isSample, boolean isHtk) {
        Map<String, String> params = new HashMap<>();
        params.put("bh", bh);
        params.put("id", id);
        if (isHtk) params.put("businessType", "1");
        return FacilityHttp.get(HouseUrlConstant.GET_WATER_MONOMER_INFO, params, QG_MonomerInfoBean.class);
    }

    @Override
    public Observable<ApiResult<String>> submitMonomerInfo(Map<String, Object> formData, Map<String, List<FileBean>> files, String sampleTaskId,
                                                           boolean isSample, int type) {
        Map<String, Object> fields = new LinkedHashMap<>(formData);
        // The lowercase sampletaskid is sent only when not null, so an empty string is still sent.
        if (sampleTaskId != null) fields.put("sampletaskid", sampleTaskId);
        fields.put("tjfs", String.valueOf(type));
        // String.valueOf makes a missing htkStatus the text "null", which selects the save
        // endpoint; a value of Integer 1 or the text "1" selects the HTK update.
        String path = "1".equals(String.valueOf(fields.get("htkStatus"))) ? HouseUrlConstant.POST_WATER_UPDATEFACILITYDTHTK : HouseUrlConstant.POST_WATER_SAVERMONOMER;
        return FacilityHttp.post(path, fields, files, String.class);
    }

    @Override
    public Observable<ApiResult<QG_MonomerInfoBean>> deleteMonomerInfo(String bh, String id, String sampleTaskId, boolean isSample) {
        Map<String, String> fields = new LinkedHashMap<>();
        fields.put("bh", bh);
        fields.put("id", id);
        if (sampleTaskId != null) fields.put("sampletaskid", sampleTaskId);
        // A POST without files, whose reply is parsed as a unit bean.
        return FacilityHttp.post(HouseUrlConstant.POST_WATER_DELETERMONOMER, fields, null, QG_MonomerInfoBean.class);
    }
}
