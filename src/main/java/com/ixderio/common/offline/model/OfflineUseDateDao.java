package com.ixderio.common.offline.model;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the days on which screens were used offline, per user.
 */
public class OfflineUseDateDao extends ExpandSynDao<OfflineUseDateBean> {

    /** The entry of the user, day and screen with the given upload state ("0"/"1"), or null. */
    public OfflineUseDateBean queryByUserIdAndDate(String loginName, String date, String type, String upload) {
        Map<String, String> params = new HashMap<>();
        params.put("loginName", loginName);
        params.put("date", date);
        params.put("type", type);
        params.put("upload", upload);
        List list = query(OfflineUseDateBean.class, params);
        return list == null || list.isEmpty() ? null : (OfflineUseDateBean) list.get(0);
    }

    public void save(OfflineUseDateBean bean) {
        update(bean);
    }
}
