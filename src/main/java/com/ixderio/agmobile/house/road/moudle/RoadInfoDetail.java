/*
 * Top-level answer for one road. Gson fills it from the server, or from the JSON that
 * RoadOfflineRepository assembles out of a stored road. Sections and facilities arrive as separate
 * lists of their detail beans. rfs carries the facility counts as plain text fields, and offline
 * an absent count object becomes an empty one rather than null.
 */
package com.ixderio.agmobile.house.road.moudle;

import java.io.Serializable;
import java.util.List;

/** A road as GET_ROAD_GETROADINFO answers it: its attributes, sections, facilities and facility counts. */
public class RoadInfoDetail implements Serializable {
    /**
     * Offline, this receives the whole stored road object. Gson ignores keys that RoadRealBean
     * lacks, so pending-operation keys do no harm.
     */
    private RoadRealBean real;
    private RoadRealBean his;
    private RoadFacilityCount rfs;
    /**
     * Offline, this list is rebuilt from the stored "roadSection" text, with points and fileList
     * added to each section.
     */
    private List<RoadSectionDetailBean> roadSectionList;
    /**
     * Offline, this holds the facilities saved on the device, each with its own fileList of local
     * paths.
     */
    private List<RoadFacilityDetailBean> roadFacilityList;

    public RoadRealBean getReal() {
        return real;
    }

    public void setReal(RoadRealBean real) {
        this.real = real;
    }

    public RoadFacilityCount getRfs() {
        return rfs;
    }

    public List<RoadSectionDetailBean> getRoadSectionList() {
        return roadSectionList;
    }

    public void setRoadSectionList(List<RoadSectionDetailBean> roadSectionList) {
        this.roadSectionList = roadSectionList;
    }

    public List<RoadFacilityDetailBean> getRoadFacilityList() {
        return roadFacilityList;
    }

    /** The road's facility counts (the fields of form FROM_ROADFACILITY_INFO). */
    public static class RoadFacilityCount implements Serializable {
        /**
         * Every count is a String with no accessor here. Gson writes the values by field name, and
         * offline they come from a map of strings.
         */
        private String dlbh;
        private String gj;
        private String yxlj;
        private String yxljsl;
        private String yxhd;
        private String yxhdsl;
        private String yxjck;
        private String yxjcksl;
        private String gljqk;
        private String gljqksl;
        private String gbpqk;
        private String gbpqksl;
        private String gdqqk;
        private String gdqqksl;
        private String yxql;
        private String yxqlsl;
        private String yxqlcd;
        private String yxsd;
        private String yxsdsl;
        private String yxsdcd;
        private String bz;
    }
}
