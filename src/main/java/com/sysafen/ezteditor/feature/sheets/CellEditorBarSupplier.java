/*
 * Exposes three CellEditorBar calls as no-argument Kotlin functions. Kind 0 returns
 * isEditingState, kind 1 runs onCancelClick, and any other kind runs onCommitClick, each with the
 * captured bar.
 */
package com.sysafen.ezteditor.feature.sheets;

import kotlin.jvm.functions.Function0;

public final class CellEditorBarSupplier implements Function0 {
    public final CellEditorBar bar;
    // Selects which editor bar call this instance forwards to.
    public final int kind;

    public CellEditorBarSupplier(CellEditorBar bar, int kind) {
        this.kind = kind;
        this.bar = bar;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return CellEditorBar.isEditingState(this.bar);
            case 1:
                return CellEditorBar.onCancelClick(this.bar);
            default:
                return CellEditorBar.onCommitClick(this.bar);
        }
    }
}
