/*
 * Lists the phases a whole batch conversion can be in. getEntries returns them in declaration
 * order from a list built once.
 */
package com.sysafen.ezteditor.feature.formatconvert;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum BatchPhase {
    READY,
    RUNNING,
    COMPLETE,
    ERROR,
    CANCELLED;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<BatchPhase> getEntries() {
        return ENTRIES;
    }
}
