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

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParentCode() {
        return parentCode;
    }

    public void setParentCode(String parentCode) {
        this.parentCode = parentCode;
    }

}
