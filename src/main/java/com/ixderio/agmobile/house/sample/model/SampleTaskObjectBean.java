/*
 * Serializable holder for one object inspected under a sampling task, carrying location and
 * classification strings, an optional check date, a nested SampleVerificationBean and a list of
 * FileListBean attachments. Each field has only a plain getter and setter, and fields and
 * accessors are interleaved, which has no effect in Java. Nothing links the nested bean or the
 * file list to the string fields, so keeping them consistent is left to callers.
 */
package com.ixderio.agmobile.house.sample.model;

import com.ixderio.agmobile.house.uploadfacility.moudle.FileListBean;

import java.io.Serializable;
import java.util.ArrayList;

public class SampleTaskObjectBean implements Serializable {
    private String province;
    private String taskId;
    private String category;

    public String getSslb() {
        return sslb;
    }

    public void setSslb(String sslb) {
        this.sslb = sslb;
    }

    private String mobile;
    private String userId;
    private String status;
    private String town;
    private String fwlb;
    private String dcr;
    private String xzqdm;
    private String city;
    /**
     * taskType is a String here but an Integer in SampleTaskBean.
     */
    private String taskType;
    private String mc;
    private String sslb;

    public SampleVerificationBean getSampleVerificationBean() {
        return sampleVerificationBean;
    }

    public void setSampleVerificationBean(SampleVerificationBean sampleVerificationBean) {
        this.sampleVerificationBean = sampleVerificationBean;
    }

    /**
     * For Java serialization to succeed, the nested SampleVerificationBean must be serializable
     * too; a null reference is written as null.
     */
    private SampleVerificationBean sampleVerificationBean;

    public String getObjbh() {
        return objbh;
    }

    public String getMobile() {
        return mobile;
    }

    public String getTaskSubtype() {
        return taskSubtype;
    }

    public void setTaskSubtype(String taskSubtype) {
        this.taskSubtype = taskSubtype;
    }

    public String getTaskWatertype() {
        return taskWatertype;
    }

    public void setTaskWatertype(String taskWatertype) {
        this.taskWatertype = taskWatertype;
    }

    /**
     * taskSubtype is a String here but an Integer in SampleTaskBean, so moving values between them
     * needs parsing, which throws NumberFormatException on non-numeric text.
     */
    private String taskSubtype;
    private String taskWatertype;
    public Long getCheckDate() {
        return checkDate;
    }
    public void setCheckDate(Long checkDate) {
        this.checkDate = checkDate;
    }

    /**
     * Boxed Long, so an unset checkDate is null; unboxing it throws NullPointerException.
     */
    private Long checkDate;


    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setObjbh(String objbh) {
        this.objbh = objbh;
    }

    private String objbh;

    public String getTown() {
        return town;
    }

    public void setTown(String town) {
        this.town = town;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getBh() {
        return bh;
    }

    public void setBh(String bh) {
        this.bh = bh;
    }

    private String bh;


    public String getObjName() {
        return objName;
    }

    public void setObjName(String objName) {
        this.objName = objName;
    }

    private String objName;


    public String getXzqdm() {
        return xzqdm;
    }

    public void setXzqdm(String xzqdm) {
        this.xzqdm = xzqdm;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getpPass() {
        return pPass;
    }

    public void setpPass(String pPass) {
        this.pPass = pPass;
    }

    private String userName;

    public String getTaskType() {
        return taskType;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public String getDcr() {
        return dcr;
    }

    public void setDcr(String dcr) {
        this.dcr = dcr;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getMc() {
        return mc;
    }

    public void setMc(String mc) {
        this.mc = mc;
    }

    public String getFwlb() {
        return fwlb;
    }

    public void setFwlb(String fwlb) {
        this.fwlb = fwlb;
    }

    public String getBhTaskid() {
        return bhTaskid;
    }

    public void setBhTaskid(String bhTaskid) {
        this.bhTaskid = bhTaskid;
    }

    /**
     * bhTaskid is a separate field from bh and taskId; setting either of those does not update it.
     */
    private String bhTaskid;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * id is a String here, independent of taskId and objbh.
     */
    private String id;
    public String getpOpinion() {
        return pOpinion;
    }

    public void setpOpinion(String pOpinion) {
        this.pOpinion = pOpinion;
    }

    private String pOpinion;

    public String getVillage() {
        return village;
    }

    public void setVillage(String village) {
        this.village = village;
    }

    private String village;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    /**
     * status is a String here, while SampleTaskBean keeps status as an Integer.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * pPass is read and written through getpPass and setpPass, with the lower-case p kept after
     * get and set.
     */
    private String pPass;
    /**
     * Every FileListBean in the list must be serializable when this bean is written with Java
     * serialization.
     */
    private ArrayList<FileListBean> fileList;

    /**
     * Returns the stored list itself, not a copy, so caller edits change this bean.
     */
    public ArrayList<FileListBean> getFileList() {
        return fileList;
    }

    /**
     * Keeps the caller's reference; later changes to that list show through getFileList.
     */
    public void setFileList(ArrayList<FileListBean> fileList) {
        this.fileList = fileList;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

}
