/*
 * Models a polygon shape with a point list and an optional outline. copy makes a new PolygonShape,
 * runs Shape.copyFrom, gives the copy its own outline when the source has one, then rebuilds the
 * point list.
 */
package shape;

import app.listeners.TranslationRequest;
import chart.BodyElement;
import android.graphics.Point;
import app.state.OpenAdLoadCallback;
import records.GsoRecord;
import java.util.ArrayList;

public final class PolygonShape extends Shape {
    public final OpenAdLoadCallback polygonPoints;
    public TranslationRequest outline;

    public PolygonShape(GsoRecord rec) {
        super(rec);
        this.styles.stamp = ShapeType.Polygon.typeId;
        this.outline = null;
        this.polygonPoints = new OpenAdLoadCallback(1);
    }

    @Override
    public final BodyElement copy() {
        PolygonShape dst = new PolygonShape(new GsoRecord());
        dst.copyFrom(this);
        if (this.outline != null) {
            TranslationRequest dstOutline = new TranslationRequest(22);
            dst.outline = dstOutline;
            dstOutline.copyFrom(this.outline);
        }
        OpenAdLoadCallback dstPoly = dst.polygonPoints;
        // Clearing first makes the copy's list match the source's length, e.g. three source points
        // give three new points.
        dstPoly.points.clear();
        ArrayList srcItems = this.polygonPoints.points;
        int n = srcItems.size();
        int i = 0;
        while (i < n) {
            Object item = srcItems.get(i);
            i++;
            Point srcPt = (Point) item;
            ArrayList dstItems = dstPoly.points;
            // Each point becomes a new Point, so moving a vertex in one polygon leaves the other
            // unchanged.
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
