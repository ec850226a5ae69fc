/*
 * Shows the sample task list as one tab with a filter form. The shared SampleUtils.IsSample flag
 * is set when the activity is created and reset when it is destroyed. The filter form is keyed by
 * the tab title. loadDatasOtherPage copies filter values into the other tabs and reloads them.
 * Every activity result is passed on to each fragment.
 */
package com.ixderio.agmobile.house.danger.view.check;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.ixderio.agmobile.busi.bpm.form.util.ElementBuilder;
import com.ixderio.agmobile.busi.bpm.form.util.FormBuilder;
import com.ixderio.agmobile.busi.bpm.form.util.WidgetBuilder;
import com.ixderio.agmobile.busi.bpm.view.model.ViewInfo;
import com.ixderio.agmobile.house.sample.util.SampleUtils;
import com.ixderio.common.common.constant.UserConstant;
import com.ixderio.common.common.form.AwWidgetFactory;
import com.ixderio.common.common.util.ProgressDialogUtil;
import com.ixderio.common.common.viewlist.BaseViewListActivity;
import com.ixderio.common.common.viewlist.ViewListPresenter;
import com.ixderio.common.common.viewlist.ViewListView;
import com.ixderio.common.common.widget.BaseFormWidget;
import com.ixderio.common.dict.LocalDictConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class DangerSampleTaskListActivity extends BaseViewListActivity {

    public static final String EXTRA_TITLE = "EXTRA_TITLE";
    private ArrayList<String> mTitles;
    private ArrayList<DangerSampleTaskListFragment> mFragments;

    @Override
    public void onCreate(@Nullable @androidx.annotation.Nullable Bundle savedInstanceState) {
        // The static sample flag is set after super.onCreate and stays set until onDestroy resets
        // it.
        super.onCreate(savedInstanceState);
        //自建房安全抽样检查
        SampleUtils.IsSample = true;
    }

    @Override
    protected void initArguments() {
        super.initArguments();
        mTitleText = "数据核查";
    }

    @Override
    protected void initContract(ViewGroup content) {
        // Builds its own ViewListView and presenter. When the filter form is ready, the progress
        // dialog is dismissed.
        mView = new ViewListView(content, getSupportFragmentManager(), new AwWidgetFactory());
        ((ViewListView) mView).setOnFilterReady(()-> dismissFilterDialog());
        mPresenter = new ViewListPresenter(mView);
    }

    /**
     * Always returns false after dismissing the dialog.
     */
    private static boolean dismissFilterDialog(){
        ProgressDialogUtil.dismissProgressDialog();
        return false;
    }

    @Override
    protected void initView() {
        super.initView();
        mView.setBackButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    protected ArrayList<String> getPageTitles() {
        // A new list is built on every call. getViewInfos calls this again, so mTitles is replaced
        // by an equal list.
        mTitles = new ArrayList<>();
        mTitles.add("任务列表");
        return mTitles;
    }

    @Override
    protected ArrayList<DangerSampleTaskListFragment> getFragments() {
        mFragments = new ArrayList<>();
        // mFragments is assigned here; loadDatasOtherPage and onActivityResult iterate it, so this
        // must run first.
        mFragments.add(DangerSampleTaskListFragment.newInstance());
        return mFragments;
    }

    @Override
    protected Map<String, ViewInfo> getViewInfos() {
        Map<String, ViewInfo> viewInfoMap = new HashMap<>();
        // The filter form is stored under the tab's title, which is how it attaches to that tab.
        viewInfoMap.put(getPageTitles().get(0),buildFilterViewInfo());
        return viewInfoMap;
    }

    private ViewInfo buildFilterViewInfo(){
        FormBuilder formBuilder = new FormBuilder();
        // Each element code (taskName, yhfwbh, createtime, time) is used as that filter's
        // parameter key.
        formBuilder.addElement(new ElementBuilder("taskName").widget(
                new WidgetBuilder("textbox").
                        addProperty("title","任务名称").
                        addProperty("tips","输入任务名称筛选").
                        build()).build())
                .addElement(new ElementBuilder("yhfwbh").widget(
                new WidgetBuilder("textbox").
                        addProperty("title","自建房安全排查编号").
                        addProperty("tips","输入自建房安全排查编号筛选").
                        build()).build())
                .addElement(new ElementBuilder("createtime").widget(new WidgetBuilder
                ("UNDEF_TIME_INTERVAL").addProperty("title", "抽样时间").build()).build())
                .addElement(new ElementBuilder("time").widget(new WidgetBuilder
                ("UNDEF_TIME_INTERVAL").addProperty("title", "计划完成时间").build()).build());
        // The task-status filter appears only for district-level users.
        if (UserConstant.isDanger_District){ //如果是区级权限显示任务状态的筛选
            // maxLimit(1) means only one status can be chosen, from the local taskStatus
            // dictionary.
            formBuilder.addElement(new ElementBuilder("del").widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK").initData(LocalDictConfig.taskStatus())
                    .maxLimit(1)
                    .addProperty("title", "任务状态").build()).build());
        }

        return formBuilder.buildAsViewInfo();
    }

    @Override
    protected Void onFilterWidgetValueChange(String groupName, BaseFormWidget widget, Object value, @Nullable Object value2, boolean isFromUser) {
        // The element code is read but not used, so this override behaves like the parent's.
        widget.getElement().getElementCode();
        return super.onFilterWidgetValueChange(groupName, widget, value, value2, isFromUser);
    }

    /**
     * With tabs 0 and 1 and page 0, tab 1 receives each filter value and reloads. With the single
     * tab built here, the loop does nothing. Keys that have no widget on a tab are skipped.
     */
    public void loadDatasOtherPage(int page, Map<String, String> filterParams) {
        for (int i = 0; i < mFragments.size(); i++) {
            if (page != i) {
                Set<Map.Entry<String, String>> entrySet = filterParams.entrySet();
                for (Map.Entry<String, String> entry : entrySet) {
                    //非当前Fragment的筛选项同步修改
                    BaseFormWidget values = mView.getFilterWidget(mTitles.get(i), entry.getKey());
                    if (values != null) {
                        values.setValue(entry.getValue());
                    }
                }
                // The fragment is marked as changed by another tab before it is reloaded.
                mFragments.get(i).setOtherFilterChange(true);
                mView.notifyLoadData(i, false);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every fragment receives every result, whatever its request code.
        for (DangerSampleTaskListFragment mFragment : mFragments) {
            mFragment.onActivityResult(requestCode,resultCode,data);
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the sample state after the superclass has finished its teardown.
        super.onDestroy();
        //抽样结束
        SampleUtils.resetSampleStatus();
    }
}
