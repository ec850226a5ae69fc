// Stand-in for the maker's framework class com.ixderio.agmobile.busi.common.update.utils.CheckUpdateUtils
// (not served by any registry); written from this app's callers.
package com.ixderio.agmobile.busi.common.update.utils;

import com.ixderio.agmobile.busi.common.common.constant.UrlConstant;

/** Where the update check looks: the server URL and the version file's path. */
public class CheckUpdateUtils {

    private static String sServerUrl = "";
    private static String sUpdatePath = UrlConstant.APP_UPDATE_PATH;

    public static void setServerUrl(String serverUrl) {
        sServerUrl = serverUrl;
    }

    public static void setUpdatePath(String updatePath) {
        sUpdatePath = updatePath;
    }
}
