/*
 * Works in one of two modes, picked by the constructor, and each untyped field is cast to whatever
 * that mode stored in it. In drawing mode, drawSelection measures the selected characters line by
 * line into rectangles. drawHandlesAndMenu then paints scrims, two handles and a
 * Cut/Copy/Paste/All bar, storing the handle, menu and slot rectangles that hitTestMenu later maps
 * to an action id. In shape mode, buildShapePath turns a ShapeAppearanceModel into a Path and
 * calls pathOverlapsCorner to pick the edges that must be unioned. A method of the other mode
 * throws ClassCastException.
 */
package pdf.editor.ui;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import app.pdf.editor.ReadingLayoutHost;
import app.pdf.editor.PdfTextActions;
import app.state.CollectionUtils;
import com.google.android.material.shape.CornerSize;
import com.google.android.material.shape.CornerTreatment;
import com.google.android.material.shape.EdgeTreatment;
import com.google.android.material.shape.MarkerEdgeTreatment;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.google.android.material.shape.ShapeAppearancePathProvider;
import com.google.android.material.shape.ShapePath;

import java.util.ArrayList;
import java.util.BitSet;

/**
 * Draws text selection (scrims, handles, floating menu) and hit-tests the menu.
 * Built with the no-arg constructor, the same fields hold the state for building shape outlines.
 */
public final class SelectionOverlay {
    public final Object view;
    public final Object state;
    public final Object paints;
    public final Object bounds;
    public final Object handleStart;
    public final Object handleEnd;
    public final Object menuBounds;
    public final Object bubble;
    public final Object actions;
    public final Object lastRects;
    /**
     * In drawing mode this is a PdfTextActions assigned from outside, whose view supplies the
     * clipboard; null means Paste is always offered. In shape mode it is the scratch Path for
     * pathOverlapsCorner.
     */
    public Object taskRunner;
    /**
     * In shape mode it starts true and enables the overlap test in buildShapePath. In drawing mode
     * it is set once a menu is laid out, and hitTestMenu requires it.
     */
    public boolean active;

    public SelectionOverlay(ReadingLayoutHost view, EditState state, TextPaints paints, TextBoundsController bounds) {
        handleStart = new RectF();
        handleEnd = new RectF();
        menuBounds = new RectF();
        bubble = new ArrayList<>();
        actions = new ArrayList<>();
        lastRects = new ArrayList<>();
        this.view = view; this.state = state; this.paints = paints; this.bounds = bounds;
    }

    public SelectionOverlay() {
        // Corner paths, corner and edge transforms, and scratch points and paths for the outline.
        view = new ShapePath[4];
        state = new Matrix[4];
        paints = new Matrix[4];
        bounds = new PointF();
        handleStart = new Path();
        handleEnd = new Path();
        menuBounds = new ShapePath();
        bubble = new float[2];
        actions = new float[2];
        lastRects = new Path();
        taskRunner = new Path();
        active = true;
        // Slot i serves corner i, as buildShapePath reads them: 0 top-right, 1 bottom-right, 2
        // bottom-left, 3 top-left.
        for (int i = 0; i < 4; i++) {
            ((ShapePath[]) view)[i] = new ShapePath();
            ((Matrix[]) state)[i] = new Matrix();
            ((Matrix[]) paints)[i] = new Matrix();
        }
    }

