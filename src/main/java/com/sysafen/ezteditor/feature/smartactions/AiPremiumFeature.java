/*
 * Names the four premium AI features. getEntries returns a list built once from values(), in
 * declaration order.
 */
package com.sysafen.ezteditor.feature.smartactions;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum AiPremiumFeature {
    SUMMARY,
    TRANSLATE,
    PROOFREAD,
    CHAT_DOCUMENT;

    private static final EnumEntries<AiPremiumFeature> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<AiPremiumFeature> getEntries() {
        return $ENTRIES;
    }
}
