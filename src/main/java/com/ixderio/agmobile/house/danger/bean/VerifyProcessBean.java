/*
 * Serializable record of one acceptance step for a hidden-danger house, carried as
 * RenovationOverviewBean.processes. It records who verified the step and when, with its result,
 * opinion and modification data, a parallel set of county-level result, time, opinion, file id and
 * verifier fields, and quality-manager fields. Every member is a plain field with a getter and
 * setter and no cross-field logic, so setting a name never updates its matching id or the reverse.
 * Times are boxed Longs and flags boxed Integers, so unset values are null.
 */
package com.ixderio.agmobile.house.danger.bean;

import java.io.Serializable;

/**
 * 验收内容实体
 */

public class VerifyProcessBean implements Serializable {

    /**
     * Id of the acceptance file, kept apart from countyVerifyFileId, which belongs to the
     * county-level step.
     */
    private String verifyFileId;

    /**
     * 隐患id
     */
    private String houseId;

    private String id;

    /**
     * 验收人姓名
     */
    private String verifyMan;

    /**
     * 验收人userId
     */
    private String verifyManId;

    /**
     * Integer here while verifyResult is a String, so compare the county result as a number and
     * verifyResult as text such as "1".
     */
    private Integer countyVerifyResult;

    /**
     * Boxed Long: unboxing an unset value into a long throws NullPointerException.
     */
    private Long countyVerifyTime;

    public Integer getCountyVerifyResult() {
        return countyVerifyResult;
    }

    public void setCountyVerifyResult(Integer countyVerifyResult) {
        this.countyVerifyResult = countyVerifyResult;
    }

    public Long getCountyVerifyTime() {
        return countyVerifyTime;
    }

    public void setCountyVerifyTime(Long countyVerifyTime) {
        this.countyVerifyTime = countyVerifyTime;
    }

    /**
     * 验收时间
     */
    private Long verifyTime;

    /**
     * 1,3,5（3=市级审核通过，3,5=临时化解）
     */
    private Integer type;

    /**
     * 0为未通过，1为已通过，整治完成不用填写，就同步返回1
     */
    private String verifyResult;

    /**
     * 整治完成不用填写，0未修改，1已修改整治完成不用填写
     */
    private Integer modifyReason;

    /**
     * 验收意见
     */
    private String verifyOpinion;

    private String modifyExplain;

    /**
     * 是否存在重大隐患
     */
    private Integer isOver;

    /**
     * Declared as Object, so its runtime type is whatever was last assigned; check it before
     * casting.
     */
    private Object fileList;

    /**
     * 修改时间
     */
    private Long modifyTime;

    /**
     * 质量管理人
     */
    private String qualityManagementMan;
    /**
     * Object like fileList, so callers must check the runtime type before casting.
     */
    private Object reviewList;

    public String getQualityManagementMan() {
        return qualityManagementMan;
    }

    public void setQualityManagementMan(String qualityManagementMan) {
        this.qualityManagementMan = qualityManagementMan;
    }

    public Object getReviewList() {
        return reviewList;
    }

    public void setReviewList(Object reviewList) {
        this.reviewList = reviewList;
    }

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

    /**
     * verifyMan and verifyManId are independent fields; when the verifier changes, set both
     * together.
     */
    public void setVerifyMan(String verifyMan) {
        this.verifyMan = verifyMan;
    }

    public Long getVerifyTime() {
        return verifyTime;
    }

    public void setVerifyTime(Long verifyTime) {
        this.verifyTime = verifyTime;
    }

    public Integer getModifyReason() {
        return modifyReason;
    }

    public void setModifyReason(Integer modifyReason) {
        this.modifyReason = modifyReason;
    }

    public Object getFileList() {
        return fileList;
    }

    public void setFileList(Object fileList) {
        this.fileList = fileList;
    }

    /**
     * 县级验收意见
     */
    private String countyVerifyOpinion;

    public String getCountyVerifyFileId() {
        return countyVerifyFileId;
    }

    public void setCountyVerifyFileId(String countyVerifyFileId) {
        this.countyVerifyFileId = countyVerifyFileId;
    }

    private String countyVerifyFileId;

    /**
     * Carried with the record; the repository query methods take an xzqdm argument of the same
     * name alongside ids.
     */
    private String xzqdm;

    public String getXzqdm() {
        return xzqdm;
    }

    public void setXzqdm(String xzqdm) {
        this.xzqdm = xzqdm;
    }

    public String getCountyVerifyOpinion() {
        return countyVerifyOpinion;
    }

    public void setCountyVerifyOpinion(String countyVerifyOpinion) {
        this.countyVerifyOpinion = countyVerifyOpinion;
    }

    public String getHouseId() {
        return houseId;
    }

    public void setHouseId(String houseId) {
        this.houseId = houseId;
    }


    public String getVerifyManId() {
        return verifyManId;
    }

    public void setVerifyManId(String verifyManId) {
        this.verifyManId = verifyManId;
    }

    public String getVerifyFileId() {
        return verifyFileId;
    }

    public void setVerifyFileId(String verifyFileId) {
        this.verifyFileId = verifyFileId;
    }

    /**
     * Returns the Integer field as it is, so an unset type (or one set to null) gives null.
     */
    public Integer getType() {
        return type;
    }

    /**
     * The int overload can never store null. The Integer overload below accepts null, and after
     * that getType returns null.
     */
    public void setType(int type) {
        this.type = type;
    }

    public String getCountyVerifyManId() {
        return countyVerifyManId;
    }

    public void setCountyVerifyManId(String countyVerifyManId) {
        this.countyVerifyManId = countyVerifyManId;
    }

    private String countyVerifyManId;


    public String getCountyVerifyMan() {
        return countyVerifyMan;
    }

    public void setCountyVerifyMan(String countyVerifyMan) {
        this.countyVerifyMan = countyVerifyMan;
    }

    private String countyVerifyMan;

    /**
     * qualityManagementMan and this id are set separately, like the verifier and county verifier
     * name and id pairs.
     */
    public String getQualityManagementManId() {
        return qualityManagementManId;
    }

    public void setQualityManagementManId(String qualityManagementManId) {
        this.qualityManagementManId = qualityManagementManId;
    }

    private String qualityManagementManId;

    /**
     * Overload resolution picks setType(int) for an int argument and this one for an Integer or a
     * bare null literal, which is how type can go back to null.
     */
    public void setType(Integer type) {
        this.type = type;
    }
}
