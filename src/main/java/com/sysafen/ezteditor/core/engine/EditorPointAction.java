/*
 * Captures a session and a point so one of three point queries can run later as a Kotlin function;
 * invoke returns that query's result without converting it.
 */
package com.sysafen.ezteditor.core.engine;

import kotlin.jvm.functions.Function0;

// Calls one EditorSession point query, picked by variant.
public final class EditorPointAction implements Function0 {
    public final EditorSession session;
    public final float pointX;
    public final float pointY;
    public final int variant;

    public EditorPointAction(EditorSession session, float pointX, float pointY, int variant) {
        this.session = session;
        this.pointX = pointX;
        this.pointY = pointY;
        this.variant = variant;
    }

    @Override
    public final Object invoke() {
        // Variant 0 hit-tests, 1 asks for a blank caret target, and any other value falls to the
        // zone lookup.
        switch (variant) {
            case 0: return EditorSession.hitTestNow(session, pointX, pointY);
            case 1: return EditorSession.blankCaretTargetNow(session, pointX, pointY);
            default: return EditorSession.zoneAtNow(session, pointX, pointY);
        }
    }
}
