/*
 * Builds, measures and draws a paragraph's content as a vertical list of child PageBlocks. prepare
 * must run first: it walks every run's items and the items inside its controls, folds non-blank
 * text and character-inline objects into one placeholder line, asks the Registry factories for the
 * rest, then gives each child this block's cellMode and width and calls ensureLayout. onDraw,
 * computeStart, computeExtent and computeTouchOffset then read the elements list that prepare
 * filled. prepare appends without clearing, so a second call adds the built children again.
 */
package render.factory;

import android.graphics.Canvas;

import com.ixronia.office.renderer.internal.common.HWPXObject;

import java.util.ArrayList;
import java.util.Iterator;

import app.annotation.PageBlock;
import app.annotation.AnnotationState;
import app.bitmap.TextMeasureCache;
import app.layout.DoubleValueExtractor;
import app.layout.ValueMapper;
import app.model.document.DocumentState;
import app.render.RenderUtils;
import app.state.TaggedDispatcher;
import content.DocumentBody;
import hwpx.ctrl.ControlGroup;
import hwpx.ctrl.ItemContainer;
import hwpx.ctrl.ItemRow;
import hwpx.margin.InnerMargin;
import hwpx.model.BorderStyle;
import hwpx.model.ParagraphStyle;
import paragraph.ParagraphNode;
import paragraph.RunGroup;
import paragraph.ParagraphContent;
import hwpxmodel.RunContent;
import hwpx.shape.PictureObject;
import hwpx.shape.TableObject;
import hwpx.shape.TextBoxObject;
import hwpx.text.TextRunElement;
import app.filters.PredicateFactory;
import singleton.IdentityElement;
import util.MathUtils;

/**
 * A PageBlock that draws nothing itself and delegates to its children; elements and value3 persist
 * across calls and are shared by every method below.
 */
public final class TableRenderer extends PageBlock {
    /**
     * Children in build order: for each run, its own items first, then its control items; draw
     * order and stacking order follow this list.
     */
    public final ArrayList elements;
    /**
     * Horizontal margin taken from the body's InnerMargin; set only in cell mode and left at 0
     * otherwise.
     */
    public float value;
    /**
     * Vertical margin from the same InnerMargin, also set only in cell mode.
     */
    public float value2;
    // Set once the placeholder line element has been added.
    public boolean value3 = false;

    public TableRenderer(TextMeasureCache textMeasureCache, ParagraphNode paragraph, int i) {
        super(textMeasureCache, paragraph, i);
        this.elements = new ArrayList();
    }

    /**
     * Children are stacked by contentHeight, and childTop is the top of the current child. The child
     * containing from receives a local offset and the remaining budget. Its adjustment is added to
     * the result and taken from the budget. Example: heights 10 and 20, from 4, budget 15. The first
     * child returns 10, a delta of 6 that reaches its bottom, so the walk continues. The second
     * gets local offset 0 and returns 3. The result is 13, under the cap of 19.
     */
    @Override // app.annotation.PageBlock
    public final Float computeTouchOffset(float from, float budget) {
        // A zero or negative budget allows no adjustment, so from comes back unchanged.
        if (budget <= 0.0f) {
            return Float.valueOf(from);
        }
        int size = this.elements.size();
        float adjusted = from;
        float remaining = budget;
        float childTop = 0.0f;
        int i = 0;
        while (i < size) {
            PageBlock child = (PageBlock) this.elements.get(i);
            i++;
            AnnotationState annotationState = child.state;
            // Hidden children take no space: continue skips the childTop advance, so the next
            // child starts where this one would have.
            if (!annotationState.visible) {
                continue;
            }
            float height = annotationState.measuredHeight;
            float end = childTop + height;
            // Children that end above from are passed over; from equal to end still counts as
            // inside the child.
            if (!(from > end)) {
                // Local offset into this child, clamped at 0 for a child that starts below from.
                float max = Math.max(0.0f, from - childTop);
                Float b = child.computeTouchOffset(max, remaining);
                // A null answer from the child is treated as no movement, giving delta 0.
                if (b == null) {
                    b = Float.valueOf(max);
                }
                float delta = b.floatValue() - max;
                adjusted += delta;
                remaining -= delta;
                // Stop once the budget is spent, or when the offset settled inside this child
                // short of its bottom, that is delta below height minus the local offset.
                if (remaining <= 0.0f || delta < height - max) {
                    break;
                }
            }
            childTop = end;
        }
        // The result never goes more than budget past from.
        return Float.valueOf(Math.min(adjusted, from + budget));
    }

