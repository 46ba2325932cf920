package com.sysafen.ezteditor.core.ui;

import com.sysafen.ezteditor.core.common.FontEntry;

/** Forwards a picked font entry, with its dialog and action, to the font picker sheet. */
public final class FontPickerInvoker implements kotlin.jvm.functions.Function1 {
    public FontPickerInvoker(kotlin.jvm.functions.Function1 action, xd.d_2 model) {
        this.model = model;
        this.action = action;
    }

    @Override
    public final Object invoke(Object p1) {
        // The argument must be a FontEntry; any other type throws ClassCastException here.
        return FontPickerSheet.onFontPicked(model, action, (FontEntry) p1);
    }

    public final xd.d_2 model;
    public final kotlin.jvm.functions.Function1 action;
}
