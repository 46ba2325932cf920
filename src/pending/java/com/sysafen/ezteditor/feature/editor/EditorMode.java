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
    private static final a00.a_2 entries = a.a_2.h(values());

    public static a00.a_2 getEntries() {
        return entries;
    }
}
