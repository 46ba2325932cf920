/*
 * Three risk levels, from low through needing review to sensitive. getEntries returns them in this
 * order.
 */
package com.sysafen.ezteditor.feature.smartactions;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SmartRisk {
    LOW,
    REVIEW,
    SENSITIVE;

    private static final EnumEntries<SmartRisk> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<SmartRisk> getEntries() {
        return $ENTRIES;
    }
}
