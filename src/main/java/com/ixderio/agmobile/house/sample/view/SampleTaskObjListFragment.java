/*
 * Loads and shows one tab of a sampling task's objects. newInstance stores the tab status and page
 * index in the arguments, and initArguments reads them back along with the task fields. loadDatas
 * builds request parameters from the filter, the tab status and the task type, then fetches
 * through the repository. It converts each SampleTaskObjectBean with toListShowBean and updates
 * the tab badge with the total. onItemClick uses the type codes set in toListShowBean to open the
 * matching form. The fragment is registered on the default EventBus from onCreate to onDestroy and
 * reloads whenever a RefreshListEven arrives.
 */
package com.ixderio.agmobile.house.sample.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixderio.agmobile.common.lib.net.model.ApiResult;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.house.bridge.view.BridgeTableActivity;
import com.ixderio.agmobile.house.road.view.RoadFormActivity;
import com.ixderio.agmobile.house.sample.model.SampleTaskBean;
import com.ixderio.agmobile.house.sample.model.SampleTaskObjectBean;
import com.ixderio.agmobile.house.sample.source.ISampleTaskRepository;
import com.ixderio.agmobile.house.sample.source.SampleTaskRepository;
import com.ixderio.agmobile.house.sample.view.adapter.SampleObjListAdapter;
import com.ixderio.agmobile.house.uploadfacility.moudle.RefreshListEven;
import com.ixderio.agmobile.house.uploadfacility.view.appear.HouseTableActivity;
import com.ixderio.agmobile.house.waterfacility.view.QG_WatFacTableActivity;
import com.ixderio.agmobile.house.waterfacility.view.WatFacTableActivity;
import com.ixderio.agmobile.house.waterpipe.view.WatPipeTableActivity;
import com.ixderio.common.common.manager.HouseUrlManager;
import com.ixderio.common.common.model.ListShowBean;
import com.ixderio.common.common.util.IntentLike;
import com.ixderio.common.common.viewlist.BaseViewListAdapter;
import com.ixderio.common.common.viewlist.BaseViewListFragment;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SampleTaskObjListFragment extends BaseViewListFragment<ListShowBean> {

    /**
     * Status 1 or 2 adds a matching "status" parameter to the request. Any other value, such as -1
     * or the default 0, adds none.
     */
    private int examineStatus = 0;
    protected ISampleTaskRepository mRepository;
    /**
     * This tab's index, which is passed back to the activity so it can skip this tab when copying
     * filters.
     */
    private int mPage = 0;
    /**
     * Set by the activity when another tab caused this reload. It is cleared at the end of every
     * loadDatas call.
     */
    private boolean isOtherFilterChange = false;
    /**
     * Stays true until the first loadDatas call, so the first load is never copied to the other
     * tabs.
     */
    private boolean isInit = true;
    private String taskType;
    private String taskSubType;
    private String mTaskId;
    private String sampPass;
    private int taskStatus;
    private SampleTaskBean sampListBean;
    private String filterTaskType = "0";

    /**
     * A null bundle is replaced by an empty one. Otherwise the given bundle itself is changed and
     * kept, so callers must not share one bundle between fragments.
     */
    public static SampleTaskObjListFragment newInstance(int status, int page, Bundle data) {
        SampleTaskObjListFragment fragment = new SampleTaskObjListFragment();
        if (data == null) {
            data = new Bundle();
        }
        data.putInt("examineStatus", status);
        data.putInt("page", page);
        fragment.setArguments(data);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // loadDatas also creates a repository when this has not been set yet.
        mRepository = new SampleTaskRepository();
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Checks first because registering the same subscriber twice on EventBus throws.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void initArguments() {
        super.initArguments();
        examineStatus = getArguments().getInt("examineStatus", 0);
        mPage = getArguments().getInt("page", 0);
        mTaskId = getArguments().getString("EXTRA_TASKID");
        taskType = getArguments().getString("EXTRA_TASKTYPE");
        taskStatus = getArguments().getInt("EXTRA_TASK_STATUS", 0);
        sampPass = getArguments().getString("EXTRA_SAMP_PASS");
        sampListBean = (SampleTaskBean) getArguments().getSerializable("EXTRA_SAMP_LISTBEAN");
        // Defaults to "" so that the comparisons with "1" below treat a missing sub type as "not
        // 1".
        taskSubType = getArguments().getString("EXTRA_TASK_SUB_TYPE", "");
    }

    @Override
    protected BaseViewListAdapter<ListShowBean> initAdapter() {
        return new SampleObjListAdapter(getContext());
    }

    @Override
    protected Observable<ApiResult<List<ListShowBean>>> loadDatas(int page, int pageSize, @Nullable Map<String, String> filterParams) {
        if (mRepository == null) {
            mRepository = new SampleTaskRepository();
        }
        // This value is kept for toListShowBean, which uses it to type house items that have no
        // fwlb: the filter has no "tasktype", so it follows the task's sub type (1 urban, else rural).
        filterTaskType = filterParams != null && filterParams.containsKey("tasktype") ? filterParams.get("tasktype") : StringUtil.isTwoStringEqual(taskSubType, "1") ? "0" : "1";
        // Only a filter change made on this tab after its first load is copied to the other tabs.
        // A reload started by loadDatasOtherPage has isOtherFilterChange set and stops here, which
        // keeps the tabs from reloading each other in a loop. The host activity must be a
        // SampleTaskObjListActivity.
        if (!isInit && !isOtherFilterChange) {
            ((SampleTaskObjListActivity) getActivity()).loadDatasOtherPage(mPage, filterParams);
        }

        // A given filter map is used as is, so the "time" rewrite and the puts below change the
        // caller's map.
        Map<String, String> params;
        if (filterParams == null) {
            params = new HashMap<>();
        } else {
            params = filterParams;
        }

        params = parseFilterParams(params);

        switch (examineStatus) {
            case 1:
                params.put("status", "1");
                break;
            case 2:
                params.put("status", "2");
                break;
        }

        // Water tasks send "1" when the sub type is "1" and "2" otherwise, for example "2" when
        // the sub type is empty.
        if (StringUtil.isTwoStringEqual("4", taskType)) {
            params.put("taskWatertype", StringUtil.isTwoStringEqual(taskSubType, "1") ? "1" : "2");
        }

        // Both flags are cleared before the request, so even a failed load counts as the first one
        // and as a local change.
        isOtherFilterChange = false;
        isInit = false;
        return mRepository.getSampleTaskObjectList(page, pageSize, mTaskId, params)
                .map(appResult -> {
                    List<ListShowBean> mData = new ArrayList<>();
                    ApiResult<List<ListShowBean>> result = new ApiResult<>();
                    if (appResult.isSuccess() && appResult.getData() != null) {
                        for (SampleTaskObjectBean bean : appResult.getData()) {
                            mData.add(SampleTaskObjListFragment.this.toListShowBean(bean));
                        }
                        result.setSuccess(true);
                        result.setData(mData);
                        if (appResult.getPageInfo() != null) {
                            this.setTabBadge(appResult.getPageInfo().total + "");
                        }

                    } else {
                        result.setSuccess(false);
                    }
                    return result;
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sets the type codes that onItemClick uses to choose a form. For house tasks, fwlb "0110"
     * gives type 0 with more 0, "0120" gives type 0 with more 1, and any other fwlb gives type 1.
     * Other tasks take their numeric taskType as the type, and an empty taskType gives 0. For
     * example, fwlb "0120" gives type 0 and more 1, which opens the house form with "0120".
     */
    private ListShowBean toListShowBean(SampleTaskObjectBean bean) {
        ListShowBean listShowBean = new ListShowBean();
        listShowBean.setId(bean.getBh());

        listShowBean.setUserid(bean.getUserId());
        listShowBean.setXzqdm(bean.getXzqdm());

        listShowBean.setSerializableBean(bean);

        String pPass = bean.getpPass();
        if ("1".equals(bean.getTaskType())) {
            if (StringUtil.isNotNull(bean.getFwlb())) {
                if ("0110".equals(bean.getFwlb())) {
                    listShowBean.setType(0);
                    listShowBean.setType_more(0);
                } else if ("0120".equals(bean.getFwlb())) {
                    listShowBean.setType(0);
                    listShowBean.setType_more(1);
                } else {
                    listShowBean.setType(1);
                }
            } else if (StringUtil.isTwoStringEqual(filterTaskType, "0")) {
                listShowBean.setType(0);
            } else {
                listShowBean.setType(1);
            }
        } else {
            listShowBean.setType(!TextUtils.isEmpty(bean.getTaskType()) ? Integer.parseInt(bean.getTaskType()) : 0);

            // For water tasks, sslb becomes type_more when it is numeric. A value such as "pipe"
            // fails to parse and gives -1, which sends the click to the pipe form.
            if ("4".equals(bean.getTaskType())) {
                String type_more = bean.getSslb();
                try {
                    listShowBean.setType_more(Integer.parseInt(type_more));
                } catch (Exception e) {
                    listShowBean.setType_more(-1);
                }
            }
        }
        String rightUpTv = "";
        // Exactly "1" is shown as passed, and any value that contains "2" or "3" is shown as
        // failed. Exactly "4" is pending re-check. Anything else, null included, leaves the label
        // empty.
        if (StringUtil.isTwoStringEqual(pPass, "1")) {
            rightUpTv = "通过";
        } else if (StringUtil.isNotNull(pPass) && (pPass.contains("2") || pPass.contains("3"))) {
            rightUpTv = "不通过";
        } else if (StringUtil.isTwoStringEqual(pPass, "4")) {
            rightUpTv = "待复核";
        }
        listShowBean.setRightUpTv(rightUpTv);

        String status = bean.getStatus();
        String rightDownTv = "";
        // Only "1", "2" and "4" have labels. Other status values, such as "3", show nothing.
        if (StringUtil.isTwoStringEqual(status, "1")) {
            rightDownTv = "无需整改";
        } else if (StringUtil.isTwoStringEqual(status, "2")) {
            rightDownTv = "待整改";
        } else if (StringUtil.isTwoStringEqual(status, "4")) {
            rightDownTv = "已整改";
        }
        listShowBean.setRightDownTv(rightDownTv);

        String leftDownLabel = "名称";
        if (StringUtil.isTwoStringEqual("1", bean.getCategory())) {
            listShowBean.setShowNew(true);
        }
        // The label before the name depends on the item's task type. House items also depend on
        // this tab's sub type: "1" gives the unit/compound label and anything else gives the
        // building address.
        if (StringUtil.isTwoStringEqual("1", bean.getTaskType())) {
            if (StringUtil.isTwoStringEqual("1", taskSubType)) {
                leftDownLabel = "单位/小区名称";
            } else {
                leftDownLabel = "建筑地址";
            }
        } else if (StringUtil.isTwoStringEqual("2", bean.getTaskType())) {
            leftDownLabel = "道路名称";
        } else if (StringUtil.isTwoStringEqual("3", bean.getTaskType())) {
            leftDownLabel = "桥梁名称";
        } else if (StringUtil.isTwoStringEqual("4", bean.getTaskType())) {
            if (StringUtil.isTwoStringEqual("pipe", bean.getSslb())) {
                leftDownLabel = "管线名称";
            } else {
                leftDownLabel = "设施名称";
            }
        }

        // Null number, name or surveyor values are shown as empty text, so the labels are never
        // followed by "null".
        listShowBean.setLeftUpTv(StringUtil.getNotNullString(bean.getObjbh(), ""));
        listShowBean.setLeftDownTv(leftDownLabel + ":" + StringUtil.getNotNullString(bean.getMc(), ""));
        listShowBean.setMarkTv("调查人:" + StringUtil.getNotNullString(bean.getDcr(), ""));
        return listShowBean;
    }

    /**
     * Turns a "time" value of the form "start,end" into startTime and endTime, changing the map in
     * place. For example, "a,b" gives startTime "a" and endTime "b". A value with no comma adds
     * neither key, but "time" is still removed whenever it is not empty.
     */
    protected Map<String, String> parseFilterParams(Map<String, String> filterParams) {
        if (filterParams.containsKey("time") && !StringUtil.isNull(filterParams.get("time"))) {
            String[] times = filterParams.get("time").split(",");
            if (times.length >= 2) {
                filterParams.put("startTime", times[0]);
                filterParams.put("endTime", times[1]);
            }
            filterParams.remove("time");
        }
        return filterParams;
    }

    @Override
    public boolean onItemLongClick(View view, int position, ListShowBean bean) {
        // Returns true so the long press counts as handled, without doing anything.
        return true;
    }

    @Override
    public void onItemClick(View view, int position, ListShowBean bean) {
        Intent it = null;
        // Type 1 opens the house form with "0130", 2 the road form and 3 the bridge form. Type 4
        // opens a facility or pipe form. Type 0 and any other code fall to the house form with
        // "0120" or "0110", depending on type_more.
        switch (bean.getType()) {
            case 1:
                it = HouseTableActivity.getIntent(getActivity(), bean.getId(), "0130", 3, false, bean.getXzqdm());
                break;
            case 2:
                it = RoadFormActivity.getIntent(getActivity(),
                        bean.getId(), 3, false, bean.getUserid(), bean.getXzqdm());
                break;
            case 3:
                it = BridgeTableActivity.getIntent(getActivity(), bean.getId(), "", 3, false, bean.getXzqdm());
                break;
            case 4:
                if (bean.getType_more() != -1) {
                    // Called with the item's region code just before IS_COUNTRY_FORM is read,
                    // which chooses between the two facility form activities.
                    HouseUrlManager.setIsCountryFormByXZQDM(bean.getXzqdm());
                    if (HouseUrlManager.IS_COUNTRY_FORM) {
                        it = QG_WatFacTableActivity.getIntent(getActivity(), bean.getId(),
                                bean.getUserid(), bean.getType_more(), 3, false);
                    } else {
                        it = WatFacTableActivity.getIntent(getActivity(), bean.getId(),
                                bean.getUserid(), bean.getType_more(), 3, false);
                    }
                } else {
                    // Pipe items reach this branch with type_more -1, so the string "-1" is passed
                    // on.
                    it = WatPipeTableActivity.getIntent(getActivity(), bean.getId(),
                            bean.getUserid(), bean.getType_more() + "", 3, false, bean.getXzqdm());
                }
                break;
            default:
                it = HouseTableActivity.getIntent(getActivity(), bean.getId(),
                        bean.getType_more() == 1 ? "0120" : "0110", 3, false, bean.getXzqdm());
                break;
        }
        // For road items the sample extras are put on the IntentLike from
        // IntentLike.getIntentLike() rather than on the intent that is started.
        if (bean.getType() == 2) {
            IntentLike intentLike = IntentLike.getIntentLike();
            intentLike.putExtra("EXTRA_TASK_ISSAMPLE", true);
            intentLike.putExtra("EXTRA_TASKID", mTaskId);
            intentLike.putExtra("EXTRA_TASK_STATUS", taskStatus);
            intentLike.putExtra("EXTRA_SAMP_PASS", sampPass);
            intentLike.putExtra("EXTRA_SAMP_LISTBEAN", sampListBean);
        } else {
            it.putExtra("EXTRA_TASK_ISSAMPLE", true);
            it.putExtra("EXTRA_TASKID", mTaskId);
            it.putExtra("EXTRA_TASK_STATUS", taskStatus);
            it.putExtra("EXTRA_SAMP_PASS", sampPass);
            it.putExtra("EXTRA_SAMP_LISTBEAN", sampListBean);
        }
        startActivity(it);
    }

    public void setOtherFilterChange(boolean otherFilterChange) {
        isOtherFilterChange = otherFilterChange;
    }


    /**
     * Runs on the main thread, forces a reload of this tab and sets result code 1 on the host
     * activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveRecallDialogEvent(RefreshListEven even) {
        loadDatas(true);
        getActivity().setResult(1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only when registered, to match the guarded registration in onCreate.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
