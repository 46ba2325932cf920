/*
 * Sets the integer x or y of the held Point from MathUtils.parseInt and ignores other attribute
 * names. The handler reports ElementType.XAndY and yields no node.
 */
package shapes;

import node.ContentNode;

import util.MathUtils;

import handler.ElementHandler;
import handler.ElementType;

import android.graphics.Point;

public final class XYHandler extends ElementHandler {
    public Point position;

    @Override
    public final ElementType getType() {
        return ElementType.XAndY;
    }

    @Override
    public final ContentNode getNode() {
        return null;
    }

    @Override
    public final void setAttribute(String name, String value) {
        Point xy;
        // A null name throws NullPointerException before either comparison runs.
        name.getClass();
        if (!name.equals("x")) {
            if (name.equals("y")) {
                xy = this.position;
                xy.y = MathUtils.parseInt(value);
                xy.getClass();
            }
        } else {
            xy = this.position;
            xy.x = MathUtils.parseInt(value);
            xy.getClass();
        }
    }
}
