// Server stand-in, survey-form part (issue 17): saving houses, bridges and water pipes (into the
// collections the web-map part reads, deletes and restores) and water facilities with their units.
// Written from the app's bridge, water-pipe, water-facility and house repositories.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.UUID;

/**
 * Rows: {"bh", "real": {...form fields...}, "his": {...the state before the last save...}}, in
 * "houses", "bridges", "waterpipes" and "waterfacilities"; units in "watermonomers" as
 * {"id", "bh" (facility), ...fields}. Empty form fields are not kept (numeric bean fields cannot
 * read ""); "status" is 1 saved, 2 submitted. Replies carry the saved bh (or detail) under both
 * "data" and "content".
 */
public final class FacilityHandlers {

    private static final String NS = "risk-census/";
    private static final String[] CONTROL = {"tjfs", "isHtk", "_"};

    private FacilityHandlers() {
    }

    interface Work {
        Object run(JsonObject account) throws Exception;
    }

    public static void register(StubServer s) {
        Store st = s.store();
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
    }

    private static Object user(StubServer s, Request r, Work w) throws Exception {
        JsonObject account = s.user(r);
        if (account == null) {
            Map<String, Object> m = StubServer.fail("当前会话已过期，请重新登录");
            m.put("code", 2007);
            return m;
        }
        return w.run(account);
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
            return StubServer.fail("该数据已删除，不能保存");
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
        int files = r.files().containsKey("photofile") ? r.files().get("photofile").size() : 0;
        if (files > 0) real.addProperty("photoCount", (real.has("photoCount") ? real.get("photoCount").getAsInt() : 0) + files);
        row.add("real", real);
        st.put(kind, row);
        return ok(bh);
    }

    private static String id(Request r) {
        String v = r.param("id");
        return v == null || v.isEmpty() ? r.param("bh") : v;
    }

    /** A water facility is answered flat (its fields and its unit count), as the form reads it. */
    private static Object facility(Store st, Request r) {
        JsonObject row = st.find("waterfacilities", "bh", id(r));
        if (row == null || (row.has("deleted") && row.get("deleted").getAsBoolean())) return StubServer.fail("未查询到数据");
        return ok(row.getAsJsonObject("real"));
    }

    private static Object deleteFacility(Store st, Request r) {
        String id = id(r);
        if (st.find("waterfacilities", "bh", id) == null) return StubServer.fail("未查询到数据");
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
        return m == null ? StubServer.fail("未查询到数据") : ok(m);
    }

    /** A unit needs its facility (bh); a unit without id is new. */
    private static Object saveMonomer(Store st, Request r) {
        JsonObject values = fields(r);
        String bh = Store.text(values, "bh");
        if (bh == null || bh.isEmpty()) return StubServer.fail("请先保存供水设施");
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
        if (m == null) return StubServer.fail("未查询到数据");
        st.remove("watermonomers", "id", r.param("id"));
        return ok(m);
    }
}
