package com.sysafen.ezteditor.feature.convert;

/** Where the current document is in the Office-to-PDF flow. */
public enum OfficePdfStatus {
    /**
     * Same states as ConvertStatus, with ANALYZING added before READY.
     */
    ANALYZING,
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
