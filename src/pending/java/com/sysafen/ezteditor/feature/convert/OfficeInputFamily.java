package com.sysafen.ezteditor.feature.convert;

/** The Office processor family of an input document. */
public enum OfficeInputFamily {
    /**
     * Reordering these constants changes their ordinals and the values() order.
     */
    WRITER,
    SHEETS,
    SLIDES;

    private static final a00.a_2 $ENTRIES = a.a_2.h(values());

    public static a00.a_2 getEntries() {
        return $ENTRIES;
    }
}
