/*
 * Shows a read-only list of remediation measures in a RecyclerView backed by
 * DangerControlListAdapter. onCreateView inflates the layout, binds the adapter to the internal
 * measures list and hides the add button. The host then pushes records in through setData, which
 * refreshes the adapter and switches the mask layout between an empty message and the list.
 */
package com.ixderio.agmobile.house.danger.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ixderio.agmobile.common.view.loadinglayout.LoadingMaskLayout;
import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.danger.bean.RenovationDetailBean;
import com.ixderio.common.common.viewlist.BaseViewListAdapter;

import java.util.ArrayList;
import java.util.List;

public class RegulateDangerListFragment extends Fragment {

    private View mView;
    private BaseViewListAdapter<RenovationDetailBean.MeasuresBean> mAdapter;
    /**
     * Holds a copy of the last data set, so the size check in setData and an adapter bound on view
     * creation use the same records.
     */
    private List<RenovationDetailBean.MeasuresBean> measures = new ArrayList<>();
    private LoadingMaskLayout maskLayout;
    private Button btnAdd;

    public static RegulateDangerListFragment newInstance() {
        Bundle args = new Bundle();
        RegulateDangerListFragment fragment = new RegulateDangerListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_regulate_method_list, null);
        initArguments();
        initView();
        return mView;
    }

    private void initArguments() {
        // The adapter is created once and reused if the view is built again, and it is pointed at
        // the current measures.
        if (mAdapter == null) {
            mAdapter =  new DangerControlListAdapter(getContext());
        }
        mAdapter.setDatas(measures);

    }

    @SuppressLint("CheckResult")
    private void initView() {

        maskLayout = mView.findViewById(R.id.mask_layout);
        btnAdd = (Button) mView.findViewById(R.id.btn_add);
        // The add button is hidden, leaving the list view-only.
        btnAdd.setVisibility(View.GONE);

        RecyclerView rv_doc_list = (RecyclerView) mView.findViewById(R.id.rv_method_list);
        rv_doc_list.setLayoutManager(new LinearLayoutManager(getContext()));
        rv_doc_list.setAdapter(mAdapter);
    }

    /**
     * Must run after onCreateView, since it uses mAdapter and maskLayout; an empty list shows 没有记录
     * over the list, and any other list hides the mask.
     */
    public void setData(List<RenovationDetailBean.MeasuresBean> data) {
        measures.clear();
        measures.addAll(data);
        mAdapter.setDatas(data);
        if (measures.size() == 0) {
            maskLayout.showEmpty("没有记录", null);
        } else {
            maskLayout.hide();
        }
    }
}
