/*
 * Collects three apply-style actions behind one Kotlin Function0: saving a chart, unlocking export
 * after an ad, and applying a hex colour from a palette sheet. Three untyped slots carry the
 * arguments, and mode decides how invoke casts and passes them.
 */
package com.sysafen.ezteditor.feature.editor;

import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

public final class SheetApplySupplier implements kotlin.jvm.functions.Function0 {
    public final int mode;
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * The fields are cast per mode. Mode 0 needs com.google.android.material.bottomsheet.BottomSheetDialog, kotlin.jvm.functions.Function1 and ChartModel; mode 1 needs
     * EditorFragment, FragmentActivity and kotlin.jvm.functions.Function0.
     */
    public SheetApplySupplier(int mode, Object first, Object second, Object third) {
        this.mode = mode;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Builds mode 2, storing the dialog in first, the callback in second and the EditText in
     * third. This is the reverse of the parameter order, because the default branch reads the
     * slots in that layout.
     */
    public SheetApplySupplier(EditText editText, kotlin.jvm.functions.Function1 second, com.google.android.material.bottomsheet.BottomSheetDialog sheetDialog) {
        this.mode = 2;
        this.third = editText;
        this.second = second;
        this.first = sheetDialog;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                return EditorSheets.chartSave((com.google.android.material.bottomsheet.BottomSheetDialog) this.first, (kotlin.jvm.functions.Function1) this.second, (EditorSheets.ChartModel) this.third);
            case 1:
                return EditorFragment.unlockExportAfterAd((EditorFragment) this.first, (FragmentActivity) this.second, (kotlin.jvm.functions.Function0) this.third);
            default:
                // Any mode other than 0 or 1 reaches this branch, so the slots must then hold a
                // dialog, a Function1 and an EditText, or the casts throw.
                return EditorSheets.paletteHexApply((EditText) this.third, (kotlin.jvm.functions.Function1) this.second, (com.google.android.material.bottomsheet.BottomSheetDialog) this.first);
        }
    }
}
