/*
 * Hosts the hazard-control form fragment and a history list fragment and switches between them
 * with two buttons driven by an integer state. setData receives every record and selects state 2,
 * the latest record shown read-only, or state 0, an empty form for entry. Button taps move between
 * state 1 (editing), state 2 and state 3 (list). After each move, updateButtons relabels the
 * buttons and shows or hides them, and refreshContent swaps the containers and passes either the
 * list or the latest record to a child. Edit rights come from global flags that are read once when
 * the view is created.
 */
package com.ixderio.agmobile.house.danger.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.danger.bean.RenovationDetailBean;
import com.ixderio.agmobile.house.danger.utils.RegulateUtils;
import com.ixderio.common.common.constant.UserConstant;
import com.ixderio.common.common.util.NumberUtils;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class DangerControlFragment extends Fragment {

    private FrameLayout listContainer, formContainer;
    private LinearLayout btn_container;
    private Button btn_edit, btn_submit;
    protected View view_net_error;

    private DangerControlFormFragment formFragment;
    private RegulateDangerListFragment listFragment;

    private String yhpcId, xzqdm;
    /**
     * Replaced wholesale on each setData and never null, since it is only cleared and refilled.
     */
    private List<RenovationDetailBean.MeasuresBean> measuresList = new ArrayList<>();

    // 0:无值 1：编辑表单 2：展示表单 3：展示列表
    private int state = 0;
    /**
     * This is decided once in initArguments. It hides the edit button in state 2, the new-entry
     * button in state 3 and all buttons in state 0.
     */
    private boolean mCanEdit = true;

    public static DangerControlFragment newInstance(String yhpcId, String xzqdm) {
        Bundle bundle = new Bundle();
        bundle.putString("ID", yhpcId);
        bundle.putString("EXTRA_XZQDM", xzqdm);
        DangerControlFragment DangerFragment = new DangerControlFragment();
        DangerFragment.setArguments(bundle);
        return DangerFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, @Nullable Bundle savedInstanceState) {
        // initArguments runs first because updateButtons inside initView reads mCanEdit. The
        // children are created after that, so formFragment is still null during that first
        // updateButtons and the locked branch skips initData.
        View view = inflater.inflate(R.layout.fragment_danger_control, null);
        initArguments();
        initView(view);
        initFragment();
        return view;
    }

    /**
     * The argument must be non-null because addAll reads it. Both branches show the form, but with
     * an empty list refreshContent passes nothing, so the form keeps its current data.
     */
    public void setData(List<RenovationDetailBean.MeasuresBean> measures){
        measuresList.clear();
        measuresList.addAll(measures);
        // 有安全隐患信息填报 则展示最新一条 否则 填表
        if (this.measuresList!=null && this.measuresList.size()>0){
            state = 2;
            updateButtons();

            refreshContent(false);
        }else{
            state = 0;
            updateButtons();

            refreshContent(false);
        }
    }

    private void initArguments(){
        if (getArguments()!=null){
            yhpcId = getArguments().getString("ID");
            xzqdm = getArguments().getString("EXTRA_XZQDM");
        }

        // Users outside the danger role can never edit. Danger users lose edit rights when
        // sampling is running, verifyStatus is 1 or 2, pcqk is 0, or the screen was opened from
        // either menu flag.
        if(UserConstant.isDanger){
            // 若还在样本核查，或者“核查状态”为“整改中”或者“已整改”，该界面所有按钮都不可点击
            if (RegulateUtils.isSampleIng || NumberUtils.isTwoEqual(RegulateUtils.verifyStatus,1) || NumberUtils.isTwoEqual(RegulateUtils.verifyStatus,2) || NumberUtils.isTwoEqual(RegulateUtils.pcqk,0)||RegulateUtils.isFormPCMenu ||RegulateUtils.isFormHCMenu ){
                mCanEdit = false;
            }
        }else{
            mCanEdit = false;
        }
    }

    @SuppressLint("CheckResult")
    private void initView(View view) {
        btn_container = view.findViewById(R.id.btn_container);
        formContainer = view.findViewById(R.id.fl_form);
        listContainer = view.findViewById(R.id.fl_list);
        btn_edit = view.findViewById(R.id.btn_edit);
        btn_submit = view.findViewById(R.id.btn_submit);

        // In state 2 this starts editing the shown record (state 1). In states 1 or 3 it returns
        // to state 2 and restores the latest record read-only through reEdit(false). In state 0 it
        // does nothing.
        RxView.clicks(btn_edit)
                .throttleFirst(0, TimeUnit.SECONDS)
                .subscribe(o -> {
                    if (state == 2) {
                        state = 1;
                        refreshContent(false);
                        formFragment.reEdit(true);
                        updateButtons();
                    } else if (state == 3||state==1) {
                            state = 2;
                            refreshContent(false);
                            formFragment.reEdit(false);
                        updateButtons();
                    }
                });

        // Repeat taps within two seconds are dropped. State 3 goes to a fresh entry in state 1,
        // state 2 opens the history list in state 3, and states 0 and 1 submit the form.
        RxView.clicks(btn_submit)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(o -> {
                    if (state == 3) {
                        state = 1;
                        updateButtons();
                        refreshContent(false);
                        // setData(null) clears the form's record and, once the form is loaded,
                        // calls initData to empty and enable the fields; reEdit(true) then hides
                        // the user name and time.
                        formFragment.setData(null);
                        formFragment.reEdit(true);
                    } else if (state==2){
                        state = 3;
                        updateButtons();
                        refreshContent(true);
                    } else {
                        formFragment.submit();
                    }
                });
        // Runs with state 0, so the initial layout is the empty-entry or locked layout.
        updateButtons();
        view_net_error = view.findViewById(R.id.view_net_error);
        TextView tv_error = (TextView) view_net_error.findViewById(R.id.tv_error);
        ImageView iv_error = (ImageView) view_net_error.findViewById(R.id.iv_error);
        iv_error.setImageResource(R.drawable.ic_org_gth);
        view_net_error.setBackgroundResource(R.drawable.common_shp_bg_org_1fa1);
        tv_error.setTextSize(12);
        tv_error.setText("已采取整治措施，请及时填报安全隐患控制情况");
    }

    public void showErrorMsg(boolean isShow) {
        view_net_error.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Both children are created once per view and reused by every button handler and
     * refreshContent call.
     */
    private void initFragment() {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();

        formFragment = DangerControlFormFragment.newInstance(yhpcId, xzqdm);
        listFragment = RegulateDangerListFragment.newInstance();

        ft.replace(R.id.fl_list, listFragment);
        ft.replace(R.id.fl_form, formFragment);

        ft.commit();
    }

    /**
     * In state 3 the list container is shown and the list receives every record. In other states
     * the form is shown and, if there are records, receives the one picked by
     * RegulateUtils.getLastSecurity.
     */
    private void refreshContent(boolean showList) {
        if (showList) {
            listContainer.setVisibility(View.VISIBLE);
            formContainer.setVisibility(View.GONE);
        } else {
            listContainer.setVisibility(View.GONE);
            formContainer.setVisibility(View.VISIBLE);
        }
        if (measuresList != null) {
            if (state == 3) {
                listFragment.setData(this.measuresList);
            } else {
                if (!measuresList.isEmpty()) {
                    RenovationDetailBean.MeasuresBean measure = RegulateUtils.getLastSecurity(this.measuresList);
                    formFragment.setData(measure);
                }
            }
        }
    }

    /**
     * The container is shown again on every call, and only the locked default branch hides it.
     * State 1 leaves btn_submit's visibility unchanged; that is sufficient because state 1 is
     * reached only through buttons that are visible only when mCanEdit is true, and btn_submit is
     * visible in both states that lead there.
     */
    private void updateButtons() {
        btn_container.setVisibility(View.VISIBLE);
        switch (state) {
            case 1:
                btn_edit.setVisibility(View.VISIBLE);
                btn_edit.setText("取消");
                btn_submit.setText("提交");
                break;
            case 2:
                btn_edit.setVisibility( mCanEdit ? View.VISIBLE:View.GONE);
                btn_submit.setVisibility(View.VISIBLE);
                btn_edit.setText("编辑");
                btn_submit.setText("历史记录");
                break;

            case 3:
                btn_edit.setVisibility(View.VISIBLE);
                btn_submit.setVisibility( mCanEdit ? View.VISIBLE:View.GONE);
                btn_edit.setText("返回");
                btn_submit.setText("新增");
                break;

            default:
                // When locked, every button is hidden and the form is put into read-only mode
                // through initData(false).
                if (!mCanEdit){
                    btn_container.setVisibility(View.GONE);
                    if (formFragment!=null){
                        formFragment.initData(false);
                    }
                }
                btn_edit.setVisibility(View.GONE);
                btn_submit.setVisibility(View.VISIBLE);
                btn_submit.setText("提交");
                break;
        }
    }
}
