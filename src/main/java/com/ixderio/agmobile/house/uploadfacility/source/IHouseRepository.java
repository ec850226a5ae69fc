// Stand-in for this app's missing interface IHouseRepository; written from its callers in this repo.
package com.ixderio.agmobile.house.uploadfacility.source;

import android.content.Context;

import com.ixderio.agmobile.common.lib.model.FileBean;
import com.ixderio.agmobile.common.lib.net.model.ApiResult;
import com.ixderio.agmobile.house.uploadfacility.moudle.HouseInfoBean;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** House records (city houses fwlb 0110/0120, country houses otherwise): detail, submit, delete, restore, merge. */
public interface IHouseRepository {
    Observable<ApiResult<HouseInfoBean>> getHouseDetail(String fwlb, String bh);

    Observable<ApiResult<HouseInfoBean>> getHouseDetail(String fwlb, String bh, boolean isHtk);

    /** Returns the bh of the saved house. */
    Observable<ApiResult<String>> submitHouse(Map<String, String> formData, Map<String, List<? extends FileBean>> files,
                                              boolean isSample, boolean isComplete, int type);

    Observable<ApiResult<String>> deleteHouse(HashMap<String, String> formData);

    Observable<ApiResult<String>> deleteHouse(String fwlb, String bh, String scyy, String qtscyy);

    Observable<ApiResult<String>> revertDeletedHouse(Map<?, ?> params);

    Observable<ApiResult<Map<String, Object>>> getInformationAcquisitionDetail(String informationId);

    Observable<ApiResult<String>> houseMerge(Context context, String bh, int status, String mergeBh, int mergeFlag, double area,
                                             String geometry, String taskId, String fwbh, String fwlb, String fwlx);
}
