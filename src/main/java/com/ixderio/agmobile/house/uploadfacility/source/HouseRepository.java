/*
 * Sends house operations to the server through FacilityHttp. For each call, the city or country
 * endpoint is chosen by isCity on fwlb. Every method builds a map of string parameters and returns
 * FacilityHttp's Observable unchanged. Detail, delete and restore use GET; submit, shape save,
 * merge and split use POST. isCity is also used by HouseOfflineRepository to choose the local
 * record type.
 */
package com.ixderio.agmobile.house.uploadfacility.source;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixderio.agmobile.common.lib.model.FileBean;
import com.ixderio.agmobile.common.lib.net.model.ApiResult;
import com.ixderio.agmobile.house.task.util.MyTaskManager;
import com.ixderio.agmobile.house.uploadfacility.moudle.HouseInfoBean;
import com.ixderio.common.common.constant.HouseUrlConstant;
import com.ixderio.common.common.constant.OldHouseUrlConstant;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** House records on the server. City houses (fwlb 0110/0120) and country houses use separate endpoints. */
public class HouseRepository implements IHouseRepository {

    /**
     * Only the exact codes "0110" and "0120" count as city. Null and any other value mean country,
     * and calling equals on the literal keeps null from throwing.
     */
    static boolean isCity(String fwlb) {
        return "0110".equals(fwlb) || "0120".equals(fwlb);
    }

    @Override
    public Observable<ApiResult<HouseInfoBean>> getHouseDetail(String fwlb, String bh) {
        return getHouseDetail(fwlb, bh, false);
    }

    @Override
    public Observable<ApiResult<HouseInfoBean>> getHouseDetail(String fwlb, String bh, boolean isHtk) {
        // businessType is sent only for isHtk requests; otherwise the key is absent.
        Map<String, String> params = new HashMap<>();
        params.put("bh", bh);
        params.put("fwlb", fwlb);
        if (isHtk) params.put("businessType", "1");
        // An empty or null fwlb selects the city endpoint here. In the delete, restore, merge and
        // split methods, isCity(null) is false, so the same input selects country.
        String path = TextUtils.isEmpty(fwlb) || isCity(fwlb) ? HouseUrlConstant.GET_BUILDING_GETHOUSE : HouseUrlConstant.GET_BUILDING_GETCOUNTRYHOUSE;
        return FacilityHttp.get(path, params, HouseInfoBean.class);
    }

    @Override
    public Observable<ApiResult<String>> submitHouse(Map<String, String> map, Map<String, List<? extends FileBean>> files,
                                                     boolean isSample, boolean isComplete, int type) {
        // Works on a copy, so adding status/tjfs and removing isHtk never changes the caller's
        // map.
        Map<String, String> fields = new LinkedHashMap<>(map);
        fields.put("status", isComplete ? "2" : "1");
        // The submit type is sent as tjfs in decimal, e.g. 3 becomes "3".
        fields.put("tjfs", String.valueOf(type));
        String taskId = MyTaskManager.getInstance().getMyTaskId();
        // A taskId already in the form wins; the current task's id only fills an empty one.
        if (!TextUtils.isEmpty(taskId) && TextUtils.isEmpty(fields.get("taskId"))) fields.put("taskId", taskId);
        // Computed before isHtk is removed; isHtk does not change which class fwlb falls into.
        boolean city = isCity(fields.get("fwlb"));
        String path;
        // Removing the key both reads it and keeps it out of the posted fields. isHtk "1"
        // overrides isSample and always uses the city endpoint, whatever fwlb is.
        if ("1".equals(fields.remove("isHtk"))) {
            path = HouseUrlConstant.POST_HTK_BUILDING_SAVECITYHOUSE;
        } else if (isSample) {
            path = city ? HouseUrlConstant.POST_SAMPLE_SAVECITYHOUSE : HouseUrlConstant.POST_SAMPLE_SAVECOUNTRYHOUSE;
        } else {
            path = city ? HouseUrlConstant.POST_BUILDING_SAVECITYHOUSE : HouseUrlConstant.POST_BUILDING_SAVECOUNTRYHOUSE;
        }
        return FacilityHttp.post(path, fields, files, String.class);
    }

    /** Saves a drawn house shape without attributes (map add / shape edit). */
    public Observable<ApiResult<String>> addNewHouseWithoutProperty(String coor, String points, String taskId, String area,
                                                                    String bh, String onlyEditBh, String fwlb) {
        // A non-empty onlyEditBh replaces bh; with bh "A" and onlyEditBh "B", "B" is posted. This
        // method always posts to the country QG endpoint, whatever fwlb is.
        Map<String, String> fields = new LinkedHashMap<>();
        fields.put("coor", coor);
        fields.put("points", points);
        fields.put("taskId", taskId);
        fields.put("fwmj", area);
        fields.put("bh", TextUtils.isEmpty(onlyEditBh) ? bh : onlyEditBh);
        fields.put("fwlb", fwlb);
        return FacilityHttp.post(HouseUrlConstant.POST_BUILDING_SAVECOUNTRYHOUSEQG, fields, null, String.class);
    }

