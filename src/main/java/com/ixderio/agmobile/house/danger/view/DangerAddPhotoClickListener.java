/*
 * Forwards a click on a danger list row's add-photo control to DangerListAdapter.dispatchAddPhoto.
 * The adapter, row holder, position, bean and the register and sample mode flags are fixed when
 * the listener is built, so each click uses the values captured at that moment plus the clicked
 * view.
 */
package com.ixderio.agmobile.house.danger.view;

import android.view.View;

import com.ixderio.agmobile.house.danger.bean.DangerListBean;

public final class DangerAddPhotoClickListener implements View.OnClickListener {
    private final DangerListAdapter adapter;
    private final DangerListAdapter.ItemViewHolder holder;
    private final int position;
    private final DangerListBean bean;
    private final boolean isRegisterMode;
    private final boolean isSampleMode;

    public DangerAddPhotoClickListener(DangerListAdapter dangerListAdapter, DangerListAdapter.ItemViewHolder itemViewHolder, int position, DangerListBean dangerListBean, boolean isRegisterMode, boolean isSampleMode) {
        this.adapter = dangerListAdapter;
        this.holder = itemViewHolder;
        this.position = position;
        this.bean = dangerListBean;
        this.isRegisterMode = isRegisterMode;
        this.isSampleMode = isSampleMode;
    }

    @Override
    public final void onClick(View view) {
        // The captured position is the one passed in when the listener was created, so if rows
        // shift before this listener is rebuilt, this position can differ from the row's current
        // one.
        DangerListAdapter.dispatchAddPhoto(this.adapter, this.holder, this.position, this.bean, this.isRegisterMode, this.isSampleMode, view);
    }
}
