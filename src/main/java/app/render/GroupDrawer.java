/*
 * Renders a group shape by building one child drawer per child shape and drawing them in order on
 * a translated canvas. prepare and onPrepare both fill childLayers through createChildren, which
 * picks a NodeFactory by each child's runtime class, marks content layers with the group as
 * parent, passes down context and options, and lays each child out. drawContent then draws those
 * children at the group's origin. A group needs offscreen drawing only when the base class asks
 * for it, and a group with no parent then also depends on its record's line visibility.
 */
package app.render;

import android.graphics.Canvas;

import app.bitmap.TextMeasureCache;
import app.layout.NodeFactory;
import app.layout.NodeFactoryRegistry;
import app.annotation.PageBlock;
import app.annotation.AnnotationState;
import doc.model.DocumentState;
import doc.render.RenderUtil;
import records.GsoRecord;
import shape.GroupShape;
import shape.Shape;

import java.util.ArrayList;
import java.util.Iterator;

// Draws a group shape: a drawer is created for each child shape and the children are drawn on the canvas translated to the group's position
public final class GroupDrawer extends ContentLayer {

    /**
     * Child drawers in the order of the group's children; createChildren only appends, and
     * children with no factory or a null result are left out.
     */
    public final ArrayList childLayers;

    public GroupDrawer(TextMeasureCache cache, DocumentState documentState, GroupShape shape, int index) {
        super(cache, documentState, shape, index, 0);
        this.childLayers = new ArrayList();
    }

    @Override
    public final void prepare(TextMeasureCache cache, Object shapeInfo) {
        createChildren(cache, (GroupShape) shapeInfo);
    }

    @Override
    public final boolean isStartVisible(TextMeasureCache cache, Object shapeInfo) {
        GroupShape ga = (GroupShape) shapeInfo;
        // When the base class asks for offscreen drawing, a group with no parent follows the
        // inverse of its record's line visibility, while a nested group always answers yes.
        if (super.needsOffscreen(cache, ga)) {
            if (this.parent == null) {
                return !RenderUtil.isLineVisible((GsoRecord) ga.record);
            }
            return true;
        }
        return false;
    }

    @Override
    public final void onPrepare(TextMeasureCache cache, Shape shape) {
        createChildren(cache, (GroupShape) shape);
    }

    @Override
    public final void drawContent(TextMeasureCache cache, Shape shape, Canvas canvas, float x, float y, float width, float height) {
        GroupShape ga = (GroupShape) shape;
        // Restoring to the saved count in finally undoes the translation even if a child throws,
        // so later drawing is not shifted.
        int save = canvas.save();
        try {
            canvas.translate(x, y);
            Iterator it = this.childLayers.iterator();
            while (it.hasNext()) {
                PageBlock f = (PageBlock) it.next();
                f.draw2(canvas);
            }
        } finally {
            canvas.restoreToCount(save);
        }
    }

    @Override
    public final boolean needsOffscreen(TextMeasureCache cache, Shape shape) {
        GroupShape ga = (GroupShape) shape;
        if (super.needsOffscreen(cache, ga)) {
            if (this.parent == null) {
                return !RenderUtil.isLineVisible((GsoRecord) ga.record);
            }
            return true;
        }
        return false;
    }

    public final void createChildren(TextMeasureCache cache, GroupShape gs) {
        Iterator it = gs.children.iterator();
        while (it.hasNext()) {
            Shape next = (Shape) it.next();
            DocumentState docState = (DocumentState) this.source;
            AnnotationState config = this.state;
            int docIndex = config.index;
            PageBlock result = null;
            // The factory is chosen by the child's exact runtime class, so a class with no entry
            // of its own gets no drawer and is skipped.
            NodeFactory factory = NodeFactoryRegistry.factoryByType.get(next.getClass());
            if (factory != null) {
                result = factory.createNode(cache, docState, next, docIndex);
            }
            if (result instanceof ContentLayer) {
                ContentLayer layer = (ContentLayer) result;
                // Only content layers record the group as parent; a nested GroupDrawer's
                // needsOffscreen reads this field.
                layer.parent = gs;
            }
            if (result != null) {
                AnnotationState childState = result.state;
                // Context and options are handed down before ensureLayout() so the child sees them
                // during setup.
                childState.context = config.context;
                childState.options = config.options;
                result.ensureLayout();
                this.childLayers.add(result);
            }
        }
    }
}
