/*
 * Realm record of a base map downloaded to the device: its id, name, storage path and download
 * time. DeleteBaseMapListener removes every such record together with the tile folders.
 */
package com.ixderio.common.offline.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A base map (tile package) downloaded to the device.
 */
public class BaseMapLocalBean extends RealmObject {

    /**
     * Realm keeps at most one record per id.
     */
    @PrimaryKey
    private String id;
    private String name;
    private String path;
    private long downloadTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setDownloadTime(long downloadTime) {
        this.downloadTime = downloadTime;
    }

}
