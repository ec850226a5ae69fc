// Stand-in for the maker's framework class com.ixderio.agmobile.common.lib.json.JsonUtil
// (not served by any registry); written from this app's callers.
package com.ixderio.agmobile.common.lib.json;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class JsonUtil {

    private static final Gson GSON = new Gson();

    public static String getJson(Object object) {
        return GSON.toJson(object);
    }

    /** Parses json into the given class or (generic) type; null for null or empty text. */
    public static <T> T getObject(String json, Type type) {
        if (json == null || json.isEmpty()) return null;
        return GSON.fromJson(json, type);
    }
}
