/*
 * Serializable record of one history entry for a sample result, holding strings, timestamps,
 * loosely typed Object fields and an attached file list. Each field has a plain getter and setter
 * and there is no other logic. Values pass in and out unchanged, and nothing is validated or
 * defaulted beyond Java's own field defaults.
 */
package com.ixderio.agmobile.house.sample.model;

import com.ixderio.agmobile.common.lib.model.FileBean;

import java.io.Serializable;
import java.util.ArrayList;

public class SampleResultHisBean implements Serializable {
    private String hsjlXq;
    private String hcyId;
    /**
     * Typed Object, like dcrHandleId, dcrId and data, so callers must check the runtime type
     * before casting.
     */
    private Object hcyHandleId;
    private String hcy;
    private Object dcrHandleId;
    private String hcyPhone;
    private Object data;
    /**
     * Primitive long: an unset value reads as 0, unlike updateTime, which stays null.
     */
    private long hcsj;
    private Object dcrId;
    private String hcOpinion;
    private String type;
    private String id;
    private String bh;
    private String status;
    private String pPass;
    private String photo;
    /**
     * For Java serialization of this bean to succeed, every FileBean in the list must also be
     * serializable, or writing throws NotSerializableException.
     */
    private ArrayList<FileBean> fileList;
    private String sampTaskId;
    private String orgRank;

    public String getOrgRank() {
        return orgRank;
    }

    public void setOrgRank(String orgRank) {
        this.orgRank = orgRank;
    }

    public String getHsjlXq() {
        return hsjlXq;
    }

    public void setHsjlXq(String hsjlXq) {
        this.hsjlXq = hsjlXq;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Object getHcyHandleId() {
        return hcyHandleId;
    }

    public void setHcyHandleId(Object hcyHandleId) {
        this.hcyHandleId = hcyHandleId;
    }

    public String getHcOpinion() {
        return hcOpinion;
    }

    public void setHcOpinion(String hcOpinion) {
        this.hcOpinion = hcOpinion;
    }

    public Object getDcrId() {
        return dcrId;
    }

    public void setDcrId(Object dcrId) {
        this.dcrId = dcrId;
    }

    public long getHcsj() {
        return hcsj;
    }

    public void setHcsj(long hcsj) {
        this.hcsj = hcsj;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public String getHcyPhone() {
        return hcyPhone;
    }

    public void setHcyPhone(String hcyPhone) {
        this.hcyPhone = hcyPhone;
    }

    public String getBh() {
        return bh;
    }

    public void setBh(String bh) {
        this.bh = bh;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    /**
     * Boxed Long, so a missing value is null; unboxing it into a long throws NullPointerException.
     */
    private Long updateTime;

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    public String getHcyId() {
        return hcyId;
    }

    public void setHcyId(String hcyId) {
        this.hcyId = hcyId;
    }

    public String getpPass() {
        return pPass;
    }

    public void setpPass(String pPass) {
        this.pPass = pPass;
    }

    public String getSampTaskId() {
        return sampTaskId;
    }

    public void setSampTaskId(String sampTaskId) {
        this.sampTaskId = sampTaskId;
    }

    public Object getDcrHandleId() {
        return dcrHandleId;
    }

    public void setDcrHandleId(Object dcrHandleId) {
        this.dcrHandleId = dcrHandleId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns the stored list itself, not a copy, so edits by a caller change this bean's
     * contents.
     */
    public ArrayList<FileBean> getFileList() {
        return fileList;
    }

    /**
     * Stores the given reference; later changes to that list show through getFileList.
     */
    public void setFileList(ArrayList<FileBean> fileList) {
        this.fileList = fileList;
    }

    public String getHcy() {
        return hcy;
    }

    public void setHcy(String hcy) {
        this.hcy = hcy;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
