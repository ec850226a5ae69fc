// Stand-in for the maker's framework class com.ixderio.agmobile.common.view.multispinner.AMMultiSpinner (not served by any registry); written from this app's callers.
package com.ixderio.agmobile.common.view.multispinner;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixderio.agmobile.common.view.R;
import com.ixderio.agmobile.common.view.skin.SkinManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Drop-down over an ordered map key -> value: shows the selected keys joined by ",", reports the
 * selected values to its OnItemClickListener.
 */
public class AMMultiSpinner extends LinearLayout implements View.OnClickListener, MultiSpinnerAdapter.IOnItemSelectListener {

    public interface OnItemClickListener {
        void onItemClick(int position, List<Object> items, Object item, boolean isFromUserSelection);
    }

    private Map<String, Object> itemsMap = new LinkedHashMap<>();
    private final List<String> currentSelectedKeys = new ArrayList<>();
    private TextView tv_value;
    private View bt_dropdown;
    private MultiSpinnerAdapter mAdapter;
    private MultiSpinnerPopWindow mPopWindow;
    private OnItemClickListener onItemClickListener;
    private String mHint;
    private boolean mShowHint = true;
    private boolean editable = true;

    public AMMultiSpinner(Context context) {
        this(context, null);
    }

    public AMMultiSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AMMultiSpinner);
        int spinnerLayout = ta.getResourceId(R.styleable.AMMultiSpinner_multiSpinnerLayout, R.layout.multispinner_layout);
        int itemLayout = ta.getResourceId(R.styleable.AMMultiSpinner_multiItemLayout, R.layout.multispinner_item_layout);
        int windowLayout = ta.getResourceId(R.styleable.AMMultiSpinner_multiWindowLayout, R.layout.multispinner_window_layout);
        int itemTextSize = ta.getDimensionPixelSize(R.styleable.AMMultiSpinner_multiItemTextSize,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
        ta.recycle();
        SkinManager.getInstance().inflate(context, spinnerLayout, this);
        tv_value = findViewById(R.id.tv_value);
        bt_dropdown = findViewById(R.id.bt_dropdown);
        findViewById(R.id.fl_layout).setOnClickListener(this);
        mAdapter = new MultiSpinnerAdapter(context, itemLayout);
        mAdapter.setItemTextSize(itemTextSize);
        mPopWindow = new MultiSpinnerPopWindow(context, windowLayout);
        mPopWindow.setAdatper(mAdapter);
        mPopWindow.setItemListener(this);
    }

    public void setItemsMap(Map<String, Object> map) {
        itemsMap = map == null ? new LinkedHashMap<>() : map;
        currentSelectedKeys.clear();
        mAdapter.clearSelection();
        mAdapter.refreshData(new ArrayList<>(itemsMap.keySet()));
        refreshValueText();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setAllowSelectCount(int count) {
        mAdapter.setAllowSelectCount(count);
    }

    public void setAllowCancelCheck(boolean allow) {
        mAdapter.setAllowCancelSelect(allow);
    }

    public void setHint(String hint) {
        mHint = hint;
        refreshValueText();
    }

    public void showHint(boolean show) {
        mShowHint = show;
        refreshValueText();
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
        bt_dropdown.setVisibility(editable ? VISIBLE : GONE);
    }

    /** Selects exactly the given keys (unknown keys are ignored) without telling the listener. */
    public void selectItems(List<String> keys) {
        currentSelectedKeys.clear();
        if (keys != null) {
            for (String key : keys) {
                if (itemsMap.containsKey(key)) currentSelectedKeys.add(key);
            }
        }
        mAdapter.setSelectedItems(currentSelectedKeys);
        refreshValueText();
    }

    /** Selects the row at position, as a user tap would, and tells the listener. */
    public void selectPosition(int position) {
        List<String> keys = new ArrayList<>(itemsMap.keySet());
        if (position < 0 || position >= keys.size()) return;
        List<String> one = new ArrayList<>();
        one.add(keys.get(position));
        selectItems(one);
        notifySelection(position, keys.get(position), true);
    }

    public List<String> getCurrentSelectedKeys() {
        return currentSelectedKeys;
    }

    public List<Object> getCurrentSelected() {
        List<Object> values = new ArrayList<>();
        for (String key : currentSelectedKeys) values.add(itemsMap.get(key));
        return values;
    }

    @Override
    public void onClick(View v) {
        if (!editable || itemsMap.isEmpty()) return;
        mPopWindow.setWidth(getWidth() > 0 ? getWidth() : ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopWindow.showAsDropDown(this);
    }

    @Override
    public void onItemClick(int position, String key, List<String> selectedKeys, boolean isFromUserSelection) {
        currentSelectedKeys.clear();
        currentSelectedKeys.addAll(selectedKeys);
        refreshValueText();
        notifySelection(position, key, isFromUserSelection);
    }

    private void notifySelection(int position, String key, boolean fromUser) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(position, getCurrentSelected(), itemsMap.get(key), fromUser);
        }
    }

    private void refreshValueText() {
        if (currentSelectedKeys.isEmpty()) {
            tv_value.setText(mShowHint && mHint != null ? mHint : "");
        } else {
            tv_value.setText(TextUtils.join(",", currentSelectedKeys));
        }
    }
}
