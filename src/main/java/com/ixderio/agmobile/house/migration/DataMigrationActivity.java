/*
 * Lets the user move old-layout task photos and offline maps to their new locations. initView
 * labels each row as already migrated when MigrationUtils finds no old data, and onClick either
 * toasts that nothing is left or asks for confirmation. On confirmation a progress dialog appears
 * and the MigrationRepository observable is subscribed; the result handler dismisses the dialog
 * and, on success, deletes the old path and relabels the row. Subscriptions go into
 * compositeDisposable, which onDestroy clears.
 */
package com.ixderio.agmobile.house.migration;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixderio.agmobile.common.lib.file.AMFileOpUtil;
import com.ixderio.agmobile.common.lib.net.model.ApiResult;
import com.ixderio.agmobile.common.lib.toast.ToastUtil;
import com.ixderio.agmobile.house.R;
import com.ixderio.common.common.constant.TaskConstant;
import com.ixderio.common.common.util.DialogUtil;
import com.ixderio.common.common.util.ProgressDialogUtil;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * des:数据迁移页面
 **/

public class DataMigrationActivity extends AppCompatActivity implements View.OnClickListener {

    private RelativeLayout taskDataLayout;

    private TextView taskDataText;

    private RelativeLayout mapDataLayout;

    private TextView mapDataText;

    /**
     * Built in initView. Its constructor reads the current user's login name, which the task photo
     * destination uses.
     */
    private MigrationRepository repository;

    /**
     * Holds each running migration so that onDestroy can dispose it and no result reaches the
     * activity after it is gone.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_migration);
        initView();
    }

    private void initView() {
        taskDataLayout = findViewById(R.id.task_data);
        taskDataText = findViewById(R.id.tv_task_data);
        mapDataLayout = findViewById(R.id.map_data);
        mapDataText = findViewById(R.id.tv_map_data);

        taskDataLayout.setOnClickListener(this);
        mapDataLayout.setOnClickListener(this);

        repository = new MigrationRepository();

        // Only the labels change here. Both rows stay clickable, and onClick repeats the existence
        // check before offering a migration.
        if(!MigrationUtils.isOriginalDataExists()){
            taskDataText.setText("任务数据迁移(已迁移)");
        }

        if (!MigrationUtils.isOriginalMapExists()){
            mapDataText.setText("地图数据迁移(已迁移)");
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.task_data:
                // Checked again on each click, because a migration finished in this session
                // deletes the old photo path.
                if(MigrationUtils.isOriginalDataExists()){
                    DialogUtil.MessageBox(this,
                            "提示",
                            "是否进行任务数据迁移？",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Shown before subscribing, and dismissed in both the result
                                    // handler and the error consumer.
                                    ProgressDialogUtil.showProgressDialog(DataMigrationActivity.this, false);
                                    Disposable disposable = repository.migrateTaskData()
                                            .subscribe(this::handleMigrationResult, new Consumer<Throwable>() {
                                                @Override
                                                public void accept(Throwable throwable) throws Exception {
                                                    // Reached only by errors that the repository does
                                                    // not catch itself; the copy and update steps turn
                                                    // their own exceptions into an unsuccessful result
                                                    // instead.
                                                    ProgressDialogUtil.dismissAll();
                                                    ToastUtil.shortToast(DataMigrationActivity.this, "迁移失败");
                                                }
                                            });
                                    compositeDisposable.add(disposable);
                                }

                                // The old photo directory is deleted only after both the copy and
                                // the database path update succeed. On failure it stays, so the
                                // row can offer the migration again.
                                private void handleMigrationResult(ApiResult result) throws Exception {
                                    ProgressDialogUtil.dismissAll();

                                    if (result.isSuccess()){
                                        AMFileOpUtil.deleteFile(TaskConstant.PHOTO_ORIGINAL_PATH);
                                        taskDataText.setText("任务数据迁移(已迁移)");
                                        ToastUtil.shortToast(DataMigrationActivity.this, "迁移成功");
                                    } else {
                                        ToastUtil.shortToast(DataMigrationActivity.this, "迁移失败");
                                    }
                                }
                            },
                            new DialogInterface.OnClickListener() {
                                // Cancelling does nothing, and the row keeps its current label.
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });


                }else{
                    ToastUtil.shortToast(this, "没有可迁移的任务数据");
                }
                break;
            case R.id.map_data:
                // Same flow as the task row, except that map migration has only a copy step and
                // deletes the old map path on success.
                if (MigrationUtils.isOriginalMapExists()){
                    DialogUtil.MessageBox(this,
                            "提示",
                            "是否进行地图数据迁移？",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    ProgressDialogUtil.showProgressDialog(DataMigrationActivity.this, false);

                                    Disposable disposable = repository.migrateMapData()
                                            .subscribe(this::handleMigrationResult, new Consumer<Throwable>() {
                                                @Override
                                                public void accept(Throwable throwable) throws Exception {
                                                    ProgressDialogUtil.dismissAll();
                                                    ToastUtil.shortToast(DataMigrationActivity.this, "迁移失败");
                                                }
                                            });


                                    compositeDisposable.add(disposable);
                                }

                                private void handleMigrationResult(ApiResult result) throws Exception {
                                    ProgressDialogUtil.dismissAll();

                                    if (result.isSuccess()){
                                        // The label changes only on success. On failure nothing is
                                        // deleted, and the old maps stay in place for another
                                        // attempt.
                                        AMFileOpUtil.deleteFile(TaskConstant.BASE_MAP_ORIGINAL_PATH);
                                        mapDataText.setText("地图数据迁移(已迁移)");
                                        ToastUtil.shortToast(DataMigrationActivity.this, "迁移成功");
                                    } else {
                                        ToastUtil.shortToast(DataMigrationActivity.this, "迁移失败");
                                    }
                                }
                            },
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });


                }else{
                    ToastUtil.shortToast(this, "没有可迁移的地图数据");
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clear disposes every added subscription, so a migration still running on io no longer
        // delivers to the destroyed activity.
        compositeDisposable.clear();
    }
}
