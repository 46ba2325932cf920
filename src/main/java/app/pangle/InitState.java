/*
 * Lists the stages of SDK initialization, from not started through initializing to ready or
 * failed.
 */
package app.pangle;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum InitState {
    NOT_STARTED,
    INITIALIZING,
    READY,
    FAILED;

    public static EnumEntries getEntries() {
        return InitState.entries;
    }

    /**
     * Built once from values() when the enum loads, then returned by getEntries.
     */
    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}
