/*
 * Holds one RectF as bounds, kept by reference as given.
 */
package app.selection;

import android.graphics.RectF;

public final class BoundsBox {
    public final RectF bounds;

    public BoundsBox(RectF rectF) {
        this.bounds = rectF;
    }
}
