package com.ixderio.agmobile.house.indexstatistics.model;

import java.io.Serializable;

/**
 * Screening counts of one region (POST_RISK_CENSUS_HOUSE_YHPC_COUNT_PAGE): houses screened (ypc),
 * of them business (ypc1) and other (ypc2) self-built houses, houses still being screened (pcz),
 * houses judged to have a hidden danger (yh) and houses with a data anomaly (yc); as counts (Sl)
 * and areas in 10,000 m² (Mj). countTime is the time of the count in milliseconds.
 */
public class IndexStatisticsBean implements Serializable {
    private String regionCode;
    private String regionCodeName;
    private Integer ypcSl;
    private Double ypcMj;
    private Integer ypc1Sl;
    private Double ypc1Mj;
    private Integer ypc2Sl;
    private Double ypc2Mj;
    private Integer pczSl;
    private Double pczMj;
    private Integer yhSl;
    private Double yhMj;
    private Integer ycSl;
    private Long countTime;

    public String getRegionCode() {
        return regionCode;
    }

    public String getRegionCodeName() {
        return regionCodeName;
    }

    public Integer getYpcSl() {
        return ypcSl == null ? 0 : ypcSl;
    }

    public Double getYpcMj() {
        return ypcMj == null ? 0d : ypcMj;
    }

    public Integer getYpc1Sl() {
        return ypc1Sl == null ? 0 : ypc1Sl;
    }

    public Double getYpc1Mj() {
        return ypc1Mj == null ? 0d : ypc1Mj;
    }

    public Integer getYpc2Sl() {
        return ypc2Sl == null ? 0 : ypc2Sl;
    }

    public Double getYpc2Mj() {
        return ypc2Mj == null ? 0d : ypc2Mj;
    }

    public Integer getPczSl() {
        return pczSl == null ? 0 : pczSl;
    }

    public Double getPczMj() {
        return pczMj == null ? 0d : pczMj;
    }

    public Integer getYhSl() {
        return yhSl == null ? 0 : yhSl;
    }

    public Double getYhMj() {
        return yhMj == null ? 0d : yhMj;
    }

    public Integer getYcSl() {
        return ycSl == null ? 0 : ycSl;
    }

    public Long getCountTime() {
        return countTime == null ? 0L : countTime;
    }
}
