package com.ixderio.agmobile.house.surveystatistic.model;

import java.io.Serializable;

/**
 * The logged-in user's organisation for the survey statistics (GET_ORG_RANK_DATA): its rank
 * (0 nation, 1 province, 2 city, 3 county, 4 town) and region.
 */
public class OrgRankBean implements Serializable {
    private String orgName;
    private String orgRank;
    private String regionCode;
    private String regionName;

    public String getOrgName() {
        return orgName;
    }

    public String getOrgRank() {
        return orgRank;
    }

    public String getRegionCode() {
        return regionCode;
    }
}
