/*
 * Binds RoadFacilitlyBean items to item_facilitielist rows. Each row shows the first photo's
 * thumbnail, falling back to its path, loaded through Glide with a token URL, or a holder image
 * when there is no usable photo. The type comes from the "facilityType" info entry and the name
 * from the end parameter's address. A status label is set from the "status" entry, but the view is
 * then hidden.
 */
package com.ixderio.agmobile.house.road.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixderio.agmobile.busi.bpm.viewlist.view.BaseViewListAdapter;
import com.ixderio.agmobile.common.lib.model.FileBean;
import com.ixderio.agmobile.common.lib.validate.ListUtil;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.road.moudle.RoadFacilitlyBean;
import com.ixderio.common.common.util.GlideTokenImageLoader;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class RoadFacilitlyListAdapter extends BaseViewListAdapter<RoadFacilitlyBean> {


    public RoadFacilitlyListAdapter(Context context) {
        super(context);
    }

    public RoadFacilitlyListAdapter(Context context, int selectionMode) {
        super(context, selectionMode);
    }

    @Override
    public BaseDataViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mInflater.inflate(R.layout.item_facilitielist, parent, false);
        return new FacilityViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(BaseDataViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Only FacilityViewHolder rows get this binding; other holders keep whatever the base
        // adapter set.
        if (holder instanceof FacilityViewHolder){
            RoadFacilitlyBean facilitlyBean = mDatas.get(position);
            FacilityViewHolder facilityViewHolder = (FacilityViewHolder) holder;

            if (!ListUtil.isEmpty(facilitlyBean.getPhotoList())){
                FileBean fileBean = facilitlyBean.getPhotoList().get(0);
                String urlStr = null;
                // The thumbnail is preferred; if both paths are empty, urlStr stays null and the
                // holder image is used.
                if (!TextUtils.isEmpty(fileBean.getThumbPath()))
                    urlStr = fileBean.getThumbPath();
                else if (!TextUtils.isEmpty(fileBean.getPath()))
                    urlStr = fileBean.getPath();

                if (urlStr != null){
                    // The URL goes through GlideTokenImageLoader. DiskCacheStrategy.NONE keeps the
                    // image out of Glide's disk cache, and dontAnimate turns off the fade-in.
                    Glide.with(mContext)
                            .load(GlideTokenImageLoader.getTokenGlideUrl(urlStr))
                            .error(R.mipmap.layer_ic_load_fail)
                            .placeholder(R.mipmap.bpm_record_photo_default)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .dontAnimate()
                            .into(facilityViewHolder.photoImage);
                } else {
                    // Setting the image explicitly stops a reused row from showing the previous
                    // item's photo.
                    facilityViewHolder.photoImage.setImageResource(R.mipmap.bga_pp_ic_holder_light);
                }
            } else {
                facilityViewHolder.photoImage.setImageResource(R.mipmap.bga_pp_ic_holder_light);
            }

            // A missing type clears the text for the same reason, so a reused row keeps no stale
            // value.
            if (facilitlyBean.getFacilitieInfo().get("facilityType") != null)
                facilityViewHolder.typeText.setText((CharSequence) facilitlyBean.getFacilitieInfo().get("facilityType"));
            else
                facilityViewHolder.typeText.setText("");

            if (facilitlyBean.getEndParam() != null) {
                facilityViewHolder.nameText.setText(facilitlyBean.getEndParam().getAddr());
            } else
                facilityViewHolder.nameText.setText("");

            // Example: a status of "1" gives "调查中", and any other value, including null, gives
            // "已调查". The next line sets the view GONE, so the label is not shown.
            facilityViewHolder.statusText.setText(
                    StringUtil.isTwoStringEqual(
                            facilitlyBean.getFacilitieInfo().get("status"),"1") ?
                            "调查中" : "已调查");

            facilityViewHolder.statusText.setVisibility(View.GONE);
        }
    }

    /**
     * Holds the row's views, looked up once when the row is created.
     */
    class FacilityViewHolder extends BaseDataViewHolder{
        ImageView photoImage;
        TextView nameText;
        TextView typeText;
        TextView statusText;
        public FacilityViewHolder(View itemView) {
            super(itemView);
            photoImage = (ImageView) itemView.findViewById(R.id.iv_photo);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            typeText = (TextView) itemView.findViewById(R.id.tv_type);
            statusText = (TextView) itemView.findViewById((R.id.tv_right_up));
        }
    }
}
