/*
 * Binds house survey records into list rows and adds an edit mode in which deletable rows show a
 * checkbox and a remove control. Selection is stored on each bean's selected flag in mDatas. Bulk
 * changes go through newNotifyDataSetChanged, which redraws and, while editing, reports the
 * selected and deletable counts to the listener with position -1. Checkbox taps take a separate
 * path: onCheckTouch flips one bean, recounts, keeps allSelected in step and reports the tapped
 * position. Leaving edit mode through changEditStatus clears every selection, so no picks carry
 * over to the next edit session.
 */
package com.ixderio.agmobile.house.oldhouse.list.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.oldhouse.list.bean.OldHouseListBean;
import com.ixderio.common.common.BaseApplication;
import com.ixderio.common.common.constant.UserConstant;
import com.ixderio.common.common.util.GlideTokenImageLoader;
import com.ixderio.common.common.viewlist.BaseViewListAdapter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.joooonho.SelectableRoundedImageView;

import java.util.List;

public class OldHouseRemoveListAdapter extends BaseViewListAdapter<OldHouseListBean> {

    /**
     * May be null; every callback site checks it before calling.
     */
    private OnHouseRemoveListener listener;
    private boolean editMode = false; // 是否编辑模式

    /**
     * When true, the add icon is hidden on every row, whatever the user's rank or the row's data
     * source.
     */
    private boolean auditLock=false;
    /**
     * True once every deletable row is checked. It is toggled by selectAllOrNot(), updated by
     * checkbox taps, cleared on leaving edit mode, and read by setDatas to preselect incoming
     * rows.
     */
    private boolean allSelected = false; // 是否全选

    private boolean showCheck;

    public OldHouseRemoveListAdapter(Context context, boolean showCheck, OnHouseRemoveListener listener) {
        super(context);
        this.showCheck = showCheck;
        this.listener = listener;
    }

    public void setShowCheck(boolean showCheck) {
        this.showCheck = showCheck;
    }

    public boolean isIsAuditLock() {
        return auditLock;
    }

    public void setIsAuditLock(boolean auditLock) {
        this.auditLock = auditLock;
    }

    /**
     * Unlike changEditStatus, this sets the mode without clearing selections or allSelected. If
     * the new mode is editing, the redraw reports the current counts.
     */
    public void isEditing(boolean editMode) {
        this.editMode = editMode;
        newNotifyDataSetChanged();
    }

    public boolean isEditing() {
        return editMode;
    }

    public boolean isSelectdAll() {
        return allSelected;
    }

    public void changEditStatus() {
        this.editMode = !editMode;
        // editMode is flipped before clearing. On exit, the redraws below therefore skip the
        // listener callback, because newNotifyDataSetChanged reports only while editing.
        if (!editMode) {
            selectAllOrNot(false);
            allSelected = false;
        }
        newNotifyDataSetChanged();
    }

    /**
     * 全选或全部不选
     *
     * @param selected true全选  false全不选
     */
    public void selectAllOrNot(boolean selected) {
        // Rows whose isCanDelete is false are forced unselected even when selected is true, so the
        // selected count can never exceed the deletable count. allSelected is left unchanged, and
        // callers must keep it in step.
        for (OldHouseListBean data : mDatas) {
            data.setSelected(selected && data.isCanDelete());
        }
        newNotifyDataSetChanged();
    }

    /**
     * 全部相反选择
     */
    public void selectAllOrNot() {
        // Ignored outside edit mode. With three rows, two of them deletable, the first call sets
        // allSelected and checks those two rows, and a second call unchecks them.
        if (!editMode) return;
        this.allSelected = !allSelected;
        for (OldHouseListBean data : mDatas) {
            data.setSelected(allSelected && data.isCanDelete());
        }
        newNotifyDataSetChanged();
    }

    @Override
    public void setDatas(List<OldHouseListBean> datas) {
        // Rows that arrive already selected keep their flag. The others are preselected only when
        // select-all is on, edit mode is active and the row is deletable, so a new page loaded
        // during select-all arrives checked.
        mDatas.clear();
        for (OldHouseListBean t : datas) {
            if (!t.isSelected()) {
                t.setSelected(allSelected && editMode && t.isCanDelete());
            }
            mDatas.add(t);
        }
        newNotifyDataSetChanged();

    }

