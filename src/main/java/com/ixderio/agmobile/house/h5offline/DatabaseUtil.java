/*
 * Serves map-page feature queries from a local SQLite file. Each public entry point passes a box,
 * a layer and an optional sublayer to select, which opens the file read-only and picks rows whose
 * stored bounds overlap the box. It then parses each row's WKT with JTS and writes each feature in
 * GeoJSON or ArcGIS JSON form. geoJsonGeometry and esriGeometry do the conversion and share coords
 * and rings for coordinate arrays. The database is opened and closed on every call.
 */
package com.ixderio.agmobile.house.h5offline;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixderio.common.common.constant.TaskConstant;

import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Envelope;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.LineString;
import org.locationtech.jts.geom.Point;
import org.locationtech.jts.geom.Polygon;
import org.locationtech.jts.io.WKTReader;

import java.io.File;

/**
 * Answers the map page's feature queries from the offline data while the app works offline.
 * The features lie in the SQLite file
 * {@link #dbFile()}, table {@link #TABLE}: layer (ArcGIS service title or WFS layer name),
 * sublayer (ArcGIS layer id, "" for WFS), wkt (the shape), attributes (a JSON object) and the
 * shape's bounds minx/miny/maxx/maxy. Answers are "" when nothing lies in the box.
 */
public class DatabaseUtil {

    public static final String TABLE = "h5_features";

    public static File dbFile() {
        return new File(TaskConstant.DB_PATH, "h5offline.db");
    }

    /** WFS GetFeature: the features of a layer in the box, as GeoJSON. */
    public static String query(double x, double y, double xx, double yy, String name) {
        // WFS rows are stored with an empty sublayer, which select uses when null is passed.
        return select(x, y, xx, yy, name, null, false);
    }

    /** ArcGIS query with f=geojson. */
    public static String queryArcGis(double xmin, double ymin, double xmax, double ymax, String title, String id) {
        return select(xmin, ymin, xmax, ymax, title, id, false);
    }

    /** ArcGIS query with f=json. */
    public static String queryArcGisJson(double xmin, double ymin, double xmax, double ymax, String title, String id) {
        return select(xmin, ymin, xmax, ymax, title, id, true);
    }

    private static String select(double x1, double y1, double x2, double y2, String layer, String sublayer, boolean esri) {
        File file = dbFile();
        if (!file.exists()) {
            return "";
        }
        // Envelope orders each coordinate pair itself, so a box given by its corners in either
        // order is the same box.
        Envelope box = new Envelope(x1, x2, y1, y2);
        JsonArray features = new JsonArray();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        // The SQL keeps a row unless its stored box lies wholly left, right, below or above the
        // query box. For example, a query over x 10..20 keeps a row with minx 15 and maxx 30.
        try (Cursor c = db.rawQuery("SELECT wkt, attributes FROM " + TABLE + " WHERE layer = ? AND sublayer = ?"
                        + " AND maxx >= ? AND minx <= ? AND maxy >= ? AND miny <= ?",
                new String[]{layer, sublayer == null ? "" : sublayer, String.valueOf(box.getMinX()), String.valueOf(box.getMaxX()),
                        String.valueOf(box.getMinY()), String.valueOf(box.getMaxY())})) {
            WKTReader reader = new WKTReader();
            while (c.moveToNext()) {
                Geometry geometry = reader.read(c.getString(0));
                // Compares the parsed shape's own envelope with the box again. This is still a box
                // test, so a shape whose bounds touch the box is returned even when the shape
                // itself does not.
                if (!geometry.getEnvelopeInternal().intersects(box)) {
                    continue;
                }
                // A NULL attributes column becomes an empty object. A JSON value that is not an
                // object throws, and through the catch the whole answer becomes "".
                JsonObject attributes = c.isNull(1) ? new JsonObject() : new JsonParser().parse(c.getString(1)).getAsJsonObject();
                JsonObject feature = new JsonObject();
                if (esri) {
                    feature.add("attributes", attributes);
                    feature.add("geometry", esriGeometry(geometry));
                } else {
                    feature.addProperty("type", "Feature");
                    feature.add("properties", attributes);
                    feature.add("geometry", geoJsonGeometry(geometry));
                }
                features.add(feature);
            }
        } catch (Exception e) {
            // Any failure, such as unreadable WKT, drops the features already collected.
            e.printStackTrace();
            return "";
        } finally {
            // Closes the database on every path, including the early return from the catch.
            db.close();
        }
        // No match gives "" rather than an empty collection.
        if (features.size() == 0) {
            return "";
        }
        JsonObject result = new JsonObject();
        // ArcGIS JSON carries only the features array, while GeoJSON also needs the
        // FeatureCollection type.
        if (!esri) {
            result.addProperty("type", "FeatureCollection");
        }
        result.add("features", features);
        return result.toString();
    }

    private static JsonArray coords(Coordinate[] coordinates) {
        JsonArray array = new JsonArray();
        for (Coordinate c : coordinates) {
            JsonArray xy = new JsonArray();
            xy.add(c.x);
            xy.add(c.y);
            array.add(xy);
        }
        return array;
    }

    private static JsonArray rings(Polygon polygon) {
        JsonArray rings = new JsonArray();
        rings.add(coords(polygon.getExteriorRing().getCoordinates()));
        for (int i = 0; i < polygon.getNumInteriorRing(); i++) {
            rings.add(coords(polygon.getInteriorRingN(i).getCoordinates()));
        }
        return rings;
    }

    private static JsonObject geoJsonGeometry(Geometry g) {
        JsonObject o = new JsonObject();
        String type = g.getGeometryType();
        o.addProperty("type", type);
        if (g instanceof Point) {
            // A point's single coordinate is written bare as [x, y], without an enclosing array.
            o.add("coordinates", coords(g.getCoordinates()).get(0));
        } else if (g instanceof LineString) {
            o.add("coordinates", coords(g.getCoordinates()));
        } else if (g instanceof Polygon) {
            o.add("coordinates", rings((Polygon) g));
        } else {
            // Multi types nest each part's coordinates in order under the parent type name; for
            // example, a MultiPolygon becomes a list of ring lists.
            JsonArray parts = new JsonArray();
            for (int i = 0; i < g.getNumGeometries(); i++) {
                parts.add(geoJsonGeometry(g.getGeometryN(i)).get("coordinates"));
            }
            o.add("coordinates", parts);
        }
        return o;
    }

    private static JsonObject esriGeometry(Geometry g) {
        JsonObject o = new JsonObject();
        // Points become {x, y}, and every other shape is flattened part by part into one array.
        if (g instanceof Point) {
            o.addProperty("x", g.getCoordinate().x);
            o.addProperty("y", g.getCoordinate().y);
            return o;
        }
        JsonArray parts = new JsonArray();
        boolean polygonal = false;
        for (int i = 0; i < g.getNumGeometries(); i++) {
            Geometry part = g.getGeometryN(i);
            if (part instanceof Polygon) {
                polygonal = true;
                // The rings of every polygon part go into one flat list, exterior first and then
                // holes for each part, with no per-polygon nesting.
                parts.addAll(rings((Polygon) part));
            } else {
                parts.add(coords(part.getCoordinates()));
            }
        }
        // The key is rings as soon as any part is a polygon, and paths otherwise.
        o.add(polygonal ? "rings" : "paths", parts);
        return o;
    }
}
