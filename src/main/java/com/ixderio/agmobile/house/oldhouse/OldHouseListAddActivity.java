/*
 * Shows a one-page list screen with a filter panel for the sample task passed in. init shows a
 * progress dialog, and the filter-ready callback closes it. The filter layout comes from
 * DangerFilterConfig for the task's county code. resetFilter clears filters but keeps area levels
 * above the user's rank and cascades child areas. onFilterWidgetValueChange enables dependent
 * sub-filters and swaps a sub-filter's dictionary.
 */
package com.ixderio.agmobile.house.oldhouse;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.ixderio.agmobile.busi.bpm.view.model.ViewInfo;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.common.view.combineview.AGMultiSpinner;
import com.ixderio.agmobile.common.view.widget.NoScrollViewPager;
import com.ixderio.agmobile.house.danger.utils.DangerFilterConfig;
import com.ixderio.agmobile.house.sample.model.SampleTaskBean;
import com.ixderio.common.common.BaseApplication;
import com.ixderio.common.common.constant.UserConstant;
import com.ixderio.common.common.form.AwWidgetFactory;
import com.ixderio.common.common.util.ProgressDialogUtil;
import com.ixderio.common.common.view.NewAGMultiCheck;
import com.ixderio.common.common.viewlist.BaseViewListActivity;
import com.ixderio.common.common.viewlist.ViewListPresenter;
import com.ixderio.common.common.viewlist.ViewListView;
import com.ixderio.common.common.widget.BaseFormWidget;
import com.ixderio.common.dict.AgDictRepository;
import com.ixderio.common.dict.web.model.ProvinceBean;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 列表和新建任务的页面
 *
 */

public class OldHouseListAddActivity extends BaseViewListActivity {

    /**
     * Kept so onActivityResult can forward results to the page.
     */
    private ArrayList<OldHouseListAddFragment> mFragments;
    /**
     * Taken from the intent or created empty, so it is non-null after initArguments.
     */
    private SampleTaskBean sampleTaskBean;

    @SuppressLint("CheckResult")
    @Override
    protected void init() {
        // 加载动画
        ProgressDialogUtil.showProgressDialog(this, false);
        // The timer emits off the main thread, so base init is posted back to the UI thread about
        // 100 ms after the dialog appears; the subscription is not kept.
        Observable.timer(100L, TimeUnit.MILLISECONDS).subscribe(aLong -> {
            runOnUiThread(() -> initViewListOnUiThread());
        });
    }

    private void initViewListOnUiThread() {
        // Calls the base init directly, skipping this class's override.
        super.init();
    }

    @Override
    protected void initArguments() {
        super.initArguments();
        mTitleText = getIntent().getStringExtra("EXTRA_TITLE");

        sampleTaskBean = (SampleTaskBean) getIntent().getSerializableExtra("EXTRA_SAMP_TASK_BEAN");
        if (sampleTaskBean == null) {
            sampleTaskBean = new SampleTaskBean();
        }

    }

    @Override
    protected void initView() {
        super.initView();
        // Reset goes through resetFilter, and paging by swipe is turned off.
        mView.setResetListener(this::onResetFilter);
        ((NoScrollViewPager)mView.getViewPager()).setScroll(false);
    }

    /**
     * Passes the raw map on as Map<String, BaseFormWidget> unchecked.
     */
    private void onResetFilter(LinkedHashMap widgets) {
        resetFilter(widgets);
    }


    @Override
    protected ArrayList<OldHouseListAddFragment> getFragments() {
        mFragments = new ArrayList<>();
        // One page only, matching getPageTitles().get(0) in getViewInfos.
        mFragments.add(OldHouseListAddFragment.newInstance(sampleTaskBean));
        return mFragments;
    }

    @Override
    protected Map<String, ViewInfo> getViewInfos() {
        Map<String, ViewInfo> viewInfoMap = new HashMap<>();
        // The filter layout depends on the task's county code, so an empty bean yields the layout
        // for a null code.
        viewInfoMap.put(getPageTitles().get(0), DangerFilterConfig.getHcViewInfo(sampleTaskBean.getXzqdm(), BaseApplication.getHouseApplicationContext()));
        return viewInfoMap;
    }

