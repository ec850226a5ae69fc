/*
 * Extends the remediation menu screen with sampling-check controls: when the menu state is set, it
 * shows or hides sections by role flags and by which overview lists are empty, relabels buttons
 * and wires throttled click handlers. Whether the record button shows depends on
 * mSampleResultHisList, which getRecordList refills on every onResume and whose subscription
 * onPause disposes. The conclusion button goes through jumpToForm, which picks the check-situation
 * form or the sample-conclusion screen from type and the yhpcInfo status and pcqk. State is also
 * shared through static flags on SampleUtils and RegulateUtils, so call order matters.
 */
package com.ixderio.agmobile.house.danger.view.check;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ixderio.agmobile.common.lib.net.model.ApiResult;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.danger.bean.DangerSafetyInfo;
import com.ixderio.agmobile.house.danger.bean.DangerSampleListBean;
import com.ixderio.agmobile.house.danger.bean.RemediationContentBean;
import com.ixderio.agmobile.house.danger.bean.RenovationOverviewBean;
import com.ixderio.agmobile.house.danger.source.DangerSampleRepository;
import com.ixderio.agmobile.house.danger.utils.RegulateUtils;
import com.ixderio.agmobile.house.danger.view.RemediationMenuActivity;
import com.ixderio.agmobile.house.sample.util.SampleUtils;
import com.ixderio.common.common.constant.UserConstant;
import com.ixderio.common.common.util.DialogUtil;
import com.ixderio.common.common.util.NumberUtils;
import com.hjq.toast.ToastUtils;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class RemediationSampleMenuActivity extends RemediationMenuActivity {

    private Button btn_conclusion;//核查结论按钮
    private Button btn_check;//核查按钮

    private ViewGroup btn_container;

    /**
     * Holds the record-list subscription so onPause can dispose it; each getRecordList call
     * replaces it.
     */
    private Disposable mRecordDisposable;

    @Override
    protected void initView() {
        super.initView();
        btn_container = (ViewGroup) findViewById(R.id.btn_container);
        btn_check = (Button) findViewById(R.id.btn_check);
        btn_conclusion = (Button) findViewById(R.id.btn_conclusion);
    }

    @Override
    protected void initArguments() {
        super.initArguments();
    }

    /**
     * The empty body means this screen shows nothing for the read-only case.
     */
    @Override
    protected void showOnlyReadTip(RenovationOverviewBean dangerInfoDetail) {

    }

    @Override
    protected void setMenuState(RenovationOverviewBean dangerInfoDetail) {
        super.setMenuState(dangerInfoDetail);
        //表单页大菜单统一
        RegulateUtils.isFormHCMenu = true;
        // Order matters: initButtonsForDanger reads SampleUtils.IsCanSample for the sample
        // container before refreshButtonState may set it false, so this pass uses the earlier
        // value.
        initButtonsForDanger(dangerInfoDetail);
        refreshButtonState();

        // For danger roles, each empty section swaps its action button for a doc placeholder; e.g.
        // an empty appraisal list shows ll_aqjd and rl_aqjd_doc and hides btn_identify.
        if (UserConstant.isDanger || UserConstant.isDanger_Ordinary) {


            List<DangerSafetyInfo> serList = dangerInfoDetail.getAppraisalList();
            if (serList == null || serList.isEmpty()) { //为空
                ll_aqjd.setVisibility(View.VISIBLE);
                rl_aqjd_doc.setVisibility(View.VISIBLE);
                btn_identify.setVisibility(View.GONE);
            }
            // Only entries whose data type is "measures" count here; other entries in the measures
            // list do not stop the placeholder from showing.
            List<RemediationContentBean> remList = RegulateUtils.filterByDataType(dangerInfoDetail.getMeasuresList(), "measures");
            if (remList == null || remList.isEmpty()) {
                ll_zxzz.setVisibility(View.VISIBLE);
                rl_zzxx_doc.setVisibility(View.VISIBLE);
                btn_remediation.setVisibility(View.GONE);

            }
            // A null renovation-finish object hides both the finish and info-update buttons and
            // shows three placeholder rows.
            if (dangerInfoDetail.getRenovationFinish() == null) {
                ll_zzwc.setVisibility(View.VISIBLE);
                rl_zzwc_doc.setVisibility(View.VISIBLE);
                btn_remediation_finish.setVisibility(View.GONE);
                ll_zzhfwxx.setVisibility(View.VISIBLE);
                btn_info_update.setVisibility(View.GONE);
                rl_zzhfwxx_doc.setVisibility(View.VISIBLE);
            }

        }

    }

    @SuppressLint("CheckResult")
    private void initButtonsForDanger(RenovationOverviewBean dangerInfoDetail) {
        if (UserConstant.isDanger) {
            btn_pc.setText("详情");
            btn_pc.setText("详情");
            btn_identify.setText("详情");
            btn_remediation.setText("详情");
            btn_aqyh_add.setText("详情");
        }
        // A missing getYhpcInfo() is treated as an absent pcqk.
        Integer pcqk = dangerInfoDetail.getYhpcInfo() != null ? dangerInfoDetail.getYhpcInfo().getPcqk() : null;
        tv_cbpc.setVisibility(View.GONE);

        line6.setVisibility(View.GONE);
        ll_htk_title.setVisibility(View.GONE);
        rl_htk.setVisibility(View.GONE);

        // refreshButtonState replaces this tag with mDangerType right after this method returns.
        btn_pc.setTag(199);

        // Shown only when mHtk is "1" and pcqk is not 0; a null pcqk counts as not 0, so mHtk "1"
        // with no yhpcInfo shows the section.
        if (StringUtil.isTwoStringEqual(mHtk, "1") && (pcqk == null || !NumberUtils.isTwoEqual(pcqk, 0))) {
            ll_aqyhqrqk.setVisibility(View.VISIBLE);
        } else
            ll_aqyhqrqk.setVisibility(View.GONE);

        // Hidden only when mDangerType is 109 and sampling is not allowed; any other type keeps
        // the container visible.
        btn_sample_container.setVisibility(mDangerType == 109 && !SampleUtils.IsCanSample ? View.GONE : View.VISIBLE);

        btn_container.setVisibility(View.GONE);

        // throttleFirst drops taps within two seconds of the first, so a double tap opens one
        // dialog or form; a visible record button means earlier conclusions exist, so the user
        // must confirm before editing, and cancel does nothing.
        RxView.clicks(btn_conclusion)
                .throttleFirst(2L, TimeUnit.SECONDS)
                .subscribe(o -> {
                    if (btn_record.getVisibility() == View.VISIBLE) {
                        DialogUtil.MessageBoxCannotCancel(this,
                                "提示",
                                "该房屋已有核实结论，是否需要修改已有核查结论？",
                                "确认修改",
                                (dialog, which) -> {
                                    jumpToForm();
                                },
                                "取消",
                                (dialog, which) -> {
                                }
                        );
                    } else {
                        jumpToForm();
                    }
                });
        RxView.clicks(btn_record)
                .throttleFirst(2L, TimeUnit.SECONDS)
                .subscribe(o -> {
                    showRecordList();
                });
        RxView.clicks(btn_check)
                .throttleFirst(2L, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // A tap only recomputes the button state; refreshButtonState hides btn_check
                    // itself.
                    refreshButtonState();
                });
    }

    protected void getSampStatus() {
    }

    /**
     * isCheck is true only when yhpcInfo status is 2; isNotOperate also needs pcqk 0. With type
     * "6": status 1 gives the check form, status 2 with pcqk 0 gives the check form, status 2 with
     * pcqk 1 gives the sample-conclusion screen.
     */
    protected void jumpToForm() {
        //核查是否已完成
        boolean isCheck = mDataBean != null && mDataBean.getYhpcInfo() != null && mDataBean.getYhpcInfo().getStatus() != null;
        isCheck = isCheck && (mDataBean.getYhpcInfo().getStatus() == 2);
        //已完成且排查情况为0
        boolean isNotOperate = mDataBean != null && mDataBean.getYhpcInfo() != null && (mDataBean.getYhpcInfo().getStatus() != null && (mDataBean.getYhpcInfo().getStatus() == 2));
        isNotOperate = isNotOperate & (mDataBean != null && mDataBean.getYhpcInfo() != null && (NumberUtils.isTwoEqual(mDataBean.getYhpcInfo().getPcqk(), 0)));


        if (StringUtil.isTwoStringEqual(type, "6") && (!isCheck || isNotOperate)) {
            Intent intent = new Intent(this, CheckSituationFormActivity.class);
            intent.putExtra("EXTRA_YHID", mId);
            intent.putExtra("EXTRA_XZQDM", mXzqdm);
            intent.putExtra("EXTRA_OVERVIEW_BEAN", mDataBean);
            startActivity(intent);
        } else {
            // Any type other than "6" always lands here, with dangerInfoDetail, yhfwbh and type
            // added to the extras.
            Intent intent = new Intent(this, SampleConclusionActivity.class);
            intent.putExtra("EXTRA_DANGER_FORM", dangerInfoDetail);
            intent.putExtra("EXTRA_XZQDM", mXzqdm);
            intent.putExtra("ID", mId);
            intent.putExtra("EXTRA_YHFWBH", yhfwbh);
            intent.putExtra("EXTRA_TYPE", type);
            intent.putExtra("EXTRA_OVERVIEW_BEAN", mDataBean);
            startActivity(intent);
        }
    }

    /**
     * Runs on each setMenuState and each btn_check tap; it sets SampleUtils.IsSample to true every
     * time and resets the btn_pc tag and conclusion visibility before the type check.
     */
    private void refreshButtonState() {
        btn_pc.setTag(mDangerType);
        SampleUtils.IsSample = true;
        btn_check.setVisibility(View.GONE);
        btn_conclusion.setVisibility(UserConstant.isDanger_Check ? View.VISIBLE : View.GONE);
        if (mDangerType == 199) {

            if (UserConstant.isDanger_Check && !SampleUtils.isDel) {
                //核查是否完成的标识
                boolean isCheck = mDataBean != null && mDataBean.getYhpcInfo() != null && mDataBean.getYhpcInfo().getStatus() != null;
                isCheck = isCheck && (mDataBean.getYhpcInfo().getStatus() == 2);

                //核查是否需要操作
                boolean other = (mDataBean != null && mDataBean.getYhpcInfo() != null && (NumberUtils.isTwoEqual(mDataBean.getYhpcInfo().getPcqk(), 0)));
                if (StringUtil.isTwoStringEqual("6", type) && (!isCheck || other)) {
                    btn_pc.setVisibility(View.GONE);
                    // Once cleared, this static flag stays false until other code sets it;
                    // initButtonsForDanger reads it on the next menu setup.
                    SampleUtils.IsCanSample = false;
                } else {
                    btn_pc.setText("核查");
                    btn_identify.setText("核查");
                    btn_remediation.setText("核查");
                    btn_aqyh_add.setText("核查");
                    btn_remediation_finish.setText("核查");
                }
            }
        }
        // Visible only with at least one history entry; a single entry whose status is "0" hides
        // it again.
        btn_record.setVisibility(mSampleResultHisList.size() > 0 ? View.VISIBLE : View.GONE);
        if (mSampleResultHisList.size() == 1 && StringUtil.isTwoStringEqual(mSampleResultHisList.get(0).getStatus(), "0"))
            btn_record.setVisibility(View.GONE);
    }


    @SuppressLint("CheckResult")
    @Override
    protected void getRecordList() {
        // A new repository per call; the only parameter, yhpcId, carries mId.
        DangerSampleRepository mSampleRepository = new DangerSampleRepository();
        HashMap<String, String> params = new HashMap<>();
        params.put("yhpcId", mId);
        mRecordDisposable = mSampleRepository.getSampleConclusionList(params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> {
                    if (!res.isSuccess()) {
                        ToastUtils.show("获取核查记录失败，请稍候再试");
                        return;
                    }
                    // A null or empty list leaves mSampleResultHisList and the buttons as they
                    // were.
                    if (res.getData() != null && ((List) res.getData()).size() != 0) {
                        List<DangerSampleListBean> listBeans = (List<DangerSampleListBean>) res.getData();
                        mSampleResultHisList = new ArrayList<>();
                        for (DangerSampleListBean listBean : listBeans) {
                            // Status "0" entries are skipped, and for the rest only their sample
                            // record is kept, not the list bean.
                            if (StringUtil.isTwoStringEqual("0", listBean.getStatus())) {//核查有效性为无需核查的抽出去 相当于还没开始
                                continue;
                            }
                            mSampleResultHisList.add(listBean.getSampleRecord());
                        }
                        btn_record.setVisibility(mSampleResultHisList.size() > 0 ? View.VISIBLE : View.GONE);
                        if (mSampleResultHisList.size() == 1 && StringUtil.isTwoStringEqual(mSampleResultHisList.get(0).getStatus(), "0"))
                            btn_record.setVisibility(View.GONE);
                        // The label changes only while the record button is visible; nothing
                        // resets it when the button hides.
                        if (btn_record.getVisibility() == View.VISIBLE)
                            btn_conclusion.setText("修改核查结论");
                    }
                }, err -> {
                    // On error a toast is shown and the current list and buttons stay as they
                    // were.
                    err.printStackTrace();
                    ToastUtils.show("获取核查记录出错，请稍候再试");
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so returning from a form picks up a newly saved conclusion.
        getRecordList();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Disposing stops a late response from touching views after pause; the next onResume
        // starts a fresh request.
        if (mRecordDisposable != null) {
            mRecordDisposable.dispose();
        }
    }
}
