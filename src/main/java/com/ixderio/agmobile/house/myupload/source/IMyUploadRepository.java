/*
 * Declares the upload-list queries, one per record kind, each taking a page number, page size,
 * status and extra parameters. Each emits only the page's rows as a plain list, with no success
 * flag or total, unlike MyLookBackRepository, which wraps them in ApiResult.
 */
package com.ixderio.agmobile.house.myupload.source;

import com.ixderio.agmobile.house.myupload.modle.BridgeListBean;
import com.ixderio.agmobile.house.myupload.modle.HouseListBean;
import com.ixderio.agmobile.house.myupload.modle.RoadListBean;
import com.ixderio.agmobile.house.waterfacility.moudle.WatFacListBean;
import com.ixderio.agmobile.house.waterpipe.moudle.WatPipeListBean;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

/**
 * The user's uploaded records of each kind, one page at a time; a negative examineStatus asks
 * for every status.
 */
public interface IMyUploadRepository {

    /**
     * City and country houses share HouseListBean but have separate queries.
     */
    Observable<List<HouseListBean>> getCityHouseList(int pageNum, int pageSize, int examineStatus, Map<String, String> params);

    Observable<List<HouseListBean>> getCountryHouseList(int pageNum, int pageSize, int examineStatus, Map<String, String> params);

    Observable<List<BridgeListBean>> getBridgeHouseList(int pageNum, int pageSize, int examineStatus, Map<String, String> params);

    Observable<List<RoadListBean>> getRoadUploadList(int pageNum, int pageSize, int examineStatus, Map<String, String> params);

    /**
     * Water facilities have a query here but none in the look-back repository.
     */
    Observable<List<WatFacListBean>> getWatFacListBean(int pageNum, int pageSize, int examineStatus, Map<String, String> params);

    Observable<List<WatPipeListBean>> getWatPipeListBean(int pageNum, int pageSize, int examineStatus, Map<String, String> params);
}
