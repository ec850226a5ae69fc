// Stand-in for the maker's framework class com.ixderio.agmobile.busi.common.update.service.CheckUpdateService
// (not served by any registry); written from this app's callers.
package com.ixderio.agmobile.busi.common.update.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.ixderio.agmobile.busi.common.update.dao.FileDownloadManager;
import com.ixderio.agmobile.busi.common.update.dao.StatusBarDownLoader;
import com.ixderio.agmobile.common.lib.sp.SharedPreferencesUtil;

/**
 * Downloads the new APK silently in the background (extras "url", "appname", "state"); the id is
 * kept under "KEY_DOWNLOAD_ID", so the next update check offers to install the finished file.
 */
public class CheckUpdateService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String url = intent == null ? null : intent.getStringExtra("url");
        if (url != null && !url.isEmpty()) {
            String appName = intent.getStringExtra("appname");
            String name = appName == null || appName.isEmpty() ? "update" : appName;
            try {
                long id = FileDownloadManager.getInstance(this)
                        .startDownload(this, url, name, null, name + ".apk", false);
                new SharedPreferencesUtil(this).setLong(StatusBarDownLoader.KEY_DOWNLOAD_ID, id);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
