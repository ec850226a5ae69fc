// Server stand-in, web-map part: the map pages at HouseUrlManager.WEB_* and the
// feature endpoints the survey map calls: detail, delete (with a reason), delete of a feature the
// user added, and restore, over the houses, roads, bridges and water pipes the store keeps.
package stubserver;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.UUID;

/**
 * Features live in the collections "houses", "roads", "bridges" and "waterpipes", one row each:
 * {"bh", "real": {...the feature's fields...}, "his": {...} (optional), "deleted", "scyy", "scyynr"}.
 * A detail answers {"real", "his"} under both "content" (read by the app's own parsers) and "data".
 */
public final class WebMapHandlers {

    private WebMapHandlers() {
    }

    private static final String NS = "risk-census/";

    /** The map pages: HouseUrlConstant.FINAL_WEB_* of the house/road/bridge/water-pipe maps. */
    static final String[] PAGES = {"house_survey_feature", "house_update_feature", "house_apart_line",
            "house_property_feature", "house_lookback_feature", "house_update_lookback_feature",
            "road_survey_feature", "road_update_feature", "road_facility_add", "road_facility_edit",
            "road_fenduan_more", "line_show", "road_lookback_feature", "road_update_lookback_feature",
            "bridge_survey_feature", "bridge_update_feature", "bridge_lookback_feature", "bridge_update_lookback_feature",
            "waterpipe_survey_feature", "waterpipe_update_feature", "waterpipe_lookback_feature",
            "waterpipe_update_lookback_feature"};

    /** The delete-reason dictionaries of houses, roads, bridges and pipes (999: another reason, typed in). */
    static final String[] REASONS = {"fwscyy", "dlscyy", "qlscyy", "gxscyy"};

    public static void register(StubServer s) {
        Store st = s.store();
        for (String type : REASONS) {
            if (st.find("dicts", "parentTypeCode", type) != null) continue;
            String[][] items = {{"1", "已拆除"}, {"2", "重复图斑"}, {"999", "其他"}};
            for (String[] item : items) {
                JsonObject d = new JsonObject();
                d.addProperty("id", type + item[0]);
                d.addProperty("parentTypeCode", type);
                d.addProperty("value", item[0]);
                d.addProperty("label", item[1]);
                st.put("dicts", d);
            }
        }
        for (String page : PAGES) {
            s.route("agLeafletFeature/" + page + ".html", r -> page(page));
        }
        s.route(NS + "common/getAgServerToken", r -> s.withUser(r, u -> token(st, u)));

        s.route(NS + "building/getHouse", r -> s.withUser(r, u -> detail(st, "houses", r)));
        s.route(NS + "building/getCountryHouse", r -> s.withUser(r, u -> detail(st, "houses", r)));
        s.route(NS + "building/bridge/getBridge", r -> s.withUser(r, u -> detail(st, "bridges", r)));
        s.route(NS + "building/facility/getWaterPipe", r -> s.withUser(r, u -> detail(st, "waterpipes", r)));

        s.route(NS + "building/deleteHouse", r -> s.withUser(r, u -> delete(st, "houses", r, "fwscyy")));
        s.route(NS + "building/deleteCountryHouse", r -> s.withUser(r, u -> delete(st, "houses", r, "fwscyy")));
        s.route(NS + "road/deleteRoad", r -> s.withUser(r, u -> delete(st, "roads", r, "dlscyy")));
        s.route(NS + "building/bridge/deleteBridge", r -> s.withUser(r, u -> delete(st, "bridges", r, "qlscyy")));
        s.route(NS + "building/facility/deleteWaterPipe", r -> s.withUser(r, u -> delete(st, "waterpipes", r, "gxscyy")));

        s.route(NS + "building/deleteHouseQg", r -> s.withUser(r, u -> deleteAll(st, "houses", r)));
        s.route(NS + "building/deleteCountryHouseQg", r -> s.withUser(r, u -> deleteAll(st, "houses", r)));
        s.route(NS + "road/deleteRoadQg", r -> s.withUser(r, u -> deleteAll(st, "roads", r)));
        s.route(NS + "building/bridge/deleteBridgeQg", r -> s.withUser(r, u -> deleteAll(st, "bridges", r)));
        s.route(NS + "building/facility/deleteWaterPipeQg", r -> s.withUser(r, u -> deleteAll(st, "waterpipes", r)));

        s.route(NS + "building/resumeCityHouse", r -> s.withUser(r, u -> resume(st, "houses", r)));
        s.route(NS + "building/resumeCountryHouse", r -> s.withUser(r, u -> resume(st, "houses", r)));
        s.route(NS + "road/resumeRoad", r -> s.withUser(r, u -> resume(st, "roads", r)));
        s.route(NS + "building/bridge/resumeBridge", r -> s.withUser(r, u -> resume(st, "bridges", r)));
        s.route(NS + "building/facility/resumeWaterPipe", r -> s.withUser(r, u -> resume(st, "waterpipes", r)));
    }

