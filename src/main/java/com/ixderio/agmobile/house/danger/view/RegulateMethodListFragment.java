/*
 * Lists the measures in a RecyclerView and offers add and update-house buttons whose visibility
 * depends on flags in RegulateUtils and UserConstant. Row taps and the add button call the
 * parent's IChangeFragment to switch to the form, passing the measure id for a row or an empty
 * string for a new measure. setData replaces the list and shows an empty state when there is
 * nothing to list. When sampling is on, it also routes the adapter's sample results to
 * saveSampleResult. That method sends the result to DangerSampleRepository and, on success, posts
 * a RegulateDetailEvent. onCreateView must run before setData, because the adapter and loading
 * layout are created there.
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

import com.ixderio.agmobile.common.lib.toast.ToastUtil;
import com.ixderio.agmobile.common.view.loadinglayout.LoadingMaskLayout;
import com.ixderio.agmobile.house.HouseApplication;
import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.danger.bean.RegulateDetailEvent;
import com.ixderio.agmobile.house.danger.bean.RenovationDetailBean;
import com.ixderio.agmobile.house.danger.source.DangerSampleRepository;
import com.ixderio.agmobile.house.danger.utils.RegulateUtils;
import com.ixderio.agmobile.house.sample.util.SampleUtils;
import com.ixderio.common.common.constant.UserConstant;
import com.ixderio.common.common.model.SampleItemInfoPopUpBean;
import com.ixderio.common.common.util.NumberUtils;
import com.ixderio.common.common.util.ProgressDialogUtil;
import com.ixderio.common.common.viewlist.BaseViewListAdapter;
import com.hjq.toast.ToastUtils;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class RegulateMethodListFragment extends Fragment {

    /**
     * Built in initArguments during onCreateView; calling setData before that would dereference
     * null.
     */
    private BaseViewListAdapter<RenovationDetailBean.MeasuresBean> mAdapter;

    private Button addButton;
    private Button updateHouseButton;
    private LoadingMaskLayout loadingLayout;

    /**
     * Own copy of the measures; setData refills it and hasUnfinishedMeasure scans it.
     */
    private List<RenovationDetailBean.MeasuresBean> measures = new ArrayList<>();

    private View mView;
    protected int mDangerType = 101;

    /**
     * Set by the parent through setChangeFragmentListen; while null, row taps and the add button
     * do nothing.
     */
    private RegulateMethodFragment.IChangeFragment changeFragmentListener;

    public static RegulateMethodListFragment newInstance(int dangerType) {
        Bundle args = new Bundle();
        args.putInt("EXTRA_DANGERTYPE", dangerType);
        RegulateMethodListFragment fragment = new RegulateMethodListFragment();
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
        if (getArguments() != null) {
            // 104 when the bundle exists but lacks the key; the field default applies only with no
            // bundle.
            mDangerType = getArguments().getInt("EXTRA_DANGERTYPE", 104);
        }

        mAdapter = new RegulateMethodListAdapter(getContext(),mDangerType);
        // A row tap opens the form for that row's measure id.
        mAdapter.setOnItemClickListener((View view, int position, RenovationDetailBean.MeasuresBean data) -> {
            onItemClick(view, position, data);
        });
    }

    private void onItemClick(View view, int position, RenovationDetailBean.MeasuresBean data) {
        if (changeFragmentListener != null) {
            changeFragmentListener.changeFragment(false, data.getId());
        }
    }


    public void setChangeFragmentListen(RegulateMethodFragment.IChangeFragment listener) {
        changeFragmentListener = listener;
    }

    @SuppressLint("CheckResult")
    private void initView() {
        loadingLayout = (LoadingMaskLayout) mView.findViewById(R.id.mask_layout);
        addButton = (Button) mView.findViewById(R.id.btn_add);
        updateHouseButton = (Button) mView.findViewById(R.id.btn_update_house);
        // Only jurisdiction 4 makes the update button visible here; otherwise its initial
        // visibility comes from the layout.
        if(RegulateUtils.regulateJurisdiction == 4){
            updateHouseButton.setVisibility(View.VISIBLE);
        }
        // Each later check only hides, so any one matching condition hides both buttons. For
        // example, jurisdiction 4 with pcStatus 1 still ends with both hidden.
        if(RegulateUtils.isSampleIng
                || NumberUtils.isTwoEqual(RegulateUtils.verifyStatus,1)
                || NumberUtils.isTwoEqual(RegulateUtils.verifyStatus,2)){
            addButton.setVisibility(View.GONE);
            updateHouseButton.setVisibility(View.GONE);
        }

        if(NumberUtils.isTwoEqual(RegulateUtils.pcStatus, 1)){
            addButton.setVisibility(View.GONE);
            updateHouseButton.setVisibility(View.GONE);
        }

        if(NumberUtils.isTwoEqual(RegulateUtils.pcqk, 0)){
            addButton.setVisibility(View.GONE);
            updateHouseButton.setVisibility(View.GONE);
        }
        //非安全隐患档案录入不显示新增和更新房屋按钮
        if(!UserConstant.isDanger){
            addButton.setVisibility(View.GONE);
            updateHouseButton.setVisibility(View.GONE);
        }

        if (RegulateUtils.regulateJurisdiction == 3){
            addButton.setVisibility(View.GONE);
            updateHouseButton.setVisibility(View.GONE);
        }

        // Opening from the PC menu hides the buttons unless jurisdiction is 4; opening from the HC
        // menu always hides them.
        if (RegulateUtils.isFormPCMenu && RegulateUtils.regulateJurisdiction != 4){
            addButton.setVisibility(View.GONE);
            updateHouseButton.setVisibility(View.GONE);
        }

        if (RegulateUtils.isFormHCMenu){
            addButton.setVisibility(View.GONE);
            updateHouseButton.setVisibility(View.GONE);
        }

        // throttleFirst passes the first click and drops further clicks for the next 2 seconds, so
        // a double tap triggers the action only once.
        RxView.clicks(addButton).throttleFirst(2, TimeUnit.SECONDS).subscribe(v -> {
            onAddClick(v);
        });
        RxView.clicks(updateHouseButton).throttleFirst(2, TimeUnit.SECONDS).subscribe(v -> {
            onUpdateHouseClick(v);
        });

        RecyclerView recyclerView = (RecyclerView) mView.findViewById(R.id.rv_method_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * An empty id is the same value the parent passes when there are no measures, so the form
     * opens without a selected measure.
     */
    private void onAddClick(Object v) throws Exception {
        if (changeFragmentListener != null) {
            changeFragmentListener.changeFragment(false, "");
        }
    }

    /**
     * Navigation happens only when hasUnfinishedMeasure returns true, meaning at least one measure
     * has status 2; otherwise a toast is shown. A host that is not a DangerRegulateActivity gets
     * no navigation.
     */
    private void onUpdateHouseClick(Object object) throws Exception {
        if (hasUnfinishedMeasure()){
            if (getActivity() instanceof DangerRegulateActivity) {
                DangerRegulateActivity activity = (DangerRegulateActivity) getActivity();
                activity.jumpHouseUpdate();
            }
        }else {
            ToastUtil.shortToast(HouseApplication.getHouseApplicationContext(),"存在未完成的整治措施，不可更新房屋信息！");
        }
    }


    @SuppressLint("CheckResult")
    public void setData(List<RenovationDetailBean.MeasuresBean> list) {
        measures.clear();
        measures.addAll(list);
        mAdapter.setDatas(measures);

        if (measures.size() == 0) {
            loadingLayout.showEmpty("没有记录", null);
        } else {
            loadingLayout.hide();
        }
        if (SampleUtils.IsSample) {
            ((RegulateMethodListAdapter)mAdapter).setSampleClick((sampleItemInfoPopUpBean)->{
                saveSampleResult(sampleItemInfoPopUpBean);
            });
        }
    }

    private void saveSampleResult(SampleItemInfoPopUpBean sampleItemInfoPopUpBean) {
        // The dialog shown here is dismissed in both the success and the error branch below.
        ProgressDialogUtil.showProgressDialog(getActivity(), false);
        DangerSampleRepository sampleRepository = new DangerSampleRepository();
        // Sends the core sample fields taken from the popup bean, with the task id from
        // SampleUtils and a fixed "3". The result is observed on the main thread because the
        // handlers touch dialogs and toasts.
        sampleRepository.saveVerificationResults(
                SampleUtils.SampleTaskID,
                sampleItemInfoPopUpBean.getYhpcId(),
                sampleItemInfoPopUpBean.getId(),
                sampleItemInfoPopUpBean.getColumnKey(),
                sampleItemInfoPopUpBean.getColumnKeyCh(),
                sampleItemInfoPopUpBean.getResult(),
                sampleItemInfoPopUpBean.getErrorMsg(),
                "3",
                sampleItemInfoPopUpBean.getMinisterialLevel(),
                sampleItemInfoPopUpBean.getProvince(),
                sampleItemInfoPopUpBean.getCity(),
                sampleItemInfoPopUpBean.getXzqdm(),
                sampleItemInfoPopUpBean.getZbnr(),
                sampleItemInfoPopUpBean.getColumnNewData(),
                sampleItemInfoPopUpBean.getColumnNewQtData(),
                sampleItemInfoPopUpBean.getColumnNewData2()).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
            if (ProgressDialogUtil.isShowing()) {
                ProgressDialogUtil.dismissProgressDialog();
            }
            // A null or unsuccessful result shows the server message, or a retry prompt when there
            // is none, and posts no event.
            if (result == null || !result.isSuccess()) {
                String errormsg = "保存指标核查信息失败:";
                if (result != null && result.getMessage() != null) {
                    errormsg += result.getMessage();
                } else {
                    errormsg += "请重试";
                }
                ToastUtil.shortToast(HouseApplication.application, errormsg);
                return;
            }
            ToastUtils.show(result.getMessage());
            /*成功后通知刷新整治详情*/
            EventBus.getDefault().post(new RegulateDetailEvent());
        }, e -> {
            e.printStackTrace();
            if (ProgressDialogUtil.isShowing()) {
                ProgressDialogUtil.dismissProgressDialog();
            }
            // Network or other errors end here with a fixed toast; no event is posted.
            ToastUtil.shortToast(HouseApplication.application, "保存指标核查信息失败，请调整网络返回重试");
        });
    }


    //有状态为 2 的整治措施时返回 true，否则不可更新房屋信息
    private boolean hasUnfinishedMeasure() {
        // Example: statuses [1, 2] give true at the second item; [1, null] give false because null
        // statuses are skipped; an empty list gives false.
        boolean hasUnfinished = false;
        if (measures != null){
            for (RenovationDetailBean.MeasuresBean bean : measures) {
                if (bean.getStatus() != null && bean.getStatus() == 2){
                    hasUnfinished = true;
                    break;
                }
            }
        }
        return hasUnfinished;
    }
}
