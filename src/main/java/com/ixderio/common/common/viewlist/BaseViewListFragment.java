package com.ixderio.common.common.viewlist;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixderio.agmobile.common.lib.net.model.ApiResult;
import com.ixderio.agmobile.common.lib.net.model.PageInfo;
import com.ixderio.agmobile.common.lib.toast.ToastUtil;
import com.ixderio.agmobile.common.view.loadinglayout.LoadingMaskLayout;
import com.ixderio.agmobile.common.view.swiperecyclerview.SwipeRecyclerView;
import com.ixderio.common.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One page of a paged list: pulls pages of T from loadDatas(page, size, filterParams) (the
 * subclass asks its repository), shows them through the adapter from initAdapter(), refreshes on
 * pull-down and appends on load-more. The filter values come from the ViewListView page it sits
 * in (same title), if any.
 */
public abstract class BaseViewListFragment<T> extends Fragment implements OnRefreshListener, OnLoadMoreListener {

    public static final int FIRST_PAGE = 1;
    public static final int DEFAULT_PAGE_SIZE = 10;

    protected Context mContext;
    protected View mView;
    protected SmartRefreshLayout refresh_layout;
    protected RecyclerView rv_list;
    /** The same list as rv_list, for rows with a swipe menu. */
    protected SwipeRecyclerView rv_datas;
    protected LoadingMaskLayout mask_layout;
    protected FloatingActionButton btn_add_floating;
    protected ViewGroup head_container;
    protected ViewGroup foot_container;
    protected BaseViewListAdapter<T> mAdapter;
    protected List<T> mDatas = new ArrayList<>();
    protected CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    protected int mCurrentPage = FIRST_PAGE;
    protected int mRows = DEFAULT_PAGE_SIZE;
    protected boolean mNoMoreData;
    /** This page's index among its host's tabs (set by ViewListView). */
    protected int mPage;

