package com.sysafen.ezteditor.feature.convert;

/** The Office processor family of an input document. */
public enum OfficeInputFamily {
    /**
     * Reordering these constants changes their ordinals and the values() order.
     */
    WRITER,
    SHEETS,
    SLIDES;

    private static final kotlin.enums.EnumEntries<OfficeInputFamily> $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries<OfficeInputFamily> getEntries() {
        return $ENTRIES;
    }
}
