/*
 * Saves and looks up the last map position of each user and task through the inherited
 * ExpandSynDao query and update calls. Both use the composite id from key, so save and lookup must
 * build the same key.
 */
package com.ixderio.common.offline.model;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the last map position of each user and task.
 */
public class MapLocationDao extends ExpandSynDao<MapLocationBean> {

    public MapLocationBean queryByUserIdAndTaskId(String userId, String taskId) {
        Map<String, String> params = new HashMap<>();
        // The lookup matches on the composite id alone, not on the separate userId and taskId
        // columns.
        params.put("id", key(userId, taskId));
        List list = query(MapLocationBean.class, params);
        // Returns null when the query gives null or no rows; otherwise the first row, the only one
        // possible for a primary key.
        return list == null || list.isEmpty() ? null : (MapLocationBean) list.get(0);
    }

    public void save(String userId, String taskId, double lat, double lng, int zoom) {
        MapLocationBean bean = new MapLocationBean();
        bean.setId(key(userId, taskId));
        bean.setUserId(userId);
        bean.setTaskId(taskId);
        bean.setLat(lat);
        bean.setLng(lng);
        bean.setZoom(zoom);
        update(bean);
    }

    private static String key(String userId, String taskId) {
        // A null part becomes the text null, so key(null, "t1") gives null_t1.
        return userId + "_" + taskId;
    }
}
