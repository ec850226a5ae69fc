/*
 * Carries the server's answer to a saved or submitted house record: the record's ids, its status
 * and three photo lists, all read-only through getters.
 */
package com.ixderio.agmobile.house.danger.bean;

import com.ixderio.agmobile.house.uploadfacility.moudle.FileListBean;

import java.io.Serializable;
import java.util.List;

/**
 * What the server returns for a saved or submitted house record (parsed by Gson).
 */
public class DangerSubmitSuccessBean implements Serializable {

    private String id;
    private String yhfwbh;
    /**
     * An int, so a missing status reads as 0.
     */
    private int status;
    /**
     * Each list is null when the answer has none; the getters return the list itself.
     */
    private List<FileListBean> photoList;
    private List<FileListBean> zzPhotoFileList;
    private List<FileListBean> aqzcPhotoFileList;

    public String getId() {
        return id;
    }

    public String getYhfwbh() {
        return yhfwbh;
    }

    public int getStatus() {
        return status;
    }

    public List<FileListBean> getPhotoList() {
        return photoList;
    }

    public List<FileListBean> getZzPhotoFileList() {
        return zzPhotoFileList;
    }

    public List<FileListBean> getAqzcPhotoFileList() {
        return aqzcPhotoFileList;
    }
}
