/*
 * Measures a page block whose source and model have two possible kinds, chosen by the
 * constructor's type: type 0 reads the source as a DocumentState and the model as a BodyElement,
 * and any other type reads a ParagraphNode and an HWPXObject. computeEnd sends each kind to its
 * own offset method. Both offset methods take the first stored value, multiply it by the layout
 * scale and cap it against the page content width. computeTouchOffset decides whether the whole
 * block fits in the space left on a page.
 */
package app.richtext.render;

import app.annotation.PageBlock;

import app.annotation.AnnotationState;

import app.bitmap.PageBounds;

import app.bitmap.TextMeasureCache;

import chart.BodyElement;

import com.facebook.ParagraphParts;

import doc.model.DocumentState;

import com.ixronia.office.renderer.internal.common.HWPXObject;
import paragraph.ParagraphNode;
import entry.ValueEntry;

import java.util.ArrayList;

import line.LineSegment;

import valuelist.ValueList;

public abstract class AbstractMeasure extends PageBlock {
    /**
     * Cast to DocumentState when type is 0 and to ParagraphNode otherwise, so a source of the
     * other kind fails with ClassCastException.
     */
    public final Object source;
    /**
     * Fixed at construction; any value other than 0 takes the default branch in both switches.
     */
    public final int type;

    public AbstractMeasure(TextMeasureCache bitmap, Object source, Object model, int layers,int type) {
        super(bitmap, model,layers);
        this.type=type;
        this.source=source;
    }

    @Override
    public Float computeTouchOffset(float offset, float available) {
        // Both branches compute the same result: the block is never split, it either fits
        // completely or is rejected.
        switch (type){
            case 0:
                // With no space left, the offset comes back unchanged.
                if (available <= 0) {
                    return offset;
                }
                float height = state.height;
                // A fitting block advances past its height plus a 2.0 gap, e.g. offset 10, height
                // 30, available 50 gives 42; a block taller than the space returns null.
                if (height <= available) {
                    return offset + height + 2.0f;
                }
                return null;
            default:
                if (available <= 0) {
                    return offset;
                }
                height = state.height;
                if (height <= available) {
                    return offset + height + 2.0f;
                }
                return null;
        }
    }

    @Override
    public float computeEnd(TextMeasureCache bitmap, Object model) {
        switch (type){
            case 0: return computeSeriesOffset(bitmap, (BodyElement) model);
            // The model is cast to HWPXObject even though computeEntryOffset only reads fields of
            // this block.
            default: return computeEntryOffset(bitmap, (HWPXObject) model);
        }
    }

    // The first entry's offset is clamped so that the item stays inside the page width.
    public float computeSeriesOffset(TextMeasureCache bitmap, BodyElement model) {
        float offset;
        AnnotationState state = this.state;
        PageBounds bounds = state.bounds;
        ParagraphParts positions = ((DocumentState) source).secondaryRuns;
        ArrayList entries;
        // A missing run list, a missing item list or an empty one all give offset 0, and 0 is
        // returned without clamping.
        if (positions != null && (entries = positions.items) != null && !entries.isEmpty()) {
            offset = ((LineSegment) entries.get(0)).offset * bitmap.getLayout().scale;
        } else {
            offset = 0.0f;
        }
        float left = state.left;
        float width = bounds.getContentWidth();
        // Example: offset 80, left 50, content width 100 gives 130 > 100, so 50 is returned and
        // the item ends at the width edge.
        if (offset != 0 && offset + left > width) {
            return width - left;
        }
        return offset;
    }

    public float computeEntryOffset(TextMeasureCache bitmap, HWPXObject model) {
        float offset;
        AnnotationState state = this.state;
        PageBounds bounds = state.bounds;
        ValueList values = ((ParagraphNode) source).valueList;
        ArrayList entries;
        // A null value list gives offset 0; a present list is assumed to have a non-null entries
        // list.
        if (values == null || (entries = values.entries).size() == 0) {
            offset = 0.0f;
        } else {
            // intValue drops any fraction of the stored value before it is scaled.
            offset = ((ValueEntry) entries.get(0)).value.intValue() * bitmap.getLayout().scale;
        }
        float left = state.left;
        float width = bounds.getContentWidth();
        // The same cap as in computeSeriesOffset: offset + left never exceeds the content width
        // when the offset is non-zero.
        if (offset != 0 && offset + left > width) {
            return width - left;
        }
        return offset;
    }
}
