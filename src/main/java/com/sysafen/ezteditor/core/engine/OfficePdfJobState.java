/*
 * Names an office-to-PDF job's states with the same constants as FormatJobState, but in a separate
 * type; getEntries returns one list built once.
 */
package com.sysafen.ezteditor.core.engine;

public enum OfficePdfJobState {
    QUEUED,
    RUNNING,
    SUCCEEDED,
    FAILED,
    CANCELLED;

    private static final kotlin.enums.EnumEntries<OfficePdfJobState> ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries<OfficePdfJobState> getEntries() {
        return ENTRIES;
    }
}
