/*
 * A mutable holder for a box's page, column, bounds, offsets and line spacing, with an owner fixed
 * at construction.
 */
package hwpx.render;

import android.graphics.RectF;

import app.delegate.MultiHandler;

public final class RenderBox {
    public final MultiHandler owner;
    public int pageIndex;
    public int columnIndex;
    public RectF bounds;

    public int offsetX, offsetY;

    public int lineSpacing;

    public RenderBox(MultiHandler owner) {
        this.owner = owner;
    }
}
