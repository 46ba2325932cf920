/*
 * Lists the kinds of entry a formula suggestion can be. getEntries returns them in declaration
 * order from a list built once at class load.
 */
package com.sysafen.ezteditor.feature.sheets;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum FormulaSuggestionKind {
    FUNCTION,
    COLUMN,
    TABLE,
    SHEET,
    NAMED_RANGE,
    RANGE;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<FormulaSuggestionKind> getEntries() {
        return ENTRIES;
    }
}
