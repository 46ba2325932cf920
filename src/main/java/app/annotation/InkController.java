package app.annotation;

import android.content.Context;
import android.graphics.PointF;
import android.widget.Toast;

import com.briteto.pdfreader.pdfviewer.R;

import app.pdf.editor.PdfPageView;

import annotation.AnnotationCategory;
import annotation.IndexedFlag;
import annotation.SizedAnnotation;
import annotation.TimedItems;

import app.core.TaskDispatcher;
import app.dispatch.DispatchHolder;
import app.editor.EditController;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;

import annotation.AnnotationKind;
import annotation.AnnotationRecord;
import annotation.InkContext;
import annotation.PathAnnotation;
import annotation.ShapeKind;
import annotation.ToolType;
import app.pdf.editor.PdfEditorSession;
import inkdata.InkSource;
import inkdraw.InkRenderer;
import inkload.InkLoader;
import inkload.StrokeRecorder;

import app.ads.AdResult;
import app.pdf.editor.DocumentContextHolder;

/**
 * Erases ink by collecting pointer points, finding the ink items they touch, and queueing those
 * items for deletion. Built by a page view for its ink tool, it also draws: pen strokes and
 * shapes are previewed on the overlay and committed to the page as annotations.
 */
public final class InkController {
    public final EditController host;
    public final AnnotationFactory resolver;
    public final TaskDispatcher hitTester;
    public final PdfPageView view;
    public final DocumentContextHolder ui;

    public long version;
    public long revision;
    public SizedAnnotation target;
    public TimedItems ink;
    public boolean pending;
    public boolean busy;
    public boolean needsCommit;
    public boolean released;
    public int pageIndex = -1;
    public long objectId = Long.MIN_VALUE;
    public final ArrayList<PointF> points = new ArrayList<>();
    public final LinkedHashSet<Integer> ids = new LinkedHashSet<>();

    // The ink tool of a page view: the session drawn in, the ink loaded from its page, the
    // stroke in progress and the strokes committed that the rendered page does not show yet.
    public InkContext session;
    public InkLoader loader;
    public final InkRenderer renderer = new InkRenderer();
    public final InkRenderer strokePainter = new InkRenderer();
    public final InkRenderer previewPainter = new InkRenderer();
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final StrokeRecorder recorder = new StrokeRecorder(this);
    public final StrokeList pendingStrokes = new StrokeList();
    public final PreviewPath previewPath = new PreviewPath();
    public int page = -1;
    public long sequence = Long.MIN_VALUE;
    public PointF shapeStart;
    public PointF shapeEnd;

    /** Strokes committed on the page, drawn until the page is rendered again. */
    public static final class StrokeList {
        public final ArrayList<PathAnnotation> items = new ArrayList<>();

        public void clear() {
            items.clear();
        }
    }

    /** Points of the stroke or shape outline being drawn, in page points. */
    public static final class PreviewPath {
        public final ArrayList<PointF> points = new ArrayList<>();

        public void add(PointF point) {
            points.add(point);
        }

        public List<PointF> points() {
            return new ArrayList<>(points);
        }

        public void clear() {
            points.clear();
        }
    }

