// Stand-in for this app's missing class RoadSectionDetailBean (not in the first commit); written from its callers in this repo.
package com.ixderio.agmobile.house.road.moudle;

public class RoadSectionDetailBean implements java.io.Serializable {
}
