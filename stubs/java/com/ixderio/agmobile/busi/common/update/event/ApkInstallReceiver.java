// Stand-in for the maker's framework class com.ixderio.agmobile.busi.common.update.event.ApkInstallReceiver
// (not served by any registry); written from this app's callers.
package com.ixderio.agmobile.busi.common.update.event;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ixderio.agmobile.busi.common.update.dao.FileDownloadManager;
import com.ixderio.agmobile.busi.common.update.dao.StatusBarDownLoader;
import com.ixderio.agmobile.common.lib.sp.SharedPreferencesUtil;

/** When the APK download started by StatusBarDownLoader completes, hands the file to the installer. */
public class ApkInstallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
            return;
        }
        long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        SharedPreferencesUtil prefs = new SharedPreferencesUtil(context);
        if (id == -1 || id != prefs.getLong(StatusBarDownLoader.KEY_DOWNLOAD_ID, -1)) {
            return;
        }
        FileDownloadManager manager = FileDownloadManager.getInstance(context);
        if (manager.getDownloadStatus(id) != DownloadManager.STATUS_SUCCESSFUL) {
            return;
        }
        Uri apkUri = manager.getDownloadUri(id);
        if (apkUri == null) {
            return;
        }
        prefs.setLong(StatusBarDownLoader.KEY_DOWNLOAD_ID, -1);
        Intent install = new Intent(Intent.ACTION_VIEW);
        install.setDataAndType(apkUri, "application/vnd.android.package-archive");
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(install);
        try {
            context.unregisterReceiver(this);
        } catch (IllegalArgumentException ignored) {
            // registered in the manifest, not at run time
        }
    }
}
