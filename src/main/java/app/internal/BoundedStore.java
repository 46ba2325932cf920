package app.internal;

import java.util.HashMap;
import java.util.Map;

/**
 * The key-value map that a CursorAnchorController built for an AnnotationHistory guards; it holds
 * at most maxEntries keys.
 */
public final class BoundedStore {
    public final Map<String, String> values = new HashMap<>();
    public final int maxEntries;

    public BoundedStore(int maxEntries) {
        this.maxEntries = maxEntries;
    }

    /**
     * Records the key (trimmed, empty value) when it is new and the store has room; true when the
     * map changed, so the caller marks it for writing. A null or blank key changes nothing.
     */
    public synchronized boolean matches(String key) {
        if (key == null || key.trim().isEmpty()) {
            return false;
        }
        String name = key.trim();
        if (values.containsKey(name) || values.size() >= maxEntries) {
            return false;
        }
        values.put(name, "");
        return true;
    }
}
