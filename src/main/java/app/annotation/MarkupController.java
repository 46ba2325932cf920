/*
 * Collects the touch points of a highlight gesture and turns them into quads, using the loaded
 * text of the gesture's page, then submits those quads to the engine as a markup annotation. Moves
 * feed pointBuffer through onToolEvent_read. When snapshot is present, recomputeQuads refreshes
 * pendingQuads for the overlay. onTouchUp_page either commits or, while the text is still missing,
 * sets commitDeferred so MarkupLoadCallback can finish the commit later. Text loads are started
 * through maybeRequest and requestTextLoad and tracked by the loadPending/pendingPage/pendingStamp
 * marker. gestureId is bumped by endGesture and carried by each PendingAction, so a late creation
 * result only clears the quads of its own gesture.
 */
package app.annotation;

import android.graphics.Color;
import android.graphics.PointF;

import annotation.AnnotationCategory;
import annotation.AnnotationKind;
import annotation.AnnotationRecord;
import annotation.Quad;
import annotation.RecordGroup;
import annotation.SizedAnnotation;
import annotation.ToolType;

import app.dispatch.FacadeDispatcher;
import app.dots.PointBuffers;
import app.editor.EditController;
import app.listeners.TranslationRequest;
import app.pdf.editor.PdfPageView;
import app.selection.DragSelectHelper;
import app.state.CollectionUtils;
import app.state.TaggedDispatcher;
import app.state.TaggedHandler;

import material.shape.CompositeHandler;

import java.util.ArrayList;

/**
 * Turns highlight gestures on a page into markup annotations. Gestures that finish before the
 * page text is loaded are parked and measured once the text arrives.
 */
public final class MarkupController {

    /**
     * Once set, gesture handlers, endGesture and maybeRequest stop acting, and MarkupLoadCallback
     * only releases its load marker.
     */
    public boolean disposed;
    // Set while the view is refreshed after a created markup
    public boolean dispatching;
    /**
     * Page context of the gesture; its page and timestamp pick the text, and height/width scales
     * the hit tolerances.
     */
    public SizedAnnotation context;
    /**
     * Chooses drag-select measuring (HIGHLIGHT) or start-to-end index measuring (anything else) in
     * recomputeQuads.
     */
    public ToolType tool;
    /**
     * Loaded text of the gesture's page; while null, points only accumulate and a touch-up is
     * deferred.
     */
    public RecordGroup snapshot;
    /**
     * Last non-empty text received for a requested page and timestamp; maybeRequest skips loading
     * again when it matches.
     */
    public RecordGroup armedSnapshot;
    /**
     * Built lazily from snapshot on the first HIGHLIGHT recompute and dropped by clearMeasure.
     */
    public DragSelectHelper measurer;
    /**
     * Reported by logOutcome when tool is null.
     */
    public ToolType lastTool;
    /**
     * Bumped by endGesture; PendingAction.revision is compared with it before quads are cleared.
     */
    public long gestureId;
    /**
     * With pendingPage and pendingStamp, marks the one text load in flight; only the request
     * matching both values releases it.
     */
    public boolean loadPending;
    public boolean drawing;
    // The finger went up before the text was loaded; commit once it arrives
    public boolean commitDeferred;
    /**
     * Points of the current gesture, appended with the context's aspect ratio.
     */
    public final ArrayList pointBuffer = new ArrayList<>();
    /**
     * ParkedMarkup entries waiting for their page text; MarkupLoadCallback measures and removes
     * them.
     */
    public final ArrayList parkedRequests = new ArrayList<>();
    /**
     * Its target is a Quad[] drawn on the overlay and submitted on commit.
     */
    public TaggedDispatcher pendingQuads = TaggedDispatcher.createEmpty();
    // Gesture id of the last logged outcome
    public long outcomeGesture = Long.MIN_VALUE;
    public int pendingPage = -1;
    public long pendingStamp = Long.MIN_VALUE;
    public int previousPage = -1;
    public long previousStamp = Long.MIN_VALUE;
    /**
     * Text indices bounding a TEXT_HIGHLIGHT selection; -1 means no hit.
     */
    public int firstIndex = -1;
    public int lastIndex = -1;
    /**
     * ARGB colour; submitCreate splits it into RGB floats and an alpha.
     */
    public int color = Color.YELLOW;
    public final EditController engine;
    public final AnnotationFactory renderer;
    public final FacadeDispatcher scheduler;
    public final CompositeHandler geometry;
    public final PdfPageView view;

