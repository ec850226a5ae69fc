package com.ixderio.agmobile.house.road.moudle;

/** EventBus event: the section count of the road being edited changed. */
public class RoadSectionCountReCallEvent {
    private final RoadSectionCountInfoBean mRoadSectionCountInfoBean;

    public RoadSectionCountReCallEvent(RoadSectionCountInfoBean roadSectionCountInfoBean) {
        this.mRoadSectionCountInfoBean = roadSectionCountInfoBean;
    }

    public RoadSectionCountInfoBean getmRoadSectionCountInfoBean() {
        return mRoadSectionCountInfoBean;
    }
}
