/*
 * Click listener for ribbon views. Kind 0 passes the clicked view to the tab picker and any other
 * kind closes the ribbon, both acting on the held SheetRibbon.
 */
package com.sysafen.ezteditor.feature.sheets;

import android.view.View;

public final class SheetRibbonClickHandler implements View.OnClickListener {
    // Selects which ribbon click handler is called.
    public final int kind;
    public final SheetRibbon ribbon;

    public SheetRibbonClickHandler(SheetRibbon ribbon, int kind) { this.kind = kind; this.ribbon = ribbon; }

    @Override public final void onClick(View v) {
        if (kind == 0) {
            SheetRibbon.pickTab(ribbon, v);
        } else {
            SheetRibbon.closeRibbon(ribbon, v);
        }
    }
}
