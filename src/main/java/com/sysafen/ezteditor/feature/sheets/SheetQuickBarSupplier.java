/*
 * Deferred quick bar command: invoke calls one of nine SheetQuickBar static actions on the held
 * bar, picked by kind, and returns whatever that action returns.
 */
package com.sysafen.ezteditor.feature.sheets;

import kotlin.jvm.functions.Function0;

public final class SheetQuickBarSupplier implements Function0 {
    // Selects which quick bar action is invoked.
    public final int kind;
    public final SheetQuickBar quickBar;

    public SheetQuickBarSupplier(SheetQuickBar quickBar, int kind) { this.kind = kind; this.quickBar = quickBar; }

    @Override public final Object invoke() {
        switch (kind) {
            case 0: return SheetQuickBar.invokeBold(quickBar);
            case 1: return SheetQuickBar.invokeItalic(quickBar);
            case 2: return SheetQuickBar.invokeUnderline(quickBar);
            case 3: return SheetQuickBar.invokeFill(quickBar);
            case 4: return SheetQuickBar.invokeMerge(quickBar);
            case 5: return SheetQuickBar.invokePercent(quickBar);
            case 6: return SheetQuickBar.invokeRowInsBelow(quickBar);
            // Kinds 0 to 7 map one to one to the formatting, merge, percent, row insert and fx
            // actions; every other kind, including negatives, toggles the ribbon.
            case 7: return SheetQuickBar.invokeFx(quickBar);
            default: return SheetQuickBar.invokeToggleRibbon(quickBar);
        }
    }
}
