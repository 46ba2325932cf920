/*
 * Holds a TextPaint and caches for measuring text lines; the main constructor creates each helper
 * fresh, and measureTextWidth borrows the paint at a caller-given size.
 */
package app.bitmap;

import android.graphics.Bitmap;
import android.text.TextPaint;

import java.util.ArrayList;

import app.bitmap.ListNumbering;

import app.bitmap.FontPool;

import android.util.LruCache;

import app.state.CollectionUtils;

/** Text paint and caches used for measuring; the copy constructor shares them by reference. */
public final class TextMeasureCache {
    public final FontPool pool;
    public final ArrayList lines;
    public final Object key;
    public final TextPaint paint;
    public final BitmapLruCache bitmapCache;
    public final LruCache widthCache;
    public final ListNumbering metrics;
    public final Bitmap.Config config;
    /**
     * Copied by value in the copy constructor, so flipping it on a copy leaves the source
     * unchanged, unlike the shared caches.
     */
    public boolean dirty;
    public TextMeasureCache(TextMeasureCache k) {
        this.key = k.key;
        this.config = k.config;
        this.lines = k.lines;
        this.paint = k.paint;
        this.metrics = k.metrics;
        this.widthCache = k.widthCache;
        this.bitmapCache = k.bitmapCache;
        this.pool = k.pool;
        this.dirty = k.dirty;
    }
    public TextMeasureCache(Object key, ArrayList lines) {
        this.pool = new FontPool();
        // Mode 0 weighs entries in bytes, so the limit is 16777216 bytes (16 MiB) of bitmap data,
        // recycled on removal; for example, a 1024×1024 RGB_565 bitmap counts 2,097,152 bytes, so
        // eight fill it.
        this.bitmapCache = new BitmapLruCache(16777216, 0);
        this.widthCache = new LruCache(100);
        this.metrics = new ListNumbering();
        this.dirty = false;
        this.paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        this.config = Bitmap.Config.RGB_565;
        this.key = key;
        this.lines = lines;
    }

    public final PageBounds getLayout() {
        return (PageBounds) CollectionUtils.getOrNull(0, this.lines);
    }

    public final float measureTextWidth(String text, float textSize) {
        TextPaint paint = this.paint;
        // The size is restored in finally so the shared paint keeps its previous size even if
        // measureText throws.
        float originalTextSize = paint.getTextSize();
        paint.setTextSize(textSize);
        try {
            return paint.measureText(text);
        } finally {
            paint.setTextSize(originalTextSize);
        }
    }

}
