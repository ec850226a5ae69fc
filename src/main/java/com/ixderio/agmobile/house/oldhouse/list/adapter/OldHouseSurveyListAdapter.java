/*
 * Binds house survey records into read-only list rows using the same item layout as the remove
 * list. Each row shows the photo, the names, a grade tag, a set tag and an audit status line. The
 * entry type given at construction selects the audit field: "0" reads the first audit judgement,
 * "1" the second, and any other value, including the default empty one, hides the status line.
 * There is no selection or edit state, and every bind rebuilds the row from its bean.
 */
package com.ixderio.agmobile.house.oldhouse.list.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.oldhouse.list.bean.OldHouseListBean;
import com.ixderio.common.common.BaseApplication;
import com.ixderio.common.common.util.GlideTokenImageLoader;
import com.ixderio.common.common.viewlist.BaseViewListAdapter;
import com.ixderio.common.dict.AgDictRepository;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.joooonho.SelectableRoundedImageView;

public class OldHouseSurveyListAdapter extends BaseViewListAdapter<OldHouseListBean> {

    /**
     * Fixed at construction and read on every bind to choose which audit judgement feeds the
     * status line.
     */
    private String mEntryType="";



    public OldHouseSurveyListAdapter(Context context,String entryType) {
        super(context);
        this.mEntryType=entryType;
    }

    /**
     * Passes an empty entry type, which matches neither "0" nor "1", so rows built this way never
     * show the status line.
     */
    public OldHouseSurveyListAdapter(Context context) {
        this(context,"");
    }



