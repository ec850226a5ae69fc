/*
 * Read model of one stored section, filled by Gson. Setters exist for the place fields and the
 * first form attributes, so a section can also be built or copied in code. Offline, points is a
 * LINESTRING made from the form's "x,y;x,y" coordinates, and fileList lists each local photo path
 * as both its fileId and its filePath.
 */
package com.ixderio.agmobile.house.road.moudle;

import java.io.Serializable;
import java.util.List;

/**
 * One stored road section: its place (points, start/end names and coordinates), main/auxiliary
 * flag (isMain "1"/"2"), photos and the attributes of the section form.
 */
public class RoadSectionDetailBean implements Serializable {
    private String id;
    private String bh;
    private String isMain;
    /**
     * WKT text, e.g. "LINESTRING(1 2,3 4)" when built offline.
     */
    private String points;
    private String qdmc;
    private String qdzb;
    private String zdmc;
    private String zdzb;
    /**
     * The numeric length, next to the text sectionLength. An empty text from the offline store is
     * dropped before parsing, which leaves this null.
     */
    private Double dcLength;
    private String sectionLength;
    private String roadPhoto;
    /**
     * Offline entries never carry thumbFilePath.
     */
    private List<RoadPhoto> fileList;
    // section form attributes
    private Integer dldj;
    /**
     * Gson writes these attributes by field name even where no accessor exists.
     */
    private String bhfzdlbs;
    private String qtdldj;
    private String sfjfhx;
    private String hxkdCyx;
    private String tcrq;
    private String lfxs;
    private String qtlfxs;
    private String ysfllmkd;
    private String esflzc;
    private String esflyc;
    private String jdcdsds;
    private String jdcds;
    private String zzjdcdkd;
    private String qtzzjdcdkd;
    private String zzfjdcdkd;
    private String zzrxdkd;
    private String minHxkd;
    private String maxHxkd;
    private String sjsd;
    private String jk;
    private String jsdwyw;
    private String jsdw;
    private String sjdwyw;
    private String sjdw;
    private String gldw;
    private String yhdw;
    private String sjjdkzsf;
    private String qydzgz;
    private String zjycdzx;
    private String zjycdzxsj;

    public String getId() {
        return id;
    }

    public void setBh(String bh) {
        this.bh = bh;
    }

    public String getIsMain() {
        return isMain;
    }

    public String getPoints() {
        return points;
    }

    /**
     * The place setters store values as given, with no check of the WKT or coordinate format.
     */
    public void setPoints(String points) {
        this.points = points;
    }

    public String getQdmc() {
        return qdmc;
    }

    public void setQdmc(String qdmc) {
        this.qdmc = qdmc;
    }

    public String getQdzb() {
        return qdzb;
    }

    public void setQdzb(String qdzb) {
        this.qdzb = qdzb;
    }

    public String getZdmc() {
        return zdmc;
    }

    public void setZdmc(String zdmc) {
        this.zdmc = zdmc;
    }

    public String getZdzb() {
        return zdzb;
    }

    public void setZdzb(String zdzb) {
        this.zdzb = zdzb;
    }

    public Double getDcLength() {
        return dcLength;
    }

    public String getRoadPhoto() {
        return roadPhoto;
    }

    public List<RoadPhoto> getFileList() {
        return fileList;
    }

    /**
     * dldj is an Integer, unlike the string attributes around it, so null means unset.
     */
    public void setDldj(Integer dldj) {
        this.dldj = dldj;
    }

    public void setBhfzdlbs(String bhfzdlbs) {
        this.bhfzdlbs = bhfzdlbs;
    }

    public void setQtdldj(String qtdldj) {
        this.qtdldj = qtdldj;
    }

    public void setSfjfhx(String sfjfhx) {
        this.sfjfhx = sfjfhx;
    }

    public void setHxkdCyx(String hxkdCyx) {
        this.hxkdCyx = hxkdCyx;
    }
}
