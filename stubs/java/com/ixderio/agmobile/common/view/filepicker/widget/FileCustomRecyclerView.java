// Stand-in for the maker's framework class com.ixderio.agmobile.common.view.filepicker.widget.FileCustomRecyclerView (not served by any registry); written from this app's callers.
package com.ixderio.agmobile.common.view.filepicker.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixderio.agmobile.common.lib.model.FileBean;
import com.ixderio.agmobile.common.view.R;
import com.ixderio.agmobile.common.view.filepicker.utils.FileTypeUtils;
import com.ixderio.agmobile.common.view.skin.SkinManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** List of attached files: icon, name and (when editable) a delete button per row. */
public class FileCustomRecyclerView extends RecyclerView {
    private final List<FileBean> mData = new ArrayList<>();
    private int mMaxItemCount = 9;
    private boolean mEditable = true;
    private OnHandle mOnHandle;

    public interface OnHandle {
        void onItemClick(View v, int position, FileBean fileBean);

        void onDeleteFile(int position, FileBean fileBean);
    }

    public FileCustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(new FileAdapter());
    }

    public void setOnHandle(OnHandle onHandle) {
        mOnHandle = onHandle;
    }

    public void setData(List<FileBean> data) {
        mData.clear();
        if (data != null) mData.addAll(data);
        getAdapter().notifyDataSetChanged();
    }

    public void addMoreData(List<FileBean> data) {
        if (data == null) return;
        mData.addAll(data);
        getAdapter().notifyDataSetChanged();
    }

    public void removeItem(int position) {
        if (position < 0 || position >= mData.size()) return;
        mData.remove(position);
        getAdapter().notifyDataSetChanged();
    }

    public int getItemCount() {
        return mData.size();
    }

    public int getMaxItemCount() {
        return mMaxItemCount;
    }

    public void setMaxItemCount(int maxItemCount) {
        mMaxItemCount = maxItemCount;
    }

    public void setEditable(boolean editable) {
        mEditable = editable;
        getAdapter().notifyDataSetChanged();
    }

    private class FileAdapter extends Adapter<ViewHolder> {
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = SkinManager.getInstance().inflate(parent.getContext(), R.layout.agview_file_item, null);
            view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            return new ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            FileBean bean = mData.get(position);
            String path = bean.getPath() == null ? "" : bean.getPath();
            String name = bean.getName() != null ? bean.getName() : new File(path).getName();
            ((TextView) holder.itemView.findViewById(R.id.agview_file_name)).setText(name);
            ((ImageView) holder.itemView.findViewById(R.id.agview_file_icon))
                    .setImageResource(FileTypeUtils.getFileType(new File(name)).getIcon());
            View delete = holder.itemView.findViewById(R.id.agview_file_delete);
            delete.setVisibility(mEditable ? VISIBLE : GONE);
            delete.setOnClickListener(v -> {
                int pos = holder.getAdapterPosition();
                if (mOnHandle != null && pos >= 0) mOnHandle.onDeleteFile(pos, mData.get(pos));
            });
            holder.itemView.setOnClickListener(v -> {
                int pos = holder.getAdapterPosition();
                if (mOnHandle != null && pos >= 0) mOnHandle.onItemClick(v, pos, mData.get(pos));
            });
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }
    }
}
