/*
 * Declares four remote operations, each returning an RxJava Observable of ApiResult<String>.
 * saveOldHouse and split take one key-value map, while recall and relocate take a list of maps.
 */
package com.ixderio.agmobile.house.oldhouse.map.source;

import com.ixderio.agmobile.common.lib.net.model.ApiResult;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;

public interface IOldHouseMapRepository {

    /**
     * 保存危旧房
     */
    Observable<ApiResult<String>> saveOldHouse(HashMap<String, Object> param);


    /**
     * 危旧房撤迁
     */
    Observable<ApiResult<String>> recall(List<HashMap<String, Object>> id);


    /**
     * 危旧房征收搬迁
     */
    Observable<ApiResult<String>> relocate(List<HashMap<String, Object>> idsArr);

    /**
     * 拆分原栋业务
     */
    Observable<ApiResult<String>> split(HashMap<String, Object> ids);


}
