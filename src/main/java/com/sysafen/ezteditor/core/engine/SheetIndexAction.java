/*
 * Defers a per-sheet read or an active-sheet change on a SheetSession until invoke; for variant 0,
 * invoke returns the grid info.
 */
package com.sysafen.ezteditor.core.engine;

import kotlin.jvm.functions.Function0;

// Calls one SheetSession method with a sheet index, picked by variant.
public final class SheetIndexAction implements Function0 {
    public final SheetSession session;
    public final int index;
    public final int variant;

    public SheetIndexAction(SheetSession session, int index, int variant) {
        this.session = session;
        this.index = index;
        this.variant = variant;
    }

    @Override
    public final Object invoke() {
        switch (variant) {
            case 0: return SheetSession.gridInfoOf(session, index);
            // Any variant other than 0 switches the active sheet and returns Unit, since that call
            // has no result.
            default: SheetSession.setActiveSheetOf(session, index); return kotlin.Unit.INSTANCE;
        }
    }
}
