/*
 * Holds one road record as a plain serializable bean; every getter and setter only reads or writes
 * its field, with no checks or derived values. MyUploadRepository fills lists of it from the
 * server's list JSON with Gson, which matches JSON keys to these field names.
 */
package com.ixderio.agmobile.house.myupload.modle;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * When Jackson reads this type, JSON keys with no matching property are skipped instead of
 * failing; Gson, which the repository uses, skips unknown keys without this annotation.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RoadListBean implements Serializable{
    private String photo;
    private String filePath;
    private String dlbh;
    private String dcr;
    private String address;
    private String orgName;
    private String bh;// 道路编号
    private String dlmc;//道路名称
    /**
     * Boxed, so a time that is absent or null in the JSON stays null instead of 0; callers that
     * unbox it must check for null first.
     */
    private Long dcsj;//调查时间
    private String userDescribe;
    private String province;
    private String city;
    private String xzqdm;//行政区代码
    /**
     * Boxed like status, so a missing value is null rather than 0.
     */
    private Integer isAdd;
    private String dcrId;//调查人id
    private String taskId;
    private Integer status;
    private String isSubmit;
    /**
     * Primitive, like shzt and dataLevel: a key missing from the JSON leaves it at 0, so a real 0
     * cannot be told apart from no value.
     */
    private int usfl;//用水分类
    private int shzt;//审核状态
    private String htklx;
    private int dataLevel;//数据等级
    /**
     * Kept as a String, like isSubmit, not a boolean, so it holds whatever text the server sends
     * and callers must compare text.
     */
    private String canSubmit;//是否可以上报

    public String getCanSubmit() {
        return canSubmit;
    }

    public void setCanSubmit(String canSubmit) {
        this.canSubmit = canSubmit;
    }

    public String getHtklx() {
        return htklx;
    }

    public void setHtklx(String htklx) {
        this.htklx = htklx;
    }

    /**
     * Returns 0 when the JSON had no value for this field.
     */
    public int getShzt() {
        return shzt;
    }

    public void setShzt(int shzt) {
        this.shzt = shzt;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getPhoto() {
        return this.photo;
    }
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return this.filePath;
    }

    public String getDlbh() {
        return dlbh;
    }

    public void setDlbh(String dlbh) {
        this.dlbh = dlbh;
    }

    public String getDcr() {
        return dcr;
    }

    public void setDcr(String dcr) {
        this.dcr = dcr;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getUserDescribe() {
        return userDescribe;
    }

    public void setUserDescribe(String userDescribe) {
        this.userDescribe = userDescribe;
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

    public String getBh() {
        return bh;
    }

    public void setBh(String bh) {
        this.bh = bh;
    }

    public String getDcrId() {
        return dcrId;
    }

    public void setDcrId(String dcrId) {
        this.dcrId = dcrId;
    }

    public Integer getIsAdd() {
        return isAdd;
    }

    public void setIsAdd(Integer isAdd) {
        this.isAdd = isAdd;
    }

    public String getDlmc() {
        return dlmc;
    }

    public void setDlmc(String dlmc) {
        this.dlmc = dlmc;
    }

    public Long getDcsj() {
        return dcsj;
    }

    public void setDcsj(Long dcsj) {
        this.dcsj = dcsj;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getIsSubmit() {
        return isSubmit;
    }

    public void setIsSubmit(String isSubmit) {
        this.isSubmit = isSubmit;
    }

    public int getUsfl() {
        return usfl;
    }

    public void setUsfl(int usfl) {
        this.usfl = usfl;
    }

    public int getDataLevel() {
        return dataLevel;
    }

    public void setDataLevel(int dataLevel) {
        this.dataLevel = dataLevel;
    }
}
