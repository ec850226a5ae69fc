package com.ixderio.agmobile.house.webmap.moudle;

import java.io.Serializable;

/**
 * One road section as the road pages send it (finishRoadEdit / finishSectionEdit): start and end
 * point, the section's path and its length in metres.
 */
public class WebRoadSectionBean implements Serializable {

    private PointBean start_point;
    private PointBean end_point;
    private String path;
    private double length;

    public PointBean getStart_point() {
        return start_point;
    }

    public PointBean getEnd_point() {
        return end_point;
    }

    public String getPath() {
        return path;
    }

    public double getLength() {
        return length;
    }

    /** A section end: "lng,lat" and its address. */
    public static class PointBean implements Serializable {
        private String lnglat;
        private String address;

        public String getLnglat() {
            return lnglat;
        }

        public String getAddress() {
            return address;
        }
    }
}
