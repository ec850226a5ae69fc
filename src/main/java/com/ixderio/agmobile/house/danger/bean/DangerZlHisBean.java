/*
 * Holds one history record of a verification and modification cycle. It carries a first
 * verification (person, time, result, opinion), a modification (explanation, reason, time), a
 * county-level verification with its own person, id, time and files, plus nested review entries
 * and file payloads. Every property is a private field behind a plain getter and setter, with no
 * validation or derived values, so a null means the value was never supplied. Timestamps are boxed
 * Long and isOver is a boxed Integer, so a caller must null-check before unboxing or comparing
 * with ==.
 */
package com.ixderio.agmobile.house.danger.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Implements Serializable, so Java serialization of an instance also needs every DangerHisBean in
 * reviewList, and whatever objects sit in the Object-typed fields, to be serializable; otherwise
 * it throws NotSerializableException.
 */
public class DangerZlHisBean implements Serializable {
    private String id;
    private String verifyMan;
    /**
     * Boxed Long rather than long, so an absent time stays null instead of becoming 0.
     */
    private Long verifyTime;
    private String verifyResult;
    private String verifyOpinion;
    private String modifyExplain;
    private String modifyReason;
    private Long modifyTime;
    /**
     * Boxed Integer, so three states exist: null, and any set value; unboxing a null here throws
     * NullPointerException.
     */
    private Integer isOver;

    private String qualityManagementMan;

    private String countyVerifyResult;
    private String countyVerifyOpinion;
    /**
     * Typed as Object, so any structure can be stored; a reader must check the runtime type before
     * casting.
     */
    private Object countyVerifyFileId;
    private String countyVerifyMan;
    private String countyVerifyManId;
    private Long countyVerifyTime;

    public String getCountyVerifyResult() {
        return countyVerifyResult;
    }

    public void setCountyVerifyResult(String countyVerifyResult) {
        this.countyVerifyResult = countyVerifyResult;
    }

    public String getCountyVerifyOpinion() {
        return countyVerifyOpinion;
    }

    public void setCountyVerifyOpinion(String countyVerifyOpinion) {
        this.countyVerifyOpinion = countyVerifyOpinion;
    }

    public Object getCountyVerifyFileId() {
        return countyVerifyFileId;
    }

    public void setCountyVerifyFileId(Object countyVerifyFileId) {
        this.countyVerifyFileId = countyVerifyFileId;
    }

    public String getCountyVerifyMan() {
        return countyVerifyMan;
    }

    public void setCountyVerifyMan(String countyVerifyMan) {
        this.countyVerifyMan = countyVerifyMan;
    }

    public String getCountyVerifyManId() {
        return countyVerifyManId;
    }

    public void setCountyVerifyManId(String countyVerifyManId) {
        this.countyVerifyManId = countyVerifyManId;
    }

    public Long getCountyVerifyTime() {
        return countyVerifyTime;
    }

    public void setCountyVerifyTime(Long countyVerifyTime) {
        this.countyVerifyTime = countyVerifyTime;
    }

    public Object getCountyFileList() {
        return countyFileList;
    }

    public void setCountyFileList(Object countyFileList) {
        this.countyFileList = countyFileList;
    }

    /**
     * Declared after its accessors, which Java allows; it is an Object like fileList and
     * countyVerifyFileId, so its shape is whatever the setter or the deserializer put there.
     */
    private Object countyFileList;


    public String getQualityManagementMan() {
        return qualityManagementMan;
    }

    public void setQualityManagementMan(String qualityManagementMan) {
        this.qualityManagementMan = qualityManagementMan;
    }

    /**
     * Nested review entries of another bean type; it may be null when never set, and the getter
     * returns the stored list itself rather than a copy.
     */
    private List<DangerHisBean> reviewList;

    public List<DangerHisBean> getReviewList() {
        return reviewList;
    }

    public void setReviewList(List<DangerHisBean> reviewList) {
        this.reviewList = reviewList;
    }

    /**
     * Untyped like countyFileList; the getter returns exactly what was stored.
     */
    private Object fileList;

    public Long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(Long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public String getVerifyOpinion() {
        return verifyOpinion;
    }

    public void setVerifyOpinion(String verifyOpinion) {
        this.verifyOpinion = verifyOpinion;
    }

    public String getModifyExplain() {
        return modifyExplain;
    }

    public void setModifyExplain(String modifyExplain) {
        this.modifyExplain = modifyExplain;
    }

    public Integer getIsOver() {
        return isOver;
    }

    public void setIsOver(Integer isOver) {
        this.isOver = isOver;
    }

    public String getVerifyResult() {
        return verifyResult;
    }

    public void setVerifyResult(String verifyResult) {
        this.verifyResult = verifyResult;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getVerifyMan() {
        return verifyMan;
    }

    public void setVerifyMan(String verifyMan) {
        this.verifyMan = verifyMan;
    }

    public Long getVerifyTime() {
        return verifyTime;
    }

    public void setVerifyTime(Long verifyTime) {
        this.verifyTime = verifyTime;
    }

    public String getModifyReason() {
        return modifyReason;
    }

    public void setModifyReason(String modifyReason) {
        this.modifyReason = modifyReason;
    }

    public Object getFileList() {
        return fileList;
    }

    public void setFileList(Object fileList) {
        this.fileList = fileList;
    }
}
