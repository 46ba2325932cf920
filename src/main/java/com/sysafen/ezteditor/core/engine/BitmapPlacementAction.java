/*
 * Holds every argument of a tile render so the call can run later as a Kotlin no-argument
 * function. invoke forwards the arguments unchanged to the static render method of the session
 * type that variant chooses. It then returns Unit, so any result of the render call is dropped.
 */
package com.sysafen.ezteditor.core.engine;

import android.graphics.Bitmap;

import kotlin.jvm.functions.Function0;

// Renders a tile into a bitmap on a sheet or slides session, picked by variant.
public final class BitmapPlacementAction implements Function0 {
    public final Object target;
    public final int index;
    public final float pointX;
    public final float pointY;
    public final float extentX;
    public final float extentY;
    public final float scaleValue;
    public final Bitmap image;
    public final int variant;

    public BitmapPlacementAction(Object target, int index, float pointX, float pointY,
                                 float extentX, float extentY, float scaleValue,
                                 Bitmap image, int variant) {
        this.target = target;
        this.index = index;
        this.pointX = pointX;
        this.pointY = pointY;
        this.extentX = extentX;
        this.extentY = extentY;
        this.scaleValue = scaleValue;
        this.image = image;
        this.variant = variant;
    }

    @Override
    public final Object invoke() {
        // Variant 0 treats target as a SheetSession, and every other value, negatives included,
        // treats it as a SlidesSession. A target of the wrong type for its variant fails with
        // ClassCastException.
        switch (variant) {
            case 0: SheetSession.renderTileOf((SheetSession) target, index, pointX, pointY, extentX, extentY, scaleValue, image); return kotlin.Unit.INSTANCE;
            default: SlidesSession.renderTileOf((SlidesSession) target, index, pointX, pointY, extentX, extentY, scaleValue, image); return kotlin.Unit.INSTANCE;
        }
    }
}
