/*
 * Creates one widget per element through the factory, adds each widget's view to the container in
 * order, and keeps the widget in a LinkedHashMap keyed by element code. showForm resets the views,
 * the map and the request codes; addElements and removeElements change the form later, placing
 * views relative to an anchor's view. Options are filled while each widget is created, so the
 * dictionary repository must be set first, which the presenter's constructor does. scrollTo adds
 * up view offsets up to the scroll view.
 */
package com.ixderio.common.common.form;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ScrollView;

import com.ixderio.agmobile.busi.bpm.dict.IDictRepository;
import com.ixderio.agmobile.busi.bpm.form.model.Element;
import com.ixderio.agmobile.common.view.combineview.IDictItem;
import com.ixderio.common.common.widget.BaseFormWidget;
import com.ixderio.common.common.widget.BaseFormWidgetKit;
import com.ixderio.common.common.widget.IWidgetFactory;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds one widget per form element through the widget factory and stacks their views in the
 * form container, keeping the widgets by element code in form order. Options come from the
 * element's initData list or its dictTypeCode dictionary. Widgets that start activities get
 * request codes from FIRST_REQUEST_CODE on.
 */
public class FormView implements IFormContract.View {

    /**
     * Request codes start here again on every showForm.
     */
    public static final int FIRST_REQUEST_CODE = 2000;

    protected final ViewGroup mContainer;
    protected final ScrollView mScrollView;
    protected final IWidgetFactory mWidgetFactory;
    protected final Context mContext;
    /**
     * The insertion order is the form order that the presenter uses for values and validation. A
     * duplicate element code replaces the earlier widget in the map while its view stays on
     * screen.
     */
    protected final LinkedHashMap<String, BaseFormWidget> mWidgetMap = new LinkedHashMap<>();
    protected ViewGroup mFloatingContainer;
    protected IDictRepository mDictRepository;
    private int mNextRequestCode = FIRST_REQUEST_CODE;

    public FormView(ViewGroup container, ScrollView scrollView) {
        this(container, scrollView, AgInjection.provideWidgetFactory());
    }

    public FormView(ViewGroup container, ScrollView scrollView, IWidgetFactory widgetFactory) {
        mContainer = container;
        mScrollView = scrollView;
        mWidgetFactory = widgetFactory;
        mContext = container.getContext();
    }

    @Override
    public Map<String, BaseFormWidget> getWidgetMap() {
        return mWidgetMap;
    }

    @Override
    public void showForm(List<Element> elements, int formState) {
        // Resets the views, the map and the request codes, so the same form gets the same codes on
        // each load; null elements leave an empty form.
        mContainer.removeAllViews();
        mWidgetMap.clear();
        mNextRequestCode = FIRST_REQUEST_CODE;
        if (elements == null) return;
        for (Element element : elements) {
            BaseFormWidget widget = createWidget(element, formState);
            // A widget without a view stays in the map but shows nothing.
            if (widget.getView() != null) mContainer.addView(widget.getView());
        }
    }

    protected BaseFormWidget createWidget(Element element, int formState) {
        // The factory's flag is true only for form state 3.
        BaseFormWidget widget = mWidgetFactory.create(mContext, element, formState == 3);
        mWidgetMap.put(element.getElementCode(), widget);
        initWidgetDictCode(widget);
        widget.setFormState(formState);
        widget.setRequestCode(mNextRequestCode);
        // A kit hands consecutive codes to its children, so leave room for them.
        mNextRequestCode += element.getElements() == null ? 1 : element.getElements().size() + 1;
        return widget;
    }

    @Override
    public List<BaseFormWidget> addElements(String anchorKey, int offset, Element... elements) {
        // New widgets take the state of the first widget in the map, or 1 when the map is empty.
        int formState = mWidgetMap.isEmpty() ? 1 : mWidgetMap.values().iterator().next().getFormState();
        List<View> views = new ArrayList<>();
        List<BaseFormWidget> widgets = new ArrayList<>();
        for (Element element : elements) {
            BaseFormWidget widget = createWidget(element, formState);
            widgets.add(widget);
            if (widget.getView() != null) views.add(widget.getView());
        }
        // The views are inserted together at one place, while the widgets go to the end of the
        // map, so the map order can differ from the screen order.
        addViews(anchorKey, offset, views.toArray(new View[0]));
        return widgets;
    }

    @Override
    public void removeElements(String... keys) {
        for (String key : keys) {
            // Unknown keys are ignored, and views are detached from whatever parent holds them.
            BaseFormWidget widget = mWidgetMap.remove(key);
            if (widget != null && widget.getView() != null) {
                removeViews(widget.getView());
            }
        }
    }

    /**
     * Views go right after the anchor's view, moved on by offset; with no such anchor they go
     * at the end of the form.
     */
    @Override
    public void addViews(String anchorKey, int offset, View... views) {
        int index = mContainer.getChildCount();
        BaseFormWidget anchor = TextUtils.isEmpty(anchorKey) ? null : mWidgetMap.get(anchorKey);
        if (anchor != null && anchor.getView() != null) {
            int anchorIndex = mContainer.indexOfChild(anchor.getView());
            // Example: an anchor at index 2 with offset 1 gives index 4. The index is capped at
            // the child count, so a large offset appends. An anchor whose view is not a direct
            // child leaves the views at the end.
            if (anchorIndex >= 0) index = Math.min(anchorIndex + 1 + offset, mContainer.getChildCount());
        }
        for (View view : views) {
            mContainer.addView(view, index++);
        }
    }

    @Override
    public void removeViews(View... views) {
        for (View view : views) {
            ViewParent parent = view.getParent();
            // Views without a parent are ignored.
            if (parent instanceof ViewGroup) ((ViewGroup) parent).removeView(view);
        }
    }

    @Override
    public void initWidgetDictCode(BaseFormWidget widget) {
        // Kits get this view so they can handle their children; the return means the kit itself
        // gets no options here.
        if (widget instanceof BaseFormWidgetKit) {
            ((BaseFormWidgetKit) widget).setFormView(this);
            return;
        }
        Object initData = widget.getElement().getWidget().getObjectProperty("initData");
        // initData takes precedence over dictTypeCode.
        if (initData != null) {
            widget.initData(initData);
            return;
        }
        String dictCode = widget.getElement().getWidget().getStringProperty("dictTypeCode");
        // With no dictTypeCode, or no repository set, the widget gets no options.
        if (!TextUtils.isEmpty(dictCode) && mDictRepository != null) {
            widget.initData(new ArrayList<IDictItem>(mDictRepository.getDictItemByParentTypeCode(dictCode)));
        }
    }

    @Override
    public void setDictRepository(IDictRepository dictRepository) {
        mDictRepository = dictRepository;
    }

    @Override
    public ViewGroup getFloatingContainer() {
        return mFloatingContainer;
    }

    @Override
    public void setFloatingContainer(ViewGroup floatingContainer) {
        mFloatingContainer = floatingContainer;
    }

    @Override
    public ScrollView getScrollView() {
        return mScrollView;
    }

    @Override
    public void scrollTo(BaseFormWidget widget) {
        View view = widget.getView();
        if (mScrollView == null || view == null) return;
        int top = 0;
        // Sums getTop of the view and each ancestor up to the scroll view, giving the offset
        // within its content. Example: top 40 inside a container at top 10 gives 50. A view
        // outside the scroll view is summed up to the root.
        while (view != null && view != mScrollView) {
            top += view.getTop();
            ViewParent parent = view.getParent();
            view = parent instanceof View ? (View) parent : null;
        }
        mScrollView.smoothScrollTo(0, top);
    }
}
