package com.ixderio.agmobile.house.webmap.moudle;

/**
 * initData of the road-facility page: the road the facility lies on, the facility's own shape
 * when editing, and the facility type.
 */
public class WebRoadFacInitBean extends WebBaseInitBean {

    private WebLayerInitBean roadContent;
    private String selectRoadArr;//所在道路坐标
    private String facilityCoor;//设施坐标
    private int type;//设施类型
    private String userType;

    public void setRoadContent(WebLayerInitBean roadContent) {
        this.roadContent = roadContent;
    }

    public void setSelectRoadArr(String selectRoadArr) {
        this.selectRoadArr = selectRoadArr;
    }

    public void setFacilityCoor(String facilityCoor) {
        this.facilityCoor = facilityCoor;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }
}
