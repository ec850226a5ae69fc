/*
 * Remediation record in which only id and isHisData have setters. Every other field has a getter
 * alone, so inside this class it can be filled only by something that writes private fields
 * directly, such as reflection-based deserialization. Times and flags here are kept as strings,
 * except status, which is a boxed Integer.
 */
package com.ixderio.agmobile.house.danger.bean;

import java.io.Serializable;

public class RemediationContentBean implements Serializable {
    private String id;
    private String fileIdBefore;
    private String fileIdAfter;
    private String leader;
    private String tel;
    private String dataType;
    /**
     * Start and end times are Strings here, not numbers; convert them before comparing or doing
     * arithmetic, as MeasuresBean.getStartTimeLong does for its own string times.
     */
    private String startTime;
    private String endTime;
    /**
     * Boxed Integer, so it is null when absent; unboxing it without a check throws
     * NullPointerException.
     */
    private Integer status;
    private String gxsj;

    private String aqyhsfkz;
    private String aqzcVerifyId;

    private String zzcs;
    private String jtcs;
    private String qtcs;

    /**
     * A String, not a boolean, so a caller compares its text rather than testing truth.
     */
    private String isHisData;

    public String getIsHisData() {
        return isHisData;
    }

    public void setIsHisData(String isHisData) {
        this.isHisData = isHisData;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFileIdBefore() {
        return fileIdBefore;
    }

    public String getFileIdAfter() {
        return fileIdAfter;
    }

    public String getLeader() {
        return leader;
    }

    public String getTel() {
        return tel;
    }

    public String getDataType() {
        return dataType;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public Integer getStatus() {
        return status;
    }

    public String getGxsj() {
        return gxsj;
    }

    public String getZzcs() {
        return zzcs;
    }

    public String getJtcs() {
        return jtcs;
    }

    public String getQtcs() {
        return qtcs;
    }

    public String getAqyhsfkz() {
        return aqyhsfkz;
    }

    public String getAqzcVerifyId() {
        return aqzcVerifyId;
    }
}
