/*
 * Runs one of three SheetsFragment updates as a Runnable. Kind 0 applies a SheetLoaded event, kind
 * 1 passes a TextView to runToast114, and any other kind passes a GoogleFontState to
 * renderMissingFontsStep.
 */
package com.sysafen.ezteditor.feature.sheets;

import android.widget.TextView;

import com.sysafen.ezteditor.core.engine.GoogleFontState;

public final class SheetsUpdateRunnable implements Runnable {
    public final SheetsFragment fragment;
    // Selects which fragment call this instance runs.
    public final int kind;
    /**
     * Cast by kind only when run executes, so a value of the wrong type fails with
     * ClassCastException at that point, not at construction.
     */
    public final Object value;

    public SheetsUpdateRunnable(SheetsFragment fragment, Object value, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                SheetsFragment.onSheetLoaded(this.fragment, (SheetEvent.SheetLoaded) this.value);
                return;
            case 1:
                SheetsFragment.runToast114(this.fragment, (TextView) this.value);
                return;
            default:
                SheetsFragment.renderMissingFontsStep(this.fragment, (GoogleFontState) this.value);
                return;
        }
    }
}
