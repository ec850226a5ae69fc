/*
 * Binds HouseRoomBean rows into item_wf_house_room_list on top of BaseViewListAdapter, reading the
 * base class's mDatas list and mContext. Each row shows the room number, the unit number and an
 * owner line whose label depends on the ownership type. It also shows a 1-based index and a
 * finished or half-finished status icon. The delete icon is shown unless the constructor's form
 * state is 3. A tap on it reaches the OnBtnClick listener through notifyDelete, with the row
 * position and its bean.
 */
package com.ixderio.agmobile.house.oldhouse.gather.view.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.oldhouse.gather.bean.HouseRoomBean;
import com.ixderio.agmobile.house.oldhouse.gather.bean.HouseholdsBean;
import com.ixderio.common.common.viewlist.BaseViewListAdapter;
import com.ixderio.common.dict.AgDictRepository;

import java.util.List;

public class HouseRoomListAdapter extends BaseViewListAdapter<HouseRoomBean> {


    private OnBtnClick onBtnClickListener;
    private AgDictRepository agDictRepository = new AgDictRepository();

    /**
     * Form state taken from the constructor; the value 3 hides the delete icon on every row.
     */
    private int mFormState;


    public HouseRoomListAdapter(Context mContext,int formState) {
        super(mContext);
        mFormState = formState;
    }

    public interface OnBtnClick {

        void onDelete(int position, HouseRoomBean houseBean);

    }

    public void setOnBtnClick(OnBtnClick onBtnClickListener) {
        this.onBtnClickListener = onBtnClickListener;
    }


    @NonNull
    @androidx.annotation.NonNull
    @Override
    public BaseDataViewHolder onCreateViewHolder(@NonNull @androidx.annotation.NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_wf_house_room_list, parent, false);
        return new ItemViewHolder(view);
    }


    /**
     * Calls the base binder first, then fills this row's views from the mDatas entry at this
     * position.
     */
    @Override
    public void onBindViewHolder(BaseDataViewHolder viewHolder1, int position) {
        super.onBindViewHolder(viewHolder1, position);
        ItemViewHolder viewHolder = (ItemViewHolder) viewHolder1;
        final HouseRoomBean houseRoomBean = mDatas.get(position);
        viewHolder.tvLine1Left.setText(houseRoomBean.getRoomNum());
        List<HouseholdsBean> residentDetList = houseRoomBean.getResidentDetList();
        if (residentDetList != null && !residentDetList.isEmpty()){
            for (HouseholdsBean item : residentDetList) {
                if (StringUtil.isTwoStringEqual(item.getResidentType(),"1")){
                    String householder = item.getHouseholder();

                    break;
                }
            }
        }

        viewHolder.tv_line2.setText("单元号: " + houseRoomBean.getUnitNum());

        // Ownership type "1" selects the owner-name label and "2" the owning-unit label; any other
        // value keeps this combined label.
        String label = "产权人姓名/产权单位名称: ";
        String householderOwnershipType = houseRoomBean.getHouseholderOwnershipType();
        if (StringUtil.isTwoStringEqual(householderOwnershipType,"1")){
            label = "产权人姓名: ";
        } else  if (StringUtil.isTwoStringEqual(householderOwnershipType,"2")){
            label = "产权单位名称: ";
        }

        viewHolder.tv_line3.setText(label + houseRoomBean.getHouseholder());

        // Shown 1-based, so the row at position 0 reads 1.
        viewHolder.tvPosition.setText("" + (position + 1));


        viewHolder.iv_delete.setVisibility(View.GONE);
        // Only a form state of 3 hides the delete icon; every other state shows it.
        viewHolder.iv_delete.setVisibility(mFormState == 3 ? View.GONE : View.VISIBLE);

        viewHolder.tvLine1Right.setVisibility(View.GONE);

        viewHolder.iv_delete.setOnClickListener(view ->
            notifyDelete(position,houseRoomBean,view)
        );

        // isFinish selects the ok icon; otherwise the half icon is shown.
        viewHolder.ivStatus.setImageResource(houseRoomBean.isFinish() ? R.drawable.icon_list_ok : R.drawable.icon_list_half);
    }

    /**
     * Calls the listener without a null check, so setOnBtnClick must be called before a delete
     * tap.
     */
    private void notifyDelete(int position, HouseRoomBean houseRoomBean, View view) {
            onBtnClickListener.onDelete(position,houseRoomBean);
    }

    /**
     * Looks up the row's views by id once, so binding does not search the layout on every bind.
     */
    public class ItemViewHolder extends BaseDataViewHolder {


        TextView tvLine1Left;

        TextView tv_line2;

        TextView tv_line3;


        TextView tvLine1Right;
        TextView tv_line4;
        TextView tvLine5;

        TextView tvPosition;
        TextView tvLine5Right;
        LinearLayout viewContent;
        ImageView iv_delete;
        ImageView ivStatus;

        public ItemViewHolder(View itemView) {
            super(itemView);

            tvLine1Left = (TextView) itemView.findViewById(R.id.tv_line1_left);
            tvLine1Right = (TextView) itemView.findViewById(R.id.tv_line1_right);
            tv_line2 = (TextView) itemView.findViewById(R.id.tv_line2);
            tv_line3 = (TextView) itemView.findViewById(R.id.tv_line3);
            tv_line4 = (TextView) itemView.findViewById(R.id.tv_line4);
            tvLine5 = (TextView) itemView.findViewById(R.id.tv_line5);
            tvPosition = (TextView) itemView.findViewById(R.id.tv_position);
            tvLine5Right = (TextView) itemView.findViewById(R.id.tv_line5_right);
            viewContent = (LinearLayout) itemView.findViewById(R.id.view_content);
            iv_delete = itemView.findViewById(R.id.iv_delete);
            ivStatus = itemView.findViewById(R.id.iv_status);
        }
    }
}
