package app.pangle;

import android.util.Log;

import app.dispatch.DispatchHolder;

/**
 * Posted by AdLoadTask 12000 ms ahead; if the load has not reported by then, it reports a failed
 * load once, as the load's own callbacks would.
 */
public final class LoadTimeoutTask implements Runnable {
    public final String adName;
    public final DispatchHolder loadState;

    public LoadTimeoutTask(String adName, DispatchHolder loadState) {
        this.adName = adName;
        this.loadState = loadState;
    }

    @Override
    public void run() {
        Log.e("PagHelper", "Load " + adName + " timed out");
        loadState.scheduleOnce(false);
    }
}
