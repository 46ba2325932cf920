package com.sysafen.ezteditor.feature.editor;

/**
 * The range a table selection covers. {@link #getNativeScope()} is the native selection
 * mode code; CARET (-1) is the non-table mode.
 */
public enum TableSelectionScope {
    /**
     * Each code is set explicitly, so reordering or adding constants leaves the existing native
     * codes unchanged.
     */
    CARET(-1),
    CELL(0),
    ROW(1),
    COLUMN(2),
    TABLE(3);

    private final int nativeScope;

    private TableSelectionScope(
            int nativeScope
    ) {
        this.nativeScope = nativeScope;
    }

    public final int getNativeScope() {
        return this.nativeScope;
    }

    /**
     * Computed once at class init from values().
     */
    private static final kotlin.enums.EnumEntries<TableSelectionScope> entries = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries<TableSelectionScope> getEntries() {
        return entries;
    }
}
