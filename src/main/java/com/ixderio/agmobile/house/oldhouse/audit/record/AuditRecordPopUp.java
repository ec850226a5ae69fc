/*
 * Builds a centered, dimmed popup that lists audit records as a vertical timeline in a
 * RecyclerView. The constructor inflates the layout through SkinManager, sets EasyPopup to a fixed
 * 320 by 520 dp size, sets the title and fills the nested AuditRecordAdapter. show displays the
 * popup, and setData replaces its rows later. The adapter binds each record into an
 * AuditRecordViewHolder: the first row is highlighted, the others are grey, and the dotted
 * connector is hidden on the last row.
 */
package com.ixderio.agmobile.house.oldhouse.audit.record;

import android.content.Context;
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
import com.ixderio.agmobile.house.danger.utils.DangerUtils;
import com.ixderio.common.common.util.DensityUtils;
import com.ixderio.common.common.view.NewImageAndPdfFilePicker;
import com.ixderio.common.common.viewlist.BaseViewListAdapter;

import io.reactivex.disposables.CompositeDisposable;

import java.util.Date;
import java.util.List;

public class AuditRecordPopUp {
    private Context mContext;
    private EasyPopup mPopup;
    private AuditRecordAdapter adapter;
    /**
     * The title must not be null because its length is read below. The records are added one by
     * one into the adapter's own list by setDatas, so later changes to the caller's list appear
     * only after setData is called again.
     */
    public AuditRecordPopUp(Context context,String xzqdm, List<AuditRecordBean> mDatas,String title) {
        this.mContext = context;
        View conentView = SkinManager.getInstance().inflate(context,R.layout.dialog_check_result,null);
        // Sizes are converted from dp so the popup keeps the same physical size on any screen
        // density; the background behind it is dimmed to 0.4.
        mPopup = new EasyPopup(context)
                .setContentView(conentView)
                .setWidth(DensityUtils.dp2px(context, 320))
                .setHeight(DensityUtils.dp2px(context, 520))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.4f)
                .setAnimationStyle(R.style.Base_Theme_AppCompat_Light_Dialog_MinWidth)
                .createPopup();

        RecyclerView recyclerView = (RecyclerView) conentView.findViewById(R.id.rv_content);
        View cancel = conentView.findViewById(R.id.tv_cancel);

        TextView tvTitle = (TextView) conentView.findViewById(R.id.tv_title);
        tvTitle.setText(title);
        // Titles longer than ten characters drop to text size 14. For example, an 11-character
        // title is shrunk, while a 10-character title keeps the size set in the layout.
        if(title.length() > 10){
            tvTitle.setTextSize(14);
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new AuditRecordAdapter(context,xzqdm);
        adapter.setDatas(mDatas);
        recyclerView.setAdapter(adapter);

        // The cancel view only dismisses the popup; the adapter and its list are kept, so show can
        // be called again.
        cancel.setOnClickListener(view -> mPopup.dismiss());
    }

    /**
     * The anchor view only supplies the window; Gravity.CENTER with zero offsets places the popup
     * in the middle no matter where the view sits.
     */
    public void show(View view){
        mPopup.showAtLocation(view,Gravity.CENTER, 0, 0);
    }

    /**
     * adapter is created in the constructor, so the check does not block a normal call; passing
     * null empties the list.
     */
    public void setData(List<AuditRecordBean> mDatas){
        if(adapter != null){
            adapter.setDatas(mDatas);
        }
    }

    public void dismiss() {
        mPopup.dismiss();
    }

    /**
     * Forwards to the adapter so its CompositeDisposable is cleared; nothing else is released
     * here.
     */
    protected void onDestroy() {
        if(adapter != null){
            adapter.onDestroy();
        }
    }

    /**
     * Fills rows from AuditRecordBean items. mXzqdm is stored at construction and is not read by
     * the shown binding code.
     */
    public static class AuditRecordAdapter extends BaseViewListAdapter<AuditRecordBean> {
        private CompositeDisposable compositeDisposable = new CompositeDisposable();
        private String mXzqdm;

        public AuditRecordAdapter(Context context, String mXzqdm) {
            super(context);
            this.mXzqdm = mXzqdm;
        }

