/*
 * Sets the x or y of the held Point from integer-parsed attribute values and ignores other names.
 * The point field must be assigned first.
 */
package shapes;

import node.ContentNode;

import util.MathUtils;

import handler.ElementHandler;
import handler.ElementType;

import android.graphics.Point;

public final class PointHandler extends ElementHandler {
    public Point point;

    @Override
    public final ElementType getType() {
        return ElementType.Point;
    }

    @Override
    public final ContentNode getNode() {
        return null;
    }

    @Override
    public final void setAttribute(String name, String value) {
        // A null name throws NullPointerException before either comparison runs.
        name.getClass();
        if (!name.equals("x")) {
            if (name.equals("y")) {
                this.point.y = MathUtils.parseInt(value);
            }
        } else {
            this.point.x = MathUtils.parseInt(value);
        }
    }
}
