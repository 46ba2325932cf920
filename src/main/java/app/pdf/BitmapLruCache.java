/*
 * Caches page bitmaps in an LruCache capped at 104857600 bytes (100 MiB), each entry weighed by
 * its bitmap's byte count. A bitmap leaving the cache is recycled unless it is already recycled or
 * the owner's cache map still has its key.
 */
package app.pdf;

import android.graphics.Bitmap;
import android.util.LruCache;

import java.util.HashMap;

public final class BitmapLruCache extends LruCache {
    public final PageTracker owner;

    public BitmapLruCache(PageTracker tracker) {
        super(104857600);
        this.owner = tracker;
    }

    @Override
    public final void entryRemoved(boolean evicted, Object key, Object oldValue, Object newValue) {
        Bitmap bitmap = (Bitmap) oldValue;
        Bitmap newBitmap = (Bitmap) newValue;
        if (!bitmap.isRecycled() && !((HashMap) this.owner.cache).containsKey((String) key)) {
            bitmap.recycle();
        }
    }

    @Override
    public final int sizeOf(Object key, Object value) {
        return ((Bitmap) value).getByteCount();
    }
}
