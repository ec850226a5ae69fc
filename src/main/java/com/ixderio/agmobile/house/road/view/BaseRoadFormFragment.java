// Stand-in for this app's missing class BaseRoadFormFragment (not in the first commit); written from its callers in this repo.
package com.ixderio.agmobile.house.road.view;

import com.ixderio.common.common.form.AgFormFragment;

public abstract class BaseRoadFormFragment extends AgFormFragment {
}
