/*
 * Forwards a sheet's dismissal, with its reason, to ActivityUtils.onSheetDismissed, together with
 * three AtomicBoolean flags, a task key and a dispatcher supplied by the caller. The flags are the
 * caller's own objects held by reference, so whatever onSheetDismissed sets on them is seen by
 * every other holder of the same objects.
 */
package app.pdf.editor;

import java.util.concurrent.atomic.AtomicBoolean;

import app.privacy.ActivityUtils;
import app.sheet.DismissListener;
import app.sheet.DismissReason;
import app.state.TaggedDispatcher;
import app.task.TaskKey;

public final class DocumentTaskCallback implements DismissListener {
    public final int mode;
    public final AtomicBoolean started;
    public final AtomicBoolean finished;
    public final AtomicBoolean failed;
    public final TaskKey session;
    public final TaggedDispatcher callbacks;

    public DocumentTaskCallback(AtomicBoolean started, AtomicBoolean finished, AtomicBoolean failed, TaskKey session, TaggedDispatcher callbacks, int mode) {
        this.mode = mode;
        this.started = started;
        this.finished = finished;
        this.failed = failed;
        this.session = session;
        this.callbacks = callbacks;
    }

    @Override // app.sheet.DismissListener
    public final void onDismissed(DismissReason reason) {
        // Every value of mode, including unknown ones, reaches the same call with the same
        // arguments, so mode does not change the outcome.
        switch (this.mode) {
            case 0:
                ActivityUtils.onSheetDismissed(reason, this.started, this.finished, this.failed, this.session, this.callbacks);
                return;
            case 1:
                ActivityUtils.onSheetDismissed(reason, this.started, this.finished, this.failed, this.session, this.callbacks);
                return;
            default:
                ActivityUtils.onSheetDismissed(reason, this.started, this.finished, this.failed, this.session, this.callbacks);
                return;
        }
    }
}
