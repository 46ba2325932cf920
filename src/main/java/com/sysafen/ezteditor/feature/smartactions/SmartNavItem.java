/*
 * The five smart-editor navigation items, returned by getEntries in the declared order from EDIT
 * to SHARE.
 */
package com.sysafen.ezteditor.feature.smartactions;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SmartNavItem {
    EDIT,
    READ,
    SMART,
    TOOLS,
    SHARE;

    private static final EnumEntries<SmartNavItem> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<SmartNavItem> getEntries() {
        return $ENTRIES;
    }
}
