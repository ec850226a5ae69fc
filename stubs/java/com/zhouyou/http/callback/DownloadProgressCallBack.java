// Stand-in for RxEasyHttp's com.zhouyou.http.callback.DownloadProgressCallBack (not served by Maven Central);
// written from this app's callers. All methods are called on the main thread.
package com.zhouyou.http.callback;

import com.zhouyou.http.exception.ApiException;

public abstract class DownloadProgressCallBack<T> {
    public abstract void onStart();

    /** bytesRead so far, contentLength (-1 when unknown), done once the file is complete. */
    public abstract void update(long bytesRead, long contentLength, boolean done);

    /** path of the saved file. */
    public abstract void onComplete(String path);

    public abstract void onError(ApiException e);
}
