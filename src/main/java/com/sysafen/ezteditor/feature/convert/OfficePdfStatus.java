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

    private static final kotlin.enums.EnumEntries<OfficePdfStatus> $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries<OfficePdfStatus> getEntries() {
        return $ENTRIES;
    }
}
