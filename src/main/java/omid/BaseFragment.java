package omid;

/**
 * Told by LifecycleTracker when the app goes to the foreground or the background while tracking.
 */
public interface BaseFragment {
    void onVisibilityChanged(boolean visible);
}
