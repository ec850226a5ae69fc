package com.ixderio.agmobile.house.sample.model;

import java.io.Serializable;

/**
 * The check conclusion of one sampled object, summed up by the server from its item results
 * (TargetBean): how many items were checked and how many were found wrong; conclusion "1" passed,
 * "2" not passed.
 */
public class SampleVerificationBean implements Serializable {

    private String bh;
    private String taskId;
    private int checkedNum;
    private int wrongNum;
    private String conclusion;

    public int getCheckedNum() {
        return checkedNum;
    }

    public int getWrongNum() {
        return wrongNum;
    }

    public String getConclusion() {
        return conclusion;
    }
}
