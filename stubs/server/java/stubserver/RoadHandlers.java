// Server stand-in, road part: the road survey endpoints over the roads the store keeps
// (collection "roads", shared with WebMapHandlers), with their sections, facilities and photos.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.HashSet;
import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A road row: {"bh", "real": {...fields, "points": WKT, "status"}, "his" (before the last save), "deleted", "sections": [...],
 * "facilities": [...], "rfs": {...facility counts}}. Sections and facilities carry "id", "points"
 * (WKT) and "fileList" [{fileId, filePath}]; photo bytes are kept here and served at road/file/{id}.
 * Replies use the app's envelope with the payload under both "data" and "content".
 */
public final class RoadHandlers {

    private RoadHandlers() {
    }

    private static final String NS = "risk-census/";
    /** Request fields that are not road attributes. */
    private static final Set<String> NOT_REAL = new HashSet<>(Arrays.asList("roadSection", "sectionHtkDtos", "deletePhotoId",
            "coorList", "deleteList", "roadFacilityList", "tjlx", "tjfs", "isHtk", "sampletaskid", "fromsample", "tjsj", "taskId"));
    private static final Map<String, byte[]> FILES = new ConcurrentHashMap<>();

    public static void register(StubServer s) {
        Store st = s.store();
        // The choices of the road forms: facility kinds, categories and their structures (a category's
        // label picks the structure list), the base info and the section fields.
        String[] dicts = {"road_sslx:0=重要承灾体,1=沿线设施", "road_zyczt:11=高架,12=立交,13=环岛,14=交叉口,15=8m以上填方路基,16=10m以上挖方边坡,17=6m以上挡墙,18=桥梁,19=隧道,20=其他重要地",
                "road_yxss:1=中央分隔带开口,2=人行天桥,3=人行地道", "road_luji_jgxs:1=土质路基,2=石质路基,3=土石混合路基",
                "road_sd_jgxs:1=明挖隧道,2=盾构隧道,3=矿山法隧道", "road_lj_jgxs:1=互通式立交,2=分离式立交", "road_jck_jgxs:1=平面交叉口,2=环形交叉口",
                "road_sc_kklb:1=机动车开口,2=非机动车开口", "road_gj_jgxs:1=有,0=无", "road_yh:0=无,1=裂缝,2=沉降,3=滑塌",
                "road_hqfs:1=决算价,2=预算价,3=估算价", "sz_bxdcyy_qg:1=已拆除,2=在建,3=不属于调查范围,99=其他",
                "road_level:1=快速路,2=主干路,3=次干路,4=支路,99=其他", "road_lfxs:1=单幅路,2=两幅路,3=三幅路,4=四幅路,99=其他",
                "road_ds:1=单向,2=双向", "road_jdckd:1=3.0,2=3.25,3=3.5,4=3.75,99=其他", "road_jk:1=4.5m,2=5.0m,99=其他",
                "road_jsdw:2=有,1=无法查明", "road_sydw:2=有,1=无法查明", "road_kzld:6=6度,7=7度,8=8度,9=9度",
                "road_bldz:0=无,1=活动断裂,2=滑坡,3=软土,4=液化土", "road_dzx:0=无,1=大中修,2=改扩建"};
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
        // Answers what WebMapHandlers' road detail does (real, his) plus sections, facilities and counts.
        s.route(NS + "road/getRoad", r -> s.withUser(r, u -> detail(st, r)));
        s.route(NS + "road/saveRoad", r -> s.withUser(r, u -> save(st, r, u, false)));
        s.route(NS + "road/updateHtk", r -> s.withUser(r, u -> save(st, r, u, true)));
        s.route(NS + "road/getRoadFacility", r -> s.withUser(r, u -> facilities(st, r)));
        s.route(NS + "road/saveFacility", r -> s.withUser(r, u -> saveFacility(st, r)));
        s.route(NS + "road/deleteFacility", r -> s.withUser(r, u -> deleteFacility(st, r)));
        s.route(NS + "road/splitRoad", r -> s.withUser(r, u -> split(st, r)));
        s.route(NS + "road/mergeRoad", r -> s.withUser(r, u -> merge(st, r)));
        s.route(NS + "road/file/", r -> {
            byte[] data = FILES.get(r.path().substring(r.path().lastIndexOf('/') + 1));
            return data != null ? data : StubServer.fail("文件不存在");
        });
    }

