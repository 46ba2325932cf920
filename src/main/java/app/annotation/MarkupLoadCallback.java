/*
 * Loads page text on the renderer through run and delivers it to onResult, which updates the
 * shared MarkupController state. A null result drops the parked markups for the requested page and
 * timestamp, and ends the current gesture if it was on that page. A result matching the request
 * arms the snapshot and measures and submits each matching parked markup. It then feeds the text
 * to the current gesture, committing it if its touch-up was deferred.
 */
package app.annotation;

import android.graphics.PointF;

import annotation.Quad;
import annotation.RecordGroup;
import annotation.SizedAnnotation;
import annotation.ToolType;

import app.pdf.editor.PdfPageView;
import app.selection.DragSelectHelper;
import app.state.CollectionUtils;
import app.state.TaggedDispatcher;

import material.shape.CompositeHandler;

import pdf.editor.ui.ResultCallback;
import pdf.editor.ui.ResultSupplier;

import java.util.ArrayList;

/**
 * Loads the text of a page in the background and hands it back to the controller, which then
 * measures parked markups and the gesture that waited for it.
 */
public final class MarkupLoadCallback implements ResultSupplier, ResultCallback {
    /**
     * page and loadToken identify the request; they are compared with the controller's load
     * marker, its context and the returned text.
     */
    public final int page;
    public final MarkupController controller;
    public final long loadToken;

    /**
     * @param aController controller that receives the loaded text
     * @param retryPgIdx page to load
     * @param retryStmp timestamp of the page the request was made for
     */
    public MarkupLoadCallback(MarkupController aController, int retryPgIdx, long retryStmp) {
        super();
        this.controller = aController;
        this.page = retryPgIdx;
        this.loadToken = retryStmp;
    }

    @Override
    public Object run() {
        // The returned RecordGroup, or null on failure, is what onResult receives.
        return this.controller.renderer.newMarker(this.page, this.loadToken);
    }

    @Override
    public void onResult(Object aObject) {
        RecordGroup records = (RecordGroup) aObject;
        MarkupController controller = this.controller;
        ArrayList parked2 = controller.parkedRequests;
        // Release the in-flight marker if it still refers to this request
        if (controller.loadPending && controller.pendingPage == this.page
                && controller.pendingStamp == this.loadToken) {
            controller.loadPending = false;
        }
        // The marker is released before this check, so a disposed controller is not left with a
        // stale in-flight load.
        if (controller.disposed) {
            return;
        }
        SizedAnnotation context = controller.context;
        // True when the live gesture belongs to the page and timestamp this load was for.
        boolean chunk = context != null && context.page == this.page && context.timestamp == this.loadToken;
        if (records == null) {
            // The first pass logs one failure per matching parked entry; the second removes them,
            // walking from the end so indices stay valid.
            for (int i2 = parked2.size() - 1; i2 >= 0; --i2) {
                SizedAnnotation history = ((ParkedMarkup) parked2.get(i2)).context;
                if (history.page == this.page && history.timestamp == this.loadToken) {
                    controller.logOutcome(this.page, -1, "text-load-failed-parked-dropped", false);
                }
            }
            for (int i2 = parked2.size() - 1; i2 >= 0; --i2) {
                SizedAnnotation history = ((ParkedMarkup) parked2.get(i2)).context;
                if (history.page == this.page && history.timestamp == this.loadToken) {
                    parked2.remove(i2);
                }
            }
            // Only a gesture on this page and timestamp is ended; others keep waiting.
            if (!chunk) return;
            controller.logOutcome(this.page, -1, "text-load-failed", false);
            controller.endGesture();
            return;
        }
        int retryPgIdx = records.page;
        long retryStmp = records.timestamp;
        // Text for a different page or timestamp than requested is ignored entirely.
        boolean is2 = retryPgIdx == this.page && retryStmp == this.loadToken;
        if (is2) {
            // Empty text is not armed, so maybeRequest may ask for it again.
            if (!records.items.isEmpty()) {
                controller.armedSnapshot = records;
            }
            if (!parked2.isEmpty()) {
                ArrayList matchingRequests = new ArrayList<>();
                // Removing from the end and inserting at the front keeps the original order: with
                // [A, B, C] and A and C matching, the result is [A, C].
                for (int i2 = parked2.size() - 1; i2 >= 0; --i2) {
                    SizedAnnotation history = ((ParkedMarkup) parked2.get(i2)).context;
                    if (history.page == retryPgIdx && history.timestamp == retryStmp) {
                        matchingRequests.add(0, (ParkedMarkup) parked2.remove(i2));
                    }
                }
                final int size = matchingRequests.size();
                for (int i = 0; i < size; i++) {
                    ParkedMarkup request = (ParkedMarkup) matchingRequests.get(i);
                    ArrayList pnts = request.points;
                    SizedAnnotation location = request.context;
                    PointF anchor = (PointF) pnts.get(0);
                    PointF target = (PointF) CollectionUtils.getFromEnd(1, pnts);
                    // Tolerances come from each parked context, matching the controller: 8× this
                    // ratio for drag selection and 2× for the start hit.
                    float selectionHalfH = location.height / location.width;
                    TaggedDispatcher entry;
                    if (request.kind == ToolType.HIGHLIGHT) {
                        entry = new DragSelectHelper(records, selectionHalfH * 8.0f).updateSelection(pnts);
                    } else {
                        int startIndex = CompositeHandler.findNearestIndex(records, anchor.x, anchor.y, selectionHalfH * 2.0f);
                        if (startIndex < 0) {
                            entry = TaggedDispatcher.createEmpty();
                        } else {
                            int endIndex = CompositeHandler.findClosestIndex(records, startIndex,
                                    target.x, target.y, records.average());
                            entry = CompositeHandler.buildSegments(records, startIndex, endIndex);
                        }
                    }
                    // An empty result is still passed on; submitCreate then returns without
                    // creating anything.
                    if (((Quad[]) entry.target).length == 0) {
                        controller.logOutcome(location.page, 0, "parked-empty-after-measure", false);
                    }
                    // Uses the colour and revision saved when the markup was parked.
                    controller.submitCreate(request.context, entry, request.order, request.stamp);
                }
            }
            // The gesture in progress waited for this text: measure what it has drawn so far
            if (chunk && controller.snapshot == null) {
                // Set only when no snapshot exists, so text already in use is not replaced.
                controller.snapshot = records;
                PdfPageView view = controller.view;
                ArrayList buffer = controller.pointBuffer;
                if (controller.drawing && !buffer.isEmpty()) {
                    // The start index is looked up from the first buffered point only when
                    // firstIndex holds -2.
                    if (controller.firstIndex == -2) {
                        controller.updateHitIndex((PointF) buffer.get(0));
                    }
                    // updateHitIndex clears drawing when no start index is found; the buffered
                    // gesture is then discarded.
                    if (!controller.drawing) {
                        controller.clearMeasure();
                        view.invalidateOverlay();
                        return;
                    }
                    controller.recomputeQuads();
                    view.invalidateOverlay();
                    // The finger already went up while waiting, so the commit skipped by
                    // onTouchUp_page happens here.
                    if (controller.commitDeferred) {
                        controller.drawing = false;
                        controller.commitDeferred = false;
                        controller.commitGesture();
                    }
                }
            }
        }
    }
}
