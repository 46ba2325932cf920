/*
 * Click listener for two help buttons of the smart-actions sheet. Kind 0 runs the primary handler
 * and any other value runs the secondary one, each given the bound sheet and the clicked view.
 */
package com.sysafen.ezteditor.feature.smartactions;

import android.view.View;

public final class SheetButtonClickListener implements View.OnClickListener {
    public final int kind;
    public final SmartActionsBottomSheet receiver;

    public SheetButtonClickListener(SmartActionsBottomSheet receiver, int kind) {
        this.kind = kind;
        this.receiver = receiver;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                SmartActionsBottomSheet.onHelpPrimaryClicked(this.receiver, view);
                break;
            default:
                SmartActionsBottomSheet.onHelpSecondaryClicked(this.receiver, view);
                break;
        }
    }
}
