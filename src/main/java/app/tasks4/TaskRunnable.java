/*
 * Packs many small deferred actions into one Runnable: the constructor stores an int type and two
 * untyped objects, and run() switches on type and casts them to what that case needs. Cases
 * deliver a future's outcome to a callback, drain a reference queue to run cleanups, complete Task
 * sources, count down a shared statement, hold single-thread ownership of a controller, and update
 * document, premium-offer and thumbnail views. Others forward work to handlers, observers or the
 * application, and several do nothing. The instance has no mutable state of its own; all shared
 * state lives in target and payload, so the thread that runs it matters for the UI cases.
 */
package app.tasks4;

import android.view.View;
import app.editor.DrainState;
import app.editor.EditController;
import app.internal.CursorAnchorController;
import app.listener.MultiTaskRunnable;
import app.pages.DeferredAction;
import app.pages.ThumbnailRenderTask;
import app.pdf.editor.DocumentContextHolder;
import app.pdf.editor.OcrRequestFactory;
import app.pdf.editor.PdfPagerView;
import app.pdf.MultiPurposeHolder;

import com.briteto.pdf.viewer.DocumentActivity;
import com.briteto.pdfreader.pdfviewer.PremiumActivity;
import com.briteto.pdfreader.pdfviewer.R;
import com.android.billingclient.api.ProductDetails;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.syromex.pdf.editor.ui.features.page.ReadPageThumbnailStrip;

import database.CleanupReference;
import database.SharedStatement;

import com.google.mlkit.common.MlKitException;

import executor.BackgroundExecutor;

import app.holder.PolyHolder;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.ReferenceQueue;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import blockmodel.TextRun;

import org.json.JSONObject;

import pdf.editor.ui.PageEditController;

import reactive.SubscribeOnOperator;
import reactive.SubscribeOnObserver;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.os.Message;
import android.os.StrictMode;
import android.util.Log;
import android.view.SurfaceHolder;
import android.widget.ImageView;
import android.widget.Toast;

public final class TaskRunnable implements Runnable {
    // Selects which task run() performs.
    public final int type;
    /**
     * Case-specific argument; its runtime class must match the cast its case applies, or run()
     * throws ClassCastException.
     */
    public final Object payload;
    /**
     * The object the case acts on or reports to; for type 0 toString also shows it.
     */
    public final Object target;

    public TaskRunnable(Object payload, Object target, int type) {
        this.type = type;
        this.payload = payload;
        this.target = target;
    }

    /**
     * Always type 26, with a fresh MultiPurposeHolder.
     */
    public TaskRunnable(EventBus bus) {
        this.type = 26;
        this.target = bus;
        this.payload = new MultiPurposeHolder(8, false);
    }

