package com.ixderio.agmobile.house.lookback.source;

import com.ixderio.agmobile.busi.bpm.form.model.Element;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.common.common.manager.HouseUrlManager;
import com.ixderio.common.common.model.LayerInfo;
import com.ixderio.common.common.model.LayerType;

import java.util.ArrayList;

/**
 * 城镇房屋回头看 图层: the base maps (image, vector, the optional HD image) followed by the
 * feature layers of the look-back kind. Road and bridge look-back repositories change only the
 * feature layers. A null addTypes means all types.
 */
public class LookBackLayerRepository {

    protected ArrayList<Integer> mAddTypes;
    protected boolean mIsSamp;
    protected boolean mIsEdit;

    public LookBackLayerRepository(boolean isEdit, boolean isSamp, ArrayList<Integer> addTypes) {
        mIsEdit = isEdit;
        mIsSamp = isSamp;
        mAddTypes = addTypes;
    }

    /** element is not read. */
    public ArrayList<LayerInfo> getLoadLayerInfoList(Element element) {
        ArrayList<LayerInfo> list = new ArrayList<>();
        list.add(baseMap("128", "影像地图", "http://t0.tianditu.gov.cn/img_c/wmts", "img"));
        list.add(baseMap("127", "矢量地图", "http://t0.tianditu.gov.cn/vec_c/wmts", "vec"));
        if (StringUtil.isNotNull(HouseUrlManager.BEIJING_GQYX)) {
            list.add(new LayerInfo.Builder("1011", "高清影像").url(HouseUrlManager.BEIJING_GQYX)
                    .type(LayerType.TileLayer).baseMap(true).build());
        }
        addFeatureLayers(list);
        return list;
    }

    protected boolean has(int type) {
        return mAddTypes == null || mAddTypes.contains(type);
    }

    /** The history (base survey) layer first, then the surveyed one, as in the water look-back map. */
    protected void addFeatureLayers(ArrayList<LayerInfo> list) {
        if (has(0) || has(1)) {
            list.add(layer("211", "底图房屋", HouseUrlManager.BULIDING_HIS_URL, true));
            list.add(layer("213", "调查房屋", HouseUrlManager.BULIDING_URL, false));
        }
    }

    protected LayerInfo layer(String id, String name, String url, boolean history) {
        return new LayerInfo.Builder(id, name).url(url).type(LayerType.DynamicLayer)
                .isFiltrate(history && mIsEdit).opacity(0.8f).build();
    }

    private static LayerInfo baseMap(String id, String name, String url, String group) {
        return new LayerInfo.Builder(id, name).url(url).type(LayerType.TianDiTu).group(group).baseMap(true)
                .initResolution(0.000005364428748680634).centerX(116.14491773884345).centerY(39.71779270398875)
                .build();
    }
}
