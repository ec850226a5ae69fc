package com.ixderio.common.common.viewlist;

import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.ixderio.agmobile.busi.bpm.view.model.ViewInfo;
import com.ixderio.agmobile.common.lib.common.Function;
import com.ixderio.common.common.widget.BaseFormWidget;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Contract of the paged list screen: a title/search bar, one tab (page) per title, each page a
 * BaseViewListFragment, and a filter drawer with one filter form per page.
 */
public interface IViewListContract {

    interface View {
        void setPresenter(Presenter presenter);

        void setTitle(String title);

        void showAddButton(boolean show);

        void showListToggle(boolean show);

        void showSearch(boolean show);

        void showFilter(boolean show);

        /** Opens or closes the filter drawer; returns true when the call changed the drawer. */
        boolean showDrawer(boolean open);

        void setBackButtonListener(android.view.View.OnClickListener listener);

        void setAddClickListener(ViewListView.OnAddClickListener listener);

        void setFilterWidgetValueChangeListener(FilterWidgetValueChangeListener listener);

        void setResetListener(OnResetListener listener);

        void setSubmitListener(OnSubmitListener listener);

        void addViewLoadListener(Function<Void, Void> listener);

        void addOnPageChangeListener(ViewPager.OnPageChangeListener listener);

        void initPages(List<String> pageTitles, List<? extends BaseViewListFragment> fragments, boolean canScrollHorizontal);

        void initFilter(Map<String, ViewInfo> viewInfoMap);

        BaseFormWidget getFilterWidget(String pageTitle, String key);

        LinkedHashMap<String, BaseFormWidget> getFilterWidgetMap(String pageTitle);

        Map<String, String> getFilterWidgetValues(String pageTitle);

        void notifyLoadData(int pageIndex, boolean loadWhenDataNoChange);

        TabLayout getTabLayout();

        ViewPager getViewPager();

        android.view.View getSearchTitleBar();

        <T extends android.view.View> T findViewById(int id);

        void onDestroy();
    }

    interface Presenter {
        void init(ArrayList<String> pageTitles, ArrayList<? extends BaseViewListFragment> fragments,
                  Map<String, ViewInfo> viewInfoMap, boolean canScrollHorizontal);

        List<?> getDictItemsOrTreeItems(String dictTypeCode);

        void onDestroy();
    }

    /** A filter widget's value changed: (key, widget, old value, new value, added/checked). */
    interface FilterWidgetValueChangeListener {
        Void apply(String key, BaseFormWidget widget, Object oldValue, @Nullable Object newValue, boolean isAdd);
    }

    interface OnResetListener {
        void onReset(LinkedHashMap<String, BaseFormWidget> widgetMap);
    }

    interface OnSubmitListener {
        /** @return true when the listener handled the submit itself (drawer stays, nothing reloads) */
        boolean onSubmit(LinkedHashMap<String, BaseFormWidget> widgetMap);
    }
}
