/*
 * Marks an action as local, cloud or hybrid. getEntries returns the cached constants in
 * declaration order.
 */
package com.sysafen.ezteditor.feature.smartactions;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SmartCapability {
    LOCAL,
    CLOUD,
    HYBRID;

    private static final EnumEntries<SmartCapability> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<SmartCapability> getEntries() {
        return $ENTRIES;
    }
}
