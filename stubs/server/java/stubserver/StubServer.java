// Server stand-in core: the back-end the app talks to, on 127.0.0.1 and a free port (JDK HttpServer).
// Handlers come from the XxxHandlers files listed in Parts; data lives in the Store, seeded from stubs/server/seed.json.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A request goes to the handler registered for its path (without the leading "/", e.g.
 * "risk-census/common/getConfigInfo"): the exact path first, else the longest registered prefix
 * ending in "/". A handler's String is sent as it is, a byte[] as a file, anything else as JSON.
 */
public final class StubServer {

    public interface Handler {
        Object handle(Request r) throws Exception;
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final Store store;
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    private StubServer(Store store) throws IOException {
        this.store = store;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::serve);
        http.setExecutor(pool);
    }

    /** Starts on 127.0.0.1 and a free port, seeded from seed.json, with every handler of Parts. */
    public static StubServer start() {
        try {
            StubServer s = new StubServer(Store.seeded());
            Parts.registerAll(s);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("stub server did not start", e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public Store store() {
        return store;
    }

    /** Registers the handler of a path; a path registered twice is an error (handler files must not share a path). */
    public void route(String path, Handler h) {
        String key = trim(path);
        if (routes.putIfAbsent(key, h) != null) throw new IllegalStateException("stubserver: path registered twice: " + key);
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** "METHOD path" of every request received so far, in order. */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /**
     * The account (seed collection "accounts") of the request's session: the token of the
     * "Authorization: Bearer ..." header that the login handed out, or null.
     */
    public JsonObject user(Request r) {
        String auth = r.header("Authorization");
        if (auth == null || !auth.startsWith("Bearer ")) return null;
        JsonObject session = store.find("sessions", "token", auth.substring(7).trim());
        return session == null ? null : store.find("accounts", "loginName", session.get("loginName").getAsString());
    }

    /** What a route does for the account of the request's session. */
    public interface Work {
        Object run(JsonObject account) throws Exception;
    }

    /**
     * Runs work for the request's account; a request without a live session gets the refusal with code 2007
     * (session expired) that sends the app back to its login. The refusal carries "content" too, which some
     * of the app's repositories read from every reply.
     */
    public Object withUser(Request r, Work work) throws Exception {
        JsonObject account = user(r);
        if (account == null) {
            Map<String, Object> m = fail("当前会话已过期，请重新登录");
            m.put("code", 2007);
            m.put("content", null);
            return m;
        }
        return work.run(account);
    }

    public static Map<String, Object> ok(Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("success", true);
        m.put("code", 200);
        m.put("message", "success");
        m.put("data", data);
        return m;
    }

    public static Map<String, Object> fail(String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("success", false);
        m.put("code", 500);
        m.put("message", msg);
        m.put("data", null);
        return m;
    }

    /** The envelope of the app's own "common/..." endpoints, which read "content" instead of "data". */
    public static Map<String, Object> content(Object content) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("success", true);
        m.put("code", 200);
        m.put("message", "success");
        m.put("content", content);
        return m;
    }

    private static String trim(String path) {
        String p = path.trim().replaceAll("/{2,}", "/");
        return p.startsWith("/") ? p.substring(1) : p;
    }

    private Handler find(String path) {
        Handler h = routes.get(path);
        if (h != null) return h;
        String best = null;
        for (String key : routes.keySet()) {
            if (key.endsWith("/") && path.startsWith(key) && (best == null || key.length() > best.length())) best = key;
        }
        return best == null ? null : routes.get(best);
    }

    private void serve(HttpExchange ex) throws IOException {
        int status = 200;
        Object out;
        try {
            Request r = new Request(ex, trim(ex.getRequestURI().getPath()));
            requests.add(r.method() + " " + r.path());
            Handler h = find(r.path());
            if (h == null) {
                status = 404;
                out = fail("no such endpoint: " + r.path());
            } else {
                out = h.handle(r);
            }
        } catch (Exception e) {
            status = 500;
            out = fail(String.valueOf(e));
        }
        byte[] bytes;
        String type;
        if (out instanceof byte[]) {
            bytes = (byte[]) out;
            type = "application/octet-stream";
        } else {
            String text = out instanceof String ? (String) out : GSON.toJson(out);
            String t = text.trim();
            type = t.startsWith("{") || t.startsWith("[") ? "application/json; charset=utf-8" : "text/html; charset=utf-8";
            bytes = text.getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }
}
