// Stand-in for ML Kit vision input images (com.google.mlkit:vision-common, not served): an image handed to a recognizer.

package com.google.mlkit.vision.common;

import android.graphics.Bitmap;
import android.media.Image;

import java.nio.ByteBuffer;

public final class InputImage {
    /** ImageFormat code of the pixels; -1 for a bitmap image. */
    public final int format = -1;
    public final Bitmap bitmap;
    private final int rotationDegrees;

    private InputImage(Bitmap bitmap, int rotationDegrees) {
        this.bitmap = bitmap;
        this.rotationDegrees = rotationDegrees;
    }

    public static InputImage fromBitmap(Bitmap bitmap, int rotationDegrees) {
        return new InputImage(bitmap, rotationDegrees);
    }

    /** The pixels of a byte-buffer image; a bitmap image has none. */
    public ByteBuffer getByteBuffer() {
        return null;
    }

    /** The planes of a camera image; a bitmap image has none. */
    public Image.Plane[] getPlanes() {
        return null;
    }
}
