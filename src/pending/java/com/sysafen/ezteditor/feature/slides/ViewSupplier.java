package com.sysafen.ezteditor.feature.slides;

import h00.a_2;
import h00.l_2;

// dispatches to the captured target
public final class ViewSupplier implements a_2 {
    public final Object target; public final int kind;
    public ViewSupplier(Object target, int kind) { this.kind = kind; this.target = target; }
    /**
     * target is cast per kind: 0 a SlideDeckView, 1 a one-argument callback, others a
     * TextEditOverlay. A mismatch throws ClassCastException.
     */
    @Override public final Object invoke() { switch (kind) {
        case 0: return SlideDeckView.invalidateOf((SlideDeckView) target);
        case 1: return SlidesSheets.pickDefaultFont((l_2) target);
        default: return TextEditOverlay.isEditingFromOverlay((TextEditOverlay) target);
    } }
}
