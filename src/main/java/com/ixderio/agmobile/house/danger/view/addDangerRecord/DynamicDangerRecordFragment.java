/*
 * Shows the dynamic hazard-check panel for one house: it reads the house id, region code, two
 * flags and the overview bean from the fragment arguments, then requests renovation records from
 * DangerRepository and, on the main thread, fills in the latest record, a record count and an
 * empty view. The add and detail buttons' visibility follows hasRecords and dynamicEnabled, and
 * reload lets the host change those flags and fetch again. Subscriptions are collected in a
 * CompositeDisposable that is cleared in onDestroyView, so results stop reaching views that no
 * longer exist.
 */
package com.ixderio.agmobile.house.danger.view.addDangerRecord;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixderio.agmobile.common.lib.log.LogUtil;
import com.ixderio.agmobile.common.lib.net.model.ApiResult;
import com.ixderio.agmobile.common.lib.time.TimeUtil;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.danger.bean.RenovationInfo;
import com.ixderio.agmobile.house.danger.bean.RenovationOverviewBean;
import com.ixderio.agmobile.house.danger.source.DangerRepository;
import com.ixderio.common.common.util.DialogUtil;
import com.ixderio.common.dict.AgDictRepository;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.Date;
import java.util.List;

/**
 * 动态排查Fragment
 */

public class DynamicDangerRecordFragment extends Fragment {

    private RenovationOverviewBean mDataBean;
    private String mYhpcId;
    private String mXzqdm;
    private boolean hasRecords = false;
    private boolean dynamicEnabled = false;
    private View addButton;
    private View detailButton;
    private View progressBar;
    private View mEmptyView;
    private View mView;
    private List<RenovationInfo> mDatas;
    private TextView timesText;
    /**
     * Holds every record request; clear() rather than dispose() in onDestroyView keeps the
     * container usable if the view is created again.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.dynamic_apprasial_remediation_menu_item_layout, container, false);
        // Arguments are read first because initView's visibility rules and loadData's null check
        // depend on the fields initArgument sets.
        initArgument();
        initView();
        loadData();
        return mView;
    }

    @Override
    public void onDestroyView() {
        compositeDisposable.clear();
        super.onDestroyView();
    }

    /**
     * Applies the same visibility rules as initView and then fetches again, so it may only be
     * called after onCreateView has assigned the button fields. Example: hasRecords=false and
     * dynamicEnabled=true shows add and hides detail; hasRecords=true hides add and shows detail
     * whatever dynamicEnabled is.
     */
    public void reload(boolean hasRecords, boolean dynamicEnabled) {
        this.hasRecords = hasRecords;
        this.dynamicEnabled = dynamicEnabled;
        addButton.setVisibility((hasRecords || !dynamicEnabled) ? View.GONE : View.VISIBLE);
        detailButton.setVisibility((!hasRecords) ? View.GONE : View.VISIBLE);
        loadData();
    }

    private void initView() {
        addButton = mView.findViewById(R.id.btn_add_apprasial);
        detailButton = mView.findViewById(R.id.btn_detail_apprasial);
        progressBar = mView.findViewById(R.id.pb_dynamic_appriasal);
        mEmptyView = mView.findViewById(R.id.tv_empty_dynamic_appriasal);
        timesText = (TextView) mView.findViewById(R.id.tv_dynamic_appriasal_times);

        addButton.setVisibility((hasRecords || !dynamicEnabled) ? View.GONE : View.VISIBLE);
        detailButton.setVisibility((!hasRecords) ? View.GONE : View.VISIBLE);

        // The values passed are read when the button is clicked, so changes made by reload are
        // included.
        detailButton.setOnClickListener((v) -> {
            Intent intent = AddDangerRecordListActivity.getIntent(getActivity(), mYhpcId, mXzqdm);
            intent.putExtra("EXTRA_APPRASIAL_DATA", mDataBean);
            intent.putExtra("EXTRA_DYNAMIC_APPRIASAL_ENABLE", dynamicEnabled);
            startActivity(intent);
        });

        addButton.setOnClickListener((v -> {
        onAddClicked();}));
    }

    private void initArgument() {
        // getArguments() must be non-null; the fragment has to be created with a Bundle. Missing
        // boolean keys read as false, which hides both buttons.
        mYhpcId = getArguments().getString("ID");
        mXzqdm = getArguments().getString("EXTRA_XZQDM");
        hasRecords = getArguments().getBoolean("EXTRA_DYNAMIC_APPRIASAL_RECORDS");
        dynamicEnabled = getArguments().getBoolean("EXTRA_DYNAMIC_APPRIASAL_ENABLE");
        mDataBean = (RenovationOverviewBean) getArguments().getSerializable("EXTRA_APPRASIAL_DATA");
    }

