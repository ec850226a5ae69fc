/*
 * Binds TaskDetail rows onto task_item_my_task views through Holder, which looks up its four text
 * views once when a row is created. The state line joins a kind label, chosen from TYPES by task
 * type, with the status text. Planned and actual dates are millisecond time stamps shown as
 * yyyy-MM-dd.
 */
package com.ixderio.agmobile.house.task.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.task.model.TaskDetail;
import com.ixderio.common.common.viewlist.BaseViewListAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Rows of my survey tasks: name, kind and state, leader, planned and actual dates. */
public class MyTaskListAdapter extends BaseViewListAdapter<TaskDetail> {

    /**
     * The index is the task type. Index 0 has no label, and types outside 1 to 4 get no label at
     * all.
     */
    private static final String[] TYPES = {"", "房屋调查", "道路调查", "桥梁调查", "供水调查"};

    public MyTaskListAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseDataViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.task_item_my_task, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseDataViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        Holder h = (Holder) holder;
        TaskDetail task = mDatas.get(position);
        h.name.setText(task.getTaskName());
        int type = task.getTaskType();
        // Type 3 with status 2 shows "桥梁调查 · 已完成". Type 0 or 7 shows only the status text, and any
        // status other than 2 shows 进行中.
        h.state.setText((type > 0 && type < TYPES.length ? TYPES[type] + " · " : "") + (task.getStatus() == 2 ? "已完成" : "进行中"));
        h.leader.setText("组长:" + (task.getLeaderName() == null ? "" : task.getLeaderName()));
        // SimpleDateFormat uses the device's default time zone, so the shown day can shift between
        // zones. A new formatter is made for each bind.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        String date = "计划完成:" + (task.getPlanDate() == null ? "" : format.format(new Date(task.getPlanDate())));
        // The actual date appears only for finished tasks that have one.
        if (task.getStatus() == 2 && task.getActualDate() != null) {
            date += "  实际完成:" + format.format(new Date(task.getActualDate()));
        }
        h.date.setText(date);
    }

    /**
     * Holds the row's text views so that binding does not look them up again.
     */
    static class Holder extends BaseDataViewHolder {
        final TextView name;
        final TextView state;
        final TextView leader;
        final TextView date;

        Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_task_name);
            state = itemView.findViewById(R.id.tv_task_state);
            leader = itemView.findViewById(R.id.tv_task_leader);
            date = itemView.findViewById(R.id.tv_task_date);
        }
    }
}
