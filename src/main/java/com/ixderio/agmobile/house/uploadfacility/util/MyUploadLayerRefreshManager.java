/*
 * Keeps, in one process-wide instance, the bh numbers this session uploaded, grouped by an integer
 * object type. Every method is synchronized on that instance, so calls from different threads see
 * one map.
 */
package com.ixderio.agmobile.house.uploadfacility.util;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/** The numbers (bh) of records this user uploaded in the session, per object type, for the upload layer. */
public class MyUploadLayerRefreshManager {

    private static MyUploadLayerRefreshManager instance;
    private final Map<Integer, Set<String>> uploaded = new HashMap<>();

    public static synchronized MyUploadLayerRefreshManager getInstance() {
        if (instance == null) instance = new MyUploadLayerRefreshManager();
        return instance;
    }

    public synchronized void addMyUploadBh(String bh, int type) {
        if (bh == null) return;
        Set<String> set = uploaded.get(type);
        // Each type's set is created on first use and keeps insertion order. Adding the same bh
        // twice stores it once.
        if (set == null) uploaded.put(type, set = new LinkedHashSet<>());
        set.add(bh);
    }

    public synchronized void removeUploadBh(String bh, int type) {
        Set<String> set = uploaded.get(type);
        if (set != null) set.remove(bh);
    }
}
