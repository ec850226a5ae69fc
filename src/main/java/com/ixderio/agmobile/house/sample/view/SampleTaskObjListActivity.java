/*
 * Shows the objects of one sampling task as a paged list with one or two tabs, each backed by a
 * SampleTaskObjListFragment. initArguments reads the task fields from the launching intent, and
 * initContract creates the view and presenter. initView then hands the tab titles, fragments and
 * per-tab filter forms to the presenter, so it needs initContract to have run first. When sampPass
 * is "2" there is a single tab; otherwise there are two tabs whose fragments get examine status 1
 * and 2. loadDatasOtherPage copies a filter change from one tab to the others, and activity
 * results are passed on to the result dialog and to every fragment.
 */
package com.ixderio.agmobile.house.sample.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.ixderio.agmobile.busi.bpm.form.util.ElementBuilder;
import com.ixderio.agmobile.busi.bpm.form.util.FormBuilder;
import com.ixderio.agmobile.busi.bpm.form.util.WidgetBuilder;
import com.ixderio.agmobile.busi.bpm.view.model.ViewInfo;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.house.sample.model.SampleTaskBean;
import com.ixderio.agmobile.house.sample.source.ISampleTaskRepository;
import com.ixderio.agmobile.house.sample.source.SampleTaskRepository;
import com.ixderio.common.common.constant.UserConstant;
import com.ixderio.common.common.form.AwWidgetFactory;
import com.ixderio.common.common.viewlist.BaseViewListActivity;
import com.ixderio.common.common.viewlist.ViewListPresenter;
import com.ixderio.common.common.widget.BaseFormWidget;
import com.ixderio.common.dict.LocalDictConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SampleTaskObjListActivity extends BaseViewListActivity {

    /**
     * Task kind code: "2", "3" and "4" select the road, bridge and water titles, and any other
     * value, null included, falls back to the house title.
     */
    private String taskType;
    private String taskSubType;
    private String mTaskId;
    /**
     * When this is "2" the screen shows one sample-list tab instead of a pending/done pair.
     * getPageTitles, getFragments and getViewInfos each make the same check and must agree on it.
     */
    private String sampPass;
    /**
     * Defaults to 0 when the intent has no such extra; it is passed on to the view and to every
     * fragment.
     */
    private int taskStatus;
    private ISampleTaskRepository mRepository;
    private SampleTaskBean sampListBean;
    /**
     * mTitles and mFragments are rebuilt on each call to getPageTitles and getFragments. Position
     * i in one belongs to position i in the other, which loadDatasOtherPage relies on.
     */
    private ArrayList<String> mTitles;
    private ArrayList<SampleTaskObjListFragment> mFragments;
    private boolean isleader;
    /**
     * Receives activity results before super and the fragments do, and only when it is set.
     */
    protected SampleResultDialog sampleResultDialog;
    public static final String EXTRA_ISLEADER = "EXTRA_ISLEADER";
    public static final String EXTRA_TITLE = "EXTRA_TITLE";

    @Override
    protected void initArguments() {
        super.initArguments();
        mRepository = new SampleTaskRepository();
        isleader = getIntent().getBooleanExtra(EXTRA_ISLEADER, false);
        taskType = getIntent().getStringExtra("EXTRA_TASKTYPE");
        taskSubType = getIntent().getStringExtra("EXTRA_TASK_SUB_TYPE");
        taskStatus = getIntent().getIntExtra("EXTRA_TASK_STATUS", 0);
        mTaskId = getIntent().getStringExtra("EXTRA_TASKID");
        sampPass = getIntent().getStringExtra("EXTRA_SAMP_PASS");
        sampListBean = (SampleTaskBean) getIntent().getSerializableExtra("EXTRA_SAMP_LISTBEAN");
        // Builds the title from the type name plus a fixed suffix. For example, taskType "3" gives
        // the bridge name followed by the suffix.
        mTitleText = getTaskTypeName() + "核查列表";
    }

    /**
     * Uses "literal".equals(taskType), so a null taskType reaches none of the branches and returns
     * the house name.
     */
    private String getTaskTypeName() {
        String objTitle = "房屋";
        if("2".equals(taskType)) {
            objTitle = "道路";
        }else if("3".equals(taskType)) {
            objTitle = "桥梁";
        }else if("4".equals(taskType)) {
            objTitle = "供水";
        }
        return objTitle;
    }

    @Override
    protected void initView() {
        mView.setFilterWidgetValueChangeListener(this::onFilterWidgetValueChange);

        mView.setTitle(mTitleText);
        mView.showListToggle(false);
        mView.showSearch(false);

        // getViewInfos in this class always returns a map, so the filter bar is shown here.
        Map<String, ViewInfo> viewInfos = getViewInfos();
        if (viewInfos != null) {
            mView.showFilter(true);
        }
        mPresenter.init(getPageTitles(), getFragments(), viewInfos, canScrollHorizontal());
        mView.setBackButtonListener(v -> finish());
    }

    @Override
    protected ArrayList<String> getPageTitles() {
        mTitles = new ArrayList<>();
        // This decides between two tabs and one tab. getFragments and getViewInfos must take the
        // same branch so that titles, fragments and filters line up.
        if (!StringUtil.isTwoStringEqual("2", sampPass)) {
            // UserConstant.isSurvey only picks the wording of the two tab titles; the tab count
            // stays the same.
            if(UserConstant.isSurvey){
                mTitles.add("待整改");
                mTitles.add("已整改");
            }else{
                mTitles.add("待核查");
                mTitles.add("已核查");
            }
        } else {
            mTitles.add("核查样本列表");
        }
        return mTitles;
    }

    @Override
    protected ArrayList<SampleTaskObjListFragment> getFragments() {
        mFragments = new ArrayList<>();
        // Each fragment gets its own Bundle because newInstance writes examineStatus and page into
        // the bundle it receives and keeps it as its arguments. With one shared bundle, both
        // fragments would end up with the last status and page written.
        Bundle bundle = new Bundle();
        bundle.putCharSequence("EXTRA_TASKID", mTaskId);
        bundle.putCharSequence("EXTRA_TASKTYPE", taskType);
        bundle.putInt("EXTRA_TASK_STATUS", taskStatus);
        bundle.putCharSequence("EXTRA_SAMP_PASS", sampPass);
        bundle.putSerializable("EXTRA_SAMP_LISTBEAN", sampListBean);
        bundle.putCharSequence("EXTRA_TASK_SUB_TYPE", taskSubType);
        if (!StringUtil.isTwoStringEqual("2", sampPass)) {
            Bundle bundle1 = new Bundle();
            bundle1.putCharSequence("EXTRA_TASKID", mTaskId);
            bundle1.putCharSequence("EXTRA_TASKTYPE", taskType);
            bundle1.putInt("EXTRA_TASK_STATUS", taskStatus);
            bundle1.putCharSequence("EXTRA_SAMP_PASS", sampPass);
            bundle1.putSerializable("EXTRA_SAMP_LISTBEAN", sampListBean);
            bundle1.putCharSequence("EXTRA_TASK_SUB_TYPE", taskSubType);
            // Status 1 and 2 become the "status" request parameter in the fragment. The page
            // values 0 and 1 match the tab positions that loadDatasOtherPage compares against.
            mFragments.add(SampleTaskObjListFragment.newInstance(1, 0, bundle));
            mFragments.add(SampleTaskObjListFragment.newInstance(2, 1, bundle1));
        } else {
            // Status -1 matches no case in the fragment's status switch, so the single sample tab
            // sends no status filter.
            mFragments.add(SampleTaskObjListFragment.newInstance(-1, 0, bundle));
        }
        return mFragments;
    }

    @Override
    protected Map<String, ViewInfo> getViewInfos() {
        Map<String, ViewInfo> viewInfoMap = new HashMap<>();
        // Calls getPageTitles again, which replaces mTitles with a new list of the same titles.
        ArrayList<String> pageTitles = getPageTitles();
        // The map keys must equal the tab titles, because loadDatasOtherPage looks up filter
        // widgets by mTitles.get(i).
        viewInfoMap.put(pageTitles.get(0), createFilterViewInfo());
        if (!StringUtil.isTwoStringEqual("2", sampPass)) {
            viewInfoMap.put(pageTitles.get(1), createFilterViewInfo());
        }
        return viewInfoMap;
    }

    /**
     * Builds a filter form with a number text box and two single-choice spinners whose options
     * come from LocalDictConfig. It is called once per tab, so each title maps to its own
     * ViewInfo.
     */
    private ViewInfo createFilterViewInfo() {
        ViewInfo formViewInfo = new FormBuilder()
                .addElement(new ElementBuilder("bh")
                        .widget(new WidgetBuilder("textbox")
                                .addProperty("title", "编号")
                                .addProperty("tips", "输入编号筛选")
                                .build())
                        .build())
                .addElement(new ElementBuilder("ppass")
                        .widget(new WidgetBuilder("spinner")
                                .addProperty("title", "核查结果")
                                .maxLimit(1)
                                .initData(LocalDictConfig.getTypePpass())
                                .build())
                        .build())
                .addElement(new ElementBuilder("pstatus")
                        .widget(new WidgetBuilder("spinner")
                                .addProperty("title", "整改状态")
                                .maxLimit(1)
                                .initData(LocalDictConfig.getTypeStatus())
                                .build())
                        .build())
                .buildAsViewInfo();
        return formViewInfo;
    }

    @Override
    protected Void onFilterWidgetValueChange(String key, BaseFormWidget widget, @Nullable Object value, @Nullable Object obj, boolean isManualChange) {
        return super.onFilterWidgetValueChange(key, widget, value, obj, isManualChange);
    }

    @SuppressLint("CheckResult")
    @Override
    protected void initContract(ViewGroup container) {
        mView = new SampleTaskObjectViewList(container, getSupportFragmentManager(),
                new AwWidgetFactory(), isleader, taskStatus);
        mPresenter = new ViewListPresenter(mView);
    }

    /**
     * Called by a fragment when its filter changes. For every other tab it writes each filter
     * value into that tab's widget with the same key, skipping keys that have no widget there,
     * then reloads that tab. For example, with tabs 0 and 1 and currentPage 0, only tab 1 is
     * updated and reloaded.
     */
    public void loadDatasOtherPage(int currentPage, Map<String, String> filterParams) {
        for (int i = 0; i < mFragments.size(); i++) {
            if (currentPage != i) {
                for (Map.Entry<String, String> entry : filterParams.entrySet()) {
                    BaseFormWidget widaget = mView.getFilterWidget(mTitles.get(i), entry.getKey());
                    if (widaget != null) {
                        widaget.setValue(entry.getValue());
                    }
                }
                // This is set before the reload so that the fragment's next loadDatas does not
                // call back here and send the change round again.
                mFragments.get(i).setOtherFilterChange(true);
                mView.notifyLoadData(i, false);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (sampleResultDialog != null) {
            sampleResultDialog.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Every fragment receives each result, whichever one started the request.
        for (SampleTaskObjListFragment f : mFragments) {
            f.onActivityResult(requestCode, resultCode, data);
        }
    }
}
