/*
 * Binds each DangerListBean in mDatas to an item_danger_list row, with the row layout chosen by
 * listType and mDangerType, both fixed when the adapter is built. onCreateViewHolder inflates the
 * row and ItemViewHolder caches its views. onBindViewHolder then resets the buttons, fills labels
 * through noEmptySetText and dictionary lookups, and picks status badges. listType 0 takes a short
 * path that shows only the house category and survey number, then returns before photos, badges
 * and the checkbox are handled. The owner turns checkboxes on with setSelectMode and receives
 * add-photo clicks through the IItemBtnClick passed to setBtnClick.
 */
package com.ixderio.agmobile.house.danger.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixderio.agmobile.busi.bpm.dict.model.DictItem;
import com.ixderio.agmobile.busi.common.login.LoginManager;
import com.ixderio.agmobile.busi.common.login.model.User;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.danger.bean.DangerListBean;
import com.ixderio.agmobile.house.danger.utils.DangerSampleUtil;
import com.ixderio.agmobile.house.danger.utils.RegulateUtils;
import com.ixderio.common.common.BaseApplication;
import com.ixderio.common.common.constant.UserConstant;
import com.ixderio.common.common.util.GlideTokenImageLoader;
import com.ixderio.common.common.util.NumberUtils;
import com.ixderio.common.common.viewlist.BaseViewListAdapter;
import com.ixderio.common.dict.AgDictRepository;
import com.ixderio.common.dict.LocalDictConfig;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * 隐患列表适配器
 */

public class DangerListAdapter extends BaseViewListAdapter<DangerListBean> {


    private Map<String,String> valueMap;

    /**
     * Receives add-photo clicks from rows; while it is null, tapping the button does nothing.
     */
    private IItemBtnClick btnClickListener;
    /**
     * Fixed for the life of the adapter: 0 takes the early-return survey layout, 1 and 2 underline
     * the house number, and only 2 can show the add-photo button.
     */
    private int listType;
    private String zzStatus;
    /**
     * Read on every bind, so a change shows or hides the checkbox only on rows bound after it.
     */
    private boolean selectMode;
    private AgDictRepository dictRepository;

    public void setZzStatus(String zzStatus) {
        this.zzStatus = zzStatus;
    }

    /**
     * Danger category code; the bind logic branches on 101, 103, 104 and 107, and other values get
     * only the shared fields.
     */
    private int mDangerType;

    private User currentUser;

    private String keyword;
    /**
     * Status filter; in type 103 the xzstatus review badge is shown only when StringUtil.isNull
     * holds for it or it equals exactly "4,5".
     */
    private String mXzStatus;
    private int mPage;

    /**
     * Stores the list configuration and reads the logged-in user once, so a later login change is
     * not seen by this adapter instance.
     */
    public DangerListAdapter(Context context, int dangerType, int listType, String xzStatus, String keyword, int page){
        super(context);
        this.listType = listType;
        this.mXzStatus = xzStatus;
        this.keyword = keyword;
        this.mPage = page;
        this.mDangerType = dangerType;
        valueMap = new HashMap<>();
        this.currentUser = LoginManager.getInstance().getCurrentUser();
        dictRepository = new AgDictRepository();
    }