    /** A plain page standing in for the server's map front end (the app drives it through its JS bridge). */
    private static String page(String name) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + name + "</title></head>"
                + "<body><div id=\"map\" data-page=\"" + name + "\"></div></body></html>";
    }

    /** The map-service token of the user's session: made on first request, then the same. */
    private static Object token(Store st, JsonObject account) {
        String user = Store.text(account, "loginName");
        JsonObject row = st.find("agServerTokens", "loginName", user);
        if (row == null) {
            row = new JsonObject();
            row.addProperty("loginName", user);
            row.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
            st.put("agServerTokens", row);
        }
        return StubServer.content(Store.text(row, "token"));
    }

    private static String bh(Request r) {
        for (String name : new String[]{"bh", "id", "fwbh"}) {
            String v = r.param(name);
            if (v != null && !v.isEmpty()) return v;
        }
        return null;
    }

    private static Object detail(Store st, String kind, Request r) {
        JsonObject row = st.find(kind, "bh", bh(r));
        if (row == null) {
            return StubServer.fail("未查询到数据");
        }
        JsonObject info = new JsonObject();
        info.add("real", row.get("real"));
        info.add("his", row.get("his"));
        Map<String, Object> m = StubServer.ok(info);
        m.put("content", info);
        return m;
    }

    /** Deletes a surveyed feature; refused without a reason (scyy or the kind's own reason field). */
    private static Object delete(Store st, String kind, Request r, String reasonField) {
        JsonObject row = st.find(kind, "bh", bh(r));
        if (row == null) {
            return StubServer.fail("未查询到数据");
        }
        String reason = r.param(reasonField);
        if (reason == null || reason.isEmpty()) reason = r.param("scyy");
        if (reason == null || reason.trim().isEmpty()) {
            return StubServer.fail("请选择删除原因");
        }
        if (row.has("deleted") && row.get("deleted").getAsBoolean()) {
            return StubServer.fail("该数据已删除");
        }
        row.addProperty("deleted", true);
        row.addProperty("scyy", reason);
        String other = r.param("scyynr");
        row.addProperty("scyynr", other != null ? other : r.param("qtscyy"));
        return StubServer.ok("删除成功");
    }

    /** Removes a feature the user added (isAdd "1") for good; others are only marked deleted. */
    private static Object deleteAll(Store st, String kind, Request r) {
        String bh = bh(r);
        JsonObject row = st.find(kind, "bh", bh);
        if (row == null) {
            return StubServer.fail("未查询到数据");
        }
        if ("1".equals(r.param("isAdd"))) {
            st.remove(kind, "bh", bh);
        } else {
            row.addProperty("deleted", true);
        }
        return StubServer.ok("删除成功");
    }

    private static Object resume(Store st, String kind, Request r) {
        JsonObject row = st.find(kind, "bh", bh(r));
        if (row == null) {
            return StubServer.fail("未查询到数据");
        }
        if (!row.has("deleted") || !row.get("deleted").getAsBoolean()) {
            return StubServer.fail("该数据未删除，无需恢复");
        }
        row.addProperty("deleted", false);
        row.remove("scyy");
        row.remove("scyynr");
        return StubServer.ok("恢复成功");
    }
}
