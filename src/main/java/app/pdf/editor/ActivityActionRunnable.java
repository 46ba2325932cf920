/*
 * Runs one of three actions on the holder's activity when posted. Action 0 saves the document.
 * Action 1 marks a pending back press and discards changes only when the activity is neither
 * draining nor writing. Any other value discards changes at once.
 */
package app.pdf.editor;

import com.briteto.pdf.viewer.DocumentActivity;

public final class ActivityActionRunnable implements Runnable {

    public final int action;
    public final DocumentActivityHolder activityHolder;

    public ActivityActionRunnable(DocumentActivityHolder holder, int action) {
        this.action = action;
        this.activityHolder = holder;
    }

    @Override
    public final void run() {
        // The activity is read from the holder when the runnable runs, not when it is built, so it
        // acts on whatever activity the holder has at that moment.
        switch (action) {
            case 0:
                activityHolder.activity.saveDocument();
                break;
            case 1: {
                DocumentActivity activity = activityHolder.activity;
                activity.backPressPending = true;
                // While the activity drains or writes, only the close flag is set and no edits are
                // discarded here.
                if (!activity.draining && !activity.writeGate.isBusy()) {
                    activity.discardChanges();
                }
                break;
            }
            default:
                activityHolder.activity.discardChanges();
                break;
        }
    }
}
