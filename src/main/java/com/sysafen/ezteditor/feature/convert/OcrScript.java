/*
 * Two-value script choice; unlike OcrMode it has no AUTO or DISABLED value.
 */
package com.sysafen.ezteditor.feature.convert;

public enum OcrScript {
    LATIN,
    KOREAN;

    private static final kotlin.enums.EnumEntries<OcrScript> $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries<OcrScript> getEntries() {
        return $ENTRIES;
    }
}
