package hwpx.shape;

import document.model.AbstractCopyableNode;

/**
 * An HWPX ellipse (hp:ellipse): drawn in its box with the drawing object's fill, text and
 * outline.
 */
public class EllipseObject extends AbstractCopyableNode {
    @Override
    public EllipseObject copy() {
        EllipseObject copy = new EllipseObject();
        copy.copyShapeFrom(this);
        return copy;
    }
}
