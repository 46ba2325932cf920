/*
 * Click listener for the sheets top bar. Kind picks one of nine SheetsTopBar dispatch methods,
 * each given the bar and the clicked view.
 */
package com.sysafen.ezteditor.feature.sheets;

import android.view.View;

public final class SheetsTopBarClickHandler implements View.OnClickListener {
    // Selects which top bar button handler is called.
    public final int kind;
    public final SheetsTopBar bar;

    public SheetsTopBarClickHandler(SheetsTopBar bar, int kind) { this.kind = kind; this.bar = bar; }

    @Override public final void onClick(View v) {
        switch (kind) {
            case 0: SheetsTopBar.dispatchBack(bar, v); return;
            case 1: SheetsTopBar.dispatchUndo(bar, v); return;
            case 2: SheetsTopBar.dispatchRedo(bar, v); return;
            case 3: SheetsTopBar.dispatchSave(bar, v); return;
            case 4: SheetsTopBar.dispatchShare(bar, v); return;
            case 5: SheetsTopBar.dispatchModeToggle(bar, v); return;
            case 6: SheetsTopBar.dispatchSearch(bar, v); return;
            // Kinds 0 to 7 each map to one button; any other kind, negatives included, goes to the
            // menu dispatch.
            case 7: SheetsTopBar.dispatchSmart(bar, v); return;
            default: SheetsTopBar.dispatchMenu(bar, v); return;
        }
    }
}
