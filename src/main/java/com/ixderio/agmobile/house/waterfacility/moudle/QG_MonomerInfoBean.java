package com.ixderio.agmobile.house.waterfacility.moudle;

import java.io.Serializable;
import java.util.List;

/** A unit (单体) of a water facility; the field names are the unit form's widget keys. */
public class QG_MonomerInfoBean implements Serializable {

    // The other fields of the survey forms this record fills (AgFormConfig element codes): the
    // screens fill the forms from this bean, so a field missing here would be lost on load.
    private String dtlxDt, jcrq, jgxs, qtjgxs, sjsynx, sjsynxDt, jgsjaqdj, jgsjaqdjDt, kzsfld, kzsfldDt, kzsflb,
            kzsflbDt, sjfzwfcm, sjfz, sjfzDt, sjxzwfcm, sjxz, sjxzDt, sfczbldz, sfczbldzDt, sfcyqsc, sfcyqscDt,
            sfmxsj, wgjc, qtwgjc, gjgcf, qtgjgcf;
    private String id;
    private String bh;
    private String dtlx;
    private String jzwzdmj;
    private String jzwzgd;
    private String htklx;
    private String htkStatus;
    private List<WatFileModel> fileList;
    private boolean cYj;
    private boolean htkDouted;

    public String getId() {
        return id;
    }

    public String getBh() {
        return bh;
    }

    public String getDtlx() {
        return dtlx;
    }

    public String getJzwzdmj() {
        return jzwzdmj;
    }

    public String getJzwzgd() {
        return jzwzgd;
    }

    public String getHtklx() {
        return htklx;
    }

    public String getHtkStatus() {
        return htkStatus;
    }

    public List<WatFileModel> getFileList() {
        return fileList;
    }

    public boolean isCYj() {
        return cYj;
    }

    public void setCYj(boolean cYj) {
        this.cYj = cYj;
    }

    public boolean isHtkDouted() {
        return htkDouted;
    }

    public void setHtkDouted(boolean htkDouted) {
        this.htkDouted = htkDouted;
    }
}
