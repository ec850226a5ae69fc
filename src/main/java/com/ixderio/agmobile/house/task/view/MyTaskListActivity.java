package com.ixderio.agmobile.house.task.view;

import android.content.Intent;

import com.ixderio.common.common.viewlist.BaseViewListActivity;
import com.ixderio.common.common.viewlist.BaseViewListFragment;

import java.util.ArrayList;

/**
 * 我的任务: the survey tasks of the user of one type (EXTRA_TYPE 1 house, 2 road, 3 bridge,
 * 4 water; absent = all), open ones and finished ones. Brought back with CLEAR_TOP after a task
 * was completed, it reloads.
 */
public class MyTaskListActivity extends BaseViewListActivity {

    private int type;
    private ArrayList<MyTaskListFragment> fragments;

    @Override
    protected void initArguments() {
        super.initArguments();
        type = getIntent().getIntExtra("EXTRA_TYPE", 0);
        if (mTitleText == null) {
            mTitleText = "任务列表";
        }
    }

    @Override
    protected ArrayList<String> getPageTitles() {
        ArrayList<String> titles = new ArrayList<>();
        titles.add("进行中");
        titles.add("已完成");
        return titles;
    }

    @Override
    protected ArrayList<MyTaskListFragment> getFragments() {
        fragments = new ArrayList<>();
        fragments.add(MyTaskListFragment.newInstance(type, 1));
        fragments.add(MyTaskListFragment.newInstance(type, 2));
        return fragments;
    }

    @Override
    protected boolean canScrollHorizontal() {
        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (fragments != null) {
            for (BaseViewListFragment fragment : fragments) {
                if (fragment.isAdded()) {
                    fragment.loadDatas(true);
                }
            }
        }
    }
}
