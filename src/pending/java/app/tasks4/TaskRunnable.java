package app.tasks4;

import ads.AdResult;

import app.core.CommonUtils;
import app.dispatch2.Registry;
import app.dispatch2.RegistryEntry;
import app.editor.DrainState;
import app.editor.EditController;
import app.internal.CursorAnchorController;
import app.listener.MultiTaskRunnable;
import app.log.AppLogger;
import app.pages.DeferredAction;
import app.pages.ThumbnailRenderTask;
import app.pdf.editor.BitmapRenderer2;
import app.pdf.editor.OcrRequestFactory;
import app.pdf.editor.PdfPagerView;
import app.pdf2.MultiPurposeHolder;
import app.util4.CompatUtils;

import auth.AuthServiceBinding;

import binding.WorkBinding;

import com.briteto.pdf.viewer.DocumentActivity;
import com.briteto.pdfreader.pdfviewer.PremiumActivity;
import com.briteto.pdfreader.pdfviewer.R;
import com.android.billingclient.api.ProductDetails;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.syromex.pdf.editor.ui.features.page.ReadPageThumbnailStrip;

import config.ConfigHolder;

import creative.CreativeEntry;

import database.CleanupReference;
import database.RefreshRunnable;
import database.SharedStatement;

import com.google.mlkit.common.MlKitException;

import executor.BackgroundExecutor;

import app.holder2.PolyHolder;

import j70.d_2;
import j70.j_2;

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

import jobs.JobFactory;

import blockmodel.TextRun;

import live.LiveValue;

import logging.Logger2;

import app.state.q_2;

import org.json.JSONObject;

import pdf.editor.ui.PageEditController;

import player.PlayerHost;

import recreate.RecreationCallbacks;
import recreate.RecreationHelper;

import reactive.SubscribeOnOperator;
import app.async.SubscribeOnObserver;

import scheduling.WorkScheduler;

import shared.VersionInfo;
import shared.WorkCounter;

import tasks.CancelableJob;

import threads.PoolThreadFactory;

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

/**
 * Runs one of many tasks, picked by type. Target and payload are cast differently in each case, so
 * a type paired with the wrong objects fails with ClassCastException only when run. Types without
 * their own case take the default branch.
 */
public final class TaskRunnable implements Runnable {
    // Selects which task run() performs.
    public final int type;
    public final Object payload;
    public final Object target;

    public TaskRunnable(Object payload, Object target, int type) {
        this.type = type;
        this.payload = payload;
        this.target = target;
    }

    /**
     * Always type 26, with a fresh MultiPurposeHolder from which case 26 polls one event per run.
     */
    public TaskRunnable(d_2 bus) {
        this.type = 26;
        this.target = bus;
        this.payload = new MultiPurposeHolder(8, false);
    }

    /**
     * Unlike the first constructor, type comes first and target comes before payload. Mixing up
     * the two orders swaps the objects.
     */
    public TaskRunnable(int type, Object target, Object payload, boolean flag) {
        this.type = type;
        this.target = target;
        this.payload = payload;
    }

    // Caches the running work item with the id held in payload and starts its tracking job.
    private void publishState() {
        Registry registry = ((WorkBinding) this.target).store.registry;
        Object e = this.payload;
        Object lock;
        q_2 spec = null;
        // Only the lookup runs under the registry lock. The spec is used after the lock is
        // released.
        lock = registry.lock;
        synchronized (lock) {
            RegistryEntry entry = registry.lookup((String) e);
            if (entry != null) {
                spec = entry.workSpec;
            }
        }
        // Ids with no entry, and specs whose c() is false, publish nothing.
        if (spec == null) {
            return;
        }
        if (!spec.c()) {
            return;
        }
        // Both puts happen under cacheLock, so other holders of that lock see both or neither.
        // Each cache gets its own CompatUtils.copyOf(spec) as the key.
        synchronized (((WorkBinding) this.target).cacheLock) {
            ((WorkBinding) this.target).specCache.put(CompatUtils.copyOf(spec), spec);
            WorkBinding binder = (WorkBinding) this.target;
            CancelableJob job = JobFactory.create(binder.context, spec, ((ConfigHolder) binder.holder).config, binder);
            ((WorkBinding) this.target).jobCache.put(CompatUtils.copyOf(spec), job);
        }
    }

