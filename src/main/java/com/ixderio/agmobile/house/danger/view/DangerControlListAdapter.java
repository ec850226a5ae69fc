/*
 * Binds hazard-control records to rows of the history list, showing fill time, filler, optional
 * remark and a controlled or not-controlled title with a matching icon.
 */
package com.ixderio.agmobile.house.danger.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.danger.bean.RenovationDetailBean;
import com.ixderio.common.common.viewlist.BaseViewListAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DangerControlListAdapter extends BaseViewListAdapter<RenovationDetailBean.MeasuresBean> {

    public DangerControlListAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseDataViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.item_danger_safety_list,
                        parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseDataViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder viewHolder = (ItemViewHolder) holder;
            RenovationDetailBean.MeasuresBean data = mDatas.get(position);
            // The label stays without a time when gxsj is null or conversion fails. Otherwise gxsj
            // is read as a long through StringUtil.getLong, treated as epoch milliseconds and
            // formatted with year, month, day and seconds.
            String date = "填报时间: ";
            if (data.getGxsj() != null) {
                try {
                    date = "填报时间: " + new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss").format(new Date(StringUtil.getLong(data.getGxsj())));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            String remarks = data.getBz();
            // Visibility is set in both branches because a recycled row may have been hidden by an
            // earlier item.
            if (StringUtil.isEmpty(remarks)) {
                viewHolder.tv_remarks.setVisibility(View.GONE);
            } else {
                viewHolder.tv_remarks.setText("备注: " + remarks);
                viewHolder.tv_remarks.setVisibility(View.VISIBLE);
            }

            viewHolder.tv_date.setText(date);
            viewHolder.tv_person.setText("填报人: " + data.getUserName());
            // Only the exact string "1" counts as controlled, and any other value, including null,
            // shows "否" and the not-controlled icon.
            viewHolder.tv_title.setText("安全隐患是否已得到控制: "+("1".equals(data.getAqyhsfkz())?"是":"否") );
            viewHolder.iv_control_status.setVisibility(View.VISIBLE);
            viewHolder.iv_control_status.setImageResource(StringUtil.isTwoStringEqual("1",data.getAqyhsfkz())?R.drawable.ic_danger_control_true:R.drawable.ic_danger_control_false );
        }
    }

    /**
     * Every view is looked up once at creation and reused each time the row is bound.
     */
    public static class ItemViewHolder extends BaseDataViewHolder {

        public ImageView iv_control_status, iv_method_status;
        public TextView tv_count, tv_date, tv_remarks, tv_title, tv_person;
        public ItemViewHolder(View itemView) {
            super(itemView);
            tv_count = itemView.findViewById(R.id.tv_count);
            tv_date = itemView.findViewById(R.id.tv_date);
            tv_remarks = itemView.findViewById(R.id.tv_remarks);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_person = itemView.findViewById(R.id.tv_person);
            iv_control_status=itemView.findViewById(R.id.iv_control_status);
            iv_method_status =itemView.findViewById(R.id.iv_method_status);

        }
    }

}
