/*
 * Routes a checked-state change on the convert screen to one of three fragment handlers, chosen by
 * the kind given at construction. The handler receives the fragment, the button and its new
 * checked state.
 */
package com.sysafen.ezteditor.feature.convert;

import android.widget.CompoundButton;

public final class ConvertCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public ConvertCheckedListener(ConvertFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        switch (kind) {
        case 0: ConvertFragment.onKeepHeaderFooterChanged(fragment, button, isChecked); break;
        case 1: ConvertFragment.onKeepTablesChanged(fragment, button, isChecked); break;
        // Kinds other than 0 and 1, out-of-range values included, all go to the OCR switch
        // handler.
        default: ConvertFragment.onOcrSwitchChanged(fragment, button, isChecked); break;
        }
    }

    public final int kind;
    public final ConvertFragment fragment;
}
