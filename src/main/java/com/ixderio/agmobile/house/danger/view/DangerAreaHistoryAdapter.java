/*
 * Shows DangerAreaHistoryBean items as a list, one row per item inflated from
 * item_danger_history_area, with the bean's label in a single text view.
 */
package com.ixderio.agmobile.house.danger.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixderio.agmobile.house.R;
import com.ixderio.common.common.viewlist.BaseViewListAdapter;
import com.ixderio.common.offline.model.DangerAreaHistoryBean;

public class DangerAreaHistoryAdapter extends BaseViewListAdapter<DangerAreaHistoryBean> {


    public DangerAreaHistoryAdapter(Context context) {
        super(context);
    }


    @Override
    public BaseDataViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_danger_history_area,parent, false);
        return new AreaHistoryViewHolder(view);
    }


    @Override
    public void onBindViewHolder(BaseDataViewHolder holder, int position) {
        super.onBindViewHolder(holder,position);

        // Only holders created by this adapter are filled; the bean is taken from mDatas at the
        // same position.
        if (holder instanceof AreaHistoryViewHolder) {
            AreaHistoryViewHolder viewHolder = (AreaHistoryViewHolder) holder;
            DangerAreaHistoryBean bean = mDatas.get(position);
            viewHolder.tvContent.setText(bean.getLabel());
        }
    }


    /**
     * Looks up the row's text view once when the holder is created, so binding does not search the
     * view again.
     */
    private static class AreaHistoryViewHolder extends BaseDataViewHolder {

        private TextView tvContent;

        public AreaHistoryViewHolder(View itemView) {
            super(itemView);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }
}
