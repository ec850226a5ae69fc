// Stand-in for the maker's framework class com.ixderio.agmobile.busi.bpm.viewlist.view.BaseViewListFragment
// (not served by any registry); written from this app's callers.
package com.ixderio.agmobile.busi.bpm.viewlist.view;

import com.ixderio.agmobile.common.lib.net.model.ApiResult;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;

/**
 * The framework's name for one paged list page. The work (views, paging, refresh/load-more,
 * showDatas, item clicks) is the app's own viewlist.BaseViewListFragment; here loadDatas must be
 * given by the subclass. A subclass whose loadDatas gives null fills the list itself through showDatas.
 */
public abstract class BaseViewListFragment<T> extends com.ixderio.common.common.viewlist.BaseViewListFragment<T> {

    @Override
    protected abstract Observable<ApiResult<List<T>>> loadDatas(int pageIndex, int pageSize, Map<String, String> selector);
}
