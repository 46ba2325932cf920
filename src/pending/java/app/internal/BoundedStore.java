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
}
