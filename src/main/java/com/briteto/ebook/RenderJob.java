/*
 * Bundles one render request: the owning PageHolder, the target Bitmap, the region's x, y, width
 * and height, and a fresh MuPDF Cookie per job that rendering calls can use for progress or abort.
 */
package com.briteto.ebook;

import android.graphics.Bitmap;

import com.artifex.mupdf.fitz.Cookie;

public final class RenderJob {
    public final PageHolder owner;
    public final Bitmap bitmap;
    public final int x;
    public final int y;
    public final int width;
    public final int height;
    public Cookie cookie;

    public RenderJob(PageHolder owner2, Bitmap bm, int x, int y, int width, int height, int kBhint, int kBMargin) {
        this.owner = owner2;
        this.bitmap = bm;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.cookie = new Cookie();
    }
}
