/*
 * Handles the positive button of the settings screen's base-map confirmation. It removes all
 * downloaded-map records and download states from the local store, empties the five tile folders,
 * deletes the original base-map folder and then shows a toast, all on the thread that delivers the
 * click.
 */
package com.ixderio.common.mine;

import android.content.DialogInterface;

import com.ixderio.agmobile.common.lib.file.AMFileOpUtil;
import com.ixderio.agmobile.common.lib.toast.ToastUtil;
import com.ixderio.common.common.constant.TaskConstant;
import com.ixderio.common.offline.model.BaseMapLocalBean;
import com.ixderio.common.offline.model.DownloadStateDao;

class DeleteBaseMapListener implements DialogInterface.OnClickListener {

    final SettingsActivity activity;

    DeleteBaseMapListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.localDb.deleteAll(BaseMapLocalBean.class);
        new DownloadStateDao().deleteAll();
        // A null keep list empties each tile folder but leaves the folder itself in place; the
        // boolean that clearPath returns is not used here.
        SettingsActivity.clearPath(TaskConstant.IMG_PATH, null);
        SettingsActivity.clearPath(TaskConstant.VEC_PATH, null);
        SettingsActivity.clearPath(TaskConstant.CVA_PATH, null);
        SettingsActivity.clearPath(TaskConstant.CIA_PATH, null);
        SettingsActivity.clearPath(TaskConstant.IMG_HD_PATH, null);
        AMFileOpUtil.deleteFile(TaskConstant.BASE_MAP_ORIGINAL_PATH);
        ToastUtil.shortToast(activity, "已删除本地底图数据地图数据");
    }
}
