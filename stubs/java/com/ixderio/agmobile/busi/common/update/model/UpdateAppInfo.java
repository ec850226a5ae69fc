// Stand-in for the maker's framework class com.ixderio.agmobile.busi.common.update.model.UpdateAppInfo
// (not served by any registry); written from this app's callers.
package com.ixderio.agmobile.busi.common.update.model;

import java.io.Serializable;

/**
 * The server's version file, parsed with Gson: {"error_code","error_msg","data":{"appname",
 * "serverVersion","versionCode","lastForce","updateurl","upgradeinfo","afterlogin"}}.
 * error_code "0" (or no data/updateurl) means there is nothing to update.
 */
public class UpdateAppInfo implements Serializable {

    public String error_code;
    public String error_msg;
    public UpdateInfo data;

    public static class UpdateInfo implements Serializable {
        public String appname;
        public String serverVersion;
        public String versionCode;
        public String lastForce;
        public String updateurl;
        public String upgradeinfo;
        public String afterlogin;
    }
}
