// Stand-in for the maker's framework class com.ixderio.agmobile.busi.bpm.viewlist.view.BaseViewListFragment
// (not served by any registry); written from this app's callers.
package com.ixderio.agmobile.busi.bpm.viewlist.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixderio.agmobile.busi.bpm.R;
import com.ixderio.agmobile.common.lib.net.model.ApiResult;
import com.ixderio.agmobile.common.lib.toast.ToastUtil;
import com.ixderio.agmobile.common.view.loadinglayout.LoadingMaskLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

/**
 * A paged list: asks loadDatas(page, size, selector) for one page at a time, shows the rows through
 * the adapter from initAdapter(), starts again on pull-down and appends the next page on
 * load-more. A subclass whose loadDatas gives null fills the list itself through showDatas.
 */
public abstract class BaseViewListFragment<T> extends Fragment implements OnRefreshListener, OnLoadMoreListener,
        BaseViewListAdapter.OnItemClickListener<T>, BaseViewListAdapter.OnItemLongClickListener<T> {

    public static final int FIRST_PAGE = 1;
    public static final int DEFAULT_PAGE_SIZE = 10;

    protected View mView;
    protected SmartRefreshLayout refresh_layout;
    protected RecyclerView rv_list;
    protected LoadingMaskLayout mask_layout;
    protected View btn_add_floating;
    protected BaseViewListAdapter<T> mAdapter;
    protected List<T> mDatas = new ArrayList<>();
    protected Map<String, String> mSelector = new HashMap<>();
    protected int mCurrentPage = FIRST_PAGE;
    protected int mPageSize = DEFAULT_PAGE_SIZE;
    protected boolean mNoMoreData;
    protected CompositeDisposable mListDisposable = new CompositeDisposable();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.bpm_viewlist_fragment, container, false);
        initArguments();
        initView();
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadDatas(true);
    }

    /** Reads the arguments; subclasses call super first. */
    protected void initArguments() {
    }

    /** Binds the views and the adapter; subclasses call super first. */
    protected void initView() {
        refresh_layout = mView.findViewById(R.id.refresh_layout);
        rv_list = mView.findViewById(R.id.rv_list);
        mask_layout = mView.findViewById(R.id.mask_layout);
        btn_add_floating = mView.findViewById(R.id.btn_add_floating);
        mAdapter = initAdapter();
        if (mAdapter != null) {
            mAdapter.setDatas(mDatas);
            mAdapter.setOnItemClickListener(this);
            mAdapter.setOnItemLongClickListener(this);
        }
        rv_list.setLayoutManager(new LinearLayoutManager(getContext()));
        rv_list.setAdapter(mAdapter);
        refresh_layout.setOnRefreshListener(this);
        refresh_layout.setOnLoadMoreListener(this);
    }

    protected abstract BaseViewListAdapter<T> initAdapter();

    /** One page of rows (pages start at FIRST_PAGE); null when the subclass fills the list itself. */
    protected abstract Observable<ApiResult<List<T>>> loadDatas(int pageIndex, int pageSize, Map<String, String> selector);

    /** Filter values handed to loadDatas. */
    public void setSelector(Map<String, String> selector) {
        mSelector = selector == null ? new HashMap<>() : selector;
    }

    /** isReload starts again from the first page and replaces the rows; otherwise the next page is appended. */
    public void loadDatas(boolean isReload) {
        if (!isReload && mNoMoreData) {
            finishLoading();
            return;
        }
        final int page = isReload ? FIRST_PAGE : mCurrentPage + 1;
        Observable<ApiResult<List<T>>> observable = loadDatas(page, mPageSize, new HashMap<>(mSelector));
        if (observable == null) {
            finishLoading();
            return;
        }
        mListDisposable.add(observable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    finishLoading();
                    if (result == null || !result.isSuccess()) {
                        String message = result == null ? null : result.getMessage();
                        if (getContext() != null) {
                            ToastUtil.shortToast(getContext(), message == null || message.isEmpty() ? "数据加载失败" : message);
                        }
                        return;
                    }
                    mCurrentPage = page;
                    if (isReload) {
                        mDatas.clear();
                        mNoMoreData = false;
                    }
                    showDatas(result);
                }, throwable -> {
                    throwable.printStackTrace();
                    finishLoading();
                    if (getContext() != null) {
                        ToastUtil.shortToast(getContext(), "数据加载失败");
                    }
                }));
    }

    /** Appends the rows of one result and shows the empty mask when there are none. */
    protected void showDatas(ApiResult<List<T>> results) {
        List<T> data = results == null ? null : results.getData();
        if (data != null) {
            mDatas.addAll(data);
        }
        if (data == null || data.size() < mPageSize) {
            mNoMoreData = true;
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        if (mask_layout != null) {
            if (mDatas.isEmpty()) {
                mask_layout.showEmpty("没有记录", null);
            } else {
                mask_layout.hide();
            }
        }
    }

    protected void finishLoading() {
        if (refresh_layout != null) {
            refresh_layout.finishRefresh();
            refresh_layout.finishLoadMore();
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        mListDisposable.clear();
    }
}
