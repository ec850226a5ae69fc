// Stand-in for this app's missing interface IWatFacRepository; written from its callers in this repo.
package com.ixderio.agmobile.house.waterfacility.source;

import com.ixderio.agmobile.common.lib.model.FileBean;
import com.ixderio.agmobile.common.lib.net.model.ApiResult;
import com.ixderio.agmobile.house.waterfacility.moudle.QG_MonomerInfoBean;
import com.ixderio.agmobile.house.waterfacility.moudle.WatFacInfoBean;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

/** Water facilities (type sslb) and their units (单体). */
public interface IWatFacRepository {
    Observable<ApiResult<WatFacInfoBean>> getWatFacDetail(String id, String dcrId);

    Observable<ApiResult<WatFacInfoBean>> getWatFacDetail(String id, String dcrId, boolean isHtk);

    /** Returns the id of the saved facility. */
    Observable<ApiResult<String>> submitWatFacInfo(Map<String, String> formData, Map<String, List<FileBean>> files, boolean isSample,
                                                   int sslb, boolean isComplete, int type);

    Observable<ApiResult> deleteWatFacInfo(Map<String, String> formData);

    Observable<ApiResult> deleteWatFacInfo(String id);

    /** The units of the facility with the given code (bh). */
    Observable<ApiResult<List<QG_MonomerInfoBean>>> getMonomerList(String code, int page, int rows, boolean isSample);

    Observable<ApiResult<QG_MonomerInfoBean>> getMonomerInfoDetail(String bh, String id, boolean isSample, boolean isHtk);

    Observable<ApiResult<String>> submitMonomerInfo(Map<String, Object> formData, Map<String, List<FileBean>> files, String sampleTaskId,
                                                    boolean isSample, int type);

    Observable<ApiResult<QG_MonomerInfoBean>> deleteMonomerInfo(String bh, String id, String sampleTaskId, boolean isSample);
}
