package util;

import java.util.List;

/**
 * List access of the page views' gesture code.
 */
public final class Lists {
    private Lists() {
    }

    /** The element offset places from the end: 1 is the last one. */
    public static Object fromEnd(int offset, List list) {
        return list.get(list.size() - offset);
    }
}