    private static Map<String, Object> ok(Object data) {
        Map<String, Object> m = StubServer.ok(data);
        m.put("content", data);
        return m;
    }

    private static JsonObject road(Store st, String bh) {
        return bh == null || bh.isEmpty() ? null : st.find("roads", "bh", bh);
    }

    private static JsonArray array(JsonObject o, String name) {
        return o.has(name) && o.get(name).isJsonArray() ? o.getAsJsonArray(name) : new JsonArray();
    }

    private static boolean deleted(JsonObject row) {
        return row.has("deleted") && row.get("deleted").getAsBoolean();
    }

    /** "x,y;x,y" (the app's coordinate text) as WKT; WKT stays as it is. */
    static String wkt(String coor) {
        if (coor == null || coor.isEmpty() || Character.isLetter(coor.trim().charAt(0))) return coor;
        String[] pts = coor.split(";");
        StringBuilder b = new StringBuilder(pts.length == 1 ? "POINT (" : "LINESTRING (");
        for (int i = 0; i < pts.length; i++) {
            if (i > 0) b.append(", ");
            b.append(pts[i].trim().replace(",", " "));
        }
        return b.append(")").toString();
    }

    private static Object detail(Store st, Request r) {
        JsonObject row = road(st, r.param("bh"));
        if (row == null) {
            return StubServer.fail("未查询到数据");
        }
        JsonObject info = new JsonObject();
        info.add("real", row.get("real"));
        info.add("his", row.get("his"));
        info.add("roadSectionList", array(row, "sections"));
        info.add("roadFacilityList", array(row, "facilities"));
        info.add("rfs", row.has("rfs") ? row.get("rfs") : new JsonObject());
        return ok(info);
    }

    /** The photos sent under a field, stored and listed as {fileId, filePath}. */
    private static JsonArray store(Request r, String field) {
        JsonArray list = new JsonArray();
        List<byte[]> parts = r.files().get(field);
        if (parts == null) return list;
        for (byte[] data : parts) {
            String id = UUID.randomUUID().toString().replace("-", "");
            FILES.put(id, data);
            JsonObject f = new JsonObject();
            f.addProperty("fileId", id);
            f.addProperty("filePath", "road/file/" + id);
            list.add(f);
        }
        return list;
    }

    /**
     * Saves or completes a road (status "1"/"2"): a new one (no bh) gets a number; its fields go to
     * "real"; roadSection (or sectionHtkDtos in look-back) replaces the sections, each keeping its
     * id and stored photos (minus deletePhotoId) and adding those sent as photofile1..n.
     */
    private static Object save(Store st, Request r, JsonObject account, boolean htk) {
        Map<String, String> p = r.params();
        String bh = p.get("bh");
        JsonObject row = road(st, bh);
        if (row != null && deleted(row)) {
            return StubServer.fail("该道路已删除");
        }
        if (row == null && bh != null && !bh.isEmpty() && htk) {
            return StubServer.fail("未查询到数据");
        }
        String dlmc = p.get("dlmc") != null ? p.get("dlmc") : row != null ? Store.text(row.getAsJsonObject("real"), "dlmc") : null;
        if ("2".equals(p.get("status")) && (dlmc == null || dlmc.trim().isEmpty())) {
            return StubServer.fail("道路名称不能为空");
        }
        if (row == null) {
            row = new JsonObject();
            row.addProperty("bh", bh == null || bh.isEmpty() ? "DL" + System.currentTimeMillis() + (int) (Math.random() * 1000) : bh);
            row.add("real", new JsonObject());
            row.addProperty("deleted", false);
            st.put("roads", row);
        }
        bh = row.get("bh").getAsString();
        JsonObject real = row.getAsJsonObject("real");
        if (real.has("bh")) row.add("his", real.deepCopy()); // a stored road: its state before this save
        for (Map.Entry<String, String> e : p.entrySet()) {
            if (NOT_REAL.contains(e.getKey()) || e.getKey().startsWith("photofile")) continue;
            if (e.getValue() == null || e.getValue().isEmpty()) real.remove(e.getKey()); // kept as null, as numeric fields read it
            else real.addProperty(e.getKey(), e.getValue());
        }
        real.addProperty("bh", bh);
        if (p.get("coor") != null) real.addProperty("points", wkt(p.get("coor")));
        if (!real.has("dcr")) real.addProperty("dcr", Store.text(account, "userName"));
        if (htk) real.addProperty("htkStatus", "1");
        if (htk) real.addProperty("htkzt", "1"); // 已回头看 for LookBackHandlers.list
        real.addProperty("dcsj", System.currentTimeMillis());
        String sections = p.get("sectionHtkDtos") != null ? p.get("sectionHtkDtos") : p.get("roadSection");
        if (sections != null) {
            saveSections(row, r, sections, p.get("deletePhotoId"));
        }
        if (p.get("roadFacilityList") != null) {
            row.add("facilities", new JsonParser().parse(p.get("roadFacilityList")).getAsJsonArray());
        }
        if (p.get("deleteList") != null) {
            absorb(st, bh, p.get("deleteList"));
        }
        return ok(bh);
    }

