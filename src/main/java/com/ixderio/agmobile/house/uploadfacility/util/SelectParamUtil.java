// Stand-in for this app's missing class SelectParamUtil; written from its callers in this repo.
package com.ixderio.agmobile.house.uploadfacility.util;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.Point;
import org.locationtech.jts.geom.Polygon;
import org.locationtech.jts.io.ParseException;
import org.locationtech.jts.io.WKTReader;

/** Conversions between WKT shapes and the map page's coordinate text (JSON [lng,lat] arrays). */
public class SelectParamUtil {

    private static List<double[]> points(Coordinate[] coordinates) {
        List<double[]> list = new ArrayList<>();
        for (Coordinate c : coordinates) list.add(new double[]{c.x, c.y});
        return list;
    }

    /** POINT -> [x,y]; LINESTRING -> [[x,y],...]; POLYGON -> [[[x,y],...], ...] (rings). */
    public static String wktToCoor(String wkt) throws ParseException {
        Geometry geometry = new WKTReader().read(wkt);
        Object coor;
        if (geometry instanceof Point) {
            coor = new double[]{((Point) geometry).getX(), ((Point) geometry).getY()};
        } else if (geometry instanceof Polygon) {
            Polygon polygon = (Polygon) geometry;
            List<List<double[]>> rings = new ArrayList<>();
            rings.add(points(polygon.getExteriorRing().getCoordinates()));
            for (int i = 0; i < polygon.getNumInteriorRing(); i++) rings.add(points(polygon.getInteriorRingN(i).getCoordinates()));
            coor = rings;
        } else {
            coor = points(geometry.getCoordinates());
        }
        return new Gson().toJson(coor);
    }
}
