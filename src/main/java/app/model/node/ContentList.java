/*
 * List node whose copy() and clone() run the same steps: a new ContentList receives a copy() of
 * each element in order, then copyFrom carries over base ContentNode state.
 */
package app.model.node;

import node.ContentNode;

import com.ixronia.office.renderer.internal.common.HWPXObject;

import java.util.ArrayList;

/** A container of {@link AbstractNode}s. */
public class ContentList extends AbstractNode {

    public final ArrayList contents = new ArrayList();

    @Override
    public final HWPXObject copy() {
        ContentList c = new ContentList();
        ArrayList cs = this.contents;
        int n = cs.size();
        for (int i = 0; i < n; i++) {
            // Every element must be an AbstractNode, or the cast throws ClassCastException; a null
            // element throws NullPointerException at ch.copy().
            AbstractNode ch = (AbstractNode) cs.get(i);
            c.contents.add((AbstractNode) ch.copy());
        }
        c.copyFrom(this);
        return c;
    }

    @Override
    public final Object clone() {
        ContentList c = new ContentList();
        ArrayList cs = this.contents;
        int n = cs.size();
        for (int i = 0; i < n; i++) {
            AbstractNode ch = (AbstractNode) cs.get(i);
            c.contents.add((AbstractNode) ch.copy());
        }
        c.copyFrom(this);
        return c;
    }
}
