package com.ixderio.agmobile.house.webmap.moudle;

/**
 * initData of the road pages: the layer part, the road being edited (shape, split points, point
 * to focus) and the user type.
 */
public class WebRoadInitBean extends WebBaseInitBean {

    private WebLayerInitBean roadContent;
    private String originRoadArr;//原道路坐标
    private String pointArr;//分段点
    private String focusPoint;
    private String userType;

    public void setRoadContent(WebLayerInitBean roadContent) {
        this.roadContent = roadContent;
    }

    public void setOriginRoadArr(String originRoadArr) {
        this.originRoadArr = originRoadArr;
    }

    public void setPointArr(String pointArr) {
        this.pointArr = pointArr;
    }

    public void setFocusPoint(String focusPoint) {
        this.focusPoint = focusPoint;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }
}
