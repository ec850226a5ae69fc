/*
 * List fragment for road sections that keeps its floating add button visible and passes taps on it
 * to a listener set from outside. It loads nothing itself, ignores taps on items and does not
 * handle long presses. Its rows come from RoadSectionListAdapter, and setAddBtnOnClickListener
 * must be called before the add button is tapped.
 */
package com.ixderio.agmobile.house.road.view;

import android.os.Bundle;
import android.view.View;

import com.ixderio.agmobile.busi.bpm.viewlist.view.BaseViewListAdapter;
import com.ixderio.agmobile.busi.bpm.viewlist.view.BaseViewListFragment;
import com.ixderio.agmobile.common.lib.net.model.ApiResult;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

public class RoadSectionListFragment extends BaseViewListFragment {

    private RoadSectionListFragment.AddBtnOnClickListener addBtnListener;

    /**
     * Starts with an empty arguments Bundle, so reading the arguments finds no values.
     */
    public static RoadSectionListFragment newInstance() {
        Bundle args = new Bundle();
        RoadSectionListFragment fragment = new RoadSectionListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView() {
        super.initView();
        // The button is shown without any role or state check, unlike the facility list.
        btn_add_floating.setVisibility(View.VISIBLE);
        btn_add_floating.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls the listener directly, so it must be set with setAddBtnOnClickListener
                // before the button can be tapped.
                addBtnListener.onItemClick();
            }
        });
    }


    @Override
    protected BaseViewListAdapter initAdapter() {
        return new RoadSectionListAdapter(getContext());
    }

    @Override
    protected Observable<ApiResult<List>> loadDatas(int pageIndex, int pageSize, Map selector) {
        return null;
    }

    @Override
    public void onItemClick(View view, int position, Object data) {

    }

    @Override
    public boolean onItemLongClick(View view, int position, Object data) {
        // Returning false marks a long press as not handled.
        return false;
    }

    @Override
    protected void showDatas(ApiResult results) {
        super.showDatas(results);
    }

    public void setAddBtnOnClickListener(AddBtnOnClickListener listener) {
        this.addBtnListener = listener;
    }

    public interface AddBtnOnClickListener {
        void onItemClick();
    }


}
