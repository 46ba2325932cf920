/*
 * Offers a printable-content check and a PDF export that take the same sheet indices and flags,
 * either runnable later as a Kotlin function that returns the call's result.
 */
package com.sysafen.ezteditor.core.engine;

import kotlin.jvm.functions.Function0;

// Calls one SheetSession method with sheet indices and two flags, picked by variant.
public final class SheetFlagsAction implements Function0 {
    public final SheetSession session;
    /**
     * The array reference is stored as given, not copied, so any change the caller makes to it
     * before invoke runs is seen by the call.
     */
    public final int[] indices;
    public final boolean flagFirst;
    public final boolean flagSecond;
    public final int variant;

    public SheetFlagsAction(SheetSession session, int[] indices, boolean flagFirst, boolean flagSecond, int variant) {
        this.session = session;
        this.indices = indices;
        this.flagFirst = flagFirst;
        this.flagSecond = flagSecond;
        this.variant = variant;
    }

    @Override
    public final Object invoke() {
        switch (variant) {
            case 0: return SheetSession.hasPrintableContentOf(session, indices, flagFirst, flagSecond);
            default: return SheetSession.exportPdfWithOptions(session, indices, flagFirst, flagSecond);
        }
    }
}