    private static void saveSections(JsonObject row, Request r, String json, String deletePhotoIds) {
        Set<String> dropped = new HashSet<>();
        if (deletePhotoIds != null) dropped.addAll(Arrays.asList(deletePhotoIds.split(",")));
        JsonArray old = array(row, "sections");
        JsonArray out = new JsonArray();
        JsonArray sent = new JsonParser().parse(json).getAsJsonArray();
        for (int i = 0; i < sent.size(); i++) {
            JsonObject s = sent.get(i).getAsJsonObject();
            for (String k : new HashSet<>(s.keySet())) {
                if (s.get(k).isJsonPrimitive() && s.get(k).getAsString().isEmpty()) s.remove(k);
            }
            String id = s.has("id") ? s.get("id").getAsString() : UUID.randomUUID().toString();
            s.addProperty("id", id);
            s.addProperty("bh", row.get("bh").getAsString());
            if (s.has("coor")) s.addProperty("points", wkt(s.get("coor").getAsString()));
            JsonArray files = new JsonArray();
            for (JsonElement o : old) {
                if (id.equals(Store.text(o.getAsJsonObject(), "id"))) {
                    for (JsonElement f : array(o.getAsJsonObject(), "fileList")) {
                        if (!dropped.contains(Store.text(f.getAsJsonObject(), "fileId"))) files.add(f);
                    }
                }
            }
            files.addAll(store(r, "photofile" + (i + 1)));
            s.add("fileList", files);
            out.add(s);
        }
        row.add("sections", out);
        row.getAsJsonObject("real").addProperty("fdsl", out.size());
    }

    private static Object facilities(Store st, Request r) {
        JsonObject row = road(st, r.param("bh"));
        if (row == null) {
            return StubServer.fail("未查询到数据");
        }
        JsonObject info = new JsonObject();
        info.add("roadFacilityList", array(row, "facilities"));
        info.add("rfs", row.has("rfs") ? row.get("rfs") : new JsonObject());
        return ok(info);
    }

    /** Adds or replaces (same id) a facility of a road; a facility needs its category (zycztlb). */
    private static Object saveFacility(Store st, Request r) {
        Map<String, String> p = r.params();
        JsonObject row = road(st, p.get("bh"));
        if (row == null || deleted(row)) {
            return StubServer.fail("道路不存在，请先保存道路");
        }
        if (p.get("zycztlb") == null || p.get("zycztlb").isEmpty()) {
            return StubServer.fail("请选择设施类别");
        }
        String id = p.get("id") == null || p.get("id").isEmpty() ? UUID.randomUUID().toString() : p.get("id");
        JsonObject facility = new JsonObject();
        JsonArray files = new JsonArray();
        JsonArray kept = new JsonArray();
        for (JsonElement e : array(row, "facilities")) {
            if (id.equals(Store.text(e.getAsJsonObject(), "id"))) files = array(e.getAsJsonObject(), "fileList");
            else kept.add(e);
        }
        for (Map.Entry<String, String> e : p.entrySet()) {
            if (!"facilityCount".equals(e.getKey()) && !NOT_REAL.contains(e.getKey()) && e.getValue() != null && !e.getValue().isEmpty()) {
                facility.addProperty(e.getKey(), e.getValue());
            }
        }
        facility.addProperty("id", id);
        if (p.get("coor") != null && !facility.has("points")) facility.addProperty("points", wkt(p.get("coor")));
        for (String field : r.files().keySet()) {
            files.addAll(store(r, field));
        }
        facility.add("fileList", files);
        kept.add(facility);
        row.add("facilities", kept);
        counts(row, p.get("facilityCount"));
        return ok(id);
    }

