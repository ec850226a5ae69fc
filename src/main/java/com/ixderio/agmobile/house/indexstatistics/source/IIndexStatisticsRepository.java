package com.ixderio.agmobile.house.indexstatistics.source;

import com.ixderio.agmobile.common.lib.net.model.ApiResult;
import com.ixderio.agmobile.house.indexstatistics.model.IndexStatisticsBean;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Map;

public interface IIndexStatisticsRepository {

    /**
     * One page of per-region screening counts: the region named by conditions' regionCode/level
     * first, then its sub-regions. type 1 counts the look-back state of each house, 2 the first
     * screening (LocalDictConfig.getIndexHTK).
     */
    Observable<ApiResult<ArrayList<IndexStatisticsBean>>> getIndexStatisticsList(int type, Map<String, String> conditions,
                                                                                 int pageIndex, int pageSize);
}
