// Server stand-in: the endpoints of the old-house survey (危旧房摸底调查, house/oldhouse): list, detail, scope
// (add / relocate / recall / split), stage-1 save, submit, withdraw and audit, appraisal, rooms and owners,
// second submit, audit lock and the progress statistics. Written from the app's oldhouse repositories.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Records live in collection "dilapidated": the base info (GatherBaseInfo fields) plus "appraisal" (object),
 * "residentList" (rooms) and "audits". Replies use {success, message, content} (what the repositories read);
 * the detail also carries "data" (read through Gson as ApiResult). Status: "1" not surveyed, "2" surveying,
 * "3" submitted; auditJudg 1 passed, 2 not passed. secondStatus (the appraisal and owners stage): "1" not open
 * (the first stage has not passed), "4" not filled, "2" being filled, "3" submitted.
 */
public final class OldHouseHandlers {
    private static final String P = "risk-dilapidated/";
    private static final int PAGE_SIZE = 10;
    private static final String[] NESTED = {"appraisal", "residentList", "audits"};
    /** The appraisal's own fields, which 清除鉴定 sends empty. */
    private static final String[] APPRAISAL_FIELDS = {"hasAppraisal", "apprInstitution", "apprInstitutionId", "unifiSocialCode", "apprTime",
            "apprPerson", "ensembleConclusion", "photo", "remarks"};
    private static final String[] TEXT_KEYS = {"buildName", "communityName", "collectionSurveyNum", "investHouseno", "surveyor", "addStr"};

    private OldHouseHandlers() {
    }

    interface H {
        Object handle(Request r, JsonObject user) throws Exception;
    }

    public static void register(StubServer s) {
        Store st = s.store();
        seed(st);
        on(s, P + "dilapidated/pageQuery", (r, u) -> page(st, r));
        on(s, P + "dilapidated/pageQueryRisk", (r, u) -> page(st, r));
        on(s, P + "dilapidated/query/synthetically/detail", (r, u) -> {
            JsonObject row = record(st, r);
            if (row == null) return fail("该房屋不存在");
            Map<String, Object> m = content(detail(row));
            m.put("data", detail(row));
            return m;
        });
        on(s, P + "dilapidated/save/main", (r, u) -> addHouse(st, r, u));
        on(s, P + "dilapidated/relocate", (r, u) -> relocate(st, r, u));
        on(s, P + "dilapidated/recall", (r, u) -> recall(st, r));
        on(s, P + "dilapidated/split", (r, u) -> split(st, r));
        on(s, P + "common/getCheckExamineLocked", (r, u) -> st.find("dilapidatedLocks", "county", r.param("xzqdm")) != null
                ? content("locked") : fail("未锁定"));
        on(s, P + "dilapidated/save/build", (r, u) -> saveForm(s, st, r, u, false));
        on(s, P + "dilapidated/save/all", (r, u) -> saveForm(s, st, r, u, true));
        on(s, P + "dilapidated/save/appraisal", (r, u) -> saveAppraisal(s, st, r));
        on(s, P + "dilapidated/edit/resident", (r, u) -> editRoom(st, r, u));
        on(s, P + "dilapidated/del/house", (r, u) -> deleteRoom(st, r));
        on(s, P + "dilapidated/back", (r, u) -> back(st, r));
        on(s, P + "dilapidated/verify/multi", (r, u) -> verify(s, st, r, u));
        on(s, P + "dilapidated/verify", (r, u) -> verify(s, st, r, u));
        on(s, P + "dilapidated/query/verify", (r, u) -> audits(st, r));
        on(s, P + "dilapidated/second/submit", (r, u) -> secondSubmit(st, r));
        s.route(P + "file/", r -> {
            JsonObject f = st.find("dilapidatedFiles", "id", r.path().substring(r.path().lastIndexOf('/') + 1));
            return f == null ? fail("文件不存在") : Base64.getDecoder().decode(Store.text(f, "bytes"));
        });
        on(s, "risk-dilapidated-province-count/dilapidated-count/statisticRealtime", (r, u) -> statistic(st, r));
    }

    private static void on(StubServer s, String path, H h) {
        s.route(path, r -> {
            JsonObject user = s.user(r);
            if (user == null) {
                Map<String, Object> m = StubServer.fail("当前会话已过期，请重新登录");
                m.put("code", 2007);
                return m;
            }
            return h.handle(r, user);
        });
    }

    private static Map<String, Object> content(Object c) {
        return StubServer.content(c);
    }

    private static Map<String, Object> fail(String msg) {
        return StubServer.fail(msg);
    }

