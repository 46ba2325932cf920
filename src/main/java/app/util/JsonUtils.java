package app.util;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/** JSON helpers. */
public final class JsonUtils {
    private JsonUtils() {
    }

    /** Whether both objects hold the same keys with equal values, nested objects and arrays compared in depth. */
    public static boolean isSame(JSONObject a, JSONObject b) {
        if (a == null || b == null) {
            return a == b;
        }
        if (a.length() != b.length()) {
            return false;
        }
        Iterator<String> keys = a.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (!b.has(key) || !isSameValue(a.opt(key), b.opt(key))) {
                return false;
            }
        }
        return true;
    }

    private static boolean isSameValue(Object a, Object b) {
        if (a instanceof JSONObject && b instanceof JSONObject) {
            return isSame((JSONObject) a, (JSONObject) b);
        }
        if (a instanceof JSONArray && b instanceof JSONArray) {
            JSONArray left = (JSONArray) a;
            JSONArray right = (JSONArray) b;
            if (left.length() != right.length()) {
                return false;
            }
            for (int i = 0; i < left.length(); i++) {
                if (!isSameValue(left.opt(i), right.opt(i))) {
                    return false;
                }
            }
            return true;
        }
        return a == null ? b == null : a.equals(b);
    }
}