    /** The ink tool of a page view: ink already on the page comes from source. */
    public InkController(PdfPageView view, AnnotationFactory resolver, InkSource source, PdfPageView host) {
        this(null, resolver, null, host, new DocumentContextHolder(view.getContext()));
        loader = new InkLoader(view, source, this);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    public InkController(EditController host, AnnotationFactory resolver,
                         TaskDispatcher hitTester, PdfPageView view, DocumentContextHolder ui) {
        this.host = host;
        this.resolver = resolver;
        this.hitTester = hitTester;
        this.view = view;
        this.ui = ui;
    }

    /**
     * Incrementing version discards outstanding ink lookups. Incrementing revision stops in-flight
     * deletes from reloading the page. Does nothing after release.
     */
    public final void reset() {
        if (released) return;
        version++;
        revision++;
        target = null;
        ink = null;
        pending = false;
        clearState();
        view.invalidateOverlay();
    }

    public final void clearState() {
        busy = false;
        needsCommit = false;
        points.clear();
        ids.clear();
    }

    /**
     * done is set before the released check, so after release the action is still consumed and
     * shows nothing.
     */
    public final void notifyDeleted(PendingAction action) {
        if (!action.queued || !action.ready || action.done) return;
        action.done = true;
        if (released) return;
        IndexedFlag result = (IndexedFlag) action.result;
        // A null result or a count of zero gives no refresh and no toast.
        if (result == null || !result.state) return;
        PdfPageView view = this.view;
        // The page is reloaded only if no reset happened since the action was created and the same
        // page and object are still current. The annotation list is notified in either case.
        if (this.revision == action.revision
                && this.pageIndex == action.target.page
                && this.objectId == action.target.timestamp) {
            view.reload(null);
        }
        view.notifyAnnotationsChanged();
        int index = ((IndexedFlag) action.result).page;
        Context context = ui.context;
        if (context != null && index > 0) {
            Toast.makeText(context,
                    context.getString(R.string.chrome_annot_items_deleted, index), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Deletes the items hit so far. With no target or no hits, it only clears the gesture.
     */
    public final void commit() {
        needsCommit = false;
        SizedAnnotation currentTarget = target;
        if (currentTarget == null || ids.isEmpty()) {
            clearState();
            this.view.invalidateOverlay();
            return;
        }
        // The ids are copied in hit order before clearState empties the set.
        int[] indices = new int[ids.size()];
        int index = 0;
        for (int itemIndex : ids) {
            indices[index++] = itemIndex;
        }
        // revision is captured now so notifyDeleted can tell whether a reset came in between.
        PendingAction action = new PendingAction(currentTarget, revision);
        clearState();
        this.view.invalidateOverlay();
        // queued stays false when host or resolver is null or enqueueTask returns false.
        // notifyDeleted then returns at once.
        action.queued = host != null && resolver != null && host.enqueueTask(
                new AdResult(28, this, currentTarget, indices),
                new DispatchHolder(16, this, action, false));
        // If ready is already set, the deletion is handled here. Otherwise this call does nothing.
        notifyDeleted(action);
    }

    /**
     * Recomputes the hit set from all points. It is cleared first, so missing ink, target or
     * points leave it empty.
     */
    public final void rebuildHits() {
        ids.clear();
        if (ink != null && target != null && !points.isEmpty()) {
            TimedItems currentInk = ink;
            SizedAnnotation currentTarget = target;
            AnnotationCategory category = currentTarget.category;
            // 12 view pixels expressed in page units (height holds the page extent and width the
            // view's, as in getAspectRatio, which gives 4 view pixels)
            float tolerance = currentTarget.height * 12f / currentTarget.width;
            LinkedHashSet<Integer> hits = new LinkedHashSet<>();
            if (currentInk != null && !points.isEmpty()) {
                // A negative tolerance becomes a zero radius.
                float radius = Math.max(0f, tolerance);
                int size = points.size();
                int pointIndex = 0;
                int strokeLength = 0;
                PointF previous = null;
                // Consecutive points form segments, and each pair is tested as a line.
                while (pointIndex < size) {
                    PointF point = points.get(pointIndex);
                    pointIndex++;
                    if (point == null) {
                        // a null entry ends the current stroke; a lone point is tested as a dot
                        if (strokeLength == 1) {
                            float x = previous.x;
                            float y = previous.y;
                            TaskDispatcher.collectHitElements(currentInk, category, x, y, x, y, radius, hits);
                        }
                        strokeLength = 0;
                        previous = null;
                    } else if (previous == null) {
                        previous = point;
                        strokeLength = 1;
                    } else {
                        TaskDispatcher.collectHitElements(currentInk, category,
                                previous.x, previous.y, point.x, point.y, radius, hits);
                        strokeLength++;
                        previous = point;
                    }
                }
                // A final one-point stroke with no closing null is also tested as a dot.
                if (strokeLength == 1) {
                    float x = previous.x;
                    float y = previous.y;
                    TaskDispatcher.collectHitElements(currentInk, category, x, y, x, y, radius, hits);
                }
            }
            // Duplicates across segments are dropped, and the first-hit order is kept.
            ids.addAll(hits);
        }
        view.invalidateOverlay();
    }

    /** The page view shows another page or load: strokes waiting for a render are dropped, and loaded ink is stale. */
    public final void bind(int page, long sequence) {
        if (this.page != page || this.sequence != sequence) {
            pendingStrokes.clear();
            if (loader != null) {
                loader.stale = true;
            }
        }
        this.page = page;
        this.sequence = sequence;
    }

    /** Colour and width of a pen stroke: the view's pen settings. */
    public final Paint strokeStyle(MotionEvent event) {
        Paint style = new Paint(paint);
        style.setColor(view.penColor);
        style.setStrokeWidth(view.strokeWidth);
        return style;
    }

    /** Where the event is on the page, in page points; null outside it. */
    public final PointF strokeInput(MotionEvent event) {
        return view.viewToPage(event.getX(), event.getY());
    }

    public final void cancelPending() {
        if (loader != null) {
            loader.cancel();
        }
    }

    /** Adds a pen stroke to the page of the session (the bound page without one). */
    public final void commitStroke(List<PointF> points, int color, float width) {
        int target = session != null ? session.page : page;
        AnnotationCategory category = session != null && session.category != AnnotationCategory.NONE
                ? session.category : AnnotationCategory.DRAW;
        float[] flat = new float[points.size() * 2];
        for (int i = 0; i < points.size(); i++) {
            flat[i * 2] = points.get(i).x;
            flat[i * 2 + 1] = points.get(i).y;
        }
        commitDrawing(new AnnotationRecord(target, category, AnnotationKind.INK, 15,
                points.toArray(new PointF[0]), null, null, null, null, PdfPageView.colorToRgb(color), width, 1f, null,
                null), new PathAnnotation(target, category, ShapeKind.INK, width, flat, new int[]{color}));
    }

    /**
     * A shape gesture: the press fixes one corner (or end), moves preview the outline, the lift
     * adds a rectangle, oval or line annotation; a cancel drops it.
     */
    public final void handleShape(MotionEvent event, ArrayList points, InkContext context, ToolType tool, int color,
            float width) {
        int action = event.getActionMasked();
        previewPath.clear();
        if (action == MotionEvent.ACTION_CANCEL) {
            shapeStart = null;
            shapeEnd = null;
            view.invalidateOverlay();
            return;
        }
        PointF last = points.isEmpty() ? null : (PointF) points.get(points.size() - 1);
        if (action == MotionEvent.ACTION_DOWN) {
            session = context;
            shapeStart = last;
            shapeEnd = last;
            previewPainter.paint.setColor(color);
            previewPainter.paint.setStrokeWidth(width);
        } else if (last != null && shapeStart != null) {
            shapeEnd = last;
        }
        PointF start = shapeStart;
        PointF end = shapeEnd;
        if (start == null || end == null) {
            view.invalidateOverlay();
            return;
        }
        RectF bounds = new RectF(start.x, start.y, end.x, end.y);
        bounds.sort();
        if (tool == ToolType.SHAPE_LINE) {
            previewPath.add(start);
            previewPath.add(end);
        } else if (tool == ToolType.SHAPE_OVAL) {
            // The oval outline is previewed as 32 segments.
            for (int i = 0; i <= 32; i++) {
                double angle = Math.PI * 2 * i / 32;
                previewPath.add(new PointF(bounds.centerX() + (float) Math.cos(angle) * bounds.width() / 2,
                        bounds.centerY() + (float) Math.sin(angle) * bounds.height() / 2));
            }
        } else {
            previewPath.add(new PointF(bounds.left, bounds.top));
            previewPath.add(new PointF(bounds.right, bounds.top));
            previewPath.add(new PointF(bounds.right, bounds.bottom));
            previewPath.add(new PointF(bounds.left, bounds.bottom));
            previewPath.add(new PointF(bounds.left, bounds.top));
        }
        if (action == MotionEvent.ACTION_UP) {
            shapeStart = null;
            shapeEnd = null;
            previewPath.clear();
            float[] rgb = PdfPageView.colorToRgb(color);
            int target = context.page;
            AnnotationCategory category = AnnotationCategory.DRAW;
            if (tool == ToolType.SHAPE_LINE) {
                commitDrawing(new AnnotationRecord(target, category, AnnotationKind.SHAPE_LINE, 3, null, null, start,
                        end, null, rgb, width, 1f, null, null), new PathAnnotation(target, category, ShapeKind.LINE,
                        width, new float[]{start.x, start.y, end.x, end.y}, new int[]{color}));
            } else {
                boolean oval = tool == ToolType.SHAPE_OVAL;
                commitDrawing(new AnnotationRecord(target, category,
                        oval ? AnnotationKind.SHAPE_OVAL : AnnotationKind.SHAPE_RECT, oval ? 5 : 4, null, bounds, null,
                        null, null, rgb, width, 1f, null, null), new PathAnnotation(target, category,
                        oval ? ShapeKind.OVAL_OUTLINE : ShapeKind.RECT_OUTLINE, width,
                        new float[]{bounds.left, bounds.top, bounds.right, bounds.bottom}, new int[]{color}));
            }
        }
        view.invalidateOverlay();
    }

    /** Adds the annotation; once added it is drawn from pending until the page renders again. */
    public final void commitDrawing(AnnotationRecord record, PathAnnotation drawn) {
        if (((PdfEditorSession) view.pdfEngine).addAnnotation(record) == null) {
            view.invalidateOverlay();
            return;
        }
        pendingStrokes.items.add(drawn);
        view.reload(null);
        view.notifyAnnotationsChanged();
        view.runInkCommitCallback();
    }
}
