/*
 * Models a curve shape whose path holds a list of Points and a list of LineTypes, plus an optional
 * outline. copy makes a new CurveShape, runs Shape.copyFrom and gives the copy its own outline
 * only when the source has one. It then refills the copy's path: each point becomes a new Point
 * with the same x and y, while line-type entries are added by reference.
 */
package shape;

import app.linetype.LineType;
import app.listeners.TranslationRequest;
import app.state.OpenAdLoadCallback;
import chart.BodyElement;
import android.graphics.Point;
import records.GsoRecord;
import java.util.ArrayList;

public final class CurveShape extends Shape {
    public TranslationRequest outline;
    public final OpenAdLoadCallback path;

    public CurveShape(GsoRecord rec) {
        super(rec);
        this.styles.stamp = ShapeType.Curve.typeId;
        this.outline = null;
        this.path = new OpenAdLoadCallback(23);
    }

    @Override
    public final BodyElement copy() {
        CurveShape dst = new CurveShape(new GsoRecord());
        dst.copyFrom(this);
        if (this.outline != null) {
            TranslationRequest dstOutline = new TranslationRequest(22);
            dst.outline = dstOutline;
            dstOutline.copyFrom(this.outline);
        }
        OpenAdLoadCallback dstPath = dst.path;
        // Clearing first means the copy ends with exactly the source's points, whatever its
        // constructor put there.
        dstPath.points.clear();
        OpenAdLoadCallback src = this.path;
        ArrayList pointsSrc = src.points;
        // i is not used by the point loop; it indexes the line-type loop below.
        int i = 0;
        int n = pointsSrc.size();
        int idx = 0;
        while (idx < n) {
            Object item = pointsSrc.get(idx);
            idx++;
            Point src2 = (Point) item;
            ArrayList dstPts = dstPath.points;
            Point dstP = new Point();
            dstP.x = src2.x;
            dstP.y = src2.y;
            dstPts.add(dstP);
        }
        dstPath.lineTypes.clear();
        ArrayList typesSrc = src.lineTypes;
        int typeCount = typesSrc.size();
        while (i < typeCount) {
            Object item = typesSrc.get(i);
            i++;
            dstPath.lineTypes.add((LineType) item);
        }
        return dst;
    }

    @Override
    public final Object clone() {
        return this.copy();
    }
}
