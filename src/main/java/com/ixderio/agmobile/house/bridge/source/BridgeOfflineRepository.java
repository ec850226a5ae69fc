/*
 * Answers the bridge repository calls from records stored on the device through one OfflineStore.
 * Detail lookups convert stored values into the real half of a BridgeInfoBean, saves and shape
 * edits write form maps back through store.save, and every delete variant ends in store.delete by
 * bh. Calls that need the server, the photo list and restoring a deleted bridge, answer with
 * OfflineStore.refused and a message for the user.
 */
package com.ixderio.agmobile.house.bridge.source;

import com.ixderio.agmobile.common.lib.model.FileBean;
import com.ixderio.agmobile.common.lib.net.model.ApiResult;
import com.ixderio.agmobile.house.bridge.moudle.BridgeDetailBean;
import com.ixderio.agmobile.house.bridge.moudle.BridgeInfoBean;
import com.ixderio.agmobile.house.uploadfacility.moudle.HouseInfoBean;
import com.ixderio.agmobile.house.uploadfacility.source.OfflineStore;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.osmdroid.views.overlay.Overlay;

/** Bridges surveyed offline: kept on the device as type "3" until they are submitted. */
public class BridgeOfflineRepository implements IBridgeRepository {

    /**
     * Each repository instance makes its own store, and every method below goes through it.
     */
    private final OfflineStore store = new OfflineStore("3");

    @Override
    public Observable<ApiResult<BridgeInfoBean>> getBridgeInfoDetail(String bh, String bridgeType) {
        // Only real is filled; his stays null offline, so a caller reading getHis() gets null.
        return store.detail(bh, values -> {
            BridgeInfoBean info = new BridgeInfoBean();
            info.setReal(OfflineStore.convert(values, BridgeDetailBean.class));
            return info;
        });
    }

    @Override
    public Observable<ApiResult<BridgeInfoBean>> getBridgeInfoDetail(String bh, String bridgeType, boolean isBhht) {
        // isBhht has no effect offline; the lookup is the same as the two-argument form.
        return getBridgeInfoDetail(bh, bridgeType);
    }

    @Override
    public Observable<ApiResult<String>> submitBridge(Map<String, ?> formData, Map<String, ? extends List<? extends FileBean>> allFileMap,
                                                      boolean isCaichanx, boolean readOnly, int dialogTjfs) {
        // As online, the flag named isSave there (here readOnly) marks a completed record (status 2).
        return store.save(formData, allFileMap, readOnly);
    }

    @Override
    public Observable<ApiResult<HouseInfoBean>> getListPhotos(HouseInfoBean infoBean) {
        return OfflineStore.refused("离线模式下没有照片列表");
    }

    @Override
    public Observable<ApiResult<String>> deleteBridge(String bh, String qlscyy, String scyynr) {
        // The deletion reasons are not kept offline; the record is simply removed by bh.
        return store.delete(bh);
    }

    @Override
    public Observable<ApiResult<String>> deleteBridgeQG(String bh, String isAdd) {
        // isAdd is ignored; the stored record is removed by bh as in the other delete calls.
        return store.delete(bh);
    }

    @Override
    public Observable<ApiResult<String>> deleteBridge(HashMap<String, String> formData) {
        // Reads bh from the map; if the key is absent, null is passed on to delete.
        return store.delete(formData.get("bh"));
    }

    @Override
    public Observable<ApiResult<String>> revertDeletedBridge(Map<?, ?> map) {
        return OfflineStore.refused("离线模式下不能恢复已删除的桥梁");
    }

    @Override
    public Observable<ApiResult<String>> editBridgeShape(Overlay overlay, HashMap<String, String> formData) {
        // The map is copied into a LinkedHashMap that keeps its order; no files are passed, and
        // false leaves the record not marked completed.
        return store.save(new LinkedHashMap<>(formData), null, false);
    }
}
