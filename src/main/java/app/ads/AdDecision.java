/*
 * Three outcomes, PERMIT, RETRY and DROP, kept in declaration order in the EnumEntries list that
 * getEntries returns.
 */
package app.ads;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum AdDecision {
    PERMIT,
    RETRY,
    DROP
    ;

    private static final EnumEntries<AdDecision> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<AdDecision> getEntries() {
        return $ENTRIES;
    }
}
