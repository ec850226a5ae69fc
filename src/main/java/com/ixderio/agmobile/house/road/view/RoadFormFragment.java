// Stand-in for this app's missing class RoadFormFragment (not in the first commit); written from its callers in this repo.
package com.ixderio.agmobile.house.road.view;

import com.ixderio.agmobile.house.utils.BundleLike;

/**
 * The road form for accounts outside the country form set (HouseUrlManager.IS_COUNTRY_FORM false):
 * the same road form fragment, opened on the plain form codes (FROM_ROADBASEINFO_INFO, ...),
 * whose widgets AgFormConfig builds for that case.
 */
public class RoadFormFragment extends QG_RoadFormFragment {

    public static RoadFormFragment newInstance(String formCode, BundleLike bundleLike, int formState) {
        RoadFormFragment fragment = new RoadFormFragment();
        if (bundleLike == null) bundleLike = new BundleLike();
        bundleLike.putExtra("code", formCode);
        bundleLike.putExtra(EXTRA_FORM_STATE, formState);
        fragment.setBundleLike(bundleLike);
        return fragment;
    }
}
