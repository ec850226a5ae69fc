/*
 * Converts between stored shape texts and the "lng,lat;..." coordinate text, and builds
 * AGSelectParam places from shapes. Every input is first normalised by transformGeoStr, which
 * accepts WKT, EWKT, GeoJSON or coordinate text. parse, read and the JTS factory then produce
 * geometries. toCoor writes geometries back as text, using number() so whole values lose their
 * ".0".
 */
package com.ixderio.agmobile.house.uploadfacility.util;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixderio.agmobile.common.lib.location.DetailAddress;
import com.ixderio.common.common.model.AGFindResult;
import com.ixderio.common.common.model.AGSelectParam;

import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.GeometryFactory;
import org.locationtech.jts.geom.LinearRing;
import org.locationtech.jts.geom.Point;
import org.locationtech.jts.geom.Polygon;
import org.locationtech.jts.io.ParseException;
import org.locationtech.jts.io.WKTReader;

import java.util.ArrayList;
import java.util.List;

/**
 * Conversions between the shapes the server stores (WKT, also EWKT "SRID=..;" or GeoJSON) and
 * the coordinate text the map pages and screens pass around: "lng,lat;lng,lat;..." (one point
 * "lng,lat"; a polygon is its outer ring). Also builds the picked start/end places of a line.
 */
public class SelectParamUtil {

    /**
     * This is the default JTS factory, so the geometries it builds carry no SRID.
     */
    private static final GeometryFactory FACTORY = new GeometryFactory();

    /** WKT -> "lng,lat;lng,lat;..." (polygons: the outer ring). */
    public static String wktToCoor(String wkt) throws ParseException {
        // Normalising first lets EWKT, GeoJSON and coordinate text through as well. Text that is
        // still not valid WKT throws ParseException.
        Geometry geometry = new WKTReader().read(transformGeoStr(wkt));
        if (geometry instanceof Polygon) geometry = ((Polygon) geometry).getExteriorRing();
        else if (geometry.getNumGeometries() > 1) geometry = geometry.getGeometryN(0);
        if (geometry instanceof Polygon) geometry = ((Polygon) geometry).getExteriorRing();
        return toCoor(geometry.getCoordinates());
    }

    /** A line's coordinate text -> LINESTRING WKT. */
    public static String coorFormatToWKT(String coor) {
        return coorFormatToWKT(0, coor);
    }

    /** type 2: POLYGON (ring closed if needed), else (0, 1) LINESTRING. */
    public static String coorFormatToWKT(int type, String coor) {
        List<Coordinate> list = parse(coor);
        // Text with no coordinate pairs gives null instead of an empty shape.
        if (list.isEmpty()) return null;
        if (type == 2) {
            // A JTS polygon ring must be closed and have at least four points, so the first point
            // is appended and then repeated. For example, "1,1;2,2" becomes 1 1, 2 2, 1 1, 1 1.
            if (!list.get(0).equals2D(list.get(list.size() - 1))) list.add(new Coordinate(list.get(0)));
            while (list.size() < 4) list.add(new Coordinate(list.get(0)));
            return FACTORY.createPolygon(list.toArray(new Coordinate[0])).toText();
        }
        // A JTS line needs two points, so a single point is doubled into a zero-length line.
        if (list.size() == 1) list.add(new Coordinate(list.get(0)));
        return FACTORY.createLineString(list.toArray(new Coordinate[0])).toText();
    }

