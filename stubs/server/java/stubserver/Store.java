// Server stand-in core: the data the stand-in keeps, in memory, seeded from stubs/server/seed.json
// (a JSON object whose arrays are collections of rows and whose objects are named singletons).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public final class Store {

    private final Map<String, List<JsonObject>> collections = new LinkedHashMap<>();
    private final Map<String, JsonObject> objects = new LinkedHashMap<>();
    private final AtomicLong ids = new AtomicLong(1000);

    /** Seeded from the file named by -Dstubserver.seed, else stubs/server/seed.json under the working directory or a parent. */
    static Store seeded() throws IOException {
        Store s = new Store();
        File f = seedFile();
        if (f != null) {
            JsonObject root = new JsonParser().parse(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : root.entrySet()) {
                if (e.getValue().isJsonArray()) {
                    for (JsonElement row : e.getValue().getAsJsonArray()) s.put(e.getKey(), row.getAsJsonObject());
                } else if (e.getValue().isJsonObject()) {
                    s.objects.put(e.getKey(), e.getValue().getAsJsonObject());
                }
            }
        }
        return s;
    }

    private static File seedFile() {
        String named = System.getProperty("stubserver.seed");
        if (named != null) return new File(named);
        for (File d = new File(System.getProperty("user.dir")).getAbsoluteFile(); d != null; d = d.getParentFile()) {
            File f = new File(d, "stubs/server/seed.json");
            if (f.isFile()) return f;
        }
        return null;
    }

    /** The rows of a collection (a copy of the list; the rows themselves are live). */
    public synchronized List<JsonObject> list(String collection) {
        List<JsonObject> rows = collections.get(collection);
        return rows == null ? new ArrayList<>() : new ArrayList<>(rows);
    }

    /** The first row whose field, as text, equals value; null when none does. */
    public synchronized JsonObject find(String collection, String field, String value) {
        for (JsonObject row : list(collection)) {
            if (value != null && value.equals(text(row, field))) return row;
        }
        return null;
    }

    /** Adds the row (an "id" is given when absent); a row with the same id is replaced. */
    public synchronized JsonObject put(String collection, JsonObject row) {
        if (!row.has("id") || row.get("id").isJsonNull()) row.addProperty("id", String.valueOf(ids.incrementAndGet()));
        List<JsonObject> rows = collections.computeIfAbsent(collection, k -> new ArrayList<>());
        String id = row.get("id").getAsString();
        for (int i = 0; i < rows.size(); i++) {
            if (id.equals(text(rows.get(i), "id"))) {
                rows.set(i, row);
                return row;
            }
        }
        rows.add(row);
        return row;
    }

    /** Removes every row whose field equals value; true when any was removed. */
    public synchronized boolean remove(String collection, String field, String value) {
        List<JsonObject> rows = collections.get(collection);
        return rows != null && rows.removeIf(row -> value != null && value.equals(text(row, field)));
    }

    /** A named singleton object, e.g. "config" (an empty one is made when absent). */
    public synchronized JsonObject obj(String name) {
        return objects.computeIfAbsent(name, k -> new JsonObject());
    }

    /** A field as text, or null when absent or null. */
    public static String text(JsonObject row, String field) {
        JsonElement e = row == null ? null : row.get(field);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** The strings of an array field (empty when absent). */
    public static List<String> strings(JsonObject row, String field) {
        List<String> out = new ArrayList<>();
        JsonElement e = row == null ? null : row.get(field);
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : (JsonArray) e) out.add(x.getAsString());
        }
        return out;
    }
}