    @Override
    public final void run() {
        switch(this.type) {
            default: {
                // The counter is decremented even when the target throws, and the throwable still
                // propagates afterwards.
                try {
                    ((Runnable)this.target).run();
                } finally {
                    synchronized ((((WorkCounter) (this.payload)).lock)) {
                        ((WorkCounter) (this.payload)).decrement();
                    }
                }

                break;
            }


        case 0: {
            TaskCallback callback = (TaskCallback)this.target;
            ListenableFuture future = (ListenableFuture)this.payload;
            Object queryResult;

            // An ExecutionException is unwrapped to its cause. RuntimeException and Error are
            // passed on as they are.
            try {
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
            // onSuccess sits outside the try, so an exception it throws propagates instead of
            // reaching onFailure.
            callback.onSuccess(queryResult);

            return;
        }

        case 1: 
        {
            ((CreativeEntry)((AdResult)this.target).callback).onError(((Throwable)this.payload));

            return;
        }
        case 2: {
            ((CreativeEntry)((AdResult)this.target).callback).onSuccess(this.payload);

            return;
        }
        case 3: {
            ReferenceQueue queue = (ReferenceQueue)this.payload;
            // Loops until the tracked set is empty, blocking on the queue. Interrupts are
            // swallowed, so interruption alone never ends the loop.
            while(!((Set)this.target).isEmpty()) {
                try {
                    CleanupReference ref = (CleanupReference)queue.remove();
                    // Cleanup runs only when this call removed the reference from its registry,
                    // and only after the reference is cleared.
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
            task.setResult(obj);

            return;
        }
        case 5: {
            TaskCompletionSource task = (TaskCompletionSource)target;
            SharedStatement sharedStatementinstance = ((SharedStatement)payload);

            // Preconditions.checkState throws IllegalStateException if releases outnumber
            // acquisitions and the count goes negative.
            int newCounter = ((AtomicInteger)(sharedStatementinstance.referenceCount)).decrementAndGet();

            Preconditions.checkState(newCounter >= 0);

            // Only the release that reaches zero calls onReleased, and acquired is cleared after
            // it. The task gets a null result on every release.
            if (newCounter == 0) {
                sharedStatementinstance.onReleased();
                ((AtomicBoolean)sharedStatementinstance.acquired).set(false);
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
            // This thread is recorded as owner before the check, so the state already holds this
            // thread when checkState throws on an earlier owner.
            Thread oldThread = (Thread)cs.getAndSet(newThread);

            Preconditions.checkState((oldThread == expectedThread));

            // Ownership is cleared before runNext on both paths, since otherwise a later
            // checkState would still see this thread. A failure in that cleanup is attached as
            // suppressed to the original throwable.
            try {
                runable.run();
            } catch (Throwable t) {
                try {
                    ((AtomicReference)(cursorAnchorControllerinstance.state)).set(expectedThread);
                    cursorAnchorControllerinstance.runNext();
                } catch (Throwable suppressed) {
                    t.addSuppressed(suppressed);
                }

                throw t;
            }

            ((AtomicReference)(cursorAnchorControllerinstance.state)).set(expectedThread);
            cursorAnchorControllerinstance.runNext();

            return;
        }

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
                next.run();
            }

            return;
        }
        case 9: {
            BitmapRenderer2 view1 = (BitmapRenderer2)(this.target);
            PolyHolder polyHolder = (PolyHolder)(this.payload);
            String message;
            // A non-null holder with no extra counts as success. count picks the plural form and
            // is also passed as a format argument.
            if(polyHolder != null && polyHolder.extra == null) {
                int count = polyHolder.count;
                message = view1.context.getResources().getQuantityString(R.plurals.chrome_font_pack_installed, count, new Object[]{(String) polyHolder.data, count});
            }
            else {
                // A null holder counts as failure. A null, empty or whitespace-only reason shows
                // the unknown-reason text instead.
                Context context = view1.context;
                String reason = polyHolder == null ? null : (String) polyHolder.extra;
                String shownReason;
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

            // Duration 1 is Toast.LENGTH_LONG.
            Toast.makeText(view1.context, message, 1).show();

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
            // The pager lock is held only for the comparison. If the editor was replaced, this
            // stale reset is skipped, and the reset itself runs outside the lock.
            synchronized(pager){
                editor = (EditController)(this.payload);
                if(pager.directEditor != editor) {
                    return;
                }
            }
            PageEditController session = editor.session;

            // State is fully reset before the callbacks run, so they see the cleared selection.
            // revision rises by one per reset.
            session.state.resetCursor();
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
            session.state.revision++;
            session.view.invalidate();
            session.runCallbacks();
            session.runAfterEdit();
            pager.invalidate();
            return;
        }

        case 13: {        
            Logger2.getInstance().debug(WorkScheduler.TAG, "Scheduling work " + ((q_2)(this.payload)).a);
                
            ((WorkScheduler)(this.target)).processor.schedule(((q_2)(this.payload)));



            return;
        }

        case 14: {
            PoolThreadFactory GlideExecutorinstace = (PoolThreadFactory)(target);

            // penaltyDeath ends the process on any network use from this thread. The policy stays
            // on the pool thread for every later task it runs.
            if (GlideExecutorinstace.strict) {
                StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectNetwork().penaltyDeath().build());
            }

            // A throwable from the task is only logged, at Log.ERROR (6) when loggable. The
            // exception is a null owner, where requireNonNull throws NullPointerException out of
            // this method instead.
            try {
                 ((Runnable)(this.payload)).run();
            } catch (Throwable err_log) {
                Objects.requireNonNull(GlideExecutorinstace.owner);

                if (Log.isLoggable("GlideExecutor", 6)) {
                    Log.e("GlideExecutor", "Request threw uncaught throwable", err_log);
                }
            }
            return;
        }


        case 15: {
            PlayerHost playerHostinstance = (PlayerHost)(target);
            SurfaceTexture st = (SurfaceTexture)(this.payload);

            // Detach always happens first; with no handler, the surface is then dropped. Cases 16
            // and 17 follow the same order.
            PlayerHost.detach(playerHostinstance);
            if (PlayerHost.handlerOf(playerHostinstance) != null) {
                Message msg = PlayerHost.handlerOf(playerHostinstance).obtainMessage(111, st);
                msg.sendToTarget();
            }

            return;
        }

        case 16: {
            PlayerHost playerHostinstance = (PlayerHost)(target);
            SurfaceHolder h = (SurfaceHolder)(this.payload);

            PlayerHost.detach(playerHostinstance);
            if (PlayerHost.handlerOf(playerHostinstance) != null) {
                Message msg = PlayerHost.handlerOf(playerHostinstance).obtainMessage(110, h);
                msg.sendToTarget();
            }

            return;
        }

        case 17: {
            PlayerHost rh = (PlayerHost)(target);
            com.bykv.vk.openvk.ra.ra.ra.ztx.c_2 view = (com.bykv.vk.openvk.ra.ra.ra.ztx.c_2)(this.payload);

            PlayerHost.detach(rh);
            if (PlayerHost.handlerOf(rh) != null) {
                Message msg = PlayerHost.handlerOf(rh).obtainMessage(107, view);
                msg.sendToTarget();
            }

            return;
        }

        case 18: {
            try {
                Iterator productsIterator = ((List)(payload)).iterator();

                String firstPriceString;
                while (productsIterator.hasNext()) {
                    ProductDetails nextProductInfo = (ProductDetails)productsIterator.next();

                    Log.e("xxx", "onPricesUpdated: " + nextProductInfo);

                    String firstPriceId = nextProductInfo.getProductId();

                    // Needs at least two offers and one price item. An out-of-range index escapes
                    // the inner try and ends processing of all remaining products.
                    firstPriceString = nextProductInfo.getSubscriptionOfferDetails().get(1).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice();

                    // These views are shown for every product, matched or not. Visibility 0 is
                    // VISIBLE and 8 is GONE.
                    try {
                        ((PremiumActivity)(this.target)).monthlyContainer.setVisibility(0);
                        ((PremiumActivity)(this.target)).yearProgress.setVisibility(8);
                        ((PremiumActivity)(this.target)).loadingProgress.setVisibility(8);
                        ((PremiumActivity)(this.target)).monthProgress.setVisibility(8);
                        ((PremiumActivity)(this.target)).yearlyLayout.setVisibility(0);
                        ((PremiumActivity)(this.target)).upgradeLayout.setVisibility(0);
                        ((PremiumActivity)(this.target)).yearlyContainer.setVisibility(0);

                        // Ids are compared ignoring case, and other ids set no price text. The
                        // monthly price fills two views.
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

            // Applied only while the view's tag is an Integer equal to pageIndex; otherwise the
            // bitmap is discarded. A null bitmap keeps the current image.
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


            // Acts only while the strip is not attached; otherwise the result is ignored.
            if (!readPageThumbnailStrip.attached) {
                Integer stampVal = (Integer)readPageThumbnailStrip.pendingLoads.get(viewPostIndex);

                // The pending entry is removed only when its stamp matches, so a newer load for
                // the same index stays pending.
                if (stampVal != null && stampVal.intValue() == pageTagStamp) {
                    readPageThumbnailStrip.pendingLoads.remove(Integer.valueOf(viewPostIndex));
                }
            
            
                // Cached only for the current generation and an index in [0, itemCount). For
                // example, index 5 with itemCount 5 is dropped.
                if (bitmap != null && pageTagStamp == readPageThumbnailStrip.generation && viewPostIndex >= 0 && viewPostIndex < readPageThumbnailStrip.itemCount) {
                    readPageThumbnailStrip.thumbnailCache.put(viewPostIndex, bitmap);
                    readPageThumbnailStrip.adapter.notifyItemChanged(viewPostIndex);
                    ReadPageThumbnailStrip.refreshVisibleThumbnails(readPageThumbnailStrip);
                }
            }

            return;
        }

        case 21: {
            AuthServiceBinding igniteServicec = (AuthServiceBinding)(this.target);
            VersionInfo versionInfo;
            // break resolve skips the fallback. A service or parse failure is reported and logged,
            // then falls through to it.
            resolve: {
                if (igniteServicec.isAvailable()) {
                    try {
                        versionInfo = CommonUtils.parseIgniteVersion(new JSONObject(igniteServicec.service.version()));
                        break resolve;
                    } catch (Exception e) {
                        com.digitalturbine.ignite.authenticator.events.a_2.a(com.digitalturbine.ignite.authenticator.events.c_2.ONE_DT_GENERAL_ERROR, e);
                        AppLogger.warn("%s: resolveIgniteServiceVersion : unable to resolve version : %s", new Object[] { "IgniteAuthenticationComponent",  e.toString() } );
                    }
                }
                // Fallback when the service is unavailable or its version could not be read.
                versionInfo = new VersionInfo(false, "", 1);
            }
            // resolvedVersion is set before the refresh is posted, so the refresh always runs
            // after this assignment.
            igniteServicec.resolvedVersion = versionInfo;
            BackgroundExecutor.mainHandler.post((RefreshRunnable)(this.payload));

            return;
        }

        
        case 22: {
            SubscribeOnOperator handlerinstance = (SubscribeOnOperator)(this.target);
            SubscribeOnObserver initEvent = (SubscribeOnObserver)(this.payload);

            handlerinstance.source.subscribe(initEvent);

            return;
        }
        
        case 23: {
            ((RecreationCallbacks)(this.payload)).currentActivity = this.target;

            return;
        }
        
        case 24: {
            ((Application)(this.payload)).unregisterActivityLifecycleCallbacks((Application.ActivityLifecycleCallbacks)(this.target));

            return;
        }


        case 25: {
            

            try {
                if (RecreationHelper.stopWithReasonMethod != null) {
                    // Prefers the variant that also takes a reason string when that method exists.
                    RecreationHelper.stopWithReasonMethod.invoke(this.payload, this.target, Boolean.valueOf(false), ("AppCompat recreation"));
                } else {
                    RecreationHelper.stopMethod.invoke(this.payload, this.target, Boolean.valueOf(false));
                }
            } catch (RuntimeException e1) {
                // Only a plain RuntimeException whose message starts with "Unable to stop" is
                // rethrown. Other RuntimeExceptions are dropped without logging. Exceptions thrown
                // inside the invoked method arrive wrapped in InvocationTargetException and are
                // logged below.
                if (e1.getClass() == RuntimeException.class && (e1.getMessage() != null && e1.getMessage().startsWith("Unable to stop"))) {
                    throw e1;
                }
            }

            catch (Throwable t) {
                Log.e("ActivityRecreator", "Exception while invoking performStopActivity", t);
            }

            
            break;
        }

        case 26: {
            d_2 eventBus = (d_2)this.target;
            // Each run consumes exactly one event, so runs must not outnumber posted events; an
            // empty holder throws.
            j_2 event = ((MultiPurposeHolder)this.payload).poll();

            if (event == null) {
                throw new IllegalStateException("No pending post available");
            }

            eventBus.c(event);

            break;
        }

        case 27: {
        publishState();

            return;
        }
        
        case 28: {
            // Mapping, comparing and storing all happen under one lock, so concurrent updates
            // cannot interleave.
            synchronized(((LiveValue)(this.target)).lock) {
                Object held = ((LiveValue)(this.target)).mapper.apply(this.payload);
                LiveValue liveValueInstance = (LiveValue)this.target;
                Object current = liveValueInstance.value;

                // From null, a null result posts nothing. From a value, an equal result posts
                // nothing, but a null result is stored and posted. postValue may deliver only the
                // latest of several quick posts.
                if(current == null) {
                    if(held == null) {
                        return;
                    }
                    ((LiveValue)(this.target)).value = held;
                    ((LiveValue)(this.target)).liveData.postValue(held);
                    return;
                }

                if(current.equals(held)) {
                    return;
                }

                liveValueInstance.value = held;
                ((LiveValue)(this.target)).liveData.postValue(held);
            }

            break;
        }
        }
    }

    @Override
    public String toString() {
        switch (this.type) { 
            default: {
                 return super.toString();
            }
            case 0: {
                // Only type 0 describes itself, naming the callback. Every other type falls back
                // to Object.toString.
                TaskCallback callback = (TaskCallback) this.target;

                return TaskRunnable.class.getSimpleName() + "{" + callback + "}";
            }
        }
    }
}
