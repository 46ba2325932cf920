/*
 * Holds an index and a point for a deferred hit test; invoke returns the sheet or slides result
 * unchanged.
 */
package com.sysafen.ezteditor.core.engine;

import kotlin.jvm.functions.Function0;

// Hit-tests a point on a sheet or slide, picked by variant.
public final class SheetPointAction implements Function0 {
    public final Object target;
    public final int index;
    public final float pointX;
    public final float pointY;
    public final int variant;

    public SheetPointAction(Object target, int index, float pointX, float pointY, int variant) {
        this.target = target;
        this.index = index;
        this.pointX = pointX;
        this.pointY = pointY;
        this.variant = variant;
    }

    @Override
    public final Object invoke() {
        // Variant 0 requires a SheetSession target, and any other value casts it to SlidesSession,
        // so a mismatched pair throws ClassCastException.
        switch (variant) {
            case 0: return SheetSession.hitCellOf((SheetSession) target, index, pointX, pointY);
            default: return SlidesSession.hitShapeOf((SlidesSession) target, index, pointX, pointY);
        }
    }
}
