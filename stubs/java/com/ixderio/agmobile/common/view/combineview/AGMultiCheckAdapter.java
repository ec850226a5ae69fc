// Stand-in for the maker's framework class com.ixderio.agmobile.common.view.combineview.AGMultiCheckAdapter (not served by any registry); written from this app's callers.
package com.ixderio.agmobile.common.view.combineview;

import android.content.Context;

import com.ixderio.agmobile.common.view.R;

/** The check list laid out inline as a grid of check boxes (multi-line AGMultiCheck). */
public class AGMultiCheckAdapter extends AGCheckListAdapter {

    public AGMultiCheckAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.agview_multicheck_item;
    }
}
