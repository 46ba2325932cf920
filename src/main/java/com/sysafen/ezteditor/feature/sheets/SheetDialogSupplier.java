package com.sysafen.ezteditor.feature.sheets;

import com.sysafen.ezteditor.core.common.FontEntry;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Deferred call whose target and argument types depend on kind: kind 0 expects an Function1 and
 * FontEntry, otherwise a SheetRibbon and a number-format String.
 */
public final class SheetDialogSupplier implements Function0 {
    // 0: font pick callback, otherwise a ribbon update.
    public final int kind;
    public final Object target;
    public final Object argument;

    public SheetDialogSupplier(Object target, Object argument, int kind) { this.kind = kind; this.target = target; this.argument = argument; }

    @Override public final Object invoke() {
        if (kind == 0) {
            Function1 onPick = (Function1) target;
            FontEntry entry = (FontEntry) argument;
            return SheetDialogs.onFontPicked(onPick, entry);
        }
        SheetRibbon ribbon = (SheetRibbon) target;
        String value = (String) argument;
        return SheetRibbon.applyNumFmt(ribbon, value);
    }
}
