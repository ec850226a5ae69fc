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
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Houses live in "yhpc" (every field the forms send; "status" is the survey state 0 to survey, 1 in survey,
 * 2 surveyed; "yhfwbh" the house number; xhStatus 0 not regulated, 1 in regulation, 2 cancelled; pcsj the
 * submit day). StatsHandlers counts the same records. Uploaded files live in "yhpcFiles" and are served back under
 * risk-census/risk-yhpc/yhpcproj/file/{id}. Replies use {success, message, content} (what the repositories read); the detail
 * (listByCondition) is read through Gson from "data".
 * A quality-management correction (form 103: xzstatus 2 being edited, 3 sent for review) is kept apart from the
 * house in "yhpcCorrections" (changed fields with their earlier values, reason, time, who) and shown only in the
 * 103 detail; the district's review (verifyResult 4 passed / 5 refused, in the web back office, not in the app)
 * lists with it in the review history; 撤回 drops it. A look-back (回头看) that changes a surveyed house keeps the
 * earlier values in "yhpcReviews". The reuse marks a survey sends (yhpcHouseIndicatorJsonString) are not kept (see info).
 */
public final class DangerHandlers {
    private static final String P = "risk-yhpc/yhpcproj/";
    private static final String[] LIST_KEYS = {"phrase", "currentPage", "pageSize", "pageNum", "pcStatus", "pPass",
            "startTime", "endTime", "tjfs", "captchaVerification", "coorOperation", "menu", "yhpcHouseIndicatorJsonString"};
    /** Request fields that steer a save rather than describe the house. */
    private static final List<String> STEER = Arrays.asList("id", "status", "xzstatus", "modifyReason", "modifyExplain",
            "verifyProcessId", "deleteId", "zlglspr", "htk");

    private DangerHandlers() {
    }

