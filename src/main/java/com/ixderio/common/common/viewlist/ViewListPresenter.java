/*
 * Connects a list-screen view to its setup: it registers with the view, builds pages and then
 * filter forms in init, and lends the filter widgets its dictionary lookups. It keeps no page
 * state of its own.
 */
package com.ixderio.common.common.viewlist;

import com.ixderio.agmobile.busi.bpm.view.model.ViewInfo;
import com.ixderio.common.dict.AgDictRepository;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Sets up the list screen: pages and tabs, the filter forms, and the dictionaries the filter
 * widgets list (read from the local dictionary store).
 */
public class ViewListPresenter implements IViewListContract.Presenter {

    private IViewListContract.View mView;
    private AgDictRepository mDictRepository;

    public ViewListPresenter(IViewListContract.View view) {
        mView = view;
        mView.setPresenter(this);
    }

    @Override
    public void init(ArrayList<String> pageTitles, ArrayList<? extends BaseViewListFragment> fragments,
                     Map<String, ViewInfo> viewInfoMap, boolean canScrollHorizontal) {
        // Pages go first because initFilter shows the filter form of the current pager item by its
        // page title.
        mView.initPages(pageTitles, fragments, canScrollHorizontal);
        mView.initFilter(viewInfoMap);
        // Only ViewListView has notifyViewLoaded, so other View implementations get no ready
        // callback here.
        if (mView instanceof ViewListView) ((ViewListView) mView).notifyViewLoaded();
    }

    @Override
    public List<?> getDictItemsOrTreeItems(String dictTypeCode) {
        // The repository is created on the first dictionary request and then reused.
        if (mDictRepository == null) {
            mDictRepository = new AgDictRepository();
        }
        return mDictRepository.getDictItemByParentTypeCode(dictTypeCode);
    }

    @Override
    public void onDestroy() {
        mView = null;
    }
}
