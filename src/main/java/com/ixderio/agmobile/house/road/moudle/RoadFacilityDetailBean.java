/*
 * Read-only view of one stored facility. Gson fills the private fields by name, either from the
 * server answer or, offline, from the JSON that RoadOfflineRepository assembles, and the getters
 * hand them back. Only points is normalised on the way out.
 */
package com.ixderio.agmobile.house.road.moudle;

import java.io.Serializable;
import java.util.List;

/**
 * One stored road facility: its place (points: a WKT POINT or LINESTRING, start/end names and
 * coordinates), its lengths, photos and the attributes of form FROM_ADDROADFACILITY_INFO.
 */
public class RoadFacilityDetailBean implements Serializable {
    private String id;
    private String bh;
    private String points;
    private String qdmc;
    private String qdzb;
    private String zdmc;
    private String zdzb;
    /**
     * Numeric lengths. The offline store strips empty texts before parsing, so an unfilled length
     * stays null instead of failing.
     */
    private Double length;
    private Double dcLength;
    private String photo;
    private String zycztlb;
    private String qtzycztlb;
    private String sslx;
    private String yh;
    private String wzmc;
    private String jgxs;
    private String isfl;
    private String hdhcdsl;
    private String fwbh;
    /**
     * Offline, each entry is built from the facility's saved photos with only fileId and filePath,
     * so thumbFilePath stays null there.
     */
    private List<RoadPhoto> fileList;

    public String getId() {
        return id;
    }

    public String getBh() {
        return bh;
    }

    /**
     * Never returns null: a missing shape comes back as an empty string, so callers can test the
     * WKT prefix without a null check.
     */
    public String getPoints() {
        return points == null ? "" : points;
    }

    public String getQdmc() {
        return qdmc;
    }

    public String getZdmc() {
        return zdmc;
    }

    public String getZdzb() {
        return zdzb;
    }

    public Double getLength() {
        return length;
    }

    public Double getDcLength() {
        return dcLength;
    }

    public String getPhoto() {
        return photo;
    }

    public List<RoadPhoto> getFileList() {
        return fileList;
    }
}
