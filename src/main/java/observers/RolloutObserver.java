package observers;

/**
 * A source of one color value that listeners register with, and are told of each change
 * (app.internal.CrashlyticsRolloutList in its listener mode).
 */
public interface RolloutObserver {
    void addListener(RolloutListener rolloutListener);

    void removeListener(RolloutListener rolloutListener);

    int getColor();
}
