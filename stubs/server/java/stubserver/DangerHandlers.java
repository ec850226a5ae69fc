// Server stand-in: the endpoints of the self-built-house safety survey (自建房安全排查, house/danger): house
// records (add from the map, save as draft, submit, list, detail, delete, split, photos), quality withdraw,
// appraisals and organisations, regulation (plan, measures, hazard control, finish, cancellation audit),
// hazard records and the data-check tasks (tasks, assignees, samples, conclusions, omissions).
// Written from the app's danger repositories (DangerRepository, RegulateRepository, DangerSampleRepository,
// CheckSituationRepository).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Houses live in "yhpc" (every field the forms send; "status" is the survey state 0 to survey, 1 in survey,
 * 2 surveyed; "yhfwbh" the house number; xhStatus 0 not regulated, 1 in regulation, 2 cancelled; pcsj the
 * submit day). StatsHandlers counts the same records. Uploaded files live in "yhpcFiles" and are served back under
 * yhpcproj/file/{id}. Replies use {success, message, content} (what the repositories read); the detail
 * (listByCondition) is read through Gson from "data".
 */
public final class DangerHandlers {
    private static final String P = "risk-yhpc/yhpcproj/";
    private static final String[] LIST_KEYS = {"phrase", "currentPage", "pageSize", "pageNum", "pcStatus", "pPass",
            "startTime", "endTime", "tjfs", "captchaVerification", "coorOperation", "menu"};

    private DangerHandlers() {
    }

