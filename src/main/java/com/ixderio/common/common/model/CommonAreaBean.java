package com.ixderio.common.common.model;

import java.io.Serializable;

/**
 * One administrative area (province, city, county, town or village) as the server sends it: id, code (value) and name (label).
 */
public class CommonAreaBean implements Serializable {

    private String id;
    private String value;
    private String label;
    private String parentId;
    private int level;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

}
