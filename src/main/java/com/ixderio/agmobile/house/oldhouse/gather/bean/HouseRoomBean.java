/*
 * Represents one room or household unit inside a house record: layout counts, ownership,
 * householder details, survey metadata, an appraisal conclusion and its list of HouseholdsBean
 * members. ResidentInfoBean keeps these in its residentList. All accessors store and return values
 * directly, and clone gives a shallow copy, so a copy and its source share the member list until
 * one of them replaces it.
 */
package com.ixderio.agmobile.house.oldhouse.gather.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implementing Cloneable is what lets super.clone() in clone succeed; without it, every clone call
 * would go to the catch branch and return null.
 */
public class HouseRoomBean implements Serializable ,Cloneable{


    private String residentId;
    /**
     * Starts as an empty list so a fresh bean can be iterated without a null check;
     * setResidentDetList can still replace it with null.
     */
    private List<HouseholdsBean> residentDetList = new ArrayList<>();

    private String id;
    private String dilapidatedId;
    /**
     * Counts such as roomQuantity, familyQuantity and residentQuantity are Strings, so arithmetic
     * needs parsing; nothing checks that residentQuantity matches residentDetList.size().
     */
    private String roomQuantity;//套内间数
    private String familyQuantity;
    private String roomNum;//层号房号
    private String ownershipType;//产权类型
    private String houseType;
    private String kitchen;
    private String toilet;
    private String residentQuantity;//成员数
    private String houseTypeOther;

    private String unitNum;//单据编号
    private String householder;//户主
    private String householderCertificate;//登记证明文件
    /**
     * The code is held as a String, so compare with "1".equals(...), not with an int.
     */
    private String householderOwnershipType;//户主产权类型：1单独所有，2共同共有

    /**
     * status is a nullable Integer, while isFinish is a primitive boolean; they are stored
     * separately, and no method keeps them consistent.
     */
    private Integer status;//采集状态



    private String surveyorId;
    private String surveyor;
    private Long surveyTime;
    private Long createTime;
    private Long modifyTime;

    private String province;
    private String city;
    private String county;
    private String surveyorOrgName;


    /**
     * houseMeasure is a nullable Double; unboxing it while unset throws NullPointerException.
     */
    private Double houseMeasure;
    /**
     * Primitive, so it reads false until set and is never null; its accessors are named isFinish
     * and setFinish rather than getIsFinish.
     */
    private boolean isFinish;

    public boolean isFinish() {
        return isFinish;
    }

    public void setFinish(boolean finish) {
        isFinish = finish;
    }

    /**
     * Object.clone copies each field value, so the clone has its own fields but shares the same
     * residentDetList list object; assign a new ArrayList copy to the clone before editing members
     * independently. The catch branch runs only if Cloneable is dropped from the class, and then
     * the method prints the trace and returns null.
     */
    @Override
    public HouseRoomBean clone() {
        try {
            return (HouseRoomBean)super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }

    public Integer getApprConclusion() {
        return apprConclusion;
    }

    public void setApprConclusion(Integer apprConclusion) {
        this.apprConclusion = apprConclusion;
    }

    /**
     * Declared after its accessors, which Java permits; it is a nullable Integer, unlike the
     * String apprConclusion in GatherSafetyConclusionBean, so copying between the two needs an
     * explicit conversion.
     */
    private Integer apprConclusion;

    public String getResidentId() {
        return residentId;
    }

    public void setResidentId(String residentId) {
        this.residentId = residentId;
    }

    public List<HouseholdsBean> getResidentDetList() {
        return residentDetList;
    }

    public void setResidentDetList(List<HouseholdsBean> residentDetList) {
        this.residentDetList = residentDetList;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Double getHouseMeasure() {
        return houseMeasure;
    }

    public void setHouseMeasure(Double houseMeasure) {
        this.houseMeasure = houseMeasure;
    }

    public String getDilapidatedId() {
        return dilapidatedId;
    }

    public void setDilapidatedId(String dilapidatedId) {
        this.dilapidatedId = dilapidatedId;
    }

    public String getRoomQuantity() {
        return roomQuantity;
    }

    public void setRoomQuantity(String roomQuantity) {
        this.roomQuantity = roomQuantity;
    }

    public String getFamilyQuantity() {
        return familyQuantity;
    }

    public void setFamilyQuantity(String familyQuantity) {
        this.familyQuantity = familyQuantity;
    }

    public String getRoomNum() {
        return roomNum;
    }

    public void setRoomNum(String roomNum) {
        this.roomNum = roomNum;
    }

    public String getOwnershipType() {
        return ownershipType;
    }

    public void setOwnershipType(String ownershipType) {
        this.ownershipType = ownershipType;
    }

    public String getHouseType() {
        return houseType;
    }

    public void setHouseType(String houseType) {
        this.houseType = houseType;
    }

    public String getKitchen() {
        return kitchen;
    }

    public void setKitchen(String kitchen) {
        this.kitchen = kitchen;
    }

    public String getToilet() {
        return toilet;
    }

    public void setToilet(String toilet) {
        this.toilet = toilet;
    }

    public String getResidentQuantity() {
        return residentQuantity;
    }

    public void setResidentQuantity(String residentQuantity) {
        this.residentQuantity = residentQuantity;
    }

    public String getHouseTypeOther() {
        return houseTypeOther;
    }

    public void setHouseTypeOther(String houseTypeOther) {
        this.houseTypeOther = houseTypeOther;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getSurveyorId() {
        return surveyorId;
    }

    public void setSurveyorId(String surveyorId) {
        this.surveyorId = surveyorId;
    }

    public String getSurveyor() {
        return surveyor;
    }

    public void setSurveyor(String surveyor) {
        this.surveyor = surveyor;
    }

    public Long getSurveyTime() {
        return surveyTime;
    }

    public void setSurveyTime(Long surveyTime) {
        this.surveyTime = surveyTime;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public Long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(Long modifyTime) {
        this.modifyTime = modifyTime;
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

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getSurveyorOrgName() {
        return surveyorOrgName;
    }

    public void setSurveyorOrgName(String surveyorOrgName) {
        this.surveyorOrgName = surveyorOrgName;
    }

    public String getUnitNum() {
        return unitNum;
    }

    public void setUnitNum(String unitNum) {
        this.unitNum = unitNum;
    }

    public String getHouseholder() {
        return householder;
    }

    public void setHouseholder(String householder) {
        this.householder = householder;
    }

    public String getHouseholderCertificate() {
        return householderCertificate;
    }

    public void setHouseholderCertificate(String householderCertificate) {
        this.householderCertificate = householderCertificate;
    }

    public String getHouseholderOwnershipType() {
        return householderOwnershipType;
    }

    public void setHouseholderOwnershipType(String householderOwnershipType) {
        this.householderOwnershipType = householderOwnershipType;
    }
}
