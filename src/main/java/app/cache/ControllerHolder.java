package app.cache;

import app.playback.PlaybackController;

/** Posted as MultiTaskRunnable kind 5: stops its playback controller. */
public final class ControllerHolder {
    public final PlaybackController controller;

    public ControllerHolder(PlaybackController controller) {
        this.controller = controller;
    }
}
