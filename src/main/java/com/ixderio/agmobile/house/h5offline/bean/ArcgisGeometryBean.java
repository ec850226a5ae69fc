package com.ixderio.agmobile.house.h5offline.bean;

/**
 * The envelope an ArcGIS query sends as its "geometry" parameter (written from its callers; the
 * first commit lacks it).
 */
public class ArcgisGeometryBean {
    private double xmin;
    private double ymin;
    private double xmax;
    private double ymax;

    public double getXmin() {
        return xmin;
    }

    public double getYmin() {
        return ymin;
    }

    public double getXmax() {
        return xmax;
    }

    public double getYmax() {
        return ymax;
    }
}