    public void loadData() {
        // 如果隐患排查id为空，或者行政区划为空，不去获取动态检修记录
        if (mYhpcId == null || mXzqdm == null) {
            LogUtil.e("隐患排查ID和行政区划不能为空");
            return;
        }
        // Results are observed on the main thread because both handlers touch views.
        Disposable disposable = new DangerRepository().getHouseYhpcRenovationRecord(mYhpcId, mXzqdm).observeOn(AndroidSchedulers.mainThread())
                .subscribe((apiResult) -> {
                            handleResult(apiResult);
                        }

                        , (throwable) -> {
                            handleError(throwable);
                        });
        compositeDisposable.add(disposable);
    }

    private void handleResult(ApiResult apiResult) throws Exception {
        setLoading(false);
        // A failed call or null data only shows the empty view; mDatas keeps whatever an earlier
        // load stored.
        if (apiResult.isSuccess() && apiResult.getData() != null) {
            mDatas = (List<RenovationInfo>) apiResult.getData();
            setEmptyVisible(((List) apiResult.getData()).size() == 0);
            // The first element of the list is the one shown as the latest record.
            if (mDatas.size() > 0) {
                fillLatestInfo(mDatas.get(0));
            }
            setRecordCount(((List) apiResult.getData()).size());
        } else {
            setEmptyVisible(true);
        }
    }

    private void handleError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
        setEmptyVisible(true);
    }


    private void setLoading(boolean loading) {
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    private void setEmptyVisible(boolean isShow) {
        mEmptyView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }


    /**
     * A count of zero returns early and leaves timesText as it was; with 3 records it shows
     * "(3次)".
     */
    private void setRecordCount(int size) {
        if (size <= 0) {
            return;
        }
        timesText.setVisibility(View.VISIBLE);
        timesText.setText(String.format("(%d次)", size));
    }

    //绑定数据
    private void fillLatestInfo(RenovationInfo renovationInfo) {
        if (renovationInfo == null) {
            return;
        }
        TextView tv_aqyhpdqk = (TextView) mView.findViewById(R.id.tv_aqyhpdqk);
        TextView tv_xzyy = (TextView) mView.findViewById(R.id.tv_xzyy);
        TextView tv_pcsj = (TextView) mView.findViewById(R.id.tv_pcsj);
        // Only the value "3" gives the milder label; any other value, null included, gives the
        // severe one.
        tv_aqyhpdqk.setText("3".equals(renovationInfo.getAqyhcp()) ? "存在一定安全隐患" : "存在严重安全隐患");
        String renovationTypeLabel = new AgDictRepository().getLabelByParentTypeCodeAndValue("yhpc_renovation_type", renovationInfo.getRenovationType());
        tv_xzyy.setText(renovationTypeLabel == null ? "" : renovationTypeLabel);
        // gxsj must be a millisecond timestamp in decimal digits; otherwise Long.parseLong throws
        // NumberFormatException, and RxJava's lambda observer passes it to handleError, which
        // shows the empty view.
        tv_pcsj.setText(TimeUtil.getStringTimeYMDS(new Date(Long.parseLong(renovationInfo.getGxsj()))));
    }


    /**
     * Checks run in order: missing id or house data first, then correction status "2" or "3"
     * blocks adding; only when both checks pass does it open AddDangerRecordActivity.
     */
    private void onAddClicked() {
        // 如果隐患排查id为空或者数据为空，提示用户
        if (mYhpcId == null || mDataBean == null || mDataBean.getYhpcInfo() == null) {
            DialogUtil.MessageBox(getActivity()
                    , "提示", "获取房屋数据失败，请退出重试", "关闭", (dialog, which) -> {

                    }, null);
            return;
        }

        // 如果是修正中的房屋，进行提醒
        if (StringUtil.isTwoStringEqual("2", mDataBean.getYhpcInfo().getXzstatus())
                || StringUtil.isTwoStringEqual("3", mDataBean.getYhpcInfo().getXzstatus())) {
            DialogUtil.MessageBox(getActivity()
                    , "提示", "该房屋处于质量管理数据修正流程中，暂不可进行新增隐患操作！\n如需进行新增隐患操作，可由排查员撤回该房屋的数据修正申请，或由区县排查管理员完成数据修正审核。", "关闭", (dialog, which) -> {

                    }, null);
            return;
        }

        Intent intent = AddDangerRecordActivity.getIntent(getActivity(), mYhpcId, mDataBean);
        startActivity(intent);


    }

}
