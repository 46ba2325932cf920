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
    public final void setAttribute(String str, String str2) {
        PointF point2;
        // A null attribute name throws NullPointerException here.
        str.getClass();
        if (!str.equals("x")) {
            if (str.equals("y")) {
                point2 = this.position;
                point2.y = MathUtils.parseNumber(str2);
                // getClass() requires position to be non-null.
                point2.getClass();
            }
        } else {
            point2 = this.position;
            point2.x = MathUtils.parseNumber(str2);
            point2.getClass();
        }
    }
}
