// Server stand-in, statistics part: the data overview and its tables (PC_PROGRESS_LIST,
// COUNT_DC_LIST, SAMPLE_TASK_COUNT), the screening progress / indicator counts
// (POST_RISK_CENSUS_HOUSE_YHPC_COUNT_PAGE) and the survey statistics (GET_ORG_RANK_DATA,
// GET_SURVEY_PROGRESS_LIST / _DATA, GET_REGION_LIST). Every figure is counted from the stored rows.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

/**
 * Sources:
 * <ul>
 * <li>"yhpc" (kept by DangerHandlers): hidden-danger screening records of self-built houses, fields at the top level or
 * under "real": province/city/xzqdm/town/village (region codes); status (0 未排查, 1 排查中, 2 已排查);
 * fwyt ("1" business, "2" other); tdxz; szqy; aqyhcp (current judgement: "1" severe, "2" none,
 * "3" some) and cbAqyhcp (first-screening judgement, default aqyhcp); sfaqjd "1" appraised with
 * fwaqdj "1".."4" (A..D); htk "1" looked back, with the findings qqgzsfyyl / cpjlyw / gccssfbdw /
 * glcssfbdw = "1"; zzcs "1" measures taken, zzstatus "2" being rectified, gccs / glcs (engineering /
 * management measures, engineering wins when both), aqyhsfkz "1" danger under control; xhStatus
 * "2" cancelled, zzshzt 1 cancellation applied (in audit); fwmj (or dcmj) area in m²; pcsj (or crsj, createdTime)
 * date (a day, or a time in epoch milliseconds); abnormal (comma list of anomaly codes).</li>
 * <li>data check (数据核查, kept by DangerHandlers): "yhpcTasks" (province/city/xzqdm/town, createUserId, whose
 * organisation's rank is the task's 抽样层级, createTime, del 1 deleted), "yhpcSamples" (sampTaskId, yhpcId: a house
 * of "yhpc" sampled in the task) and "yhpcConclusions" (taskId, yhpcId, status 1 submitted, hsjl 核实结论 A 核实无误,
 * B 部分信息有误, C 信息严重失实, D 无法核实). A sample is, as the sample list's tabs, 待核查 (samplePass1Sl) without a
 * conclusion, 核查中 (2) with one saved, 已核查 (3) with one submitted; samplePass3Con1Sl..4 count the checked ones by
 * 核实结论 A..D. Tasks count in their area, samples in their house's.</li>
 * <li>"houses", "roads", "bridges", "waterpipes" (WebMapHandlers): a feature counts unless deleted,
 * and is surveyed when its real record has a surveyor (dcrId) or a review state (shzt).</li>
 * <li>"areas": the region tree (value, label, level, parentId) that names regions and lists
 * sub-regions; "orgs"/"accounts" give the user's rank and region.</li>
 * </ul>
 * A region is a code with a level (0 nation "100000", 1 province, 2 city, 3 county, 4 town); a record
 * is in it when its most specific region code starts with the level's part of the code. Lists give
 * the region itself first, then each sub-region. A date filter keeps records dated up to that day;
 * "oldYhpcCount" holds the same figures one day earlier.
 */
public final class StatsHandlers {

    private static final String YHPC = "rural-house-yhpc/";
    private static final String[] FEATURES = {"houses", "roads", "bridges", "waterpipes"};
    /** The calendar gives the picked day unpadded (2001-1-9), the screens give today padded. */
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("y-M-d");

    private StatsHandlers() {
    }

    public static void register(StubServer s) {
        Store st = s.store();
        s.route(YHPC + "data/count/pc/progress/list", r -> content(progress(st, body(r))));
        s.route(YHPC + "data/count/dc/list", r -> content(dcList(st, body(r))));
        s.route(YHPC + "sampleTaskCount/list", r -> content(sampleCount(st, body(r))));
        s.route("risk-yhpc/risk_census_house_yhpc_count/page", r -> content(indexPage(st, body(r))));
        s.route("risk-census/taskProg/getOrgRank", r -> orgRank(s, st, r));
        s.route("risk-census/taskProg/taskProgList", r -> StubServer.ok(surveyList(st, body(r))));
        s.route("risk-census/taskProg/getProgressData", r -> StubServer.ok(surveyData(st, body(r))));
    }

