package com.sysafen.ezteditor.core.engine;

public enum OfficePdfJobState {
    /**
     * The names match FormatJobState, but the two enums are separate types.
     */
    QUEUED,
    RUNNING,
    SUCCEEDED,
    FAILED,
    CANCELLED;

    private static final a00.a_2 ENTRIES = a.a_2.h(values());

    public static a00.a_2 getEntries() {
        return ENTRIES;
    }
}
