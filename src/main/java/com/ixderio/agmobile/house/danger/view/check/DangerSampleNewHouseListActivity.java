/*
 * Shows two tabs, PageTileChecking and PageTileChecked, of list fragments scoped to one sample
 * task that arrives through the intent. initView fills the province, city and xzqdm filter widgets
 * of both tabs with the task's values, and resetFilter fills them again, so every filter starts
 * and resets within the task's region. getFragments, getPageTitles and getViewInfos must agree in
 * order, because tab titles key the filter view infos. sampleTask has to be non-null, since every
 * override here dereferences it.
 */
package com.ixderio.agmobile.house.danger.view.check;

import com.ixderio.agmobile.busi.bpm.view.model.ViewInfo;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.house.danger.utils.DangerFilterConfig;
import com.ixderio.agmobile.house.danger.view.DangerListActivity;
import com.ixderio.agmobile.house.danger.view.DangerListFragment;
import com.ixderio.agmobile.house.sample.model.SampleTaskBean;
import com.ixderio.common.common.model.DangerConstant;
import com.ixderio.common.common.widget.BaseFormWidget;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DangerSampleNewHouseListActivity extends DangerListActivity {


    private SampleTaskBean sampleTask;

    @Override
    protected void initView() {
        super.initView();
        // Makes the first tab the selected one.
        mView.getTabLayout().getTabAt(0).select();

        // Filter widgets are matched by element code; widgets with any other code keep their
        // defaults.
        Map<String, BaseFormWidget> filterWidgetMap = mView.getFilterWidgetMap(DangerConstant.PageTileChecking);
        for (BaseFormWidget baseFormWidget : filterWidgetMap.values()) {
            if (StringUtil.isTwoStringEqual("province", baseFormWidget.getElement().getElementCode())) {
                baseFormWidget.setValue(sampleTask.getProvince());
            } else if (StringUtil.isTwoStringEqual("city", baseFormWidget.getElement().getElementCode())) {
                baseFormWidget.setValue(sampleTask.getCity());
            } else if (StringUtil.isTwoStringEqual("xzqdm", baseFormWidget.getElement().getElementCode())) {
                baseFormWidget.setValue(sampleTask.getXzqdm());
            }
        }


        // The same prefilling for the second tab.
        filterWidgetMap = mView.getFilterWidgetMap(DangerConstant.PageTileChecked);
        for (BaseFormWidget baseFormWidget : filterWidgetMap.values()) {
            if (StringUtil.isTwoStringEqual("province", baseFormWidget.getElement().getElementCode())) {
                baseFormWidget.setValue(sampleTask.getProvince());
            } else if (StringUtil.isTwoStringEqual("city", baseFormWidget.getElement().getElementCode())) {
                baseFormWidget.setValue(sampleTask.getCity());
            } else if (StringUtil.isTwoStringEqual("xzqdm", baseFormWidget.getElement().getElementCode())) {
                baseFormWidget.setValue(sampleTask.getXzqdm());
            }
        }
    }

    @Override
    protected void initArguments() {
        super.initArguments();

        // Required: a missing extra leaves sampleTask null, and the other overrides dereference
        // it.
        sampleTask = (SampleTaskBean) getIntent().getSerializableExtra("EXTRA_SAMP_TASK_BEAN");
    }


    @Override
    protected ArrayList<DangerListFragment> getFragments() {
        mFragments = new ArrayList<>();
        // The two fragments differ only in the first and fourth arguments (1/0 and 2/1). Both use
        // the task's xzqdm and 101.
        mFragments.add(DangerSampleNewHouseListFragment.newInstance(1, sampleTask.getXzqdm(), 101, 0, sampleTask));
        mFragments.add(DangerSampleNewHouseListFragment.newInstance(2, sampleTask.getXzqdm(), 101, 1, sampleTask));
        return mFragments;
    }


    @Override
    protected ArrayList<String> getPageTitles() {
        mTitles = new ArrayList<>();
        mTitles.add(DangerConstant.PageTileChecking);
        mTitles.add(DangerConstant.PageTileChecked);
        return mTitles;
    }


    @Override
    protected Map<String, ViewInfo> getViewInfos() {
        Map<String, ViewInfo> viewInfoMap = new HashMap<>();
        ArrayList<String> pageTitles = getPageTitles();
        // Keys are the tab titles, so index 0 and index 1 line up with the fragments above.
        viewInfoMap.put(pageTitles.get(0), DangerFilterConfig.getNewHouseViewInfo(1, sampleTask.getXzqdm()));
        viewInfoMap.put(pageTitles.get(1), DangerFilterConfig.getNewHouseViewInfo(2, sampleTask.getXzqdm()));
        return viewInfoMap;
    }

    @Override
    protected void resetFilter(Map<String, BaseFormWidget> form) {
        // The base reset runs first, and then the task's region values are applied again so a
        // reset never widens the list past the task's area.
        super.resetFilter(form);
        for (BaseFormWidget baseFormWidget : form.values()) {
            if (StringUtil.isTwoStringEqual("province", baseFormWidget.getElement().getElementCode())) {
                baseFormWidget.setValue(sampleTask.getProvince());
            } else if (StringUtil.isTwoStringEqual("city", baseFormWidget.getElement().getElementCode())) {
                baseFormWidget.setValue(sampleTask.getCity());
            } else if (StringUtil.isTwoStringEqual("xzqdm", baseFormWidget.getElement().getElementCode())) {
                baseFormWidget.setValue(sampleTask.getXzqdm());
            }
        }
    }


}