    @Override
    public BaseViewListAdapter.BaseDataViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; parent is still
        // passed so the row gets correct layout params.
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_danger_list, parent, false);
        return new ItemViewHolder(inflate);
    }


    /**
     * 设置列表每个item的内容
     */
    @Override
    public void onBindViewHolder(BaseViewListAdapter.BaseDataViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // Base binding runs first, and the item-specific views below are set after it.
        super.onBindViewHolder(holder, position);
        // Holder types other than ItemViewHolder keep only what the base class bound.
        if (holder instanceof ItemViewHolder) {

            ItemViewHolder viewHolder = (ItemViewHolder) holder;
            DangerListBean dangerItem = mDatas.get(position);

            String imgUrl = null;
            DangerListBean.AllFiles allFiles = dangerItem.getFileMap();

            // Only the first photo becomes the thumbnail; a missing map, missing list or empty
            // list leaves imgUrl null, which later shows the no-picture icon.
            if (allFiles != null && allFiles.getPhotoList() != null && allFiles.getPhotoList().size() != 0){
                imgUrl = GlideTokenImageLoader.getImgUrl(allFiles.getPhotoList().get(0).getFilePath());
            }

            // Rows are recycled, so both buttons are hidden first; only the add-photo branch below
            // makes btnLookBack visible again.
            viewHolder.btnNor.setVisibility(View.GONE);
            viewHolder.btnLookBack.setVisibility(View.GONE);

            // Survey list: no photo, the category goes to tvMarkId, and tvType and tvLeftDown are
            // hidden when a category code exists.
            if (listType == 0){//普查普测
                viewHolder.ivPhoto.setVisibility(View.GONE);
                viewHolder.tvMarkId.setVisibility(View.VISIBLE);
                //房屋类别  根据条目类别码显示名字
                if (StringUtil.isNotEmpty(dangerItem.getFwlb())){
                    viewHolder.tvType.setVisibility(View.GONE);
                    viewHolder.tvLeftDown.setVisibility(View.GONE);
                    // Starts with an empty value so tvMarkId stays invisible unless a dictionary
                    // entry matches; the loop then replaces it with the first matching label.
                    noEmptySetText("房屋类别：","",viewHolder.tvMarkId);
                    List<DictItem> houseTypeList = LocalDictConfig.getBuildTypeCityForDanger();
                    for (DictItem dictItem : houseTypeList){
                        if (StringUtil.isTwoStringEqual(dictItem.getValue(),dangerItem.getFwlb())){
                            noEmptySetText("房屋类别：",dictItem.getLabel(),viewHolder.tvMarkId);
                            break;
                        }
                    }
                    //个人用房属性
                    if (StringUtil.isNotNull(dangerItem.getHouseType()) && StringUtil.isTwoStringEqual(dangerItem.getFwlb(),"0130")){
                        List<DictItem> individualHouse = LocalDictConfig.getHouseType();
                        for (DictItem dictItemIndividual : individualHouse){
                            if (StringUtil.isTwoStringEqual(dictItemIndividual.getValue(),dangerItem.getHouseType())){
                                noEmptySetText("房屋类别：",dictItemIndividual.getLabel(),viewHolder.tvMarkId);
                                break;
                            }
                        }
                    }
                } else {
                    noEmptySetText("房屋类别：","",viewHolder.tvMarkId);
                }
                //tv_right_up显示条目是否调查
                Integer status = dangerItem.getStatus();
                // A null status, like any value other than 1 or 2, shows "未调查".
                if (status != null && status == 2){
                    noEmptySetText("已","调查",viewHolder.tvRightUp);
                } else if (status != null && status == 1){
                    noEmptySetText("调查","中",viewHolder.tvRightUp);
                } else {
                    noEmptySetText("未","调查",viewHolder.tvRightUp);
                }
                viewHolder.tvRightUp.setVisibility(View.GONE);
                //显示房屋编号
                noEmptySetText("普查房屋编号：",dangerItem.getFwbh(),viewHolder.tv_left_up);
                // Returning here skips photo loading, badges and the checkbox, so selectMode has
                // no effect in this list type.
                return;
            }
            //图片
            if (TextUtils.isEmpty(imgUrl)) {
                //空 图片
                Glide.with(mContext).clear(viewHolder.ivPhoto);
                viewHolder.ivPhoto.setImageResource(R.mipmap.common_ic_no_pic);
            } else {
                // Loads through a token-carrying URL with no disk caching; the placeholder shows
                // while loading and layer_ic_load_fail appears on error.
                Glide.with(mContext)
                        .load(GlideTokenImageLoader.getTokenGlideUrl(imgUrl))
                        //加载失败时，则加载error的图片
                        .error(R.mipmap.layer_ic_load_fail)
                        .placeholder(R.mipmap.bpm_record_photo_default)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .dontAnimate()
                        .into(viewHolder.ivPhoto);
            }
            // Badge hidden by default; the 104, 101 and 103 branches below may show it again.
            viewHolder.tvXgcs.setVisibility(View.GONE);
            // Type 103 shows the revision count only when xgcs is positive; a null or zero count
            // hides tvLeftDown2.
            if (mDangerType == 103){
                if (dangerItem.getXgcs() != null){//显示修改次数
                    if (dangerItem.getXgcs() > 0){
                        viewHolder.tvLeftDown2.setText("修改次数:" + dangerItem.getXgcs());
                        viewHolder.tvLeftDown2.setVisibility(View.VISIBLE);
                    }else {
                        viewHolder.tvLeftDown2.setVisibility(View.GONE);
                    }
                } else {
                    viewHolder.tvLeftDown2.setVisibility(View.GONE);
                }
            } else {
                viewHolder.btnNor.setVisibility(View.GONE);
                viewHolder.btnLookBack.setVisibility(View.GONE);
            }

            //添加照片按钮显示和隐藏逻辑
            if (listType == 2){
                // The gate below overrides this value: it can stay true only when
                // UserConstant.isDanger is set, the type is 101 and pcqk is not "0". In that case
                // the first group is false, so the result rests on htk "1", zzshzt 1 or 2, or
                // RegulateUtils.isSampleIngListData. Example: isDanger set, type 101, pcqk "1",
                // htk "1" gives true.
                boolean isShowPhoto = (!UserConstant.isDanger || mDangerType == 103 || mDangerType == 104 || mDangerType == 107) || StringUtil.isTwoStringEqual("1", dangerItem.getHtk())
                        || StringUtil.isTwoStringEqual(dangerItem.getPcqk(),"0") || NumberUtils.isTwoEqual(dangerItem.getZzshzt(),1)
                        || NumberUtils.isTwoEqual(dangerItem.getZzshzt(),2) || RegulateUtils.isSampleIngListData(dangerItem);
                //仅隐患排查(101)且需要排查的条目才可能显示添加照片
                if (!(UserConstant.isDanger && mDangerType == 101 && !StringUtil.isTwoStringEqual(dangerItem.getPcqk(), "0"))){
                    isShowPhoto = false;
                }

                if (isShowPhoto){
                    boolean btnIsShow = false;
                    boolean isShowImg = false;
                    boolean isShowHtk = false;

                    // A site photo is needed when the photo field is null, or when it is set but
                    // the file map holds no photo.
                    if (StringUtil.isNull(dangerItem.getPhoto())){
                        isShowImg = true;
                    }else {
                        if ((dangerItem.getFileMap() == null) || (dangerItem.getFileMap().getPhotoList() == null) || (dangerItem.getFileMap().getPhotoList().isEmpty())){
                            isShowImg = true;
                        }
                    }

                    // The htk attachment is needed when htk is "1" but no htkFileId is stored.
                    if (StringUtil.isTwoStringEqual("1", dangerItem.getHtk()) && StringUtil.isNull(dangerItem.getHtkFileId())){
                        isShowHtk = true;
                    }

                    // Example: photo set with one file, and htk "1" without a file id, gives
                    // isShowImg false and isShowHtk true, so the button shows.
                    btnIsShow = isShowImg || isShowHtk;

                    if (btnIsShow){
                        viewHolder.btnLookBack.setVisibility(View.VISIBLE);
                        viewHolder.btnLookBack.setText("添加照片");
                        // Copies are made for the lambda, which passes both flags so the owner
                        // knows which attachments are missing, together with the position captured
                        // at bind time.
                        boolean finalIsShowImg = isShowImg;
                        boolean finalIsShowHtk = isShowHtk;
                        viewHolder.btnLookBack.setOnClickListener(v -> {
                            if (btnClickListener != null){
                                btnClickListener.clickAddPhoto(viewHolder.view, position, dangerItem,v, finalIsShowImg, finalIsShowHtk);
                            }

                        });
                    }
                }
            }
            //tv_left_up显示房屋编号
            noEmptySetText("",dangerItem.getYhfwbh(),viewHolder.tv_left_up);
            // Underline and primary colour apply to every row of list types 1 and 2, since
            // listType does not change per item.
            if (listType == 2 || listType ==1){
                viewHolder.tv_left_up.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
                viewHolder.tv_left_up.setTextColor(mContext.getResources().getColor(R.color.agmobile_primary));
            }
            viewHolder.tvRightUp.setVisibility(View.GONE);
            // Each dictionary is fetched anew on every bind; fwyt must equal an entry value
            // exactly, and no match leaves an empty label, so tvType becomes invisible.
            List<DictItem> fwytList = new AgDictRepository().getDictItemByParentTypeCode("yhpc_fwyt");
            String fwytLabel = "";
            for (DictItem dictItem : fwytList){
                if (dictItem.getValue().equals(dangerItem.getFwyt())){
                    fwytLabel = dictItem.getLabel();
                    break;
                }
            }
            List<DictItem> aqyhList = new AgDictRepository().getDictItemByParentTypeCode("yhpc_aqyhcp");
            String aqyhLabel = "";
            for (DictItem dictItem : aqyhList){
                if (dictItem.getValue().equals(dangerItem.getAqyhcp())){
                    aqyhLabel = dictItem.getLabel();
                    break;
                }
            }
            // Area codes are matched by substring: every dictionary value found inside szqy adds
            // its label, comma-joined in dictionary order. Example: szqy "01,02" with entries "01"
            // and "02" yields both labels, and a value contained inside a longer code also
            // matches.
            List<DictItem> areaList = new AgDictRepository().getDictItemByParentTypeCode("yhpc_szqy");
            String szqyLabel = "";
            if(!TextUtils.isEmpty(dangerItem.getSzqy())){
                for(DictItem dictItem : areaList){
                    if(dangerItem.getSzqy().indexOf(dictItem.getValue()) != -1){
                        if(StringUtil.isNotNull(szqyLabel)){
                            szqyLabel += ",";
                        }
                        szqyLabel += dictItem.getLabel();
                    }
                }
            }
            //房屋用途 tvType

            noEmptySetText("房屋用途:",fwytLabel,viewHolder.tvType);
            // pcqk "0" replaces the use label with a note that no inspection is needed.
            if(StringUtil.isTwoStringEqual(dangerItem.getPcqk(),"0")){
                noEmptySetText("排查情况:","不需要排查",viewHolder.tvType);
            }
            //安全隐患初判: tvLeftDown

            if(mDangerType == 101 || mDangerType ==107){
                noEmptySetText("初步判定:",aqyhLabel,viewHolder.tvLeftDown);
                // Keywords are checked in this order: 严重 red, 一定 yellow, 未 green, otherwise grey;
                // a label containing two keywords takes the earlier colour.
                if(StringUtil.isEmpty(aqyhLabel)){
                    viewHolder.tvLeftDown.setTextColor(BaseApplication.getHouseApplicationContext().getResources().getColor(R.color.text_gray_AAA));
                }else if(aqyhLabel.contains("严重")){
                    viewHolder.tvLeftDown.setTextColor(Color.RED);
                }else if(aqyhLabel.contains("一定")){
                    viewHolder.tvLeftDown.setTextColor(BaseApplication.getHouseApplicationContext().getResources().getColor(R.color.com_yel_ea0));
                }else if(aqyhLabel.contains("未")){
                    viewHolder.tvLeftDown.setTextColor(BaseApplication.getHouseApplicationContext().getResources().getColor(R.color.text_green_193));
                }else{
                    viewHolder.tvLeftDown.setTextColor(BaseApplication.getHouseApplicationContext().getResources().getColor(R.color.text_gray_AAA));
                }
            }else{
                // Types other than 101 and 107 show the joined area labels in this slot instead of
                // the judgment.
                noEmptySetText("所在区域:",szqyLabel,viewHolder.tvLeftDown);
            }
            if(mDangerType == 107){
                // A null zzshzt counts as 0, which hides tvExamine; values 1 to 3 go through
                // noEmptySetText, which also makes the view visible again on a recycled row.
                int zz = dangerItem.getZzshzt() == null ? 0 : dangerItem.getZzshzt();
                if(zz == 1){
                    noEmptySetText("","待审核",viewHolder.tvExamine);
                    viewHolder.tvExamine.setTextColor(BaseApplication.getHouseApplicationContext().getResources().getColor(R.color.yh_black_666));
                }else if( zz== 2){
                    noEmptySetText("","审核通过",viewHolder.tvExamine);
                    viewHolder.tvExamine.setTextColor(BaseApplication.getHouseApplicationContext().getResources().getColor(R.color.agmobile_primary));
                }else if( zz== 3){
                    noEmptySetText("","审核不通过",viewHolder.tvExamine);
                    viewHolder.tvExamine.setTextColor(Color.RED);
                }else{

                    viewHolder.tvExamine.setVisibility(View.GONE);
                }
            }
            if (mDangerType == 104){
                // Correction is checked before sampling, so an item that satisfies both shows
                // 数据修正中.
                if (DangerSampleUtil.isXzIng(dangerItem)){
                    viewHolder.tvXgcs.setBackgroundResource(R.drawable.common_shp_bg_yellow_ffa);
                    viewHolder.tvXgcs.setTextColor(BaseApplication.getHouseApplicationContext().getResources().getColor(R.color.yh_yellow_ffa));
                    viewHolder.tvXgcs.setText("数据修正中");
                    viewHolder.tvXgcs.setVisibility(View.VISIBLE);
                }else if (DangerSampleUtil.isInSample(dangerItem)){//数据核查中
                    viewHolder.tvXgcs.setBackgroundResource(R.drawable.common_shp_bg_yellow_ffa);
                    viewHolder.tvXgcs.setTextColor(BaseApplication.getHouseApplicationContext().getResources().getColor(R.color.yh_yellow_ffa));
                    viewHolder.tvXgcs.setText("数据核查中");
                    viewHolder.tvXgcs.setVisibility(View.VISIBLE);
                }else {
                    viewHolder.tvXgcs.setVisibility(View.GONE);
                }
            }
            // In list type 2 the order is zzshzt 1, then correction, then sampling; in other list
            // types only checkType "6" shows a badge.
            if (mDangerType == 101){
                if (listType == 2){
                    if (dangerItem.getZzshzt() != null && dangerItem.getZzshzt() == 1){
                        viewHolder.tvXgcs.setBackgroundResource(R.drawable.common_shp_bg_yellow_ffa);
                        viewHolder.tvXgcs.setTextColor(BaseApplication.getHouseApplicationContext().getResources().getColor(R.color.yh_yellow_ffa));
                        viewHolder.tvXgcs.setText("销号中");
                        viewHolder.tvXgcs.setVisibility(View.VISIBLE);
                    }else if (DangerSampleUtil.isXzIng(dangerItem)){
                        viewHolder.tvXgcs.setBackgroundResource(R.drawable.common_shp_bg_yellow_ffa);
                        viewHolder.tvXgcs.setTextColor(BaseApplication.getHouseApplicationContext().getResources().getColor(R.color.yh_yellow_ffa));
                        viewHolder.tvXgcs.setText("数据修正中");
                        viewHolder.tvXgcs.setVisibility(View.VISIBLE);
                    }else if (DangerSampleUtil.isInSample(dangerItem)){
                        viewHolder.tvXgcs.setBackgroundResource(R.drawable.common_shp_bg_yellow_ffa);
                        viewHolder.tvXgcs.setTextColor(BaseApplication.getHouseApplicationContext().getResources().getColor(R.color.yh_yellow_ffa));
                        viewHolder.tvXgcs.setText("数据核查中");
                        viewHolder.tvXgcs.setVisibility(View.VISIBLE);
                    }else {
                        viewHolder.tvXgcs.setVisibility(View.GONE);
                    }
                }else {
                    if (StringUtil.isTwoStringEqual(dangerItem.getCheckType(),"6")){
                        viewHolder.tvXgcs.setBackgroundResource(R.drawable.common_shp_bg_yellow_ffa);
                        viewHolder.tvXgcs.setTextColor(BaseApplication.getHouseApplicationContext().getResources().getColor(R.color.yh_yellow_ffa));
                        viewHolder.tvXgcs.setText("漏排");
                        viewHolder.tvXgcs.setVisibility(View.VISIBLE);
                    }else {
                        viewHolder.tvXgcs.setVisibility(View.GONE);
                    }
                }
            }
            if (mDangerType == 103){
                // Type 103 order: zzshzt 1, then sampling, then the xzstatus review badge.
                if (dangerItem.getZzshzt() != null && dangerItem.getZzshzt() == 1){
                    viewHolder.tvXgcs.setBackgroundResource(R.drawable.common_shp_bg_yellow_ffa);
                    viewHolder.tvXgcs.setTextColor(BaseApplication.getHouseApplicationContext().getResources().getColor(R.color.yh_yellow_ffa));
                    viewHolder.tvXgcs.setText("销号中");
                    viewHolder.tvXgcs.setVisibility(View.VISIBLE);
                }else if (DangerSampleUtil.isInSample(dangerItem)){
                    viewHolder.tvXgcs.setBackgroundResource(R.drawable.common_shp_bg_yellow_ffa);
                    viewHolder.tvXgcs.setTextColor(BaseApplication.getHouseApplicationContext().getResources().getColor(R.color.yh_yellow_ffa));
                    viewHolder.tvXgcs.setText("数据核查中");
                    viewHolder.tvXgcs.setVisibility(View.VISIBLE);
                }else if (StringUtil.isNull(mXzStatus) || StringUtil.isTwoStringEqual("4,5",mXzStatus)){
                    String xzStatus = dangerItem.getXzstatus();
                    viewHolder.tvXgcs.setVisibility(View.VISIBLE);
                    if (StringUtil.isTwoStringEqual(xzStatus,"2")){
                        viewHolder.tvXgcs.setBackgroundResource(R.drawable.common_shp_bg_grey_1567);
                        viewHolder.tvXgcs.setTextColor(BaseApplication.getHouseApplicationContext().getResources().getColor(R.color.text_gray_567));
                        viewHolder.tvXgcs.setText("待提交");
                    }else if (StringUtil.isTwoStringEqual(xzStatus,"3")){
                        viewHolder.tvXgcs.setBackgroundResource(R.drawable.common_shp_bg_bule_119f);
                        viewHolder.tvXgcs.setTextColor(BaseApplication.getHouseApplicationContext().getResources().getColor(R.color.text_bule_19f));
                        viewHolder.tvXgcs.setText("待审核");
                    }else if (StringUtil.isTwoStringEqual(xzStatus,"4")){
                        viewHolder.tvXgcs.setBackgroundResource(R.drawable.common_shp_bg_green_1193);
                        viewHolder.tvXgcs.setTextColor(BaseApplication.getHouseApplicationContext().getResources().getColor(R.color.text_green_193));
                        viewHolder.tvXgcs.setText("审核通过");
                    }else if (StringUtil.isTwoStringEqual(xzStatus,"5")){
                        viewHolder.tvXgcs.setBackgroundResource(R.drawable.common_shp_bg_red_1f00);
                        viewHolder.tvXgcs.setTextColor(BaseApplication.getHouseApplicationContext().getResources().getColor(R.color.yh_red_f44));
                        viewHolder.tvXgcs.setText("审核不通过");
                    }else {
                        viewHolder.tvXgcs.setVisibility(View.GONE);
                    }
                } else {
                    viewHolder.tvXgcs.setVisibility(View.GONE);
                }

            }



            // The checkbox reflects the bean's selected flag on each bind, so selection lives in
            // the data, not in the recycled view.
            if (selectMode) {
                viewHolder.cbCheck.setVisibility(View.VISIBLE);
                setCheckedState(dangerItem.isSelected(), viewHolder.cbCheck);
            } else {
                viewHolder.cbCheck.setVisibility(View.GONE);
            }


        }
    }

    /**
     * Looks up the row's child views once per inflated row, so every later bind reuses the same
     * references.
     */
    public static class ItemViewHolder extends BaseViewListAdapter.BaseDataViewHolder{

        private View view;
        private View dividerTop;
        private ImageView ivPhoto;
        private TextView tv_left_up;
        private TextView tvExamine;
        private TextView tvXgcs;
        private TextView tvRightUp;
        private TextView tvType;
        private TextView tvLeftDown;
        private TextView tvLeftDown2;
        private TextView tvRightDown;
        private TextView tvMarkId;
        private TextView btnNor;
        private TextView btnLookBack;

        private AppCompatCheckBox cbCheck;

        private View btnCheck;

        public ItemViewHolder(View itemView) {
            super(itemView);
            // The root row view is what clickAddPhoto receives as itemView.
            this.view = itemView;
            dividerTop = itemView.findViewById(R.id.view_divider_top);
            ivPhoto = (ImageView) itemView.findViewById(R.id.iv_photo);
            tv_left_up = (TextView) itemView.findViewById(R.id.tv_left_up);
            tvExamine = itemView.findViewById(R.id.tv_examine);
            tvXgcs = itemView.findViewById(R.id.tv_xgcs);
            tvRightUp = (TextView) itemView.findViewById(R.id.tv_right_up);
            tvType = (TextView) itemView.findViewById(R.id.tv_type);
            tvLeftDown = (TextView) itemView.findViewById(R.id.tv_left_down);
            tvLeftDown2 = (TextView) itemView.findViewById(R.id.tv_left_down2);
            tvRightDown = (TextView) itemView.findViewById(R.id.tv_right_down);
            tvMarkId = (TextView) itemView.findViewById(R.id.tv_mark_id);
            btnNor = (TextView) itemView.findViewById(R.id.btn_nor);
            btnLookBack = (TextView) itemView.findViewById(R.id.btn_look_back);
            cbCheck = (AppCompatCheckBox) itemView.findViewById(R.id.cb_check);
            btnCheck = itemView.findViewById(R.id.btn_check);
        }

    }

    /**
     * 设置文字显示的辅助方法，内容为空时隐藏
     */
    @Override
    protected void noEmptySetText(String labelName, String str, TextView tv) {
        // A null view is ignored. A value empty by StringUtil.isNull makes the view INVISIBLE,
        // keeping its layout space and its old text; otherwise the label is prefixed, e.g.
        // ("房屋用途:", "X") shows 房屋用途:X.
        if (tv != null) {
            if (StringUtil.isNull(str)) {
                tv.setVisibility(View.INVISIBLE);
            } else {
                tv.setVisibility(View.VISIBLE);
                tv.setText(labelName + str);
            }
        }
    }

    /**
     * 设置选中状态
     */
    private void setCheckedState(boolean check, AppCompatCheckBox cbCheck) {
        cbCheck.setChecked(check);
    }

    /**
     * Takes effect on rows bound after the call, so the owner has to rebind visible rows to see
     * the change.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }


    /**
     * Null is allowed, and add-photo taps are then ignored.
     */
    public void setBtnClick(IItemBtnClick btnClickListener) {
        this.btnClickListener = btnClickListener;
    }

    /**
     * Callbacks from row buttons to the screen that owns the list.
     */
    public interface IItemBtnClick{

        public void clickNor(View itemView, int position, DangerListBean dangerItem, View ffView);

        public void clickLockBack(View itemView, int position, DangerListBean dangerItem, View ffView);

        /**
         * isShowImg and isShowHtk tell which attachments the row lacks, as worked out during the
         * bind that set the listener.
         */
        public void clickAddPhoto(View itemView, int position, DangerListBean dangerItem, View ffView, boolean isShowImg, boolean isShowHtk);

        public void onCheckSituationClick(DangerListBean bean);

    }


}