    public MarkupController(EditController anEngine, AnnotationFactory marker,
            FacadeDispatcher anAnnotatorDispatcher, CompositeHandler layout,
            PdfPageView aPdfPageView) {
        super();
        this.engine = anEngine;
        this.renderer = marker;
        this.scheduler = anAnnotatorDispatcher;
        this.geometry = layout;
        this.view = aPdfPageView;
    }

    /**
     * False for a null group; otherwise true only when both page and timestamp match.
     */
    public static boolean matches(RecordGroup group, int page, long timestamp) {
        return group != null && group.page == page && group.timestamp == timestamp;
    }

    /**
     * Drops the current gesture and its page context.
     */
    public final void endGesture() {
        if (this.disposed) {
            return;
        }
        // Logs a cancel only for a gesture that is still drawing or waiting to commit and has no
        // logged outcome yet; logOutcome stamps outcomeGesture, and the bump below lets the next
        // gesture log again.
        if ((this.drawing || this.commitDeferred) && this.outcomeGesture != this.gestureId) {
            this.logCurrentOutcome("gesture-stolen-cancel-or-tool-change");
        }
        // Any PendingAction from this gesture now has an older revision, so clearCommittedQuads
        // will ignore it.
        this.gestureId += 1L;
        this.context = null;
        this.tool = null;
        this.snapshot = null;
        this.lastTool = null;
        this.clearMeasure();
        this.view.invalidateOverlay();
    }

    /**
     * Clears the drawn quads once the markup of the current gesture has been handed off.
     */
    public final void clearCommittedQuads(PendingAction pendingAction) {
        // A result from an earlier gesture, or for another page, leaves the current quads alone.
        if (pendingAction.revision == this.gestureId) {
            final SizedAnnotation context = this.context;
            if (context != null && context.page == pendingAction.target.page) {
                this.pendingQuads = TaggedDispatcher.createEmpty();
                this.view.invalidateOverlay();
            }
        }
    }

    /**
     * Clear measurer, drawing state, quads.
     */
    public final void clearMeasure() {
        this.drawing = false;
        this.commitDeferred = false;
        this.firstIndex = -1;
        this.lastIndex = -1;
        this.pointBuffer.clear();
        this.pendingQuads = TaggedDispatcher.createEmpty();
        // Dropped so the next HIGHLIGHT recompute rebuilds it from the current snapshot.
        this.measurer = null;
    }

    /**
     * Logs and discards when there is no context or no quads. Otherwise it submits the quads
     * tagged with the current gestureId. pendingQuads stay on the overlay until
     * clearCommittedQuads runs for that revision.
     */
    public final void commitGesture() {
        if (this.context == null || ((Quad[]) this.pendingQuads.target).length == 0) {
            this.logCurrentOutcome(this.context == null ? "no-context-at-commit" : "empty-quads-after-measure");
            this.clearMeasure();
            this.view.invalidateOverlay();
            return;
        }
        long gesture = this.gestureId;
        this.pointBuffer.clear();
        this.submitCreate(this.context, this.pendingQuads, this.color, gesture);
    }

    /**
     * Handles the finger going up on the page.
     *
     * @param point last touch point
     */
    public final void onTouchUp_page(PointF point) {
        if (!this.disposed && this.drawing) {
            final SizedAnnotation context2 = this.context;
            if (context2 != null) {
                // The last point is added before measuring so the end of the selection follows it.
                PointBuffers.append(this.pointBuffer, point, context2.getAspectRatio());
                // No text yet: park the commit; MarkupLoadCallback measures the buffer and commits
                // once the snapshot arrives.
                if (this.snapshot == null) {
                    this.commitDeferred = true;
                    this.logCurrentOutcome("snapshot-cold-parked");
                    return;
                }
                // Measure with the final point, then clear the active flags before committing so
                // later events and logs no longer treat the gesture as live.
                this.recomputeQuads();
                this.drawing = false;
                this.commitDeferred = false;
                this.commitGesture();
                return;
            }
        }
        // Reached when not drawing or without a context; each case logs its own reason.
        if (!this.disposed) {
            this.logCurrentOutcome(this.context == null ? "no-context-at-up" : "gesture-not-active-at-up");
        }
    }

