// Stand-in for this app's missing interface IWatPipeRepository; written from its callers in this repo.
package com.ixderio.agmobile.house.waterpipe.source;

import android.content.Context;

import com.ixderio.agmobile.common.lib.net.model.ApiResult;
import com.ixderio.agmobile.house.road.moudle.SplitParams;
import com.ixderio.agmobile.house.waterpipe.moudle.WatPipeInfoBean;

import io.reactivex.Observable;

import java.util.Map;

/** Water-pipe records: detail, submit (files: tag -> list of FileBean), delete, restore, split, merge. */
public interface IWatPipeRepository {
    Observable<ApiResult<WatPipeInfoBean>> getWaterPipeInfoDetail(String bh, String dcrId);

    Observable<ApiResult<WatPipeInfoBean>> getWaterPipeInfoDetail(String bh, String dcrId, boolean isHtk);

    /** Returns the bh of the saved pipe. */
    Observable<ApiResult<String>> submitWaterPipe(Map<String, ?> formData, Map<?, ?> files, boolean isSample, boolean isComplete, int type);

    Observable<ApiResult<String>> deleteWaterPipe(Map<String, String> formData);

    Observable<ApiResult<String>> deleteWaterPipe(String bh);

    Observable<ApiResult<String>> revertDeletedPipe(Map<?, ?> params);

    Observable<ApiResult<String>> splitWaterPipe(Context context, SplitParams params, int type, String taskId, boolean isSample, String currentTaskId);

    Observable<ApiResult<String>> mergeWaterPipe(int type, String taskId, Map<String, ?> params, Map<String, ?> files);
}
