package com.ixderio.common.common.model;

import java.io.Serializable;

/**
 * An area of the natural-hazard census list: code, name and parent code.
 */
public class NfpcAreaBean implements Serializable {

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