    /**
     * Does nothing until the action is both queued and ready. Setting done first makes the body
     * run at most once per action.
     */
    public final void finishCreate(PendingAction pendingAction) {
        if (!pendingAction.queued || !pendingAction.ready
                || pendingAction.done) {
            return;
        }

        pendingAction.done = true;
        if (Boolean.TRUE.equals(pendingAction.result)) {
            final PdfPageView view = this.view;
            if (!this.disposed) {
                // dispatching is raised only for the reload and restored in finally, so a nested
                // value survives even if reload throws.
                boolean wasDispatching = this.dispatching;
                this.dispatching = true;
                try {
                    view.reload(null);
                } finally {
                    this.dispatching = wasDispatching;
                }
            }
            // Runs even when disposed; only the reload is skipped.
            view.notifyMarkupCommitted();
            this.logOutcome(pendingAction.target.page, -1, "ok", true);
        } else {
            this.logOutcome(pendingAction.target.page, -1, "engine-refused-create", false);
        }
        // Runs for both success and refusal, so the drawn quads of this gesture are removed either
        // way.
        this.clearCommittedQuads(pendingAction);
    }

    /**
     * Adds the points of a move to the current gesture.
     *
     * @param aSetting new touch points
     */
    public final void onToolEvent_read(ArrayList aSetting) {
        // Ignored unless the gesture is active with a context.
        if (!this.disposed && this.drawing && this.context != null) {
            final int size = aSetting.size();
            for (int i = 0; i < size; i++) {
                PointF pointF = (PointF) aSetting.get(i);
                float aspect = this.context.getAspectRatio();
                PointBuffers.append(this.pointBuffer, pointF, aspect);
            }
            // Without text the points are only buffered; the load callback measures them later.
            if (this.snapshot != null) {
                this.recomputeQuads();
                this.view.invalidateOverlay();
            }
        }
    }

    /**
     * A negative quads prints as n/a. phase is warm with a snapshot, armed with only
     * armedSnapshot, and cold otherwise. Recording gestureId here stops endGesture from logging a
     * second outcome for the same gesture.
     */
    public final void logOutcome(int page, int quads, String result, boolean committed) {
        this.outcomeGesture = this.gestureId;
        com.facebook.appevents.ViewerHelpers.log("MarkupOutcome tool=" + (this.tool == null ?
                this.lastTool : this.tool)
                + " route=async page=" + page
                + " phase=" + (this.snapshot != null ? "warm"
                        : (this.armedSnapshot != null ? "armed" : "cold"))
                + " snapshotReady=" + (this.snapshot != null)
                + " quads=" + (quads < 0 ? "n/a" : Integer.toString(quads))
                + " parked=" + this.parkedRequests.size()
                + " committed=" + (committed ? "yes" : "no")
                + " reason=" + result);
    }

    /** Logs an outcome for the current context and drawn quads. */
    public final void logCurrentOutcome(String result) {
        final SizedAnnotation context = this.context;
        // The quad count is taken from a copy of the drawn quads.
        this.logOutcome(
                context == null ? -1 : context.page,
                TaggedDispatcher.copyArray((Quad[]) this.pendingQuads.target).length, result, false);
    }

    /**
     * For TEXT_HIGHLIGHT, both indices start at the text index nearest pos within tolerance
     * 2×height/width (800×600 gives 2.67), and drawing starts only on a hit. This needs snapshot
     * and context to be set. For any other tool the indices are reset and drawing starts only for
     * HIGHLIGHT.
     */
    public final void updateHitIndex(PointF pos) {
        ToolType toolType = this.tool;
        if (toolType == ToolType.TEXT_HIGHLIGHT) {
            this.firstIndex = this.lastIndex = CompositeHandler.
                    findNearestIndex(this.snapshot, pos.x, pos.y, this.context.height * 2.0f / this.context.width);
            this.drawing = this.firstIndex >= 0;
            return;
        }
        this.firstIndex = this.lastIndex = -1;
        this.drawing = toolType == ToolType.HIGHLIGHT;
    }

    /**
     * Moves the parked requests of a page to a new timestamp.
     *
     * @param page page of the requests
     * @param timestamp new timestamp
     */
    public final void retargetParked(int page, long timestamp) {
        // Replaces each entry on the page with a copy carrying the new context timestamp, so the
        // next load for that timestamp finds it; entries already at that timestamp are kept as
        // they are.
        int i = 0;
        while (i < this.parkedRequests.size()) {
            ParkedMarkup parkedMarkup = (ParkedMarkup) this.parkedRequests.get(i);
            if (parkedMarkup.context.page == page) {
                // Don't replace timestamp if it's the same
                if (timestamp != parkedMarkup.context.timestamp) {
                    parkedMarkup = new ParkedMarkup(parkedMarkup, timestamp);
                }
                this.parkedRequests.set(i, parkedMarkup);
            }
            ++i;
        }
    }

