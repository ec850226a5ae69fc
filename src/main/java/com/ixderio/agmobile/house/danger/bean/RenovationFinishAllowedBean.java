/*
 * Holds one boxed Integer, two strings and one boolean behind plain getters and setters, with no
 * logic of its own.
 */
package com.ixderio.agmobile.house.danger.bean;

import java.io.Serializable;

public class RenovationFinishAllowedBean implements Serializable {
    private Integer sfcc;
    private String wfjsqk;
    private String zzhWfjsqk;

    /**
     * A primitive boolean that reads false until set, while sfcc is a boxed Integer that stays
     * null until set, so only sfcc can signal "not supplied".
     */
    private boolean hasWfjscc;

    public Integer getSfcc() {
        return sfcc;
    }

    public void setSfcc(Integer sfcc) {
        this.sfcc = sfcc;
    }

    public String getWfjsqk() {
        return wfjsqk;
    }

    public void setWfjsqk(String wfjsqk) {
        this.wfjsqk = wfjsqk;
    }

    public String getZzhWfjsqk() {
        return zzhWfjsqk;
    }

    public void setZzhWfjsqk(String zzhWfjsqk) {
        this.zzhWfjsqk = zzhWfjsqk;
    }

    public boolean isHasWfjscc() {
        return hasWfjscc;
    }

    public void setHasWfjscc(boolean hasWfjscc) {
        this.hasWfjscc = hasWfjscc;
    }
}
