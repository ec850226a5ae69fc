// Stand-in for the maker's framework class com.ixderio.agmobile.common.lib.ui.progressdialog.ProgressDialogUtil
// (not served by any registry); written from this app's callers.
package com.ixderio.agmobile.common.lib.ui.progressdialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

/** One shared progress dialog: showing a new one closes the old one. */
public class ProgressDialogUtil {

    private static final String DEFAULT_TEXT = "请稍候...";

    private static Dialog sDialog;

    public static void showProgressDialog(Context context, boolean cancelable) {
        showProgressDialog(context, DEFAULT_TEXT, cancelable);
    }

    public static void showProgressDialog(Context context, String message, boolean cancelable) {
        dismissProgressDialog();
        if (context instanceof Activity && ((Activity) context).isFinishing()) return;
        DefaultProgressDialogMaker maker = new DefaultProgressDialogMaker();
        maker.setContent(message);
        maker.setCancelable(cancelable);
        sDialog = maker.makeDialog(context);
        sDialog.show();
    }

    public static void dismissProgressDialog() {
        if (sDialog != null) {
            try {
                if (sDialog.isShowing()) sDialog.dismiss();
            } catch (IllegalArgumentException ignored) {
                // the window's activity is already gone
            }
            sDialog = null;
        }
    }
}
