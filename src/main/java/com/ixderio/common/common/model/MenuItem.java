package com.ixderio.common.common.model;

import java.io.Serializable;
import java.util.LinkedHashMap;

/**
 * One entry of a menu: its name, icon, the screen it opens and the extras that screen gets.
 */
public class MenuItem implements java.io.Serializable {

    private String name;
    private int icon;
    private Class<?> clazz;
    private LinkedHashMap<String, Serializable> params;

    public MenuItem(String name, int icon, Class<?> clazz) {
        this.name = name;
        this.icon = icon;
        this.clazz = clazz;
        this.params = new LinkedHashMap<>();
    }

    /** Adds an extra for the screen; returns this for chaining. */
    public MenuItem addParam(String key, Serializable value) {
        params.put(key, value);
        return this;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public Class<?> getClazz() {
        return clazz;
    }

    public void setClazz(Class<?> clazz) {
        this.clazz = clazz;
    }

    public LinkedHashMap<String, Serializable> getParams() {
        return params;
    }

    public void setParams(LinkedHashMap<String, Serializable> params) {
        this.params = params;
    }

}
