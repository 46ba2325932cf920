/*
 * Default methods pass a view to MiscUtils with flag 7, once in each argument order.
 */
package ui.insets;

import android.view.View;

import app.dispatch2.MiscUtils;

public interface SystemBarInsets {
    default void applyInsetsSystemBar(View view) {
        MiscUtils.setViewFlag(view, 7);
    }
    default void applyInsetsSystemBar2(View view) {
        MiscUtils.setViewFlagReversed(7, view);
    }
}
