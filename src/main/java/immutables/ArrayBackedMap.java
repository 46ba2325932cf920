package immutables;

import java.util.AbstractMap;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import app.holder.PolyHolder;

/**
 * The read-only map that a map builder (PolyHolder type 4) builds from its entries, stored as
 * key, value, key, value... Entries keep their order; a key given twice is recorded in the
 * builder's extra as a DuplicateEntry, which build() then throws.
 */
public final class ArrayBackedMap extends AbstractMap<Object, Object> {
    private final Map<Object, Object> entries;

    private ArrayBackedMap(Map<Object, Object> entries) {
        this.entries = Collections.unmodifiableMap(entries);
    }

    public static ArrayBackedMap create(int size, Object[] keysAndValues, PolyHolder builder) {
        LinkedHashMap<Object, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < size; i++) {
            Object key = keysAndValues[i * 2];
            Object value = keysAndValues[i * 2 + 1];
            if (map.containsKey(key)) {
                if (builder.extra == null) {
                    builder.extra = new DuplicateEntry(key, map.get(key), value);
                }
                continue;
            }
            map.put(key, value);
        }
        return new ArrayBackedMap(map);
    }

    @Override
    public Set<Entry<Object, Object>> entrySet() {
        return entries.entrySet();
    }

    @Override
    public Object get(Object key) {
        return entries.get(key);
    }

    @Override
    public boolean containsKey(Object key) {
        return entries.containsKey(key);
    }
}
