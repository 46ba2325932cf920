/*
 * Wraps one of two calls as a no-argument Kotlin function. Kind 0 calls
 * CellEditorOverlay.isShownForFocus on the owner, and any other kind passes the owner to
 * SheetDialogs.openSheet.
 */
package com.sysafen.ezteditor.feature.sheets;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class SheetsOverlaySupplier implements Function0 {
    /**
     * A CellEditorOverlay for kind 0 and a Function1 for any other kind, cast at invoke time.
     */
    public final Object owner;
    // Selects which call this instance forwards to.
    public final int kind;

    public SheetsOverlaySupplier(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return CellEditorOverlay.isShownForFocus((CellEditorOverlay) this.owner);
            default:
                return SheetDialogs.openSheet((Function1) this.owner);
        }
    }
}
