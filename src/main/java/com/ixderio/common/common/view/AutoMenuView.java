package com.ixderio.common.common.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixderio.common.common.model.MenuItem;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * The home screen's menu: the items as icons with their names, four to a row. A click goes to the
 * listener first; unless it returns true, the item's screen is started with the item's extras.
 */
public class AutoMenuView extends LinearLayout {

    private static final int COLUMNS = 4;

    public interface OnItemClickListener {
        /** @return true when the click was handled and the item's screen must not be started */
        boolean onItemClick(int position, MenuItem menuItem);
    }

    private OnItemClickListener onItemClickListener;

    public AutoMenuView(Context context) {
        this(context, null);
    }

    public AutoMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setMenuItems(List<MenuItem> menuItems) {
        removeAllViews();
        LinearLayout row = null;
        for (int i = 0; i < menuItems.size(); i++) {
            if (i % COLUMNS == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                row.setWeightSum(COLUMNS);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            row.addView(itemView(i, menuItems.get(i)), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    private LinearLayout itemView(int position, MenuItem item) {
        int pad = dp(12);
        LinearLayout cell = new LinearLayout(getContext());
        cell.setOrientation(VERTICAL);
        cell.setGravity(Gravity.CENTER_HORIZONTAL);
        cell.setPadding(0, pad, 0, pad);
        ImageView icon = new ImageView(getContext());
        icon.setImageResource(item.getIcon());
        cell.addView(icon, new LayoutParams(dp(48), dp(48)));
        TextView name = new TextView(getContext());
        name.setText(item.getName());
        name.setGravity(Gravity.CENTER);
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        cell.addView(name, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        cell.setOnClickListener(v -> onClick(position, item));
        return cell;
    }

    private void onClick(int position, MenuItem item) {
        if (onItemClickListener != null && onItemClickListener.onItemClick(position, item)) {
            return;
        }
        if (item.getClazz() == null) {
            return;
        }
        Intent intent = new Intent(getContext(), item.getClazz());
        for (Map.Entry<String, Serializable> e : item.getParams().entrySet()) {
            intent.putExtra(e.getKey(), e.getValue());
        }
        getContext().startActivity(intent);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
