package com.ixderio.common.mine.model;

import java.io.Serializable;

/**
 * An area of the user's organisation range.
 */
public class AreaBean implements Serializable {

    private String id;
    private String value;
    private String label;

    public String getValue() {
        return value;
    }

}
