/*
 * Lists the end-content ad slot states in display order: hidden, loading, loaded. getEntries
 * returns them as a kotlin EnumEntries list.
 */
package com.sysafen.ezteditor.core.common;

/** The end-content ad slot's display state. */
public enum NativeAdSlotState {

    HIDDEN, LOADING, LOADED;

    private static final kotlin.enums.EnumEntries<NativeAdSlotState> $ENTRIES;

    static {
        NativeAdSlotState[] values = values();
        $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values);
    }

    public static kotlin.enums.EnumEntries<NativeAdSlotState> getEntries() {
        return $ENTRIES;
    }
}
