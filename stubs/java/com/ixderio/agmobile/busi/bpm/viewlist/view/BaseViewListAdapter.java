// Stand-in for the maker's framework class com.ixderio.agmobile.busi.bpm.viewlist.view.BaseViewListAdapter
// (not served by any registry); written from this app's callers.
package com.ixderio.agmobile.busi.bpm.viewlist.view;

import android.content.Context;

/**
 * The framework's name for the adapter of a paged list. The work (rows in mDatas, item click and
 * long-click wiring, BaseDataViewHolder) is the app's own viewlist.BaseViewListAdapter.
 */
public abstract class BaseViewListAdapter<T> extends com.ixderio.common.common.viewlist.BaseViewListAdapter<T> {

    public BaseViewListAdapter(Context context) {
        super(context);
    }

    public BaseViewListAdapter(Context context, int selectionMode) {
        super(context, selectionMode);
    }
}
