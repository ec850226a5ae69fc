// Server stand-in, survey tasks, sample checks and offline work: my survey tasks,
// a task's objects by survey status, finishing a task; the sample-check tasks, their objects, item
// results, conclusions and review history; the offline packages (base maps, task data packages)
// and the report of offline use days. Written from the app's task, sample and offline classes.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * Collections: "tasks" (survey tasks: id, taskName, taskType 1-4, status 1 open/2 finished, leaderId,
 * members, area), "taskObjects" (objects of a task: taskId, bh, objectType 0 urban house, 1 rural
 * house, 2 road, 3 bridge, 4 water facility, 5 pipe, mc, address, xzqdm, status 0/1/2); the features
 * WebMapHandlers and FacilityHandlers keep in the task's area count too. An object counts as surveyed
 * (2) once a survey record with its bh is stored. "sampleTasks", "sampleObjects" (pPass 1 pass, 2/3 fail, 4 re-check;
 * status 1 no rectification, 2 to rectify, 4 rectified), "sampleResults" (review history; the changes made
 * after a check are read from the records' "his"), "sampleVerifications" (item results), "sampleFiles";
 * "baseMaps" (an area's base maps, their extent that of the area's outline) with the Tianditu tile services
 * they are fetched from, and the task packages built from the task's features; "offlineUseDates".
 */
public final class TaskHandlers {

    private TaskHandlers() {
    }

    private static final String NS = "risk-census/";
    /** Feature collections (WebMapHandlers, FacilityHandlers), the task type that surveys them and their object type. */
    private static final String[] FEATURES = {"houses", "roads", "bridges", "waterpipes", "waterfacilities"};
    private static final String[] TASK_TYPES = {"1", "2", "3", "4", "4"};
    private static final int[] OBJECT_TYPES = {0, 2, 3, 5, 4};
    /** Collections the survey parts store submitted records in. */
    private static final String[] RECORDS = {"cityHouses", "countryHouses", "roads", "bridges", "waterFacilities", "waterPipes"};

    interface H {
        Object handle(Request r, JsonObject user) throws Exception;
    }

    public static void register(StubServer s) {
        Store st = s.store();
        seed(st);
        on(s, "task/myTaskList", (r, u) -> myTasks(st, r, u));
        on(s, "task/getTaskById", (r, u) -> {
            JsonObject task = st.find("tasks", "id", r.param("id"));
            return task == null ? StubServer.fail("任务不存在") : StubServer.ok(task);
        });
        on(s, "taskProg/getProgressCount", (r, u) -> progress(st, r.param("taskId")));
        on(s, "task/getTaskListById", (r, u) -> taskObjects(st, r));
        on(s, "task/finishTask", (r, u) -> finishTask(st, r, u));
        on(s, "building/sample/taskListForApp", (r, u) -> sampleTasks(st, r, u));
        on(s, "building/sample/taskDetailListByTaskidForApp", (r, u) -> sampleObjects(st, r));
        on(s, "building/sample/listAllBhByTaskid", (r, u) -> {
            List<String> bhs = new ArrayList<>();
            for (JsonObject o : st.list("sampleObjects")) {
                if (eq(o, "taskId", r.param("taskid"))) bhs.add(Store.text(o, "bh"));
            }
            return StubServer.ok(bhs);
        });
        on(s, "building/sample/getInspectDetailConclusion", (r, u) -> {
            JsonObject o = sampleObject(st, r.param("taskid"), r.param("bh"));
            return o == null ? StubServer.fail("核查对象不存在") : StubServer.ok(o);
        });
        on(s, "building/sample/changeInspectDetailConclusion", (r, u) -> conclude(st, r, u));
        on(s, "building/sample/changeInspectConclusion", (r, u) -> finishSampleTask(st, r, u));
        on(s, "building/sample/getTaskArea", (r, u) -> {
            JsonObject org = st.find("orgs", "areaCode", r.param("xzqdm"));
            return org == null ? StubServer.fail("未找到任务范围") : StubServer.ok(Store.text(org, "coor"));
        });
        on(s, "building/sample/listSampleReviewRecordByBh", (r, u) -> {
            List<JsonObject> his = new ArrayList<>();
            for (JsonObject h : st.list("sampleResults")) {
                if (eq(h, "bh", r.param("bh")) && eq(h, "sampTaskId", r.param("taskid"))) his.add(0, h);
            }
            return StubServer.ok(his);
        });
        on(s, "building/sample/getSampleReviewRecord", (r, u) -> StubServer.ok(changes(st, r.param("taskid"), r.param("bh"))));
        String[] controllers = {"CityHouseVerificationResultsController/", "CountryHouseVerificationResultController/",
                "RoadVerificationResultsController/", "BridgeVerificationResultsCotroller/",
                "WaterFacilityVerificationResultsController/", "WaterPipeVerificationResultsController/"};
        String[][] getSave = {{"getCityHouseVerificationResultsByfwbh", "saveCityHouseVerificationResults"},
                {"getCountryHouseIndicatorVerificationResultsByFwbh", "saveCountryHouseIndicatorVerificationResults"},
                {"getRoadVerificationResultsByDlbh", "saveRoadVerificationResults"},
                {"getBridgeVerificationResultsByQlbh", "saveBridgeVerificationResults"},
                {"getWaterFacilityVerificationResultsById", "saveWaterFacilityVerificationResults"},
                {"getWaterPipeVerificationResultsByGxbh", "saveWaterPipeVerificationResults"}};
        for (int i = 0; i < controllers.length; i++) {
            String kind = controllers[i];
            on(s, kind + getSave[i][0], (r, u) -> StubServer.ok(items(st, kind, r)));
            on(s, kind + getSave[i][1], (r, u) -> saveItem(st, kind, r, u));
            on(s, kind + "verificationConclusion", (r, u) -> {
                int wrong = 0;
                List<JsonObject> items = items(st, kind, r);
                for (JsonObject item : items) {
                    if (!eq(item, "verificationResults", "1")) wrong++;
                }
                JsonObject c = new JsonObject();
                c.addProperty("bh", r.param("bh"));
                c.addProperty("taskId", r.param("taskid"));
                c.addProperty("checkedNum", items.size());
                c.addProperty("wrongNum", wrong);
                c.addProperty("conclusion", wrong == 0 ? "1" : "2");
                return StubServer.ok(c);
            });
        }
        on(s, "offline/getBaseMap", (r, u) -> {
            List<JsonObject> maps = new ArrayList<>();
            for (JsonObject m : st.list("baseMaps")) {
                String area = r.param("xzqdm");
                JsonObject outline = st.find("areaOutlines", "areaCode", Store.text(m, "xzqdm"));
                if (outline != null && (area == null || area.isEmpty() || eq(m, "xzqdm", area))) {
                    JsonObject info = m.deepCopy();
                    info.add("extent", extent(Store.text(outline, "coor")));
                    maps.add(info);
                }
            }
            return StubServer.ok(maps);
        });
        for (String layer : new String[]{"img", "vec", "cia", "cva"}) {
            s.route(layer + "_c/wmts", r -> wmts(layer, r));
        }
        on(s, "task/canDownloadPackages", (r, u) -> {
            List<JsonObject> packages = new ArrayList<>();
            for (JsonObject task : st.list("tasks")) {
                if (member(task, u) && !eq(task, "status", "2")) {
                    JsonObject p = new JsonObject();
                    p.addProperty("id", Store.text(task, "id"));
                    p.addProperty("taskId", Store.text(task, "id"));
                    p.addProperty("name", Store.text(task, "taskName") + "数据包");
                    p.addProperty("kind", "task");
                    p.addProperty("fileName", Store.text(task, "id") + ".zjbrc");
                    p.addProperty("size", taskPackage(st, task).length);
                    packages.add(p);
                }
            }
            return StubServer.ok(packages);
        });
        on(s, "task/canDownloadTask", (r, u) -> {
            JsonObject task = st.find("tasks", "id", r.param("id"));
            return task == null || !member(task, u) ? StubServer.fail("任务不存在") : taskPackage(st, task);
        });
        on(s, "offline/saveOfflineUseDate", (r, u) -> {
            int n = 0;
            for (JsonElement e : new JsonParser().parse(r.param("data")).getAsJsonArray()) {
                JsonObject day = e.getAsJsonObject();
                st.remove("offlineUseDates", "id", Store.text(day, "id"));
                day.addProperty("upload", "1");
                st.put("offlineUseDates", day);
                n++;
            }
            return StubServer.ok(String.valueOf(n));
        });
    }

    private static void on(StubServer s, String path, H h) {
        s.route(NS + path, r -> {
            JsonObject user = s.user(r);
            if (user == null) {
                Map<String, Object> m = StubServer.fail("当前会话已过期，请重新登录");
                m.put("code", 2007);
                return m;
            }
            return h.handle(r, user);
        });
    }

    // ---- survey tasks ----

    private static Object myTasks(Store st, Request r, JsonObject u) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject task : st.list("tasks")) {
            String type = r.param("taskType");
            boolean finished = eq(task, "status", "2");
            if (member(task, u) && (type == null || type.isEmpty() || eq(task, "taskType", type))
                    && ("2".equals(r.param("status")) == finished)) rows.add(task);
        }
        return page(rows, r);
    }

    private static boolean member(JsonObject task, JsonObject u) {
        String userId = Store.text(u, "userId");
        return userId.equals(Store.text(task, "leaderId")) || Store.strings(task, "members").contains(userId);
    }

    /** The task's objects and the features in its area, each with its survey status. */
    private static List<JsonObject> objectsOf(Store st, String taskId, String area) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : st.list("taskObjects")) {
            String xzqdm = Store.text(o, "xzqdm");
            if (taskId != null ? eq(o, "taskId", taskId) : area != null && xzqdm != null && xzqdm.startsWith(area)) out.add(row(st, o));
        }
        JsonObject task = taskId == null ? null : st.find("tasks", "id", taskId);
        String where = task != null ? Store.text(task, "xzqdm") : area;
        // a task surveys its own kind: 1 houses, 2 roads, 3 bridges, 4 water facilities and pipes
        String kind = task == null ? null : Store.text(task, "taskType");
        for (int i = 0; i < FEATURES.length && where != null; i++) {
            if (kind != null && !kind.equals(TASK_TYPES[i])) continue;
            for (JsonObject f : st.list(FEATURES[i])) {
                JsonObject real = f.has("real") && f.get("real").isJsonObject() ? f.getAsJsonObject("real") : new JsonObject();
                String xzqdm = Store.text(real, "xzqdm");
                // a feature drawn on the task's map carries the task's id and no area (it lies in the task's), and no status until its form saves one
                if (xzqdm == null && eq(real, "taskId", taskId)) xzqdm = where;
                if (xzqdm == null || !xzqdm.startsWith(where) || "true".equals(Store.text(f, "deleted"))) continue;
                JsonObject o = new JsonObject();
                for (Map.Entry<String, JsonElement> e : real.entrySet()) {
                    if (e.getValue().isJsonPrimitive()) o.add(e.getKey(), e.getValue());
                }
                o.addProperty("bh", Store.text(f, "bh"));
                o.addProperty("xzqdm", xzqdm);
                int type = i == 0 && "0130".equals(Store.text(real, "fwlb")) ? 1 : OBJECT_TYPES[i];
                o.addProperty("objectType", String.valueOf(type));
                if (!o.has("status")) o.addProperty("status", "0");
                // a feature that is one of the task's objects too is listed once: that row, with the record's fields and status,
                // and the record's name as its mc (which the list shows first)
                JsonObject listed = null;
                for (JsonObject x : out) if (eq(x, "bh", Store.text(o, "bh")) && eq(x, "objectType", String.valueOf(type))) listed = x;
                if (listed == null) out.add(row(st, o));
                else for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                    listed.add(e.getKey(), e.getValue());
                    if (e.getKey().matches("jzmc|dlmc|qlmc|ssmc")) listed.add("mc", e.getValue());
                }
            }
        }
        return out;
    }

    /** A copy of an object row whose status is 2 once a survey record with its bh is stored. */
    private static JsonObject row(Store st, JsonObject o) {
        JsonObject copy = o.deepCopy();
        for (String c : RECORDS) {
            JsonObject record = st.find(c, "bh", Store.text(o, "bh"));
            if (record != null && !record.has("real")) {
                copy.addProperty("status", "2");
                if (Store.text(record, "dcr") != null) copy.addProperty("dcr", Store.text(record, "dcr"));
            }
        }
        return copy;
    }

    private static Object progress(Store st, String taskId) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        counts.put("0", 0);
        counts.put("1", 0);
        counts.put("2", 0);
        List<JsonObject> objects = objectsOf(st, taskId, null);
        for (JsonObject o : objects) counts.merge(Store.text(o, "status"), 1, Integer::sum);
        counts.put("total", objects.size());
        return StubServer.ok(counts);
    }

    private static Object taskObjects(Store st, Request r) {
        String area = r.param("lastAreaCode");
        if (area != null && area.contains("-")) area = area.substring(area.indexOf('-') + 1);
        String taskId = r.param("taskId");
        if (taskId == null && (area == null || area.isEmpty())) return StubServer.fail("缺少任务或区域");
        List<String> types = new ArrayList<>();
        for (String t : String.valueOf(r.param("objectType")).split(",")) types.add(t.trim());
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : objectsOf(st, taskId, area)) {
            if (!eq(o, "status", r.param("status")) || !types.contains(Store.text(o, "objectType"))) continue;
            if (!matches(o, r, "xzqdm", "town", "village", "dcr") || !contains(o, r, "bh", "fwbh", "dlbh", "qlbh")
                    || !contains(o, r, "mc", "mc", "dlmc", "qlmc", "ssmc") || !contains(o, r, "address", "address")) continue;
            rows.add(o);
        }
        return page(rows, r);
    }

    private static boolean matches(JsonObject o, Request r, String... keys) {
        for (String key : keys) {
            String want = r.param(key);
            // a region (county, town, village) keeps the objects inside it, whose xzqdm may be finer
            String have = "dcr".equals(key) ? Store.text(o, key) : String.valueOf(Store.text(o, "xzqdm"));
            if (want != null && !want.isEmpty() && !("dcr".equals(key) ? want.equals(have) : have.startsWith(want))) return false;
        }
        return true;
    }

    /** Whether the row's field (or, for a filter key among several form fields, any of them) contains the filter text. */
    private static boolean contains(JsonObject o, Request r, String key, String... fields) {
        String want = null;
        for (String f : fields) {
            String v = r.param(f);
            if (v != null && !v.isEmpty()) want = v;
        }
        if (r.param(key) != null && !r.param(key).isEmpty()) want = r.param(key);
        if (want == null) return true;
        for (String f : fields) {
            String have = Store.text(o, f);
            if (have != null && have.contains(want)) return true;
        }
        String have = Store.text(o, key);
        return have != null && have.contains(want);
    }

    private static Object finishTask(Store st, Request r, JsonObject u) {
        JsonObject task = st.find("tasks", "id", r.param("id"));
        if (task == null) return StubServer.fail("任务不存在");
        if (!Store.text(u, "userId").equals(Store.text(task, "leaderId"))) return StubServer.fail("只有组长可以完成任务");
        task.addProperty("status", Integer.parseInt(r.param("status")));
        task.addProperty("actualDate", Long.parseLong(r.param("actualDate")));
        return StubServer.ok("任务已完成");
    }

    // ---- sample checks ----

    private static Object sampleTasks(Store st, Request r, JsonObject u) {
        boolean finished = "2".equals(r.param("tabType"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject task : st.list("sampleTasks")) {
            boolean mine = Store.strings(task, "userIds").contains(Store.text(u, "userId")) || eq(task, "leaderId", Store.text(u, "userId"));
            if (mine && finished == eq(task, "status", "2")) {
                countChecks(st, task);
                rows.add(task);
            }
        }
        return page(rows, r);
    }

    /**
     * Keeps the task's check counters in step with its objects: passTotal the objects passed as they were,
     * modifyPasstotal those rectified (已整改), which count among the rest (整改进度: modifyPasstotal of usersampTotal - passTotal).
     */
    private static void countChecks(Store st, JsonObject task) {
        int total = 0, checked = 0, passed = 0, rectified = 0;
        for (JsonObject o : st.list("sampleObjects")) {
            if (!eq(o, "taskId", Store.text(task, "id"))) continue;
            total++;
            String pPass = Store.text(o, "pPass");
            if (pPass != null && !pPass.isEmpty() && !"4".equals(pPass)) checked++;
            if ("1".equals(pPass) && !eq(o, "status", "4")) passed++;
            if (eq(o, "status", "4")) rectified++;
        }
        task.addProperty("sampTotal", total);
        task.addProperty("usersampTotal", total);
        task.addProperty("checkTotal", checked);
        task.addProperty("passTotal", passed);
        task.addProperty("modifyPasstotal", rectified);
    }

    private static JsonObject sampleObject(Store st, String taskId, String bh) {
        for (JsonObject o : st.list("sampleObjects")) {
            if (eq(o, "taskId", taskId) && eq(o, "bh", bh)) return o;
        }
        return null;
    }

    /** status 1: not checked yet (or awaiting re-check); 2: checked. Filters ppass, pstatus, bh, taskWatertype, startTime/endTime. */
    private static Object sampleObjects(Store st, Request r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : st.list("sampleObjects")) {
            if (!eq(o, "taskId", r.param("taskid"))) continue;
            String pPass = Store.text(o, "pPass");
            boolean checked = pPass != null && !pPass.isEmpty() && !"4".equals(pPass);
            String status = r.param("status");
            if ("1".equals(status) && checked || "2".equals(status) && !checked) continue;
            if (!blankOr(r.param("ppass"), pPass) || !blankOr(r.param("pstatus"), Store.text(o, "status"))) continue;
            String bh = r.param("bh");
            if (bh != null && !bh.isEmpty() && !String.valueOf(Store.text(o, "objbh")).contains(bh)) continue;
            String water = r.param("taskWatertype");
            if (water != null && ("2".equals(water) != eq(o, "sslb", "pipe"))) continue;
            Long checkDate = o.has("checkDate") ? o.get("checkDate").getAsLong() : null;
            if (r.param("startTime") != null && (checkDate == null || checkDate < Long.parseLong(r.param("startTime")))) continue;
            if (r.param("endTime") != null && (checkDate == null || checkDate > Long.parseLong(r.param("endTime")))) continue;
            rows.add(o);
        }
        return page(rows, r);
    }

    /**
     * The fields the surveyor changed after the object was checked: the record's state before its last
     * save ("his") against now, as field -> "old value<o>time of that save", when that save came after the check.
     */
    private static Map<String, Object> changes(Store st, String taskId, String bh) {
        Map<String, Object> out = new LinkedHashMap<>();
        JsonObject checked = sampleObject(st, taskId, bh);
        if (checked == null || !checked.has("checkDate")) return out;
        for (String kind : FEATURES) {
            JsonObject row = st.find(kind, "bh", bh);
            if (row == null || !row.has("his") || !row.get("his").isJsonObject()) continue;
            JsonObject real = row.getAsJsonObject("real"), his = row.getAsJsonObject("his");
            String time = Store.text(real, "dcsj");
            if (time == null || Long.parseLong(time) < checked.get("checkDate").getAsLong()) continue;
            List<String> keys = new ArrayList<>(real.keySet());
            keys.addAll(his.keySet());
            for (String k : keys) {
                String now = real.has(k) && real.get(k).isJsonPrimitive() ? real.get(k).getAsString() : "";
                String old = his.has(k) && his.get(k).isJsonPrimitive() ? his.get(k).getAsString() : "";
                if (!now.equals(old) && !"dcsj".equals(k)) out.put(k, old + "<o>" + time);
            }
        }
        return out;
    }

    private static boolean blankOr(String want, String have) {
        return want == null || want.isEmpty() || want.equals(have);
    }

    private static Object conclude(Store st, Request r, JsonObject u) {
        JsonObject o = sampleObject(st, r.param("taskid"), r.param("bh"));
        if (o == null) return StubServer.fail("核查对象不存在");
        JsonObject task = st.find("sampleTasks", "id", r.param("taskid"));
        if (task != null && eq(task, "status", "2")) return StubServer.fail("任务已完成，不能修改核查结论");
        long now = System.currentTimeMillis();
        o.addProperty("status", r.param("status"));
        o.addProperty("pPass", r.param("pPass"));
        o.addProperty("pOpinion", r.param("pOpinion"));
        o.addProperty("checkDate", now);
        o.addProperty("userName", Store.text(u, "userName"));
        JsonArray photos = new JsonArray();
        for (Map.Entry<String, List<byte[]>> part : r.files().entrySet()) {
            for (byte[] bytes : part.getValue()) {
                JsonObject file = new JsonObject();
                file.addProperty("bh", r.param("bh"));
                file.addProperty("field", part.getKey());
                file.addProperty("bytes", Base64.getEncoder().encodeToString(bytes));
                photos.add(Store.text(st.put("sampleFiles", file), "id"));
            }
        }
        JsonObject his = new JsonObject();
        his.addProperty("bh", r.param("bh"));
        his.addProperty("sampTaskId", r.param("taskid"));
        his.addProperty("status", r.param("status"));
        his.addProperty("pPass", r.param("pPass"));
        his.addProperty("hcOpinion", r.param("pOpinion"));
        his.addProperty("hsjlXq", r.param("remark"));
        his.addProperty("hcsj", now);
        his.addProperty("hcy", Store.text(u, "userName"));
        his.addProperty("hcyId", Store.text(u, "userId"));
        his.add("photoIds", photos);
        st.put("sampleResults", his);
        return StubServer.ok("提交成功");
    }

    private static Object finishSampleTask(Store st, Request r, JsonObject u) {
        JsonObject task = st.find("sampleTasks", "id", r.param("taskid"));
        if (task == null) return StubServer.fail("任务不存在");
        for (JsonObject o : st.list("sampleObjects")) {
            String pPass = Store.text(o, "pPass");
            if (eq(o, "taskId", r.param("taskid")) && (pPass == null || pPass.isEmpty())) return StubServer.fail("还有未核查的对象");
        }
        task.addProperty("status", 2);
        task.addProperty("delUserName", Store.text(u, "userName"));
        return StubServer.ok("核查任务已完成");
    }

    private static List<JsonObject> items(Store st, String kind, Request r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject item : st.list("sampleVerifications")) {
            if (eq(item, "kind", kind) && eq(item, "bh", r.param("bh")) && eq(item, "taskId", r.param("taskid"))
                    && blankOr(r.param("partId"), Store.text(item, "partId"))) out.add(item);
        }
        return out;
    }

    private static Object saveItem(Store st, String kind, Request r, JsonObject u) {
        JsonObject item = null;
        for (JsonObject i : st.list("sampleVerifications")) {
            if (eq(i, "kind", kind) && eq(i, "bh", r.param("bh")) && eq(i, "taskId", r.param("taskid"))
                    && eq(i, "columnKey", r.param("columnKey")) && eq(i, "partId", r.param("partId"))) item = i;
        }
        if (item == null) {
            item = new JsonObject();
            item.addProperty("kind", kind);
            item.addProperty("bh", r.param("bh"));
            item.addProperty("taskId", r.param("taskid"));
            item.addProperty("columnKey", r.param("columnKey"));
            item.addProperty("partId", r.param("partId"));
            item.addProperty("sectionId", r.param("partId"));
            st.put("sampleVerifications", item);
        }
        item.addProperty("columnValue", r.param("columnValue"));
        item.addProperty("verificationResults", r.param("verificationResults"));
        item.addProperty("wrongReason", r.param("wrongReason"));
        item.addProperty("verificationTime", System.currentTimeMillis());
        item.addProperty("userId", Store.text(u, "userId"));
        return StubServer.ok(Store.text(item, "id"));
    }

    // ---- offline packages ----

    /** The bounding box [xmin, ymin, xmax, ymax] of a WKT shape. */
    private static JsonArray extent(String wkt) {
        double[] box = {Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE};
        Matcher m = Pattern.compile("(-?[\\d.]+)\\s+(-?[\\d.]+)").matcher(wkt);
        while (m.find()) {
            for (int i = 0; i < 2; i++) {
                double v = Double.parseDouble(m.group(i + 1));
                box[i] = Math.min(box[i], v);
                box[i + 2] = Math.max(box[i + 2], v);
            }
        }
        JsonArray a = new JsonArray();
        for (double v : box) a.add(v);
        return a;
    }

    /**
     * A Tianditu WMTS service of one layer, tile matrix set "c" (CGCS2000, degrees): level z has
     * 2^z by 2^(z-1) tiles of 256 pixels, 0.703125 / 2^(z-1) degrees a pixel. GetCapabilities
     * describes it; GetTile draws the tile, a colour of its layer, level, column and row.
     */
    private static Object wmts(String layer, Request r) throws Exception {
        if ("GetCapabilities".equalsIgnoreCase(kvp(r, "REQUEST"))) {
            StringBuilder xml = new StringBuilder("<Capabilities xmlns=\"http://www.opengis.net/wmts/1.0\" xmlns:ows=\"http://www.opengis.net/ows/1.1\">")
                    .append("<Contents><Layer><ows:Title>").append(layer).append("</ows:Title><ows:Identifier>").append(layer)
                    .append("</ows:Identifier><Style><ows:Identifier>default</ows:Identifier></Style><Format>tiles</Format>")
                    .append("<TileMatrixSetLink><TileMatrixSet>c</TileMatrixSet></TileMatrixSetLink></Layer><TileMatrixSet>")
                    .append("<ows:Identifier>c</ows:Identifier><ows:SupportedCRS>urn:ogc:def:crs:EPSG::4490</ows:SupportedCRS>");
            for (int z = 1; z <= 18; z++) {
                xml.append("<TileMatrix><ows:Identifier>").append(z).append("</ows:Identifier><ScaleDenominator>")
                        .append(0.703125 / (1 << (z - 1)) * 2 * Math.PI * 6378137 / 360 / 0.28e-3)
                        .append("</ScaleDenominator><TopLeftCorner>90 -180</TopLeftCorner><TileWidth>256</TileWidth><TileHeight>256</TileHeight>")
                        .append("<MatrixWidth>").append(1 << z).append("</MatrixWidth><MatrixHeight>").append(1 << (z - 1)).append("</MatrixHeight></TileMatrix>");
            }
            return xml.append("</TileMatrixSet></Contents></Capabilities>").toString();
        }
        int z = Integer.parseInt(kvp(r, "TILEMATRIX"));
        int col = Integer.parseInt(kvp(r, "TILECOL"));
        int row = Integer.parseInt(kvp(r, "TILEROW"));
        // Only REQUEST, LAYER, TILEMATRIXSET, TILEMATRIX, TILECOL and TILEROW are read. Any other
        // parameter is ignored, the tk key among them, whereas Tianditu refuses a request without
        // a valid tk.
        if (!"GetTile".equalsIgnoreCase(kvp(r, "REQUEST")) || !layer.equals(kvp(r, "LAYER")) || !"c".equals(kvp(r, "TILEMATRIXSET"))
                || z < 1 || z > 18 || col < 0 || col >= 1 << z || row < 0 || row >= 1 << (z - 1)) {
            throw new IllegalArgumentException("no such tile");
        }
        // A tile here is a 256-pixel PNG of one flat colour, taken from the hash of layer, level,
        // column and row so that neighbouring tiles differ; Tianditu itself answers the same
        // GetTile request with imagery, vector or annotation map content.
        BufferedImage tile = new BufferedImage(256, 256, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = tile.createGraphics();
        g.setColor(new Color((layer + "/" + z + "/" + col + "/" + row).hashCode() & 0xffffff));
        g.fillRect(0, 0, 256, 256);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(tile, "png", png);
        return png.toByteArray();
    }

    /** A WMTS key-value parameter (its name in any case). */
    private static String kvp(Request r, String name) {
        for (Map.Entry<String, String> e : r.params().entrySet()) {
            if (e.getKey().equalsIgnoreCase(name)) return e.getValue();
        }
        return null;
    }

    /** A task data package (*.zjbrc): features.json with the task's objects that have a shape. */
    private static byte[] taskPackage(Store st, JsonObject task) throws Exception {
        JsonArray features = new JsonArray();
        String[] layers = {"house", "house", "road", "bridge", "waterfacility", "waterpipe"};
        for (JsonObject o : objectsOf(st, Store.text(task, "id"), null)) {
            String wkt = Store.text(o, "wkt");
            if (wkt == null) continue;
            JsonObject f = new JsonObject();
            int type = Integer.parseInt(Store.text(o, "objectType"));
            f.addProperty("layer", layers[Math.min(type, layers.length - 1)]);
            f.addProperty("sublayer", "");
            f.addProperty("wkt", wkt);
            JsonObject attributes = o.deepCopy();
            attributes.remove("wkt");
            f.add("attributes", attributes);
            features.add(f);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("features.json"));
            zip.write(features.toString().getBytes(StandardCharsets.UTF_8));
        }
        return bytes.toByteArray();
    }

    // ---- common ----

    private static boolean eq(JsonObject row, String field, String value) {
        String have = Store.text(row, field);
        return value != null && value.equals(have);
    }

    private static Map<String, Object> page(List<JsonObject> rows, Request r) {
        int pageNum = r.param("pageNum") == null ? 1 : Integer.parseInt(r.param("pageNum"));
        int pageSize = r.param("pageSize") == null ? 10 : Integer.parseInt(r.param("pageSize"));
        int from = Math.min(rows.size(), (pageNum - 1) * pageSize);
        Map<String, Object> m = StubServer.ok(new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + pageSize))));
        Map<String, Object> pageInfo = new LinkedHashMap<>();
        pageInfo.put("total", rows.size());
        pageInfo.put("page", pageNum);
        pageInfo.put("perpage", pageSize);
        pageInfo.put("pages", (rows.size() + pageSize - 1) / pageSize);
        m.put("pageInfo", pageInfo);
        return m;
    }

    private static JsonObject json(String text) {
        return new JsonParser().parse(text).getAsJsonObject();
    }

    /**
     * Tasks, objects and sample checks of the seeded survey user lisi (u2) in 金水区 (410105); the seeded checker
     * qianqi (u34) checks the samples too.
     */
    private static void seed(Store st) {
        long day = 24L * 3600 * 1000;
        long now = System.currentTimeMillis();
        String area = "\"province\":\"410000\",\"city\":\"410100\",\"xzqdm\":\"410105\","
                + "\"coor\":\"POLYGON((113.64 34.77,113.75 34.77,113.75 34.83,113.64 34.83,113.64 34.77))\"";
        st.put("tasks", json("{\"id\":\"task-h1\",\"taskName\":\"金水区房屋调查\",\"taskType\":1,\"status\":1,\"leaderId\":\"u2\","
                + "\"leaderName\":\"李四\",\"members\":[\"u2\"],\"planDate\":" + (now + 30 * day) + "," + area + "}"));
        st.put("tasks", json("{\"id\":\"task-r1\",\"taskName\":\"金水区道路调查\",\"taskType\":2,\"status\":1,\"leaderId\":\"u1\","
                + "\"leaderName\":\"张三\",\"members\":[\"u2\"],\"planDate\":" + (now + 20 * day) + "," + area + "}"));
        st.put("tasks", json("{\"id\":\"task-b1\",\"taskName\":\"金水区桥梁调查\",\"taskType\":3,\"status\":1,\"leaderId\":\"u2\","
                + "\"leaderName\":\"李四\",\"members\":[\"u2\"],\"planDate\":" + (now + 20 * day) + "," + area + "}"));
        st.put("tasks", json("{\"id\":\"task-w1\",\"taskName\":\"金水区供水调查\",\"taskType\":4,\"status\":1,\"leaderId\":\"u2\","
                + "\"leaderName\":\"李四\",\"members\":[\"u2\"],\"planDate\":" + (now + 20 * day) + "," + area + "}"));
        // a road task lisi leads: one road to survey (农业路), one surveyed (丰产路)
        st.put("tasks", json("{\"id\":\"task-r3\",\"taskName\":\"金水区道路补充调查\",\"taskType\":2,\"status\":1,\"leaderId\":\"u2\","
                + "\"leaderName\":\"李四\",\"members\":[\"u2\"],\"planDate\":" + (now + 20 * day) + "," + area + "}"));
        String pilot = "\"province\":\"410000\",\"city\":\"410100\",\"xzqdm\":\"410103\","
                + "\"coor\":\"POLYGON((113.58 34.68,113.66 34.68,113.66 34.75,113.58 34.75,113.58 34.68))\"";
        // liuer (u27) of 二七区, a pilot county (试点区县): one task of each kind there
        String[][] pilotTasks = {{"task-h2", "二七区房屋调查", "1"}, {"task-r2", "二七区道路调查", "2"},
                {"task-b2", "二七区桥梁调查", "3"}, {"task-w2", "二七区供水调查", "4"}};
        for (String[] t : pilotTasks) {
            st.put("tasks", json("{\"id\":\"" + t[0] + "\",\"taskName\":\"" + t[1] + "\",\"taskType\":" + t[2]
                    + ",\"status\":1,\"leaderId\":\"u27\",\"leaderName\":\"刘二\",\"members\":[\"u27\"],\"planDate\":"
                    + (now + 20 * day) + "," + pilot + "}"));
        }
        String[][] objects = {
                {"task-h1", "H410105001", "0", "经八路1号楼", "经八路1号", "0", "POINT(113.68 34.79)"},
                {"task-h1", "H410105002", "0", "花园路3号楼", "花园路3号", "0", "POINT(113.69 34.80)"},
                {"task-h1", "H410105003", "0", "经八路2号楼", "经八路2号", "1", "POINT(113.70 34.79)"},
                {"task-r1", "R410105001", "2", "经八路", "经八路", "0", "LINESTRING(113.66 34.78,113.70 34.78)"},
                {"task-w1", "S410105001", "4", "金水水厂", "金水路1号", "0", "POINT(113.71 34.80)"},
                {"task-w1", "S410105002", "4", "北郊净水厂", "花园路9号", "0", "POINT(113.69 34.82)"},
                {"task-w1", "W410105001", "5", "金水路主管", "金水路", "0", "LINESTRING(113.70 34.80,113.72 34.80)"},
                {"task-r3", "R410105901", "2", "农业路", "农业路", "0", "LINESTRING(113.66 34.81,113.70 34.81)", "410105001"},
                {"task-r3", "R410105902", "2", "丰产路", "丰产路", "2", "LINESTRING(113.66 34.80,113.70 34.80)"},
                {"task-w2", "S410103001", "4", "二七水厂", "马寨镇1号", "0", "POINT(113.62 34.71)", "410103"}};
        for (String[] o : objects) {
            JsonObject row = new JsonObject();
            row.addProperty("taskId", o[0]);
            row.addProperty("bh", o[1]);
            row.addProperty("objectType", o[2]);
            row.addProperty("mc", o[3]);
            row.addProperty("address", o[4]);
            row.addProperty("status", o[5]);
            row.addProperty("wkt", o[6]);
            row.addProperty("xzqdm", o.length > 7 ? o[7] : "410105");
            row.addProperty("fwlb", "0110");
            st.put("taskObjects", row);
        }
        st.put("sampleTasks", json("{\"id\":\"samp-h1\",\"taskName\":\"金水区房屋抽样核查\",\"taskType\":1,\"taskSubtype\":1,\"status\":1,"
                + "\"sampPass\":\"1\",\"del\":0,\"online\":1,\"leaderId\":\"u2\",\"userIds\":[\"u2\",\"u34\"],\"createTime\":" + now
                + ",\"planDate\":" + (now + 10 * day) + ",\"province\":\"410000\",\"city\":\"410100\",\"xzqdm\":\"410105\"}"));
        st.put("sampleTasks", json("{\"id\":\"samp-w1\",\"taskName\":\"金水区供水抽样核查\",\"taskType\":4,\"taskSubtype\":2,\"status\":1,"
                + "\"sampPass\":\"1\",\"del\":0,\"online\":1,\"leaderId\":\"u2\",\"userIds\":[\"u2\",\"u34\"],\"createTime\":" + now
                + ",\"planDate\":" + (now + 10 * day) + ",\"province\":\"410000\",\"city\":\"410100\",\"xzqdm\":\"410105\"}"));
        String[][] samples = {
                {"samp-h1", "H410105001", "1", "经八路1号楼", "0110", ""},
                {"samp-h1", "H410105002", "1", "花园路3号楼", "", ""},
                {"samp-w1", "S410105001", "4", "金水水厂", "", "1"},
                {"samp-w1", "W410105001", "4", "金水路主管", "", "pipe"}};
        // lisi's surveyed and submitted facilities: the sampled intake (sslb 1) and a treatment plant (净水厂, sslb 2)
        // (the pipe W410105001 is a seeded feature)
        st.put("waterfacilities", json("{\"bh\":\"S410105001\",\"real\":{\"bh\":\"S410105001\",\"id\":\"S410105001\","
                + "\"ssmc\":\"金水水厂\",\"sslb\":\"1\",\"province\":\"410000\",\"city\":\"410100\",\"xzqdm\":\"410105\",\"town\":\"410105001\",\"dcrId\":\"u2\",\"dcr\":\"李四\",\"status\":2},\"deleted\":false}"));
        st.put("waterfacilities", json("{\"bh\":\"S410105002\",\"real\":{\"bh\":\"S410105002\",\"id\":\"S410105002\","
                + "\"ssmc\":\"北郊净水厂\",\"sslb\":\"2\",\"province\":\"410000\",\"city\":\"410100\",\"xzqdm\":\"410105\",\"town\":\"410105002\",\"dcrId\":\"u2\",\"dcr\":\"李四\",\"status\":2},\"deleted\":false}"));
        // liuer's 水厂 in task-w2, under survey (调查中)
        st.put("waterfacilities", json("{\"bh\":\"S410103001\",\"real\":{\"bh\":\"S410103001\",\"id\":\"S410103001\",\"ssmc\":\"二七水厂\","
                + "\"sslb\":\"1\",\"province\":\"410000\",\"city\":\"410100\",\"xzqdm\":\"410103\",\"town\":\"410103002\",\"dcrId\":\"u27\",\"dcr\":\"刘二\",\"status\":1},\"deleted\":false}"));
        for (String[] o : samples) {
            JsonObject row = new JsonObject();
            row.addProperty("taskId", o[0]);
            row.addProperty("bh", o[1]);
            row.addProperty("objbh", o[1]);
            row.addProperty("taskType", o[2]);
            row.addProperty("mc", o[3]);
            row.addProperty("fwlb", o[4]);
            row.addProperty("sslb", o[5]);
            row.addProperty("dcr", "李四");
            row.addProperty("userId", "u2");
            row.addProperty("xzqdm", "410105");
            st.put("sampleObjects", row);
        }
        st.put("baseMaps", json("{id:'map-img-410105',name:'金水区影像底图',kind:'map',mapType:'img',xzqdm:'410105',minLevel:1,maxLevel:12}"));
        st.put("baseMaps", json("{id:'map-vec-410105',name:'金水区矢量底图',kind:'map',mapType:'vec',xzqdm:'410105',minLevel:1,maxLevel:12}"));
    }
}
