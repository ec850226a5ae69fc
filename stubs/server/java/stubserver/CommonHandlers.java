// Server stand-in: the area look-ups of com.ixderio.common (AgDictRepository, WebDictRepository): the
// chain of areas above an area, the census division list (children of a division code), an area's
// outline and its house tags. Written from those repositories' callers; dictionaries, child areas (common/getAreaCode),
// the environment and the map token are served by LoginHandlers and WebMapHandlers.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Areas come from the "areas" collection (seed.json: id, value = code, label, parentId, level);
 * outlines from "areaOutlines" (seed-common.json: areaCode, coor), else from the org whose area
 * it is. Every endpoint answers only for a signed-in session (code 2007 otherwise).
 */
public final class CommonHandlers {

    private static final String NS = "risk-census/";

    private CommonHandlers() {
    }

    public static void register(StubServer s) {
        Store st = s.store();
        loadSeed(st);
        s.route(NS + "taskProg/getParentRegionList", r -> s.withUser(r, u -> StubServer.ok(chain(st, r.param("regionCode"), r.param("level")))));
        s.route(NS + "divisionCode/listByPcCode", r -> s.withUser(r, u -> StubServer.ok(divisions(st, r.param("pcCode")))));
        s.route(NS + "divisionCode/listByCode", r -> s.withUser(r, u -> StubServer.ok(divisions(st, r.param("code")))));
        s.route(NS + "basemapmaker/getXzqArea", r -> s.withUser(r, u -> outline(st, r.param("areaId"))));
        s.route(NS + "data/investigation/tag/list", r -> s.withUser(r, u -> StubServer.ok(tags(st, r.param("xzqdm"), r.param("type")))));
    }

    /** Rows of seed-common.json (next to the seed file in use) added to the store. */
    private static void loadSeed(Store st) {
        try {
            File seed = null;
            String named = System.getProperty("stubserver.seed");
            if (named != null) seed = new File(new File(named).getAbsoluteFile().getParentFile(), "seed-common.json");
            for (File d = new File(System.getProperty("user.dir")).getAbsoluteFile(); (seed == null || !seed.isFile()) && d != null; d = d.getParentFile()) {
                seed = new File(d, "stubs/server/seed-common.json");
            }
            if (seed == null || !seed.isFile()) return;
            JsonObject root = new JsonParser().parse(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : root.entrySet()) {
                if (!e.getValue().isJsonArray()) continue;
                for (JsonElement row : e.getValue().getAsJsonArray()) st.put(e.getKey(), row.getAsJsonObject());
            }
        } catch (Exception e) {
            throw new IllegalStateException("seed-common.json: " + e.getMessage(), e);
        }
    }

    /** The area with the given code, else the one with the given id. */
    private static JsonObject area(Store st, String codeOrId) {
        if (codeOrId == null || codeOrId.isEmpty()) return null;
        JsonObject a = st.find("areas", "value", codeOrId);
        return a != null ? a : st.find("areas", "id", codeOrId);
    }

    private static Map<String, Object> areaBean(JsonObject a) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String f : new String[]{"id", "value", "label", "parentId"}) m.put(f, Store.text(a, f));
        m.put("level", a.has("level") ? a.get("level").getAsInt() : 0);
        return m;
    }

    /**
     * From the province down to the area itself (down to the given level only, when one is sent);
     * empty for an unknown code. Each row also carries regionCode/regionName (the statistics breadcrumb).
     */
    private static List<Map<String, Object>> chain(Store st, String regionCode, String level) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonObject a = area(st, regionCode); a != null; a = st.find("areas", "id", Store.text(a, "parentId"))) {
            Map<String, Object> m = areaBean(a);
            m.put("regionCode", m.get("value"));
            m.put("regionName", m.get("label"));
            if (level == null || level.isEmpty() || (Integer) m.get("level") <= Integer.parseInt(level.trim())) out.add(m);
            if (out.size() > 10) break;
        }
        Collections.reverse(out);
        return out;
    }

    /** The divisions one level below the given code: code, name, parentCode. */
    private static List<Map<String, Object>> divisions(Store st, String code) {
        List<Map<String, Object>> out = new ArrayList<>();
        JsonObject parent = area(st, code);
        if (parent == null) return out;
        String parentId = Store.text(parent, "id");
        for (JsonObject a : st.list("areas")) {
            if (parentId.equals(Store.text(a, "parentId"))) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("code", Store.text(a, "value"));
                m.put("name", Store.text(a, "label"));
                m.put("parentCode", Store.text(parent, "value"));
                out.add(m);
            }
        }
        return out;
    }

    /** The house tags (label, value) of an area code and type ("1" urban, "2" rural; null: both). */
    private static List<Map<String, Object>> tags(Store st, String xzqdm, String type) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonObject t : st.list("tags")) {
            if (xzqdm != null && !xzqdm.equals(Store.text(t, "xzqdm"))) continue;
            if (type != null && !type.isEmpty() && !type.equals(Store.text(t, "type"))) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", Store.text(t, "id"));
            m.put("label", Store.text(t, "label"));
            m.put("value", Store.text(t, "value"));
            out.add(m);
        }
        return out;
    }

    /** The outline text of an area (given by code or id); fails for an area without one. */
    private static Object outline(Store st, String codeOrId) {
        JsonObject a = area(st, codeOrId);
        String code = a != null ? Store.text(a, "value") : codeOrId;
        JsonObject o = st.find("areaOutlines", "areaCode", code);
        String coor = o != null ? Store.text(o, "coor") : null;
        if (coor == null) {
            JsonObject org = st.find("orgs", "areaCode", code);
            coor = org == null ? null : Store.text(org, "coor");
        }
        return coor == null ? StubServer.fail("未找到该行政区的范围") : StubServer.ok(coor);
    }
}
