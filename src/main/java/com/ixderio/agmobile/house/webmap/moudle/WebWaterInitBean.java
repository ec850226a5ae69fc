/*
 * Carries the water-pipe page's initData: a nested layer part and the user type, set through
 * setters and with no getters of its own.
 */
package com.ixderio.agmobile.house.webmap.moudle;

/**
 * initData of the water-pipe pages.
 */
public class WebWaterInitBean extends WebBaseInitBean {

    private WebLayerInitBean waterPipeContent;
    private String userType;

    public void setWaterPipeContent(WebLayerInitBean waterPipeContent) {
        this.waterPipeContent = waterPipeContent;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }
}
