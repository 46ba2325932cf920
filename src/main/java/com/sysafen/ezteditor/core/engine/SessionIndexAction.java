/*
 * Captures a target and one index so an editor or a slides call runs later as a Kotlin function
 * that returns that call's result.
 */
package com.sysafen.ezteditor.core.engine;

import kotlin.jvm.functions.Function0;

// Calls one session method with an index, picked by variant.
public final class SessionIndexAction implements Function0 {
    public final Object target;
    public final int index;
    public final int variant;

    public SessionIndexAction(Object target, int index, int variant) {
        this.target = target;
        this.index = index;
        this.variant = variant;
    }

    @Override
    public final Object invoke() {
        // Variant 0 needs an EditorSession, and any other value casts target to SlidesSession.
        switch (variant) {
            case 0: return EditorSession.composeMoreNow((EditorSession) target, index);
            default: return SlidesSession.notesOf((SlidesSession) target, index);
        }
    }
}
