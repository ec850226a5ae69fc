/*
 * Builds the layer list for the bridge look-back map: getLoadLayerInfoList in
 * LookBackLayerRepository adds the base maps, then calls this override, which replaces only the
 * feature layers.
 */
package com.ixderio.agmobile.house.lookback.source;

import com.ixderio.common.common.manager.HouseUrlManager;
import com.ixderio.common.common.model.LayerInfo;

import java.util.ArrayList;

/** 市政桥梁回头看 图层: base maps, then the roads (a bridge lies on one) and the bridges. */
public class BridgeLookBackLayerRepository extends LookBackLayerRepository {

    public BridgeLookBackLayerRepository(boolean isEdit, boolean isSamp, ArrayList<Integer> addTypes) {
        super(isEdit, isSamp, addTypes);
    }

    /**
     * Never calls has(), so all four layers are added whatever addTypes holds; the two history
     * layers are filtered only in edit mode, because layer() passes history && mIsEdit to
     * isFiltrate.
     */
    @Override
    protected void addFeatureLayers(ArrayList<LayerInfo> list) {
        list.add(layer("1002", "底图道路", HouseUrlManager.ROAD_HIS_URL, true));
        list.add(layer("1001", "调查道路", HouseUrlManager.ROAD_URL, false));
        list.add(layer("1004", "底图桥梁", HouseUrlManager.BRIDGE_HIS_URL, true));
        list.add(layer("1003", "调查桥梁", HouseUrlManager.BRIDGE_URL, false));
    }
}
