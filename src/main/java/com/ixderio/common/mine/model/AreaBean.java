package com.ixderio.common.mine.model;

/**
 * An area of the user's organisation range.
 */
public class AreaBean implements java.io.Serializable {

    private String id;
    private String value;
    private String label;

    public String getValue() {
        return value;
    }

}
