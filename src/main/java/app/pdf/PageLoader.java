/*
 * Binds one page bitmap, keyed by page index and scale, to a DispatchListener, taking it from the
 * shared LRU cache or rendering it on one of up to four worker looper threads. The PageTracker
 * shared with other loaders holds the worker list, the round-robin position, the bitmap cache and
 * a per-key use count. A loader counts a key once while it holds that key's bitmap and releases
 * the count when it moves to another key or to -1. Render results come back through the
 * main-thread handler into onPageRendered.
 */
package app.pdf;

import android.graphics.Bitmap;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import ads.fallback.AdTaskRunner;
import app.ui.DispatchListener;
import app.state.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

public final class PageLoader implements PageBinder {

    /**
     * Render callbacks post through this handler, so onPageRendered runs on the main thread.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static final Object LOCK = new Object();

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

    /**
     * The worker is fixed for this loader after the first call, so every later render from it goes
     * to the same thread.
     */
    public LooperThread acquireWorker() {
        if (worker != null) {
            return worker;
        }
        PageTracker tracker = cache;
        ArrayList workers = (ArrayList) tracker.data;
        LooperThread next;
        // up to four worker threads are created, after that they are reused in turn
        if (workers.size() < 4) {
            next = new LooperThread(PageTracker.class.getSimpleName() + "_" + workers.size());
            workers.add(next);
        } else {
            // With four workers and position 3, the next loader gets (3 + 1) % 4 = 0.
            next = (LooperThread) workers.get(tracker.position = (tracker.position + 1) % workers.size());
        }
        return worker = next;
    }

    public void loadPage(int pageIndex) {
        // -1 unbinds; the use count is released only if a bitmap was held, because a count is
        // taken only when one is.
        if (pageIndex == -1) {
            if (cacheKey != null) {
                if (bitmap != null) {
                    cache.decrementCount(cacheKey);
                }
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
        String key = CollectionUtils.concat(pageIndex, "pid_", "_")
                .append(scale).toString();
        // The same page at the same scale is already bound or on its way, so nothing is redone.
        if (TextUtils.equals(key, cacheKey)) {
            return;
        }
        // Releases the count taken for the previous key before switching.
        if (bitmap != null) {
            cache.decrementCount(cacheKey);
        }
        cacheKey = key;
        Bitmap cached = null;
        PageTracker tracker = cache;
        // A cache hit is counted and shown at once, with no render.
        if (key != null) {
            cached = (Bitmap) ((BitmapLruCache) tracker.target).get(key);
            if (cached != null) {
                ((HashMap<String, Integer>) tracker.cache).merge(key, 1, Integer::sum);
            }
        }
        bitmap = cached;
        if (cached == null) {
            // The previous pending runnable is run and the previous task is dropped from the
            // worker queue if it has not started; a task already running reports back under its
            // own key, which onPageRendered can tell apart.
            Optional.ofNullable(pendingRunnable).ifPresent(AdTaskRunner::run);
            Optional optional = Optional.ofNullable(currentTask);
            LooperThread current = acquireWorker();
            Objects.requireNonNull(current);
            optional.ifPresent(task -> current.handler.removeCallbacks((Runnable) task));
            // The key is captured now, so a late result is compared with whatever key the loader
            // holds when it arrives.
            Consumer callback = rendered -> mainHandler.post(() -> onPageRendered(key, (Bitmap) rendered));
            CancellationSignal cancellationSignal = new CancellationSignal();
            pendingRunnable = new AdTaskRunner(cancellationSignal, 14);
            currentTask = new BitmapRenderTask(cancellationSignal, scale, pageRef, pageIndex, callback);
            LooperThread target = acquireWorker();
            SystemClock.elapsedRealtime();
            try {
                // Blocks until the worker signals ready; if the wait fails it logs and posts
                // anyway.
                target.ready.await();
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

    /**
     * On the main thread: a rendered page goes into the shared cache, and is shown and counted
     * only while this loader still wants that key. A failed or cancelled render (null) changes
     * nothing.
     */
    public void onPageRendered(String key, Bitmap rendered) {
        if (rendered == null) {
            return;
        }
        ((BitmapLruCache) cache.target).put(key, rendered);
        if (TextUtils.equals(key, cacheKey)) {
            ((HashMap<String, Integer>) cache.cache).merge(key, 1, Integer::sum);
            bitmap = rendered;
            if (listener != null) {
                listener.setCropBitmap(rendered);
            }
        }
    }
}
