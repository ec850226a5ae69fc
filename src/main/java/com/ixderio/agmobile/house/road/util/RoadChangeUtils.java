package com.ixderio.agmobile.house.road.util;

import com.ixderio.agmobile.house.road.moudle.RoadSectionDetailBean;

import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.GeometryFactory;
import org.locationtech.jts.geom.Point;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Conversions between stored road sections and the section form. */
public class RoadChangeUtils {
    /** Fields of a stored section that are not section form values. */
    private static final Set<String> NOT_FORM = new HashSet<>(Arrays.asList("id", "bh", "points", "fileList", "roadPhoto", "isMain", "maxHxkd"));

    /** "x,y" (or "x y") as a point; null when the text holds no coordinate. */
    public static Point handlePointStr(String pointStr) {
        if (pointStr == null) {
            return null;
        }
        String[] xy = pointStr.trim().split("[,\\s]+");
        if (xy.length < 2) {
            return null;
        }
        try {
            return new GeometryFactory().createPoint(new Coordinate(Double.parseDouble(xy[0]), Double.parseDouble(xy[1])));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * The section form values of a stored section, as text; the red-line width interval goes
     * into "minHxkd" as "min,max", the form's own shape of that field.
     */
    public static Map<String, String> generateRoadSectionMap(RoadSectionDetailBean bean) {
        Map<String, String> map = new HashMap<>();
        if (bean == null) {
            return map;
        }
        String min = null;
        String max = null;
        for (Field field : RoadSectionDetailBean.class.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) continue;
            try {
                field.setAccessible(true);
                Object value = field.get(bean);
                if ("minHxkd".equals(field.getName())) min = value == null ? null : value.toString();
                if ("maxHxkd".equals(field.getName())) max = value == null ? null : value.toString();
                if (value == null || value instanceof List || NOT_FORM.contains(field.getName())) continue;
                map.put(field.getName(), value.toString());
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        if (min != null || max != null) {
            map.put("minHxkd", (min == null ? "" : min) + "," + (max == null ? "" : max));
        }
        return map;
    }
}
