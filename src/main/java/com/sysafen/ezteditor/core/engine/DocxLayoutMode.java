/*
 * Pairs each of two layout modes with a fixed int read through getNativeValue, so the code stays
 * stable if the constants are reordered; getEntries returns one list built once.
 */
package com.sysafen.ezteditor.core.engine;

// 0 -> REFLOW; 1 -> FIXED_LAYOUT
public enum DocxLayoutMode {
    REFLOW(0),
    FIXED_LAYOUT(1);

    private static final kotlin.enums.EnumEntries<DocxLayoutMode> ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
    private final int nativeValue;

    DocxLayoutMode(int nativeValue) {
        this.nativeValue = nativeValue;
    }

    public final int getNativeValue() {
        return this.nativeValue;
    }
    public static kotlin.enums.EnumEntries<DocxLayoutMode> getEntries() {
        return ENTRIES;
    }
}
