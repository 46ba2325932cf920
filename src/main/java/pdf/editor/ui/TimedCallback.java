/*
 * Reports the outcome of one timed wait at most once: only the first finish call proceeds. That
 * call cancels the posted timeout, removes this object from the controller's activeTasks under its
 * lock, and posts the mapped DrainState to the activity's UI thread.
 */
package pdf.editor.ui;

import app.editor.DrainState;
import app.pdf.editor.OcrRequestFactory;
import app.task.TaskRunnable;
import com.briteto.pdf.viewer.DocumentActivity;
import recovery.RecoveryStore;

import java.util.concurrent.atomic.AtomicBoolean;

public final class TimedCallback {
    public final TextEditController controller;
    public final AtomicBoolean done;
    public final TaskRunnable timeoutTask;
    public final RecoveryStore host;

    public TimedCallback(TextEditController controller, RecoveryStore host) {
        this.controller = controller;
        done = new AtomicBoolean();
        timeoutTask = new TaskRunnable(this, 8);
        this.host = host;
    }

    public final void finish(WaitOutcome outcome) {
        if (!done.compareAndSet(false, true)) {
            return;
        }
        controller.view.removeCallbacks(timeoutTask);
        synchronized (controller.lock) {
            controller.activeTasks.remove(this);
        }
        OcrRequestFactory factory = (OcrRequestFactory) host.target;
        // DRAINED maps to DRAINED, TIMED_OUT to STILL_WORKING, and any other outcome, null
        // included, to GONE.
        DrainState state = outcome == WaitOutcome.DRAINED ? DrainState.DRAINED
                : outcome == WaitOutcome.TIMED_OUT ? DrainState.STILL_WORKING : DrainState.GONE;
        ((DocumentActivity) factory.frame).runOnUiThread(new app.tasks4.TaskRunnable(10, factory, state, false));
    }
}
