// Stand-in for the maker's framework class com.ixderio.agmobile.busi.common.login.model.LoginSettings
// (not served by any registry); written from this app's callers.
package com.ixderio.agmobile.busi.common.login.model;

import java.io.Serializable;

/** Login preferences: the server the login goes to, the update server, auto-login and project updates. */
public class LoginSettings implements Serializable {

    private String serverUrl;
    private String updateServerUrl;
    private boolean autoLogin;
    private boolean updateProject;

    public LoginSettings() {
    }

    public LoginSettings(String serverUrl, String updateServerUrl, boolean autoLogin) {
        this.serverUrl = serverUrl;
        this.updateServerUrl = updateServerUrl;
        this.autoLogin = autoLogin;
    }

    /** Base URL of the login server, ending in '/'. */
    public String getServerUrl() {
        return serverUrl;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public boolean isAutoLogin() {
        return autoLogin;
    }

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    public boolean isUpdateProject() {
        return updateProject;
    }

    public void setUpdateProject(boolean updateProject) {
        this.updateProject = updateProject;
    }
}
