package com.ixderio.common.common.view.filter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import java.util.Map;

/**
 * The one page of a FilterView (a statistics screen with a filter drawer). The FilterView calls
 * loadDatas with the current filter values once the page's view stands and again each time the
 * filters are applied.
 */
public abstract class FilterFragment extends Fragment {

    private FilterView mFilterView;

    void attachTo(FilterView filterView) {
        mFilterView = filterView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mFilterView != null) loadDatas(mFilterView.getFilterWidgetValues());
    }

    /** Loads the page for the filter values (key -> value, empty filters left out). */
    public abstract void loadDatas(Map<String, String> filterValues);
}
