/*
 * A fluent builder that collects string key/value pairs in a HashMap and serializes them to a JSON
 * object with Gson.
 */
package com.ixderio.agmobile.house.oldhouse.utils;

import com.google.gson.Gson;

import java.util.HashMap;

/**
 * json 参数构造
 */

public class JsonParamsBuild {

    private HashMap<String, String> paramMap = new HashMap<>();

    public JsonParamsBuild() {
    }

    /**
     * Putting a key that already exists overwrites its value. Returning this lets calls be chained
     * before build.
     */
    public JsonParamsBuild params(String key, String value) {
        paramMap.put(key, value);
        return this;
    }

    public String build() {
        Gson gson = new Gson();
        // Keys come out in HashMap order, not insertion order.
        return gson.toJson(paramMap);
    }
}
