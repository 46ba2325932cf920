package com.sysafen.ezteditor.core.common;

/**
 * Lists the results of a rewarded ad: granted, skipped or unavailable. getEntries returns them in
 * declaration order.
 */
public enum RewardedOutcome {
    GRANTED,
    SKIPPED,
    UNAVAILABLE;

    public static final kotlin.enums.EnumEntries<RewardedOutcome> getEntries() {
        return $ENTRIES;
    }

    private static final kotlin.enums.EnumEntries<RewardedOutcome> $ENTRIES;

    static {
        RewardedOutcome[] values = RewardedOutcome.values();
        $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values);
    }

}
