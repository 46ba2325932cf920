/*
 * Lists a format job's states, from QUEUED and RUNNING to SUCCEEDED, FAILED or CANCELLED;
 * getEntries gives one shared list.
 */
package com.sysafen.ezteditor.core.engine;

public enum FormatJobState {
    QUEUED,
    RUNNING,
    SUCCEEDED,
    FAILED,
    CANCELLED;

    private static final kotlin.enums.EnumEntries<FormatJobState> ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries<FormatJobState> getEntries() {
        return ENTRIES;
    }
}