    /**
     * Replaces the contents of path with the outline of rect shaped by model. The first loop
     * builds each corner in local space, plus a transform that rotates the corner and moves it
     * onto its rect corner, and an edge transform anchored at the corner's mapped end. The second
     * loop walks the corners clockwise, drawing each corner and then the edge treatment that runs
     * to the next corner's start. interpolation goes unchanged to every treatment; listener may be
     * null.
     */
    public void buildShapePath(ShapeAppearanceModel model, float interpolation, RectF rect, ShapeAppearancePathProvider.PathListener listener, Path path) {
        Matrix[] edgeTransforms = (Matrix[]) paints;
        float[] point = (float[]) bubble;
        ShapePath[] corners = (ShapePath[]) view;
        Matrix[] cornerTransforms = (Matrix[]) state;
        path.rewind();
        Path overlapPath = (Path) handleStart;
        overlapPath.rewind();
        Path boundsPath = (Path) handleEnd;
        boundsPath.rewind();
        boundsPath.addRect(rect, Path.Direction.CW);
        int next;
        for (int index = 0; index < 4; index = next) {
            PointF corner = (PointF) bounds;
            CornerSize size = index != 1 ? index != 2 ? index != 3 ? model.getTopRightCornerSize() : model.getTopLeftCornerSize() : model.getBottomLeftCornerSize() : model.getBottomRightCornerSize();
            CornerTreatment treatment;
            if (index != 1) {
                if (index != 2) {
                    if (index != 3) {
                        treatment = model.getTopRightCorner();
                    } else {
                        treatment = model.getTopLeftCorner();
                    }
                } else {
                    treatment = model.getBottomLeftCorner();
                }
            } else {
                treatment = model.getBottomRightCorner();
            }
            ShapePath cornerPath = corners[index];
            // Each corner sweeps 90 degrees, and its size is resolved against this rect, so
            // relative sizes scale with it.
            treatment.getCornerPath(cornerPath, 90.0F, interpolation, size.getCornerSize(rect));
            next = index + 1;
            // The rotation per corner is 90 for index 0, 180 for 1, 270 for 2 and 0 for 3, since 4
            // % 4 is 0.
            float angle = next % 4 * 90;
            cornerTransforms[index].reset();
            if (index != 1) {
                if (index != 2) {
                    if (index != 3) {
                        corner.set(rect.right, rect.top);
                    } else {
                        corner.set(rect.left, rect.top);
                    }
                } else {
                    corner.set(rect.left, rect.bottom);
                }
            } else {
                corner.set(rect.right, rect.bottom);
            }
            cornerTransforms[index].setTranslate(corner.x, corner.y);
            // preRotate applies the rotation in the corner's local space before the translation,
            // so the shape turns about its own origin and then lands on the rect corner.
            cornerTransforms[index].preRotate(angle);
            ShapePath cornerEnd = corners[index];
            point[0] = cornerEnd.endX;
            point[1] = cornerEnd.endY;
            // The edge after this corner starts where the corner ends, in view coordinates, and
            // keeps the corner's rotation.
            cornerTransforms[index].mapPoints(point);
            edgeTransforms[index].reset();
            edgeTransforms[index].setTranslate(point[0], point[1]);
            edgeTransforms[index].preRotate(angle);
        }
        int following;
        for (int index = 0; index < 4; index = following) {
            ShapePath cornerStart = corners[index];
            point[0] = cornerStart.startX;
            point[1] = cornerStart.startY;
            cornerTransforms[index].mapPoints(point);
            // The first corner's start opens the outline; each later corner is joined by a
            // straight line to the end of the previous edge.
            if (index == 0) {
                path.moveTo(point[0], point[1]);
            } else {
                path.lineTo(point[0], point[1]);
            }
            corners[index].applyToPath(cornerTransforms[index], path);
            if (listener != null) {
                // The listener gets the corner path and its transform, as the library's provider
                // hands them on.
                listener.onCornerPathCreated(corners[index], cornerTransforms[index], index);
            }
            Path edgePath = (Path) lastRects;
            ShapePath shapePath = (ShapePath) menuBounds;
            following = index + 1;
            int nextIndex = following % 4;
            ShapePath cornerEnd = corners[index];
            point[0] = cornerEnd.endX;
            point[1] = cornerEnd.endY;
            cornerTransforms[index].mapPoints(point);
            float[] nextPoint = (float[]) actions;
            ShapePath nextCorner = corners[nextIndex];
            nextPoint[0] = nextCorner.startX;
            nextPoint[1] = nextCorner.startY;
            cornerTransforms[nextIndex].mapPoints(nextPoint);
            // This is the straight gap between this corner's end and the next corner's start, less
            // 0.001 and floored at zero. Example: on a 100-wide rect whose top corners each end 10
            // from their rect corner, the top edge runs from x 10 to x 90 and gets 79.999.
            float edgeLength = Math.max((float) Math.hypot(point[0] - nextPoint[0], point[1] - nextPoint[1]) - 0.001F, 0.0F);
            ShapePath cornerEndAgain = corners[index];
            point[0] = cornerEndAgain.endX;
            point[1] = cornerEndAgain.endY;
            cornerTransforms[index].mapPoints(point);
            // Distance from the edge's start to the rect's centre, measured along the edge:
            // vertical for the right (0) and left (2) edges, horizontal for the bottom (1) and top
            // (3) edges.
            float centerDistance = index != 1 && index != 3 ? Math.abs(rect.centerY() - point[1]) : Math.abs(rect.centerX() - point[0]);
            shapePath.reset(0.0F, 0.0F, 270.0F, 0.0F);
            EdgeTreatment edge;
            // Edge i is the side that follows corner i clockwise: 0 right, 1 bottom, 2 left, 3
            // top.
            if (index != 1) {
                if (index != 2) {
                    if (index != 3) {
                        edge = model.getRightEdge();
                    } else {
                        edge = model.getTopEdge();
                    }
                } else {
                    edge = model.getLeftEdge();
                }
            } else {
                edge = model.getBottomEdge();
            }
            edge.getEdgePath(edgeLength, centerDistance, interpolation, shapePath);
            edgePath.reset();
            // edgePath is a scratch copy used only for the overlap test, and pathOverlapsCorner
            // changes it in place.
            shapePath.applyToPath(edgeTransforms[index], edgePath);
            // Edges that force an intersection (a marker edge) or touch either neighbouring corner
            // go into overlapPath, which is unioned at the end. All other edges are appended
            // straight to the outline.
            if (active && (edge instanceof MarkerEdgeTreatment || pathOverlapsCorner(edgePath, index) || pathOverlapsCorner(edgePath, nextIndex))) {
                edgePath.op(edgePath, boundsPath, Path.Op.DIFFERENCE);
                point[0] = shapePath.startX;
                point[1] = shapePath.startY;
                edgeTransforms[index].mapPoints(point);
                overlapPath.moveTo(point[0], point[1]);
                shapePath.applyToPath(edgeTransforms[index], overlapPath);
            } else {
                shapePath.applyToPath(edgeTransforms[index], path);
            }
            if (listener != null) {
                listener.onEdgePathCreated(shapePath, edgeTransforms[index], index);
            }
        }
        path.close();
        overlapPath.close();
        if (!overlapPath.isEmpty()) {
            // Diverted edges are merged with a path union, which is skipped when no edge was
            // diverted.
            path.op(overlapPath, Path.Op.UNION);
        }
    }

