/*
 * Shows one page of the current user's survey tasks, filtered by a task type and a status taken
 * from the fragment arguments, and prepares and opens a task when its row is tapped. A tap stores
 * the task in MyTaskManager and TaskUtil first. It then asks the repository for per-status object
 * counts and calls openTask once that request ends, whether it succeeded or failed. openTask
 * starts the water-object choice screen with a plain Intent for type 4. For every other type it
 * fills the holder returned by IntentLike.getClearIntentLike() and starts the map with an Intent
 * that carries no extras.
 */
package com.ixderio.agmobile.house.task.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixderio.agmobile.busi.common.login.LoginManager;
import com.ixderio.agmobile.common.lib.net.model.ApiResult;
import com.ixderio.agmobile.common.lib.toast.ToastUtil;
import com.ixderio.agmobile.house.offline.utils.TaskUtil;
import com.ixderio.agmobile.house.sample.util.SampleUtils;
import com.ixderio.agmobile.house.task.model.TaskDetail;
import com.ixderio.agmobile.house.task.source.MyTaskRepository;
import com.ixderio.agmobile.house.task.util.MyTaskManager;
import com.ixderio.agmobile.house.task.view.adapter.MyTaskListAdapter;
import com.ixderio.agmobile.house.webmap.view.MainMapWebMapActivity;
import com.ixderio.common.common.util.IntentLike;
import com.ixderio.common.common.viewlist.BaseViewListAdapter;
import com.ixderio.common.common.viewlist.BaseViewListFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * One page of my survey tasks (status 1 open, 2 finished). Opening a task makes it the current
 * task (MyTaskManager, its outline in TaskUtil), counts its objects per survey status and opens
 * its map; a water task first chooses facilities or pipes.
 */
public class MyTaskListFragment extends BaseViewListFragment<TaskDetail> {

    /**
     * One repository per fragment serves both the paged list requests and the progress request
     * made on a tap.
     */
    private final MyTaskRepository repository = new MyTaskRepository();
    private int type;
    private int status;

    /**
     * The values travel in the argument Bundle, so they come back when the system recreates the
     * fragment. Type 0 matches the activity's default, which means all types.
     */
    public static MyTaskListFragment newInstance(int type, int status) {
        MyTaskListFragment fragment = new MyTaskListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putInt("status", status);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initArguments() {
        super.initArguments();
        // Missing arguments fall back to type 0 and status 1, the open tasks.
        type = getArguments().getInt("type", 0);
        status = getArguments().getInt("status", 1);
    }

    @Override
    protected BaseViewListAdapter<TaskDetail> initAdapter() {
        return new MyTaskListAdapter(getContext());
    }

    /**
     * The base class supplies the page number and size, and filterParams is not passed on. Results
     * are switched to the main thread so that the base class can update the list on that thread.
     */
    @Override
    protected Observable<ApiResult<List<TaskDetail>>> loadDatas(int pageNo, int pageSize, Map<String, String> filterParams) {
        return repository.getMyTaskList(pageNo, pageSize, type, status)
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public void onItemClick(View view, int position, TaskDetail task) {
        // The task becomes the current one before the progress request starts, so it is set even
        // when that request fails.
        MyTaskManager.getInstance().setTaskDetail(task);
        TaskUtil.taskCoor = task.getCoor();
        SampleUtils.IsSample = false;
        // The subscription is kept in mCompositeDisposable with the fragment's other
        // subscriptions.
        mCompositeDisposable.add(repository.getTaskProgress(task.getId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result.isSuccess() && result.getData() != null) {
                        for (Map.Entry<String, Integer> count : result.getData().entrySet()) {
                            // matches() needs the whole key to be one digit. So "3" -> 5 stores a
                            // total of 5 for status 3, while keys such as "10" or "total" are
                            // skipped.
                            if (count.getKey().matches("\\d")) {
                                MyTaskManager.getInstance().setTaskObjectTotal(Integer.parseInt(count.getKey()), count.getValue());
                            }
                        }
                    }
                    // The task opens only after the counts are stored, so the next screen can use
                    // them.
                    openTask(task);
                }, e -> {
                    ToastUtil.shortToast(getContext(), "获取任务进度失败");
                    // On failure the user sees a toast and the task still opens, without updated
                    // counts.
                    openTask(task);
                }));
    }

    private void openTask(TaskDetail task) {
        ArrayList<Integer> addTypes = new ArrayList<>();
        // Water tasks first pick facilities or pipes. Only add type 7 is passed, along with the
        // leader flag and the task type as the string "4".
        if (task.getTaskType() == 4) {
            addTypes.add(7);
            Intent intent = new Intent(getActivity(), WaterTaskObjectChangeActivity.class);
            intent.putExtra("EXTRA_ADDTYPES", addTypes);
            intent.putExtra("EXTRA_ISLEADER", isLeader(task));
            intent.putExtra("EXTRA_TASKTYPE", "4");
            intent.putExtra("EXTRA_TASKID", task.getId());
            intent.putExtra("EXTRA_TITLE", task.getTaskName());
            startActivity(intent);
            return;
        }
        // Type 2 gives [2] and type 3 gives [3]. Any other type, type 1 included, gives [0, 1].
        if (task.getTaskType() == 2 || task.getTaskType() == 3) {
            addTypes.add(task.getTaskType());
        } else {
            addTypes.add(0);
            addTypes.add(1);
        }
        HashMap<String, String> filter = new HashMap<>();
        // The area code is wrapped in single quotes, so "110101" becomes "'110101'". With no code
        // the key is left out.
        if (task.getXzqdm() != null) {
            filter.put("xzqdm", "'" + task.getXzqdm() + "'");
        }
        // All extras go onto the IntentLike holder, and the Intent started below carries none of
        // them.
        IntentLike like = IntentLike.getClearIntentLike();
        like.putExtra("EXTRA_TASKTYPE", String.valueOf(task.getTaskType()));
        like.putExtra("EXTRA_ADDTYPES", addTypes);
        like.putExtra("EXTRA_TASKID", task.getId());
        like.putExtra("EXTRA_TASKLEADERID", task.getLeaderId());
        like.putExtra("EXTRA_TITLE", task.getTaskName());
        like.putExtra("EXTRA_TASK_STATUS", task.getStatus());
        like.putExtra("EXTRA_FILTER_PARAMS", filter);
        startActivity(new Intent(getActivity(), MainMapWebMapActivity.class));
    }

    /**
     * This is false when the current user has no id or the id differs from the task's leader id.
     */
    static boolean isLeader(TaskDetail task) {
        String userId = LoginManager.getInstance().getCurrentUser().getUserId();
        return userId != null && userId.equals(task.getLeaderId());
    }
}
