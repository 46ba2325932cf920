/*
 * Lists the two modes a sheet can be shown in, READ and EDIT. getEntries returns both in
 * declaration order.
 */
package com.sysafen.ezteditor.feature.sheets;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SheetMode {
    READ,
    EDIT;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<SheetMode> getEntries() {
        return ENTRIES;
    }
}
