/*
 * Routes an option switch change on the Office-to-PDF screen to one of three fragment handlers by
 * kind. The handler receives the fragment, the button and its new checked state.
 */
package com.sysafen.ezteditor.feature.convert;

import android.widget.CompoundButton;

public final class OfficeToPdfCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public OfficeToPdfCheckedListener(OfficeToPdfFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        switch (kind) {
        case 0: OfficeToPdfFragment.onIncludeHiddenSheetsChanged(fragment, button, isChecked); break;
        case 1: OfficeToPdfFragment.onUsePrintAreasChanged(fragment, button, isChecked); break;
        // Kinds other than 0 and 1, out-of-range values included, go to the notes handler.
        default: OfficeToPdfFragment.onIncludeNotesChanged(fragment, button, isChecked); break;
        }
    }

    public final int kind;
    public final OfficeToPdfFragment fragment;
}
