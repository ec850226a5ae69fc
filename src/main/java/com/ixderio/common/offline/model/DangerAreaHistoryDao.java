package com.ixderio.common.offline.model;

import com.ixderio.agmobile.busi.common.login.LoginManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the areas picked on the area screen, per user; picking one again updates its time.
 */
public class DangerAreaHistoryDao extends ExpandSynDao<DangerAreaHistoryBean> {

    /** Stores the pick under the current user (a pick already kept is replaced). */
    public void insert(DangerAreaHistoryBean bean) {
        if (bean.getUserId() == null) {
            bean.setUserId(LoginManager.getInstance().getCurrentUser().getUserId());
        }
        update(bean);
    }

    /** The user's picks, the latest first. */
    @SuppressWarnings("unchecked")
    public List<DangerAreaHistoryBean> query(String userId) {
        if (userId == null) {
            return Collections.emptyList();
        }
        Map<String, String> property = new HashMap<>();
        property.put("userId", userId);
        return (List<DangerAreaHistoryBean>) query(DangerAreaHistoryBean.class, property, "searchTime");
    }

    /** Forgets all picks of the user. */
    public void clear(String userId) {
        if (userId != null) {
            delete(DangerAreaHistoryBean.class, "userId", userId);
        }
    }
}
