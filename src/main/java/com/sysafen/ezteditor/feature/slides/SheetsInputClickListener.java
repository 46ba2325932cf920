/*
 * Click listener that hands a bottom sheet dialog, a one-argument callback and an EditText to
 * SlidesSheets.saveTextAndDismiss, along with the clicked view.
 */
package com.sysafen.ezteditor.feature.slides;

import android.widget.EditText;

import kotlin.jvm.functions.Function1;

// passes the sheet, the callback and the input field to SlidesSheets
public final class SheetsInputClickListener implements android.view.View.OnClickListener {
    public final com.google.android.material.bottomsheet.BottomSheetDialog sheet; public final Function1 callback; public final EditText input;
    /**
     * The constructor takes input, callback, sheet in that order, which differs from the field
     * order, so callers must match it.
     */
    public SheetsInputClickListener(EditText input, Function1 callback, com.google.android.material.bottomsheet.BottomSheetDialog sheet) { this.sheet = sheet; this.callback = callback; this.input = input; }
    @Override public final void onClick(android.view.View view) { SlidesSheets.saveTextAndDismiss(sheet, callback, input, view); }
}
