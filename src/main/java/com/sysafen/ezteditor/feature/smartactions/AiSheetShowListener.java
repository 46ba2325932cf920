/*
 * Forwards a dialog's show event to the matching sheet type's static handler. Each handler gets
 * the BottomSheetDialog captured at construction and the DialogInterface the framework supplies.
 * Mode 0 goes to the chat sheet, mode 1 to the summary sheet, and any other value to the
 * smart-actions sheet.
 */
package com.sysafen.ezteditor.feature.smartactions;

import android.content.DialogInterface;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class AiSheetShowListener implements DialogInterface.OnShowListener {

    public final int mode;

    public final AiBottomSheetDialogFragment sheet;

    /**
     * Passed beside the DialogInterface argument, which gives each handler the dialog already
     * typed as a BottomSheetDialog.
     */
    public final BottomSheetDialog dialog;

    public AiSheetShowListener(AiBottomSheetDialogFragment sheet, BottomSheetDialog dialog, int mode) {
        this.mode = mode;
        this.sheet = sheet;
        this.dialog = dialog;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        switch(this.mode) {
            case 0:
                DocumentChatBottomSheet.onDialogShow((DocumentChatBottomSheet) this.sheet, this.dialog, dialogInterface);
                return;
            case 1:
                DocumentSummaryBottomSheet.onDialogShown((DocumentSummaryBottomSheet) this.sheet, this.dialog, dialogInterface);
                return;
            default:
                SmartActionsBottomSheet.onDialogShown((SmartActionsBottomSheet) this.sheet, this.dialog, dialogInterface);
        }
    }
}
