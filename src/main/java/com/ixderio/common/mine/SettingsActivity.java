package com.ixderio.common.mine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.ixderio.common.R;
import com.ixderio.common.common.constant.TaskConstant;
import com.ixderio.common.offline.model.ExpandSynDao2;
import com.ixderio.common.offline.model.PhotoLocalBean;
import com.ixderio.common.offline.model.SubmitBean;

import java.io.File;
import java.util.Arrays;
import java.util.List;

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
                "确定删除本地任务数据吗？未提交的数据将无法恢复。", new DeleteTaskDataListener(this)));
        findViewById(R.id.tv_delete_base_map).setOnClickListener(v -> confirm(
                "确定删除已下载的底图数据吗？", new DeleteBaseMapListener(this)));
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
}
