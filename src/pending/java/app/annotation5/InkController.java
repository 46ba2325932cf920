package app.annotation5;

import android.content.Context;
import android.graphics.PointF;
import android.widget.Toast;

import com.briteto.pdfreader.pdfviewer.R;

import app.pdf.editor.PdfPageView;

import annotation.AnnotationCategory;
import annotation.IndexedFlag;
import annotation.SizedAnnotation;
import annotation.TimedItems;

import app.annotation.AnnotationFactory;
import app.core.TaskDispatcher;
import app.dispatch3.DispatchHolder;
import app.editor.EditController;

import java.util.ArrayList;
import java.util.LinkedHashSet;

import app.ads.AdResult;
import app.pdf.editor.DocumentContextHolder;

/**
 * Erases ink by collecting pointer points, finding the ink items they touch, and queueing those
 * items for deletion.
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
                            TaskDispatcher.collectSegmentHits(currentInk, category, x, y, x, y, radius, hits);
                        }
                        strokeLength = 0;
                        previous = null;
                    } else if (previous == null) {
                        previous = point;
                        strokeLength = 1;
                    } else {
                        TaskDispatcher.collectSegmentHits(currentInk, category,
                                previous.x, previous.y, point.x, point.y, radius, hits);
                        strokeLength++;
                        previous = point;
                    }
                }
                // A final one-point stroke with no closing null is also tested as a dot.
                if (strokeLength == 1) {
                    float x = previous.x;
                    float y = previous.y;
                    TaskDispatcher.collectSegmentHits(currentInk, category, x, y, x, y, radius, hits);
                }
            }
            // Duplicates across segments are dropped, and the first-hit order is kept.
            ids.addAll(hits);
        }
        view.invalidateOverlay();
    }
}
