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

    private static final kotlin.enums.EnumEntries<PageRangeError> $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries<PageRangeError> getEntries() {
        return $ENTRIES;
    }
}
