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
    public final void setAttribute(String str, String str2) {
        Point xy;
        // A null attribute name throws NullPointerException here.
        str.getClass();
        if (!str.equals("x")) {
            if (str.equals("y")) {
                xy = this.position;
                xy.y = MathUtils.parseInt(str2);
                // getClass() requires position to be non-null.
                xy.getClass();
            }
        } else {
            xy = this.position;
            xy.x = MathUtils.parseInt(str2);
            xy.getClass();
        }
    }
}
