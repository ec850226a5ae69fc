/*
 * Feeds a list of DangerSampleListBean rows into item_danger_list views, with one ItemViewHolder
 * per inflated row. Each bind fills in the first photo, the house number, a use label and a
 * preliminary verdict looked up in dictionaries, an address built from province, city and xzqdm
 * labels, and at most one yellow status badge. Address text is cached per bean id in addressCache,
 * which lasts as long as the adapter. sampleType is fixed in the constructor, and selectMode is
 * changed through setSelectMode; together they set how every row is styled.
 */
package com.ixderio.agmobile.house.danger.view.adapter;

import android.content.Context;
import android.graphics.Paint;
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
import com.ixderio.agmobile.house.danger.bean.DangerSampleListBean;
import com.ixderio.agmobile.house.uploadfacility.moudle.FileListBean;
import com.ixderio.common.common.BaseApplication;
import com.ixderio.common.common.manager.HouseUrlManager;
import com.ixderio.common.common.util.GlideTokenImageLoader;
import com.ixderio.common.common.viewlist.BaseViewListAdapter;
import com.ixderio.common.dict.AgDictRepository;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DangerSampleListAdapter extends BaseViewListAdapter<DangerSampleListBean> {


    /**
     * Set through setBtnClick.
     */
    private IItemBtnClick btnClickListener;
    private boolean selectMode;
    private int sampleType;
    /**
     * Maps a bean id to its joined address text, so the three dictionary lookups run once per id.
     * Entries are only added, never removed, while the adapter lives.
     */
    private Map<String, String> addressCache = new HashMap<>();
    /**
     * Single repository used for the province, city and xzqdm label lookups.
     */
    private AgDictRepository dictRepository;

    /**
     * Keeps sampleType for row styling and creates the repository used for address labels.
     */
    public DangerSampleListAdapter(Context mContext, int status, int sampleType, String noTxt, int haved) {

        super(mContext);
        this.sampleType = sampleType;
        dictRepository = new AgDictRepository();

    }

    @Override
    public BaseDataViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot lets the RecyclerView attach the row itself, while parent
        // still supplies the layout params.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_danger_list, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseDataViewHolder holder, int position) {
        // The base bind runs before the row-specific binding below.
        super.onBindViewHolder(holder, position);
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            DangerSampleListBean bean = mDatas.get(position);
            List<FileListBean> imgs = bean.getPhotoList();
            String imgPath = null;
            // Only the first photo's path becomes the thumbnail. A null or empty list leaves
            // imgPath null, so the no-picture icon is shown further down.
            if (imgs != null && imgs.size() != 0) {
                imgPath = GlideTokenImageLoader.getImgUrl(imgs.get(0).getFilePath());
            }

            // Rows are recycled, so views whose state varies are reset here before the bean's data
            // is applied.
            itemViewHolder.norButton.setVisibility(View.GONE);
            itemViewHolder.lookBackButton.setVisibility(View.GONE);
            itemViewHolder.markIdView.setVisibility(View.VISIBLE);
            String fwyt = "";
            // Scans the yhpc_fwyt dictionary for the first item whose value equals the bean's
            // fwyt. Without a match the label stays empty.
            List<DictItem> dictItems = new AgDictRepository().getDictItemByParentTypeCode("yhpc_fwyt");
            for (DictItem dictItem : dictItems) {
                if (dictItem.getValue().equals(bean.getFwyt())) {
                    fwyt = dictItem.getLabel();
                    break;
                }
            }
            // Same scan over yhpc_aqyhcp. The label found here drives both the verdict text and
            // its colour below.
            List<DictItem> aqyhcpItems = new AgDictRepository().getDictItemByParentTypeCode("yhpc_aqyhcp");
            String aqyhcp = "";
            for (DictItem item : aqyhcpItems) {
                if (item.getValue().equals(bean.getAqyhcp())) {
                    aqyhcp = item.getLabel();
                    break;
                }
            }
            // The cached text is used only when the entry exists and is non-null. If province is
            // null or the environment is DEV, nothing is cached and typeView is cleared in this
            // bind.
            if (addressCache.containsKey(bean.getId()) && addressCache.get(bean.getId()) != null) {
                noEmptySetText("", addressCache.get(bean.getId()), itemViewHolder.typeView);
            } else {
                if (bean.getProvince() != null && HouseUrlManager.CURRENT_TEST!= HouseUrlManager.Environment.DEV) {

                    // Each label gets a trailing space only when present. Labels A, B and C join
                    // to "A B C", and a missing city label yields "A C".
                    String province = dictRepository.getProvinceLabelByValue(bean.getProvince());
                    province = StringUtil.isNotNull(province) ? province + " " : "";

                    String city = dictRepository.getCityLabelByValue(bean.getCity());
                    city = StringUtil.isNotNull(city) ? city + " " : "";

                    String xzqdm = dictRepository.getXzqdmLabelByValue(bean.getXzqdm());
                    // xzqdm comes last, so it gets no trailing space.
                    xzqdm = StringUtil.isNull(xzqdm) ? "" : xzqdm;

                    addressCache.put(bean.getId(), province + city + xzqdm);
                    noEmptySetText("", province + city + xzqdm, itemViewHolder.typeView);
                } else {
                    itemViewHolder.typeView.setText("");
                }
            }

            noEmptySetText("房屋用途:", fwyt, itemViewHolder.markIdView);
            noEmptySetText("初步判定:", aqyhcp, itemViewHolder.judgmentView);
            // The checks run in order, so a verdict containing both 严重 and 未 turns red. A verdict
            // matching none falls back to gray, like an empty one.
            if (StringUtil.isEmpty(aqyhcp)) {
                itemViewHolder.judgmentView.setTextColor(BaseApplication.getHouseApplicationContext().getResources().getColor(R.color.text_gray_AAA));
            } else if (aqyhcp.contains("严重")) {
                itemViewHolder.judgmentView.setTextColor(0XFFFF0000);
            } else if (aqyhcp.contains("一定")) {
                itemViewHolder.judgmentView.setTextColor(BaseApplication.getHouseApplicationContext().getResources().getColor(R.color.com_yel_ea0));
            } else if (aqyhcp.contains("未")) {
                itemViewHolder.judgmentView.setTextColor(BaseApplication.getHouseApplicationContext().getResources().getColor(R.color.text_green_193));
            } else {
                itemViewHolder.judgmentView.setTextColor(BaseApplication.getHouseApplicationContext().getResources().getColor(R.color.text_gray_AAA));

            }
            // Restore the badge's blue default and hide it, because an earlier bind of this
            // recycled holder may have left a yellow badge showing.
            itemViewHolder.xgcsLabel.setBackgroundResource(R.drawable.common_shp_bg_bule_119f);
            itemViewHolder.xgcsLabel.setTextColor(BaseApplication.getHouseApplicationContext().getResources().getColor(R.color.text_bule_19f));
            itemViewHolder.xgcsLabel.setVisibility(View.GONE);
//            0,不需要排查
            if (StringUtil.isTwoStringEqual(String.valueOf(0), bean.getPcqk())) {
                noEmptySetText("排查情况:", "不需要排查", itemViewHolder.judgmentView);
            }

            // With a path, the image loads through the token URL with a placeholder and an error
            // icon. DiskCacheStrategy.NONE stores nothing on disk, so each bind fetches the image
            // again.
            if (TextUtils.isEmpty(imgPath)) {
                // Clearing cancels any Glide load still pending for this holder's previous bean,
                // so it cannot later replace the no-picture icon.
                Glide.with(mContext).clear(itemViewHolder.photoView);
                itemViewHolder.photoView.setImageResource(R.mipmap.common_ic_no_pic);
            } else
                Glide.with(mContext).load(GlideTokenImageLoader.getTokenGlideUrl(imgPath))
                        .error(R.mipmap.layer_ic_load_fail)
                        .placeholder(R.mipmap.bpm_record_photo_default)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .dontAnimate()
                        .into(itemViewHolder.photoView);
            itemViewHolder.norButton.setVisibility(View.GONE);
            itemViewHolder.lookBackButton.setVisibility(View.GONE);

            noEmptySetText("", bean.getYhfwbh() + "", itemViewHolder.tv_left_up);
            // sampleType is fixed per adapter, so either every row gets the underlined number in
            // the primary colour or none does.
            if (sampleType == 2 || sampleType == 1) {
                itemViewHolder.tv_left_up.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                itemViewHolder.tv_left_up.setTextColor(mContext.getResources().getColor(R.color.agmobile_primary));
            }
            itemViewHolder.rightUpView.setVisibility(View.GONE);
            // The checkbox mirrors bean.isSelect on every bind. A change to selectMode only
            // reaches a row when that row is bound again.
            if (selectMode) {
                itemViewHolder.checkBox.setVisibility(View.VISIBLE);
                setCheckBoxChecked(bean.isSelect(), itemViewHolder.checkBox);
            } else {
                itemViewHolder.checkBox.setVisibility(View.GONE);
            }
            // Badge priority is zzshzt 1, then xzstatus 2 or 3, then type 6. Each match returns at
            // once, so only one badge shows. The null check avoids unboxing a null Integer.
            if (bean.getZzshzt() != null && bean.getZzshzt() == 1) {
                itemViewHolder.xgcsLabel.setBackgroundResource(R.drawable.common_shp_bg_yellow_ffa);
                itemViewHolder.xgcsLabel.setTextColor(BaseApplication.getHouseApplicationContext().getResources().getColor(R.color.yh_yellow_ffa));
                itemViewHolder.xgcsLabel.setText("销号中");
                itemViewHolder.xgcsLabel.setVisibility(View.VISIBLE);
                return;
            }
            if (StringUtil.isTwoStringEqual(bean.getXzstatus(), "2") ||
                    StringUtil.isTwoStringEqual(bean.getXzstatus(), "3")
            ) {
                itemViewHolder.xgcsLabel.setBackgroundResource(R.drawable.common_shp_bg_yellow_ffa);
                itemViewHolder.xgcsLabel.setTextColor(BaseApplication.getHouseApplicationContext().getResources().getColor(R.color.yh_yellow_ffa));
                itemViewHolder.xgcsLabel.setText("数据修正中");
                itemViewHolder.xgcsLabel.setVisibility(View.VISIBLE);
                return;
            }
            if (StringUtil.isTwoStringEqual("6",bean.getType())) {
                itemViewHolder.xgcsLabel.setBackgroundResource(R.drawable.common_shp_bg_yellow_ffa);
                itemViewHolder.xgcsLabel.setTextColor(BaseApplication.getHouseApplicationContext().getResources().getColor(R.color.yh_yellow_ffa));
                itemViewHolder.xgcsLabel.setText("漏排");
                itemViewHolder.xgcsLabel.setVisibility(View.VISIBLE);
                return;
            }
            // No status matched, so the badge stays hidden.
            itemViewHolder.xgcsLabel.setVisibility(View.GONE);
        }

    }


    /**
     * Sets the checked state straight from the bean's selection flag.
     */
    private void setCheckBoxChecked(boolean isSelect, AppCompatCheckBox checkBox) {
        checkBox.setChecked(isSelect);
    }

    /**
     * Takes effect on the next bind of each row; nothing here rebinds the rows.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    /**
     * Looks up each child view once, when the row is inflated, so binds avoid repeated
     * findViewById calls.
     */
    public static class ItemViewHolder extends BaseDataViewHolder {
        private View view;
        private View dividerTopView;
        private ImageView photoView;
        private TextView tv_left_up;
        private TextView judgmentView;
        private TextView typeView;
        private TextView leftDownSecondView;
        private TextView rightUpView;
        private TextView rightDownView;
        private TextView markIdView;
        private TextView norButton;
        private TextView lookBackButton;
        private AppCompatCheckBox checkBox;
        private TextView xgcsLabel;

        public ItemViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            dividerTopView = itemView.findViewById(R.id.view_divider_top);
            photoView = (ImageView) itemView.findViewById(R.id.iv_photo);
            tv_left_up = (TextView) itemView.findViewById(R.id.tv_left_up);
            xgcsLabel = (TextView) itemView.findViewById(R.id.tv_xgcs);
            rightUpView = (TextView) itemView.findViewById(R.id.tv_right_up);
            typeView = (TextView) itemView.findViewById(R.id.tv_type);
            judgmentView = (TextView) itemView.findViewById(R.id.tv_left_down);
            leftDownSecondView = (TextView) itemView.findViewById(R.id.tv_left_down2);
            rightDownView = (TextView) itemView.findViewById(R.id.tv_right_down);
            markIdView = (TextView) itemView.findViewById(R.id.tv_mark_id);
            norButton = (TextView) itemView.findViewById(R.id.btn_nor);//标准化
            lookBackButton = (TextView) itemView.findViewById(R.id.btn_look_back);//回看
            checkBox =itemView.findViewById(R.id.cb_check);
        }
    }


    /**
     * Callbacks for row buttons, registered through setBtnClick.
     */
    public interface IItemBtnClick {
        void clickNor(View view, int index, DangerSampleListBean bean, View view1);

        void clickLockBack(View view, int index, DangerSampleListBean bean, View view1);

        void clickAddPhoto(View view, int index, DangerSampleListBean bean, View view1, boolean b1, boolean b2);
    }

    public void setBtnClick(IItemBtnClick btnClickListener) {
        this.btnClickListener = btnClickListener;
    }


}
