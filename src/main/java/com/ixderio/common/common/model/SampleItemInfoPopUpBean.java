/*
 * Holds the sampling check of one form item: the item's key, columnKey and title columnKeyCh, its
 * current value, the checker's verdict and the corrected values. The getDefInstans factories
 * create a blank bean keyed by item, optionally with title and value; every other field stays
 * null, or false for review, until its setter runs. wrongReason, gxsj, username and
 * ministerialLevel have a getter and no setter, so nothing in this class writes them.
 */
package com.ixderio.common.common.model;

import java.io.Serializable;

/**
 * The sampling-check result of one form item: which item (key, column), the checker's verdict (result, errorMsg, suggest), the corrected values, when it was checked and changed, and where the record lies.
 */
public class SampleItemInfoPopUpBean implements Serializable {

    private String id;
    /**
     * The form item this check belongs to; both factories always set it.
     */
    private String key;
    private String value;
    private String result;
    /**
     * errorMsg and suggest are only stored here; this class derives nothing from result.
     */
    private String errorMsg;
    private String suggest;
    private String wrongReason;
    private String columnKey;
    private String columnKeyCh;
    private String columnNewData;
    private String columnNewData2;
    private String columnNewQtData;
    private String changeMsg;
    /**
     * changeTime is kept as text, while sampleTime, dcsj and gxsj are Long values, so convert
     * before comparing the two kinds of time.
     */
    private String changeTime;
    /**
     * Boxed Long, so null until set; unboxing a null into a long throws NullPointerException, so
     * check before arithmetic or formatting.
     */
    private Long sampleTime;
    /**
     * dcsj and gxsj are boxed Long as well and start null.
     */
    private Long dcsj;
    private Long gxsj;
    private String username;
    private String zbnr;
    private String province;
    private String city;
    private String xzqdm;
    private String ministerialLevel;
    private String yhpcId;
    /**
     * False until setReview(true) is called.
     */
    private boolean review;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getSuggest() {
        return suggest;
    }

    public void setSuggest(String suggest) {
        this.suggest = suggest;
    }

    public String getWrongReason() {
        return wrongReason;
    }

    public String getColumnKey() {
        return columnKey;
    }

    public void setColumnKey(String columnKey) {
        this.columnKey = columnKey;
    }

    public String getColumnKeyCh() {
        return columnKeyCh;
    }

    public void setColumnKeyCh(String columnKeyCh) {
        this.columnKeyCh = columnKeyCh;
    }

    public String getColumnNewData() {
        return columnNewData;
    }

    public void setColumnNewData(String columnNewData) {
        this.columnNewData = columnNewData;
    }

    public String getColumnNewData2() {
        return columnNewData2;
    }

    public void setColumnNewData2(String columnNewData2) {
        this.columnNewData2 = columnNewData2;
    }

    public String getColumnNewQtData() {
        return columnNewQtData;
    }

    public void setColumnNewQtData(String columnNewQtData) {
        this.columnNewQtData = columnNewQtData;
    }

    public String getChangeMsg() {
        return changeMsg;
    }

    public void setChangeMsg(String changeMsg) {
        this.changeMsg = changeMsg;
    }

    public String getChangeTime() {
        return changeTime;
    }

    public void setChangeTime(String changeTime) {
        this.changeTime = changeTime;
    }

    /**
     * Returns null before setSampleTime has run.
     */
    public Long getSampleTime() {
        return sampleTime;
    }

    public void setSampleTime(Long sampleTime) {
        this.sampleTime = sampleTime;
    }

    public Long getDcsj() {
        return dcsj;
    }

    public void setDcsj(Long dcsj) {
        this.dcsj = dcsj;
    }

    public Long getGxsj() {
        return gxsj;
    }

    public String getUsername() {
        return username;
    }

    public String getZbnr() {
        return zbnr;
    }

    public void setZbnr(String zbnr) {
        this.zbnr = zbnr;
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

    public String getMinisterialLevel() {
        return ministerialLevel;
    }

    public String getYhpcId() {
        return yhpcId;
    }

    public void setYhpcId(String yhpcId) {
        this.yhpcId = yhpcId;
    }

    public void setReview(boolean review) {
        this.review = review;
    }

    /** A fresh result for the item with the given key. */
    public static SampleItemInfoPopUpBean getDefInstans(String key) {
        // Creates a bean with only key set; every other reference field is null and review is
        // false.
        SampleItemInfoPopUpBean bean = new SampleItemInfoPopUpBean();
        bean.setKey(key);
        return bean;
    }

    /** A fresh result for the item with the given key, title and current value. */
    public static SampleItemInfoPopUpBean getDefInstans(String key, String title, String value) {
        // Reuses the one-argument factory so the key is set the same way, then stores the title in
        // columnKeyCh and the current value in value; e.g. getDefInstans("k", "Name", "x") gives
        // key k, columnKeyCh Name and value x.
        SampleItemInfoPopUpBean bean = getDefInstans(key);
        bean.setColumnKeyCh(title);
        bean.setValue(value);
        return bean;
    }

}
