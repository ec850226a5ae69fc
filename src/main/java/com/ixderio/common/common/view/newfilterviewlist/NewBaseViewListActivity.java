/*
 * Activity for the new filter view list. It replaces the base contract with a NewViewListView
 * built from an AwWidgetFactory and a ViewListPresenter built on that view. When the filter form
 * reports ready, the progress dialog is dismissed and isFilterFormLoaded is set. isInitView is
 * true until the base initView has finished.
 */
package com.ixderio.common.common.view.newfilterviewlist;

import android.view.ViewGroup;

import com.ixderio.common.common.form.AwWidgetFactory;
import com.ixderio.common.common.util.ProgressDialogUtil;
import com.ixderio.common.common.viewlist.BaseViewListActivity;
import com.ixderio.common.common.viewlist.BaseViewListFragment;
import com.ixderio.common.common.viewlist.ViewListPresenter;
import com.ixderio.common.common.viewlist.ViewListView;

import java.util.ArrayList;

public class NewBaseViewListActivity extends BaseViewListActivity {
    protected boolean isInitView = true;
    protected boolean isFilterFormLoaded = false;

    @Override
    protected void initContract(ViewGroup contentView) {
        // mView must be assigned before the presenter is built, because ViewListPresenter takes
        // it.
        mView = new NewViewListView(contentView, getSupportFragmentManager(), new AwWidgetFactory());
        ((NewViewListView) mView).setOnFilterReady(new ViewListView.OnFilterReadyListener() {
            @Override
            public boolean onReady() {
                ProgressDialogUtil.dismissProgressDialog();
                isFilterFormLoaded = true;
                return false;
            }
        });
        mPresenter = new ViewListPresenter(mView);
    }

    @Override
    protected void initView() {
        super.initView();
        // Cleared only after super.initView returns, so code reached from it still sees true.
        isInitView = false;
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        super.onPointerCaptureChanged(hasCapture);
    }

    @Override
    protected ArrayList<? extends BaseViewListFragment> getFragments() {
        return null;
    }

    /**
     * The cast relies on initContract having set mView to a NewViewListView.
     */
    public void enableFilterValiate(boolean tag) {
       ((NewViewListView)mView).enableFilterValiate(tag);
    }
}
