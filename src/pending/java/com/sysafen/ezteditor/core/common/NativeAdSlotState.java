package com.sysafen.ezteditor.core.common;

/** The end-content ad slot's display state. */
public enum NativeAdSlotState {

    /**
     * Declaration order fixes ordinal(), so reordering changes any ordinal-based logic.
     */
    HIDDEN, LOADING, LOADED;

    private static final a00.a_2 $ENTRIES;

    static {
        NativeAdSlotState[] values = values();
        $ENTRIES = a.a_2.h(values);
    }

    public static a00.a_2 getEntries() {
        return $ENTRIES;
    }
}
