package com.google.android.material.behavior;

import androidx.customview.widget.ViewDragHelper;

/**
 * Reaches SwipeDismissBehavior's drag helper, which the library keeps package-private, for the
 * app's settle runnable (ActionRunnable's default kind) that keeps a dismissed view settling.
 */
public final class SwipeDismissAccess {
    private SwipeDismissAccess() {
    }

    public static ViewDragHelper dragHelper(SwipeDismissBehavior<?> behavior) {
        return behavior.viewDragHelper;
    }
}
