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
    public final void setAttribute(String str, String str2) {
        // A null attribute name throws NullPointerException here.
        str.getClass();
        if (!str.equals("x")) {
            if (str.equals("y")) {
                this.point.y = MathUtils.parseInt(str2);
            }
        } else {
            this.point.x = MathUtils.parseInt(str2);
        }
    }
}
