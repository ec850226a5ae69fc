// Stand-in for the maker's framework class com.ixderio.agmobile.common.view.skin.SkinManager (not served by any registry); written from this app's callers.
package com.ixderio.agmobile.common.view.skin;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Inflates the framework's and the app's layouts and keeps the chosen skin. A skin is a suffix:
 * with skin "light_green" loaded, a colour "x" is taken from "x_light_green" when that resource exists.
 */
public class SkinManager {
    private static final String PREFS = "agview_skin";
    private static SkinManager sInstance;

    private Context mAppContext;
    private String mSkinName = "";

    private SkinManager() {
    }

    /** Never null: views inflate through it before the launch screen has set a skin. */
    public static synchronized SkinManager getInstance() {
        if (sInstance == null) sInstance = new SkinManager();
        return sInstance;
    }

    public static synchronized SkinManager init(Application application) {
        SkinManager manager = getInstance();
        manager.mAppContext = application.getApplicationContext();
        SharedPreferences sp = manager.mAppContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        manager.mSkinName = sp.getString("skin", "");
        return manager;
    }

    /** Inflates layout; when parent is given the view is attached to it and the parent is returned. */
    public View inflate(Context context, @LayoutRes int layout, ViewGroup parent) {
        return inflate(context, layout, parent, parent != null);
    }

    public View inflate(Context context, @LayoutRes int layout, ViewGroup parent, boolean attachToRoot) {
        remember(context);
        return LayoutInflater.from(context).inflate(layout, parent, attachToRoot);
    }

    public boolean getBoolean(Context context, int resId) {
        return context.getResources().getBoolean(resId);
    }

    /** Makes name the current skin and saves it, so later starts use it too. */
    public void loadSkin(String name, int strategy) {
        mSkinName = name == null ? "" : name;
        if (mAppContext != null) {
            mAppContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                    .putString("skin", mSkinName).putInt("strategy", strategy).apply();
        }
    }

    private void remember(Context context) {
        if (mAppContext == null && context != null) mAppContext = context.getApplicationContext();
    }
}
