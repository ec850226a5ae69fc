// Stand-in for the maker's framework class com.ixderio.agmobile.busi.common.update.dao.StatusBarDownLoader
// (not served by any registry); written from this app's callers.
package com.ixderio.agmobile.busi.common.update.dao;

import android.content.Context;

import com.ixderio.agmobile.common.lib.sp.SharedPreferencesUtil;
import com.ixderio.agmobile.common.lib.toast.ToastUtil;

/**
 * Downloads the APK through the system DownloadManager with a status-bar notification; the id is
 * kept under "KEY_DOWNLOAD_ID" for ApkInstallReceiver (which installs it when it completes).
 */
public class StatusBarDownLoader {

    public static final String KEY_DOWNLOAD_ID = "KEY_DOWNLOAD_ID";

    public static long download(Context context, String url, String upgradeInfo, String appName) {
        String name = appName == null || appName.isEmpty() ? "update" : appName;
        long id = FileDownloadManager.getInstance(context)
                .startDownload(context, url, name, upgradeInfo, name + ".apk", true);
        new SharedPreferencesUtil(context).setLong(KEY_DOWNLOAD_ID, id);
        ToastUtil.shortToast(context, "正在后台下载新版本…");
        return id;
    }
}
