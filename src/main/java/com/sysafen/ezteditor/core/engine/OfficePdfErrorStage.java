/*
 * Names the step of an office-to-PDF conversion at which an error arose: reading, an unsupported
 * input, opening or exporting.
 */
package com.sysafen.ezteditor.core.engine;

public enum OfficePdfErrorStage {
    READ,
    UNSUPPORTED,
    OPEN,
    EXPORT;

    private static final kotlin.enums.EnumEntries<OfficePdfErrorStage> ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries<OfficePdfErrorStage> getEntries() {
        return ENTRIES;
    }
}
