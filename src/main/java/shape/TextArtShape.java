/*
 * Models a text-art shape holding TextArtData. copy makes a new TextArtShape, runs Shape.copyFrom,
 * copies four property values, then appends a new Point for each point in the source list.
 */
package shape;

import chart.BodyElement;
import android.graphics.Point;
import props.Property;
import props.SimpleProperty;
import records.GsoRecord;
import java.util.ArrayList;

public final class TextArtShape extends Shape {
    public final TextArtData textArt;

    public TextArtShape(GsoRecord rec) {
        super(rec);
        this.styles.stamp = ShapeType.TextArt.typeId;
        this.textArt = new TextArtData();
    }

    @Override
    public final BodyElement copy() {
        TextArtShape dst = new TextArtShape(new GsoRecord());
        dst.copyFrom(this);
        TextArtData dstArt = dst.textArt;
        dstArt.getClass();
        TextArtData src = this.textArt;
        src.getClass();
        // Values go into the copy's existing property objects, so the two shapes don't share those
        // holders.
        dstArt.primary.value = src.primary.value;
        dstArt.secondary.value = src.secondary.value;
        dstArt.tertiary.value = src.tertiary.value;
        dstArt.extra.value = src.extra.value;
        // Each source point becomes a new Point appended in order; with an empty source list the
        // loop does nothing.
        ArrayList srcItems = src.quaternary;
        int n = srcItems.size();
        int i = 0;
        while (i < n) {
            Object item = srcItems.get(i);
            i++;
            Point srcPt = (Point) item;
            ArrayList dstItems = dstArt.quaternary;
            Point dstPt = new Point();
            dstPt.x = srcPt.x;
            dstPt.y = srcPt.y;
            dstItems.add(dstPt);
        }
        return dst;
    }

    @Override
    public final Object clone() {
        return this.copy();
    }
}
