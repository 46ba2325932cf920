package com.sysafen.ezteditor.feature.convert;

public enum OcrMode {
    AUTO,
    LATIN,
    KOREAN,
    DISABLED;

    private static final a00.a_2 $ENTRIES = a.a_2.h(values());

    public static a00.a_2 getEntries() {
        return $ENTRIES;
    }

    /**
     * Every mode but DISABLED, AUTO included, counts as enabled.
     */
    public final boolean isEnabled() {
        return this != DISABLED;
    }
}
