// Stand-in for this app's missing class RoadUtils (not in the first commit); written from its callers in this repo.
package com.ixderio.agmobile.house.road.util;

public class RoadUtils {
}
