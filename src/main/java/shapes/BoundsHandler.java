/*
 * Fills a Rect from attributes named bottom, left, right and top, each parsed with
 * MathUtils.parseInt, and ignores any other name. The bounds field must be assigned before
 * attributes arrive, and the handler yields no node.
 */
package shapes;

import node.ContentNode;

import util.MathUtils;

import handler.ElementHandler;
import handler.ElementType;

import android.graphics.Rect;

public final class BoundsHandler extends ElementHandler {
    public Rect bounds;

    @Override
    public final ElementType getType() {
        return ElementType.LeftRightTopBottom;
    }

    @Override
    public final ContentNode getNode() {
        return null;
    }

    @Override
    public final void setAttribute(String name, String value) {
        // A null name throws NullPointerException here, before the switch.
        name.getClass();
        switch (name) {
            case "bottom":
                this.bounds.bottom = MathUtils.parseInt(value);
                return;
            case "left":
                this.bounds.left = MathUtils.parseInt(value);
                return;
            case "right":
                this.bounds.right = MathUtils.parseInt(value);
                return;
            case "top":
                this.bounds.top = MathUtils.parseInt(value);
                return;
            default:
                return;
        }
    }
}
