/*
 * Keeps the drawing in progress in current and reshapes it as updatePoints delivers points. On
 * commit, a drawing under 2 units is dropped; otherwise it is filed in pending and an
 * AnnotationRecord is enqueued through host. The task's outcome comes back through handleResult,
 * which removes the entry and reloads the view when revision, page and object still match, or
 * keeps the drawing marked for refresh when they changed. annotations() gives the overlay the
 * drawing in progress plus every pending one, and drawState follows the pointer until each gesture
 * ends.
 */
package app.annotation;

import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;

import app.pdf.editor.PdfPageView;

import annotation.AnnotationCategory;
import annotation.AnnotationKind;
import annotation.AnnotationRecord;
import annotation.DrawingAnnotation;
import annotation.SizedAnnotation;
import annotation.ToolType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

import app.editor.EditController;
import app.state.CollectionUtils;
import app.dispatch.DispatchHolder;
import app.state.TaskHolder;

public final class AnnotationManager {
    public final EditController host;
    public final AnnotationFactory resolver;
    public final ShapeBuilder drawState;
    public final PdfPageView view;

    /**
     * Keyed by entry id in submission order, so annotations() keeps drawing submitted strokes in
     * that order until their results are handled.
     */
    public final LinkedHashMap<Long, AnnotEntry> pending = new LinkedHashMap<>();
    /**
     * Incremented once per drawing that passes the size check, so ids are unique within this
     * manager.
     */
    public long nextId;
    /**
     * Bumped by reset; each entry snapshots it at commit so handleResult can tell that a reset
     * happened while the task ran.
     */
    public long revision;
    public DrawingAnnotation current = DrawingAnnotation.empty();
    public ToolType tool;
    public int color = Color.RED;
    public float strokeWidth;
    public SizedAnnotation target;
    /**
     * Compared in handleResult with the entry's page and object number; a mismatch keeps the
     * drawing flagged instead of reloading the view.
     */
    public int pageIndex = -1;
    public long objectNumber = Long.MIN_VALUE;
    /**
     * When set, reset, commit and updatePoints do nothing beyond resetting drawState, and
     * handleResult keeps successful entries flagged for refresh.
     */
    public boolean disabled;

    public AnnotationManager(EditController host, AnnotationFactory resolver,
                             ShapeBuilder drawState, PdfPageView view) {
        this.host = host;
        this.resolver = resolver;
        this.drawState = drawState;
        this.view = view;
    }

    /**
     * Pending entries survive a reset; only the drawing in progress is dropped, and the new
     * revision makes their later results take the needs-refresh path.
     */
    public final void reset() {
        if (disabled) return;
        revision++;
        current = DrawingAnnotation.empty();
        if (drawState != null) drawState.reset();
        invalidate();
    }

    /**
     * The drawing in progress comes first when non-empty, then pending drawings in submission
     * order; callers get a read-only view.
     */
    public final List<DrawingAnnotation> annotations() {
        ArrayList<DrawingAnnotation> result = new ArrayList<>();
        if (!current.isEmpty()) result.add(current);
        for (AnnotEntry entry : pending.values()) {
            result.add(entry.annotation);
        }
        return Collections.unmodifiableList(result);
    }

