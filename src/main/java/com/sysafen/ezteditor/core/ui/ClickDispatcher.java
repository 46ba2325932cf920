/*
 * One listener class covers three click targets. The kind fixed at construction picks the handler
 * and also how target and argument are cast. A kind paired with the wrong objects throws
 * ClassCastException on the click, not when the listener is built.
 */
package com.sysafen.ezteditor.core.ui;

import android.view.View;

import com.google.android.material.textfield.TextInputEditText;
import com.sysafen.ezteditor.core.common.FontEntry;

/**
 * Single {@code OnClickListener} that forwards a click, with its two captured
 * values, to the matching static handler.
 */
public final class ClickDispatcher implements View.OnClickListener {
    public ClickDispatcher(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
        // Here target is the entry and argument the adapter, the reverse of the order the handler
        // takes them in.
        case 0: FontPickerSheet.Adapter.onEntryClicked((FontEntry) target, (FontPickerSheet.Adapter) argument, view); break;
        case 1: DocumentPasswordDialog.submitPassword((DocumentPasswordDialog) target, (TextInputEditText) argument, view); break;
        // Any kind other than 0 and 1 ends here, so target must then be a BottomSheetDialog and
        // argument a Function0.
        default: UnsavedChangesPrompt.dismissAndInvokeOnClick((com.google.android.material.bottomsheet.BottomSheetDialog) target, (kotlin.jvm.functions.Function0) argument, view); break;
        }
    }

    public final int kind;
    public final Object target;
    public final Object argument;
}
