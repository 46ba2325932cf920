/*
 * Runs a captured Kotlin action on click through one of four static wrappers chosen by kind. The
 * wrappers are CellEditorBar's button click, SheetQuickBar's click action, and SheetRibbon's chip
 * and button clicks.
 */
package com.sysafen.ezteditor.feature.sheets;

import android.view.View;

import kotlin.jvm.functions.Function0;

public final class SheetToolbarClickListener implements View.OnClickListener {
    public final Function0 action;
    // Selects which handler the click is forwarded to.
    public final int kind;

    public SheetToolbarClickListener(int kind, Function0 action) {
        this.kind = kind;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        // Kinds 0, 1 and 2 pick the first three wrappers in that order. Every other value, not
        // only 3, uses SheetRibbon.runButtonClick.
        switch (this.kind) {
            case 0:
                CellEditorBar.onButtonClick(this.action, view);
                return;
            case 1:
                SheetQuickBar.runClickAction(this.action, view);
                return;
            case 2:
                SheetRibbon.runChipClick(this.action, view);
                return;
            default:
                SheetRibbon.runButtonClick(this.action, view);
                return;
        }
    }
}
