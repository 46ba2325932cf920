/*
 * Premium callback whose Object fields change type by kind. Kind 0 needs a BottomSheetDialog and
 * an AiPremiumCallback, which go with the Activity to dismissOnUiThread. Any other kind needs a
 * FragmentActivity, a SmartActionsBottomSheet and a SmartActionId, and calls onRunUnlocked. A
 * receiver that is not a FragmentActivity fails the cast on that path.
 */
package com.sysafen.ezteditor.feature.smartactions;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

public final class PremiumRewardCallback implements AiPremiumCallback {
    public final int kind;
    public final Activity receiver;
    public final Object receiver2;
    public final Object receiver3;

    public PremiumRewardCallback(Activity receiver, Object receiver2, Object receiver3, int kind) {
        this.kind = kind;
        this.receiver = receiver;
        this.receiver2 = receiver2;
        this.receiver3 = receiver3;
    }

    @Override
    public final void invoke() {
        switch (kind) {
            case 0:
                AiPremiumPrompt.dismissOnUiThread(this.receiver, (com.google.android.material.bottomsheet.BottomSheetDialog) this.receiver2, (AiPremiumCallback) this.receiver3);
                break;
            default:
                SmartActionsBottomSheet.onRunUnlocked((FragmentActivity) this.receiver, (SmartActionsBottomSheet) this.receiver2, (SmartActionId) this.receiver3);
                break;
        }
    }
}
