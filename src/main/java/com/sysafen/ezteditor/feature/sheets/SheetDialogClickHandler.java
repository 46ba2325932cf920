/*
 * Click listener for a bottom sheet dialog's two buttons. Kind 0 routes to the primary handler and
 * any other kind to the secondary one, each given the dialog, the stored Function0 action and the
 * clicked view.
 */
package com.sysafen.ezteditor.feature.sheets;

import android.view.View;

import kotlin.jvm.functions.Function0;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class SheetDialogClickHandler implements View.OnClickListener {
    // Selects which dialog button handler is called.
    public final int kind;
    public final BottomSheetDialog dialog;
    public final Function0 action;

    public SheetDialogClickHandler(BottomSheetDialog dialog, Function0 action, int kind) { this.kind = kind; this.dialog = dialog; this.action = action; }

    @Override public final void onClick(View v) {
        if (kind == 0) {
            SheetDialogs.onPrimaryClick(dialog, action, v);
        } else {
            SheetDialogs.onSecondaryClick(dialog, action, v);
        }
    }
}
