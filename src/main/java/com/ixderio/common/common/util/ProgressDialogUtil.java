package com.ixderio.common.common.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide holder of the loading dialog. One dialog is "current" (showProgressDialog /
 * dismissProgressDialog / isShowing); dismissAll closes every dialog still open, also ones that a
 * later show replaced. The framework's lib.ui.progressdialog.ProgressDialogUtil hands on to this
 * class, so a dialog shown through either name is seen by both.
 */
public class ProgressDialogUtil {

    private static final String DEFAULT_MESSAGE = "正在加载...";
    private static ProgressDialog sCurrent;
    private static final List<ProgressDialog> sOpen = new ArrayList<>();

    public static void showProgressDialog(Context context, boolean cancelable) {
        showProgressDialog(context, null, cancelable);
    }

    public static synchronized void showProgressDialog(Context context, String message, boolean cancelable) {
        if (context == null) return;
        if (context instanceof Activity && ((Activity) context).isFinishing()) return;
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(TextUtils.isEmpty(message) ? DEFAULT_MESSAGE : message);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        try {
            dialog.show();
        } catch (RuntimeException e) {
            // A context without a window (e.g. the application context) cannot show a dialog.
            e.printStackTrace();
            return;
        }
        sCurrent = dialog;
        sOpen.add(dialog);
    }

    public static synchronized void dismissProgressDialog() {
        if (sCurrent != null) {
            dismiss(sCurrent);
            sOpen.remove(sCurrent);
            sCurrent = null;
        }
    }

    public static synchronized boolean isShowing() {
        return sCurrent != null && sCurrent.isShowing();
    }

    public static synchronized void dismissAll() {
        for (ProgressDialog dialog : sOpen) {
            dismiss(dialog);
        }
        sOpen.clear();
        sCurrent = null;
    }

    private static void dismiss(ProgressDialog dialog) {
        try {
            if (dialog.isShowing()) dialog.dismiss();
        } catch (RuntimeException e) {
            // The window may already be gone with its activity.
            e.printStackTrace();
        }
    }
}
