// Stand-in for the maker's framework class com.ixderio.agmobile.busi.common.update.dao.FileDownloadManager
// (not served by any registry); written from this app's callers.
package com.ixderio.agmobile.busi.common.update.dao;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

/** Wraps the system DownloadManager for the APK downloads. */
public class FileDownloadManager {

    private static FileDownloadManager instance;
    private final DownloadManager downloadManager;

    public static synchronized FileDownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new FileDownloadManager(context.getApplicationContext());
        }
        return instance;
    }

    private FileDownloadManager(Context context) {
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    public DownloadManager getDownloadManager() {
        return downloadManager;
    }

    /**
     * Queues the download of url into the app's external Download dir as fileName; returns its id.
     * visible=false downloads silently (no notification).
     */
    public long startDownload(Context context, String url, String title, String description, String fileName, boolean visible) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(title);
        request.setDescription(description);
        request.setMimeType("application/vnd.android.package-archive");
        request.setNotificationVisibility(visible
                ? DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED
                : DownloadManager.Request.VISIBILITY_HIDDEN);
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, fileName);
        return downloadManager.enqueue(request);
    }

    /** DownloadManager.STATUS_* of the download, or -1 when it is unknown. */
    public int getDownloadStatus(long downloadId) {
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        try (Cursor cursor = downloadManager.query(query)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /** The Uri of a finished download, or null. */
    public Uri getDownloadUri(long downloadId) {
        return downloadManager.getUriForDownloadedFile(downloadId);
    }
}