    protected void resetFilter(Map<String, BaseFormWidget> filters) {
        // Stays 3 if orgRank is null or not numeric, since parseInt throws NumberFormatException
        // for both.
        int rank = 3;
        try {
            rank = Integer.parseInt(UserConstant.orgRank);
        } catch (Exception e) {
            e.printStackTrace();
        }
        new AgDictRepository().getDicItemFromLocal(ProvinceBean.class);
        // object_type widgets are skipped entirely, including the cascade checks below.
        for (BaseFormWidget widget : filters.values()) {
            if (StringUtil.isTwoStringEqual("object_type", widget.getElement().getElementCode())) {
                continue;
            }
            // 高于用户级别的行政区及试点项不重置
            boolean keepValue = (StringUtil.isTwoStringEqual("province", widget.getElement().getElementCode()) && rank > 0)
                    || (StringUtil.isTwoStringEqual("city", widget.getElement().getElementCode()) && rank > 1)
                    || (StringUtil.isTwoStringEqual("xzqdm", widget.getElement().getElementCode()) && rank > 2)
                    || (StringUtil.isTwoStringEqual("town", widget.getElement().getElementCode()) && rank > 3)
                    || StringUtil.isTwoStringEqual("shidian", widget.getElement().getElementCode());
            // Example for rank 2: province and city keep their values while xzqdm and town are
            // reset; shidian is always kept.
            if (!keepValue) {
                // Spinner filters go back to their first option.
                if (StringUtil.isTwoStringEqual("type", widget.getElement().getElementCode()) ||
                        StringUtil.isTwoStringEqual("status", widget.getElement().getElementCode()) ||
                        StringUtil.isTwoStringEqual("fwlb", widget.getElement().getElementCode())) {
                    AGMultiSpinner agMultiSpinner = (AGMultiSpinner) widget.getView();
                    agMultiSpinner.setSelection(0);
                } else if (StringUtil.isTwoStringEqual("jzgn", widget.getElement().getElementCode()) ||
                        StringUtil.isTwoStringEqual("subTdxz", widget.getElement().getElementCode()) ||
                        StringUtil.isTwoStringEqual("subSzqy", widget.getElement().getElementCode()) ||
                        StringUtil.isTwoStringEqual("subJglx", widget.getElement().getElementCode()) ||
                        StringUtil.isTwoStringEqual("bxssbw", widget.getElement().getElementCode()) ||
                        StringUtil.isTwoStringEqual("gkjnr", widget.getElement().getElementCode()) ||
                        StringUtil.isTwoStringEqual("gkjcs", widget.getElement().getElementCode()) ||
                        StringUtil.isTwoStringEqual("zxsfkbztjg", widget.getElement().getElementCode())) {
                    // Dependent sub-filters are emptied and disabled until their parent value
                    // enables them again.
                    widget.setValue("");
                    widget.setHint("");
                    widget.setEnable(false);
                } else if (StringUtil.isTwoStringEqual("allJddwmc", widget.getElement().getElementCode()) ||
                        StringUtil.isTwoStringEqual("allJdr", widget.getElement().getElementCode()) ||
                        StringUtil.isTwoStringEqual("fwaqdj", widget.getElement().getElementCode()) ||
                        StringUtil.isTwoStringEqual("htkCpjlyw", widget.getElement().getElementCode()) ||
                        StringUtil.isTwoStringEqual("htkAqyhcp", widget.getElement().getElementCode()) ||
                        StringUtil.isTwoStringEqual("aqyhcpztList", widget.getElement().getElementCode())) {
                    // These stay enabled; only multi-check views also lose their hint.
                    widget.setEnable(true);
                    if (widget.getView() instanceof NewAGMultiCheck) {
                        widget.setHint("");
                    }
                    widget.setValue("");
                } else if (StringUtil.isTwoStringEqual("xhJsry", widget.getElement().getElementCode()) ||
                        StringUtil.isTwoStringEqual("xhTel", widget.getElement().getElementCode())) {
                    widget.setValue("");
                    widget.setEnable(false);
                } else if (StringUtil.isTwoStringEqual("village", widget.getElement().getElementCode())) {
                    // Village is reloaded with no items instead of having its value cleared.
                    widget.initData(null);
                } else {
                    widget.setValue("");
                }
            }
            // An enabled parent level reloads its child with no items; this assumes the map holds
            // city, xzqdm, town and village keys.
            if (StringUtil.isTwoStringEqual("province", widget.getElement().getElementCode()) && widget.isEnable()) {
                filters.get("city").initData(null);
            }
            if (StringUtil.isTwoStringEqual("city", widget.getElement().getElementCode()) && widget.isEnable()) {
                filters.get("xzqdm").initData(null);
            }
            if (StringUtil.isTwoStringEqual("xzqdm", widget.getElement().getElementCode()) && widget.isEnable()) {
                filters.get("town").initData(null);
            }
            if (StringUtil.isTwoStringEqual("town", widget.getElement().getElementCode()) && widget.isEnable()) {
                filters.get("village").initData(null);
            }
        }
    }

