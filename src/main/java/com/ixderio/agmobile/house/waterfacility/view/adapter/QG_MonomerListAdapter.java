/*
 * Shows a water facility's units as list rows. Each row is inflated from item_qg_monomer and
 * filled from the unit bean at its position. Its change and delete buttons pass that bean to the
 * listener given at construction. The data list and the inflater come from the base adapter.
 */
package com.ixderio.agmobile.house.waterfacility.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.waterfacility.moudle.QG_MonomerInfoBean;
import com.ixderio.common.common.viewlist.BaseViewListAdapter;

/** Rows of a water facility's units: type, area and height, with change and delete buttons. */
public class QG_MonomerListAdapter extends BaseViewListAdapter<QG_MonomerInfoBean> {

    public interface ItemBtnOnClickListener {
        void onDeleteButtonClick(QG_MonomerInfoBean monomerInfoBean);

        void onChangeButtonClick(QG_MonomerInfoBean monomerInfoBean);
    }

    /**
     * May be null; the button handlers then do nothing.
     */
    private final ItemBtnOnClickListener listener;

    public QG_MonomerListAdapter(Context context, ItemBtnOnClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @NonNull
    @Override
    public BaseDataViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BaseDataViewHolder(mInflater.inflate(R.layout.item_qg_monomer, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseDataViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        QG_MonomerInfoBean bean = mDatas.get(position);
        View v = holder.itemView;
        TextView title = v.findViewById(R.id.tv_monomer_title);
        // Numbers rows from one and adds the unit type in full-width brackets only when it is set,
        // e.g. position 0 with type X gives 单体1（X）, and with no type just 单体1.
        title.setText("单体" + (position + 1) + (bean.getDtlx() == null ? "" : "（" + bean.getDtlx() + "）"));
        // Red marks a unit flagged by either isCYj or isHtkDouted, and every other unit is black.
        // The colour is set on each bind because holders are reused for other rows.
        title.setTextColor(bean.isCYj() || bean.isHtkDouted() ? Color.RED : Color.BLACK);
        // The label prefix, the value and the target view go to the base adapter's helper.
        noEmptySetText("总面积(m²)：", bean.getJzwzdmj(), v.findViewById(R.id.tv_monomer_area));
        noEmptySetText("总高度(m)：", bean.getJzwzgd(), v.findViewById(R.id.tv_monomer_height));
        // Listeners are attached again on each bind so they capture the bean now at this position,
        // not one from an earlier bind of the same holder.
        v.findViewById(R.id.btn_monomer_change).setOnClickListener(b -> {
            if (listener != null) listener.onChangeButtonClick(bean);
        });
        v.findViewById(R.id.btn_monomer_delete).setOnClickListener(b -> {
            if (listener != null) listener.onDeleteButtonClick(bean);
        });
    }
}
