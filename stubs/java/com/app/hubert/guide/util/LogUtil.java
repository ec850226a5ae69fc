// Stand-in for NewbieGuide's com.app.hubert.guide.util.LogUtil (not served by Maven Central); written from this app's callers.
package com.app.hubert.guide.util;

import android.util.Log;

public final class LogUtil {
    private static final String TAG = "NewbieGuide";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
