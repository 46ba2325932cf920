package shapes;

import nodes.ContentNode;

import numbers.ValueParser;

import parsing.ElementHandler;
import parsing.HandlerType;

import values.PointValue;

public final class PointHandler extends ElementHandler {
    public PointValue point;

    @Override
    public final HandlerType getType() {
        return HandlerType.Point;
    }

    @Override
    public final ContentNode getChildHandler() {
        return null;
    }

    @Override
    public final void setAttribute(String str, String str2) {
        // A null attribute name throws NullPointerException here.
        str.getClass();
        if (!str.equals("x")) {
            if (str.equals("y")) {
                this.point.y = ValueParser.parseInt(str2);
            }
        } else {
            this.point.x = ValueParser.parseInt(str2);
        }
    }
}
