/*
 * Carries a point chosen on the map, with its address text, structured address and the feature
 * found there, as one Serializable value that can be handed between screens.
 */
package com.ixderio.common.common.model;

import com.ixderio.agmobile.common.lib.location.DetailAddress;
import java.io.Serializable;

/**
 * A place picked on the map: point (x = longitude, y = latitude), its address and the feature found there.
 */
public class AGSelectParam implements Serializable {

    /**
     * x is longitude and y is latitude; both are 0 until set.
     */
    private double x;
    private double y;
    private String addr;
    private DetailAddress detailAddress;
    /**
     * Null until setAgFindResult is called, so readers must check it before use.
     */
    private AGFindResult agFindResult;

    public double getX() {
        return x;
    }

    public void setX(double x) {
        this.x = x;
    }

    public double getY() {
        return y;
    }

    public void setY(double y) {
        this.y = y;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public DetailAddress getDetailAddress() {
        return detailAddress;
    }

    public void setDetailAddress(DetailAddress detailAddress) {
        this.detailAddress = detailAddress;
    }

    public AGFindResult getAgFindResult() {
        return agFindResult;
    }

    public void setAgFindResult(AGFindResult agFindResult) {
        this.agFindResult = agFindResult;
    }

}
