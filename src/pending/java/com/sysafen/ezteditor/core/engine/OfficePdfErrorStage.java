package com.sysafen.ezteditor.core.engine;

public enum OfficePdfErrorStage {
    /**
     * Ordinals run READ, UNSUPPORTED, OPEN, EXPORT; inserting a constant shifts the later ones.
     */
    READ,
    UNSUPPORTED,
    OPEN,
    EXPORT;

    private static final a00.a_2 ENTRIES = a.a_2.h(values());

    public static a00.a_2 getEntries() {
        return ENTRIES;
    }
}
