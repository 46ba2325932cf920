package app.pdf2;

import android.graphics.Bitmap;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import callbacks.BoundConsumer;
import common.IndexedConsumer;
import ads.fallback.AdTaskRunner;
import app.ui2.DispatchListener;
import app.state.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Binds one page's bitmap at the current scale. Bitmaps are shared through the tracker's cache and
 * reference counts, and misses are rendered on a worker thread.
 */
public final class PageLoader implements PageBinder {

    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public final AtomicReference pageRef;
    public final PageTracker cache;
    public BitmapRenderTask currentTask;
    public LooperThread worker;
    public int pageNumber;
    public float scale;
    public AdTaskRunner pendingRunnable;
    public DispatchListener listener;
    public Bitmap bitmap;
    public String cacheKey;

    public PageLoader(AtomicReference pageRef, PageTracker pageCache) {
        this.pageRef = pageRef;
        this.cache = pageCache;
    }

    public LooperThread acquireWorker() {
        if (worker != null) {
            return worker;
        }
        PageTracker tracker = cache;
        ArrayList workers = (ArrayList) tracker.workers;
        LooperThread next;
        // up to four worker threads are created, after that they are reused in turn
        if (workers.size() < 4) {
            next = new LooperThread(PageTracker.class.getSimpleName() + "_" + workers.size());
            workers.add(next);
        } else {
            next = (LooperThread) workers.get(tracker.workerIndex = (tracker.workerIndex + 1) % workers.size());
        }
        // The chosen worker stays with this loader for all its later renders.
        return worker = next;
    }

    public void loadPage(int pageIndex) {
        // An index of -1 unbinds the page. It releases the held cache key and clears the shown
        // bitmap.
        if (pageIndex == -1) {
            if (cacheKey != null) {
                cache.decrementCount(cacheKey);
                cacheKey = null;
            }
            if (bitmap != null) {
                bitmap = null;
                if (listener != null) {
                    listener.setCropBitmap(null);
                }
            }
            return;
        }
        // The key is built from the page index and the scale, so the same page at another scale is
        // a separate cache entry.
        String key = CollectionUtils.concat(pageIndex, "pid_", "_")
                .append(scale).toString();
        // The same key is already bound. Returning here keeps the reference count from being taken
        // twice.
        if (TextUtils.equals(key, cacheKey)) {
            return;
        }
        // The reference held for the previous key is released before switching to the new one.
        cache.decrementCount(cacheKey);
        cacheKey = key;
        Bitmap cached = null;
        PageTracker tracker = cache;
        if (key != null) {
            cached = (Bitmap) ((BitmapCache) tracker.bitmaps).get(key);
            if (cached != null) {
                ((HashMap) tracker.refCounts).compute(key, new org.apache.poi.ddf.q_2(6));
            }
        }
        bitmap = cached;
        if (cached == null) {
            // The previous render's cancellation handle and queued task are passed on before new
            // ones replace them.
            Optional.ofNullable(pendingRunnable).ifPresent(new IndexedConsumer(17));
            Optional optional = Optional.ofNullable(currentTask);
            LooperThread current = acquireWorker();
            Objects.requireNonNull(current);
            optional.ifPresent(new org.apache.poi.sl.extractor.c_2(current, 8));
            BoundConsumer callback = new BoundConsumer(this, key, 13);
            CancellationSignal cancellationSignal = new CancellationSignal();
            pendingRunnable = new AdTaskRunner(cancellationSignal, 14);
            // The task captures the scale now, so a later scale change does not affect this
            // render.
            currentTask = new BitmapRenderTask(cancellationSignal, scale, pageRef, pageIndex, callback);
            LooperThread target = acquireWorker();
            SystemClock.elapsedRealtime();
            // Posting waits until the worker's looper is ready. If the wait fails, it is logged
            // and the task is posted anyway.
            try {
                target.readyLatch.await();
            } catch (Exception e) {
                Log.e("DispatchQueue", "postRunnable: ", e);
            }
            target.handler.post(currentTask);
        } else {
            if (listener != null) {
                listener.setCropBitmap(cached);
            }
        }
    }
}
