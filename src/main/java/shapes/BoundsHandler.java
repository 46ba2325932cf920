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
    public final void setAttribute(String str, String str2) {
        // A null attribute name throws NullPointerException here.
        str.getClass();
        switch (str) {
            case "bottom":
                this.bounds.bottom = MathUtils.parseInt(str2);
                return;
            case "left":
                this.bounds.left = MathUtils.parseInt(str2);
                return;
            case "right":
                this.bounds.right = MathUtils.parseInt(str2);
                return;
            case "top":
                this.bounds.top = MathUtils.parseInt(str2);
                return;
            // Names other than bottom, left, right and top are ignored.
            default:
                return;
        }
    }
}
