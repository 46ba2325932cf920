/*
 * Click listener that forwards to a formula suggestion handler or a bottom sheet dialog handler,
 * passing the stored owner and payload along with the clicked view.
 */
package com.sysafen.ezteditor.feature.sheets;

import android.view.KeyEvent;
import android.view.View;

import kotlin.jvm.functions.Function1;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class SheetClickHandler implements View.OnClickListener {
    // Selects which click target this instance forwards to.
    public final int kind;
    /**
     * Typed as KeyEvent.Callback so both a FormulaSuggestionsView (kind 0) and a BottomSheetDialog
     * (other kinds) fit; the cast in onClick must match kind.
     */
    public final KeyEvent.Callback owner;
    public final Object payload;

    public SheetClickHandler(KeyEvent.Callback owner, Object payload, int kind) { this.kind = kind; this.owner = owner; this.payload = payload; }

    @Override public final void onClick(View v) {
        switch (kind) {
            case 0:
                FormulaSuggestionsView.onSuggestionClick((FormulaSuggestionsView) owner, (FormulaSuggestion) payload, v);
                return;
            case 1:
                SheetDialogs.onChoiceClick((BottomSheetDialog) owner, (Function1) payload, v);
                return;
            // Any kind other than 0 or 1 treats payload as an XMenuItem.
            default:
                SheetDialogs.onMenuItemClick((BottomSheetDialog) owner, (XMenuItem) payload, v);
                return;
        }
    }
}
