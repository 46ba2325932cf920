/*
 * Wraps a two-index call on a slides or editor session as a deferred Kotlin function whose invoke
 * returns the call's result unchanged.
 */
package com.sysafen.ezteditor.core.engine;

import kotlin.jvm.functions.Function0;

// Calls one session method with two indices, picked by variant.
public final class SessionIndexPairAction implements Function0 {
    public final Object target;
    public final int firstIndex;
    public final int secondIndex;
    public final int variant;

    /**
     * The two indices and variant come before target here, unlike the field order, so callers must
     * pass them in this order.
     */
    public SessionIndexPairAction(int firstIndex, int secondIndex, int variant, Object target) {
        this.target = target;
        this.firstIndex = firstIndex;
        this.secondIndex = secondIndex;
        this.variant = variant;
    }

    @Override
    public final Object invoke() {
        // Variants 0 to 2 read shape data from a SlidesSession, and every other value casts target
        // to EditorSession.
        switch (variant) {
            case 0: return SlidesSession.shapeRectOf((SlidesSession) target, firstIndex, secondIndex);
            case 1: return SlidesSession.shapeInfoOf((SlidesSession) target, firstIndex, secondIndex);
            case 2: return SlidesSession.shapeTextOf((SlidesSession) target, firstIndex, secondIndex);
            default: return EditorSession.textAroundNow((EditorSession) target, firstIndex, secondIndex);
        }
    }
}
