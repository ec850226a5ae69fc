package com.ixderio.common.common.util;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide holder of extras. A screen fills it (getClearIntentLike().putExtra(...)) before it
 * starts the next one, which reads them back with getIntentLike().getXxxExtra(...). Unlike an
 * Intent there is no size limit and no parcelling: values are handed over as they are.
 */
public class IntentLike {

    private static final IntentLike INSTANCE = new IntentLike();
    private final Map<String, Object> mExtras = new HashMap<>();

    private IntentLike() {
    }

    /** The holder with whatever the previous screen put in. */
    public static IntentLike getIntentLike() {
        return INSTANCE;
    }

    /** The holder emptied, ready for a new hand-over. */
    public static IntentLike getClearIntentLike() {
        synchronized (INSTANCE.mExtras) {
            INSTANCE.mExtras.clear();
        }
        return INSTANCE;
    }

    public IntentLike putExtra(String key, Object value) {
        synchronized (mExtras) {
            mExtras.put(key, value);
        }
        return this;
    }

    private Object get(String key) {
        synchronized (mExtras) {
            return mExtras.get(key);
        }
    }

    public String getStringExtra(String key) {
        Object value = get(key);
        return value == null ? null : String.valueOf(value);
    }

    public boolean getBooleanExtra(String key, boolean defaultValue) {
        Object value = get(key);
        if (value instanceof Boolean) return (Boolean) value;
        if (value instanceof String) return Boolean.parseBoolean((String) value);
        return defaultValue;
    }

    public int getIntExtra(String key, int defaultValue) {
        Object value = get(key);
        if (value instanceof Number) return ((Number) value).intValue();
        if (value instanceof String) {
            try {
                return Integer.parseInt((String) value);
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    public Serializable getSerializableExtra(String key) {
        Object value = get(key);
        return value instanceof Serializable ? (Serializable) value : null;
    }

    @SuppressWarnings("rawtypes")
    public Map getMapExtra(String key) {
        Object value = get(key);
        return value instanceof Map ? (Map) value : null;
    }
}
