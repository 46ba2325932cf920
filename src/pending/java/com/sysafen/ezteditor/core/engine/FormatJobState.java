package com.sysafen.ezteditor.core.engine;

public enum FormatJobState {
    /**
     * The names match OfficePdfJobState, but the two enums are separate types.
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
