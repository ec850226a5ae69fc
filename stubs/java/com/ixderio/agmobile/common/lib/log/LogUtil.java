// Stand-in for the maker's framework class com.ixderio.agmobile.common.lib.log.LogUtil
// (not served by any registry); written from this app's callers.
package com.ixderio.agmobile.common.lib.log;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "agmobile";

    public static void d(Object message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void d(String tag, Object message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void e(Object message) {
        Log.e(TAG, String.valueOf(message));
    }
}
