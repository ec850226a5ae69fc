package com.ixderio.agmobile.house.mylocaltask;

import com.ixderio.agmobile.house.mylocal.MyLocalListFragment;
import com.ixderio.common.common.viewlist.BaseViewListActivity;

import java.util.ArrayList;

/**
 * The survey list while working offline: the records the user saved on the device (MyLocalListFragment),
 * opened from the map's 调查列表 button (EXTRA_TYPE the survey type, EXTRA_ISLEADER).
 */
public class MyLocalTaskSurveyListActivity extends BaseViewListActivity {

    @Override
    protected void initArguments() {
        super.initArguments();
        mTitleText = getIntent().getBooleanExtra("EXTRA_ISLEADER", false) ? "本地调查列表(组长)" : "本地调查列表";
    }

    @Override
    protected ArrayList<String> getPageTitles() {
        ArrayList<String> titles = new ArrayList<>();
        titles.add("本地数据");
        return titles;
    }

    @Override
    protected ArrayList<MyLocalListFragment> getFragments() {
        ArrayList<MyLocalListFragment> fragments = new ArrayList<>();
        fragments.add(MyLocalListFragment.newInstance());
        return fragments;
    }

    @Override
    protected boolean canScrollHorizontal() {
        return false;
    }
}
