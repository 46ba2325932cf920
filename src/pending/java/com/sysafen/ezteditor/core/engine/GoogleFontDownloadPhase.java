package com.sysafen.ezteditor.core.engine;

// Google Fonts download lifecycle
public enum GoogleFontDownloadPhase {
    /**
     * Ordinals follow declaration order, so inserting a phase shifts every later ordinal.
     */
    IDLE,
    DOWNLOADING,
    SUCCESS,
    ERROR;

    private static final a00.a_2 ENTRIES = a.a_2.h(values());

    public static a00.a_2 getEntries() {
        return ENTRIES;
    }
}
