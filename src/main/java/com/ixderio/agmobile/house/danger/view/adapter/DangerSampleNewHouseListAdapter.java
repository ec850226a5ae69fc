/*
 * Binds DangerListBean rows into the item_danger_sample_new_houselist layout, after
 * DangerListAdapter's own binding has run for the row. Each row shows the first photo from the
 * bean's file map, the house number, the creator and the creation date formatted as
 * year-month-day. The house number is underlined in the primary colour when sampleType is 1 or 2.
 * The noEmptySetText override makes a blank value leave its view INVISIBLE instead of showing a
 * prefix, and the check button is hidden on every bind.
 */
package com.ixderio.agmobile.house.danger.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.danger.bean.DangerListBean;
import com.ixderio.agmobile.house.danger.view.DangerListAdapter;
import com.ixderio.common.common.util.DateFormatUtil;
import com.ixderio.common.common.util.GlideTokenImageLoader;
import com.ixderio.common.common.viewlist.BaseViewListAdapter;
import com.ixderio.common.dict.AgDictRepository;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.HashMap;
import java.util.Map;

public class DangerSampleNewHouseListAdapter extends DangerListAdapter {

    private OnCheckSituationClickListener checkSituationListener;
    private Map<String, String> addressCache = new HashMap<>();
    private int sampleType;
    private AgDictRepository dictRepository;

    /**
     * Passes every setting to DangerListAdapter and keeps its own copy of sampleType for the
     * underline check in onBindViewHolder.
     */
    public DangerSampleNewHouseListAdapter(Context mContext, int status, int sampleType, String noTxt, String submitTxt, int haved, OnCheckSituationClickListener checkSituationListener) {
        super(mContext, status, sampleType, noTxt, submitTxt, haved);
        this.sampleType = sampleType;
        dictRepository = new AgDictRepository();
        this.checkSituationListener = checkSituationListener;
    }

    @Override
    public BaseDataViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_danger_sample_new_houselist, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseDataViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // DangerListAdapter binds first. The block below runs only for holders of this class's own
        // ItemViewHolder type, which onCreateViewHolder here creates.
        super.onBindViewHolder(holder, position);
        if (holder instanceof ItemViewHolder) {
            final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            final DangerListBean bean = mDatas.get(position);

            DangerListBean.AllFiles allFiles = bean.getFileMap();
            String imgPath = null;
            // Each level of the file map is null-checked, so a bean without files falls through to
            // the no-picture icon.
            if (allFiles != null && allFiles.getPhotoList() != null && allFiles.getPhotoList().size() != 0) {
                // Only the first photo is shown.
                imgPath = GlideTokenImageLoader.getImgUrl(allFiles.getPhotoList().get(0).getFilePath());
            }
            if (TextUtils.isEmpty(imgPath)) {
                // Clearing cancels any Glide load still pending for this recycled holder's
                // previous bean, so it cannot overwrite the no-picture icon.
                Glide.with(mContext).clear(itemViewHolder.photoView);
                itemViewHolder.photoView.setImageResource(R.mipmap.common_ic_no_pic);
            } else
                Glide.with(mContext).load(GlideTokenImageLoader.getTokenGlideUrl(imgPath))
                        .error(R.mipmap.layer_ic_load_fail)
                        .placeholder(R.mipmap.bpm_record_photo_default)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .dontAnimate()
                        .into(itemViewHolder.photoView);
            noEmptySetText("", bean.getYhfwbh(), itemViewHolder.yhfwbhView);
            // sampleType is fixed per adapter, so either every row gets the underlined
            // primary-colour number or none does.
            if (sampleType == 2 || sampleType == 1) {
                itemViewHolder.yhfwbhView.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                itemViewHolder.yhfwbhView.setTextColor(mContext.getResources().getColor(R.color.agmobile_primary));
            }
            noEmptySetText("创建人:", bean.getSamphcr(), itemViewHolder.usernameView);
            // A null creation time hides timeView.
            if (bean.getCrsj() != null) {
                // getFormatYMD turns crsj into a year-month-day string, shown after the 创建时间:
                // prefix.
                noEmptySetText("创建时间:", DateFormatUtil.getFormatYMD(bean.getCrsj()), itemViewHolder.timeView);
            } else {
                noEmptySetText("创建时间:", null, itemViewHolder.timeView);
            }
            // The check button stays hidden for every row.
            itemViewHolder.checkButton.setVisibility(View.GONE);
        }

    }


    /**
     * Finds the four text views and the photo once per inflated row.
     */
    public static class ItemViewHolder extends BaseDataViewHolder {
        private TextView yhfwbhView;
        private TextView usernameView;
        private TextView timeView;
        private ImageView photoView;
        private TextView checkButton;

        public ItemViewHolder(View itemView) {
            super(itemView);
            photoView = (ImageView) itemView.findViewById(R.id.iv_photo);
            yhfwbhView = (TextView) itemView.findViewById(R.id.tv_yhfwbh);
            usernameView = (TextView) itemView.findViewById(R.id.tv_username);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            checkButton = itemView.findViewById(R.id.btn_check);
        }
    }

    /**
     * Blank text makes the view INVISIBLE, which keeps its space so neighbouring views do not
     * shift. Otherwise the prefix and the text are joined, for example 创建人: and a name X give
     * 创建人:X. A null view is ignored.
     */
    @Override
    protected void noEmptySetText(String prefix, String str, TextView textView) {
        if (textView != null) {
            if (StringUtil.isNull(str)) {
                textView.setVisibility(View.INVISIBLE);
            } else {
                textView.setVisibility(View.VISIBLE);
                textView.setText(prefix + str);
            }
        }
    }

    /**
     * Callback that receives a row's bean; the listener is supplied through the constructor.
     */
    public interface OnCheckSituationClickListener {
        void onCheckSituationClick(DangerListBean bean);
    }
}
