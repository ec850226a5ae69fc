package com.ixderio.agmobile.house.road.util;

import android.content.Context;

import java.util.Locale;
import java.util.Map;

/**
 * Turns a road's stored fields into what the map page shows for a picked road: lengths in km
 * with two decimals and the survey status as text.
 */
public class RoadMapChangeManage {
    public static RoadMapChangeManage getInstant(Context context) {
        return new RoadMapChangeManage();
    }

    public Map<String, Object> fomatData(Map<String, Object> data) {
        if (data == null) {
            return null;
        }
        for (String key : new String[]{"dlzc", "dczc", "dlcd"}) {
            Object v = data.get(key);
            if (v instanceof Number) {
                data.put(key, String.format(Locale.CHINA, "%.2f", ((Number) v).doubleValue()));
            }
        }
        Object status = data.get("status");
        if (status != null) {
            String s = status instanceof Number ? String.valueOf(((Number) status).intValue()) : status.toString();
            data.put("statusName", "2".equals(s) ? "已调查" : "1".equals(s) ? "调查中" : "未调查");
        }
        return data;
    }
}
