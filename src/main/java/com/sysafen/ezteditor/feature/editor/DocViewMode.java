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
    private static final kotlin.enums.EnumEntries<DocViewMode> entries = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries<DocViewMode> getEntries() {
        return entries;
    }
}
