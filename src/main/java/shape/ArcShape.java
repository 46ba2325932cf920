package shape;

import androidx.recyclerview.widget.f3_2;
import app.listeners2.TranslationRequest;
import chart.BodyElement;
import records.GsoRecord;

public final class ArcShape extends Shape {
    public final f3_2 geometry;
    public TranslationRequest outline;

    public ArcShape(GsoRecord rec) {
        super(rec);
        this.styles.stamp = ShapeType.Arc.typeId;
        this.outline = null;
        this.geometry = new f3_2();
    }

    @Override
    public final BodyElement copy() {
        // Builds a fresh arc, copies the shared Shape state, then duplicates the outline and the
        // five geometry fields into the copy's own objects.
        ArcShape dst = new ArcShape(new GsoRecord());
        dst.copyFrom(this);
        // A missing outline stays null in the copy, as its constructor left it.
        if (this.outline != null) {
            TranslationRequest dstOutline = new TranslationRequest(22);
            dst.outline = dstOutline;
            dstOutline.copyFrom(this.outline);
        }
        f3_2 dstGeom = dst.geometry;
        dstGeom.getClass();
        f3_2 src = this.geometry;
        dstGeom.a = src.a;
        dstGeom.b = src.b;
        dstGeom.c = src.c;
        dstGeom.d = src.d;
        dstGeom.e = src.e;
        return dst;
    }

    @Override
    public final Object clone() {
        return this.copy();
    }
}
