/*
 * Relays a compound button's checked change, with the button and its new state, to one of two
 * toggle handlers on the smart-actions sheet. Mode 0 picks onToggleChanged$lambda$0 and any other
 * value picks onToggleChanged$lambda$1.
 */
package com.sysafen.ezteditor.feature.smartactions;

import android.widget.CompoundButton;

public final class SmartActionsCheckedListener implements CompoundButton.OnCheckedChangeListener {

    public final int mode;

    public final SmartActionsBottomSheet sheet;

    public SmartActionsCheckedListener(SmartActionsBottomSheet sheet, int mode) {
        this.mode = mode;
        this.sheet = sheet;
    }

    /**
     * Called when the checked state changes, whether the user or code changed it.
     */
    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch(this.mode) {
            case 0:
                SmartActionsBottomSheet.onToggleChanged$lambda$0(this.sheet, compoundButton, isChecked);
                return;
            default:
                SmartActionsBottomSheet.onToggleChanged$lambda$1(this.sheet, compoundButton, isChecked);
                return;
        }
    }
}
