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
    public SheetApplySupplier(int i, Object obj, Object obj2, Object obj3) {
        this.mode = i;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
    }

    /**
     * Always mode 2. The arguments are stored in reverse slots, matching the order paletteHexApply
     * reads them back.
     */
    public SheetApplySupplier(EditText editText, kotlin.jvm.functions.Function1 function1, com.google.android.material.bottomsheet.BottomSheetDialog sheetDialog) {
        this.mode = 2;
        this.third = editText;
        this.second = function1;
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
                return EditorSheets.paletteHexApply((EditText) this.third, (kotlin.jvm.functions.Function1) this.second, (com.google.android.material.bottomsheet.BottomSheetDialog) this.first);
        }
    }
}
