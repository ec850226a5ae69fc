// Stand-in for this app's missing class RoadRepository (not in the first commit); written from its callers in this repo.
package com.ixderio.agmobile.house.road.source;

public class RoadRepository implements IRoadRepository {
}
