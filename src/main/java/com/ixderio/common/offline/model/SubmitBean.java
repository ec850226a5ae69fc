/*
 * Realm row of one record saved on the device for later submission. The record itself is held as
 * JSON text, and the other fields sit beside it as plain columns. These rows remain until
 * SettingsActivity.clearTaskData deletes every SubmitBean, which also removes records that were
 * never submitted.
 */
package com.ixderio.common.offline.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A record saved on the device to be submitted later: its type ("0"/"1" house, "2" road, "3" bridge, "4" water facility, "5" water pipe), the record as JSON, who saved it and when, whether it is new, and the columns the local lists filter on.
 */
public class SubmitBean extends RealmObject {

    /**
     * Callers assign the id; Realm keeps one row per id.
     */
    @PrimaryKey
    private String id;
    /**
     * The type is text, so callers compare it with the string codes, such as "2", and not with the
     * number 2.
     */
    private String type;
    /**
     * Nothing in this class keeps the JSON and the filter columns in step; whoever saves the bean
     * must set both.
     */
    private String json;
    private String userLoginName;
    /**
     * The time comes from the caller, and this class neither fills nor checks it.
     */
    private long saveTime;
    private boolean add;
    /**
     * Province, city and xzqdm form the same area triple that DangerAreaHistoryBean and
     * OfflineUseDateBean store.
     */
    private String province;
    private String city;
    private String xzqdm;
    private String town;
    private String village;
    private String dcr;
    private String jhr;
    private String fwlx;
    private String dlmc;
    private String sslb;
    private String xcdcqk;
    private String reviewStatus;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public String getUserLoginName() {
        return userLoginName;
    }

    public void setUserLoginName(String userLoginName) {
        this.userLoginName = userLoginName;
    }

    public long getSaveTime() {
        return saveTime;
    }

    public void setSaveTime(long saveTime) {
        this.saveTime = saveTime;
    }

    public boolean isAdd() {
        return add;
    }

    public void setAdd(boolean add) {
        this.add = add;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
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

    public void setTown(String town) {
        this.town = town;
    }

    public void setVillage(String village) {
        this.village = village;
    }

    public void setDcr(String dcr) {
        this.dcr = dcr;
    }

    public void setJhr(String jhr) {
        this.jhr = jhr;
    }

    public void setFwlx(String fwlx) {
        this.fwlx = fwlx;
    }

    public void setDlmc(String dlmc) {
        this.dlmc = dlmc;
    }

    public void setSslb(String sslb) {
        this.sslb = sslb;
    }

    public void setXcdcqk(String xcdcqk) {
        this.xcdcqk = xcdcqk;
    }

    public void setReviewStatus(String reviewStatus) {
        this.reviewStatus = reviewStatus;
    }

}
