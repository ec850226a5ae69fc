// Stand-in for this app's missing class HouseDetailBean; written from its callers in this repo.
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
    private Double fwmj;
    private Double dcmj;
    private String phone;
    private String ywlfbxqx;
    private String userDescribe;
    private String reviewOption;
    private String points;
    private String taskId;
    private String dcr;
    private Long dcsj;
    private String jhr;
    private String jhrjg;
    private String jhrdh;
    private Long jhsj;
    private String orgName;
    private String xcdcqk;
    private String htklx;
    private String locked;
    private int status;
    private int isAdd;
    private Integer reviewStatus;
    private Integer samp;
    private List<FileListBean> fileList;
    private List<FileListBean> lfbxqxzpList;
    private List<FileListBean> kzgzcszpQgFile;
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

    public void setHouseType(String houseType) {
        this.houseType = houseType;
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

    public String getTown() {
        return town;
    }

    public void setTown(String town) {
        this.town = town;
    }

    public String getVillage() {
        return village;
    }

    public void setVillage(String village) {
        this.village = village;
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

    public void setJzmc(String jzmc) {
        this.jzmc = jzmc;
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

    public Double getDcmj() {
        return dcmj;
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

    public void setYwlfbxqx(String ywlfbxqx) {
        this.ywlfbxqx = ywlfbxqx;
    }

    public String getUserDescribe() {
        return userDescribe;
    }

    public void setUserDescribe(String userDescribe) {
        this.userDescribe = userDescribe;
    }

    public String getReviewOption() {
        return reviewOption;
    }

    public void setReviewOption(String reviewOption) {
        this.reviewOption = reviewOption;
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

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getDcr() {
        return dcr;
    }

    public void setDcr(String dcr) {
        this.dcr = dcr;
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

    public void setJhr(String jhr) {
        this.jhr = jhr;
    }

    public String getJhrjg() {
        return jhrjg;
    }

    public void setJhrjg(String jhrjg) {
        this.jhrjg = jhrjg;
    }

    public String getJhrdh() {
        return jhrdh;
    }

    public void setJhrdh(String jhrdh) {
        this.jhrdh = jhrdh;
    }

    public Long getJhsj() {
        return jhsj;
    }

    public void setJhsj(Long jhsj) {
        this.jhsj = jhsj;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getXcdcqk() {
        return xcdcqk;
    }

    public void setXcdcqk(String xcdcqk) {
        this.xcdcqk = xcdcqk;
    }

    public String getHtklx() {
        return htklx;
    }

    public void setHtklx(String htklx) {
        this.htklx = htklx;
    }

    public String getLocked() {
        return locked;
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

    public int getIsAdd() {
        return isAdd;
    }

    public void setIsAdd(int isAdd) {
        this.isAdd = isAdd;
    }

    public Integer getReviewStatus() {
        return reviewStatus;
    }

    public void setReviewStatus(Integer reviewStatus) {
        this.reviewStatus = reviewStatus;
    }

    public Integer getSamp() {
        return samp;
    }

    public void setSamp(Integer samp) {
        this.samp = samp;
    }

    public List<FileListBean> getFileList() {
        return fileList;
    }

    public void setFileList(List<FileListBean> fileList) {
        this.fileList = fileList;
    }

    public List<FileListBean> getLfbxqxzpList() {
        return lfbxqxzpList;
    }

    public void setLfbxqxzpList(List<FileListBean> lfbxqxzpList) {
        this.lfbxqxzpList = lfbxqxzpList;
    }

    public List<FileListBean> getKzgzcszpQgFile() {
        return kzgzcszpQgFile;
    }

    public void setKzgzcszpQgFile(List<FileListBean> kzgzcszpQgFile) {
        this.kzgzcszpQgFile = kzgzcszpQgFile;
    }

    public List<HouseDetailBean> getFzyfList() {
        return fzyfList;
    }

    public void setFzyfList(List<HouseDetailBean> fzyfList) {
        this.fzyfList = fzyfList;
    }
}
