package com.sysafen.ezteditor.feature.slides;

/** The format of the open source deck. */
public enum SlidesSourceFormat {
    PPTX("pptx"),
    LEGACY_PPT("ppt"),
    /**
     * Shares "pptx" with PPTX, so getRecentExt() alone cannot tell these two formats apart.
     */
    GENERATED("pptx");

    private static final kotlin.enums.EnumEntries<SlidesSourceFormat> entries = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries<SlidesSourceFormat> getEntries() {
        return entries;
    }

    private final String recentExt;

    SlidesSourceFormat(String recentExt) {
        this.recentExt = recentExt;
    }

    /** Extension recorded in Recents for this source. */
    public final String getRecentExt() {
        return recentExt;
    }
}
