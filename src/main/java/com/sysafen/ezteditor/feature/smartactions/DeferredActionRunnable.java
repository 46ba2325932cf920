/*
 * Carries up to three arguments to one of three static handlers chosen by kind: renderUpdate on a
 * summary sheet, dismissAndInvoke on a premium dialog, or runActionFromDialog on the smart-actions
 * sheet.
 */
package com.sysafen.ezteditor.feature.smartactions;

import android.app.Activity;
import android.app.Dialog;

public final class DeferredActionRunnable implements Runnable {
    public final int kind;
    public final Object receiver;
    public final Object receiver2;
    public final Object receiver3;

    public DeferredActionRunnable(int kind, Object receiver, Object receiver2, Object receiver3) {
        this.kind = kind;
        this.receiver = receiver;
        this.receiver2 = receiver2;
        this.receiver3 = receiver3;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                DocumentSummaryBottomSheet.renderUpdate((DocumentSummaryBottomSheet) this.receiver, (String) this.receiver2, (AiOfficeSummaryUpdate) this.receiver3);
                break;
            case 1:
                // Here receiver2 is the Activity and receiver is the dialog. So kind 1 must be
                // built with the dialog as the second constructor argument and the activity as the
                // third.
                AiPremiumPrompt.dismissAndInvoke((Activity) this.receiver2, (com.google.android.material.bottomsheet.BottomSheetDialog) this.receiver, (AiPremiumCallback) this.receiver3);
                break;
            default:
                SmartActionsBottomSheet.runActionFromDialog((SmartActionsBottomSheet) this.receiver, (SmartActionId) this.receiver2, (Dialog) this.receiver3);
                break;
        }
    }
}
