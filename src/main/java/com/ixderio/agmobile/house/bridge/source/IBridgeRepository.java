/*
 * Declares the bridge data operations as RxJava Observables of ApiResult: fetching details by bh,
 * submitting form fields with photo files, deleting and restoring by bh, and calls that take a
 * HouseInfoBean or a map Overlay.
 */
package com.ixderio.agmobile.house.bridge.source;

import com.ixderio.agmobile.common.lib.model.FileBean;
import com.ixderio.agmobile.common.lib.net.model.ApiResult;
import com.ixderio.agmobile.house.bridge.moudle.BridgeInfoBean;
import com.ixderio.agmobile.house.uploadfacility.moudle.HouseInfoBean;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.osmdroid.views.overlay.Overlay;

public interface IBridgeRepository {
    Observable<ApiResult<BridgeInfoBean>> getBridgeInfoDetail(String bh, String bridgeType);

    Observable<ApiResult<BridgeInfoBean>> getBridgeInfoDetail(String bh, String bridgeType, boolean isBhht);

    Observable<ApiResult<String>> submitBridge(Map<String, ?> formData, Map<String, ? extends List<? extends FileBean>> allFileMap, boolean isCaichanx, boolean readOnly, int dialogTjfs);

    Observable<ApiResult<HouseInfoBean>> getListPhotos(HouseInfoBean infoBean);

    /**
     * In BridgeRepository, scyy is sent to the server as bh.
     */
    Observable<ApiResult<String>> deleteBridge(String scyy, String qlscyy, String scyynr);

    Observable<ApiResult<String>> deleteBridgeQG(String bh, String isAdd);

    Observable<ApiResult<String>> deleteBridge(HashMap<String, String> formData);

    Observable<ApiResult<String>> revertDeletedBridge(Map<?, ?> map);

    Observable<ApiResult<String>> editBridgeShape(Overlay overlay, HashMap<String, String> formData);
}
