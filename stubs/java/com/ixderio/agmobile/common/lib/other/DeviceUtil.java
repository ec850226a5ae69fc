// Stand-in for the maker's framework class com.ixderio.agmobile.common.lib.other.DeviceUtil
// (not served by any registry); written from this app's callers.
package com.ixderio.agmobile.common.lib.other;

import android.content.Context;

public class DeviceUtil {

    /** Screen width in pixels. */
    public static int getWindowWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Screen height in pixels. */
    public static int getWindowHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
