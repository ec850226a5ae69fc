// Stand-in for this app's missing class RoadOfflineRepository (not in the first commit); written from its callers in this repo.
package com.ixderio.agmobile.house.road.source;

public class RoadOfflineRepository implements IRoadRepository {
}
