// Server stand-in, look-back part: the look-back (回头看) lists and the look-back
// submits of houses, roads, bridges and water pipes, over the features WebMapHandlers keeps.
// The look-back map pages (house/road/bridge/waterpipe_lookback_feature.html), the map token
// and the environment are served by WebMapHandlers and LoginHandlers.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A feature row {"bh", "real": {...}, "deleted"} (collections "houses", "roads", "bridges",
 * "waterpipes") is a look-back item when its real record has a look-back type "htklx" (codes of
 * the *_htklx dictionaries, comma separated). It is 待回头看 (examineStatus 0) until a look-back
 * is submitted, then 已回头看 (examineStatus 1): the submit writes the form's fields into "real"
 * and sets real.htkzt = "1".
 */
public final class LookBackHandlers {

    private LookBackHandlers() {
    }

    private static final String NS = "risk-census/";

    /** The list path (after the API base) of each collection; the upload lists share these paths. */
    static final String[][] LISTS = {
            {"building/myCityHouseList", "houses"},
            {"road/myRoadList", "roads"},
            {"building/bridge/myAddOrCheckList", "bridges"},
            {"building/facility/myAddOrCheckListPipe", "waterpipes"},
    };

    /** The look-back submit of each collection (roads: RoadHandlers' road/updateHtk, which also sets htkzt). */
    static final String[][] SUBMITS = {
            {"building/updateHtk", "houses"},
            {"building/bridge/updateHtk", "bridges"},
            {"building/facility/updatePipeHtk", "waterpipes"},
    };

    /** Request fields that steer a submit and are not stored. */
    private static final String[] NOT_STORED = {"isHtk", "tjfs", "bh", "id"};

    public static void register(StubServer s) {
        Store st = s.store();
        for (String[] submit : SUBMITS) {
            s.route(NS + submit[0], r -> s.withUser(r, u -> submit(st, submit[1], u, r)));
        }
    }

    /**
     * The look-back list of a request to one of the LISTS paths that carries isHtk=1 (the upload
     * list handler of those paths hands such requests here): page pageNum of pageSize of the
     * items of examineStatus (0 to do, 1 done), in the area lastAreaCode ("xzqdm-CODE") and of
     * the look-back type htklx when given.
     */
    public static Object list(Store st, Request r) {
        String kind = null;
        for (String[] l : LISTS) {
            if (r.path().endsWith(l[0])) kind = l[1];
        }
        if (kind == null) return StubServer.fail("no look-back list at " + r.path());
        String status = r.param("examineStatus");
        String area = r.param("lastAreaCode");
        if (area != null && area.startsWith("xzqdm-")) area = area.substring(6);
        String type = r.param("htklx");
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject row : st.list(kind)) {
            JsonObject real = row.has("real") && row.get("real").isJsonObject() ? row.getAsJsonObject("real") : null;
            if (real == null || empty(Store.text(real, "htklx"))) continue;
            boolean done = "1".equals(Store.text(real, "htkzt"));
            if (status != null && !status.isEmpty() && !status.equals(done ? "1" : "0")) continue;
            if (!empty(area) && !String.valueOf(Store.text(real, "xzqdm")).startsWith(area)) continue;
            if (!empty(type) && !String.valueOf(Store.text(real, "htklx")).contains(type)) continue;
            hits.add(item(row, real));
        }
        int page = number(r.param("pageNum"), 1), size = number(r.param("pageSize"), 10);
        int from = Math.min(hits.size(), Math.max(0, (page - 1) * size));
        Map<String, Object> content = new LinkedHashMap<>();
        content.put("list", hits.subList(from, Math.min(hits.size(), from + size)));
        content.put("total", hits.size());
        content.put("pageNum", page);
        content.put("pageSize", size);
        return StubServer.content(content);
    }

    /** A list row: the real record's fields, with bh, usfl (0 deleted, 1 in use) and canSubmit. */
    private static JsonObject item(JsonObject row, JsonObject real) {
        JsonObject item = real.deepCopy();
        item.addProperty("bh", Store.text(row, "bh"));
        boolean deleted = row.has("deleted") && row.get("deleted").getAsBoolean();
        item.addProperty("usfl", deleted ? 0 : 1);
        if (!item.has("canSubmit")) item.addProperty("canSubmit", "1");
        return item;
    }

    /** Stores a submitted look-back into the feature's real record and marks it 已回头看. */
    private static Object submit(Store st, String kind, JsonObject account, Request r) {
        String bh = r.param("bh");
        if (empty(bh)) bh = r.param("id");
        JsonObject row = st.find(kind, "bh", bh);
        if (row == null || !row.has("real") || !row.get("real").isJsonObject()) {
            return StubServer.fail("未查询到数据");
        }
        JsonObject real = row.getAsJsonObject("real");
        if (empty(Store.text(real, "htklx"))) {
            return StubServer.fail("该数据不在回头看范围内");
        }
        if (row.has("deleted") && row.get("deleted").getAsBoolean()) {
            return StubServer.fail("该数据已删除");
        }
        if ("0".equals(Store.text(real, "canSubmit"))) {
            return StubServer.fail("该数据已回头看，不能再次提交");
        }
        for (Map.Entry<String, String> p : r.params().entrySet()) {
            if (!stored(p.getKey())) continue;
            real.addProperty(p.getKey(), p.getValue());
        }
        JsonElement json = r.params().isEmpty() ? r.json() : null;
        if (json != null && json.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                if (stored(e.getKey())) real.add(e.getKey(), e.getValue());
            }
        }
        if (empty(Store.text(real, "htkDcr"))) real.addProperty("htkDcr", Store.text(account, "userName"));
        real.addProperty("htkDcrId", Store.text(account, "userId"));
        if (empty(Store.text(real, "htkDcsj"))) real.addProperty("htkDcsj", String.valueOf(System.currentTimeMillis()));
        real.addProperty("htkzt", "1");
        return StubServer.content("提交成功");
    }

    private static boolean stored(String key) {
        for (String k : NOT_STORED) {
            if (k.equals(key)) return false;
        }
        return true;
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static int number(String s, int dflt) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return dflt;
        }
    }
}
