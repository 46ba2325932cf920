package com.sysafen.ezteditor.feature.editor;

/**
 * The native format a document was opened as.
 */
public enum EditorSourceFormat {
    DOCX,
    LEGACY_DOC,
    UNSAVED;

    /**
     * Computed once at class init from values(); getEntries hands back this same object on every
     * call.
     */
    private static final a00.a_2 entries = a.a_2.h(values());

    public static a00.a_2 getEntries() {
        return entries;
    }
}
