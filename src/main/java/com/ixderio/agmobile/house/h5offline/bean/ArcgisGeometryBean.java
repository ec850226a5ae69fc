package com.ixderio.agmobile.house.h5offline.bean;

/**
 * The envelope an ArcGIS query sends as its "geometry" parameter.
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
