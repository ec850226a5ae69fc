// Stand-in for ToastUtils of com.hjq:toast (not served by Maven Central); written from this app's callers.
// Shows an android.widget.Toast on the main thread.
package com.hjq.toast;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public final class ToastUtils {
    private static Context sContext;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void init(Application application) {
        sContext = application;
    }

    private static Context context() {
        if (sContext == null) {
            try {
                sContext = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            } catch (Exception ignored) {
            }
        }
        if (sContext == null) throw new IllegalStateException("ToastUtils.init(Application) was not called");
        return sContext;
    }

    public static void show(CharSequence text) {
        if (text == null || text.length() == 0) return;
        final Context c = context();
        // Always a plain system Toast of LENGTH_SHORT, unlike the library, which shows it in its
        // configured style.
        Runnable r = () -> Toast.makeText(c, text, Toast.LENGTH_SHORT).show();
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else MAIN.post(r);
    }
}
