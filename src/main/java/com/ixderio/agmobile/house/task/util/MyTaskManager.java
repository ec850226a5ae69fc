package com.ixderio.agmobile.house.task.util;

import com.ixderio.agmobile.house.task.model.TaskDetail;

import java.util.HashMap;
import java.util.Map;

/**
 * The survey task the user works on: set by the task list when a task is opened, read by the
 * map, the forms and the lists. Also keeps the area last picked and the object totals per survey
 * status that the status lists counted.
 */
public class MyTaskManager {

    private static MyTaskManager instance;

    private TaskDetail taskDetail;
    private String xzqdm;
    private final Map<Integer, Integer> objectTotals = new HashMap<>();

    private MyTaskManager() {
    }

    public static synchronized MyTaskManager getInstance() {
        if (instance == null) {
            instance = new MyTaskManager();
        }
        return instance;
    }

    /** Makes the given task the current one; its area becomes the current area. */
    public void setTaskDetail(TaskDetail detail) {
        taskDetail = detail;
        objectTotals.clear();
        if (detail != null && detail.getXzqdm() != null) {
            xzqdm = detail.getXzqdm();
        }
    }

    /** The current task, or (no task opened, e.g. an area survey) one that holds only the area. */
    public TaskDetail getTaskDetail() {
        if (taskDetail == null) {
            TaskDetail areaOnly = new TaskDetail();
            areaOnly.setXzqdm(xzqdm);
            return areaOnly;
        }
        return taskDetail;
    }

    public String getMyTaskId() {
        return taskDetail == null ? null : taskDetail.getId();
    }

    public int getMyTaskType() {
        return taskDetail == null ? 0 : taskDetail.getTaskType();
    }

    public int getStatus() {
        return taskDetail == null ? 0 : taskDetail.getStatus();
    }

    public Long getActualDate() {
        return taskDetail == null ? null : taskDetail.getActualDate();
    }

    public String getXzqdm() {
        return xzqdm;
    }

    public void setXzqdm(String xzqdm) {
        this.xzqdm = xzqdm;
    }

    public void setTaskObjectTotal(int examineStatus, int total) {
        objectTotals.put(examineStatus, total);
    }

    /** The number of the task's objects in the given survey status, as last counted (0 if not yet). */
    public int getTaskObjectTotal(int examineStatus) {
        Integer total = objectTotals.get(examineStatus);
        return total == null ? 0 : total;
    }
}
