package com.ixderio.common.offline.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * One day on which a user used a screen offline, kept until it is reported to the server (upload "0" not yet, "1" done).
 */
public class OfflineUseDateBean extends RealmObject {

    @PrimaryKey
    private String id;
    private String date;
    private String loginName;
    private String type;
    private String province;
    private String city;
    private String xzqdm;
    private String deviceId;
    private String upload;

    public void setUpload(String upload) {
        this.upload = upload;
    }

    public OfflineUseDateBean() {
    }

    public OfflineUseDateBean(String date, String loginName, String type, String province, String city, String xzqdm, String deviceId) {
        this.id = loginName + "_" + type + "_" + date;
        this.date = date;
        this.loginName = loginName;
        this.type = type;
        this.province = province;
        this.city = city;
        this.xzqdm = xzqdm;
        this.deviceId = deviceId;
        this.upload = "0";
    }

}
