/*
 * Models an ellipse shape with a MultiListener fill and an optional outline. copy makes a new
 * EllipseShape, runs Shape.copyFrom, and gives the copy its own TranslationRequest filled from the
 * source outline only when one exists.
 */
package shape;

import app.listeners.MultiListener;
import app.listeners.TranslationRequest;
import chart.BodyElement;
import records.GsoRecord;

public final class EllipseShape extends Shape {
    public final MultiListener fill;
    public TranslationRequest outline;

    public EllipseShape(GsoRecord rec) {
        super(rec);
        this.styles.stamp = ShapeType.Ellipse.typeId;
        this.outline = null;
        this.fill = new MultiListener(11);
    }

    @Override
    public final BodyElement copy() {
        EllipseShape dst = new EllipseShape(new GsoRecord());
        dst.copyFrom(this);
        // With no source outline, the copy's outline stays null from the constructor.
        if (this.outline != null) {
            TranslationRequest dstOutline = new TranslationRequest(22);
            dst.outline = dstOutline;
            dstOutline.copyFrom(this.outline);
        }
        // the fill is read but not copied
        Object dstOwner = dst.fill.owner;
        Object srcOwner = this.fill.owner;
        return dst;
    }

    @Override
    public final Object clone() {
        return this.copy();
    }
}
