package navigation;

import android.os.Handler;
import android.os.Looper;

/**
 * The refresh that follows a navigator's screen changes (PolyHolder.scheduleRefresh): changes
 * within 200 ms of each other collapse into one refresh, run on the main thread by refreshTask
 * (ControllerTask kind 28), which hands it to onRefresh when the screen's owner has set one.
 */
public final class ScreenController {
    public final Handler handler = new Handler(Looper.getMainLooper());
    public Runnable refreshTask;
    public Runnable onRefresh;

    public void refresh() {
        if (onRefresh != null) {
            onRefresh.run();
        }
    }
}
