/*
 * Gson fills this Serializable record by field name, from the server's detail reply or, offline,
 * from stored values through OfflineStore.convert. Only the single-line fields below have getters.
 * The grouped field declaration exists so that every form key survives parsing, even though none
 * of those fields is read here.
 */
package com.ixderio.agmobile.house.waterfacility.moudle;

import java.io.Serializable;
import java.util.List;

/** A water facility record; the field names are the form's widget keys. */
public class WatFacInfoBean implements Serializable {

    // The other fields of the survey forms this record fills (AgFormConfig element codes): the
    // screens fill the forms from this bean, so a field missing here would be lost on load.
    private String bh, ssmc, zfzgbm, ywgldw, jcrq, jzwzdmj, jzwzgd, sjsynx, sjsynxDt, jgsjaqdj, jgsjaqdjDt, kzsfld,
            kzsfldDt, kzsflb, kzsflbDt, dzdld, dzdldDt, sjfz, sjfzwfcm, sjfzDt, sjxz, sjxzwfcm, sjxzDt, sfczbldz,
            sfczbldzDt, sfcyqsc, sfcyqscDt, qsxs, fhbz, fhbzyz, gm, gylc, gylcbl, gylchh, gylcxn, gylcsd, gylccq,
            gylcgl, gylcxd, gylccxdj, gylcsdcl, gylcqsc, gylcxdfs, gylcyjtj, bfgm, dygdfh, dybyfdj, bz, orgName,
            phone, jgxs, qtjgxs, wgjc, qtwgjc, sfmxsj, gjgcf, qtgjgcf, dzzhyh, dzckq, dzckqDt, reviewOption, jhrjg,
            jhrdh, jhsj, ssbh, bxdcyy, userDescribe, htkDcr, htkDcrjg, htkDcrdh, htkDcsj, ywqscQg, qscyxrj;
    /**
     * id has no getter, but it still travels through Gson and Java serialization.
     */
    private String id;
    private String sslb;
    private String province;
    private String city;
    private String xzqdm;
    private String town;
    private String dcr;
    private String dcsj;
    private String jhr;
    private String xcdcqk;
    /**
     * status is a primitive int, so a reply without it reads as 0, while the Integer fields below
     * stay null when absent and need a null check before unboxing.
     */
    private int status;
    private Integer reviewStatus;
    private Integer samp;
    /**
     * Each list stays null when the reply has no such key; check it before iterating.
     */
    private List<WatFileModel> fileList;
    private List<WatFileModel> attatchList;

    public String getSslb() {
        return sslb;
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

    public String getDcr() {
        return dcr;
    }

    public String getDcsj() {
        return dcsj;
    }

    public String getJhr() {
        return jhr;
    }

    public String getXcdcqk() {
        return xcdcqk;
    }

    public int getStatus() {
        return status;
    }

    public Integer getReviewStatus() {
        return reviewStatus;
    }

    public Integer getSamp() {
        return samp;
    }

    public List<WatFileModel> getFileList() {
        return fileList;
    }

    public List<WatFileModel> getAttatchList() {
        return attatchList;
    }
}
