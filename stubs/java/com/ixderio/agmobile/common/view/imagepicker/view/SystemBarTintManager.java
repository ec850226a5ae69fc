// Stand-in for the maker's framework class com.ixderio.agmobile.common.view.imagepicker.view.SystemBarTintManager (not served by any registry); written from this app's callers.
package com.ixderio.agmobile.common.view.imagepicker.view;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

/** Colours the status bar of an activity. */
public class SystemBarTintManager {
    private final Activity mActivity;
    private boolean mEnabled;

    public SystemBarTintManager(Activity activity) {
        mActivity = activity;
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public void setTintColor(int color) {
        if (!mEnabled || Build.VERSION.SDK_INT < 21) return;
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        mActivity.getWindow().setStatusBarColor(color);
    }
}
