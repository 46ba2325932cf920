package com.sysafen.ezteditor.core.ui;

import com.sysafen.ezteditor.core.common.FontEntry;

/** Forwards a picked font entry, with its dialog and action, to the font picker sheet. */
public final class FontPickerInvoker implements kotlin.jvm.functions.Function1 {
    public FontPickerInvoker(kotlin.jvm.functions.Function1 action, com.google.android.material.bottomsheet.BottomSheetDialog model) {
        this.model = model;
        this.action = action;
    }

    @Override
    public final Object invoke(Object p1) {
        // The argument must be a FontEntry; any other type throws ClassCastException here.
        FontPickerSheet.onFontPicked(model, action, (FontEntry) p1);
        return kotlin.Unit.INSTANCE;
    }

    public final com.google.android.material.bottomsheet.BottomSheetDialog model;
    public final kotlin.jvm.functions.Function1 action;
}
