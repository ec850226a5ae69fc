/*
 * Realm record of a photo kept on the device until it is uploaded. It links the photo to a task, a
 * record number and a photo group, and holds the file's name and path.
 * SettingsActivity.clearTaskData deletes every such record along with the photo folders.
 */
package com.ixderio.common.offline.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A photo saved on the device for a record (task, record number, photo group) until it is uploaded.
 */
public class PhotoLocalBean extends RealmObject {

    /**
     * The id is assigned by the caller, and Realm keeps one record per id.
     */
    @PrimaryKey
    private String id;
    private String taskId;
    private String bh;
    private String groupId;
    private String fileName;
    /**
     * The path and the name are stored as separate fields, and this class does not check that one
     * matches the other.
     */
    private String filePath;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTaskId() {
        return taskId;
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

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

}
