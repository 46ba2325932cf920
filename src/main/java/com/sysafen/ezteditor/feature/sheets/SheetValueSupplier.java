/*
 * Deferred sheet tab action bound to a fragment, a tab index and text. Kind 0 prompts a rename,
 * and any other kind runs the tab action.
 */
package com.sysafen.ezteditor.feature.sheets;

import kotlin.jvm.functions.Function0;

public final class SheetValueSupplier implements Function0 {
    // Selects which fragment action is invoked.
    public final int kind;
    public final SheetsFragment fragment;
    public final String text;
    public final int index;

    public SheetValueSupplier(SheetsFragment fragment, String text, int index, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.text = text;
        this.index = index;
    }

    @Override
    public final Object invoke() {
        if (kind == 0) {
            // Both calls take the index before the text, the reverse of the constructor's order.
            return SheetsFragment.promptRenameSheet(fragment, index, text);
        }
        return SheetsFragment.onSheetTabAction(fragment, index, text);
    }
}
