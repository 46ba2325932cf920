// Stand-in for ML Kit bundled text recognition's internals (com.google.mlkit:text-recognition, not served).
// The metadata of a camera frame: height (zba), rotation as 0..3 quarter turns (zbc), width (zbd) and
// timestamp in milliseconds (zbe).

package com.google.android.gms.internal.mlkit_vision_text_bundled_common;

public final class zbnx {
    private final int width;
    private final int height;
    private final int rotation;
    private final long timestampMillis;

    public zbnx(int width, int height, int rotation, long timestampMillis) {
        this.width = width;
        this.height = height;
        this.rotation = rotation;
        this.timestampMillis = timestampMillis;
    }

    public int zba() {
        return height;
    }

    public int zbc() {
        return rotation;
    }

    public int zbd() {
        return width;
    }

    public long zbe() {
        return timestampMillis;
    }
}