    @NonNull
    @Override
    public BaseDataViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_old_house_survey, parent, false);
        return new ListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseDataViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (holder instanceof ListViewHolder) {
            final ListViewHolder listViewHolder = (ListViewHolder) holder;
            final OldHouseListBean bean = mDatas.get(position);

            // A null community or building name becomes an empty value after the label, not the
            // text "null".
            String xqName = String.format("小区名称:%s", bean.getCommunityName() == null ? "" : bean.getCommunityName());
            String houseName = String.format("建筑名称:%s", bean.getBuildName() == null ? "" : bean.getBuildName());

            AgDictRepository agDictRepository = new AgDictRepository();

            listViewHolder.titleTv.setText(bean.getCollectionSurveyNum());
            listViewHolder.tvXqName.setText(xqName);
            listViewHolder.houseNameTv.setText(houseName);

            // An empty photo path shows the fixed no-picture image. Otherwise Glide loads a token
            // URL with disk caching off, shows a placeholder while loading and shows a fail image
            // on error.
            if (TextUtils.isEmpty(bean.getPhoto())) {
                listViewHolder.photoIv.setImageResource(R.mipmap.common_ic_no_pic);
            } else {
                Glide.with(mContext)
                        .load(GlideTokenImageLoader.getTokenGlideUrl(GlideTokenImageLoader.getImgUrl(bean.getPhoto())))
                        .error(R.mipmap.layer_ic_load_fail)
                        .placeholder(R.mipmap.bpm_record_photo_default).diskCacheStrategy(DiskCacheStrategy.NONE).dontAnimate().into(listViewHolder.photoIv);
            }
            String dangerTip="";
            String diffName="";
            // An ensemble conclusion of "1" to "4" maps to the A to D labels. The appraisal flag
            // gives the suspected label only when no grade matches.
            if(StringUtil.isTwoStringEqual("1",bean.getEnsembleConclusion())){
                dangerTip="A级房屋";
            }else if(StringUtil.isTwoStringEqual("2",bean.getEnsembleConclusion())){
                dangerTip="B级房屋";
            }else if(StringUtil.isTwoStringEqual("3",bean.getEnsembleConclusion())){
                dangerTip="C级危房";
            }else if(StringUtil.isTwoStringEqual("4",bean.getEnsembleConclusion())){
                dangerTip="D级危房";
            }else if(StringUtil.isTwoStringEqual("1",bean.getIsAppraisal())){
                dangerTip="疑似危房";
            }
            if(StringUtil.isTwoStringEqual("1",bean.getContainHalfHouse())){
                diffName="非成套";
            }
            // Visibility is set on both branches because holders are recycled. The text colour and
            // background follow the label: yellow for suspected, red for C or D, green for A or B.
            if(StringUtil.isEmpty(dangerTip)){
                listViewHolder.tvTag1.setVisibility(View.GONE);
            }else{
                listViewHolder.tvTag1.setVisibility(View.VISIBLE);
                listViewHolder.tvTag1.setText(dangerTip);
                if(StringUtil.isTwoStringEqual("疑似危房",dangerTip)){
                    listViewHolder.tvTag1.setTextColor(BaseApplication.getHouseApplicationContext().getResources().getColor(R.color.yh_yellow_ffa));
                    listViewHolder.tvTag1.setBackgroundResource(R.drawable.common_shp_bg_yel_1ea0);
                }else if(StringUtil.isTwoStringEqual("C级危房",dangerTip)||StringUtil.isTwoStringEqual("D级危房",dangerTip)){
                    listViewHolder.tvTag1.setTextColor(BaseApplication.getHouseApplicationContext().getResources().getColor(R.color.yh_red_f44));
                    listViewHolder.tvTag1.setBackgroundResource(R.drawable.common_shp_bg_red_1f00);
                }else if(StringUtil.isTwoStringEqual("A级房屋",dangerTip)||StringUtil.isTwoStringEqual("B级房屋",dangerTip)){
                    listViewHolder.tvTag1.setTextColor(BaseApplication.getHouseApplicationContext().getResources().getColor(R.color.yh_green_5c1));
                    listViewHolder.tvTag1.setBackgroundResource(R.drawable.common_shp_bg_green_1193);
                }
            }



            if(StringUtil.isEmpty(diffName)){
                listViewHolder.tvTag2.setVisibility(View.GONE);
            }else{
                listViewHolder.tvTag2.setVisibility(View.VISIBLE);
                listViewHolder.tvTag2.setText(diffName);

            }

            //房屋审核状态
            String type="";
            // Concatenating with "" turns a null first judgement into the text "null". That
            // matches none of the cases below, so the line is hidden. The second judgement is used
            // as returned.
            if(StringUtil.isTwoStringEqual(mEntryType,"0")){
                type=bean.getAuditJudg()+"";
            }else if(StringUtil.isTwoStringEqual(mEntryType,"1")){
                type=bean.getSecondAuditJudg();
            }

            SpannableStringBuilder builder=null;
            // Each span starts at index 5, just past the five-character "审核状态:" prefix, and ends
            // at the string's length, so only the status word is coloured. For example, "未审核" is 3
            // characters, giving 5 to 8; the pass and fail texts give 9 and 10.
            if(StringUtil.isTwoStringEqual(type,"0")){
                builder = new SpannableStringBuilder("审核状态:未审核");
                builder.setSpan(new ForegroundColorSpan(BaseApplication.getHouseApplicationContext().getResources().getColor(R.color.yh_gray_999)), 5, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }else if(StringUtil.isTwoStringEqual(type,"1")){
                builder = new SpannableStringBuilder("审核状态:审核通过");
                builder.setSpan(new ForegroundColorSpan(BaseApplication.getHouseApplicationContext().getResources().getColor(R.color.yh_green_5c1)), 5, 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }else if(StringUtil.isTwoStringEqual(type,"2")){
                builder = new SpannableStringBuilder("审核状态:审核不通过");
                builder.setSpan(new ForegroundColorSpan(BaseApplication.getHouseApplicationContext().getResources().getColor(R.color.yh_red_f44)), 5, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // Any type other than "0", "1" or "2" leaves the builder null, and the status line is
            // hidden. Visibility is set explicitly because holders are reused.
            if(builder==null){
                listViewHolder.houseTypeTv.setVisibility(View.GONE);
            }else{
                listViewHolder.houseTypeTv.setVisibility(View.VISIBLE);
                listViewHolder.houseTypeTv.setText(builder);
            }

        }
    }


    /**
     * Looks up the row's child views once, when the item layout is inflated, for reuse across
     * binds.
     */
    public class ListViewHolder extends BaseDataViewHolder {
        public TextView titleTv;
        public TextView houseNameTv;
        public TextView houseTypeTv;
        public SelectableRoundedImageView photoIv;
        public CheckBox checkBox;
        public TextView removeTv;
        public TextView tvTag1,tvTag2;
        public TextView tvXqName;//小区名字
        public TextView statusTv;

        public ListViewHolder(View itemView) {
            super(itemView);
            titleTv = (TextView) itemView.findViewById(R.id.tv_title);
            houseNameTv = (TextView) itemView.findViewById(R.id.tv_house_name);
            houseTypeTv = (TextView) itemView.findViewById(R.id.tv_house_type);
            photoIv = (SelectableRoundedImageView) itemView.findViewById(R.id.iv_photo);
            checkBox = (CheckBox) itemView.findViewById(R.id.cb_check);
            removeTv = (TextView) itemView.findViewById(R.id.tv_remove);
            tvTag1= (TextView) itemView.findViewById(R.id.tv_tag1);
            tvTag2= (TextView) itemView.findViewById(R.id.tv_tag2);
            tvXqName= (TextView) itemView.findViewById(R.id.tv_xq_name);
            statusTv= (TextView) itemView.findViewById(R.id.tv_status);
        }
    }

}
