// Stand-in for this app's missing class WatPipeDetailInfoBean; written from its callers in this repo.
package com.ixderio.agmobile.house.waterpipe.moudle;

import java.io.Serializable;
import java.util.List;
import com.ixderio.agmobile.house.uploadfacility.moudle.FileListBean;

/** One state of a water-pipe record; the field names are the form's widget keys. */
public class WatPipeDetailInfoBean implements Serializable {

    // The other fields of the survey forms this record fills (AgFormConfig element codes): the
    // screens fill the forms from this bean, so a field missing here would be lost on load.
    private String gxbh, zfzgbm, ywgldw, sjsynx, sjsynxDt, sjaqdj, sjaqdjDt, kzsfld, kzsfldDt, kzsflb, kzsflbDt,
            sfdzdld, sfdzdldDt, sfczbldz, sfczbldzDt, sfcyqsc, sfcyqscDt, gdwz, gxcd, gxgl, gc, qtgc, bz, orgName,
            phone, dcsj, fsfs, qtwgjc, dzzhyh, dzckq, dzckqDt, reviewOption, jhrjg, jhrdh, jhsj, jcrq, bxdcyy,
            userDescribe, htkDcr, htkDcrjg, htkDcrdh, htkDcsj;
    private String bh;
    private String gxlx;
    private String province;
    private String city;
    private String xzqdm;
    private String town;
    private Double dcgxcd;
    private Integer gxgs;
    private Double wgjc;
    private Double gj;
    private Double dmccc;
    private Double dmcck;
    private String taskId;
    private String dcr;
    private String jhr;
    private String xcdcqk;
    private Integer status;
    private int isAdd;
    private int dataLevel;
    private Integer reviewStatus;
    private Integer samp;
    private List<FileListBean> fileList;
    private List<FileListBean> xgfjList;

    public String getBh() {
        return bh;
    }

    public void setBh(String bh) {
        this.bh = bh;
    }

    public String getGxlx() {
        return gxlx;
    }

    public void setGxlx(String gxlx) {
        this.gxlx = gxlx;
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

    public Double getDcgxcd() {
        return dcgxcd;
    }

    public void setDcgxcd(Double dcgxcd) {
        this.dcgxcd = dcgxcd;
    }

    public Integer getGxgs() {
        return gxgs;
    }

    public void setGxgs(Integer gxgs) {
        this.gxgs = gxgs;
    }

    public Double getWgjc() {
        return wgjc;
    }

    public void setWgjc(Double wgjc) {
        this.wgjc = wgjc;
    }

    public Double getGj() {
        return gj;
    }

    public void setGj(Double gj) {
        this.gj = gj;
    }

    public Double getDmccc() {
        return dmccc;
    }

    public void setDmccc(Double dmccc) {
        this.dmccc = dmccc;
    }

    public Double getDmcck() {
        return dmcck;
    }

    public void setDmcck(Double dmcck) {
        this.dmcck = dmcck;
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

    public String getJhr() {
        return jhr;
    }

    public void setJhr(String jhr) {
        this.jhr = jhr;
    }

    public String getXcdcqk() {
        return xcdcqk;
    }

    public void setXcdcqk(String xcdcqk) {
        this.xcdcqk = xcdcqk;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public int getIsAdd() {
        return isAdd;
    }

    public void setIsAdd(int isAdd) {
        this.isAdd = isAdd;
    }

    public int getDataLevel() {
        return dataLevel;
    }

    public void setDataLevel(int dataLevel) {
        this.dataLevel = dataLevel;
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

    public List<FileListBean> getXgfjList() {
        return xgfjList;
    }

    public void setXgfjList(List<FileListBean> xgfjList) {
        this.xgfjList = xgfjList;
    }
}
