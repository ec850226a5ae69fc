/*
 * Lists what the server offers for offline work, lets a tap download it and a long tap remove a
 * download, and keeps local records of what is on the device. load fetches both offers at once and
 * fills packages. show turns packages into rows in the same order, so click positions index
 * packages directly. download writes to the path from target, and on success saved stores a
 * BaseMapLocalBean keyed by kind and id. Each write or removal of such a record is followed by
 * offlineMap, which keeps the offline map flag on while any base map is kept.
 */
package com.ixderio.agmobile.house.task.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixderio.agmobile.busi.common.login.LoginManager;
import com.ixderio.agmobile.common.lib.file.AMFileOpUtil;
import com.ixderio.agmobile.common.lib.net.model.ApiResult;
import com.ixderio.agmobile.common.lib.sp.SharedPreferencesUtil;
import com.ixderio.agmobile.common.lib.toast.ToastUtil;
import com.ixderio.agmobile.common.view.navigation.TitleBar;
import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.h5offline.mapdownload.TdtDownLoadManager;
import com.ixderio.agmobile.house.task.util.MyTaskManager;
import com.ixderio.common.common.constant.HouseUrlConstant;
import com.ixderio.common.common.constant.MapConstant;
import com.ixderio.common.common.constant.TaskConstant;
import com.ixderio.common.common.manager.HouseUrlManager;
import com.ixderio.common.common.manager.ServerIpAddressManger;
import com.ixderio.common.common.util.DialogUtil;
import com.ixderio.common.offline.model.BaseMapLocalBean;
import com.ixderio.common.offline.model.ExpandSynDao;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.DownloadProgressCallBack;
import com.zhouyou.http.exception.ApiException;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

/**
 * 离线底图: the packages the server offers for offline work, i.e. the base maps of the current
 * area (offline/getBaseMap: image, vector and their labels, their tiles fetched from the Tianditu
 * service by TdtDownLoadManager into a folder of the map under IMG_PATH, VEC_PATH, ...) and the data
 * packages of the user's tasks (task/canDownloadPackages: *.zjbrc, downloaded by task/canDownloadTask
 * into the task's download folder for 本地导入). Tap downloads, long tap deletes a download.
 */
public class MyBaseMapListActivity extends AppCompatActivity {

    /**
     * One offered package: kind "map" (mapType img/vec/cia/cva; extent xmin, ymin, xmax, ymax in
     * degrees; levels minLevel to maxLevel) or "task" (fileName, taskId, size).
     */
    static class PackageInfo {
        /**
         * Gson fills these fields from the server's JSON by name; id together with kind makes the
         * key of the local record.
         */
        String id;
        String name;
        String kind;
        String mapType;
        /**
         * Four values in the order listed above, passed unchanged to TdtDownLoadManager.
         */
        double[] extent;
        int minLevel;
        int maxLevel;
        String fileName;
        String taskId;
        long size;
    }

    /** The Tianditu service of each map type. */
    private static final Map<String, String> SERVICES = new HashMap<>();

    static {
        SERVICES.put("img", MapConstant.TIANDITU_IMG);
        SERVICES.put("vec", MapConstant.TIANDITU_VEC);
        SERVICES.put("cia", MapConstant.TIANDITU_CIA);
        SERVICES.put("cva", MapConstant.TIANDITU_CVA);
    }

