/*
 * Four-column grid RecyclerView of MenuItem entries. setMenuItems copies the list into mItems and
 * refreshes the inner adapter, which binds an icon and a name per cell and sends each tap through
 * performItemClick. That method lets the registered listener take the tap first, and otherwise
 * starts the item's activity class with its params. Nested scrolling is off, so the enclosing
 * layout does the scrolling.
 */
package com.ixderio.common.common.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixderio.common.R;
import com.ixderio.common.common.model.MenuItem;
import com.ixderio.common.common.util.IntentLike;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Grid of menu entries (icon over name). A tap goes to the click listener first; when it returns
 * false (or there is none) the entry's screen is opened, its params handed over both as Intent
 * extras and through IntentLike.
 */
public class AutoMenuView extends RecyclerView {

    public interface OnItemClickListener {
        /** @return true when the click was handled and the screen must not be opened */
        boolean onItemClick(int position, MenuItem menuItem);
    }

    private static final int COLUMNS = 4;
    /**
     * The grid's own copy of the entries; the adapter and performItemClick both read it, and only
     * setMenuItems changes it.
     */
    private final List<MenuItem> mItems = new ArrayList<>();
    private OnItemClickListener mListener;

    public AutoMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new GridLayoutManager(context, COLUMNS));
        setNestedScrollingEnabled(false);
        setAdapter(new MenuAdapter());
    }

    public void setMenuItems(List<MenuItem> items) {
        mItems.clear();
        // Null empties the grid. The caller's list is copied, so later changes to it appear only
        // after another setMenuItems call.
        if (items != null) mItems.addAll(items);
        getAdapter().notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /** What a tap on entry position does. */
    public void performItemClick(int position) {
        // Out-of-range positions are ignored, including the -1 that getAdapterPosition returns
        // while the adapter is being updated.
        if (position < 0 || position >= mItems.size()) return;
        MenuItem item = mItems.get(position);
        if (mListener != null && mListener.onItemClick(position, item)) return;
        open(item);
    }

    private void open(MenuItem item) {
        // An item without a target class does nothing unless the listener handles it.
        if (item.getClazz() == null) return;
        Intent intent = new Intent(getContext(), item.getClazz());
        IntentLike intentLike = IntentLike.getClearIntentLike();
        if (item.getParams() != null) {
            for (Map.Entry<String, Serializable> entry : item.getParams().entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
                intentLike.putExtra(entry.getKey(), entry.getValue());
            }
        }
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(getContext() instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }

    private class MenuAdapter extends Adapter<ViewHolder> {
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.common2_item_auto_menu, parent, false);
            // ViewHolder is abstract, hence the empty anonymous subclass.
            return new ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            MenuItem item = mItems.get(position);
            ImageView icon = holder.itemView.findViewById(R.id.iv_menu_icon);
            TextView name = holder.itemView.findViewById(R.id.tv_menu_name);
            // Icon 0 means no resource, so setImageResource is skipped.
            if (item.getIcon() != 0) icon.setImageResource(item.getIcon());
            name.setText(item.getName());
            // The position is read at click time, not bind time, so a tap maps to the cell's
            // current place after items move.
            holder.itemView.setOnClickListener(v -> performItemClick(holder.getAdapterPosition()));
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }
    }
}