    /** Set by the ViewListView that hosts this page. */
    protected String mPageTitle;
    protected IViewListContract.View mViewListView;
    private Map<String, String> mLastFilterParams;
    private Disposable mLoadDisposable;
    private boolean mLoadedOnce;
    private boolean mMaskLoading;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.common_viewlist_fragment, container, false);
        initArguments();
        initView();
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The page on screen loads its first page once its view exists; the others load when the
        // pager selects them (ViewListView.notifyLoadData).
        if (getUserVisibleHint() && !mLoadedOnce) loadDatas(true);
    }

    boolean isLoadedOnce() {
        return mLoadedOnce;
    }

    /** Reads the arguments; subclasses call super first. */
    protected void initArguments() {
    }

    /** Binds the common views and the adapter; subclasses call super first. */
    protected void initView() {
        if (mContext == null) mContext = getContext();
        refresh_layout = findViewById(R.id.refresh_layout);
        rv_list = findViewById(R.id.rv_list);
        rv_datas = rv_list instanceof SwipeRecyclerView ? (SwipeRecyclerView) rv_list : null;
        mask_layout = findViewById(R.id.mask_layout);
        btn_add_floating = findViewById(R.id.btn_add_floating);
        head_container = findViewById(R.id.head_container);
        foot_container = findViewById(R.id.footer_container);
        if (mAdapter == null) mAdapter = initAdapter();
        if (mAdapter != null) {
            mAdapter.setDatas(mDatas);
            mAdapter.setOnItemClickListener(this::onItemClick);
            mAdapter.setOnItemLongClickListener(this::onItemLongClick);
        }
        if (rv_list != null) {
            if (rv_list.getLayoutManager() == null) rv_list.setLayoutManager(new LinearLayoutManager(mContext));
            rv_list.setAdapter(mAdapter);
        }
        if (refresh_layout != null) {
            refresh_layout.setOnRefreshListener(this);
            refresh_layout.setOnLoadMoreListener(this);
        }
    }

    @SuppressWarnings("unchecked")
    protected <V extends View> V findViewById(int id) {
        return mView == null ? null : (V) mView.findViewById(id);
    }

    void attachTo(IViewListContract.View viewListView, String pageTitle) {
        mViewListView = viewListView;
        mPageTitle = pageTitle;
    }

    protected abstract BaseViewListAdapter<T> initAdapter();

    /** One page from the repository; page numbers start at FIRST_PAGE. */
    protected Observable<ApiResult<List<T>>> loadDatas(int pageNo, int pageSize, Map<String, String> filterParams) {
        return Observable.empty();
    }

    /** As above, also told whether this load starts again from the first page. */
    protected Observable<ApiResult<List<T>>> loadDatas(int pageNo, int pageSize, Map<String, String> filterParams, boolean isReload) {
        return loadDatas(pageNo, pageSize, filterParams);
    }

    /** The current filter values of this page (a fresh map the subclass may add to). */
    protected Map<String, String> getFilterParams() {
        Map<String, String> params = new HashMap<>();
        if (mViewListView != null && mPageTitle != null) {
            Map<String, String> values = mViewListView.getFilterWidgetValues(mPageTitle);
            if (values != null) params.putAll(values);
        }
        return params;
    }

    /** True when the filter values differ from those of the last load. */
    protected boolean isFilterChanged() {
        return mLastFilterParams == null || !mLastFilterParams.equals(getFilterParams());
    }

    /**
     * Loads data: isReload starts again from the first page and replaces the rows, otherwise the
     * next page is appended.
     */
    public void loadDatas(boolean isReload) {
        mLoadedOnce = true;
        if (isReload) {
            mNoMoreData = false;
        } else if (mNoMoreData) {
            finishLoading();
            return;
        }
        final int page = isReload ? FIRST_PAGE : mCurrentPage + 1;
        Map<String, String> params = getFilterParams();
        mLastFilterParams = new HashMap<>(params);
        Observable<ApiResult<List<T>>> observable = loadDatas(page, mRows, params, isReload);
        if (observable == null) {
            finishLoading();
            return;
        }
        if (isReload && mLoadDisposable != null) mCompositeDisposable.remove(mLoadDisposable);
        mLoadDisposable = observable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    finishLoading();
                    if (result == null) return;
                    if (!result.isSuccess() && result.getMessage() != null && mContext != null) {
                        ToastUtil.shortToast(mContext, result.getMessage());
                    }
                    if (!result.isSuccess()) return;
                    mCurrentPage = page;
                    if (isReload) mDatas.clear();
                    showDatas(result);
                }, throwable -> {
                    throwable.printStackTrace();
                    finishLoading();
                    if (mContext != null) ToastUtil.shortToast(mContext, "数据加载失败");
                }, this::finishLoading);
        mCompositeDisposable.add(mLoadDisposable);
    }

    /** As loadDatas(isReload); showLoading also covers the list with the loading mask until the load ends. */
    public void loadDatas(boolean isReload, boolean showLoading) {
        if (showLoading && mask_layout != null) {
            mMaskLoading = true;
            mask_layout.showLoading();
        }
        loadDatas(isReload);
    }

    /** Appends the rows of one page and shows the empty mask when there are none. */
    protected void showDatas(ApiResult<List<T>> result) {
        List<T> data = result == null ? null : result.getData();
        if (data != null) mDatas.addAll(data);
        if (data == null || data.size() < mRows) mNoMoreData = true;
        PageInfo pageInfo = result == null ? null : result.getPageInfo();
        if (pageInfo != null && pageInfo.total > 0 && mDatas.size() >= pageInfo.total) mNoMoreData = true;
        if (mAdapter != null) {
            if (mAdapter.getDatas() != mDatas) mAdapter.setDatas(mDatas);
            mAdapter.newNotifyDataSetChanged();
        }
        if (mask_layout != null) {
            if (mDatas.isEmpty()) {
                showEmpty();
            } else {
                mask_layout.hide();
            }
        }
    }

    /** Shown when the list is empty; subclasses may show their own text. */
    protected void showEmpty() {
        mask_layout.showEmpty("暂无数据", null);
    }

    protected void finishLoading() {
        if (mMaskLoading && mask_layout != null) mask_layout.hide();
        mMaskLoading = false;
        if (refresh_layout != null) {
            refresh_layout.finishRefresh();
            refresh_layout.finishLoadMore();
        }
    }

    /** Shows a badge (e.g. the row count) after this page's tab title. */
    public void setTabBadge(String badge) {
        if (mViewListView instanceof ViewListView) {
            ((ViewListView) mViewListView).setTabBadge(this, badge);
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        loadDatas(true);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        loadDatas(false);
    }

    public void onItemClick(View view, int position, T data) {
    }

    public boolean onItemLongClick(View view, int position, T data) {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mCompositeDisposable.clear();
        if (mAdapter != null) mAdapter.onDestroy();
    }
}
