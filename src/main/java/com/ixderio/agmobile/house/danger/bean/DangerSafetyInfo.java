/*
 * Holds one parsed dangerous-house record as a Serializable data bean: plain fields with accessor
 * pairs, no validation, defaults or derived values, so every getter returns exactly what was last
 * stored, or null if nothing was.
 */
package com.ixderio.agmobile.house.danger.bean;

import com.ixderio.agmobile.house.uploadfacility.moudle.FileListBean;
import com.ixderio.common.common.model.SampleItemInfoPopUpBean;

import java.io.Serializable;
import java.util.List;

/**
 * 解析后的危房基本情况
 */
public class DangerSafetyInfo implements Serializable {

    /**
     * The Integer fields here and at status are boxed, so they default to null; unboxing an unset
     * value into an int throws NullPointerException.
     */
    private Integer appraisalStage;
    private String bz;
    private String city;
    private String crsj;
    private String fileId;
    private String fwaqdj;
    private String gxsj;
    private String id;
    private String jddwmc;
    private String jdr;
    private String jdsj;
    private String province;
    private Integer status;
    private String tyssxydm;
    private String userId;
    private String userName;
    private String xzqdm;
    private String yhpcId;
    private String aqzcVerifyId;
    //附件
    private List<FileListBean> fileEntities;
    //是否是历史数据
    private String isHisData;
    //鉴定机构id
    private String jdjgId;
    /**
     * Because the class is Serializable and declares no serialVersionUID, the runtime computes one
     * from the class structure, so adding or removing fields breaks reading previously serialized
     * instances; any non-null attachment list or sample-item bean must itself be serializable or
     * writing the object fails.
     */
    private SampleItemInfoPopUpBean sampleItemInfoPopUpBean;

    public void setBz(String bz) {
        this.bz = bz;
    }

    public String getBz() {
        return bz;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCity() {
        return city;
    }

    public void setCrsj(String crsj) {
        this.crsj = crsj;
    }

    public String getCrsj() {
        return crsj;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFwaqdj(String fwaqdj) {
        this.fwaqdj = fwaqdj;
    }

    public String getFwaqdj() {
        return fwaqdj;
    }

    public void setGxsj(String gxsj) {
        this.gxsj = gxsj;
    }

    public String getGxsj() {
        return gxsj;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setJddwmc(String jddwmc) {
        this.jddwmc = jddwmc;
    }

    public String getJddwmc() {
        return jddwmc;
    }

    public void setJdr(String jdr) {
        this.jdr = jdr;
    }

    public String getJdr() {
        return jdr;
    }

    public void setJdsj(String jdsj) {
        this.jdsj = jdsj;
    }

    public String getJdsj() {
        return jdsj;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getProvince() {
        return province;
    }

    /**
     * Accepts null, which clears the status rather than setting a default.
     */
    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getStatus() {
        return status;
    }

    public void setTyssxydm(String tyssxydm) {
        this.tyssxydm = tyssxydm;
    }

    public String getTyssxydm() {
        return tyssxydm;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }

    public void setXzqdm(String xzqdm) {
        this.xzqdm = xzqdm;
    }

    public String getXzqdm() {
        return xzqdm;
    }

    public void setYhpcId(String yhpcId) {
        this.yhpcId = yhpcId;
    }

    public String getYhpcId() {
        return yhpcId;
    }

    /**
     * Returns the stored list itself, so callers that modify it change this object's attachments
     * too; it is null until a list is set.
     */
    public List<FileListBean> getFileEntities() {
        return fileEntities;
    }

    /**
     * Keeps the caller's list reference as is without copying, so later changes by the caller show
     * through here.
     */
    public void setFileEntities(List<FileListBean> fileEntities) {
        this.fileEntities = fileEntities;
    }

    public String getIsHisData() {
        return isHisData;
    }

    public void setIsHisData(String isHisData) {
        this.isHisData = isHisData;
    }

    public String getJdjgId() {
        return jdjgId;
    }

    public void setJdjgId(String jdjgId) {
        this.jdjgId = jdjgId;
    }

    /**
     * May return null when no stage was set; compare with equals or null-check before unboxing.
     */
    public Integer getAppraisalStage() {
        return appraisalStage;
    }

    public void setAppraisalStage(Integer appraisalStage) {
        this.appraisalStage = appraisalStage;
    }

    public SampleItemInfoPopUpBean getSampleItemInfoPopUpBean() {
        return sampleItemInfoPopUpBean;
    }

    public void setSampleItemInfoPopUpBean(SampleItemInfoPopUpBean sampleItemInfoPopUpBean) {
        this.sampleItemInfoPopUpBean = sampleItemInfoPopUpBean;
    }

    /**
     * No method in this class assigns this field, so it stays null unless populated by
     * deserialization or reflection-based mapping.
     */
    public String getAqzcVerifyId() {
        return aqzcVerifyId;
    }
}
