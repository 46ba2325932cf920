/*
 * Lays out a vertical flow of child blocks built from a document's primary runs and pictures, then
 * measures, hit-tests and draws them. prepare walks the run items once. It adds at most one shared
 * default child for type-0 runs and a factory-built node for each type-3 run that still has a
 * matching picture. Then it copies its bordered flag and width to every child and lays each one
 * out. computeStart sums the filtered children's measured heights, computeExtent takes their
 * widest width, and computeTouchOffset and onDraw walk the same list top to bottom. All of them
 * read the children list that prepare fills, so before prepare runs they see an empty list.
 */
package app.layout;

import android.graphics.Canvas;

import app.annotation.PageBlock;
import app.annotation.AnnotationState;
import app.bitmap.TextMeasureCache;
import app.tools.ToolStates;
import doc.render.RenderUtil;

import chart.BodyElement;
import chart.SpanElement;

import com.facebook.appevents.n;

import document.style.Border;

import doc.model.DocumentState;

import escher.filter.EmptyRecord;

import app.state.CollectionUtils;

import chars.TextChar;

import app.filters.PredicateFactory;

import java.util.ArrayList;

import render.latex.LayoutMetrics;

import shape.PictureShape;

public final class FlowNode extends PageBlock {
    /**
     * Set by prepare only when the node is bordered, as a fraction taken from the border times the
     * page width; otherwise it keeps its previous value, 0 at first.
     */
    public float paddingX;
    public float paddingY;
    /**
     * Becomes true on the first addDefaultChild call, so each node gets at most one empty-record
     * child.
     */
    public boolean hasDefaultChild = false;
    /**
     * Child blocks in layout order; only prepare and addDefaultChild add to it.
     */
    public final ArrayList children = new ArrayList();

    public FlowNode(TextMeasureCache textMeasureCache, DocumentState documentState, int n) {
        super(textMeasureCache, documentState, n);
    }

    @Override
    public final Float computeTouchOffset(float x, float touchRadius) {
        // A zero or negative radius leaves x unchanged and skips the children.
        if (touchRadius <= 0.0f) {
            return x;
        }
        float midPoint = x;
        float remaining = touchRadius;
        float fCumulativeY = 0.0f;
        int size = this.children.size();
        for (int i = 0; i < size; i++) {
            PageBlock child = (PageBlock) this.children.get(i);
            if (!child.state.visible) {
                continue;
            }
            float height = child.state.measuredHeight;
            float childEnd = fCumulativeY + height;
            if (!(x > childEnd)) {
                // For children after the one containing x, x - fCumulativeY is negative, so localX
                // clamps to 0 and the child is entered from its top.
                float localX = Math.max(0.0f, x - fCumulativeY);
                Float yTouchOffset = child.computeTouchOffset(localX, remaining);
                // A child that returns null counts as no shift.
                if (yTouchOffset == null) {
                    yTouchOffset = localX;
                }
                float touchOffset = yTouchOffset.floatValue() - localX;
                midPoint += touchOffset;
                remaining -= touchOffset;
                // Stop once the budget is used up or the child did not consume its whole remaining height.
                if (remaining <= 0.0f || touchOffset < height - localX) {
                    break;
                }
            }
            fCumulativeY = childEnd;
        }
        // Caps the result so it never passes x + touchRadius, whatever shifts the children report.
        return Math.min(midPoint, x + touchRadius);
    }

    @Override
    public final void prepare(TextMeasureCache textMeasureCache, Object obj) {
        DocumentState docState = (DocumentState) obj;
        if (docState.primaryRuns == null) {
            return;
        }
        // The border is looked up in the style pool by the note tool's values11 index, and it is
        // read only inside the bordered branch below.
        Border border = (Border) CollectionUtils.getOrNull(docState.stylesData.pool.value, ToolStates.class.cast(textMeasureCache.key).noteTool.values11);
        if (this.state.bordered) {
            float fCompLeft = border.value1;
            this.paddingX = fCompLeft * getPageWidth();
            float fCompTop = border.value4;
            float pageWidth = getPageWidth();
            this.paddingY = fCompTop * pageWidth;
            float padX = this.paddingX;
            float padY = this.paddingY;
            // The paragraph shape's left margin and spacing above, in page units. Padding is halved
            // only when both are non-zero, e.g. a left margin of 1000 at scale 0.06 gives 60, then 30.
            if (padX != 0.0f && padY != 0.0f) {
                this.paddingX = padX / 2.0f;
                this.paddingY = padY / 2.0f;
            }
        }
        ArrayList items = docState.primaryRuns.items;
        ArrayList pictures = docState.pictures;
        // Every child created here gets this node's index as its start index.
        int nodeStartIndex = this.state.index;
        // Counts type-3 runs, so the nth such run pairs with the nth picture; type-3 runs beyond
        // the end of the picture list add nothing.
        int pictureIdx = 0;
        for (int itemIdx = 0; itemIdx < items.size(); itemIdx++) {
            int runType = LayoutMetrics.ordinal(((TextChar) items.get(itemIdx)).type());
            if (runType == 0) {
                addDefaultChild(textMeasureCache, docState, nodeStartIndex);
            } else if (runType == 3 && pictureIdx < pictures.size()) {
                BodyElement elem = (BodyElement) pictures.get(pictureIdx);
                // Span elements and pictures that have a border become the single default child
                // instead of their own node; without a border, these and every other element type
                // get a node from the factory registered for their class.
                if ((elem instanceof SpanElement) || (elem instanceof PictureShape)) {
                    if (RenderUtil.hasBorder(elem)) {
                        addDefaultChild(textMeasureCache, docState, nodeStartIndex);
                    } else {
                        Class<?> cls = elem.getClass();
                        // The lookup uses the exact runtime class, so a subclass without its own
                        // registry entry gets no node.
                        NodeFactory factory = NodeFactoryRegistry.factoryByType.get(cls);
                        PageBlock node = null;
                        if (factory != null) {
                            node = factory.createNode(textMeasureCache, docState, elem, nodeStartIndex);
                        }
                        // A missing factory, or a factory kind that returns null such as kind 3,
                        // adds nothing.
                        if (node != null) {
                            this.children.add(node);
                        }
                    }
                } else {
                    Class<?> cls2 = elem.getClass();
                    NodeFactory factory2 = NodeFactoryRegistry.factoryByType.get(cls2);
                    PageBlock node2 = null;
                    if (factory2 != null) {
                        node2 = factory2.createNode(textMeasureCache, docState, elem, nodeStartIndex);
                    }
                    if (node2 != null) {
                        this.children.add(node2);
                    }
                }
                pictureIdx++;
            }
        }
        // A bordered node with zero padding, no default child, and no child that passes
        // PredicateFactory(2), is cast to ContentLayer and then satisfies PredicateFactory(3),
        // gets a default child here.
        if (this.state.bordered && !this.hasDefaultChild && !this.children.stream().filter(new PredicateFactory(2)).map(new ValueMapper(0)).anyMatch(new PredicateFactory(3)) && this.paddingX == 0.0f && this.paddingY == 0.0f) {
            addDefaultChild(textMeasureCache, docState, nodeStartIndex);
        }
        int count = this.children.size();
        // Bordered flag and width are set on each child before its ensureLayout call.
        for (int i = 0; i < count; i++) {
            PageBlock child = (PageBlock) this.children.get(i);
            child.state.bordered = this.state.bordered;
            child.state.width = this.state.width;
            child.ensureLayout();
        }
    }

