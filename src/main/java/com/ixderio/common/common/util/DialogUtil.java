/*
 * Static helpers that build an AlertDialog or ProgressDialog and show it at once. The AlertDialog
 * overloads share one pattern: set the title and message only when non-empty, add buttons, set
 * cancelability, then show. They differ in whether button labels are passed in or looked up from
 * the string resources named "sure" and "cancel", whether back and outside taps may close the box,
 * and whether the body is plain text, an inflated layout or a caller's view. None of the
 * AlertDialog helpers return the dialog, so it closes only through its buttons or by cancelling.
 */
package com.ixderio.common.common.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixderio.agmobile.common.lib.resource.ResourceUtil;
import com.ixderio.common.R;

/**
 *</br>
 * <p>提示弹框帮助类</p>
 */
public class DialogUtil {

    /**
     * Private constructor: the class is used only through its static methods.
     */
    private DialogUtil() {
    }

    /**
     * 消息提示框，没有回调函数
     *
     * @param context 上下文
     * @param title   标题
     * @param message 消息内容
     */
    public static void MessageBox(Context context, String title, String message) {
        // The button is always added with a no-op listener; like any AlertDialog button it
        // dismisses the box on click, and back or outside taps also close it.
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        // TextUtils.isEmpty treats null as empty, so a null title or message is simply skipped.
        if (!TextUtils.isEmpty(title))
            dialog.setTitle(title);
        if (!TextUtils.isEmpty(message))
            dialog.setMessage(message);
        dialog.setPositiveButton(ResourceUtil.getStringId(context, "sure"),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
    }

    /**
     * 消息提示框，没有回调函数
     *
     * @param context 上下文
     * @param title   标题
     * @param message 消息内容
     * @param sure    确定按钮的内容
     */
    public static void MessageBox(Context context, String title, String message,
                                  String sure) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title))
            dialog.setTitle(title);
        if (!TextUtils.isEmpty(message))
            dialog.setMessage(message);
        // Same as above but with the caller's label; a null or empty message leaves the body
        // blank.
        dialog.setPositiveButton(sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).show();
    }


    /**
     * 不可取消的对话框
     */
    public static void MessageBoxCannotCancel(Context context, String title, String message, DialogInterface.OnClickListener positiveListener) {
        // Pass a non-null positiveListener: without it no button is added and, since the box is
        // non-cancelable, back and outside taps cannot close it.
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title))
            dialog.setTitle(title);
        if (!TextUtils.isEmpty(message))
            dialog.setMessage(message);
        if (positiveListener != null)
            dialog.setPositiveButton(ResourceUtil.getStringId(context, "sure"),
                    positiveListener);
        // setCancelable(false) blocks the back key and outside taps, so only a button closes the
        // box.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * 不可取消的对话框
     */
    public static void MessageBoxCannotCancel(Context context, String title, String message, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
        // Like the one-listener version, with an optional cancel button; if both listeners are
        // null nothing can close it.
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title))
            dialog.setTitle(title);
        if (!TextUtils.isEmpty(message))
            dialog.setMessage(message);
        if (positiveListener != null)
            dialog.setPositiveButton(ResourceUtil.getStringId(context, "sure"),
                    positiveListener);
        if (negativeListener != null)
            dialog.setNegativeButton(ResourceUtil.getStringId(context, "cancel"),
                    negativeListener);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * 消息提示框，包含取消回调函数
     *
     * @param context          上下文
     * @param title            标题
     * @param message          消息内容
     * @param positiveListener 确定按钮回调事件
     * @param negativeListener 取消按钮回调事件
     */
    public static void MessageBox(Context context, String title, String message,
                                  DialogInterface.OnClickListener positiveListener,
                                  DialogInterface.OnClickListener negativeListener) {
        // Cancelable box: back or an outside tap closes it without calling either listener.
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title))
            dialog.setTitle(title);
        if (!TextUtils.isEmpty(message))
            dialog.setMessage(message);
        if (positiveListener != null)
            dialog.setPositiveButton(ResourceUtil.getStringId(context, "sure"),
                    positiveListener);
        if (negativeListener != null)
            dialog.setNegativeButton(ResourceUtil.getStringId(context, "cancel"),
                    negativeListener);
        dialog.show();
    }

    /**
     * 消息提示框，可自定义确定按钮文字，包含取消回调函数
     *
     * @param context          上下文
     * @param title            标题
     * @param message          消息内容
     * @param positiveListener 确定按钮回调事件
     * @param negativeListener 取消按钮回调事件
     */
    public static void MessageBox(Context context, String title, CharSequence message, String positiveName, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
        // Accepts a CharSequence message so styled text can be shown; the positive label is the
        // caller's, the negative label comes from the "cancel" resource.
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            dialog.setTitle(title);
        }
        if (!TextUtils.isEmpty(message)) {
            dialog.setMessage(message);
        }
        if (positiveListener != null) {
            dialog.setPositiveButton(positiveName, positiveListener);
        }
        if (negativeListener != null) {
            dialog.setNegativeButton(ResourceUtil.getStringId(context, "cancel"), negativeListener);
        }
        dialog.show();
    }

    /**
     * 消息提示框，包含取消回调函数
     *
     * @param context          上下文
     * @param title            标题
     * @param message          消息内容
     * @param positiveListener 确定按钮回调事件
     * @param negativeListener 取消按钮回调事件
     */
    public static void MessageBox(Context context, String title, String message, int type,
                                  DialogInterface.OnClickListener positiveListener,
                                  DialogInterface.OnClickListener negativeListener) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title))
            dialog.setTitle(title);
        if (!TextUtils.isEmpty(message)) {
            // The message goes into the tv_content view of R.layout.dialog_red_content through
            // setView instead of setMessage; an empty message adds no view.
            View contentView = View.inflate(context, R.layout.dialog_red_content, null);
            TextView tvContent = contentView.findViewById(R.id.tv_content);
            tvContent.setText(message);
            dialog.setView(contentView);
        }
        if (positiveListener != null)
            dialog.setPositiveButton(ResourceUtil.getStringId(context, "sure"),
                    positiveListener);
        if (negativeListener != null)
            dialog.setNegativeButton(ResourceUtil.getStringId(context, "cancel"),
                    negativeListener);
        dialog.show();
    }

    /**
     * 消息提示框，包含取消回调函数
     *
     * @param context          上下文
     * @param title            标题
     * @param message          消息内容
     * @param positiveListener 确定按钮回调事件
     * @param negativeListener 取消按钮回调事件
     */
    public static void MessageBoxCannotCancel(Context context, String title, String message, String sureBtnName, DialogInterface.OnClickListener positiveListener, String cancelBtnName,
                                              DialogInterface.OnClickListener negativeListener) {
        // Both labels are the caller's; a button appears only when its listener is non-null, and
        // the box ignores back and outside taps.
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title))
            dialog.setTitle(title);
        if (!TextUtils.isEmpty(message))
            dialog.setMessage(message);
        if (positiveListener != null)
            dialog.setPositiveButton(sureBtnName,
                    positiveListener);
        if (negativeListener != null)
            dialog.setNegativeButton(cancelBtnName,
                    negativeListener);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * 消息提示框，包含取消回调函数
     *
     * @param context          上下文
     * @param title            标题
     * @param message          消息内容
     * @param positiveListener 确定按钮回调事件
     * @param negativeListener 取消按钮回调事件
     */
    public static void MessageBox(Context context, String title, String message, String sureBtnName, DialogInterface.OnClickListener positiveListener, String cancelBtnName,
                                  DialogInterface.OnClickListener negativeListener) {
        // Cancelable counterpart of the overload above, with the same caller-supplied labels.
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title))
            dialog.setTitle(title);
        if (!TextUtils.isEmpty(message))
            dialog.setMessage(message);
        if (positiveListener != null)
            dialog.setPositiveButton(sureBtnName,
                    positiveListener);
        if (negativeListener != null)
            dialog.setNegativeButton(cancelBtnName,
                    negativeListener);
        dialog.show();
    }

    /**
     * 消息提示框，包含取消回调函数
     *
     * @param context          上下文
     * @param title            标题
     * @param view             消息内容
     * @param positiveListener 确定按钮回调事件
     * @param negativeListener 取消按钮回调事件
     */
    public static void MessageBox(Context context, String title, View view,
                                  DialogInterface.OnClickListener positiveListener,
                                  DialogInterface.OnClickListener negativeListener) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title))
            dialog.setTitle(title);
        // Pass a view with no parent; adding one already attached elsewhere makes show throw
        // IllegalStateException.
        if (null != view)
            dialog.setView(view);
        if (positiveListener != null)
            dialog.setPositiveButton(ResourceUtil.getStringId(context, "sure"),
                    positiveListener);
        if (negativeListener != null)
            dialog.setNegativeButton(ResourceUtil.getStringId(context, "cancel"),
                    negativeListener);
        dialog.show();
    }


    /**
     * 显示等待进度框
     * @param context    上下文
     * @param title      标题(不显示标题时传空字符串)
     * @param message    消息内容
     * @return
     */
    public static ProgressDialog showProgressDialog(Context context, String title, String message) {
        // The dialog is returned so the caller can dismiss it when the work ends; back cancels it,
        // but outside taps do not.
        ProgressDialog progress = new ProgressDialog(context);
        if (!TextUtils.isEmpty(title)) {
            progress.setTitle(title);
        }
        if (!TextUtils.isEmpty(message)) {
            progress.setMessage(message);
        }
        progress.setCancelable(true);
        progress.setCanceledOnTouchOutside(false);
        progress.show();
        return progress;
    }


}
