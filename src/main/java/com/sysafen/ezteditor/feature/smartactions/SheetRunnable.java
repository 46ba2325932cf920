/*
 * Runs one of four follow-up steps on a bound smart-actions sheet: a pending summary update (0),
 * the step after help is shown (1), or the step after creation (2). Any other kind, including
 * negatives, runs the step after an output is opened.
 */
package com.sysafen.ezteditor.feature.smartactions;

public final class SheetRunnable implements Runnable {
    public final int kind;
    public final SmartActionsBottomSheet receiver;

    public SheetRunnable(SmartActionsBottomSheet receiver, int kind) {
        this.kind = kind;
        this.receiver = receiver;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                SmartActionsBottomSheet.runPendingSummaryUpdate(this.receiver);
                break;
            case 1:
                SmartActionsBottomSheet.afterHelpShown(this.receiver);
                break;
            case 2:
                SmartActionsBottomSheet.afterCreate(this.receiver);
                break;
            default:
                SmartActionsBottomSheet.afterOutputOpened(this.receiver);
                break;
        }
    }
}