    // ---------------------------------------------------------------- requests and regions

    /** The JSON body, or the query / form parameters as an object. */
    private static JsonObject body(Request r) {
        JsonElement json = null;
        try {
            json = r.json();
        } catch (Exception ignored) {
            // not JSON: use the parameters
        }
        if (json != null && json.isJsonObject()) return json.getAsJsonObject();
        JsonObject o = new JsonObject();
        for (Map.Entry<String, String> e : r.params().entrySet()) o.addProperty(e.getKey(), e.getValue());
        return o;
    }

    private static Map<String, Object> content(Object content) {
        Map<String, Object> m = StubServer.content(content);
        m.put("data", content);
        return m;
    }

    /** A record's field, at the top level or under "real". */
    private static String f(JsonObject row, String name) {
        String v = Store.text(row, name);
        if ((v == null || v.isEmpty()) && row.has("real") && row.get("real").isJsonObject()) {
            v = Store.text(row.getAsJsonObject("real"), name);
        }
        return v == null ? "" : v;
    }

    private static String regionOf(JsonObject row) {
        for (String k : new String[]{"village", "town", "xzqdm", "city", "province", "regionCode"}) {
            String v = f(row, k);
            if (!v.isEmpty()) return v;
        }
        return "";
    }

    private static int level(JsonObject q) {
        try {
            return Integer.parseInt(str(q, "level"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String str(JsonObject q, String k) {
        String v = Store.text(q, k);
        return v == null ? "" : v;
    }

    /** The part of a region code that its sub-regions share. */
    static String prefix(String code, int level) {
        int[] len = {0, 2, 4, 6, 9, 12};
        if (code == null || level <= 0) return "";
        int n = len[Math.min(level, 5)];
        return code.length() >= n ? code.substring(0, n) : code;
    }

    private static String name(Store st, String code, int level) {
        if (level <= 0) return "全国";
        JsonObject a = st.find("areas", "value", code);
        return a == null ? code : Store.text(a, "label");
    }

    /** {code, level, name} of the region and then of each sub-region. */
    private static List<String[]> regions(Store st, String code, int level) {
        List<String[]> out = new ArrayList<>();
        out.add(new String[]{level <= 0 ? "100000" : code, String.valueOf(level), name(st, code, level)});
        String p = prefix(code, level);
        for (JsonObject a : st.list("areas")) {
            String v = Store.text(a, "value");
            if (v != null && String.valueOf(level + 1).equals(Store.text(a, "level")) && v.startsWith(p)) {
                out.add(new String[]{v, String.valueOf(level + 1), Store.text(a, "label")});
            }
        }
        return out;
    }

    private static boolean in(JsonObject row, String[] region) {
        return regionOf(row).startsWith(prefix(region[0], Integer.parseInt(region[1])));
    }

    private static String date(JsonObject row) {
        for (String k : new String[]{"pcsj", "crsj", "createdTime", "createTime"}) {
            String v = f(row, k);
            if (v.matches("\\d{12,}")) return Instant.ofEpochMilli(Long.parseLong(v)).atZone(ZoneId.systemDefault()).toLocalDate().toString();
            if (v.length() >= 10) return v.substring(0, 10);
        }
        return "";
    }

    /** Kept when undated or dated up to day (yyyy-MM-dd); an empty day keeps all. */
    private static boolean upTo(JsonObject row, String day) {
        String d = date(row);
        return day.isEmpty() || d.isEmpty() || d.compareTo(day) <= 0;
    }

    /** The day asked for as yyyy-MM-dd; empty when none. */
    private static String day(JsonObject q) {
        String day = str(q, "createdTime").trim();
        return day.isEmpty() ? "" : LocalDate.parse(day, DAY).toString();
    }

    private static String dayBefore(String day) {
        return LocalDate.parse(day).minusDays(1).toString();
    }

    private static double area(JsonObject row) {
        for (String k : new String[]{"fwmj", "dcmj"}) {
            try {
                String v = f(row, k);
                if (!v.isEmpty()) return Double.parseDouble(v);
            } catch (NumberFormatException ignored) {
                // not a number: try the next field
            }
        }
        return 0;
    }

    /** The values of a filter (array or single value); empty or "all" means no filter. */
    private static Set<String> values(JsonObject q, String k) {
        Set<String> out = new HashSet<>();
        JsonElement e = q.get(k);
        if (e == null || e.isJsonNull()) return out;
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) if (!x.isJsonNull()) out.add(x.getAsString());
        } else if (!e.getAsString().isEmpty() && !"all".equals(e.getAsString())) {
            out.add(e.getAsString());
            if ("13".equals(e.getAsString())) out.addAll(Arrays.asList("1", "3"));
        }
        out.remove(null);
        out.remove("all");
        return out;
    }

    private static boolean match(Set<String> allowed, String v) {
        return allowed.isEmpty() || allowed.contains(v);
    }

    // ---------------------------------------------------------------- danger counts

    private static boolean danger(String aqyhcp) {
        return "1".equals(aqyhcp) || "3".equals(aqyhcp);
    }

    private static String initial(JsonObject d) {
        String c = f(d, "cbAqyhcp");
        return c.isEmpty() ? f(d, "aqyhcp") : c;
    }

    private static boolean screened(JsonObject d) {
        return "2".equals(f(d, "status"));
    }

    private static boolean gccs(JsonObject d) {
        return !f(d, "gccs").isEmpty();
    }

    private static boolean glcsOnly(JsonObject d) {
        return !gccs(d) && !f(d, "glcs").isEmpty();
    }

    private static boolean renovating(JsonObject d) {
        return danger(f(d, "aqyhcp")) && "1".equals(f(d, "zzcs")) && "2".equals(f(d, "zzstatus"));
    }

    private static boolean cancelled(JsonObject d) {
        return danger(f(d, "aqyhcp")) && "2".equals(f(d, "xhStatus"));
    }

    /** The COUNT_DC_LIST figures, by bean key without the Sl / Mj suffix. */
    private static Map<String, Predicate<JsonObject>> dcKeys() {
        Map<String, Predicate<JsonObject>> k = new LinkedHashMap<>();
        k.put("dcYpc", StatsHandlers::screened);
        k.put("dcSfaqjd1", d -> "1".equals(f(d, "sfaqjd")));
        for (int g = 1; g <= 4; g++) {
            String grade = String.valueOf(g);
            k.put("dcFwaqdj" + g, d -> "1".equals(f(d, "sfaqjd")) && grade.equals(f(d, "fwaqdj")));
        }
        for (String a : new String[]{"1", "2", "3"}) {
            k.put("dcAqyhcp" + a + "Sfaqjd1", d -> a.equals(f(d, "aqyhcp")) && "1".equals(f(d, "sfaqjd")));
            for (int g = 1; g <= 4; g++) {
                String grade = String.valueOf(g);
                k.put("dcAqyhcp" + a + "Fwaqdj" + g, d -> a.equals(f(d, "aqyhcp")) && "1".equals(f(d, "sfaqjd")) && grade.equals(f(d, "fwaqdj")));
            }
        }
        k.put("dcHtk", d -> "1".equals(f(d, "htk")));
        for (String finding : new String[]{"Qqgzsfyyl", "Cpjlyw", "Gccssfbdw", "Glcssfbdw"}) {
            String field = finding.toLowerCase();
            k.put("dcHtk" + finding, d -> "1".equals(f(d, "htk")) && "1".equals(f(d, field)));
        }
        k.put("dcAqyhcp13", d -> danger(initial(d)));
        k.put("dcHtkAqyhcp13", d -> "1".equals(f(d, "htk")) && danger(f(d, "aqyhcp")));
        k.put("dcAqyhcp13To2", d -> danger(initial(d)) && "2".equals(f(d, "aqyhcp")));
        k.put("dcAqyhcp2To13", d -> "2".equals(initial(d)) && danger(f(d, "aqyhcp")));
        k.put("dcAqyhcp13cd", d -> danger(f(d, "aqyhcp")));
        k.put("dcAqyhcp1", d -> "1".equals(f(d, "aqyhcp")));
        k.put("dcAqyhcp3", d -> "3".equals(f(d, "aqyhcp")));
        k.put("dcDxhZzcs", d -> danger(f(d, "aqyhcp")));
        k.put("dcDxhZzcs0", d -> danger(f(d, "aqyhcp")) && !"1".equals(f(d, "zzcs")));
        k.put("dcDxhZzstatus2Zzcs1", StatsHandlers::renovating);
        k.put("dcDxhZzstatus2Gccs1", d -> renovating(d) && gccs(d));
        k.put("dcDxhZzstatus2Glcs1", d -> renovating(d) && glcsOnly(d));
        k.put("dcDxhZzstatus2Aqyhsfkz1", d -> renovating(d) && "1".equals(f(d, "aqyhsfkz")));
        k.put("dcXhFinish1", StatsHandlers::cancelled);
        k.put("dcXhFinish1Gccs1", d -> cancelled(d) && gccs(d));
        k.put("dcXhFinish1Glcs1", d -> cancelled(d) && glcsOnly(d));
        k.put("dcXhFinish2", d -> danger(f(d, "aqyhcp")) && "1".equals(f(d, "zzshzt")));
        k.put("dcZzHasGccs", d -> danger(f(d, "aqyhcp")) && gccs(d));
        k.put("dcZzHasGlcs", d -> danger(f(d, "aqyhcp")) && glcsOnly(d));
        return k;
    }

    /** Counts (suffix Sl) or areas (suffix Mj) of the records per key. */
    private static JsonObject count(Map<String, Predicate<JsonObject>> keys, List<JsonObject> rows, boolean sl) {
        JsonObject o = new JsonObject();
        for (Map.Entry<String, Predicate<JsonObject>> k : keys.entrySet()) {
            int n = 0;
            double m = 0;
            for (JsonObject d : rows) {
                if (k.getValue().test(d)) {
                    n++;
                    m += area(d);
                }
            }
            if (sl) o.addProperty(k.getKey() + "Sl", n);
            else o.addProperty(k.getKey() + "Mj", Math.round(m * 100) / 100.0);
        }
        return o;
    }

    private static List<JsonObject> dangers(Store st, String[] region, String day, Predicate<JsonObject> filter) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject d : st.list("yhpc")) {
            if (in(d, region) && upTo(d, day) && filter.test(d)) out.add(d);
        }
        return out;
    }

