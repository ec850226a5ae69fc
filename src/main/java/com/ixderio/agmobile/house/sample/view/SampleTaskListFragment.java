/*
 * Shows one page of sample-check tasks, filtered by the tabType passed through newInstance, and
 * sends each task either to its object screens or to the map. Pages come from the repository with
 * the base list's page number, size and filters plus tabType. Row taps, the name button and the
 * list button all lead to openObjects; the map button leads to openMap, which fetches the task
 * range before calling startMap. Both routes first call enterSample, which writes the chosen task
 * into static fields of SampleUtils and counters of SampleManager, so that state is in place
 * before the next screen starts.
 */
package com.ixderio.agmobile.house.sample.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixderio.agmobile.common.lib.net.model.ApiResult;
import com.ixderio.agmobile.common.lib.toast.ToastUtil;
import com.ixderio.agmobile.house.offline.utils.TaskUtil;
import com.ixderio.agmobile.house.sample.manager.SampleManager;
import com.ixderio.agmobile.house.sample.model.SampleTaskBean;
import com.ixderio.agmobile.house.sample.source.ISampleTaskRepository;
import com.ixderio.agmobile.house.sample.source.SampleTaskRepository;
import com.ixderio.agmobile.house.sample.util.SampleUtils;
import com.ixderio.agmobile.house.sample.view.adapter.SampleTaskListAdapter;
import com.ixderio.agmobile.house.webmap.view.MainMapWebMapActivity;
import com.ixderio.common.common.util.IntentLike;
import com.ixderio.common.common.viewlist.BaseViewListAdapter;
import com.ixderio.common.common.viewlist.BaseViewListFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * One page of the sample-check tasks (tabType 1 open, 2 finished). A task opens its object list
 * (water tasks first choose facilities or pipes); the map button opens the task on the map.
 */
public class SampleTaskListFragment extends BaseViewListFragment<SampleTaskBean> {

    private final ISampleTaskRepository mRepository = new SampleTaskRepository();
    /**
     * Stays 1 until initArguments reads the bundle; a bundle without the key also gives 1.
     */
    private int tabType = 1;

