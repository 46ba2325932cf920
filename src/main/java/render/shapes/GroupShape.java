/*
 * Renders a group of shapes by turning each member model into its own renderer and drawing them as
 * a unit. prepare fills the child list through the factory registry and tags each BaseShape child
 * with the group, so that child's onDraw takes the transform path. drawContent then shifts the
 * canvas to the group's resolved position and draws every child in list order.
 */
package render.shapes;

import android.graphics.Canvas;

import java.util.ArrayList;

import app.annotation.PageBlock;
import app.annotation.AnnotationState;
import app.bitmap.TextMeasureCache;
import app.render.RenderUtils;
import render.factory.RenderFactory;
import render.factory.Registry;

import paragraph.ParagraphNode;

import hwpx.shape.GroupObject;

import drawing.BannerAdEntry;

public final class GroupShape extends BaseShape {
    /**
     * Filled by buildChildren and never cleared, so prepare must run once per instance; a second
     * call would add each member again and draw it twice.
     */
    public final ArrayList<PageBlock> children = new ArrayList<>();
    public GroupShape(TextMeasureCache measurer, ParagraphNode context, GroupObject shape, int depth) {
        
        super(measurer, context, shape, depth, 1);
    }
    /**
     * Both prepare overloads go to buildChildren, so the caller gets the same children whichever
     * overload it uses.
     */
    @Override
    public final void prepare(TextMeasureCache measurer, Object shape) {
        
        buildChildren(measurer, (GroupObject) shape);
    }
    
    /**
     * The base check already rejects grouped shapes, so this is true only for a top-level group
     * that passes the base check and that isBordered rejects.
     */
    @Override
    public final boolean isStartVisible(TextMeasureCache measurer, Object shape) {
        
        return super.shouldDraw(measurer, (GroupObject) shape) &&
                (parentGroup != null || !RenderUtils.isBordered(((GroupObject) shape).attributes));
    }
    @Override
    public final void prepare(TextMeasureCache measurer, BannerAdEntry shape) {
        
        buildChildren(measurer, (GroupObject) shape);
    }
    @Override
    public final void drawContent(TextMeasureCache measurer, BannerAdEntry contextObj, Canvas canvas, float startX, float startY, float width, float height) {
        
        // The try/finally restores the canvas even if a child throws, so the translate never leaks
        // into later drawing.
        final int saveCount = canvas.save();
        try {
            canvas.translate(startX, startY);
            for (PageBlock shape : children) {
                shape.draw2(canvas);
            }
        } finally {
            
            canvas.restoreToCount(saveCount);
        }
    }
    @Override
    public final boolean shouldDraw(TextMeasureCache measurer, BannerAdEntry shape) {
        
        return super.shouldDraw(measurer, (GroupObject) shape) &&
                (parentGroup != null || !RenderUtils.isBordered(((GroupObject) shape).attributes));
    }

    
    public final void buildChildren(TextMeasureCache measurer, GroupObject group) {
        
        final ArrayList<BannerAdEntry> shapes = group.shapes;
        for (BannerAdEntry item : shapes) {
            // Each child gets this group's source as its context and the group state's index as
            // its depth.
            ParagraphNode context = (ParagraphNode) source;
            AnnotationState graphicsState = state;
            int childDepth = graphicsState.index;
            // Look up the factory registered for this model class
            RenderFactory factory = (RenderFactory) Registry.registry.get(item.getClass());
            PageBlock shape;
            // An item with no registered factory, or whose factory returns null, is left out of
            // the children.
            if (factory != null) {
                shape = factory.create(measurer, context, item, childDepth);
            } else {
                shape = null;
            }
            // Only BaseShape children are tagged with the group; other PageBlock kinds keep their
            // own layout path.
            if (shape instanceof BaseShape) ((BaseShape) shape).parentGroup = group;
            if (shape != null) {
                
                // Children start from the group's x and y offsets and are laid out before they are
                // stored.
                AnnotationState shapeState = shape.state;
                shapeState.offsetX = graphicsState.offsetX;
                shapeState.offsetY = graphicsState.offsetY;
                shape.ensureLayout();
                this.children.add(shape);
            }
        }
    }
}
