/*
 * Shows a list of HouseRoomBean entries as item_add_house_room rows, each with its room number and
 * a delete icon. Taps on the delete icon and taps on the row itself go to a single OnBtnClick
 * listener as the row's list position. setDataList keeps the caller's own list, so the owner edits
 * that list and then calls notify to refresh the rows.
 */
package com.ixderio.agmobile.house.oldhouse.gather.view.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixderio.agmobile.common.view.skin.SkinManager;
import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.oldhouse.gather.bean.HouseRoomBean;

import java.util.ArrayList;

public class AddHouseRoomAdapter extends RecyclerView.Adapter<AddHouseRoomAdapter.AddHouseRoomHolder> {

    /**
     * Starts empty, so getItemCount returns 0 until setDataList is called.
     */
    private ArrayList<HouseRoomBean> mDataList = new ArrayList<>();
    private OnBtnClick onBtnClickListener;
    private Context mContext;


    public AddHouseRoomAdapter(Context context) {
        this.mContext = context;
    }


    public void setOnBtnClick(OnBtnClick onBtnClickListener) {
        this.onBtnClickListener = onBtnClickListener;
    }


    @NonNull
    @Override
    public AddHouseRoomHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated through SkinManager with no parent view, not through LayoutInflater.
        View itemView = SkinManager.getInstance().inflate(mContext, R.layout.item_add_house_room, null);
        return new AddHouseRoomHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull AddHouseRoomHolder holder, int position) {
        HouseRoomBean houseRoomBean = mDataList.get(position);
        holder.tvRoomNum.setText(houseRoomBean.getRoomNum());
        // Both click handlers call onBtnClickListener without a null check, so setOnBtnClick must
        // run before any tap. Each handler passes the position this row was bound with.
        holder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBtnClickListener.onDelete(position);
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBtnClickListener.onEdit(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }


    /**
     * Keeps the given list object itself and redraws every row. Later changes to that list appear
     * after another notify call.
     */
    public void setDataList(ArrayList<HouseRoomBean> dataList) {
        this.mDataList = dataList;
        notifyDataSetChanged();
    }


    public class AddHouseRoomHolder extends RecyclerView.ViewHolder {

        private TextView tvRoomNum;
        private TextView tvLevel;
        private ImageView iv_delete;
        public AddHouseRoomHolder(@NonNull View itemView) {
            super(itemView);
            tvRoomNum = itemView.findViewById(R.id.tv_room_num);
            tvLevel = itemView.findViewById(R.id.tv_level);
            iv_delete = itemView.findViewById(R.id.iv_delete);
        }
    }


    public interface OnBtnClick {

        void onDelete(int position);

        void onEdit(int position);
    }
}
