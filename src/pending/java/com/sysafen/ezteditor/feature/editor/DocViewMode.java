package com.sysafen.ezteditor.feature.editor;

/**
 * Which view the document is shown in. PRINT = the paginated page view;
 * REFLOW = the reading view.
 */
public enum DocViewMode {
    PRINT,
    REFLOW;

    /**
     * Computed once at class init from values(); getEntries hands back this same object on every
     * call.
     */
    private static final a00.a_2 entries = a.a_2.h(values());

    public static a00.a_2 getEntries() {
        return entries;
    }
}
