package com.ixderio.agmobile.house.road.moudle;

import java.io.Serializable;
import java.util.List;

/** A road's facilities as GET_ROAD_GETROADFACILITYINFO answers them, with the road's facility counts. */
public class RoadFacilityInfoDetail implements Serializable {
    private RoadInfoDetail.RoadFacilityCount rfs;
    private List<RoadFacilityDetailBean> roadFacilityList;

    public RoadInfoDetail.RoadFacilityCount getRfs() {
        return rfs;
    }

    public List<RoadFacilityDetailBean> getRoadFacilityList() {
        return roadFacilityList;
    }
}