    /** {sl: [...], mj: [...]} per region, each with oldYhpcCount one day earlier. */
    private static JsonObject slMj(Store st, JsonObject q, Map<String, Predicate<JsonObject>> keys,
                                   Predicate<JsonObject> filter, boolean withChildren) {
        String day = day(q);
        JsonArray sl = new JsonArray();
        JsonArray mj = new JsonArray();
        List<String[]> regions = regions(st, str(q, "regionCode"), level(q));
        for (String[] region : withChildren ? regions : regions.subList(0, 1)) {
            List<JsonObject> now = dangers(st, region, day, filter);
            List<JsonObject> before = dangers(st, region, dayBefore(day.isEmpty() ? LocalDate.now().toString() : day), filter);
            for (boolean isSl : new boolean[]{true, false}) {
                JsonObject o = count(keys, now, isSl);
                o.add("oldYhpcCount", count(keys, before, isSl));
                o.addProperty("regionCode", region[0]);
                o.addProperty("regionName", region[2]);
                (isSl ? sl : mj).add(o);
            }
        }
        JsonObject out = new JsonObject();
        out.add("sl", sl);
        out.add("mj", mj);
        return out;
    }

    private static JsonObject dcList(Store st, JsonObject q) {
        Set<String> fwyt = values(q, "fwytList");
        Set<String> tdxz = values(q, "tdxzList");
        Set<String> aqyhcp = values(q, "aqyhcpList");
        return slMj(st, q, dcKeys(), d -> match(fwyt, f(d, "fwyt")) && match(tdxz, f(d, "tdxz"))
                && match(aqyhcp, f(d, "aqyhcp")), true);
    }

