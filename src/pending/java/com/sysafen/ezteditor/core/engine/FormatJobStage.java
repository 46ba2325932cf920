package com.sysafen.ezteditor.core.engine;

public enum FormatJobStage {
    /**
     * The names match OfficePdfJobStage, but the two enums are separate types.
     */
    STAGING,
    QUEUED,
    CONVERTING,
    WRITING;

    private static final a00.a_2 ENTRIES = a.a_2.h(values());

    public static a00.a_2 getEntries() {
        return ENTRIES;
    }
}
