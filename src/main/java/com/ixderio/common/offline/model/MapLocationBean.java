/*
 * Realm record of the last map centre and zoom of one user in one task. MapLocationDao sets the id
 * to userId and taskId joined by an underscore, so each user and task pair has a single id.
 */
package com.ixderio.common.offline.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * The last map position (centre and zoom) of a user in a task.
 */
public class MapLocationBean extends RealmObject {

    /**
     * For example, user u1 in task t9 gets the id u1_t9.
     */
    @PrimaryKey
    private String id;
    private String userId;
    private String taskId;
    private double lat;
    private double lng;
    /**
     * The zoom is an int, so any fractional map zoom is lost when it is stored.
     */
    private int zoom;

    public void setId(String id) {
        this.id = id;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public int getZoom() {
        return zoom;
    }

    public void setZoom(int zoom) {
        this.zoom = zoom;
    }

}