    /**
     * Any stored shape text -> WKT: WKT as is, EWKT without its SRID, GeoJSON geometry, or a
     * coordinate text (one point: POINT, a closed ring: POLYGON, else LINESTRING). null/"" stay.
     */
    public static String transformGeoStr(String geo) {
        if (geo == null) return null;
        String text = geo.trim();
        if (text.isEmpty()) return text;
        // For example, "SRID=1;POINT (1 2)" becomes "POINT (1 2)".
        if (text.toUpperCase().startsWith("SRID=") && text.contains(";")) text = text.substring(text.indexOf(';') + 1).trim();
        // Text starting with a letter is taken as WKT and returned without being parsed.
        if (Character.isLetter(text.charAt(0))) return text;
        if (text.startsWith("{")) {
            // A GeoJSON Feature is unwrapped to its geometry member. Only Point, LineString,
            // Polygon and MultiPolygon are handled; any other type throws.
            JsonObject json = JsonParser.parseString(text).getAsJsonObject();
            if (json.has("geometry")) json = json.getAsJsonObject("geometry");
            String type = json.get("type").getAsString();
            JsonArray c = json.getAsJsonArray("coordinates");
            if ("Point".equals(type)) return FACTORY.createPoint(coordinate(c)).toText();
            if ("LineString".equals(type)) return FACTORY.createLineString(coordinates(c)).toText();
            if ("Polygon".equals(type)) return polygon(c).toText();
            if ("MultiPolygon".equals(type)) {
                Polygon[] polygons = new Polygon[c.size()];
                for (int i = 0; i < c.size(); i++) polygons[i] = polygon(c.get(i).getAsJsonArray());
                return FACTORY.createMultiPolygon(polygons).toText();
            }
            throw new IllegalArgumentException("unsupported geometry " + type);
        }
        List<Coordinate> list = parse(text);
        // Coordinate text with one pair is a POINT. Four or more pairs whose first and last match
        // make a POLYGON, so a closed three-pair text stays a LINESTRING. Text with no pairs ends
        // as null through coorFormatToWKT.
        if (list.size() == 1) return FACTORY.createPoint(list.get(0)).toText();
        if (list.size() >= 4 && list.get(0).equals2D(list.get(list.size() - 1))) return coorFormatToWKT(2, text);
        return coorFormatToWKT(0, text);
    }

    /** The coordinate text of the line a picked place lies on (its point when it has no line). */
    public static String lineParamToCoor(AGSelectParam param) {
        if (param == null) return null;
        AGFindResult found = param.getAgFindResult();
        // A found geometry wins over the point. The fallback joins the raw doubles, so it keeps
        // the ".0" that toCoor would drop, for example "120.0,30.5".
        if (found != null && found.getGeometry() != null) return toCoor(found.getGeometry().getCoordinates());
        return param.getX() + "," + param.getY();
    }

    /** A place with the address text and the position of the WKT shape (a point, else its first coordinate). */
    public static AGSelectParam createAGSelectParam(String addr, String wkt) {
        AGSelectParam param = new AGSelectParam();
        param.setAddr(addr);
        Geometry geometry = read(wkt);
        if (geometry != null && !geometry.isEmpty()) {
            // A point uses its own position; any other shape uses its first vertex. If the WKT is
            // unreadable or empty, no position or find result is set.
            Coordinate c = geometry instanceof Point ? geometry.getCoordinate() : geometry.getCoordinates()[0];
            param.setX(c.x);
            param.setY(c.y);
            AGFindResult found = new AGFindResult();
            found.setGeometry(geometry);
            param.setAgFindResult(found);
        }
        // The detail address is only built for a non-empty address. It takes the position that is
        // on the param at that moment.
        if (addr != null && !addr.isEmpty()) param.setDetailAddress(address(addr, param.getX(), param.getY()));
        return param;
    }

    /** A start/end place of a line: name, position given as "lng,lat" (or WKT POINT), the line as WKT. */
    public static AGSelectParam CreateRoadSelectParam(String name, String point, String lineWkt) {
        Point p = null;
        // The point may be given as "lng,lat" or as WKT, because parse hands text starting with a
        // letter to the WKT path. Only its first coordinate is used.
        List<Coordinate> list = point == null ? new ArrayList<>() : parse(point);
        if (!list.isEmpty()) p = FACTORY.createPoint(list.get(0));
        return CreateRoadSelectParam(name, p, lineWkt, 0);
    }

    public static AGSelectParam CreateRoadSelectParam(String name, Point point, String lineWkt) {
        return CreateRoadSelectParam(name, point, lineWkt, 0);
    }

