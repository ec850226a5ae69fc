/*
 * List adapter for danger records shown when picking records to add samples to. Each bind fills a
 * row with a cover photo, an address, dictionary labels for the building use and the initial
 * judgement, and a judgement colour. The address is built once per record id and cached. In select
 * mode the row shows a checkbox from the bean's isSelect flag, disabled for records under quality
 * correction, under data check, with zzshzt 1, or with pcqk "0". The details button sends its
 * clicks to the IItemBtnClick set through setBtnClick.
 */
package com.ixderio.agmobile.house.danger.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixderio.agmobile.busi.bpm.dict.model.DictItem;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.danger.bean.DangerListBean;
import com.ixderio.agmobile.house.danger.utils.DangerSampleUtil;
import com.ixderio.common.common.BaseApplication;
import com.ixderio.common.common.manager.HouseUrlManager;
import com.ixderio.common.common.util.GlideTokenImageLoader;
import com.ixderio.common.common.viewlist.BaseViewListAdapter;
import com.ixderio.common.dict.AgDictRepository;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DangerAddSampleListAdapter extends BaseViewListAdapter<DangerListBean> {

    /**
     * Read only during binding, so a change shows on rows only when they are bound again.
     */
    private boolean selectMode;

    /**
     * May be null, in which case button clicks do nothing.
     */
    private IItemBtnClick btnClickListener;
    //记录已经加载过地址的地址，用于解决重绘时反复查询地址的性能问题
    private Map<String, String> addressCache = new HashMap<>();
    /**
     * Used for the address labels; the building-use and judgement lists are read through new
     * repository instances on each bind.
     */
    private AgDictRepository dictRepository = new AgDictRepository();

    public DangerAddSampleListAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseDataViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_danger_list, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseDataViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder mViewHodler = (ItemViewHolder) holder;
            DangerListBean temp = mDatas.get(position);

            DangerListBean.AllFiles allFiles = temp.getFileMap();
            // The cover URL comes from the first photo's file path. It is null when there is no
            // file map, no photo list or an empty photo list.
            String coverUrl = (allFiles == null || allFiles.getPhotoList() == null || allFiles.getPhotoList().size() == 0) ? null : GlideTokenImageLoader.getImgUrl(allFiles.getPhotoList().get(0).getFilePath());

            mViewHodler.normalButton.setVisibility(View.GONE);
            mViewHodler.lookBackButton.setVisibility(View.VISIBLE);
            mViewHodler.lookBackButton.setText(" 详 情 ");
            // The lambda captures the position and bean from this bind.
            mViewHodler.lookBackButton.setOnClickListener(view -> dispatchBtnClick(mViewHodler, position, temp, view));
            mViewHodler.markIdText.setVisibility(View.VISIBLE);

            // Linear scan for the item whose value equals the record's fwyt; with no match the
            // label stays "".
            List<DictItem> fwytDatas = new AgDictRepository().getDictItemByParentTypeCode("yhpc_fwyt");
            String fwyt = "";
            for (DictItem dictItem : fwytDatas) {
                if (dictItem.getValue().equals(temp.getFwyt())) {
                    fwyt = dictItem.getLabel();
                    break;
                }
            }
            List<DictItem> aqyhcpDatas = new AgDictRepository().getDictItemByParentTypeCode("yhpc_aqyhcp");
            String aqyhcp = "";
            for (DictItem dictItem : aqyhcpDatas) {
                if (dictItem.getValue().equals(temp.getAqyhcp())) {
                    aqyhcp = dictItem.getLabel();
                    break;
                }
            }
            // The address is built once per record id. With a null province or the DEV environment
            // nothing is cached and typeText is cleared.
            if (!addressCache.containsKey(temp.getId()) || addressCache.get(temp.getId()) == null) {
                if (temp.getProvince() != null && HouseUrlManager.CURRENT_TEST != HouseUrlManager.Environment.DEV) {
                    String pCode = dictRepository.getProvinceLabelByValue(temp.getProvince());
                    pCode = StringUtil.isNotNull(pCode) ? pCode + " " : "";
                    String cCode = dictRepository.getCityLabelByValue(temp.getCity());
                    cCode = StringUtil.isNotNull(cCode) ? cCode + " " : "";
                    String dCode = dictRepository.getXzqdmLabelByValue(temp.getXzqdm());
                    dCode = StringUtil.isNull(dCode) ? "" : dCode;
                    addressCache.put(temp.getId(), pCode + cCode + dCode);
                    noEmptySetText("", pCode + cCode + dCode, mViewHodler.typeText);
                } else {
                    mViewHodler.typeText.setText("");
                }
            } else {
                noEmptySetText("", addressCache.get(temp.getId()), mViewHodler.typeText);
            }


            noEmptySetText("房屋用途:", fwyt, mViewHodler.markIdText);
            noEmptySetText("初步判定:", aqyhcp, mViewHodler.leftDownText);
            // The first matching substring decides the colour, checked in order: 严重 gives red, 一定
            // gives yellow, 未 gives green, and anything else gives gray. A label holding both 严重
            // and 未 is red.
            if (StringUtil.isEmpty(aqyhcp)) {
                mViewHodler.leftDownText
                        .setTextColor(BaseApplication.getHouseApplicationContext().getResources().getColor(R.color.text_gray_AAA));
            } else {
                if (aqyhcp.contains("严重")) {
                    mViewHodler.leftDownText
                            .setTextColor(Color.RED);
                } else if (aqyhcp.contains("一定")) {
                    mViewHodler.leftDownText
                            .setTextColor(BaseApplication.getHouseApplicationContext().getResources().getColor(R.color.com_yel_ea0));
                } else if (aqyhcp.contains("未")) {
                    mViewHodler.leftDownText
                            .setTextColor(BaseApplication.getHouseApplicationContext().getResources().getColor(R.color.text_green_193));
                } else {
                    mViewHodler.leftDownText
                            .setTextColor(BaseApplication.getHouseApplicationContext().getResources().getColor(R.color.text_gray_AAA));
                }
            }

            mViewHodler.xgcsText.setBackgroundResource(R.drawable.common_shp_bg_bule_119f);
            mViewHodler.xgcsText.setTextColor(BaseApplication.getHouseApplicationContext().getResources()
                    .getColor(R.color.text_bule_19f));
            // Styled and then hidden on every bind.
            mViewHodler.xgcsText.setVisibility(View.GONE);

            // 如果是排查结果为不需要排查的，显示不需要排查
            if (StringUtil.isTwoStringEqual(temp.getPcqk(), "0")) {
                noEmptySetText("排查情况:", "不需要排查", mViewHodler.leftDownText);
            }


            // Clearing the Glide target cancels any load still pending for this recycled view, so
            // an older row's image cannot replace the no-picture icon.
            if (TextUtils.isEmpty(coverUrl)) {
                Glide.with(mContext).clear(mViewHodler.photoImage);
                mViewHodler.photoImage.setImageResource(R.mipmap.common_ic_no_pic);
            } else {
                Object glideUrl = GlideTokenImageLoader.getTokenGlideUrl(coverUrl);
                // The URL is wrapped with a token, and the disk cache is off, so each bind fetches
                // the image again.
                Glide.with(mContext).load(glideUrl)
                        .error(R.mipmap.layer_ic_load_fail)
                        .placeholder(R.mipmap.bpm_record_photo_default)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .dontAnimate()
                        .into(mViewHodler.photoImage);
            }
            mViewHodler.normalButton.setVisibility(View.GONE);
            noEmptySetText("", temp.getYhfwbh(), mViewHodler.tv_left_up);
            mViewHodler.tv_left_up.setPaintFlags(9);
            mViewHodler.tv_left_up.setTextColor(mContext.getResources().getColor(R.color.agmobile_primary));
            mViewHodler.rightUpText.setVisibility(View.GONE);
            mViewHodler.noAddSampleReasonText.setVisibility(View.GONE);
            // Re-enabled on every bind because a recycled holder may still be disabled from an
            // earlier row.
            mViewHodler.checkBox.setEnabled(true);
            // Each blocking state disables the checkbox, and a later one overwrites the reason
            // text set by an earlier one. A record both under data check and with zzshzt 1
            // therefore shows 销号中.
            if (selectMode) {
                mViewHodler.checkBox.setVisibility(View.VISIBLE);
                setCheckedState(temp.isSelect(), mViewHodler.checkBox);
                // 质量修正中，不能再添加采样数据
                if (DangerSampleUtil.isXzIng(temp)) {
                    mViewHodler.noAddSampleReasonText.setVisibility(View.VISIBLE);
                    mViewHodler.noAddSampleReasonText.setText("质量修正中");
                    mViewHodler.checkBox.setEnabled(false);
                }
                // 数据核查中，不能再添加采样数据
                if (DangerSampleUtil.isCheckIng(temp)) {
                    mViewHodler.noAddSampleReasonText.setVisibility(View.VISIBLE);
                    mViewHodler.noAddSampleReasonText.setText("数据核查中");
                    mViewHodler.checkBox.setEnabled(false);
                }
                // zzshzt is tested for null first, so that the comparison with 1 does not unbox a
                // null.
                if (temp.getZzshzt() != null && temp.getZzshzt() == 1) {
                    mViewHodler.noAddSampleReasonText.setVisibility(View.VISIBLE);
                    mViewHodler.noAddSampleReasonText.setText("销号中");
                    mViewHodler.checkBox.setEnabled(false);
                }
                // 不需要排查的数据不能选择
                if (StringUtil.isTwoStringEqual(String.valueOf(0), temp.getPcqk())) {
                    mViewHodler.checkBox.setEnabled(false);
                }
            } else {
                mViewHodler.checkBox.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Passes the row's root view, the bound position, the bean and the clicked button to the
     * listener.
     */
    private void dispatchBtnClick(ItemViewHolder holder, int pos, DangerListBean bean, View view) {
        if (btnClickListener != null) {
            btnClickListener.clickBtn(holder.view, pos, bean, view);
        }
    }

    private void setCheckedState(boolean state, AppCompatCheckBox checkbox) {
        checkbox.setChecked(state);
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    /**
     * Caches a row's views, found once when the holder is created.
     */
    public static class ItemViewHolder extends BaseDataViewHolder {
        private ImageView photoImage;
        private TextView tv_left_up;
        private TextView xgcsText;
        private TextView noAddSampleReasonText;
        private TextView rightUpText;
        private TextView typeText;
        private TextView leftDownText;
        private TextView leftDown2Text;
        private TextView rightDownText;
        private TextView markIdText;
        private TextView normalButton;
        private TextView lookBackButton;
        private AppCompatCheckBox checkBox;
        private View dividerTop;

        /**
         * Root view of the row, passed as the first argument of clickBtn.
         */
        private View view;

        public ItemViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            dividerTop = itemView.findViewById(R.id.view_divider_top);
            photoImage = (ImageView) itemView.findViewById(R.id.iv_photo);
            tv_left_up = (TextView) itemView.findViewById(R.id.tv_left_up);
            noAddSampleReasonText = (TextView) itemView.findViewById(R.id.tv_no_add_sample_reason);
            xgcsText = (TextView) itemView.findViewById(R.id.tv_xgcs);
            rightUpText = (TextView) itemView.findViewById(R.id.tv_right_up);
            typeText = (TextView) itemView.findViewById(R.id.tv_type);
            leftDownText = (TextView) itemView.findViewById(R.id.tv_left_down);
            leftDown2Text = (TextView) itemView.findViewById(R.id.tv_left_down2);
            rightDownText = (TextView) itemView.findViewById(R.id.tv_right_down);
            markIdText = (TextView) itemView.findViewById(R.id.tv_mark_id);
            normalButton = (TextView) itemView.findViewById(R.id.btn_nor);
            lookBackButton = (TextView) itemView.findViewById(R.id.btn_look_back);
            checkBox = (AppCompatCheckBox) itemView.findViewById(R.id.cb_check);
        }
    }

    /**
     * Receives the row view as v and the clicked button as view.
     */
    public interface IItemBtnClick {
        void clickBtn(View v, int pos, DangerListBean bean, View view);
    }

    /**
     * Replaces any earlier listener; passing null turns off the button callbacks.
     */
    public void setBtnClick(IItemBtnClick listener) {
        this.btnClickListener = listener;
    }
}
