package app.ads;

import annotation.SizedAnnotation;
import app.annotation.InkController;
import app.task.ResultListener;
import app.task.TaskKey;
import app.task.TaskResult;
import app.task.TaskRunner;
import pdf.editor.ui.ResultCallback;
import pdf.editor.ui.ResultSupplier;

/**
 * Task parts handed to EditController.enqueueTask. Kind 7 is the result callback of a
 * TaskRunner submission; kind 28 is the delete task of an InkController erase.
 */
public final class AdResult implements ResultSupplier, ResultCallback {
    public final int kind;
    public final Object owner;
    public final Object first;
    public final Object second;

    public AdResult(int kind, Object owner, Object first, Object second) {
        this.kind = kind;
        this.owner = owner;
        this.first = first;
        this.second = second;
    }

    /** Kind 28: deletes the hit ink items of the target and returns the count as an IndexedFlag. */
    @Override
    public Object run() {
        InkController controller = (InkController) owner;
        SizedAnnotation target = (SizedAnnotation) first;
        return controller.resolver.createAnnotation(target.page, target.timestamp, target.category, (int[]) second);
    }

    /** Kind 7: frees the runner's creation slot, then hands the result to the listener. */
    @Override
    public void onResult(Object result) {
        ((TaskRunner) owner).clearPending((TaskKey) first);
        ((ResultListener) second).onResult((TaskResult) result);
    }
}
