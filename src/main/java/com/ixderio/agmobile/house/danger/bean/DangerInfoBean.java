/*
 * Aggregates one record's details: a DangerInfoDetail, a VerifyProcessBean, a list of
 * DangerIndication entries and several FileListBean lists, plus a commit flag and aqyhzt. Every
 * accessor reads or writes one field directly with no copying or checks. The indication list is
 * reachable through two getter names and three setter names that all share the same field.
 */
package com.ixderio.agmobile.house.danger.bean;

import com.ixderio.agmobile.house.uploadfacility.moudle.FileListBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 存储危房的详情，包含基本信息，隐患信息，整治附件
 */
public class DangerInfoBean implements Serializable{
    /**
     * aqyhzt has a getter but no setter, so it stays null unless set by reflection or
     * deserialization.
     */
    private String aqyhzt;
    /**
     * isCannotCommit and setCannotCommit together form the bean property cannotCommit; as a
     * primitive it defaults to false.
     */
    private boolean isCannotCommit;
    private VerifyProcessBean verifyProcess;

    private DangerInfoDetail data;
    /**
     * Starts as an empty ArrayList, so a getter returns a usable list before any setter runs,
     * while the other lists start null; passing null to any of the three setters replaces this
     * default.
     */
    private List<DangerIndication> dangerIndicationList = new ArrayList<>();
    private List<FileListBean> photoList;
    private List<FileListBean> jdbgFileList;
    private List<FileListBean> zzPhotoFileList; // 整治照片
    private List<FileListBean> pcPhotoFileList; // 排查照片
    private List<FileListBean> aqzcPhotoFileList;

    public List<DangerIndication> getDangerIndicationList() {
        return dangerIndicationList;
    }

    public void setDangerIndicationList(List<DangerIndication> dangerIndicationList) {
        this.dangerIndicationList = dangerIndicationList;
    }

    public VerifyProcessBean getVerifyProcess() {
        return verifyProcess;
    }

    public void setVerifyProcess(VerifyProcessBean verifyProcess) {
        this.verifyProcess = verifyProcess;
    }

    public boolean isCannotCommit() {
        return isCannotCommit;
    }

    public void setCannotCommit(boolean cannotCommit) {
        isCannotCommit = cannotCommit;
    }

    public List<FileListBean> getPcPhotoFileList() {
        return pcPhotoFileList;
    }

    public void setPcPhotoFileList(List<FileListBean> pcPhotoFileList) {
        this.pcPhotoFileList = pcPhotoFileList;
    }

    public List<FileListBean> getZzPhotoFileList() {
        return zzPhotoFileList;
    }

    public void setZzPhotoFileList(List<FileListBean> zzPhotoFileList) {
        this.zzPhotoFileList = zzPhotoFileList;
    }

    public List<FileListBean> getPhotoList() {
        return photoList;
    }

    public List<FileListBean> getJdbgFileList() {
        return jdbgFileList;
    }

    public void setJdbgFileList(List<FileListBean> jdbgFileList) {
        this.jdbgFileList = jdbgFileList;
    }

    public void setPhotoList(List<FileListBean> photoList) {
        this.photoList = photoList;
    }

    public DangerInfoDetail getData() {
        return data;
    }

    public void setData(DangerInfoDetail data) {
        this.data = data;
    }

    /**
     * Returns the same field as getDangerIndicationList.
     */
    public List<DangerIndication> getDnagerIndicationList() {
        return dangerIndicationList;
    }

    public void setDnagerIndicationList(List<DangerIndication> dangerIndicationList){
        this.dangerIndicationList = dangerIndicationList;
    }

    /**
     * Makes the same assignment as setDnagerIndicationList but returns this, so a call can be
     * chained, for example into getData().
     */
    public DangerInfoBean setDnagerIndicationListAndReturn(List<DangerIndication> dangerIndicationList){
        this.dangerIndicationList = dangerIndicationList;
        return this;
    }

    public List<FileListBean> getAqzcPhotoFileList() {
        return aqzcPhotoFileList;
    }

    public void setAqzcPhotoFileList(List<FileListBean> aqzcPhotoFileList) {
        this.aqzcPhotoFileList = aqzcPhotoFileList;
    }

    public String getAqyhzt() {
        return aqyhzt;
    }
}
