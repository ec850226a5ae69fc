/*
 * Builds and runs the right-hand filter drawer of a paged list. For each page title it inflates a
 * panel, creates a form widget for each element of that page's ViewInfo, and stores the panel and
 * widgets in mFilterViewMap and mWidgetsMapMap under that title. All widgets of a panel report
 * value changes to one FilterWidgetListener. Its callback keeps three things in step: a bar of
 * removable tags, per-section badges in ModuleLocationAdapter, and the section list that follows
 * scrolling. The reset and finish buttons act on the same widget map, and finish, like a drawer
 * close, ends in notifyLoadData.
 */
package com.ixderio.common.common.view.newfilterviewlist;

import android.annotation.SuppressLint;
import android.os.Build;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.ixderio.agmobile.busi.bpm.dict.model.DictItem;
import com.ixderio.agmobile.busi.bpm.form.model.Element;
import com.ixderio.agmobile.busi.bpm.view.model.ViewInfo;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.common.view.combineview.IDictItem;
import com.ixderio.agmobile.common.view.skin.SkinManager;
import com.ixderio.common.R;
import com.ixderio.common.common.util.DensityUtils;
import com.ixderio.common.common.viewlist.ViewListView;
import com.ixderio.common.common.widget.BaseFormWidget;
import com.ixderio.common.common.widget.IWidgetFactory;
import com.aurgrit.agmobile.captcha.utils.DisplayUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Filter list whose drawer panels add a tag bar, a section jump list and badge counts on top of
 * ViewListView.
 */
public class NewViewListView extends ViewListView {
    protected OnDeleteClickListener mOnDeleteClickListener;
    /**
     * Read inside each value-change callback, so changing it after initFilter still takes effect;
     * it only ever makes the tag bar visible, never hides it.
     */
    protected boolean showTopTag = false;
    protected RecyclerView mTagRecyclerView;

    public void setShowTopTag(boolean showTopTag) {
        this.showTopTag = showTopTag;
    }

    public NewViewListView(ViewGroup parent, FragmentManager fragmentManager) {
        super(parent, fragmentManager);
    }

    public NewViewListView(ViewGroup parent, FragmentManager fragmentManager, IWidgetFactory widgetFactory) {
        super(parent, fragmentManager, widgetFactory);
    }

