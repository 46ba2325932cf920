package maps;

import java.util.HashMap;

/**
 * Fills the binding layout maps two entries at a time.
 */
public final class MapHelper {
    private MapHelper() {
    }

    /**
     * Maps key1 to firstId and key2 to secondId.
     */
    public static void putPair(int firstId, HashMap map, String key1, int secondId, String key2) {
        map.put(key1, Integer.valueOf(firstId));
        map.put(key2, Integer.valueOf(secondId));
    }
}
