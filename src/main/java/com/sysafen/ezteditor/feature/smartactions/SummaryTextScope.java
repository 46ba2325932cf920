/*
 * Summary scope is either the entire document or only the available text. getEntries returns both
 * constants in that order.
 */
package com.sysafen.ezteditor.feature.smartactions;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SummaryTextScope {
    ENTIRE_DOCUMENT,
    AVAILABLE_TEXT;

    private static final EnumEntries<SummaryTextScope> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<SummaryTextScope> getEntries() {
        return $ENTRIES;
    }
}
