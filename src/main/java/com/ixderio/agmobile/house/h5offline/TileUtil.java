package com.ixderio.agmobile.house.h5offline;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixderio.common.common.constant.TaskConstant;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Offline base map and layers for the map pages.
 * Tiles come from the MBTiles archives in {@link TaskConstant#BASE_MAP_ORIGINAL_PATH}
 * (picked by a word of the file name, e.g. "影像", "矢量") or from the base maps downloaded into a
 * folder, one folder each (folder/map/level/col/row.png or .jpg).
 */
public class TileUtil {

    private final Map<String, SQLiteDatabase> archives = new LinkedHashMap<>();

    /** Opens every .mbtiles archive of the offline map folder. */
    public void initMBTilesFileArchives() {
        File[] files = new File(TaskConstant.BASE_MAP_ORIGINAL_PATH).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.getName().endsWith(".mbtiles") && !archives.containsKey(file.getName())) {
                try {
                    archives.put(file.getName(), SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void closeMBTilesFileArchives() {
        for (SQLiteDatabase db : archives.values()) {
            db.close();
        }
        archives.clear();
    }

    /**
     * One tile (XYZ numbering) from the archives whose name contains {@code source}, or, when
     * {@code source} is a folder path, from the base maps in that folder; null when there is none.
     */
    public InputStream getTiles(int level, int col, int row, String source) throws IOException {
        if (source.startsWith("/")) {
            File[] maps = new File(source).listFiles();
            for (int i = 0; maps != null && i < maps.length; i++) {
                for (String ext : new String[]{".png", ".jpg"}) {
                    File file = new File(maps[i], level + "/" + col + "/" + row + ext);
                    if (file.isFile()) {
                        return new FileInputStream(file);
                    }
                }
            }
            return null;
        }
        int tmsRow = (1 << level) - 1 - row;
        for (Map.Entry<String, SQLiteDatabase> entry : archives.entrySet()) {
            if (!entry.getKey().contains(source)) {
                continue;
            }
            try (Cursor c = entry.getValue().rawQuery("SELECT tile_data FROM tiles WHERE zoom_level = ? AND tile_column = ? AND tile_row = ?",
                    new String[]{String.valueOf(level), String.valueOf(col), String.valueOf(tmsRow)})) {
                if (c.moveToFirst()) {
                    return new ByteArrayInputStream(c.getBlob(0));
                }
            }
        }
        return null;
    }

    /** Every feature of an ArcGIS layer, as ArcGIS JSON ({"features":[]} when it has none). */
    public String getArcGisJson(String title, String id) {
        String json = DatabaseUtil.queryArcGisJson(-Double.MAX_VALUE, -Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE, title, id);
        return json.isEmpty() ? "{\"features\":[]}" : json;
    }

    private static final Pattern TYPE_NAME = Pattern.compile("typeName\\s*=\\s*\"(?:[^\":]*:)?([^\"]+)\"");
    private static final Pattern CORNERS = Pattern.compile(
            "lowerCorner>\\s*([-\\d.eE]+)\\s+([-\\d.eE]+)\\s*<.*?upperCorner>\\s*([-\\d.eE]+)\\s+([-\\d.eE]+)\\s*<", Pattern.DOTALL);
    private static final Pattern COORDINATES = Pattern.compile(
            "coordinates[^>]*>\\s*([-\\d.eE]+),([-\\d.eE]+)\\s+([-\\d.eE]+),([-\\d.eE]+)\\s*<");

    /**
     * Reads a WFS GetFeature request: "layer xmin ymin xmax ymax" (the layer without its
     * namespace), or "" when the request names no layer or box.
     */
    public String parseXml(String xmlData) {
        Matcher name = TYPE_NAME.matcher(xmlData);
        Matcher box = CORNERS.matcher(xmlData);
        if (!box.find()) {
            box = COORDINATES.matcher(xmlData);
            if (!box.find()) {
                return "";
            }
        }
        if (!name.find()) {
            return "";
        }
        return name.group(1) + " " + box.group(1) + " " + box.group(2) + " " + box.group(3) + " " + box.group(4);
    }
}
