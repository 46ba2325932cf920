package omid;

/** Told by a LifecycleTracker of a type other than 0 when the app enters or leaves the foreground. */
public interface AppStateListener {
    void onAppStateChanged(boolean foreground);
}
