/*
 * Handles a click on a palette colour for three features: editor, sheets and slides. Each instance
 * carries the Function1 callback, the colour int and the dialog, and mode picks which feature's
 * handler receives them along with the clicked view.
 */
package com.sysafen.ezteditor.feature.editor;

import android.view.View;

import com.sysafen.ezteditor.feature.sheets.SheetDialogs;
import com.sysafen.ezteditor.feature.slides.SlidesSheets;

public final class PaletteClickListener implements View.OnClickListener {
    public final int mode;
    public final kotlin.jvm.functions.Function1 callback;
    public final int colour;
    public final com.google.android.material.bottomsheet.BottomSheetDialog sheet;

    /**
     * Fixes mode 0, which sends clicks to EditorSheets.paletteColorClick.
     */
    public PaletteClickListener(kotlin.jvm.functions.Function1 callback, int colour, com.google.android.material.bottomsheet.BottomSheetDialog sheetDialog) {
        this.mode = 0;
        this.callback = callback;
        this.colour = colour;
        this.sheet = sheetDialog;
    }

    /**
     * Mode 1 targets SheetDialogs and any other value targets SlidesSheets. Here the dialog comes
     * first, while in the other constructor it comes last.
     */
    public PaletteClickListener(com.google.android.material.bottomsheet.BottomSheetDialog sheetDialog, kotlin.jvm.functions.Function1 callback, int colour, int mode) {
        this.mode = mode;
        this.sheet = sheetDialog;
        this.callback = callback;
        this.colour = colour;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                EditorSheets.paletteColorClick(this.callback, this.colour, this.sheet, view);
                return;
            case 1:
                SheetDialogs.onPaletteColorClick(this.callback, this.colour, this.sheet, view);
                return;
            default:
                SlidesSheets.pickColorAndDismiss(this.callback, this.colour, this.sheet, view);
                return;
        }
    }
}