    @Override
    public void initFilter(Map<String, ViewInfo> viewInfoMap) {
        // A null map hides the filter and returns before any panel is built or the drawer listener
        // is installed.
        if (viewInfoMap == null) {
            showFilter(false);
            return;
        }

        // Entries with a null ViewInfo are skipped here, so no panel is built for their titles.
        for (Map.Entry<String, ViewInfo> entry : viewInfoMap.entrySet()) {
            if (entry.getValue() != null) {
                initFilterView(entry.getKey(), entry.getValue());
            }
        }

        // Locking closed stops the end drawer from being opened by a swipe; onDrawerClosed
        // re-applies the lock after every close.
        drawer_layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.END);
        drawer_layout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View view, float v) {
            }

            @Override
            public void onDrawerOpened(View view) {
            }

            @Override
            public void onDrawerClosed(View view) {
                drawer_layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.END);
                // A close not started by the finish button loads data when
                // mShouldApplyWhenDrawerClosed is set. The finish button has already loaded, so
                // mClickBtnDrawerClosed suppresses a second load here and is reset for the next
                // close.
                if (mShouldApplyWhenDrawerClosed && !mClickBtnDrawerClosed) {
                    notifyLoadData(isLoadWhenDataNoChange);

                } else {
                    mClickBtnDrawerClosed = false;
                }
                if (mEnableFilterRedNotice) {
                    try {
                        // Finds the current page's panel by its title and reads the section
                        // adapter from its btn_location list. A page without a panel makes this
                        // chain throw, and the catch only prints the trace, leaving the red dot as
                        // it was.
                        ModuleLocationAdapter moduleLocationAdapter = (ModuleLocationAdapter) ((RecyclerView) mFilterViewMap.get(mPageTitles.get(view_pager.getCurrentItem())).findViewById(R.id.btn_location)).getAdapter();
                        getSearchTitleBar().findViewById(R.id.view_filter_exist).setVisibility(
                                moduleLocationAdapter.hasFilterParams() ? View.VISIBLE : View.GONE);//根据筛选项是否已设置筛选参数显示红点
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onDrawerStateChanged(int i) {
            }
        });

        //主动显示当前页的筛选项
        showFilterView(mPageTitles.get(view_pager.getCurrentItem()));
    }

    /**
     * Shared by the callbacks of every panel and true only during a clearTagNameArrayList call.
     * While that method walks its list setting values, the value-change callback then skips
     * removing entries from the same list.
     */
    private boolean isClearing;

    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void initFilterView(String tab, ViewInfo viewInfo) {
        // A null ViewInfo still records the title in both maps with null values, so later lookups
        // find the key but no panel.
        if (viewInfo == null) {
            mFilterViewMap.put(tab, null);
            mWidgetsMapMap.put(tab, null);
            return;
        }

        View filterView = SkinManager.getInstance().inflate(mContext, R.layout.common_viewfilter_new, drawer_container, false);
        // Each panel gets its own tag adapter, section adapter and widget map; the callbacks below
        // capture these locals, not fields.
        TagItemAdapter tagItemAdapter = new TagItemAdapter(getContext(), new ArrayList<>());
        ScrollView scrollView = filterView.findViewById(R.id.Scrollview_container);
        RecyclerView tagRecyclerView = filterView.findViewById(R.id.rl_tag);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        tagRecyclerView.setLayoutManager(layoutManager);
        tagRecyclerView.setAdapter(tagItemAdapter);
        ArrayList<BaseFormWidget> dividerList = new ArrayList<>();
        ViewGroup container = filterView.findViewById(R.id.view_container);

        drawer_container.addView(filterView);
        mFilterViewMap.put(tab, filterView);

        LinkedHashMap<String, BaseFormWidget> widgetMap = new LinkedHashMap<>();
        mWidgetsMapMap.put(tab, widgetMap);
        filterView.findViewById(R.id.iv_filter_back).setOnClickListener(v -> drawer_layout.closeDrawers());
        ViewGroup view_blank = filterView.findViewById(R.id.view_blank);
        ViewGroup ll_tag = filterView.findViewById(R.id.ll_tag);
        View btn_clear = filterView.findViewById(R.id.btn_clear);

        // TagItemAdapter removes the widget from its list before calling back, so tagListSize
        // counts the tags left; at zero the bar is emptied and hidden.
        tagItemAdapter.setOnDeleteClickListener(new TagItemAdapter.OnDeleteClickListener() {
            @Override
            public void onItemClick(int position, BaseFormWidget baseFormWidget, int tagListSize) {
                baseFormWidget.setValue("");
                if (tagListSize == 0) {
                    isClearing = true;
                    tagItemAdapter.clearTagNameArrayList();
                    ll_tag.setVisibility(View.GONE);
                    isClearing = false;
                }
            }
        });
        btn_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isClearing = true;
                tagItemAdapter.clearTagNameArrayList();
                ll_tag.setVisibility(View.GONE);
                isClearing = false;
            }
        });
        RecyclerView moduleRecyclerView = filterView.findViewById(R.id.btn_location);
        moduleRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        ModuleLocationAdapter moduleLocationAdapter = new ModuleLocationAdapter(getContext(), dividerList);
        // One listener serves every widget of this panel. The callback runs in a fixed order: it
        // forwards the change, drops tags of dependent widgets whose enabling value no longer
        // matches, adds a tag and adjusts the badge for an enabled visible widget, then removes
        // the tag of a widget whose value became empty.
        FilterWidgetListener listener = new FilterWidgetListener(tab, widgetMap);
        listener.setFilterWidgetValueChangeListener((String key, BaseFormWidget widget, Object oldValue, Object curValue, boolean isAdd) -> {
            //widget相关联的widget修改相关value
            if (mFilterWidgetValueChangeListener != null) {
                mFilterWidgetValueChangeListener.apply(key, widget, oldValue, curValue, isAdd);
            }
            Map<String, String> elementEnableValueMap = widget.getSubElementWithEnableValue();
            if (elementEnableValueMap != null) {
                for (Map.Entry<String, String> entry : elementEnableValueMap.entrySet()) {
                    BaseFormWidget baseFormWidget = widgetMap.get(entry.getKey());
                    if (baseFormWidget != null) {
                        //判断当前值是否包含elementEnableValue
                        if (curValue != null && curValue instanceof IDictItem) {
                            // The entry value lists the enabling values separated by commas, and
                            // the dependent tag survives if any one equals the current dict value.
                            // Example: with "1,3" and current value 3, enable ends true; with 2 it
                            // ends false and the dependent tag is removed.
                            String[] enableValues = entry.getValue().split(",");
                            boolean enable = false;
                            for (String value : enableValues) {
                                enable = ((IDictItem) curValue).getValue().equals(value);
                                if (enable) {
                                    break;
                                }
                            }
                            //不包含，移除标签选项
                            if (!enable) {
                                removeTargetTag(tagItemAdapter, baseFormWidget);
                                if (tagItemAdapter.getItemCount() == 0) {
                                    ll_tag.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                }
            }

            if (widget.isEnable() && widget.isVisible()) {
                if (showTopTag) {
                    ll_tag.setVisibility(View.VISIBLE);
                }
                //添加选项
                if (isAdd) {
                    addTargetTag(tagItemAdapter, widget);
                }
                // Badges are counted per section id taken from the remark property. An add whose
                // old value text is non-empty and not a lone comma calls badgetPlus. Otherwise the
                // badge is lowered only when the new value is empty or the old text was a lone
                // comma.
                if (widget.getElement().getWidget().getProperty("remark") != null) {
                    String id = widget.getElement().getWidget().getProperty("remark").getValue();
                    String oldValueText = String.valueOf(oldValue);
                    if (isAdd && StringUtil.isNotNull(oldValueText) && !StringUtil.isTwoStringEqual(",", oldValueText)) {
                        moduleLocationAdapter.badgetPlus(id, widget.getElement().getWidget().getStringProperty("title"));
                    } else {
                        if (StringUtil.isEmpty(String.valueOf(widget.getValue())) || StringUtil.isTwoStringEqual(",", oldValueText)) {
                            moduleLocationAdapter.badgetMin(id, widget.getElement().getWidget().getStringProperty("title"));
                        }
                    }
                }
            }
            //判断初始化widget
            if (isWidgetValueEmpty(widget) && widget.isEnable()) {
                if (tagItemAdapter.getItemCount() == 0) {
                    ll_tag.setVisibility(View.GONE);
                }
            }
            //删除选项
            if (!isClearing && isWidgetValueEmpty(widget) && widget.isEnable()) {
                removeTargetTag(tagItemAdapter, widget);
                if (tagItemAdapter.getItemCount() == 0) {
                    ll_tag.setVisibility(View.GONE);
                }
            }
            return null;
        });
        for (Element element : viewInfo.getElements()) {
            BaseFormWidget widget = mWidgetFactory.create(mContext, element, true);
            if (widget != null) {
                widget.setFormState(1);
                widget.setWidgetListener(listener);
                // Only divider_group elements get a random FORM#DIVIDER code. This gives several
                // dividers distinct keys in widgetMap and marks them for removal once their views
                // are added.
                if (element.getWidget().getWidgetCode().equals("divider_group")) {
                    String elementCode = "FORM#DIVIDER" + UUID.randomUUID().toString();//重置elementcode，降低重复率
                    element.setElementCode(elementCode);
                }
                // Section headers go into dividerList in element order; that order defines the
                // positions used by the section list and by scroll tracking.
                if (element.getWidget().getWidgetCode().equals("DIVIDER_TIP_GROUP") || element.getWidget().getWidgetCode().equals("DIVIDER_TITLE_TIP_GROUP")) {
                    dividerList.add(widget);
                    widget.setTitleTextColor(R.color.agmobile_primary);
                    widget.setTitleTextSize(20);
                }
                // A later element with the same code replaces the earlier widget here, so only the
                // later one's view is added to the panel.
                widgetMap.put(element.getElementCode(), widget);
            }
        }
        moduleRecyclerView.setAdapter(moduleLocationAdapter);
        // The section list shows only when at least one section header exists.
        moduleRecyclerView.setVisibility(dividerList.isEmpty() ? View.GONE : View.VISIBLE);
        moduleLocationAdapter.setOnItemClickListener(new ModuleLocationAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseFormWidget widget) {
                if (scrollView != null) {
                    // Before scrolling, the blank spacer is resized: 500 px for the first section,
                    // otherwise the scroll view height minus 500 dp converted to px.
                    if (position == 0) {
                        ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 500);
                        view_blank.setLayoutParams(layoutParams);
                    } else {
                        int height = DisplayUtil.dip2px(getContext(), 500f);
                        ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, scrollView.getHeight() - height);
                        view_blank.setLayoutParams(layoutParams);
                    }
                    // The autoScroll tag makes the scroll listener ignore this programmatic
                    // scroll, so the clicked section stays selected; a touch clears the tag and
                    // tracking resumes.
                    scrollView.setTag("autoScroll");
                    scrollView.smoothScrollTo(0, widget.getView().getTop());
                }
            }
        });
        // View.setOnScrollChangeListener exists only from API 23, so on older devices the
        // selection does not follow manual scrolling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            scrollView.setOnTouchListener((v, event) -> {
                v.setTag("");//主动滑动重置autoScroll
                return false;
            });
            scrollView.setOnScrollChangeListener((View.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                if (StringUtil.isTwoStringEqual("autoScroll", String.valueOf(v.getTag()))) {
                    return;
                }
                int position = 0;
                // Picks the last header whose top, less 16 dp, is at or above scrollY. Example:
                // tops 0, 400 and 900 with 16 dp equal to 48 px and scrollY 380. 380≥-48 gives 0,
                // 380≥352 gives 1, 380<852 breaks, so position 1.
                for (int i = 0; i < dividerList.size(); i++) {
                    if (scrollY >= dividerList.get(i).getView().getTop() - DensityUtils.dp2px(mContext, 16)) {
                        position = i;
                    } else {
                        break;
                    }
                }
                if (moduleLocationAdapter.getSelectPosition() != position) {
                    moduleLocationAdapter.setSelectPosition(position);
                }
            });
        }
        // Each widget takes options from the first source that works: the initData property, then
        // the dictArray JSON parsed into DictItem objects, then dictTypeCode looked up through
        // mPresenter. continue skips the remaining sources; an exception or a null parse result
        // falls through to the next one.
        for (BaseFormWidget widget : widgetMap.values()) {
            if (widget != null) {
                Object initData = widget.getElement().getWidget().getObjectProperty("initData");
                if (initData != null) {
                    try {
                        widget.initData(initData);
                        continue;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                String dictList = widget.getElement().getWidget().getStringProperty("dictArray");
                if (!StringUtil.isEmpty(dictList)) {
                    try {
                        Gson gson = new Gson();
                        List<DictItem> dictItems = gson.fromJson(dictList, new TypeToken<ArrayList<DictItem>>() {
                        }.getType());
                        if (dictItems != null) {
                            widget.initData(dictItems);
                            continue;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                String dictName = widget.getElement().getWidget().getStringProperty("dictTypeCode");
                if (!StringUtil.isEmpty(dictName)) {
                    List<?> dictItems = mPresenter.getDictItemsOrTreeItems(dictName);
                    if (dictItems != null) {
                        widget.initData(dictItems);
                    }
                }
            }
        }
        // Views are added in element order before the divider entries are dropped, so dividers
        // still appear in the panel.
        for (Map.Entry<String, BaseFormWidget> entry : widgetMap.entrySet()) {
            container.addView(entry.getValue().getView());
        }
        // From here on widgetMap, which reset, finish, onSubmit and isFilterParamsValidate all
        // use, holds no widget whose code contains FORM#DIVIDER.
        Iterator<Map.Entry<String, BaseFormWidget>> iterator = widgetMap.entrySet().iterator();
        while (iterator.hasNext()) {
            String elementCode = iterator.next().getKey();
            if (elementCode.contains("FORM#DIVIDER")) {
                iterator.remove();
            }
        }
        // Reset zeroes the badges and clears the tags, which also blanks each tagged widget's
        // value. It then hands the map to resetListener, or without one blanks every remaining
        // widget itself.
        filterView.findViewById(R.id.btn_reset).setOnClickListener(v -> {
            moduleLocationAdapter.clearAllBadge();
            isClearing = true;
            tagItemAdapter.clearTagNameArrayList();
            isClearing = false;
            if (resetListener != null) {
                resetListener.onReset(widgetMap);
            } else {
                for (BaseFormWidget widget : widgetMap.values()) {
                    widget.setValue("");
                }
            }
        });
        filterView.findViewById(R.id.btn_finish).setOnClickListener(v -> {
            // With validation on, an invalid page keeps the drawer open and loads nothing.
            if (isFilterParamsValiateEnable && !isFilterParamsValidate()) {
                return;
            }
            if (onSubmitListener != null) {
                // A true result from onSubmit leaves the drawer open and skips the load.
                if (!onSubmitListener.onSubmit(widgetMap)) {
                    // Set before closing so that onDrawerClosed does not load a second time.
                    mClickBtnDrawerClosed = true;
                    drawer_layout.closeDrawer(Gravity.END);
                    notifyLoadData(isLoadWhenDataNoChange);
                }
            } else {
                mClickBtnDrawerClosed = true;
                drawer_layout.closeDrawer(Gravity.END);
                notifyLoadData(isLoadWhenDataNoChange);
            }
        });
    }

    public void addTargetTag(TagItemAdapter tagItemAdapter, BaseFormWidget widget) {
        // Only a visible widget whose value text is non-empty gets a tag. A value of "," still
        // passes here, although isWidgetValueEmpty counts it as empty.
        if (!TextUtils.isEmpty(widget.getValue().toString()) && widget.isVisible()) {
            tagItemAdapter.addTagNameArrayList(widget);
        }

    }

    public void removeTargetTag(TagItemAdapter tagItemAdapter, BaseFormWidget widget) {
        tagItemAdapter.removeTagNameArrayList(widget);
    }

    /**
     * Example: "a," is not empty, while ",," strips to "" and is empty; any non-String value, such
     * as a dict item, is never empty.
     */
    private boolean isWidgetValueEmpty(BaseFormWidget widget) {
        if (widget == null) return true;
        if (widget.getValue() == null) return true;
        if (widget.getValue() instanceof String) {
            return StringUtil.isEmpty(((String) widget.getValue()).replace(",", ""));
        }
        return false;
    }

    public void setOnDeleteClickListener(OnDeleteClickListener mOnDeleteClickListener) {
        this.mOnDeleteClickListener = mOnDeleteClickListener;
    }

    public interface OnDeleteClickListener {
        void onItemClick(int position, BaseFormWidget widget);
    }

    /**
     * 当前页筛选项是否验证通过
     *
     * @return true则通过
     */
    public boolean isFilterParamsValidate() {
        int index = view_pager.getCurrentItem();
        // Checks only the current page. A page built from a null ViewInfo has a null map and
        // passes; otherwise the check stops at the first widget whose validate returns false.
        LinkedHashMap<String, BaseFormWidget> linkedHashMap = mWidgetsMapMap.get(mPageTitles.get(index));
        if (linkedHashMap == null) {
            return true;
        }
        for (Map.Entry<String, BaseFormWidget> entry : linkedHashMap.entrySet()) {
            BaseFormWidget widget = entry.getValue();
            if (!widget.validate()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Off by default, so finish submits without validation until enableFilterValiate(true) is
     * called.
     */
    private boolean isFilterParamsValiateEnable = false;
    private boolean mEnableFilterRedNotice = true;//控制筛选之后搜索title是否显示红色

    /**
     * 点击提交之前验证筛选项
     *
     * @param enable true则开启验证
     */
    public void enableFilterValiate(boolean enable) {
        isFilterParamsValiateEnable = enable;
    }

    /**
     * 筛选之后搜索title是否显示红色
     *
     * @param enable true则开启
     */
    public void enableFilterRedNotice(boolean enable) {
        mEnableFilterRedNotice = enable;
    }
}
