package timer;

import com.briteto.pdfreader.pdfviewer.MainActivityV2;

import java.util.TimerTask;

/**
 * Kind 5: MainActivityV2's minute timer rescans the document folders; the scan is started on the
 * main thread, as refreshFileList expects.
 */
public final class RefreshTimerTask extends TimerTask {
    public final MainActivityV2 activity;
    public final int kind;

    public RefreshTimerTask(MainActivityV2 activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        activity.runOnUiThread(activity::refreshFileList);
    }
}
