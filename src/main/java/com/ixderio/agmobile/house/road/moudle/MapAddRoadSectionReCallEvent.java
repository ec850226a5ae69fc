package com.ixderio.agmobile.house.road.moudle;

import java.util.List;

/** EventBus event: the sections drawn on the map for the road being edited. */
public class MapAddRoadSectionReCallEvent {
    private final List<RoadSectionInfoBean> roadSectionInfoBeanList;

    public MapAddRoadSectionReCallEvent(List<RoadSectionInfoBean> roadSectionInfoBeanList) {
        this.roadSectionInfoBeanList = roadSectionInfoBeanList;
    }

    public List<RoadSectionInfoBean> getRoadSectionInfoBeanList() {
        return roadSectionInfoBeanList;
    }
}
