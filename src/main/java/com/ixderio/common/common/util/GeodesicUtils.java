package com.ixderio.common.common.util;

import com.google.gson.Gson;
import com.ixderio.agmobile.common.lib.location.IRequestAddress;
import com.ixderio.common.common.form.AgInjection;

import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.Polygon;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * Geodesic measures of WGS84 shapes and address lookup of a map point.
 */
public class GeodesicUtils {

    /**
     * Area in square metres on the WGS84 ellipsoid's sphere of a shape given as WKT or as a
     * coordinate text ("lng,lat;lng,lat;..." or "lng lat,lng lat,..."). 0 when it holds no area.
     */
    public static double geodesicAreas(String coor) {
        if (coor == null || coor.trim().isEmpty()) return 0;
        String text = coor.trim();
        if (Character.isLetter(text.charAt(0))) return geodesicAreas(JTSGeometryUtil.wktToGeometry(text));
        List<Coordinate> ring = parseCoordinates(text);
        return Math.abs(ringArea(ring.toArray(new Coordinate[0])));
    }

    /** Area in square metres of the polygons of the geometry (holes taken off); 0 for others. */
    public static double geodesicAreas(Geometry geometry) {
        if (geometry == null) return 0;
        double area = 0;
        for (int g = 0; g < geometry.getNumGeometries(); g++) {
            Geometry part = geometry.getGeometryN(g);
            if (!(part instanceof Polygon)) continue;
            Polygon polygon = (Polygon) part;
            area += Math.abs(ringArea(polygon.getExteriorRing().getCoordinates()));
            for (int i = 0; i < polygon.getNumInteriorRing(); i++) {
                area -= Math.abs(ringArea(polygon.getInteriorRingN(i).getCoordinates()));
            }
        }
        return area;
    }

    /** Signed spherical area of a lng/lat ring (closed or not). */
    static double ringArea(Coordinate[] ring) {
        int n = ring.length;
        if (n < 3) return 0;
        double sum = 0;
        for (int i = 0; i < n; i++) {
            Coordinate p1 = ring[i];
            Coordinate p2 = ring[(i + 1) % n];
            sum += Math.toRadians(p2.x - p1.x) * (2 + Math.sin(Math.toRadians(p1.y)) + Math.sin(Math.toRadians(p2.y)));
        }
        return sum * JTSGeometryUtil.EARTH_RADIUS * JTSGeometryUtil.EARTH_RADIUS / 2.0;
    }

    static List<Coordinate> parseCoordinates(String text) {
        String[] numbers = text.replaceAll("[^0-9.eE+-]+", " ").trim().split("\\s+");
        List<Coordinate> list = new ArrayList<>();
        for (int i = 0; i + 1 < numbers.length; i += 2) {
            try {
                list.add(new Coordinate(Double.parseDouble(numbers[i]), Double.parseDouble(numbers[i + 1])));
            } catch (NumberFormatException ignored) {
            }
        }
        return list;
    }

    /**
     * The address of a point given as "lng,lat" (or WKT POINT), from the app's address service
     * (AgInjection.provideRequestAddress), as the JSON of its DetailAddress; "" when it can't be found.
     */
    public static Observable<String> getLocationByLatLng(String lngLat) {
        List<Coordinate> cs = lngLat == null ? new ArrayList<>() : parseCoordinates(lngLat);
        IRequestAddress requestAddress = AgInjection.provideRequestAddress();
        if (cs.isEmpty() || requestAddress == null) return Observable.just("");
        Coordinate c = cs.get(0);
        return requestAddress.parseLocation(c.y, c.x)
                .map(address -> new Gson().toJson(address))
                .onErrorReturnItem("");
    }
}