    @Override
    public Observable<ApiResult<String>> deleteHouse(HashMap<String, String> formData) {
        // Keys missing from the form are passed on as null.
        return deleteHouse(formData.get("fwlb"), formData.get("bh"), formData.get("scyy"), formData.get("qtscyy"));
    }

    @Override
    public Observable<ApiResult<String>> deleteHouse(String fwlb, String bh, String scyy, String qtscyy) {
        Map<String, String> params = new HashMap<>();
        params.put("bh", bh);
        // The delete reasons are sent even when null.
        params.put("scyy", scyy);
        params.put("qtscyy", qtscyy);
        return FacilityHttp.get(isCity(fwlb) ? HouseUrlConstant.GET_BUILDING_DELETEHOUSE : HouseUrlConstant.GET_BUILDING_DELETECOUNTRYHOUSE, params, String.class);
    }

    public Observable<ApiResult<String>> deleteHouseQG(String fwlb, String bh, String isAdd) {
        Map<String, String> params = new HashMap<>();
        params.put("bh", bh);
        params.put("isAdd", isAdd);
        return FacilityHttp.get(isCity(fwlb) ? HouseUrlConstant.GET_BUILDING_DELETEHOUSEQG : HouseUrlConstant.GET_BUILDING_DELETECOUNTRYHOUSEQG, params, String.class);
    }

    @Override
    public Observable<ApiResult<String>> revertDeletedHouse(Map<?, ?> map) {
        // Accepts any key and value types. bh and fwlb are turned into strings with
        // String.valueOf, while null stays null, so a missing fwlb restores through the country
        // endpoint.
        Map<String, String> params = new HashMap<>();
        Object bh = map.get("bh");
        params.put("bh", bh == null ? null : String.valueOf(bh));
        Object fwlb = map.get("fwlb");
        return FacilityHttp.get(isCity(fwlb == null ? null : String.valueOf(fwlb)) ? HouseUrlConstant.GET_RESUMECITYHOUSE : HouseUrlConstant.GET_RESUMECOUNTRYHOUSE, params, String.class);
    }

    @Override
    public Observable<ApiResult<Map<String, Object>>> getInformationAcquisitionDetail(String informationId) {
        Map<String, String> params = new HashMap<>();
        params.put("id", informationId);
        // The anonymous TypeToken subclass keeps the generic Map<String, Object> type at runtime,
        // which a class literal cannot express.
        return FacilityHttp.get(OldHouseUrlConstant.OLD_HOUSE_INFORMATION_DETAIL, params, new TypeToken<Map<String, Object>>() {
        }.getType());
    }

    @Override
    public Observable<ApiResult<String>> houseMerge(Context context, String bh, int status, String mergeBh, int mergeFlag, double area,
                                                    String geometry, String taskId, String fwbh, String fwlb, String fwlx) {
        // Every value is sent as a string. The area uses String.valueOf(double), so 12.5 gives
        // "12.5" and 100 gives "100.0".
        Map<String, String> fields = new LinkedHashMap<>();
        fields.put("bh", bh);
        fields.put("status", String.valueOf(status));
        fields.put("mergeBh", mergeBh);
        fields.put("mergeFlag", String.valueOf(mergeFlag));
        fields.put("fwmj", String.valueOf(area));
        fields.put("points", geometry);
        fields.put("taskId", taskId);
        fields.put("fwbh", fwbh);
        fields.put("fwlb", fwlb);
        fields.put("fwlx", fwlx);
        return FacilityHttp.post(isCity(fwlb) ? HouseUrlConstant.POST_BUILDING_MERGE_CITY_HOUSE : HouseUrlConstant.POST_BUTILDING_MERGE_COUNTRY_HOUSE, fields, null, String.class);
    }

    /** Splits a house into the drawn parts (coors/areas per part). */
    public Observable<ApiResult<String>> houseSplit(String bh, double area, String oldCoor, String taskId, String fwbh, String fwlb,
                                                    String houseType, String[] coors, String[] areas, boolean isSample, String status,
                                                    String sampleTaskId) {
        Map<String, String> fields = new LinkedHashMap<>();
        fields.put("bh", bh);
        // Same double formatting as houseMerge: an area of 80 is sent as "80.0".
        fields.put("fwmj", String.valueOf(area));
        fields.put("points", oldCoor);
        fields.put("taskId", taskId);
        fields.put("fwbh", fwbh);
        fields.put("fwlb", fwlb);
        fields.put("houseType", houseType);
        // Each part is a coordinate text that itself holds ";", so the parts go as JSON arrays.
        fields.put("coors", coors == null ? null : new Gson().toJson(coors));
        // Areas also go as a JSON array, e.g. ["12.5","8.0"]. A null array sends a null value.
        fields.put("areas", areas == null ? null : new Gson().toJson(areas));
        // The sample task id is sent only for sample splits, under the lowercase key sampletaskid.
        if (isSample) fields.put("sampletaskid", sampleTaskId);
        fields.put("status", status);
        return FacilityHttp.post(isCity(fwlb) ? HouseUrlConstant.POST_SPLIT_CITY_HOUSE : HouseUrlConstant.POST_SPLIT_COUNTRY_HOUSE, fields, null, String.class);
    }
}