    @Override // app.annotation.PageBlock
    public final void prepare(TextMeasureCache textMeasureCache, Object obj) {
        ParagraphNode paragraph = (ParagraphNode) obj;
        int size = paragraph.runs.size();
        // A paragraph with no runs builds nothing, not even the cell-mode placeholder, and child
        // layout is not touched.
        if (size == 0) {
            return;
        }
        String str = paragraph.refId;
        // The cache key must be a DocumentState; Class.cast throws ClassCastException otherwise.
        DocumentState documentState = (DocumentState) DocumentState.class.cast(textMeasureCache.key);
        DocumentBody documentBody = null;
        // Linear search for the first body whose id equals refId; documentBody stays null when
        // refId is null or nothing matches.
        if (str != null) {
            ArrayList bodies = documentState.fieldState.sheet.bodies.items;
            int bodyCount = bodies.size();
            for (int j = 0; j < bodyCount; j++) {
                DocumentBody candidate = (DocumentBody) bodies.get(j);
                if (str.equals(candidate.id)) {
                    documentBody = candidate;
                    break;
                }
            }
        }
        AnnotationState annotationState = this.state;
        // Cell mode reads documentBody directly, so it relies on refId having matched a body.
        if (annotationState.cellMode) {
            InnerMargin margin = documentBody.margin;
            if (margin == null) {
                // Falls back to searching the body's children when the margin field is not set
                // directly.
                margin = (InnerMargin) RenderUtils.findChildOfType(documentBody, InnerMargin.class);
            }
            if (margin != null) {
                // Both margins scale with page width. Example: page width 100, horizontal 4 and
                // vertical 6 give 400 and 600, then 200 and 300 after halving; if only one is
                // nonzero it is kept whole.
                float horizontal = margin.horizontal.value.intValue();
                this.value = getPageWidth() * horizontal;
                float vertical = margin.vertical.value.intValue();
                float f = getPageWidth() * vertical;
                this.value2 = f;
                float f2 = this.value;
                // Both margins set: use half of each.
                if (f2 != 0.0f && f != 0.0f) {
                    this.value = f2 / 2.0f;
                    this.value2 = f / 2.0f;
                }
            }
        }
        // The block's own index is passed to every child factory as its last argument.
        int depth = annotationState.index;
        for (int i = 0; i < size; i++) {
            RunGroup run = (RunGroup) paragraph.runs.get(i);
            // A fresh list per run: the run's own items, then its control items.
            ArrayList arrayList = new ArrayList();
            MathUtils.addAll(arrayList, run.items);
            ArrayList controls = run.controls;
            ArrayList controlItems;
            if (controls == null) {
                controlItems = null;
            } else {
                controlItems = new ArrayList();
                int controlCount = controls.size();
                for (int j = 0; j < controlCount; j++) {
                    ControlGroup controlGroup = (ControlGroup) controls.get(j);
                    // A control with a container contributes the container's items; its rows are
                    // read only when the container is null.
                    ItemContainer container = controlGroup.container;
                    if (container != null) {
                        ArrayList containerItems = container.items;
                        int containerCount = containerItems.size();
                        for (int k = 0; k < containerCount; k++) {
                            HWPXObject object = (HWPXObject) containerItems.get(k);
                            // isInstance is false for null, so null entries are dropped here.
                            if (HWPXObject.class.isInstance(object)) {
                                controlItems.add(HWPXObject.class.cast(object));
                            }
                        }
                    } else {
                        ArrayList rows = controlGroup.rows;
                        int rowCount = rows.size();
                        for (int k = 0; k < rowCount; k++) {
                            ArrayList rowItems = ((ItemRow) rows.get(k)).items;
                            int rowItemCount = rowItems.size();
                            for (int m = 0; m < rowItemCount; m++) {
                                HWPXObject object = (HWPXObject) rowItems.get(m);
                                if (HWPXObject.class.isInstance(object)) {
                                    controlItems.add(HWPXObject.class.cast(object));
                                }
                            }
                        }
                    }
                }
            }
            MathUtils.addAll(arrayList, controlItems);
            int itemCount = arrayList.size();
            int itemIndex = 0;
            itemLoop:
            while (itemIndex < itemCount) {
                HWPXObject item = (HWPXObject) arrayList.get(itemIndex);
                itemIndex++;
                // Text items never get their own child: the first one with visible text triggers
                // the single placeholder, and once it exists later text items are skipped.
                if (item instanceof ParagraphContent) {
                    if (this.value3) {
                        continue;
                    }
                    ParagraphContent textItem = (ParagraphContent) item;
                    String text = textItem.text;
                    // Direct text wins; whitespace-only text adds nothing.
                    if (text != null) {
                        if (text.trim().isEmpty()) {
                            continue;
                        }
                    } else {
                        ArrayList parts = textItem.elements;
                        if (parts == null) {
                            continue;
                        }
                        int partCount = parts.size();
                        int partIndex = 0;
                        RunContent part;
                        // With no direct text, only the first TextRunElement in elements decides;
                        // if there is none, the item is skipped.
                        do {
                            if (partIndex >= partCount) {
                                continue itemLoop;
                            }
                            part = (RunContent) parts.get(partIndex);
                            partIndex++;
                        } while (!(part instanceof TextRunElement));
                        String str2 = ((TextRunElement) part).text;
                        if (str2 == null || str2.trim().isEmpty()) {
                            continue;
                        }
                    }
                    addEmpty(textMeasureCache, paragraph, depth);
                    continue;
                }
                boolean isTextBox = item instanceof TextBoxObject;
                // Text boxes and pictures whose border style sets treatAsChar also become the
                // placeholder. The border is read through TableObject, TextBoxObject or
                // ParagraphStyle, tested in that order, and any other case falls through to the
                // factory.
                if (isTextBox || item instanceof PictureObject) {
                    if (item instanceof TableObject) {
                        BorderStyle border = ((TableObject) item).borderStyle;
                        if (border != null && border.treatAsChar == Boolean.TRUE) {
                            addEmpty(textMeasureCache, paragraph, depth);
                            continue;
                        }
                    } else if (isTextBox) {
                        BorderStyle border = ((TextBoxObject) item).borderStyle;
                        if (border != null && border.treatAsChar == Boolean.TRUE) {
                            addEmpty(textMeasureCache, paragraph, depth);
                            continue;
                        }
                    } else if (item instanceof ParagraphStyle) {
                        BorderStyle border = ((ParagraphStyle) item).borderStyle;
                        if (border != null && border.treatAsChar == Boolean.TRUE) {
                            addEmpty(textMeasureCache, paragraph, depth);
                            continue;
                        }
                    }
                }
                // Lookup is by exact runtime class, so a subclass of a registered type is not
                // found; unregistered types and kind-3 types give null and add no child.
                RenderFactory renderFactory = (RenderFactory) Registry.registry.get(item.getClass());
                PageBlock child = renderFactory != null ? renderFactory.create(textMeasureCache, paragraph, item, depth) : null;
                if (child != null) {
                    this.elements.add(child);
                }
            }
        }
        // Cell-mode fallback: with no placeholder yet, no child passing the stream test, and both
        // margins zero, the cell still gets one placeholder line.
        if (annotationState.cellMode && !this.value3 && !this.elements.stream().filter(new PredicateFactory(7)).map(new ValueMapper(24)).anyMatch(new PredicateFactory(8)) && this.value == 0.0f && this.value2 == 0.0f) {
            addEmpty(textMeasureCache, paragraph, depth);
        }
        // Children take this block's cellMode and width before ensureLayout, so their layout uses
        // the parent's width; the placeholder goes through this pass too.
        Iterator it = this.elements.iterator();
        while (it.hasNext()) {
            PageBlock child = (PageBlock) it.next();
            AnnotationState childState = child.state;
            childState.cellMode = annotationState.cellMode;
            childState.width = annotationState.width;
            child.ensureLayout();
        }
    }

