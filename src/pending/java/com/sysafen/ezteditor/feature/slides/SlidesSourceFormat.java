package com.sysafen.ezteditor.feature.slides;

import app.util.a_2;

/** The format of the open source deck. */
public enum SlidesSourceFormat {
    PPTX("pptx"),
    LEGACY_PPT("ppt"),
    /**
     * Shares "pptx" with PPTX, so getRecentExt() alone cannot tell these two formats apart.
     */
    GENERATED("pptx");

    private static final a00.a_2 entries = a_2.h(values());

    public static a00.a_2 getEntries() {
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
