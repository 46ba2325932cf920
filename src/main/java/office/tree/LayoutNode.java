/*
 * A tree node with a long value, a count that starts at 1, an optional HandlerRegistry of
 * attributes and an optional array of children. copyFrom and clone copy the whole subtree, so the
 * copy gets its own attribute registries and child nodes instead of sharing them.
 */
package office.tree;

public final class LayoutNode {
    public long value = 0;
    public int count = 1;
    public HandlerRegistry attributes = null;
    public LayoutNode[] children = null;

    public final void copyFrom(LayoutNode layoutNode) {
        this.value = layoutNode.value;
        this.count = layoutNode.count;
        HandlerRegistry attributes = layoutNode.attributes;
        if (attributes != null) {
            // The new registry starts empty and is then filled by its copyFrom, which calls
            // LayoutNode.copyFrom for each entry, so the copy goes back and forth between the two
            // classes.
            HandlerRegistry handlerRegistry = new HandlerRegistry(0);
            this.attributes = handlerRegistry;
            handlerRegistry.copyFrom(attributes);
        } else {
            this.attributes = null;
        }
        LayoutNode[] children = layoutNode.children;
        if (children != null) {
            int length = children.length;
            this.children = new LayoutNode[length];
            int i = 0;
            // All slots are filled with new nodes first, and then each one copies its source
            // child; a null slot in the source throws NullPointerException in the recursive
            // copyFrom.
            for (int i2 = 0; i2 < length; i2++) {
                this.children[i2] = new LayoutNode();
            }
            while (i < length) {
                this.children[i].copyFrom(layoutNode.children[i]);
                i++;
            }
        }
    }

    @Override
    public final Object clone() {
        LayoutNode layoutNode = new LayoutNode();
        layoutNode.copyFrom(this);
        return layoutNode;
    }
}