    public static void register(StubServer s) {
        Store st = s.store();
        // houses
        s.route(P + "yhpc/saveOrUpdate", r -> s.withUser(r, u -> saveHouse(st, r, u)));
        s.route(P + "aqzz/saveOrUpdate", r -> s.withUser(r, u -> saveHouse(st, r, u)));
        s.route(P + "yhpc/splitYhpcContent", r -> s.withUser(r, u -> split(st, r)));
        s.route(P + "yhpc/pageQuery", r -> s.withUser(r, u -> page(st, r, houses(st, r, false))));
        s.route(P + "yhpc/xhListpageQuery", r -> s.withUser(r, u -> page(st, r, houses(st, r, true))));
        s.route(P + "yhpc/listByCondition", r -> s.withUser(r, u -> detail(st, r)));
        s.route(P + "fwaqzz/getYhpcDetail", r -> s.withUser(r, u -> overview(st, r.param("id"))));
        s.route(P + "aqzz/getOne", r -> s.withUser(r, u -> house(st, r.param("id")) == null ? fail("该房屋不存在") : ok("success", info(st, house(st, r.param("id")), null))));
        s.route(P + "yhpc/deleteByBh", r -> s.withUser(r, u -> st.remove("yhpc", "id", r.param("id")) ? ok("删除成功", null) : fail("该房屋不存在")));
        s.route(P + "yhpc/upload", r -> s.withUser(r, u -> upload(st, r)));
        s.route(P + "yhpc/updateXzzt", r -> s.withUser(r, u -> withdraw(st, r)));
        s.route(P + "yhpc/getHtk", r -> s.withUser(r, u -> htk(st, house(st, r.param("id")))));
        s.route(P + "yhpcReview/getOne", r -> s.withUser(r, u -> review(st, house(st, r.param("yhpcId")), r.param("htk") != null)));
        s.route(P + "yhpcVerify/process/", r -> s.withUser(r, u -> {
            // yhpcVerify/process/{house id}/{xzqdm}?type=1: the house's corrections, oldest first
            JsonObject h = house(st, r.path().substring(r.path().indexOf("process/") + 8).split("/")[0]);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : rows(st, "yhpcCorrections", "yhpcId", h == null ? null : Store.text(h, "id"))) {
                if (Objects.equals(r.param("type"), Store.text(c, "type"))) out.add(c);
            }
            out.sort(Comparator.comparing((JsonObject c) -> c.get("modifyTime").getAsLong()));
            return h == null ? fail("该房屋不存在") : ok("success", array(out));
        }));
        s.route(P + "yhpcVerify/process/info", r -> s.withUser(r, u -> {
            JsonObject c = st.find("yhpcCorrections", "id", r.param("verifyProcessId"));
            if (c == null) return fail("记录不存在");
            JsonObject o = c.deepCopy();
            JsonArray changed = new JsonArray();
            for (Map.Entry<String, JsonElement> e : c.getAsJsonObject("values").entrySet()) {
                JsonObject item = new JsonObject();
                item.addProperty("zbmczw", e.getKey());
                item.add("xgh", e.getValue());
                changed.add(item);
            }
            o.add("reviewList", changed);
            return ok("success", o);
        }));
        s.route("risk-census/" + P + "file/", r -> file(st, r)); // where the app asks for a photo: its filePath after the base URL
        // appraisals and organisations
        s.route(P + "appraisal/saveOrUpdate", r -> s.withUser(r, u -> saveChild(st, filed(r, u), "yhpcAppraisals", "appraisalList")));
        s.route(P + "appraisal/listQuery", r -> s.withUser(r, u -> ok("success", rows(st, "yhpcAppraisals", "yhpcId", arg(r, "yhpcId")))));
        s.route(P + "appraisal/deleteById", r -> s.withUser(r, u -> st.remove("yhpcAppraisals", "id", r.param("id")) ? ok("删除成功", null) : fail("记录不存在")));
        s.route(P + "organ/page", r -> s.withUser(r, u -> {
            JsonObject c = new JsonObject();
            c.add("list", array(st.list("yhpcOrgans")));
            c.addProperty("total", st.list("yhpcOrgans").size());
            return ok("success", c);
        }));
        s.route(P + "organ/listAll", r -> s.withUser(r, u -> ok("success", array(st.list("yhpcOrgans")))));
        // regulation
        s.route(P + "fwaqzz/getYhpcRenovationDetail", r -> s.withUser(r, u -> renovation(st, house(st, r.param("yhpcId") != null ? r.param("yhpcId") : r.param("id")))));
        s.route(P + "plan/saveOrUpdate", r -> s.withUser(r, u -> saveChild(st, filed(r, u), "yhpcPlans", "plan")));
        s.route(P + "plan/deleteById", r -> s.withUser(r, u -> st.remove("yhpcPlans", "id", r.param("id")) ? ok("删除成功", null) : fail("记录不存在")));
        s.route(P + "fwaqzz/saveOrUpdateMeasures", r -> s.withUser(r, u -> saveChild(st, filed(r, u), "yhpcMeasures", "measures")));
        s.route(P + "fwaqzz/getYhpcMeasuresDetail", r -> s.withUser(r, u -> ok("success", st.find("yhpcMeasures", "id", r.param("id")))));
        s.route(P + "fwaqzz/deleteYhpcRenovationMeasures", r -> s.withUser(r, u -> st.remove("yhpcMeasures", "id", r.param("id")) ? ok("删除成功", null) : fail("记录不存在")));
        s.route(P + "fwaqzz/saveOrUpdateSecurity", r -> s.withUser(r, u -> saveChild(st, filed(r, u), "yhpcSecurity", "security")));
        s.route(P + "fwaqzz/getYhpcSecurity", r -> s.withUser(r, u -> ok("success", rows(st, "yhpcSecurity", "yhpcId", r.param("yhpcId")))));
        s.route(P + "fwaqzz/saveOrUpdateFinish", r -> s.withUser(r, u -> saveChild(st, filed(r, u), "yhpcFinish", "finish")));
        s.route(P + "fwaqzz/getYhpcFinishDetail", r -> s.withUser(r, u -> ok("success", st.find("yhpcFinish", "id", r.param("id")))));
        s.route(P + "fwaqzz/getYhpcFinishList", r -> s.withUser(r, u -> { // the latest application first
            List<JsonObject> all = rows(st, "yhpcFinish", "yhpcId", r.param("yhpcId"));
            Collections.reverse(all);
            return ok("success", all);
        }));
        s.route(P + "fwaqzz/getRenovationFinishAllowed", r -> s.withUser(r, u -> {
            JsonObject h = house(st, r.param("yhpcId"));
            JsonObject c = new JsonObject();
            c.addProperty("allowed", h != null && "2".equals(Store.text(h, "status")));
            if (h != null) c.add("sfcc", h.get("sfcc"));
            return ok("success", c);
        }));
        s.route(P + "fwaqzz/cancel", r -> s.withUser(r, u -> set(st, r.param("id"), "zzshzt", "0")));
        s.route(P + "aqzzVerify/verify", r -> s.withUser(r, u -> verify(st, r, u)));
        s.route(P + "aqzzVerify/record", r -> s.withUser(r, u -> ok("success", rows(st, "yhpcVerifies", "yhpcId", r.param("yhpcId")))));
        s.route(P + "renovation/saveHouseYhpcRenovationRecord", r -> s.withUser(r, u -> {
            // filed by the session's account
            r.params().put("userId", Store.text(u, "userId"));
            r.params().put("userName", Store.text(u, "userName"));
            return saveChild(st, r, "yhpcRecords", "record");
        }));
        s.route(P + "renovation/getHouseYhpcRenovationRecordList", r -> s.withUser(r, u -> ok("success", rows(st, "yhpcRecords", "yhpcId", r.param("yhpcId")))));
        // data check
        s.route(P + "sample/myTaskList", r -> s.withUser(r, u -> page(st, r, tasks(st, r, u))));
        s.route(P + "sample/getTaskById", r -> s.withUser(r, u -> ok("success", st.find("yhpcTasks", "id", r.param("id")))));
        s.route(P + "sample/saveTask", r -> s.withUser(r, u -> saveTask(st, r, u)));
        s.route(P + "sample/deleteTask", r -> s.withUser(r, u -> {
            // the task stays, marked deleted with the reason, who and when
            JsonObject t = st.find("yhpcTasks", "id", r.param("taskId") != null ? r.param("taskId") : r.param("id"));
            if (t == null) return fail("任务不存在");
            t.addProperty("del", 1);
            t.addProperty("delReason", r.param("delReason"));
            t.addProperty("delUserId", Store.text(u, "userId"));
            t.addProperty("delUserName", Store.text(u, "userName"));
            t.addProperty("delTime", System.currentTimeMillis());
            return ok("删除成功", null);
        }));
        s.route(P + "sample/getTaskUser", r -> s.withUser(r, u -> ok("success", checkers(st, r.param("roleCode")))));
        s.route(P + "sample/saveOrRemoveSample", r -> s.withUser(r, u -> sample(st, r)));
        s.route(P + "sample/taskDetailListByTaskid", r -> s.withUser(r, u -> page(st, r, samples(st, r.param("taskId") != null ? r.param("taskId") : r.param("sampTaskId"), r.param("pPass")))));
        s.route(P + "sample/selfSampCityHouseList", r -> s.withUser(r, u -> page(st, r, houses(st, r, false))));
        s.route(P + "verify/concluse/saveOrUpdate", r -> s.withUser(r, u -> saveChild(st, r, "yhpcConclusions", "conclusion")));
        s.route(P + "verify/concluse/listQuery", r -> s.withUser(r, u -> {
            List<JsonObject> out = rows(st, "yhpcConclusions", "yhpcId", arg(r, "yhpcId"));
            String task = arg(r, "taskId");
            if (task != null && !task.isEmpty()) out.removeIf(c -> !task.equals(Store.text(c, "taskId")));
            return ok("success", array(out));
        }));
        s.route(P + "verify/concluse/getJudgmentRules", r -> s.withUser(r, u -> {
            // the parts of a conclusion the back end judges from the survey record itself
            JsonObject h = house(st, r.param("yhpcId"));
            if (h == null) return fail("该房屋不存在");
            JsonObject c = new JsonObject();
            c.addProperty("yhpcId", Store.text(h, "id"));
            c.addProperty("yhfwbh", Store.text(h, "yhfwbh"));
            c.addProperty("ownerName", Store.text(h, "hzxm"));
            return ok("success", c);
        }));
        s.route(P + "verify/concluse/saveOrUpdateOmission", r -> s.withUser(r, u -> saveChild(st, r, "yhpcConclusions", "omission")));
        s.route(P + "verify/situation/saveOrUpdate", r -> s.withUser(r, u -> saveChild(st, r, "yhpcSituations", "situation")));
        s.route(P + "verify/situation/queryById", r -> s.withUser(r, u -> ok("success", st.find("yhpcSituations", "id", r.param("id")))));
        s.route(P + "verify/situation/queryByYhpcId", r -> s.withUser(r, u -> ok("success", st.find("yhpcSituations", "yhpcId", r.param("yhpcId")))));
        s.route(P + "verificationResult/saveOrUpdate", r -> s.withUser(r, u -> {
            // one mark per task, record (dataId) and indicator: a new mark replaces the earlier one
            for (JsonObject m : st.list("yhpcResults")) {
                if (Objects.equals(r.param("taskId"), Store.text(m, "taskId")) && Objects.equals(r.param("dataId"), Store.text(m, "dataId"))
                        && Objects.equals(r.param("columnKey"), Store.text(m, "columnKey"))) r.params().put("id", Store.text(m, "id"));
            }
            return saveChild(st, r, "yhpcResults", "result");
        }));
        s.route(P + "verificationResult/listVerificationResult", r -> s.withUser(r, u -> {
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
        }));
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

