/*
 * Builds the render node for one document body element, with the node class chosen by the kind
 * fixed at construction; NodeFactoryRegistry holds one instance per element class. Each kind casts
 * the element to the single type it handles, so a factory given any other element type throws
 * ClassCastException. Kind 3 returns null, and every kind other than 0 to 11 falls through to a
 * line-shape ShapeDrawer.
 */
package app.layout;

import app.annotation.PageBlock;
import app.bitmap.TextMeasureCache;
import app.render.BitmapLayer;
import app.render.GroupDrawer;
import app.render.RoundRectLayer;
import app.render.ShapeDrawer;
import app.richtext.render.DashedLineLayout;
import app.richtext.render.TextNodeRenderer;
import chart.ChartModel;
import chart.BodyElement;
import chart.SpanElement;
import doc.model.DocumentState;
import escher.filter.EmptyRecord;
import java.util.HashMap;
import shape.ArcShape;
import shape.CurveShape;
import shape.EllipseShape;
import shape.GroupShape;
import shape.LineShape;
import shape.OleShape;
import shape.PictureShape;
import shape.PolygonShape;
import shape.RectangleShape;

public final class NodeFactory {
    /**
     * Selects the branch in createNode; it is never changed after construction.
     */
    public final int kind;

    public NodeFactory(int n) {
        this.kind = n;
    }

    /**
     * n is passed through unchanged to the node. The last constructor argument tells apart
     * variants of one node class; for ShapeDrawer it runs from 0 for arcs, through 1 curves, 2
     * ellipses, 3 lines and 4 OLE shapes, to 5 for polygons.
     */
    public final PageBlock createNode(TextMeasureCache cache, DocumentState documentState, BodyElement element, int n) {
        switch (this.kind) {
            case 0:
                return new TextNodeRenderer(cache, documentState, (EmptyRecord) element, n, 1);
            case 1:
                return new ShapeDrawer(cache, documentState, (OleShape) element, n, 4);
            case 2:
                return new BitmapLayer(cache, documentState, (PictureShape) element, n, 0);
            case 3: {
                // This kind creates no node.
                HashMap registry = NodeFactoryRegistry.factoryByType;
                return null;
            }
            case 4:
                return new ShapeDrawer(cache, documentState, (PolygonShape) element, n, 5);
            case 5:
                return new RoundRectLayer(cache, documentState, (RectangleShape) element, n, 0);
            case 6:
                return new DashedLineLayout(cache, documentState, (ChartModel) element, n, 0);
            case 7:
                return new TextNodeRenderer(cache, documentState, (SpanElement) element, n, 0);
            case 8:
                return new ShapeDrawer(cache, documentState, (ArcShape) element, n, 0);
            case 9:
                return new GroupDrawer(cache, documentState, (GroupShape) element, n);
            case 10:
                return new ShapeDrawer(cache, documentState, (CurveShape) element, n, 1);
            case 11:
                return new ShapeDrawer(cache, documentState, (EllipseShape) element, n, 2);
        }
        // Reached by kind 12, which the registry assigns to LineShape.
        return new ShapeDrawer(cache, documentState, (LineShape) element, n, 3);
    }
}