    public static void register(StubServer s) {
        Store st = s.store();
        // houses
        s.route(P + "yhpc/saveOrUpdate", r -> saveHouse(st, r));
        s.route(P + "aqzz/saveOrUpdate", r -> saveHouse(st, r));
        s.route(P + "yhpc/splitYhpcContent", r -> split(st, r));
        s.route(P + "yhpc/pageQuery", r -> page(st, r, houses(st, r, false)));
        s.route(P + "yhpc/xhListpageQuery", r -> page(st, r, houses(st, r, true)));
        s.route(P + "yhpc/listByCondition", r -> detail(st, r));
        s.route(P + "fwaqzz/getYhpcDetail", r -> overview(st, r.param("id")));
        s.route(P + "aqzz/getOne", r -> overview(st, r.param("id")));
        s.route(P + "yhpc/deleteByBh", r -> st.remove("yhpc", "id", r.param("id")) ? ok("删除成功", null) : fail("该房屋不存在"));
        s.route(P + "yhpc/upload", r -> upload(st, r));
        s.route(P + "yhpc/updateXzzt", r -> withdraw(st, r));
        s.route(P + "yhpc/getHtk", r -> ok("success", house(st, r.param("id")) != null ? "1" : "0"));
        s.route(P + "yhpcReview/getOne", r -> house(st, r.param("yhpcId")) == null ? fail("该房屋不存在") : ok("success", review()));
        s.route(P + "yhpcVerify/process/", r -> ok("success", new JsonArray()));
        s.route(P + "file/", r -> file(st, r));
        // appraisals and organisations
        s.route(P + "appraisal/saveOrUpdate", r -> saveChild(st, r, "yhpcAppraisals", "appraisalList"));
        s.route(P + "appraisal/listQuery", r -> ok("success", rows(st, "yhpcAppraisals", "yhpcId", arg(r, "yhpcId"))));
        s.route(P + "appraisal/deleteById", r -> st.remove("yhpcAppraisals", "id", r.param("id")) ? ok("删除成功", null) : fail("记录不存在"));
        s.route(P + "organ/page", r -> {
            JsonObject c = new JsonObject();
            c.add("list", array(st.list("yhpcOrgans")));
            c.addProperty("total", st.list("yhpcOrgans").size());
            return ok("success", c);
        });
        s.route(P + "organ/listAll", r -> ok("success", array(st.list("yhpcOrgans"))));
        // regulation
        s.route(P + "fwaqzz/getYhpcRenovationDetail", r -> renovation(st, house(st, r.param("yhpcId") != null ? r.param("yhpcId") : r.param("id"))));
        s.route(P + "plan/saveOrUpdate", r -> saveChild(st, r, "yhpcPlans", "plan"));
        s.route(P + "plan/deleteById", r -> st.remove("yhpcPlans", "id", r.param("id")) ? ok("删除成功", null) : fail("记录不存在"));
        s.route(P + "fwaqzz/saveOrUpdateMeasures", r -> saveChild(st, r, "yhpcMeasures", "measures"));
        s.route(P + "fwaqzz/getYhpcMeasuresDetail", r -> ok("success", st.find("yhpcMeasures", "id", r.param("id"))));
        s.route(P + "fwaqzz/deleteYhpcRenovationMeasures", r -> st.remove("yhpcMeasures", "id", r.param("id")) ? ok("删除成功", null) : fail("记录不存在"));
        s.route(P + "fwaqzz/saveOrUpdateSecurity", r -> saveChild(st, r, "yhpcSecurity", "security"));
        s.route(P + "fwaqzz/getYhpcSecurity", r -> ok("success", rows(st, "yhpcSecurity", "yhpcId", r.param("yhpcId"))));
        s.route(P + "fwaqzz/saveOrUpdateFinish", r -> saveChild(st, r, "yhpcFinish", "finish"));
        s.route(P + "fwaqzz/getYhpcFinishDetail", r -> ok("success", st.find("yhpcFinish", "yhpcId", r.param("yhpcId"))));
        s.route(P + "fwaqzz/getYhpcFinishList", r -> ok("success", rows(st, "yhpcFinish", "yhpcId", r.param("yhpcId"))));
        s.route(P + "fwaqzz/getRenovationFinishAllowed", r -> {
            JsonObject h = house(st, r.param("yhpcId"));
            JsonObject c = new JsonObject();
            c.addProperty("allowed", h != null && "2".equals(Store.text(h, "status")));
            if (h != null) c.add("sfcc", h.get("sfcc"));
            return ok("success", c);
        });
        s.route(P + "fwaqzz/cancel", r -> set(st, r.param("id"), "zzshzt", "0"));
        s.route(P + "aqzzVerify/verify", r -> verify(st, r));
        s.route(P + "aqzzVerify/record", r -> ok("success", rows(st, "yhpcVerifies", "yhpcId", r.param("yhpcId"))));
        s.route(P + "renovation/saveHouseYhpcRenovationRecord", r -> saveChild(st, r, "yhpcRecords", "record"));
        s.route(P + "renovation/getHouseYhpcRenovationRecordList", r -> ok("success", rows(st, "yhpcRecords", "yhpcId", r.param("yhpcId"))));
        // data check
        s.route(P + "sample/myTaskList", r -> page(st, r, tasks(st)));
        s.route(P + "sample/getTaskById", r -> ok("success", st.find("yhpcTasks", "id", r.param("id"))));
        s.route(P + "sample/saveTask", r -> saveTask(st, r));
        s.route(P + "sample/deleteTask", r -> {
            String id = r.param("taskId") != null ? r.param("taskId") : r.param("id");
            st.remove("yhpcSamples", "sampTaskId", id);
            return st.remove("yhpcTasks", "id", id) ? ok("删除成功", null) : fail("任务不存在");
        });
        s.route(P + "sample/getTaskUser", r -> ok("success", array(st.list("yhpcCheckUsers"))));
        s.route(P + "sample/saveOrRemoveSample", r -> sample(st, r));
        s.route(P + "sample/taskDetailListByTaskid", r -> page(st, r, samples(st, r.param("taskId") != null ? r.param("taskId") : r.param("sampTaskId"), r.param("pPass"))));
        s.route(P + "sample/selfSampCityHouseList", r -> page(st, r, houses(st, r, false)));
        s.route(P + "verify/concluse/saveOrUpdate", r -> saveChild(st, r, "yhpcConclusions", "conclusion"));
        s.route(P + "verify/concluse/listQuery", r -> ok("success", rows(st, "yhpcConclusions", "yhpcId", arg(r, "yhpcId"))));
        s.route(P + "verify/concluse/getJudgmentRules", r -> {
            // the parts of a conclusion the back end judges from the survey record itself
            JsonObject h = house(st, r.param("yhpcId"));
            if (h == null) return fail("该房屋不存在");
            JsonObject c = new JsonObject();
            c.addProperty("yhpcId", Store.text(h, "id"));
            c.addProperty("yhfwbh", Store.text(h, "yhfwbh"));
            c.addProperty("ownerName", Store.text(h, "hzxm"));
            return ok("success", c);
        });
        s.route(P + "verify/concluse/saveOrUpdateOmission", r -> saveChild(st, r, "yhpcConclusions", "omission"));
        s.route(P + "verify/situation/saveOrUpdate", r -> saveChild(st, r, "yhpcSituations", "situation"));
        s.route(P + "verify/situation/queryById", r -> ok("success", st.find("yhpcSituations", "id", r.param("id"))));
        s.route(P + "verify/situation/queryByYhpcId", r -> ok("success", st.find("yhpcSituations", "yhpcId", r.param("yhpcId"))));
        s.route(P + "verificationResult/saveOrUpdate", r -> saveChild(st, r, "yhpcResults", "result"));
        s.route(P + "verificationResult/listVerificationResult", r -> {
            // the indicator marks of the task's check of a house, by the record (dataId) they belong to
            JsonObject c = new JsonObject();
            for (String dataId : String.valueOf(r.param("dataIdList")).split(",")) {
                JsonArray marks = new JsonArray();
                for (JsonObject m : rows(st, "yhpcResults", "dataId", dataId)) {
                    if (Objects.equals(r.param("taskId"), Store.text(m, "taskId")) && Objects.equals(r.param("yhpcId"), Store.text(m, "yhpcId"))) marks.add(m);
                }
                if (marks.size() > 0) c.add(dataId, marks);
            }
            return ok("success", c);
        });
    }