    /** Seeds a few records and the appraisal dictionaries once. */
    private static void seed(Store st) {
        if (st.list("dilapidated").isEmpty()) {
            String[][] rows = {{"1", "410105", "410105001", "纬五路", "1", null}, {"2", "410105", "410105001", "纬五路", "3", "0"},
                    {"3", "410105", "410105002", "花园路", "3", "1"}, {"5", "410105", "410105001", "纬五路", "1", null},
                    {"6", "410105", "410105001", "纬五路", "1", null}, {"7", "410105", "410105002", "花园路", "1", null},
                    {"8", "410105", "410105002", "花园路", "2", null}, {"9", "410105", "410105002", "花园路", "3", "0"},
                    {"10", "410105", "410105002", "花园路", "3", "0"}, {"11", "410105", "410105001", "纬五路", "1", null},
                    {"12", "410105", "410105001", "纬五路", "1", null}};
            for (String[] v : rows) {
                JsonObject o = new JsonObject();
                o.addProperty("id", "dh" + v[0]);
                o.addProperty("collectionSurveyNum", "WJF410105000" + v[0]);
                o.addProperty("province", "410000");
                o.addProperty("city", "410100");
                o.addProperty("county", v[1]);
                o.addProperty("town", v[2]);
                o.addProperty("addStr", v[3]);
                o.addProperty("addNum", v[0]);
                o.addProperty("buildName", v[3] + v[0] + "号楼");
                o.addProperty("status", v[4]);
                if (v[5] != null) o.addProperty("auditJudg", Integer.parseInt(v[5]));
                o.addProperty("dataSource", "2");
                o.addProperty("buildAutoMeasure", 320.5);
                String x0 = "113.68" + v[0], x1 = "113.681" + v[0], y0 = "34.79" + v[0], y1 = "34.791" + v[0];
                o.addProperty("geom", "POLYGON((" + x0 + " " + y0 + "," + x1 + " " + y0 + "," + x1 + " " + y1 + "," + x0 + " " + y0 + "))");
                st.put("dilapidated", o);
            }
            // dh4: a survey saved complete (every field filled and confirmed, two site photos), ready to submit
            JsonObject o = new JsonParser().parse("{id:'dh4',collectionSurveyNum:'WJF4101050004',province:'410000',city:'410100',"
                    + "county:'410105',town:'410105002',village:'410105002001',addStr:'花园路',addNum:'4',addBuild:'2',communityName:'花园小区',"
                    + "buildName:'花园小区2号楼',upFloors:'6',downFloors:'1',buildMeasure:2400.5,buildHeight:19.5,buildYear:'1988',"
                    + "houseQuantity:'3',struct:'2',houseCastType:'1',protect:'0',isDamage:'1',isSeismic:'0',isRealtyManage:'0',"
                    + "isAppraisal:'1',containHalfHouse:0,status:'2',dataSource:'1',buildAutoMeasure:400.1,"
                    + "geom:'POLYGON((113.684 34.794,113.6844 34.794,113.6844 34.7944,113.684 34.794))',confirmField:['town','village',"
                    + "'addStr','addNum','addBuild','upFloors','downFloors','buildMeasure','communityName','buildName','houseQuantity',"
                    + "'buildHeight','buildYear','struct','structSub','protect','isDamage','isSeismic','seismicRevampYear','isRealtyManage','protectType']}")
                    .getAsJsonObject();
            JsonArray photos = new JsonArray();
            for (int i = 0; i < 2; i++) {
                JsonObject f = st.put("dilapidatedFiles", new JsonParser().parse("{bytes:'/9j/2wBDAP/Z'}").getAsJsonObject());
                photos.add(new JsonParser().parse("{id:'" + Store.text(f, "id") + "',fileSuffix:'jpg',fileName:'site" + i
                        + ".jpg',filePath:'" + P + "file/" + Store.text(f, "id") + "'}"));
            }
            o.add("dilapidatedPhoto", photos);
            st.put("dilapidated", o);
            // dh13: surveyed and passed, appraisal (C级) and one room filled: ready for the second submit;
            // dh14 passed with neither; dh15 passed with the appraisal only; dh16 with one room; dh17 all dangerous (D) with a room;
            // dh18 being surveyed
            String[] more = {"{id:'dh13',appraisal:{appraisalId:'ap13',hasAppraisal:'1',ensembleConclusion:'3',apprInstitution:'郑州市房屋安全鉴定所'},"
                    + "residentList:[{id:'rm13',residentId:'rm13',dilapidatedId:'dh13',unitNum:'1',roomNum:'101',householder:'王一'}]}",
                    "{id:'dh14'}", "{id:'dh15',appraisal:{appraisalId:'ap15',hasAppraisal:'1',ensembleConclusion:'4'}}",
                    "{id:'dh16',residentList:[{id:'rm16',residentId:'rm16',dilapidatedId:'dh16',unitNum:'1',roomNum:'101',householder:'王一'}]}",
                    "{id:'dh17',isAppraisal:'1',houseQuantity:'2',appraisal:{appraisalId:'ap17',isAppraisal:'1',hasAppraisal:'1',ensembleLvl:'12',"
                            + "lvlFourth:[{roomId:'rm17',roomNum:'101'}]},residentList:[{id:'rm17',residentId:'rm17',dilapidatedId:'dh17',"
                            + "unitNum:'1',roomNum:'101',householder:'王三',apprConclusion:4}]}", "{id:'dh18',status:'2',auditJudg:0}"};
            for (String m : more) {
                JsonObject r = new JsonParser().parse(m).getAsJsonObject();
                String n = Store.text(r, "id").substring(2);
                for (String[] f : new String[][]{{"collectionSurveyNum", "WJF41010500" + n}, {"province", "410000"}, {"city", "410100"},
                        {"county", "410105"}, {"town", "410105002"}, {"addStr", "花园路"}, {"addNum", n}, {"buildName", "花园路" + n + "号楼"},
                        {"buildYear", "1990"}, {"status", "3"}, {"dataSource", "2"}, {"containHalfHouse", "0"},
                        {"geom", "POLYGON((113.69 34.80,113.6902 34.80,113.6902 34.8002,113.69 34.80))"}}) {
                    if (!r.has(f[0])) r.addProperty(f[0], f[1]);
                }
                if (!r.has("auditJudg")) r.addProperty("auditJudg", 1);
                st.put("dilapidated", r);
            }
            for (JsonObject r : st.list("dilapidated")) {
                if (!"1".equals(Store.text(r, "auditJudg"))) continue;
                r.addProperty("isAppraisal", "1"); // the passed ones were found dangerous: they go on to the appraisal
                opened(r);
            }
        }
        String[] dicts = {"dilapidated_appraisal_conclusion:1=A级,2=B级,3=C级,4=D级", "dilapidated_ensemble_lvl:11=房屋安全,12=全部危房,13=部分危房",
                "dilapidated_jglx:1=砌体结构,2=钢筋混凝土结构,3=钢结构,4=木结构,5=其他", "dilapidated_jglx_masonry:1=砖混结构,2=砖木结构",
                "dilapidated_jglx_other:1=土木结构,2=石结构", "dilapidated_house_cast_type:1=现浇楼板,2=预制楼板,3=其他",
                "dilapidated_sfbhxjz:1=文物保护单位,2=历史建筑", "dilapidated_house_type:1=住宅,2=商业,3=其他",
                "dilapidated_ownership:1=私有,2=公有", "dilapidated_householder_ownership_type:1=个人,2=单位",
                "dilapidated_resident_type:1=产权人,2=居住人", "dilapidated_data_source:1=普查,2=新增,3=普查遗漏"};
        if (st.find("dicts", "parentTypeCode", "dilapidated_jglx") == null) {
            for (String d : dicts) {
                String type = d.substring(0, d.indexOf(':'));
                for (String item : d.substring(d.indexOf(':') + 1).split(",")) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", "dd_" + type + item.substring(0, item.indexOf('=')));
                    o.addProperty("parentTypeCode", type);
                    o.addProperty("value", item.substring(0, item.indexOf('=')));
                    o.addProperty("label", item.substring(item.indexOf('=') + 1));
                    st.put("dicts", o);
                }
            }
        }
    }

    private static JsonObject body(Request r) {
        JsonElement e = r.json();
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    /** The record named by dilapidatedId (JSON body, form or query). */
    private static JsonObject record(Store st, Request r) {
        String id = r.param("dilapidatedId");
        if (id == null) id = Store.text(body(r), "dilapidatedId");
        return id == null ? null : st.find("dilapidated", "id", id);
    }

    private static JsonObject base(JsonObject row) {
        JsonObject b = row.deepCopy();
        for (String k : NESTED) b.remove(k);
        return b;
    }

    private static JsonObject detail(JsonObject row) {
        JsonObject d = new JsonObject();
        d.add("dilapidated", base(row));
        if (row.has("appraisal")) d.add("appraisal", row.get("appraisal"));
        JsonObject resident = new JsonObject();
        resident.add("residentList", rooms(row));
        d.add("residentInfo", resident);
        return d;
    }

    private static JsonArray rooms(JsonObject row) {
        if (!row.has("residentList")) row.add("residentList", new JsonArray());
        return row.getAsJsonArray("residentList");
    }

    private static String areaName(Store st, String code) {
        JsonObject a = code == null ? null : st.find("areas", "value", code);
        return a == null ? null : Store.text(a, "label");
    }

    /** A list row: base fields without empty values, with area names, appraisal results and the first photo. */
    private static JsonObject listRow(Store st, JsonObject row) {
        JsonObject o = new JsonObject();
        for (Map.Entry<String, JsonElement> e : base(row).entrySet()) {
            JsonElement v = e.getValue();
            if (v.isJsonPrimitive() && !v.getAsString().isEmpty()) o.add(e.getKey(), v);
        }
        for (String k : new String[]{"province", "city", "county", "town", "village"}) {
            String name = areaName(st, Store.text(row, k));
            if (name != null) o.addProperty(k + "Name", name);
        }
        JsonObject appr = row.has("appraisal") ? row.getAsJsonObject("appraisal") : null;
        for (String k : new String[]{"ensembleConclusion", "hasAppraisal", "isAppraisal"}) {
            String v = Store.text(appr, k);
            if (v != null && !v.isEmpty()) o.addProperty(k, v);
        }
        JsonElement photos = row.get("dilapidatedPhoto");
        if (photos != null && photos.isJsonArray() && photos.getAsJsonArray().size() > 0) {
            o.addProperty("photo", Store.text(photos.getAsJsonArray().get(0).getAsJsonObject(), "filePath"));
        }
        return o;
    }

    /** dilapidated/pageQuery: filters by the body's fields (exact, *Choice lists, *Begin/*End ranges, texts by part). */
    private static Object page(Store st, Request r) {
        JsonObject q = body(r);
        int pageNo = q.has("currentPage") ? Math.max(1, q.get("currentPage").getAsInt()) : 1;
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject row : st.list("dilapidated")) {
            if (matches(st, row, q)) hits.add(listRow(st, row));
        }
        JsonArray list = new JsonArray();
        for (int i = (pageNo - 1) * PAGE_SIZE; i < Math.min(hits.size(), pageNo * PAGE_SIZE); i++) list.add(hits.get(i));
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("list", list);
        c.put("total", hits.size());
        return content(c);
    }

    private static boolean matches(Store st, JsonObject row, JsonObject q) {
        for (Map.Entry<String, JsonElement> e : q.entrySet()) {
            String k = e.getKey();
            JsonElement v = e.getValue();
            if (k.equals("currentPage") || k.equals("pageSize") || v.isJsonNull()) continue;
            if (k.endsWith("Choice") && v.isJsonArray()) {
                String field = k.substring(0, k.length() - 6);
                if (field.equals("struct")) continue;
                boolean any = false;
                for (JsonElement x : v.getAsJsonArray()) any |= same(value(row, field), x.getAsString());
                if (!any) return false;
            } else if ((k.endsWith("Begin") || k.endsWith("End")) && !row.has(k)) {
                String field = k.substring(0, k.length() - (k.endsWith("Begin") ? 5 : 3));
                String have = value(row, field);
                if (have == null) return false;
                try {
                    double a = Double.parseDouble(have), b = Double.parseDouble(v.getAsString());
                    if (k.endsWith("Begin") ? a < b : a > b) return false;
                } catch (NumberFormatException ex) {
                    return false;
                }
            } else if (k.equals("address")) {
                String addr = nz(Store.text(row, "addStr")) + nz(Store.text(row, "addNum")) + nz(Store.text(row, "addBuild"));
                if (!addr.contains(v.getAsString())) return false;
            } else if (Arrays.asList(TEXT_KEYS).contains(k)) {
                if (!nz(Store.text(row, k)).contains(v.getAsString())) return false;
            } else if (v.isJsonPrimitive() && (row.has(k) || k.matches("province|city|county|town|village") || k.equals("status") || k.equals("auditJudg")
                    || k.equals("secondStatus") || k.equals("secondAuditJudg"))) {
                if (!same(value(row, k), v.getAsString())) return false;
            }
        }
        return true;
    }

    /** A field of the record, or of its appraisal; audit judgements read 0 while not audited. */
    private static String value(JsonObject row, String field) {
        String v = Store.text(row, field);
        if (v == null && row.has("appraisal")) v = Store.text(row.getAsJsonObject("appraisal"), field);
        if (v == null && (field.equals("auditJudg") || field.equals("secondAuditJudg"))) v = "0";
        if (v == null && field.equals("secondStatus")) v = "1";
        return v;
    }

    /** The first stage passed: the second opens, "4" (not filled), or "2" where an appraisal or a room is kept. */
    private static void opened(JsonObject row) {
        if (nz(Store.text(row, "secondStatus")).isEmpty() || "1".equals(Store.text(row, "secondStatus"))) {
            row.addProperty("secondStatus", row.has("appraisal") || rooms(row).size() > 0 ? "2" : "4");
        }
    }

    /** An appraisal or a room saved: a second stage not filled yet is being filled. */
    private static void filling(JsonObject row) {
        if ("4".equals(Store.text(row, "secondStatus"))) row.addProperty("secondStatus", "2");
    }

    private static boolean same(String a, String b) {
        if (a == null || b == null) return false;
        if (a.equals(b)) return true;
        try {
            return Double.parseDouble(a) == Double.parseDouble(b);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    /** dilapidated/save/main: a house drawn on the map becomes a new record (not surveyed). */
    private static Object addHouse(Store st, Request r, JsonObject u) {
        if (nz(r.param("geom")).isEmpty()) return fail("请先绘制房屋图形再保存！");
        if (nz(r.param("county")).isEmpty()) return fail("请选择区县");
        JsonObject o = new JsonObject();
        for (Map.Entry<String, String> e : r.params().entrySet()) {
            if (!e.getValue().isEmpty() && !e.getKey().equals("captchaVerification")) o.addProperty(e.getKey(), e.getValue());
        }
        if (o.has("data_source")) o.add("dataSource", o.remove("data_source"));
        if (!o.has("status")) o.addProperty("status", "1");
        stampNew(st, o, u);
        st.put("dilapidated", o);
        return content(detail(o));
    }

    private static void stampNew(Store st, JsonObject o, JsonObject u) {
        o.addProperty("id", "dh" + System.nanoTime());
        o.addProperty("collectionSurveyNum", "WJF" + nz(Store.text(o, "county")) + (1000 + st.list("dilapidated").size()));
        o.addProperty("createTime", System.currentTimeMillis());
        o.addProperty("surveyorId", Store.text(u, "userId"));
    }

    /**
     * dilapidated/relocate: census houses [{county, houseAreaType, riskId, fwbh}] join the survey scope, with the
     * place and names that the census record (the "houses" row whose bh is riskId) holds.
     */
    private static Object relocate(Store st, Request r, JsonObject u) {
        JsonElement e = r.json();
        if (e == null || !e.isJsonArray() || e.getAsJsonArray().size() == 0) return fail("请选择房屋");
        int added = 0;
        for (JsonElement x : e.getAsJsonArray()) {
            JsonObject h = x.getAsJsonObject();
            String riskId = Store.text(h, "riskId");
            if (riskId == null || st.find("dilapidated", "riskId", riskId) != null) continue;
            JsonObject o = new JsonObject();
            JsonObject census = st.find("houses", "bh", riskId);
            JsonObject real = census != null && census.has("real") ? census.getAsJsonObject("real") : null;
            for (String[] f : new String[][]{{"province", "province"}, {"city", "city"}, {"town", "town"}, {"village", "village"},
                    {"jzmc", "buildName"}, {"xqmc", "communityName"}}) {
                String v = Store.text(real, f[0]);
                if (v != null && !v.isEmpty()) o.addProperty(f[1], v);
            }
            o.addProperty("riskId", riskId);
            o.addProperty("investHouseno", Store.text(h, "fwbh"));
            o.addProperty("county", Store.text(h, "county"));
            o.addProperty("houseAreaType", Store.text(h, "houseAreaType"));
            o.addProperty("status", "1");
            o.addProperty("dataSource", "1");
            stampNew(st, o, u);
            st.put("dilapidated", o);
            added++;
        }
        if (added == 0) return fail("所选房屋已在摸底调查范围内");
        Map<String, Object> m = content(added);
        m.put("message", "成功添加" + added + "栋房屋至危旧房摸底调查范围"); // the app shows this message as it is
        return m;
    }

    /** dilapidated/recall: [{dilapidatedId, county}] leave the scope; submitted records stay. */
    private static Object recall(Store st, Request r) {
        JsonElement e = r.json();
        if (e == null || !e.isJsonArray()) return fail("参数错误");
        List<String> ids = new ArrayList<>();
        for (JsonElement x : e.getAsJsonArray()) {
            JsonObject row = st.find("dilapidated", "id", Store.text(x.getAsJsonObject(), "dilapidatedId"));
            if (row == null) return fail("房屋不存在");
            if ("3".equals(Store.text(row, "status"))) return fail("房屋" + nz(Store.text(row, "collectionSurveyNum")) + "已提交，不能移除");
            ids.add(Store.text(row, "id"));
        }
        for (String id : ids) st.remove("dilapidated", "id", id);
        return content(ids.size());
    }

    /** dilapidated/split: new outline / town and village; with splitGeom the cut-off part becomes a new record. */
    private static Object split(Store st, Request r) {
        JsonObject row = record(st, r);
        if (row == null) return fail("房屋不存在");
        if ("3".equals(Store.text(row, "status"))) return fail("已提交的房屋不能修改");
        for (String k : new String[]{"geom", "buildAutoMeasure", "town", "village", "province", "city"}) {
            if (r.param(k) != null) row.addProperty(k, r.param(k));
        }
        if (!nz(r.param("splitGeom")).isEmpty()) {
            JsonObject part = base(row);
            part.addProperty("geom", r.param("splitGeom"));
            part.addProperty("buildAutoMeasure", r.param("splitBuildAutoMeasure"));
            part.addProperty("status", "1");
            part.addProperty("id", "dh" + System.nanoTime());
            part.addProperty("collectionSurveyNum", Store.text(row, "collectionSurveyNum") + "-1");
            st.put("dilapidated", part);
        }
        return content(Store.text(row, "id"));
    }

    /** Stores the uploaded parts as the record's files (OldHouseFileBean shape). */
    private static JsonArray store(StubServer s, Store st, Request r, String part) {
        JsonArray out = new JsonArray();
        List<byte[]> files = r.files().get(part);
        if (files == null) return out;
        for (byte[] b : files) {
            boolean pdf = b.length > 4 && b[0] == '%' && b[1] == 'P' && b[2] == 'D' && b[3] == 'F';
            JsonObject f = new JsonObject();
            f.addProperty("bytes", Base64.getEncoder().encodeToString(b));
            st.put("dilapidatedFiles", f);
            JsonObject bean = new JsonObject();
            bean.addProperty("id", Store.text(f, "id"));
            bean.addProperty("fileSuffix", pdf ? "pdf" : "jpg");
            bean.addProperty("fileName", part + "_" + Store.text(f, "id") + (pdf ? ".pdf" : ".jpg"));
            bean.addProperty("filePath", s.baseUrl() + P + "file/" + Store.text(f, "id"));
            out.add(bean);
        }
        return out;
    }

    private static void addFiles(JsonObject target, String field, JsonArray files) {
        JsonArray list = target.has(field) && target.get(field).isJsonArray() ? target.getAsJsonArray(field) : new JsonArray();
        list.addAll(files);
        target.add(field, list);
    }

    private static void dropFiles(JsonObject target, JsonElement ids) {
        if (target == null || ids == null || !ids.isJsonArray()) return;
        for (String field : new String[]{"dilapidatedPhoto", "riskScenePhoto", "riskDamagePhoto", "appraisalReport"}) {
            if (!target.has(field) || !target.get(field).isJsonArray()) continue;
            JsonArray keep = new JsonArray();
            for (JsonElement f : target.getAsJsonArray(field)) {
                boolean gone = false;
                for (JsonElement id : ids.getAsJsonArray()) gone |= id.getAsString().equals(Store.text(f.getAsJsonObject(), "id"));
                if (!gone) keep.add(f);
            }
            target.add(field, keep);
        }
    }

    /** save/build (stage 1) and save/all (all parts): dilapidatedForm = GatherDetailBean, status "3" submits. */
    private static Object saveForm(StubServer s, Store st, Request r, JsonObject u, boolean all) {
        JsonObject form = new JsonParser().parse(nz(r.param("dilapidatedForm"))).getAsJsonObject();
        JsonObject in = form.has("dilapidated") ? form.getAsJsonObject("dilapidated") : null;
        JsonObject row = in == null ? null : st.find("dilapidated", "id", Store.text(in, "id"));
        if (row == null) return fail("房屋不存在");
        boolean submitted = "3".equals(Store.text(row, "status"));
        Integer judg = row.has("auditJudg") && !row.get("auditJudg").isJsonNull() ? row.get("auditJudg").getAsInt() : null;
        if (submitted && (judg == null || judg != 2)) return fail("数据已提交，不能修改");
        if (nz(Store.text(in, "geom")).isEmpty() && nz(Store.text(row, "geom")).isEmpty()) return fail("请先绘制房屋图形再保存！");
        for (Map.Entry<String, JsonElement> e : in.entrySet()) {
            if (!e.getKey().equals("id") && !e.getValue().isJsonNull()) row.add(e.getKey(), e.getValue());
        }
        row.addProperty("geom", wkt(Store.text(row, "geom")));
        if ("3".equals(Store.text(in, "status"))) row.addProperty("auditJudg", 0); // submitted, not audited yet
        row.addProperty("surveyor", Store.text(u, "userName"));
        row.addProperty("surveyorId", Store.text(u, "userId"));
        row.addProperty("surveyTime", System.currentTimeMillis());
        row.addProperty("modifyTime", System.currentTimeMillis());
        dropFiles(row, form.get("deleteFileId"));
        addFiles(row, "dilapidatedPhoto", store(s, st, r, "dilapidatedPhoto"));
        JsonObject resident = all && form.has("residentInfo") && form.get("residentInfo").isJsonObject() ? form.getAsJsonObject("residentInfo") : null;
        if (resident != null && resident.has("residentList") && resident.get("residentList").isJsonArray()) { // the form's rooms, all of them
            for (JsonElement x : resident.getAsJsonArray("residentList")) {
                JsonObject room = x.getAsJsonObject();
                if (nz(Store.text(room, "residentId")).isEmpty()) room.addProperty("residentId", "rm" + System.nanoTime());
                room.addProperty("id", Store.text(room, "residentId"));
                room.addProperty("dilapidatedId", Store.text(row, "id"));
            }
            row.add("residentList", resident.get("residentList"));
        }
        if (all && form.has("appraisal") && form.get("appraisal").isJsonObject()) {
            JsonObject appr = form.getAsJsonObject("appraisal");
            JsonObject old = row.has("appraisal") ? row.getAsJsonObject("appraisal") : new JsonObject();
            dropFiles(old, form.get("deleteFileId"));
            if (old.has("appraisalReport")) appr.add("appraisalReport", old.get("appraisalReport"));
            addFiles(appr, "appraisalReport", store(s, st, r, "appraisalReport"));
            appr.addProperty("appraisalId", Store.text(old, "appraisalId") != null ? Store.text(old, "appraisalId") : "ap" + System.nanoTime());
            appr.addProperty("dilapidatedId", Store.text(row, "id"));
            for (String lvl : new String[]{"lvlThird", "lvlFourth"}) { // C/D rooms new on the form: the ids their rooms got above
                for (JsonElement x : appr.has(lvl) && appr.get(lvl).isJsonArray() ? appr.getAsJsonArray(lvl) : new JsonArray()) {
                    JsonObject cd = x.getAsJsonObject();
                    for (JsonElement room : rooms(row)) {
                        String num = Store.text(room.getAsJsonObject(), "roomNum");
                        if (Store.text(cd, "roomId") == null && num != null && num.equals(Store.text(cd, "roomNum"))) {
                            cd.addProperty("roomId", Store.text(room.getAsJsonObject(), "residentId"));
                        }
                    }
                }
            }
            row.add("appraisal", appr);
            filling(row);
        }
        return content(detail(row));
    }

    /** The back end keeps outlines as WKT; the forms send the ring as coordinate text "x,y;x,y;...". */
    private static String wkt(String g) {
        if (g == null || g.isEmpty() || Character.isLetter(g.charAt(0))) return g;
        String[] pts = g.split(";");
        StringBuilder sb = new StringBuilder("POLYGON((");
        for (String p : pts) sb.append(p.trim().replace(',', ' ')).append(',');
        return sb.append(pts[0].trim().replace(',', ' ')).append("))").toString();
    }

    /**
     * save/appraisal: appraisalForm = GatherDetailBean {appraisal, dilapidated, deleteFileId}; no appraisal, or one
     * whose fields are all empty (清除鉴定), clears it.
     */
    private static Object saveAppraisal(StubServer s, Store st, Request r) {
        JsonObject form = new JsonParser().parse(nz(r.param("appraisalForm"))).getAsJsonObject();
        JsonObject in = form.has("dilapidated") ? form.getAsJsonObject("dilapidated") : null;
        JsonObject row = in == null ? null : st.find("dilapidated", "id", Store.text(in, "id"));
        if (row == null) return fail("房屋不存在");
        if (!"3".equals(Store.text(row, "status"))) return fail("请先提交基本情况及现场察看情况");
        if ("3".equals(Store.text(row, "secondStatus")) && !"2".equals(Store.text(row, "secondAuditJudg"))) return fail("安全鉴定信息已提交，不能修改");
        JsonObject appr = form.has("appraisal") && form.get("appraisal").isJsonObject() ? form.getAsJsonObject("appraisal") : null;
        boolean empty = true;
        for (String k : APPRAISAL_FIELDS) empty &= nz(Store.text(appr, k)).isEmpty();
        if (empty) {
            row.remove("appraisal");
            return content(detail(row));
        }
        filling(row);
        JsonObject old = row.has("appraisal") ? row.getAsJsonObject("appraisal") : new JsonObject();
        dropFiles(old, form.get("deleteFileId"));
        if (old.has("appraisalReport")) appr.add("appraisalReport", old.get("appraisalReport"));
        addFiles(appr, "appraisalReport", store(s, st, r, "appraisalReport"));
        appr.addProperty("appraisalId", Store.text(old, "appraisalId") != null ? Store.text(old, "appraisalId") : "ap" + System.nanoTime());
        appr.addProperty("dilapidatedId", Store.text(row, "id"));
        appr.addProperty("modifyTime", System.currentTimeMillis());
        row.add("appraisal", appr);
        return content(detail(row));
    }

    /** edit/resident: residentForm = one room (HouseRoomBean) with its owners; a new room gets an id. */
    private static Object editRoom(Store st, Request r, JsonObject u) {
        JsonObject room = new JsonParser().parse(nz(r.param("residentForm"))).getAsJsonObject();
        JsonObject row = st.find("dilapidated", "id", Store.text(room, "dilapidatedId"));
        if (row == null) return fail("房屋不存在");
        if (nz(Store.text(room, "roomNum")).isEmpty()) return fail("房间号不能为空");
        JsonArray rooms = rooms(row);
        String id = Store.text(room, "id");
        if (id == null || id.isEmpty() || id.startsWith("local")) room.addProperty("id", "rm" + System.nanoTime());
        room.addProperty("residentId", Store.text(room, "id"));
        for (int i = 0; i < rooms.size(); i++) {
            JsonObject other = rooms.get(i).getAsJsonObject();
            boolean sameId = Store.text(room, "id").equals(Store.text(other, "id"));
            if (!sameId && Store.text(room, "roomNum").equals(Store.text(other, "roomNum"))
                    && nz(Store.text(room, "unitNum")).equals(nz(Store.text(other, "unitNum")))) return fail("房间号已存在");
        }
        JsonArray residents = room.has("residentDetList") && room.get("residentDetList").isJsonArray() ? room.getAsJsonArray("residentDetList") : new JsonArray();
        for (JsonElement x : residents) {
            JsonObject h = x.getAsJsonObject();
            String rid = Store.text(h, "residentDetId");
            if (rid == null || rid.isEmpty() || rid.startsWith("local")) h.addProperty("residentDetId", "rd" + System.nanoTime() + residents.size());
            if ("1".equals(Store.text(h, "holderOrResident")) && !room.has("householder")) room.addProperty("householder", Store.text(h, "householder"));
        }
        room.addProperty("surveyor", Store.text(u, "userName"));
        room.addProperty("modifyTime", System.currentTimeMillis());
        filling(row);
        for (int i = 0; i < rooms.size(); i++) {
            if (Store.text(room, "id").equals(Store.text(rooms.get(i).getAsJsonObject(), "id"))) {
                rooms.set(i, room);
                return content(room);
            }
        }
        rooms.add(room);
        return content(room);
    }

    /** del/house: {dilapidatedId, county, subId} removes one room. */
    private static Object deleteRoom(Store st, Request r) {
        JsonObject row = record(st, r);
        if (row == null) return fail("房屋不存在");
        String subId = Store.text(body(r), "subId");
        JsonArray rooms = rooms(row);
        for (int i = 0; i < rooms.size(); i++) {
            JsonObject room = rooms.get(i).getAsJsonObject();
            if (subId != null && (subId.equals(Store.text(room, "id")) || subId.equals(Store.text(room, "residentId")))) {
                rooms.remove(i);
                return content(subId);
            }
        }
        return fail("房间不存在");
    }

    /** back: withdraws a submit that is not audited yet (backType "1" = stage 1, else the second stage). */
    private static Object back(Store st, Request r) {
        JsonObject row = record(st, r);
        if (row == null) return fail("房屋不存在");
        boolean first = !"2".equals(Store.text(body(r), "backType"));
        String status = first ? "status" : "secondStatus", judg = first ? "auditJudg" : "secondAuditJudg";
        if (!"3".equals(Store.text(row, status))) return fail("数据未提交，无需撤回");
        String j = Store.text(row, judg);
        if (j != null && !"0".equals(j)) return fail("数据已审核，不能撤回");
        row.addProperty(status, "2");
        return content(Store.text(row, "id"));
    }

    /** verify and verify/multi: the district audit of a submitted stage; the record keeps its history. */
    private static Object verify(StubServer s, Store st, Request r, JsonObject u) {
        JsonObject row = record(st, r);
        if (row == null) return fail("房屋不存在");
        String judg = r.param("auditJudg");
        if (!"1".equals(judg) && !"2".equals(judg)) return fail("请选择审核结论");
        boolean second = "2".equals(r.param("auditStage"));
        if (!"3".equals(Store.text(row, second ? "secondStatus" : "status"))) return fail("数据未提交，不能审核");
        row.addProperty(second ? "secondAuditJudg" : "auditJudg", Integer.parseInt(judg));
        row.addProperty(second ? "secondAuditTime" : "auditTime", System.currentTimeMillis());
        row.addProperty(second ? "isSecondAudited" : "isAudited", 1);
        row.addProperty("auditor", Store.text(u, "userName"));
        if (!second && "2".equals(judg) && "3".equals(Store.text(row, "secondStatus"))) row.addProperty("secondAuditJudg", 2);
        if (!second && "1".equals(judg)) opened(row);
        JsonObject a = new JsonObject();
        a.addProperty("id", "au" + System.nanoTime());
        a.addProperty("dilapidatedId", Store.text(row, "id"));
        a.addProperty("auditStage", second ? 2 : 1);
        a.addProperty("auditJudg", Integer.parseInt(judg));
        a.addProperty("auditor", Store.text(u, "userName"));
        a.addProperty("auditContent", r.param("auditContent"));
        a.addProperty("createTime", System.currentTimeMillis());
        a.add("verifyPhoto", store(s, st, r, "verifyPhoto"));
        JsonArray audits = row.has("audits") ? row.getAsJsonArray("audits") : new JsonArray();
        audits.add(a);
        row.add("audits", audits);
        return content(Store.text(row, "id"));
    }

    /** query/verify: the audits of one stage, newest first. */
    private static Object audits(Store st, Request r) {
        JsonObject row = record(st, r);
        if (row == null) return fail("房屋不存在");
        String stage = r.param("auditStage");
        JsonArray out = new JsonArray();
        JsonArray audits = row.has("audits") ? row.getAsJsonArray("audits") : new JsonArray();
        for (int i = audits.size() - 1; i >= 0; i--) {
            JsonObject a = audits.get(i).getAsJsonObject();
            if (stage == null || stage.isEmpty() || same(stage, Store.text(a, "auditStage"))) out.add(a);
        }
        return content(out);
    }

    /** second/submit: appraisal and owners complete, the second stage goes to audit. */
    private static Object secondSubmit(Store st, Request r) {
        JsonObject row = record(st, r);
        if (row == null) return fail("房屋不存在");
        if (!"3".equals(Store.text(row, "status"))) return fail("请先提交基本情况及现场察看情况");
        if (!row.has("appraisal")) return fail("请先填写安全鉴定情况");
        if ("3".equals(Store.text(row, "secondStatus")) && !"2".equals(Store.text(row, "secondAuditJudg"))) return fail("已提交，请勿重复提交");
        if (rooms(row).size() == 0) return fail("请先填写产权人信息");
        row.addProperty("secondStatus", "3");
        row.addProperty("secondAuditJudg", 0);
        return content(detail(row));
    }

    /** statisticRealtime: row 0 = the region asked for, then one row per sub-region, counted from the records. */
    private static Object statistic(Store st, Request r) {
        JsonObject q = body(r);
        String code = Store.text(q, "regionCode");
        int level = q.has("level") ? q.get("level").getAsInt() : 1;
        String[] fields = {"province", "city", "county", "town", "village"};
        if (code == null || level < 1 || level > 4) return fail("区划参数错误");
        List<Object> out = new ArrayList<>();
        out.add(count(st, code, fields[level - 1], level));
        JsonObject area = st.find("areas", "value", code);
        for (JsonObject child : st.list("areas")) {
            if (area != null && Store.text(area, "id").equals(Store.text(child, "parentId"))) {
                out.add(count(st, Store.text(child, "value"), fields[level], level + 1));
            }
        }
        return content(out);
    }

    private static Map<String, Object> count(Store st, String code, String field, int level) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("regionCode", code);
        m.put("regionName", areaName(st, code));
        m.put("level", level);
        String[] stems = {"", "status1", "status2", "status3", "status3Audit0", "status3Audit1", "status3Audit2", "dataSource1",
                "dataSource99", "dilapidated", "dilapidatedAppraisal1", "dilapidatedEnsemble23App3", "dilapidatedEnsemble23App4",
                "resident", "dilapidatedResident", "dilapidatedResidentApp34"};
        int[] sl = new int[stems.length];
        double[] mj = new double[stems.length];
        for (JsonObject row : st.list("dilapidated")) {
            if (!code.equals(Store.text(row, field))) continue;
            double area = 0;
            for (String k : new String[]{"buildMeasure", "buildAutoMeasure"}) {
                if (area == 0 && row.has(k) && !row.get(k).isJsonNull()) {
                    try {
                        area = row.get(k).getAsDouble();
                    } catch (RuntimeException ignored) {
                        // not a number
                    }
                }
            }
            String status = nz(Store.text(row, "status")), judg = nz(value(row, "auditJudg"));
            JsonObject appr = row.has("appraisal") ? row.getAsJsonObject("appraisal") : null;
            // 危房: found dangerous by the survey (isAppraisal); 已鉴定: and appraised, graded C or D or not; 住宅: rooms kept
            boolean dilapidated = "1".equals(Store.text(row, "isAppraisal"));
            boolean appraised = dilapidated && "1".equals(Store.text(appr, "hasAppraisal"));
            String concl = appraised ? nz(Store.text(appr, "ensembleConclusion")) : "";
            boolean cd = concl.equals("3") || concl.equals("4");
            boolean residents = rooms(row).size() > 0;
            boolean[] in = {true, status.equals("1"), status.equals("2"), status.equals("3"),
                    status.equals("3") && same(judg, "0"), status.equals("3") && same(judg, "1"), status.equals("3") && same(judg, "2"),
                    "1".equals(Store.text(row, "dataSource")), !"1".equals(Store.text(row, "dataSource")),
                    dilapidated, appraised, concl.equals("3"), concl.equals("4"), residents, dilapidated && residents, cd && residents};
            for (int i = 0; i < stems.length; i++) {
                if (in[i]) {
                    sl[i]++;
                    mj[i] += area;
                }
            }
        }
        for (int i = 0; i < stems.length; i++) {
            String stem = stems[i];
            m.put(stem.isEmpty() ? "sl" : stem + "Sl", sl[i]);
            m.put(stem.isEmpty() ? "mj" : stem + "Mj", Math.round(mj[i] / 10000.0 * 10000) / 10000.0);
        }
        return m;
    }
}
