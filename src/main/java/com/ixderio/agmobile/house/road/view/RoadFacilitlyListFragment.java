/*
 * Shows a road's attached facilities in a list that never loads or refreshes by itself, and opens
 * a detail screen for a tapped item. Options are read from a BundleLike in initArguments, and a
 * "3" in the type string sets a flag that later limits editing. The add button's visibility comes
 * from the user role in initView and can be changed later through setFormState. The host activity
 * and MyTaskManager decide whether the detail screen is editable. checkWidgetLegitimate checks the
 * survey ratio held by RoadFacilityManager.
 */
package com.ixderio.agmobile.house.road.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixderio.agmobile.busi.bpm.viewlist.view.BaseViewListAdapter;
import com.ixderio.agmobile.busi.bpm.viewlist.view.BaseViewListFragment;
import com.ixderio.agmobile.common.lib.net.model.ApiResult;
import com.ixderio.agmobile.common.lib.validate.ListUtil;
import com.ixderio.agmobile.house.road.moudle.RoadFacilitlyBean;
import com.ixderio.agmobile.house.road.util.RoadFacilityManager;
import com.ixderio.agmobile.house.sample.model.SampleTaskBean;
import com.ixderio.agmobile.house.task.util.MyTaskManager;
import com.ixderio.agmobile.house.utils.BundleLike;
import com.ixderio.common.common.constant.UserConstant;
import com.ixderio.common.common.model.AGSelectParam;
import com.ixderio.common.common.model.WidgetTipsBean;
import com.ixderio.common.common.util.IntentLike;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RoadFacilitlyListFragment extends BaseViewListFragment<RoadFacilitlyBean> {

    /**
     * Holds the options read in initArguments, and is never null once newInstance or initArguments
     * has run.
     */
    private BundleLike bundleLike;

    public void setBundleLike(BundleLike bundleLike) {
        this.bundleLike = bundleLike;
    }

    /**
     * Runs when the floating add button is tapped, so it must be set before the user can tap.
     */
    private AddBtnOnClickListener addBtnListener;

    //表单状态
    private int formState = 3;
    /**
     * Passed to the detail screen as EXTRA_TARGETCANEDIT, together with mPPass and mDcsj set in
     * saveSampleTargetCanEdit.
     */
    public boolean targetCanEdit = false;

    public void saveSampleTargetCanEdit(boolean targetCanEdit, String ppass, String dcsj) {
        this.targetCanEdit = targetCanEdit;
        this.mPPass = ppass;
        this.mDcsj = dcsj;
    }

    public String mPPass = "";
    public String mDcsj = "";
    private boolean isSample;
    private String bizNo;
    private SampleTaskBean sampleTask;

    private String htkType;
    private String htkStatus;
    /**
     * Set to true only by parseHtkType and never reset, so it keeps its value for the fragment's
     * lifetime.
     */
    private boolean typeThreeFlag = false;

    private AGSelectParam selectParam;

    public static RoadFacilitlyListFragment newInstance() {
        return newInstance(null);
    }

    /**
     * A null bundle becomes an empty BundleLike, so initArguments reads default values instead of
     * failing.
     */
    public static RoadFacilitlyListFragment newInstance(BundleLike bundleLike) {
        if (bundleLike == null) bundleLike = new BundleLike();
        RoadFacilitlyListFragment fragment = new RoadFacilitlyListFragment();
        fragment.setBundleLike(bundleLike);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initArguments() {
        super.initArguments();
        // Covers a fragment built without newInstance, so the getters below never run on null.
        if (bundleLike == null) bundleLike = new BundleLike();
        selectParam = (AGSelectParam) bundleLike.getSerializableExtra("startDetailAddress");
        isSample = bundleLike.getBooleanExtra("EXTRA_TASK_ISSAMPLE", false);
        sampleTask = (SampleTaskBean) bundleLike.getSerializableExtra("EXTRA_SAMP_LISTBEAN");
        bizNo = bundleLike.getStringExtra("bh");
        htkStatus = bundleLike.getStringExtra("EXTRA_HTK_STATUS", null);
        htkType = bundleLike.getStringExtra("EXTRA_HTK_TYPE", null);
        parseHtkType(htkType);
    }

    //获取Activity的表单状态
    private int readActivityFormState() {
        FragmentActivity act = getActivity();
        if (act instanceof RoadFormActivity) {
            return ((RoadFormActivity) act).mFormState;
        }
        return 1;
    }

    @Override
    protected void initView() {
        super.initView();

        // Sets the starting visibility from the user's role, and setFormState can change it once
        // the form state is known.
        if (UserConstant.isSurvey || UserConstant.isQC) {
            btn_add_floating.setVisibility(View.VISIBLE);
        } else {
            btn_add_floating.setVisibility(View.GONE);
        }

        btn_add_floating.setOnClickListener(v -> addBtnListener.onItemClick());

        refresh_layout.setEnableRefresh(false);
        refresh_layout.setEnableLoadMore(false);

        // Shows the empty-state message at once, because this fragment never loads data itself.
        if (mDatas.size() == 0) {
            mask_layout.showEmpty("当前道路无附属设施信息", null);
        }

        // Tells the host activity the views now exist, after the add button has been set up.
        if (getActivity() instanceof RoadFormActivity) {
            ((RoadFormActivity) getActivity()).formReadly();
        }
    }

    /**
     * Uses a substring test, so "3", "13" or "1,3" all set the flag, and null leaves it false.
     */
    private void parseHtkType(String htkType) {
        if (htkType == null) return;
        if (htkType.contains("3")) {
            typeThreeFlag = true;
        }
    }

    @Override
    protected BaseViewListAdapter<RoadFacilitlyBean> initAdapter() {
        return new RoadFacilitlyListAdapter(getContext());
    }

    @Override
    protected Observable<ApiResult<List<RoadFacilitlyBean>>> loadDatas(int pageIndex, int pageSize, Map<String, String> selector) {
        return null;
    }

    /**
     * Builds the extras for the detail screen and lets later rules override earlier ones. A task
     * status of 2 forces read-only state 3, and otherwise the host activity's state is used. When
     * htkStatus is "0", both extras are set again from this fragment's own formState. For example,
     * formState 2 with isRoadHtkSurvey and typeThreeFlag true gives isCanEdit true and state 2,
     * while any false condition gives false and 3.
     */
    @Override
    public void onItemClick(View view, int position, RoadFacilitlyBean data) {
        //进入 AddNewRoadFacilitlyInfoActivity
        Intent intent = new Intent(getContext(), AddNewRoadFacilitlyInfoActivity.class);
        IntentLike intentLike = IntentLike.getClearIntentLike();
        intentLike.putExtra("data", data);
        intentLike.putExtra("bh", bizNo);
        int status = MyTaskManager.getInstance().getStatus();
        intentLike.putExtra("EXTRA_TASK_ISSAMPLE", isSample);
        intentLike.putExtra("EXTRA_SAMP_LISTBEAN", sampleTask);
        intentLike.putExtra("EXTRA_TARGETCANEDIT", targetCanEdit);
        intentLike.putExtra("EXTRA_PPAS", mPPass);
        intentLike.putExtra("EXTRA_DCSJ", mDcsj);
        // Assumes the host is a RoadFormActivity, unlike readActivityFormState, which checks
        // first.
        intentLike.putExtra("EXTRA_TASKID", ((RoadFormActivity) getActivity()).mSampTaskId);
        if (status == 2) {
            intentLike.putExtra("isCanEdit", false);
        }
        //获取表单状态以初始化基本信息fragment
        if (status == 2) {
            intentLike.putExtra("EXTRA_FORM_STATE", 3);
        } else {
            intentLike.putExtra("EXTRA_FORM_STATE", readActivityFormState());
        }
        if ("0".equals(htkStatus)) {
            intentLike.putExtra("isCanEdit",
                    ((formState == 1 || formState == 2)) && UserConstant.isRoadHtkSurvey && typeThreeFlag
            );
            intentLike.putExtra("EXTRA_FORM_STATE",
                    ((formState == 1 || formState == 2) && UserConstant.isRoadHtkSurvey && typeThreeFlag
                    ) ? 2 : 3);//有编辑权限按照编辑模式，否则只读
        }
        intentLike.putExtra("startDetailAddress", selectParam);
        intentLike.putExtra("EXTRA_HTK_STATUS", htkStatus);

        // The detail screen's result comes back under request code 103.
        startActivityForResult(intent, 103);
    }

    @Override
    protected void showDatas(ApiResult<List<RoadFacilitlyBean>> results) {
        // An empty result only shows the empty message and returns before the existing items are
        // cleared.
        if (results.getData().size() == 0) {
            mask_layout.showEmpty("当前道路无附属设施信息", null);
            return;
        }
        // Clears the old items before the base class adds the new ones, so a reload replaces the
        // list instead of adding to it.
        mDatas.clear();
        super.showDatas(results);
    }


    @Override
    public boolean onItemLongClick(View view, int position, RoadFacilitlyBean data) {
        return false;
    }

    public void setAddBtnOnClickListener(AddBtnOnClickListener listener) {
        this.addBtnListener = listener;
    }

    public AddBtnOnClickListener getAddBtnOnClickListener() {
        return addBtnListener;
    }

    /**
     * Stores the state for later taps and updates the add button, which may not exist yet if this
     * is called before initView. When htkStatus is known, the button shows only for state 1 or 2,
     * with isRoadHtkSurvey, typeThreeFlag and htkStatus "0" all true. Otherwise it shows for any
     * state other than 3.
     */
    public void setFormState(int formState) {
        this.formState = formState;
        if (this.htkStatus != null && btn_add_floating != null) {
            boolean isAddEnable = formState == 1 || formState == 2;
            isAddEnable = isAddEnable && UserConstant.isRoadHtkSurvey;
            isAddEnable = isAddEnable && typeThreeFlag && "0".equals(htkStatus);
            btn_add_floating.setVisibility(isAddEnable ? View.VISIBLE : View.GONE);
        } else if (btn_add_floating != null) {
            btn_add_floating.setVisibility(formState != 3 ? View.VISIBLE : View.GONE);
        }
    }

    public interface AddBtnOnClickListener {
        void onItemClick();
    }

    //检测合法性
    public ArrayList<WidgetTipsBean> checkWidgetLegitimate() {
        // Always returns a list, which is empty when nothing is reported.
        ArrayList<WidgetTipsBean> beanList = new ArrayList<>();
        if ("0".equals(htkStatus)) {
            double dczc = RoadFacilityManager.getInstance().getDczc();
            List<RoadFacilitlyBean> beans = RoadFacilityManager.getInstance().getRoadFacilitlyBeans();
            // The ratio must be above 0.5 and at most 1.0. So 0.6 with no facilities and
            // typeThreeFlag set adds a warning, but exactly 0.5 does not.
            if (dczc > 0.5 && dczc <= 1.0 && ListUtil.isEmpty(beans) && typeThreeFlag) {
                //调查比例大于50%且未添加任何重要承灾体/沿线设施时提示
                beanList.add(new WidgetTipsBean(2, "道路未添加任何重要承灾体/沿线设施", ""));
            }
        }
        return beanList;
    }

}