    private static JsonObject progress(Store st, JsonObject q) {
        Set<String> fwyt = values(q, "fwyt");
        Map<String, Predicate<JsonObject>> k = new LinkedHashMap<>();
        k.put("dcPcz", d -> "1".equals(f(d, "status")));
        k.put("ypc", StatsHandlers::screened);
        k.put("ypc1", d -> screened(d) && "1".equals(f(d, "fwyt")));
        k.put("ypc2", d -> screened(d) && "2".equals(f(d, "fwyt")));
        return slMj(st, q, k, d -> match(fwyt, f(d, "fwyt")), false);
    }

    /** Screening counts per region (IndexStatisticsBean), areas in 10,000 m². */
    private static JsonObject indexPage(Store st, JsonObject q) {
        Set<String> fwyt = values(q, "fwyt");
        Set<String> tdxz = values(q, "tdxz");
        Set<String> szqy = values(q, "szqy");
        Set<String> aqyhcp = values(q, "aqyhcp");
        String abnormal = str(q, "abnormal");
        boolean initial = "2".equals(str(q, "type"));
        JsonArray list = new JsonArray();
        for (String[] region : regions(st, str(q, "regionCode"), level(q))) {
            int[] n = new int[6];
            double[] m = new double[5];
            for (JsonObject d : dangers(st, region, "", d -> match(fwyt, f(d, "fwyt")) && match(tdxz, f(d, "tdxz"))
                    && match(szqy, f(d, "szqy")) && (abnormal.isEmpty() || Arrays.asList(f(d, "abnormal").split(",")).contains(abnormal)))) {
                boolean[] is = {screened(d), screened(d) && "1".equals(f(d, "fwyt")), screened(d) && "2".equals(f(d, "fwyt")),
                        "1".equals(f(d, "status")), match(aqyhcp, initial ? initial(d) : f(d, "aqyhcp")) && danger(initial ? initial(d) : f(d, "aqyhcp"))};
                for (int i = 0; i < is.length; i++) {
                    if (is[i]) {
                        n[i]++;
                        m[i] += area(d) / 10000;
                    }
                }
                if (!f(d, "abnormal").isEmpty()) n[5]++;
            }
            JsonObject o = new JsonObject();
            o.addProperty("regionCode", region[0]);
            o.addProperty("regionCodeName", region[2]);
            String[] keys = {"ypc", "ypc1", "ypc2", "pcz", "yh"};
            for (int i = 0; i < keys.length; i++) {
                o.addProperty(keys[i] + "Sl", n[i]);
                o.addProperty(keys[i] + "Mj", Math.round(m[i] * 10000) / 10000.0);
            }
            o.addProperty("ycSl", n[5]);
            o.addProperty("countTime", System.currentTimeMillis());
            list.add(o);
        }
        JsonObject out = new JsonObject();
        out.addProperty("total", list.size());
        out.add("list", list);
        return out;
    }

