package app.privacy;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The most recent event entries, newest batch first. Only codes in trackedCodes and not in
 * excludedCodes are buffered; flushCount counts the batches since the buffer was last cleared.
 */
public final class RecentEventsBuffer {
    public static final Set<Integer> excludedCodes = new HashSet<>();
    public static final Set<Integer> trackedCodes = new HashSet<>();
    public static int flushCount;
    private static final List<Object> ENTRIES = new ArrayList<>();

    private RecentEventsBuffer() {}

    public static List<Object> entries() {
        return ENTRIES;
    }
}
