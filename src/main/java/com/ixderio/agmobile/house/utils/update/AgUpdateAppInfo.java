package com.ixderio.agmobile.house.utils.update;

import java.io.Serializable;

/**
 * The server's version file (download/apk_version.json), parsed with Gson:
 * {"error_code","error_msg","data":{"appname","versionCode","verName","lastForce","updateurl",
 * "upgradeinfo","afterlogin","build":{"zjfVersionCode","wjfVersionCode"}}}.
 * error_code "0", or no data or updateurl, means there is nothing to update.
 */
public class AgUpdateAppInfo implements Serializable {

    public String error_code;
    public String error_msg;
    public AppInfo data;

    public static class AppInfo implements Serializable {
        public String appname;
        public String versionCode;
        public String verName;
        public String lastForce;
        public String updateurl;
        public String upgradeinfo;
        /** "1": the update is checked after login, per system (build holds each system's code). */
        public String afterlogin;
        public Build build;

        public String getAppname() {
            return appname;
        }

        public String getVersionCode() {
            return versionCode;
        }

        public String getLastForce() {
            return lastForce;
        }

        public String getUpdateurl() {
            return updateurl;
        }

        public String getUpgradeinfo() {
            return upgradeinfo;
        }
    }

    /** The current version code of each system: self-built houses (zjf) and old houses (wjf). */
    public static class Build implements Serializable {
        public String zjfVersionCode;
        public String wjfVersionCode;
    }
}
