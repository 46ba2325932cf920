/*
 * No-argument function bound to a SheetsFragment. It runs the quick bar action for kind 0 and the
 * context menu action for any other kind, returning that method's result.
 */
package com.sysafen.ezteditor.feature.sheets;

import kotlin.jvm.functions.Function0;

public final class SheetsFragmentActionSupplier implements Function0 {
    // Selects which fragment action is invoked.
    public final int kind;
    public final SheetsFragment fragment;

    public SheetsFragmentActionSupplier(SheetsFragment fragment, int kind) { this.kind = kind; this.fragment = fragment; }

    @Override public final Object invoke() {
        if (kind == 0) {
            return SheetsFragment.onQuickBarAction(fragment);
        }
        return SheetsFragment.onContextMenuAction(fragment);
    }
}
