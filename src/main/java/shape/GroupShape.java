/*
 * Models a container shape that holds child shapes in a list and tags its styles with the
 * Container type id.
 */
package shape;

import app.state.LongListSnapshot;
import chart.BodyElement;
import records.GsoRecord;
import java.util.ArrayList;
import java.util.Iterator;

public final class GroupShape extends Shape {
    public final ArrayList children;

    public GroupShape(GsoRecord rec) {
        super(rec);
        LongListSnapshot ext = new LongListSnapshot();
        ext.stamp = ShapeType.Container.typeId;
        // Replaces the ExtendedSnapshot set by the Shape constructor, so copyFrom later copies
        // styles into this LongListSnapshot.
        this.styles = ext;
        this.children = new ArrayList();
    }

    @Override
    public final BodyElement copy() {
        GroupShape dst = new GroupShape(new GsoRecord());
        dst.copyFrom(this);
        Iterator it = this.children.iterator();
        while (it.hasNext()) {
            Shape child = (Shape) it.next();
            // Each child is replaced by its own copy() result, so a nested GroupShape recurses
            // into its children.
            dst.children.add((Shape) child.copy());
        }
        return dst;
    }

    @Override
    public final Object clone() {
        return this.copy();
    }
}
