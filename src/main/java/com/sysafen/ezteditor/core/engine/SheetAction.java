/*
 * Binds a SheetSession and a variant so any of ten parameterless sheet operations can be queued as
 * a Kotlin function. invoke returns the operation's result, or Unit for the two operations that
 * return nothing.
 */
package com.sysafen.ezteditor.core.engine;

import kotlin.jvm.functions.Function0;

// Calls one no-argument SheetSession operation, picked by variant.
public final class SheetAction implements Function0 {
    public final SheetSession session;
    public final int variant;

    public SheetAction(SheetSession session, int variant) {
        this.session = session;
        this.variant = variant;
    }

    @Override
    public final Object invoke() {
        // Variants 4 and 9 have no result and yield Unit. Variant 9 is also the fallback, so an
        // out-of-range variant calls breakUndoGroupOf rather than failing.
        switch (variant) {
            case 0: return SheetSession.exportXlsxBytes(session);
            case 1: return SheetSession.redoOf(session);
            case 2: return SheetSession.refreshMetaOf(session);
            case 3: return SheetSession.documentFontNamesOf(session);
            case 4: SheetSession.fontsChangedOf(session); return kotlin.Unit.INSTANCE;
            case 5: return SheetSession.undoOf(session);
            case 6: return SheetSession.exportPdfBytes(session);
            case 7: return SheetSession.exportOdsBytes(session);
            case 8: return SheetSession.searchSnapshotBytes(session);
            default: SheetSession.breakUndoGroupOf(session); return kotlin.Unit.INSTANCE;
        }
    }
}
