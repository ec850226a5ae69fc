package com.ixderio.common.common.util;

import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.Point;
import org.locationtech.jts.geom.Polygon;
import org.locationtech.jts.io.ParseException;
import org.locationtech.jts.io.WKTReader;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.Overlay;
import org.osmdroid.views.overlay.Polyline;

import java.util.ArrayList;
import java.util.List;

/**
 * JTS geometry helpers for WGS84 (lng/lat) shapes: WKT parsing, geodesic line length and
 * conversion to osmdroid overlays.
 */
public class JTSGeometryUtil {

    static final double EARTH_RADIUS = 6378137.0;

    /** The geometry of a WKT text, or null when the text is empty or not WKT. */
    public static Geometry wktToGeometry(String wkt) {
        if (wkt == null || wkt.trim().isEmpty()) return null;
        try {
            return new WKTReader().read(wkt.trim());
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Geodesic length in metres of all line work of the geometry (0 for null). */
    public static double getLineStringLength(Geometry geometry) {
        if (geometry == null) return 0;
        double length = 0;
        for (int g = 0; g < geometry.getNumGeometries(); g++) {
            Geometry part = geometry.getGeometryN(g);
            Coordinate[] cs = part instanceof Polygon ? ((Polygon) part).getExteriorRing().getCoordinates() : part.getCoordinates();
            for (int i = 1; i < cs.length; i++) length += distance(cs[i - 1], cs[i]);
        }
        return length;
    }

    /** Great-circle distance in metres between two lng/lat coordinates. */
    static double distance(Coordinate a, Coordinate b) {
        double lat1 = Math.toRadians(a.y), lat2 = Math.toRadians(b.y);
        double dLat = lat2 - lat1, dLng = Math.toRadians(b.x - a.x);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    /** An osmdroid overlay (marker, line or polygon) of a WKT shape on the given map. */
    public static Overlay fromWkt(String wkt, MapView mapView) {
        Geometry geometry = wktToGeometry(wkt);
        if (geometry == null) return null;
        if (geometry instanceof Point) {
            Marker marker = new Marker(mapView);
            marker.setPosition(new GeoPoint(geometry.getCoordinate().y, geometry.getCoordinate().x));
            return marker;
        }
        if (geometry instanceof Polygon) return toOSMPolygon((Polygon) geometry, mapView);
        Geometry first = geometry.getNumGeometries() > 0 ? geometry.getGeometryN(0) : geometry;
        if (first instanceof Polygon) return toOSMPolygon((Polygon) first, mapView);
        Polyline line = new Polyline(mapView);
        line.setPoints(toGeoPoints(geometry.getCoordinates()));
        return line;
    }

    /** An osmdroid polygon (with holes) of a JTS polygon; the map may be null. */
    public static org.osmdroid.views.overlay.Polygon toOSMPolygon(Polygon polygon, MapView mapView) {
        org.osmdroid.views.overlay.Polygon result = mapView == null
                ? new org.osmdroid.views.overlay.Polygon() : new org.osmdroid.views.overlay.Polygon(mapView);
        if (polygon == null) return result;
        result.setPoints(toGeoPoints(polygon.getExteriorRing().getCoordinates()));
        List<List<GeoPoint>> holes = new ArrayList<>();
        for (int i = 0; i < polygon.getNumInteriorRing(); i++) {
            holes.add(toGeoPoints(polygon.getInteriorRingN(i).getCoordinates()));
        }
        if (!holes.isEmpty()) result.setHoles(holes);
        return result;
    }

    private static ArrayList<GeoPoint> toGeoPoints(Coordinate[] coordinates) {
        ArrayList<GeoPoint> points = new ArrayList<>();
        for (Coordinate c : coordinates) points.add(new GeoPoint(c.y, c.x));
        return points;
    }
}
