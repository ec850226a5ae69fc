// Server stand-in: the endpoints of the survey home and "mine" (profile and password change, Q&A,
// data-verify status, my uploaded records) and the outside reverse geocoder, answered from the
// stored orgs and areas. Written from the app's UserInfoRepository, QuestionAnswerRepository,
// MyUploadRepository, FXPCRequestAddress and ZJBRequestAddress.
package stubserver;

import com.google.gson.JsonObject;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Accounts come from the "accounts" collection (seed.json). A changed password is kept only as its
 * MD5 ("passwordMd5"; the app sends no plain text), replacing "password".
 * Collections read here: "questionFeedback" (Q&A rows: id, question, content, subType, type,
 * category, createTime), "dataVerify" (rows: loginName, taskId, type, subType, currentLevel,
 * reportBack) and the uploaded records of each kind (see UPLOADS; their "real" fields carry dcrId =
 * the uploader's userId and shzt = the examine status).
 */
public final class MineHandlers {

    /** The path of each my-upload list (after the API base) and the collection it lists. */
    static final String[][] UPLOADS = {
            {"building/myCityHouseList", "houses"},
            {"building/myCountryHouseList", "houses"},
            {"building/bridge/myAddOrCheckList", "bridges"},
            {"road/myRoadList", "roads"},
            {"building/facility/myAddOrCheckListFacility", "waterfacilities"},
            {"building/facility/myAddOrCheckListPipe", "waterpipes"},
    };

    private static final String GEOCODER = "data_preparation/a12eadf6-1a57-43fe-9054-2e22277bd553/0c2525f7-34ac-4f49-8d31-2788e99316f4/";

    private MineHandlers() {
    }

    public static void register(StubServer s) {
        Store st = s.store();
        for (String ns : new String[]{"risk-census/", "risk-dilapidated/"}) {
            s.route(ns + "common/updateUserInfoByUserIdExt", r -> s.withUser(r, u -> updateUser(u, r)));
        }
        s.route("agcloud-admin/omUser/resetPassword/", r -> s.withUser(r, u -> resetPassword(u, r)));
        s.route("risk-census/QuestionFeedback/list", r -> s.withUser(r, u -> questions(st, r)));
        s.route("risk-census/common/getDataVerifyStatus", r -> s.withUser(r, u -> verifyStatus(st, u, r.param("taskId"))));
        for (String[] upload : UPLOADS) {
            s.route("risk-census/" + upload[0], r -> s.withUser(r, u -> uploads(st, u, upload[1], r)));
        }
        s.route(GEOCODER + "reverse_geocoding", r -> reverseGeocode(st, r.param("location")));
        s.route("reverse_geocoding", r -> reverseGeocode(st, r.param("location")));
        s.route(GEOCODER + "map_search", r -> search(st, r.param("keyword")));
    }

    static String md5(String text) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) sb.append(String.format("%02x", b & 0xff));
        return sb.toString();
    }

    /** Whether the MD5 the app sent is that of the account's current password. */
    private static boolean passwordMatches(JsonObject account, String sentMd5) throws Exception {
        String stored = Store.text(account, "passwordMd5");
        if (stored == null && Store.text(account, "password") != null) stored = md5(Store.text(account, "password"));
        return stored != null && stored.equalsIgnoreCase(sentMd5.trim());
    }

    /** Multipart userId, nickName, mobile, idCardNo, userDescribe, oldLoginPwd (MD5): one's own profile only. */
    private static Object updateUser(JsonObject account, Request r) throws Exception {
        String userId = r.param("userId");
        if (userId != null && !userId.equals(Store.text(account, "userId"))) return StubServer.fail("无权修改其他用户的信息");
        String old = r.param("oldLoginPwd");
        if (old != null && !passwordMatches(account, old)) return StubServer.fail("原密码错误");
        String[][] fields = {{"nickName", "userName"}, {"mobile", "userMobile"}, {"idCardNo", "idCardNo"}, {"userDescribe", "userDescribe"}};
        for (String[] f : fields) {
            String v = r.param(f[0]);
            if (v != null && !v.isEmpty() && !"null".equals(v)) account.addProperty(f[1], v);
        }
        return StubServer.ok("用户信息修改成功");
    }

    /** Body: the MD5 of the new password; the path ends in the user's id (one's own only). */
    private static Object resetPassword(JsonObject account, Request r) {
        String id = r.path().substring(r.path().lastIndexOf('/') + 1);
        if (!id.equals(Store.text(account, "userId"))) return StubServer.fail("无权修改其他用户的密码");
        String md5 = r.body().trim().replace("\"", "");
        if (!md5.matches("[0-9a-fA-F]{32}")) return StubServer.fail("密码格式错误");
        account.addProperty("passwordMd5", md5.toLowerCase());
        account.remove("password");
        return StubServer.ok("密码修改成功");
    }

    /** Page "current" of "pageSize" of the questions of a category, filtered by function (subTypeStr), type and keyword. */
    private static Object questions(Store st, Request r) {
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject q : st.list("questionFeedback")) {
            if (!matches(r.param("category"), Store.text(q, "category"))) continue;
            if (!matches(r.param("subTypeStr"), Store.text(q, "subType"))) continue;
            if (!matches(r.param("type"), Store.text(q, "type"))) continue;
            String word = r.param("questionName");
            String question = Store.text(q, "question");
            if (word != null && !word.isEmpty() && (question == null || !question.contains(word))) continue;
            hits.add(q);
        }
        if ("1".equals(r.param("orderBy"))) {
            hits.sort((a, b) -> String.valueOf(Store.text(b, "createTime")).compareTo(String.valueOf(Store.text(a, "createTime"))));
        }
        return StubServer.content(page(hits, r.param("current"), r.param("pageSize")));
    }

    private static boolean matches(String wanted, String value) {
        return wanted == null || wanted.isEmpty() || wanted.equals(value);
    }

    private static Map<String, Object> page(List<JsonObject> rows, String pageNo, String size) {
        int p = parse(pageNo, 1), n = parse(size, 10);
        int from = Math.min(rows.size(), Math.max(0, (p - 1) * n));
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("list", rows.subList(from, Math.min(rows.size(), from + n)));
        out.put("total", rows.size());
        out.put("pageNum", p);
        out.put("pageSize", n);
        return out;
    }

    private static int parse(String s, int dflt) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return dflt;
        }
    }

    /** The verification state of the user's tasks (of one task when taskId is given). */
    private static Object verifyStatus(Store st, JsonObject account, String taskId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject v : st.list("dataVerify")) {
            if (!Store.text(account, "loginName").equals(Store.text(v, "loginName"))) continue;
            if (taskId != null && !taskId.isEmpty() && !taskId.equals(Store.text(v, "taskId"))) continue;
            out.add(v);
        }
        return StubServer.content(out);
    }

    /**
     * The user's uploaded records of one kind: page pageNum of pageSize, of one examine status (none = all), with equal extra fields.
     * A request with isHtk=1 asks for the look-back list that shares the path (LookBackHandlers).
     */
    private static Object uploads(Store st, JsonObject account, String collection, Request r) {
        if ("1".equals(r.param("isHtk"))) return LookBackHandlers.list(st, r);
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject saved : st.list(collection)) {
            // rows as the survey parts save them: {"bh", "real": {...fields...}, "deleted"}; city houses have a fwlb "01.."
            JsonObject row = saved.has("real") && saved.get("real").isJsonObject() ? saved.getAsJsonObject("real") : saved;
            if ("true".equals(Store.text(saved, "deleted")) || !Store.text(account, "userId").equals(Store.text(row, "dcrId"))) continue;
            String fwlb = String.valueOf(Store.text(row, "fwlb"));
            if ("houses".equals(collection) && fwlb.startsWith("01") != r.path().endsWith("myCityHouseList")) continue;
            boolean ok = matches(r.param("examineStatus"), Store.text(row, "shzt"));
            for (Map.Entry<String, String> p : r.params().entrySet()) {
                String k = p.getKey();
                if (k.equals("pageNum") || k.equals("pageSize") || k.equals("examineStatus") || !row.has(k)) continue;
                ok &= matches(p.getValue(), Store.text(row, k));
            }
            if (ok) hits.add(row);
        }
        Collections.reverse(hits);
        return StubServer.content(page(hits, r.param("pageNum"), r.param("pageSize")));
    }

    /** location "lon,lat": the area of the org whose boundary holds the point, with its parent areas. */
    private static Object reverseGeocode(Store st, String location) {
        Map<String, Object> reply = new LinkedHashMap<>();
        double lon, lat;
        try {
            String[] xy = location.split(",");
            lon = Double.parseDouble(xy[0].trim());
            lat = Double.parseDouble(xy[1].trim());
        } catch (Exception e) {
            reply.put("status", "1");
            reply.put("msg", "location参数错误");
            return reply;
        }
        // the most local org whose boundary holds the point (a county's before its city's)
        JsonObject org = null;
        for (JsonObject o : st.list("orgs")) {
            if (inside(Store.text(o, "coor"), lon, lat) && (org == null || Store.text(o, "orgRank").compareTo(Store.text(org, "orgRank")) > 0)) org = o;
        }
        if (org != null) {
            Map<String, String> names = new LinkedHashMap<>();
            for (JsonObject a = st.find("areas", "value", Store.text(org, "areaCode")); a != null; a = st.find("areas", "id", Store.text(a, "parentId"))) {
                names.put(String.valueOf(a.get("level").getAsInt()), Store.text(a, "label"));
            }
            Map<String, Object> component = new LinkedHashMap<>();
            component.put("nation", "中国");
            component.put("province", names.getOrDefault("1", ""));
            component.put("city", names.getOrDefault("2", ""));
            component.put("district", names.getOrDefault("3", ""));
            component.put("street", "");
            component.put("street_number", "");
            Map<String, Object> point = new LinkedHashMap<>();
            point.put("lon", lon);
            point.put("lat", lat);
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("formatted_address", component.get("province") + "" + component.get("city") + component.get("district"));
            result.put("location", point);
            result.put("address_component", component);
            reply.put("status", "0");
            reply.put("msg", "ok");
            reply.put("result", result);
            return reply;
        }
        reply.put("status", "1");
        reply.put("msg", "未找到该位置的地址");
        return reply;
    }

    /** Places whose name holds the keyword: the stored areas that have a boundary (an org's), at its centre. */
    private static Object search(Store st, String keyword) {
        List<Map<String, Object>> pois = new ArrayList<>();
        for (JsonObject org : st.list("orgs")) {
            JsonObject area = st.find("areas", "value", Store.text(org, "areaCode"));
            String name = area == null ? null : Store.text(area, "label");
            if (name == null || keyword == null || !name.contains(keyword)) continue;
            double[] c = centre(Store.text(org, "coor"));
            Map<String, Object> poi = new LinkedHashMap<>();
            poi.put("name", name);
            poi.put("address", name);
            poi.put("lonlat", c[0] + "," + c[1]);
            // the web map's search (FXPCRequestAddress -> SearchAreaBean) reads uid and location {lng, lat}
            poi.put("uid", Store.text(org, "areaCode"));
            poi.put("location", new LinkedHashMap<>(Map.of("lng", c[0], "lat", c[1])));
            pois.add(poi);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("pois", pois);
        result.put("count", pois.size());
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("status", 0);
        reply.put("code", 0);
        reply.put("msg", "ok");
        reply.put("result", result);
        return reply;
    }

    private static List<double[]> ring(String wkt) {
        List<double[]> pts = new ArrayList<>();
        if (wkt == null || wkt.indexOf("((") < 0) return pts;
        String body = wkt.substring(wkt.indexOf("((") + 2, wkt.indexOf(')'));
        for (String p : body.split(",")) {
            String[] xy = p.trim().split("\\s+");
            pts.add(new double[]{Double.parseDouble(xy[0]), Double.parseDouble(xy[1])});
        }
        return pts;
    }

    /** Ray casting over the outer ring of a WKT polygon. */
    private static boolean inside(String wkt, double x, double y) {
        List<double[]> pts = ring(wkt);
        boolean in = false;
        for (int i = 0, j = pts.size() - 1; i < pts.size(); j = i++) {
            double[] a = pts.get(i), b = pts.get(j);
            if ((a[1] > y) != (b[1] > y) && x < (b[0] - a[0]) * (y - a[1]) / (b[1] - a[1]) + a[0]) in = !in;
        }
        return in;
    }

    private static double[] centre(String wkt) {
        List<double[]> pts = ring(wkt);
        double x = 0, y = 0;
        for (double[] p : pts) {
            x += p[0];
            y += p[1];
        }
        return pts.isEmpty() ? new double[]{0, 0} : new double[]{x / pts.size(), y / pts.size()};
    }
}
