// Stand-in for the maker's framework class com.ixderio.agmobile.busi.common.login.model.User
// (not served by any registry); written from this app's callers.
package com.ixderio.agmobile.busi.common.login.model;

import com.ixderio.agmobile.busi.common.organization.model.Organization;

import java.io.Serializable;

import io.realm.RealmList;

/** The logged-in user: identity, contact, session token, roles and organisations. */
public class User implements Serializable {

    private String userId;
    private String loginName;
    private String userName;
    private String loginPwd;
    private String orgId;
    private String userMobile;
    private String dingtalkAccount;
    private Authentication authentication = new Authentication();
    private RealmList<Role> role = new RealmList<>();
    private RealmList<Organization> organizations = new RealmList<>();

    public String getUserId() {
        return userId;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getUserName() {
        return userName;
    }

    /** The password of the last successful login (kept for "remember password" and offline login). */
    public String getLoginPwd() {
        return loginPwd;
    }

    public void setLoginPwd(String loginPwd) {
        this.loginPwd = loginPwd;
    }

    /** The user's organisation id, or else that of the first organisation. */
    public String getOrgId() {
        if ((orgId == null || orgId.isEmpty()) && organizations != null && !organizations.isEmpty()) {
            return organizations.get(0).getOrgId();
        }
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getUserMobile() {
        return userMobile;
    }

    public String getDingtalkAccount() {
        return dingtalkAccount;
    }

    public Authentication getAuthentication() {
        if (authentication == null) {
            authentication = new Authentication();
        }
        return authentication;
    }

    public RealmList<Role> getRole() {
        if (role == null) {
            role = new RealmList<>();
        }
        return role;
    }

    public void setRole(RealmList<Role> role) {
        this.role = role;
    }

    public RealmList<Organization> getOrganizations() {
        if (organizations == null) {
            organizations = new RealmList<>();
        }
        return organizations;
    }

    public void setOrganizations(RealmList<Organization> organizations) {
        this.organizations = organizations;
    }
}
