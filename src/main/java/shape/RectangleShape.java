/*
 * Models a rectangle shape with FlagHolder geometry and an optional outline. copy makes a new
 * RectangleShape, runs Shape.copyFrom, gives the copy its own outline when present, and copies the
 * geometry flags.
 */
package shape;

import app.listeners.TranslationRequest;
import app.model.FlagHolder;
import chart.BodyElement;
import records.GsoRecord;

public final class RectangleShape extends Shape {
    public final FlagHolder rectGeometry;
    public TranslationRequest outline;

    public RectangleShape(GsoRecord rec) {
        super(rec);
        this.styles.stamp = ShapeType.Rectangle.typeId;
        this.outline = null;
        this.rectGeometry = new FlagHolder();
    }

    @Override
    public final BodyElement copy() {
        RectangleShape dst = new RectangleShape(new GsoRecord());
        dst.copyFrom(this);
        if (this.outline != null) {
            TranslationRequest dstOutline = new TranslationRequest(22);
            dst.outline = dstOutline;
            dstOutline.copyFrom(this.outline);
        }
        FlagHolder dstRect = dst.rectGeometry;
        // getClass only throws NullPointerException if the geometry is null; the flags value is
        // then assigned directly.
        dstRect.getClass();
        dstRect.flags = this.rectGeometry.flags;
        return dst;
    }

    @Override
    public final Object clone() {
        return this.copy();
    }
}