    /**
     * finalPoint may be null: ink then gets nothing extra appended by this code, and shapes end at
     * their current last point.
     */
    public final void commit(PointF finalPoint) {
        if (disabled || current.isEmpty()) {
            if (drawState != null) drawState.reset();
            return;
        }
        DrawingAnnotation currentAnnotation = current;
        DrawingAnnotation sized;
        if (currentAnnotation.tool == null) {
            sized = DrawingAnnotation.empty();
        } else if (currentAnnotation.tool == ToolType.INK) {
            sized = new DrawingAnnotation(currentAnnotation.tool,
                    DrawingAnnotation.appendPoint(currentAnnotation.points, finalPoint),
                    null, currentAnnotation.page, currentAnnotation.width,
                    currentAnnotation.flag);
        } else {
            // Shapes are rebuilt from their first point to the end point, so only the two corners
            // or ends matter, not the path between.
            PointF end = finalPoint == null
                    ? currentAnnotation.lastPoint() : finalPoint;
            sized = DrawingAnnotation.fromPoints(
                    currentAnnotation.tool, currentAnnotation.pointAt(0), end,
                    currentAnnotation.page, currentAnnotation.width
            ).withFlag(currentAnnotation.flag);
        }
        RectF bounds = sized.bounds;
        PointF[] sizedPoints = sized.points;
        ToolType sizedTool = sized.tool;
        boolean usable;
        // Ink is measured by its bounding-box diagonal: points (0,0), (1,1), (3,0) give spans 3
        // and 1, a diagonal of about 3.16, so the stroke is kept; a single point gives 0 and is
        // dropped.
        if (sizedTool == ToolType.INK) {
            // diagonal of the stroke's bounding box
            float diagonal;
            if (sizedPoints.length < 2) {
                diagonal = 0f;
            } else {
                PointF first = sizedPoints[0];
                float maxX = first.x;
                float maxY = first.y;
                float minX = maxX;
                float minY = maxY;
                for (int i = 1; i < sizedPoints.length; i++) {
                    minX = Math.min(minX, sizedPoints[i].x);
                    maxX = Math.max(maxX, sizedPoints[i].x);
                    minY = Math.min(minY, sizedPoints[i].y);
                    maxY = Math.max(maxY, sizedPoints[i].y);
                }
                float spanX = maxX - minX;
                float spanY = maxY - minY;
                diagonal = (float) Math.sqrt(spanY * spanY + spanX * spanX);
            }
            usable = diagonal >= 2f;
        } else if (sizedPoints.length < 2) {
            usable = false;
        } else if (sizedTool == ToolType.SHAPE_LINE) {
            float dx = sized.lastPoint().x - sized.pointAt(0).x;
            float dy = sized.lastPoint().y - sized.pointAt(0).y;
            usable = Math.sqrt(dy * dy + dx * dx) >= 2f;
        } else {
            usable = bounds != null && bounds.width() >= 2f
                    && bounds.height() >= 2f;
        }
        // A drawing too small to keep is discarded without creating an entry or a task.
        if (!usable) {
            current = DrawingAnnotation.empty();
            if (drawState != null) drawState.reset();
            invalidate();
            return;
        }
        // target must already be set; its page and timestamp become the entry's page and object
        // number checked later in handleResult.
        long id = nextId++;
        SizedAnnotation target = this.target;
        final AnnotEntry entry = new AnnotEntry(id, target.page, target.timestamp,
                sized.withFlag(true));
        entry.revision = revision;
        pending.put(id, entry);
        current = DrawingAnnotation.empty();

        // sized.page is read as a packed colour and split into channels in 0..1, so 0xFFFF0000
        // gives {1, 0, 0}.
        int c = sized.page;
        float width = sized.width;
        float[] rgb = {
                Color.red(c) / 255f, Color.green(c) / 255f, Color.blue(c) / 255f};
        boolean submitted;
        ToolType annotationTool = sized.tool;
        AnnotationRecord command;
        // Ink sends a copy of its points, a line its two end points, and a rectangle or oval a
        // copy of its bounds.
        if (annotationTool == ToolType.INK) {
            command = new AnnotationRecord(
                    target.page, AnnotationCategory.DRAW, AnnotationKind.INK,
                    15, DrawingAnnotation.copyPoints(sized.points), null,
                    null, null, null, rgb, width, 1f, null, null);
        } else if (annotationTool == ToolType.SHAPE_LINE) {
            command = new AnnotationRecord(
                    target.page, AnnotationCategory.DRAW, AnnotationKind.SHAPE_LINE,
                    3, null, null, sized.pointAt(0),
                    sized.lastPoint(), null, rgb, width, 1f, null, null);
        } else {
            AnnotationKind shapeKind =
                    annotationTool == ToolType.SHAPE_OVAL
                            ? AnnotationKind.SHAPE_OVAL
                            : AnnotationKind.SHAPE_RECT;
            command = new AnnotationRecord(
                    target.page, AnnotationCategory.DRAW, shapeKind,
                    shapeKind == AnnotationKind.SHAPE_OVAL
                            ? 5
                            : shapeKind == AnnotationKind.SHAPE_RECT
                                    ? 4 : -1,
                    null, sized.bounds == null ? null : new RectF(sized.bounds), null,
                    null, null, rgb, width, 1f, null, null);
        }
        // Missing host or resolver, a false return, or a RuntimeException from enqueueTask all
        // count as not submitted.
        try {
            submitted = host != null && resolver != null && host.enqueueTask(
                    new TaskHolder(this, command, 15),
                    new DispatchHolder(17, this, entry, false));
        } catch (RuntimeException ignored) {
            submitted = false;
        }
        // Set under the entry's lock because handleResult tests added, finished and handled under
        // the same lock.
        synchronized (entry) {
            entry.added = submitted;
        }
        // A failed submission removes the entry only if the map still holds this very object under
        // its id.
        if (!submitted && pending.get(entry.id) == entry) {
            pending.remove(entry.id);
        }
        // Called here because a task that finished before added was set made handleResult return
        // early; this call completes the handling.
        handleResult(entry);
        if (drawState != null) drawState.reset();
        invalidate();
    }

