/*
 * Collects the logged-in user's SubmitBean rows for one or more type codes and writes them as a
 * single JSON array to a timestamped file; the public methods only choose the file name prefix and
 * the codes. Nothing runs until subscription; the work then happens on the io scheduler, and any
 * failure in the query, the folder or the write reaches the subscriber as an error.
 */
package com.ixderio.agmobile.house.task.source;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixderio.agmobile.busi.common.login.LoginManager;
import com.ixderio.common.common.constant.TaskConstant;
import com.ixderio.common.offline.model.ExpandSynDao;
import com.ixderio.common.offline.model.SubmitBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/**
 * Exports the user's records that are saved on the device but not yet submitted (SubmitBean,
 * type "0"/"1" houses, "2" roads, "3" bridges, others by their own code) into one JSON file under
 * OFFLINE_PATH/导出; emits the file's path.
 */
public class TaskExportRepository {

    public Observable<String> exportHouse() {
        // Both house codes go into one file, the rows of "0" before the rows of "1".
        return export("房屋", "0", "1");
    }

    public Observable<String> exportRoad() {
        return export("道路", "2");
    }

    public Observable<String> exportBridge() {
        return export("桥梁", "3");
    }

    public Observable<String> exportWatPipe(int type) {
        return export("供水", String.valueOf(type));
    }

    private Observable<String> export(String name, String... types) {
        return Observable.fromCallable(() -> {
            String loginName = LoginManager.getInstance().getCurrentUser().getLoginName();
            ExpandSynDao<SubmitBean> dao = new ExpandSynDao<>();
            JsonArray rows = new JsonArray();
            for (String type : types) {
                Map<String, String> query = new HashMap<>();
                query.put("userLoginName", loginName);
                query.put("type", type);
                List<SubmitBean> beans = dao.query(SubmitBean.class, query);
                for (SubmitBean bean : beans) {
                    JsonObject row = new JsonObject();
                    row.addProperty("id", bean.getId());
                    row.addProperty("type", bean.getType());
                    row.addProperty("saveTime", bean.getSaveTime());
                    row.addProperty("add", bean.isAdd());
                    // The stored text is parsed, so data is nested JSON and not a quoted string; a
                    // null text becomes an empty object.
                    row.add("data", new JsonParser().parse(bean.getJson() == null ? "{}" : bean.getJson()));
                    rows.add(row);
                }
            }
            File dir = new File(TaskConstant.OFFLINE_PATH, "导出");
            // mkdirs is only tried when the folder is missing, and a false result stops the
            // export.
            if (!dir.exists() && !dir.mkdirs()) {
                throw new IllegalStateException("cannot create " + dir);
            }
            // The 14-digit stamp keeps successive exports apart unless two fall in the same
            // second, in which case the later one overwrites the file.
            String time = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
            File file = new File(dir, name + "待提交数据_" + time + ".json");
            try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
                writer.write(rows.toString());
            }
            return file.getAbsolutePath();
        }).subscribeOn(Schedulers.io());
    }
}
