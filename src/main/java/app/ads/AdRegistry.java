/*
 * Holds one process-wide map, created once when the class loads.
 */
package app.ads;

import java.util.HashMap;

public abstract class AdRegistry {
    public static final HashMap entries;

    static {
        entries = new HashMap<>();
    }
}
