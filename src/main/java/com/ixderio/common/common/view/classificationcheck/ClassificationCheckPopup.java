/*
 * Swaps the framework check pop-up's list adapter for a ClassificationCheckAdapter once the base
 * view is built, then passes the group and lock settings straight on to it. Each setter reads the
 * adapter back from mAdapter, so it relies on initView having run first.
 */
package com.ixderio.common.common.view.classificationcheck;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.ixderio.agmobile.common.view.combineview.AGCheckPopup;
import com.ixderio.common.R;

import java.util.HashMap;
import java.util.List;

/**
 * The check pop-up of ClassificationCheckView: the framework's bottom check pop-up whose list is
 * a ClassificationCheckAdapter, so item groups and locked items apply to the user's taps.
 */
public class ClassificationCheckPopup extends AGCheckPopup {

    public ClassificationCheckPopup(Context context, String title) {
        super(context, title);
    }

    @Override
    protected void initView(Context context, String title, int layout) {
        super.initView(context, title, layout);
        ClassificationCheckAdapter adapter = new ClassificationCheckAdapter(context);
        // The new adapter goes onto the same rv_items list from the base layout, and it is also
        // stored in mAdapter so that adapter() finds it there.
        RecyclerView rvItems = mPopup.getContentView().findViewById(R.id.rv_items);
        rvItems.setAdapter(adapter);
        mAdapter = adapter;
    }

    private ClassificationCheckAdapter adapter() {
        // The cast holds because initView stores a ClassificationCheckAdapter; any other adapter
        // in mAdapter would throw ClassCastException here.
        return (ClassificationCheckAdapter) mAdapter;
    }

    public void setUnUseGroup(List<String> groups) {
        adapter().setUnUseGroup(groups);
    }

    public void setItemGroup(HashMap<String, List<String>> map) {
        adapter().setItemGroup(map);
    }

    public void setCanNotClickItem(List<UnSelectItem> items) {
        adapter().setCanNotClickItem(items);
    }

    public void setCanNotCancelSelectItem(List<UnSelectItem> items) {
        adapter().setCanNotCancelSelectItem(items);
    }

    /**
     * With canNotCancelEither set, the listed items also cannot be unchecked once checked, and a
     * group change leaves them checked.
     */
    public void setCanNotSelectItem(List<UnSelectItem> items, boolean canNotCancelEither) {
        adapter().setCanNotSelectItem(items, canNotCancelEither);
    }
}
