package com.sysafen.ezteditor.feature.editor

object ReadAloudLifecyclePolicy {
    /**
     * If TTS initialization is still pending when playback is paused, treat it
     * exactly as an active playback state: it must never later auto-start.
     */
    fun pausedState(state: ReadAloudState): ReadAloudState = when (state) {
        // Pausing before init completes yields PAUSED, so the init callback never auto-starts
        // speech.
        ReadAloudState.INITIALIZING,
        ReadAloudState.PLAYING,
        -> ReadAloudState.PAUSED
        else -> state
    }

    /** Preserve the user's pause decision when playback starts. */
    fun startingState(initiallyPaused: Boolean): ReadAloudState =
        if (initiallyPaused) ReadAloudState.PAUSED else ReadAloudState.INITIALIZING
}
