/*
 * Run list node whose copy() and clone() repeat the same steps: a fresh RunList gets each run's
 * own copy() in order, and copyFrom then transfers base ContentNode state.
 */
package app.model.node;

import node.ContentNode;

import com.ixronia.office.renderer.internal.common.HWPXObject;

import java.util.ArrayList;

/** A container of {@link AbstractNode}s. */
public class RunList extends AbstractNode {

    public final ArrayList runs = new ArrayList();

    @Override
    public final HWPXObject copy() {
        RunList c = new RunList();
        ArrayList rs = this.runs;
        int n = rs.size();
        for (int i = 0; i < n; i++) {
            // Every run must be an AbstractNode or the cast throws ClassCastException, and a null
            // run throws NullPointerException at r.copy().
            AbstractNode r = (AbstractNode) rs.get(i);
            c.runs.add((AbstractNode) r.copy());
        }
        c.copyFrom(this);
        return c;
    }

    @Override
    public final Object clone() {
        RunList c = new RunList();
        ArrayList rs = this.runs;
        int n = rs.size();
        for (int i = 0; i < n; i++) {
            AbstractNode r = (AbstractNode) rs.get(i);
            c.runs.add((AbstractNode) r.copy());
        }
        c.copyFrom(this);
        return c;
    }
}
