package app.dispatch;

import app.editor.DrainState;
import com.briteto.pdf.viewer.DocumentActivity;

/**
 * The PDF viewer's editor-drain timeout (kind 1), posted 20 seconds after a drain starts: if that
 * same drain (its generation) is still running, it goes on as one that is still working, so the
 * save proceeds with a "slow" toast.
 */
public final class DelayedTaskRunnable implements Runnable {
    public final DocumentActivity activity;
    public final long generation;
    public final Runnable onReady;
    public final Runnable onFailed;
    public final int kind;

    public DelayedTaskRunnable(DocumentActivity activity, long generation, Runnable onReady, Runnable onFailed, int kind) {
        this.activity = activity;
        this.generation = generation;
        this.onReady = onReady;
        this.onFailed = onFailed;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (activity.draining && activity.drainGeneration == generation) {
            DocumentActivity.onEditorDrained(activity, DrainState.STILL_WORKING, onReady, onFailed);
        }
    }
}
