/*
 * Carries three boolean flags and one string, each behind a plain getter and setter. The primitive
 * booleans read false until set, so "not supplied" and "false" cannot be told apart.
 */
package com.ixderio.agmobile.house.danger.bean;

import java.io.Serializable;

public class HtkEnableBean implements Serializable {
    private boolean enableHtk;
    private boolean hasYh;//有隐患
    private boolean hasUnAqjd;
    /**
     * The only property that can be null; it stays null unless the setter or a deserializer fills
     * it.
     */
    private String pdyyhfw;

    public boolean isEnableHtk() {
        return enableHtk;
    }

    public void setEnableHtk(boolean enableHtk) {
        this.enableHtk = enableHtk;
    }

    public boolean isHasYh() {
        return hasYh;
    }

    public void setHasYh(boolean hasYh) {
        this.hasYh = hasYh;
    }

    public boolean isHasUnAqjd() {
        return hasUnAqjd;
    }

    public void setHasUnAqjd(boolean hasUnAqjd) {
        this.hasUnAqjd = hasUnAqjd;
    }

    public String getPdyyhfw() {
        return pdyyhfw;
    }

    public void setPdyyhfw(String pdyyhfw) {
        this.pdyyhfw = pdyyhfw;
    }
}