    /**
     * Acts only while a non-empty range is being edited. It clamps the range into the buffer and
     * intersects it with each laid-out line's character span [page, block). It measures prefix
     * widths with textPaint to get x positions, then hands one rectangle per touched line to
     * drawHandlesAndMenu.
     */
    public void drawSelection(Canvas canvas) {
        EditState editState = (EditState) state;
        boolean editing = editState.textEditing;
        TextSelection selection = editState.textState;
        if (editing && selection.hasSelection()) {
            String text = editState.textBuffer.toString();
            ArrayList lines = (ArrayList) ((TextBoundsController) bounds).textLines.first;
            Paint textPaint = ((TextPaints) paints).textPaint;
            int start = selection.getStart(), end = selection.getEnd();
            ArrayList<RectF> rects = new ArrayList<>();
            int clampedStart = Math.max(0, Math.min(start, text.length()));
            // Example: with a buffer of length 10, start 8 and end 15 give 8..10; a start of -2
            // becomes 0, and end never falls below start.
            int clampedEnd = Math.max(clampedStart, Math.min(end, text.length()));
            for (int i = 0; i < lines.size(); i++) {
                BoundsHolder line = (BoundsHolder) lines.get(i);
                int lineStart = Math.max(line.page, clampedStart);
                int lineEnd = Math.min(line.block, clampedEnd);
                // A line that misses the range is skipped. An empty intersection is kept only when
                // the range covers the whole line, which keeps zero-length lines inside the
                // selection. Selection 7..9 on line [3, 7] only touches the line's end, so it is
                // skipped.
                if (lineStart > lineEnd || (lineStart == lineEnd && (clampedStart > line.page || clampedEnd < line.block))) {
                    continue;
                }
                // Widths are measured from the line's first character, so they are offsets from
                // line.left.
                float left = textPaint.measureText(text, line.page, lineStart) + line.left;
                float right = textPaint.measureText(text, line.page, lineEnd) + line.left;
                if (right - left < 2f) right = left + 2f;
                rects.add(new RectF(left, line.top, right, line.bottom));
            }
            drawHandlesAndMenu(canvas, rects);
        }
    }

