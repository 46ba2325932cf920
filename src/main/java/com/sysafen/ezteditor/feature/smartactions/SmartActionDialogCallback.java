/*
 * Turns an AiPremiumCallback into one of two premium-granted handlers on the smart-actions sheet,
 * carrying the host activity, sheet and action id for either. The constructor used sets the mode.
 * The Dialog constructor selects mode 0 and onPremiumGrantedWithDialog, and the
 * AiPremiumAccessController constructor selects mode 1 and onPremiumGranted.
 */
package com.sysafen.ezteditor.feature.smartactions;

import android.app.Dialog;

public final class SmartActionDialogCallback implements AiPremiumCallback {

    /**
     * Never passed in: each constructor writes it together with target, so mode and target's type
     * always agree.
     */
    public final int mode;

    public final androidx.fragment.app.FragmentActivity host;

    public final SmartActionsBottomSheet sheet;

    public final SmartActionId actionId;

    // Either the Dialog (mode 0) or the AiPremiumAccessController (mode 1).
    public final Object target;

    public SmartActionDialogCallback(androidx.fragment.app.FragmentActivity host, SmartActionsBottomSheet sheet, SmartActionId actionId, Dialog dialog) {
        this.mode = 0;
        this.host = host;
        this.sheet = sheet;
        this.actionId = actionId;
        this.target = dialog;
    }

    public SmartActionDialogCallback(AiPremiumAccessController controller, androidx.fragment.app.FragmentActivity host, SmartActionsBottomSheet sheet, SmartActionId actionId) {
        this.mode = 1;
        this.target = controller;
        this.host = host;
        this.sheet = sheet;
        this.actionId = actionId;
    }

    @Override
    public final void invoke() {
        switch (this.mode) {
            case 0:
                SmartActionsBottomSheet.onPremiumGrantedWithDialog(this.host, this.sheet, this.actionId, (Dialog) this.target);
                return;
            default:
                // Unlike the mode 0 call, this one passes the target first, ahead of host, sheet
                // and action id.
                SmartActionsBottomSheet.onPremiumGranted((AiPremiumAccessController) this.target, this.host, this.sheet, this.actionId);
                return;
        }
    }
}
