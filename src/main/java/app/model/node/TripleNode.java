/*
 * Node with three optional ListNode slots; copy() copies each non-null slot with ListNode.copy()
 * and leaves empty slots null, so a node with only second set copies to one with only second set.
 */
package app.model.node;

import node.ContentNode;

/** Three optional {@link ListNode}s. */
public class TripleNode extends ContentNode {
    public ListNode first;
    public ListNode second;
    public ListNode third;

    @Override
    public final Object clone() { return copy(); }

    @Override
    public final TripleNode copy() {
        TripleNode n = new TripleNode();
        if (first != null) n.first = first.copy(); else n.first = null;
        if (second != null) n.second = second.copy(); else n.second = null;
        if (third != null) n.third = third.copy(); else n.third = null;
        n.copyFrom(this);
        return n;
    }
}
