package com.ixderio.common.common.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Bean <-> map conversion, used to feed form widgets from a bean and to build a bean from form
 * values.
 */
public class MapUtil {

    private static final Gson GSON = new Gson();

    /**
     * The bean's fields (own and inherited, not static) by name, skipping null values. Numbers come
     * as text, as the forms read every scalar field (e.g. (String) map.get("status")).
     */
    public static LinkedHashMap<String, Object> objectToMap(Object bean) {
        return objectToMap(bean, false);
    }

    /** As objectToMap(bean), keeping fields whose value is null when keepNull is set. */
    public static LinkedHashMap<String, Object> objectToMap(Object bean, boolean keepNull) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        if (bean == null) return map;
        for (Class<?> c = bean.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) continue;
                if (map.containsKey(field.getName())) continue; // a subclass field hides the parent's
                try {
                    field.setAccessible(true);
                    Object value = field.get(bean);
                    if (value instanceof Number) value = String.valueOf(value);
                    if (value != null || keepNull) map.put(field.getName(), value);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
        return map;
    }

    /** As objectToMap(bean, keepNull) with each value as text (strings and numbers as such, other objects as JSON). */
    public static Map<String, String> objectToStringMap(Object bean, boolean keepNull) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : objectToMap(bean, keepNull).entrySet()) {
            Object v = e.getValue();
            map.put(e.getKey(), v == null ? null : v instanceof String || v instanceof Number || v instanceof Boolean
                    || v instanceof Character ? String.valueOf(v) : GSON.toJson(v));
        }
        return map;
    }

    /** Builds a bean of the given class from a map of field values (texts are converted, a list field's text as JSON). */
    public static <T> T mapToObj(Map map, Class<T> clazz) {
        if (map == null) return null;
        JsonObject tree = GSON.toJsonTree(map).getAsJsonObject();
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                JsonElement value = tree.get(field.getName());
                // the forms hand a list value (e.g. the C/D rooms) over as its JSON text
                if (value != null && value.isJsonPrimitive() && List.class.isAssignableFrom(field.getType())) {
                    tree.add(field.getName(), JsonParser.parseString(value.getAsString()));
                }
            }
        }
        return GSON.fromJson(tree, clazz);
    }
}
