// Stand-in for this app's missing class RoadSectionCountReCallEvent (not in the first commit); written from its callers in this repo.
package com.ixderio.agmobile.house.road.moudle;

public class RoadSectionCountReCallEvent implements java.io.Serializable {
}
