/*
 * Builds one of two bottom sheet bodies as a Function2 taking a root layout and a dialog. Each
 * constructor sets kind from its argument types, so the casts in invoke match what was stored: a
 * String and a List for the menu, or a PageSetup and a callback for page setup.
 */
package com.sysafen.ezteditor.feature.editor;

import android.content.Context;
import android.widget.LinearLayout;

import com.sysafen.ezteditor.core.engine.PageSetup;

import java.util.List;

/** Builds sheet content; {@code kind} 0 is the menu sheet, 1 the page setup sheet. */
public final class SheetLayoutFunction implements kotlin.jvm.functions.Function2 {
    public final int kind;
    public final Context context;
    /**
     * Typed as Object so both overloads can share the field; kind records which type it holds.
     */
    public final Object value;
    public final Object payload;

    public SheetLayoutFunction(Context context, String value, List payload) {
        kind = 0;
        this.context = context;
        this.value = value;
        this.payload = payload;
    }

    public SheetLayoutFunction(Context context, PageSetup value, kotlin.jvm.functions.Function1 payload) {
        kind = 1;
        this.context = context;
        this.value = value;
        this.payload = payload;
    }

    @Override
    public final Object invoke(Object root, Object dialog) {
        switch (kind) {
            case 0:
                // The String goes before the context here, unlike in the page setup call.
                return EditorSheets.menuItems((String) this.value, this.context, (List) this.payload, (LinearLayout) root, (com.google.android.material.bottomsheet.BottomSheetDialog) dialog);
            default:
                return EditorSheets.pageSetupSheet(this.context, (PageSetup) this.value, (kotlin.jvm.functions.Function1) this.payload, (LinearLayout) root, (com.google.android.material.bottomsheet.BottomSheetDialog) dialog);
        }
    }
}
