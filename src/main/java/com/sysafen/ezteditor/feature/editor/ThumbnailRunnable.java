/*
 * Carries a rendered thumbnail, its index and a generation number to a DocumentThumbnailStrip as a
 * Runnable. Kind 0 calls storeThumbnail and any other kind calls postThumbnail, both with the same
 * four values.
 */
package com.sysafen.ezteditor.feature.editor;

import android.graphics.Bitmap;

/** Hands a rendered thumbnail back to the strip; {@code kind} picks the target. */
public final class ThumbnailRunnable implements Runnable {
    public final int kind;
    public final DocumentThumbnailStrip strip;
    public final int index;
    /**
     * Forwarded unchanged along with index and bitmap; this class never reads or compares it.
     */
    public final int generation;
    public final Bitmap bitmap;

    public ThumbnailRunnable(DocumentThumbnailStrip strip, int index, int generation, Bitmap bitmap, int kind) {
        this.kind = kind;
        this.strip = strip;
        this.index = index;
        this.generation = generation;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                DocumentThumbnailStrip.storeThumbnail(this.strip, this.index, this.generation, this.bitmap);
                break;
            default:
                DocumentThumbnailStrip.postThumbnail(this.strip, this.index, this.generation, this.bitmap);
                break;
        }
    }
}
