// Stand-in for jsqlite.StringEncoder (from the native Spatialite/jsqlite library; not served by Maven Central);
// written from this app's only caller, which turns the plain form fields of a request into one string
// before encrypting it. Encoding used here: the fields as a JSON object (field name -> value).
package jsqlite;

import com.google.gson.Gson;

import java.util.Map;

public final class StringEncoder {
    public static String encode(Map<String, String> fields) {
        return new Gson().toJson(fields);
    }
}
