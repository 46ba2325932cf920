package com.sysafen.ezteditor.feature.slides;

import app.util.a_2;

/** The modes of the Slides editor. */
public enum SlidesMode {
    READ,

    EDIT;

    /**
     * Returns the same shared instance on every call.
     */
    public static a00.a_2 getEntries() {
        return entries;
    }

    private static final a00.a_2 entries = a_2.h(values());
}
