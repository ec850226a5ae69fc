/*
 * Shows a measure list and a measure form in two stacked containers, one at a time, and keeps the
 * measures list that both children read. setData copies incoming measures and opens the list when
 * there is at least one measure, or the form when there are none. Both children get one
 * IChangeFragment callback. It sends view switches back to changeFragment, and when asked to clear
 * the cache it reloads the hosting DangerRegulateActivity. Activity results go to whichever child
 * is visible. onCreateView must run before setData, changeFragment or showErrorMsg, since it
 * creates the containers and children those calls use.
 */
package com.ixderio.agmobile.house.danger.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.danger.bean.RenovationDetailBean;
import com.ixderio.agmobile.house.danger.utils.RegulateUtils;
import com.ixderio.common.common.constant.UserConstant;
import com.ixderio.common.common.util.NumberUtils;

import java.util.ArrayList;
import java.util.List;

public class RegulateMethodFragment extends Fragment {

    private FrameLayout listContainer;
    private FrameLayout formContainer;

    private RegulateMethodListFragment listFragment;
    private RegulateMethodFormFragment formFragment;

    /**
     * One list object handed to both children on every switch; setData refills it in place instead
     * of replacing it.
     */
    private List<RenovationDetailBean.MeasuresBean> measures = new ArrayList<>();

    private String yhpcId;
    private String xzqdm;
    /**
     * 101 applies only when there is no arguments bundle; a bundle lacking the key yields 104 in
     * initArguments.
     */
    protected int mDangerType = 101;
    private boolean mCanEdit = true;
    protected View view_net_error;

    /**
     * Callback shared by the list and form children so that either one can ask the host to switch
     * views or reload data.
     */
    public interface IChangeFragment {
        void changeFragment(boolean showList, String methodLocalId);

        void refreshData(boolean clearCache);
    }

    /**
     * Keys written here must match those read in initArguments.
     */
    public static RegulateMethodFragment newInstance(String yhpcId, String xzqdm, int dangerType) {
        Bundle args = new Bundle();
        args.putString("ID", yhpcId);
        args.putString("EXTRA_XZQDM", xzqdm);
        args.putInt("EXTRA_DANGERTYPE", dangerType);
        RegulateMethodFragment fragment = new RegulateMethodFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Order matters: arguments must be read before initFragment passes them to the child
        // factories, and initView sets the containers before any changeFragment call.
        View rootView = inflater.inflate(R.layout.fragment_regulate_method, null);
        initArguments();
        initView(rootView);
        initFragment();
        return rootView;
    }

    /**
     * Example: two measures open the list; an empty list opens the form with an empty local id.
     */
    public void setData(List<RenovationDetailBean.MeasuresBean> measures) {
        this.measures.clear();
        this.measures.addAll(measures);

        if (this.measures != null && this.measures.size() > 0) {
            changeFragment(true, "");
        } else {
            changeFragment(false, "");
        }
    }

    /**
     * mCanEdit ends false outside danger mode, and inside it when sampling is in progress,
     * verifyStatus is 1 or 2, or pcqk is 0; otherwise it keeps its initial true.
     */
    private void initArguments() {
        if (getArguments() != null) {
            yhpcId = getArguments().getString("ID");
            xzqdm = getArguments().getString("EXTRA_XZQDM");
            mDangerType = getArguments().getInt("EXTRA_DANGERTYPE", 104);
        }

        if (UserConstant.isDanger) {
            if (RegulateUtils.isSampleIng || NumberUtils.isTwoEqual(RegulateUtils.verifyStatus, 1) || NumberUtils.isTwoEqual(RegulateUtils.verifyStatus, 2)
                    || NumberUtils.isTwoEqual(RegulateUtils.pcqk, 0)) {
                mCanEdit = false;
            }
        } else {
            mCanEdit = false;
        }
    }

    @SuppressLint("CheckResult")
    private void initView(View rootView) {
        formContainer = (FrameLayout) rootView.findViewById(R.id.fl_form_regulate);
        listContainer = (FrameLayout) rootView.findViewById(R.id.fl_list_regulate);
        // The error view is reused as a fixed notice banner with its own icon, background and
        // text; showErrorMsg only toggles its visibility.
        view_net_error = rootView.findViewById(R.id.view_net_error);
        TextView tv_error = view_net_error.findViewById(R.id.tv_error);
        ImageView iv_error = view_net_error.findViewById(R.id.iv_error);
        iv_error.setImageResource(R.drawable.ic_org_gth);
        view_net_error.setBackgroundResource(R.drawable.common_shp_bg_org_1fa1);
        tv_error.setTextSize(12);
        String whiteStr = "已采取整治措施，请及时填报安全隐患控制情况";
        tv_error.setText(whiteStr);
    }

    /**
     * Shows the banner when show is true and removes it from layout (GONE) otherwise.
     */
    public void showErrorMsg(boolean show){
        view_net_error.setVisibility(show?View.VISIBLE:View.GONE);
    }


    private void initFragment() {
        IChangeFragment changeFragment = new IChangeFragment() {
            @Override
            public void changeFragment(boolean showList, String methodLocalId) {
                RegulateMethodFragment.this.changeFragment(showList, methodLocalId);
            }

            @Override
            public void refreshData(boolean clearCache) {
                // Reloads only when clearCache is true and the host is a DangerRegulateActivity;
                // any other case does nothing.
                if (clearCache && getActivity() instanceof DangerRegulateActivity){
                    ((DangerRegulateActivity)getActivity()).loadData();
                }
            }
        };
        // Both children are placed in one transaction; commit schedules it rather than running it
        // at once.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

        formFragment = RegulateMethodFormFragment.newInstance(yhpcId, xzqdm, mDangerType);
        formFragment.setChangeFragmentListen(changeFragment);
        listFragment = RegulateMethodListFragment.newInstance(mDangerType);
        listFragment.setChangeFragmentListen(changeFragment);

        transaction.replace(R.id.fl_list_regulate, listFragment);
        transaction.replace(R.id.fl_form_regulate, formFragment);
        transaction.commit();
    }

    /**
     * The list receives the whole measures list; the form receives methodLocalId (empty from
     * setData or the add button, a measure id from a row tap) together with that list.
     */
    public void changeFragment(boolean showList, String methodLocalId) {
        if (showList) {
            listContainer.setVisibility(View.VISIBLE);
            formContainer.setVisibility(View.GONE);
            listFragment.setData(measures);

        } else {
            listContainer.setVisibility(View.GONE);
            formContainer.setVisibility(View.VISIBLE);
            formFragment.setData(methodLocalId, measures);

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Routing depends only on which container is visible: list visible goes to the list child,
        // otherwise to the form child.
        if (listContainer.getVisibility() == View.VISIBLE) {
            if (listFragment != null) {
                listFragment.onActivityResult(requestCode, resultCode, data);
            }
        } else {
            if (formFragment != null) {
                formFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
