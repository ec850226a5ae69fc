/*
 * Holds one tag's label and value, set through the two-argument constructor; the empty constructor
 * leaves both null, and there are no setters.
 */
package com.ixderio.common.common.view.selecttag;

import java.io.Serializable;

/**
 * One tag of a tag selection: text and value.
 */
public class SelectTagChildBean implements Serializable {

    private String label;
    private String value;

    public SelectTagChildBean() {
    }

    public SelectTagChildBean(String label, String value) {
        this.label = label;
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }

}
