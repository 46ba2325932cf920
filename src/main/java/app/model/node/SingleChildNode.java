/*
 * Node with one optional HWPXObject child; copy() copies the child when present and leaves null
 * otherwise, then copyFrom transfers base state, and clone() returns copy().
 */
package app.model.node;

import node.ContentNode;

import com.ixronia.office.renderer.internal.common.HWPXObject;

public class SingleChildNode extends AbstractNode {
    public HWPXObject child;

    @Override
    public final HWPXObject copy() {
        SingleChildNode n = new SingleChildNode();
        if (child != null) n.child = child.copy(); else n.child = null;
        n.copyFrom(this);
        return n;
    }

    @Override
    public final Object clone() { return copy(); }
}
