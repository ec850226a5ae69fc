// Stand-in for this app's missing class MapAddRoadSectionReCallEvent (not in the first commit); written from its callers in this repo.
package com.ixderio.agmobile.house.road.moudle;

public class MapAddRoadSectionReCallEvent implements java.io.Serializable {
}
