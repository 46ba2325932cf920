/*
 * Plain enum with no fields or methods of its own beyond the entries list; only the names and
 * order of its four constants are fixed here.
 */
package com.sysafen.ezteditor.feature.convert;

/** Lifecycle of PDF table analysis. */
public enum TableAnalysisStatus {
    IDLE,
    RUNNING,
    READY,
    ERROR;

    /**
     * Built once from values() when the enum loads, so getEntries returns the same list on each
     * call, in declaration order.
     */
    private static final kotlin.enums.EnumEntries<TableAnalysisStatus> $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries<TableAnalysisStatus> getEntries() {
        return $ENTRIES;
    }
}
