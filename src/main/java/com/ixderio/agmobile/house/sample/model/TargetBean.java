package com.ixderio.agmobile.house.sample.model;

import java.io.Serializable;

/**
 * The check result of one form item (column) of a sampled object: the column, the result
 * ("1" correct, otherwise the kind of error), why it is wrong, when it was checked and, for roads,
 * the road section it belongs to.
 */
public class TargetBean implements Serializable {

    private String id;
    private String columnKey;
    private String verificationResults;
    private String wrongReason;
    private Long verificationTime;
    private String sectionId;

    public String getId() {
        return id;
    }

    public String getColumnKey() {
        return columnKey;
    }

    public String getVerificationResults() {
        return verificationResults;
    }

    public String getWrongReason() {
        return wrongReason;
    }

    public Long getVerificationTime() {
        return verificationTime;
    }

    public String getSectionId() {
        return sectionId;
    }
}
