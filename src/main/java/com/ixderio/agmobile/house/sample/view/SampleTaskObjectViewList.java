package com.ixderio.agmobile.house.sample.view;

import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import com.ixderio.common.common.viewlist.ViewListView;
import com.ixderio.common.common.widget.IWidgetFactory;

/**
 * List screen of a sample-check task's objects: the paged lists with their filters. Objects are
 * checked in their forms, so the screen offers no add button.
 */
public class SampleTaskObjectViewList extends ViewListView {

    public SampleTaskObjectViewList(ViewGroup parent, FragmentManager fragmentManager, IWidgetFactory widgetFactory,
                                    boolean isLeader, int taskStatus) {
        super(parent, fragmentManager, widgetFactory);
        showAddButton(false);
    }
}
