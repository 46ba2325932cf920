/*
 * Marks who wrote a document chat message, the user or the assistant. getEntries returns the
 * cached list in declaration order.
 */
package com.sysafen.ezteditor.feature.smartactions;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum DocumentChatRole {
    USER,
    ASSISTANT;

    private static final EnumEntries<DocumentChatRole> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<DocumentChatRole> getEntries() {
        return $ENTRIES;
    }
}
