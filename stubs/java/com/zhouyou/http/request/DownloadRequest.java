// Stand-in for RxEasyHttp's com.zhouyou.http.request.DownloadRequest (not served by Maven Central); written from this app's callers.
// GET the URL and stream the body into savePath/saveName, reporting progress on the main thread.
package com.zhouyou.http.request;

import android.content.Context;

import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.DownloadProgressCallBack;
import com.zhouyou.http.exception.ApiException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadRequest extends BaseRequest<DownloadRequest> {
    private String savePath;
    private String saveName;

    public DownloadRequest(String url) {
        super(url);
    }

    /** Directory the file is written to. */
    public DownloadRequest savePath(String savePath) {
        this.savePath = savePath;
        return this;
    }

    /** File name inside savePath. */
    public DownloadRequest saveName(String saveName) {
        this.saveName = saveName;
        return this;
    }

    @Override
    protected void prepare(Request.Builder builder, HttpUrl url) {
        builder.url(withQuery(url, params)).get();
    }

    private File target(HttpUrl url) {
        File dir;
        if (savePath != null && !savePath.isEmpty()) {
            dir = new File(savePath);
        } else {
            File d = null;
            try {
                Context c = EasyHttp.getContext();
                d = c.getExternalFilesDir("download");
                if (d == null) d = new File(c.getCacheDir(), "download");
            } catch (IllegalStateException ignored) {
                d = new File(System.getProperty("java.io.tmpdir"), "download");
            }
            dir = d;
        }
        if (!dir.exists()) dir.mkdirs();
        String name = saveName;
        if (name == null || name.isEmpty()) {
            List<String> segs = url.pathSegments();
            name = segs.isEmpty() ? "" : segs.get(segs.size() - 1);
            if (name.isEmpty()) name = "download_" + System.currentTimeMillis();
        }
        return new File(dir, name);
    }

    public <T> Disposable execute(final DownloadProgressCallBack<T> callBack) {
        callBack.onStart();
        return Observable.<long[]>create(emitter -> {
            File file = target(resolveUrl());
            try (Response response = call()) {
                ResponseBody body = response.body();
                if (body == null) throw new IOException("empty download body");
                long total = body.contentLength();
                long read = 0;
                long lastReport = 0;
                byte[] buf = new byte[16 * 1024];
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        if (emitter.isDisposed()) return;
                        out.write(buf, 0, n);
                        read += n;
                        if (read - lastReport >= 64 * 1024) {
                            lastReport = read;
                            emitter.onNext(new long[]{read, total, 0});
                        }
                    }
                }
                emitter.onNext(new long[]{read, total, 1});
                savedPath = file.getAbsolutePath();
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(p -> callBack.update(p[0], p[1], p[2] == 1),
                        e -> callBack.onError(ApiException.handleException(e)),
                        () -> callBack.onComplete(savedPath));
    }

    private volatile String savedPath;
}
