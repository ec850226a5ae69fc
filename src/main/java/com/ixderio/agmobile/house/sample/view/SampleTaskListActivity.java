/*
 * Shows the user's sample-check tasks as two horizontally scrollable pages. Both lists are built
 * in the same order: index 0 is titled 进行中 and holds the tabType 1 fragment, and index 1 is titled
 * 已完成 and holds the tabType 2 fragment.
 */
package com.ixderio.agmobile.house.sample.view;

import com.ixderio.common.common.viewlist.BaseViewListActivity;
import com.ixderio.common.common.viewlist.BaseViewListFragment;

import java.util.ArrayList;

/**
 * 抽样核查: the sample-check tasks of the user, open ones and finished ones.
 */
public class SampleTaskListActivity extends BaseViewListActivity {

    private static final String[] TABS = {"进行中", "已完成"};

    @Override
    protected void initArguments() {
        super.initArguments();
        // Keeps any title that super.initArguments has already set, and falls back to 抽样核查 only
        // when none was given.
        if (mTitleText == null) {
            mTitleText = "抽样核查";
        }
    }

    @Override
    protected ArrayList<String> getPageTitles() {
        ArrayList<String> titles = new ArrayList<>();
        for (String tab : TABS) {
            titles.add(tab);
        }
        return titles;
    }

    @Override
    protected ArrayList<BaseViewListFragment> getFragments() {
        ArrayList<BaseViewListFragment> fragments = new ArrayList<>();
        fragments.add(SampleTaskListFragment.newInstance(1));
        fragments.add(SampleTaskListFragment.newInstance(2));
        return fragments;
    }

    @Override
    protected boolean canScrollHorizontal() {
        return true;
    }
}
