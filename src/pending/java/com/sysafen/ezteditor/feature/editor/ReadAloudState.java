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

    /**
     * Computed once at class init from values(); getEntries hands back this same object on every
     * call.
     */
    private static final a00.a_2 entries = a.a_2.h(values());

    public static a00.a_2 getEntries() {
        return entries;
    }
}
