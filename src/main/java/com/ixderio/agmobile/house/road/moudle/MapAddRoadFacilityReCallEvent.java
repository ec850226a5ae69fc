// Stand-in for this app's missing class MapAddRoadFacilityReCallEvent (not in the first commit); written from its callers in this repo.
package com.ixderio.agmobile.house.road.moudle;

public class MapAddRoadFacilityReCallEvent implements java.io.Serializable {
}
