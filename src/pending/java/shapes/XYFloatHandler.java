package shapes;

import node.ContentNode;

import util.MathUtils;

import handler.ElementHandler;
import handler.ElementType;

import values.Point2;

public final class XYFloatHandler extends ElementHandler {
    public Point2 position;

    @Override
    public final ElementType getType() {
        return ElementType.XAndYFloat;
    }

    @Override
    public final ContentNode getNode() {
        return null;
    }

    @Override
    public final void setAttribute(String str, String str2) {
        Point2 point2;
        // A null attribute name throws NullPointerException here.
        str.getClass();
        if (!str.equals("x")) {
            if (str.equals("y")) {
                point2 = this.position;
                MathUtils.parseNumber(str2);
                // getClass() requires position to be non-null.
                point2.getClass();
            }
        } else {
            point2 = this.position;
            MathUtils.parseNumber(str2);
            point2.getClass();
        }
    }
}