    private static Map<String, Object> ok(String message, Object content) {
        Map<String, Object> m = StubServer.content(content);
        m.put("message", message);
        return m;
    }

    private static Map<String, Object> fail(String message) {
        Map<String, Object> m = StubServer.fail(message);
        m.put("content", null);
        return m;
    }

    /** A request value, from the query or form, else from a JSON body. */
    private static String arg(Request r, String name) {
        if (r.param(name) != null) return r.param(name);
        JsonElement j = r.json();
        return j != null && j.isJsonObject() ? Store.text(j.getAsJsonObject(), name) : null;
    }

    private static JsonObject house(Store st, String id) {
        JsonObject h = st.find("yhpc", "id", id);
        return h != null ? h : st.find("yhpc", "yhfwbh", id);
    }

    /** Every text field of the request (blank ones kept empty: null), and its uploaded files stored and listed under photoList. */
    private static JsonObject fields(Store st, Request r, JsonObject into) {
        for (Map.Entry<String, String> e : r.params().entrySet()) {
            if (!isControl(e.getKey())) into.addProperty(e.getKey(), e.getValue() == null || e.getValue().isEmpty() ? null : e.getValue());
        }
        for (Map.Entry<String, List<byte[]>> e : r.files().entrySet()) {
            JsonArray list = into.has("photoList") && into.get("photoList").isJsonArray() ? into.getAsJsonArray("photoList") : new JsonArray();
            for (byte[] bytes : e.getValue()) {
                JsonObject f = new JsonObject();
                f.addProperty("groupId", e.getKey());
                f.addProperty("data", Base64.getEncoder().encodeToString(bytes));
                st.put("yhpcFiles", f);
                JsonObject ref = new JsonObject();
                ref.addProperty("id", Store.text(f, "id"));
                ref.addProperty("fileId", Store.text(f, "id"));
                ref.addProperty("groupId", e.getKey());
                ref.addProperty("fileName", e.getKey() + "_" + Store.text(f, "id") + ".jpg");
                ref.addProperty("extension", "jpg");
                ref.addProperty("filePath", P + "file/" + Store.text(f, "id"));
                ref.addProperty("thumbFilePath", P + "file/" + Store.text(f, "id"));
                list.add(ref);
            }
            into.add("photoList", list);
        }
        return into;
    }

    private static boolean isControl(String key) {
        for (String k : LIST_KEYS) if (k.equals(key)) return true;
        return false;
    }

