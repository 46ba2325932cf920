package com.sysafen.ezteditor.feature.convert;

/**
 * Ordinals follow declaration order: EDITABLE is 0, PAGE_IMAGE is 1.
 */
public enum SlideConversionMode {
    /** Slides keep editable content. */
    EDITABLE,
    /** Each slide page is inserted as an image. */
    PAGE_IMAGE;

    private static final kotlin.enums.EnumEntries<SlideConversionMode> $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries<SlideConversionMode> getEntries() {
        return $ENTRIES;
    }
}
