/*
 * Models an arc shape: it stamps its style snapshot with the Arc type id and holds an ArcGeometry
 * plus an optional outline. copy builds a fresh ArcShape and runs the shared Shape.copyFrom step.
 * It gives the copy its own TranslationRequest filled from the source outline only when one
 * exists, then copies the arc type and start/end coordinates field by field.
 */
package shape;

import androidx.recyclerview.widget.ArcGeometry;
import app.listeners.TranslationRequest;
import chart.BodyElement;
import records.GsoRecord;

public final class ArcShape extends Shape {
    public final ArcGeometry geometry;
    public TranslationRequest outline;

    public ArcShape(GsoRecord rec) {
        super(rec);
        this.styles.stamp = ShapeType.Arc.typeId;
        this.outline = null;
        this.geometry = new ArcGeometry();
    }

    @Override
    public final BodyElement copy() {
        ArcShape dst = new ArcShape(new GsoRecord());
        dst.copyFrom(this);
        // With no source outline, the copy's outline stays null as the constructor left it.
        if (this.outline != null) {
            TranslationRequest dstOutline = new TranslationRequest(22);
            dst.outline = dstOutline;
            dstOutline.copyFrom(this.outline);
        }
        ArcGeometry dstGeom = dst.geometry;
        dstGeom.getClass();
        ArcGeometry src = this.geometry;
        dstGeom.arcType = src.arcType;
        dstGeom.startX = src.startX;
        dstGeom.startY = src.startY;
        dstGeom.endX = src.endX;
        dstGeom.endY = src.endY;
        return dst;
    }

    @Override
    public final Object clone() {
        return this.copy();
    }
}
