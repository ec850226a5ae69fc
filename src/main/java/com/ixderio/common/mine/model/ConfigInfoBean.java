/*
 * Serializable bag of app configuration handed around as one object: permission and feature flags,
 * lists of indicator names grouped by how they may be edited, and a list of map server entries. It
 * holds no logic, since every accessor reads or writes exactly one field. The only field with a
 * non-default starting value is useLocalCompressed.
 */
package com.ixderio.common.mine.model;

import java.io.Serializable;
import java.util.List;

/**
 * des: app数据配置信息
 */
public class ConfigInfoBean implements Serializable {

    /**
     * Like the other plain boolean flags here, this reads as false until its setter runs, so a
     * config that never sets it leaves the option off.
     */
    private boolean canDownloadTask;

    private boolean canModify;
    /**
     * Null until set. The getter returns the stored list itself, so any change made through it is
     * seen by every holder of this object.
     */
    private List<MapServerInfoDTO> mapServerInfo;

    public boolean isUseLocalCompressed() {
        return useLocalCompressed;
    }

    public void setUseLocalCompressed(boolean useLocalCompressed) {
        this.useLocalCompressed = useLocalCompressed;
    }

    /**
     * These five indicator lists start as null rather than empty, so callers must null-check
     * before iterating or calling contains.
     */
    private List<String> indicatorsNoModifyOthersForApp;
    private List<String> indicatorsIncrModifyOthersForApp;
    private List<String> indicatorsNoModify;
    private List<String> indicatorsIncrModify;
    private List<String> indicatorsYesOrNo;
    /**
     * Defaults to true, unlike every other boolean in this class. Its accessors sit above this
     * declaration, which does not change when the initialiser runs.
     */
    private boolean useLocalCompressed = true;
    private boolean indicatorsModifyEnabled;
    private boolean grayTest;
    private boolean canNotCommit;
    private boolean qualityVerifyEnabled;

    public boolean isQualityVerifyEnabled() {
        return qualityVerifyEnabled;
    }

    public void setQualityVerifyEnabled(boolean qualityVerifyEnabled) {
        this.qualityVerifyEnabled = qualityVerifyEnabled;
    }

    public boolean isCanNotCommit() {
        return canNotCommit;
    }

    public void setCanNotCommit(boolean canNotCommit) {
        this.canNotCommit = canNotCommit;
    }

    public List<MapServerInfoDTO> getMapServerInfo() {
        return mapServerInfo;
    }

    public void setMapServerInfo(List<MapServerInfoDTO> mapServerInfo) {
        this.mapServerInfo = mapServerInfo;
    }

    public boolean isGrayTest() {
        return grayTest;
    }

    public void setGrayTest(boolean grayTest) {
        this.grayTest = grayTest;
    }

    public boolean isIndicatorsModifyEnabled() {
        return indicatorsModifyEnabled;
    }

    public void setIndicatorsModifyEnabled(boolean indicatorsModifyEnabled) {
        this.indicatorsModifyEnabled = indicatorsModifyEnabled;
    }

    public List<String> getIndicatorsIncrModify() {
        return indicatorsIncrModify;
    }

    public void setIndicatorsIncrModify(List<String> indicatorsIncrModify) {
        this.indicatorsIncrModify = indicatorsIncrModify;
    }

    public boolean isCanDownloadTask() {
        return canDownloadTask;
    }

    public void setCanDownloadTask(boolean canDownloadTask) {
        this.canDownloadTask = canDownloadTask;
    }

    public boolean isCanModify() {
        return canModify;
    }

    public void setCanModify(boolean canModify) {
        this.canModify = canModify;
    }

    public List<String> getIndicatorsNoModify() {
        return indicatorsNoModify;
    }

    public void setIndicatorsNoModify(List<String> indicatorsNoModify) {
        this.indicatorsNoModify = indicatorsNoModify;
    }

    public List<String> getIndicatorsYesOrNo() {
        return indicatorsYesOrNo;
    }

    public void setIndicatorsYesOrNo(List<String> indicatorsYesOrNo) {
        this.indicatorsYesOrNo = indicatorsYesOrNo;
    }

    public List<String> getIndicatorsIncrModifyOthersForApp() {
        return indicatorsIncrModifyOthersForApp;
    }

    public void setIndicatorsIncrModifyOthersForApp(List<String> indicatorsIncrModifyOthersForApp) {
        this.indicatorsIncrModifyOthersForApp = indicatorsIncrModifyOthersForApp;
    }

    public List<String> getIndicatorsNoModifyOthersForApp() {
        return indicatorsNoModifyOthersForApp;
    }

    public void setIndicatorsNoModifyOthersForApp(List<String> indicatorsNoModifyOthersForApp) {
        this.indicatorsNoModifyOthersForApp = indicatorsNoModifyOthersForApp;
    }

    /**
     * One map server choice with an id, a display label and a value. Being a static nested class,
     * it needs no enclosing ConfigInfoBean instance to be created.
     */
    public static class MapServerInfoDTO {
        /**
         * Typed as Object, so whatever nested structure ends up here must be type-checked and cast
         * before use.
         */
        private Object children;
        private String id;
        private String label;
        private String value;

        public Object getChildren() {
            return children;
        }

        public void setChildren(Object children) {
            this.children = children;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
