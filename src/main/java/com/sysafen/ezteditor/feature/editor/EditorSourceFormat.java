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
    private static final kotlin.enums.EnumEntries<EditorSourceFormat> entries = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries<EditorSourceFormat> getEntries() {
        return entries;
    }
}
