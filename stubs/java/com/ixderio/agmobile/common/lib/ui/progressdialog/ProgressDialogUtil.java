// Stand-in for the maker's framework class com.ixderio.agmobile.common.lib.ui.progressdialog.ProgressDialogUtil
// (not served by any registry); written from this app's callers.
package com.ixderio.agmobile.common.lib.ui.progressdialog;

import android.content.Context;

/**
 * The framework's name for the app's one progress-dialog holder: it hands on to
 * {@link com.ixderio.common.common.util.ProgressDialogUtil}, so a dialog shown through either name
 * is seen by both.
 */
public class ProgressDialogUtil {

    public static void showProgressDialog(Context context, boolean cancelable) {
        com.ixderio.common.common.util.ProgressDialogUtil.showProgressDialog(context, cancelable);
    }

    public static void showProgressDialog(Context context, String message, boolean cancelable) {
        com.ixderio.common.common.util.ProgressDialogUtil.showProgressDialog(context, message, cancelable);
    }

    public static void dismissProgressDialog() {
        com.ixderio.common.common.util.ProgressDialogUtil.dismissProgressDialog();
    }
}
