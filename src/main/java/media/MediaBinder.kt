package media

import android.content.Context
import android.graphics.Bitmap
import ads.fallback.AdTaskRunner
import app.bitmap.BitmapLruCache
import app.dispatch2.DispatchRunnable
import app.ui.flow.UiActionConsumer
import com.ixronia.mediapicker.model.Media
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

/**
 * Binds one media cell's thumbnail. Thumbnails are shared through [cache], and [sharedBitmaps]
 * counts the cells holding each key, so the cache recycles an evicted bitmap only once no cell
 * shows it. Misses are fetched from the MediaStore on a worker thread (DispatchRunnable's
 * thumbnail fetch), handed back through UiActionConsumer action 9 and applied by DispatchRunnable
 * kind 19 on the main thread.
 */
class MediaBinder(@JvmField val context: Context, @JvmField val details: Boolean) {
    @JvmField var media: Media? = null
    @JvmField var loadListener: ThumbnailCallback? = null
    /** The key this cell holds a count for, or null. */
    @JvmField var requestKey: String? = null
    @JvmField var pendingRequest: Future<*>? = null
    @JvmField var pendingCallback: UiActionConsumer? = null
    /** Posted after the cell leaves the window: releases the held key and clears the image. */
    @JvmField val recycleTask = AdTaskRunner(this, 25)

    fun load(media: Media) {
        val key = "${media.id}_${media.path}"
        // The same key is already held, so no second count is taken.
        if (key == requestKey) return
        pendingRequest?.cancel(false)
        pendingRequest = null
        // A fetch still in flight has taken no count for its key yet.
        if (pendingCallback == null) releaseKey(requestKey)
        pendingCallback = null
        requestKey = key
        val cached = cache.get(key) as Bitmap?
        if (cached != null && !cached.isRecycled) {
            sharedBitmaps.merge(key, 1, Integer::sum)
            loadListener?.setCropBitmap(cached)
            return
        }
        loadListener?.setCropBitmap(null)
        val consumer = UiActionConsumer(this, key, 9)
        pendingCallback = consumer
        // Kind 20 is DispatchRunnable's MediaStore thumbnail fetch.
        pendingRequest = executor.submit(DispatchRunnable(20, context, media, consumer))
    }

    companion object {
        @JvmField val cache = BitmapLruCache(200, 2)
        @JvmField val sharedBitmaps = HashMap<String, Int>()
        private val executor: ExecutorService = Executors.newFixedThreadPool(2)

        /** Drops one count for [key]; at zero the bitmap may be recycled once the cache evicts it. */
        @JvmStatic
        fun releaseKey(key: String?) {
            if (key == null) return
            sharedBitmaps.computeIfPresent(key) { _, n -> if (n <= 1) null else n - 1 }
        }
    }
}
