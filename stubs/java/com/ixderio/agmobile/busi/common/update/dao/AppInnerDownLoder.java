// Stand-in for the maker's framework class com.ixderio.agmobile.busi.common.update.dao.AppInnerDownLoder
// (not served by any registry); written from this app's callers.
package com.ixderio.agmobile.busi.common.update.dao;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ixderio.agmobile.common.lib.toast.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** Downloads the APK inside the app, with a progress dialog, and hands the file to the callback. */
public class AppInnerDownLoder {

    private static final OkHttpClient HTTP = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build();

    public interface DownloadCallback {
        void onDownloaded(File apkFile);
    }

    public static void downloadApk(Context context, String url, String appName, DownloadCallback callback) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setCancelable(false);
        dialog.setMessage("正在下载更新…");
        dialog.setMax(100);
        dialog.show();
        Handler main = new Handler(Looper.getMainLooper());
        File dir = context.getExternalFilesDir("apk");
        if (dir == null) {
            dir = new File(context.getFilesDir(), "apk");
        }
        final File target = new File(dir, (appName == null || appName.isEmpty() ? "update" : appName) + ".apk");
        new Thread(() -> {
            try {
                fetch(url, target, percent -> main.post(() -> dialog.setProgress(percent)));
                main.post(() -> {
                    dialog.dismiss();
                    callback.onDownloaded(target);
                });
            } catch (IOException e) {
                e.printStackTrace();
                main.post(() -> {
                    dialog.dismiss();
                    ToastUtil.shortToast(context, "下载失败，请稍后重试");
                });
            }
        }, "AppInnerDownLoder").start();
    }

    private interface Progress {
        void on(int percent);
    }

    private static void fetch(String url, File target, Progress progress) throws IOException {
        File dir = target.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        try (Response response = HTTP.newCall(new Request.Builder().url(url).build()).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            long total = body.contentLength();
            long done = 0;
            byte[] buffer = new byte[8192];
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(target)) {
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    if (total > 0) {
                        progress.on((int) (done * 100 / total));
                    }
                }
            }
        }
    }
}
