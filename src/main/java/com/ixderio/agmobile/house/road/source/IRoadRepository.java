package com.ixderio.agmobile.house.road.source;

import android.content.Context;

import com.ixderio.agmobile.common.lib.model.FileBean;
import com.ixderio.agmobile.common.lib.net.model.ApiResult;
import com.ixderio.agmobile.house.road.moudle.RoadFacilityInfoDetail;
import com.ixderio.agmobile.house.road.moudle.RoadInfoDetail;
import com.ixderio.agmobile.house.road.moudle.SplitParams;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;

/** Roads, their sections and facilities: online (RoadRepository) or on the device (RoadOfflineRepository). */
public interface IRoadRepository {

    Observable<ApiResult<RoadInfoDetail>> getRoadInfoDetail(String bh, String userId);

    /** isHtk: the look-back (回头看) copy of the road. */
    Observable<ApiResult<RoadInfoDetail>> getRoadInfoDetail(String bh, String userId, boolean isHtk);

    Observable<ApiResult<RoadFacilityInfoDetail>> getRoadFacilityInfoDetail(String bh, boolean isSample);

    /** Saves (complete false) or completes a road; submitModel 1 shape only, 2 form, 3 split, 4 merge; tjfs 2 online, 3 offline. */
    Observable<ApiResult<String>> submitRoadInfo(Map<String, String> formData, Map<String, ? extends List<? extends FileBean>> fileMap,
                                                 boolean isSample, int submitModel, boolean complete, int tjfs);

    Observable<ApiResult<String>> submitRoadInfo(Map<String, String> formData, Map<String, ? extends List<? extends FileBean>> fileMap,
                                                 int submitModel, boolean complete, int tjfs);

    /** Deletes a road with a reason (scyy, other reason qtscyy). */
    Observable<ApiResult<String>> deleteRoad(String bh, Integer status, String scyy, String qtscyy);

    /** Deletes a road given as its stored fields (offline). */
    Observable<ApiResult<String>> deleteRoad(HashMap<String, String> label);

    Observable<ApiResult<String>> revertDeletedRoad(Map<?, ?> params);

    Observable<ApiResult<String>> splitRoad(Context context, SplitParams params, int tjfs, String taskId, boolean isSample, String myTaskId);

    Observable<ApiResult<String>> mergeRoad(int tjfs, String taskId, Map<String, ?> params, Map<String, List<FileBean>> fileMap);

    /** Saves one facility (rfs: its fields) with its photos and the road's facility counts. */
    Observable<ApiResult<String>> submitRoadFacilityInfo(HashMap<String, String> rfs, HashMap<String, List<FileBean>> fileMap,
                                                         HashMap<String, String> facilityCounts, boolean isSample, int submitType);

    Observable<ApiResult<String>> deleteRoadFacility(String roadBh, String facilityId, HashMap<String, String> facilityCounts, boolean isSample);
}
