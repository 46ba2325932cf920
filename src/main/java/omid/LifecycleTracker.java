/*
 * Tracks whether the app is in the foreground from activity lifecycle callbacks and forwards
 * changes to a listener. Only start and stop events act: a start marks the app as foreground, and
 * a stop checks the process importance and checkForeground to decide whether it still is. When the
 * state flips and tracking is on, onForegroundChanged runs first, and then the listener held in
 * setupComplete is told, cast to BaseFragment for type 0 or to AppStateListener otherwise.
 * Subclasses override checkForeground and onForegroundChanged to supply focus checks and
 * notifications.
 */
package omid;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.os.Bundle;


public class LifecycleTracker implements Application.ActivityLifecycleCallbacks {
    public final int type;
    /**
     * Last known foreground state; it starts false, so the first activity start counts as a
     * change.
     */
    public boolean foreground;
    // Listener notified of foreground changes; its type depends on the tracker type.
    public Object setupComplete;
    /**
     * When false, foreground is still updated but nobody is notified, so the state is current when
     * tracking is later enabled.
     */
    public boolean tracking;

    public LifecycleTracker(int type) {
        this.type = type;
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        switch (type) {
            default:
                // No action
        }
        return;
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        switch (type) {
            default:
                // No action
        }
        return;
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        switch (type) {
            default:
                // No action
        }
        return;
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        switch (type) {
            default:
                // No action
        }
        return;
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        switch (type) {
            default:
                // No action
        }
        return;
    }

    /**
     * The default reports no focused window, so unless it is overridden, a stop at an importance
     * other than 100 counts as going to the background.
     */
    public boolean checkForeground() {
        return false;
    }

    /**
     * Hook called before the listener on each reported change; it does nothing here.
     */
    public void onForegroundChanged(boolean foreground) {
        switch (type) {
            default:
                // No action
        }
        return;
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        switch (type) {
            case 0: {
                // Further starts while already in the foreground are ignored, so listeners see one
                // change per transition.
                if (!foreground) {
                    foreground = true;
                    if (tracking) {
                        onForegroundChanged(true);
                        // For type 0, setupComplete must hold a BaseFragment; a null listener is
                        // skipped.
                        BaseFragment delegate = (BaseFragment) setupComplete;
                        if (delegate != null) {
                            delegate.onVisibilityChanged(true);
                        }
                    }
                }
                return;
            }
            default: {
                if (!foreground) {
                    foreground = true;
                    if (tracking) {
                        onForegroundChanged(true);
                        // Any non-zero type expects an AppStateListener in setupComplete.
                        AppStateListener delegate = (AppStateListener) setupComplete;
                        if (delegate != null) {
                            delegate.onAppStateChanged(true);
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        // Assumes the app is still in the foreground; this is cleared only when the process is not
        // at importance 100 and checkForeground finds nothing.
        boolean foregroundChanged = true;
        switch (type) {
            case 0: {
                ActivityManager.RunningAppProcessInfo runningAppProcessInfo = new ActivityManager.RunningAppProcessInfo();
                // getMyMemoryState fills the object with the calling process's state; importance
                // 100 is ActivityManager's foreground level.
                ActivityManager.getMyMemoryState(runningAppProcessInfo);
                if (runningAppProcessInfo.importance != 100 && !checkForeground()) {
                    foregroundChanged = false;
                }

                // Example: with foreground true, importance 400 and no focused window, the result
                // is false, so the state flips and listeners receive false; a second stop then
                // finds no change and sends nothing.
                if (foreground != foregroundChanged) {
                    foreground = foregroundChanged;
                    if (tracking) {
                        onForegroundChanged(foregroundChanged);
                        BaseFragment delegate = (BaseFragment) setupComplete;
                        if (delegate != null) {
                            delegate.onVisibilityChanged(foregroundChanged);
                        }
                    }
                }

                return;
            }
            default: {
                ActivityManager.RunningAppProcessInfo runningAppProcessInfo = new ActivityManager.RunningAppProcessInfo();
                ActivityManager.getMyMemoryState(runningAppProcessInfo);
                if (runningAppProcessInfo.importance != 100 && !checkForeground()) {
                    foregroundChanged = false;
                }

                if (foreground != foregroundChanged) {
                    foreground = foregroundChanged;
                    if (tracking) {
                        onForegroundChanged(foregroundChanged);
                        AppStateListener delegate = (AppStateListener) setupComplete;
                        if (delegate != null) {
                            delegate.onAppStateChanged(foregroundChanged);
                        }
                    }
                }
            }
        }
    }

}
