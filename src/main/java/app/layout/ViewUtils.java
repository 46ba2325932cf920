package app.layout;

import android.view.View;
import android.view.ViewGroup;

/**
 * View tree helpers for list rows.
 */
public final class ViewUtils {
    private ViewUtils() {
    }

    /**
     * Puts view into parent, taking it out of the parent it had before; a null view adds nothing.
     */
    public static void addChild(ViewGroup parent, View view) {
        if (view == null) {
            return;
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        parent.addView(view);
    }
}
