package com.ixderio.common.common.view.locktable;

import android.widget.HorizontalScrollView;

import com.rmondjone.xrecyclerview.XRecyclerView;

import java.util.ArrayList;

/**
 * Callbacks of the lock tables (a table whose first row and column stay put while the rest
 * scrolls, e.g. the statistics tables): scroll position, reaching the left or right edge, and
 * pull-to-refresh / load-more of the table body with the rows shown.
 */
public class LockTableView {

    public interface OnTableViewListener {
        /** The table content scrolled to (x, y). */
        void onTableViewScrollChange(int x, int y);
    }

    public interface OnTableViewRangeListener {
        void onLeft(HorizontalScrollView view);

        void onRight(HorizontalScrollView view);
    }

    public interface OnLoadingListener {
        void onRefresh(XRecyclerView xRecyclerView, ArrayList<ArrayList<String>> tableData);

        void onLoadMore(XRecyclerView xRecyclerView, ArrayList<ArrayList<String>> tableData);
    }
}
