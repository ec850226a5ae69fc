// Stand-in for the maker's framework class com.ixderio.agmobile.common.view.swiperecyclerview.SwipeMenu (not served by any registry); written from this app's callers.
package com.ixderio.agmobile.common.view.swiperecyclerview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** The buttons shown when a list row is swiped, in the order added. */
public class SwipeMenu {
    private final Context mContext;
    private final List<SwipeMenuItem> mItems = new ArrayList<>();

    public SwipeMenu(Context context) {
        mContext = context;
    }

    public void addMenuItem(SwipeMenuItem item) {
        mItems.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return mItems;
    }
}
