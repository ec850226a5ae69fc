/*
 * Binds locally stored list records to rows, each with a thumbnail and six text slots. A row's
 * picture is loaded through Glide from a URL built by GlideTokenImageLoader, or replaced by a
 * fixed icon. Each text slot shows its value, or is hidden when StringUtil.isNull reports the
 * value as absent.
 */
package com.ixderio.agmobile.house.mylocal;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixderio.agmobile.busi.bpm.viewlist.view.BaseViewListAdapter;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.house.R;
import com.ixderio.common.common.model.ListShowBean;
import com.ixderio.common.common.util.GlideTokenImageLoader;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class MyLocalListAdapter extends BaseViewListAdapter<ListShowBean> {

    public MyLocalListAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseDataViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_my_local_data, parent, false);
        return new LocalListHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseDataViewHolder holder, int position) {
        // The base class binds first; a holder of any other type gets only that base binding.
        super.onBindViewHolder(holder, position);
        if (!(holder instanceof LocalListHolder)) {
            return;
        }
        LocalListHolder viewHolder = (LocalListHolder) holder;
        ListShowBean item = mDatas.get(position);
        String url = item.getImg();
        // A null or empty image path shows the fixed no-picture icon, after clearing any Glide
        // request still pending on this recycled view.
        if (TextUtils.isEmpty(url)) {
            Glide.with(mContext).clear(viewHolder.iv);
            viewHolder.iv.setImageResource(R.mipmap.common_ic_no_pic);
        } else {
            // The stored path is expanded to a full URL and wrapped for token loading before Glide
            // fetches it. Disk caching is off, a placeholder shows while loading and an error icon
            // on failure.
            String imgUrl = GlideTokenImageLoader.getImgUrl(url);
            Glide.with(mContext).load(GlideTokenImageLoader.getTokenGlideUrl(imgUrl))
                    .error(R.mipmap.layer_ic_load_fail)
                    .placeholder(R.mipmap.bpm_record_photo_default)
                    .diskCacheStrategy(DiskCacheStrategy.NONE) // 不缓存到SDCARD
                    .dontAnimate()
                    .into(viewHolder.iv);
        }
        bindTextOrHide(item.getLeftDownTv(), viewHolder.tvLeftDown);
        bindTextOrHide(item.getLeftUpTv(), viewHolder.tv_left_up);
        bindTextOrHide(item.getMarkTv(), viewHolder.tvMarkId);
        bindTextOrHide(item.getRightUpTv(), viewHolder.tvRightUp);
        bindTextOrHide(item.getRightDownTv(), viewHolder.tvRightDown);
        bindTextOrHide(item.getStrtype(), viewHolder.tvType);
    }

    /**
     * Hides the view with GONE when the text is absent. Otherwise it sets VISIBLE explicitly,
     * because a recycled row may have been hidden by an earlier item.
     */
    private void bindTextOrHide(String lift, TextView tvRightDown) {
        if (StringUtil.isNull(lift)) {
            tvRightDown.setVisibility(View.GONE);
        } else {
            tvRightDown.setVisibility(View.VISIBLE);
            tvRightDown.setText(lift);
        }
    }

    public static class LocalListHolder extends BaseDataViewHolder {
        private ImageView iv;
        TextView tvRightUp;
        TextView tvRightDown, tvLeftDown, tvMarkId, tvType, tv_left_up;

        /**
         * Looks each child view up once per inflated row, so every later bind of this holder
         * reuses the same references instead of searching the layout again.
         */
        LocalListHolder(View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.iv_photo);
            tv_left_up = itemView.findViewById(R.id.tv_left_up);
            tvLeftDown = itemView.findViewById(R.id.tv_left_down);
            tvRightUp = itemView.findViewById(R.id.tv_right_up);
            tvRightDown = itemView.findViewById(R.id.tv_right_down);
            tvMarkId = itemView.findViewById(R.id.tv_mark_id);
            tvType = itemView.findViewById(R.id.tv_type);
        }
    }
}
