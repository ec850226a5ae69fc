/*
 * Holds the initData for the bridge map pages: a nested layer part, the original bridge
 * coordinates and a user type, all filled through setters with no getters.
 */
package com.ixderio.agmobile.house.webmap.moudle;

/**
 * initData of the bridge pages.
 */
public class WebBridgeInitBean extends WebBaseInitBean {

    /**
     * Layer settings such as feature types, layers and filters are built as their own object and
     * nested here.
     */
    private WebLayerInitBean bridgeContent;
    private String originBridgeArr;//原桥梁坐标
    private String userType;

    public void setBridgeContent(WebLayerInitBean bridgeContent) {
        this.bridgeContent = bridgeContent;
    }

    public void setOriginBridgeArr(String originBridgeArr) {
        this.originBridgeArr = originBridgeArr;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }
}
