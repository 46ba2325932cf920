/*
 * The constructor used fixes the focus step. Taking the index second sets kind 0 and runs
 * attemptNext; taking it last sets kind 1 and runs attemptFocus. All fields are final, so posting
 * the same instance again repeats that step with the same view, index and callbacks.
 */
package com.sysafen.ezteditor.core.ui;

import android.view.View;

/**
 * Runnable posted to a view that hands the view, its index and two callbacks to
 * one of {@link ImeFocusCompat}'s focus steps.
 */
public final class ImeFocusRunnable implements Runnable {
    public ImeFocusRunnable(View view, int index, kotlin.jvm.functions.Function0 onStart, kotlin.jvm.functions.Function0 onEnd) {
        kind = 0;
        this.view = view;
        this.index = index;
        this.onStart = onStart;
        this.onEnd = onEnd;
    }

    /**
     * Same parameters as the other constructor in another order; the order alone selects
     * attemptFocus.
     */
    public ImeFocusRunnable(View view, kotlin.jvm.functions.Function0 onStart, kotlin.jvm.functions.Function0 onEnd, int index) {
        kind = 1;
        this.view = view;
        this.onStart = onStart;
        this.onEnd = onEnd;
        this.index = index;
    }

    @Override
    public final void run() {
        switch (kind) {
        case 0: {
            ImeFocusCompat.attemptNext(view, index, onStart, onEnd);
            break;
        }
        // Only kind 1 reaches this branch, because kind is set nowhere but the two constructors.
        default: {
            ImeFocusCompat.attemptFocus(view, index, onStart, onEnd);
            break;
        }
        }
    }

    public final int kind;
    public final View view;
    public final int index;
    public final kotlin.jvm.functions.Function0 onStart;
    public final kotlin.jvm.functions.Function0 onEnd;
}
