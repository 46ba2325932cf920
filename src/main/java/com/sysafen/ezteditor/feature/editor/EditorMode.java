package com.sysafen.ezteditor.feature.editor;

/**
 * Viewer-first edit model: a document is either in READ (just reading) or in EDIT.
 */
public enum EditorMode {
    READ,
    EDIT;

    /**
     * Computed once at class init from values(); getEntries hands back this same object on every
     * call.
     */
    private static final kotlin.enums.EnumEntries<EditorMode> entries = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries<EditorMode> getEntries() {
        return entries;
    }
}