    /** Add or move (from the map: coorOperation 1, nothing surveyed yet), save as draft (status 1) or submit (status 2). */
    private static Object saveHouse(Store st, Request r) {
        String id = r.param("id");
        JsonObject h = id != null && !id.isEmpty() ? house(st, id) : null;
        boolean fromMap = "1".equals(r.param("coorOperation"));
        if (h == null && !fromMap && (r.param("coor") == null || r.param("coor").isEmpty())) return fail("请先绘制房屋图形再保存！");
        if (h == null) h = new JsonObject();
        String submit = r.param("status");
        String before = Store.text(h, "status");
        fields(st, r, h);
        if (fromMap) {
            h.addProperty("status", before != null ? Integer.parseInt(before) : 0);
        } else {
            h.addProperty("status", "2".equals(submit) ? 2 : 1);
        }
        if (r.param("coor") != null && (fromMap || Store.text(h, "points") == null)) h.addProperty("points", r.param("coor"));
        st.put("yhpc", h);
        if (Store.text(h, "yhfwbh") == null) h.addProperty("yhfwbh", "YH" + Store.text(h, "id"));
        if (Store.text(h, "zzstatus") == null) h.addProperty("zzstatus", "1");
        if (Store.text(h, "xhStatus") == null) h.addProperty("xhStatus", "0");
        if (r.param("samptaskidOmit") != null) h.addProperty("checkType", "6"); // an omitted house found during a check
        // a house added during a check is listed with the task's new houses as in survey (that list has no "to survey" tab)
        if (r.param("samptaskidAdd") != null && "0".equals(Store.text(h, "status"))) h.addProperty("status", 1);
        if ("2".equals(submit) && !fromMap && Store.text(h, "pcsj") == null) h.addProperty("pcsj", LocalDate.now().toString());
        return ok(fromMap ? "添加成功" : "2".equals(submit) ? "提交成功" : "保存成功", h);
    }

    /**
     * A merge on the survey map (sent to the census merge path with the house number bh = yhfwbh): the house
     * takes the merged outline (points) and area, the other houses listed (by yhfwbh) are merged into it.
     */
    static Object merge(Store st, Request r, List<String> others) {
        JsonObject h = st.find("yhpc", "yhfwbh", r.param("bh"));
        if (others.isEmpty()) return StubServer.fail("请选择要合并的对象");
        for (String no : others) if (!no.trim().equals(r.param("bh"))) st.remove("yhpc", "yhfwbh", no.trim());
        h.addProperty("points", r.param("points"));
        h.addProperty("coor", r.param("points"));
        h.addProperty("fwmj", r.param("fwmj"));
        Map<String, Object> m = StubServer.ok(Store.text(h, "yhfwbh"));
        m.put("content", Store.text(h, "yhfwbh"));
        return m;
    }

    /** Splits a house outline into parts: the first part keeps the record, each further part becomes a new house. */
    private static Object split(Store st, Request r) {
        JsonObject h = house(st, r.param("id"));
        if (h == null) return fail("该房屋不存在");
        JsonArray coors = JsonParser.parseString(String.valueOf(r.param("coorList"))).getAsJsonArray();
        JsonArray areas = JsonParser.parseString(String.valueOf(r.param("areaList"))).getAsJsonArray();
        JsonArray made = new JsonArray();
        for (int i = 0; i < coors.size(); i++) {
            JsonObject part = i == 0 ? h : h.deepCopy();
            if (i > 0) {
                part.remove("id");
                part.remove("yhfwbh");
            }
            part.addProperty("coor", coors.get(i).getAsString());
            part.addProperty("points", coors.get(i).getAsString());
            if (i < areas.size()) part.addProperty("fwmj", areas.get(i).getAsString());
            st.put("yhpc", part);
            if (!part.has("yhfwbh")) part.addProperty("yhfwbh", "YH" + Store.text(part, "id"));
            made.add(part);
        }
        return ok("拆分成功", made);
    }

    /** The houses matching the request's conditions: area, survey tab (pcStatus), correction and cancel states. */
    private static List<JsonObject> houses(Store st, Request r, boolean cancelList) {
        List<JsonObject> out = new ArrayList<>();
        String tab = r.param("pcStatus");
        for (JsonObject h : st.list("yhpc")) {
            boolean keep = true;
            for (Map.Entry<String, String> e : r.params().entrySet()) {
                String v = e.getValue();
                if (isControl(e.getKey()) || v == null || v.isEmpty() || "-1".equals(v)) continue;
                String have = Store.text(h, e.getKey());
                if (e.getKey().equals("xzqdm") || e.getKey().equals("province") || e.getKey().equals("city")) {
                    keep &= have != null && (have.startsWith(v) || v.startsWith(have));
                } else if (e.getKey().equals("samptaskidAdd")) {
                    keep &= v.equals(have);
                } else if (e.getKey().equals("xzstatus") || e.getKey().equals("xhStatus")) {
                    keep &= have != null && ("," + v + ",").contains("," + have + ",");
                } else if (h.has(e.getKey())) {
                    keep &= ("," + v + ",").contains("," + have + ",") || (have != null && have.contains(v));
                }
            }
            if (!cancelList && tab != null && "1".equals(r.param("phrase") == null ? "1" : r.param("phrase"))) {
                keep &= tab.equals(Store.text(h, "status"));
            }
            if (keep) out.add(h);
        }
        out.sort(Comparator.comparing((JsonObject h) -> Long.parseLong(Store.text(h, "id"))).reversed());
        return out;
    }