    // ---------------------------------------------------------------- sample checks

    /** The organisation rank (0 nation .. 3 county) of the account that made a data-check task. */
    private static String rankOf(Store st, JsonObject task) {
        JsonObject account = st.find("accounts", "userId", f(task, "createUserId"));
        JsonObject org = account == null ? null : st.find("orgs", "orgId", Store.text(account, "orgId"));
        return org == null ? "" : f(org, "orgRank");
    }

    private static JsonArray sampleCount(Store st, JsonObject q) {
        String day = day(q);
        String rank = str(q, "orgRank");
        List<JsonObject> tasks = new ArrayList<>();
        for (JsonObject t : st.list("yhpcTasks")) {
            if (!"1".equals(f(t, "del")) && upTo(t, day) && (rank.isEmpty() || rank.equals(rankOf(st, t)))) tasks.add(t);
        }
        JsonArray out = new JsonArray();
        for (String[] region : regions(st, str(q, "regionCode"), level(q))) {
            int ypc = dangers(st, region, day, StatsHandlers::screened).size();
            int sampled = 0;
            int[] pass = new int[4];
            int[] con = new int[5];
            for (JsonObject s : st.list("yhpcSamples")) {
                String task = f(s, "sampTaskId");
                JsonObject h = st.find("yhpc", "id", f(s, "yhpcId"));
                if (h == null || !in(h, region) || tasks.stream().noneMatch(t -> task.equals(f(t, "id")))) continue;
                sampled++;
                JsonObject c = null; // the check of the house in this task: saved (核查中) or submitted, status 1 (已核查)
                for (JsonObject x : st.list("yhpcConclusions")) {
                    if (task.equals(f(x, "taskId")) && f(h, "id").equals(f(x, "yhpcId"))) c = x;
                }
                int p = c == null ? 1 : "1".equals(f(c, "status")) ? 3 : 2;
                pass[p]++;
                if (p == 3 && f(c, "hsjl").matches("[A-D]")) con[f(c, "hsjl").charAt(0) - 'A' + 1]++;
            }
            JsonObject o = new JsonObject();
            o.addProperty("regionCode", region[0]);
            o.addProperty("regionName", region[2]);
            o.addProperty("ypcSl", ypc);
            o.addProperty("taskSl", (int) tasks.stream().filter(t -> in(t, region)).count());
            o.addProperty("sampleSl", sampled);
            o.addProperty("sampleRate", ypc == 0 ? 0 : (double) sampled / ypc);
            for (int i = 1; i <= 3; i++) o.addProperty("samplePass" + i + "Sl", pass[i]);
            for (int i = 1; i <= 4; i++) o.addProperty("samplePass3Con" + i + "Sl", con[i]);
            o.addProperty("sampleFinishRate", sampled == 0 ? 0 : (double) pass[3] / sampled);
            out.add(o);
        }
        return out;
    }

