/*
 * Wraps a bottom sheet dialog as a Function0; invoke passes the dialog to
 * EditorSheets.dismissSheet and returns its result.
 */
package com.sysafen.ezteditor.feature.editor;

/** Sheet action that dispatches on {@code kind}. */
public final class SheetSupplier implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final com.google.android.material.bottomsheet.BottomSheetDialog dialog;

    public SheetSupplier(com.google.android.material.bottomsheet.BottomSheetDialog dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final Object invoke() {
        // Every kind, whether 0 to 3 or any other value, makes the same call, so kind does not
        // change the result.
        switch (kind) {
            case 0:
                return EditorSheets.dismissSheet(this.dialog);
            case 1:
                return EditorSheets.dismissSheet(this.dialog);
            case 2:
                return EditorSheets.dismissSheet(this.dialog);
            default:
                return EditorSheets.dismissSheet(this.dialog);
        }
    }
}
