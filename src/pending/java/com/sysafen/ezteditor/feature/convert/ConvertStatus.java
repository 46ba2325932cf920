package com.sysafen.ezteditor.feature.convert;

/** Where the current document is in the convert flow. */
public enum ConvertStatus {
    /**
     * Reordering these constants changes their ordinals and the values() order.
     */
    READY,
    RUNNING,
    DONE,
    ERROR,
    CANCELLED;

    private static final a00.a_2 $ENTRIES = a.a_2.h(values());

    public static a00.a_2 getEntries() {
        return $ENTRIES;
    }
}
