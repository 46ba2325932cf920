/*
 * Models a link-line shape holding a DirectoryTree of LinkEntry items. copy makes a new shape,
 * runs Shape.copyFrom, then adds one new LinkEntry to the copy's list for each entry in the source
 * list, so three source entries add three entries.
 */
package shape;

import app.geometry.DirectoryTree;
import chart.BodyElement;
import links.LinkEntry;
import records.GsoRecord;
import java.util.ArrayList;

public final class ObjectLinkLineShape extends Shape {
    public final DirectoryTree linkLines;

    public ObjectLinkLineShape(GsoRecord rec) {
        super(rec);
        this.styles.stamp = ShapeType.ObjectLinkLine.typeId;
        this.linkLines = new DirectoryTree(4);
    }

    @Override
    public final BodyElement copy() {
        ObjectLinkLineShape dst = new ObjectLinkLineShape(new GsoRecord());
        dst.copyFrom(this);
        DirectoryTree dstLines = dst.linkLines;
        // getClass here only throws NullPointerException early if either tree is null.
        dstLines.getClass();
        DirectoryTree src = this.linkLines;
        src.getClass();
        ArrayList srcItems = src.entries;
        int n = srcItems.size();
        int i = 0;
        while (i < n) {
            Object item = srcItems.get(i);
            i++;
            LinkEntry srcEntry = (LinkEntry) item;
            LinkEntry dstEntry = new LinkEntry();
            dstLines.entries.add(dstEntry);
            // Throws NullPointerException on a null source entry.
            srcEntry.getClass();
        }
        return dst;
    }

    @Override
    public final Object clone() {
        return this.copy();
    }
}
