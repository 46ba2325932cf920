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

    private static final kotlin.enums.EnumEntries<ConvertStatus> $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries<ConvertStatus> getEntries() {
        return $ENTRIES;
    }
}
