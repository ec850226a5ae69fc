/*
 * Holds one region's sampling counts and rates in boxed fields that may be null. Every numeric
 * getter returns 0 or 0d in place of null, so callers can unbox and calculate without null checks.
 * regionCode and regionName are returned as stored and may be null.
 */
package com.ixderio.agmobile.house.dataoverview.bean;

import java.io.Serializable;

public class SampleCountBean implements Serializable {
    private String regionCode;
    private String regionName;
    private Integer ypcSl;
    private Integer taskSl;
    private Integer sampleSl;
    private Double sampleRate;
    private Integer samplePass1Sl;
    private Integer samplePass2Sl;
    private Integer samplePass3Sl;
    private Integer samplePass3Con1Sl;
    private Integer samplePass3Con2Sl;
    private Integer samplePass3Con3Sl;
    private Integer samplePass3Con4Sl;
    private Double sampleFinishRate;

    public String getRegionCode() {
        return regionCode;
    }

    public String getRegionName() {
        return regionName;
    }

    /**
     * A missing ypcSl reads as 0, so callers cannot tell an absent value from a reported zero.
     */
    public Integer getYpcSl() {
        return ypcSl == null ? 0 : ypcSl;
    }

    public Integer getTaskSl() {
        return taskSl == null ? 0 : taskSl;
    }

    public Integer getSampleSl() {
        return sampleSl == null ? 0 : sampleSl;
    }

    /**
     * Rates follow the same rule: for example, a null sampleRate is returned as 0.0.
     */
    public Double getSampleRate() {
        return sampleRate == null ? 0d : sampleRate;
    }

    public Integer getSamplePass1Sl() {
        return samplePass1Sl == null ? 0 : samplePass1Sl;
    }

    public Integer getSamplePass2Sl() {
        return samplePass2Sl == null ? 0 : samplePass2Sl;
    }

    /**
     * The four Con counts below default to zero in the same way.
     */
    public Integer getSamplePass3Sl() {
        return samplePass3Sl == null ? 0 : samplePass3Sl;
    }

    public Integer getSamplePass3Con1Sl() {
        return samplePass3Con1Sl == null ? 0 : samplePass3Con1Sl;
    }

    public Integer getSamplePass3Con2Sl() {
        return samplePass3Con2Sl == null ? 0 : samplePass3Con2Sl;
    }

    public Integer getSamplePass3Con3Sl() {
        return samplePass3Con3Sl == null ? 0 : samplePass3Con3Sl;
    }

    public Integer getSamplePass3Con4Sl() {
        return samplePass3Con4Sl == null ? 0 : samplePass3Con4Sl;
    }

    /**
     * A null finish rate is returned as 0.0, like sampleRate.
     */
    public Double getSampleFinishRate() {
        return sampleFinishRate == null ? 0d : sampleFinishRate;
    }
}
