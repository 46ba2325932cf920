package app.pdf.editor;

import com.briteto.pdf.viewer.DocumentActivity;

/**
 * Runs after the rewarded unlock lets a save of a signed or app-generated document through.
 * Kind 4 picks a new destination with the save-as dialog.
 */
public final class DocumentCallback implements Runnable {
    public final DocumentActivity activity;
    public final int kind;

    public DocumentCallback(DocumentActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (this.kind == 4) {
            this.activity.launchSaveAs();
        }
    }
}
