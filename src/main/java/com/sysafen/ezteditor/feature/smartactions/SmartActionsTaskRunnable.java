/*
 * Bundles four sheet operations into one Runnable whose two untyped slots are cast by mode when
 * run executes. Mode 0 updates a chat sheet's status from text. Mode 1 queues a summary update on
 * the smart-actions sheet. Mode 2 runs a queued action by id. Any other mode expands a bottom
 * sheet through its behavior and frame layout.
 */
package com.sysafen.ezteditor.feature.smartactions;

import android.widget.FrameLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class SmartActionsTaskRunnable implements Runnable {

    public final int mode;

    public final Object first;

    public final Object second;

    /**
     * The two slots must hold the types the mode expects, in this order, because run casts them
     * unchecked and a mismatch throws ClassCastException.
     */
    public SmartActionsTaskRunnable(Object first, Object second, int mode) {
        this.mode = mode;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch(this.mode) {
            case 0:
                DocumentChatBottomSheet.updateStatusFromText((DocumentChatBottomSheet)this.first, (String)this.second);
                return;
            case 1:
                SmartActionsBottomSheet actionsSheet = (SmartActionsBottomSheet)this.first;
                AiOfficeSummaryUpdate summaryUpdate = (AiOfficeSummaryUpdate)this.second;
                SmartActionsBottomSheet.queueSummaryUpdate(actionsSheet, summaryUpdate);
                return;
            case 2:
                SmartActionsBottomSheet smartActionsBottomSheet = (SmartActionsBottomSheet)this.first;
                SmartActionId actionId = (SmartActionId)this.second;
                SmartActionsBottomSheet.runQueuedAction(smartActionsBottomSheet, actionId);
                return;
            default:
                // This branch needs no sheet instance, since expandSheet receives the behavior and
                // its frame directly.
                BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior)this.first;
                FrameLayout frameLayout = (FrameLayout)this.second;
                SmartActionsBottomSheet.expandSheet(bottomSheetBehavior, frameLayout);
                return;
        }
    }
}
