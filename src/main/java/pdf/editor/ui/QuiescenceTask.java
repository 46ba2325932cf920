/*
 * Drives two deferred jobs on a TextEditController, selected by mode. Mode 0 takes the last
 * recorded position and the scheduled flag, resets both, and submits a SaveResultTask for that
 * position through the controller. Any other mode marks the controller as updating, drains its
 * queued callbacks under the lock, and then runs them one by one outside it.
 */
package pdf.editor.ui;

import java.util.ArrayList;
import navigation.PageBlocks;
import tasks.SaveResultTask;

/** Mode 0 submits the pending position task; any other mode runs the queued release callbacks. */
public final class QuiescenceTask implements Runnable {
    public final int mode;
    public final TextEditController queue;

    public QuiescenceTask(TextEditController queue, int mode) {
        this.mode = mode;
        this.queue = queue;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                TextEditController controller = queue;
                int lastPosition = controller.lastPosition;
                boolean scheduled = controller.scheduled;
                // The fields are reset before submitting, so a position recorded after this point
                // starts a new request and is not folded into this one.
                controller.lastPosition = -1;
                controller.scheduled = false;
                // A negative position, such as the -1 left by a reset, means nothing is pending,
                // so no task is submitted.
                if (lastPosition >= 0) {
                    PageBlocks targetDocument = controller.host.getDirectEditor();
                    // With no direct editor, the taken position is dropped, because the fields
                    // were already cleared.
                    if (targetDocument != null) {
                        controller.submit(new SaveResultTask(this,
                                targetDocument, lastPosition, scheduled), true);
                    }
                }
                return;
            }
            default: {
                TextEditController controller = queue;
                ArrayList ready;
                synchronized (controller.lock) {
                    // updating is set under the same lock as the copy and is not cleared by this
                    // method.
                    controller.updating = true;
                    // Copying and clearing under the lock means callbacks added later wait for the
                    // next drain, and the callbacks themselves run without holding the lock.
                    ready = new ArrayList<>(controller.queued);
                    controller.queued.clear();
                }
                int size = ready.size();
                int index = 0;
                while (index < size) {
                    Runnable callback = (Runnable) ready.get(index);
                    index++;
                    // A throwing callback is only logged, and the remaining callbacks still run.
                    try {
                        callback.run();
                    } catch (Throwable error) {
                        com.facebook.appevents.ViewerHelpers.log(
                                "release quiescence callback failed: "
                                        + error.getMessage());
                    }
                }
                return;
            }
        }
    }
}
