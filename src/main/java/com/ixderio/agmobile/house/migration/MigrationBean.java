package com.ixderio.agmobile.house.migration;

/**
 * One file to move: its current path and the parts its new path is built from (task, house
 * number and photo group for photos; the map folder for base maps).
 */
public class MigrationBean {
    private String taskId;
    private String bh;
    private String groupId;
    private String dirName;
    private String name;
    private String path;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getBh() {
        return bh;
    }

    public void setBh(String bh) {
        this.bh = bh;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getDirName() {
        return dirName;
    }

    public void setDirName(String dirName) {
        this.dirName = dirName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
