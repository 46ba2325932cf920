/*
 * Five output policies: session only, new file, copy, optional in-place, or report. getEntries
 * keeps this order.
 */
package com.sysafen.ezteditor.feature.smartactions;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SmartOutputPolicy {
    SESSION,
    NEW_FILE,
    COPY,
    IN_PLACE_OPTIONAL,
    REPORT;

    private static final EnumEntries<SmartOutputPolicy> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<SmartOutputPolicy> getEntries() {
        return $ENTRIES;
    }
}