    /**
     * A null context or no quads returns without logging or creating anything.
     */
    public final void submitCreate(SizedAnnotation context,
            TaggedDispatcher quads2, int color, long revision) {
        if (context == null) {
            return;
        }
        final Quad[] quads = (Quad[]) quads2.target;
        if (quads.length == 0) {
            return;
        }
        // Alpha is the top byte: 0xFFFFFF00 gives 1.0 and 0x80FFFF00 gives 128/255 ≈ 0.50, while
        // 0x00FFFF00 falls back to 0.35.
        final int rAlpha = color >>> 24 & 255;
        // A colour without alpha gets a translucent default
        final float alpha = rAlpha > 0 ? rAlpha / 255.0f : 0.35f;

        // The record carries the page, a copy of the quads, RGB scaled to 0–1 (yellow gives {1, 1,
        // 0}) and the alpha worked out above.
        final AnnotationRecord data = new AnnotationRecord(context.page,
                AnnotationCategory.MARKUP, AnnotationKind.MARKUP_QUADS, 8, null,
                null, null, null, TaggedDispatcher.copyArray(quads),
                new float[]{(color >>> 16 & 255) / 255.0f,
                        (color >>> 8 & 255) / 255.0f, (color & 255) / 255.0f},
                0.0f, alpha, null, null);
        final PendingAction pending = new PendingAction(context, revision);
        boolean aVal;
        // A missing engine or renderer counts the same as the executor refusing.
        if (this.engine != null && this.renderer != null) {
            TranslationRequest task = new TranslationRequest(this, pending, 17);
            aVal = this.engine.enqueueTask(new TaggedHandler(17, this, data, false), task);
        } else {
            aVal = false;
        }
        // A refused task is logged and its quads cleared. finishCreate is still called but returns
        // at once, because queued is false.
        pending.queued = aVal;
        if (!aVal) {
            this.logOutcome(context.page, TaggedDispatcher.copyArray(quads).length, "executor-refused-create", false);
            this.clearCommittedQuads(pending);
        }
        this.finishCreate(pending);
    }

    /**
     * The marker is set before enqueueing, so a callback that runs for this request can release
     * it. Separate MarkupLoadCallback instances serve as the supplier and as the result callback.
     */
    public final boolean requestTextLoad(int page, long ts) {
        if (this.engine == null || this.renderer == null) {
            return false;
        }
        this.loadPending = true;
        this.pendingPage = page;
        this.pendingStamp = ts;
        final boolean anAccepted = this.engine.enqueueTask(new MarkupLoadCallback(this, page, ts),
                new MarkupLoadCallback(this, page, ts));
        // The engine declined: release the marker unless a newer request replaced it
        if (!anAccepted
                && this.pendingPage == page
                && this.pendingStamp == ts) {
            this.loadPending = false;
        }
        return anAccepted;
    }

    /**
     * For HIGHLIGHT, quads come from drag selection over all buffered points with tolerance
     * 8×height/width (800×600 gives 10.67). Otherwise they cover the text from firstIndex to the
     * index closest to the last point.
     */
    public final void recomputeQuads() {
        if (this.tool == ToolType.HIGHLIGHT) {
            if (this.measurer == null) {
                final RecordGroup call = this.snapshot;
                final SizedAnnotation context = this.context;
                this.measurer = new DragSelectHelper(call, context.height * 8.0f / context.width);
            }
            this.pendingQuads = this.measurer.updateSelection(this.pointBuffer);
            return;
        }
        // Text highlight: quads run from the first hit index to the one nearest the last point
        int stA = this.firstIndex;
        // Without a start hit or any points the selection is empty.
        if (stA >= 0 && !this.pointBuffer.isEmpty()) {
            final PointF elt = (PointF) CollectionUtils.getFromEnd(1, this.pointBuffer);
            this.lastIndex = CompositeHandler.findClosestIndex(this.snapshot,
                    this.lastIndex, elt.x, elt.y, this.snapshot.average());
            this.pendingQuads = CompositeHandler.buildSegments(this.snapshot, this.firstIndex, this.lastIndex);
        } else {
            this.pendingQuads = TaggedDispatcher.createEmpty();
        }
    }

    /**
     * Skips when disposed, for a negative page, when text for this page and timestamp is already
     * armed, or when the same load is already in flight.
     */
    public final void maybeRequest(int page, long currentPgId) {
        if (this.disposed || page < 0
                || MarkupController.matches(this.armedSnapshot, page, currentPgId)
                || this.loadPending && this.pendingPage == page && this.pendingStamp == currentPgId) {
            return;
        }
        this.requestTextLoad(page, currentPgId);
    }
}
