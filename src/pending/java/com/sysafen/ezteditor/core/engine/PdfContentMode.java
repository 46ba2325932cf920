package com.sysafen.ezteditor.core.engine;

// 0 ALL, 1 TEXT_IMAGES, 2 TEXT_ONLY
public enum PdfContentMode {
    ALL(0),
    TEXT_IMAGES(1),
    TEXT_ONLY(2);

    private static final a00.a_2 ENTRIES = a.a_2.h(values());
    /**
     * Explicit values, equal to the ordinals for now; reordering the constants keeps each value
     * unchanged.
     */
    private final int nativeValue;

    PdfContentMode(int i) {
        this.nativeValue = i;
    }

    public final int getNativeValue() {
        return this.nativeValue;
    }

    public static a00.a_2 getEntries() {
        return ENTRIES;
    }
}
