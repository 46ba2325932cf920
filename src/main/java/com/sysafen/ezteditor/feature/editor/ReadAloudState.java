/*
 * Lists the five playback states as an enum whose entries accessor returns them in declaration
 * order, from IDLE to FINISHED.
 */
package com.sysafen.ezteditor.feature.editor;

/**
 * States of read-aloud playback.
 */
public enum ReadAloudState {
    IDLE,
    INITIALIZING,
    PLAYING,
    PAUSED,
    FINISHED;

    private static final kotlin.enums.EnumEntries<ReadAloudState> entries = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries<ReadAloudState> getEntries() {
        return entries;
    }
}