    @Override
    public void newNotifyDataSetChanged() {
        if (!hasObservers()) setHasStableIds(true); // may only change before the list view observes it
        super.newNotifyDataSetChanged();
        // Position -1 marks a bulk change rather than a single-row tap.
        if (listener != null && editMode) {
            listener.onSelectedChanged(-1, true, getSelectedCount(), getCanDeleteCount());
        }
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

            // A null community or building name prints as an empty value after the label, not as
            // "null".
            String xqName = String.format("小区名称:%s", bean.getCommunityName() == null ? "" : bean.getCommunityName());
            String houseName = String.format("建筑名称:%s", bean.getBuildName() == null ? "" : bean.getBuildName());
            listViewHolder.titleTv.setText(bean.getCollectionSurveyNum());
            listViewHolder.tvXqName.setText(xqName);
            listViewHolder.houseNameTv.setText(houseName);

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
            // An ensemble conclusion of "1" to "4" gives the A to D grade label. The appraisal
            // flag is consulted only when none of these match, so a graded house never gets the
            // suspected tag.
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
            // Visibility is set on both branches because holders are recycled. The colour follows
            // the label: yellow for suspected, red for C or D, green for A or B.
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


            // The checked state is reapplied on every bind because a reused holder still shows its
            // previous row's state.
            listViewHolder.checkBox.setChecked(bean.isSelected());
            listViewHolder.removeTv.setVisibility(editMode && bean.isCanDelete() ? View.VISIBLE : View.GONE);
            listViewHolder.checkBox.setVisibility(editMode && bean.isCanDelete() ? View.VISIBLE : View.GONE);

            // Listeners are rebound on each bind and capture this bind's position and bean, so a
            // recycled holder acts on its current row.
            listViewHolder.removeTv.setOnClickListener(v -> onDeleteClick(listViewHolder, position, bean, v));
            listViewHolder.checkBox.setOnTouchListener((v, e) -> onCheckTouch(listViewHolder, position, v, e));

            // The add icon shows only when audit lock is off, UserConstant.orgRank equals "3", and
            // the data source is null or not 1.
            if (!auditLock&&StringUtil.isTwoStringEqual("3", UserConstant.orgRank)&&(bean.getDataSource()==null||bean.getDataSource()!=1)) {
                listViewHolder.iv_list_add.setVisibility(View.VISIBLE);
            } else {
                listViewHolder.iv_list_add.setVisibility(View.GONE);
            }

            // The control is reset to GONE first. It is shown only outside edit mode, when the
            // status is null or not 3.
            listViewHolder.tv_modify.setVisibility(View.GONE);
            if (!editMode && (bean.getStatus() == null || !StringUtil.isTwoStringEqual(String.valueOf(bean.getStatus()), "3"))) {
                listViewHolder.tv_modify.setVisibility(View.VISIBLE);
            }
            listViewHolder.tv_modify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(listener != null){
                        listener.onModify(bean);
                    }
                }
            });
        }
    }

    private void onDeleteClick(final ListViewHolder listViewHolder, final int position, final OldHouseListBean bean, View view) {
        if (listener != null) {
            listener.onDelete(listViewHolder.itemView, position, bean);
        }
    }


    /**
     * Returning true consumes every touch, so the CheckBox never toggles itself. This method does
     * the flip once, on ACTION_UP, and writes the new state to the bean before counting, so the
     * counts include this tap.
     */
    private boolean onCheckTouch(ListViewHolder listViewHolder, int position, View v, MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_UP) {
            boolean checked = listViewHolder.checkBox.isChecked();
            listViewHolder.checkBox.setChecked(!checked);
            mDatas.get(position).setSelected(!checked);
            if (listener != null) {
                int selectedCount = getSelectedCount();
                int canDeleteCount = getCanDeleteCount();

                // Unchecking always clears allSelected. Checking sets it only when the selected
                // count reaches the deletable count: with 3 deletable rows and 2 already checked,
                // tapping the third gives 3 == 3, so allSelected becomes true.
                if (checked) {
                    allSelected = false;
                } else if (!checked && selectedCount > 0 && selectedCount == canDeleteCount) { //全选了
                    allSelected = true;
                }
                listener.onSelectedChanged(position, !checked, selectedCount, canDeleteCount);
            }
        }
        return true;
    }

    /**
     * Counts rows that are both deletable and selected. It returns 0 outside edit mode.
     */
    private int getSelectedCount() {
        if (editMode) {
            int selectCount = 0;
            for (OldHouseListBean data : mDatas) {
                if (data.isCanDelete() && data.isSelected()) selectCount++;
            }
            return selectCount;
        }
        return 0;
    }

    /**
     * Counts deletable rows regardless of selection. It returns 0 outside edit mode, so a listener
     * would see 0 of 0 there.
     */
    private int getCanDeleteCount() {
        if (editMode) {
            int selectedCount = 0;
            for (OldHouseListBean data : mDatas) {
                if (data.isCanDelete()) selectedCount++;
            }
            return selectedCount;
        }
        return 0;
    }


    /**
     * Looks up the row's child views once, when the row is inflated, so binding only assigns
     * values.
     */
    public class ListViewHolder extends BaseDataViewHolder {
        public TextView titleTv;
        public ImageView iv_list_add;
        public TextView houseNameTv;
        public TextView houseTypeTv;
        public SelectableRoundedImageView photoIv;
        public CheckBox checkBox;
        public TextView removeTv;
        public TextView tvTag1,tvTag2;
        public TextView tvXqName;//小区名字
        public TextView statusTv;

        public TextView tv_modify;

        public ListViewHolder(View itemView) {
            super(itemView);
            titleTv = (TextView) itemView.findViewById(R.id.tv_title);
            iv_list_add = itemView.findViewById(R.id.iv_list_add);
            houseNameTv = (TextView) itemView.findViewById(R.id.tv_house_name);
            houseTypeTv = (TextView) itemView.findViewById(R.id.tv_house_type);
            photoIv = (SelectableRoundedImageView) itemView.findViewById(R.id.iv_photo);
            checkBox = (CheckBox) itemView.findViewById(R.id.cb_check);
            removeTv = (TextView) itemView.findViewById(R.id.tv_remove);
            tvTag1 = (TextView) itemView.findViewById(R.id.tv_tag1);
            tvTag2 = (TextView) itemView.findViewById(R.id.tv_tag2);
            tvXqName = (TextView) itemView.findViewById(R.id.tv_xq_name);
            statusTv = (TextView) itemView.findViewById(R.id.tv_status);
            tv_modify = itemView.findViewById(R.id.tv_modify);
        }
    }

    /**
     * onDelete comes from a row's remove control and receives that row's item view.
     * onSelectedChanged receives the tapped position, or -1 for bulk changes, plus the selected
     * and deletable counts. onModify comes from the modify control.
     */
    public interface OnHouseRemoveListener {
        void onDelete(View view, int position, OldHouseListBean data);

        void onSelectedChanged(int position, boolean checked, int selected, int total);

        void onModify(OldHouseListBean data);
    }


    /**
     * The id is the row index, which the stable-id setting made in newNotifyDataSetChanged relies
     * on.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

}
