// Stand-in for the maker's framework class com.ixderio.agmobile.common.view.combineview.AGMultiRadioGroupAdapter (not served by any registry); written from this app's callers.
package com.ixderio.agmobile.common.view.combineview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ixderio.agmobile.common.view.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows (labels) of a radio/check group, one layout per row (tv_name shows the label, the row is
 * "selected" when picked). allowSelectCount 1: radio; -1: any number; n: at most n.
 */
public class AGMultiRadioGroupAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /** The selection changed: item is the label, selected its new state. */
    public interface OnItemClickListener {
        void onItemClick(String item, int position, boolean selected);
    }

    /** A row was tapped. */
    public interface OnRowClickListener {
        void onItemClick(AGMultiRadioGroupAdapter adapter, View view, int position);
    }

    protected Context mContext;
    protected final int mLayoutResId;
    protected final List<String> mData = new ArrayList<>();
    private final List<String> selectedList = new ArrayList<>();
    private boolean selectable = true;
    private int allowSelectCount = 1;
    private boolean allowCancelSelect = true;
    private OnRowClickListener mRowClickListener;

    public AGMultiRadioGroupAdapter(int layoutResId) {
        mLayoutResId = layoutResId;
    }

    public List<String> getData() {
        return mData;
    }

    public void setNewData(List<String> data) {
        mData.clear();
        if (data != null) mData.addAll(data);
        selectedList.retainAll(mData);
        notifyDataSetChanged();
    }

    /** The live selection list (labels). */
    public List<String> getSelectedList() {
        return selectedList;
    }

    public void setSelectedList(List<String> selected) {
        List<String> copy = selected == null ? new ArrayList<>() : new ArrayList<>(selected);
        selectedList.clear();
        selectedList.addAll(copy);
        notifyDataSetChanged();
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public void setAllowSelectCount(int count) {
        allowSelectCount = count;
    }

    public void setAllowCancelSelect(boolean allow) {
        allowCancelSelect = allow;
    }

    public void setOnItemClickListener(OnRowClickListener listener) {
        mRowClickListener = listener;
    }

    /** Taps change the selection by the rules above and are reported to listener. */
    public void setOnItemSelectedListener(final OnItemClickListener listener) {
        setOnItemClickListener((adapter, view, position) -> {
            if (!selectable) return;
            String item = mData.get(position);
            boolean selected;
            if (selectedList.contains(item)) {
                if (!allowCancelSelect) return;
                selectedList.remove(item);
                selected = false;
            } else {
                if (allowSelectCount == 1) {
                    selectedList.clear();
                } else if (allowSelectCount > 0 && selectedList.size() >= allowSelectCount) {
                    return;
                }
                selectedList.add(item);
                selected = true;
            }
            notifyDataSetChanged();
            if (listener != null) listener.onItemClick(item, position, selected);
        });
    }

    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_name, item);
        helper.itemView.setSelected(selectedList.contains(item));
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(mLayoutResId, parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (mRowClickListener != null && pos >= 0) mRowClickListener.onItemClick(this, v, pos);
        });
        convert(holder, mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
