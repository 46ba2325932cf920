package app.pdf.editor;

import com.briteto.pdf.viewer.DocumentActivity;

/**
 * A DocumentActivity action chosen by kind. Kind 1 cancels the image export in progress: the
 * export reports itself cancelled and the page render under way is aborted. Kinds 8, 9 and 0 are
 * the discard, save and back outcomes of the redact-apply prompt; kind 6 is the export.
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
        if (kind == 0) {
            // Back on the redact-apply prompt: the exit is called off.
            activity.cancelExit();
        } else if (kind == 6) {
            // Export after the unlock: a copy of the document to a destination the user picks.
            activity.launchSaveAs();
        } else if (kind == 8) {
            activity.discardChanges();
        } else if (kind == 9) {
            // A save that fails keeps the document open.
            if (!activity.saveDocument()) {
                activity.cancelExit();
            }
        } else if (kind == 1) {
            activity.exportCancelled = true;
            CancelSignal signal = activity.renderCancelSignal;
            if (signal != null) {
                signal.cancel();
            }
        }
    }
}
