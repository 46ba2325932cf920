/*
 * A single Runnable that stores an int kind, a payload and a target, and run() switches on kind to
 * carry out one of many small posted tasks: handing crop results to views, feeding a GPU filter
 * renderer, polling camera frames about every 41 ms, finishing text-layer reorders and text edits,
 * reporting billing timeouts, draining scheduler queues and delivering delayed errors. Each kind
 * expects particular runtime types in target and payload, and a mismatch fails with
 * ClassCastException when run() casts them. Kind 26 is the worker of a SequentialExecutor:
 * runWorker drains its queue under the queue lock, and while a task runs it keeps that task in
 * payload so that toString can report it.
 */
package adjust;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.Image;
import android.media.ImageReader;
import android.net.Uri;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.os.Handler;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;

import android.util.Log;

import com.adjust.sdk.scheduler.AsyncTaskExecutor;
import com.adjust.sdk.scheduler.SingleThreadCachedScheduler;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.isseiaoki.simplecropview.CropImageView;
import com.ixronia.doc.scanner.view.Camera2PreviewSession;
import com.ixronia.doc.scanner.view.Camera2SingleReaderSession;
import com.ixronia.doc.scanner.view.DocumentCameraView;
import com.syromex.pdf.editor.ui.chrome.widget.DockBar;

import database.RefreshRunnable;

import blockmodel.TextBlock;
import blockmodel.TextRun;
import blockmodel.TextStyle;

import app.pdf.editor.PdfTextActions;
import app.pdf.editor.ReadingLayoutHost;

import app.pages.ThumbnailRenderTask;

import app.callbacks4.MultiCallback;
import app.pdf.home.ResultConsumer;
import app.callbacks4.AcknowledgeResponseListener;
import app.callbacks4.BillingClientImpl;

import app.model.DelegateHolder;
import app.dispatch.DelegateHandler;
import app.model.ToolMode;
import app.ads.ConsumerDispatcher;
import app.state.TaggedHandler;
import app.delegate.MultiHandler;
import app.listeners.MultiListener;
import app.pdf.home.CropFragment;
import app.pdf.home.CallbackHolder;
import app.ui.pager.PostTask;
import font.cache.FontLoader;

import pdf.editor.ui.TextEditController;
import pdf.editor.ui.ResultCallback;
import pdf.editor.ui.LayerReorderTask;
import pdf.editor.ui.LayerReorderOutcome;
import pdf.editor.ui.EditState;
import pdf.editor.ui.BlockUpdateRequest;
import pdf.editor.ui.EditorController;
import pdf.editor.ui.PageTask;

import reorder.LayerOrderCoordinator;

import com.bumptech.glide.load.resource.bitmap.HardwareConfigState;
import jp.co.cyberagent.android.gpuimage.GPUImageRenderer;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

import capture.PendingCapture;

import app.filelist.FileListAdapter;
import pdflist.PdfListPresenter;

import executor.WorkerRunningState;
import executor.SequentialExecutor;

import app.hint.HintPanel;

import app.feature.AiFeatureHelper;

import androidx.core.content.res.ResourcesCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.Future;
import java.util.logging.Level;

public final class DispatchRunnable implements Runnable {
    // Selects which task run() performs
    public final int kind;
    /**
     * Mutable, unlike kind and target, because the kind 26 worker stores each polled task here
     * while it runs and then sets it back to null.
     */
    public Object payload;
    /**
     * The object the task acts on; its type depends on kind, and for some kinds it is a holder
     * whose fields carry the real receivers.
     */
    public final Object target;

    /**
     * The boolean is accepted but never read; argument order is kind, payload, target.
     */
    public DispatchRunnable(int kind, Object payload, Object target, boolean z) {
        this.kind = kind;
        this.payload = payload;
        this.target = target;
    }

