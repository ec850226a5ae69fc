package com.ixderio.agmobile.house.danger.bean;

/**
 * Value of "illegal construction" (sfwfjs) on the third form page, posted to the other pages.
 */
public class SfwfjsCallEvent {

    private final String sfwfjs;

    public SfwfjsCallEvent(String sfwfjs) {
        this.sfwfjs = sfwfjs;
    }

    public String getSfwfjs() {
        return sfwfjs;
    }
}
