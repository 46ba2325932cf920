/*
 * Names the four stages of an office-to-PDF job; the constants match FormatJobStage, but the types
 * are distinct and cannot be mixed.
 */
package com.sysafen.ezteditor.core.engine;

public enum OfficePdfJobStage {
    STAGING,
    QUEUED,
    CONVERTING,
    WRITING;

    private static final kotlin.enums.EnumEntries<OfficePdfJobStage> ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries<OfficePdfJobStage> getEntries() {
        return ENTRIES;
    }
}