    /**
     * Same fields as the other constructor but in the order target, payload, kind, so swapping
     * target and payload at a call site still compiles and only fails on the cast in run().
     */
    public DispatchRunnable(Object target, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Builds the kind 26 worker; payload starts null, so toString reports the executor state until
     * a task is polled.
     */
    public DispatchRunnable(SequentialExecutor sequentialExecutor) {
        this.kind = 26;
        this.target = sequentialExecutor;
    }

    /**
     * Drains tasks one at a time from target's queue, which is both the lock and the source polled.
     * The first pass returns at once if the state is already RUNNING, so only one worker drains at
     * a time.
     */
    public void runWorker() {
        boolean interrupted = false;
        boolean workerStarted = false;
        try {
            while (true) {
                synchronized (((SequentialExecutor) this.target).queue) {
                    // The start check runs once per worker. Later passes only poll, so the counter
                    // workerRunCount rises once per worker start, not once per task.
                    if (!workerStarted) {
                        if (((SequentialExecutor) this.target).workerRunningState == WorkerRunningState.RUNNING) {
                            return;
                        }
                        ((SequentialExecutor) this.target).workerRunCount++;
                        ((SequentialExecutor) this.target).workerRunningState = WorkerRunningState.RUNNING;
                        workerStarted = true;
                    }
                    // The poll and the switch to IDLE on an empty queue happen while the queue
                    // lock is held. This code therefore never leaves the state at RUNNING after it
                    // has seen the queue empty.
                    this.payload = ((SequentialExecutor) this.target).queue.poll();
                    if (this.payload == null) {
                        ((SequentialExecutor) this.target).workerRunningState = WorkerRunningState.IDLE;
                        return;
                    }
                }
                // Thread.interrupted() clears the flag, so an interrupt left over from one task
                // does not reach the next one; the flags are ORed together so that the finally
                // block can restore the interrupt once.
                interrupted |= Thread.interrupted();
                try {
                    ((Runnable) this.payload).run();
                } catch (RuntimeException e) {
                    // Only RuntimeExceptions are logged here and the loop goes on to the next
                    // task; Errors leave runWorker and are handled in case 26 of run().
                    SequentialExecutor.log.log(Level.SEVERE, "Exception while executing runnable " + ((Runnable) this.payload), e);
                } finally {
                    // Cleared after each task, even one that threw, so toString shows the state
                    // rather than a task that has already finished.
                    this.payload = null;
                }
            }
        } finally {
            // Restore the interrupt flag that was cleared before running tasks
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = 1;
        switch (this.kind) {
            // Delivers a cropped bitmap. The callback gets it only if the fragment still has a
            // context and is not being removed, and the loading dialog and the host's loading flag
            // are cleared first. The view is redrawn in either case unless it is still cropping.
            case 0:
                RefreshRunnable refreshRunnable = (RefreshRunnable) this.target;
                MultiListener multiListener = (MultiListener) refreshRunnable.primary;
                Bitmap bitmap = (Bitmap) this.payload;
                CropFragment cropFragment = (CropFragment) multiListener.owner;
                if (cropFragment.getContext() != null && !cropFragment.isRemoving()) {
                    CallbackHolder callbackHolder = cropFragment.helper;
                    if (callbackHolder != null) {
                        android.support.v4.media.session.LoadingDialogHelper.dismissLoading();
                        callbackHolder.fragment.getHostActivity().setLoading(false);
                        callbackHolder.callback.accept(bitmap);
                    }
                }
                CropImageView cropImageView = (CropImageView) refreshRunnable.secondary;
                if (!cropImageView.isCropping()) {
                    cropImageView.invalidate();
                    break;
                }
                break;
            case 1:
                // The target is another DispatchRunnable, and its own target is the CropImageView;
                // the bitmap is wrapped with that view's resources.
                CropImageView cropImageView2 = (CropImageView) ((DispatchRunnable) this.target).target;
                cropImageView2.setImageDrawable(new BitmapDrawable(cropImageView2.getResources(), (Bitmap) this.payload));
                break;
            case 2:
                Uri uri = (Uri) this.payload;
                CropImageView cropImageView3 = (CropImageView) this.target;
                // The view decodes the image off the main thread and shows it.
                cropImageView3.load(uri).execute(null);
                break;
            case 3:
                GPUImageRenderer imageFilterRenderer = (GPUImageRenderer) this.target;
                // The renderer deletes the old program, sets up the new one once and sizes it to
                // the output, on its GL thread.
                imageFilterRenderer.setFilter((GPUImageFilter) this.payload);
                break;
            case 4:
                GPUImageRenderer imageFilterRenderer2 = (GPUImageRenderer) this.target;
                Bitmap bitmap2 = (Bitmap) this.payload;
                // The renderer pads odd widths to an even number of pixels, uploads the texture
                // (creating it once, then updating it in place), keeps the source size and rescales.
                imageFilterRenderer2.setImageBitmap(bitmap2, false);
                break;
            case 5:
                if (((Camera2PreviewSession) this.target).ready) {
                    // Start time for pacing. For example, if the frame work takes 15 ms, the next
                    // post is delayed 41 - 15 = 26 ms; if it takes 60 ms, max clamps the delay to
                    // 0. Integer division truncates the nanoseconds to whole milliseconds.
                    long startNanos = System.nanoTime();
                    ImageReader imageReader = ((Camera2PreviewSession) this.target).previewReader;
                    if (imageReader != null) {
                        // acquireLatestImage skips to the newest frame, so a slow pass drops older
                        // frames instead of falling behind; the finally block closes the image
                        // even if convertImage throws.
                        Image image = imageReader.acquireLatestImage();
                        if (image != null) {
                            try {
                                int[] corners = ((Camera2PreviewSession) this.target).convertImage(image);
                                MultiCallback multiCallback = ((Camera2PreviewSession) this.target).callback;
                                if (multiCallback != null) {
                                    multiCallback.onCornersDetected(corners);
                                }
                            } finally {
                                image.close();
                            }
                        }
                    }
                    // ready is checked again because it may have been cleared while the frame was
                    // processed; when it is false the runnable is not posted again and the loop
                    // ends.
                    if (((Camera2PreviewSession) this.target).ready) {
                        // Schedule the next frame about 41 ms after this one started
                        ((Handler) this.payload).postDelayed(this, Math.max(0L, 41L - (System.nanoTime() - startNanos) / 1000000L));
                        break;
                    }
                }
                break;
            case 6:
                // The same paced loop as case 5, except that a frame may be used as a capture
                // instead of for corner detection.
                if (((Camera2SingleReaderSession) this.target).running) {
                    long startNanos2 = System.nanoTime();
                    ImageReader imageReader2 = ((Camera2SingleReaderSession) this.target).reader;
                    if (imageReader2 != null) {
                        Image image2 = imageReader2.acquireLatestImage();
                        if (image2 != null) {
                            boolean captured = false;
                            try {
                                try {
                                    // compareAndSet(true, false) clears the capture request in one
                                    // atomic step, so a single request is served by at most one
                                    // frame, and frames after it go back to corner detection.
                                    captured = ((Camera2SingleReaderSession) this.target).processing.compareAndSet(true, false);
                                    if (captured) {
                                        MultiCallback multiCallback2 = ((Camera2SingleReaderSession) this.target).callback;
                                        if (multiCallback2 != null) {
                                            PendingCapture pendingCapture = ((DocumentCameraView) multiCallback2.getTarget()).pendingCapture;
                                            if (pendingCapture != null) {
                                                // The pending capture is dispatched on the view's
                                                // main handler before the frame is converted.
                                                pendingCapture.dispatch(((DocumentCameraView) multiCallback2.getTarget()).mainHandler, new ConsumerDispatcher(10), null);
                                            }
                                        }
                                        Image.Plane[] planes = image2.getPlanes();
                                        // Plane 0 supplies the Y buffer with its own row stride;
                                        // planes 1 and 2 supply the chroma buffers, both described
                                        // by plane 1's row and pixel stride. The mirrored flag is
                                        // passed as 1 or 0 together with the session orientation.
                                        Bitmap frameBitmap = AiFeatureHelper.yuvToBitmap(planes[0].getBuffer(), planes[0].getRowStride(), planes[1].getBuffer(), planes[2].getBuffer(), planes[1].getRowStride(), planes[1].getPixelStride(), image2.getWidth(), image2.getHeight(), ((Camera2SingleReaderSession) this.target).orientation, ((Camera2SingleReaderSession) this.target).mirrored ? 1 : 0);
                                        MultiCallback multiCallback3 = ((Camera2SingleReaderSession) this.target).callback;
                                        if (multiCallback3 != null) {
                                            ((DocumentCameraView) multiCallback3.getTarget()).processCapturedBitmap(frameBitmap);
                                        }
                                    } else if (((Camera2SingleReaderSession) this.target).ready) {
                                        int[] corners2 = ((Camera2SingleReaderSession) this.target).convertImage(image2);
                                        MultiCallback multiCallback4 = ((Camera2SingleReaderSession) this.target).callback;
                                        if (multiCallback4 != null) {
                                            multiCallback4.onCornersDetected(corners2);
                                        }
                                    }
                                } catch (Exception e) {
                                    // A failed capture is still reported, with no bitmap
                                    if (captured) {
                                        MultiCallback multiCallback5 = ((Camera2SingleReaderSession) this.target).callback;
                                        if (multiCallback5 != null) {
                                            ((DocumentCameraView) multiCallback5.getTarget()).processCapturedBitmap(null);
                                        }
                                    }
                                }
                            } finally {
                                image2.close();
                            }
                        }
                    }
                    // The loop stops when running has been cleared, checked after the frame is
                    // processed.
                    if (((Camera2SingleReaderSession) this.target).running) {
                        // Schedule the next frame about 41 ms after this one started
                        ((Handler) this.payload).postDelayed(this, Math.max(0L, 41L - (System.nanoTime() - startNanos2) / 1000000L));
                        break;
                    }
                }
                break;
            case 7:
                // Finishes a layer reorder. It clears busy, finds the block at (fromIndex,
                // toIndex) and reselects it, and on FAILED_RESTORED also moves it to
                // fallbackIndex. It then rebuilds the text layout and refreshes the views.
                LayerReorderTask layerReorderTask = (LayerReorderTask) this.target;
                LayerReorderOutcome layerReorderOutcome = (LayerReorderOutcome) this.payload;
                int pageIndex = layerReorderTask.fromIndex;
                int targetIndex = layerReorderTask.toIndex;
                int sourceIndex = layerReorderTask.fallbackIndex;
                LayerOrderCoordinator session = layerReorderTask.callback;
                PdfTextActions pdfTextActions = (PdfTextActions) session.textActions;
                session.busy = false;
                TextBlock reorderedBlock = session.findBlock(pageIndex, targetIndex);
                if (reorderedBlock != null) {
                    ((EditState) session.editState).selectBlock(reorderedBlock);
                    if (layerReorderOutcome == LayerReorderOutcome.FAILED_RESTORED) {
                        ((DelegateHandler) session.layerMover).moveItem(sourceIndex);
                    }
                }
                // Text actions are stopped while the delegate holder refreshes and are started
                // again afterwards; the layout is then invalidated and the refresh task is run at
                // once on this thread.
                pdfTextActions.stop();
                ((DelegateHolder) session.delegateHolder).refresh();
                pdfTextActions.start();
                ((ReadingLayoutHost) session.layoutHost).invalidate();
                ((RefreshRunnable) session.refreshTask).run();
                // Outcome handling: FAILED_RESTORED leads to a resync only; NATIVE_STATE_UNCERTAIN
                // leads to a resync and the idle callback; SUCCESS leads to the idle callback
                // only; any other outcome leads to neither.
                if (layerReorderOutcome == LayerReorderOutcome.FAILED_RESTORED || layerReorderOutcome == LayerReorderOutcome.NATIVE_STATE_UNCERTAIN) {
                    session.resync();
                }
                if (layerReorderOutcome == LayerReorderOutcome.SUCCESS || layerReorderOutcome == LayerReorderOutcome.NATIVE_STATE_UNCERTAIN) {
                    ((TextEditController) session.textEditController).runIdleCallback();
                    break;
                }
                break;
            case 8:
                ((ResultCallback) ((RefreshRunnable) this.target).primary).onResult(this.payload);
                break;
            case 9:
                // Replaces the draft text with the block's text, using an empty string when the
                // text is null, and puts the caret back inside the new bounds.
                TextBlock textBlock = (TextBlock) this.payload;
                EditorController pdfTextEditor = (EditorController) this.target;
                // The begin/end batch pair sits in try/finally so the watcher's batch is closed
                // even if clearing or appending throws.
                pdfTextEditor.textSpanWatcher.beginBatch();
                try {
                    pdfTextEditor.draft.textBuffer.clear();
                    SpannableStringBuilder spannableStringBuilder = pdfTextEditor.draft.textBuffer;
                    String str = textBlock.text;
                    if (str == null) {
                        str = "";
                    }
                    spannableStringBuilder.append(str);
                    EditState editState = pdfTextEditor.draft;
                    // Clamp example: cursorIndex 12 with new text of length 5 gives 5; cursorIndex
                    // -3 gives 0.
                    int cursor = Math.max(0, Math.min(editState.cursorIndex, editState.textBuffer.length()));
                    EditState editState2 = pdfTextEditor.draft;
                    editState2.cursorIndex = cursor;
                    Selection.setSelection(editState2.textBuffer, cursor);
                } finally {
                    pdfTextEditor.textSpanWatcher.endBatch();
                }
                break;
            case 10:
                // Applies computed highlight rectangles. The result is dropped and
                // highlightPending is cleared if the edit block changed or there is no selection.
                // Otherwise the rectangles are stored and drawn. Pending is cleared only if
                // highlightStart and highlightEnd still equal the task's pageIndex and maxSize; if
                // not, another highlight is requested for the newer range.
                ThumbnailRenderTask thumbnailRenderTask = (ThumbnailRenderTask) this.target;
                EditorController pdfTextEditor2 = (EditorController) thumbnailRenderTask.owner;
                EditState editState3 = pdfTextEditor2.draft;
                if (editState3.editBlock != thumbnailRenderTask.target || !editState3.textState.hasSelection()) {
                    pdfTextEditor2.highlightPending = false;
                    break;
                } else {
                    pdfTextEditor2.draft.highlightRects = (RectF[]) this.payload;
                    pdfTextEditor2.view.invalidate();
                    if (pdfTextEditor2.highlightStart == thumbnailRenderTask.pageIndex && pdfTextEditor2.highlightEnd == thumbnailRenderTask.maxSize) {
                        pdfTextEditor2.highlightPending = false;
                        break;
                    } else {
                        pdfTextEditor2.requestHighlight();
                        break;
                    }
                }
            case 11:
                // The remapped runs are applied only if the block being edited is the same
                // instance as the one in the request; a result for any other block is dropped.
                RefreshRunnable refreshRunnable2 = (RefreshRunnable) this.target;
                EditorController pdfTextEditor3 = (EditorController) refreshRunnable2.secondary;
                EditState editState4 = pdfTextEditor3.draft;
                if (editState4.editBlock == ((TextBlock) refreshRunnable2.primary)) {
                    editState4.imageBlocks = pdfTextEditor3.remapSpans((TextRun[]) this.payload);
                    pdfTextEditor3.view.invalidate();
                    break;
                }
                break;
            case 12:
                // The style is applied only when the edit block is the same instance and the draft
                // generation still equals the value stored in the task's pageIndex, so results
                // from older generations are dropped.
                PageTask pageTask = (PageTask) this.target;
                EditorController pdfTextEditor4 = (EditorController) pageTask.owner;
                EditState editState5 = pdfTextEditor4.draft;
                TextBlock textBlock2 = editState5.editBlock;
                TextBlock textBlock3 = (TextBlock) pageTask.block;
                if (textBlock2 == textBlock3 && editState5.generation == pageTask.pageIndex) {
                    textBlock3.style = (TextStyle) this.payload;
                    pdfTextEditor4.readingInvalidator.run();
                    break;
                }
                break;
            case 13:
                BlockUpdateRequest blockUpdateRequest = (BlockUpdateRequest) this.target;
                // Fonts are added on whichever thread runs this. The count is then posted to the
                // host's main handler as a kind 7 PostTask that holds this runnable.
                int addedCount = FontLoader.addFontFiles(blockUpdateRequest.document, (ArrayList) this.payload);
                blockUpdateRequest.host.mainHandler.post(new PostTask(this, addedCount, 7));
                break;
            case 14:
                // Acknowledge timed out: the listener gets SERVICE_TIMEOUT.
                AcknowledgeResponseListener listener = (AcknowledgeResponseListener) this.target;
                BillingResult timeoutResult = new BillingResult(BillingClient.BillingResponseCode.SERVICE_TIMEOUT);
                listener.onAcknowledgePurchaseResponse(timeoutResult);
                break;
            case 15:
                // Here the payload is the client and the target is the result; when a listener is
                // set it gets the result with a null purchase list.
                BillingClientImpl billingClient2 = (BillingClientImpl) this.payload;
                BillingResult result = (BillingResult) this.target;
                if (((PurchasesUpdatedListener) billingClient2.listener) != null) {
                    ((PurchasesUpdatedListener) billingClient2.listener).onPurchasesUpdated(result, null);
                    break;
                } else {
                    Log.w("BillingClient", "No valid listener is set in BroadcastManager");
                    break;
                }
            case 16:
                // Timeout watchdog: if the future has not finished, it is cancelled with
                // interruption, a warning is logged and the optional timeout runnable is run. A
                // future that is already done or cancelled is left alone.
                Future future = (Future) this.payload;
                if (!future.isDone() && !future.isCancelled()) {
                    Runnable runnable = (Runnable) this.target;
                    future.cancel(true);
                    Log.w("BillingClient", "Async task is taking too long, cancel it!");
                    if (runnable != null) {
                        runnable.run();
                        break;
                    }
                }
                break;
            case 17:
                // Product details query timed out: SERVICE_TIMEOUT with no products.
                ProductDetailsResponseListener listener2 = (ProductDetailsResponseListener) this.target;
                BillingResult timeoutResult2 = new BillingResult(BillingClient.BillingResponseCode.SERVICE_TIMEOUT);
                listener2.onProductDetailsResponse(timeoutResult2, Collections.emptyList());
                break;
            case 18:
                // Purchases query timed out: SERVICE_TIMEOUT with no purchases.
                PurchasesResponseListener listener3 = (PurchasesResponseListener) this.target;
                BillingResult timeoutResult3 = new BillingResult(BillingClient.BillingResponseCode.SERVICE_TIMEOUT);
                listener3.onQueryPurchasesResponse(timeoutResult3, Collections.emptyList());
                break;
            case 19:
                // Any Throwable from the setup listener is caught and logged, so it does not
                // propagate out of this posted task.
                TaggedHandler taggedHandler = (TaggedHandler) this.payload;
                BillingResult setupResult = (BillingResult) this.target;
                try {
                    ((BillingClientImpl) taggedHandler.secondary).stateListener.onSetupFinished(setupResult);
                } catch (Throwable th) {
                    Log.w("BillingClient", "Exception calling onBillingSetupFinished.", th);
                }
                break;
            case 20:
                // assertMainThread throws when this runs off the main thread. After the first
                // frame is drawn, hardware bitmaps are unblocked, the waiter is marked as drawn,
                // the draw listener in payload is removed and the waiter's listeners are cleared.
                HardwareConfigState instance = HardwareConfigState.getInstance();
                com.bumptech.glide.util.Util.assertMainThread();
                instance.unblockHardwareBitmaps();
                ((imageloading.FirstFrameDrawListener) this.target).waiter.firstFrameDrawn = true;
                ((imageloading.FirstFrameDrawListener) this.target).view.getViewTreeObserver().removeOnDrawListener((imageloading.FirstFrameDrawListener) this.payload);
                ((imageloading.FirstFrameDrawListener) this.target).waiter.listeners.clear();
                break;
            case 21:
                ((AsyncTaskExecutor) ((RefreshRunnable) this.target).secondary).onPostExecute(this.payload);
                break;
            case 22:
                ((SingleThreadCachedScheduler) this.target).tryExecuteRunnable((Runnable) this.payload);
                while (true) {
                    Runnable runnable2;
                    synchronized (((SingleThreadCachedScheduler) this.target).queue) {
                        if (((SingleThreadCachedScheduler) this.target).isTeardown) {
                            return;
                        }
                        if (((SingleThreadCachedScheduler) this.target).queue.isEmpty()) {
                            ((SingleThreadCachedScheduler) this.target).isThreadProcessing = false;
                            return;
                        }
                        runnable2 = ((SingleThreadCachedScheduler) this.target).queue.get(0);
                        ((SingleThreadCachedScheduler) this.target).queue.remove(0);
                    }
                    ((SingleThreadCachedScheduler) this.target).tryExecuteRunnable(runnable2);
                }
            case 23:
                // The target is the typeface and the payload holds the font callback, which is
                // skipped when null.
                MultiHandler multiHandler = (MultiHandler) this.payload;
                Typeface typeface = (Typeface) this.target;
                ResourcesCompat.FontCallback typefaceListener = (ResourcesCompat.FontCallback) multiHandler.target;
                if (typefaceListener != null) {
                    typefaceListener.onFontRetrieved(typeface);
                }
                break;
            case 24:
                ((ResultConsumer) this.payload).accept(this.target);
                break;
            case 25:
                ((PdfListPresenter) this.target).applyList((FileListAdapter) this.payload);
                break;
            case 26:
                // Only Errors reach this catch. The state is reset to IDLE under the queue lock
                // before rethrowing, because runWorker returns at once while the state is RUNNING,
                // and a stale RUNNING would stop every later worker from draining.
                try {
                    runWorker();
                    break;
                } catch (Error e) {
                    synchronized (((SequentialExecutor) this.target).queue) {
                        ((SequentialExecutor) this.target).workerRunningState = WorkerRunningState.IDLE;
                    }
                    throw e;
                }
            case 27:
                // The mode is reapplied only if the active mode still equals the one posted; if it
                // changed in the meantime, nothing happens.
                DockBar dockBar = (DockBar) this.target;
                ToolMode toolMode = dockBar.activeMode;
                ToolMode toolMode2 = (ToolMode) this.payload;
                if (toolMode == toolMode2) {
                    dockBar.setActiveMode(toolMode2);
                    break;
                }
                break;
            // Removes the view in payload from the hint panel's container.
            case 28:
                ((HintPanel) this.target).container.removeView((View) this.payload);
                break;
            default:
                // Every kind not listed above, including negative values and values above 28, is
                // treated as a delayed error. The worker is disposed in finally, so it is released
                // even if onError throws.
                reactive.DelayObserver delayedError = (reactive.DelayObserver) this.target;
                try {
                    delayedError.downstream.onError((Throwable) this.payload);
                    break;
                } finally {
                    delayedError.worker.dispose();
                }
        }
    }

    @Override // java.lang.Object
    public String toString() {
        switch (this.kind) {
            case 26:
                Runnable runnable = (Runnable) this.payload;
                if (runnable != null) {
                    return "SequentialExecutorWorker{running=" + runnable + "}";
                }
                return "SequentialExecutorWorker{state=" + ((SequentialExecutor) this.target).workerRunningState + "}";
            default:
                return super.toString();
        }
    }
}
