/*
 * Android LruCache of bitmaps whose weighing and removal cleanup follow mode. Mode 0 weighs each
 * bitmap by getByteCount, making maxSize a byte budget, and recycles removed bitmaps. Mode 2
 * counts one unit per entry, needs String keys, and recycles only bitmaps whose key is absent from
 * MediaBinder.sharedBitmaps. Other modes keep the LruCache defaults of one unit per entry and no
 * cleanup.
 */
package app.bitmap;

import android.graphics.Bitmap;

import android.util.LruCache;

import media.MediaBinder;

/** Bitmap cache whose sizing and eviction handling depend on {@code mode}. */
public final class BitmapLruCache extends LruCache {
    public final int mode;

    @Override
    public int sizeOf(Object key, Object value) {
        switch (this.mode) {
            case 0:
                return ((Bitmap) value).getByteCount();
            default:
                return super.sizeOf(key, value);
        }
    }

    @Override
    public void entryRemoved(boolean evicted, Object key, Object oldValue, Object newValue) {
        // LruCache also calls this when put or remove drops an entry, not only on eviction, so
        // modes 0 and 2 recycle the old bitmap then too.
        switch (this.mode) {
            case 0:
                Bitmap bmp = (Bitmap)oldValue;
                if (!bmp.isRecycled()) {
                    bmp.recycle();
                }
                break;
            case 1:
            default:
                 super.entryRemoved(evicted, key, oldValue, newValue);
                 break;
            case 2:
                 // Bitmaps still registered with MediaBinder are left alive.
                 Bitmap b = (Bitmap)oldValue;
                 if (!b.isRecycled() && !MediaBinder.sharedBitmaps.containsKey((String)key)) {
                     b.recycle();
                 }
                 break;
        }
    }

	public BitmapLruCache(int maxSize, int mode) {
		super(maxSize);
		this.mode = mode;
	}

}
