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
}