    @Override
    protected void initContract(ViewGroup container) {
        mView = new ViewListView(container, getSupportFragmentManager(), new AwWidgetFactory());
        ((ViewListView) mView).setOnFilterReady(new ViewListView.OnFilterReadyListener() {
            @Override
            public boolean onReady() {
                // Closes the dialog opened in init once the filter is ready, then returns false.
                if (ProgressDialogUtil.isShowing()) {
                    ProgressDialogUtil.dismissProgressDialog();
                }
                return false;
            }
        });
        mPresenter = new ViewListPresenter(mView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Null until getFragments has run.
        if (mFragments != null) {
            for (OldHouseListAddFragment fragment : mFragments) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    protected Void onFilterWidgetValueChange(String pageTitle, BaseFormWidget widget, Object object, @Nullable Object value, boolean isFormWidget) {

        String widgetCode = widget.getElement().getElementCode();

        // isFilterWidget is true for a single value (no comma) and flag for a non-empty one, so
        // "1,2" or "" leaves dependents disabled.
        boolean isFilterWidget = !widget.getValue().toString().contains(",");

        boolean flag = StringUtil.isNotNull(widget.getValue().toString());

        if (StringUtil.isTwoStringEqual("fwyt", widgetCode)) {
            // 房屋用途带出建筑功能
            saveWidgetEnable(pageTitle, "jzgn", isFilterWidget && flag);
        } else if (StringUtil.isTwoStringEqual("tdxz", widgetCode)) {
            // 土地性质带出小项
            saveWidgetEnable(pageTitle, "subTdxz", isFilterWidget && flag);
            // Value "1" loads yhpc_gytd and any other loads yhpc_jttd; the empty title leaves the
            // title unchanged.
            changeDicCode(pageTitle, "subTdxz", StringUtil.isTwoStringEqual("1", widget.getValue().toString()) ? "yhpc_gytd" : "yhpc_jttd", "");
        } else if (StringUtil.isTwoStringEqual("szqy", widgetCode)) {
            saveWidgetEnable(pageTitle, "subSzqy", isFilterWidget && flag);
        } else if (StringUtil.isTwoStringEqual("sfgkj", widgetCode)) {
            // gkjnr and gkjcs are enabled only when the value is exactly "1".
            boolean isGkj = StringUtil.isTwoStringEqual(widget.getValue().toString(), "1");
            saveWidgetEnable(pageTitle, "gkjnr", isGkj);
            saveWidgetEnable(pageTitle, "gkjcs", isGkj);
        }
        return super.onFilterWidgetValueChange(pageTitle, widget, object, value, isFormWidget);
    }

    /**
     * Does nothing if the widget is missing; an empty title or dictionary code skips that update.
     */
    protected void changeDicCode(String pageTitle, String elementCode, String dicCode, String title) {
        BaseFormWidget formWidget = mView.getFilterWidget(pageTitle, elementCode);
        if (formWidget != null) {
            if (StringUtil.isNotNull(title)) {
                formWidget.setTitle(title);
            }
            if (StringUtil.isNotNull(dicCode)) {
                formWidget.initData(mPresenter.getDictItemsOrTreeItems(dicCode));
            }
        }
    }
}
