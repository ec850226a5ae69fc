// Stand-in for the maker's framework class com.ixderio.agmobile.common.view.multispinner.MultiSpinnerAdapter (not served by any registry); written from this app's callers.
package com.ixderio.agmobile.common.view.multispinner;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixderio.agmobile.common.view.R;
import com.ixderio.agmobile.common.view.skin.SkinManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a drop-down list (keys) with their selection. allowSelectCount -1 means any number,
 * 1 single choice; allowCancelSelect lets a tap on a selected row clear it.
 */
public class MultiSpinnerAdapter extends BaseAdapter {

    public interface IOnItemSelectListener {
        void onItemClick(int position, String key, List<String> selectedKeys, boolean isFromUserSelection);
    }

    private final Context mContext;
    private final int mItemLayout;
    private final List<String> mItems = new ArrayList<>();
    private final List<String> mSelected = new ArrayList<>();
    private int mItemTextSize = -1;
    private int mAllowSelectCount = -1;
    private boolean mAllowCancelSelect = true;

    public MultiSpinnerAdapter(Context context) {
        this(context, R.layout.multispinner_item_layout);
    }

    public MultiSpinnerAdapter(Context context, int itemLayout) {
        mContext = context;
        mItemLayout = itemLayout;
    }

    public void refreshData(List<String> items) {
        mItems.clear();
        if (items != null) mItems.addAll(items);
        mSelected.retainAll(mItems);
        notifyDataSetChanged();
    }

    public void setItemTextSize(int px) {
        mItemTextSize = px;
    }

    public void clearSelection() {
        mSelected.clear();
        notifyDataSetChanged();
    }

    public void setSelectedItems(List<String> items) {
        mSelected.clear();
        if (items != null) mSelected.addAll(items);
        notifyDataSetChanged();
    }

    public List<String> getSelectedItems() {
        return new ArrayList<>(mSelected);
    }

    public void setAllowSelectCount(int count) {
        mAllowSelectCount = count;
    }

    public int getAllowSelectCount() {
        return mAllowSelectCount;
    }

    public void setAllowCancelSelect(boolean allow) {
        mAllowCancelSelect = allow;
    }

    /** Applies a tap on row position; returns false when the tap changed nothing. */
    public boolean toggle(int position) {
        String key = mItems.get(position);
        if (mSelected.contains(key)) {
            if (!mAllowCancelSelect) return false;
            mSelected.remove(key);
        } else if (mAllowSelectCount == 1) {
            mSelected.clear();
            mSelected.add(key);
        } else {
            if (mAllowSelectCount > 0 && mSelected.size() >= mAllowSelectCount) return false;
            mSelected.add(key);
        }
        notifyDataSetChanged();
        return true;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public String getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : SkinManager.getInstance().inflate(mContext, mItemLayout, null);
        TextView text = view.findViewById(R.id.tv_item);
        if (text == null && view instanceof TextView) text = (TextView) view;
        String key = mItems.get(position);
        if (text != null) {
            text.setText(key);
            if (mItemTextSize > 0) text.setTextSize(TypedValue.COMPLEX_UNIT_PX, mItemTextSize);
        }
        view.setSelected(mSelected.contains(key));
        view.setBackgroundColor(mSelected.contains(key)
                ? mContext.getResources().getColor(R.color.view_selected_bg) : 0);
        return view;
    }
}
