package shapes;

import nodes.ContentNode;

import numbers.ValueParser;

import parsing.ElementHandler;
import parsing.HandlerType;

import values.Point2;

public final class XYFloatHandler extends ElementHandler {
    public Point2 position;

    @Override
    public final HandlerType getType() {
        return HandlerType.XAndYFloat;
    }

    @Override
    public final ContentNode getChildHandler() {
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
                ValueParser.parseFloat(str2);
                // getClass() requires position to be non-null.
                point2.getClass();
            }
        } else {
            point2 = this.position;
            ValueParser.parseFloat(str2);
            point2.getClass();
        }
    }
}
