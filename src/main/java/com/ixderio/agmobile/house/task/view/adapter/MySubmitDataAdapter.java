package com.ixderio.agmobile.house.task.view.adapter;

import android.content.Context;

import com.ixderio.agmobile.house.mylocal.MyLocalListAdapter;
import com.ixderio.common.common.model.ListShowBean;

/**
 * Rows of records saved on the device and not yet submitted (待提交). In select mode a row shows
 * whether it is selected (activated state).
 */
public class MySubmitDataAdapter extends MyLocalListAdapter {

    private boolean selectMode;

    public MySubmitDataAdapter(Context context) {
        super(context);
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(BaseDataViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        ListShowBean item = mDatas.get(position);
        holder.itemView.setActivated(selectMode && item.isSelected());
    }
}
