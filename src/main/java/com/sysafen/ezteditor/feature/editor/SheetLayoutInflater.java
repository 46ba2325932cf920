/*
 * Delegates building a bottom sheet to EditorSheets.openLinkSheet or tablePickerSheet as a Kotlin
 * Function2. The function receives the root LinearLayout and the dialog, while the context and the
 * Function2 callback are fixed at construction.
 */
package com.sysafen.ezteditor.feature.editor;

import android.content.Context;
import android.widget.LinearLayout;

public final class SheetLayoutInflater implements kotlin.jvm.functions.Function2 {
    public final int mode;
    public final Context context;
    public final kotlin.jvm.functions.Function2 reset;

    public SheetLayoutInflater(Context context, kotlin.jvm.functions.Function2 reset, int mode) {
        this.mode = mode;
        this.context = context;
        this.reset = reset;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object root, Object dialog) {
        // Mode 0 builds the link sheet; any other value builds the table picker.
        switch (this.mode) {
            case 0:
                return EditorSheets.openLinkSheet(this.context, this.reset, (LinearLayout) root, (com.google.android.material.bottomsheet.BottomSheetDialog) dialog);
            default:
                return EditorSheets.tablePickerSheet(this.context, this.reset, (LinearLayout) root, (com.google.android.material.bottomsheet.BottomSheetDialog) dialog);
        }
    }
}
