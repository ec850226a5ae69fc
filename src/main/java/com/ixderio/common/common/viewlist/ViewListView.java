/*
 * Builds and drives the paged list screen. The constructor inflates the layout, finds the
 * title-bar, pager and drawer views, and locks the end drawer shut. initPages copies the titles
 * and fragments, attaches each fragment with its title and index, and sets up the pager and tabs.
 * initFilter then builds a filter form per page title into the drawer and keeps only the current
 * page's form visible. Selecting a page, pressing finish and closing the drawer all end in
 * notifyLoadData, which asks the fragment on screen to reload. Page titles are the keys that join
 * pages, filter views and widget maps.
 */
package com.ixderio.common.common.viewlist;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixderio.agmobile.busi.bpm.form.model.Element;
import com.ixderio.agmobile.busi.bpm.view.model.ViewInfo;
import com.ixderio.agmobile.common.lib.common.Function;
import com.ixderio.agmobile.common.view.combineview.IDictItem;
import com.ixderio.agmobile.common.view.widget.NoScrollViewPager;
import com.ixderio.common.R;
import com.ixderio.common.common.form.AgInjection;
import com.ixderio.common.common.widget.BaseFormWidget;
import com.ixderio.common.common.widget.IWidgetFactory;
import com.ixderio.common.common.widget.WidgetListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The paged list screen's view: title bar (back, title, search, filter, add, top-right slots), a
 * tab per page title over a ViewPager of BaseViewListFragments, and an end drawer holding one
 * filter form per page, built from that page's ViewInfo by the widget factory.
 */
public class ViewListView implements IViewListContract.View {

    protected Context mContext;
    protected View mRootView;
    protected FragmentManager mFragmentManager;
    protected IWidgetFactory mWidgetFactory;
    protected IViewListContract.Presenter mPresenter;

    protected DrawerLayout drawer_layout;
    protected ViewGroup drawer_container;
    protected ViewPager view_pager;
    protected TabLayout tab_layout;
    protected View search_title_bar;
    protected TextView tv_title;
    protected View btn_back;
    protected View btn_filter;
    protected View btn_add;
    protected View btn_list_toggle;
    protected View et_search;
    protected ViewGroup ll_top_right;

    /**
     * After initPages this list is index-aligned with mFragments and holds at least one title per
     * fragment.
     */
    protected List<String> mPageTitles = new ArrayList<>();
    protected List<BaseViewListFragment> mFragments = new ArrayList<>();
    /**
     * Keyed by page title; the value is null for a page whose ViewInfo was null.
     */
    protected Map<String, View> mFilterViewMap = new HashMap<>();
    /**
     * Same keys as mFilterViewMap; each inner map runs from element code to widget in creation
     * order.
     */
    protected Map<String, LinkedHashMap<String, BaseFormWidget>> mWidgetsMapMap = new HashMap<>();

    protected IViewListContract.FilterWidgetValueChangeListener mFilterWidgetValueChangeListener;
    protected IViewListContract.OnResetListener resetListener;
    protected IViewListContract.OnSubmitListener onSubmitListener;
    protected OnAddClickListener mOnAddClickListener;
    protected OnFilterReadyListener mOnFilterReadyListener;
    /**
     * Filled by addViewLoadListener, run by notifyViewLoaded and emptied in onDestroy.
     */
    protected final List<Function<Void, Void>> mViewLoadListeners = new ArrayList<>();

    /** Reload the page when the drawer is closed without the finish button. */
    protected boolean mShouldApplyWhenDrawerClosed = false;
    /** The drawer is being closed by the finish button (which loads by itself). */
    protected boolean mClickBtnDrawerClosed = false;
    /** Reload on finish even when the filter values did not change. */
    protected boolean isLoadWhenDataNoChange = true;

    public ViewListView(ViewGroup parent, FragmentManager fragmentManager) {
        this(parent, fragmentManager, null);
    }

