package com.ixderio.common.common;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.hjq.toast.ToastUtils;
import com.ixderio.agmobile.common.lib.toast.ToastUtil;

import io.realm.Realm;

/**
 * The application of the shared module: process-wide handles (the application, a handler on the
 * main thread) and toasts that may be asked for from any thread.
 */
public class BaseApplication extends Application {

    public static Application application;

    /** Posts work (toasts, screen changes) from network threads to the main thread. */
    public static Handler mMainHandler;

    public static Context getHouseApplicationContext() {
        return application;
    }

    public static void showToast(String message) {
        mMainHandler.post(() -> ToastUtil.shortToast(application, message));
    }

    public static void showLongToast(String message) {
        mMainHandler.post(() -> ToastUtil.longToast(application, message));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        mMainHandler = new Handler(Looper.getMainLooper());
        // The local store (users, records, offline data) and the toast helper need the application.
        Realm.init(this);
        ToastUtils.init(this);
    }
}