    /**
     * The handled flag, tested and set under the lock, makes this run its body at most once per
     * entry, whichever caller arrives second.
     */
    public final void handleResult(AnnotEntry entry) {
        Boolean result;
        synchronized (entry) {
            if (!entry.added || !entry.finished || entry.handled) return;
            entry.handled = true;
            result = entry.result;
        }
        // An entry already removed or replaced under its id is ignored.
        if (pending.get(entry.id) != entry) return;
        // A null or false result drops the drawing from the overlay without reloading the page.
        if (!Boolean.TRUE.equals(result)) {
            pending.remove(entry.id);
            invalidate();
            return;
        }
        // Success after a reset or a change of page or object keeps the drawing visible with flag
        // false and needsRefresh set; otherwise it is removed and the view reloads to show the
        // saved annotation.
        if (disabled || revision != entry.revision || pageIndex != entry.pageIndex
                || objectNumber != entry.objectNumber) {
            entry.annotation = entry.annotation.withFlag(false);
            entry.needsRefresh = true;
        } else {
            pending.remove(entry.id);
            if (view != null) view.reload(null);
        }
        invalidate();
    }

    public final void invalidate() {
        if (view != null) view.invalidateOverlay();
    }

    public final void updatePoints(float lastX, float lastY,
                                   ArrayList<PointF> consumedPoints) {
        // With nothing being drawn or no new points there is nothing to reshape.
        if (disabled || current.isEmpty() || consumedPoints.isEmpty()) return;
        DrawingAnnotation currentAnnotation = current;
        DrawingAnnotation sized;
        if (currentAnnotation.tool == null) {
            sized = DrawingAnnotation.empty();
        } else if (currentAnnotation.tool == ToolType.INK) {
            PointF[] appended = currentAnnotation.points;
            for (PointF p : consumedPoints) {
                appended = DrawingAnnotation.appendPoint(appended, p);
            }
            sized = new DrawingAnnotation(currentAnnotation.tool, appended, null,
                    currentAnnotation.page, currentAnnotation.width,
                    currentAnnotation.flag);
        } else {
            // A shape takes the last non-null consumed point as its new end; if every consumed
            // point is null it keeps its current last point.
            PointF p1 = null;
            for (int i = consumedPoints.size() - 1; i >= 0; i--) {
                if (consumedPoints.get(i) != null) {
                    p1 = consumedPoints.get(i);
                    break;
                }
            }
            PointF p2 = p1 == null
                    ? currentAnnotation.lastPoint() : p1;
            sized = DrawingAnnotation.fromPoints(
                    currentAnnotation.tool, currentAnnotation.pointAt(0), p2,
                    currentAnnotation.page, currentAnnotation.width
            ).withFlag(currentAnnotation.flag);
        }
        current = sized;
        // The second consumed point is passed to drawState as the control point for the circle it
        // places.
        PointF candidate = (PointF) CollectionUtils.elementAt(1, consumedPoints);
        if (drawState != null) {
            drawState.move(lastX, lastY, candidate);
        }
        invalidate();
    }
}
