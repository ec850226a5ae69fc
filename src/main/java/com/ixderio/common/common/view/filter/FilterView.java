package com.ixderio.common.common.view.filter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.ixderio.agmobile.busi.bpm.view.model.ViewInfo;
import com.ixderio.common.common.viewlist.IViewListContract;
import com.ixderio.common.common.viewlist.ViewListPresenter;
import com.ixderio.common.common.viewlist.ViewListView;
import com.ixderio.common.common.widget.BaseFormWidget;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One-page variant of the list screen for statistics: the title bar and filter drawer of
 * ViewListView over a single FilterFragment. Applying the filters (or closing the drawer after a
 * change) reloads the fragment with getFilterWidgetValues().
 */
public class FilterView extends ViewListView {

    private static final String PAGE = "filter";
    private FilterFragment mFragment;

    public FilterView(ViewGroup parent, FragmentManager fragmentManager) {
        super(parent, fragmentManager);
        new ViewListPresenter(this);
    }

    /** The title bar part; setTitle sets the screen title. */
    public IViewListContract.View getSearchTitle() {
        return this;
    }

    /** Shows fragment as the page and builds the filter drawer from viewInfo (null: no filters). */
    public void init(FilterFragment fragment, ViewInfo viewInfo) {
        mFragment = fragment;
        fragment.attachTo(this);
        mPageTitles = new ArrayList<>(Collections.singletonList(PAGE));
        view_pager.setAdapter(new FragmentPagerAdapter(mFragmentManager) {
            @Override
            public Fragment getItem(int position) {
                return mFragment;
            }

            @Override
            public int getCount() {
                return 1;
            }
        });
        tab_layout.setVisibility(View.GONE);
        Map<String, ViewInfo> map = new LinkedHashMap<>();
        map.put(PAGE, viewInfo);
        initFilter(viewInfo == null ? null : map);
    }

    public BaseFormWidget getFilterWidget(String key) {
        return getFilterWidget(PAGE, key);
    }

    public Map<String, String> getFilterWidgetValues() {
        return getFilterWidgetValues(PAGE);
    }

    @Override
    public void notifyLoadData(int pageIndex, boolean loadWhenDataNoChange) {
        if (mFragment != null && mFragment.getView() != null) {
            mFragment.loadDatas(getFilterWidgetValues());
        }
    }
}
