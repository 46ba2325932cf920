/*
 * Names why a font download failed, with NONE for no failure and UNKNOWN for anything else;
 * getEntries returns a single list built once.
 */
package com.sysafen.ezteditor.core.engine;

public enum GoogleFontFailure {
    NONE,
    NOT_ON_GOOGLE_FONTS,
    PROVIDER_UNAVAILABLE,
    SECURITY,
    STORAGE,
    UNKNOWN;

    private static final kotlin.enums.EnumEntries<GoogleFontFailure> ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries<GoogleFontFailure> getEntries() {
        return ENTRIES;
    }
}