    /**
     * Draws nothing unless a selection is being edited and at least one rect is given. It paints a
     * scrim per rect and a dot-and-stem handle at the first rect's bottom-left and at the end
     * rect's bottom-right. It records enlarged touch boxes in handleStart and handleEnd, and lays
     * out the action bar when caret is -1.
     */
    public void drawHandlesAndMenu(Canvas canvas, ArrayList<RectF> rects) {
        TextPaints textPaints = (TextPaints) paints;
        ArrayList recent = (ArrayList) lastRects;
        EditState editState = (EditState) state;
        TextSelection selection = editState.textState;
        if (!editState.textEditing || !selection.hasSelection() || rects.isEmpty()) {
            return;
        }
        recent.clear();
        recent.addAll(rects);
        for (int i = 0; i < rects.size(); i++) {
            canvas.drawRect(rects.get(i), textPaints.scrimPaint);
        }

        RectF start = rects.get(0), end = (RectF) CollectionUtils.getFromEnd(1, rects);
        // The handle radius is 7 density units. At density 2, r is 14, the dot centre sits 14
        // below the line bottom, and the stem is about 5 pixels wide.
        float r = textPaints.density() * 7f;
        float x = start.left, y = start.bottom + r;
        canvas.drawCircle(x, y, r, textPaints.accentDotPaint);
        canvas.drawRect(x - r * 0.18f, start.bottom, x + r * 0.18f, y, textPaints.accentDotPaint);
        x = end.right; y = end.bottom + r;
        canvas.drawCircle(x, y, r, textPaints.accentDotPaint);
        canvas.drawRect(x - r * 0.18f, end.bottom, x + r * 0.18f, y, textPaints.accentDotPaint);
        // The touch boxes are larger than the dot: at r 14, each is 61.6 wide and spans from 14
        // above the line bottom to 49.28 below it.
        float halfWidth = 2.2f * r, height = 1.6f * halfWidth;
        ((RectF) handleStart).set(start.left - halfWidth, start.bottom - r, start.left + halfWidth, start.bottom + height);
        ((RectF) handleEnd).set(end.right - halfWidth, end.bottom - r, end.right + halfWidth, end.bottom + height);

        // Action ids run parallel to the labels: 1 Cut, 2 Copy, 3 Paste, 4 All.
        if (selection.caret == -1) {
            ArrayList slots = (ArrayList) bubble;
            RectF bub = (RectF) menuBounds;
            ArrayList<String> labels = new ArrayList<>();
            ArrayList actionIds = (ArrayList) actions;
            actionIds.clear();
            labels.add("Cut"); actionIds.add(1);
            labels.add("Copy"); actionIds.add(2);
            PdfTextActions runner = (PdfTextActions) taskRunner;
            // With a runner, Paste appears only when the clipboard holds a primary clip; without a
            // runner it always appears.
            if (runner != null) {
                ClipboardManager clipboard = (ClipboardManager) ((ReadingLayoutHost) runner.view).getContext()
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboard != null && clipboard.hasPrimaryClip()) {
                    labels.add("Paste"); actionIds.add(3);
                }
            } else {
                labels.add("Paste"); actionIds.add(3);
            }
            labels.add("All"); actionIds.add(4);

            float density = textPaints.density();
            Paint labelPaint = textPaints.labelPaint;
            // Every label gets a slot 64 units wide. At density 2 with four labels, the bar is 512
            // by 80 pixels, with a 20-pixel gap.
            float cell = density * 64f;
            float menuWidth = labels.size() * cell;
            float menuHeight = 40f * density, gap = 10f * density;
            RectF union = new RectF(rects.get(0));
            for (int i = 1; i < rects.size(); i++) {
                union.union(rects.get(i));
            }
            float left = union.centerX() - menuWidth * 0.5f;
            float top = union.top - menuHeight - gap - textPaints.density() * 7f;
            float viewWidth = ((ReadingLayoutHost) view).getWidth(), pad = density * 8f;
            if (left < pad) left = pad;
            float maxRight = viewWidth - pad;
            if (left + menuWidth > maxRight) left = Math.max(pad, maxRight - menuWidth);
            // When there is no room above, the bar flips below the selection, past the handles. At
            // density 2 with a union top of 30, top would be 30-80-20-14 = -84, which is under the
            // 16 pad, so it moves to union.bottom + 20 + 33.6.
            if (top < pad) top = textPaints.density() * 7f * 2.4f + (union.bottom + gap);

            bub.set(left, top, menuWidth + left, menuHeight + top);
            canvas.drawRoundRect(bub, pad, pad, textPaints.panelFillPaint);
            canvas.drawRoundRect(bub, pad, pad, textPaints.hairlinePaint);
            slots.clear();
            labelPaint.setTextSize(density * 14f);
            Paint.FontMetrics metrics = labelPaint.getFontMetrics();
            // This baseline centres the glyphs vertically: ascent plus descent is normally
            // negative, so the text shifts down by half its height around the centre.
            float textY = bub.centerY() - (metrics.ascent + metrics.descent) * 0.5f;
            for (int i = 0; i < labels.size(); i++) {
                RectF slot = new RectF(i * cell + bub.left, bub.top, (i + 1) * cell + bub.left, bub.bottom);
                slots.add(slot);
                if (i > 0) canvas.drawLine(slot.left, slot.top + pad, slot.left, slot.bottom - pad, textPaints.strongHairlinePaint);
                canvas.drawText(labels.get(i), slot.centerX(), textY, labelPaint);
            }
            active = true;
        }
    }

    /**
     * Returns the action id of the slot under (x, y). It returns 0 when the point misses the bar
     * or no bar has been laid out; slots remain from the last layout.
     */
    public int hitTestMenu(float x, float y) {
        ArrayList slots = (ArrayList) bubble;
        if (active && ((RectF) menuBounds).contains(x, y)) {
            for (int i = 0; i < slots.size(); i++) {
                if (((RectF) slots.get(i)).contains(x, y)) return (Integer) ((ArrayList) actions).get(i);
            }
        }
        return 0;
    }

    /**
     * Builds the outline of corner index in the taskRunner scratch path, then intersects path with
     * it in place, so the call changes path. Returns true when the bounding box of the
     * intersection is not empty.
     */
    public boolean pathOverlapsCorner(Path path, int index) {
        Path cornerPath = (Path) taskRunner;
        cornerPath.reset();
        ((ShapePath[]) view)[index].applyToPath(((Matrix[]) state)[index], cornerPath);
        RectF area = new RectF();
        path.computeBounds(area, true);
        cornerPath.computeBounds(area, true);
        path.op(cornerPath, Path.Op.INTERSECT);
        path.computeBounds(area, true);
        return !area.isEmpty() || area.width() > 1.0F && area.height() > 1.0F;
    }
}
