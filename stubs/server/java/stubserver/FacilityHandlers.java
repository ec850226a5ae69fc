// Server stand-in, survey-form part (issue 17): saving houses, bridges and water pipes (into the
// collections the web-map part reads, deletes and restores) and water facilities with their units.
// Written from the app's bridge, water-pipe, water-facility and house repositories.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Rows: {"bh", "real": {...form fields...}, "his": {...the state before the last save...}}, in
 * "houses", "bridges", "waterpipes" and "waterfacilities"; units in "watermonomers" as
 * {"id", "bh" (facility), ...fields}. Empty form fields are not kept (numeric bean fields cannot
 * read ""); "status" is 1 saved, 2 submitted. Replies carry the saved bh (or detail) under both
 * "data" and "content". Photos sent as "photofile" are kept and listed in real.fileList as
 * {fileId, fileName, filePath} (filePath relative to the app's base URL, served by building/file/),
 * minus the ids in deletePhotoId. A shape sent as "coor" (the map pages' "lng,lat;..." text) is
 * kept as "points" too, which the forms read back.
 */
public final class FacilityHandlers {

    private static final String NS = "risk-census/";
    private static final String[] CONTROL = {"tjfs", "isHtk", "_", "deletePhotoId"};
    private static final Map<String, byte[]> FILES = new ConcurrentHashMap<>();

    private FacilityHandlers() {
    }

    interface Work {
        Object run(JsonObject account) throws Exception;
    }

    public static void register(StubServer s) {
        Store st = s.store();
        // The unit kinds (by facility category: intake, treatment plant) and structures the unit form offers.
        String[] dicts = {"water_dtxl_qsss:1=取水泵房,2=取水头部,99=其他", "water_dtxl_jscss:1=清水池,2=滤池,3=加压泵房,99=其他",
                "water_jgxs:1=钢筋混凝土结构,2=砌体结构,3=钢结构,99=其他", "water_sjsynx:1=50年,2=100年,99=其他",
                "water_jgsjaqdj:1=一级,2=二级,3=三级,99=其他", "water_kzsfld_qg:6=6度,7=7度,8=8度,99=其他",
                "water_kzsflb:1=甲类,2=乙类,3=丙类,99=其他", "water_sfczbldz:0=否,1=是,99=其他",
                "water_wgjc:1=完好,2=轻微损坏,99=其他", "water_gjgcf_qg:0=否,1=是"};
        for (String d : dicts) {
            String type = d.substring(0, d.indexOf(':'));
            if (st.find("dicts", "parentTypeCode", type) != null) continue;
            for (String item : d.substring(d.indexOf(':') + 1).split(",")) {
                JsonObject o = new JsonObject();
                o.addProperty("id", type + item.substring(0, item.indexOf('=')));
                o.addProperty("parentTypeCode", type);
                o.addProperty("value", item.substring(0, item.indexOf('=')));
                o.addProperty("label", item.substring(item.indexOf('=') + 1));
                st.put("dicts", o);
            }
        }
        for (String p : new String[]{"building/saveCityHouse", "building/saveCountryHouse", "building/saveCountryHouseQg",
                "building/sampleinspect/saveCityHouse", "building/sampleinspect/saveCountryHouse"}) {
            s.route(NS + p, r -> user(s, r, u -> save(st, "houses", r, u)));
        }
        for (String p : new String[]{"building/bridge/saveOrCheckBridge",
                "building/sampleinspect/saveOrCheckSampBridge"}) {
            s.route(NS + p, r -> user(s, r, u -> save(st, "bridges", r, u)));
        }
        for (String p : new String[]{"building/facility/saveOrCheckWaterPipe",
                "building/sampleinspect/saveFacility"}) {
            s.route(NS + p, r -> user(s, r, u -> save(st, "waterpipes", r, u)));
        }
        s.route(NS + "building/facility/saveOrCheckWaterFacility", r -> user(s, r, u -> save(st, "waterfacilities", r, u)));
        s.route(NS + "building/facility/updateczHtk", r -> user(s, r, u -> save(st, "waterfacilities", r, u)));
        s.route(NS + "building/facility/getWaterFacility", r -> user(s, r, u -> facility(st, r)));
        s.route(NS + "building/facility/deleteWaterFacility", r -> user(s, r, u -> deleteFacility(st, r)));
        s.route(NS + "building/facility/getWaterFacilityDTs", r -> user(s, r, u -> monomers(st, r)));
        s.route(NS + "building/facility/getWaterFacilityDT", r -> user(s, r, u -> monomer(st, r)));
        s.route(NS + "building/facility/saveWaterFacilityDT", r -> user(s, r, u -> saveMonomer(st, r)));
        s.route(NS + "building/facility/updateFacilityDtHtk", r -> user(s, r, u -> saveMonomer(st, r)));
        s.route(NS + "building/facility/deleteWaterFacilityDT", r -> user(s, r, u -> deleteMonomer(st, r)));
        s.route(NS + "building/mergeCityHouse", r -> user(s, r, u -> merge(st, "houses", r, "mergeBh")));
        s.route(NS + "building/mergeCountryHouse", r -> user(s, r, u -> merge(st, "houses", r, "mergeBh")));
        s.route(NS + "building/facility/mergeWaterPipe", r -> user(s, r, u -> merge(st, "waterpipes", r, "deleteList")));
        s.route(NS + "building/splitCityHouse", r -> user(s, r, u -> split(st, "houses", r, "fwmj")));
        s.route(NS + "building/splitCountryHouse", r -> user(s, r, u -> split(st, "houses", r, "fwmj")));
        s.route(NS + "building/facility/splitWaterPipe", r -> user(s, r, u -> split(st, "waterpipes", r, null)));
        s.route(NS + "building/file/", r -> {
            byte[] data = FILES.get(r.path().substring(r.path().lastIndexOf('/') + 1));
            return data != null ? data : fail("文件不存在");
        });
    }

    private static Object user(StubServer s, Request r, Work w) throws Exception {
        JsonObject account = s.user(r);
        if (account == null) {
            Map<String, Object> m = fail("当前会话已过期，请重新登录");
            m.put("code", 2007);
            return m;
        }
        return w.run(account);
    }

    /** A refusal; it carries "content" too, which the app's bridge repository reads from every reply. */
    private static Map<String, Object> fail(String message) {
        Map<String, Object> m = StubServer.fail(message);
        m.put("content", null);
        return m;
    }

    private static Map<String, Object> ok(Object data) {
        Map<String, Object> m = StubServer.ok(data);
        m.put("content", data);
        return m;
    }

    private static boolean control(String key) {
        for (String c : CONTROL) if (c.equals(key)) return true;
        return false;
    }

    /** The request's form fields as a record (empty values dropped, status as a number). */
    private static JsonObject fields(Request r) {
        JsonObject o = new JsonObject();
        for (Map.Entry<String, String> e : r.params().entrySet()) {
            String v = e.getValue();
            if (v == null || v.isEmpty() || "null".equals(v) || control(e.getKey())) continue;
            if ("status".equals(e.getKey())) {
                try {
                    o.addProperty("status", Integer.parseInt(v));
                    continue;
                } catch (NumberFormatException ignored) {
                }
            }
            o.addProperty(e.getKey(), v);
        }
        return o;
    }

    /** Saves (status 1) or submits (status 2) a record: a new bh for a new one, the old state kept as his. */
    private static Object save(Store st, String kind, Request r, JsonObject account) {
        JsonObject values = fields(r);
        String bh = Store.text(values, "bh");
        if ((bh == null || bh.isEmpty()) && "waterfacilities".equals(kind)) bh = Store.text(values, "id");
        JsonObject row = bh == null || bh.isEmpty() ? null : st.find(kind, "bh", bh);
        if (row != null && row.has("deleted") && row.get("deleted").getAsBoolean()) {
            return fail("该数据已删除，不能保存");
        }
        boolean isNew = row == null;
        if (isNew) {
            if (bh == null || bh.isEmpty()) bh = UUID.randomUUID().toString().replace("-", "");
            row = new JsonObject();
            row.addProperty("bh", bh);
        }
        JsonObject real = row.has("real") && row.get("real").isJsonObject() ? row.getAsJsonObject("real") : new JsonObject();
        if (!isNew) row.add("his", real.deepCopy());
        for (Map.Entry<String, JsonElement> e : values.entrySet()) real.add(e.getKey(), e.getValue());
        real.addProperty("bh", bh);
        if ("waterfacilities".equals(kind)) real.addProperty("id", bh);
        if (!real.has("isAdd")) real.addProperty("isAdd", isNew ? 1 : 0);
        real.addProperty("dcr", Store.text(account, "userName"));
        real.addProperty("dcrId", Store.text(account, "userId"));
        real.addProperty("dcsj", System.currentTimeMillis());
        if (values.has("coor") && !values.has("points")) real.add("points", values.get("coor"));
        real.add("fileList", photos(real, r));
        row.add("real", real);
        st.put(kind, row);
        return ok(bh);
    }

    /** The record's stored photos minus those in deletePhotoId, plus the "photofile" parts sent now. */
    private static JsonArray photos(JsonObject real, Request r) {
        String del = r.param("deletePhotoId");
        Set<String> gone = new HashSet<>(del == null ? Arrays.<String>asList() : Arrays.asList(del.split(",")));
        JsonArray list = new JsonArray();
        if (real.has("fileList") && real.get("fileList").isJsonArray()) {
            for (JsonElement e : real.getAsJsonArray("fileList")) {
                if (!gone.contains(Store.text(e.getAsJsonObject(), "fileId"))) list.add(e);
            }
        }
        List<byte[]> parts = r.files().get("photofile");
        for (int i = 0; parts != null && i < parts.size(); i++) {
            String id = UUID.randomUUID().toString().replace("-", "");
            FILES.put(id, parts.get(i));
            JsonObject f = new JsonObject();
            f.addProperty("id", id);
            f.addProperty("fileId", id);
            f.addProperty("fileName", id + ".jpg");
            f.addProperty("filePath", "building/file/" + id);
            list.add(f);
        }
        return list;
    }

    /** bh list as sent: JSON array of bh texts or of objects with "bh", else comma-separated. */
    private static List<String> bhs(String text) {
        List<String> out = new ArrayList<>();
        if (text == null || text.trim().isEmpty()) return out;
        if (text.trim().startsWith("[")) {
            for (JsonElement e : JsonParser.parseString(text).getAsJsonArray()) {
                out.add(e.isJsonObject() ? Store.text(e.getAsJsonObject(), "bh") : e.getAsString());
            }
        } else {
            out.addAll(Arrays.asList(text.split(",")));
        }
        return out;
    }

    /**
     * Merges records into the one given as bh: the others (listed in listField) are marked deleted
     * (mergedInto bh); bh gets the sent fields, its shape from "points" or "coor".
     */
    private static Object merge(Store st, String kind, Request r, String listField) {
        JsonObject row = st.find(kind, "bh", r.param("bh"));
        if (row == null && "houses".equals(kind) && st.find("yhpc", "yhfwbh", r.param("bh")) != null) return DangerHandlers.merge(st, r, bhs(r.param(listField)));
        if (row == null || (row.has("deleted") && row.get("deleted").getAsBoolean())) return fail("未查询到数据");
        List<String> others = bhs(r.param(listField));
        if (others.isEmpty()) return fail("请选择要合并的对象");
        String bh = Store.text(row, "bh");
        for (String other : others) {
            JsonObject o = st.find(kind, "bh", other.trim());
            if (o != null && !bh.equals(other.trim())) {
                o.addProperty("deleted", true);
                o.addProperty("mergedInto", bh);
            }
        }
        JsonObject real = row.getAsJsonObject("real");
        row.add("his", real.deepCopy());
        for (Map.Entry<String, JsonElement> e : fields(r).entrySet()) {
            if (!listField.equals(e.getKey()) && !"mergeFlag".equals(e.getKey())) real.add(e.getKey(), e.getValue());
        }
        if (real.has("coor") && r.param("points") == null) real.add("points", real.get("coor"));
        return ok(bh);
    }

    /**
     * Splits a record into the parts sent in "coors" (a JSON array of shapes): the first keeps bh,
     * the others are new records copying its fields; areas (JSON array) go to areaField.
     * Answers the bh of all parts, comma-separated.
     */
    private static Object split(Store st, String kind, Request r, String areaField) {
        JsonObject row = st.find(kind, "bh", r.param("bh"));
        if (row == null || (row.has("deleted") && row.get("deleted").getAsBoolean())) return fail("未查询到数据");
        JsonArray parts = r.param("coors") == null ? new JsonArray() : JsonParser.parseString(r.param("coors")).getAsJsonArray();
        if (parts.size() < 2) return fail("分割后至少应有两部分");
        JsonArray areas = r.param("areas") == null ? new JsonArray() : JsonParser.parseString(r.param("areas")).getAsJsonArray();
        String bh = Store.text(row, "bh");
        StringBuilder out = new StringBuilder(bh);
        JsonObject real = row.getAsJsonObject("real");
        row.add("his", real.deepCopy());
        for (int i = 0; i < parts.size(); i++) {
            JsonObject target = real;
            String partBh = bh;
            if (i > 0) {
                partBh = bh + "-" + i;
                target = real.deepCopy();
                target.addProperty("bh", partBh);
                target.addProperty("isAdd", 1);
                target.add("fileList", new JsonArray());
                JsonObject copy = new JsonObject();
                copy.addProperty("bh", partBh);
                copy.addProperty("deleted", false);
                copy.add("real", target);
                st.put(kind, copy);
                out.append(",").append(partBh);
            }
            target.add("points", parts.get(i));
            if (areaField != null && i < areas.size()) target.add(areaField, areas.get(i));
            if (fields(r).has("status")) target.add("status", fields(r).get("status"));
        }
        return ok(out.toString());
    }

    private static String id(Request r) {
        String v = r.param("id");
        return v == null || v.isEmpty() ? r.param("bh") : v;
    }

    /** A water facility is answered flat (its fields and its unit count), as the form reads it. */
    private static Object facility(Store st, Request r) {
        JsonObject row = st.find("waterfacilities", "bh", id(r));
        if (row == null || (row.has("deleted") && row.get("deleted").getAsBoolean())) return fail("未查询到数据");
        return ok(row.getAsJsonObject("real"));
    }

    private static Object deleteFacility(Store st, Request r) {
        String id = id(r);
        if (st.find("waterfacilities", "bh", id) == null) return fail("未查询到数据");
        st.remove("waterfacilities", "bh", id);
        while (st.remove("watermonomers", "bh", id)) {
        }
        return ok("删除成功");
    }

    private static Object monomers(Store st, Request r) {
        String bh = r.param("bh");
        JsonArray list = new JsonArray();
        for (JsonObject m : st.list("watermonomers")) {
            if (bh != null && bh.equals(Store.text(m, "bh"))) list.add(m);
        }
        return ok(list);
    }

    private static Object monomer(Store st, Request r) {
        JsonObject m = st.find("watermonomers", "id", r.param("id"));
        return m == null ? fail("未查询到数据") : ok(m);
    }

    /** A unit needs its facility (bh); a unit without id is new. */
    private static Object saveMonomer(Store st, Request r) {
        JsonObject values = fields(r);
        String bh = Store.text(values, "bh");
        if (bh == null || bh.isEmpty()) return fail("请先保存供水设施");
        String id = Store.text(values, "id");
        JsonObject m = id == null || id.isEmpty() ? null : st.find("watermonomers", "id", id);
        if (m == null) {
            m = new JsonObject();
            m.addProperty("id", id == null || id.isEmpty() ? UUID.randomUUID().toString().replace("-", "") : id);
        }
        for (Map.Entry<String, JsonElement> e : values.entrySet()) {
            if (!"id".equals(e.getKey())) m.add(e.getKey(), e.getValue());
        }
        st.put("watermonomers", m);
        return ok(Store.text(m, "id"));
    }

    private static Object deleteMonomer(Store st, Request r) {
        JsonObject m = st.find("watermonomers", "id", r.param("id"));
        if (m == null) return fail("未查询到数据");
        st.remove("watermonomers", "id", r.param("id"));
        return ok(m);
    }
}
