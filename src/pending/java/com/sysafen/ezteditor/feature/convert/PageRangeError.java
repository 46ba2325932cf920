package com.sysafen.ezteditor.feature.convert;

/** Every way a page-range field's content can be invalid. */
public enum PageRangeError {
    /**
     * Reordering these constants changes their ordinals and the values() order.
     */
    NOT_A_NUMBER,
    MUST_BE_POSITIVE,
    START_AFTER_END,
    OUT_OF_RANGE;

    private static final a00.a_2 $ENTRIES = a.a_2.h(values());

    public static a00.a_2 getEntries() {
        return $ENTRIES;
    }
}
