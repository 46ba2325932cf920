package app.state;

import java.util.LinkedHashMap;
import java.util.Map;

/** Least-recently-used cache holding at most the given number of entries (TaskHolder kind 17). */
public final class LruMap extends LinkedHashMap<Object, Object> {
    private final int maxSize;

    public LruMap(int maxSize) {
        super(16, 0.75f, true);
        this.maxSize = maxSize;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<Object, Object> eldest) {
        return size() > maxSize;
    }
}
