package com.ixderio.common.common.model;

/**
 * An area of the natural-hazard census list: code, name and parent code.
 */
public class NfpcAreaBean implements java.io.Serializable {

    private String code;
    private String name;
    private String parentCode;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getParentCode() {
        return parentCode;
    }

}