    /**
     * Holds the packages in the same order as the rows on screen; the click listeners rely on that
     * to map a position to a package.
     */
    private final List<PackageInfo> packages = new ArrayList<>();
    private final ExpandSynDao<BaseMapLocalBean> localDao = new ExpandSynDao<>();
    private final CompositeDisposable disposables = new CompositeDisposable();
    private ListView listView;
    private TextView emptyView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.task_activity_base_map_list);
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle("离线底图");
        titleBar.setBackListener(v -> finish());
        listView = findViewById(R.id.lv_packages);
        emptyView = findViewById(R.id.tv_empty);
        // A tap always starts a download, also for a package already on the device, which is then
        // fetched again.
        listView.setOnItemClickListener((parent, view, position, id) -> download(packages.get(position)));
        listView.setOnItemLongClickListener((parent, view, position, id) -> {
            PackageInfo info = packages.get(position);
            // Only a package with a live local copy offers deletion; the long tap is consumed
            // either way, so no short tap follows.
            if (local(info) != null) {
                DialogUtil.MessageBox(this, "提示", "确定删除" + info.name + "吗？", (d, w) -> delete(info), (d, w) -> {
                });
            }
            return true;
        });
        load();
    }

    private void load() {
        String xzqdm = MyTaskManager.getInstance().getXzqdm();
        // Without a current area the first organization's unitGbSysCode is used, and an empty code
        // when the user has none.
        if (xzqdm == null) {
            xzqdm = LoginManager.getInstance().getCurrentUser().getOrganizations().isEmpty() ? ""
                    : LoginManager.getInstance().getCurrentUser().getOrganizations().get(0).getUnitGbSysCode();
        }
        Observable<List<PackageInfo>> maps = list(EasyHttp.get(HouseUrlConstant.GET_TASK_MBTILES).baseUrl(HouseUrlManager.getBaseUrl())
                .params("xzqdm", xzqdm).execute(String.class));
        Observable<List<PackageInfo>> tasks = list(EasyHttp.get(HouseUrlConstant.GET_DOWNLOAD).baseUrl(HouseUrlManager.getBaseUrl())
                .params("userId", LoginManager.getInstance().getCurrentUser().getUserId()).execute(String.class));
        // zip emits once, after both lists arrive, with map packages ahead of task packages; if
        // either request fails, the whole load goes to the error branch and the list shown before
        // stays.
        disposables.add(Observable.zip(maps, tasks, (a, b) -> {
            List<PackageInfo> all = new ArrayList<>(a);
            all.addAll(b);
            return all;
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(all -> {
            packages.clear();
            packages.addAll(all);
            show();
        }, e -> {
            ToastUtil.shortToast(this, "获取离线数据包失败");
            // show still runs, so on a first failed load the empty list reveals emptyView.
            show();
        }));
    }

    private static Observable<List<PackageInfo>> list(Observable<String> call) {
        // A reply that parses to null, reports failure or has no data becomes an empty list, so
        // only network or parse errors fail the zip.
        return call.map(json -> {
            ApiResult<List<PackageInfo>> result = new Gson().fromJson(json, new TypeToken<ApiResult<List<PackageInfo>>>() {
            }.getType());
            return result != null && result.isSuccess() && result.getData() != null ? result.getData() : new ArrayList<PackageInfo>();
        });
    }

    private void show() {
        List<Map<String, String>> rows = new ArrayList<>();
        for (PackageInfo info : packages) {
            Map<String, String> row = new HashMap<>();
            row.put("name", info.name);
            // Size shows as whole KB plus one: 0 bytes gives 1KB, and 2048 bytes gives 3KB.
            row.put("state", ("map".equals(info.kind) ? "底图 · " + info.minLevel + "-" + info.maxLevel + "级"
                    : "任务数据包 · " + (info.size / 1024 + 1) + "KB") + " · " + (local(info) != null ? "已下载（长按删除）" : "未下载"));
            rows.add(row);
        }
        // A new adapter is built on each call, and local queries the dao once per row.
        listView.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[]{"name", "state"}, new int[]{android.R.id.text1, android.R.id.text2}));
        emptyView.setVisibility(packages.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** Where a package is kept on the device: a task package's file, a base map's folder. */
    static File target(PackageInfo info) {
        if (!"map".equals(info.kind)) {
            // A task package is one file named fileName in the folder that
            // TASK_PACKAGE_FILE_DOWNLOAD_PATH gives for its taskId.
            return new File(String.format(TaskConstant.TASK_PACKAGE_FILE_DOWNLOAD_PATH, info.taskId), info.fileName);
        }
        String dir;
        // A null or unknown mapType falls to the image folder, e.g. mapType "cia" gives
        // CIA_PATH/id but "xyz" gives IMG_PATH/id.
        switch (info.mapType == null ? "" : info.mapType) {
            case "vec":
                dir = TaskConstant.VEC_PATH;
                break;
            case "cva":
                dir = TaskConstant.CVA_PATH;
                break;
            case "cia":
                dir = TaskConstant.CIA_PATH;
                break;
            default:
                dir = TaskConstant.IMG_PATH;
                break;
        }
        return new File(dir, info.id);
    }

    private BaseMapLocalBean local(PackageInfo info) {
        Map<String, String> query = new HashMap<>();
        // Keys look like map_7 or task_7, so a base map and a task package with the same id never
        // share a record.
        query.put("id", info.kind + "_" + info.id);
        BaseMapLocalBean bean = (BaseMapLocalBean) localDao.queryFirst(BaseMapLocalBean.class, query);
        // A record whose path was removed outside this screen counts as not downloaded.
        return bean != null && new File(bean.getPath()).exists() ? bean : null;
    }

    private void download(PackageInfo info) {
        File file = target(info);
        if ("map".equals(info.kind)) {
            // Base map tiles go into the folder from target; both callbacks hand over to the main
            // thread with runOnUiThread, since saved and failed touch views and show toasts.
            new TdtDownLoadManager(file.getPath(), ServerIpAddressManger.server(SERVICES.get(info.mapType)), info.extent,
                    info.minLevel, info.maxLevel, new TdtDownLoadManager.DownloadMapCallBack() {
                @Override
                public void onFail() {
                    runOnUiThread(() -> failed(info, file));
                }

                @Override
                public void onComplete(int tiles) {
                    runOnUiThread(() -> saved(info, file.getPath()));
                }
            }).start();
            return;
        }
        // A task package is downloaded through EasyHttp into target's folder under target's name;
        // the returned Disposable is kept so onDestroy can stop it.
        disposables.add(EasyHttp.downLoad(HouseUrlConstant.GET_TASK_DOWNLOAD).baseUrl(HouseUrlManager.getBaseUrl())
                .params("id", info.id)
                .savePath(file.getParent())
                .saveName(file.getName())
                .execute(new DownloadProgressCallBack<String>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void update(long bytesRead, long contentLength, boolean done) {
                    }

                    @Override
                    public void onComplete(String path) {
                        saved(info, path);
                    }

                    @Override
                    public void onError(ApiException e) {
                        failed(info, file);
                    }
                }));
    }

    private void saved(PackageInfo info, String path) {
        BaseMapLocalBean bean = new BaseMapLocalBean();
        // Uses the same kind_id key that local reads; a repeated download stores its record again
        // under that key.
        bean.setId(info.kind + "_" + info.id);
        bean.setName(info.name);
        bean.setPath(path);
        bean.setDownloadTime(System.currentTimeMillis());
        localDao.update(bean);
        // The flag is recomputed after every record change, here and in delete.
        offlineMap();
        ToastUtil.shortToast(this, info.name + "下载完成");
        show();
    }

    private void failed(PackageInfo info, File file) {
        // Removes whatever the download left at the target path; no record is written, so the row
        // still reads 未下载.
        AMFileOpUtil.deleteFile(file.getPath());
        ToastUtil.shortToast(this, info.name + "下载失败");
    }

    private void delete(PackageInfo info) {
        BaseMapLocalBean bean = local(info);
        if (bean != null) {
            // The record is removed only after the files are gone; if deletion reports failure,
            // both the record and the row stay as they were.
            if (!AMFileOpUtil.deleteFile(bean.getPath())) {
                ToastUtil.shortToast(this, "删除失败");
                return;
            }
            localDao.delete(BaseMapLocalBean.class, "id", bean.getId());
            offlineMap();
        }
        show();
    }

    /**
     * The offline map reads the downloaded tiles (OFFLINE_MAP, kept in the "offline_map" setting
     * that LaunchActivity reads at start) while a base map is kept.
     */
    private void offlineMap() {
        // Only records with the map_ prefix count, so kept task packages alone leave the flag off;
        // with no records at all it is false.
        boolean kept = false;
        for (Object bean : localDao.queryAll(BaseMapLocalBean.class)) {
            kept |= ((BaseMapLocalBean) bean).getId().startsWith("map_");
        }
        // The flag is written to both the static field, for this run, and the setting, for the
        // next start.
        HouseUrlManager.OFFLINE_MAP = kept;
        new SharedPreferencesUtil(this).setBoolean("offline_map", kept);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes the package loads and task downloads still pending.
        disposables.clear();
    }
}
