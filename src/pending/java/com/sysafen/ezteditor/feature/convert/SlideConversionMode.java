package com.sysafen.ezteditor.feature.convert;

/**
 * Ordinals follow declaration order: EDITABLE is 0, PAGE_IMAGE is 1.
 */
public enum SlideConversionMode {
    /** Slides keep editable content. */
    EDITABLE,
    /** Each slide page is inserted as an image. */
    PAGE_IMAGE;

    private static final a00.a_2 $ENTRIES = a.a_2.h(values());

    public static a00.a_2 getEntries() {
        return $ENTRIES;
    }
}