    private static Object deleteFacility(Store st, Request r) {
        JsonObject row = road(st, r.param("bh"));
        if (row == null) {
            return StubServer.fail("未查询到数据");
        }
        Set<String> ids = new HashSet<>(Arrays.asList(String.valueOf(r.param("ids")).split(",")));
        JsonArray kept = new JsonArray();
        for (JsonElement e : array(row, "facilities")) {
            if (!ids.contains(Store.text(e.getAsJsonObject(), "id"))) kept.add(e);
        }
        if (kept.size() == array(row, "facilities").size()) {
            return StubServer.fail("未查询到该设施");
        }
        row.add("facilities", kept);
        counts(row, r.param("facilityCount"));
        return ok("删除成功");
    }

    private static void counts(JsonObject row, String json) {
        if (json != null && !json.isEmpty()) {
            row.add("rfs", new JsonParser().parse(json));
        }
    }

    /** Splits a road at the drawn points: the first piece keeps the number, each other piece becomes a new road with the same fields. */
    private static Object split(Store st, Request r) {
        JsonObject row = road(st, r.param("bh"));
        if (row == null || deleted(row)) {
            return StubServer.fail("未查询到数据");
        }
        JsonArray pieces = r.param("coorList") == null ? new JsonArray() : new JsonParser().parse(r.param("coorList")).getAsJsonArray();
        if (pieces.size() < 2) {
            return StubServer.fail("打断后至少应有两段道路");
        }
        StringBuilder bhs = new StringBuilder(row.get("bh").getAsString());
        row.getAsJsonObject("real").addProperty("points", wkt(pieces.get(0).getAsString()));
        for (int i = 1; i < pieces.size(); i++) {
            JsonObject copy = new JsonObject();
            String bh = row.get("bh").getAsString() + "-" + i;
            copy.addProperty("bh", bh);
            JsonObject real = row.getAsJsonObject("real").deepCopy();
            real.addProperty("bh", bh);
            real.addProperty("points", wkt(pieces.get(i).getAsString()));
            copy.add("real", real);
            copy.addProperty("deleted", false);
            st.put("roads", copy);
            bhs.append(",").append(bh);
        }
        return ok(bhs.toString());
    }

    /** Merges roads into one: the listed roads are marked deleted, the kept road takes the joined line and length. */
    private static Object merge(Store st, Request r) {
        JsonObject row = road(st, r.param("bh"));
        if (row == null || deleted(row)) {
            return StubServer.fail("未查询到数据");
        }
        if (r.param("deleteList") == null) {
            return StubServer.fail("请选择要组合的道路");
        }
        absorb(st, row.get("bh").getAsString(), r.param("deleteList"));
        JsonObject real = row.getAsJsonObject("real");
        if (r.param("coor") != null) real.addProperty("points", wkt(r.param("coor")));
        if (r.param("dlzc") != null) real.addProperty("dlzc", r.param("dlzc"));
        return ok(row.get("bh").getAsString());
    }

    private static void absorb(Store st, String keep, String deleteList) {
        for (JsonElement e : new JsonParser().parse(deleteList).getAsJsonArray()) {
            String bh = e.isJsonObject() ? Store.text(e.getAsJsonObject(), "bh") : e.getAsString();
            JsonObject other = road(st, bh);
            if (other != null && !keep.equals(bh)) {
                other.addProperty("deleted", true);
                other.addProperty("mergedInto", keep);
            }
        }
    }
}
