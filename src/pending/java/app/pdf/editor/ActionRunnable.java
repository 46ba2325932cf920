package app.pdf.editor;

import com.briteto.pdf.viewer.DocumentActivity;

/**
 * A DocumentActivity action chosen by kind. Kind 1 cancels the image export in progress: the
 * export reports itself cancelled and the page render under way is aborted.
 */
public final class ActionRunnable implements Runnable {
    public final DocumentActivity activity;
    public final int kind;

    public ActionRunnable(DocumentActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 1) {
            activity.exportCancelled = true;
            CancelSignal signal = activity.renderCancelSignal;
            if (signal != null) {
                signal.cancel();
            }
        }
    }
}
