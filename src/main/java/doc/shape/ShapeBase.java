/*
 * Adds a ShapeObject style to ParagraphStyle. copyFrom gives style a new ShapeObject when the
 * other has one, or null otherwise, before the superclass copy runs.
 */
package doc.shape;

import hwpx.model.ParagraphStyle;

public abstract class ShapeBase extends ParagraphStyle {
    public ShapeObject style;

    public final void copyFrom(ShapeBase other) {
        if (other.style != null) {
            style = new ShapeObject();
        } else {
            style = null;
        }
        super.copyFrom(other);
    }
}
