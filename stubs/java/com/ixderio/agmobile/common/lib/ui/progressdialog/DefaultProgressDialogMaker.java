// Stand-in for the maker's framework class com.ixderio.agmobile.common.lib.ui.progressdialog.DefaultProgressDialogMaker
// (not served by any registry); written from this app's callers.
package com.ixderio.agmobile.common.lib.ui.progressdialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

/** Builds an indeterminate progress dialog showing the content text; the caller shows and dismisses it. */
public class DefaultProgressDialogMaker {

    private String mContent;
    private boolean mCancelable = true;
    public void setContent(String content) {
        mContent = content;
    }

    public Dialog makeDialog(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setIndeterminate(true);
        dialog.setMessage(mContent);
        dialog.setCancelable(mCancelable);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
