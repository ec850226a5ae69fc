/*
 * Shows a centered popup that lists review records, newest first, as a timeline. The constructor
 * builds an EasyPopup from a layout, sets its title and attaches a HisAdapter to its RecyclerView;
 * setData can replace the list later. HisAdapter copies the records and sorts them by crsj. It
 * binds each record into a HisViewHolder, styling the first row as the highlighted entry and the
 * rest in grey. Each row shows status text, reviewer, remark, review time and a read-only file
 * list.
 */
package com.ixderio.agmobile.house.danger.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixderio.agmobile.common.lib.time.TimeUtil;
import com.ixderio.agmobile.common.view.popup.EasyPopup;
import com.ixderio.agmobile.common.view.skin.SkinManager;
import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.danger.bean.AqzzVerifyRecordBean;
import com.ixderio.agmobile.house.danger.utils.DangerUtils;
import com.ixderio.common.common.util.DensityUtils;
import com.ixderio.common.common.view.NewImageAndPdfFilePicker;
import com.ixderio.common.common.viewlist.BaseViewListAdapter;

import io.reactivex.disposables.CompositeDisposable;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class AqzzVerifyHisPopUp {

    private Context mContext;
    private EasyPopup mPopup;
    private HisAdapter adapter;

    /**
     * The 320dp width and 520dp height are converted to pixels for the current density. The popup
     * is focusable, accepts outside touches and dims the background to 0.4. The records are set
     * right away, so the popup can be shown without calling setData.
     */
    public AqzzVerifyHisPopUp(Context context, String xzqdm,List<AqzzVerifyRecordBean> datas) {
        mContext = context;

        View contentView = SkinManager.getInstance().inflate(mContext, R.layout.dialog_check_result, null);
        mPopup = new EasyPopup(mContext)
                .setContentView(contentView)
                .setWidth(DensityUtils.dp2px(mContext,320))
                .setHeight(DensityUtils.dp2px(mContext,520))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.4f)
                .setAnimationStyle(R.style.Base_Theme_AppCompat_Light_Dialog_MinWidth)
                .createPopup();
        RecyclerView rcContent = contentView.findViewById(R.id.rv_content);
        View cancel = contentView.findViewById(R.id.tv_cancel);
        TextView titleView = contentView.findViewById(R.id.tv_title);
        // Setting the title in code replaces whatever text the layout gives it.
        titleView.setText("安全隐患销号审核记录");


        rcContent.setLayoutManager(new LinearLayoutManager(context));
        adapter = new HisAdapter(mContext,xzqdm);
        adapter.setDatas(datas);
        rcContent.setAdapter(adapter);


        cancel.setOnClickListener((v) -> {
            mPopup.dismiss();
        });
    }

    /**
     * Centers the popup on the window that holds view, with zero offsets.
     */
    public void show(View view) {
        mPopup.showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    /**
     * Replaces and re-sorts the whole list; nothing is appended.
     */
    public void setData(List<AqzzVerifyRecordBean> datas) {
        if (adapter != null) {
            adapter.setDatas(datas);
        }
    }

    public void dismiss(){
        mPopup.dismiss();
    }

    /**
     * dismiss does not call this, so the owner has to call it to dispose of the adapter's
     * disposables.
     */
    protected void onDestroy() {
        if (adapter != null) {
            adapter.onDestroy();
        }
    }


    /**
     * Stores the time text colours and the dotted line background as read at inflation.
     * onBindViewHolder uses them to restore a row that was earlier bound as the highlighted first
     * row.
     */
    static class HisViewHolder extends BaseViewListAdapter.BaseDataViewHolder {

        ImageView pointIcon;
        TextView timeView;
        TextView statusView;
        TextView shjlView;
        TextView shjlDocView;
        TextView shrView;
        TextView shrDocView;
        TextView shsjView;
        TextView shsjDocView;
        TextView bzView;
        TextView bzDocView;
        View dottedLine;
        ColorStateList defaultTimeColors;
        Drawable defaultLineBackground;
        NewImageAndPdfFilePicker filePicker;
        public HisViewHolder(View itemView) {
            super(itemView);
            pointIcon = itemView.findViewById(R.id.iv_point);
            dottedLine = itemView.findViewById(R.id.view_dotted_line);
            timeView = itemView.findViewById(R.id.tv_time);
            defaultTimeColors = timeView.getTextColors();
            defaultLineBackground = dottedLine.getBackground();
            statusView = itemView.findViewById(R.id.tv_status);
            shjlDocView = itemView.findViewById(R.id.tv_shjl_doc);
            shjlView = itemView.findViewById(R.id.tv_shjl);
            shrDocView = itemView.findViewById(R.id.tv_shr_doc);
            shrView = itemView.findViewById(R.id.tv_shr);
            shsjDocView = itemView.findViewById(R.id.tv_shsj_doc);
            shsjView = itemView.findViewById(R.id.tv_shsj);
            bzDocView = itemView.findViewById(R.id.tv_bz_doc);
            bzView = itemView.findViewById(R.id.tv_bz);
            filePicker = itemView.findViewById(R.id.ip_file);
            // These two picker settings are applied once per holder rather than on every bind.
            filePicker.hindTvSize(true);
            filePicker.setTvNameSize(14);
        }
    }

    static class HisAdapter extends BaseViewListAdapter<AqzzVerifyRecordBean> {

        private CompositeDisposable  compositeDisposable = new  CompositeDisposable();
        private String mXzqdm;

        public HisAdapter(Context context,String xzqdm) {
            super(context);
            mXzqdm = xzqdm;
        }

        @Override
        public BaseDataViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_aqzzverify_his, parent, false);
            return new HisViewHolder(itemView);
        }

        /**
         * Clears the list first, so null input leaves an empty list and still triggers the notify.
         * Duplicates in the input are kept.
         */
        @Override
        public void setDatas(List<AqzzVerifyRecordBean> datas) {
            mDatas.clear();
            if (null != datas) {
                for (AqzzVerifyRecordBean vo : datas) {
                    mDatas.add(vo);
                }
                // 按创建时间倒序，无时间的排在后面
                Collections.sort(mDatas, new Comparator<AqzzVerifyRecordBean>() {
                    @Override
                    public int compare(AqzzVerifyRecordBean o1, AqzzVerifyRecordBean o2) {
                        Long moa = o1.getCrsj();
                        Long mob = o2.getCrsj();
                        if (moa == null && mob == null) {
                            return 0;
                        }
                        if (moa == null) {
                            return 1;
                        }
                        if (mob == null) {
                            return -1;
                        }
                        // The arguments are swapped to get descending order. Long.compare avoids
                        // the overflow that subtracting two longs could cause.
                        return Long.compare(mob.longValue(), moa.longValue());
                    }
                });
            }
            newNotifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(BaseDataViewHolder h, int position) {
            super.onBindViewHolder(h, position);
            AqzzVerifyRecordBean item = mDatas.get(position);
            HisViewHolder holder = (HisViewHolder) h;
            // A recycled holder may carry either style, so each branch sets every styled property.
            // The first row ends up with a visible primary dotted line.
            if(position==0){
                holder.dottedLine.setVisibility(View.GONE);
                holder.pointIcon.setImageResource(R.drawable.ic_point_blue);
                holder.timeView.setBackgroundResource(R.drawable.common_shp_bg_primary);
                holder.timeView.setTextColor(mContext.getResources().getColor(R.color.white));
                holder.dottedLine.setVisibility(View.VISIBLE);
                holder.dottedLine.setBackgroundResource(R.drawable.common_shp_dotted_line_vertical_primary);
            }else {
                holder.dottedLine.setVisibility(View.VISIBLE);
                holder.pointIcon.setImageResource(R.drawable.ic_point_grey);
                holder.timeView.setBackgroundResource(R.drawable.common_shp_bg_grey);
                holder.timeView.setTextColor(holder.defaultTimeColors);
                holder.dottedLine.setBackground(holder.defaultLineBackground);
            }
            try {
                // A null crsj throws on unboxing and is caught here, clearing the time text.
                holder.timeView.setText(TimeUtil.getStringTimeYMDS(new Date(item.getCrsj())));
            } catch (Exception e) {
                holder.timeView.setText("");
                e.printStackTrace();
            }
            // A null zzshzt counts as 0. A value of 0, or anything other than 1, 2 or 3, shows an
            // empty status.
            int status = item.getZzshzt() == null ? 0 : item.getZzshzt();
            String statusStr = "";
            if (status==1){
                statusStr = "待审核";
            }else if (status==2){
                statusStr = "审核通过";
            }else if (status==3){
                statusStr = "审核不通过";
            }
            holder.shjlView.setText(statusStr);
            holder.shrView.setText(item.getShrmc());
            holder.bzView.setText(item.getBz());

            try {
                // A null shsj is handled the same way as crsj above: the exception is caught and
                // the text is cleared.
                holder.shsjView.setText(TimeUtil.getStringTimeYMDS(new Date(item.getShsj())));
            } catch (Exception e) {
                holder.shsjView.setText("");
                e.printStackTrace();
            }
            // The record's files are converted by DangerUtils.changeFileBeans and shown with the
            // picker disabled, so the history can be viewed but not edited.
            holder.filePicker.setValue(DangerUtils.changeFileBeans(item.getFiles(),false));
            holder.filePicker.setEnable(false);
        }


        /**
         * Disposes everything added to compositeDisposable. The outer onDestroy calls this.
         */
        protected void onDestroy() {
            compositeDisposable.clear();
        }

    }
}
