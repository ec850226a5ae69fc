// Stand-in for the maker's framework authentication model (busi.common.login.model, not served by
// any registry); written from this app's callers (User.getAuthentication().getAccessToken()).
package com.ixderio.agmobile.busi.common.login.model;

import java.io.Serializable;

/** The session token the server issued at login. */
public class Authentication implements Serializable {

    private String accessToken;

    public Authentication() {
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
