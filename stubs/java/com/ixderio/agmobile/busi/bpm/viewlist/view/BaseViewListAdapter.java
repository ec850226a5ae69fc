// Stand-in for the maker's framework class com.ixderio.agmobile.busi.bpm.viewlist.view.BaseViewListAdapter
// (not served by any registry); written from this app's callers.
package com.ixderio.agmobile.busi.bpm.viewlist.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of a paged list: holds the rows (mDatas) and hands taps and long presses on a row to the
 * listeners. Subclasses make and fill the row views and call super.onBindViewHolder.
 */
public abstract class BaseViewListAdapter<T> extends RecyclerView.Adapter<BaseViewListAdapter.BaseDataViewHolder> {

    public static final int SELECTION_MODE_NONE = 0;
    public static final int SELECTION_MODE_SINGLE = 1;
    public static final int SELECTION_MODE_MULTIPLE = 2;

    protected Context mContext;
    protected LayoutInflater mInflater;
    protected List<T> mDatas = new ArrayList<>();
    protected int mSelectionMode;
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
        return mDatas.size();
    }

    public List<T> getDatas() {
        return mDatas;
    }

    /** Shows the given list (kept, not copied). */
    public void setDatas(List<T> datas) {
        mDatas = datas == null ? new ArrayList<>() : datas;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener<T> listener) {
        mOnItemLongClickListener = listener;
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
