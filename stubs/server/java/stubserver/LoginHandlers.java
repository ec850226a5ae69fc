// Server stand-in: the endpoints of the start path (SSO login, the user's roles, configuration, org rank and
// area, dictionaries and the area dictionary, the environment of a system, the version file).
// Written from the app's LoginActivity, UserInfoRepository, AgDictRepository, SwitchSystemHelper and update callers.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Accounts, roles, orgs, areas and dictionaries come from seed.json. The login hands out a token
 * (kept in "sessions"); every other endpoint but the version file answers only for a request that
 * carries it as "Authorization: Bearer ...", else code 2007 (session ended). With "verifyLogin" set in
 * the config, a login must carry the token of a captcha solved through captcha/check.
 */
public final class LoginHandlers {

    private LoginHandlers() {
    }

    public static void register(StubServer s) {
        Store st = s.store();
        s.route("opus-front-sso/authentication/form", r -> login(st, r));
        s.route("opus-front-sso/authentication/sms", r -> sms(st, r));
        s.route("risk-census/common/listRoleByUserId", r -> s.withUser(r, u -> roles(st, u, r)));
        s.route("risk-census/common/getConfigInfo", r -> s.withUser(r, u -> StubServer.content(st.obj("config"))));
        s.route("risk-census/common/getOrgRankAreaCode", r -> s.withUser(r, u -> orgRank(st, u)));
        s.route("risk-census/task/getUserArea", r -> s.withUser(r, u -> userArea(st, u)));
        s.route("risk-census/common/getQualityInspectOnetouchAllowed", r -> s.withUser(r, u -> onetouch(st, r)));
        s.route("risk-census/common/listTypes", r -> s.withUser(r, u -> StubServer.ok(dicts(st, null))));
        s.route("risk-census/common/lgetItemsByTypeCode", r -> s.withUser(r, u -> StubServer.ok(dicts(st, r.param("typeCode")))));
        s.route("risk-census/common/getAreaCode", r -> s.withUser(r, u -> StubServer.ok(childAreas(st, r.param("areaId"), u))));
        for (String ns : new String[]{"risk-census/", "risk-yhpc/", "risk-dilapidated/"}) {
            s.route(ns + "common/getEnvironment", r -> s.withUser(r, u -> environment(st, u, r.param("areaCode"))));
        }
        for (String ns : new String[]{"risk-census/", "risk-dilapidated/"}) {
            s.route(ns + "common/getUserInfoForLoginUser", r -> s.withUser(r, u -> StubServer.content(userInfo(st, u))));
        }
        s.route("risk-census/common/getOrgAllPath", r -> s.withUser(r, u -> orgAllPath(st, u)));
        s.route("download/apk_version.json", r -> versionFile(s));
        s.route(Store.text(s.store().obj("apkVersion"), "apk"), r -> buildFile(s));
    }

    /**
     * The plain password the app sends against the account's: the seeded "password", or after a
     * password reset (which hands over only an MD5) the stored "passwordMd5".
     */
    private static boolean passwordMatches(JsonObject account, String password) throws Exception {
        if (password.equals(Store.text(account, "password"))) return true;
        String md5 = Store.text(account, "passwordMd5");
        return md5 != null && md5.equalsIgnoreCase(MineHandlers.md5(password));
    }

