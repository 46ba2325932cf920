package shapes;

import nodes.ContentNode;

import numbers.ValueParser;

import parsing.ElementHandler;
import parsing.HandlerType;

import values.Bounds;

public final class BoundsHandler extends ElementHandler {
    public Bounds bounds;

    @Override
    public final HandlerType getType() {
        return HandlerType.LeftRightTopBottom;
    }

    @Override
    public final ContentNode getChildHandler() {
        return null;
    }

    @Override
    public final void setAttribute(String str, String str2) {
        // A null attribute name throws NullPointerException here.
        str.getClass();
        switch (str) {
            case "bottom":
                this.bounds.bottom = ValueParser.parseInt(str2);
                return;
            case "left":
                this.bounds.left = ValueParser.parseInt(str2);
                return;
            case "right":
                this.bounds.right = ValueParser.parseInt(str2);
                return;
            case "top":
                this.bounds.top = ValueParser.parseInt(str2);
                return;
            // Names other than bottom, left, right and top are ignored.
            default:
                return;
        }
    }
}