    // ---------------------------------------------------------------- survey statistics

    private static Object orgRank(StubServer s, Store st, Request r) {
        JsonObject account = s.user(r);
        if (account == null) {
            Map<String, Object> m = StubServer.fail("当前会话已过期，请重新登录");
            m.put("code", 2007);
            return m;
        }
        JsonObject org = st.find("orgs", "orgId", Store.text(account, "orgId"));
        if (org == null) return StubServer.fail("未找到所属机构");
        String rank = Store.text(org, "orgRank");
        String code = Store.text(org, "unitGbSysCode");
        JsonObject bean = new JsonObject();
        bean.addProperty("orgName", Store.text(org, "orgName"));
        bean.addProperty("orgRank", rank);
        bean.addProperty("regionCode", code);
        bean.addProperty("regionName", rank != null && rank.matches("\\d") ? name(st, code, Integer.parseInt(rank)) : code);
        return StubServer.ok(bean);
    }

    private static JsonObject progressItem(Store st, String[] region, String[] kinds) {
        int total = 0;
        int surveyed = 0;
        for (String kind : kinds) {
            for (JsonObject row : st.list(kind)) {
                if ("true".equals(Store.text(row, "deleted")) || !in(row, region)) continue;
                total++;
                if (!f(row, "dcrId").isEmpty() || !f(row, "shzt").isEmpty()) surveyed++;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("regionCode", region[0]);
        o.addProperty("regionName", region[2]);
        o.addProperty("total", total);
        o.addProperty("surveyed", surveyed);
        o.addProperty("rate", total == 0 ? 0 : (double) surveyed / total);
        return o;
    }

    private static JsonArray surveyList(Store st, JsonObject q) {
        int type = 1;
        try {
            type = Integer.parseInt(str(q, "type"));
        } catch (NumberFormatException ignored) {
            // house
        }
        String[] kinds = {FEATURES[Math.max(1, Math.min(type, 4)) - 1]};
        JsonArray out = new JsonArray();
        for (String[] region : regions(st, str(q, "regionCode"), level(q))) out.add(progressItem(st, region, kinds));
        return out;
    }

    private static JsonObject surveyData(Store st, JsonObject q) {
        return progressItem(st, regions(st, str(q, "regionCode"), level(q)).get(0), FEATURES);
    }
}
