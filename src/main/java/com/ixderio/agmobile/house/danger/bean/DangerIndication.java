package com.ixderio.agmobile.house.danger.bean;

import java.io.Serializable;

/**
 * One reused indicator of a house record (parsed by Gson from the indicator list).
 */
public class DangerIndication implements Serializable {

    private String columnKey;
    private String columnValue;
    private String isSame;

    public String getColumnKey() {
        return columnKey;
    }

    public String getColumnValue() {
        return columnValue;
    }

    public String getIsSame() {
        return isSame;
    }
}
