// Stand-in for a page of the native DjVuLibre codec (not served): its size only; rendering needs
// the native decoder and fails with an IOException.
package org.melrodex.droids.djvu.codec;

import android.graphics.Bitmap;

import java.io.IOException;

public class DjvuPage {
    private final int width;
    private final int height;

    DjvuPage(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public Bitmap renderPageBitmap(int width, int height) throws IOException {
        throw new IOException("DjVu pages can't be decoded: the native DjVu codec is not part of this build");
    }
}
