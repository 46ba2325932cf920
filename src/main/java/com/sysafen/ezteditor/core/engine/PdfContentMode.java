/*
 * Pairs each content choice with a fixed int read through getNativeValue; the ints equal the
 * ordinals here, but reordering the constants would change only the ordinals, not these values.
 */
package com.sysafen.ezteditor.core.engine;

// 0 ALL, 1 TEXT_IMAGES, 2 TEXT_ONLY
public enum PdfContentMode {
    ALL(0),
    TEXT_IMAGES(1),
    TEXT_ONLY(2);

    private static final kotlin.enums.EnumEntries<PdfContentMode> ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
    private final int nativeValue;

    PdfContentMode(int nativeValue) {
        this.nativeValue = nativeValue;
    }

    public final int getNativeValue() {
        return this.nativeValue;
    }

    public static kotlin.enums.EnumEntries<PdfContentMode> getEntries() {
        return ENTRIES;
    }
}
