/*
 * OCR setting for a conversion, where AUTO, LATIN and KOREAN count as enabled and DISABLED does
 * not.
 */
package com.sysafen.ezteditor.feature.convert;

public enum OcrMode {
    AUTO,
    LATIN,
    KOREAN,
    DISABLED;

    /**
     * Built once from values() when the enum loads, so every getEntries call returns the same list
     * in declaration order.
     */
    private static final kotlin.enums.EnumEntries<OcrMode> $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries<OcrMode> getEntries() {
        return $ENTRIES;
    }

    public final boolean isEnabled() {
        return this != DISABLED;
    }
}
