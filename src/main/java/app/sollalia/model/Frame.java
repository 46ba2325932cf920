/*
 * Wraps one optional ParaStyle. copy deep-copies it through ParaStyle.copy and keeps null as null,
 * then calls copyFrom on the result, and clone delegates to copy.
 */
package app.sollalia.model;

import node.ContentNode;

public class Frame extends ContentNode {
    public ParaStyle shape;

    @Override
    public final Frame copy() {
        Frame frame = new Frame();
        ParaStyle paraStyle = this.shape;
        if (paraStyle != null) {
            frame.shape = paraStyle.copy();
        }
        else {
            frame.shape = null;
        }
        frame.copyFrom(this);
        return frame;
    }

    @Override
    public final Object clone() {
        return this.copy();
    }
}
