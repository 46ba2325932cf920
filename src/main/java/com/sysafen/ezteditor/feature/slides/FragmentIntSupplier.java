/*
 * Binds a SlidesFragment and a slide position into a no-argument Kotlin function. kind selects a
 * delete, add, duplicate or menu method, and invoke returns that method's result. Kinds outside 0
 * to 5 run deleteSlideFromThumb.
 */
package com.sysafen.ezteditor.feature.slides;

import kotlin.jvm.functions.Function0;

// dispatches a numbered action for a slide position to the fragment
public final class FragmentIntSupplier implements Function0 {
    /**
     * position is fixed at construction, so a later invoke acts on that stored index even if the
     * slide list has changed since.
     */
    public final SlidesFragment fragment; public final int position; public final int kind;
    public FragmentIntSupplier(SlidesFragment fragment, int position, int kind) { this.kind = kind; this.fragment = fragment; this.position = position; }
    @Override public final Object invoke() { switch (kind) {
        case 0: return SlidesFragment.deleteSlideByIndex(fragment, position);
        case 1: return SlidesFragment.addBlankSlide(fragment, position);
        case 2: return SlidesFragment.addTcSlide(fragment, position);
        case 3: return SlidesFragment.deleteSlideAfterConfirm(fragment, position);
        case 4: return SlidesFragment.duplicateSlideFromThumb(fragment, position);
        case 5: return SlidesFragment.openNewSlideMenuAfter(fragment, position);
        default: return SlidesFragment.deleteSlideFromThumb(fragment, position);
    } }
}
