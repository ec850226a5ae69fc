// Stand-in for the maker's framework class com.ixderio.agmobile.common.lib.sp.SharedPreferencesUtil
// (not served by any registry); written from this app's callers.
package com.ixderio.agmobile.common.lib.sp;

import android.content.Context;
import android.content.SharedPreferences;

/** Reads and writes the app's one preference file; every instance sees the same values. */
public class SharedPreferencesUtil {

    private static final String FILE = "agmobile_preferences";

    private final SharedPreferences mPrefs;

    public SharedPreferencesUtil(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mPrefs = app.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public String getString(String key, String def) {
        return mPrefs.getString(key, def);
    }

    public void setString(String key, String value) {
        mPrefs.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean def) {
        return mPrefs.getBoolean(key, def);
    }

    public void setBoolean(String key, boolean value) {
        mPrefs.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int def) {
        return mPrefs.getInt(key, def);
    }

    public void setInt(String key, int value) {
        mPrefs.edit().putInt(key, value).apply();
    }

    public long getLong(String key, long def) {
        return mPrefs.getLong(key, def);
    }

    public void setLong(String key, long value) {
        mPrefs.edit().putLong(key, value).apply();
    }
}