    /** POST username, password: the user with a fresh token, or a refusal. */
    private static Object login(Store st, Request r) throws Exception {
        String name = r.param("username");
        String password = r.param("password");
        if (name == null || name.trim().isEmpty() || password == null || password.isEmpty()) {
            return StubServer.fail("用户名和密码不能为空");
        }
        String captcha = r.param("captchaToken");
        boolean captchaRequired = "true".equals(Store.text(st.obj("config"), "verifyLogin"));
        if (captcha != null || captchaRequired) {
            // a puzzle solved through captcha/check, good for one login
            if (captcha == null || !st.remove("captchaVerified", "token", captcha)) return StubServer.fail("验证码已失效，请重新验证");
        }
        JsonObject account = st.find("accounts", "loginName", name.trim());
        if (account == null || !passwordMatches(account, password)) {
            return StubServer.fail("用户名或密码错误");
        }
        if ("true".equals(Store.text(account, "disabled"))) {
            Map<String, Object> m = StubServer.fail("该账号已被禁用");
            m.put("code", 40000);
            return m;
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        JsonObject session = new JsonObject();
        session.addProperty("token", token);
        session.addProperty("loginName", name.trim());
        st.put("sessions", session);

        Map<String, Object> user = new LinkedHashMap<>();
        for (String f : new String[]{"userId", "loginName", "userName", "orgId", "userMobile"}) {
            user.put(f, Store.text(account, f));
        }
        user.put("token", token);
        List<Object> orgs = new ArrayList<>();
        JsonObject org = st.find("orgs", "orgId", Store.text(account, "orgId"));
        if (org != null) orgs.add(orgOf(org));
        user.put("organizations", orgs);
        Map<String, Object> m = StubServer.content(user);
        m.put("message", "登录成功");
        return m;
    }

    /** POST username: keeps a fresh six-digit login code for the account ("smsCodes"), as if sent to its phone. */
    private static Object sms(Store st, Request r) {
        JsonObject account = st.find("accounts", "loginName", r.param("username"));
        if (account == null || Store.text(account, "userMobile") == null) return StubServer.fail("该账号未绑定手机号");
        JsonObject code = new JsonObject();
        code.addProperty("id", Store.text(account, "loginName"));
        code.addProperty("loginName", Store.text(account, "loginName"));
        code.addProperty("code", String.format("%06d", new SecureRandom().nextInt(1000000)));
        code.addProperty("time", System.currentTimeMillis());
        st.put("smsCodes", code);
        Map<String, Object> m = StubServer.ok(null);
        m.put("message", "验证码已发送");
        return m;
    }

    private static Map<String, Object> orgOf(JsonObject org) {
        Map<String, Object> o = new LinkedHashMap<>();
        for (String f : new String[]{"orgId", "orgName", "orgCode", "orgRank", "unitGbSysCode"}) {
            o.put(f, Store.text(org, f));
        }
        return o;
    }

    /** The roles of the account (only one's own: another userId is refused). */
    private static Object roles(Store st, JsonObject account, Request r) {
        String userId = r.param("userId");
        if (userId != null && !userId.equals(Store.text(account, "userId"))) return StubServer.fail("无权查看该用户的角色");
        List<JsonObject> out = new ArrayList<>();
        for (String roleId : Store.strings(account, "roles")) {
            JsonObject role = st.find("roles", "roleId", roleId);
            if (role != null) out.add(role);
        }
        return StubServer.content(out);
    }

    private static Object orgRank(Store st, JsonObject account) {
        JsonObject org = st.find("orgs", "orgId", Store.text(account, "orgId"));
        return org == null ? StubServer.fail("用户没有所属机构") : StubServer.content(orgOf(org));
    }

    /** The account's area: its boundary ("coor") and the area code offline downloads are limited to. */
    private static Object userArea(Store st, JsonObject account) {
        JsonObject org = st.find("orgs", "orgId", Store.text(account, "orgId"));
        if (org == null) return StubServer.fail("用户没有所属机构");
        Map<String, Object> area = new LinkedHashMap<>();
        area.put("coor", Store.text(org, "coor"));
        area.put("areaCode", Store.text(org, "areaCode"));
        return StubServer.content(area);
    }

    /** The profile of the signed-in user (UserInfo: userName = login name, nickName = display name). */
    private static Map<String, Object> userInfo(Store st, JsonObject account) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("userId", Store.text(account, "userId"));
        m.put("userName", Store.text(account, "loginName"));
        m.put("nickName", Store.text(account, "userName"));
        m.put("mobile", Store.text(account, "userMobile"));
        m.put("idCardNo", Store.text(account, "idCardNo"));
        m.put("userDescribe", Store.text(account, "userDescribe"));
        JsonObject org = st.find("orgs", "orgId", Store.text(account, "orgId"));
        m.put("orgRank", Store.text(org, "orgRank"));
        m.put("unitGbSysCode", Store.text(org, "unitGbSysCode"));
        return m;
    }

    /** The user's org with the areas above it, e.g. "河南省/郑州市/金水区住房和城乡建设局". */
    private static Object orgAllPath(Store st, JsonObject account) {
        JsonObject org = st.find("orgs", "orgId", Store.text(account, "orgId"));
        if (org == null) return StubServer.fail("用户没有所属机构");
        StringBuilder path = new StringBuilder(Store.text(org, "orgName"));
        JsonObject area = st.find("areas", "value", Store.text(org, "areaCode"));
        for (JsonObject a = area == null ? null : st.find("areas", "id", Store.text(area, "parentId")); a != null;
             a = st.find("areas", "id", Store.text(a, "parentId"))) {
            path.insert(0, Store.text(a, "label") + "/");
        }
        return StubServer.content(path.toString());
    }

