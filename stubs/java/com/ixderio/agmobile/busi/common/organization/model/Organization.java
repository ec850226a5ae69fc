// Stand-in for the maker's framework class com.ixderio.agmobile.busi.common.organization.model.Organization
// (not served by any registry); written from this app's callers.
package com.ixderio.agmobile.busi.common.organization.model;

import java.io.Serializable;

/** An organisation (unit) the user belongs to, with its rank and area codes. */
public class Organization implements Serializable {

    private String orgId;
    private String orgName;
    private String orgCode;
    private String orgRank;
    private String unitGbCode;
    private String unitGbSysCode;

    public String getOrgId() {
        return orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getOrgRank() {
        return orgRank;
    }

    public void setOrgRank(String orgRank) {
        this.orgRank = orgRank;
    }

    /** The unit's area: a geometry text or code, as the server sends it. */
    public String getUnitGbCode() {
        return unitGbCode;
    }

    public void setUnitGbCode(String unitGbCode) {
        this.unitGbCode = unitGbCode;
    }

    /** The unit's national area code (e.g. 410100). */
    public String getUnitGbSysCode() {
        return unitGbSysCode;
    }

    public void setUnitGbSysCode(String unitGbSysCode) {
        this.unitGbSysCode = unitGbSysCode;
    }
}
