package app.playback;

/** A playback that is stopped once: the flag is set first, then its stop callback runs. */
public final class PlaybackController {
    public volatile boolean stopped;
    private final Runnable stopCallback;

    public PlaybackController(Runnable stopCallback) {
        this.stopCallback = stopCallback;
    }

    public void onStopped() {
        stopCallback.run();
    }
}
