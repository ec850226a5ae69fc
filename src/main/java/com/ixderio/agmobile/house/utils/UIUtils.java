package com.ixderio.agmobile.house.utils;

import android.app.Activity;
import android.view.WindowManager;

public class UIUtils {

    /**
     * Shows the screen without the status bar; call before setContentView.
     */
    public static void fullScreen(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