    @Override // app.annotation.PageBlock
    public final void onDraw(TextMeasureCache textMeasureCache, Object obj, Canvas canvas) {
        AnnotationState annotationState = this.state;
        float left = annotationState.left;
        float top = annotationState.top;
        float width = annotationState.width;
        float height = annotationState.height;
        float stackOffset = 0.0f;
        // The clip is this box, shifted by the base and total offsets and grown by 2 on each side.
        // Example: x 10, base offset 5 and width 100 give left 13 and right 117. A negative x is
        // clamped only for the clip.
        float clipLeft = Math.max(0.0f, left) + getBaseOffset() + (-2.0f);
        float clipTop = Math.max(0.0f, top) + getTotalSize() + (-2.0f);
        float clipRight = clipLeft + width + 4.0f;
        float clipBottom = clipTop + height + 4.0f;
        Iterator it = this.elements.iterator();
        while (it.hasNext()) {
            PageBlock child = (PageBlock) it.next();
            // In cell mode, floating children are stacked down the box, each clipped and placed
            // below the previous floating one; all other children are drawn at the box origin with
            // the full box size.
            if (annotationState.cellMode && child.isFloating()) {
                // Saving here and calling restoreToCount in finally keeps the clip from leaking
                // into later children, even if draw2 throws.
                int save = canvas.save();
                try {
                    canvas.clipRect(clipLeft, clipTop, clipRight, clipBottom);
                    child.state.left = left;
                    child.state.top = top + stackOffset;
                    child.state.verticalInset = top + stackOffset;
                    child.state.horizontalInset = left;
                    child.state.width = width;
                    child.state.height = height;
                    child.draw2(canvas);
                } finally {
                    canvas.restoreToCount(save);
                }
                // Only floating children advance the stack. Example: floating heights 12 then 8
                // put the first at top, the second at top+12 and a third at top+20.
                stackOffset = child.state.measuredHeight + stackOffset;
            } else {
                child.state.left = left;
                child.state.top = top;
                child.state.verticalInset = top;
                child.state.horizontalInset = left;
                child.state.width = width;
                child.state.height = height;
                child.draw2(canvas);
            }
        }
    }