    /**
     * A null widgetFactory falls back to the one AgInjection provides.
     */
    public ViewListView(ViewGroup parent, FragmentManager fragmentManager, IWidgetFactory widgetFactory) {
        mContext = parent.getContext();
        mFragmentManager = fragmentManager;
        mWidgetFactory = widgetFactory != null ? widgetFactory : AgInjection.provideWidgetFactory();
        // Inflated without attaching so the root can then be added to the parent explicitly.
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.common_viewlist_view, parent, false);
        parent.addView(mRootView);
        drawer_layout = mRootView.findViewById(R.id.drawer_layout);
        drawer_container = mRootView.findViewById(R.id.drawer_container);
        view_pager = mRootView.findViewById(R.id.view_pager);
        tab_layout = mRootView.findViewById(R.id.tab_layout);
        search_title_bar = mRootView.findViewById(R.id.search_title_bar);
        tv_title = mRootView.findViewById(R.id.tv_title);
        btn_back = mRootView.findViewById(R.id.btn_back);
        btn_filter = mRootView.findViewById(R.id.btn_filter);
        btn_add = mRootView.findViewById(R.id.btn_add);
        btn_list_toggle = mRootView.findViewById(R.id.btn_list_toggle);
        et_search = mRootView.findViewById(R.id.et_search);
        ll_top_right = mRootView.findViewById(R.id.ll_top_right);
        // The filter button stays hidden until showFilter(true).
        btn_filter.setVisibility(View.GONE);
        btn_filter.setOnClickListener(v -> showDrawer(true));
        btn_add.setOnClickListener(v -> {
            if (mOnAddClickListener != null) mOnAddClickListener.onAddClick(v);
        });
        // Locked closed so the drawer cannot be swiped open; showDrawer unlocks it before opening,
        // and the listener added in initFilter locks it again on close.
        drawer_layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.END);
        view_pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The title guard covers a page selected before initPages has filled mPageTitles.
                // Passing false means a page is reloaded only if it has never loaded or its filter
                // changed.
                if (position < mPageTitles.size()) showFilterView(mPageTitles.get(position));
                notifyLoadData(position, false);
            }
        });
    }

    public Context getContext() {
        return mContext;
    }

    @Override
    public void setPresenter(IViewListContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void setTitle(String title) {
        // A null title is shown as an empty string.
        tv_title.setText(title == null ? "" : title);
    }

    @Override
    public void showAddButton(boolean show) {
        btn_add.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showListToggle(boolean show) {
        btn_list_toggle.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showSearch(boolean show) {
        et_search.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showFilter(boolean show) {
        btn_filter.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean showDrawer(boolean open) {
        // Reading the current state makes a repeated call a no-op that returns false.
        boolean isOpen = drawer_layout.isDrawerOpen(GravityCompat.END);
        if (open && !isOpen) {
            // Unlocking is needed first; the drawer is otherwise locked closed.
            drawer_layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.END);
            drawer_layout.openDrawer(GravityCompat.END);
            return true;
        }
        if (!open && isOpen) {
            drawer_layout.closeDrawer(GravityCompat.END);
            return true;
        }
        return false;
    }

    @Override
    public void setBackButtonListener(View.OnClickListener listener) {
        btn_back.setOnClickListener(listener);
    }

    @Override
    public void setAddClickListener(OnAddClickListener listener) {
        mOnAddClickListener = listener;
    }

    @Override
    public void setFilterWidgetValueChangeListener(IViewListContract.FilterWidgetValueChangeListener listener) {
        mFilterWidgetValueChangeListener = listener;
    }

    @Override
    public void setResetListener(IViewListContract.OnResetListener listener) {
        resetListener = listener;
    }

    @Override
    public void setSubmitListener(IViewListContract.OnSubmitListener listener) {
        onSubmitListener = listener;
    }

    public void setOnFilterReady(OnFilterReadyListener listener) {
        mOnFilterReadyListener = listener;
    }

    @Override
    public void addViewLoadListener(Function<Void, Void> listener) {
        // Null listeners are ignored.
        if (listener != null) mViewLoadListeners.add(listener);
    }

    /** Called by the presenter once pages and filters stand. */
    void notifyViewLoaded() {
        if (mOnFilterReadyListener != null) mOnFilterReadyListener.onReady();
        // Iterating over a copy lets a listener add further listeners without a
        // ConcurrentModificationException; listeners added that way do not run in this pass.
        for (Function<Void, Void> listener : new ArrayList<>(mViewLoadListeners)) {
            listener.apply(null);
        }
    }

    @Override
    public void addOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        view_pager.addOnPageChangeListener(listener);
    }

    @Override
    public void initPages(List<String> pageTitles, List<? extends BaseViewListFragment> fragments, boolean canScrollHorizontal) {
        // Both lists are copied, so the caller's lists can change later without affecting the
        // pager.
        mPageTitles = pageTitles == null ? new ArrayList<>() : new ArrayList<>(pageTitles);
        mFragments = fragments == null ? new ArrayList<>() : new ArrayList<BaseViewListFragment>(fragments);
        for (int i = 0; i < mFragments.size(); i++) {
            // Missing titles become the page index as text; for example, titles ["A"] with two
            // fragments give ["A", "1"].
            String title = i < mPageTitles.size() ? mPageTitles.get(i) : String.valueOf(i);
            if (i >= mPageTitles.size()) mPageTitles.add(title);
            mFragments.get(i).attachTo(this, title);
            mFragments.get(i).mPage = i;
        }
        if (view_pager instanceof NoScrollViewPager) {
            ((NoScrollViewPager) view_pager).setScroll(canScrollHorizontal);
        }
        // The offscreen limit equals the page count, at least 1, so every page's fragment stays
        // created. For example, 3 pages give a limit of 3.
        view_pager.setOffscreenPageLimit(Math.max(1, mFragments.size()));
        view_pager.setAdapter(new FragmentPagerAdapter(mFragmentManager) {
            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mPageTitles.get(position);
            }
        });
        // Tabs are built from the adapter's getPageTitle values.
        tab_layout.setupWithViewPager(view_pager);
        // A single default page needs no tab row.
        tab_layout.setVisibility(mFragments.size() > 1 ? View.VISIBLE : View.GONE);
    }

    /** Shows "title(badge)" on the tab of the given page. */
    public void setTabBadge(BaseViewListFragment fragment, String badge) {
        // Returns without change if the fragment is not a page or has no tab.
        int index = mFragments.indexOf(fragment);
        if (index < 0 || index >= tab_layout.getTabCount()) return;
        TabLayout.Tab tab = tab_layout.getTabAt(index);
        if (tab == null) return;
        String title = mPageTitles.get(index);
        tab.setText(TextUtils.isEmpty(badge) ? title : title + "(" + badge + ")");
    }

    @Override
    public void initFilter(Map<String, ViewInfo> viewInfoMap) {
        // A null map hides the filter button and adds no drawer listener, so the drawer is then
        // not relocked on close.
        if (viewInfoMap == null) {
            showFilter(false);
            return;
        }
        for (Map.Entry<String, ViewInfo> entry : viewInfoMap.entrySet()) {
            initFilterView(entry.getKey(), entry.getValue());
        }
        // On close the drawer is relocked. It reloads only when mShouldApplyWhenDrawerClosed is
        // set and the finish button did not close it; otherwise the finish flag is cleared.
        drawer_layout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerClosed(View drawerView) {
                drawer_layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.END);
                // The finish button sets mClickBtnDrawerClosed and loads by itself, so this check
                // prevents a second load for the same close.
                if (mShouldApplyWhenDrawerClosed && !mClickBtnDrawerClosed) {
                    notifyLoadData(isLoadWhenDataNoChange);
                } else {
                    mClickBtnDrawerClosed = false;
                }
            }
        });
        // Relies on initPages having run, since the pager's current item indexes mPageTitles.
        if (!mPageTitles.isEmpty()) showFilterView(mPageTitles.get(view_pager.getCurrentItem()));
    }

    /** Builds the filter form of one page into the drawer. */
    protected void initFilterView(String tab, ViewInfo viewInfo) {
        // Null entries let the getters return null or empty and let showFilterView skip this page.
        if (viewInfo == null) {
            mFilterViewMap.put(tab, null);
            mWidgetsMapMap.put(tab, null);
            return;
        }
        View filterView = LayoutInflater.from(mContext).inflate(R.layout.common_viewfilter, drawer_container, false);
        ViewGroup container = filterView.findViewById(R.id.view_container);
        drawer_container.addView(filterView);
        mFilterViewMap.put(tab, filterView);
        LinkedHashMap<String, BaseFormWidget> widgetMap = new LinkedHashMap<>();
        mWidgetsMapMap.put(tab, widgetMap);
        FilterWidgetListener listener = new FilterWidgetListener(tab, widgetMap);
        listener.setFilterWidgetValueChangeListener(mFilterWidgetValueChangeListener);
        // Elements the factory returns null for are skipped. A repeated element code replaces the
        // earlier widget but keeps the first key's position in the map.
        for (Element element : viewInfo.getElements()) {
            BaseFormWidget widget = mWidgetFactory.create(mContext, element, true);
            if (widget == null) continue;
            widget.setFormState(1);
            widget.setWidgetListener(listener);
            widgetMap.put(element.getElementCode(), widget);
        }
        // Data is filled and views are added in the widget map's insertion order.
        for (BaseFormWidget widget : widgetMap.values()) {
            initWidgetData(widget);
            container.addView(widget.getView());
        }
        // A reset listener replaces the default, which sets every widget of this page to an empty
        // string.
        filterView.findViewById(R.id.btn_reset).setOnClickListener(v -> {
            if (resetListener != null) {
                resetListener.onReset(widgetMap);
            } else {
                for (BaseFormWidget widget : widgetMap.values()) widget.setValue("");
            }
        });
        filterView.findViewById(R.id.btn_finish).setOnClickListener(v -> {
            // A submit listener returning true stops here: the drawer stays open and nothing
            // reloads.
            if (onSubmitListener != null && onSubmitListener.onSubmit(widgetMap)) return;
            // The flag is set before closing so onDrawerClosed skips its own reload.
            mClickBtnDrawerClosed = true;
            drawer_layout.closeDrawer(Gravity.END);
            notifyLoadData(isLoadWhenDataNoChange);
        });
    }

    /** Fills a choice widget from its initData property or its dictionary. */
    protected void initWidgetData(BaseFormWidget widget) {
        // An initData property takes precedence over dictTypeCode.
        Object initData = widget.getElement().getWidget().getObjectProperty("initData");
        if (initData != null) {
            widget.initData(initData);
            return;
        }
        String dictName = widget.getElement().getWidget().getStringProperty("dictTypeCode");
        // Without a presenter, dictionary widgets are left without options.
        if (!TextUtils.isEmpty(dictName) && mPresenter != null) {
            List<?> items = mPresenter.getDictItemsOrTreeItems(dictName);
            if (items != null) widget.initData(items);
        }
    }

    /** Shows the filter form of the given page and hides the others. */
    protected void showFilterView(String tab) {
        // Pages with a null filter view are skipped; every other form except the named one is
        // hidden.
        for (Map.Entry<String, View> entry : mFilterViewMap.entrySet()) {
            if (entry.getValue() != null) {
                entry.getValue().setVisibility(TextUtils.equals(entry.getKey(), tab) ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    public BaseFormWidget getFilterWidget(String pageTitle, String key) {
        LinkedHashMap<String, BaseFormWidget> map = mWidgetsMapMap.get(pageTitle);
        return map == null ? null : map.get(key);
    }

    @Override
    public LinkedHashMap<String, BaseFormWidget> getFilterWidgetMap(String pageTitle) {
        LinkedHashMap<String, BaseFormWidget> map = mWidgetsMapMap.get(pageTitle);
        // For an unknown or null page this returns a new empty map, so anything put into it is not
        // kept.
        return map == null ? new LinkedHashMap<>() : map;
    }

    @Override
    public Map<String, String> getFilterWidgetValues(String pageTitle) {
        Map<String, String> values = new HashMap<>();
        LinkedHashMap<String, BaseFormWidget> map = mWidgetsMapMap.get(pageTitle);
        if (map == null) return values;
        for (Map.Entry<String, BaseFormWidget> entry : map.entrySet()) {
            BaseFormWidget widget = entry.getValue();
            if (widget == null) continue; // locked levels (e.g. the region fixed by org rank) count too
            Object value = widget.getValue();
            // A dictionary item is reduced to its value before the checks below.
            if (value instanceof IDictItem) value = ((IDictItem) value).getValue();
            if (value == null) continue;
            String text = String.valueOf(value);
            // Text that is empty once commas are removed is dropped; for example, "," is skipped
            // and "a,b" is kept as "a,b".
            if (!TextUtils.isEmpty(text.replace(",", ""))) values.put(entry.getKey(), text);
        }
        return values;
    }

    /** Reloads the page on screen (always, or only when its filter values changed). */
    public void notifyLoadData(boolean loadWhenDataNoChange) {
        notifyLoadData(view_pager.getCurrentItem(), loadWhenDataNoChange);
    }

    @Override
    public void notifyLoadData(int pageIndex, boolean loadWhenDataNoChange) {
        // Out-of-range indexes, including any index when there are no pages, are ignored.
        if (pageIndex < 0 || pageIndex >= mFragments.size()) return;
        BaseViewListFragment fragment = mFragments.get(pageIndex);
        if (fragment.getView() == null && fragment.mView == null) return; // loads when created
        // A load happens when forced, when the fragment has never loaded, or when its filter
        // changed.
        if (loadWhenDataNoChange || !fragment.isLoadedOnce() || fragment.isFilterChanged()) {
            fragment.loadDatas(true);
        }
    }

    @Override
    public TabLayout getTabLayout() {
        return tab_layout;
    }

    @Override
    public ViewPager getViewPager() {
        return view_pager;
    }

    @Override
    public View getSearchTitleBar() {
        return search_title_bar;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        return (T) mRootView.findViewById(id);
    }

    /** Adds views to the right of the title bar, before the fixed buttons. */
    public void appendTopRightView(View... views) {
        if (views == null) return;
        // Each view goes to index 0, so the argument order is reversed on screen; passing (a, b)
        // shows b before a.
        for (View view : views) ll_top_right.addView(view, 0);
    }

    /** Adds a view at the far right of the title bar. */
    public void appendTopRightestView(View view) {
        // Appended after every existing child of the top-right container.
        ll_top_right.addView(view);
    }

    @Override
    public void onDestroy() {
        // Fragments are not touched here; only the listeners and the filter widgets of pages that
        // have a widget map are released.
        mViewLoadListeners.clear();
        for (LinkedHashMap<String, BaseFormWidget> map : mWidgetsMapMap.values()) {
            if (map == null) continue;
            for (BaseFormWidget widget : map.values()) widget.onDestroy();
        }
    }

    /** Hands a filter widget's change on as (key, widget, old value, new value, added). */
    protected class FilterWidgetListener implements WidgetListener {
        private final String mTab;
        private final LinkedHashMap<String, BaseFormWidget> mWidgetMap;
        /**
         * Holds each widget's value after its last event, so oldValue is null on a widget's first
         * change.
         */
        private final Map<String, Object> mOldValues = new HashMap<>();
        private IViewListContract.FilterWidgetValueChangeListener mListener;

        public FilterWidgetListener(String tab, LinkedHashMap<String, BaseFormWidget> widgetMap) {
            mTab = tab;
            mWidgetMap = widgetMap;
        }

        public void setFilterWidgetValueChangeListener(IViewListContract.FilterWidgetValueChangeListener listener) {
            mListener = listener;
        }

        @Override
        public void onValueChange(BaseFormWidget widget, Object value, @Nullable Object extra, boolean flag) {
            String key = widget.getElement().getElementCode();
            Object oldValue = mOldValues.get(key);
            // The extra argument, when present, is reported as the new value instead of value.
            Object newValue = extra != null ? extra : value;
            // Stored only after the old value has been read, so the entry is ready for the next
            // event.
            mOldValues.put(key, widget.getValue());
            // a choice made, or a default (by value or by position), gives the widgets it names
            // (relativeElement) its children as options
            if (extra instanceof IDictItem && ((IDictItem) extra).getChildren() != null
                    && String.valueOf(widget.getValue()).equals(((IDictItem) extra).getValue())) {
                // Codes are trimmed before the lookup, and codes that name no widget on this page
                // are skipped.
                for (String code : widget.getRelativeElementCodes()) {
                    if (mWidgetMap.get(code.trim()) != null) mWidgetMap.get(code.trim()).initData(((IDictItem) extra).getChildren());
                }
            }
            // The listener captured when the form was built wins; if none was set then, the view's
            // current field is used, so a listener set after initFilter still receives events.
            IViewListContract.FilterWidgetValueChangeListener listener =
                    mListener != null ? mListener : mFilterWidgetValueChangeListener;
            if (listener != null) listener.apply(key, widget, oldValue, newValue, flag);
        }
    }

    public interface OnAddClickListener {
        void onAddClick(View v);
    }

    /**
     * notifyViewLoaded ignores the returned boolean.
     */
    public interface OnFilterReadyListener {
        boolean onReady();
    }
}
