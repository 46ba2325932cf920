package app.pdf.editor;

import com.briteto.pdf.viewer.DocumentActivity;

/**
 * One outcome of the save prompt on exit: 0 discards the changes, 1 saves them, 2 cancels the
 * exit.
 */
public final class SaveChoiceAction implements Runnable {
    public final DocumentContextHolder holder;
    public final int choice;

    public SaveChoiceAction(DocumentContextHolder holder, int choice) {
        this.holder = holder;
        this.choice = choice;
    }

    @Override
    public final void run() {
        DocumentActivity activity = (DocumentActivity) holder.context;
        if (choice == 0) {
            activity.discardChanges();
        } else if (choice == 1) {
            // The save's end then completes the exit that asked.
            activity.exitInProgress = true;
            if (!activity.saveDocument()) {
                activity.cancelExit();
            }
        } else {
            activity.cancelExit();
        }
    }
}
