// Server stand-in, survey-form part: saving houses, bridges and water pipes (into the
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
 * "data" and "content". Photos sent as "photofile" are kept and listed as {fileId, fileName, filePath}
 * (filePath relative to the app's base URL, served by building/file/), minus the ids in deletePhotoId:
 * by the form field that starts the part's file name, a house's 变形损伤照片 (photo_lfbxqxzp) in
 * real.lfbxqxzpList, its 抗震构造措施照片 (photo_kzcszpQg) in real.kzgzcszpQgFile, the others in
 * real.fileList. A shape sent as "coor" (the map pages' "lng,lat;..." text) is kept as "points" too,
 * which the forms read back (a house's as POLYGON WKT).
 */
public final class FacilityHandlers {

    private static final String NS = "risk-census/";
    private static final String[] CONTROL = {"tjfs", "isHtk", "_", "deletePhotoId"};
    private static final Map<String, byte[]> FILES = new ConcurrentHashMap<>();
    /** The photo lists of a record, after the form field whose photos each keeps (fileList: any other). */
    private static final String[][] PHOTO_LISTS = {{"photo_lfbxqxzp", "lfbxqxzpList"}, {"photo_kzcszpQg", "kzgzcszpQgFile"}, {"", "fileList"}};

    private FacilityHandlers() {
    }

    public static void register(StubServer s) {
        Store st = s.store();
        // The choices the water-facility, unit and house forms offer: unit kinds (by facility category: intake,
        // treatment plant) and structures, then the site choices and the house forms' (below).
        String[] dicts = {"water_dtxl_qsss:1=取水泵房,2=取水头部,99=其他", "water_dtxl_jscss:1=清水池,2=滤池,3=加压泵房,99=其他",
                "water_jgxs:1=钢筋混凝土结构,2=砌体结构,3=钢结构,99=其他", "water_sjsynx:1=50年,2=100年,99=其他",
                "water_jgsjaqdj:1=一级,2=二级,3=三级,99=其他", "water_kzsfld_qg:6=6度,7=7度,8=8度,99=其他",
                "water_kzsflb:1=甲类,2=乙类,3=丙类,99=其他", "water_sfczbldz:0=否,1=是,99=其他",
                "water_wgjc:1=完好,2=轻微损坏,99=其他", "water_gjgcf_qg:0=否,1=是",
                // the site choices of a facility (a plant's process steps are the codes of their own choices)
                "water_gylc_qg:0=无,1=药剂投加,2=预沉", "water_gylc_yjtj:1=高锰酸钾,2=粉末活性炭",
                "water_plant_gylc:water_plant_gylchh=混合,water_plant_gylcxn=絮凝,water_plant_gylcsd=沉淀,water_plant_gylccq=澄清,"
                        + "water_plant_gylcgl=过滤,water_plant_gylcxd=消毒,water_plant_gylcsdcl=深度处理,water_plant_gylcyjtj=应急药剂投加",
                "water_gylc:water_pump_gylcqsc=清水池,water_pump_gylcxdfs=消毒,water_pump_gylcbl=补氯",
                "water_plant_gylcyjtj:1=高锰酸钾,2=粉末活性炭", "water_plant_gylchh:1=机械混合,2=管式混合", "water_plant_gylcxn:1=机械絮凝,2=网格絮凝",
                "water_plant_gylcsd:1=平流沉淀池,2=斜管沉淀池", "water_plant_gylccq:1=机械加速澄清池,2=水力循环澄清池", "water_plant_gylcgl:1=V型滤池,2=普通快滤池",
                "water_plant_gylcxd:1=液氯,2=次氯酸钠,3=二氧化氯", "water_plant_gylccxdj:1=液氯,2=次氯酸钠,3=二氧化氯", "water_plant_gylcsdcl:1=臭氧活性炭,2=膜处理",
                "water_pump_gylcqsc:1=有,0=无", "water_pump_gylcxdfs:1=液氯,2=次氯酸钠", "water_dzdld:0=否,1=是,99999=无法查明",
                "water_dzckq:0=否,1=是,99999=无法查明", "water_dzzhyh:5=无明显异常,1=滑坡,2=崩塌,3=泥石流,4=地面塌陷",
                "water_qsxs:1=江河湖泊取水,2=水库取水,3=地下水取水", "water_ywqsc_qg:1=有,0=无", "water_dygdfh:1=一级负荷,2=二级负荷,3=三级负荷",
                "water_dybyfdj:1=有,0=无",
                // the choices of the rural-house forms (房屋类型 1 detached, 2 collective) and of the town-house form
                "country_house_fwlx_qg:1=独立住宅,2=集合住宅", "country_house_fwlx:1=独立住宅,2=集合住宅", "house_hzlx_qg:1=一般户,2=低保户,3=分散供养特困户,99=其他",
                "house_bxdcyy_qg:1=已拆除,2=在建,3=无人居住,99=其他", "house_jznd_qg:1=1980年以前,2=1980-1989年,3=1990-1999年,4=2000-2009年,5=2010年及以后",
                "house_jglx_qg:1=砖石结构,2=土木结构,3=窑洞,4=混杂结构,5=钢筋混凝土结构,6=钢结构,99=其他",
                "house_jhzz_jglx_qg:1=砖石结构,5=钢筋混凝土结构,6=钢结构,99=其他", "house_tmjgejl_qg:1=生土墙承重,2=木(竹)构架承重",
                "house_czqt_qg:1=砖,2=砌块,3=石", "house_lwg_qg:1=现浇混凝土板,2=预制板,3=木或轻钢,4=石板或石条",
                "house_jzfs_qg:1=自行建造,2=建筑工匠建造,3=施工队建造,99=其他", "house_ncfzz_jzyt_qg:1=教育设施,2=医疗卫生,3=办公,4=商业,99=其他",
                "country_house_dlzz_aqjd_sf:1=是,0=否", "country_house_dlzz_aqjd_jdjl:1=A级,2=B级,3=C级,4=D级", "house_kzgzcs_qg:1=圈梁,2=构造柱,3=墙体拉结,99=其他",
                "city_residential_structure:1=砌体结构,2=钢筋混凝土结构,3=钢结构,4=木结构,10001=其他结构", "city_residential_structure_masonry:1=砖混结构,2=砖木结构",
                "city_house_purpose:2=教育建筑,3=医疗建筑,15=办公建筑,19=综合建筑,1009=文化建筑,1011=商业建筑,10001=其他",
                "city_house_sfbhxjz:0=否,1=文物保护单位,2=历史建筑", "city_house_sfzysjjz:1=是,0=否",
                "city_house_sfcyjgz:0=未采用,1=减震,2=隔震"};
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
            s.route(NS + p, r -> s.withUser(r, u -> save(st, "houses", r, u)));
        }
        for (String p : new String[]{"building/bridge/saveOrCheckBridge",
                "building/sampleinspect/saveOrCheckSampBridge"}) {
            s.route(NS + p, r -> s.withUser(r, u -> save(st, "bridges", r, u)));
        }
        for (String p : new String[]{"building/facility/saveOrCheckWaterPipe",
                "building/sampleinspect/saveFacility"}) {
            s.route(NS + p, r -> s.withUser(r, u -> save(st, "waterpipes", r, u)));
        }
        s.route(NS + "building/facility/saveOrCheckWaterFacility", r -> s.withUser(r, u -> save(st, "waterfacilities", r, u)));
        s.route(NS + "building/facility/updateczHtk", r -> s.withUser(r, u -> save(st, "waterfacilities", r, u)));
        s.route(NS + "building/facility/getWaterFacility", r -> s.withUser(r, u -> facility(st, r)));
        s.route(NS + "building/facility/deleteWaterFacility", r -> s.withUser(r, u -> deleteFacility(st, r)));
        s.route(NS + "building/facility/getWaterFacilityDTs", r -> s.withUser(r, u -> monomers(st, r)));
        s.route(NS + "building/facility/getWaterFacilityDT", r -> s.withUser(r, u -> monomer(st, r)));
        s.route(NS + "building/facility/saveWaterFacilityDT", r -> s.withUser(r, u -> saveMonomer(st, r)));
        s.route(NS + "building/facility/updateFacilityDtHtk", r -> s.withUser(r, u -> saveMonomer(st, r)));
        s.route(NS + "building/facility/deleteWaterFacilityDT", r -> s.withUser(r, u -> deleteMonomer(st, r)));
        s.route(NS + "building/mergeCityHouse", r -> s.withUser(r, u -> merge(st, "houses", r, "mergeBh")));
        s.route(NS + "building/mergeCountryHouse", r -> s.withUser(r, u -> merge(st, "houses", r, "mergeBh")));
        s.route(NS + "building/facility/mergeWaterPipe", r -> s.withUser(r, u -> merge(st, "waterpipes", r, "deleteList")));
        s.route(NS + "building/splitCityHouse", r -> s.withUser(r, u -> split(st, "houses", r, "fwmj")));
        s.route(NS + "building/splitCountryHouse", r -> s.withUser(r, u -> split(st, "houses", r, "fwmj")));
        s.route(NS + "building/facility/splitWaterPipe", r -> s.withUser(r, u -> split(st, "waterpipes", r, null)));
        s.route(NS + "building/file/", r -> {
            byte[] data = FILES.get(r.path().substring(r.path().lastIndexOf('/') + 1));
            return data != null ? data : fail("文件不存在");
        });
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
        for (Map.Entry<String, String> e : r.params().entrySet()) if ("".equals(e.getValue())) real.remove(e.getKey()); // cleared
        real.addProperty("bh", bh);
        if ("waterfacilities".equals(kind)) real.addProperty("id", bh);
        if (!real.has("isAdd")) real.addProperty("isAdd", isNew ? 1 : 0);
        real.addProperty("dcr", Store.text(account, "userName"));
        real.addProperty("dcrId", Store.text(account, "userId"));
        real.addProperty("dcsj", System.currentTimeMillis());
        if (values.has("coor") && !values.has("points")) real.add("points", values.get("coor"));
        polygon(kind, real);
        photos(real, r);
        row.add("real", real);
        st.put(kind, row);
        return ok(bh);
    }

    /** Each photo list of the record: its stored photos minus those in deletePhotoId, plus the "photofile" parts sent now for it. */
    private static void photos(JsonObject real, Request r) {
        String del = r.param("deletePhotoId");
        Set<String> gone = new HashSet<>(del == null ? Arrays.<String>asList() : Arrays.asList(del.split(",")));
        for (String[] field : PHOTO_LISTS) {
            JsonArray list = new JsonArray();
            if (real.has(field[1]) && real.get(field[1]).isJsonArray()) {
                for (JsonElement e : real.getAsJsonArray(field[1])) {
                    if (!gone.contains(Store.text(e.getAsJsonObject(), "fileId"))) list.add(e);
                }
            }
            real.add(field[1], list);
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
            int k = 0;
            while (!r.fileNames().get("photofile").get(i).startsWith(PHOTO_LISTS[k][0])) k++;
            real.getAsJsonArray(PHOTO_LISTS[k][1]).add(f);
        }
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
        polygon(kind, real);
        return ok(bh);
    }

    /** A house's shape, sent as the map's ring ("lng,lat;..." or "lng lat,..."), is kept as POLYGON WKT, as RoadHandlers.wkt keeps a line. */
    private static void polygon(String kind, JsonObject real) {
        String coor = Store.text(real, "points");
        if (!"houses".equals(kind) || coor == null || coor.isEmpty() || Character.isLetter(coor.trim().charAt(0))) return;
        String ring = coor.contains(";") ? RoadHandlers.wkt(coor).replaceAll("^\\w+ \\(|\\)$", "") : coor.trim();
        String first = ring.split(",")[0].trim();
        real.addProperty("points", "POLYGON ((" + ring + (ring.endsWith(first) ? "" : ", " + first) + "))");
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
            polygon(kind, target);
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
