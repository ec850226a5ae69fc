package com.ixderio.common.mine.model;

import java.io.Serializable;

/**
 * An area of the user's organisation range.
 */
public class AreaBean implements Serializable {

    private String id;
    private String value;
    private String label;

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
