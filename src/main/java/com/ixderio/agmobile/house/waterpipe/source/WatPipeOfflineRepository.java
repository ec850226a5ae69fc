/*
 * Implements the water-pipe repository on the device's offline store for type "5". Detail reads
 * wrap the stored record as the real state of a WatPipeInfoBean. Saves and merges write form
 * values plus file lists, and deletes remove by bh. Restoring a deleted pipe is refused with a
 * message. Server-side arguments such as dcrId, isHtk, isSample and type are not used.
 */
package com.ixderio.agmobile.house.waterpipe.source;

import android.content.Context;

import com.ixderio.agmobile.common.lib.net.model.ApiResult;
import com.ixderio.agmobile.house.road.moudle.SplitParams;
import com.ixderio.agmobile.house.uploadfacility.source.OfflineStore;
import com.ixderio.agmobile.house.waterpipe.moudle.WatPipeDetailInfoBean;
import com.ixderio.agmobile.house.waterpipe.moudle.WatPipeInfoBean;

import io.reactivex.Observable;

import java.util.LinkedHashMap;
import java.util.Map;

/** Water pipes surveyed offline: kept on the device as type "5" until they are submitted. */
public class WatPipeOfflineRepository implements IWatPipeRepository {

    /**
     * Every method works on this one store for type "5".
     */
    private final OfflineStore store = new OfflineStore("5");

    @Override
    public Observable<ApiResult<WatPipeInfoBean>> getWaterPipeInfoDetail(String bh, String dcrId) {
        return store.detail(bh, real -> {
            WatPipeInfoBean info = new WatPipeInfoBean();
            // Only real is filled; his stays null offline.
            info.setReal(OfflineStore.convert(real, WatPipeDetailInfoBean.class));
            return info;
        });
    }

    @Override
    public Observable<ApiResult<WatPipeInfoBean>> getWaterPipeInfoDetail(String bh, String dcrId, boolean isHtk) {
        return getWaterPipeInfoDetail(bh, dcrId);
    }

    @Override
    public Observable<ApiResult<String>> submitWaterPipe(Map<String, ?> formData, Map<?, ?> files, boolean isSample, boolean isComplete, int type) {
        // Uses the server repository's fileLists, so entries that are not lists and items that are
        // not FileBean are dropped the same way offline.
        return store.save(formData, WatPipeRepository.fileLists(files), isComplete);
    }

    @Override
    public Observable<ApiResult<String>> deleteWaterPipe(Map<String, String> formData) {
        // A map without "bh" passes null to the store.
        return store.delete(formData.get("bh"));
    }

    @Override
    public Observable<ApiResult<String>> deleteWaterPipe(String bh) {
        return store.delete(bh);
    }

    /**
     * isAdd and sampleTaskId are not used here; offline this is a plain delete by bh.
     */
    public Observable<ApiResult<String>> deleteWaterPipeQG(String bh, String isAdd, String sampleTaskId) {
        return store.delete(bh);
    }

    @Override
    public Observable<ApiResult<String>> revertDeletedPipe(Map<?, ?> params) {
        return OfflineStore.refused("离线模式下不能恢复已删除的管线");
    }

    @Override
    public Observable<ApiResult<String>> splitWaterPipe(Context context, SplitParams params, int type, String taskId, boolean isSample, String currentTaskId) {
        // The new coordinates are stored under the key "points".
        return store.split(params.getBh(), params.getCoorList(), "points");
    }

    @Override
    public Observable<ApiResult<String>> mergeWaterPipe(int type, String taskId, Map<String, ?> params, Map<String, ?> files) {
        // Copied into a new map so adding taskId leaves the caller's params unchanged; the merged
        // record is saved as not complete.
        Map<String, Object> values = new LinkedHashMap<>(params);
        values.put("taskId", taskId);
        return store.save(values, WatPipeRepository.fileLists(files), false);
    }
}
