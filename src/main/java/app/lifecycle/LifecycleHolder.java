package app.lifecycle;

import app.ads.ActivityTracker;
import app.state.DialogSession;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The ad manager's lifecycle watch: the session that holds the last started activity and whether
 * the app is visible, and the tracker that keeps it up to date once registered.
 */
public final class LifecycleHolder {
    public final DialogSession session = new DialogSession(0);
    public final ActivityTracker tracker;

    public LifecycleHolder() {
        session.visible = new AtomicBoolean(false);
        tracker = new ActivityTracker(session);
    }
}
