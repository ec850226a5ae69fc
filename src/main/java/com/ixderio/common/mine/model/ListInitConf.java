package com.ixderio.common.mine.model;

import java.io.Serializable;

/**
 * One rule of the password format configuration (common/getUserPwFormatConfig): its code, name,
 * value and whether it is enabled.
 */
public class ListInitConf implements Serializable {
    private String code;
    private String name;
    private String value;
    private String enabled;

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

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getEnabled() {
        return enabled;
    }

    public void setEnabled(String enabled) {
        this.enabled = enabled;
    }
}
