/*
 * Binds house lookback list rows, each built from a ListShowBean, into the item_my_lookback
 * layout. onCreateViewHolder inflates the row and caches its views in ItemViewHolder, and
 * onBindViewHolder fills them on every bind. Each bind sets the photo, seven text fields that
 * collapse when their text is null, a pair of buttons shown for one type label, and a checkbox.
 * The hosting code sets the selection flag, the click listener and the dictionary list in this
 * class's fields, and each later bind reads them.
 */
package com.ixderio.agmobile.house.lookback.view.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixderio.agmobile.busi.bpm.dict.model.DictItem;
import com.ixderio.agmobile.busi.common.login.LoginManager;
import com.ixderio.agmobile.busi.common.login.model.User;
import com.ixderio.agmobile.common.lib.validate.ListUtil;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.house.R;
import com.ixderio.common.common.model.ListShowBean;
import com.ixderio.common.common.util.GlideTokenImageLoader;
import com.ixderio.common.common.viewlist.BaseViewListAdapter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.Arrays;
import java.util.List;

public class MyLookbackListAdapter extends BaseViewListAdapter<ListShowBean> {
    /**
     * Receives the button clicks. It may be null, and then clicks do nothing.
     */
    private IListShowItemClickListent clickListener;
    private boolean selectMode;
    private User currentUser;
    /**
     * Dictionary used to turn the bean's comma-separated code string into labels. While it is null
     * or empty, that row field stays hidden.
     */
    private List<DictItem> htkItems;

    /**
     * Stores the list without copying it. Rows bound before this call keep their old labels until
     * they are bound again.
     */
    public void setHtkItems(List<DictItem> htkItems) {
        this.htkItems = htkItems;
    }

    public MyLookbackListAdapter(Context context) {
        super(context);
        currentUser = LoginManager.getInstance().getCurrentUser();
    }

    /**
     * Callbacks for the two buttons on rows with the fixed type label checked in onBindViewHolder.
     * Each gets the adapter position and the bean that was bound there.
     */
    public interface IListShowItemClickListent {
        void leftClick(int position, ListShowBean listShowBean);

        void rightClick(int position, ListShowBean listShowBean);
    }

