package com.ixderio.agmobile.house.danger.bean;

import java.io.Serializable;

/**
 * One reviewed field of a record: its Chinese name and the value after the change.
 */
public class DangerHisBean implements Serializable {

    private String zbmczw;
    private String xgh;

    public String getZbmczw() {
        return zbmczw;
    }

    public String getXgh() {
        return xgh;
    }
}
