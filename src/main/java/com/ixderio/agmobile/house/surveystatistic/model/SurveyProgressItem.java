package com.ixderio.agmobile.house.surveystatistic.model;

import java.io.Serializable;

/**
 * Survey progress of one region for one object type (GET_SURVEY_PROGRESS_LIST / _DATA): objects
 * in the region, how many were surveyed, and the ratio.
 */
public class SurveyProgressItem implements Serializable {
    private String regionCode;
    private String regionName;
    private int total;
    private int surveyed;
    private float rate;

    public String getRegionCode() {
        return regionCode;
    }

    public String getRegionName() {
        return regionName;
    }

    public int getTotal() {
        return total;
    }

    public int getSurveyed() {
        return surveyed;
    }

    public float getRate() {
        return rate;
    }
}
