package com.sysafen.ezteditor.core.common;

public enum RewardedOutcome {
    GRANTED,
    SKIPPED,
    UNAVAILABLE;

    public static final a00.a_2 getEntries() {
        return $ENTRIES;
    }

    private static final a00.a_2 $ENTRIES;

    static {
        RewardedOutcome[] values = RewardedOutcome.values();
        $ENTRIES = a.a_2.h(values);
    }

}
