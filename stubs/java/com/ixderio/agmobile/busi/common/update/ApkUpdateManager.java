// Stand-in for the maker's framework class com.ixderio.agmobile.busi.common.update.ApkUpdateManager
// (not served by any registry); written from this app's callers, which use only its callback type
// (the app's AgApkUpdateManager/InstallApkManager do the version check and the dialogs).
package com.ixderio.agmobile.busi.common.update;

public class ApkUpdateManager {

    /** Told when the user declines an offered update. */
    public interface NoneUpdateCallback {
        void onFinish();
    }
}
