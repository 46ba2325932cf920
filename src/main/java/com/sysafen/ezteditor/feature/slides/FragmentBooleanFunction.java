/*
 * One-argument Kotlin function bound to a SlidesFragment. Kind 0 unboxes a Boolean for
 * updateViewportNativeAd, and kind 3 unboxes an Integer index for setCurrentSlideFromShow. Kinds
 * 1, 2, 4 and any other value pass the boxed Integer on to a colour or line method.
 */
package com.sysafen.ezteditor.feature.slides;

import kotlin.jvm.functions.Function1;

// forwards a boolean or integer value to the fragment
public final class FragmentBooleanFunction implements Function1 {
    public final SlidesFragment fragment; public final int kind;
    public FragmentBooleanFunction(SlidesFragment fragment, int kind) { this.kind = kind; this.fragment = fragment; }
    @Override public final Object invoke(Object packed) { switch (kind) {
        case 0: { boolean fromBridge = ((Boolean) packed).booleanValue(); return SlidesFragment.updateViewportNativeAd(fragment, fromBridge); }
        // The Integer stays boxed here, so a null casts without error and reaches
        // applySlideBackground instead of failing in this class.
        case 1: return SlidesFragment.applySlideBackground(fragment, (Integer) packed);
        case 2: return SlidesFragment.applyShapeLine(fragment, (Integer) packed);
        case 3: { int index = ((Integer) packed).intValue(); return SlidesFragment.setCurrentSlideFromShow(fragment, index); }
        case 4: return SlidesFragment.applyTextColor2(fragment, (Integer) packed);
        default: return SlidesFragment.applyShapeFill(fragment, (Integer) packed);
    } }
}
