/*
 * Tracks a font download through four phases, with IDLE declared first; getEntries returns a list
 * built once from values() when the class loads.
 */
package com.sysafen.ezteditor.core.engine;

// Google Fonts download lifecycle
public enum GoogleFontDownloadPhase {
    IDLE,
    DOWNLOADING,
    SUCCESS,
    ERROR;

    private static final kotlin.enums.EnumEntries<GoogleFontDownloadPhase> ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries<GoogleFontDownloadPhase> getEntries() {
        return ENTRIES;
    }
}
