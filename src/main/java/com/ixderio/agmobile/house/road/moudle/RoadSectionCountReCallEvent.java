// Stand-in for this app's missing class RoadSectionCountReCallEvent (not in the first commit); written from its callers in this repo.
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
