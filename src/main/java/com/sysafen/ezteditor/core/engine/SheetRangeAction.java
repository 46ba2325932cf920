/*
 * Defers one of six SheetSession reads that take a base index plus a start and an end index.
 * invoke forwards the three integers in that same order and returns the result unchanged.
 */
package com.sysafen.ezteditor.core.engine;

import kotlin.jvm.functions.Function0;

// Calls one SheetSession range query, picked by variant.
public final class SheetRangeAction implements Function0 {
    public final SheetSession session;
    public final int baseIndex;
    public final int startIndex;
    public final int endIndex;
    public final int variant;

    public SheetRangeAction(SheetSession session, int baseIndex, int startIndex, int endIndex, int variant) {
        this.session = session;
        this.baseIndex = baseIndex;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        this.variant = variant;
    }

    @Override
    public final Object invoke() {
        // Variants 0 and 1 fetch row and column offsets, and 2 to 4 fetch cell input, display and
        // state. Every other value runs the cell rectangle query, so an unknown variant quietly
        // returns a rectangle.
        switch (variant) {
            case 0: return SheetSession.rowOffsetsOf(session, baseIndex, startIndex, endIndex);
            case 1: return SheetSession.colOffsetsOf(session, baseIndex, startIndex, endIndex);
            case 2: return SheetSession.cellInputOf(session, baseIndex, startIndex, endIndex);
            case 3: return SheetSession.cellDisplayOf(session, baseIndex, startIndex, endIndex);
            case 4: return SheetSession.cellStateOf(session, baseIndex, startIndex, endIndex);
            default: return SheetSession.cellRectOf(session, baseIndex, startIndex, endIndex);
        }
    }
}
