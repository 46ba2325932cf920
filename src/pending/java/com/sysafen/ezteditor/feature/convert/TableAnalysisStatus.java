package com.sysafen.ezteditor.feature.convert;

/** Lifecycle of PDF table analysis. */
public enum TableAnalysisStatus {
    /**
     * Unlike the convert statuses, there is no DONE or CANCELLED state.
     */
    IDLE,
    RUNNING,
    READY,
    ERROR;

    private static final a00.a_2 $ENTRIES = a.a_2.h(values());

    public static a00.a_2 getEntries() {
        return $ENTRIES;
    }
}
