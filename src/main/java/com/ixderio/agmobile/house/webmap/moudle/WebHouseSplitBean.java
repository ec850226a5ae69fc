/*
 * Parses the house-cut page's finishHouseCut result into two parts: the queried house's
 * attributes, and the list of parts it was cut into. Each part has a coordinate string, an area
 * and an address that is itself JSON. The getters only read the parsed values, except that a
 * part's area can be overwritten.
 */
package com.ixderio.agmobile.house.webmap.moudle;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * What the house-cut page sends (finishHouseCut): the house that was cut and its parts.
 */
public class WebHouseSplitBean implements Serializable {

    /**
     * Gson matches these fields to JSON keys by field name by default, so renaming either one
     * stops it from being filled.
     */
    private QueryJsonBean query_json;
    private List<SplitJsonBean> split_json;

    public QueryJsonBean getQuery_json() {
        return query_json;
    }

    public List<SplitJsonBean> getSplit_json() {
        return split_json;
    }

    /** The house that was cut. */
    public static class QueryJsonBean implements Serializable {
        /**
         * The key "st_area(shape)" is not a legal Java identifier, so this annotation is what maps
         * it onto the field below.
         */
        @SerializedName("st_area(shape)")
        private double _$St_areaShape292;
        private String bh;
        private String fwbh;
        private String fwlb;
        private String status;
        private String xzqdm;

        public double get_$St_areaShape292() {
            return _$St_areaShape292;
        }

        public String getBh() {
            return bh;
        }

        public String getFwbh() {
            return fwbh;
        }

        public String getFwlb() {
            return fwlb;
        }

        public String getStatus() {
            return status;
        }

        public String getXzqdm() {
            return xzqdm;
        }
    }

    /** One part: its shape, area and address (JSON of a DetailAddress). */
    public static class SplitJsonBean implements Serializable {
        private String coor;
        private double area;
        /**
         * This arrives as a string of JSON, not a nested object, so it needs a second parse before
         * its address fields can be read.
         */
        private String address_json;

        public String getCoor() {
            return coor;
        }

        public double getArea() {
            return area;
        }

        /**
         * This is the only setter in the file. It lets a caller replace the area the page reported
         * for a part.
         */
        public void setArea(double area) {
            this.area = area;
        }

        public String getAddress_json() {
            return address_json;
        }
    }
}
