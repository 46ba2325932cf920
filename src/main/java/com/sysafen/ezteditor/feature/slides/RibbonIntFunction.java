/*
 * One-argument Kotlin function that unboxes an Integer and hands it to a SlidesRibbon: kind 0 to
 * invokeStepSize, any other kind to invokeLineWidth.
 */
package com.sysafen.ezteditor.feature.slides;

import kotlin.jvm.functions.Function1;

// forwards an int value to the ribbon
public final class RibbonIntFunction implements Function1 {
    public final SlidesRibbon ribbon; public final int kind;
    public RibbonIntFunction(SlidesRibbon ribbon, int kind) { this.kind = kind; this.ribbon = ribbon; }
    /**
     * A null argument throws NullPointerException on unboxing, before the ribbon is reached.
     */
    @Override public final Object invoke(Object packed) { switch (kind) {
        case 0: return SlidesRibbon.invokeStepSize(ribbon, ((Integer) packed).intValue());
        default: return SlidesRibbon.invokeLineWidth(ribbon, ((Integer) packed).intValue());
    } }
}
