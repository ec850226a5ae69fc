package com.ixderio.common.common.view;

import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixderio.common.R;
import com.ixderio.common.common.viewlist.ViewListView;
import com.ixderio.common.common.widget.IWidgetFactory;

/**
 * List screen of a task's objects: the paged list with filters plus an export button (iv_export)
 * in the title bar. The add button stands for "complete the task" and is offered to the task's
 * leader while the task is open (status other than 2).
 */
public class TaskObjectViewList extends ViewListView {

    public TaskObjectViewList(ViewGroup parent, FragmentManager fragmentManager, IWidgetFactory widgetFactory,
                              boolean isLeader, int taskStatus) {
        super(parent, fragmentManager, widgetFactory);
        View export = LayoutInflater.from(getContext()).inflate(R.layout.common2_view_task_export, ll_top_right, false);
        appendTopRightView(export);
        showAddButton(isLeader && taskStatus != 2);
    }
}
