/*
 * Abstract base for a page block that holds its page cache, its model and an AnnotationState built
 * from the page's line bounds at the given index. Subclasses supply preparation, measuring,
 * visibility checks and drawing through the abstract hooks, and each hook is called with the
 * stored page and model. ensureLayout runs prepare once, then stores the extent, start, end and
 * visibility flags in state. The getters and isFloating read those cached values, so they mean
 * something only after ensureLayout has run.
 */
package app.annotation;

import android.graphics.Canvas;

import app.bitmap.PageBounds;
import app.bitmap.TextMeasureCache;
import app.state.CollectionUtils;

/**
 * Base for a block (paragraph, table, shape) laid out and drawn on a page. Subclasses supply
 * measuring and drawing, and ensureLayout caches the results in state.
 */
public abstract class PageBlock {

    public final TextMeasureCache page;
    public final Object model;

    public final AnnotationState state;

    public PageBlock(TextMeasureCache page,Object model, int index1){
        this.page = page;
        this.model = model;

        // The state pairs index1 with the entry of page.lines at that index, cast to PageBounds.
        this.state =  new AnnotationState(
            index1,
            (PageBounds) CollectionUtils.getOrNull(index1,page.lines)
        );
    }

    public abstract void prepare(TextMeasureCache page,Object model);
    public abstract void onDraw(TextMeasureCache page,Object model,Canvas c);

    /**
     * Draws with the page and model fixed at construction, so callers pass only the canvas.
     */
    public final void draw2(Canvas c){ onDraw(page,model,c); }

    public abstract float computeStart(TextMeasureCache page,Object model);

    public abstract float computeEnd(TextMeasureCache page,Object model);

    public abstract boolean isStartVisible(TextMeasureCache page,Object model);

    public abstract boolean isEndVisible(TextMeasureCache page,Object model);


    /**
     * Left edge of the state's bounds, or 0 when the state reports no bounds.
     */
    public final float getBaseOffset(){
        return state.hasBounds
            ? state.bounds.left
            : 0f;
    }

    public abstract float computeExtent(Object model);

    /**
     * Top of the page's content area: top margin plus header.
     */
    public final float getTotalSize(){
        // Falls back to 0 when the state has no bounds.
        return state.hasBounds
            ? state.bounds.top
            : 0f;
    }

    public final float getPageWidth(){ return page.getLayout().scale; }

    public final float getScale(){ return page.getLayout().scale; }


    // Computes the cached layout values once.
    public final void ensureLayout(){
        // Guards the one-time computation; because measured is set right after prepare, every
        // later call returns at once.
        if(state.measured) return;

        TextMeasureCache nPage = page;
        Object nModel = model;

        // prepare runs before any compute or visibility hook, so subclasses can set up data those
        // hooks rely on.
        prepare(nPage,nModel);
        state.measured = true;

        state.measuredWidth = computeExtent(nModel);
        // The start value is stored as measuredHeight, while computeExtent, which takes only the
        // model, supplies measuredWidth.
        state.measuredHeight = computeStart(nPage,nModel);
        state.startVisible = isStartVisible(nPage,nModel);
        state.endVisible = isEndVisible(nPage,nModel);
        state.end = computeEnd(nPage,nModel);
    }

    /**
     * True when the start is visible but the end is not, as recorded by ensureLayout.
     */
    public final boolean isFloating(){ return state.startVisible && !state.endVisible; }

    /**
     * Default reports no touch offset by returning null; subclasses may override it.
     */
    public Float computeTouchOffset(float x,float y){ return null; }
}
