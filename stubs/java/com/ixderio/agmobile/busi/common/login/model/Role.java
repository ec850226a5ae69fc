// Stand-in for the maker's framework class com.ixderio.agmobile.busi.common.login.model.Role
// (not served by any registry); written from this app's callers.
package com.ixderio.agmobile.busi.common.login.model;

import java.io.Serializable;

/** A role of the user in an organisation; the app reads its code and name. */
public class Role implements Serializable {

    private String roleId;
    private String orgRoleCode;
    private String orgRoleName;

    public Role() {
    }

    public String getOrgRoleCode() {
        return orgRoleCode;
    }

    public String getOrgRoleName() {
        return orgRoleName;
    }
}