    /** which: 0 the start, 1 the end of the line (used when no point is given). */
    public static AGSelectParam CreateRoadSelectParam(String name, Point point, String lineWkt, int which) {
        AGSelectParam param = new AGSelectParam();
        // A null name or the literal text "null" both become an empty address.
        String addr = name == null || "null".equals(name) ? "" : name;
        param.setAddr(addr);
        Geometry line = read(transformGeoStr(lineWkt));
        if (line != null && !line.isEmpty()) {
            AGFindResult found = new AGFindResult();
            found.setGeometry(line);
            param.setAgFindResult(found);
        }
        Coordinate c = null;
        // An explicit point wins. Otherwise which equal to 1 takes the line's last vertex, and any
        // other value takes its first.
        if (point != null && !point.isEmpty()) {
            c = point.getCoordinate();
        } else if (line != null && !line.isEmpty()) {
            Coordinate[] all = line.getCoordinates();
            c = which == 1 ? all[all.length - 1] : all[0];
        }
        if (c != null) {
            param.setX(c.x);
            param.setY(c.y);
        }
        if (!addr.isEmpty()) param.setDetailAddress(address(addr, param.getX(), param.getY()));
        return param;
    }

    private static DetailAddress address(String text, double x, double y) {
        DetailAddress address = new DetailAddress();
        address.setDetailAddress(text);
        address.setX(x);
        address.setY(y);
        return address;
    }

    private static Geometry read(String wkt) {
        if (wkt == null || wkt.trim().isEmpty()) return null;
        try {
            return new WKTReader().read(wkt);
        } catch (ParseException e) {
            return null;
        }
    }

    private static String toCoor(Coordinate[] coordinates) {
        StringBuilder sb = new StringBuilder();
        for (Coordinate c : coordinates) {
            if (sb.length() > 0) sb.append(';');
            sb.append(number(c.x)).append(',').append(number(c.y));
        }
        return sb.toString();
    }

    private static String number(double d) {
        // Whole values are printed without a fraction, for example 120.0 gives "120". All other
        // values use Double's own text.
        return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
    }

    /** "lng,lat;lng,lat" (also "lng lat,lng lat" or JSON [[lng,lat],...]) -> coordinates. */
    private static List<Coordinate> parse(String coor) {
        List<Coordinate> list = new ArrayList<>();
        if (coor == null) return list;
        String text = coor.trim();
        if (text.isEmpty()) return list;
        // WKT or GeoJSON input is read as a geometry, and only x and y of its vertices are kept.
        if (Character.isLetter(text.charAt(0)) || text.startsWith("{")) {
            Geometry geometry = read(transformGeoStr(text));
            if (geometry != null) {
                for (Coordinate c : geometry.getCoordinates()) list.add(new Coordinate(c.x, c.y));
            }
            return list;
        }
        // Every run of characters that are not part of a number becomes one separator. So
        // "1,2;3,4", "1 2,3 4" and "[[1,2],[3,4]]" all give the tokens 1 2 3 4.
        String[] numbers = text.replaceAll("[^0-9.eE+-]+", " ").trim().split("\\s+");
        // Numbers are read in pairs, and an odd last number is dropped.
        for (int i = 0; i + 1 < numbers.length; i += 2) {
            list.add(new Coordinate(Double.parseDouble(numbers[i]), Double.parseDouble(numbers[i + 1])));
        }
        return list;
    }

    private static Coordinate coordinate(JsonArray c) {
        return new Coordinate(c.get(0).getAsDouble(), c.get(1).getAsDouble());
    }

    private static Coordinate[] coordinates(JsonArray array) {
        Coordinate[] result = new Coordinate[array.size()];
        for (int i = 0; i < array.size(); i++) result[i] = coordinate(array.get(i).getAsJsonArray());
        return result;
    }

    private static Polygon polygon(JsonArray rings) {
        // The first ring is the shell and the others are holes. JTS requires each ring to be
        // closed and to have at least four points.
        LinearRing shell = FACTORY.createLinearRing(coordinates(rings.get(0).getAsJsonArray()));
        LinearRing[] holes = new LinearRing[rings.size() - 1];
        for (int i = 1; i < rings.size(); i++) holes[i - 1] = FACTORY.createLinearRing(coordinates(rings.get(i).getAsJsonArray()));
        return FACTORY.createPolygon(shell, holes);
    }
}
