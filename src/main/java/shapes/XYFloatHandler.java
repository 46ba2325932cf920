/*
 * Sets the float x or y of the held PointF from MathUtils.parseNumber and ignores other attribute
 * names. The handler reports ElementType.XAndYFloat and produces no node.
 */
package shapes;

import node.ContentNode;

import util.MathUtils;

import handler.ElementHandler;
import handler.ElementType;

import android.graphics.PointF;

public final class XYFloatHandler extends ElementHandler {
    public PointF position;

    @Override
    public final ElementType getType() {
        return ElementType.XAndYFloat;
    }

    @Override
    public final ContentNode getNode() {
        return null;
    }

    @Override
    public final void setAttribute(String name, String value) {
        PointF point2;
        name.getClass();
        if (!name.equals("x")) {
            if (name.equals("y")) {
                point2 = this.position;
                // A null position makes this assignment throw NullPointerException after the value
                // has already been parsed.
                point2.y = MathUtils.parseNumber(value);
                point2.getClass();
            }
        } else {
            point2 = this.position;
            point2.x = MathUtils.parseNumber(value);
            point2.getClass();
        }
    }
}
