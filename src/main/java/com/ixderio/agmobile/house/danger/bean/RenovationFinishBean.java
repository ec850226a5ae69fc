/*
 * Record of a renovation finish submission: completion and appraisal flags, submitter and
 * recipient details, location codes, file references and review times. Most fields have a plain
 * getter and setter, but fileMap has a getter only, and its nested FileMapBean exposes getters
 * only, so the file lists arrive through deserialization while materialId and fileId are set as
 * plain strings. Times mix types: tbsj, tjshsj and shsj are boxed Long, while gxsj is a String.
 */
package com.ixderio.agmobile.house.danger.bean;

import com.ixderio.agmobile.house.uploadfacility.moudle.FileListBean;
import com.ixderio.common.common.model.SampleItemInfoPopUpBean;

import java.io.Serializable;
import java.util.List;

public class RenovationFinishBean implements Serializable {
    private String id;
    private String sfwczz;//是否完成整治
    private String sfaqjd;//是否安全鉴定
    private String sfpd;//判定
    private String sfgxfwxx;//是否更新房屋信息
    private String bz;
    private String userName;
    private String xzqdm;//行政区代码
    private String province;
    private String city;
    private String jsry;//接收人员
    private String tel;
    private Long tbsj;//提报时间
    /**
     * A String, while tbsj just above is a Long, so the two times need different conversion.
     */
    private String gxsj;//更新时间
    private String appraisalId;

    public SampleItemInfoPopUpBean getSampleItemInfoPopUpBean() {
        return sampleItemInfoPopUpBean;
    }

    public void setSampleItemInfoPopUpBean(SampleItemInfoPopUpBean sampleItemInfoPopUpBean) {
        this.sampleItemInfoPopUpBean = sampleItemInfoPopUpBean;
    }

    /**
     * Declared after its accessors, which Java allows; it is private here, unlike the public field
     * of the same name in RenovationDetailBean.MeasuresBean.
     */
    private SampleItemInfoPopUpBean sampleItemInfoPopUpBean;

    public void setId(String id) {
        this.id = id;
    }

    public void setSfwczz(String sfwczz) {
        this.sfwczz = sfwczz;
    }

    public void setSfaqjd(String sfaqjd) {
        this.sfaqjd = sfaqjd;
    }

    public void setSfpd(String sfpd) {
        this.sfpd = sfpd;
    }

    public void setJsry(String jsry) {
        this.jsry = jsry;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setSfgxfwxx(String sfgxfwxx) {
        this.sfgxfwxx = sfgxfwxx;
    }

    public void setGxsj(String gxsj) {
        this.gxsj = gxsj;
    }

    public void setTbsj(Long tbsj) {
        this.tbsj = tbsj;
    }

    public void setBz(String bz) {
        this.bz = bz;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Only changes the id string; the file lists in fileMap are separate and do not update.
     */
    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }

    /**
     * Like setMaterialId, this leaves fileMap untouched, so fileId and fileMap.getFile() can
     * disagree after a local edit.
     */
    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    private String finishType;
    private String materialId;//材料的文件id
    private String fileId;
    /**
     * No setter, so a submission built in code keeps a null fileMap unless a deserializer fills
     * it.
     */
    private FileMapBean fileMap;
    /**
     * Primitive int, so an absent value reads 0 and cannot be told apart from a real 0; zzshzt
     * below is a boxed Integer and stays null instead.
     */
    private int status;
    private Integer zzshzt;
    /**
     * Boxed Long times; both stay null until set, so unbox only after a null check.
     */
    private Long tjshsj;
    private Long shsj;

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getXzqdm() {
        return xzqdm;
    }

    public void setXzqdm(String xzqdm) {
        this.xzqdm = xzqdm;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public Long getTjshsj() {
        return tjshsj;
    }

    public Long getShsj() {
        return shsj;
    }

    public Integer getZzshzt() {
        return zzshzt;
    }

    public void setZzshzt(Integer zzshzt) {
        this.zzshzt = zzshzt;
    }

    public void setTjshsj(Long tjshsj) {
        this.tjshsj = tjshsj;
    }

    public void setShsj(Long shsj) {
        this.shsj = shsj;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getFinishType() {
        return finishType;
    }

    public void setFinishType(String finishType) {
        this.finishType = finishType;
    }

    public String getAppraisalId() {
        return appraisalId;
    }

    public void setAppraisalId(String appraisalId) {
        this.appraisalId = appraisalId;
    }

    public FileMapBean getFileMap() {
        return fileMap;
    }

    public String getId() {
        return id;
    }

    public String getSfwczz() {
        return sfwczz;
    }

    public String getSfaqjd() {
        return sfaqjd;
    }

    public String getSfpd() {
        return sfpd;
    }

    public String getJsry() {
        return jsry;
    }

    public String getTel() {
        return tel;
    }

    public String getSfgxfwxx() {
        return sfgxfwxx;
    }

    public String getGxsj() {
        return gxsj;
    }

    public Long getTbsj() {
        return tbsj;
    }

    public String getBz() {
        return bz;
    }

    public String getUserName() {
        return userName;
    }

    public String getMaterialId() {
        return materialId;
    }

    public String getFileId() {
        return fileId;
    }

    /**
     * File lists keyed by their role, with getters only; the getters return the stored lists and
     * may return null.
     */
    public static class FileMapBean implements Serializable {
        private List<FileListBean> file;
        private List<FileListBean> materialIdFile;

        public List<FileListBean> getFile() {
            return file;
        }

        public List<FileListBean> getMaterialIdFile() {
            return materialIdFile;
        }
    }
}
