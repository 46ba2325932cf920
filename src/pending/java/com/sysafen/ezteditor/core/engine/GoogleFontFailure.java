package com.sysafen.ezteditor.core.engine;

public enum GoogleFontFailure {
    /**
     * NONE is a real constant, so "no failure" can be stated without null.
     */
    NONE,
    NOT_ON_GOOGLE_FONTS,
    PROVIDER_UNAVAILABLE,
    SECURITY,
    STORAGE,
    UNKNOWN;

    private static final a00.a_2 ENTRIES = a.a_2.h(values());

    public static a00.a_2 getEntries() {
        return ENTRIES;
    }
}
