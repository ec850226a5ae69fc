// Stand-in for the maker's framework class com.ixderio.agmobile.common.view.imagepicker.view.BGASortableNinePhotoLayout (not served by any registry); written from this app's callers.
package com.ixderio.agmobile.common.view.imagepicker.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixderio.agmobile.common.view.R;
import com.ixderio.agmobile.common.view.imagepicker.ImagePicker;
import com.ixderio.agmobile.common.view.imagepicker.loader.GlideImageLoader;
import com.ixderio.agmobile.common.view.imagepicker.loader.ImageLoader;
import com.ixderio.agmobile.common.view.skin.SkinManager;

import java.util.ArrayList;

/**
 * Grid of picture thumbnails (paths or URLs) with a "+" cell while fewer than maxItemCount are
 * shown and editable; each picture has a delete mark when editable. Taps go to the Delegate.
 */
public class BGASortableNinePhotoLayout extends RecyclerView {

    public interface Delegate {
        void onClickAddNinePhotoItem(BGASortableNinePhotoLayout layout, View view, int position, ArrayList<String> models);

        void onClickDeleteNinePhotoItem(BGASortableNinePhotoLayout layout, View view, int position, String model, ArrayList<String> models);

        void onClickNinePhotoItem(BGASortableNinePhotoLayout layout, View view, int position, String model, ArrayList<String> models);

        void onNinePhotoItemExchanged(BGASortableNinePhotoLayout layout, int fromPosition, int toPosition, ArrayList<String> models);
    }

    private static final int TYPE_PHOTO = 0;
    private static final int TYPE_ADD = 1;

    private ArrayList<String> mData = new ArrayList<>();
    private int mMaxItemCount = 9;
    private boolean mPlusEnable = true;
    private boolean mEditable = true;
    private boolean mVideoTagVisible;
    private Delegate mDelegate;

    public BGASortableNinePhotoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new GridLayoutManager(context, 4));
        setAdapter(new PhotoAdapter());
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    public void setData(ArrayList<String> data) {
        mData = data == null ? new ArrayList<>() : data;
        getAdapter().notifyDataSetChanged();
    }

    public ArrayList<String> getData() {
        return mData;
    }

    public void addMoreData(ArrayList<String> data) {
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
        getAdapter().notifyDataSetChanged();
    }

    public void setPlusEnable(boolean plusEnable) {
        mPlusEnable = plusEnable;
        getAdapter().notifyDataSetChanged();
    }

    public void setEditable(boolean editable) {
        mEditable = editable;
        getAdapter().notifyDataSetChanged();
    }

    public boolean isEditable() {
        return mEditable;
    }

    public void setVideoTagVisible(boolean visible) {
        mVideoTagVisible = visible;
        getAdapter().notifyDataSetChanged();
    }

    private boolean showPlus() {
        return mEditable && mPlusEnable && mData.size() < mMaxItemCount;
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private class PhotoAdapter extends Adapter<ViewHolder> {
        @Override
        public int getItemViewType(int position) {
            return position < mData.size() ? TYPE_PHOTO : TYPE_ADD;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = SkinManager.getInstance().inflate(parent.getContext(), R.layout.agview_nine_photo_item, null);
            int size = (int) (80 * getResources().getDisplayMetrics().density);
            view.setLayoutParams(new LayoutParams(size, size));
            return new ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            ImageView photo = holder.itemView.findViewById(R.id.agview_photo);
            View delete = holder.itemView.findViewById(R.id.agview_photo_delete);
            View videoTag = holder.itemView.findViewById(R.id.agview_photo_video);
            if (getItemViewType(position) == TYPE_ADD) {
                photo.setImageResource(R.drawable.agview_photo_add);
                delete.setVisibility(GONE);
                videoTag.setVisibility(GONE);
                holder.itemView.setOnClickListener(v -> {
                    if (mDelegate != null) mDelegate.onClickAddNinePhotoItem(BGASortableNinePhotoLayout.this, v, holder.getAdapterPosition(), mData);
                });
                return;
            }
            String model = mData.get(position);
            ImageLoader loader = ImagePicker.getInstance().getImageLoader() != null
                    ? ImagePicker.getInstance().getImageLoader() : GlideImageLoader.getInstance();
            photo.setImageResource(R.drawable.agview_photo_placeholder);
            loader.displayImage(activityOf(getContext()), model, photo, 0, 0);
            delete.setVisibility(mEditable ? VISIBLE : GONE);
            videoTag.setVisibility(mVideoTagVisible ? VISIBLE : GONE);
            delete.setOnClickListener(v -> {
                int pos = holder.getAdapterPosition();
                if (mDelegate != null && pos >= 0 && pos < mData.size())
                    mDelegate.onClickDeleteNinePhotoItem(BGASortableNinePhotoLayout.this, v, pos, mData.get(pos), mData);
            });
            holder.itemView.setOnClickListener(v -> {
                int pos = holder.getAdapterPosition();
                if (mDelegate != null && pos >= 0 && pos < mData.size())
                    mDelegate.onClickNinePhotoItem(BGASortableNinePhotoLayout.this, v, pos, mData.get(pos), mData);
            });
        }

        @Override
        public int getItemCount() {
            return mData.size() + (showPlus() ? 1 : 0);
        }
    }
}
