package com.sysafen.ezteditor.core.ui;

import com.sysafen.ezteditor.core.common.FontEntry;

/** Forwards a picked font entry, with its dialog and action, to the font picker sheet. */
public final class FontPickerInvoker implements kotlin.jvm.functions.Function1 {
    public FontPickerInvoker(kotlin.jvm.functions.Function1 action, com.google.android.material.bottomsheet.BottomSheetDialog dialog) {
        this.dialog = dialog;
        this.action = action;
    }

    @Override
    public final Object invoke(Object picked) {
        // The argument must be a FontEntry; any other type throws ClassCastException here.
        FontPickerSheet.onFontPicked(dialog, action, (FontEntry) picked);
        return kotlin.Unit.INSTANCE;
    }

    public final com.google.android.material.bottomsheet.BottomSheetDialog dialog;
    public final kotlin.jvm.functions.Function1 action;
}