    /** The areas where the one-touch quality inspection of the given dictionary type is allowed. */
    private static Object onetouch(Store st, Request r) {
        if (!"rhc_house_xzqdm".equals(r.param("typeCode"))) return StubServer.content(new JsonArray());
        return StubServer.content(st.list("onetouchAreas"));
    }

    /** Dictionary items, all of them or those of one type. */
    private static List<JsonObject> dicts(Store st, String typeCode) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject d : st.list("dicts")) {
            if (typeCode == null || typeCode.equals(Store.text(d, "parentTypeCode"))) out.add(d);
        }
        return out;
    }

    /**
     * The areas one level below the area with the given id (the provinces for none); the one that
     * holds the account's own area first (the app takes the first as a user's default area).
     */
    private static List<Map<String, Object>> childAreas(Store st, String areaId, JsonObject account) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonObject a : st.list("areas")) {
            String parent = Store.text(a, "parentId");
            if (areaId == null || areaId.isEmpty() ? parent == null : areaId.equals(parent)) {
                Map<String, Object> m = new LinkedHashMap<>();
                for (String f : new String[]{"id", "value", "label", "parentId"}) m.put(f, Store.text(a, f));
                m.put("level", a.get("level").getAsInt());
                out.add(m);
            }
        }
        JsonObject org = st.find("orgs", "orgId", Store.text(account, "orgId"));
        String own = org == null ? "" : String.valueOf(Store.text(org, "areaCode"));
        out.sort(Comparator.comparing(m -> own.startsWith(String.valueOf(m.get("value"))) ? 0 : 1));
        return out;
    }

    /**
     * The map environment of an area (the account's own when none is given): the province's and
     * the city's map service namespaces and the province's coordinate zone, as a JSON text.
     */
    private static Object environment(Store st, JsonObject account, String areaCode) {
        String code = areaCode;
        if (code == null || code.isEmpty()) {
            JsonObject org = st.find("orgs", "orgId", Store.text(account, "orgId"));
            code = org == null ? null : Store.text(org, "areaCode");
        }
        JsonObject area = st.find("areas", "value", code);
        String province = null, city = null, zone = null;
        for (JsonObject a = area; a != null; a = st.find("areas", "id", Store.text(a, "parentId"))) {
            int level = a.get("level").getAsInt();
            if (level == 2) city = Store.text(a, "ns");
            if (level == 1) {
                province = Store.text(a, "ns");
                zone = Store.text(a, "zoneInfo");
            }
        }
        if (province == null) return StubServer.fail("未找到该行政区的环境配置");
        JsonObject env = new JsonObject();
        env.addProperty("province", province);
        env.addProperty("city", city == null ? province : city);
        env.addProperty("zoneInfo", zone);
        return StubServer.content(env.toString());
    }

    /** The build the version file offers: a package (zip) naming its version, for the app to download and hand on. */
    private static byte[] buildFile(StubServer s) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("assets/version.txt"));
            zip.write(Store.text(s.store().obj("apkVersion"), "versionCode").getBytes("UTF-8"));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    /** The version file of the build the server holds (the app compares the codes itself). */
    private static Object versionFile(StubServer s) {
        JsonObject v = s.store().obj("apkVersion");
        Map<String, Object> data = new LinkedHashMap<>();
        for (String f : new String[]{"appname", "versionCode", "verName", "lastForce", "afterlogin", "upgradeinfo"}) {
            data.put(f, Store.text(v, f));
        }
        data.put("updateurl", s.baseUrl() + Store.text(v, "apk"));
        Map<String, Object> build = new LinkedHashMap<>();
        build.put("zjfVersionCode", Store.text(v, "zjfVersionCode"));
        build.put("wjfVersionCode", Store.text(v, "wjfVersionCode"));
        data.put("build", build);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("success", true); // the app's CoverInterceptor reads "success" on every reply
        m.put("error_code", "1");
        m.put("error_msg", "");
        m.put("data", data);
        return m;
    }
}
