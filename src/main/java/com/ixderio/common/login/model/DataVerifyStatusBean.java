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

    public String getSubType() {
        return subType;
    }

    public String getCurrentLevel() {
        return currentLevel;
    }

    public String getReportBack() {
        return reportBack;
    }

}
