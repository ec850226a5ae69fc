// Stand-in for the maker's framework class com.ixderio.agmobile.busi.common.common.constant.UrlConstant
// (not served by any registry); written from this app's callers.
package com.ixderio.agmobile.busi.common.common.constant;

/** Paths of the framework's own server calls, relative to the server URL. */
public class UrlConstant {

    /** The version file the update check reads (same file the app's HouseUrlManager names). */
    public static final String APP_UPDATE_PATH = "download/apk_version.json";

    /** Single sign-on form login (the SsoAccountLoginMethod posts username/password here). */
    public static final String SSO_LOGIN_PATH = "opus-front-sso/authentication/form";
}
