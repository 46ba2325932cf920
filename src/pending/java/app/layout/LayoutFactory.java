package app.layout;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Builds the plain rows of the top bars.
 */
public final class LayoutFactory {
    private LayoutFactory() {
    }

    /**
     * A LinearLayout with the given orientation (0 horizontal, 1 vertical) and gravity.
     */
    public static LinearLayout createLinearLayout(int orientation, Context context, int gravity) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(orientation);
        layout.setGravity(gravity);
        return layout;
    }
}
