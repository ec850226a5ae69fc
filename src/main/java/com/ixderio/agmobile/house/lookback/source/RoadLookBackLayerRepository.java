/*
 * Builds the layer list for the road look-back map: the inherited getLoadLayerInfoList adds the
 * base maps, then this override adds road layers in place of the house layers.
 */
package com.ixderio.agmobile.house.lookback.source;

import com.ixderio.common.common.manager.HouseUrlManager;
import com.ixderio.common.common.model.LayerInfo;

import java.util.ArrayList;

/** 市政道路回头看 图层: base maps, then the road and road-facility layers. */
public class RoadLookBackLayerRepository extends LookBackLayerRepository {

    public RoadLookBackLayerRepository(boolean isEdit, boolean isSamp, ArrayList<Integer> addTypes) {
        super(isEdit, isSamp, addTypes);
    }

    /**
     * Ignores addTypes, so all four layers are always added; only the history road layer is
     * filtered, and only while editing, as layer() ties isFiltrate to history && mIsEdit.
     */
    @Override
    protected void addFeatureLayers(ArrayList<LayerInfo> list) {
        list.add(layer("1002", "底图道路", HouseUrlManager.ROAD_HIS_URL, true));
        list.add(layer("1001", "调查道路", HouseUrlManager.ROAD_URL, false));
        list.add(layer("1005", "道路设施线", HouseUrlManager.ROAD_FACILITY_LINE_URL, false));
        list.add(layer("1006", "道路设施点", HouseUrlManager.ROAD_FACILITY_POINT_URL, false));
    }
}
