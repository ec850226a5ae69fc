// Stand-in for this app's missing interface IOfflineRepository; written from its callers in this repo.
package com.ixderio.agmobile.house.uploadfacility.source;

import com.ixderio.agmobile.common.lib.net.model.ApiResult;
import com.ixderio.common.offline.model.SubmitBean;

import io.reactivex.Observable;

import java.util.List;

public interface IOfflineRepository {
    Observable<ApiResult<List<SubmitBean>>> getListBeans(String userId);

    Observable<ApiResult<String>> deleteBean(String type, String id);
}
