// Stand-in for the maker's framework class com.ixderio.agmobile.common.lib.toast.ToastUtil
// (not served by any registry); written from this app's callers.
package com.ixderio.agmobile.common.lib.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtil {

    public static void shortToast(Context context, String message) {
        show(context, message, Toast.LENGTH_SHORT);
    }

    public static void shortToast(Context context, int resId) {
        show(context, context.getString(resId), Toast.LENGTH_SHORT);
    }

    public static void longToast(Context context, String message) {
        show(context, message, Toast.LENGTH_LONG);
    }

    /** Shows on the main thread, whichever thread the caller is on. */
    private static void show(final Context context, final String message, final int duration) {
        if (context == null) return;
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(app, message, duration).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(app, message, duration).show();
                }
            });
        }
    }
}