    /**
     * The house by id or number, judged from its survey: one submitted (status 2) with a hazard found (aqyhcp 1 or 3) has
     * pdyyhfw 1, with none found (aqyhcp 2) pdyyhfw 2.
     */
    private static JsonObject house(Store st, String id) {
        JsonObject h = st.find("yhpc", "id", id);
        if (h == null) h = st.find("yhpc", "yhfwbh", id);
        String cp = h == null ? null : Store.text(h, "aqyhcp");
        if (h != null && "2".equals(Store.text(h, "status")) && Arrays.asList("1", "2", "3").contains(cp)) h.addProperty("pdyyhfw", "2".equals(cp) ? "2" : "1");
        return h;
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

    /**
     * Add or move (from the map: coorOperation 1, nothing surveyed yet), save as draft (status 1) or submit (status 2);
     * a correction (xzstatus 2 or 3 sent for a house) is kept apart.
     */
    private static Object saveHouse(Store st, Request r, JsonObject user) {
        String id = r.param("id");
        JsonObject h = id != null && !id.isEmpty() ? house(st, id) : null;
        String xz = r.param("xzstatus");
        if (h != null && ("2".equals(xz) || "3".equals(xz))) return correct(st, r, h, user);
        boolean fromMap = "1".equals(r.param("coorOperation"));
        if (h == null && !fromMap && (r.param("coor") == null || r.param("coor").isEmpty())) return fail("请先绘制房屋图形再保存！");
        if (h == null) h = new JsonObject();
        String submit = r.param("status");
        String before = Store.text(h, "status");
        JsonObject was = h.deepCopy();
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
        String omit = r.param("samptaskidOmit");
        if (omit != null) { // an omitted house found during a check: checked as one of the task's samples
            h.addProperty("checkType", "6");
            if (rows(st, "yhpcSamples", "yhpcId", Store.text(h, "id")).stream().noneMatch(x -> omit.equals(Store.text(x, "sampTaskId")))) {
                JsonObject sample = new JsonObject();
                sample.addProperty("sampTaskId", omit);
                sample.addProperty("yhfwbh", Store.text(h, "yhfwbh"));
                sample.addProperty("yhpcId", Store.text(h, "id"));
                st.put("yhpcSamples", sample);
            }
        }
        // a house added during a check is listed with the task's new houses as in survey (that list has no "to survey" tab)
        if (r.param("samptaskidAdd") != null && "0".equals(Store.text(h, "status"))) h.addProperty("status", 1);
        if ("2".equals(submit) && !fromMap && Store.text(h, "pcsj") == null) h.addProperty("pcsj", LocalDate.now().toString());
        if ("1".equals(r.param("htk")) && "2".equals(before)) lookBack(st, r, was, h);
        return ok(fromMap ? "添加成功" : "2".equals(submit) ? "提交成功" : "保存成功", h);
    }

    /** Whether two field values are the same: blank as blank, numbers by value ("300" and "300.00"). */
    private static boolean same(String a, String b) {
        if (a == null || a.isEmpty() || b == null || b.isEmpty()) return (a == null || a.isEmpty()) == (b == null || b.isEmpty());
        try {
            return new BigDecimal(a).compareTo(new BigDecimal(b)) == 0;
        } catch (NumberFormatException e) {
            return a.equals(b);
        }
    }

    /** A look-back (回头看) of a surveyed house: each field it changed keeps its earlier value and the time ("old<o>time"). */
    private static void lookBack(Store st, Request r, JsonObject was, JsonObject h) {
        JsonObject review = st.find("yhpcReviews", "yhpcId", Store.text(h, "id"));
        if (review == null) {
            review = new JsonObject();
            review.addProperty("yhpcId", Store.text(h, "id"));
            review.add("redata", new JsonObject());
        }
        for (String k : r.params().keySet()) {
            if (isControl(k) || STEER.contains(k) || same(Store.text(was, k), Store.text(h, k))) continue;
            String old = Store.text(was, k);
            review.getAsJsonObject("redata").addProperty(k, (old == null ? "" : old) + "<o>" + System.currentTimeMillis());
        }
        st.put("yhpcReviews", review);
    }

    /** The correction of a house not yet reviewed (none: null). */
    private static JsonObject pending(Store st, JsonObject h) {
        for (JsonObject c : rows(st, "yhpcCorrections", "yhpcId", Store.text(h, "id"))) if (Store.text(c, "verifyResult") == null) return c;
        return null;
    }

    /** A correction (103) saved (xzstatus 2) or sent for review (3): the fields that differ from the house, kept apart. */
    private static Object correct(Store st, Request r, JsonObject h, JsonObject user) {
        JsonObject c = pending(st, h);
        if (c == null) {
            c = new JsonObject();
            c.addProperty("yhpcId", Store.text(h, "id"));
            c.addProperty("type", "1");
            c.addProperty("xzqdm", Store.text(h, "xzqdm"));
            c.add("values", new JsonObject());
            c.add("old", new JsonObject());
        }
        JsonObject values = c.getAsJsonObject("values");
        JsonObject old = c.getAsJsonObject("old");
        for (Map.Entry<String, String> e : r.params().entrySet()) {
            String k = e.getKey();
            if (isControl(k) || STEER.contains(k)) continue;
            if (same(Store.text(h, k), e.getValue())) {
                values.remove(k);
                old.remove(k);
            } else {
                values.addProperty(k, e.getValue());
                old.addProperty(k, Store.text(h, k));
            }
        }
        for (String k : new String[]{"modifyReason", "modifyExplain"}) c.addProperty(k, same(r.param(k), null) ? null : r.param(k));
        c.addProperty("modifyTime", System.currentTimeMillis());
        c.addProperty("qualityManagementMan", Store.text(user, "userName"));
        c.addProperty("qualityManagementManId", Store.text(user, "userId"));
        st.put("yhpcCorrections", c);
        h.addProperty("xzstatus", r.param("xzstatus"));
        h.addProperty("verifyProcessId", Store.text(c, "id"));
        return ok("3".equals(r.param("xzstatus")) ? "提交成功" : "保存成功", h);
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

    /** One house as the detail list {data: [{data: house, photoList, verifyProcess}]}. */
    private static Object detail(Store st, Request r) {
        JsonObject h = house(st, r.param("id") != null ? r.param("id") : r.param("yhfwbh"));
        JsonArray list = new JsonArray();
        if (h != null) list.add(info(st, h, r.param("phrase")));
        Map<String, Object> m = h == null ? fail("该房屋不存在") : ok("success", list);
        m.put("data", list);
        return m;
    }

    /**
     * A house as the forms read it: the record and its photos (the look-back ones, sent as htkPhotoFile, under
     * aqzcPhotoFileList); for quality management (phrase 4) with its pending
     * correction's values in place and the correction as verifyProcess. No reuse marks (dangerIndicationList): the
     * form would put each mark's value in the field and the record's own value in the hidden resue_ twin, which its
     * save copies back over what was typed (the app's reuse switches are always on, DangerUtils.isWidgetReuseChecked).
     */
    private static JsonObject info(Store st, JsonObject h, String phrase) {
        JsonObject info = new JsonObject();
        JsonObject c = "4".equals(phrase) ? pending(st, h) : null;
        JsonObject data = c == null ? h : h.deepCopy();
        if (c != null) {
            for (Map.Entry<String, JsonElement> e : c.getAsJsonObject("values").entrySet()) data.add(e.getKey(), e.getValue());
            JsonObject process = c.deepCopy();
            process.remove("values");
            process.remove("old");
            process.addProperty("houseId", Store.text(h, "id"));
            info.add("verifyProcess", process);
        }
        info.add("data", data);
        JsonArray photos = new JsonArray();
        JsonArray htk = new JsonArray();
        for (JsonElement f : h.has("photoList") ? h.getAsJsonArray("photoList") : new JsonArray()) {
            ("htkPhotoFile".equals(Store.text(f.getAsJsonObject(), "groupId")) ? htk : photos).add(f);
        }
        info.add("photoList", photos);
        info.add("aqzcPhotoFileList", htk);
        return info;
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
        c.add("renovationFinish", finish(st, hid));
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

    /** The request as filed by the session's account (userId, userName), at the time of its save (tbsj). */
    private static Request filed(Request r, JsonObject user) {
        r.params().put("userId", Store.text(user, "userId"));
        r.params().put("userName", Store.text(user, "userName"));
        r.params().put("tbsj", String.valueOf(System.currentTimeMillis()));
        return r;
    }

    /** Saves a record that belongs to a house (yhpcId); a finished regulation or a newly found hazard moves the house on. */
    private static Object saveChild(Store st, Request r, String collection, String what) {
        String id = r.param("id");
        JsonObject row = id != null && !id.isEmpty() && st.find(collection, "id", id) != null ? st.find(collection, "id", id) : new JsonObject();
        JsonElement made = row.has("crsj") ? row.get("crsj") : new JsonPrimitive(System.currentTimeMillis()); // kept on edits
        fields(st, r, row);
        for (String k : new String[]{"startTime", "endTime"}) if (r.param(k) != null) row.addProperty(k, r.param(k));
        dates(row);
        if ("measures".equals(what) || "security".equals(what)) {
            row.addProperty("dataType", what);
            // the photos the form removed (deletePhotoId: their ids joined by ",") go; the rest by picker (fileMap)
            JsonArray photos = row.has("photoList") ? row.getAsJsonArray("photoList") : new JsonArray();
            for (JsonElement f : photos.deepCopy()) {
                if (("," + r.param("deletePhotoId") + ",").contains("," + Store.text(f.getAsJsonObject(), "fileId") + ",")) photos.remove(f);
            }
            JsonObject fileMap = new JsonObject();
            for (JsonElement f : photos) {
                String group = Store.text(f.getAsJsonObject(), "groupId");
                if (!fileMap.has(group)) fileMap.add(group, new JsonArray());
                fileMap.getAsJsonArray(group).add(f);
            }
            row.add("fileMap", fileMap);
        }
        row.add("crsj", made);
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
        if ("finish".equals(what) && "2".equals(r.param("status"))) { // sent for audit (status 1: a draft)
            row.addProperty("tjshsj", System.currentTimeMillis());
            row.addProperty("zzshzt", 1);
            if (h != null) {
                h.addProperty("zzstatus", "3");
                h.addProperty("zzshzt", 1);
            }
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

    /**
     * The audit of a cancellation: zzshzt 2 passed, 3 refused; kept in the house's audit history with who audited (shrmc),
     * and written to the house's latest application with its time (shsj).
     */
    private static Object verify(Store st, Request r, JsonObject user) {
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
        rec.addProperty("shrmc", Store.text(user, "userName"));
        // crsj: when the cancellation was applied for (the finish sent for audit)
        JsonObject finish = finish(st, Store.text(h, "id"));
        rec.add("crsj", finish != null && finish.has("tjshsj") ? finish.get("tjshsj") : rec.get("shsj"));
        if (finish != null) {
            finish.addProperty("zzshzt", Integer.parseInt(state));
            finish.add("shsj", rec.get("shsj"));
        }
        st.put("yhpcVerifies", rec);
        return ok("审核成功", Store.text(rec, "id"));
    }

    /**
     * The changes of a house with their earlier values (redata: field -> "old<o>time"): those of its look-backs
     * (lookBack, sent with htk), else those of its latest correction. Type 2: nothing changed.
     */
    private static Object review(Store st, JsonObject h, boolean lookBack) {
        if (h == null) return fail("该房屋不存在");
        JsonObject redata = new JsonObject();
        JsonObject review = st.find("yhpcReviews", "yhpcId", Store.text(h, "id"));
        List<JsonObject> corrections = rows(st, "yhpcCorrections", "yhpcId", Store.text(h, "id"));
        if (lookBack && review != null) redata = review.getAsJsonObject("redata");
        if (!lookBack && !corrections.isEmpty()) {
            JsonObject c = corrections.get(corrections.size() - 1);
            for (Map.Entry<String, JsonElement> e : c.getAsJsonObject("old").entrySet()) {
                redata.addProperty(e.getKey(), (e.getValue().isJsonNull() ? "" : e.getValue().getAsString()) + "<o>" + Store.text(c, "modifyTime"));
            }
        }
        JsonObject c = new JsonObject();
        c.addProperty("type", redata.size() > 0 ? "1" : "2");
        c.addProperty("redata", redata.size() > 0 ? redata.toString() : "");
        return ok("success", c);
    }

    /** Whether a look-back (回头看) may start: only on a surveyed house outside a correction; the flags the look-back form reads. */
    private static Object htk(Store st, JsonObject h) {
        if (h == null) return fail("该房屋不存在");
        String hid = Store.text(h, "id");
        JsonObject c = new JsonObject();
        c.addProperty("hasYh", rows(st, "yhpcMeasures", "yhpcId", hid).stream().anyMatch(m -> "2".equals(Store.text(m, "zzcs")))); // 工程措施 taken
        c.addProperty("hasUnAqjd", rows(st, "yhpcAppraisals", "yhpcId", hid).isEmpty());
        c.addProperty("pdyyhfw", Store.text(h, "pdyyhfw"));
        String xz = Store.text(h, "xzstatus");
        String refused = !"2".equals(Store.text(h, "status")) ? "该房屋尚未完成排查，不可进行“回头看”操作！"
                : "2".equals(xz) || "3".equals(xz) ? "该房屋处于质量管理数据修正流程中，暂不可进行“回头看”操作！" : null;
        c.addProperty("enableHtk", refused == null);
        Map<String, Object> m = refused == null ? ok("success", c) : fail(refused);
        m.put("content", c);
        return m;
    }

    /** Withdraws corrections (type 1: xzstatus; the correction is dropped) or changes (type 2: bgstatus) of the houses in idList to the state sent. */
    private static Object withdraw(Store st, Request r) {
        String field = "2".equals(r.param("type")) ? "bgstatus" : "xzstatus";
        int n = 0;
        for (String id : String.valueOf(r.param("idList")).split(",")) {
            JsonObject h = house(st, id.trim());
            if (h == null) continue;
            h.addProperty(field, r.param("xzstatus"));
            JsonObject c = "xzstatus".equals(field) ? pending(st, h) : null;
            if (c != null) { // its values are not kept
                st.remove("yhpcCorrections", "id", Store.text(c, "id"));
                h.remove("verifyProcessId");
            }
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
        // the look-back photos' number (htkFileId): the list then offers no 添加照片 for them
        for (JsonElement f : h.has("photoList") ? h.getAsJsonArray("photoList") : new JsonArray()) {
            if ("htkPhotoFile".equals(Store.text(f.getAsJsonObject(), "groupId"))) h.addProperty("htkFileId", Store.text(f.getAsJsonObject(), "fileId"));
        }
        return ok("上传成功", Store.text(h, "id"));
    }

    private static Object file(Store st, Request r) {
        String id = r.path().substring(r.path().lastIndexOf('/') + 1);
        JsonObject f = st.find("yhpcFiles", "id", id);
        return f == null ? fail("文件不存在") : Base64.getDecoder().decode(Store.text(f, "data"));
    }

    /** A check task: name required; assignees (userIds) kept with it; a new one records who created it. */
    private static Object saveTask(Store st, Request r, JsonObject user) {
        if (r.param("taskName") == null || r.param("taskName").trim().isEmpty()) return fail("任务名称不能为空");
        String id = r.param("id");
        JsonObject t = id != null && st.find("yhpcTasks", "id", id) != null ? st.find("yhpcTasks", "id", id) : new JsonObject();
        if (!t.has("createUserId")) {
            t.addProperty("createUserId", Store.text(user, "userId"));
            t.addProperty("createUserName", Store.text(user, "userName"));
        }
        fields(st, r, t);
        dates(t);
        t.addProperty("userId", r.param("userIds"));
        List<String> names = new ArrayList<>();
        for (String u : String.valueOf(r.param("userIds")).split(",")) {
            JsonObject assignee = st.find("accounts", "userId", u);
            if (assignee != null) names.add(Store.text(assignee, "userName"));
        }
        t.addProperty("userName", String.join(",", names));
        if (!t.has("del")) t.addProperty("del", 0);
        if (!t.has("createTime")) t.addProperty("createTime", System.currentTimeMillis());
        st.put("yhpcTasks", t);
        return ok("保存成功", Store.text(t, "id"));
    }

    /**
     * The tasks matching the list's filters (a checker's userId: tasks assigned to or created by them; name, a sampled
     * house number, deleted or not, the district's area "level-code", sample and plan day ranges), with their counts:
     * samples taken (sampTotal) and samples with a submitted conclusion (checkTotal: those the 已核查 tab lists). A list
     * sent without checker or area holds the tasks of the account's own area.
     */
    private static List<JsonObject> tasks(Store st, Request r, JsonObject account) {
        List<JsonObject> out = new ArrayList<>();
        String user = r.param("userId");
        String name = r.param("taskName");
        String no = r.param("yhfwbh");
        String del = r.param("del");
        String area = r.param("lastAreaCode");
        String own = user == null && area == null ? Store.text(st.find("orgs", "orgId", Store.text(account, "orgId")), "areaCode") : null;
        for (JsonObject t : st.list("yhpcTasks")) {
            if (user != null && !user.equals(Store.text(t, "createUserId")) && !("," + Store.text(t, "userId") + ",").contains("," + user + ",")) continue;
            if (own != null && !Arrays.asList(Store.text(t, "province"), Store.text(t, "city"), Store.text(t, "xzqdm")).contains(own)) continue;
            if (name != null && !String.valueOf(Store.text(t, "taskName")).contains(name)) continue;
            if (del != null && !del.isEmpty() && !del.equals(Store.text(t, "del"))) continue;
            if (area != null && area.contains("-") && !String.valueOf(Store.text(t, area.split("-")[0])).startsWith(area.split("-")[1])) continue;
            if (no != null && samples(st, Store.text(t, "id")).stream().noneMatch(x -> String.valueOf(Store.text(x, "yhfwbh")).contains(no))) continue;
            if (!within(Store.text(t, "createTime"), r.param("startTime"), r.param("endTime"))
                    || !within(Store.text(t, "planDate"), r.param("planStartTime"), r.param("planEndTime"))) continue;
            JsonObject row = t.deepCopy();
            row.addProperty("sampTotal", samples(st, Store.text(t, "id")).size());
            row.addProperty("checkTotal", samples(st, Store.text(t, "id"), "3").size());
            out.add(row);
        }
        out.sort(Comparator.comparing((JsonObject t) -> Long.parseLong(Store.text(t, "createTime"))).reversed());
        return out;
    }

    /** Whether the time (epoch ms) falls from the day from to the end of the day to (either may be absent). */
    private static boolean within(String time, String from, String to) {
        long t = time == null ? 0 : Long.parseLong(time);
        return (from == null || t >= Long.parseLong(from)) && (to == null || t < Long.parseLong(to) + 86_400_000L);
    }

    /** The users whose role code holds roleCode (e.g. yhpcchk-house), each under their organisation: org rows type 1, user rows type 2. */
    private static JsonArray checkers(Store st, String roleCode) {
        JsonArray out = new JsonArray();
        List<String> orgs = new ArrayList<>();
        for (JsonObject a : st.list("accounts")) {
            boolean checker = false;
            for (String roleId : Store.strings(a, "roles")) {
                String code = Store.text(st.find("roles", "roleId", roleId), "orgRoleCode");
                checker |= roleCode != null && code != null && code.contains(roleCode);
            }
            if (!checker || "true".equals(Store.text(a, "disabled"))) continue;
            String org = Store.text(a, "orgId");
            if (!orgs.contains(org)) {
                orgs.add(org);
                JsonObject o = new JsonObject();
                o.addProperty("id", org);
                o.addProperty("name", Store.text(st.find("orgs", "orgId", org), "orgName"));
                o.addProperty("type", 1);
                out.add(o);
            }
            JsonObject u = new JsonObject();
            u.addProperty("id", Store.text(a, "userId"));
            u.addProperty("parentId", org);
            u.addProperty("name", Store.text(a, "userName"));
            u.addProperty("userName", Store.text(a, "userName"));
            u.addProperty("type", 2);
            out.add(u);
        }
        return out;
    }

    /**
     * opType 1 adds the house (yhfwbh) to the task's samples, 2 removes it with its check in the task (conclusion and
     * marks); the house shows as in check (sampX 2).
     */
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
            for (String c : new String[]{"yhpcConclusions", "yhpcResults"}) { // a removed sample's check in the task goes with it
                for (JsonObject x : rows(st, c, "yhpcId", Store.text(h, "id"))) {
                    if (!add && task.equals(Store.text(x, "taskId"))) st.remove(c, "id", Store.text(x, "id"));
                }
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

    /** The house's latest cancellation application (销号: a refused one is followed by a new one), or null. */
    private static JsonObject finish(Store st, String hid) {
        List<JsonObject> all = rows(st, "yhpcFinish", "yhpcId", hid);
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    private static JsonArray array(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonElement e : rows) a.add(e);
        return a;
    }
}