    @Override
    public BaseDataViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_my_lookback, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseDataViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        if (holder instanceof ItemViewHolder) {
            final ItemViewHolder vh = (ItemViewHolder) holder;
            final ListShowBean bean = mDatas.get(position);
            // Type 2 rows have no photo. Every other type shows either a placeholder or the loaded
            // image, so a recycled view never keeps a photo from an earlier row.
            if (bean.getType()==2){
                vh.iv.setVisibility(View.GONE);
            }else{
                vh.iv.setVisibility(View.VISIBLE);
                String img = bean.getImg();
                if (TextUtils.isEmpty(img)) {
                    vh.iv.setImageResource(R.mipmap.common_ic_no_pic);
                } else {
                    // The image path is turned into a full URL and wrapped with the token by
                    // GlideTokenImageLoader. The disk cache is off, so each bind fetches it again,
                    // and dontAnimate stops a fade when views are reused.
                    Glide.with(mContext).load(GlideTokenImageLoader.getTokenGlideUrl(GlideTokenImageLoader.getImgUrl(img))).error(R.mipmap.layer_ic_load_fail).placeholder(R.mipmap.bpm_record_photo_default).diskCacheStrategy(DiskCacheStrategy.NONE).dontAnimate().into(vh.iv);
                }
            }
            setTextOrHide(bean.getLeftDownTv(),vh.tvLeftDown);
            setTextOrHide(bean.getLeftUpTv(),vh.tv_left_up);
            setTextOrHide(bean.getMarkTv(),vh.markText);
            setTextOrHide(bean.getRightUpTv(),vh.tvRightUp);
            setTextOrHide(getDictLabels(bean.getHtklx()), vh.htkLxText);
            setTextOrHide(bean.getRightDownTv(),vh.tvRightDown);
            setTextOrHide(bean.getStrtype(),vh.typeText);
            // The buttons appear only when the type text equals this literal. The listeners are
            // set again on each bind, so they capture the current position and bean rather than
            // those of a row this view showed before.
            if (StringUtil.isTwoStringEqual("未调查房屋",bean.getStrtype())){
                vh.buttonLayout.setVisibility(View.VISIBLE);
                vh.cityButton.setOnClickListener(v->onLeftClick(position,bean,v));
                vh.countryButton.setOnClickListener(v->onRightClick(position,bean,v));
            }else{
                vh.buttonLayout.setVisibility(View.GONE);
            }
            // Both branches set visibility because views are reused. The checked state comes only
            // from bean.isSelected(), and nothing in this adapter writes it back when the box is
            // tapped.
            if (selectMode){
                vh.checkBox.setVisibility(View.VISIBLE);
                setCheckBoxChecked(bean.isSelected(),vh.checkBox);
            }else {
                vh.checkBox.setVisibility(View.GONE);
            }

        }

    }
    /**
     * Forwards to the listener only if one is set, so a click before setListShowListent is
     * ignored.
     */
    private void onLeftClick(int position,ListShowBean listShowBean, View v){
        if (clickListener!=null){
            clickListener.leftClick(position,listShowBean);
        }
    }

    private void onRightClick(int position,ListShowBean listShowBean, View v){
        if (clickListener!=null){
            clickListener.rightClick(position,listShowBean);
        }
    }
    /**
     * Looks up the row's child views once per inflated layout, so binding does no findViewById
     * calls.
     */
    public static class ItemViewHolder extends BaseViewListAdapter.BaseDataViewHolder {
        private  ImageView iv;
         TextView tv_left_up;
         TextView tvLeftDown;
         TextView tvRightUp;
         Button cityButton;
         Button countryButton;
         TextView tvRightDown;
         LinearLayout buttonLayout;
         TextView markText;
         TextView typeText;
         AppCompatCheckBox checkBox;
        TextView htkLxText;
        public ItemViewHolder(View itemView) {
            super(itemView);
            iv=(ImageView)itemView.findViewById(R.id.iv_photo);
            tv_left_up=(TextView)itemView.findViewById(R.id.tv_left_up);
            tvLeftDown=(TextView)itemView.findViewById(R.id.tv_left_down);
            tvRightUp=(TextView)itemView.findViewById(R.id.tv_right_up);
            tvRightDown=(TextView)itemView.findViewById(R.id.tv_right_down);
            buttonLayout=(LinearLayout)itemView.findViewById(R.id.ll_btn);
            cityButton=(Button)itemView.findViewById(R.id.btn_city);
            countryButton=(Button)itemView.findViewById(R.id.btn_country);
            markText=(TextView)itemView.findViewById(R.id.tv_mark_id);
            typeText=(TextView)itemView.findViewById(R.id.tv_type);
            checkBox=(AppCompatCheckBox)itemView.findViewById(R.id.cb_check);
            htkLxText = (TextView)itemView.findViewById(R.id.tvHtkLx);
        }
    }
    private void setCheckBoxChecked(boolean isSelect, AppCompatCheckBox appCompatCheckBox){
        appCompatCheckBox.setChecked(isSelect);
    }

    /**
     * Only stores the flag. Visible rows change only when they are bound again.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }
    /**
     * Views are hidden rather than left blank when StringUtil.isNull reports the text as null.
     * Every call sets visibility, so a recycled row never shows a stale value.
     */
    private void setTextOrHide(String text,TextView textView){
        if (StringUtil.isNull(text)){
            textView.setVisibility(View.GONE);
        }else{
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
        }
    }

    public void setListShowListent(IListShowItemClickListent l){
        this.clickListener=l;
    }
    /**
     * Builds one line for each dictionary item whose value is one of the comma-separated codes in
     * values. With items "1"→A and "3"→C, values "1,3" builds "\nA\nC".
     * The leading newline is cut, so the result is "A\nC".
     */
    private String getDictLabels(String values) {
        String labels = "";
        if (ListUtil.isNotEmpty(htkItems) && StringUtil.isNotEmpty(values)) {
            // The regex also trims spaces around each comma, so "1 , 3" gives the codes "1" and
            // "3".
            List<String> codes = Arrays.asList(values.split("\\s*,\\s*"));
            for (DictItem item : htkItems) {
                // Labels follow the order of htkItems, not the order of the codes. A code repeated
                // in values still adds its label only once.
                if (codes.contains(item.getValue())) {
                    labels += "\n" + item.getLabel();
                }
            }
        }
        return StringUtil.isNotEmpty(labels) ? labels.substring(1) : labels;
    }

}
