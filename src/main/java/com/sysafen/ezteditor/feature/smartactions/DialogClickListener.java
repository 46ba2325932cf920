/*
 * Click listener for four dismiss- or clear-style buttons. kind decides whether the receiver is
 * treated as a premium dialog, a summary sheet, a plain Dialog or a hint view. Any kind other than
 * 0 to 2 goes to the hint handler.
 */
package com.sysafen.ezteditor.feature.smartactions;

import android.app.Dialog;
import android.view.View;

public final class DialogClickListener implements View.OnClickListener {
    public final int kind;
    public final Object receiver;

    /**
     * receiver must be of the type its kind expects, or the cast in onClick throws.
     */
    public DialogClickListener(Object receiver, int kind) {
        this.kind = kind;
        this.receiver = receiver;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                AiPremiumPrompt.dismissDialog((com.google.android.material.bottomsheet.BottomSheetDialog) this.receiver, view);
                break;
            case 1:
                DocumentSummaryBottomSheet.onClearClicked((DocumentSummaryBottomSheet) this.receiver, view);
                break;
            case 2:
                SmartActionsBottomSheet.closeDialog((Dialog) this.receiver, view);
                break;
            default:
                SmartActionsHintView.onHintClicked((SmartActionsHintView) this.receiver, view);
                break;
        }
    }
}
