package com.ixderio.common.login.model;

import java.io.Serializable;

/**
 * The data-verify / assessment rights of an organisation, as the server sends them.
 */
public class DataVerifyStatusBean implements Serializable {

    private String type;
    private String subType;
    private String currentLevel;
    private String reportBack;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public String getCurrentLevel() {
        return currentLevel;
    }

    public void setCurrentLevel(String currentLevel) {
        this.currentLevel = currentLevel;
    }

    public String getReportBack() {
        return reportBack;
    }

    public void setReportBack(String reportBack) {
        this.reportBack = reportBack;
    }

}
