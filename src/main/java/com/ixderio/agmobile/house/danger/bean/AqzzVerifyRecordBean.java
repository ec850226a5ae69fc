/*
 * Serializable holder for one record's fields, read and written only through paired getters and
 * setters with no validation or derived values. Every field, including the boxed Long and Integer
 * ones, starts as null, so callers must check for absence before unboxing or iterating.
 */
package com.ixderio.agmobile.house.danger.bean;

import com.ixderio.agmobile.house.uploadfacility.moudle.FileListBean;

import java.io.Serializable;
import java.util.List;

public class AqzzVerifyRecordBean implements Serializable{

    private String shrdh;
    private String pcrjg;
    private String pcrsfzh;
    private String shrsfz;
    /**
     * crsj and shsj are boxed Long values, so an unset one stays null and unboxing it into a long
     * throws NullPointerException.
     */
    private Long crsj;
    private String fwaqzzId;
    private String xzqdm;
    private String shrssdw;
    /**
     * zzshzt is a boxed Integer; comparing it with an int constant unboxes it and throws
     * NullPointerException when it was never set.
     */
    private Integer zzshzt;
    private String province;
    private String city;
    private String town;
    private String yhpcId;
    private String shrmc;
    private String bz;
    private Long shsj;
    private String pcrdh;
    private String village;
    private String pcr;
    private String fileId;
    private String id;
    /**
     * Java serialization of this bean also writes this list and each FileListBean in it, so
     * writeObject succeeds only if they are serializable too.
     */
    private List<FileListBean> files;//关联的文件

    public String getShrdh() {
        return shrdh;
    }

    public void setShrdh(String shrdh) {
        this.shrdh = shrdh;
    }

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

    public String getPcrjg() {
        return pcrjg;
    }

    public void setPcrjg(String pcrjg) {
        this.pcrjg = pcrjg;
    }

    public String getPcrsfzh() {
        return pcrsfzh;
    }

    public void setPcrsfzh(String pcrsfzh) {
        this.pcrsfzh = pcrsfzh;
    }

    public String getShrsfz() {
        return shrsfz;
    }

    public void setShrsfz(String shrsfz) {
        this.shrsfz = shrsfz;
    }

    public Long getCrsj() {
        return crsj;
    }

    public void setCrsj(Long crsj) {
        this.crsj = crsj;
    }

    public String getFwaqzzId() {
        return fwaqzzId;
    }

    public void setFwaqzzId(String fwaqzzId) {
        this.fwaqzzId = fwaqzzId;
    }

    public String getXzqdm() {
        return xzqdm;
    }

    public void setXzqdm(String xzqdm) {
        this.xzqdm = xzqdm;
    }

    public String getShrssdw() {
        return shrssdw;
    }

    public void setShrssdw(String shrssdw) {
        this.shrssdw = shrssdw;
    }

    public Integer getZzshzt() {
        return zzshzt;
    }

    public void setZzshzt(Integer zzshzt) {
        this.zzshzt = zzshzt;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getYhpcId() {
        return yhpcId;
    }

    public void setYhpcId(String yhpcId) {
        this.yhpcId = yhpcId;
    }

    public String getShrmc() {
        return shrmc;
    }

    public void setShrmc(String shrmc) {
        this.shrmc = shrmc;
    }

    public String getBz() {
        return bz;
    }

    public void setBz(String bz) {
        this.bz = bz;
    }

    /**
     * Returns the stored list instance itself, or null when setFiles has not been called.
     */
    public List<FileListBean> getFiles() {
        return files;
    }

    /**
     * Keeps the caller's list rather than a copy, so later changes to that list show through
     * getFiles.
     */
    public void setFiles(List<FileListBean> files) {
        this.files = files;
    }

    public Long getShsj() {
        return shsj;
    }

    public void setShsj(Long shsj) {
        this.shsj = shsj;
    }

    public String getPcrdh() {
        return pcrdh;
    }

    public void setPcrdh(String pcrdh) {
        this.pcrdh = pcrdh;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getVillage() {
        return village;
    }

    public void setVillage(String village) {
        this.village = village;
    }

    public String getPcr() {
        return pcr;
    }

    public void setPcr(String pcr) {
        this.pcr = pcr;
    }

    /**
     * Nothing here ties fileId to the files list; each is set on its own and neither is derived
     * from the other.
     */
    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }
}
