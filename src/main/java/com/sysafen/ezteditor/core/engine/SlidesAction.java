/*
 * Binds a SlidesSession to one of ten parameterless operations so the operation can be queued as a
 * Kotlin function. invoke returns the operation's result, or Unit where the operation returns
 * nothing.
 */
package com.sysafen.ezteditor.core.engine;

import kotlin.jvm.functions.Function0;

// Calls one no-argument SlidesSession operation, picked by variant.
public final class SlidesAction implements Function0 {
    public final SlidesSession session;
    public final int variant;

    public SlidesAction(SlidesSession session, int variant) {
        this.session = session;
        this.variant = variant;
    }

    @Override
    public final Object invoke() {
        // Only variants 8 and 9 yield Unit, and 9 is also the fallback for any unknown value. The
        // numbering differs from SheetAction, where 0 is an export and 5 is undo.
        switch (variant) {
            case 0: return SlidesSession.undoOf(session);
            case 1: return SlidesSession.searchSnapshotOf(session);
            case 2: return SlidesSession.refreshMetaOf(session);
            case 3: return SlidesSession.redoOf(session);
            case 4: return SlidesSession.exportPptxOf(session);
            case 5: return SlidesSession.exportPdfOf(session);
            case 6: return SlidesSession.documentFontNamesOf(session);
            case 7: return SlidesSession.exportOdpOf(session);
            case 8: SlidesSession.fontsChangedOf(session); return kotlin.Unit.INSTANCE;
            default: SlidesSession.breakUndoGroupOf(session); return kotlin.Unit.INSTANCE;
        }
    }
}
