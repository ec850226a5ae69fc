/*
 * Holds one state of a water-pipe record as a serializable bean. Its field names match the form's
 * widget keys, so a record maps onto the survey forms field by field. WatPipeInfoBean carries two
 * of these, and the offline repository converts stored values into this class. Only part of the
 * fields have getters, and none have setters.
 */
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
    /**
     * Same key, bh, that the repositories send to fetch, delete or split a pipe.
     */
    private String bh;
    private String gxlx;
    private String province;
    private String city;
    private String xzqdm;
    private String town;
    /**
     * Boxed number types such as this one stay null when a value is absent, unlike the plain int
     * fields below.
     */
    private Double dcgxcd;
    private Integer gxgs;
    private String wgjc;
    private Double gj;
    private Double dmccc;
    private Double dmcck;
    private String taskId;
    private String dcr;
    private String jhr;
    private String xcdcqk;
    private Integer status;
    /**
     * Plain int: an absent value reads as 0, not null, so 0 cannot be told apart from missing.
     */
    private int isAdd;
    private int dataLevel;
    private Integer reviewStatus;
    private Integer samp;
    /**
     * Null when the data carried no list, so check it before iterating.
     */
    private List<FileListBean> fileList;
    /**
     * A second attachment list of the same FileListBean type, kept apart from fileList.
     */
    private List<FileListBean> xgfjList;

    public String getGxlx() {
        return gxlx;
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

    public String getTown() {
        return town;
    }

    public Double getDcgxcd() {
        return dcgxcd;
    }

    public Integer getGxgs() {
        return gxgs;
    }

    public String getWgjc() {
        return wgjc;
    }

    public Double getGj() {
        return gj;
    }

    public Double getDmccc() {
        return dmccc;
    }

    public Double getDmcck() {
        return dmcck;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getDcr() {
        return dcr;
    }

    public String getJhr() {
        return jhr;
    }

    public String getXcdcqk() {
        return xcdcqk;
    }

    public Integer getStatus() {
        return status;
    }

    public int getIsAdd() {
        return isAdd;
    }

    public int getDataLevel() {
        return dataLevel;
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

    public List<FileListBean> getXgfjList() {
        return xgfjList;
    }
}
