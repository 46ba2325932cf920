package com.facebook.appevents;

import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;

import com.briteto.pdfreader.pdfviewer.Utils.ViewUtils;

import annotation.Quad;
import annotation.RecordGroup;
import app.selection.DragSelectHelper;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The app's own helpers: singleClick sets a click listener that ignores repeated taps
 * (ViewUtils.singleClick); growCapacity grows an array's capacity; snapToPixels, sameScale and
 * coversRect are the PDF editor's render-area tests (a page rect snapped to whole pixels at a scale,
 * scales that match, a bitmap that fits a view rect); newDragSelection and selectAlongPath select a
 * page's text along a dragged path (DragSelectHelper).
 */
public final class EditorViewHelpers {

    private EditorViewHelpers() {
    }

    /** Sets listener on view so that a double tap runs it once. */
    public static void singleClick(View view, View.OnClickListener listener) {
        ViewUtils.singleClick(view, listener);
    }

    /** New capacity for an array of oldCapacity that must hold minCapacity: half as much again, at least minCapacity. */
    public static int growCapacity(int oldCapacity, int minCapacity) {
        if (minCapacity < 0) {
            throw new IllegalArgumentException("cannot store more than MAX_VALUE elements");
        }
        int capacity = oldCapacity + (oldCapacity >> 1) + 1;
        if (capacity < minCapacity) {
            capacity = Integer.highestOneBit(minCapacity - 1) << 1;
        }
        return capacity < 0 ? Integer.MAX_VALUE : capacity;
    }

    /** The page rect grown so that at scale its edges fall on whole pixels; empty for a null rect or a non-positive scale. */
    public static RectF snapToPixels(RectF rect, float scale) {
        if (rect == null || !(scale > 0f)) {
            return new RectF();
        }
        return new RectF((float) Math.floor(rect.left * scale) / scale, (float) Math.floor(rect.top * scale) / scale,
                (float) Math.ceil(rect.right * scale) / scale, (float) Math.ceil(rect.bottom * scale) / scale);
    }

    /** Whether two render scales are the same within a thousandth of the larger. */
    public static boolean sameScale(float a, float b) {
        return Math.abs(a - b) <= 0.001f * Math.max(1f, Math.max(Math.abs(a), Math.abs(b)));
    }

    /** Whether a bitmap of width x height covers rect to within one pixel each way. */
    public static boolean coversRect(int width, int height, RectF rect) {
        return rect != null && Math.abs(width - rect.width()) <= 1f && Math.abs(height - rect.height()) <= 1f;
    }

    /** A drag selection over the page text layout group, counting only text that the path crosses. */
    public static DragSelectHelper newDragSelection(RecordGroup group) {
        return new DragSelectHelper(group, 0f);
    }

    /** The bounding rects of the text runs that the path of points crosses, in run order. */
    public static RectF[] selectAlongPath(DragSelectHelper selection, PointF[] points) {
        ArrayList<PointF> path = points == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(points));
        Quad[] quads = (Quad[]) selection.updateSelection(path).target;
        RectF[] rects = new RectF[quads.length];
        for (int i = 0; i < quads.length; i++) {
            Quad q = quads[i];
            rects[i] = new RectF(Math.min(Math.min(q.x1, q.x2), Math.min(q.x3, q.x4)),
                    Math.min(Math.min(q.y1, q.y2), Math.min(q.y3, q.y4)),
                    Math.max(Math.max(q.x1, q.x2), Math.max(q.x3, q.x4)),
                    Math.max(Math.max(q.y1, q.y2), Math.max(q.y3, q.y4)));
        }
        return rects;
    }
}
