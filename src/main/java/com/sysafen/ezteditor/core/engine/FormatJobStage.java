/*
 * Names the four stages of a format-conversion job in declaration order; getEntries returns one
 * list built once.
 */
package com.sysafen.ezteditor.core.engine;

public enum FormatJobStage {
    STAGING,
    QUEUED,
    CONVERTING,
    WRITING;

    private static final kotlin.enums.EnumEntries<FormatJobStage> ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries<FormatJobStage> getEntries() {
        return ENTRIES;
    }
}
