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

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getXzqdm() {
        return xzqdm;
    }

    public void setXzqdm(String xzqdm) {
        this.xzqdm = xzqdm;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getUpload() {
        return upload;
    }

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
