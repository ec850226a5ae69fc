package com.ixderio.common.offline.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * An area picked earlier on the area screen (shown as a shortcut), with when it was last picked.
 */
public class DangerAreaHistoryBean extends RealmObject {

    @PrimaryKey
    private String id;
    private String province;
    private String city;
    private String xzqdm;
    private String label;
    private long searchTime;
    /** The user who picked it (each user has an own history). */
    private String userId;

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getXzqdm() {
        return xzqdm;
    }

    public String getLabel() {
        return label;
    }

    public void setSearchTime(long searchTime) {
        this.searchTime = searchTime;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
        this.id = userId + "_" + province + "_" + city + "_" + xzqdm;
    }

    public DangerAreaHistoryBean() {
    }

    public DangerAreaHistoryBean(String province, String city, String xzqdm, String label) {
        this.id = province + "_" + city + "_" + xzqdm;
        this.province = province;
        this.city = city;
        this.xzqdm = xzqdm;
        this.label = label;
        this.searchTime = System.currentTimeMillis();
    }

}
