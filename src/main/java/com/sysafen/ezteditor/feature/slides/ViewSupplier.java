/*
 * No-argument Kotlin function over an untyped target that is cast according to kind. The target is
 * a SlideDeckView for 0, a Function1 for 1, and a TextEditOverlay for any other kind.
 */
package com.sysafen.ezteditor.feature.slides;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

// dispatches to the captured target
public final class ViewSupplier implements Function0 {
    /**
     * A target of the wrong type for its kind throws ClassCastException only when invoked, not at
     * construction.
     */
    public final Object target; public final int kind;
    public ViewSupplier(Object target, int kind) { this.kind = kind; this.target = target; }
    @Override public final Object invoke() { switch (kind) {
        case 0: return SlideDeckView.invalidateOf((SlideDeckView) target);
        case 1: return SlidesSheets.pickDefaultFont((Function1) target);
        default: return TextEditOverlay.isEditingFromOverlay((TextEditOverlay) target);
    } }
}
