/*
 * Row click listener that captures a bottom sheet dialog and a no-argument callback. On click it
 * passes both, with the clicked view, to SlidesSheets.
 */
package com.sysafen.ezteditor.feature.slides;

import kotlin.jvm.functions.Function0;

// row click listeners pass the sheet and the captured callback to SlidesSheets
public final class SheetsClickListener implements android.view.View.OnClickListener {
    public final com.google.android.material.bottomsheet.BottomSheetDialog sheet; public final Function0 action; public final int kind;
    public SheetsClickListener(com.google.android.material.bottomsheet.BottomSheetDialog sheet, Function0 action, int kind) { this.kind = kind; this.sheet = sheet; this.action = action; }
    /**
     * Kind 0 calls dismissAndConfirm and any other kind calls dismissAndInvoke. The action itself
     * is never run directly in this class.
     */
    @Override public final void onClick(android.view.View view) { switch (kind) {
        case 0: SlidesSheets.dismissAndConfirm(sheet, action, view); return;
        default: SlidesSheets.dismissAndInvoke(sheet, action, view);
    } }
}