    private static Object page(Store st, Request r, List<JsonObject> rows) {
        int page = Math.max(1, num(r.param("currentPage") != null ? r.param("currentPage") : r.param("pageNum"), 1));
        int size = Math.max(1, num(r.param("pageSize"), 10));
        JsonObject c = new JsonObject();
        c.addProperty("total", rows.size());
        c.add("list", array(rows.subList(Math.min(rows.size(), (page - 1) * size), Math.min(rows.size(), page * size))));
        return ok("success", c);
    }

    private static int num(String s, int dflt) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return dflt;
        }
    }

    /** One house as the detail list {data: [{data: house, photoList}]}. */
    private static Object detail(Store st, Request r) {
        JsonObject h = house(st, r.param("id") != null ? r.param("id") : r.param("yhfwbh"));
        JsonArray list = new JsonArray();
        if (h != null) {
            JsonObject info = new JsonObject();
            info.add("data", h);
            info.add("photoList", h.has("photoList") ? h.get("photoList") : new JsonArray());
            info.add("dangerIndicationList", new JsonArray());
            list.add(info);
        }
        Map<String, Object> m = h == null ? fail("该房屋不存在") : ok("success", list);
        m.put("data", list);
        return m;
    }

    /** The house hub: the house with its appraisals, measures, plan, finish and audits. */
    private static Object overview(Store st, String id) {
        JsonObject h = house(st, id);
        if (h == null) return fail("该房屋不存在");
        String hid = Store.text(h, "id");
        JsonObject c = new JsonObject();
        c.add("yhpcInfo", h);
        c.add("appraisalList", array(rows(st, "yhpcAppraisals", "yhpcId", hid)));
        List<JsonObject> measures = rows(st, "yhpcMeasures", "yhpcId", hid);
        measures.addAll(rows(st, "yhpcSecurity", "yhpcId", hid));
        c.add("measuresList", array(measures));
        c.add("pdyyhfw", h.get("pdyyhfw"));
        c.add("aqzzVerifyRecordList", array(rows(st, "yhpcVerifies", "yhpcId", hid)));
        c.add("plan", st.find("yhpcPlans", "yhpcId", hid));
        c.add("renovationFinish", st.find("yhpcFinish", "yhpcId", hid));
        c.addProperty("verifyId", hid);
        return ok("success", c);
    }

    /** The regulation of a house: its plan, measures and hazard-control entries. */
    private static Object renovation(Store st, JsonObject h) {
        if (h == null) return fail("该房屋不存在");
        String hid = Store.text(h, "id");
        JsonObject c = new JsonObject();
        c.add("renovationPlan", st.find("yhpcPlans", "yhpcId", hid));
        c.add("measuresList", array(rows(st, "yhpcMeasures", "yhpcId", hid)));
        c.add("securityList", array(rows(st, "yhpcSecurity", "yhpcId", hid)));
        return ok("success", c);
    }

    /** Saves a record that belongs to a house (yhpcId); a finished regulation or a newly found hazard moves the house on. */
    private static Object saveChild(Store st, Request r, String collection, String what) {
        String id = r.param("id");
        JsonObject row = id != null && !id.isEmpty() && st.find(collection, "id", id) != null ? st.find(collection, "id", id) : new JsonObject();
        fields(st, r, row);
        for (String k : new String[]{"startTime", "endTime"}) if (r.param(k) != null) row.addProperty(k, r.param(k));
        dates(row);
        if ("measures".equals(what) || "security".equals(what)) row.addProperty("dataType", what);
        row.addProperty("crsj", System.currentTimeMillis());
        row.addProperty("gxsj", System.currentTimeMillis());
        st.put(collection, row);
        JsonObject h = house(st, r.param("yhpcId"));
        if (h != null && ("plan".equals(what) || "measures".equals(what)) && "1".equals(Store.text(h, "zzstatus"))) {
            h.addProperty("zzstatus", "2");
            h.addProperty("xhStatus", "1");
        }
        if (h != null && "record".equals(what)) {
            h.addProperty("renovationType", r.param("renovationType"));
            h.addProperty("aqyhcp", r.param("aqyhcp"));
            h.addProperty("pdyyhfw", "1");
        }
        if (h != null && "finish".equals(what)) {
            h.addProperty("zzstatus", "3");
            h.addProperty("zzshzt", 1);
        }
        return ok("保存成功", "conclusion".equals(what) ? row : Store.text(row, "id"));
    }

    /** As the back end keeps them: blank fields empty (null), lists as lists, days and times as epoch milliseconds. */
    private static void dates(JsonObject row) {
        for (Map.Entry<String, JsonElement> e : new ArrayList<>(row.entrySet())) {
            if (!e.getValue().isJsonPrimitive() || !e.getValue().getAsJsonPrimitive().isString()) continue;
            String v = e.getValue().getAsString();
            if (v.isEmpty()) row.add(e.getKey(), JsonNull.INSTANCE);
            else if (v.startsWith("[{")) row.add(e.getKey(), JsonParser.parseString(v));
            else if (v.matches("\\d{4}-\\d{2}-\\d{2}( \\d{2}:\\d{2}(:\\d{2})?)?")) {
                LocalDateTime t = LocalDateTime.parse((v + " 00:00:00".substring(v.length() - 10)).replace(' ', 'T'));
                row.addProperty(e.getKey(), t.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
            }
        }
    }

    /** The audit of a cancellation: zzshzt 2 passed, 3 refused; kept in the house's audit history. */
    private static Object verify(Store st, Request r) {
        JsonObject h = house(st, r.param("id"));
        if (h == null) return fail("该房屋不存在");
        String state = r.param("zzshzt");
        if (state == null || state.isEmpty()) return fail("请选择审核结果");
        h.addProperty("zzshzt", Integer.parseInt(state));
        if ("2".equals(state)) h.addProperty("xhStatus", "2");
        JsonObject rec = fields(st, r, new JsonObject());
        rec.remove("id");
        rec.addProperty("yhpcId", Store.text(h, "id"));
        rec.addProperty("shsj", System.currentTimeMillis());
        st.put("yhpcVerifies", rec);
        return ok("审核成功", Store.text(rec, "id"));
    }

    /** The review record of a house: change type 2 (none under review) and its earlier values (redata; this stand-in keeps none). */
    private static JsonObject review() {
        JsonObject c = new JsonObject();
        c.addProperty("type", "2");
        c.addProperty("redata", "");
        return c;
    }

    /** Withdraws corrections (type 1: xzstatus) or changes (type 2: bgstatus) of the houses in idList to the state sent. */
    private static Object withdraw(Store st, Request r) {
        String field = "2".equals(r.param("type")) ? "bgstatus" : "xzstatus";
        int n = 0;
        for (String id : String.valueOf(r.param("idList")).split(",")) {
            JsonObject h = house(st, id.trim());
            if (h == null) continue;
            h.addProperty(field, r.param("xzstatus"));
            n++;
        }
        return n == 0 ? fail("该房屋不存在") : ok("撤回成功", String.valueOf(n));
    }

    private static Object set(Store st, String id, String field, String value) {
        JsonObject h = house(st, id);
        if (h == null) return fail("该房屋不存在");
        h.addProperty(field, value);
        return ok("操作成功", Store.text(h, "id"));
    }

    private static Object upload(Store st, Request r) {
        JsonObject h = house(st, r.param("id"));
        if (h == null) return fail("该房屋不存在");
        fields(st, r, h);
        return ok("上传成功", Store.text(h, "id"));
    }

    private static Object file(Store st, Request r) {
        String id = r.path().substring(r.path().lastIndexOf('/') + 1);
        JsonObject f = st.find("yhpcFiles", "id", id);
        return f == null ? fail("文件不存在") : Base64.getDecoder().decode(Store.text(f, "data"));
    }

    /** A check task: name required; assignees (userIds) kept with it. */
    private static Object saveTask(Store st, Request r) {
        if (r.param("taskName") == null || r.param("taskName").trim().isEmpty()) return fail("任务名称不能为空");
        String id = r.param("id");
        JsonObject t = id != null && st.find("yhpcTasks", "id", id) != null ? st.find("yhpcTasks", "id", id) : new JsonObject();
        fields(st, r, t);
        dates(t);
        t.addProperty("userId", r.param("userIds"));
        List<String> names = new ArrayList<>();
        for (String u : String.valueOf(r.param("userIds")).split(",")) {
            JsonObject user = st.find("yhpcCheckUsers", "id", u);
            if (user != null) names.add(Store.text(user, "userName"));
        }
        t.addProperty("userName", String.join(",", names));
        if (!t.has("del")) t.addProperty("del", 0);
        if (!t.has("createTime")) t.addProperty("createTime", System.currentTimeMillis());
        st.put("yhpcTasks", t);
        return ok("保存成功", Store.text(t, "id"));
    }

    /** The tasks with their counts: samples taken (sampTotal) and samples with a conclusion (checkTotal). */
    private static List<JsonObject> tasks(Store st) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : st.list("yhpcTasks")) {
            JsonObject row = t.deepCopy();
            row.addProperty("sampTotal", samples(st, Store.text(t, "id")).size());
            row.addProperty("checkTotal", rows(st, "yhpcConclusions", "taskId", Store.text(t, "id")).size());
            out.add(row);
        }
        out.sort(Comparator.comparing((JsonObject t) -> Long.parseLong(Store.text(t, "createTime"))).reversed());
        return out;
    }

    /** opType 1 adds the house (yhfwbh) to the task's samples, 2 removes it; the house shows as in check (sampX 2). */
    private static Object sample(Store st, Request r) {
        String task = r.param("sampTaskId");
        if (st.find("yhpcTasks", "id", task) == null) return fail("任务不存在");
        int n = 0;
        for (String no : String.valueOf(r.param("yhfwbh")).split(",")) {
            JsonObject h = house(st, no);
            if (h == null) continue;
            boolean add = "1".equals(r.param("opType"));
            for (JsonObject s : st.list("yhpcSamples")) {
                if (task.equals(Store.text(s, "sampTaskId")) && no.equals(Store.text(s, "yhfwbh"))) st.remove("yhpcSamples", "id", Store.text(s, "id"));
            }
            if (add) {
                JsonObject s = new JsonObject();
                s.addProperty("sampTaskId", task);
                s.addProperty("yhfwbh", no);
                s.addProperty("yhpcId", Store.text(h, "id"));
                st.put("yhpcSamples", s);
            }
            h.addProperty("sampX", add ? "2" : "0");
            n++;
        }
        return n == 0 ? fail("房屋不存在") : ok("操作成功", new JsonObject());
    }

    /** The houses sampled in a task, each with its sample id and check state pPass (1 to check, 2 in check, 3 checked). */
    private static List<JsonObject> samples(Store st, String task) {
        return samples(st, task, null);
    }

    private static List<JsonObject> samples(Store st, String task, String pPass) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject s : st.list("yhpcSamples")) {
            JsonObject h = house(st, Store.text(s, "yhpcId"));
            if (h == null || task == null || !task.equals(Store.text(s, "sampTaskId"))) continue;
            JsonObject row = h.deepCopy();
            row.addProperty("sampId", Store.text(s, "id"));
            row.addProperty("sampTaskId", task);
            row.addProperty("yhpcId", Store.text(h, "id"));
            row.addProperty("yhpcid", Store.text(h, "id"));
            String state = "1";
            for (JsonObject c : rows(st, "yhpcConclusions", "yhpcId", Store.text(h, "id"))) {
                if (task.equals(Store.text(c, "taskId"))) state = "1".equals(Store.text(c, "status")) ? "3" : "2";
            }
            row.addProperty("pPass", state);
            if (pPass == null || pPass.isEmpty() || pPass.equals(state)) out.add(row);
        }
        return out;
    }

    private static List<JsonObject> rows(Store st, String collection, String field, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : st.list(collection)) if (value != null && value.equals(Store.text(row, field))) out.add(row);
        return out;
    }

    private static JsonArray array(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonElement e : rows) a.add(e);
        return a;
    }
}
