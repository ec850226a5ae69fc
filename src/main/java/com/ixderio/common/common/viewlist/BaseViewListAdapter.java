package com.ixderio.common.common.viewlist;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter of a paged list: holds the rows (mDatas), hands item clicks and long
 * clicks to the listeners, and leaves the row views to the subclasses (onCreateViewHolder /
 * onBindViewHolder, calling super.onBindViewHolder to keep the click wiring).
 */
public abstract class BaseViewListAdapter<T> extends RecyclerView.Adapter<BaseViewListAdapter.BaseDataViewHolder> {

    /** Selection modes for adapters that mark rows. */
    public static final int SELECTION_MODE_NONE = 0;

    protected Context mContext;
    protected LayoutInflater mInflater;
    protected List<T> mDatas = new ArrayList<>();
    protected int mSelectionMode = SELECTION_MODE_NONE;
    protected OnItemClickListener<T> mOnItemClickListener;
    protected OnItemLongClickListener<T> mOnItemLongClickListener;

    public BaseViewListAdapter(Context context) {
        this(context, SELECTION_MODE_NONE);
    }

    public BaseViewListAdapter(Context context, int selectionMode) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mSelectionMode = selectionMode;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseDataViewHolder holder, int position) {
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (mOnItemClickListener != null && pos >= 0 && pos < mDatas.size()) {
                mOnItemClickListener.onItemClick(v, pos, mDatas.get(pos));
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            int pos = holder.getAdapterPosition();
            return mOnItemLongClickListener != null && pos >= 0 && pos < mDatas.size()
                    && mOnItemLongClickListener.onItemLongClick(v, pos, mDatas.get(pos));
        });
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    public List<T> getDatas() {
        return mDatas;
    }

    /** Replaces the rows by the given list (the list itself is kept, not copied). */
    public void setDatas(List<T> datas) {
        mDatas = datas == null ? new ArrayList<>() : datas;
        notifyDataSetChanged();
    }

    public void newNotifyDataSetChanged() {
        notifyDataSetChanged();
    }

    /** Empties the rows without redrawing, for a reload that redraws once its data arrives. */
    public void clearDatasNotRefreshList() {
        mDatas.clear();
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener<T> listener) {
        mOnItemLongClickListener = listener;
    }

    /** Shows prefix + text, or hides the view (keeping its space) when the text is empty. */
    protected void noEmptySetText(String prefix, String text, TextView textView) {
        if (textView == null) return;
        if (TextUtils.isEmpty(text) || "null".equals(text)) {
            textView.setVisibility(View.INVISIBLE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText((prefix == null ? "" : prefix) + text);
        }
    }

    protected void onDestroy() {
        mOnItemClickListener = null;
        mOnItemLongClickListener = null;
    }

    public static class BaseDataViewHolder extends RecyclerView.ViewHolder {
        public BaseDataViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnItemClickListener<T> {
        void onItemClick(View view, int position, T data);
    }

    public interface OnItemLongClickListener<T> {
        boolean onItemLongClick(View view, int position, T data);
    }
}
