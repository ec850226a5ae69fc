/*
 * Binds a list of RenovationInfo records to cards that show the hazard judgement, add reason,
 * report time and reporter. Only the first card is marked as the latest. The adapter keeps its own
 * list, which setDatas replaces as a whole.
 */
package com.ixderio.agmobile.house.danger.view.addDangerRecord;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixderio.agmobile.common.lib.time.TimeUtil;
import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.danger.bean.RenovationInfo;
import com.ixderio.common.dict.AgDictRepository;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AddDangerRecordListAdapter extends RecyclerView.Adapter<AddDangerRecordListAdapter.RecordViewHolder> {
    /**
     * Owned list. setDatas copies into it, so later changes to the caller's list do not affect
     * what is shown.
     */
    private List<RenovationInfo> mDatas = new ArrayList<>();
    private Context mContext;
    private AgDictRepository agDictRepository;
    public AddDangerRecordListAdapter(Context context) {
        agDictRepository =  new AgDictRepository();
        mContext = context;
    }

    /**
     * Clears and then copies, so each call is a full replacement followed by a whole-list refresh.
     */
    public void setDatas(List<RenovationInfo> datas) {
        mDatas.clear();
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.add_danger_appraisal_added_item, parent, false);
        return new RecordViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecordViewHolder holder, int position) {
        // Only position 0 shows the latest label, so the label always goes to whichever record
        // comes first in the list.
        holder.tvLatest.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        // 初步判定：3：存在一定安全隐患
        if ("3".equals(mDatas.get(position).getAqyhcp())){
            holder.tvHazardStatus.setText(String.format("安全隐患判定情况: %s", "存在一定安全隐患"));
        }else {
            holder.tvHazardStatus.setText(String.format("安全隐患判定情况: %s", "存在严重安全隐患"));
        }

        // The stored renovationType code is turned into a display label through the dictionary
        // type yhpc_renovation_type.
        holder.tvAddReason.setText(String.format("新增原因: %s", agDictRepository.getLabelByParentTypeCodeAndValue("yhpc_renovation_type", mDatas.get(position).getRenovationType())));
        // gxsj must hold a decimal millisecond count. A null or non-numeric value makes
        // Long.parseLong throw during binding.
        holder.tv_pcsj.setText(String.format("填报时间: %s", TimeUtil.getStringTimeYMDS(new Date(Long.parseLong(mDatas.get(position).getGxsj())))));
        holder.tvReporter.setText(String.format("填报人: %s", mDatas.get(position).getUserName()));
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Looks up each card's text views once when the holder is created, so binding only sets their
     * text.
     */
    class RecordViewHolder extends RecyclerView.ViewHolder {
        private TextView tvHazardStatus;
        private TextView tvAddReason;
        private TextView tvLatest;
        private TextView tv_pcsj;
        private TextView tvReporter;

        public RecordViewHolder(View view) {
            super(view);
            tvHazardStatus = view.findViewById(R.id.tv_fwaqdj);
            tvAddReason = view.findViewById(R.id.tv_xzyy);
            tv_pcsj = view.findViewById(R.id.tv_pcsj);
            tvLatest = view.findViewById(R.id.tv_latest);
            tvReporter = view.findViewById(R.id.tv_pcr);
        }
    }
}
