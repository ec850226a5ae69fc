package com.ixderio.agmobile.house.danger.bean;

/**
 * Land type (tdxz) chosen on the first form page, posted to the other pages.
 */
public class TdxzCallEvent {

    private final String tdxz;

    public TdxzCallEvent(String tdxz) {
        this.tdxz = tdxz;
    }

    public String getTdxz() {
        return tdxz;
    }
}
