/*
 * Handles the positive button of the settings screen's task-data confirmation. It shows a progress
 * dialog, runs SettingsActivity.clearTaskData on an RxJava io thread, and back on the main thread
 * dismisses the progress dialogs and toasts the outcome.
 */
package com.ixderio.common.mine;

import android.content.DialogInterface;

import com.ixderio.agmobile.common.lib.toast.ToastUtil;
import com.ixderio.common.common.util.ProgressDialogUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Callable;

class DeleteTaskDataListener implements DialogInterface.OnClickListener {

    final SettingsActivity activity;

    DeleteTaskDataListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ProgressDialogUtil.showProgressDialog(activity, false);
        Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // A false result, meaning some path was not fully deleted, reaches
                // showDeleteResult as the failure toast, while a thrown exception goes to
                // showDeleteError.
                return SettingsActivity.clearTaskData();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(success -> showDeleteResult(success), e -> showDeleteError(e));


    }

    private void showDeleteResult(Boolean success) throws Exception {
        // Both handlers dismiss the progress dialog before the toast, so it never stays open
        // whichever way the deletion ends.
        ProgressDialogUtil.dismissAll();
        ToastUtil.shortToast(activity, success ? "已删除本地任务数据" : "未能删除本地数据，发生未知错误");
    }

    private void showDeleteError(Throwable e) throws Exception {
        ProgressDialogUtil.dismissAll();
        ToastUtil.shortToast(activity, "删除任务失败，失败原因为：" + e.getMessage());
    }
}
