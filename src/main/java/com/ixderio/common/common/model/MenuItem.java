package com.ixderio.common.common.model;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One entry of a home-screen menu: its name, icon and the screen it opens, with the extras that
 * screen is started with.
 */
public class MenuItem implements Serializable {

    private final String name;
    private final int icon;
    private final Class clazz;
    private final Map<String, Serializable> params = new LinkedHashMap<>();

    public MenuItem(String name, int icon, Class clazz) {
        this.name = name;
        this.icon = icon;
        this.clazz = clazz;
    }

    /** Adds an extra for the screen; returns this item, so calls can be chained. */
    public MenuItem addParam(String key, Serializable value) {
        params.put(key, value);
        return this;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }

    public Class getClazz() {
        return clazz;
    }

    public Map<String, Serializable> getParams() {
        return params;
    }
}
