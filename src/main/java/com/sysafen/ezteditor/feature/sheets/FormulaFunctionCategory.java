/*
 * Lists the categories that formula functions are grouped into. getEntries returns them in
 * declaration order from a list built once at class load.
 */
package com.sysafen.ezteditor.feature.sheets;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum FormulaFunctionCategory {
    MATH,
    LOGIC,
    LOOKUP,
    TEXT,
    DATE,
    FINANCIAL,
    STATISTICAL;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<FormulaFunctionCategory> getEntries() {
        return ENTRIES;
    }
}