        @Override
        public BaseDataViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_aqzzverify_his, parent, false);
            return new AuditRecordViewHolder(view);
        }

        @Override
        public void setDatas(List<AuditRecordBean> datas) {
            // Clearing first makes this a full replacement; a null list leaves the adapter empty
            // instead of failing.
            mDatas.clear();
            if(datas != null){
                for(AuditRecordBean bean:datas){
                    mDatas.add(bean);
                }
            }
            newNotifyDataSetChanged();
        }


        @Override
        public void onBindViewHolder(BaseDataViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            AuditRecordBean bean = mDatas.get(position);
            AuditRecordViewHolder viewHolder = (AuditRecordViewHolder) holder;

            // Row 0 gets the primary style and always shows its dotted line. Other rows are grey
            // and hide the line only on the last row. With one record, that single row is row 0,
            // so its line stays visible; with three records, rows 0 and 1 show the line and row 2
            // hides it.
            if(position == 0){
                ((AuditRecordViewHolder) holder).dottedLine.setVisibility(View.VISIBLE);
                ((AuditRecordViewHolder) holder).dottedLine.setBackground(mContext.getResources().getDrawable(R.drawable.common_shp_dotted_line_vertical_primary));
                ((AuditRecordViewHolder) holder).pointIcon.setImageResource(R.drawable.ic_point_blue);
                ((AuditRecordViewHolder) holder).timeText.setBackgroundResource(R.drawable.common_shp_bg_primary);
                ((AuditRecordViewHolder) holder).timeText.setTextColor(0xffffffff);
            }else{
                ((AuditRecordViewHolder) holder).dottedLine.setVisibility(position == mDatas.size()-1?View.GONE:View.VISIBLE);
                ((AuditRecordViewHolder) holder).pointIcon.setImageResource(R.drawable.ic_point_grey);
                ((AuditRecordViewHolder) holder).timeText.setBackgroundResource(R.drawable.common_shp_bg_grey);
                ((AuditRecordViewHolder) holder).timeText.setTextColor(0xff000000);
            }

            // Any exception while building the Date or formatting it is only printed, and the time
            // text then keeps whatever the recycled row showed before.
            try {
                ((AuditRecordViewHolder) holder).timeText.setText(TimeUtil.getStringTimeYMDS(new Date(bean.getCreateTime())));
            } catch (Exception e) {
                e.printStackTrace();
            }

            Integer auditJudg = bean.getAuditJudg();
            String auditJudgStr = "";
            // Null shows the not-audited text; 1 and 2 set their own text and color. Any other
            // value leaves the text empty. Like the null case, it leaves the text color unchanged
            // from the row's earlier binding.
            if (auditJudg == null) {
                auditJudgStr = "未审核";
            } else {
                if (auditJudg == 1) {
                    auditJudgStr = "审核通过";
                    viewHolder.auditJudgeText.setTextColor(mContext.getResources().getColor(R.color.agmobile_primary));
                } else if (auditJudg == 2) {
                    auditJudgStr = "审核不通过";
                    viewHolder.auditJudgeText.setTextColor(0xffff0000);
                }
            }
            ((AuditRecordViewHolder) holder).auditJudgeText.setText(auditJudgStr);

            viewHolder.auditorText.setText(bean.getAuditor());
            viewHolder.auditorText.setVisibility(View.VISIBLE);
            viewHolder.auditorLabel.setText("审核员:");
            viewHolder.opinionLabel.setText("审核意见:");
            viewHolder.opinionText.setText(bean.getAuditContent());

            // The separate audit-time pair is hidden, so the only time shown in a row is the
            // creation time in timeText.
            viewHolder.auditTimeLabel.setVisibility(View.GONE);
            viewHolder.auditTimeText.setVisibility(View.GONE);

            // Attachments are converted with download set to false, and the picker is disabled, so
            // each row shows its files read-only.
            viewHolder.filePicker.setValue(DangerUtils.changeFileBeans(bean.getVerifyPhoto(), false));
            viewHolder.filePicker.setEnable(false);
        }

        protected void onDestroy() {
            compositeDisposable.clear();
        }
    }

    /**
     * Caches the view references of one item_aqzzverify_his row so that binding does not look
     * views up again; statusText and auditJudgeLabel are looked up but not set by the adapter.
     */
    static class AuditRecordViewHolder extends BaseViewListAdapter.BaseDataViewHolder {

        ImageView pointIcon;
        View dottedLine;
        TextView timeText;
        TextView statusText;
        TextView auditJudgeLabel;
        TextView auditJudgeText;
        TextView auditorLabel;
        TextView auditorText;
        TextView auditTimeLabel;
        TextView auditTimeText;
        TextView opinionLabel;
        TextView opinionText;
        NewImageAndPdfFilePicker filePicker;

        public AuditRecordViewHolder(View v) {
            super(v);

            pointIcon = (ImageView) v.findViewById(R.id.iv_point);
            dottedLine = v.findViewById(R.id.view_dotted_line);
            timeText = (TextView) v.findViewById(R.id.tv_time);
            statusText = (TextView) v.findViewById(R.id.tv_status);
            auditJudgeLabel = (TextView) v.findViewById(R.id.tv_shjl_doc);
            auditJudgeText = (TextView) v.findViewById(R.id.tv_shjl);
            auditorLabel = (TextView) v.findViewById(R.id.tv_shr_doc);
            auditorText = (TextView) v.findViewById(R.id.tv_shr);
            auditTimeLabel = (TextView) v.findViewById(R.id.tv_shsj_doc);
            auditTimeText = (TextView) v.findViewById(R.id.tv_shsj);
            opinionLabel = (TextView) v.findViewById(R.id.tv_bz_doc);
            opinionText = (TextView) v.findViewById(R.id.tv_bz);
            filePicker = (NewImageAndPdfFilePicker) v.findViewById(R.id.ip_file);
            filePicker.hindTvSize(true);
            filePicker.setTvNameSize(14);
        }

    }
}
