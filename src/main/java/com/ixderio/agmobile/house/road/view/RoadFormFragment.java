// Stand-in for this app's missing class RoadFormFragment (not in the first commit); written from its callers in this repo.
package com.ixderio.agmobile.house.road.view;

public class RoadFormFragment extends BaseRoadFormFragment {
}
