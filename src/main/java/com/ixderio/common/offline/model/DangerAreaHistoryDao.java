package com.ixderio.common.offline.model;

/**
 * Keeps the areas picked on the area screen; picking one again updates its time.
 */
public class DangerAreaHistoryDao extends ExpandSynDao<DangerAreaHistoryBean> {

    public void insert(DangerAreaHistoryBean bean) {
        update(bean);
    }
}