    @Override // app.annotation.PageBlock
    public final float computeStart(TextMeasureCache textMeasureCache, Object obj) {
        // Sum over the children that pass the filter; in cell mode the result is raised to at
        // least the paragraph offset from TaggedDispatcher.
        float f = (float) this.elements.stream().filter(new PredicateFactory(1)).mapToDouble(new DoubleValueExtractor(1)).sum();
        return this.state.cellMode ? Math.max(TaggedDispatcher.computeOffset(textMeasureCache, (ParagraphNode) obj), f) : f;
    }

    @Override // app.annotation.PageBlock
    public final float computeEnd(TextMeasureCache textMeasureCache, Object obj) {
        // This block reports no end amount, and neither edge is reported as visible.
        return 0.0f;
    }

    @Override // app.annotation.PageBlock
    public final boolean isStartVisible(TextMeasureCache textMeasureCache, Object obj) {
        return false;
    }

    @Override // app.annotation.PageBlock
    public final boolean isEndVisible(TextMeasureCache textMeasureCache, Object obj) {
        return false;
    }

    @Override // app.annotation.PageBlock
    public final float computeExtent(Object obj) {
        // Largest value among the filtered children, or 0 when none pass or the list is empty.
        return (float) this.elements.stream().filter(new PredicateFactory(1)).mapToDouble(new DoubleValueExtractor(0)).max().orElse(0.0d);
    }

    /** Adds the placeholder line element, at most once. */
    public final void addEmpty(TextMeasureCache textMeasureCache, ParagraphNode paragraph, int i) {
        if (this.value3) {
            return;
        }
        // The flag is set before the child is built, so even a null result blocks further
        // placeholders; through the registry's IdentityElement entry (kind 0) the child is a
        // TextBlock.
        this.value3 = true;
        IdentityElement identityElement = IdentityElement.INSTANCE;
        RenderFactory renderFactory = (RenderFactory) Registry.registry.get(identityElement.getClass());
        PageBlock child = renderFactory != null ? renderFactory.create(textMeasureCache, paragraph, identityElement, i) : null;
        // The placeholder is appended at the current end, so its position among the children
        // depends on which item triggered it.
        this.elements.add(child);
    }
}
