// Stand-in for the maker's framework class com.ixderio.agmobile.busi.common.auth.AuthFileManager
// (not served by any registry); written from this app's callers.
// This is the licence (authorisation file) check. The stand-in never accepts a licence: whatever
// file, key, setting or date is present, getIsAccessible() is false, so the app's own handling of
// a refused licence runs.
package com.ixderio.agmobile.busi.common.auth;

public class AuthFileManager {

    private static AuthFileManager instance;
    private final String savePath;

    /** Points the check at the folder the licence file is kept in. */
    public static synchronized void init(String savePath) {
        instance = new AuthFileManager(savePath);
    }

    public static synchronized AuthFileManager getInstance() {
        if (instance == null) {
            instance = new AuthFileManager(null);
        }
        return instance;
    }

    private AuthFileManager(String savePath) {
        this.savePath = savePath;
    }

    /** Whether a valid licence is present: always false (the stand-in accepts none). */
    public boolean getIsAccessible() {
        return false;
    }
}
