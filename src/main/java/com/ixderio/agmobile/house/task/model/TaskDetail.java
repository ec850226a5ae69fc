/*
 * Holds one task as Gson builds it from the server's JSON, matched by field name; apart from
 * setXzqdm, which MyTaskManager uses to make a task that carries only an area, the fields are only
 * read once parsed.
 */
package com.ixderio.agmobile.house.task.model;

import java.io.Serializable;

/**
 * One survey task as the server gives it (task/myTaskList, task/getTaskById): what it is, its
 * state and the area it covers. status: 1 in progress, 2 finished.
 */
public class TaskDetail implements Serializable {

    private String id;
    private String taskName;
    private int taskType;
    private int status;
    /**
     * Both dates are boxed Long, so a date the server leaves out stays null rather than becoming
     * 0; MyTaskRepository.completeTask sends the current time in place of a null actualDate.
     */
    private Long planDate;
    private Long actualDate;
    private String leaderId;
    private String leaderName;
    private String province;
    private String city;
    private String xzqdm;
    private String town;
    private String coor;

    public String getId() {
        return id;
    }

    public String getTaskName() {
        return taskName;
    }

    public int getTaskType() {
        return taskType;
    }

    public int getStatus() {
        return status;
    }

    public Long getPlanDate() {
        return planDate;
    }

    public Long getActualDate() {
        return actualDate;
    }

    public String getLeaderId() {
        return leaderId;
    }

    public String getLeaderName() {
        return leaderName;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getXzqdm() {
        return xzqdm;
    }

    public void setXzqdm(String xzqdm) {
        this.xzqdm = xzqdm;
    }

    public String getTown() {
        return town;
    }

    public String getCoor() {
        return coor;
    }
}
