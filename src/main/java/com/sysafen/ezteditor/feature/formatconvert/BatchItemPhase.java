/*
 * Lists the phases one item in a batch conversion can be in. getEntries returns them as a list in
 * declaration order, built once when the class loads.
 */
package com.sysafen.ezteditor.feature.formatconvert;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum BatchItemPhase {
    WAITING,
    ENQUEUING,
    QUEUED,
    RUNNING,
    SUCCESS,
    ERROR,
    CANCELLED;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<BatchItemPhase> getEntries() {
        return ENTRIES;
    }
}