    @Override
    public final void onDraw(TextMeasureCache textMeasureCache, Object obj, Canvas canvas) {
        AnnotationState state = this.state;
        float left = state.left;
        float top = state.top;
        float width = state.width;
        float height = state.height;
        // Negative left or top are clamped to 0 only for the clip bounds, not in the positions
        // given to the children.
        float startX = getBaseOffset() + Math.max(0.0f, left) - 2.0f;
        float startY = getTotalSize() + Math.max(0.0f, top) - 2.0f;
        float endX = startX + width + 2.0f;
        float endY = startY + height + 2.0f;
        // Floating children are stacked below each other inside the clip area.
        float floatingHeight = 0.0f;
        int size = this.children.size();
        for (int i = 0; i < size; i++) {
            PageBlock child = (PageBlock) this.children.get(i);
            // Non-floating children, and all children of an unbordered node, are drawn at the same
            // top with no clip.
            if (!state.bordered || !child.isFloating()) {
                AnnotationState state2 = child.state;
                state2.left = left;
                state2.top = top;
                state2.width = width;
                state2.height = height;
                child.draw2(canvas);
            } else {
                // restoreToCount in finally undoes the clip even if a child's draw throws, so
                // later children are not clipped by it.
                int saved = canvas.save();
                try {
                    canvas.clipRect(startX, startY, endX, endY);
                    child.state.left = left;
                    child.state.top = top + floatingHeight;
                    child.state.width = width;
                    child.state.height = height;
                    child.draw2(canvas);
                } finally {
                    canvas.restoreToCount(saved);
                }
                // The next floating child starts lower by this child's measured height; heights 20
                // and 30 place them at top and top + 20.
                floatingHeight += child.state.measuredHeight;
            }
        }
    }

    @Override
    public final float computeStart(TextMeasureCache textMeasureCache, Object obj) {
        DocumentState docState = (DocumentState) obj;
        float sum = (float) this.children.stream().filter(new PredicateFactory(1)).mapToDouble(new DoubleValueExtractor(1)).sum();
        if (this.state.bordered) {
            // When bordered, the result is never below n.segmentsHeight.
            return Math.max(n.segmentsHeight(textMeasureCache, docState), sum);
        }
        return sum;
    }

    @Override
    public final float computeEnd(TextMeasureCache textMeasureCache, Object obj) {
        DocumentState docState = (DocumentState) obj;
        return 0.0f;
    }

    @Override
    public final boolean isStartVisible(TextMeasureCache textMeasureCache, Object obj) {
        DocumentState docState = (DocumentState) obj;
        return false;
    }

    @Override
    public final boolean isEndVisible(TextMeasureCache textMeasureCache, Object obj) {
        DocumentState docState = (DocumentState) obj;
        return false;
    }

    @Override
    public final float computeExtent(Object obj) {
        DocumentState docState = (DocumentState) obj;
        double d = this.children.stream().filter(new PredicateFactory(1)).mapToDouble(new DoubleValueExtractor(0)).max().orElse(0.0d);
        return (float) d;
    }

    /**
     * Builds a child for the shared EmptyRecord.EMPTY with the EmptyRecord factory (kind 0, a
     * TextNodeRenderer) and appends it; the flag is set before the factory call, so later calls
     * return early whatever the outcome.
     */
    public final void addDefaultChild(TextMeasureCache textMeasureCache, DocumentState documentState, int n) {
        if (this.hasDefaultChild) {
            return;
        }
        this.hasDefaultChild = true;
        Class<?> cls = EmptyRecord.class;
        NodeFactory factory = NodeFactoryRegistry.factoryByType.get(cls);
        PageBlock result = null;
        if (factory != null) {
            result = factory.createNode(textMeasureCache, documentState, EmptyRecord.EMPTY, n);
        }
        this.children.add(result);
    }
}
