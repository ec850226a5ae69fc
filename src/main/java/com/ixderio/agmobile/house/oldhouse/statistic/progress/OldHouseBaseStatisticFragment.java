package com.ixderio.agmobile.house.oldhouse.statistic.progress;

import android.support.v4.app.Fragment;

import com.ixderio.agmobile.house.oldhouse.model.OldHouseProgressStatisticBean;

import java.util.List;

/**
 * A page of the progress statistics screen; the activity hands every page the same rows
 * (row 0 = the picked area, the rest = its sub-areas).
 */
public abstract class OldHouseBaseStatisticFragment extends Fragment {

    abstract void setStatisticData(List<OldHouseProgressStatisticBean> data);
}
