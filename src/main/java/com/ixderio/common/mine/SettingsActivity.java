package com.ixderio.common.mine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.ixderio.agmobile.common.lib.file.AMFileOpUtil;
import com.ixderio.agmobile.common.lib.toast.ToastUtil;
import com.ixderio.common.R;
import com.ixderio.common.common.constant.TaskConstant;
import com.ixderio.common.common.util.ProgressDialogUtil;
import com.ixderio.common.offline.model.BaseMapLocalBean;
import com.ixderio.common.offline.model.DownloadStateDao;
import com.ixderio.common.offline.model.ExpandSynDao2;
import com.ixderio.common.offline.model.PhotoLocalBean;
import com.ixderio.common.offline.model.SubmitBean;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Settings screen: deletes the local task data (offline records, task packages, local database)
 * or the downloaded base maps, each after a confirmation.
 */
public class SettingsActivity extends AppCompatActivity {

    /** The local store of offline records and downloaded maps. */
    final ExpandSynDao2 localDb = new ExpandSynDao2();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_activity_settings);
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_delete_task_data).setOnClickListener(v -> confirm(
                "确定删除本地任务数据吗？未提交的数据将无法恢复。", new DeleteTaskDataListener()));
        findViewById(R.id.tv_delete_base_map).setOnClickListener(v -> confirm(
                "确定删除已下载的底图数据吗？", new DeleteBaseMapListener()));
    }

    private void confirm(String message, DialogInterface.OnClickListener onSure) {
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage(message)
                .setPositiveButton("确定", onSure)
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * Deletes the local task data: the offline records and photos in the local store and the
     * task packages, local database, shapes and photos on the storage card.
     *
     * @return true when everything could be deleted
     */
    public static boolean clearTaskData() {
        ExpandSynDao2 dao = new ExpandSynDao2();
        dao.deleteAll(SubmitBean.class);
        dao.deleteAll(PhotoLocalBean.class);
        boolean ok = true;
        for (String path : Arrays.asList(TaskConstant.DB_PATH, TaskConstant.SHP_ORIGINAL_PATH,
                TaskConstant.PHOTO_ORIGINAL_PATH, String.format(TaskConstant.TASK_DATA_PATH, ""))) {
            ok &= clearPath(path, null);
        }
        return ok;
    }

    /**
     * Deletes the contents of a folder, except the entries named in keep (null keeps nothing).
     *
     * @return true when nothing that should go is left
     */
    public static boolean clearPath(String path, String[] keep) {
        File dir = new File(path);
        File[] files = dir.listFiles();
        if (files == null) return true;
        List<String> kept = keep == null ? null : Arrays.asList(keep);
        boolean ok = true;
        for (File file : files) {
            if (kept != null && kept.contains(file.getName())) continue;
            ok &= deleteRecursively(file);
        }
        return ok;
    }

    private static boolean deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) deleteRecursively(child);
        }
        return file.delete() || !file.exists();
    }

    /** "Delete local task data" confirmed. */
    class DeleteTaskDataListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            ProgressDialogUtil.showProgressDialog(SettingsActivity.this, false);
            Observable.fromCallable(new Callable<Boolean>() {
                @Override
                public Boolean call() throws Exception {
                    return SettingsActivity.clearTaskData();
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(success -> showDeleteResult(success), e -> showDeleteError(e));
        }

        private void showDeleteResult(Boolean success) throws Exception {
            ProgressDialogUtil.dismissAll();
            ToastUtil.shortToast(SettingsActivity.this, success ? "已删除本地任务数据" : "未能删除本地数据，发生未知错误");
        }

        private void showDeleteError(Throwable e) throws Exception {
            ProgressDialogUtil.dismissAll();
            ToastUtil.shortToast(SettingsActivity.this, "删除任务失败，失败原因为：" + e.getMessage());
        }
    }

    /** "Delete downloaded base maps" confirmed. */
    class DeleteBaseMapListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            localDb.deleteAll(BaseMapLocalBean.class);
            new DownloadStateDao().deleteAll();
            SettingsActivity.clearPath(TaskConstant.IMG_PATH, null);
            SettingsActivity.clearPath(TaskConstant.VEC_PATH, null);
            SettingsActivity.clearPath(TaskConstant.CVA_PATH, null);
            SettingsActivity.clearPath(TaskConstant.CIA_PATH, null);
            SettingsActivity.clearPath(TaskConstant.IMG_HD_PATH, null);
            AMFileOpUtil.deleteFile(TaskConstant.BASE_MAP_ORIGINAL_PATH);
            ToastUtil.shortToast(SettingsActivity.this, "已删除本地底图数据地图数据");
        }
    }
}
