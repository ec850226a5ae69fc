// Stand-in for this app's missing class IRoadRepository (not in the first commit); written from its callers in this repo.
package com.ixderio.agmobile.house.road.source;

public interface IRoadRepository {
}
