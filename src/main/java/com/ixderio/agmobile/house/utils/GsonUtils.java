package com.ixderio.agmobile.house.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

/**
 * JSON to and from beans. Numbers held as Double tolerate "" and "null": they read as 0.0, or as
 * null when keepNull is set.
 */
public class GsonUtils {

    private static Gson create(boolean keepNull) {
        Object adapter = keepNull ? new DoubleNullDefaultAdapter() : new DoubleDefaultAdapter();
        return new GsonBuilder()
                .registerTypeAdapter(Double.class, adapter)
                .registerTypeAdapter(double.class, new DoubleDefaultAdapter())
                .create();
    }

    public static <T> T getObject(String json, Type type) {
        return getObject(json, type, false);
    }

    public static <T> T getObject(String json, Type type, boolean keepNull) {
        return create(keepNull).fromJson(json, type);
    }

    public static <T> T getObject(String json, Class<T> cls) {
        return create(false).fromJson(json, cls);
    }

    public static String getJson(Object object) {
        return create(false).toJson(object);
    }
}
