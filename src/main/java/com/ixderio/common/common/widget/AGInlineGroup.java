/*
 * Splits a parent element's child elements into groups that each begin at a title element, and
 * shows one group at a time as a list of AGInlineItem rows. init builds the group element lists,
 * keyed by the title's element code, and shows the first group. Widgets for a group are created
 * only the first time it is shown, and are then cached in mGroupWidgetMap. Values given to
 * setValue and setExtraValue are kept in maps, so groups created later also receive them. getValue
 * and getExtraValue read the live rows of created groups and fall back to those stored maps for
 * the rest. After setFormView, a scroll listener pins a floating copy of the current title above
 * the form, and tapping that copy or the top title opens a single-choice dropdown that switches
 * groups.
 */
package com.ixderio.common.common.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixderio.agmobile.busi.bpm.R;
import com.ixderio.agmobile.busi.bpm.form.model.Element;
import com.ixderio.agmobile.busi.bpm.form.view.FormScrollView;
import com.ixderio.agmobile.common.view.combineview.AGInlineItem;
import com.ixderio.agmobile.common.view.multispinner.MultiSpinnerAdapter;
import com.ixderio.agmobile.common.view.multispinner.MultiSpinnerPopWindow;
import com.ixderio.agmobile.common.view.skin.SkinManager;
import com.ixderio.common.common.form.IFormContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AGInlineGroup extends BaseFormWidgetKit {

    /**
     * Key for the elements that come before any title element in init.
     */
    public static final String DEFAULT_GROUP_CODE = "GROUP_DEFAULT";
    /**
     * Insertion-ordered, so groups keep the element order, and the first key is the group that
     * init shows.
     */
    protected LinkedHashMap<String, ArrayList<Element>> mGroupElementMap;
    /**
     * Holds only groups that have been shown at least once; a missing key means the group's
     * widgets do not exist yet.
     */
    protected LinkedHashMap<String, ArrayList<BaseFormWidget>> mGroupWidgetMap;
    /**
     * The dropdown offers these titles and maps a chosen title back to its group by matching the
     * text, so if two groups share a title, the first one wins.
     */
    protected LinkedHashMap<String, String> mTitleMap;
    /**
     * Set from a group's first widget only when that widget is a title; a group without a leading
     * title leaves the previous value in place.
     */
    protected AGInlineItem mTopView;
    /**
     * Created once, on the first showGroup call, and never rebuilt.
     */
    protected AGInlineItem mFloatingView;
    protected String mCurrentGroup;
    /**
     * 是否需要拼接附加值
     */
    protected boolean mJoinExtraValue;
    /**
     * 表单只读状态下，是否要展开所有内容
     */
    protected boolean mExpandWhenRead;
    /**
     * 表单只读状态下，是否要显示标题的展开/收起控件
     */
    protected boolean mShowExpandTitle;
    /**
     * Copies of the last maps passed to setValue and setExtraValue, used for groups created later
     * and for uncreated groups in the getters.
     */
    protected Map<String, String> mValueMap;
    protected Map<String, String> mExtraValueMap;
    /**
     * Every created widget across all groups, in creation order, used by initChildrenData().
     */
    protected ArrayList<BaseFormWidget> mWidgets;
    public AGInlineGroup(Context context, Element element) {
        super(context, element);
    }

    @Override
    public void init() {
        // Defaults are set before showGroup runs below, because showGroup pushes the two expand
        // flags into the newly created rows.
        mJoinExtraValue = false;
        mExpandWhenRead = true;
        mShowExpandTitle = true;
        List<Element> elements = mElement.getElements();
        mGroupElementMap = new LinkedHashMap<>();
        mWidgets = new ArrayList<>();
        mGroupWidgetMap = new LinkedHashMap<>();
        mTitleMap = new LinkedHashMap<>();
           // A title element starts a new group and is itself the first element of it. For
           // example, [A, T1, B, T2, C] gives GROUP_DEFAULT:[A], T1:[T1,B], T2:[T2,C].
           String currentGroup = DEFAULT_GROUP_CODE;
        for (Element element : elements) {
            if (isTitleElement(element)) {
                currentGroup = element.getElementCode();
                // Falls back to the element code when the title has no "title" property.
                mTitleMap.put(currentGroup, element.getWidget().getStringProperty("title", currentGroup));
            }
            if (mGroupElementMap.containsKey(currentGroup)) {
                mGroupElementMap.get(currentGroup).add(element);
            }else {
                ArrayList<Element> list = new ArrayList<>();
                list.add(element);
                mGroupElementMap.put(currentGroup, list);
            }
        }


        // 显示第一组的数据
        for (String group : mGroupElementMap.keySet()) {
            showGroup(group);
            break;
        }
    }

    public static boolean isTitleElement(Element element) {
        // The mode defaults to "1", so an element without a mode property is never a title.
        return element.getWidget().getStringProperty("mode", "1").equals("100");
    }

    @Override
    public void setFormView(IFormContract.View formView) {
        super.setFormView(formView);
        // The listener needs formView for the scroll view and the floating container, so it is
        // registered here rather than in init.
        initFloatingView();
    }

    @Override
    protected void initChildrenData() {
        // Covers only groups created so far; groups created after this call are initialised in
        // showGroup.
        if (mWidgets == null || mWidgets.isEmpty()) {
            return;
        }
        for (BaseFormWidget child : mWidgets) {
            // 初始化动态数据
            formView.initWidgetDictCode(child);
        }
    }

    /**
     * Called from showGroup for a newly created group once formView exists.
     */
    protected void initChildrenData(String group) {
        if (mGroupWidgetMap.containsKey(group)) {
            List<BaseFormWidget> list = mGroupWidgetMap.get(group);
            for (BaseFormWidget child : list) {
                // 初始化动态数据
                formView.initWidgetDictCode(child);
            }
        }

    }

    protected void initFloatingView() {
        // Only FormScrollView offers the scroll-changed listener; otherwise no floating title is
        // shown.
        if (formView.getScrollView() == null || !(formView.getScrollView() instanceof FormScrollView))
            return;
        ((FormScrollView) formView.getScrollView()).addFormScrollChangedListener(new FormScrollView.FormScrollChangedListener() {

            // Per-listener state, so the floating view and its divider are added to the floating
            // container only once.
            boolean floatingViewAdded = false;
            boolean cardStyle = SkinManager.getInstance().getBoolean(mContext, R.bool.bpm_form_is_card_style);

            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                if (mTopView == null)
                    return;
                if (!isVisible())
                    return;
                // In card style the threshold is the parent's top; otherwise it is the container's
                // top. With a top of 400, t=420 shows the floating container and t=380 hides it.
                boolean ready = cardStyle
                        ? t >= ((ViewGroup) container.getParent()).getTop()
                        : t >= container.getTop();
                if (ready) {
                    if (!floatingViewAdded && mFloatingView != null) {
                        formView.getFloatingContainer().addView(mFloatingView);
                        View view = LayoutInflater.from(mContext).inflate(R.layout.view_divider_horizontal, formView.getFloatingContainer(), false);
                        formView.getFloatingContainer().addView(view);
                        floatingViewAdded = true;
                    }
                    formView.getFloatingContainer().setVisibility(View.VISIBLE);
                    mFloatingView.setVisibility(View.VISIBLE);
                } else
                    formView.getFloatingContainer().setVisibility(View.GONE);
            }
        });
    }

    @Override
    public Map<String, String> getValue() {
        // Keeps group order, then element order within each group.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        // 必须遍历整个 groupMap，取出来的值才完整
        for (Map.Entry<String, ArrayList<Element>> groupEntry : mGroupElementMap.entrySet()) {
            if (mGroupWidgetMap.containsKey(groupEntry.getKey())) {
                for (BaseFormWidget widget : mGroupWidgetMap.get(groupEntry.getKey())) {
                    if (isTitleElement(widget.getElement())) continue;
                    String value;
                    // In join mode, value "a" with extra "b" becomes "a,b", and an empty extra
                    // leaves "a".
                    if (mJoinExtraValue) {
                        AGInlineItem aGInlineItem = (AGInlineItem) widget.getView();
                        value = aGInlineItem.getValue();
                        String extra = aGInlineItem.getExtraContent();
                        if (!TextUtils.isEmpty(extra)) {
                            value = value.concat(",").concat(extra);
                        }
                        map.put(widget.getElement().getElementCode(), value);
                    } else {
                        value = (String) widget.getValue();
                        map.put(widget.getElement().getElementCode(), value);
                    }
                }
            } else {
                // For a group that has no widgets yet, the stored value is used, or "" if there is
                // none, so every non-title code appears in the result.
                for (Element element : groupEntry.getValue()) {
                    if (isTitleElement(element)) continue;
                    String code = element.getElementCode();
                    map.put(code, mValueMap != null && mValueMap.containsKey(code) ? mValueMap.get(code) : "");
                }
            }
        }

        return map;
    }

    /**
     * Same traversal as getValue, but reads each row's extra content directly.
     */
    public Map<String, String> getExtraValue() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        // 必须遍历整个 groupMap，取出来的值才完整
        for (Map.Entry<String, ArrayList<Element>> groupEntry : mGroupElementMap.entrySet()) {
            if (mGroupWidgetMap.containsKey(groupEntry.getKey())) {
                for (BaseFormWidget widget : mGroupWidgetMap.get(groupEntry.getKey())) {
                    if (isTitleElement(widget.getElement())) continue;
                    String value = ((AGInlineItem) widget.getView()).getExtraContent();
                    map.put(widget.getElement().getElementCode(), value);
                }
            } else {
                for (Element element : groupEntry.getValue()) {
                    if (isTitleElement(element)) continue;
                    String code = element.getElementCode();
                    map.put(code, mExtraValueMap != null && mExtraValueMap.containsKey(code) ? mExtraValueMap.get(code) : "");
                }
            }
        }

        return map;
    }

    public LinkedHashMap<String, ArrayList<Element>> getGroupElementMap() {
        return mGroupElementMap;
    }

    /**
     * Linear search over all groups, titles included; returns null when no code matches.
     */
    public Element getChildElement(String elementCode) {
        for (ArrayList<Element> elements : mGroupElementMap.values()) {
            for (Element element : elements) {
                if (element.getElementCode().equals(elementCode))
                    return element;
            }
        }
        return null;
    }

    @Override
    public void setValue(Map<String, String> map) {
        // Replaces the stored values entirely; created groups are updated now, and the rest are
        // updated when showGroup creates them.
        mValueMap = new HashMap<>();
        mValueMap.putAll(map);
        for (ArrayList<BaseFormWidget> widgets : mGroupWidgetMap.values()) {
            setWidgetValue(widgets);
        }
    }

    @Override
    public void setEnable(boolean enable) {
        super.setEnable(enable);
        // mGroupWidgetMap is null until init runs.
        if (mGroupWidgetMap == null)
            return;
        for (ArrayList<BaseFormWidget> widgets : mGroupWidgetMap.values()) {
            for (BaseFormWidget widget : widgets) {
                widget.setEnable(enable);
            }
        }
    }

    @Override
    public void setFormState(int formState) {
        super.setFormState(formState);
        if (mGroupWidgetMap == null)
            return;
        for (ArrayList<BaseFormWidget> widgets : mGroupWidgetMap.values()) {
            for (BaseFormWidget widget : widgets) {
                widget.setFormState(formState);
            }
        }
    }

    /**
     * Same pattern as setValue, for the extra-content map.
     */
    public void setExtraValue(Map<String, String> map) {
        mExtraValueMap = new HashMap<>();
        mExtraValueMap.putAll(map);
        for (ArrayList<BaseFormWidget> widgets : mGroupWidgetMap.values()) {
            setWidgetExtraValue(widgets);
        }
    }

    protected void setWidgetValue(List<BaseFormWidget> widgets) {
        // An empty map leaves the rows untouched, so it cannot be used to clear existing values.
        if (mValueMap == null || mValueMap.isEmpty())
            return;
        for (int i = 0; i < widgets.size(); i++) {
            BaseFormWidget widget = widgets.get(i);
            try {
                String key = widget.getElement().getElementCode();
                if (mValueMap.containsKey(key)) {
                    if (mJoinExtraValue) {
                        // In join mode, "10,kg" sets value "10" and extra "kg"; "10" sets only the
                        // value and leaves the extra as it was.
                        String[] values = mValueMap.get(key).split(",");
                        AGInlineItem inlineItem = (AGInlineItem) widget.getView();
                        inlineItem.setValue(values[0]);
                        if (values.length > 1)
                            inlineItem.setExtraContent(values[1]);
                    } else {
                        widget.setValue(mValueMap.get(key));
                    }
                }
            } catch (Exception e) {
                // A failure on one widget is printed, and the loop continues with the rest.
                e.printStackTrace();
            }
        }
    }

    protected void setWidgetExtraValue(List<BaseFormWidget> widgets) {
        if (mExtraValueMap == null || mExtraValueMap.isEmpty())
            return;
        for (int i = 0; i < widgets.size(); i++) {
            BaseFormWidget widget = widgets.get(i);
            String key = widget.getElement().getElementCode();
            if (mExtraValueMap.containsKey(key)) {
                ((AGInlineItem) widget.getView()).setExtraContent(mExtraValueMap.get(key));
            }
        }
    }

    protected void showGroupDropDown(final AGInlineItem itemView) {
        // Single-choice popup over all group titles, with the clicked item's current title
        // preselected and deselection disabled.
        MultiSpinnerPopWindow spinnerPopWindow = new MultiSpinnerPopWindow(
                mContext,
                R.layout.view_inlinegroup_popup_layout);
        MultiSpinnerAdapter adapter = new MultiSpinnerAdapter(mContext);
        adapter.setAllowCancelSelect(false);
        adapter.setAllowSelectCount(1);
        List<String> options = new ArrayList<String>(mTitleMap.values());
        List<String> selectedOptions = new ArrayList<>();
        selectedOptions.add(itemView.getTextViewName());
        adapter.refreshData(options);
        adapter.setSelectedItems(selectedOptions);
        spinnerPopWindow.setAdatper(adapter);
        spinnerPopWindow.setItemListener((position, choiceText, selectedKeys, isSelect) -> showGroupByTitle(position, choiceText, selectedKeys, isSelect));
        // The arrow flips while the popup is open and flips back on dismiss.
        spinnerPopWindow.setOnDismissListener(() -> collapseTitleArrow(itemView));
        itemView.toggleTitleSpinnerArrow(true);
        spinnerPopWindow.showAsDropDown(itemView.findViewById(R.id.tv_name));
    }

    /**
     * Only choiceText is used; a title that matches nothing leaves the current group shown.
     */
    private void showGroupByTitle(int position, String choiceText, List selectedOptions, boolean isSelect) {
        for (Map.Entry<String, String> entry : mTitleMap.entrySet()) {
            if (entry.getValue().equals(choiceText)) {
                showGroup(entry.getKey());
                break;
            }
        }
    }

    private static void collapseTitleArrow(AGInlineItem itemView) {
        itemView.toggleTitleSpinnerArrow(false);
    }

    protected void showGroup(String group) {
        // Recorded first, so getCurrentGroup reflects the request even before the group's widgets
        // exist.
        mCurrentGroup = group;
        // 已经创建过组件了
        if (mGroupWidgetMap.containsKey(group)) {
            // Makes the requested group's widgets visible, hides all others, and refreshes
            // mTopView from the shown group's leading title.
            for (Map.Entry<String, ArrayList<BaseFormWidget>> mapEntry : mGroupWidgetMap.entrySet()) {
                boolean visible = mapEntry.getKey().equals(group);
                int index = 0;
                for (BaseFormWidget widget : mapEntry.getValue()) {
                    if (index == 0 && visible && isTitleElement(widget.getElement())) {
                        mTopView = (AGInlineItem) widget.getView();
                    }
                    widget.setVisible(visible);
                    index++;
                }
            }
        } else { // else 没创建过
            // Hides every existing row before building the new group.
            for (ArrayList<BaseFormWidget> groupWidgets : mGroupWidgetMap.values()) {
                for (BaseFormWidget widget : groupWidgets) {
                    widget.setVisible(false);
                }
            }


            ArrayList<Element> elements = mGroupElementMap.get(group);
            ArrayList<BaseFormWidget> widgets = new ArrayList<>();
            int index = 0;
            for (Element element : elements) {
                // Every element, titles included, gets a generic BaseFormWidget around a new
                // AGInlineItem; its view is appended after the rows of earlier groups.
                BaseFormWidget widget = new BaseFormWidget(mContext, element, new AGInlineItem(mContext));
                widget.setFormState(mFormState);
                widgets.add(widget);
                addChildView(widget.getView());
                if (index == 0 && isTitleElement(element))
                    mTopView = (AGInlineItem) widget.getView();
                index++;
            }
            // Registered before initChildrenData(group), which looks the group up in this map.
            mGroupWidgetMap.put(group, widgets);
            mWidgets.addAll(widgets);

            if (formView != null) {
                initChildrenData(group);
            }
            // Applies the stored values and extras, then re-applies both expand flags to all rows,
            // including the new ones.
            setWidgetValue(widgets);
            setWidgetExtraValue(widgets);
            setExpandWhenRead(mExpandWhenRead);
            setShowExpandTitle(mShowExpandTitle);
        }

        if (mFloatingView == null) {
            mFloatingView = new AGInlineItem(mContext);
            mFloatingView.setMode("100");
            mFloatingView.findViewById(R.id.view_divider_bottom).setVisibility(View.VISIBLE);
            // The click behaviour depends on the group count, which is fixed after init.
            if (mGroupElementMap.size() > 1) {
                mFloatingView.showTitleSpinnerArrow(true);
                mFloatingView.setClickable(true);
                mFloatingView.setOnClickListener(this::onFloatingViewClick);
            } else {
                mFloatingView.showTitleSpinnerArrow(false);
                mFloatingView.setClickable(false);
            }
        }

        if (mTopView != null) {
            // With a single group there is nothing to switch to, so the title is not clickable.
            if (mGroupElementMap.size() > 1) {
                mTopView.showTitleSpinnerArrow(true);
                mTopView.setClickable(true);
                mTopView.setOnClickListener(this::onTopViewClick);
            } else {
                mTopView.showTitleSpinnerArrow(false);
                mTopView.setClickable(false);
            }
            // The floating title mirrors the text of the current group's title.
            mFloatingView.setTextViewName(mTopView.getTextViewName());
        }

    }

    private void onFloatingViewClick(View view) {
        showGroupDropDown(mFloatingView);
    }

    private void onTopViewClick(View view) {
        showGroupDropDown(mTopView);
    }

    public void setIsJoinExtraValue(boolean join) {
        mJoinExtraValue = join;
    }

    public String getCurrentGroup() {
        return mCurrentGroup;
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        // Hiding also hides the floating title; when the group is shown again, onScrollChanged
        // makes the floating title visible once the scroll threshold is reached.
        if (mFloatingView != null && visible == false)
            mFloatingView.setVisibility(View.GONE);
    }

    @Override
    public boolean validate() {
        // Checks only created groups, stops at the first failure, and returns true when no group
        // has been created.
        for (ArrayList<BaseFormWidget> list : mGroupWidgetMap.values()) {
            for (BaseFormWidget widget : list) {
                if (widget.validate() == false)
                    return false;
            }
        }
        return true;
    }

    /**
     * Stored so that groups created later in showGroup get the same setting.
     */
    public void setExpandWhenRead(boolean expandWhenRead) {
        mExpandWhenRead = expandWhenRead;
        for (ArrayList<BaseFormWidget> list : mGroupWidgetMap.values()) {
            for (BaseFormWidget widget : list) {
                ((AGInlineItem) widget.getView()).setExpandWhenRead(expandWhenRead);
            }
        }
    }

    public void setShowExpandTitle(boolean show) {
        mShowExpandTitle = show;
        for (ArrayList<BaseFormWidget> list : mGroupWidgetMap.values()) {
            for (BaseFormWidget widget : list) {
                ((AGInlineItem) widget.getView()).setShowExpandTitle(show);
            }
        }
    }
}
