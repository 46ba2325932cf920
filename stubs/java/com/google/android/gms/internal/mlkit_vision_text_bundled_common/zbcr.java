// Stand-in for ML Kit bundled text recognition's internals (com.google.mlkit:text-recognition, not served).
// The size of a frame: width and height in pixels.

package com.google.android.gms.internal.mlkit_vision_text_bundled_common;

public final class zbcr {
    private final int width;
    private final int height;

    public zbcr(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int zba() {
        return width;
    }

    public int zbb() {
        return height;
    }
}
