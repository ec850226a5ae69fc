package com.ixderio.common.offline.model;

/**
 * Keeps the states of base-map downloads.
 */
public class DownloadStateDao extends ExpandSynDao<DownloadStateBean> {

    public void deleteAll() {
        deleteAll(DownloadStateBean.class);
    }
}
