package com.ixderio.common.common.util;

import android.content.Context;
import android.provider.Settings;

/**
 * Device facts.
 */
public class SystemUtil {

    /** The device's ANDROID_ID, "" when there is none. */
    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