    public static SampleTaskListFragment newInstance(int tabType) {
        SampleTaskListFragment fragment = new SampleTaskListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("tabType", tabType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initArguments() {
        super.initArguments();
        tabType = getArguments().getInt("tabType", 1);
    }

    @Override
    protected BaseViewListAdapter<SampleTaskBean> initAdapter() {
        SampleTaskListAdapter adapter = new SampleTaskListAdapter(getContext());
        adapter.setOnButtonClick(new SampleTaskListAdapter.OnButtonClick() {
            @Override
            public void onTaskNameClick(SampleTaskBean bean) {
                openObjects(bean);
            }

            @Override
            public void onListAddClick(SampleTaskBean bean) {
                openObjects(bean);
            }

            @Override
            public void onMapAddClick(SampleTaskBean bean) {
                openMap(bean);
            }
        });
        return adapter;
    }

    @Override
    protected Observable<ApiResult<List<SampleTaskBean>>> loadDatas(int pageNo, int pageSize, Map<String, String> filterParams) {
        // Replies are moved to the main thread so the base list can update its views directly from
        // them.
        return mRepository.getSampleTaskList(pageNo, pageSize, tabType, filterParams)
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public void onItemClick(View view, int position, SampleTaskBean data) {
        openObjects(data);
    }

    private void enterSample(SampleTaskBean bean) {
        SampleUtils.IsSample = true;
        SampleUtils.SampleTaskID = bean.getId();
        // Any value other than 0, including a missing one, sets isDel to true; e.g. del 0 gives
        // false, while del 1 or null gives true.
        SampleUtils.isDel = bean.getDel() == null || bean.getDel() != 0;
        // Missing totals count as 0, so the progress starts at 0 of 0 rather than failing on
        // unboxing.
        SampleManager.getInstent().mTotol = bean.getSampTotal() == null ? 0 : bean.getSampTotal();
        SampleManager.getInstent().mCheck = bean.getCheckTotal() == null ? 0 : bean.getCheckTotal();
    }

    private void openObjects(SampleTaskBean bean) {
        enterSample(bean);
        String taskType = String.valueOf(bean.getTaskType());
        // Task type 4 opens WaterSampleObjectChangeActivity first; every other type, e.g. 1 or 2,
        // goes straight to SampleTaskObjListActivity.
        Intent intent = new Intent(getActivity(), "4".equals(taskType) ? WaterSampleObjectChangeActivity.class : SampleTaskObjListActivity.class);
        intent.putExtra("EXTRA_TASKTYPE", taskType);
        intent.putExtra("EXTRA_TASK_SUB_TYPE", bean.getTaskSubtype() == null ? "" : String.valueOf(bean.getTaskSubtype()));
        intent.putExtra("EXTRA_TASKID", bean.getId());
        // A missing status is passed as 1.
        intent.putExtra("EXTRA_TASK_STATUS", bean.getStatus() == null ? 1 : bean.getStatus());
        intent.putExtra("EXTRA_SAMP_PASS", bean.getSampPass());
        intent.putExtra("EXTRA_SAMP_LISTBEAN", bean);
        intent.putExtra("EXTRA_TASKLEADERID", bean.getLeaderId());
        intent.putExtra("EXTRA_TITLE", bean.getTaskName());
        intent.putExtra("EXTRA_ADDTYPES", addTypes(bean));
        startActivity(intent);
    }

    /** Loads the task's area outline, then opens the map in sample mode. */
    private void openMap(SampleTaskBean bean) {
        enterSample(bean);
        mCompositeDisposable.add(mRepository.getTaskRange(String.valueOf(bean.getTaskType()), bean.getXzqdm())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> startMap(bean, result.isSuccess() ? result.getData() : ""), e -> {
                    ToastUtil.shortToast(getContext(), "获取任务范围失败");
                    startMap(bean, "");
                }));
    }

    private void startMap(SampleTaskBean bean, String taskCoor) {
        // The range reaches the map through the static TaskUtil.taskCoor, so it must be set before
        // the map activity starts.
        TaskUtil.taskCoor = taskCoor;
        IntentLike like = IntentLike.getClearIntentLike();
        like.putExtra("EXTRA_TASKTYPE", String.valueOf(bean.getTaskType()));
        like.putExtra("EXTRA_ADDTYPES", addTypes(bean));
        like.putExtra("EXTRA_TASKID", bean.getId());
        like.putExtra("EXTRA_TASKLEADERID", bean.getLeaderId());
        like.putExtra("EXTRA_TITLE", bean.getTaskName());
        like.putExtra("EXTRA_TASK_STATUS", bean.getStatus() == null ? 1 : bean.getStatus());
        like.putExtra("EXTRA_SAMP_PASS", bean.getSampPass());
        like.putExtra("EXTRA_SAMP_LISTBEAN", bean);
        like.putExtra("EXTRA_SAMP_OPINION", bean.getSampOpinion());
        like.putExtra("EXTRA_TASK_ISSAMPLE", true);
        // True only when both totals are known and equal, e.g. 10 sampled and 10 checked; a null
        // sampTotal gives false.
        like.putExtra("EXTRA_TASK_CANFINISH", bean.getSampTotal() != null && bean.getSampTotal().equals(bean.getCheckTotal()));
        startActivity(new Intent(getActivity(), MainMapWebMapActivity.class));
    }

    /** Object types on the map: 2 roads, 3 bridges, 7 water, otherwise houses (0 urban, 1 rural). */
    private static ArrayList<Integer> addTypes(SampleTaskBean bean) {
        ArrayList<Integer> types = new ArrayList<>();
        // A missing task type is treated as 1 and falls to the house branch, giving [0, 1]; type 4
        // gives [7], and type 3 gives [3].
        int type = bean.getTaskType() == null ? 1 : bean.getTaskType();
        if (type == 2 || type == 3) {
            types.add(type);
        } else if (type == 4) {
            types.add(7);
        } else {
            types.add(0);
            types.add(1);
        }
        return types;
    }
}
