// Stand-in for the maker's framework class com.ixderio.agmobile.busi.common.auth.AuthDownloadManager
// (not served by any registry); written from this app's callers.
// Part of the licence check: the stand-in issues no licence. Download never contacts a server
// and always reports failed(), so the app shows its "no licence" handling.
package com.ixderio.agmobile.busi.common.auth;

import android.os.Handler;
import android.os.Looper;

public class AuthDownloadManager {

    private static AuthDownloadManager instance;

    private String serverUrl;
    private String downLoadPath;
    private String savePath;
    private String saveName;

    public static synchronized AuthDownloadManager getInstance() {
        if (instance == null) {
            instance = new AuthDownloadManager();
        }
        return instance;
    }

    public AuthDownloadManager serverUrl(String serverUrl) {
        this.serverUrl = serverUrl;
        return this;
    }

    public AuthDownloadManager downLoadPath(String downLoadPath) {
        this.downLoadPath = downLoadPath;
        return this;
    }

    public AuthDownloadManager savePath(String savePath) {
        this.savePath = savePath;
        return this;
    }

    public AuthDownloadManager saveName(String saveName) {
        this.saveName = saveName;
        return this;
    }

    /** Reports failed() on the main thread: no licence file is ever issued. */
    public void Download(AuthDownloadListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(listener::failed);
        }
    }
}
