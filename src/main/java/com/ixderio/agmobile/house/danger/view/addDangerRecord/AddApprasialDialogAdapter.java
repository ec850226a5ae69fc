/*
 * Binds DangerSafetyInfo records to card views in a RecyclerView and tracks one selected record.
 * Tapping a row stores that record and rebinds every row, so only the matching row shows the
 * selected state and icon. Callers read the choice as the object or as JSON, and clear it with
 * resetSelected. Timestamp strings are shown as formatted date-time text.
 */
package com.ixderio.agmobile.house.danger.view.addDangerRecord;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.danger.bean.DangerSafetyInfo;
import com.ixderio.agmobile.house.utils.GsonUtils;
import com.ixderio.common.dict.AgDictRepository;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AddApprasialDialogAdapter extends RecyclerView.Adapter<AddApprasialDialogAdapter.AppraisalViewHolder> {

    /**
     * The adapter's own list. setDatas replaces its contents instead of keeping the caller's list,
     * and a null argument makes addAll throw.
     */
    private List<DangerSafetyInfo> mDatas = new ArrayList<>();
    private Context mContext;
    /**
     * Matched against rows by reference (==), so an equal but distinct object is not shown as
     * selected.
     */
    private DangerSafetyInfo selectedInfo;
    private AgDictRepository agDictRepository = new AgDictRepository();

    public AddApprasialDialogAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setDatas(List<DangerSafetyInfo> dangerSafetyInfos) {
        mDatas.clear();
        mDatas.addAll(dangerSafetyInfos);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public AppraisalViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.add_danger_appraisal_content_item, parent, false);
        return new AppraisalViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AppraisalViewHolder holder, int position) {
        // Uses the dictionary label stored under type "yhpc_fwaqdj" for the record's getFwaqdj
        // value, not the raw value.
        holder.fwaqdjView.setText(agDictRepository.getLabelByParentTypeCodeAndValue("yhpc_fwaqdj", mDatas.get(position).getFwaqdj()));
        holder.userNameView.setText(mDatas.get(position).getUserName());
        holder.crsjView.setText(formatTimestamp(mDatas.get(position).getCrsj()));
        holder.jddwmcView.setText(mDatas.get(position).getJddwmc());
        holder.jdsjView.setText(formatTimestamp(mDatas.get(position).getJdsj()));
        holder.tyssxydmView.setText(mDatas.get(position).getTyssxydm());
        holder.jdrView.setText(mDatas.get(position).getJdr());
        // The listener is attached again on every bind and captures this bind's position.
        // notifyDataSetChanged redraws all rows, so the row that was marked before loses its mark.
        holder.itemView.setOnClickListener(v -> {
            selectedInfo = mDatas.get(position);
            notifyDataSetChanged();
        });

        // Runs on every bind because recycled holders may still carry the state of another row.
        if (selectedInfo != null && selectedInfo == mDatas.get(position)) {
            holder.itemView.setSelected(true);
            holder.selectedIconView.setVisibility(View.VISIBLE);
        } else {
            holder.itemView.setSelected(false);
            holder.selectedIconView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    class AppraisalViewHolder extends RecyclerView.ViewHolder {

        private TextView fwaqdjView;
        private TextView jddwmcView;
        private TextView tyssxydmView;
        private TextView jdsjView;
        private TextView jdrView;
        private TextView userNameView;
        private TextView crsjView;
        private ImageView selectedIconView;

        public AppraisalViewHolder(View itemView) {
            super(itemView);
            fwaqdjView = itemView.findViewById(R.id.tv_fwaqdj);
            jddwmcView = itemView.findViewById(R.id.tv_jddwmc);
            tyssxydmView = itemView.findViewById(R.id.tv_tyssxydm);
            jdsjView = itemView.findViewById(R.id.tv_jdsj);
            jdrView = itemView.findViewById(R.id.tv_jdr);
            userNameView = itemView.findViewById(R.id.tv_userName);
            crsjView = itemView.findViewById(R.id.tv_crsj);
            selectedIconView = itemView.findViewById(R.id.im_selected);

        }
    }

    /**
     * Null when nothing is selected, otherwise the selected record serialized by GsonUtils.
     */
    public String getSelectedApprasialResult() {
        if (selectedInfo == null) {
            return null;
        }
        return GsonUtils.getJson(selectedInfo);
    }


    /**
     * Returns the same instance held in mDatas, not a copy, or null.
     */
    public DangerSafetyInfo getSelectedApprasialInfo() {
        if (selectedInfo == null) {
            return null;
        }
        return selectedInfo;
    }


    /**
     * Only clears the field and does not notify. Rows keep their current marks until they are next
     * bound.
     */
    public void resetSelected() {
        selectedInfo = null;
    }


    /**
     * 将毫秒时间戳格式化为日期时间字符串，无法解析时返回空串
     */
    private String formatTimestamp(String str) {
        try {
            // Null or non-numeric input such as "abc" throws here and is caught, giving "". A new
            // formatter is made on each call and uses the device's default time zone.
            long time = Long.valueOf(str);
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            return sdf1.format(new Date(time));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
