// Stand-in for the maker's framework class com.ixderio.agmobile.common.lib.common.AppUtils
// (not served by any registry); written from this app's callers.
package com.ixderio.agmobile.common.lib.common;

import android.app.Application;
import android.content.pm.ApplicationInfo;

public class AppUtils {

    private static Application sApp;

    /** The running Application, found through the framework's ActivityThread (callers never set it); asked each time, not kept from an earlier one. */
    public static Application getApp() {
        try {
            Object app = Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            if (app != null) sApp = (Application) app;
        } catch (Exception e) {
            if (sApp == null) throw new IllegalStateException("no running Application", e);
        }
        if (sApp == null) throw new IllegalStateException("no running Application");
        return sApp;
    }

    /** The application's label, as the launcher shows it. */
    public static String getApplicationName() {
        Application app = getApp();
        ApplicationInfo info = app.getApplicationInfo();
        return String.valueOf(info.loadLabel(app.getPackageManager()));
    }
}
