package com.ixderio.agmobile.house.webmap.moudle;

import com.ixderio.agmobile.house.road.moudle.RoadSectionInfoBean;

import java.util.List;

/**
 * EventBus event: the road sections drawn on the map page, for the road form.
 */
public class WebSectionEvent {
    public List<RoadSectionInfoBean> roadSectionInfoBeanList;
}
