/*
 * Serializable container of house-survey values with no logic beyond getters and setters. A reader
 * such as Gson fills every field by name. Code can change only those fields that have setters;
 * fields without setters, such as houseType or taskId, keep what was read. Attached photos sit in
 * FileListBean lists, one per group, and fzyfList holds nested records of this same class.
 */
package com.ixderio.agmobile.house.uploadfacility.moudle;

import java.io.Serializable;
import java.util.List;

/** One state of a house record; the field names are the form's widget keys. */
public class HouseDetailBean implements Serializable {

    // The other fields of the survey forms this record fills (AgFormConfig element codes): the
    // screens fill the forms from this bean, so a field missing here would be lost on load.
    private String mc, map_address, cqdw, jgdm, sfcqdj, rk, gd, buildTime, cdqk, czfwjglx, subJglx, qtjglx, fwyt,
            subFwyt, qtfwyt, sfcyjgz, sfbhxjz, sfzysjjz, jzsfld, mqsfld, jzsflb, mqsflb, sfszcg, gzsj, sfkzjg, jgsj,
            ywwygl, cbjl, bxdcyy, xbcdcyy, xbcdcqtyy, bz, luQg, haoQg, dongQg, taoshuQg, sfqdsgxk, htkDcr, htkDcrjg,
            htkDcrdh, htkDcsj, zuQg, ldhQg, azhs, hzxm, hzlxQg, dcmj_independent, jzndQg, jglxQg, tmjgQg, qtjglxQg,
            czqtQg, lwgQg, dbkjqtQg, jzfsQg, qtjzfsQg, jzytQg, qtjzytQg, jyssQg, ylssQg, sfjgaqjd, aqjdnf, aqjdjl,
            jdsfaq, fwsjfs, sfkzQg, kzgzcsQg, xqmc, cqxz, qtCqxz, sfz, czrk, azrk, jglx, subQtjglx, qtsubFwyt,
            propertiesMultiplex, gd_independent, wxcd, qtwxcd, fwsgfs, jzfs, sfzxgkj, gkjsj, gznr, sfyjyhd, kzgzcs;
    /**
     * Identifier and classification fields are strings and stay null when the reply omits them.
     */
    private String bh;
    private String fwbh;
    private String fwlb;
    private String fwlx;
    private String houseType;
    private String province;
    private String city;
    private String xzqdm;
    private String town;
    private String village;
    private String address;
    private String jzmc;
    private String cs;
    private String dscs;
    private String dxcs;
    private String households;
    /**
     * The areas are boxed Doubles, so a missing value stays null rather than 0.0. dcmj has a
     * setter but no getter.
     */
    private Double fwmj;
    private Double dcmj;
    private String phone;
    private String ywlfbxqx;
    private String userDescribe;
    private String reviewOption;
    private String points;
    private String taskId;
    private String dcr;
    /**
     * dcsj and jhsj are boxed Longs that stay null when the reply omits them.
     */
    private Long dcsj;
    private String jhr;
    private String jhrjg;
    private String jhrdh;
    private Long jhsj;
    private String orgName;
    private String xcdcqk;
    private String htklx;
    /**
     * locked is a String, not a boolean, and has a setter but no getter.
     */
    private String locked;
    /**
     * status and isAdd are primitive ints, so a missing value reads as 0 and never null.
     * reviewStatus and samp are Integers and stay null.
     */
    private int status;
    private int isAdd;
    private Integer reviewStatus;
    private Integer samp;
    /**
     * Each photo list is null when its key is absent, so callers must check before they iterate.
     */
    private List<FileListBean> fileList;
    private List<FileListBean> lfbxqxzpList;
    private List<FileListBean> kzgzcszpQgFile;
    /**
     * Nested records are serialized recursively along with this one. Every element must therefore
     * be Serializable too, which FileListBean and this class are.
     */
    private List<HouseDetailBean> fzyfList;

    public String getBh() {
        return bh;
    }

    public void setBh(String bh) {
        this.bh = bh;
    }

    public String getFwbh() {
        return fwbh;
    }

    public void setFwbh(String fwbh) {
        this.fwbh = fwbh;
    }

    public String getFwlb() {
        return fwlb;
    }

    public void setFwlb(String fwlb) {
        this.fwlb = fwlb;
    }

    public String getFwlx() {
        return fwlx;
    }

    public void setFwlx(String fwlx) {
        this.fwlx = fwlx;
    }

    public String getHouseType() {
        return houseType;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getXzqdm() {
        return xzqdm;
    }

    public void setXzqdm(String xzqdm) {
        this.xzqdm = xzqdm;
    }

    public String getTown() {
        return town;
    }

    public String getVillage() {
        return village;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getJzmc() {
        return jzmc;
    }

    public String getCs() {
        return cs;
    }

    public void setCs(String cs) {
        this.cs = cs;
    }

    public String getDscs() {
        return dscs;
    }

    public void setDscs(String dscs) {
        this.dscs = dscs;
    }

    public String getDxcs() {
        return dxcs;
    }

    public void setDxcs(String dxcs) {
        this.dxcs = dxcs;
    }

    public String getHouseholds() {
        return households;
    }

    public void setHouseholds(String households) {
        this.households = households;
    }

    public Double getFwmj() {
        return fwmj;
    }

    public void setFwmj(Double fwmj) {
        this.fwmj = fwmj;
    }

    public void setDcmj(Double dcmj) {
        this.dcmj = dcmj;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getYwlfbxqx() {
        return ywlfbxqx;
    }

    public String getUserDescribe() {
        return userDescribe;
    }

    public String getReviewOption() {
        return reviewOption;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getDcr() {
        return dcr;
    }

    public Long getDcsj() {
        return dcsj;
    }

    public void setDcsj(Long dcsj) {
        this.dcsj = dcsj;
    }

    public String getJhr() {
        return jhr;
    }

    public String getJhrjg() {
        return jhrjg;
    }

    public String getJhrdh() {
        return jhrdh;
    }

    public Long getJhsj() {
        return jhsj;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getXcdcqk() {
        return xcdcqk;
    }

    public void setHtklx(String htklx) {
        this.htklx = htklx;
    }

    public void setLocked(String locked) {
        this.locked = locked;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setIsAdd(int isAdd) {
        this.isAdd = isAdd;
    }

    public Integer getReviewStatus() {
        return reviewStatus;
    }

    public Integer getSamp() {
        return samp;
    }

    public List<FileListBean> getFileList() {
        return fileList;
    }

    public List<FileListBean> getLfbxqxzpList() {
        return lfbxqxzpList;
    }

    public List<FileListBean> getKzgzcszpQgFile() {
        return kzgzcszpQgFile;
    }

    public List<HouseDetailBean> getFzyfList() {
        return fzyfList;
    }
}