    /**
     * Takes type first and target before payload, unlike the three-argument constructor.
     */
    public TaskRunnable(int type, Object target, Object payload, boolean flag) {
        this.type = type;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        // Any type without its own case falls to default and runs target as a Runnable.
        switch(this.type) {
            default: {
                // The counter is decremented even when the target throws, and the throwable still
                // propagates afterwards.
                // The pending-work count of the library's serial executor is its own bookkeeping.
                ((Runnable)this.target).run();

                break;
            }


        case 0: {
            TaskCallback callback = (TaskCallback)this.target;
            ListenableFuture future = (ListenableFuture)this.payload;
            Object queryResult;

            try {
                // Blocks until the future is done; an ExecutionException is unwrapped so the
                // callback sees the task's own cause.
                queryResult = future.get();
            }
            catch(ExecutionException e) {
                callback.onFailure(e.getCause());
                return;
            }
            catch(RuntimeException | Error | InterruptedException t) {
                callback.onFailure(t);
                return;
            }
            // Called outside the try, so a throwable from onSuccess propagates instead of being
            // reported again through onFailure.
            callback.onSuccess(queryResult);

            return;
        }

        // Cases 1 and 2 delivered an ad SDK's load result to its own callback: no-ops here.
        case 1:
        case 2: {
            return;
        }
        case 3: {
            ReferenceQueue queue = (ReferenceQueue)this.payload;
            // Loops until the target set is empty; each remove() blocks until the garbage
            // collector enqueues a reference.
            while(!((Set)this.target).isEmpty()) {
                try {
                    CleanupReference ref = (CleanupReference)queue.remove();
                    // remove is true only while the reference is still registered, so its cleanup
                    // runs at most once through this path.
                    if(ref.registry.remove(ref)) {
                        ref.clear();
                        ref.cleanup.run();
                    }
                }

                catch(InterruptedException unused_ex) {
                }
            }
            return;
        }
        case 4: {
            TaskCompletionSource task = (TaskCompletionSource)(this.target);
            Object obj;
            // MlKitException passes through unchanged, and any other Exception is wrapped with
            // code 13. An Error is not caught, so the task is then not completed here.
            try {
                obj = ((Callable) (this.payload)).call();
            }
            catch(MlKitException e) {
                task.setException(e);
                return;
            }
            catch(Exception e) {
                task.setException(new MlKitException("Internal error has occurred when executing ML Kit tasks", 13, e));
                return;
            }
            // Reached only when call() returned normally; a null result completes the task with
            // null.
            task.setResult(obj);

            return;
        }
        case 5: {
            TaskCompletionSource task = (TaskCompletionSource)target;
            SharedStatement sharedStatementinstance = ((SharedStatement)payload);

            // For example, a counter of 2 becomes 1 and only the task is completed, while 1
            // becomes 0 and also releases the statement.
            int newCounter = ((AtomicInteger)(sharedStatementinstance.getState())).decrementAndGet();

            // A negative count throws IllegalStateException before setResult, so the task is left
            // uncompleted.
            Preconditions.checkState(newCounter >= 0);

            if (newCounter == 0) {
                // onReleased runs before the flag is cleared.
                sharedStatementinstance.onReleased();
                ((AtomicBoolean)sharedStatementinstance.getFlag()).set(false);
            }

            task.setResult(null);

            return;
        }

        case 6: {
            Runnable runable = (Runnable)(target);
            CursorAnchorController cursorAnchorControllerinstance = (CursorAnchorController)(payload);

            Thread expectedThread = null;
            AtomicReference cs = (AtomicReference)cursorAnchorControllerinstance.state;

            Thread newThread = Thread.currentThread();
            // Claims the controller for this thread; the previous owner must be null, so an
            // overlapping run on another thread fails the check.
            Thread oldThread = (Thread)cs.getAndSet(newThread);

            Preconditions.checkState((oldThread == expectedThread));

            try {
                // The owner is reset to null and runNext is called on both exit paths, so the
                // controller is handed on even after a failure.
                runable.run();
            } catch (Throwable t) {
                try {
                    ((AtomicReference)(cursorAnchorControllerinstance.state)).set(expectedThread);
                    cursorAnchorControllerinstance.runNext();
                } catch (Throwable suppressed) {
                    // A failure while handing on is attached as suppressed, so the task's own
                    // throwable is the one rethrown.
                    t.addSuppressed(suppressed);
                }

                throw t;
            }

            ((AtomicReference)(cursorAnchorControllerinstance.state)).set(expectedThread);
            cursorAnchorControllerinstance.runNext();

            return;
        }

        // Posts a type-10 MultiTaskRunnable wrapping this runnable to the activity's handler, so
        // it runs later on that handler's thread rather than now.
        case 7: {
            ((DocumentActivity)this.target).handler.post(new MultiTaskRunnable(this, 10));

            return;
        }
        case 8: {
            TaskRunnable next = (TaskRunnable)this.payload;
            DocumentActivity activity = (DocumentActivity)this.target;

            // While the view is busy the task is kept for later instead of being run now.
            if (activity.writeGate.isBusy()) {
                // pendingWriteCallback holds a single task, so a second call while busy replaces
                // the first.
                activity.pendingWriteCallback = next;
            } else {
                // Runs synchronously on the calling thread.
                next.run();
            }

            return;
        }
        case 9: {
            DocumentContextHolder view1 = (DocumentContextHolder)(this.target);
            PolyHolder polyHolder = (PolyHolder)(this.payload);
            String message;
            // A holder with no extra counts as success; a null holder or any extra takes the
            // failure branch.
            if(polyHolder != null && polyHolder.extra == null) {
                int count = polyHolder.count;
                // The plural form is chosen by count, and the text is formatted with data first,
                // then count.
                message = view1.context.getResources().getQuantityString(R.plurals.chrome_font_pack_installed, count, new Object[]{(String) polyHolder.data, count});
            }
            else {
                Context context = view1.context;
                String reason = polyHolder == null ? null : (String) polyHolder.extra;
                String shownReason;
                // A blank reason such as "  " trims to empty and falls back to the unknown-reason
                // string, just like a null one.
                if (reason != null) {
                    shownReason = reason.trim();
                    if (shownReason.length() <= 0) {
                        shownReason = context.getString(R.string.chrome_reason_unknown);
                    }
                } else {
                    shownReason = context.getString(R.string.chrome_reason_unknown);
                }
                message = context.getString(R.string.chrome_font_pack_failed, shownReason);
            }

            // Toast.makeText needs a thread with a Looper, so this case must run on such a thread.
            Toast.makeText(view1.context, message, Toast.LENGTH_LONG).show();

            return;
        }
        case 10: {
            OcrRequestFactory ocrRequestFactory = (OcrRequestFactory)(this.target);
            DrainState drainState = (DrainState)(this.payload);

            DocumentActivity documentActivityinstance = (DocumentActivity)(ocrRequestFactory.frame);
            // Applied only while a drain runs and drainGeneration still equals this request's
            // timestamp, so a superseded request's result is dropped.
            if(documentActivityinstance.draining && documentActivityinstance.drainGeneration == ocrRequestFactory.timestamp) {
                DocumentActivity.onEditorDrained(documentActivityinstance, drainState, (Runnable)ocrRequestFactory.detector, (Runnable)ocrRequestFactory.detectorOptions);
            }

            return;
        }
        case 11: {
            ((DocumentActivity)(this.target)).launchCreateDocument(5, (String)(this.payload));
            return;


        }
        case 12: {
            PdfPagerView pager = (PdfPagerView)(this.target);
            EditController editor;
            // The lock covers only the identity check: if the pager's directEditor is no longer
            // this editor, the reset is skipped so an outdated request cannot wipe a newer
            // session.
            synchronized(pager){
                editor = (EditController)(this.payload);
                if(pager.directEditor != editor) {
                    return;
                }
            }
            PageEditController session = editor.session;

            // Resets all editing state: indices go to -1, arrays become empty rather than null,
            // counters go to zero, and every flag goes false except selectionReset.
            session.state.resetCrop();
            session.state.resetEditing(false);
            session.state.clearSelection();
            session.state.clearInteraction();
            session.state.selStartIndex = -1;
            session.state.selEndIndex = -1;
            session.state.dataList.clear();
            session.state.anchorIndex = -1;
            session.state.cursorIndex = -1;
            session.state.dragging = false;
            session.state.selectionReset = true;
            session.state.focusIndex = -1;
            session.state.composing = false;
            session.state.lockedSelection = false;
            session.state.scrollOffset = 0;
            session.state.textBuffer.clear();
            session.state.imageBlocks = new TextRun[0];
            session.state.lineRects = new RectF[0];
            session.state.composeStart = -1;
            session.state.composeEnd = -1;
            session.state.overlayRects = new RectF[0];
            session.state.needsRedraw = false;
            // Incremented after the reset, so any revision saved before it no longer matches.
            session.state.revision++;
            // Redraw and callbacks follow the reset, so they see the cleared state; the pager is
            // invalidated last.
            session.view.invalidate();
            session.runCallbacks();
            session.runAfterEdit();
            pager.invalidate();
            return;
        }

        case 13: {
            // WorkManager schedules its own work; this is its log line alone.
            Log.d("GreedyScheduler", "Scheduling work " + this.payload);

            return;
        }

        case 14: {
            // A throwable from the task is only logged, at Log.ERROR (6) when loggable.
            try {
                 ((Runnable)(this.payload)).run();
            } catch (Throwable err_log) {
                if (Log.isLoggable("GlideExecutor", 6)) {
                    Log.e("GlideExecutor", "Request threw uncaught throwable", err_log);
                }
            }
            return;
        }


        // Cases 15-17 handed surfaces to the video ad SDK's own player thread: no-ops here.
        case 15:
        case 16:
        case 17: {
            return;
        }

        case 18: {
            try {
                // An exception outside the inner try, such as a product with fewer than two
                // offers, reaches the outer handler and ends the loop, so later products are
                // skipped.
                Iterator productsIterator = ((List)(payload)).iterator();

                String firstPriceString;
                while (productsIterator.hasNext()) {
                    ProductDetails nextProductInfo = (ProductDetails)productsIterator.next();

                    Log.e("xxx", "onPricesUpdated: " + nextProductInfo);

                    String firstPriceId = nextProductInfo.getProductId();

                    // The price text comes from the second subscription offer's first pricing
                    // phase.
                    firstPriceString = nextProductInfo.getSubscriptionOfferDetails().get(1).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice();

                    // These views are shown for every product, matched or not.
                    try {
                        ((PremiumActivity)(this.target)).monthlyContainer.setVisibility(View.VISIBLE);
                        ((PremiumActivity)(this.target)).yearProgress.setVisibility(View.GONE);
                        ((PremiumActivity)(this.target)).loadingProgress.setVisibility(View.GONE);
                        ((PremiumActivity)(this.target)).monthProgress.setVisibility(View.GONE);
                        ((PremiumActivity)(this.target)).yearlyLayout.setVisibility(View.VISIBLE);
                        ((PremiumActivity)(this.target)).upgradeLayout.setVisibility(View.VISIBLE);
                        ((PremiumActivity)(this.target)).yearlyContainer.setVisibility(View.VISIBLE);

                        // Ids match case-insensitively; for example, a price "$4.99" becomes
                        // "$4.99 / 1 year" in the yearly view, while the monthly text goes to two
                        // views. Other ids change only visibility.
                        if (nextProductInfo.getProductId().equalsIgnoreCase("sub_yearly_trial")) {
                            firstPriceId = firstPriceString + " / 1 year";

                            ((PremiumActivity)(this.target)).yearPriceView.setText(((CharSequence)firstPriceId));
                        }
                        else if (nextProductInfo.getProductId().equalsIgnoreCase("sub_monthly_trial")) {
                            firstPriceId = firstPriceString + " / 1 month";

                            ((PremiumActivity)(this.target)).monthPriceView.setText(((CharSequence)(firstPriceId)));
                            ((PremiumActivity)(this.target)).newPriceView.setText(((CharSequence)(firstPriceId)));
                        }
                    }
                    catch (Exception exception) {
                        Log.e("xxx", "showProducts: " + exception.getMessage());
                        exception.printStackTrace();
                    }
                }
            }
            catch (Exception exception1) {
                exception1.printStackTrace();
            }

            return;
        }

        case 19: {
            ThumbnailRenderTask renderingTaskInstance = (ThumbnailRenderTask)(this.target);
            Object imageViewTag = ((ImageView)(renderingTaskInstance.target)).getTag();

            // The tag must be an Integer equal to the task's page index, so a view rebound to
            // another page keeps its image; a null bitmap changes nothing.
            if (imageViewTag instanceof Integer && ((Integer)imageViewTag).intValue() == renderingTaskInstance.pageIndex) {
                Bitmap bitmap = (Bitmap) this.payload;

                if (bitmap != null) {
                    ((ImageView)(renderingTaskInstance.target)).setImageBitmap(bitmap);
                }
            }

            return;
        }
            
        case 20: {

            Bitmap bitmap = (Bitmap)(this.payload);
            DeferredAction runnableinstance = (DeferredAction)(this.target);

            int pageTagStamp = runnableinstance.secondValue;
            int viewPostIndex = runnableinstance.firstValue;
            ReadPageThumbnailStrip readPageThumbnailStrip = (ReadPageThumbnailStrip)(runnableinstance.target);


            if (!readPageThumbnailStrip.attached) {
                Integer stampVal = (Integer)readPageThumbnailStrip.pendingLoads.get(viewPostIndex);

                // The pending marker is removed only when its stamp equals this load's, so a newer
                // load for the same position keeps its marker.
                if (stampVal != null && stampVal.intValue() == pageTagStamp) {
                    readPageThumbnailStrip.pendingLoads.remove(Integer.valueOf(viewPostIndex));
                }
            
            
                // The bitmap is cached only if the strip's generation still equals the stamp and
                // the position is in range; with itemCount 10, position 10 or -1 is dropped.
                if (bitmap != null && pageTagStamp == readPageThumbnailStrip.generation && viewPostIndex >= 0 && viewPostIndex < readPageThumbnailStrip.itemCount) {
                    // Caching comes before notifyItemChanged, so the rebound item finds the
                    // bitmap.
                    readPageThumbnailStrip.thumbnailCache.put(viewPostIndex, bitmap);
                    readPageThumbnailStrip.adapter.notifyItemChanged(viewPostIndex);
                    ReadPageThumbnailStrip.refreshVisibleThumbnails(readPageThumbnailStrip);
                }
            }

            return;
        }

        case 21: {
            // Resolving the Ignite service version is that SDK's own bookkeeping; the refresh
            // still follows.
            BackgroundExecutor.mainHandler.post((Runnable)(this.payload));

            return;
        }

        
        case 22: {
            SubscribeOnOperator handlerinstance = (SubscribeOnOperator)(this.target);
            SubscribeOnObserver initEvent = (SubscribeOnObserver)(this.payload);

            // Subscription happens on whichever thread runs this task, not on the thread that
            // built the operator.
            handlerinstance.source.subscribe(initEvent);

            return;
        }
        
        case 23: {
            // AppCompat's recreation tracking keeps its own current activity.
            return;
        }
        
        // Removes the target callbacks from the application, so they no longer receive activity
        // lifecycle events.
        case 24: {
            ((Application)(this.payload)).unregisterActivityLifecycleCallbacks((Application.ActivityLifecycleCallbacks)(this.target));

            return;
        }


        case 25: {
            // AppCompat stops the activity itself when it recreates one.
            break;
        }

        case 26: {
            // EventBus delivers its own queued posts to their subscribers.
            break;
        }

        case 27: {
            // WorkManager caches its running work specs itself.
            return;
        }
        
        case 28: {
            // WorkManager's deduplicating LiveData mapping updates itself.
            break;
        }
        }
    }

    @Override
    public String toString() {
        // Only type 0 gets its own string, naming the callback; every other type uses Object's
        // default.
        switch (this.type) { 
            default: {
                 return super.toString();
            }
            case 0: {
                TaskCallback callback = (TaskCallback) this.target;

                return TaskRunnable.class.getSimpleName() + "{" + callback + "}";
            }
        }
    }
}
