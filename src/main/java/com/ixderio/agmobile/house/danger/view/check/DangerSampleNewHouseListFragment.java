/*
 * Lists the danger records that belong to one sample task. Each load adds default status filters
 * and the task id before querying the repository, then sets the tab badge from the page total.
 * Only a load started on this page, not the first load and not one caused by another page, passes
 * its filters to the hosting DangerListActivity. The activity must be a DangerListActivity, since
 * both the filter hand-off and the area hint cast to it.
 */
package com.ixderio.agmobile.house.danger.view.check;

import android.os.Bundle;
import android.view.View;

import com.ixderio.agmobile.common.lib.net.model.ApiResult;
import com.ixderio.agmobile.common.lib.net.model.PageInfo;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.house.danger.bean.DangerListBean;
import com.ixderio.agmobile.house.danger.view.DangerListActivity;
import com.ixderio.agmobile.house.danger.view.DangerListFragment;
import com.ixderio.agmobile.house.danger.view.adapter.DangerSampleNewHouseListAdapter;
import com.ixderio.agmobile.house.sample.model.SampleTaskBean;
import com.ixderio.common.common.viewlist.BaseViewListAdapter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

import java.util.List;
import java.util.Map;

/**
 * 新房列表
 */
public class DangerSampleNewHouseListFragment extends DangerListFragment {

    private SampleTaskBean sampleTask;

    /**
     * Packs the constructor arguments into the fragment's Bundle, because Android re-creates
     * fragments from their arguments. Only EXTRA_SAMP_TASK_BEAN is read back in this class; the
     * other keys must match what the parent's initArguments reads.
     */
    public static DangerSampleNewHouseListFragment newInstance(int status, String xzqdm, int dangerType, int page, SampleTaskBean sampleTask) {
        DangerSampleNewHouseListFragment fragment = new DangerSampleNewHouseListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("status", status);
        bundle.putString("areaCode", xzqdm);
        bundle.putInt("page", page);
        bundle.putSerializable("EXTRA_SAMP_TASK_BEAN", sampleTask);
        bundle.putInt("EXTRA_DANGERTYPE", dangerType);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected void initArguments() {
        super.initArguments();
        // The task must be present, because loadDatas calls getId on it for every request.
        sampleTask = (SampleTaskBean) getArguments().getSerializable("EXTRA_SAMP_TASK_BEAN");
    }

    @Override
    protected BaseViewListAdapter<DangerListBean> initAdapter() {
        // The check-situation listener has an empty body, so that click does nothing on this page.
        return new DangerSampleNewHouseListAdapter(getContext(), mDangerType, mStatus, mXzStatus, xhStatus, mPage, new DangerSampleNewHouseListAdapter.OnCheckSituationClickListener() {
            @Override
            public void onCheckSituationClick(DangerListBean task) {
            }
        });
    }

    @Override
    protected Observable<ApiResult<List<DangerListBean>>> loadDatas(int pageIndex, int pageSize, Map<String, String> filterParams) {
        // The activity is only told about user-driven loads. The first load, and a load set off by
        // another page's filter sync, are not passed on.
        if (!isInit && !isOtherFilterChange) {
            ((DangerListActivity) getActivity()).loadDatasOtherPage(mPage, filterParams);
        }
        // Both flags are cleared on every call, so the next load counts as user-driven.
        isOtherFilterChange = false;
        isInit = false;
        Map<String, String> params = parseFilterParams(filterParams);
        // A value chosen in the filter wins; the page's default status is added only when the
        // filter left it out.
        if (!params.containsKey("xzstatus") && StringUtil.isNotNull(mXzStatus)) {
            params.put("xzstatus", mXzStatus);
        }
        if (!params.containsKey("xhStatus") && StringUtil.isNotNull(xhStatus)) {
            params.put("xhStatus", xhStatus);
        }
        // Keeps the area code the filter last chose in mXzqdm.
        if (params.containsKey("xzqdm")) {
            mXzqdm = params.get("xzqdm");
        }
        // Every request is scoped to this sample task.
        params.put("samptaskidAdd", sampleTask.getId());
        // Switching to the main thread before map lets the mapping touch the activity and the tab
        // badge safely.
        return mRepository.getDangerFacList(pageIndex, pageSize, mStatus, params, mDangerType)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<ApiResult<List<DangerListBean>>, ApiResult<List<DangerListBean>>>() {
                    @Override
                    public ApiResult<List<DangerListBean>> apply(ApiResult<List<DangerListBean>> result) throws Exception {
                        // The area hint is refreshed once, after the first response only.
                        if (isFirstTime) {
                            isFirstTime = false;
                            ((DangerListActivity) getActivity()).refreshAreaHint(mPage);
                        }
                        List<DangerListBean> datas = result.getData();
                        // A successful page with total 37 sets the badge to 37. A failed call or
                        // null data sets it to 0. A success without page info leaves the badge
                        // unchanged.
                        if (result.isSuccess() && datas != null) {
                            PageInfo pageInfo = result.getPageInfo();
                            if (pageInfo != null) {
                                setTaskCompleteStatusListTabBadge(pageInfo.total);
                            }
                            // reSet runs only for the first page, not when more pages are loaded.
                            if (pageIndex == 1) {
                                reSet();
                            }
                        } else {
                            setTaskCompleteStatusListTabBadge(0);
                        }
                        return result;
                    }
                });
    }

    @Override
    protected void itemJump(View view, int position, DangerListBean data, int viewType) {
        // Replaces the adapter's view type with the fixed value 109 before handing the click to
        // the parent.
        super.itemJump(view, position, data, 109);
    }
}
