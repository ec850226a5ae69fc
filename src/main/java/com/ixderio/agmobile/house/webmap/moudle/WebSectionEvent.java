package com.ixderio.agmobile.house.webmap.moudle;

import com.ixderio.agmobile.house.road.moudle.RoadSectionInfoBean;

import java.util.List;

/**
 * EventBus event: the road sections drawn on the map page, for the road form (written from its
 * callers; the first commit lacks it).
 */
public class WebSectionEvent {
    public List<RoadSectionInfoBean> roadSectionInfoBeanList;
}
